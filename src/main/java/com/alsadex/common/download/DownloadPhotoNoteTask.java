/*
 * Downloads the image file of a photo note through the base task's flow. loadNote reads the note
 * by id from the event's DAO session, and cacheFile saves the response body into local cache. The
 * base task then writes the resulting URI back onto the note and persists it.
 */
package com.alsadex.common.download;

import android.content.Context;
import android.net.Uri;

import com.alsadex.dao.DaoSession;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.utils.CacheStorage;

import java.io.IOException;

import timber.log.Timber;
import retrofit.client.Response;

public class DownloadPhotoNoteTask extends DownloadNoteTask<MvLnsPhotoNote>
{
    public DownloadPhotoNoteTask()
    {
    }

    public DownloadPhotoNoteTask(long eventId, String blobName, String noteId)
    {
        super(eventId, blobName, noteId);
    }

    @Override
    protected Uri cacheFile(Context context, Response response, MvLnsPhotoNote note)
    {
        return cachePhotoNote(context, response, note);
    }

    @Override
    protected MvLnsPhotoNote loadNote(DaoSession session)
    {
        return loadPhotoNote(session);
    }

    protected Uri cachePhotoNote(Context context, Response response, MvLnsPhotoNote note)
    {
        // The body is streamed straight to cache storage; the note passed in is not read or
        // changed here.
        try
        {
            return CacheStorage.saveToCache(response.getBody(), 1);
        }
        catch (IOException e)
        {
            Timber.e(e, "Cannot cache photo file");
            // On a caching failure no local URI is recorded for the note.
            return null;
        }
    }

    protected MvLnsPhotoNote loadPhotoNote(DaoSession session)
    {
        return session.getMvLnsPhotoNoteDao().load(getNoteId());
    }
}
