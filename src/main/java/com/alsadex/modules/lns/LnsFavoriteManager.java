/*
 * Writes favourites, ratings and notes for one event through that event's database session,
 * creating an entity's visit row on first use. Every change ends in notifyChanged, which posts an
 * event carrying the event id. Saved audio, photo and video notes also queue an upload of their
 * media file and start the upload service. Deletions store the row again with a fresh timestamp.
 */
package com.alsadex.modules.lns;

import com.alsadex.Application;
import com.alsadex.common.download.UploadNoteFileTask;
import com.alsadex.common.download.UploadTaskManager;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.dao.MvLnsPhotoNoteDao;
import com.alsadex.dao.MvLnsVideoNoteDao;
import com.alsadex.entities.SyncableNote;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.services.UploadTaskService;

import android.text.TextUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Keeps an event's favourites, ratings and notes on entities (the visit rows) and posts a
 * FavoriteChangedEvent after each change. Deleted notes are only flagged, so that the deletion
 * can be sent to the server.
 */
public class LnsFavoriteManager {

    private final long eventId;

    public LnsFavoriteManager(long eventId) {
        this.eventId = eventId;
    }

    private DaoSession getSession() {
        // Fetched on every call rather than held.
        return Application.getInstance().getSession(eventId);
    }

    private MvLns findVisit(String entityId) {
        // Visits are matched by entity id. If several match, the first one returned is used; if
        // none match, the result is null.
        List<MvLns> visits = getSession().getMvLnsDao().queryBuilder()
                .where(MvLnsDao.Properties.EntId.eq(entityId)).list();
        return visits.isEmpty() ? null : visits.get(0);
    }

    public boolean isFavorite(String entityId) {
        MvLns visit = findVisit(entityId);
        // A null favourite counts as false.
        return visit != null && Boolean.TRUE.equals(visit.getFavorite());
    }

    public void setFavorite(String entityId, boolean favorite) {
        // An id with no stored entity changes nothing and posts no event.
        setFavorite(getSession().getLnsEntityDao().load(entityId), favorite);
    }

    /**
     * Changes the visit through the given entity, so that the entity a screen holds shows the
     * new state when the change event reaches it.
     */
    private void setFavorite(LnsEntity entity, boolean favorite) {
        if (entity == null) {
            return;
        }
        // Creates the visit row when the entity has none yet.
        MvLns visit = entity.createVisitIfNeeded();
        visit.setFavorite(favorite);
        visit.setTimestampFavorite(System.currentTimeMillis());
        visit.update();
        // Clears the entity's cached visit so its next read reflects the update.
        entity.resetVisit();
        notifyChanged();
    }

    /**
     * Toggles the entity's favourite state.
     */
    public void toggleFavorite(LnsEntity entity) {
        // Reads the current state from the database by id, not from the entity, then writes the
        // opposite.
        setFavorite(entity, !isFavorite(entity.getId()));
    }

    public void saveRating(LnsEntity entity, int rating) {
        MvLns visit = entity.createVisitIfNeeded();
        // The rating goes into note5, with its own timestamp.
        visit.setNote5(rating);
        visit.setTimestampNote5(System.currentTimeMillis());
        visit.update();
        notifyChanged();
    }

    /**
     * A null note makes a new one; an empty text deletes the given note.
     */
    public void saveWrittenNote(LnsEntity entity, MvLnsWrittenNote note, String text) {
        // The visit is created before the checks, so even a call that saves nothing leaves one
        // behind.
        MvLns visit = entity.createVisitIfNeeded();
        if (note == null) {
            // With nothing to save and nothing to delete, there is no write and no event.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // The id is a new random UUID, and the note is linked to the visit and starts as not
            // deleted.
            note = new MvLnsWrittenNote(AnnotationSpanFactory.nextId());
            note.setVisit(visit);
            note.setIsDeleted(false);
        } else if (TextUtils.isEmpty(text)) {
            // deleteWrittenNote posts the change event itself.
            deleteWrittenNote(note);
            return;
        }
        note.setWrittenNote(text);
        note.setTimestamp(System.currentTimeMillis());
        getSession().getMvLnsWrittenNoteDao().insertOrReplace(note);
        // Drops the visit's cached written notes so they reload with this one.
        visit.resetWrittenNotes();
        notifyChanged();
    }

    public void saveAudioNote(LnsEntity entity, MvLnsAudioNote note, String audioName, boolean isNew) {
        MvLns visit = entity.createVisitIfNeeded();
        if (note == null) {
            // A new note gets a random UUID id; an existing note keeps its id, and insertOrReplace
            // overwrites its row.
            note = new MvLnsAudioNote(AnnotationSpanFactory.nextId());
        }
        note.setVisit(visit);
        note.setUri(audioName);
        note.setTimestamp(System.currentTimeMillis());
        note.setIsDeleted(false);
        // isNew false marks the note as updated.
        note.setIsUpdated(!isNew);
        getSession().getMvLnsAudioNoteDao().insertOrReplace(note);
        visit.resetAudioNotes();
        // Queued after the row is stored, and skipped when audioName is empty.
        queueUpload(note);
        notifyChanged();
    }

    public void savePhotoNote(LnsEntity entity, String uri) {
        entity.addPhoto(uri);
        // The newest photo note with this uri, by timestamp, is read back after addPhoto and
        // queued. If none is found, the upload is skipped.
        queueUpload(getSession().getMvLnsPhotoNoteDao().queryBuilder().where(MvLnsPhotoNoteDao.Properties.Uri.eq(uri))
                .orderDesc(MvLnsPhotoNoteDao.Properties.Timestamp).limit(1).unique());
        notifyChanged();
    }

    public void saveVideoNote(LnsEntity entity, String uri) {
        entity.addVideo(uri);
        // Same as for photos, with video notes.
        queueUpload(getSession().getMvLnsVideoNoteDao().queryBuilder().where(MvLnsVideoNoteDao.Properties.Uri.eq(uri))
                .orderDesc(MvLnsVideoNoteDao.Properties.Timestamp).limit(1).unique());
        notifyChanged();
    }

    /**
     * Queues the upload of a note's media file and starts the upload service.
     */
    private void queueUpload(SyncableNote note) {
        // Notes without a file uri have nothing to upload.
        if (note == null || TextUtils.isEmpty(note.getUri())) {
            return;
        }
        // The task is built from this event, the note's id and the note's type.
        UploadTaskManager.getInstance().addTask(new UploadNoteFileTask(eventId, note.getId(), note, note.getNoteType()), false);
        UploadTaskService.start(Application.getInstance());
    }

    public void deleteWrittenNote(MvLnsWrittenNote note) {
        note.setIsDeleted(true);
        // The fresh timestamp dates the deletion.
        note.setTimestamp(System.currentTimeMillis());
        getSession().getMvLnsWrittenNoteDao().insertOrReplace(note);
        notifyChanged();
    }

    public void deleteAudioNote(MvLnsAudioNote note) {
        note.setIsDeleted(true);
        note.setTimestamp(System.currentTimeMillis());
        getSession().getMvLnsAudioNoteDao().insertOrReplace(note);
        notifyChanged();
    }

    public void deletePhotoNote(MvLnsPhotoNote note) {
        note.setIsDeleted(true);
        note.setTimestamp(System.currentTimeMillis());
        getSession().getMvLnsPhotoNoteDao().insertOrReplace(note);
        notifyChanged();
    }

    public void deleteVideoNote(MvLnsVideoNote note) {
        note.setIsDeleted(true);
        note.setTimestamp(System.currentTimeMillis());
        getSession().getMvLnsVideoNoteDao().insertOrReplace(note);
        notifyChanged();
    }

    public void deleteAnnotationNote(MvLnsAnnotationNote note) {
        note.setIsDeleted(true);
        note.setTimestamp(System.currentTimeMillis());
        getSession().getMvLnsAnnotationNoteDao().insertOrReplace(note);
        notifyChanged();
    }

    private void notifyChanged() {
        // Subscribers get the event id and can ignore changes to other events.
        EventBus.getDefault().post(new FavoriteChangedEvent(eventId));
    }

    public static class FavoriteChangedEvent {
        private final long eventId;

        public FavoriteChangedEvent(long eventId) {
            this.eventId = eventId;
        }

        public long getEventId() {
            return eventId;
        }
    }
}
