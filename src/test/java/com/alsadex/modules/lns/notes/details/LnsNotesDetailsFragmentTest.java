/*
 * Robolectric tests of the notes screen for one exhibitor entity, "ent-acme" of the sample event.
 * setUp starts the app and the test backend, grants the storage and camera permissions, builds the
 * main activity, fires the structure's note action, and waits until the notes grid shows its six
 * cards. Each test then opens a dialog or a capture flow, either by posting one of the fragment's
 * events on the default EventBus or by calling its handlers directly. It then reads the saved
 * notes back through LnsModuleRepository or the entity DAO. Because fragment transactions and
 * dialogs commit on the main looper, every lookup by tag comes after idle(). tearDown destroys the
 * activity so that its subscribers leave the shared bus.
 */
package com.alsadex.modules.lns.notes.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.common.download.UploadTaskManager;
import com.alsadex.common.ui.views.tags.AnnotationNoteTagView;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.goomeo.R;
import com.alsadex.models.LnsAction;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.actions.BaseLnsAction;
import com.alsadex.modules.lns.details.selection.TextSelectionCallback;
import com.origamilabs.library.views.StaggeredGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LnsNotesDetailsFragmentTest {

    /**
     * Id returned by VisitTestEvent.load(); every repository and session lookup in the tests is
     * keyed by it.
     */
    private long eventId;
    /**
     * Kept so tearDown can walk the same activity through pause, stop and destroy.
     */
    private ActivityController<GEMainActivity> controller;
    private GEMainActivity activity;
    private LnsNotesDetailsFragment notes;

    @Before
    public void setUp() throws Exception {
        // screens of earlier tests stay resumed on the old bus: the notes screen goes to this activity alone
        StartApp.begin();
        VisitTestEvent.startBackend();
        // Loads the sample event into the app before the activity is built, so the repository
        // below finds its modules and entities.
        eventId = VisitTestEvent.load();
        shadowOf(Application.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // setup() runs create, start and resume, so the fragment manager can take the notes screen
        // when the action fires.
        controller = Robolectric.buildActivity(GEMainActivity.class).setup();
        activity = controller.get();
        // the notes action of the exhibitor's sheet
        LnsModuleRepository repository = new LnsModuleRepository(eventId, "lns-exhibitors");
        LnsAction noteAction = repository.loadNoteAction(repository.loadModule("lns-exhibitors").getIdStructure());
        // Fires the action as if its button were tapped; the view passed to onClick is null
        // because the action does not need it here.
        BaseLnsAction.create(activity, noteAction, repository, repository.loadEntity("ent-acme"), eventId, null).onClick(null);
        // The action adds the notes fragment through a transaction on the main looper; without
        // this idle, findFragmentByTag would return null.
        idle();
        notes = (LnsNotesDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("lns_notes");
        StaggeredGridView grid = notes.getView().findViewById(R.id.gridview_lns_notes_details);
        // The grid's adapter is set after the notes load, so the test polls for it instead of
        // reading it at once.
        VisitTestEvent.waitFor(() -> grid.getAdapter() != null);
        assertEquals("one card a note kind of the structure's note action", 6, grid.getAdapter().getCount());
    }

    @After
    public void tearDown() {
        // the bus outlives the test: a screen left running would answer the next test's events
        if (controller != null) {
            // The null check covers a setUp that failed before the activity was built.
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        // Runs the main looper's pending tasks, such as committed transactions and dialog shows,
        // so later lookups see their result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first because show() on a DialogFragment commits later; if no fragment has the tag,
     * the getDialog() call throws NullPointerException and fails the test.
     */
    private AlertDialog dialog(String tag) {
        idle();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void writtenNoteAndRatingAreKeptForTheEntity() {
        // The click handler is called straight, with no view, as the written-note card's button
        // would call it.
        notes.onWrittenNoteClick(null);
        AlertDialog writing = dialog("writingDialog");
        ((EditText) writing.findViewById(R.id.visit_writing)).setText("Robot arms, ask for a demo");
        // The positive button saves the text as a written note of the entity.
        writing.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The rating dialog is opened through the bus; the event carries null.
        EventBus.getDefault().post(new LnsNotesDetailsFragment.RatingEvent(null));
        AlertDialog rating = dialog("ratingDialog");
        ((RatingBar) rating.findViewById(R.id.visit_rating)).setRating(4);
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // The written note is read back from storage, not from the dialog, so this proves it was
        // persisted.
        assertEquals("Robot arms, ask for a demo", LnsModuleRepository.listWrittenNotes(eventId, "ent-acme").get(0).getWrittenNote());
        // The rating of 4 set on the bar is stored as note5 of the entity's single visit.
        assertEquals(Integer.valueOf(4), Application.getInstance().getSession(eventId).getLnsEntityDao().load("ent-acme").getSingleVisit().getNote5());
    }

    @Test
    public void annotationOnTheSheetTextIsKeptAndListedOnItsCard() throws Exception {
        // the annotation card's "new" opens the entity's sheet
        EditText about = openSheetText();
        // Selects characters 0 to 10, exactly the words "Robot arms" at the start of the sheet
        // text.
        about.setSelection(0, "Robot arms".length());
        TextSelectionCallback selection = (TextSelectionCallback) about.getCustomSelectionActionModeCallback();
        // Starting the action mode with the field's own callback builds its menu, so the item can
        // be clicked as the user would.
        ActionMode mode = about.startActionMode(selection);
        // Clicking the menu item with id 0 is what opens the annotation dialog read next.
        selection.onActionItemClicked(mode, mode.getMenu().findItem(0));

        AlertDialog annotating = dialog("tag_annotationnotedialog");
        // Every string contains "", so this picks the first EditText of the dialog.
        find(annotating.getWindow().getDecorView(), EditText.class, "").setText("Ask for the price");
        annotating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        List<MvLnsAnnotationNote> annotations = LnsModuleRepository.listAnnotationNotes(eventId, "ent-acme");
        assertEquals(1, annotations.size());
        assertEquals("Robot arms", annotations.get(0).getText());
        assertEquals("Ask for the price", annotations.get(0).getNote());

        // Popping the back stack returns to the notes screen, and the card refreshes
        // asynchronously, hence the wait.
        activity.getSupportFragmentManager().popBackStack();
        VisitTestEvent.waitFor(() -> find(notes.getView(), AnnotationNoteTagView.class, "Robot arms") != null);
        assertNotNull("the card lists the annotated text under its section", find(notes.getView(), AnnotationNoteTagView.class, "Robot arms"));
    }

    @Test
    public void linkInTheAnnotatedSheetTextOpensOnce() throws Exception {
        EditText about = openSheetText();

        // a link of the app's own opens its screen, not also the system's viewer
        tapLinkIn(about, "eventapp:///6478/lecteurQR");
        // getNextStartedActivity removes the intent it returns, so a null on the second call shows
        // that only one activity was started.
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        assertNull("the link opens once", shadowOf(activity).getNextStartedActivity());
        // The app link is routed inside the app to the module named in this extra.
        assertEquals("qrcode", scanner.getStringExtra("key_dispatch_module"));

        // a web link opens in the browser
        tapLinkIn(about, "https://acme.example/demo");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the web link opens", browser);
        assertNull("the link opens once", shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://acme.example/demo", browser.getDataString());
    }

    /** Opens the entity's sheet as the annotation card's "new" does and gives its text to annotate. */
    private EditText openSheetText() throws Exception {
        // Posting the event has the notes fragment open the sheet under the tag "lnsnotesdetails"
        // once the looper idles.
        EventBus.getDefault().post(new LnsNotesDetailsFragment.AnnotationAddEvent());
        idle();
        final View sheet = activity.getSupportFragmentManager().findFragmentByTag("lnsnotesdetails").getView();
        // The sheet text loads after the fragment shows, so the test waits until a field holding
        // "Robot arms" exists.
        VisitTestEvent.waitFor(() -> find(sheet, EditText.class, "Robot arms") != null);
        return find(sheet, EditText.class, "Robot arms");
    }

    /** Shows a link as the field's text and taps it. */
    private static void tapLinkIn(final EditText text, String url) throws Exception {
        // Html.fromHtml turns the anchor into a URL span over "Open the link", which is what the
        // tap must hit.
        text.setText(Html.fromHtml("<a href=\"" + url + "\">Open the link</a>"));
        // Tap coordinates come from the layout, so it must exist and hold the new text first.
        VisitTestEvent.waitFor(() -> text.getLayout() != null && text.getLayout().getText().toString().startsWith("Open"));
        // Layout coordinates leave out padding, so the total left padding is added; character
        // offset 2 falls inside the link text.
        float x = text.getTotalPaddingLeft() + text.getLayout().getPrimaryHorizontal(2);
        // y is the middle of the first line, from its top and bottom, shifted by the top padding.
        float y = text.getTotalPaddingTop() + (text.getLayout().getLineTop(0) + text.getLayout().getLineBottom(0)) / 2f;
        // apart from any earlier tap, so it is not a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap; the meta state is 0.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The first view of the kind under root whose text holds the given text. */
    private static <T extends TextView> T find(View root, Class<T> kind, String text) {
        // The root is tested before its children, so the search returns the first match in
        // depth-first order.
        if (kind.isInstance(root) && ((TextView) root).getText().toString().contains(text)) {
            return kind.cast(root);
        }
        // For a view that is not a ViewGroup the condition fails at once and the loop body never
        // runs.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), kind, text);
            if (found != null) {
                return found;
            }
        }
        // Returns null when no view under root matches.
        return null;
    }

    @Test
    public void recordedAudioNoteIsKept() {
        // Granted before the dialog opens, so the record button starts recording without a
        // permission request.
        shadowOf(Application.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        EventBus.getDefault().post(new LnsNotesDetailsFragment.AudioAddEvent());
        AlertDialog recording = dialog("audio_dialog");
        // The first click starts recording and the second stops it, so a file is written before
        // saving.
        recording.findViewById(R.id.rec).performClick();
        recording.findViewById(R.id.rec).performClick();
        recording.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        List<MvLnsAudioNote> audios = LnsModuleRepository.listAudioNotes(eventId, "ent-acme");
        assertEquals(1, audios.size());
        // The stored file name joins the entity id and the note's own id, for example
        // Audio_Note_ent-acme_1.3gp for note 1.
        assertTrue(audios.get(0).getUri().endsWith("Audio_Note_ent-acme_" + audios.get(0).getId() + ".3gp"));
        assertTrue(new File(audios.get(0).getUri()).exists());
    }

    @Test
    public void audioNoteRecordsOnceTheMicrophoneIsAllowed() {
        EventBus.getDefault().post(new LnsNotesDetailsFragment.AudioAddEvent());
        AlertDialog recording = dialog("audio_dialog");
        Button record = recording.findViewById(R.id.rec);
        // RECORD_AUDIO has not been granted, so this click starts the system's permission request
        // instead of recording.
        record.performClick();

        // the user taps Allow on the system's permission screen
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(Application.getInstance()).grantPermissions(asked);
        // new int[asked.length] is all zeros, which equals PackageManager.PERMISSION_GRANTED, so
        // each asked permission is reported as allowed.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.length]));
        idle();
        // The button's label turns to the stop string once recording has started.
        assertEquals("recording starts after the grant", activity.getString(R.string.stop), record.getText().toString());

        record.performClick();
        recording.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, LnsModuleRepository.listAudioNotes(eventId, "ent-acme").size());
    }

    @Test
    public void photoFromTheCameraBecomesANoteQueuedForUpload() throws Exception {
        EventBus.getDefault().post(new LnsNotesDetailsFragment.PhotoAddEvent());
        idle();
        // the camera writes its picture where the app asked it to
        File shot = new File(notes.getArguments().getString("image_uri"));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A real 80 by 60 JPEG is written so the result handler finds an image at that path.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result is delivered straight to the fragment with the camera request code and no
        // data intent.
        notes.onActivityResult(activity.getResources().getInteger(R.integer.requestcode_camera), Activity.RESULT_OK, null);

        List<MvLnsPhotoNote> photos = LnsModuleRepository.listPhotoNotes(eventId, "ent-acme");
        assertEquals(1, photos.size());
        // The note's uri is parsed and its path must point to an existing file.
        assertTrue(new File(android.net.Uri.parse(photos.get(0).getUri()).getPath()).exists());
        UploadTaskManager manager = UploadTaskManager.getInstance();
        // The upload is queued off the calling thread, so the test waits until the manager reports
        // a pending task.
        VisitTestEvent.waitFor(manager::hasPendingTasks);
        assertTrue(manager.hasPendingTasks());
    }

    @Test
    public void recordedVideoBecomesANote() throws Exception {
        EventBus.getDefault().post(new LnsNotesDetailsFragment.VideoAddEvent());
        idle();
        // the camera records where the app asked it to
        String recorded = notes.getArguments().getString("video_uri");
        // Only the presence of a file at the asked path matters here, so a few bytes are written.
        Files.write(new File(recorded).toPath(), new byte[]{0, 0, 0, 24});
        notes.onActivityResult(activity.getResources().getInteger(R.integer.requestcode_video), Activity.RESULT_OK, null);

        List<MvLnsVideoNote> videos = LnsModuleRepository.listVideoNotes(eventId, "ent-acme");
        assertEquals(1, videos.size());
        // The note keeps the path handed to the camera unchanged.
        assertEquals(recorded, videos.get(0).getUri());
    }

    @Test
    public void tapOnTheVideoCardPlaysAVideoAlreadyTaken() {
        // This time the result carries the video's uri in its data, as when a video already taken
        // is chosen.
        notes.onActivityResult(activity.getResources().getInteger(R.integer.requestcode_video), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("file:///sdcard/talk.mp4")));
        // Clears any intent started while handling the result, so only the playback intent is
        // read.
        shadowOf(activity).clearNextStartedActivities();
        EventBus.getDefault().post(new LnsNotesDetailsFragment.VideoGalleryClickEvent());
        idle();
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, played.getAction());
        assertEquals("file:///sdcard/talk.mp4", played.getDataString());
    }
}
