/*
 * Runs beacon ranging through the AltBeacon library and turns each batch of ranged beacons into
 * trigger checks. The constructor configures the BeaconManager and starts a looper thread that
 * owns the handler. Range callbacks hand each batch to that thread, where triggers loaded from the
 * session's BeaconModule DAO are matched, their action and count expressions evaluated, actions
 * launched, stats recorded and counts saved. Trigger reloads are queued on the same thread, so the
 * trigger list is only rebuilt and read there. The bluetooth prompt is shown at most once,
 * remembered in app preferences.
 */
package com.alsadex.beacon;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.alsadex.Application;
import com.alsadex.guri.UriRouter;
import com.alsadex.models.BeaconModule;
import com.alsadex.models.BeaconTrigger;
import com.alsadex.modules.stats.StatsRecorder;
import com.alsadex.utils.AppMessageDialogs;
import com.alsadex.utils.CollectionUtils;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;

public class AltBeaconService implements BeaconService
{
    private BeaconManager beaconManager;
    /**
     * Flat list of every module's triggers; refreshTask rebuilds it and handleBeacons reads it,
     * both on the handler thread.
     */
    private List<BeaconTrigger> beaconTriggers = new ArrayList<BeaconTrigger>();
    private List<BeaconModule> beaconModules;
    private BackgroundPowerSaver powerSaver;
    /**
     * Assigned on the worker thread once its looper is prepared and read from other threads, so it
     * is null until that thread has run.
     */
    private volatile Handler handler;

    // This snippet hooks into the scanning system and receives scanned devices
    private RangeNotifier rangeNotifier = new RangeNotifier() {
        @Override
        public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region)
        {
            // Empty batches stop here and never reach the handler.
            if (CollectionUtils.isEmptyCollection(beacons))
                return;
            sendBeacons(beacons);
        }
    };

    /**
     * Routes the library's service binding through the application context, and starts ranging
     * once the library's service is connected.
     */
    private BeaconConsumer beaconConsumer = new BeaconConsumer() {

        @Override
        public boolean bindService(Intent intent, ServiceConnection serviceConnection, int flags) {
            // Wrap the context
            return getApplication().bindService(intent, serviceConnection, flags);
        }

        public Application getApplication() {
            return AltBeaconService.this.getApplication();
        }

        @Override
        public Context getApplicationContext() {
            return getApplication();
        }

        @Override
        public void onBeaconServiceConnect() {
            // The notifier is set before ranging starts, so results from the first scan already
            // have a receiver.
            beaconManager.setRangeNotifier(rangeNotifier);

            try {
                // Start listening for beacons
                beaconManager.startRangingBeaconsInRegion(regionClone);
            } catch (RemoteException e) {
                // A failure is only logged and ranging is not started.
                Timber.e(e, "startRange error");
            }
        }

        @Override
        public void unbindService(ServiceConnection serviceConnection) {
            // Wrap the application context
            getApplication().unbindService(serviceConnection);
        }
    };

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Reloads all beacon modules of the current session from storage.
            beaconModules = Application.getInstance().getCurrentSession().getBeaconModuleDao().loadAll();
            // Clearing before re-adding drops triggers of modules that are gone; a module with no
            // triggers adds nothing.
            beaconTriggers.clear();
            for (BeaconModule module : beaconModules) {
                beaconTriggers.addAll(module.getBeaconTriggerList());
            }
        }
    };
    private BluetoothAdapter bluetoothAdapter;
    /**
     * In-memory copy of the preference read by isBeaconAsked and written by setBluetoothAsked.
     */
    private boolean bluetoothAsked;
    /**
     * The clone is what gets ranged; region keeps the values built in setupRegion.
     */
    private Region region, regionClone;

    /**
     * The constructor returns before the handler exists, and refreshes requested in that gap are
     * skipped.
     */
    public AltBeaconService() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothAsked = isBluetoothAsked();
        powerSaver = new BackgroundPowerSaver(getApplication());
        // Find the Beacon Manager
        beaconManager = BeaconManager.getInstanceForApplication(Application.getInstance());
        // Scan for 1.1 seconds, then wait 5.5 seconds before repeating.
        // Background or foreground.
        beaconManager.setForegroundScanPeriod(1100l);
        beaconManager.setForegroundBetweenScanPeriod(5500);
        beaconManager.setBackgroundScanPeriod(1100l);
        beaconManager.setBackgroundBetweenScanPeriod(5500);
        // 2 bytes each for Major / Minor ID
        beaconManager.getBeaconParsers().add(new BeaconParser().
                setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
        // Start the handler thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Must run before the Handler is created, because the no-argument Handler
                // constructor binds to the current thread's looper.
                Looper.prepare();
                // Create handler
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1:
                                // A message with what 1 carries the latest beacon batch from
                                // sendBeacons; other values are ignored.
                                handleBeacons((Collection<Beacon>) msg.obj);
                                break;
                        }
                    }
                };
                // Setup region
                setupRegion();
                // Bind beacon service
                bindBeaconService();
                // Load the triggers
                postRefresh();
                // handler is assigned on this thread; a postRefresh before it is set is skipped,
                // since the refresh posted above loads the current triggers.
                Looper.loop();
            }
        }).start();
    }

    private void setupRegion() {
        // The two null identifiers leave major and minor open, so any beacon with this first
        // identifier matches.
        region = new Region("com.alsadex.beaconregion",
                Identifier.parse("E2C56DB5-DFFB-48D2-B050-D0F5A71096E0"), null, null);
        regionClone = region.clone();
    }

    /**
     * The latency is not used; a trigger reload is posted at once.
     */
    @Override
    public void scheduleScan(long latency) {
        // Force refresh, no latency
        postRefresh();
    }

    @Override
    public void start(Activity activity, ActivationListener listener) {
        requestBluetooth(activity, listener);
    }

    @Override
    public void reset(long eventId) {
        // Posts a trigger reload ahead of any queued beacon batch.
        postRefresh();
    }

    /**
     * Runs on the handler thread. Each trigger is checked on its own, so an exception from one,
     * such as a malformed expression, is logged and the remaining triggers are still checked.
     */
    private void handleBeacons(Collection<Beacon> beacons)
    {
        if (CollectionUtils.isEmptyCollection(beacons))
            return;
        for (BeaconTrigger trigger : beaconTriggers) {
            try {
                checkTrigger(trigger, beacons);
            } catch (Exception exception) {
                Timber.e(exception, "Error while checking trigger %s", trigger.toString());
            }
        }
    }

    /**
     * Example: action "beacon(A)&countLT(3)" with count 2 and A in the batch gives T&T, so the
     * actions run and the count becomes 3; on the next batch countLT(3) is F and only the count
     * expression is evaluated.
     */
    private void checkTrigger(final BeaconTrigger trigger, Collection<Beacon> beacons) {
        if (!matchesTrigger(trigger, beacons)) {
            return;
        }
        boolean shouldIncrementCount = false;
        // Evaluate context and execute
        FunctionEvaluator.EvaluationContext context = new TriggerEvaluationContext(trigger, beacons);
        // The context answers function calls for this trigger and this batch only.
        boolean triggered = BeaconExpression.evaluate(trigger.getTriggerAction(), context);
        if (triggered) {
            // Execute
            Timber.i("Trigger %s triggered!", trigger.getName());
            shouldIncrementCount = true;
            runActions(trigger);
            // Record stats
            StatsRecorder.getInstance().recordBeacon(
                    Application.getInstance().getCurrentEventId(), trigger.getId());
        } else {
            // Evaluate count only
            shouldIncrementCount = BeaconExpression.evaluate(trigger.getTriggerCount(), context);
        }
        // Both paths stamp the time, which is what interval() later measures against, and update()
        // persists count and timestamp.
        if (shouldIncrementCount) {
            trigger.incrementCount();
            trigger.setLastTriggerTimestamp(System.currentTimeMillis());
            trigger.update();
        }
    }

    /**
     * Each action string is routed in list order with the current event id.
     */
    private void runActions(BeaconTrigger trigger) {
        for (String action : trigger.getActions()) {
            UriRouter.fromString(Application.getInstance().getCurrentEventId(), action)
                    .launch(getApplication());
        }
    }

    /**
     * Only a prefilter: it tests whether either expression's text contains an id from the batch,
     * and the expressions decide the rest.
     */
    private boolean matchesTrigger(BeaconTrigger trigger, Collection<Beacon> beacons)
    {
        for (Beacon beacon : beacons) {
            String id = BeaconIdentifiers.identifierOf(beacon);
            if (trigger.getTriggerAction().contains(id) || trigger.getTriggerCount().contains(id)) {
                return true;
            }
        }
        return false;
    }

    private void postRefresh() {
        Handler current = handler;
        if (current == null) {
            return;
        }
        // Removing first keeps at most one refresh pending, and posting at the front runs it
        // before queued beacon batches.
        current.removeCallbacks(refreshTask);
        current.postAtFrontOfQueue(refreshTask);
    }

    private void sendBeacons(Collection<Beacon> beacons) {
        // Drops a batch not yet handled, so only the newest batch waits in the queue.
        handler.removeMessages(1);
        handler.sendMessage(handler.obtainMessage(1, beacons));
    }

    /**
     * Bind the scan task to the beacon service.
     */
    private void bindBeaconService() {
        // Binding is asynchronous; ranging starts later in onBeaconServiceConnect.
        beaconManager.bind(beaconConsumer);
    }

    public Application getApplication() {
        return Application.getInstance();
    }

    @Override
    public void requestBluetooth(Activity activity, ActivationListener listener) {
        // The prompt appears only when it was never shown and the adapter is off or turning off;
        // the flag is then saved, so it is not shown again.
        if (!bluetoothAsked
                && (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF
                || bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF)) {
            // Ask bluetooth activation
            listener.onResult(AppMessageDialogs.createBluetoothDialog(activity));
            setBluetoothAsked(true);
        }
    }

    private void setBluetoothAsked(boolean asked) {
        bluetoothAsked = asked;
        // apply() writes the preference asynchronously, while the field changes at once.
        getApplication().getAppPreferences().edit()
                .putBoolean("preferences_asked_bluetooth", asked).apply();
    }

    private boolean isBluetoothAsked() {
        // Defaults to false, so a fresh install can show the prompt.
        return getApplication().getAppPreferences().getBoolean(
                "preferences_asked_bluetooth", false);
    }
}
