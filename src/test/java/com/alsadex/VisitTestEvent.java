/*
 * Test fixtures built around the stub backend. startBackend starts it once per JVM and points the
 * app's api and file urls at it, and load fetches the current event and stores a visitor token
 * taken from the backend's login endpoint. The remaining helpers seed top bar rows in the event
 * database, open screens and tap items, idling the main looper after each step. The backend lives
 * in a static field, so startBackend must run before load or signIn.
 */
package com.alsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alsadex.cache.EventManager;
import com.alsadex.common.download.UploadTaskManager;
import com.alsadex.common.ui.views.topbar.TopBarView;
import com.alsadex.dao.DaoSession;
import com.alsadex.data.VisitModule;
import com.alsadex.goomeo.R;
import com.alsadex.models.Redirect;
import com.alsadex.models.TopBar;
import com.alsadex.models.TopBarItem;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.visit.list.VisitItem;
import com.alsadex.modules.visit.list.VisitSectionAdapter;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

import backend.StubBackend;

/**
 * The sample event served by the stub backend, mapped into the app's database, with the sample
 * visitor signed in.
 */
public final class VisitTestEvent {

    /**
     * Null until startBackend runs, then kept for the JVM so that later tests reuse the same
     * server.
     */
    public static StubBackend backend;

    private VisitTestEvent() {
    }

    public static StubBackend startBackend() throws IOException {
        if (backend == null) {
            backend = StubBackend.start(StubBackend.defaultDataDir());
        }
        // other tests point the app elsewhere
        System.setProperty("goomeo.api.url", backend.getUrl());
        System.setProperty("goomeo.blob.url", backend.getUrl() + "/files/");
        return backend;
    }

    /** Maps the sample event into the current event's database and signs the visitor in. */
    public static long load() throws Exception {
        Application app = Application.getInstance();
        // Works on whichever event the Application currently holds; nothing here selects one.
        long eventId = app.getCurrentEventId();
        // The fetch runs before sign-in, so if it throws, no token is stored.
        EventManager.getInstance().fetchEventData(eventId);
        app.setAccessToken(eventId, signIn("visitor@example.com", "visitor"));
        return eventId;
    }

    /**
     * Drops the upload queue that earlier tests left: it outlives their application. Work they
     * posted to the queue's thread runs first, and what it stored is removed.
     */
    public static void emptyUploadQueue() throws Exception {
        Field thread = UploadTaskManager.class.getDeclaredField("taskThread");
        thread.setAccessible(true);
        CountDownLatch drained = new CountDownLatch(1);
        // A runnable posted to the queue thread's looper runs after everything posted before it,
        // so the latch opens once the earlier work is done.
        new Handler(((HandlerThread) thread.get(null)).getLooper()).post(drained::countDown);
        // Returns after at most ten seconds, whether or not the latch opened.
        drained.await(10, TimeUnit.SECONDS);
        Field instance = UploadTaskManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Only the singleton reference is cleared; the static taskThread is left as it is.
        instance.set(null, null);
        // commit writes synchronously, so the stored queue is gone before anything reads the
        // preferences again.
        Application.getInstance().getAppPreferences().edit().remove("preferences_upload_tasks").commit();
    }

    /**
     * Gives the current event the top bar of an event whose lists filter and sort, each item with
     * an icon of its own and no selected icon.
     */
    public static void filterAndSortTopBar() throws IOException {
        DaoSession session = Application.getInstance().getCurrentSession();
        TopBar bar = new TopBar();
        // The bar is inserted first so that it has an id for its items' idTopBar.
        session.getTopBarDao().insert(bar);
        // Each pair is {tp, redirect type}: tp 3 gets a filter redirect and tp 4 a sort redirect.
        int[][] items = {{3, Redirect.TYPE_FILTER}, {4, Redirect.TYPE_SORT}};
        for (int[] type : items) {
            Redirect redirect = new Redirect();
            redirect.setType(type[1]);
            // The redirect is inserted before the item so that its generated id can be linked.
            session.getRedirectDao().insert(redirect);
            TopBarItem item = new TopBarItem();
            item.setTp(type[0]);
            // Each item gets its own temporary file, so no two items share an icon.
            item.setIcon(iconFile("top-bar-item"));
            item.setIdRedirect(redirect.getId());
            item.setIdTopBar(bar.getId());
            session.getTopBarItemDao().insert(item);
        }
    }

    /** The address of a new small PNG image file, named after name, for an icon of its own. */
    public static String iconFile(String name) throws IOException {
        // The file is created in the JVM's temp directory and is not deleted here.
        File icon = File.createTempFile(name, ".png");
        try (OutputStream out = new FileOutputStream(icon)) {
            // A 4 by 4 ARGB bitmap compressed as PNG, which ignores the quality argument, gives a
            // valid, tiny image.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returned as a file uri string, the form stored in the top bar item's icon.
        return Uri.fromFile(icon).toString();
    }

    /** Taps the screen's top bar item of the given type, which must show. */
    public static void tapTopBarItem(Fragment screen, int type) {
        View item = ((TopBarView) screen.getView().findViewById(R.id.topBarView)).getItemByType(type);
        // isShown also requires every ancestor to be visible and attached, not only the item
        // itself.
        assertTrue("top bar item " + type + " shows", item.isShown());
        ((ViewGroup) item).getChildAt(0).performClick();
        // Idling runs the work the click posted before the caller checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The image the screen's top bar item of the given type shows. */
    public static Drawable topBarIcon(Fragment screen, int type) {
        View item = ((TopBarView) screen.getView().findViewById(R.id.topBarView)).getItemByType(type);
        return ((ImageView) ((ViewGroup) item).getChildAt(0)).getDrawable();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Stops after 100 tries of 100 ms without failing; callers assert the outcome themselves.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the event's module of that type and id on the main screen, as a link to it does. */
    public static GEMainActivity openModule(String module, String moduleId, long eventId) {
        Intent intent = new Intent(Application.getInstance(), GEMainActivity.class)
                .setAction("key_dispatch_module")
                .putExtra("key_dispatch_module", module)
                .putExtra("key_dispatch_module_id", moduleId)
                .putExtra("key_event_id", eventId);
        // Built directly with Robolectric, so this activity is not tracked by StartApp's stack or
        // its service pump.
        return Robolectric.buildActivity(GEMainActivity.class, intent).setup().get();
    }

    /** Opens the myVisit module and taps its first row of the given kind. */
    public static void openMyVisitItem(GEMainActivity activity, Class<? extends VisitItem> kind) throws Exception {
        activity.tryDispatchModule(VisitModule.getModuleKey(), null, new Bundle(), false);
        shadowOf(Looper.getMainLooper()).idle();
        final ListView items = activity.getSupportFragmentManager().findFragmentByTag(VisitModule.getModuleKey()).getView().findViewById(R.id.listView_list);
        // The list may still have no adapter after one idle, so waitFor polls until it appears.
        waitFor(() -> items.getAdapter() != null);
        VisitSectionAdapter adapter = (VisitSectionAdapter) items.getAdapter();
        // The sample data is expected to open with these two section titles, in this order.
        assertEquals("Exhibitors", adapter.getItemAt(0).getTitle());
        assertEquals("Speakers", adapter.getItemAt(1).getTitle());
        int position = 0;
        // Scans the rows from the top to the first one of the wanted kind.
        while (!kind.isInstance(adapter.getItemAt(position))) {
            position++;
        }
        // With a null view, performItemClick passes the position as both the position and the id.
        items.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String signIn(String login, String password) throws IOException {
        // Posts a form-encoded login to the stub backend and reads access_token from its JSON
        // reply.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.getUrl() + "/auth/login").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("username=" + login + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response performs the request. A 4xx or 5xx reply makes getInputStream throw
        // IOException, and a reply without access_token fails with NullPointerException.
        return new ObjectMapper().readTree(connection.getInputStream()).get("access_token").asText();
    }
}
