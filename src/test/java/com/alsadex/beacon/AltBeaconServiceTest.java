/*
 * Runs the beacon path from end to end. A trigger is stored in the current event's database, and
 * the factory builds a service once Bluetooth LE is reported. Ranging callbacks are then fed in by
 * hand to check that the trigger's action starts an activity only once and that its count is
 * saved. Ranging and dispatch happen away from the test thread, so the test polls with short
 * sleeps and keeps any uncaught exception to check at the end.
 */
package com.alsadex.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.BeaconModule;
import com.alsadex.models.BeaconTrigger;

import java.util.Arrays;
import java.util.Collections;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Beacons ranged by the beacon library run the actions of the event's triggers they satisfy. */
@RunWith(RobolectricTestRunner.class)
public class AltBeaconServiceTest {

    /**
     * The second and third identifiers are set to major and minor, which gives the "major-minor"
     * form that trigger expressions such as beacon(12-7) name.
     */
    private static Beacon beacon(int major, int minor) {
        return new Beacon.Builder().setId1("E2C56DB5-DFFB-48D2-B050-D0F5A71096E0")
                .setId2(String.valueOf(major)).setId3(String.valueOf(minor)).build();
    }

    @Test
    public void rangedBeaconRunsTheActionOfItsTriggerOnce() throws Exception {
        final Throwable[] crash = new Throwable[1];
        // An exception on a background thread doesn't fail the test by itself, so it is kept and
        // asserted null at the end.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        Application app = Application.getInstance();
        long eventId = app.getCurrentEventId();
        DaoSession session = app.getCurrentSession();
        session.getBeaconModuleDao().insert(new BeaconModule("beacons", "Beacons", true));
        // The expression fires on beacon 12-7 while the count is below 1, which means only once.
        // Its action is an eventapp link to this event's lecteurQR path.
        BeaconTrigger trigger = new BeaconTrigger("hall-b", "beacons", "Hall B", "beacon(12-7) & countLT(1)",
                "false", Collections.singletonList("eventapp:///" + eventId + "/lecteurQR"), 0L, 0);
        session.getBeaconTriggerDao().insert(trigger);
        // Declaring Bluetooth LE support makes the factory return AltBeaconService, as asserted
        // below.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);

        BeaconService service = BeaconServiceFactory.create(app);
        assertTrue(service instanceof AltBeaconService);
        // The service registers its range notifier asynchronously, so this idles the main looper
        // and waits up to 50 × 20 ms = 1 s for the notifier to appear.
        for (int i = 0; i < 50 && BeaconManager.getInstanceForApplication(app).getRangingNotifiers().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        RangeNotifier ranging = BeaconManager.getInstanceForApplication(app).getRangingNotifiers().iterator().next();

        // Of the two beacons, only 12-7 satisfies the trigger; 3-4 matches nothing.
        ranging.didRangeBeaconsInRegion(Arrays.asList(beacon(3, 4), beacon(12, 7)), null);
        Intent scanner = null;
        // Polls up to 100 × 20 ms = 2 s for the activity that the action starts.
        for (int i = 0; i < 100 && scanner == null; i++) {
            Thread.sleep(20);
            scanner = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(scanner);
        // The lecteurQR link is dispatched as the "qrcode" module.
        assertEquals("qrcode", scanner.getStringExtra("key_dispatch_module"));

        // the trigger's count is reached: the same beacon runs nothing more
        ranging.didRangeBeaconsInRegion(Arrays.asList(beacon(12, 7)), null);
        // The sleep gives a wrongly run action time to start an activity before the test checks
        // that none was started.
        Thread.sleep(300);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Reloads the trigger from the database, so the count is the one the service saved: 1
        // after one firing.
        trigger.refresh();
        assertEquals(Integer.valueOf(1), trigger.getCurrentCount());
        assertNull(crash[0]);
    }
}
