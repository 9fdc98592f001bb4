/*
 * Follows photo notes through upload and download tasks. A real JPEG is written to the cache
 * directory and attached to an entity of the test event. It is uploaded through UploadTaskManager
 * to the stub's /myvisit/uploadFile, then fetched back with DownloadNoteTask and compared byte for
 * byte. Further cases cover an upload task written and read back through the EventTask JSON type,
 * tasks whose file or note is missing, and a download whose photos folder can't be created.
 */
package com.alsadex.common.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.modules.lns.LnsFavoriteManager;
import com.alsadex.utils.JsonUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoteFileTasksTest {

    private Application app;
    private long eventId;
    private LnsEntity entity;

    @Before
    public void setUp() throws Exception {
        VisitTestEvent.startBackend();
        // The queue is emptied so a task left by an earlier test isn't processed here.
        VisitTestEvent.emptyUploadQueue();
        app = Application.getInstance();
        eventId = VisitTestEvent.load();
        // "ent-acme" is the entity of the loaded test event that every photo here is attached to.
        entity = app.getSession(eventId).getLnsEntityDao().load("ent-acme");
        // Maps "jpg" to image/jpeg in the shadowed MimeTypeMap, so the type of a .jpg file can be
        // looked up.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
    }

    /**
     * Writes a real 64×48 JPEG, so the bytes uploaded and downloaded can be compared with the
     * original.
     */
    private File takePhoto(String name) throws Exception {
        File photo = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /**
     * Reads the notes again from the repository, so fields written by a task are seen, and
     * requires exactly one photo note.
     */
    private MvLnsPhotoNote onlyPhoto() {
        List<MvLnsPhotoNote> photos = LnsModuleRepository.listPhotoNotes(eventId, entity.getId());
        assertEquals(1, photos.size());
        return photos.get(0);
    }

    @Test
    public void photoNoteIsUploadedThroughTheQueueAndDownloadedBack() throws Exception {
        File photo = takePhoto("note.jpg");
        // Saving the note is expected to queue its upload, which the loop below waits for.
        new LnsFavoriteManager(eventId).savePhotoNote(entity, Uri.fromFile(photo).toString());

        UploadTaskManager manager = UploadTaskManager.getInstance();
        // Waits up to 50 × 100 ms = 5 s for a queued task to become runnable.
        for (int i = 0; i < 50 && !manager.hasRunnableTask(); i++) {
            Thread.sleep(100);
        }
        // Runs tasks one at a time, at most 10, until the note has a blob name.
        for (int i = 0; i < 10 && TextUtils.isEmpty(onlyPhoto().getAzureBlob()); i++) {
            manager.processNextTask(app);
        }
        MvLnsPhotoNote note = onlyPhoto();
        // Keeps only the part after the last '/'; for example, "x/y/z.jpg" gives "z.jpg".
        String blob = note.getAzureBlob().substring(note.getAzureBlob().lastIndexOf('/') + 1);
        int uploads = 0;
        // Counts the upload posts whose fileId starts with the note id; the photo and its
        // thumbnail make two.
        for (JsonNode upload : VisitTestEvent.backend.posted("/myvisit/uploadFile")) {
            uploads += upload.path("fileId").asText().startsWith(note.getId()) ? 1 : 0;
        }
        assertEquals("the photo and its thumbnail", 2, uploads);

        // the note as another device gets it from the server: a blob and no local file
        note.setUri(null);
        // update saves the cleared uri, so the download task finds no local file.
        note.update();
        DownloadNoteTask download = DownloadNoteTask.createTask(eventId, blob, note.getId(), note.getNoteType());
        // The download returns 1 and records a cached file whose bytes equal the original photo.
        assertEquals(1, download.run(app));
        String cached = onlyPhoto().getUri();
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(Uri.parse(cached).getPath()).toPath()));
        // a note whose file is there is not downloaded again
        assertEquals(1, download.run(app));
        assertEquals(cached, onlyPhoto().getUri());
    }

    @Test
    public void queuedUploadReadBackFromStorageReloadsItsNote() throws Exception {
        entity.addPhoto(Uri.fromFile(takePhoto("stored.jpg")).toString());
        MvLnsPhotoNote note = onlyPhoto();
        ObjectMapper mapper = JsonUtils.getObjectMapper();
        // Written through the EventTask type, so the JSON carries the type information that
        // readValue needs to rebuild an UploadNoteFileTask.
        String stored = mapper.writerFor(EventTask.class).writeValueAsString(new UploadNoteFileTask(eventId, note.getId(), note, "photo"));

        EventTask task = mapper.readValue(stored, EventTask.class);
        assertTrue(task instanceof UploadNoteFileTask);
        // The task read back runs with result 1 and gives the note a non-empty blob name.
        assertEquals(1, task.run(app));
        assertFalse(onlyPhoto().getAzureBlob().isEmpty());
    }

    @Test
    public void tasksWithoutTheirFileOrNoteFail() {
        // gone.jpg is never written, so the note points at a file that doesn't exist.
        entity.addPhoto(Uri.fromFile(new File(app.getCacheDir(), "gone.jpg")).toString());
        MvLnsPhotoNote note = onlyPhoto();
        // With no file, the upload returns 2 and the blob stays null.
        assertEquals(2, new UploadNoteFileTask(eventId, note.getId(), note, "photo").run(app));
        assertNull(onlyPhoto().getAzureBlob());

        // A note id that matches no note makes the download return 4.
        assertEquals(4, DownloadNoteTask.createTask(eventId, "nothing.jpg", "no-such-note", "photo").run(app));
        // For a text note, createTask gives no task at all, only null.
        assertNull(DownloadNoteTask.createTask(eventId, "nothing.txt", "no-such-note", "text"));
    }

    @Test
    public void aPhotoThatCannotBeCachedLeavesItsNoteToBeDownloadedOnTap() throws Exception {
        entity.addPhoto(Uri.fromFile(takePhoto("kept.jpg")).toString());
        MvLnsPhotoNote note = onlyPhoto();
        // The photo is uploaded first, so the note has a blob to download.
        assertEquals(1, new UploadNoteFileTask(eventId, note.getId(), note, "photo").run(app));
        note = onlyPhoto();
        String blob = note.getAzureBlob().substring(note.getAzureBlob().lastIndexOf('/') + 1);
        note.setUri(null);
        note.update();

        // the photos folder can't be made: a file stands in its place, as when storage is full
        File photos = new File(app.getCacheDir(), "photos");
        // Deletes any cached photos so the folder itself can be deleted and replaced by a plain
        // file.
        File[] cached = photos.listFiles();
        for (File file : cached != null ? cached : new File[0]) {
            assertTrue(file.delete());
        }
        assertTrue(!photos.exists() || photos.delete());
        assertTrue(photos.createNewFile());

        // With the folder blocked, the download returns 2 and leaves no uri on the note.
        assertEquals(2, DownloadNoteTask.createTask(eventId, blob, note.getId(), note.getNoteType()).run(app));
        assertTrue("no location recorded, so a tap downloads the photo", TextUtils.isEmpty(onlyPhoto().getUri()));
    }
}
