/*
 * Maps each event id to one leads account of type "com.alsadex.goomeo.auth" through the preference
 * "preferences_leads_account_name_<eventId>", whose value is the account name. Names are stored
 * with a prefix, as "preferences_leads_account_name_<eventId>_<login>", and resolveAccountName
 * renames an account stored under a bare login into that form before any lookup uses it.
 * getOrCreateAccount returns the matching account through the callback, or starts the framework
 * add-account flow, which may launch GEAuthentActivity for a result. saveAccount creates the
 * account and records the preference mapping.
 */
package com.alsadex.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.Preconditions;

import java.io.IOException;

public class LeadsAccountHelper {

    public static String sAccountNamePrefix = "";

    /**
     * Returns null when no name is stored for the event or when no account of the type has that
     * name.
     */
    public static Account getAccountForEvent(Context context, long eventId) {
        String accountName = resolveAccountName(context, eventId);

        if (TextUtils.isEmpty(accountName)) {
            return null;
        }

        Account[] accounts;
        AccountManager accountManager = AccountManager.get(context);

        accounts = accountManager.getAccountsByType("com.alsadex.goomeo.auth");
        // With no accounts of this type at all, the stored name is stale, so the mapping is
        // cleared (putString with null removes the key) before returning null.
        if (CollectionUtils.isEmptyArray(accounts)) {
            final SharedPreferences.Editor editor = Application.getInstance().getAppPreferences().edit();
            editor.putString(String.format("preferences_leads_account_name_%s", eventId), null).apply();
            return null;
        }

        for (final Account account : accounts) {
            if (accountName.equals(account.name))
                return account;
        }

        return null;
    }

    public static void getOrCreateAccount(final Activity activity, final AuthOptions opt, final GetOrCreateAccountCallback callback) {
        getOrCreateAccountFor(activity, activity, opt, callback);
    }

    /**
     * self is the Fragment or Activity that receives onActivityResult if a login screen must be
     * shown; context is used for AccountManager. The callback is required, and when a matching
     * account exists it is called synchronously before this method returns.
     */
    public static void getOrCreateAccountFor(final Object self, final Context context, final AuthOptions opt, final GetOrCreateAccountCallback callback) {
        Preconditions.checkNotNull(callback);

        Account[] accounts;
        String accountName = resolveAccountName(context, opt.getEventId());
        AccountManager accountManager = AccountManager.get(context);
        accounts = accountManager.getAccountsByType("com.alsadex.goomeo.auth");

        if (!TextUtils.isEmpty(accountName) && !CollectionUtils.isEmptyArray(accounts)) {
            for (final Account account : accounts) {
                if (accountName.equals(account.name)) {
                    callback.onGetOrCreateAccountSuccess(account);
                    return;
                }
            }
        }

        // Reached when no name is stored, when no accounts exist, or when none matches the stored
        // name.
        addNewAccount(self, context, opt, callback);
    }

    private static void addNewAccount(final Object self, final Context context, final AuthOptions opt, final GetOrCreateAccountCallback callback) {
        // Only these two types can start an activity for a result below, so anything else is
        // rejected up front.
        Preconditions.checkArgument(self instanceof Fragment || self instanceof Activity);

        Bundle options = new Bundle();
        options.putLong("key_event_id", opt.getEventId());
        options.putString("extra_auth_hintlogin", opt.getLoginHint());
        options.putString("extra_auth_hintpassword", opt.getPasswordHint());

        AccountManager accountManager = AccountManager.get(context);
        assert accountManager != null;

        // No activity is passed, so the framework does not launch the login intent itself; it
        // returns the intent in the result bundle under KEY_INTENT, and the null handler runs the
        // callback on the main thread.
        accountManager.addAccount(
                "com.alsadex.goomeo.auth",
                "leads_full",
                null,
                options,
                null,
                new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        // Cancellation is checked first because getResult on a cancelled future
                        // throws.
                        if (future.isCancelled()) {
                            callback.onGetOrCreateAccountCancelled();
                            return;
                        }

                        try {
                            Bundle result = future.getResult();
                            Intent intentToAddAccount = result.getParcelable(AccountManager.KEY_INTENT);

                            if (intentToAddAccount != null) {
                                // The intent is rebuilt with GEAuthentActivity as its target but
                                // keeps the action and all extras, including the authenticator
                                // response. It is started with request code 100, so the caller
                                // must handle that code in onActivityResult.
                                final Intent intent = new Intent(context, GEAuthentActivity.class);
                                intent.setAction(intentToAddAccount.getAction());
                                intent.putExtras(intentToAddAccount.getExtras());
                                if (self instanceof Fragment) {
                                    ((Fragment) self).startActivityForResult(intent, 100);
                                } else if (self instanceof Activity) {
                                    ((Activity) self).startActivityForResult(intent, 100);
                                }
                            } else {
                                // Without an intent, the bundle is expected to name the created
                                // account directly.
                                String accountName = result.getString(AccountManager.KEY_ACCOUNT_NAME);
                                String accountType = result.getString(AccountManager.KEY_ACCOUNT_TYPE);
                                callback.onGetOrCreateAccountSuccess(new Account(accountName, accountType));
                            }

                        } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                            callback.onGetOrCreateAccountError();
                        }
                    }
                },
                null);
    }

    public static void saveAccount(final Context context, final String accountName, final String password, final String authToken, final String refreshToken, final long eventId) {
        Bundle userData = new Bundle();
        String name = String.format("preferences_leads_account_name_%s", eventId + "_" + accountName);
        Account account = new Account(name, "com.alsadex.goomeo.auth");

        // The token is stored under "leads_full", the type that addNewAccount requests.
        AccountManager.get(context).addAccountExplicitly(account, password, userData);
        AccountManager.get(context).setAuthToken(account, "leads_full", authToken);

        final SharedPreferences.Editor editor = Application.getInstance().getAppPreferences().edit();
        // The mapping is recorded last, so lookups for this event find the account just added.
        editor.putString(String.format("preferences_leads_account_name_%s", eventId), name).apply();
    }

    /**
     * Returns the stored account name for the event, or null. A stored value without the prefix is
     * treated as a bare login: the matching account is renamed to the prefixed form, the
     * preference is rewritten, and the new name is returned. The rename is requested without
     * waiting for its result. Otherwise the preference is read again and returned unchanged.
     */
    private static String resolveAccountName(Context context, long eventId) {
        String accountName = Application.getInstance().getAppPreferences().getString(String.format("preferences_leads_account_name_%s", eventId), null);

        if (!TextUtils.isEmpty(accountName) && !accountName.startsWith("preferences_leads_account_name_")) {
            Account[] accounts;
            AccountManager accountManager = AccountManager.get(context);

            accounts = accountManager.getAccountsByType("com.alsadex.goomeo.auth");
            if (!CollectionUtils.isEmptyArray(accounts)) {
                for (final Account account : accounts) {
                    if (accountName.equals(account.name)) {
                        String name = String.format("preferences_leads_account_name_%s", eventId + "_" + account.name);
                        AccountManager.get(context).renameAccount(account, name, null, null);
                        accountName = name;
                        final SharedPreferences.Editor editor = Application.getInstance().getAppPreferences().edit();
                        editor.putString(String.format("preferences_leads_account_name_%s", eventId), accountName).apply();
                        return accountName;
                    }
                }
            }
        }

        return Application.getInstance().getAppPreferences().getString(String.format("preferences_leads_account_name_%s", eventId), null);
    }

    /**
     * Outcomes of getOrCreateAccount. When the login screen is launched, none of these is called,
     * and the result arrives through onActivityResult with request code 100.
     */
    public interface GetOrCreateAccountCallback {

        void onGetOrCreateAccountSuccess(Account account);

        void onGetOrCreateAccountCancelled();

        void onGetOrCreateAccountError();
    }
}
