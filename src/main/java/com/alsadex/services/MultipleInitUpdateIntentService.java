/*
 * Runs first-time loading ("init") or incremental updates of event data on a pool of five threads,
 * with at most one task per event ID at a time. Callers build intents with createIntent, and
 * onStart records the ID in runningIds and submits an InitUpdateTask. The task either recreates
 * the tables and loads the event data, or backs up the database and applies an update; it then
 * reports through EventBus and removes the ID again. runningIds is guarded by synchronizing on it,
 * because onStart runs on the main thread while tasks clear their IDs from pool threads. A missing
 * token posts an ActivityResultHolder carrying a fresh intent for the same work.
 */
package com.alsadex.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseBooleanArray;

import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.cache.EventManager;
import com.alsadex.cache.UpdateManager;
import com.alsadex.data.ProfileModule;
import com.alsadex.common.data.task.ActivityResultHolder;
import com.alsadex.common.state.DataSyncEvent;
import com.alsadex.common.state.EventIdEvent;
import com.alsadex.common.state.PageState;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.exceptions.UnknownEventException;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.requesters.exceptions.NetworkException;

import timber.log.Timber;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit.RetrofitError;

public class MultipleInitUpdateIntentService extends Service {
    /**
     * Static, so the queue is shared by every instance. It holds up to 20 waiting tasks beyond the
     * five running ones; after that, execute throws RejectedExecutionException under the
     * executor's default handler.
     */
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>(20);

    private volatile ThreadPoolExecutor executor;
    /**
     * Maps an int-cast event ID to true while a task for it is queued or running.
     */
    private volatile SparseBooleanArray runningIds;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Numbers threads from 1 across every pool this class creates, because the factory is
            // static.
            return new Thread(r, "IntentService #" + threadNumber.getAndIncrement());
        }
    };

    public MultipleInitUpdateIntentService() {
    }

    public static Intent createIntent(Context context, long eventId, boolean isInit) {
        Intent intent = new Intent(context, MultipleInitUpdateIntentService.class);
        intent.putExtra("key_event_id", eventId);
        intent.putExtra("key_isinit", isInit);

        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        if (Application.isDebugMode())
            Timber.d("Service created");
        super.onCreate();

        runningIds = new SparseBooleanArray();
        // Core and maximum size are both 5, so the pool never grows past five threads and the
        // one-hour keep-alive never applies.
        executor = new ThreadPoolExecutor(5, 5, 1, TimeUnit.HOURS, taskQueue, threadFactory);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The long ID is cast to int to key runningIds; 0 means the extra was absent.
        int eventId = (int) intent.getLongExtra("key_event_id", 0);
        boolean isSessionExpired = intent.getBooleanExtra("key_is_session_expired", false);
        Timber.d("Service started with ID " + eventId);

        if (eventId > 0) {
            synchronized (runningIds) {
                // A second start for an ID already in progress, or any start flagged as an expired
                // session, is dropped without queuing work; "key_isinit" defaults to true when
                // absent.
                if (!runningIds.get(eventId, false) && !isSessionExpired) {
                    runningIds.put(eventId, true);
                    executor.execute(new InitUpdateTask(eventId, intent.getBooleanExtra("key_isinit", true)));
                }
            }
        }
        else {
            // An intent without a valid ID shuts down the executor and stops the service only when
            // the executor already reports itself terminated.
            if (executor.isTerminated()) {
                executor.shutdown();
                stopSelf(startId);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // START_NOT_STICKY means the system does not recreate the service to redeliver intents if
        // the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Timber.d("Service shutdown");
        super.onDestroy();
    }

    /**
     * The holder carries a new intent for the same event and mode, built by createIntent, and is
     * posted non-sticky.
     */
    private void postInitIntent(long eventId, boolean isInit) {
        Intent startIntent = createIntent(this, eventId, isInit);

        ActivityResultHolder event = new ActivityResultHolder(eventId, startIntent);
        EventBus.getDefault().post(event);
    }

    /**
     * Must run on every exit path of a task, or onStart would ignore later starts for that event.
     */
    private void removeRunningId(long eventId) {
        synchronized (runningIds) {
            runningIds.delete((int)eventId);
        }
    }

    private class InitUpdateTask implements Runnable {
        private long eventId;
        private boolean isInit;

        public InitUpdateTask(long eventId, boolean isInit) {
            this.eventId = eventId;
            this.isInit = isInit;
        }

        @Override
        public void run() {
            Timber.d("Init for event " + eventId + " running");

            // Read before any work, so the token in use can be passed to invalidateSession if it
            // turns out to have expired.
            String accessToken = Application.getInstance().getAccessToken(eventId);

            boolean success = true;
            String errorMsg = null;
            if (isInit) { // init datas
                EventBus.getDefault().post(new PageState(eventId, false, 0));
                try {
                    EventManager.getInstance().recreateTables(eventId);

                    try {
                        try {
                            if (EventManager.getInstance().fetchPrelaunchStatus(eventId) && !ProfileModule.getInstance(eventId).hasProfile() && !ProfileModule.getInstance(eventId).isGuest()) {
                                // prelaunch without a profile: reset the stored version instead of loading the data
                                Application.getInstance().setStoredVersion(eventId, 0);
                                Timber.d("Has prelaunch !");
                            }
                            else {
                                EventManager.getInstance().initEventData(eventId);
                            }
                        } catch (RetrofitError retroFitEx) {
                            // A 4xx status counts as success here, while no response, a status
                            // below 400 or a 5xx marks failure; for example, a 404 leaves success
                            // true and nothing is retried.
                            if (retroFitEx.getResponse() == null || retroFitEx.getResponse().getStatus() < 400 || retroFitEx.getResponse().getStatus() >= 500) {
                                success = false;
                            }
                            // A network error with no response retries initEventData once and
                            // resets success; the retry's own exceptions go to the outer catches.
                            if (retroFitEx.isNetworkError() && retroFitEx.getResponse() == null) {
                                EventManager.getInstance().initEventData(eventId);
                                success = true;
                            }
                        }
                    } catch (RetrofitError retroFitEx) {
                        // the retry above failed too
                        if (retroFitEx.getResponse() == null || retroFitEx.getResponse().getStatus() < 400 || retroFitEx.getResponse().getStatus() >= 500) {
                            // Again excluding 4xx responses, success takes initEventData's own
                            // return value.
                            success = EventManager.getInstance().initEventData(eventId);
                        }
                        if (retroFitEx.isNetworkError() && retroFitEx.getResponse() == null) {
                            errorMsg = getString(R.string.error_network_small);
                        }
                    } catch (V4ServerException e) {
                    } catch (UnknownEventException e) {
                    } catch (MissingTokenException mte) {
                        // A missing token ends the task early: no DataSyncEvent is posted and the
                        // tables stay as recreated, but the running ID is still cleared.
                        postInitIntent(eventId, isInit);
                        removeRunningId(eventId);

                        return;
                    } catch (ExpiredTokenException expired) {
                        // The expired token's session is invalidated, then the data is loaded once
                        // more; success keeps its earlier value.
                        ProfileAccountHelper.invalidateSession(MultipleInitUpdateIntentService.this, accessToken);
                        EventManager.getInstance().initEventData(eventId);
                    }
                } catch (GoomeoException e) {
                    success = false;
                    errorMsg = e.getMessage();
                } catch (Exception e) {
                    success = false;
                }

                // A failed init empties the tables again, so partially loaded data is not kept.
                if (!success) {
                    EventManager.getInstance().recreateTables(eventId);
                }

                // When errorMsg is set, it is either the GoomeoException's message or the short
                // network error string.
                EventBus.getDefault().post(new DataSyncEvent(eventId, success, errorMsg, false));
            }
            else { // update datas
                try {
                    // Cleared first and set true again only after a successful update, so a
                    // failure leaves the flag false.
                    Application.getInstance().setUpdateReady(eventId, false);

                    // backup database before updating
                    Application.getInstance().backupDatabase(eventId);
                    try {
                        // on effectue la mise à jour
                        UpdateManager.getInstance(eventId).applyUpdate(eventId);
                        success = true;
                    } catch (V4ServerException serverE) {
                        // Server errors and unknown events count as done, so the update is still
                        // marked ready.
                        success = true;
                    } catch (UnknownEventException unkE) {
                        success = true;
                    } catch (RetrofitError retroE) {
                        // The reverse of the init rule: only a 4xx response counts as success, so
                        // 404 gives true while 503 or no response gives false.
                        success = retroE.getResponse() != null && retroE.getResponse().getStatus() >= 400 && retroE.getResponse().getStatus() < 500;
                        if (retroE.isNetworkError() && retroE.getResponse() == null) {
                            errorMsg = getString(R.string.error_network_small);
                        }
                    } catch (MissingTokenException mte) {
                        postInitIntent(eventId, isInit);
                        removeRunningId(eventId);

                        return;
                    } catch (ExpiredTokenException expired) {
                        ProfileAccountHelper.invalidateSession(MultipleInitUpdateIntentService.this, accessToken);
                        EventManager.getInstance().initEventData(eventId);
                        success = true;
                    }
                }
                catch (GoomeoException ge) {
                    success = false;
                    errorMsg = ge.getMessage();
                }
                catch (NetworkException ne) {
                    success = false;
                    errorMsg = getString(R.string.error_network_small);
                }
                catch (Exception e) {
                    success = false;
                }

                if (success) {
                    Application.getInstance().setUpdateReady(eventId, true);
                    
                    // Posted only after a successful update; a failed update posts nothing besides
                    // the log line.
                    EventBus.getDefault().post(new EventIdEvent(eventId));
                }
            }

            Timber.d((isInit ? "Init " : "Update ") + (success ? "SUCCEEDED" : "FAILED") + " with id " + eventId);
            
            removeRunningId(eventId);
        }
    }
}
