/*
 * Maps each event id to a profile account of type "com.alsadex.goomeo.auth" through the preference
 * "preferences_profile_account_name_<eventId>". It uses the same prefixed naming and renaming of
 * bare logins as the leads helper, but with its own key. Beyond lookup, it fetches the "full"
 * token through AccountManager. It also keeps the app's per-event access and refresh tokens and
 * the stored profile in step with the account: saveAccount sets them, while clearSession and
 * removeAccountData wipe them.
 */
package com.alsadex.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.data.ProfileModule;
import com.alsadex.utils.CollectionUtils;

import java.io.IOException;

public class ProfileAccountHelper {

    /**
     * Returns null when no name is stored for the event or when no account of the type has that
     * name; with no accounts at all, the stale mapping is cleared first.
     */
    public static Account getAccountForEvent(Context context, long eventId) {
        String accountName = resolveAccountName(context, eventId);

        if (TextUtils.isEmpty(accountName)) {
            return null;
        }

        Account[] accounts;
        AccountManager accountManager = AccountManager.get(context);
        accounts = accountManager.getAccountsByType("com.alsadex.goomeo.auth");
        if (CollectionUtils.isEmptyArray(accounts)) {
            final SharedPreferences.Editor editor = Application.getInstance().getAppPreferences().edit();
            editor.putString(String.format("preferences_profile_account_name_%s", eventId), null).apply();
            return null;
        }

        for (final Account account : accounts) {
            if (accountName.equals(account.name)) {
                return account;
            }
        }

        return null;
    }

    /**
     * blockingGetAuthToken waits for the authenticator, which may go to the network, so this must
     * run off the main thread. With notifyAuthFailure set, a request that needs the user posts a
     * notification and yields a null token instead of an intent.
     */
    public static String getAuthToken(Context context, long eventId) {
        Account account = getAccountForEvent(context, eventId);
        if (account == null) {
            return null;
        }

        AccountManager accountManager = AccountManager.get(context);

        try {
            return accountManager.blockingGetAuthToken(account, "full", true);
        } catch (OperationCanceledException e) {
            timber.log.Timber.e(e, "lel");
        } catch (IOException e) {
            timber.log.Timber.e(e, "lel");
        } catch (AuthenticatorException e) {
            removeAccountData(eventId);
            AccountManager.get(context).removeAccount(account, null, null);
            timber.log.Timber.e(e, "lel");
        }

        // Every failure path ends here with null.
        return null;
    }

    /**
     * Always acts on the event the application currently reports as current.
     */
    public static void invalidateSession(Context context, String token) {
        ProfileAccountHelper.clearSession(context, Application.getInstance().getCurrentEventId(), token);
    }

    public static void clearSession(final Context context, final long eventId, final String token) {
        final long currentEventId = Application.getInstance().getCurrentEventId();
        // The AccountManager token is invalidated only for the current event, but the profile and
        // stored tokens are cleared for any event passed in.
        if (eventId == currentEventId) {
            AccountManager.get(context).invalidateAuthToken("com.alsadex.goomeo.auth", token);
        }

        ProfileModule.getInstance(eventId).deleteProfile();
        Application.getInstance().setAccessToken(eventId, null);
        Application.getInstance().setRefreshToken(eventId, null);
    }

    public static void saveAccount(final Context context, final String accountName, final String password, final String authToken, final String refreshToken, final long eventId) {
        String name = String.format("preferences_profile_account_name_%s", eventId + "_" + accountName);

        Bundle userData = new Bundle();
        // Stored under the key the authenticator reads when no cached token exists.
        userData.putString("key_profile_refresh_token", refreshToken);

        Account account = new Account(name, "com.alsadex.goomeo.auth");
        AccountManager.get(context).addAccountExplicitly(account, password, userData);
        AccountManager.get(context).setAuthToken(account, "full", authToken);

        Application.getInstance().getAppPreferences().edit().putString(String.format("preferences_profile_account_name_%s", eventId), name).apply();
        // The same tokens are mirrored into the app's per-event storage.
        Application.getInstance().setAccessToken(eventId, authToken);
        Application.getInstance().setRefreshToken(eventId, refreshToken);
    }

    /**
     * Unlike clearSession, this does not touch AccountManager; it also marks the splash as shown
     * and forgets which account belongs to the event.
     */
    public static void removeAccountData(final long eventId) {
        ProfileModule.getInstance(eventId).deleteProfile();
        Application.getInstance().setAccessToken(eventId, null);
        Application.getInstance().setRefreshToken(eventId, null);
        Application.getInstance().setSplashShown(eventId, true);
        Application.getInstance().getAppPreferences().edit().remove(String.format("preferences_profile_account_name_%s", eventId)).apply();
    }

    /**
     * Returns the stored name or null. A value lacking the prefix is treated as a bare login: its
     * account is renamed to the prefixed form and written back to the preference before being
     * returned.
     */
    private static String resolveAccountName(Context context, long eventId) {
        String accountName = Application.getInstance().getAppPreferences().getString(String.format("preferences_profile_account_name_%s", eventId), null);

        if (!TextUtils.isEmpty(accountName) && !accountName.startsWith("preferences_profile_account_name")) {
            Account[] accounts;
            AccountManager accountManager = AccountManager.get(context);

            accounts = accountManager.getAccountsByType("com.alsadex.goomeo.auth");
            if (!CollectionUtils.isEmptyArray(accounts)) {
                for (final Account account : accounts) {
                    if (accountName.equals(account.name)) {
                        String name = String.format("preferences_profile_account_name_%s", eventId + "_" + account.name);
                        AccountManager.get(context).renameAccount(account, name, null, null);
                        accountName = name;
                        final SharedPreferences.Editor editor = Application.getInstance().getAppPreferences().edit();
                        editor.putString(String.format("preferences_profile_account_name_%s", eventId), accountName).apply();
                        return accountName;
                    }
                }
            }
        }

        return Application.getInstance().getAppPreferences().getString(String.format("preferences_profile_account_name_%s", eventId), null);
    }
}
