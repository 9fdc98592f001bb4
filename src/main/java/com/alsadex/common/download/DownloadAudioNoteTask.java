/*
 * Downloads the file of an audio note. The base task's execute calls loadNote to fetch the note by
 * id from the event's DAO session. It then calls cacheFile to store the response body in local
 * cache and records the returned URI on the note.
 */
package com.alsadex.common.download;

import android.content.Context;
import android.net.Uri;

import com.alsadex.dao.DaoSession;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.utils.CacheStorage;

import java.io.IOException;

import timber.log.Timber;
import retrofit.client.Response;

public class DownloadAudioNoteTask extends DownloadNoteTask<MvLnsAudioNote>
{
    public DownloadAudioNoteTask()
    {
    }

    public DownloadAudioNoteTask(long eventId, String blobName, String noteId)
    {
        super(eventId, blobName, noteId);
    }

    @Override
    protected Uri cacheFile(Context context, Response response, MvLnsAudioNote note)
    {
        return cacheAudioNote(context, response, note);
    }

    @Override
    protected MvLnsAudioNote loadNote(DaoSession session)
    {
        return loadAudioNote(session);
    }

    protected Uri cacheAudioNote(Context context, Response response, MvLnsAudioNote note)
    {
        // An IOException yields null, which the base task's updateNoteUri turns into status 2
        // without touching the note.
        try
        {
            return CacheStorage.saveToCache(response.getBody(), 3);
        }
        catch (IOException e)
        {
            Timber.e(e, "Cannot cache photo file");
            return null;
        }
    }

    protected MvLnsAudioNote loadAudioNote(DaoSession session)
    {
        return session.getMvLnsAudioNoteDao().load(getNoteId());
    }
}
