/*
 * Links one Android AccountManager account of a fixed type to each event by storing the account
 * name in app preferences, under a key built from the event id. getAccount and getOrCreateAccount
 * read that name and match it against the accounts of that type. When getOrCreateAccount finds no
 * match, it falls back to addNewAccount, which asks the AccountManager to add an account and may
 * launch GEAuthentActivity from the calling Fragment or Activity. saveAccount creates the account
 * with its password, refresh token and auth token, then records the name. getAuthToken reads a
 * token for the stored account and, on an authenticator error, drops both the stored name and the
 * account.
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
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.Preconditions;

import java.io.IOException;

import timber.log.Timber;

public class AuthAccountUtils {

	/**
	 * Receives the outcome of getOrCreateAccount; when the authenticator hands back an intent,
	 * none of these is called, and the outcome reaches the caller's activity result for request
	 * code 100 instead.
	 */
	public interface AccountOperationListener {
		void onGetOrCreateAccountSuccess(Account account);

		void onGetOrCreateAccountCancelled();

		void onGetOrCreateAccountError();
	}


	/**
	 * Returns null when no name is stored for the event, when no account of the type exists, or
	 * when none has the stored name.
	 */
	public static Account getAccount(Context context, long currentEventId) {
		String accountName = Application.getInstance().getAppPreferences()
				.getString(String.format("preferences_account_name_%d", currentEventId), null);
		if (TextUtils.isEmpty(accountName)) {
			return null;
		}

		Account[] accounts = AccountManager.get(context).getAccountsByType("com.alsadex.goomeo.auth");

		// Only when no account of the type exists at all is the stored name overwritten with null,
		// so a later call stops at the empty-name check.
		if (CollectionUtils.isEmptyArray(accounts)) {
			Application.getInstance().getAppPreferences().edit()
					.putString(String.format("preferences_account_name_%d", currentEventId), null)
					.apply();

			return null;
		}


		// A stored name that matches no existing account is left in preferences, unlike the
		// empty-array case above.
		for (Account account : accounts) {
			if (accountName.equals(account.name)) {
				return account;
			}
		}
		return null;
	}

	public static void getOrCreateAccount(Activity activity, AuthOptions authOptions, AccountOperationListener listener) {
		getOrCreateAccount(activity, activity, authOptions, listener);
	}

	/**
	 * A matching account is reported at once, on the calling thread; an empty stored name or an
	 * empty account list both lead to addNewAccount, which requires caller to be a Fragment or
	 * Activity.
	 */
	public static void getOrCreateAccount(Object caller, Context context, AuthOptions authOptions, AccountOperationListener listener) {
		Preconditions.checkNotNull(listener);
		String accountName = Application.getInstance().getAppPreferences()
				.getString(String.format("preferences_account_name_%d", authOptions.getEventId()), null);

		Account[] accounts = AccountManager.get(context).getAccountsByType("com.alsadex.goomeo.auth");

		if (!TextUtils.isEmpty(accountName) && !CollectionUtils.isEmptyArray(accounts)) {
			for (Account account : accounts) {
				if (accountName.equals(account.name)) {
					listener.onGetOrCreateAccountSuccess(account);
					return;
				}
			}
		}

		addNewAccount(caller, context, authOptions, listener);
	}

	/**
	 * Blocks the calling thread while the authenticator supplies the token and returns null on any
	 * failure; the true flag asks AccountManager to notify the user if credentials are needed.
	 */
	public static String getAuthToken(Context context, long currentEventId) {
		Account account = getAccount(context, currentEventId);
		if (account == null) {
			return null;
		}

		try {
			return AccountManager.get(context).blockingGetAuthToken(account, "full", true);
		} catch (OperationCanceledException e) {
			Timber.e(e, "lel");
		} catch (IOException e) {
			Timber.e(e, "lel");
		} catch (AuthenticatorException e) {
			// Forgetting the name and removing the account makes the next getOrCreateAccount run
			// the add-account flow again.
			clearAccountName(currentEventId);
			AccountManager.get(context).removeAccount(account, null, null);
			Timber.e(e, "lel");
		}

		return null;
	}

	/**
	 * Drops the cached token for this account type, so the next getAuthToken asks the
	 * authenticator for a fresh one.
	 */
	public static void invalidateAuthToken(Context context, String authToken) {
		AccountManager.get(context).invalidateAuthToken("com.alsadex.goomeo.auth", authToken);
	}

	private static void addNewAccount(final Object caller, final Context context, AuthOptions authOptions, final AccountOperationListener listener) {
		Preconditions.checkArgument(caller instanceof Fragment || caller instanceof Activity);

		// Event id and the login and password hints go to the authenticator's addAccount as its
		// options bundle.
		Bundle options = new Bundle();
		options.putLong("key_event_id", authOptions.getEventId());
		options.putString("extra_auth_hintlogin", authOptions.getLoginHint());
		options.putString("extra_auth_hintpassword", authOptions.getPasswordHint());

		AccountManager accountManager = AccountManager.get(context);
		assert accountManager != null;
		// With no activity passed, the authenticator's intent comes back in the result bundle
		// instead of being started, and with a null handler the callback runs on the main thread.
		accountManager.addAccount("com.alsadex.goomeo.auth", "full", null, options, null, new AccountManagerCallback<Bundle>() {
			@Override
			public void run(AccountManagerFuture<Bundle> future) {
				if (future.isCancelled()) {
					listener.onGetOrCreateAccountCancelled();
					return;
				}

				try {
					Bundle bnd = future.getResult();
					Intent intent = bnd.getParcelable(AccountManager.KEY_INTENT);
					if (intent != null) {
						// The authenticator's action and extras are copied onto an explicit intent
						// for GEAuthentActivity.
						Intent authentIntent = new Intent(context, GEAuthentActivity.class);
						authentIntent.setAction(intent.getAction());
						authentIntent.putExtras(intent.getExtras());

						if (caller instanceof Fragment) {
							((Fragment) caller).startActivityForResult(authentIntent, 100);
						} else if (caller instanceof Activity) {
							((Activity) caller).startActivityForResult(authentIntent, 100);
						}
					} else {
						// No intent means the authenticator finished directly, so the account is
						// rebuilt from the name and type in the result.
						String authAccount = bnd.getString(AccountManager.KEY_ACCOUNT_NAME);
						String accountType = bnd.getString(AccountManager.KEY_ACCOUNT_TYPE);
						Account account = new Account(authAccount, accountType);
						listener.onGetOrCreateAccountSuccess(account);
					}
				} catch (OperationCanceledException | IOException | AuthenticatorException e) {
					listener.onGetOrCreateAccountError();
				}

			}
		}, null);
	}

	/**
	 * The refresh token is stored as account user data; the account must exist before setAuthToken
	 * can attach the token, and the name is saved last so getAccount can then find it.
	 */
	public static void saveAccount(Context context, String accountName, String password, String token, String refreshToken, long currentEventId) {
		Bundle bundle = new Bundle();
		bundle.putString("key_profile_refresh_token", refreshToken);
		Account account = new Account(accountName, "com.alsadex.goomeo.auth");
		AccountManager.get(context).addAccountExplicitly(account, password, bundle);
		AccountManager.get(context).setAuthToken(account, "full", token);

		Application.getInstance().getAppPreferences().edit()
				.putString(String.format("preferences_account_name_%d", currentEventId), accountName)
				.apply();
	}

	/**
	 * Removes only the preference entry; the AccountManager account itself stays.
	 */
	public static void clearAccountName(long currentEventId) {
		Application.getInstance().getAppPreferences().edit()
				.remove(String.format("preferences_account_name_%d", currentEventId))
				.apply();
	}
}
