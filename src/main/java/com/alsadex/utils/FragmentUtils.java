/*
 * Pops the deepest child back stack that can be reached from a fragment, following each level's
 * top back-stack entry to a fragment with that tag.
 */
package com.alsadex.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentUtils {
    public static boolean popChildFragment(Fragment mainFragment) {
        boolean popped = false;
        if (mainFragment == null)
            return popped;
        FragmentManager fmg = mainFragment.getChildFragmentManager();
        fmg.getBackStackEntryCount();
        if (fmg.getBackStackEntryCount() == 0) {
            return popped;
        }
        Fragment fragment = fmg.findFragmentByTag(
                fmg.getBackStackEntryAt(fmg.getBackStackEntryCount() - 1).getName());
        // If a nested child popped something, this level is left as it is; otherwise this level
        // pops its own top entry. Either way the result is true once this manager has entries.
        if (popChildFragment(fragment)) {
            popped = true;
        } else {
            popped = true;
            fmg.popBackStack();
        }
        return popped;
    }
}
