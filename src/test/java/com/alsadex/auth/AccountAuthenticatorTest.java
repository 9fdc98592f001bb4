/*
 * Tests the account authenticator against a stub backend that is started fresh for each test. The
 * cases cover signing in again with a stored password, opening the sign-in screen through
 * addAccount, and handing a sign-in result back to an AccountManager response. Every test runs
 * with a shadowed Wi-Fi connection and with the API URL system property pointing at the stub's
 * address. Accounts belong to an event, whose id travels in the options bundle. The tests expect
 * calls made without that id to fail, or to give no sign-in screen.
 */
package com.alsadex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.goomeo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class AccountAuthenticatorTest {

    /**
     * Event id under which every account here is saved and looked up; it has to match the id that
     * forEvent puts in the options, or no account is found.
     */
    private static final long EVENT = 6478L;

    private StubBackend backend;
    private Context context;
    private AccountManager accountManager;

    @Before
    public void setUp() throws Exception {
        // The stub starts before the property is set, because the property takes the stub's URL;
        // tearDown stops it, so each test gets its own server.
        backend = StubBackend.start(StubBackend.defaultDataDir());
        System.setProperty("goomeo.api.url", backend.getUrl());
        context = Application.getInstance();
        accountManager = AccountManager.get(context);
        // Reports an active, connected Wi-Fi network, so code that checks connectivity before
        // calling the backend goes on to make the call.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        // The URL property is cleared before the stub stops, so the next test never inherits the
        // address of a stopped server.
        System.clearProperty("goomeo.api.url");
        backend.stop();
    }

    /**
     * Builds the options bundle that carries the event id under "key_event_id", the key the tests
     * expect the authenticator to read.
     */
    private static Bundle forEvent(long eventId) {
        Bundle options = new Bundle();
        options.putLong("key_event_id", eventId);
        return options;
    }

    @Test
    public void storedPasswordSignsInAgainForAGivenEventAndKeepsTheNewRefreshToken() throws Exception {
        // The saved account has the password "visitor" and a refresh token. The auth token is then
        // invalidated, so getAuthToken has no cached token to return and must sign in again.
        AuthAccountUtils.saveAccount(context, "visitor@example.com", "visitor", "old-token", "spent-refresh-token", EVENT);
        AuthAccountUtils.invalidateAuthToken(context, "old-token");
        Account account = AuthAccountUtils.getAccount(context, EVENT);
        AccountAuthenticator authenticator = new AccountAuthenticator(context);

        // The options carry no event id, so the authenticator answers with
        // ERROR_CODE_BAD_AUTHENTICATION instead of a token, even though a password is stored.
        Bundle noEvent = authenticator.getAuthToken(null, account, "full", new Bundle());
        assertEquals(AccountManager.ERROR_CODE_BAD_AUTHENTICATION, noEvent.getInt(AccountManager.KEY_ERROR_CODE));

        // With the event id, the stored password is enough to get a new token from the stub.
        String token = authenticator.getAuthToken(null, account, "full", forEvent(EVENT)).getString(AccountManager.KEY_AUTHTOKEN);
        assertNotNull(token);

        // without the password, only the refresh token kept by that sign-in can give a new one
        accountManager.clearPassword(account);
        // This token is invalidated too, so the next call can't return it and has to use the
        // refresh token.
        AuthAccountUtils.invalidateAuthToken(context, token);
        String refreshed = authenticator.getAuthToken(null, account, "full", forEvent(EVENT)).getString(AccountManager.KEY_AUTHTOKEN);
        assertNotNull(refreshed);
        // The refresh gives a token that differs from the one it replaced.
        assertNotEquals(token, refreshed);
    }

    @Test
    public void addingAnAccountOpensTheSignInScreenOfTheEvent() throws Exception {
        AccountAuthenticator authenticator = new AccountAuthenticator(context);
        // The options bundle is empty, with no event id, so the answer is KEY_BOOLEAN_RESULT false
        // instead of an intent to the sign-in screen.
        assertFalse(authenticator.addAccount(null, "com.alsadex.goomeo.auth", "full", null, new Bundle())
                .getBoolean(AccountManager.KEY_BOOLEAN_RESULT));

        Bundle options = forEvent(EVENT);
        // The hint is passed through to the login field of the dialog, where the assertions below
        // check it.
        options.putString("extra_auth_hintlogin", "Badge number");
        Intent intent = authenticator.addAccount(null, "com.alsadex.goomeo.auth", "full", null, options)
                .getParcelable(AccountManager.KEY_INTENT);

        // The activity is built from the intent that addAccount returns. Idling the main looper
        // lets the dialog fragment be shown before it is looked up by its tag.
        GEAuthentActivity activity = Robolectric.buildActivity(GEAuthentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_authent");
        EditText login = dialog.getDialog().findViewById(R.id.edittext_email);
        EditText password = dialog.getDialog().findViewById(R.id.edittext_password);
        TextView signIn = dialog.getDialog().findViewById(R.id.textview_sign_up);
        assertEquals("Badge number", login.getHint().toString());
        assertEquals("Sign in", ((TextView) dialog.getDialog().findViewById(R.id.textview_title)).getText().toString());
        assertEquals("Sign in", signIn.getText().toString());
        assertEquals("Create an account", ((TextView) dialog.getDialog().findViewById(R.id.textview_already_have_account)).getText().toString());

        login.setText("visitor@example.com");
        // The sign-in button stays disabled until both the login and the password field hold text.
        assertFalse("a required field is empty", signIn.isEnabled());
        password.setText("visitor");
        assertTrue(signIn.isEnabled());

        signIn.performClick();
        // Sign-in runs against the stub; this waits, up to the limit of 10 that StartApp.await
        // applies, until the activity finishes.
        StartApp.await(activity::isFinishing, 10);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // After a successful sign-in, an account exists for the event.
        assertNotNull(AuthAccountUtils.getAccount(context, EVENT));
    }

    @Test
    public void aSignInPromptedForAnEventWithoutTokenHandsTheAccountManagerItsResult() throws Exception {
        // The account has no password and its refresh token is spent, so the only thing
        // getAuthToken can answer with is an intent to sign in.
        AuthAccountUtils.saveAccount(context, "visitor@example.com", "visitor", "old-token", "spent-refresh-token", EVENT);
        AuthAccountUtils.invalidateAuthToken(context, "old-token");
        Account account = AuthAccountUtils.getAccount(context, EVENT);
        accountManager.clearPassword(account);
        // One-element arrays let the anonymous response record what it receives, because an inner
        // class can't assign to the test's local variables.
        Bundle[] answer = new Bundle[1];
        String[] error = new String[1];
        AccountAuthenticatorResponse response = new AccountAuthenticatorResponse(new IAccountAuthenticatorResponse.Default() {
            @Override
            public void onResult(Bundle value) {
                answer[0] = value;
            }

            @Override
            public void onError(int code, String message) {
                error[0] = message;
            }
        });

        // The response is passed in here so that the sign-in screen started from the returned
        // intent can report back through it.
        Intent intent = new AccountAuthenticator(context).getAuthToken(response, account, "full", forEvent(EVENT))
                .getParcelable(AccountManager.KEY_INTENT);
        GEAuthentActivity activity = Robolectric.buildActivity(GEAuthentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The activity must not close by itself: it waits for the visitor to sign in for the
        // event.
        assertFalse("the sign-in screen stays open for the event", activity.isFinishing());

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_authent");
        ((EditText) dialog.getDialog().findViewById(R.id.edittext_email)).setText("visitor@example.com");
        ((EditText) dialog.getDialog().findViewById(R.id.edittext_password)).setText("visitor");
        dialog.getDialog().findViewById(R.id.textview_sign_up).performClick();
        StartApp.await(activity::isFinishing, 10);
        // The result arrives through onResult with KEY_BOOLEAN_RESULT true, and onError is never
        // called.
        assertNull(error[0]);
        assertTrue(answer[0].getBoolean(AccountManager.KEY_BOOLEAN_RESULT));
    }
}
