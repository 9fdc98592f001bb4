/*
 * Merges per-place visit state from a sync response into local rows. For each entry in "lns" it
 * finds or creates the visit by entity id, then applies the checked and bookmarked flags, the
 * rating, and the written, annotation, photo, audio and video notes. Updates are last-writer-wins:
 * they apply only when the incoming timestamp is greater than the stored one, and a missing stored
 * timestamp counts as zero. Note deletions are the exception and apply regardless. Media notes
 * also queue a download of their blob. The response's lastUpdate is saved for the event only after
 * every visit has been applied.
 */
package com.alsadex.mappers.base;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.common.download.DownloadNoteTask;
import com.alsadex.common.download.UploadTaskManager;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.entities.SyncableNote;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.NullableUtils;

import timber.log.Timber;

import java.io.IOException;
import java.util.List;

public class MyVisitMapper extends BaseMapper {

    public MyVisitMapper(final long totalSize, final DaoSession session, final long eventId) {
        // Always constructed with replaceExisting set.
        super(totalSize, session, eventId, true);
    }

    @Override
    public Object parse(JsonParser jp) throws MapperException {
        return parseNodeStream(jp);
    }

    public Long parseNodeStream(JsonParser jp) throws MapperException {
        try {
            JsonNode rootNode = jp.readValueAsTree();
            return processRoot(rootNode);
        } catch (IOException e) {
            Timber.e(e, "Cannot read myvisit stream into a JsonNode");
            return null;
        }
    }

    public Long processRoot(JsonNode rootNode) throws MapperException {
        if (rootNode == null) {
            throw new MapperException("Root node is null");
        }

        if (!rootNode.hasNonNull("lastUpdate")) {
            // The message includes the whole root node as text.
            throw new MapperException(String.format("lastUpdate key not in %s, aborting...", rootNode.toString()));
        }
        long timestampLastUpdate = rootNode.get("lastUpdate").longValue();

        if (rootNode.hasNonNull("lns")) {
            for (JsonNode lnsNode : CollectionUtils.iterableOf(rootNode.get("lns").elements())) {
                processVisit(lnsNode);
            }
        }

        // Saved only after all visits are applied, so a MapperException partway through leaves the
        // previously stored timestamp in place.
        Application.getInstance().setLastMyVisitTimestamp(eventId, timestampLastUpdate);

        return timestampLastUpdate;
    }

    private void processVisit(JsonNode visitNode) throws MapperException {
            if (!visitNode.hasNonNull("id")) {
                throw new MapperException("No lns entity ID in MyVisit Response, aborting");
            }
            String entId = visitNode.get("id").textValue();

            MvLns visit = null;
            boolean updateVisit = false;

            // Only the first row with this entity id is used.
            List<MvLns> visits = session.getMvLnsDao().queryBuilder().where(MvLnsDao.Properties.EntId.eq(entId)).list();
            if (!CollectionUtils.isEmptyCollection(visits) && visits.size() >= 1) {
                visit = visits.get(0);
            }
            if (visit == null) {
                visit = new MvLns();
                // The new visit gets the session before insert so update() can be called on it
                // later in this method.
                visit.__setDaoSession(session);
                visit.setEntId(entId);
                session.getMvLnsDao().insert(visit);
            }

            if (visitNode.hasNonNull("checked")) {
                JsonNode checkedNode = visitNode.get("checked");
                // A flag needs both val and timestamp. If either is missing, the flag is left
                // untouched.
                if (checkedNode.hasNonNull("val") && checkedNode.hasNonNull("timestamp")) {
                    long timestamp = checkedNode.get("timestamp").longValue();
                    // With a stored timestamp of 100, an incoming 100 is ignored and 101 is
                    // applied. A null stored value counts as 0.
                    if (timestamp > NullableUtils.toLongOrZero(visit.getTimestampChecked())) {
                        visit.setChecked(checkedNode.get("val").booleanValue());
                        visit.setTimestampChecked(timestamp);
                        updateVisit = true;
                    }
                }
            }

            if (visitNode.hasNonNull("bookmarked")) {
                JsonNode bookmarkedNode = visitNode.get("bookmarked");
                if (bookmarkedNode.hasNonNull("val") && bookmarkedNode.hasNonNull("timestamp")) {
                    long timestamp = bookmarkedNode.get("timestamp").longValue();
                    if (timestamp > NullableUtils.toLongOrZero(visit.getTimestampFavorite())) {
                        visit.setFavorite(bookmarkedNode.get("val").booleanValue());
                        visit.setTimestampFavorite(timestamp);
                        updateVisit = true;
                    }
                }
            }

            // One update covers both flags. A visit that was just created and left unchanged is
            // not written again.
            if (updateVisit) {
                visit.update();
            }

            if (visitNode.hasNonNull("notes")) {
                // Notes are handled after this update. saveRating writes the visit again on its
                // own.
                processNotes(visitNode.get("notes"), visit);
            }
    }

    private void processNotes(JsonNode notesNode, MvLns visit) throws MapperException {
        // Each kind of note is applied in turn. A MapperException in one stops the rest of this
        // visit and of the whole response.
        if (notesNode.hasNonNull("rating")) {
            saveRating(notesNode.get("rating"), visit);
        }
        if (notesNode.hasNonNull("written")) {
            processWritten(notesNode.get("written"), visit);
        }
        if (notesNode.hasNonNull("annotations")) {
            processAnnotations(notesNode.get("annotations"), visit);
        }
        if (notesNode.hasNonNull("photos")) {
            processPhotos(notesNode.get("photos"), visit);
        }
        if (notesNode.hasNonNull("audios")) {
            processAudios(notesNode.get("audios"), visit);
        }
        if (notesNode.hasNonNull("videos")) {
            processVideos(notesNode.get("videos"), visit);
        }
    }

    private void processAnnotations(final JsonNode annotationNode, MvLns visit) throws MapperException {
        for (JsonNode node : CollectionUtils.iterableOf(annotationNode.elements())) {
            saveAnnotation(node, visit);
        }
    }

    private void processWritten(final JsonNode writtenNode, MvLns visit) throws MapperException {
        for (JsonNode node : CollectionUtils.iterableOf(writtenNode.elements())) {
            saveWritten(node, visit);
        }
    }

    private void processPhotos(JsonNode photoNode, MvLns visit) throws MapperException {
        for (JsonNode node : CollectionUtils.iterableOf(photoNode.elements())) {
            savePhoto(node, visit);
        }
    }

    private void processAudios(JsonNode audioNode, MvLns visit) throws MapperException {
        for (JsonNode node : CollectionUtils.iterableOf(audioNode.elements())) {
            saveAudio(node, visit);
        }
    }

    private void processVideos(JsonNode videoNode, MvLns visit) throws MapperException {
        for (JsonNode node : CollectionUtils.iterableOf(videoNode.elements())) {
            saveVideo(node, visit);
        }
    }

    private void saveAnnotation(final JsonNode node, MvLns visit) throws MapperException {
        // Both id and timestamp are required even for a deletion. If either is missing, the whole
        // response is aborted with MapperException.
        long timestamp = requireTimestamp(node);
        final String id = requireId(node);

        // Deletion happens whatever the timestamp.
        if (isDeleted(node)) {
            session.getMvLnsAnnotationNoteDao().deleteByKey(id);
            return;
        }

        MvLnsAnnotationNote savedAnnotation = session.getMvLnsAnnotationNoteDao().load(id);
        // A new note has no timestamp yet, so it counts as 0 and any positive incoming timestamp
        // saves it.
        if (savedAnnotation == null) {
            savedAnnotation = new MvLnsAnnotationNote();
            savedAnnotation.setId(id);
            savedAnnotation.setVisit(visit);
        }

        if (timestamp <= NullableUtils.toLongOrZero(savedAnnotation.getTimestamp())) {
            // Nothing to do
            return;
        }

        savedAnnotation.setTimestamp(timestamp);
        if (node.hasNonNull("text")) {
            savedAnnotation.setText(node.get("text").textValue());
        }
        if (node.hasNonNull("note")) {
            savedAnnotation.setNote(node.get("note").textValue());
            // A node without "note" is saved as a stabilo annotation, and any note text it had
            // before is kept on the entity.
            savedAnnotation.setStabilo(false);
        } else {
            savedAnnotation.setStabilo(true);
        }

        session.getMvLnsAnnotationNoteDao().insertOrReplace(savedAnnotation);
    }

    private void saveWritten(final JsonNode node, MvLns visit) throws MapperException {
        long timestamp = requireTimestamp(node);
        final String id = requireId(node);

        if (isDeleted(node)) {
            session.getMvLnsWrittenNoteDao().deleteByKey(id);
            return;
        }

        MvLnsWrittenNote savedWritten = session.getMvLnsWrittenNoteDao().load(id);
        if (savedWritten == null) {
            savedWritten = new MvLnsWrittenNote();
            savedWritten.setId(id);
            savedWritten.setVisit(visit);
        }

        if (timestamp <= NullableUtils.toLongOrZero(savedWritten.getTimestamp())) {
            // Nothing to do
            return;
        }

        if (node.hasNonNull("timestamp")) {
            savedWritten.setTimestamp(node.get("timestamp").longValue());
        }
        if (node.hasNonNull("text")) {
            // Without "text", the text stored from an earlier version is left as it was.
            savedWritten.setWrittenNote(node.get("text").textValue());
        }
        session.getMvLnsWrittenNoteDao().insertOrReplace(savedWritten);
    }

    private void savePhoto(JsonNode node, MvLns visit) throws MapperException {
        final long timestamp = requireTimestamp(node);
        final String id = requireId(node);

        if (isDeleted(node)) {
            session.getMvLnsPhotoNoteDao().deleteByKey(id);
            return;
        }

        MvLnsPhotoNote savedPhoto = session.getMvLnsPhotoNoteDao().load(id);
        if (savedPhoto == null) {
            savedPhoto = new MvLnsPhotoNote();
            savedPhoto.setId(id);
            savedPhoto.setVisit(visit);
        }

        if (timestamp <= NullableUtils.toLongOrZero(savedPhoto.getTimestamp())) {
            // Nothing to do
            return;
        }

        if (node.hasNonNull("timestamp")) {
            savedPhoto.setTimestamp(node.get("timestamp").longValue());
        }
        // Called before insertOrReplace so the blob name and updated flag it sets are stored in
        // the same write.
        queueMediaDownload(node, savedPhoto);

        session.getMvLnsPhotoNoteDao().insertOrReplace(savedPhoto);
    }

    private void saveVideo(JsonNode node, MvLns visit) throws MapperException {
        long timestamp = requireTimestamp(node);
        final String id = requireId(node);

        if (isDeleted(node)) {
            session.getMvLnsVideoNoteDao().deleteByKey(id);
            return;
        }

        MvLnsVideoNote savedVideo = session.getMvLnsVideoNoteDao().load(id);
        if (savedVideo == null) {
            savedVideo = new MvLnsVideoNote();
            savedVideo.setId(id);
            savedVideo.setVisit(visit);
        }

        if (timestamp <= NullableUtils.toLongOrZero(savedVideo.getTimestamp())) {
            // Nothing to do
            return;
        }

        if (node.hasNonNull("timestamp")) {
            savedVideo.setTimestamp(node.get("timestamp").longValue());
        }
        queueMediaDownload(node, savedVideo);

        session.getMvLnsVideoNoteDao().insertOrReplace(savedVideo);
    }

    private void saveAudio(JsonNode node, MvLns visit) throws MapperException {
        long timestamp = requireTimestamp(node);
        final String id = requireId(node);

        if (isDeleted(node)) {
            session.getMvLnsAudioNoteDao().deleteByKey(id);
            return;
        }

        MvLnsAudioNote savedAudio = session.getMvLnsAudioNoteDao().load(id);
        if (savedAudio == null) {
            savedAudio = new MvLnsAudioNote();
            savedAudio.setId(id);
            savedAudio.setVisit(visit);
        }

        if (timestamp <= NullableUtils.toLongOrZero(savedAudio.getTimestamp())) {
            // Nothing to do
            return;
        }

        if (node.hasNonNull("timestamp")) {
            savedAudio.setTimestamp(node.get("timestamp").longValue());
        }
        queueMediaDownload(node, savedAudio);

        session.getMvLnsAudioNoteDao().insertOrReplace(savedAudio);
    }

    private void saveRating(JsonNode node, MvLns visit) throws MapperException {
        long timestamp = requireTimestamp(node);
        // The rating lives on the visit itself and is guarded by the visit's own rating timestamp.
        if (timestamp <= NullableUtils.toLongOrZero(visit.getTimestampNote5())) {
            return;
        }
        // The timestamp advances even for a deletion, so an older rating arriving later is
        // ignored.
        visit.setTimestampNote5(timestamp);
        if (isDeleted(node)) {
            visit.setNote5(null);
        } else {
            if (node.hasNonNull("val")) {
                // intValue gives 0 when val is not a numeric node.
                visit.setNote5(node.get("val").intValue());
            } else {
                visit.setNote5(null);
            }
        }

        visit.update();
    }

    private void queueMediaDownload(final JsonNode photoNode, SyncableNote savedPhoto ) {
        if(photoNode == null) {
            return;
        }

        if (photoNode.hasNonNull("url")) {
            final String url = photoNode.get("url").textValue();
            // The blob name is the last path segment, so ".../photos/abc.jpg" gives "abc.jpg". A
            // url with no "/" is used whole, since lastIndexOf returns -1.
            savedPhoto.setAzureBlob(url.substring(url.lastIndexOf("/") + 1));
        } else if (photoNode.hasNonNull("azure")) {
            JsonNode node = photoNode.get("azure");
            if (node.hasNonNull("blobName")) {
                final String blobName = node.get("blobName").asText();
                savedPhoto.setAzureBlob(blobName);
            }
        }

        // If neither key set a name, a blob name already stored on the note still triggers a
        // download.
        if(!TextUtils.isEmpty(savedPhoto.getAzureBlob())) {
            savedPhoto.setIsUpdated(true);
            // The task carries the event, blob name, note id and note type.
            UploadTaskManager.getInstance().addTask(DownloadNoteTask.createTask(eventId, savedPhoto.getAzureBlob(), savedPhoto.getId(), savedPhoto.getNoteType()), true);
        }
    }

    private static String requireId(final JsonNode node) throws MapperException {
        if (!node.hasNonNull("id")) {
            throw new MapperException(String.format("No ID in the node %s", node.toString()));
        }
        return node.get("id").textValue();
    }

    private static long requireTimestamp(final JsonNode node) throws MapperException {
        if (!node.hasNonNull("timestamp")) {
            throw new MapperException(String.format("No Timestamp in the node %s", node.toString()));
        }
        return node.get("timestamp").longValue();
    }

    private static boolean isDeleted(final JsonNode node) {
        // asBoolean also treats the text "true" and non-zero numbers as deleted.
        return (node.hasNonNull("isDeleted") && node.get("isDeleted").asBoolean());
    }
}
