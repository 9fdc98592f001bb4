/*
 * Starts account creation for the event when the sign-in button is pressed. Success, whether
 * reported by the helper callback or by a returning activity result, replaces this screen with
 * what LeadsFragmentFactory picks, passing on the force-intro flag. A cancel leaves the screen as
 * it is, and an error shows a short connection-failed toast.
 */
package com.alsadex.modules.leads;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alsadex.auth.AuthOptions;
import com.alsadex.auth.LeadsAccountHelper;
import com.alsadex.goomeo.R;
import com.alsadex.modules.basic.GEMainActivity;

/**
 * Leads in licence mode without a leads account for the event: signing in creates the account,
 * then the leads module opens as its settings say.
 */
public class LeadsLoginFragment extends LeadsBaseFragment implements LeadsAccountHelper.GetOrCreateAccountCallback {

    private static final String ARGS_FORCE_INTRO = "ARGS_FORCE_INTRO";
    private static final int REQUEST_SIGN_IN = 100;

    public static Fragment newInstance(String moduleId, boolean forceIntro) {
        LeadsLoginFragment fragment = new LeadsLoginFragment();
        Bundle args = bundleWithModuleId(moduleId);
        args.putBoolean(ARGS_FORCE_INTRO, forceIntro);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.leads_fragment_login;
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        Button signIn = (Button) rootView.findViewById(R.id.button_sign_in);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    private void signIn() {
        // Only the event id is set in the options. The helper reports back through the three
        // callback methods of this class.
        LeadsAccountHelper.getOrCreateAccountFor(this, getActivity(), new AuthOptions(getEventId(), null, null), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted: leads open only if an account for the event now exists.
        if (requestCode == REQUEST_SIGN_IN && LeadsAccountHelper.getAccountForEvent(getActivity(), getEventId()) != null) {
            openLeads();
        }
    }

    @Override
    public void onGetOrCreateAccountSuccess(Account account) {
        openLeads();
    }

    /**
     * Nothing happens, so the user can press sign in again.
     */
    @Override
    public void onGetOrCreateAccountCancelled() {
    }

    @Override
    public void onGetOrCreateAccountError() {
        Toast.makeText(getActivity(), R.string.connection_failed, Toast.LENGTH_SHORT).show();
    }

    private void openLeads() {
        // The callbacks can arrive after the fragment is detached, when getActivity would be null.
        if (!isAdded()) {
            return;
        }
        Fragment fragment = LeadsFragmentFactory.createFragment(getActivity(), getEventId(), getModuleId(),
                getArguments().getBoolean(ARGS_FORCE_INTRO, false));
        // A null fragment from the factory leaves this screen in place.
        if (fragment != null) {
            ((GEMainActivity) getActivity()).replaceFragment(fragment, "leads");
        }
    }
}
