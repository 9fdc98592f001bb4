/*
 * Singleton that holds the upload queue, restores it from preferences on first use and rewrites it
 * after each change, and decides which task runs next. processTask picks the head, or the first
 * task whose isNeedWifi is false, runs it when isReadyForRetry allows, and maps the result code to
 * removal, requeue with one more try counted, requeue plus a one-hour alarm that restarts
 * UploadTaskService, or discard. Requeueing appends the task at the tail, or drops it once
 * isTriesExhausted, so a failing task does not keep the head. runWithCallback runs one task ahead
 * of other posted work and reports to an UploadCallback.
 */
package com.alsadex.common.download;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.services.UploadTaskService;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.JsonUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Persistent queue of upload tasks kept in app preferences as JSON. Mutations posted through the
 * handler run one at a time on a single background thread; processTask and completeNextPendingTask
 * run on the caller's thread.
 */
public class UploadTaskManager {
    /**
     * Started once during class initialisation, so its looper exists before any instance builds
     * its handler.
     */
    private static final HandlerThread taskThread = new HandlerThread("tasksManager", Process.THREAD_PRIORITY_BACKGROUND);
    static {
        taskThread.start();
    }

    /**
     * volatile plus double-checked locking so other threads only see a fully built instance; the
     * first getInstance reads preferences on the caller's thread.
     */
    private static volatile UploadTaskManager instance = null;
    public static UploadTaskManager getInstance() {
        if (instance == null) {
            synchronized (UploadTaskManager.class) {
                if (instance == null) {
                    instance = new UploadTaskManager();
            }
        }
    }
        return instance;
    }

    private ObjectMapper mapper = JsonUtils.getObjectMapper();

    private Handler handler = new Handler(taskThread.getLooper());

    /**
     * loadTasks assigns a synchronized list on every path, so this is non-null once construction
     * ends.
     */
    private List<EventTask> tasks = null;

    private UploadTaskManager() {
        loadTasks();
    }

    private void loadTasks() {
        SharedPreferences preferences = Application.getInstance().getAppPreferences();
        String tasksJson = preferences.getString("preferences_upload_tasks", null);
        if (tasks != null) {
            tasks.clear();
        }

        // A missing or empty preference is parsed as an empty JSON array, giving an empty queue.
        if (TextUtils.isEmpty(tasksJson)) {
            tasksJson = "[]";
        }

        try {
            LinkedList<EventTask> uploadTasks = mapper.readValue(
                    tasksJson,
                    mapper
                            .getTypeFactory()
                            .constructCollectionType(LinkedList.class, EventTask.class)
            );

            // Wrapped as synchronized so single calls from different threads don't corrupt the
            // list; iterations hold its lock.
            tasks = Collections.synchronizedList(uploadTasks != null ? uploadTasks : new LinkedList<EventTask>());
        }
        catch (Exception e) {
            // Unparseable JSON starts an empty queue; the stored value is replaced on the next
            // save.
            timber.log.Timber.w(e, "Cannot read %s into JSON", tasksJson);
            tasks = Collections.synchronizedList(new LinkedList<EventTask>());
        }
    }

    private void saveTasks() {
        try {
            // Written with the same collection-of-EventTask type used for reading in loadTasks.
            String written = mapper.writerWithType(mapper
                            .getTypeFactory()
                            .constructCollectionType(List.class, EventTask.class)).writeValueAsString(tasks);

            // apply commits to memory at once and writes to disk in the background.
            Application.getInstance().getAppPreferences().edit().putString("preferences_upload_tasks", written).apply();
        } catch (Exception e) {
            timber.log.Timber.w(e, "Unable to write uploadTasks as JSON");
        }
    }

    public void moveToFront(final EventTask task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                //noinspection StatementWithEmptyBody
                while (tasks.remove(task)) {}
                tasks.add(0, task);
            }
        });
    }

    public void addTaskIfAbsent(EventTask task) {
        addTask(task, false);
    }

    /**
     * Presence is decided by EventTask.equals through contains and remove.
     */
    public void addTask(final EventTask task, final boolean moveToFrontOfQueue) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                timber.log.Timber.d("Adding task %s", task);
                if (tasks == null) {
                    tasks = new LinkedList<>();
                }

                if (!tasks.contains(task)) {
                    tasks.add(task);
                    saveTasks();
                }
                else if (moveToFrontOfQueue) {
                    // The task was already present, move it to the end of the queue
                    tasks.remove(task);
                    tasks.add(task);
                    saveTasks();
                }
            }
        });
    }

    public void completeNextPendingTask(Context context) {
        EventTask eventTask = null;

        // The list's own lock is held while iterating, as Collections.synchronizedList requires
        // for iteration.
        synchronized (tasks) {
            for (EventTask task : tasks) {
                if (!task.isNeedWifi()) {
                    eventTask = task;
                    break;
                }
            }
        }

        // With no task that skips wifi, nothing is completed.
        if (eventTask == null) return;

        eventTask.onComplete(context);
    }

    public boolean processNextTask(Context context) {
        return processTask(context, false);
    }

    public boolean processNextPendingTask(Context context) {
        return processTask(context, true);
    }

    private boolean processTask(Context context, boolean filterPendingOnly) {
        // This only proves some task is ready; the task chosen below may still not be ready and is
        // then rotated to the tail.
        if (hasRunnableTask()) {
            EventTask eventTask;

            if (filterPendingOnly) {
                eventTask = null;

                synchronized (tasks) {
                    for (EventTask task : tasks) {
                        if (!task.isNeedWifi()) {
                            eventTask = task;
                            break;
                        }
                    }
                }
            }
            else {
                // Takes the head whether or not it is ready; repeated calls rotate non-ready heads
                // to the tail until a ready one comes up.
                eventTask = tasks.get(0);
            }

            if (eventTask == null) return false;

            if (eventTask.isReadyForRetry()) {
                int code = eventTask.run(context);
                // 1: completed, 2: failed, 3: network error (retry later), 4: discard
                switch (code) {
                    // Only code 1 makes this method return true; every other code, or an unknown
                    // one, returns false.
                    case 2:
                        resetTask(eventTask);
                        break;

                    case 1:
                        removeCompletedTask(eventTask);
                        return true;

                    case 3:
                        scheduleRetry(context, eventTask);
                        break;

                    case 4:
                        discardTask(eventTask);
                        break;
                }
            }
            else {
                requeueTask(eventTask);
            }
        }

        return false;
    }

    private void discardTask(EventTask eventTask) {
        tasks.remove(eventTask);
        saveTasks();
    }

    private void removeCompletedTask(EventTask task) {
        tasks.remove(task);
        saveTasks();
    }

    private void resetTask(EventTask task) {
        // The count is raised before requeueTask so its isTriesExhausted check sees the new value.
        task.incrementTriesCount();
        requeueTask(task);
    }

    private void scheduleRetry(Context context, EventTask task) {
        requeueTask(task);

        scheduleAlarm(context);
    }

    private void scheduleAlarm(Context context) {
        timber.log.Timber.d("Setting alarm manager, launching Uploads in about one hour...");

        Intent intent = UploadTaskService.createIntent(context);
        PendingIntent alarmIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // 60 * 60 * 1000 is 3,600,000 ms, one hour on the elapsed clock; ELAPSED_REALTIME does not
        // wake a sleeping device, and FLAG_ONE_SHOT with request code 0 makes the intent usable
        // once.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 60 * 60 * 1000, alarmIntent);
    }

    private void requeueTask(EventTask task) {
        // Removing and then appending moves the task to the tail; an exhausted task stays removed,
        // and the result is saved in both cases.
        tasks.remove(task);

        if (!task.isTriesExhausted()) {
            tasks.add(task);
        }
        else {
            timber.log.Timber.d("Failed to upload task %s, aborting", task.toString());
        }

        saveTasks();
    }

    public boolean hasRunnableTask() {
        if (!CollectionUtils.isEmptyCollection(tasks)) {
            synchronized (tasks) {
                for (EventTask task : tasks) {
                    if (task.isReadyForRetry()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public boolean isQueueEmpty() {
        return CollectionUtils.isEmptyCollection(tasks);
    }

    /**
     * True when at least one queued task has isNeedWifi false.
     */
    public boolean hasPendingTasks() {
        if (isQueueEmpty()) return false;

        synchronized (tasks) {
            for (EventTask task : tasks) {
                if (!task.isNeedWifi()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Adds missing tasks directly on the caller's thread and does not call saveTasks.
     */
    public void addTasks(List<? extends EventTask> otherTasks) {
        for (EventTask task : otherTasks) {
            if (!tasks.contains(task)) {
                tasks.add(task);
            }
        }
    }

    /**
     * The application context is captured so the posted work does not hold an Activity; the
     * callbacks run on the tasks thread, and the queue itself is not changed.
     */
    public void runWithCallback(Context context, final EventTask task, final UploadCallback callback) {
        final Context appContext = context.getApplicationContext();

        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                callback.onStart();

                int result = task.run(appContext);

                if (result == 1) {
                    callback.onSuccess();
                }
                else {
                    callback.onError(result);
                }
            }
        });
    }

    public interface UploadCallback {
        void onStart();

        void onError(int code);

        void onSuccess();
    }
}
