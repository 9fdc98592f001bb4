/*
 * Decides which leads screen Fragment to open for a leads module, based on the mode string in that
 * module's stored settings. In "profil" mode it first validates the licence on an AsyncTask, but
 * the caller waits for that task to finish. validateLicence calls the server login only when the
 * licence is unconfirmed for the profile email or a required tracker is missing. On success it
 * stores the returned tracker values and the confirmed flag; failures are reported by posting
 * ErrorMessageEvent on the default EventBus. shouldAskForCity decides whether the name-and-city
 * screen is due. Each full createFragment call overwrites the static activity and trackerId.
 */
package com.alsadex.modules.leads;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.auth.AuthentRepository;
import com.alsadex.auth.LeadsAccountHelper;
import com.alsadex.auth.SignInDialogFragment;
import com.alsadex.common.download.LeadsSync;
import com.alsadex.common.download.UploadTaskManager;
import com.alsadex.exceptions.CustomErrorException;
import com.alsadex.exceptions.EmailNotConfirmedException;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.LeadsAuthErrorException;
import com.alsadex.exceptions.LeadsDisabledException;
import com.alsadex.exceptions.LeadsLicenceUsedException;
import com.alsadex.exceptions.LeadsMissingTrackerException;
import com.alsadex.exceptions.LeadsModeUnexistsException;
import com.alsadex.exceptions.LeadsServerErrorException;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.exceptions.WrongCredentialsException;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.LeadsSettingsCityTracker;
import com.alsadex.requesters.RequesterFactory;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.DateUtils2;

import timber.log.Timber;

import java.util.Date;
import java.util.TimeZone;

public class LeadsFragmentFactory {

    private static Activity activity;
    /**
     * Holds the module id passed to the last full createFragment call. It is shared statically, so
     * concurrent calls for different modules overwrite each other.
     */
    public static String trackerId;

    /**
     * MISSING_TRACKER is produced only when the server login throws LeadsMissingTrackerException.
     */
    public enum ValidationResult {
        VALID, NOT_VALID, MISSING_TRACKER;
    }

    /**
     * Posted on the default EventBus so a subscriber can show the text. accountId is taken from
     * the current event at construction time, not from the eventId being validated.
     */
    public static class ErrorMessageEvent {
        public String message;
        public long accountId = Application.getInstance().getCurrentEventId();

        public ErrorMessageEvent(String message) {
            this.message = message;
        }
    }

    /**
     * Reads the stored tracker and city tracker for the profile account of the current event, not
     * of the eventId argument, and delegates with forceIntro false.
     */
    public static Fragment createFragment(Activity activity, final long eventId, final String
            trackerId) {
        String profileEmail = Application.getInstance().getProfileAccountName(Application.getInstance()
                .getCurrentEventId());
        final String leadTracker = Application.getInstance().getLeadsTracker(profileEmail);
        final String leadCityTracker = Application.getInstance().getLeadsCityTracker(profileEmail);

        return createFragment(activity, eventId, trackerId, leadTracker, leadCityTracker);
    }

    /**
     * Same lookup as above, but passes the caller's forceIntro through.
     */
    public static Fragment createFragment(Activity activity, final long eventId, final String
            trackerId, final boolean forceIntro) {
        String profileEmail = Application.getInstance().getProfileAccountName(Application.getInstance()
                .getCurrentEventId());
        final String leadTracker = Application.getInstance().getLeadsTracker(profileEmail);
        final String leadCityTracker = Application.getInstance().getLeadsCityTracker(profileEmail);

        return createFragment(activity, eventId, trackerId, forceIntro, leadTracker, leadCityTracker);
    }

    public static Fragment createFragment(Activity activity, final long eventId, final String
            trackerId, final String tracker, final String cityTracker) {
        return createFragment(activity, eventId, trackerId, false, tracker, cityTracker);
    }

    public static Fragment createFragment(Activity activity, final long eventId, final String
            trackerId, final boolean forceIntro, final String tracker, final String cityTracker) {
        // Stored statically before the settings are loaded, so getTrackerId reflects this call
        // even if the load or validation fails later.
        LeadsFragmentFactory.activity = activity;
        LeadsFragmentFactory.trackerId = trackerId;
        SignInDialogFragment.setPendingValue("leads");
        final LeadsSettings settings = Application.getInstance().getSession(eventId).getLeadsModuleDao()
                .load(trackerId).getSettings();

        switch (settings.getMode()) {
            case "profil":
                // The task does its validation on the thread pool, but get() below blocks the
                // calling thread until the network round trip ends.
                AsyncTask<Void, Void, Fragment> task = new AsyncTask<Void, Void, Fragment>() {
                    Fragment result;

                    @Override
                    protected Fragment doInBackground(Void... params) {
                        return loadFragment(params);
                    }

                    protected Fragment loadFragment(Void... params) {
                        // VALID records the splash flag from settings (null counts as false) and
                        // moves a LeadsSync for this event to the front of the upload queue. It
                        // then shows the city prompt if due, and the home screen otherwise.
                        switch (validateLicence(eventId, settings, tracker, cityTracker)) {
                            case VALID:
                                Application.getInstance().setSplashShown(eventId, BooleanUtils
                                        .orFalseIfNull(settings.getShowSplash()));
                                UploadTaskManager.getInstance().moveToFront(new LeadsSync(eventId));

                                if (shouldAskForCity(settings, eventId)) {
                                    result = LeadsNameAndCityFragment.newInstance(trackerId, forceIntro, false, true);
                                }
                                else {
                                    boolean alreadyCheckedIn = true;
                                    // cityTrackerSet is true only when a city tracker config
                                    // exists and its enabled flag is true; a null flag counts as
                                    // false.
                                    boolean cityTrackerSet =
                                            settings.getCityTracker() != null &&
                                                    BooleanUtils.orFalseIfNull(settings.getCityTracker().getEnabled());

                                    result = LeadsHomeFragment.newInstance(trackerId, alreadyCheckedIn,
                                            cityTrackerSet);
                                }
                                break;
                            case NOT_VALID:
                                // Both branches of NOT_VALID yield null. Only when no tracker is
                                // stored is the splash also marked as shown.
                                if (!TextUtils.isEmpty(tracker)) {
                                    return null;
                                }

                                Application.getInstance().setSplashShown(eventId, true);
                                result = null;
                                break;
                            case MISSING_TRACKER:
                                Application.getInstance().setSplashShown(eventId, true);

                                // Asks for an id only when AskForId is enabled and no tracker is
                                // stored. For example, enabled with an empty tracker gives true,
                                // and enabled with a stored tracker gives false.
                                boolean askForId = (settings.getAskForId() != null &&
                                        settings.getAskForId().getEnabled()) && TextUtils.isEmpty(tracker);

                                result = LeadsNameAndCityFragment.newInstance(trackerId, forceIntro, askForId,
                                        shouldAskForCity(settings, eventId));
                                break;
                        }

                        return result;
                    }
                };

                try {
                    // Any exception from get(), including one thrown inside doInBackground or an
                    // interruption, is logged and turns into a null fragment.
                    Fragment res = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();

                    return res;
                } catch (Exception e) {
                    Timber.e(e, "Error while validating leads license");
                    return null;
                }
            case "licence":
                // Licence mode depends on an Android account being linked to the event. Without
                // one it goes to the login screen and starts no sync.
                android.accounts.Account email = LeadsAccountHelper.getAccountForEvent(Application.getInstance(), eventId);

                if (email == null) {
                    return LeadsLoginFragment.newInstance(trackerId, forceIntro);
                }

                UploadTaskManager.getInstance().moveToFront(new LeadsSync(eventId));

                if (shouldAskForCity(settings, eventId)) {
                    return LeadsNameAndCityFragment.newInstance(trackerId, forceIntro, false, true);
                }
                else {
                    boolean alreadyCheckedIn = true;
                    boolean cityTrackerSet =
                            settings.getCityTracker() != null &&
                                    BooleanUtils.orFalseIfNull(settings.getCityTracker().getEnabled());

                    return LeadsHomeFragment.newInstance(trackerId, alreadyCheckedIn, cityTrackerSet);
                }
            case "free":
                // Free mode skips validation entirely, syncs, then follows the same city-or-home
                // choice as licence mode.
                UploadTaskManager.getInstance().moveToFront(new LeadsSync(eventId));

                if (shouldAskForCity(settings, eventId)) {
                    return LeadsNameAndCityFragment.newInstance(trackerId, forceIntro, false, true);
                }
                else {
                    boolean alreadyCheckedIn = true;
                    boolean cityTrackerSet =
                            settings.getCityTracker() != null &&
                                    BooleanUtils.orFalseIfNull(settings.getCityTracker().getEnabled());

                    return LeadsHomeFragment.newInstance(trackerId, alreadyCheckedIn, cityTrackerSet);
                }
            default:
                // Any other mode string opens the home screen with only the tracker id.
                return LeadsHomeFragment.newInstance(trackerId);
        }
    }

    /**
     * Validates the licence if needed
     *
     * @param eventId The current eventID
     * @return VALID if the licence is or has been validated, MISSING_TRACKER if the server reports a
     * missing tracker, NOT_VALID otherwise (including when no profile email was found in the
     * application)
     */
    public static ValidationResult validateLicence(long eventId, LeadsSettings settings, String
            tracker, String cityTracker) {
        // Starts as NOT_VALID and stays so when the server returns an empty body and for every
        // caught exception except the missing-tracker case.
        ValidationResult result = ValidationResult.NOT_VALID;

        String profileEmail = Application.getInstance().getProfileAccountName(eventId);

        if (TextUtils.isEmpty(profileEmail)) {
            return result;
        }

        // A tracker counts as missing only when its prompt is enabled and nothing is stored. For
        // example, a disabled AskForId never forces a server call, however empty the tracker is.
        boolean missingIdTracker = (settings.getAskForId() != null &&
                settings.getAskForId().getEnabled()) && TextUtils.isEmpty(tracker);
        boolean missingCityTracker = (shouldAskForCity(settings, eventId) &&
                TextUtils.isEmpty(cityTracker));

        // The server is contacted only when the licence is unconfirmed for this email or a
        // required tracker is missing. Otherwise the result is VALID with no network call.
        if (!Application.getInstance().isLeadsLicenceConfirmed(profileEmail) || missingIdTracker ||
                missingCityTracker) {
            // The second argument is true only for the "licence" mode string.
            AuthentRepository authentService = new AuthentRepository(RequesterFactory
                    .createAuthentService(eventId, settings.getMode().equals("licence")));

            try {
                String response = authentService.leadsProfileLogin(eventId, tracker, cityTracker);

                // Server returned data
                if (!TextUtils.isEmpty(response)) {
                    // A literal "{}" body confirms the licence with nothing to store. Any other
                    // non-empty body is parsed as JSON: tracker and cityTracker are saved when
                    // present and non-null, and the licence is confirmed either way.
                    if (response.equals("{}")) {
                        Application.getInstance().setLeadsLicenceConfirmed(profileEmail, true);
                        result = ValidationResult.VALID;
                    }
                    else {
                        ObjectMapper objectMapper = new ObjectMapper();
                        JsonNode node = objectMapper.readValue(response, JsonNode.class);

                        if (node.hasNonNull("tracker")) {
                            Application.getInstance().setLeadsTracker(profileEmail, node.get("tracker")
                                    .asText());
                        }

                        if (node.hasNonNull("cityTracker")) {
                            // Keyed by the profile account name for eventId, which is the same
                            // value held in profileEmail.
                            Application.getInstance().setLeadsCityTracker(Application.getInstance().getProfileAccountName
                                    (eventId), node.get("cityTracker").asText());
                        }

                        // Save the licence as confirmed
                        Application.getInstance().setLeadsLicenceConfirmed(profileEmail, true);
                        result = ValidationResult.VALID;
                    }
                }
            } catch (NetworkErrorException e) {
                // Each handler below logs the failure and, in most cases, posts a user-facing
                // message. result stays NOT_VALID in all of them except MISSING_TRACKER.
                Timber.w(e, "No network");
                EventBus.getDefault().post(new ErrorMessageEvent(Application.getInstance().getString
                        (R.string.error_network_big)));
            } catch (LeadsMissingTrackerException e) {
                Timber.w(e, "Missing tracker");
                result = ValidationResult.MISSING_TRACKER;
            } catch (ExpiredTokenException e) {
                Timber.w(e, "Expired Token on Sign In");
                EventBus.getDefault().post(new ErrorMessageEvent(Application.getInstance().getString
                        (R.string.error_unknown_try_later)));
            } catch (WrongCredentialsException e) {
                Timber.w(e, "Wrong credentials");
                // The server message is shown only when it is non-empty and not the literal text
                // "null"; otherwise nothing is posted.
                if (!TextUtils.isEmpty(e.getMessage()) && !e.getMessage().equals("null")) {
                    EventBus.getDefault().post(new ErrorMessageEvent(e.getMessage()));
                }
            } catch (MissingTokenException e) {
                Timber.e(e, "Missing token in Sign In. Wat?");
                EventBus.getDefault().post(new ErrorMessageEvent(Application.getInstance().getString
                        (R.string.error_unknown_try_later)));
            } catch (EmailNotConfirmedException e) {
                Timber.w(e, "EmailNotConfirmedException");
                if (!TextUtils.isEmpty(e.getMessage()) && !e.getMessage().equals("null")) {
                    EventBus.getDefault().post(new ErrorMessageEvent(e.getMessage()));
                }
            } catch (LeadsDisabledException e) {
                Timber.w(e, "LeadsDisabledException");
                EventBus.getDefault().post(new ErrorMessageEvent(Application.getInstance().getString
                        (R.string.connection_failed)));
            } catch (LeadsServerErrorException e) {
                Timber.w(e, "LeadsServerErrorException");
                EventBus.getDefault().post(new ErrorMessageEvent(Application.getInstance().getString
                        (R.string.connection_failed)));
            } catch (CustomErrorException e) {
                Timber.w(e, "Custom Message Exception Error");
                if (!TextUtils.isEmpty(e.getMessage()) && !e.getMessage().equals("null")) {
                    EventBus.getDefault().post(new ErrorMessageEvent(e.getMessage()));
                }
            } catch (LeadsModeUnexistsException e) {
                Timber.w(e, "LeadsModeUnexistsException");
                EventBus.getDefault().post(new ErrorMessageEvent(Application.getInstance().getString
                        (R.string.connection_failed)));
            } catch (LeadsLicenceUsedException e) {
                Timber.w(e, "LeadsLicenceUsedException");
                EventBus.getDefault().post(new ErrorMessageEvent(Application.getInstance().getString
                        (R.string.licence_expired)));
            } catch (LeadsAuthErrorException e) {
                Timber.w(e, "LeadsAuthErrorException");
                EventBus.getDefault().post(new ErrorMessageEvent(Application.getInstance().getString
                        (R.string.error_auth)));
            } catch (Exception e) {
                // Placed last so the specific handlers above take precedence. It also catches JSON
                // parsing failures from readValue.
                Timber.e(e, "Error when trying to consume leads license");
                EventBus.getDefault().post(new ErrorMessageEvent(Application.getInstance().getString
                        (R.string.error_unknown_try_later)));
            }
        }
        else {
            result = ValidationResult.VALID;
        }

        return result;
    }

    /**
     * Returns false when the city tracker is absent or disabled, and true when no answer has ever
     * been timestamped (0). Otherwise it returns true only when askEveryDay is set and the stored
     * timestamp falls on a different calendar day in the event's timezone. For example, an answer
     * from yesterday with askEveryDay true gives true.
     */
    public static boolean shouldAskForCity(LeadsSettings settings, long eventId) {
        LeadsSettingsCityTracker cityTracker = settings.getCityTracker();
        if (cityTracker == null || !BooleanUtils.orFalseIfNull(cityTracker.getEnabled())) {
            return false;
        }

        long ts = Application.getInstance().getLeadsCityTrackerTimestamp(eventId);
        if (ts == 0) {
            return true;
        }

        if (!BooleanUtils.orFalseIfNull(cityTracker.getAskEveryDay())) {
            return false;
        }

        String eventTimezone = Application.getInstance().getInfoEvent().getTimezone();

        // Comparing in the event's timezone rather than the device's means the daily prompt
        // follows the event's local midnight.
        boolean sameDay = DateUtils2.isSameDay(new Date(ts), new Date(), TimeZone.getTimeZone
                (eventTimezone));

        return !sameDay;
    }

    /**
     * Returns the id from the last full createFragment call, or null if none has run yet.
     */
    public static String getTrackerId() {
        return trackerId;
    }
}
