/*
 * Fetches new social feed items for one module of an event in the background. startRefresh queues
 * an intent with the event id, module name, two version numbers and a force flag, and
 * onHandleIntent reads them back, throttles on a per-event timestamp in preferences and asks the
 * V4 requester for new items. A body longer than two characters is parsed into an LnsModule,
 * category counts are updated, and PlanItem and EventIdEvent are posted.
 * SocialFeedRefreshStateEvent posts mark the start and end of the work. The static getters return
 * the arguments of the latest startRefresh, not those of the intent being handled.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.modules.leads.LeadsFragmentFactory.ErrorMessageEvent;
import com.alsadex.common.plan.PlanItem;
import com.alsadex.common.state.EventIdEvent;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.mappers.module.LnsModuleMapper;
import com.alsadex.models.LnsModule;
import com.alsadex.requesters.RequesterFactory;
import com.alsadex.requesters.v4.V4Requester;

import timber.log.Timber;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RefreshSocialFeedService extends IntentService {
    private static final String KEY_EVENT_ID = "key_event_id";
    private static final String KEY_FORCE_REFRESH = "key_force";

    /**
     * These statics are shared by all calls, so a later startRefresh overwrites them before an
     * earlier intent is handled. The handler reads the intent extras, not these fields.
     */
    private static String moduleName = null;
    private static long aloneVersion = 0;
    private static long version = 0;

    public static void startRefresh(Context context, long eventId, String _moduleName, long _aloneVersion, long _version, boolean forceRefresh) {
        moduleName = _moduleName;
        aloneVersion = _aloneVersion;
        version = _version;
        Intent intent = new Intent(context, RefreshSocialFeedService.class);
        intent.putExtra(KEY_EVENT_ID, eventId);
        intent.putExtra("module", moduleName);
        intent.putExtra("aloneVersion", aloneVersion);
        intent.putExtra("version", version);
        intent.putExtra(KEY_FORCE_REFRESH, forceRefresh);

        context.startService(intent);
    }

    public RefreshSocialFeedService() {
        super(RefreshSocialFeedService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        long eventId = intent.getLongExtra(KEY_EVENT_ID, 0);
        boolean forceRefresh = intent.getBooleanExtra(KEY_FORCE_REFRESH, false);
        final String moduleName = intent.getStringExtra("module");
        final long aloneVersion = intent.getLongExtra("aloneVersion", 0);
        final long version = intent.getLongExtra("version", 0);

        // Event id 0 means the extra was missing, so the intent is dropped before anything is
        // posted.
        if (eventId == 0) {
            return;
        }

        Application application = (Application) getApplicationContext();

        // This key differs from the notifications key, so the two refreshes throttle
        // independently; it holds no module name, so all modules of one event share one clock.
        final long lastRequest = application.getPrefs().getLong(String.format("key_date_last_request_social_feed_%d", eventId), 0);
        final long requestTime = System.currentTimeMillis();

        // skip the request when the last one is less than two minutes old, unless forced
        if (!forceRefresh && (requestTime - lastRequest) < 120000L) {
            return;
        }

        // Carries the module and versions from the intent, and is paired with the loading=false
        // post at the end.
        EventBus.getDefault().post(new SocialFeedRefreshStateEvent(eventId, moduleName, aloneVersion, version, true));

        try {
            // The requester is created inside the try, so a RetrofitError or V4ServerException
            // from creating it or from the request ends in the catch blocks below.
            V4Requester requester = RequesterFactory.createV4Requester(eventId);
            Response response = requester.getNewItemsSocialFeed(moduleName, aloneVersion, version);

            LnsModule module;
            // A body of at most two characters, such as [], counts as no new items: nothing is
            // parsed, the timestamp is not written and no PlanItem is posted, so the next unforced
            // call is not throttled.
            if (response != null && response.getBody().length() > 2) {
                LnsModuleMapper lnsModuleMapper = new LnsModuleMapper(response.getBody().length(), Application.getInstance().getSession(eventId), eventId, true);
                // Starting from an empty LnsModule means a parse that throws still leaves module
                // non-null, so the timestamp and posts below still happen.
                module = new LnsModule();

                try {
                    module = (LnsModule) lnsModuleMapper.parseStream(response.getBody().in());
                                 // update category count
                    LnsModuleRepository lnsModuleRepository = new LnsModuleRepository(eventId, module.getId());
                    // Runs only after a successful parse, since the repository is built from the
                    // parsed module's id.
                    lnsModuleRepository.updateCategoryCounts(Application.getInstance().getSession(eventId));
                } catch (V4ServerException exc) {
                    Timber.w(exc, "error while retrieving social feed items (V4ServerException)");
                } catch (Exception exc) {
                    // Any other failure while parsing or counting is logged at info level and the
                    // flow continues as if items were loaded.
                    Timber.i(exc, "There is no items to retrieve");
                }
                if (module != null) {
                    application.getPrefs().edit().putLong(String.format("key_date_last_request_social_feed_%d", eventId), System.currentTimeMillis()).apply();
                    // The module name, version and alone version come from the intent extras, so
                    // they are the values of the startRefresh that queued this intent.
                    EventBus.getDefault().post(new PlanItem(eventId, moduleName, version, aloneVersion));

                    EventBus.getDefault().post(new EventIdEvent(eventId));
                }
            }
        } catch (RetrofitError e) {
            Timber.e(e, "Error while getting new items for social feed");

            // Only forced refreshes that got no response because of a network error show the
            // no-connection message; other errors are just logged.
            if (forceRefresh && e.getResponse() == null && e.isNetworkError()) {
                EventBus.getDefault().post(new ErrorMessageEvent(getString(R.string.err_no_connection)));
            }
        } catch (V4ServerException e) {
            Timber.w(e, "V4ServerException while getting social feed items, force=%s", forceRefresh ? "true" : "false");
        }

        // Uses the same module and version values as the start post, so listeners can match the
        // two.
        EventBus.getDefault().post(new SocialFeedRefreshStateEvent(eventId, moduleName, aloneVersion, version, false));
    }

    /**
     * Returns the module name stored by the latest startRefresh in this process, or null before
     * any call.
     */
    public static String getModuleName() {
        return moduleName;
    }

    /**
     * Like getModuleName, returns the value stored by the latest startRefresh, or 0 before any
     * call.
     */
    public static long getVersion() {
        return version;
    }

    public static long getAloneVersion() {
        return aloneVersion;
    }

    /**
     * Carries the module and version values from the intent so listeners can tell which module's
     * refresh started or stopped.
     */
    public static class SocialFeedRefreshStateEvent {
        public long eventId;
        public String moduleName;
        public boolean loading;
        public long aloneVersion;
        public long version;

        public SocialFeedRefreshStateEvent(long eventId, String moduleName, long aloneVersion, long version, boolean loading) {
            this.eventId = eventId;
            this.moduleName = moduleName;
            this.aloneVersion = aloneVersion;
            this.version = version;
            this.loading = loading;
        }
    }
}
