/*
 * Downloads a video note's file and also tries to attach a thumbnail made from the cached video,
 * alongside the URI the base task stores. loadNote reads the note by id from the event's DAO
 * session. cacheFile saves the body first and builds the thumbnail only once a URI exists.
 */
package com.alsadex.common.download;

import android.content.Context;
import android.net.Uri;

import com.alsadex.dao.DaoSession;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.utils.CacheStorage;

import java.io.IOException;

import timber.log.Timber;
import retrofit.client.Response;

public class DownloadVideoNoteTask extends DownloadNoteTask<MvLnsVideoNote>
{
    public DownloadVideoNoteTask()
    {
    }

    public DownloadVideoNoteTask(long eventId, String blobName, String noteId)
    {
        super(eventId, blobName, noteId);
    }

    @Override
    protected Uri cacheFile(Context context, Response response, MvLnsVideoNote note)
    {
        return cacheVideoNote(context, response, note);
    }

    @Override
    protected MvLnsVideoNote loadNote(DaoSession session)
    {
        return loadVideoNote(session);
    }

    protected Uri cacheVideoNote(Context context, Response response, MvLnsVideoNote note)
    {
        Uri uri;
        try
        {
            uri = CacheStorage.saveToCache(response.getBody(), 2);
        }
        catch (IOException e)
        {
            Timber.e(e, "Cannot cache video file");
            // Leaves no URI, so null is returned and no thumbnail is attempted.
            uri = null;
        }

        if (uri == null)
        {
            return null;
        }

        // The thumbnail is set on the note before the base task calls update, so it is persisted
        // in the same write as the URI.
        try
        {
            Uri thumb = CacheStorage.createThumb(uri);
            if (thumb != null)
            {
                note.setThumb(thumb.toString());
            }
        }
        catch (IOException e)
        {
            Timber.e(e, "Cannot create thumb for video");
        }
        return uri;
    }

    protected MvLnsVideoNote loadVideoNote(DaoSession session)
    {
        return session.getMvLnsVideoNoteDao().load(getNoteId());
    }
}
