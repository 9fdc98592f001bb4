/*
 * Replaces two AccountManager calls under Robolectric. addAccount asks the app's
 * AccountAuthenticator directly for its result bundle, wraps it in a future that is already done
 * and never cancels, and posts the callback to a looper. addAccountExplicitly copies only the user
 * data entries that are not null, as strings, before passing them on to Robolectric's shadow.
 */
package com.alsadex.robolectric;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alsadex.Application;
import com.alsadex.auth.AccountAuthenticator;

import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

/**
 * Test host fix, Android's account service: addAccount without an activity hands back the
 * sign-in intent of the authenticator the manifest registers for the type (Robolectric's shadow
 * gives an empty one), and an account's user data that is null (a sign-in without tokens) is
 * kept as Android keeps it, where Robolectric's shadow fails on it.
 */
@Implements(AccountManager.class)
public class ShadowAuthenticatingAccountManager extends ShadowAccountManager {

    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures,
            Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        // The activity is not passed on; the authenticator is called with a null response, so its
        // bundle is the result as is.
        Bundle result = new AccountAuthenticator(Application.getInstance()).addAccount(null, accountType, authTokenType, requiredFeatures, options);
        AccountManagerFuture<Bundle> future = new AccountManagerFuture<Bundle>() {
            public boolean cancel(boolean interrupt) { return false; }
            public boolean isCancelled() { return false; }
            public boolean isDone() { return true; }
            public Bundle getResult() { return result; }
            public Bundle getResult(long timeout, TimeUnit unit) { return result; }
        };
        // Posted rather than run inline, to the given handler's looper or the main one, so the
        // callback fires when that looper is next idled, after addAccount has returned.
        new Handler(handler != null ? handler.getLooper() : Looper.getMainLooper()).post(() -> callback.run(future));
        return future;
    }

    @Implementation
    @Override
    protected boolean addAccountExplicitly(Account account, String password, Bundle userdata) {
        Bundle kept = new Bundle();
        // Keys whose value is null are left out, so the account is created without them.
        for (String key : userdata.keySet()) {
            if (userdata.get(key) != null) {
                kept.putString(key, userdata.getString(key));
            }
        }
        return super.addAccountExplicitly(account, password, kept);
    }
}
