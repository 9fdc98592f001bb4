/*
 * Handles account manager requests for accounts of type "com.alsadex.goomeo.auth": adding an
 * account and returning an auth token. Adding an account, and any token request that cannot be
 * met, both answer with an intent that opens GEAuthentActivity. That intent carries the caller's
 * response so the activity can complete the waiting request. Token requests try three sources in
 * order: the cached token, a network refresh using the stored refresh token, and a fresh login
 * using the stored password. The event id from the options is needed for the login and for the
 * re-prompt.
 */
package com.alsadex.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.exceptions.WrongCredentialsException;

import java.util.Map;

/**
 * Account authenticator for accounts of type "com.alsadex.goomeo.auth"; both token paths need
 * an event id.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Kept for AccountManager lookups and for building intents to GEAuthentActivity.
     */
    private Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        // A missing event id reads as 0, which is treated as no event, so the request is answered
        // with KEY_BOOLEAN_RESULT false instead of an intent.
        long eventId = options.getLong("key_event_id", 0);

        if (eventId == 0) {
            final Bundle errorBundle = new Bundle();
            errorBundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
            return errorBundle;
        }

        // The framework hands this intent back to the caller, which launches the login screen; the
        // response extra lets that activity deliver the new account to the waiting request.
        final Intent intent = new Intent(context, GEAuthentActivity.class);
        intent.putExtra("key_event_id", eventId);
        intent.putExtra("arg_auth_type", authTokenType);
        intent.putExtra("arg_is_adding_new_account", true);
        intent.putExtra("arg_login_hint", options.getString("extra_auth_hintlogin"));
        intent.putExtra("arg_password_hint", options.getString("extra_auth_hintpassword"));
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        final AccountManager am = AccountManager.get(context);

        // Returns only a token that AccountManager has cached for this type; a null or empty value
        // moves on to the refresh step.
        String authToken = am.peekAuthToken(account, authTokenType);

        //
        // Try the refresh token
        //

        if (TextUtils.isEmpty(authToken)) {
            final String refreshToken = am.getUserData(account, "key_profile_refresh_token");
            if (!TextUtils.isEmpty(refreshToken)) {
                try {
                    JsonNode res = AuthentProvider.getService().refreshToken(refreshToken);
                    // A null reply leaves the token null, so the password step runs next.
                    authToken = res != null ? res.get("access_token").asText() : null;
                } catch (ExpiredTokenException | WrongCredentialsException | MissingTokenException e) {
                    timber.log.Timber.w(e, "RefreshToken error");
                } catch (NetworkErrorException e) {
                    throw e;
                } catch (Exception ignored) {
                }
            }
        }

        //
        // Authenticate again with the stored password
        //

        if (TextUtils.isEmpty(authToken)) {
            // getLong without a default also yields 0 when the key is absent, and a 0 id ends here
            // with a bad-authentication error rather than a re-prompt.
            final long eventId = options.getLong("key_event_id");

            if (eventId == 0) {
                final Bundle errorBundle = new Bundle();
                errorBundle.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_BAD_AUTHENTICATION);
                errorBundle.putString(AccountManager.KEY_ERROR_MESSAGE, "error");
                return errorBundle;
            }

            String password = am.getPassword(account);

            if (password != null) {
                try {
                    // Logs in again with the account name and the stored password; the returned
                    // refresh token goes into the account's user data so a later call can use the
                    // refresh step.
                    Map<?, ?> result = AuthentProvider.getService().profileLogin(eventId, account.name, password, null, null);
                    authToken = result.get("access_token").toString();
                    am.setUserData(account, "key_profile_refresh_token", result.get("refresh_token").toString());
                } catch (ExpiredTokenException | WrongCredentialsException | MissingTokenException e) {
                    timber.log.Timber.w(e, "Auth error");
                }
            }
        }

        // Any token found by the steps above is returned directly, together with the account name
        // and type.
        if (!TextUtils.isEmpty(authToken)) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
            return result;
        }

        //
        // If we get here, then we couldn't get a token - so we
        // need to re-prompt the user for their credentials. We do that by creating
        // an intent to display GEAuthentActivity.
        //

        final Intent intent = new Intent(context, GEAuthentActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        intent.putExtra("arg_account_type", account.type);
        intent.putExtra("arg_auth_type", authTokenType);
        // Forwards the event id so the login screen knows which event the credentials belong to.
        intent.putExtra("key_event_id", options.getLong("key_event_id"));
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // Only the "full" token type has a label; every other type, including "leads_full", gets
        // null.
        if ("full".equals(authTokenType))
            return "Full access to everything";
        else
            return null;
    }

    /**
     * This and the remaining operations are not supported and return null.
     */
    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        return null;
    }
}
