/*
 * Drives the app inside Robolectric like a small activity manager. launch builds and resumes
 * activities and keeps them in a back-stack list, next polls for the activities the app starts,
 * and runServices pumps started services, the main looper, permission answers and finishing
 * activities between steps. The stack, the answered permission intents and a captured crash are
 * static and shared by every method, so begin must run before each fresh start. follow chains
 * launch and next until an activity of the target class is reached, and settledScreen and screen
 * then dump the visible texts.
 */
package com.alsadex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alsadex.common.download.UploadTaskManager;
import com.alsadex.modules.basic.GEMainActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: runs the app under Robolectric as Android would. Starts the stub backend on the data
 * folder of -Dgoomeo.data.dir (default stubs/data), launches the launcher activity
 * (SplashActivity) from the launcher intent, runs the services the app starts, follows the
 * activities it opens to GEMainActivity and prints what the screen shows. -Dgoomeo.event.id opens
 * that event in place of the app's own, -Dgoomeo.log=true prints the app's log. Run by name:
 * mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dgoomeo.data.dir=stubs/data
 * The static methods drive the same start for the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Back stack in launch order: the last element is the top, resumed activity. launch and
     * closeFinished keep it that way.
     */
    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * Permission request intents already granted, so that allowPermissions answers each one only
     * once even while it stays in the instrumentation's list.
     */
    private static final Set<Intent> answered = new HashSet<>();
    /**
     * Written from any thread by the uncaught-exception handler installed in begin. It is volatile
     * so that the test thread sees it in runServices.
     */
    private static volatile Throwable crash;

    @Test
    public void start() throws Exception {
        VisitTestEvent.startBackend();
        // A geotracking url that was given explicitly is kept; otherwise a fresh server is started
        // and its url published for the app.
        if (System.getProperty("goomeo.geo.url") == null) {
            System.setProperty("goomeo.geo.url", geotracking.GeoTrackingServer.start(0).getUrl());
        }
        begin();
        Intent launch = launcherIntent();
        String eventId = System.getProperty("goomeo.event.id", "");
        // An empty property leaves the app to open its own event. A value that is not numeric
        // fails here with NumberFormatException.
        if (!eventId.isEmpty()) {
            launch.putExtra("key_event_id", Long.parseLong(eventId));
        }
        Activity main = follow(launch, GEMainActivity.class, 60);
        System.out.println(settledScreen(main, 15));
    }

    /**
     * A fresh process: forgets the activities and the app's per-event singletons of an earlier run;
     * a crash of a background thread is kept and fails the run, in place of the app's restart
     * handler ending the JVM.
     */
    public static void begin() {
        activities.clear();
        answered.clear();
        Application.resetStaticState();
        // A fresh process has a fresh event bus, with the Application subscribed as its onCreate
        // does: screens an earlier test left open stay subscribed to the old one.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Registering the Application on the new bus matters because the old default instance was
        // just dropped and would otherwise keep receiving nothing from the app.
        EventBus.getDefault().register(Application.getInstance());
        // and reads its upload queue back from the preferences
        ReflectionHelpers.setStaticField(UploadTaskManager.class, "instance", null);
        // Clearing the crash keeps one left from a previous run from failing the first runServices
        // of this one.
        crash = null;
        if (Boolean.getBoolean("goomeo.log")) {
            ShadowLog.stream = System.out;
        }
        // This replaces the handler for the whole JVM, so background crashes are recorded instead
        // of ending the process, and runServices rethrows them.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
    }

    public static Intent launcherIntent() {
        Application app = Application.getInstance();
        // The intent is the one the manifest declares for the launcher; it is null when the
        // package declares no launcher entry.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Launches the intent's activity and each activity started after it, until one of class target is resumed. */
    public static <T extends Activity> T follow(Intent intent, Class<T> target, int seconds) throws Exception {
        Activity current = launch(intent);
        // One deadline covers the whole chain, not each hop: the 60 seconds in start span every
        // step from splash to target.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!target.isInstance(current)) {
            Intent next = next(end);
            // On a timeout, the message carries the stuck activity's screen text to show where the
            // flow stopped.
            assertTrue("no activity was started after " + current.getClass().getSimpleName() + "\n" + screen(current), next != null);
            current = launch(next);
        }
        return target.cast(current);
    }

    /** Opens the app from the launcher to its main screen and lets the screen settle, as a user opening the app. */
    public static GEMainActivity openMain() throws Exception {
        GEMainActivity main = follow(launcherIntent(), GEMainActivity.class, 60);
        // The settled text is discarded here; only the wait matters.
        settledScreen(main, 15);
        return main;
    }

    /**
     * The next activity of the app that the app starts, running its services and main looper
     * meanwhile; null after end. Other apps' screens are passed by (the system's permission requests
     * once runServices has answered them).
     */
    public static Intent next(long end) throws InterruptedException {
        while (System.currentTimeMillis() < end) {
            runServices();
            // Robolectric queues startActivity calls, and each call to this method takes one of
            // them off the queue.
            Intent next = shadowOf(Application.getInstance()).getNextStartedActivity();
            if (next != null && ofTheApp(next)) {
                return next;
            }
            if (next != null) {
                // Another app's intent is dropped and the queue read again at once, without
                // sleeping.
                continue;
            }
            // When nothing has been started yet, a short sleep gives background threads time
            // before the next pump.
            Thread.sleep(20);
        }
        return null;
    }

    /** Whether the intent opens an activity of the app (and not another app's screen). */
    private static boolean ofTheApp(Intent intent) {
        Application app = Application.getInstance();
        // Resolving through the package manager also covers implicit intents. An intent that
        // nothing resolves counts as not the app's.
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        return component != null && app.getPackageName().equals(component.getPackageName());
    }

    /**
     * Creates, starts and resumes the activity of an intent; the activity it covers is paused and,
     * unless the new one is translucent, stopped; finishing ones are destroyed. As Android does, an
     * intent for a running activity of launch mode singleTask goes to its onNewIntent, the
     * activities above it being destroyed; one for a singleTop activity on top goes to its onNewIntent.
     * One with FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK finishes and destroys every
     * running activity and starts a fresh one.
     */
    public static Activity launch(Intent intent) throws Exception {
        Application app = Application.getInstance();
        // An explicit component wins; an implicit intent is resolved the way the system would and
        // must land on an activity.
        ComponentName component = intent.getComponent() != null ? intent.getComponent()
                : intent.resolveActivity(app.getPackageManager());
        assertTrue("no activity of the app answers " + intent, component != null);
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        // Activities that finished since the last pump are torn down first, so the launch-mode
        // checks below see only live ones. Iterating over a copy allows removal during the loop.
        for (ActivityController<? extends Activity> previous : new ArrayList<>(activities)) {
            if (previous.get().isFinishing()) {
                pause(previous).stop().destroy();
                activities.remove(previous);
            }
        }
        int mode = app.getPackageManager().getActivityInfo(component, 0).launchMode;
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Both flags are required, since NEW_TASK alone does not clear. When clearing, the reuse
        // loop below is skipped entirely.
        boolean cleared = (intent.getFlags() & clearTask) == clearTask;
        // Scans from the top down, so singleTask reuses the topmost existing instance, while
        // singleTop matches only when the instance is at index size-1.
        for (int i = activities.size() - 1; i >= 0 && !cleared; i--) {
            ActivityController<? extends Activity> running = activities.get(i);
            boolean top = i == activities.size() - 1;
            if (running.get().getClass() == type
                    && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_TOP && top)) {
                if (!top) {
                    // Only the current top is resumed, so it alone is paused and stopped before
                    // the activities above index i are finished and destroyed, top first.
                    activities.get(activities.size() - 1).pause().stop();
                }
                while (activities.size() > i + 1) {
                    ActivityController<? extends Activity> above = activities.remove(activities.size() - 1);
                    above.get().finish();
                    above.destroy();
                }
                if (top) {
                    // An instance on top is resumed, so it is paused around onNewIntent. A buried
                    // one goes through onNewIntent, onRestart and onResume.
                    running.pause().newIntent(intent).resume();
                } else {
                    running.newIntent(intent).restart().resume();
                }
                // Work started by onNewIntent runs before the reused activity is returned.
                runServices();
                return running.get();
            }
        }
        // setup drives the new activity through create, start, postCreate and resume and makes it
        // visible, all before the activities below are touched.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // As Android does, the activities a new one hides are stopped, but under a translucent or
        // floating one (the sign-in) the one below stays visible: it is only paused.
        boolean opaque = !ActivityInfo.isTranslucentOrFloating(controller.get().getWindow().getWindowStyle());
        for (ActivityController<? extends Activity> previous : activities) {
            pause(previous);
            if (opaque) {
                previous.stop();
            }
            // With CLEAR_TASK, every older activity is also finished and destroyed after its pause
            // and, for an opaque launch, its stop.
            if (cleared) {
                previous.get().finish();
                previous.destroy();
            }
        }
        if (cleared) {
            activities.clear();
        }
        activities.add(controller);
        // Pumping right after the launch lets the services and posted work started in onCreate or
        // onResume run before returning.
        runServices();
        return controller.get();
    }

    /** Pauses a resumed activity (an activity only paused or stopped is left so). */
    private static ActivityController<? extends Activity> pause(ActivityController<? extends Activity> controller) {
        // Keeps a paused or stopped activity from being paused a second time.
        return controller.get().isResumed() ? controller.pause() : controller;
    }

    /** Hands an intent to the last launched activity as Android does to a resumed single top one: paused, onNewIntent, resumed. */
    public static void newIntent(Intent intent) {
        // Throws IndexOutOfBoundsException when nothing has been launched.
        ActivityController<? extends Activity> top = activities.get(activities.size() - 1);
        top.pause().newIntent(intent).resume();
        runServices();
    }

    /**
     * Runs the services the app started, as Android would, and the main looper's due work, answers
     * the system's permission requests as a user who taps Allow, then closes the finishing
     * activities as Android does.
     */
    public static void runServices() {
        // Checked first, so a background crash fails the test at the next pump instead of being
        // lost.
        if (crash != null) {
            throw new AssertionError("the app crashed", crash);
        }
        Intent service;
        // Each started service is built fresh and given onCreate, then onStartCommand with flags 0
        // and start id 1; nothing binds or stops it. Services started during these calls are
        // picked up by the same loop.
        while ((service = shadowOf(Application.getInstance()).getNextStartedService()) != null) {
            try {
                Class<? extends android.app.Service> type = Class.forName(service.getComponent().getClassName())
                        .asSubclass(android.app.Service.class);
                Robolectric.buildService(type, service).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Answering a permission can post more work or lead to another request, so the looper is
        // idled again until a pass grants nothing.
        while (allowPermissions()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Runs last, so activities finished by the work above are closed before the caller
        // inspects the stack.
        closeFinished();
    }

    /**
     * As a user who taps Allow on the system's permission screen: each request the app started and
     * no one answered yet is granted, and its result handed with its request code to the activity
     * waiting for it (its onRequestPermissionsResult, or its fragment's). A test taking the
     * request's intent first (getNextStartedActivity) answers it itself. Tells whether any was answered.
     */
    private static boolean allowPermissions() {
        ShadowInstrumentation instrumentation = shadowOf(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        boolean any = false;
        // Iterates over a copy because answering can start activities that change the list. The
        // answered set compares by identity, since Intent does not override equals, and keeps each
        // request to one answer.
        for (Intent request : new ArrayList<>(ReflectionHelpers.<List<Intent>>getField(instrumentation, "startedActivities"))) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction()) || !answered.add(request)) {
                continue;
            }
            // The topmost activity of this Application with a request outstanding is taken as the
            // asker. Activities left by earlier tests belong to another Application and are
            // skipped.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity asking = activities.get(i).get();
                if (asking.getApplication() == Application.getInstance()
                        && ReflectionHelpers.<Boolean>getField(asking, "mHasCurrentPermissionsRequest")) {
                    String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                    shadowOf(Application.getInstance()).grantPermissions(asked);
                    shadowOf(asking).receiveResult(request, Activity.RESULT_OK, new Intent()
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.length])); // each PERMISSION_GRANTED (0)
                    any = true;
                    // Each request is answered for one activity only.
                    break;
                }
            }
        }
        return any;
    }

    /**
     * As Android does with finishing activities: each is destroyed, but the top one only once it
     * has started none in its place; when the top one goes (back pressed, or the app's finish()),
     * the one below is restarted if it was stopped, handed the result of the finished one if it
     * started it for a result (onActivityResult), and resumed unless that finished it too. Other
     * apps' screens (the system's permission requests) are passed by, as in next().
     * Activities an earlier test left (of another Application) are let be.
     */
    private static void closeFinished() {
        ShadowInstrumentation instrumentation = shadowOf(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        // Walks top-down, so removing index i leaves the lower indices valid. After a removal the
        // next index is the new top and is judged as such in the same walk.
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> finished = activities.get(i);
            boolean top = i == activities.size() - 1;
            // The list is read again on each step, because resuming an activity below can start
            // new ones.
            List<Intent> started = new ArrayList<>(ReflectionHelpers.<List<Intent>>getField(instrumentation, "startedActivities"));
            if (!finished.get().isFinishing() || finished.get().getApplication() != Application.getInstance()
                    || top && started.stream().anyMatch(StartApp::ofTheApp)) {
                continue;
            }
            pause(activities.remove(i));
            if (top && i > 0) {
                ActivityController<? extends Activity> below = activities.get(i - 1).restart();
                Intent request = finished.get().getIntent();
                Map<?, ?> requests = ReflectionHelpers.getField(instrumentation, "intentRequestCodeMap");
                // Robolectric maps each start intent to the request code it was started with. A
                // negative code means a plain startActivity, which gets no result.
                Object asked = requests.get(new Intent.FilterComparison(request));
                if (asked != null && ReflectionHelpers.<Integer>getField(asked, "requestCode") >= 0) {
                    // The result code and data are whatever the finished activity passed to
                    // setResult.
                    shadowOf(below.get()).receiveResult(request, shadowOf(finished.get()).getResultCode(), shadowOf(finished.get()).getResultIntent());
                }
                // onActivityResult may itself call finish. Such an activity stays paused and is
                // closed as the new top in the same walk.
                if (!below.get().isFinishing()) {
                    below.resume();
                }
            }
            // The pause was already applied at removal; stop and then destroy complete the
            // teardown.
            finished.stop().destroy();
        }
    }

    /** Waits for a condition, running the app's services and main looper meanwhile. */
    public static void await(BooleanSupplier condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The condition is checked before each pump, so one that already holds returns without
        // running anything.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            runServices();
            Thread.sleep(20);
        }
    }

    /** What the screen shows once the app's background work has settled: unchanged for half a second, or after the given time. */
    public static String settledScreen(Activity activity, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        String shown = screen(activity);
        // Five unchanged 100 ms samples in a row make the half second, and any change resets the
        // count to 0. The deadline ends sampling even while the text keeps changing.
        for (int same = 0; same < 5 && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            runServices();
            String now = screen(activity);
            same = now.equals(shown) ? same + 1 : 0;
            shown = now;
        }
        return shown;
    }

    /** The screen on top of an activity: its last fragment. */
    public static Fragment top(FragmentActivity activity) {
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        // Throws IndexOutOfBoundsException when no fragment is added. The last fragment in the
        // manager's list is taken as the top.
        return shown.get(shown.size() - 1);
    }

    /** The last fragment of a kind that is added and has its view, or null. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> kind) {
        T found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Each match overwrites the previous one, so the latest matching fragment in the
            // manager's order wins.
            if (kind.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                found = kind.cast(fragment);
            }
        }
        return found;
    }

    /** The first resumed fragment of a kind, or null. */
    public static <T extends Fragment> T resumed(FragmentActivity activity, Class<T> kind) {
        // Unlike shown, the first match in the manager's list wins here.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment) && fragment.isResumed()) {
                return kind.cast(fragment);
            }
        }
        return null;
    }

    /** What the screen shows: the activity, its fragments, and the texts of its visible views and dialogs. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName());
        if (activity.getTitle() != null) {
            out.append(" \"").append(activity.getTitle()).append('"');
        }
        out.append('\n');
        List<View> roots = new ArrayList<>();
        // Dialog windows are separate roots that the activity's decor view does not reach, so each
        // showing dialog fragment adds its own root.
        roots.add(activity.getWindow().getDecorView());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                out.append("fragment ").append(fragment.getClass().getSimpleName()).append('\n');
                Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
                if (dialog != null && dialog.isShowing()) {
                    roots.add(dialog.getWindow().getDecorView());
                }
            }
        }
        for (View root : roots) {
            texts(root, out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so the recursion stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are flattened so that each text stays on one line. Buttons are bracketed to
            // tell them apart from labels.
            String text = ((TextView) view).getText().toString().replace('\n', ' ');
            out.append(view instanceof Button ? "[" + text + "]" : text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
