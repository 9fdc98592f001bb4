/*
 * Dismisses a fragment's progress dialog, then, unless the fragment is the home screen, resets
 * GEMainActivity's fragment stack or finishes the root activity.
 */
package com.alsadex.modules.basic;

import com.alsadex.modules.home.HomeFragment;

class DismissAndResetRunnable implements Runnable {
    final BasicFragment<?, ?> fragment;

    DismissAndResetRunnable(BasicFragment<?, ?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // progressDialog must already be set, as handleSessionExpired does.
        fragment.progressDialog.dismiss();
        if (!(fragment instanceof HomeFragment)) {
            if (fragment.getActivity() instanceof GEMainActivity) {
                ((GEMainActivity) fragment.getRootFragment().getActivity()).resetFragmentsStack();
            } else if (fragment.getRootFragment().getActivity() != null) {
                fragment.getRootFragment().getActivity().finish();
            }
        }
    }
}
