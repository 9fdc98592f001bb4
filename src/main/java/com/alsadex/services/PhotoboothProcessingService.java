/*
 * Processes photobooth images off the main thread. startProcessing sends PhotoboothParams in an
 * intent, and onStartCommand wraps each one in a PhotoboothImageTask numbered by requestCounter.
 * It records the task in pendingTasks and posts it to a HandlerThread's looper, so tasks run one
 * after another. Tasks report back through resultHandler on the thread that constructed the
 * service: message 1 removes a task from pendingTasks, and message 2 forwards a result object on
 * EventBus and stops the service once no tasks remain pending.
 */
package com.alsadex.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.util.SparseArray;

import de.greenrobot.event.EventBus;
import com.alsadex.modules.photobooth.PhotoboothImageTask;
import com.alsadex.modules.photobooth.PhotoboothParams;

import java.util.concurrent.atomic.AtomicInteger;

public class PhotoboothProcessingService extends Service implements Handler.Callback {
    public static class PhotoProcessingResult {
        public Uri photoUri;
        public boolean success;
        public String message;
        
        public PhotoProcessingResult(Uri photoUri, boolean success, String message)
        {
            this.photoUri = photoUri;
            this.success = success;
            this.message = message;
        }
    }

    private HandlerThread		handlerThread;
    private Handler				workHandler;

    public static void startProcessing(Context context, PhotoboothParams params) {
        Intent intent = new Intent(context, PhotoboothProcessingService.class);
        intent.putExtra("bundle_params", params);
        context.startService(intent);
    }

    private final IBinder										binder						= new ProcessingBinder();
    /**
     * Incremented once per accepted intent, so task numbers start at 1.
     */
    private AtomicInteger	        requestCounter              = new AtomicInteger();
    private final SparseArray<Runnable>       pendingTasks                = new SparseArray<>();

    @Override
    public void onCreate() {
        super.onCreate();
        
        // Start up the thread running the service. Note that we create a
        // separate thread because the service normally runs in the process's
        // main thread.
        handlerThread = new HandlerThread("PhotoboothProcessingHandlerThread", Process.THREAD_PRIORITY_FOREGROUND);
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper(), this);
    }
    
    private final Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1: // a task finished its work
                    // arg1 carries the task number used as the pendingTasks key.
                    PhotoboothProcessingService.this.pendingTasks.remove(msg.arg1);

                    break;
                case 2: // a task posts its result
                    EventBus.getDefault().post(msg.obj);
                    // The size is checked only when a result arrives, so the service stops only if
                    // the finish messages for every task were handled before that result.
                    if (PhotoboothProcessingService.this.pendingTasks.size() == 0)
                    {
                        PhotoboothProcessingService.this.finishWork();
                    }
                    
                    break;
                default:
                    break;
            }
            

        }

    };


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            PhotoboothParams params = intent.getParcelableExtra("bundle_params");
            if (params != null) {
                // Creating the asynch task
            	PhotoboothImageTask task = new PhotoboothImageTask(this, resultHandler, params, requestCounter.incrementAndGet());
                // The key is the counter read again after the increment; onStartCommand runs on
                // the main thread, so it matches the number passed to the task.
                pendingTasks.put(requestCounter.intValue(), task);
                workHandler.post(task);
            }
        }

        // START_REDELIVER_INTENT makes the system restart the service and redeliver the intents if
        // the process is killed before the service stops.
        return START_REDELIVER_INTENT;
    }

    public void finishWork() {
    	stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Quitting the looper discards any tasks not yet started on the work thread.
        handlerThread.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Tasks reach workHandler as posted Runnables, which run without this callback; returning
        // false leaves any plain message to the Handler's own handling.
        return false;
    }



    public class ProcessingBinder extends Binder {

    }
}
