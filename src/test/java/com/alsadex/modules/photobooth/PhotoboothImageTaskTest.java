/*
 * Exercises photobooth processing two ways. The first test gives PhotoboothProcessingService a
 * solid red 64x48 JPEG and a 16x16 blue PNG frame. It collects the PhotoProcessingResult posted on
 * the default EventBus and checks the framed file keeps the photo's size, that the service stops
 * itself, and that an upload task is queued. It then runs UploadTaskService by hand and counts the
 * stub backend's posts. The second test runs PhotoboothImageTask directly on a worker thread with
 * a missing file and records the messages it sends to a main-looper handler.
 */
package com.alsadex.modules.photobooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alsadex.VisitTestEvent;
import com.alsadex.common.download.UploadTaskManager;
import com.alsadex.services.PhotoboothProcessingService;
import com.alsadex.services.PhotoboothProcessingService.PhotoProcessingResult;
import com.alsadex.services.UploadTaskService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;
import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Photobooth: a photo framed by the processing service, saved and queued for upload. */
@RunWith(RobolectricTestRunner.class)
public class PhotoboothImageTaskTest {

    /**
     * Filled by onEvent. Registering in setUp and unregistering in tearDown keep one test's
     * subscriber from receiving another test's results.
     */
    private final List<PhotoProcessingResult> results = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // This EventBus finds subscriber methods by the name onEvent and the parameter type, so
        // onEvent below needs no annotation.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every PhotoProcessingResult posted while the test is registered.
     */
    public void onEvent(PhotoProcessingResult result) {
        results.add(result);
    }

    /**
     * Writes a solid-colour bitmap at quality 100 into the cache directory. The format argument,
     * not the file name, decides whether it is JPEG or PNG.
     */
    private File image(String name, int width, int height, int color, Bitmap.CompressFormat format) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(format, 100, out);
        out.close();
        return file;
    }

    @Test
    public void photoIsFramedSavedAndUploadedThroughTheQueue() throws Exception {
        StubBackend backend = VisitTestEvent.startBackend();
        VisitTestEvent.emptyUploadQueue();
        // Posts already recorded are counted first, so the check after the upload looks only at
        // the new one. For example, with 2 earlier posts, 3 are expected and the new one sits at
        // index 2.
        int uploaded = backend.posted("/photomaton/photo").size();
        File photo = image("photo.jpg", 64, 48, Color.RED, Bitmap.CompressFormat.JPEG);
        File frame = image("frame.png", 16, 16, Color.BLUE, Bitmap.CompressFormat.PNG);
        Intent intent = new Intent(context, PhotoboothProcessingService.class).putExtra("bundle_params",
                new PhotoboothParams(6478L, "photobooth-main", Uri.fromFile(photo), Uri.fromFile(frame).toString(), "1"));

        ServiceController<PhotoboothProcessingService> service = Robolectric.buildService(PhotoboothProcessingService.class, intent)
                .create().startCommand(0, 1);
        // The result is posted from the service's own work, so the test waits until onEvent has
        // stored it.
        VisitTestEvent.waitFor(() -> !results.isEmpty());

        assertEquals(1, results.size());
        assertTrue(results.get(0).success);
        FileInputStream in = new FileInputStream(results.get(0).photoUri.getPath());
        Bitmap framed = BitmapFactory.decodeStream(in);
        in.close();
        // The output keeps the photo's 64x48 size, not the frame's 16x16.
        assertEquals(64, framed.getWidth());
        assertEquals(48, framed.getHeight());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        VisitTestEvent.waitFor(() -> UploadTaskManager.getInstance().hasPendingTasks());
        assertTrue(UploadTaskManager.getInstance().hasPendingTasks());

        Intent upload;
        // Started services are skipped until the upload service's intent is found. The queue must
        // hold one; once it is empty, the null return makes the chained call throw.
        while (!UploadTaskService.class.getName().equals((upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).getComponent().getClassName())) {
            // the processing service itself
        }
        Robolectric.buildIntentService(UploadTaskService.class, upload).handleIntent();
        assertEquals(uploaded + 1, backend.posted("/photomaton/photo").size());
        // The new post, at index uploaded, carries the module id given in the params.
        assertEquals("photobooth-main", backend.posted("/photomaton/photo").get(uploaded).path("moduleId").asText());
    }

    @Test
    public void unreadablePhotoEndsTheTaskThenFailsWithAMessage() throws Exception {
        final List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) keeps a copy, because the looper recycles the original once
                // handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        };
        // The task gets the id 7 and a URI to a file that is never written, so reading the photo
        // fails.
        Thread worker = new Thread(new PhotoboothImageTask(context, handler, new PhotoboothParams(6478L, "photobooth-main",
                Uri.fromFile(new File(context.getCacheDir(), "missing.jpg")), null, null), 7));
        worker.start();
        // The join ensures the task has sent everything before the looper is idled. The messages
        // wait on the main looper until idle delivers them.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly two messages arrive, in order: what 1 with the task id 7 in arg1, then what 2
        // carrying a failed result whose text is error_try_again.
        assertEquals(2, messages.size());
        assertEquals(1, messages.get(0).what);
        assertEquals(7, messages.get(0).arg1);
        assertEquals(2, messages.get(1).what);
        PhotoProcessingResult result = (PhotoProcessingResult) messages.get(1).obj;
        assertFalse(result.success);
        assertEquals(context.getString(com.alsadex.goomeo.R.string.error_try_again), result.message);
    }
}
