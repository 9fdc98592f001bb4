/*
 * Hosts the sign-in dialog for the add-account flow, reading the event id and hints from its
 * intent and showing SignInDialogFragment over an empty layout.
 */
package com.alsadex.auth;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.alsadex.common.FragmentAccountAuthenticatorActivity;
import com.alsadex.models.LeadsSettings;

import timber.log.Timber;

public class GEAuthentActivity extends FragmentAccountAuthenticatorActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout container = new FrameLayout(this);
		setContentView(container);

		long eventId = getIntent().getLongExtra("key_event_id", 0L);
		if (eventId == 0L) {
			Timber.d("EventID must be passed");
			finish();
		}

		// The tag lookup keeps a recreated activity from showing a second dialog over the one the
		// fragment manager restores.
		if (getSupportFragmentManager().findFragmentByTag("dialog_authent") == null) {
			SignInDialogFragment signInDialogFragment = SignInDialogFragment.newInstance(false, eventId, getIntent().getStringExtra("arg_login_hint"),
					getIntent().getStringExtra("arg_password_hint"), LeadsSettings.getLeadsHidePassword());
			signInDialogFragment.show(getSupportFragmentManager(), "dialog_authent");
		}
	}
}
