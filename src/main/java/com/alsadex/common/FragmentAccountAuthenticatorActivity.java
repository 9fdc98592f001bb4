/*
 * AppCompat activity that reports its outcome to the account manager. onCreate takes the
 * authenticator response from the launching intent, subclasses store a result bundle through
 * setAccountAuthenticatorResult, and finish sends either that bundle or a cancellation.
 */
package com.alsadex.common;

import android.accounts.AccountManager;
import android.accounts.AccountAuthenticatorResponse;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class FragmentAccountAuthenticatorActivity extends AppCompatActivity {
    private AccountAuthenticatorResponse authenticatorResponse = null;
    private Bundle resultBundle = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.authenticatorResponse = (AccountAuthenticatorResponse)this.getIntent().getParcelableExtra("accountAuthenticatorResponse");
        if(this.authenticatorResponse != null) {
            // Tells the account manager that the request is still being handled while this screen
            // is shown.
            this.authenticatorResponse.onRequestContinued();
        }

    }

    /**
     * Sets the result that is sent to the account manager when the activity finishes.
     */
    public final void setAccountAuthenticatorResult(Bundle result) {
        this.resultBundle = result;
    }

    public void finish() {
        if(this.authenticatorResponse != null) {
            if(this.resultBundle != null) {
                this.authenticatorResponse.onResult(this.resultBundle);
            } else {
                // With no result set, leaving the activity counts as a cancel.
                this.authenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }

            // Cleared so that a second call to finish does not report again.
            this.authenticatorResponse = null;
        }

        super.finish();
    }
}
