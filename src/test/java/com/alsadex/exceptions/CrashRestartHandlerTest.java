/*
 * Checks that CrashRestartHandler, on a crash soon after the one recorded by setLastCrashTimeNow,
 * passes the exception to the process default handler and schedules no restart alarm.
 */
package com.alsadex.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.alsadex.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashRestartHandlerTest {

    @Test
    public void aCrashSoonAfterAnotherGoesToTheDefaultHandlerInsteadOfRestartingTheApp() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> delegated = new ArrayList<>();
        // Installed before the handler is built, so the check holds whether the handler reads the
        // default when it is created or when a crash arrives.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> delegated.add(e));
        try {
            CrashRestartHandler handler = new CrashRestartHandler();
            Application.getInstance().setLastCrashTimeNow();
            RuntimeException crash = new RuntimeException("crash");

            handler.uncaughtException(Thread.currentThread(), crash);

            assertEquals(List.of(crash), delegated);
            AlarmManager alarms = (AlarmManager) Application.getInstance().getSystemService(Context.ALARM_SERVICE);
            assertNull(shadowOf(alarms).getNextScheduledAlarm());
        } finally {
            // Restores the previous default so later tests do not report into this list.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
