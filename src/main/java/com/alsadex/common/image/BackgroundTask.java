/*
 * Both entry points use THREAD_POOL_EXECUTOR, whereas AsyncTask.execute runs tasks one at a time
 * on the serial executor.
 */
package com.alsadex.common.image;

import android.os.AsyncTask;

/**
 * An AsyncTask that runs beside the others (on the thread pool) instead of after them.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final void executeTask(Params... params) {
        // As with execute, an instance can run only once; AsyncTask throws on a second start.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Runs with no parameters: null, since an empty array made here would be an Object[] that
     * doInBackground(Void...) can't take.
     */
    public void start() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Params[]) null);
    }
}
