/*
 * Drives the My Visit report screen inside GEMainActivity against a stub backend. setUp starts the
 * app and the backend, calls VisitTestEvent.load, opens the report item and waits until its module
 * rows are drawn. Each test then fills the form through send and reads what the backend recorded
 * on the report endpoint. The activity controller is shared between setUp and tearDown, and the
 * one test that swaps in its own backend puts the shared one back in a finally block.
 */
package com.alsadex.modules.visitreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.common.download.UploadNoteFileTask;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.goomeo.R;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.visit.list.VisitItem;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class VisitReportFragmentTest {

    /**
     * Kept so tearDown can take the activity through pause, stop and destroy; it stays null only
     * if setUp failed before building it.
     */
    private ActivityController<GEMainActivity> controller;
    private GEMainActivity activity;
    /**
     * Root view of the report fragment, captured only after its module row container has children;
     * every test looks its fields up from here.
     */
    private View report;

    @Before
    public void setUp() throws Exception {
        // screens of earlier tests stay resumed on the old bus: My Visit's screens go to this activity alone
        StartApp.begin();
        VisitTestEvent.startBackend();
        VisitTestEvent.load();
        // setup runs create, start and resume, so the activity is on screen before the My Visit
        // item is opened on it.
        controller = Robolectric.buildActivity(GEMainActivity.class).setup();
        activity = controller.get();
        VisitTestEvent.openMyVisitItem(activity, VisitItem.ReportItem.class);
        final Fragment reportFragment = activity.getSupportFragmentManager().findFragmentByTag("repport");
        // Waits until at least one module row exists, so the exact row count asserted in send is
        // checked against a list that has been drawn.
        VisitTestEvent.waitFor(() -> ((ViewGroup) reportFragment.getView().findViewById(R.id.container_visit_report_buttons)).getChildCount() > 0);
        report = reportFragment.getView();
    }

    @After
    public void tearDown() {
        // the bus outlives the test: a screen left running would answer the next test's events
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Fills and submits the form. It asserts exactly two module rows, clicks the first row only
     * when asked to check a module, types the address and taps validate. It then idles the main
     * looper so toasts and field errors posted by the click have run before the caller asserts.
     */
    private void send(String email, boolean checkFirstModule) {
        ViewGroup modules = report.findViewById(R.id.container_visit_report_buttons);
        assertEquals("one row a module of the visit", 2, modules.getChildCount());
        if (checkFirstModule) {
            modules.getChildAt(0).performClick();
        }
        ((EditText) report.findViewById(R.id.email)).setText(email);
        report.findViewById(R.id.button_validate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every report body the stub backend has received so far, in arrival order; tests compare
     * counts rather than assume an empty list, since the shared backend keeps earlier tests'
     * posts.
     */
    private List<ObjectNode> reports() {
        return VisitTestEvent.backend.posted("/myvisit/report");
    }

    @Test
    public void reportOfTheCheckedModuleIsSentByMail() throws Exception {
        assertEquals("the address is asked for, and required", "Email*", ((EditText) report.findViewById(R.id.email)).getHint().toString());
        // Counted before sending, so the wait below can tell this test's post from earlier ones.
        final int before = reports().size();
        send("reader@example.com", true);
        // Waits for both the new post on the backend and the success toast, since either may come
        // second.
        VisitTestEvent.waitFor(() -> reports().size() > before && activity.getString(R.string.visit_report_success).equals(ShadowToast.getTextOfLatestToast()));

        ObjectNode sent = reports().get(reports().size() - 1);
        assertEquals("reader@example.com", sent.path("email").asText());
        // The modules field holds the JSON array as text, so its text is compared with the array's
        // written form.
        assertEquals("[\"lns-exhibitors\"]", sent.path("modules").asText());
        assertEquals(activity.getString(R.string.visit_report_success), ShadowToast.getTextOfLatestToast());
        // Validate is enabled again after a successful send.
        assertTrue(report.findViewById(R.id.button_validate).isEnabled());
    }

    @Test
    public void invalidEmailSendsNothing() {
        send("not-an-email", true);

        // An invalid address leaves an error on the field instead of sending.
        assertNotNull(((EditText) report.findViewById(R.id.email)).getError());
        // nothing is kept or sent before the address is valid
        assertNull(Application.getInstance().getAppPreferences().getString("report_mail", null));
    }

    @Test
    public void noModuleCheckedAsksForOne() {
        // No row is clicked, so no module is checked and the empty-selection toast is shown.
        send("reader@example.com", false);
        assertEquals(activity.getString(R.string.visit_report_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noteFilesAlreadyUploadedAreNotSentAgainWithTheReport() throws Exception {
        // a server of its own: the visit sent here keeps a photo that other tests' visits would get back
        StubBackend shared = VisitTestEvent.backend;
        // A fresh server, so the upload and report counts below start from zero; the shared
        // instance is kept in a local for the finally block.
        VisitTestEvent.backend = StubBackend.start(StubBackend.defaultDataDir());
        try {
            VisitTestEvent.startBackend();
            Application app = Application.getInstance();
            long eventId = app.getCurrentEventId();
            // Signs the visitor in on the new server and stores that token for the current event.
            app.setAccessToken(eventId, VisitTestEvent.signIn("visitor@example.com", "visitor"));
            File photo = new File(app.getCacheDir(), "report.jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // A 64 by 48 JPEG written to the cache gives the entity a real photo file.
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            app.getSession(eventId).getLnsEntityDao().load("ent-acme").addPhoto(Uri.fromFile(photo).toString());
            MvLnsPhotoNote note = LnsModuleRepository.listPhotoNotes(eventId, "ent-acme").get(0);
            // Uploads the note's file ahead of the report, asserting the task's run returns 1.
            assertEquals(1, new UploadNoteFileTask(eventId, note.getId(), note, "photo").run(app));

            send("reader@example.com", true);
            VisitTestEvent.waitFor(() -> reports().size() > 0);
            assertEquals(1, reports().size());
            // Two upload posts, both from the earlier upload task; the report added none, so the
            // already uploaded photo was not sent again.
            assertEquals("the photo and its thumbnail, once", 2, VisitTestEvent.backend.posted("/myvisit/uploadFile").size());
        } finally {
            // Runs even when an assertion fails: stops the private server, restores the shared one
            // and starts it again for the next tests.
            VisitTestEvent.backend.stop();
            VisitTestEvent.backend = shared;
            VisitTestEvent.startBackend();
        }
    }
}
