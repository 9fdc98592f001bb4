/*
 * Adds views over an MvLns entity's note lists, which come from getters inherited from MvLnsBase.
 * One method joins the written-note texts into a single string, and the others return each kind of
 * note (photo, video, audio, written, annotation) with deleted entries filtered out. The filters
 * build new lists in the original order and leave the entity's own lists unchanged.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.BooleanUtils;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLns extends MvLnsBase {

    public MvLns() {
    }

    public MvLns(Long id) {
        super(id);
    }

    public MvLns(Long id, String entId, Boolean favorite, Boolean checked, Integer note5, Long timestampFavorite, Long timestampChecked, Long timestampNote5) {
        super(id, entId, favorite, checked, note5, timestampFavorite, timestampChecked, timestampNote5);
    }

    public String concatWrittenNote() {
        // Every note is followed by a newline, the last one included, and deleted notes are not
        // skipped; e.g. notes "a" and "b" give "a\nb\n", and a null or empty list gives "". A note
        // whose text is null appends the four characters "null".
        StringBuilder stringBuilder = new StringBuilder();
        final List<MvLnsWrittenNote> mvLnsWrittenNotes = getWrittenNotes();
        if (mvLnsWrittenNotes != null) {
            for (final MvLnsWrittenNote mvLnsWrittenNote : mvLnsWrittenNotes) {
                stringBuilder.append(mvLnsWrittenNote.getWrittenNote());
                stringBuilder.append('\n');
            }
        }
        return stringBuilder.toString();
    }

    public List<MvLnsPhotoNote> getNonDeletedPhotoNotes() {
        final List<MvLnsPhotoNote> photos = getPhotos();
        // A null source list is returned as null rather than as an empty list, so callers must
        // still null-check; an empty source list gives a new empty list.
        if (photos == null) return null;
        final List<MvLnsPhotoNote> nonDeletedPhotos = new ArrayList<>();
        for (final MvLnsPhotoNote photo : photos) {
            // A note is dropped only when BooleanUtils.isTrue reports its deletion flag as true;
            // the four methods below use the same rule for their note types.
            if (!BooleanUtils.isTrue(photo.getIsDeleted()))
                nonDeletedPhotos.add(photo);
        }
        return nonDeletedPhotos;
    }

    public List<MvLnsVideoNote> getNonDeletedVideoNotes() {
        final List<MvLnsVideoNote> videos = getVideos();
        if (videos == null) return null;
        final List<MvLnsVideoNote> nonDeletedVideos = new ArrayList<>();
        for (final MvLnsVideoNote video : videos) {
            if (!BooleanUtils.isTrue(video.getIsDeleted()))
                nonDeletedVideos.add(video);
        }
        return nonDeletedVideos;
    }

    public List<MvLnsAudioNote> getNonDeletedAudioNotes() {
        final List<MvLnsAudioNote> audioNotes = getAudioNotes();
        if (audioNotes == null) return null;
        final List<MvLnsAudioNote> nonDeletedAudioNotes = new ArrayList<>();
        for (final MvLnsAudioNote audioNote : audioNotes) {
            if (!BooleanUtils.isTrue(audioNote.getIsDeleted()))
                nonDeletedAudioNotes.add(audioNote);
        }
        return nonDeletedAudioNotes;
    }

    public List<MvLnsWrittenNote> getNonDeletedWrittenNotes() {
        final List<MvLnsWrittenNote> writtenNotes = getWrittenNotes();
        if (writtenNotes == null) return null;
        final List<MvLnsWrittenNote> nonDeletedWrittenNotes = new ArrayList<>();
        for (final MvLnsWrittenNote writtenNote : writtenNotes) {
            if (!BooleanUtils.isTrue(writtenNote.getIsDeleted()))
                nonDeletedWrittenNotes.add(writtenNote);
        }
        return nonDeletedWrittenNotes;
    }

    public List<MvLnsAnnotationNote> getNonDeletedAnnotationNotes() {
        final List<MvLnsAnnotationNote> annotations = getAnnotations();
        if (annotations == null) return null;
        final List<MvLnsAnnotationNote> nonDeletedAnnotations = new ArrayList<>();
        for (final MvLnsAnnotationNote annotation : annotations) {
            if (!BooleanUtils.isTrue(annotation.getIsDeleted()))
                nonDeletedAnnotations.add(annotation);
        }
        return nonDeletedAnnotations;
    }
}
