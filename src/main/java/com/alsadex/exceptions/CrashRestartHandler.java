package com.alsadex.exceptions;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.modules.start.splash.SplashActivity;

/**
 * Handles uncaught exceptions.
 * <p/>
 * Unless the previous crash happened less than three seconds ago, the app is
 * scheduled to restart on the splash screen and the current process is killed.
 * Otherwise the default handler is called.
 */
public class CrashRestartHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashRestartHandler() {
        // The default handler in place when this object is built is the one crashes are delegated
        // to.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Prevent looping exception crash
        Application.resetStaticState();
        long now = System.currentTimeMillis();
        long lastCrash = Application.getInstance().getLastCrashTime();
        // The time is recorded before the comparison, so a second crash within 3000 ms goes to the
        // default handler instead of restarting again. This stops a crash-restart loop.
        Application.getInstance().setLastCrashTimeNow();

        if (now - lastCrash > 3000) {
            Intent intent = new Intent(Application.getInstance(), SplashActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(Application.getInstance(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) Application.getInstance().getSystemService(Context.ALARM_SERVICE);
            // ELAPSED_REALTIME_WAKEUP takes time since boot, so 15000 is already past on any
            // device up more than 15 s and the alarm fires at once.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 15000, pendingIntent);
            // kill the process
            System.exit(2);
        } else {
            // JUST CRASH
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
