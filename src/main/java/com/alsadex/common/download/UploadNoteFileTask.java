/*
 * Uploads the media file of one photo, video or audio note as a queued event task and reports the
 * outcome as a result code. execute first builds the upload file through prepareFile, then finds
 * the note, then passes both to MediaUploader. prepareFile decodes the file's uri into a bitmap,
 * scales it so its longer side is 1920 pixels, saves that to cache and wraps it with its mime
 * type, falling back to the original uri when decoding fails. When Jackson rebuilds the task, only
 * the annotated fields come back, so execute reloads the note from the DAO by id and type.
 */
package com.alsadex.common.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.SyncableNote;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.MediaUploader;
import com.alsadex.utils.NetworkUtils;

import java.io.File;
import java.net.SocketTimeoutException;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

public class UploadNoteFileTask extends EventTask {
    /**
     * Stored in JSON under the key "fileId" and used as the DAO primary key when the note has to
     * be reloaded.
     */
    @JsonProperty("fileId")
    private String noteId;

    @JsonProperty("fileUri")
    private String fileUri;

    /**
     * Not annotated, so it is not persisted: it is null after deserialization and execute loads it
     * lazily.
     */
    private SyncableNote note;

    @JsonProperty("noteTimestamp")
    private long noteTimestamp;

    @JsonProperty("type")
    private String noteType;

    @SuppressWarnings("UnusedDeclaration")
    public UploadNoteFileTask() {
        // Jackson deserialization
    }

    /**
     * Uri and timestamp are copied out of the note here so they survive serialization; note must
     * be non-null or getUri throws.
     */
    public UploadNoteFileTask(long eventId, String noteId, SyncableNote note, String noteType) {
        super(eventId, false);

        this.noteId = noteId;
        this.note = note;
        this.fileUri = note.getUri();
        this.noteTimestamp = note.getTimestamp();
        this.noteType = noteType;
    }

    @Override
    protected int execute(Context context) {
        timber.log.Timber.d("Trying to send file %s...", fileUri);

        // Result codes: 1 sent, 2 failed, 3 network error (retry later)
        TypedFile typedFile = prepareFile(context);
        // The file is prepared before the note is looked up, so a missing or unreadable file fails
        // with code 2 without touching the database.
        if (typedFile == null) {
            return 2;
        }

        if (note == null) {
            DaoSession daoSession = Application.getInstance().getCurrentSession();

            // noteType must be non-null; a switch on a null String throws NullPointerException,
            // and this switch is outside the try block.
            switch (noteType) {
                case "photo":
                    note = daoSession.getMvLnsPhotoNoteDao().load(noteId);
                    break;

                case "video":
                    note = daoSession.getMvLnsVideoNoteDao().load(noteId);
                    break;

                case "audio":
                    note = daoSession.getMvLnsAudioNoteDao().load(noteId);
                    break;

                // An unknown type with no in-memory note is a plain failure, not a retry.
                default:
                    return 2;
            }

            // A note deleted since the task was queued cannot be uploaded, so the task fails.
            if (note == null) {
                return 2;
            }
        }

        // The token is read before the upload so that this exact token can be invalidated if the
        // server reports it expired.
        String accessToken = Application.getInstance().getAccessToken(getEventId());
        long start = SystemClock.elapsedRealtime();
        try {
            boolean sent = false;
            // A type not listed here leaves sent false and ends with code 2; this only happens
            // when the note was passed to the constructor.
            switch (noteType) {
                case "photo":
                    // Photo and video pass true as the last argument, audio passes false.
                    sent = MediaUploader.saveMediaWithThumbnail(context, note, typedFile, true);
                    break;

                case "video":
                    sent = MediaUploader.saveMediaWithThumbnail(context, note, typedFile, true);
                    break;

                case "audio":
                    sent = MediaUploader.saveMediaWithThumbnail(context, note, typedFile, false);
                    break;
            }

            if (!sent) {
                return 2;
            }

            long elapsed = SystemClock.elapsedRealtime() - start;
            timber.log.Timber.d("File note successfully sent in %d ms", elapsed);
            return 1;
        } catch (ExpiredTokenException e) {
            timber.log.Timber.e(e, "ExpiredTokenException error");
            ProfileAccountHelper.invalidateSession(context, accessToken);
            // Reruns the whole task, including prepareFile and a fresh token lookup; it repeats
            // for as long as each attempt throws ExpiredTokenException.
            return execute(context);
        } catch (RetrofitError error) {
            boolean isTimeoutException = error.getCause() instanceof SocketTimeoutException;
            // A socket timeout, or any Retrofit error while not on a fast network, returns 3 so
            // the manager keeps the task and schedules a retry; other Retrofit errors fall through
            // to 2.
            if (isTimeoutException || !NetworkUtils.isOnFastNetwork()) {
                // Here ouput a handled exception with more log
                long elapsed = SystemClock.elapsedRealtime() - start;
                timber.log.Timber.e(error, "Network error while sending a note file in %d ms, trying again later", Long.valueOf(elapsed));
                return 3;
            }
            // Other Retrofit errors are treated as a failure
        } catch (Throwable t) {
            // Any other error, runtime exceptions and Errors included, ends as a failure (2).
            long elapsed = SystemClock.elapsedRealtime() - start;
            timber.log.Timber.w(t, "Failed to send a file note in %d ms", elapsed);
        }

        return 2;
    }

    private TypedFile prepareFile(Context context) {
        try {
            Uri uri = Uri.parse(fileUri);
            Uri uploadUri = null;
            Bitmap photo = null;

            // scale is the divisor for the loader target: scale 1 loads at full size, 2 asks for
            // 1920 x 1920, 4 for 960, 8 for 480, with centerInside keeping the aspect ratio.
            int scale = 1;
            boolean isDone = false;
            while (!isDone) {
                try {
                    // After an OOM the loader subsamples to a smaller target; the result is still
                    // scaled to 1920 below.
                    photo = scale > 1
                            ? ImageLoader.getPicasso(context)
                                    .load(uri)
                                    .resize(1920 * 2 / scale, 1920 * 2 / scale)
                                    .centerInside()
                                    .get()
                            : ImageLoader.getPicasso(context)
                                    .load(uri)
                                    .get();

                    // Example: 4000 x 3000 gives ratio 1.333, the landscape branch, and 1920 x
                    // 1440; 3000 x 4000 gives 0.75 and 1440 x 1920. A square image takes the
                    // portrait branch and becomes 1920 x 1920. Smaller images are scaled up too.
                    float ratio = photo.getWidth() / (float) photo.getHeight();

                    int maxSize = 1920;
                    int resizeWidth = 1920;
                    int resizeHeight = 1920;

                    if (ratio > 1) {
                        /* Landscape */
                        resizeHeight = (int) (maxSize / ratio);
                    }
                    else {
                        /* Portrait */
                        resizeWidth = (int) (maxSize * ratio);
                    }

                    // The filter flag is false, so scaling uses nearest-neighbour sampling.
                    Bitmap resized = Bitmap.createScaledBitmap(photo, resizeWidth, resizeHeight, false);
                    if (resized == null) {
                        timber.log.Timber.w("Error while decoding uri %s", uri);
                    } else {
                        uploadUri = BitmapUtils.saveBitmapToCache(context, resized);
                    }
                    // If the bitmap could not be saved to cache, the original file is uploaded as
                    // is.
                    if (uploadUri == null) {
                        uploadUri = uri;
                    }

                    isDone = true;
                }
                catch (OutOfMemoryError e) {
                    // scale goes 1, 2, 4, 8, then stops at 16, after four OOMs. Each retry asks
                    // the loader for a smaller target. If every try fails, the original uri is used.
                    timber.log.Timber.e("OOM with sampleSize %d, increasing sampleSize", scale);
                    scale *= 2;
                    if (scale >= 16) {
                        uploadUri = uri;
                        isDone = true;
                    }
                }
                catch (Exception e) {
                    // fallthrough with uri
                    timber.log.Timber.w(e, "Error while decoding uri %s", uri);
                    uploadUri = uri;
                    isDone = true;
                }
            }

            // Without a mime type the upload cannot be typed, so null is returned and execute
            // reports failure.
            String mimeType = FileUtils.getMimeType(context.getContentResolver(), uploadUri);
            if (TextUtils.isEmpty(mimeType)) {
                return null;
            }

            File photoFile = FileUtils.getFileFromUri(context.getContentResolver(), uploadUri);
            if (photoFile == null) return null;

            return new TypedFile(mimeType, photoFile);
        }
        catch (Exception e) {
            // Covers failures from Uri.parse, the mime lookup and the file lookup; each leads to
            // null and code 2.
            timber.log.Timber.w(e, "Unable to find file %s", fileUri);
        }

        return null;
    }

    @Override
    public String toString() {
        // Used in the manager's logs; it leaves out the note type and event id.
        return "UploadNoteFileTask{" +
                "fileId='" + noteId + '\'' +
                ", fileUri='" + fileUri + '\'' +
                ", timestamp=" + noteTimestamp +
                '}';
    }
}
