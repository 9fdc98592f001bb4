/*
 * Tests sign-up, confirmation, sign-in and token refresh against the stub backend. The app's start
 * helpers queue a SignInUpService intent, which runStartedService runs synchronously. Success and
 * error events are recorded through this instance's EventBus subscription. Checks cover stored
 * access and refresh tokens, and whether an account of the app's type is created in the
 * AccountManager. The last test calls AccountAuthenticator directly to show one silent refresh
 * after expiry, then the sign-in screen.
 */
package com.alsadex.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.alsadex.Application;
import com.alsadex.auth.AccountAuthenticator;
import com.alsadex.auth.AuthAccountUtils;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.auth.SignInDialogFragment;
import com.alsadex.auth.GEAuthentActivity;
import com.alsadex.goomeo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class SignInUpServiceTest {

    private static final long EVENT = 6478L;

    private StubBackend backend;
    /**
     * Sign-in results in arrival order.
     */
    private final List<Object> events = new ArrayList<>();

    public void onEvent(SignInUpService.SignInSuccessEvent event) {
        events.add(event);
    }

    public void onEvent(SignInUpService.SignInErrorEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        backend = StubBackend.start(StubBackend.defaultDataDir());
        System.setProperty("goomeo.api.url", backend.getUrl());
        onWifi(Application.getInstance());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        System.clearProperty("goomeo.api.url");
        backend.stop();
    }

    /**
     * Also used by ProfileServicesTest; sets connected wifi as the active network before any
     * service runs.
     */
    static void onWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the service intent the app just started, as the system would. */
    private void runStartedService() {
        Intent intent = shadowOf(Application.getInstance()).getNextStartedService();
        Robolectric.setupService(SignInUpService.class).onHandleIntent(intent);
    }

    private Object lastEvent() {
        return events.get(events.size() - 1);
    }

    @Test
    public void signUpConfirmAndSignInKeepTheAccountAndTokens() {
        Context context = Application.getInstance();
        SignInUpService.startSignUp(context, EVENT, "ann@example.com", "secret", "Ann", "Lee");
        runStartedService();
        // Signing up reports success at once.
        assertTrue(lastEvent() instanceof SignInUpService.SignInSuccessEvent);

        Intent confirm = new Intent(context, SignInUpService.class).setAction("action_confirm_code")
                .putExtra("extra_event_id", EVENT).putExtra("extra_email", "ann@example.com")
                .putExtra("extra_password", "secret").putExtra("extra_lastname", backend.confirmationCode("ann@example.com"));
        int before = events.size();
        Robolectric.setupService(SignInUpService.class).onHandleIntent(confirm);
        // Exactly one new event, so confirming both succeeds and signs the user in.
        assertEquals("confirming signs the user in", before + 1, events.size());
        assertTrue(lastEvent() instanceof SignInUpService.SignInSuccessEvent);
        assertNotNull(Application.getInstance().getAccessToken(EVENT));

        SignInUpService.startProfileSignIn(context, EVENT, "ann@example.com", "secret", "native", null);
        runStartedService();
        assertTrue(lastEvent() instanceof SignInUpService.SignInSuccessEvent);
        assertNotNull(Application.getInstance().getAccessToken(EVENT));
        assertNotNull(Application.getInstance().getRefreshToken(EVENT));
        // A native sign-in leaves exactly one account of the app's type.
        assertEquals(1, AccountManager.get(context).getAccountsByType("com.alsadex.goomeo.auth").length);
    }

    @Test
    public void wrongPasswordOrUnconfirmedMailIsReported() {
        Context context = Application.getInstance();
        SignInUpService.startProfileSignIn(context, EVENT, "visitor@example.com", "not-it", "native", null);
        runStartedService();
        SignInUpService.SignInErrorEvent error = (SignInUpService.SignInErrorEvent) lastEvent();
        assertEquals(context.getString(R.string.connection_failedlogin), error.message);
        // A wrong password gives the failed-login text and stores no token.
        assertEquals(null, Application.getInstance().getAccessToken(EVENT));

        SignInUpService.startSignUp(context, EVENT, "bob@example.com", "pw", "Bob", "Ray");
        runStartedService();
        SignInUpService.startProfileSignIn(context, EVENT, "bob@example.com", "pw", "native", null);
        runStartedService();
        error = (SignInUpService.SignInErrorEvent) lastEvent();
        // Signing in before confirming reports email_not_confirmed along with the address used.
        assertEquals("email_not_confirmed", error.errorCode);
        assertEquals("bob@example.com", error.email);
        // No account is created for the unconfirmed user.
        assertFalse(AccountManager.get(context).getAccountsByType("com.alsadex.goomeo.auth").length > 0);
    }

    @Test
    public void connectorSignInKeepsTheTokensButNoAccount() {
        Context context = Application.getInstance();
        // A connector sign-in passes no email or password, only a JSON payload.
        SignInUpService.startProfileSignIn(context, EVENT, null, null, "gmail", "{\"email\":\"gina@example.com\"}");
        runStartedService();
        assertTrue(lastEvent() instanceof SignInUpService.SignInSuccessEvent);
        assertNotNull(Application.getInstance().getAccessToken(EVENT));
        // Tokens are stored but no account is created.
        assertEquals(0, AccountManager.get(context).getAccountsByType("com.alsadex.goomeo.auth").length);
    }

    @Test
    public void leadsSignInIsRefusedByTheLicenceServer() {
        Context context = Application.getInstance();
        // Sets the pending value "leads" before the plain sign-in starts, and the backend answers
        // with the licence_expired message.
        SignInDialogFragment.setPendingValue("leads");
        SignInUpService.startSignIn(context, EVENT, "visitor@example.com", "visitor");
        runStartedService();
        assertEquals(context.getString(R.string.licence_expired), ((SignInUpService.SignInErrorEvent) lastEvent()).message);
        assertEquals(0, AccountManager.get(context).getAccountsByType("com.alsadex.goomeo.auth").length);
    }

    @Test
    public void expiredTokenIsRefreshedOnceThenTheUserIsAskedAgain() throws Exception {
        Context context = Application.getInstance();
        SignInUpService.startProfileSignIn(context, EVENT, "visitor@example.com", "visitor", "native", null);
        runStartedService();
        Account account = ProfileAccountHelper.getAccountForEvent(context, EVENT);
        String expired = AccountManager.get(context).peekAuthToken(account, "full");
        // The native sign-in stored an auth token of type "full" on the account.
        assertNotNull(expired);

        backend.expireAccessTokens();
        ProfileAccountHelper.invalidateSession(context, expired);
        // Expires the token on the server, drops it locally and clears the password, so only the
        // refresh token can renew the session.
        AccountManager.get(context).clearPassword(account);
        AccountAuthenticator authenticator = new AccountAuthenticator(context);

        // The first request renews the token through the refresh token and returns a new value.
        Bundle refreshed = authenticator.getAuthToken(null, account, "full", forEvent());
        String token = refreshed.getString(AccountManager.KEY_AUTHTOKEN);
        assertNotNull(token);
        assertNotEquals(expired, token);

        // the refresh token is spent and no password is kept: the sign-in screen comes back
        AuthAccountUtils.invalidateAuthToken(context, token);
        Bundle prompt = authenticator.getAuthToken(null, account, "full", forEvent());
        Intent intent = prompt.getParcelable(AccountManager.KEY_INTENT);
        // The second request returns an intent for GEAuthentActivity instead of a token.
        assertEquals(GEAuthentActivity.class.getName(), intent.getComponent().getClassName());
    }

    private static Bundle forEvent() {
        Bundle options = new Bundle();
        // The authenticator reads the event id under key_event_id in the options.
        options.putLong("key_event_id", EVENT);
        return options;
    }
}
