/*
 * Defines a background download task for note attachments that Jackson serializes by subtype name.
 * It finds a note in the event's database and skips the work if the note's file already exists
 * locally; otherwise it fetches the blob over the network and stores it. Subclasses supply
 * loadNote and cacheFile for each note type, and execute calls them in that order and maps each
 * outcome to an integer status. The cached URI is written back onto the note through
 * updateNoteUri.
 */
package com.alsadex.common.download;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.SyncableNote;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.NetworkUtils;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;
import retrofit.RetrofitError;
import retrofit.client.Response;

@JsonSubTypes(value = {
        @JsonSubTypes.Type(name = "DownloadNoteFilePhotoTask", value = DownloadPhotoNoteTask.class),
        @JsonSubTypes.Type(name = "DownloadNoteFileAudioTask", value = DownloadAudioNoteTask.class),
        @JsonSubTypes.Type(name = "DownloadNoteFileVideoTask", value = DownloadVideoNoteTask.class),
})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "@class")

public abstract class DownloadNoteTask<T extends SyncableNote> extends EventTask
{
    @JsonProperty("blobName")
    private String blobName;
    @JsonProperty("noteId")
    private String noteId;

    public DownloadNoteTask()
    {
    }

    public DownloadNoteTask(long eventId, String blobName, String noteId)
    {
        // Download tasks are created with needWifi false, so they are not held back waiting for
        // Wi-Fi.
        super(eventId, false);
        this.blobName = blobName;
        this.noteId = noteId;
    }

    // Maps a note type string to the matching subclass, so "audio" returns a
    // DownloadAudioNoteTask. A null type or any other string, such as "text", gives null, so
    // callers must check the result.
    public static DownloadNoteTask createTask(long currentEventId, String blobName, String noteId, String noteType)
    {
        if (noteType == null)
        {
            return null;
        }
        switch (noteType)
        {
            case "photo":
                return new DownloadPhotoNoteTask(currentEventId, blobName, noteId);
            case "audio":
                return new DownloadAudioNoteTask(currentEventId, blobName, noteId);
            case "video":
                return new DownloadVideoNoteTask(currentEventId, blobName, noteId);
        }
        return null;
    }

    public String getNoteId()
    {
        return noteId;
    }

    protected abstract T loadNote(DaoSession session);

    protected abstract Uri cacheFile(Context context, Response response, T note);

    // Returns 1 on success, 2 on failure, 3 to retry later, 4 when the note is not found
    @Override
    protected int execute(Context context)
    {
        // The session is chosen by event id so the note is looked up in that event's data.
        T note = loadNote(Application.getInstance().getSession(getEventId()));
        if (note == null)
        {
            return 4;
        }

        // An existing local file means the note is already cached, so no request is made.
        if (isCached(context, note))
        {
            return 1;
        }

        // The token is read before the request so that, on expiry, exactly this token is
        // invalidated.
        String token = Application.getInstance().getAccessToken(getEventId());
        long sStart = SystemClock.elapsedRealtime();
        try
        {
            Response response = Application.getInstance().getRequester(getEventId()).downloadNoteFile(blobName);
            // A null URI from cacheFile becomes status 2 inside updateNoteUri.
            return updateNoteUri(cacheFile(context, response, note), note);
        }
        catch (ExpiredTokenException e)
        {
            Timber.w(e, "ExpiredTokenException error, retrying to refresh and download note");
            ProfileAccountHelper.invalidateSession(context, token);
            // Runs again at once after the session is invalidated, starting over from loading the
            // note.
            return execute(context);
        }
        catch (RetrofitError e)
        {
            // Only a timeout or a slow or missing network counts as transient. Any other
            // RetrofitError falls through to the final return of 2.
            if (e.getCause() instanceof SocketTimeoutException
                    || ! NetworkUtils.isOnFastNetwork())
            {
                Timber.w(e, "Network error while downloading a note file in %d ms, trying again later", (SystemClock.elapsedRealtime() - sStart));
                return 3;
            }
        }
        catch (Throwable e)
        {
            Timber.e(e, "Failed to download a file note in %d ms", (SystemClock.elapsedRealtime() - sStart));
        }
        return 2;
    }

    // Stores the URI string on the note and persists it with update. A null URI or a failing
    // update gives 2; only a stored URI gives 1.
    private int updateNoteUri(Uri uri, T note)
    {
        if (uri == null)
        {
            return 2;
        }
        note.setUri(uri.toString());
        try
        {
            note.update();
            return 1;
        }
        catch (Exception e)
        {
            Timber.e(e, "Cannot update entity's note");
            return 2;
        }
    }

    // A note counts as cached only when its URI is non-empty and resolves through the content
    // resolver to a file that exists. A URI pointing to a deleted file returns false, so the file
    // is fetched again.
    protected boolean isCached(Context context, T note)
    {
        if (note == null)
        {
            return false;
        }
        String noteUri = note.getUri();
        if (TextUtils.isEmpty(noteUri))
        {
            return false;
        }
        Uri uri = Uri.parse(noteUri);
        File data = FileUtils.getFileFromUri(context.getContentResolver(), uri);

        return data != null && data.exists();
    }

    @Override
    protected long getRetryIntervalMillis()
    {
        // Overrides the one-hour default, so a failed download is eligible again after five
        // minutes.
        return TimeUnit.MINUTES.toMillis(5);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        DownloadNoteTask that = (DownloadNoteTask) o;

        if (blobName != null ? ! blobName.equals(that.blobName) : that.blobName != null)
        {
            return false;
        }
        if (noteId != null ? ! noteId.equals(that.noteId) : that.noteId != null)
        {
            return false;
        }

        return true;
    }
}
