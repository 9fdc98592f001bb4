/*
 * Runs account sign-in, sign-up, profile sign-up and confirmation-code requests off the main
 * thread and reports each outcome on the default EventBus. Static starters pack credentials and an
 * event id into an Intent with an action string, and onHandleIntent routes each action to a
 * handler that reads the same extra keys back. Each handler checks for a fast network, calls the
 * AuthentProvider service, stores any returned tokens through the account helpers, and posts a
 * success or error event. Building a success event or a missing-data event also posts a refresh
 * event, so listeners see the refresh first.
 */
package com.alsadex.services;

import android.accounts.NetworkErrorException;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.auth.AuthAccountUtils;
import com.alsadex.auth.AuthentProvider;
import com.alsadex.auth.LeadsAccountHelper;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.auth.SignInDialogFragment;
import com.alsadex.common.events.auth.AuthProfileRefreshEvent;
import com.alsadex.common.data.config.SignInRefreshEvent;
import com.alsadex.data.LeadsModule2;
import com.alsadex.exceptions.AlreadyUsedAccountException;
import com.alsadex.exceptions.CustomErrorException;
import com.alsadex.exceptions.EmailNotConfirmedException;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.LeadsAuthErrorException;
import com.alsadex.exceptions.LeadsDisabledException;
import com.alsadex.exceptions.LeadsLicenceUsedException;
import com.alsadex.exceptions.LeadsModeUnexistsException;
import com.alsadex.exceptions.LeadsServerErrorException;
import com.alsadex.exceptions.LockedAccountException;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.exceptions.RequiredDataMissionException;
import com.alsadex.exceptions.WrongCredentialsException;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.models.LeadsSettings;
import com.alsadex.utils.NetworkUtils;
import com.alsadex.utils.Preconditions;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;

/**
 * As an IntentService, it queues intents and handles them one at a time on a single worker thread.
 * Two requests never run at once here, and each handler may block on its network call.
 */
public class SignInUpService extends IntentService {

    /**
     * Posted when profile sign-up is rejected for missing fields. missingData is the JsonNode
     * taken unchanged from the RequiredDataMissionException.
     */
    public static class RequiredDataMissingEvent {

        public long eventId;
        public JsonNode missingData;

        public RequiredDataMissingEvent(long eventId, JsonNode missingData) {
            // The constructor runs inside the caller's post argument, so this
            // AuthProfileRefreshEvent goes out before the event being built. Creating an instance
            // anywhere has this side effect.
            EventBus.getDefault().post(new AuthProfileRefreshEvent());
            this.eventId = eventId;
            this.missingData = missingData;
        }
    }

    public static class ProfileSignUpSuccessEvent {

        public long eventId;

        /**
         * Posted after signUpProfile returns without throwing. Like RequiredDataMissingEvent, its
         * construction posts AuthProfileRefreshEvent.
         */
        public ProfileSignUpSuccessEvent(long eventId) {
            EventBus.getDefault().post(new AuthProfileRefreshEvent());
            this.eventId = eventId;
        }
    }

    public static class SignInSuccessEvent {

        public long eventId;

        /**
         * Sign-in, profile sign-in, sign-up and confirmation all report success through this
         * event. Building it also posts SignInRefreshEvent as a side effect.
         */
        public SignInSuccessEvent(long eventId) {
            EventBus.getDefault().post(new SignInRefreshEvent());
            this.eventId = eventId;
        }

    }

    /**
     * Carries a displayable message for a failed request. The offline checks set eventId to the
     * request's id, while every catch block sets it to 0.
     */
    public static class SignInErrorEvent {

        public long eventId;
        public String message;
        public String errorCode;
        public String email;
        public String password;

        /**
         * Short form used by most failures; errorCode, email and password stay null.
         */
        public SignInErrorEvent(long eventId, String message) {
            this.eventId = eventId;
            this.message = message;
        }

        /**
         * Full form, used only for the unconfirmed-email case of profile sign-in. The message, the
         * code "email_not_confirmed" and the credentials all reach the subscriber.
         */
        public SignInErrorEvent(long eventId, String message, String errorCode, String email, String password) {
            this.eventId = eventId;
            this.message = message;
            this.errorCode = errorCode;
            this.email = email;
            this.password = password;
        }

    }

    public SignInUpService() {
        // The name labels the IntentService worker thread.
        super(SignInUpService.class.getName());
    }

    /**
     * Queues a plain sign-in. The extra keys must match those read in handleSignIn, and the
     * username travels under the email key.
     */
    public static void startSignIn(Context context, long eventId, String username, String password) {
        final Intent intent = new Intent(context, SignInUpService.class);
        intent.setAction("action_sign_in");
        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_email", username);
        intent.putExtra("extra_password", password);
        context.startService(intent);
    }

    /**
     * connector and jsonParams reach profileLogin unchanged. A connector of "native" also gets the
     * profile account saved.
     */
    public static void startProfileSignIn(Context context, long eventId, String username, String password, String connector, String jsonParams) {
        final Intent intent = new Intent(context, SignInUpService.class);
        intent.setAction("action_profile_sign_in");
        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_email", username);
        intent.putExtra("extra_password", password);
        intent.putExtra("extra_connector", connector);
        intent.putExtra("extra_jsonparams", jsonParams);
        context.startService(intent);
    }

    /**
     * Queues account creation. The first and last names travel as separate extras that
     * handleSignUp passes to signUp.
     */
    public static void startSignUp(Context context, long eventId, String username, String password, String firstname, String lastname) {
        final Intent intent = new Intent(context, SignInUpService.class);
        intent.setAction("action_sign_up");
        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_email", username);
        intent.putExtra("extra_password", password);
        intent.putExtra("extra_firstname", firstname);
        intent.putExtra("extra_lastname", lastname);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // For the profile sign-up and confirm-code actions, the caller's Intent must carry the
        // extra keys that handleProfileSignUp and handleConfirmCode read.
        final String action = intent.getAction();
        if ("action_sign_in".equals(action)) {
            handleSignIn(intent);
            return;
        }
        if ("action_profile_sign_in".equals(action)) {
            handleProfileSignIn(intent);
            return;
        }
        if ("action_sign_up".equals(action)) {
            handleSignUp(intent);
            return;
        }
        if ("action_profile_sign_up".equals(action)) {
            handleProfileSignUp(intent);
            return;
        }
        if ("action_confirm_code".equals(action)) {
            handleConfirmCode(intent);
            return;
        }
        // An unknown or null action is only logged. No event is posted, so a waiting subscriber
        // gets no reply.
        Timber.e("Action %s not valid", action);
    }

    /**
     * Sends the code with the credentials, then signs in to obtain tokens. If either call throws,
     * the save and the success event are skipped and the exception is mapped to an error message.
     */
    private void handleConfirmCode(Intent intent) {
        // The confirmation code travels in the last-name extra
        final String confirmationCode = intent.getStringExtra("extra_lastname");
        final String username = intent.getStringExtra("extra_email");
        final String password = intent.getStringExtra("extra_password");
        final long eventId = intent.getLongExtra("extra_event_id", 0);
        // A missing event id reads as 0 and is rejected here, before any network work. The
        // sign-in, profile sign-in and profile sign-up handlers make no such check.
        Preconditions.checkArgument(eventId != 0);
        if (!NetworkUtils.isOnFastNetwork()) {
            EventBus.getDefault().post(new SignInErrorEvent(eventId, getString(R.string.err_no_connection)));
            return;
        }
        try {
            // Confirming alone leaves the user signed out, so a sign-in with the same credentials
            // follows; its tokens are stored in the profile account.
            AuthentProvider.getService().confirmAuthent(eventId, username, password, confirmationCode);
            Map<?, ?> tokens = AuthentProvider.getService().profileLogin(eventId, username, password, null, null);
            // A missing token is cast to null and saved as null. A value that is not a String
            // raises ClassCastException, which ends in the generic catch.
            ProfileAccountHelper.saveAccount(this, username, password, (String) tokens.get("access_token"), (String) tokens.get("refresh_token"), eventId);
            EventBus.getDefault().post(new SignInSuccessEvent(eventId));
        } catch (NetworkErrorException e) {
            Timber.w(e, "No network");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.err_no_connection)));
        } catch (ExpiredTokenException e) {
            Timber.w(e, "Expired Token on Sign Up");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.error_unknown_try_later)));
        } catch (WrongCredentialsException e) {
            Timber.w(e, "Wrong credentials");
            EventBus.getDefault().post(new SignInErrorEvent(0, "Wrong credentials"));
        } catch (MissingTokenException e) {
            Timber.e(e, "Missing token in Sign Up. Wat?");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.error_unknown_try_later)));
        } catch (EmailNotConfirmedException e) {
            Timber.w(e, "EmailNotConfirmedException");
            EventBus.getDefault().post(new SignInErrorEvent(0, "Email now needs to be confirmed"));
        } catch (Exception e) {
            Timber.e(e, "Error on Confirmation Code");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.error_unknown_try_later)));
        }
    }

    /**
     * Creates the account and stores it with AuthAccountUtils only when signUp returns both
     * tokens. Success is posted either way, so the event does not show whether tokens were saved.
     */
    private void handleSignUp(Intent intent) {
        final String username = intent.getStringExtra("extra_email");
        final String password = intent.getStringExtra("extra_password");
        final String firstName = intent.getStringExtra("extra_firstname");
        final String lastname = intent.getStringExtra("extra_lastname");
        final long eventId = intent.getLongExtra("extra_event_id", 0);
        Preconditions.checkArgument(eventId != 0);
        if (!NetworkUtils.isOnFastNetwork()) {
            EventBus.getDefault().post(new SignInErrorEvent(eventId, getString(R.string.err_no_connection)));
            return;
        }
        try {
            Map<?, ?> tokens = AuthentProvider.getService().signUp(eventId, username, password, firstName, lastname);
            if (tokens.containsKey("access_token") && tokens.containsKey("refresh_token")) {
                AuthAccountUtils.saveAccount(this, username, password, tokens.get("access_token").toString(), tokens.get("refresh_token").toString(), eventId);
            }
            EventBus.getDefault().post(new SignInSuccessEvent(eventId));
        } catch (NetworkErrorException e) {
            Timber.w(e, "No network");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.err_no_connection)));
        } catch (ExpiredTokenException e) {
            Timber.w(e, "Expired Token on Sign Up");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.error_unknown_try_later)));
        } catch (WrongCredentialsException e) {
            Timber.w(e, "Wrong credentials");
            EventBus.getDefault().post(new SignInErrorEvent(0, "Wrong credentials"));
        } catch (MissingTokenException e) {
            Timber.e(e, "Missing token in Sign Up. Wat?");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.error_unknown_try_later)));
        } catch (EmailNotConfirmedException e) {
            Timber.w(e, "EmailNotConfirmedException");
            EventBus.getDefault().post(new SignInErrorEvent(0, "Email now needs to be confirmed"));
        } catch (Exception e) {
            Timber.e(e, "Error on Sign Up");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.error_unknown_try_later)));
        }
    }

    /**
     * Registers a profile from a serialized field map, reading the connector from the structure-id
     * extra. There is no event-id check, so a missing id reaches signUpProfile as 0.
     */
    private void handleProfileSignUp(Intent intent) {
        String connector = intent.getStringExtra("extra_structure_id");
        // A missing extra gives null. A Serializable of another type throws ClassCastException
        // here, outside the try, so that case is not turned into an error event.
        HashMap structure = (HashMap) intent.getSerializableExtra("extra_structure");
        long eventId = intent.getLongExtra("extra_event_id", 0);

        if (!NetworkUtils.isOnFastNetwork()) {
            EventBus.getDefault().post(new SignInErrorEvent(eventId, getString(R.string.err_no_connection)));
            return;
        }

        try {
            AuthentProvider.getService().signUpProfile(eventId, connector, structure);

            EventBus.getDefault().post(new ProfileSignUpSuccessEvent(eventId));
        } catch (NetworkErrorException e) {
            Timber.w(e, "No network");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.err_no_connection)));
        } catch (ExpiredTokenException e) {
            Timber.w(e, "Expired Token on Sign Up");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.error_unknown_try_later)));
        } catch (WrongCredentialsException e) {
            Timber.w(e, "Wrong credentials");
            EventBus.getDefault().post(new SignInErrorEvent(0, "Wrong credentials"));
        } catch (MissingTokenException e) {
            Timber.e(e, "Missing token in Sign Up. Wat?");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.error_unknown_try_later)));
        } catch (EmailNotConfirmedException e) {
            Timber.w(e, "EmailNotConfirmedException");
            EventBus.getDefault().post(new SignInErrorEvent(0, "Email now needs to be confirmed"));
        } catch (AlreadyUsedAccountException e) {
            Timber.w(e, "Already used account");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.login_already_used)));
        } catch (RequiredDataMissionException e) {
            Timber.w(e, "Required data are missing");
            EventBus.getDefault().post(new RequiredDataMissingEvent(0, e.getMissingData()));
        } catch (Exception e) {
            Timber.e(e, "Error on Register");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.error_unknown_try_later)));
        }
    }

    /**
     * Signs in through a connector and, when both tokens come back, stores them in two places. The
     * profile account is saved only for "native", while the Application's per-event access and
     * refresh tokens are set for every connector.
     */
    private void handleProfileSignIn(Intent intent) {
        String username = intent.getStringExtra("extra_email");
        String password = intent.getStringExtra("extra_password");
        String connector = intent.getStringExtra("extra_connector");
        String jsonParams = intent.getStringExtra("extra_jsonparams");
        long eventId = intent.getLongExtra("extra_event_id", 0);

        if (!NetworkUtils.isOnFastNetwork()) {
            // This handler alone reports offline with the short network message.
            EventBus.getDefault().post(new SignInErrorEvent(eventId, getString(R.string.error_network_small)));
            return;
        }

        try {
            Map<?, ?> tokens = AuthentProvider.getService().profileLogin(eventId, username, password, connector, jsonParams);
            if (tokens.containsKey("access_token") && tokens.containsKey("refresh_token")) {
                // The isEmpty check keeps a null connector from reaching equals.
                if (!TextUtils.isEmpty(connector) && connector.equals("native")) {
                    ProfileAccountHelper.saveAccount(this, username, password, tokens.get("access_token").toString(), tokens.get("refresh_token").toString(), eventId);
                }
                Application.getInstance().setAccessToken(eventId, tokens.get("access_token").toString());
                Application.getInstance().setRefreshToken(eventId, tokens.get("refresh_token").toString());
            }

            EventBus.getDefault().post(new SignInSuccessEvent(eventId));
        } catch (NetworkErrorException e) {
            Timber.w(e, "No network");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.err_no_connection)));
        } catch (ExpiredTokenException e) {
            Timber.w(e, "Expired Token on Sign In");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.error_unknown_try_later)));
        } catch (WrongCredentialsException e) {
            Timber.w(e, "Wrong credentials");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.connection_failedlogin)));
        } catch (LockedAccountException e) {
            Timber.w(e, "Locked account");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.account_is_locked)));
        } catch (MissingTokenException e) {
            Timber.e(e, "Missing token in Sign In. Wat?");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.error_unknown_try_later)));
        } catch (EmailNotConfirmedException e) {
            Timber.w(e, "EmailNotConfirmedException");
            EventBus.getDefault().post(new SignInErrorEvent(0, "Email needs to be confirmed", "email_not_confirmed", username, password));
        } catch (Exception e) {
            Timber.e(e, "Exception in Sign In");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.error_unknown_try_later)));
        }
    }

    /**
     * Signs in against either the leads backend or the profile backend, chosen by
     * SignInDialogFragment's pending value. Both branches end in the same success event.
     */
    private void handleSignIn(Intent intent) {
        final String username = intent.getStringExtra("extra_email");
        final String password = intent.getStringExtra("extra_password");
        final long eventId = intent.getLongExtra("extra_event_id", 0);

        if (!NetworkUtils.isOnFastNetwork()) {
            EventBus.getDefault().post(new SignInErrorEvent(eventId, getString(R.string.err_no_connection)));
            return;
        }

        try {
            // Which backend is used depends on the module that asked for the sign-in dialog.
            if ("leads".equals(SignInDialogFragment.getPendingValue())) {
                final LeadsSettings settings = LeadsModule2.getInstance().getLastSettings();
                // Licence mode holds only when settings exist and their mode is "licence". With no
                // loaded settings the flag is false and the non-licence service is used.
                final boolean isLicence = settings != null && "licence".equals(settings.getMode());

                // Static field in LeadsAccountHelper. It keeps this username after the call, even
                // if the login below then throws.
                LeadsAccountHelper.sAccountNamePrefix = username;
                AuthentProvider.getService(eventId, isLicence).leadsLogin(eventId, username, password);
                // Saved with null tokens, and reached only if leadsLogin returned without
                // throwing.
                LeadsAccountHelper.saveAccount(this, username, password, null, null, eventId);
            } else {
                Map<?, ?> tokens = AuthentProvider.getService().profileLogin(eventId, username, password, null, null);
                // The profile account is saved even when no tokens come back, with the tokens that
                // the app's requests read from it; the event's account is stored only when both are
                // present.
                ProfileAccountHelper.saveAccount(this, username, password, (String) tokens.get("access_token"), (String) tokens.get("refresh_token"), eventId);
                if (tokens.containsKey("access_token") && tokens.containsKey("refresh_token")) {
                    AuthAccountUtils.saveAccount(this, username, password, tokens.get("access_token").toString(), tokens.get("refresh_token").toString(), eventId);
                }
            }

            EventBus.getDefault().post(new SignInSuccessEvent(eventId));
        } catch (NetworkErrorException e) {
            Timber.w(e, "No network");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.err_no_connection)));
        } catch (ExpiredTokenException e) {
            Timber.w(e, "Expired Token on Sign In");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.error_unknown_try_later)));
        } catch (WrongCredentialsException e) {
            Timber.w(e, "Wrong credentials");
            EventBus.getDefault().post(new SignInErrorEvent((long) 0, "Wrong credentials"));
        } catch (MissingTokenException e) {
            Timber.e(e, "Missing token in Sign In. Wat?");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.error_unknown_try_later)));
        } catch (EmailNotConfirmedException e) {
            Timber.w(e, "EmailNotConfirmedException");
            EventBus.getDefault().post(new SignInErrorEvent((long) 0, "Email needs to be confirmed"));
        } catch (LeadsDisabledException e) {
            Timber.w(e, "LeadsDisabledException");
            EventBus.getDefault().post(new SignInErrorEvent((long) 0, getString(R.string.connection_failed)));
        } catch (LeadsServerErrorException e) {
            Timber.w(e, "LeadsServerErrorException");
            EventBus.getDefault().post(new SignInErrorEvent((long) 0, getString(R.string.connection_failed)));
        } catch (CustomErrorException e) {
            Timber.w(e, "Custom Message Exception Error");
            // The exception's own message is shown as it stands.
            EventBus.getDefault().post(new SignInErrorEvent((long) 0, e.getMessage()));
        } catch (LeadsModeUnexistsException e) {
            Timber.w(e, "LeadsModeUnexistsException");
            EventBus.getDefault().post(new SignInErrorEvent((long) 0, getString(R.string.connection_failed)));
        } catch (LeadsLicenceUsedException e) {
            Timber.w(e, "LeadsLicenceUsedException");
            EventBus.getDefault().post(new SignInErrorEvent((long) 0, getString(R.string.licence_expired)));
        } catch (LeadsAuthErrorException e) {
            Timber.w(e, "LeadsAuthErrorException");
            EventBus.getDefault().post(new SignInErrorEvent((long) 0, getString(R.string.error_auth)));
        } catch (Exception e) {
            Timber.e(e, "Exception in Sign In");
            EventBus.getDefault().post(new SignInErrorEvent(0, getString(R.string.error_unknown_try_later)));
        }
    }

}
