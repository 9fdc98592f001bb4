/*
 * Maps a photobooth module object to a Photobooth entity and its pictures. The value is read as a
 * tree once and bound to the entity. Its "tabPicture" array is used twice: its urls are joined
 * into one string stored on the entity, and its elements are bound to PhotoboothPicture rows
 * linked by the entity's id. Both parse and parsePhotobooth return null; the only effect is the
 * database writes.
 */
package com.alsadex.mappers.module;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.common.state.LoadingEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PhotoboothPictureDao;
import com.alsadex.data.PhotoboothModule;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.base.BaseMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.Photobooth;
import com.alsadex.models.PhotoboothPicture;
import com.alsadex.utils.CollectionUtils;

import java.io.IOException;

public class PhotoboothMapper extends BaseMapper {

    public static final String photoboothModuleType = PhotoboothModule.getModuleKey();

    public PhotoboothMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
        super(totalSize, session, eventId, replaceExisting);
    }

    @Override
    public Object parse(final JsonParser jsonParser) throws MapperException {

        return parsePhotobooth(jsonParser);
    }

    public Photobooth parsePhotobooth(final JsonParser jsonParser) throws MapperException {
        try {
            final JsonNode rootNode = jsonParser.readValueAsTree();
            // readValueAsTree returns null when there is no more content, and then nothing is
            // saved.
            if (rootNode == null) {
                return null;
            }

            savePhotobooth(rootNode);

            return null;
        } catch (IOException e) {
            throw new MapperException(e);
        }
    }

    private Photobooth savePhotobooth(final JsonNode rootNode) throws IOException {
        final Photobooth photobooth = objectMapper.treeToValue(rootNode, Photobooth.class);

        if (replaceExisting) {
            EventBus.getDefault().post(new LoadingEvent(eventId, photobooth.getName(), false));
        }

        // If "tabPicture" is absent or JSON null, the pictures string is left as the binding set
        // it.
        if (rootNode.hasNonNull("tabPicture")) {
            photobooth.setPictures(savePictures(rootNode.get("tabPicture"), photobooth));
        }

        // savePictures runs before this insert, so the id it links pictures to is the one bound
        // from the JSON.
        if (replaceExisting) {
            session.getPhotoboothDao().insertOrReplace(photobooth);
        } else {
            session.getPhotoboothDao().insert(photobooth);
        }

        return photobooth;
    }

    private String savePictures(final JsonNode tabPicture, final Photobooth photobooth) {
        final JsonNode savedPictures = tabPicture.deepCopy();
        final StringBuilder builder = new StringBuilder();

        // Picture urls are joined with the record separator character
        boolean isFirst = true;
        for (final JsonNode pictureJsonEntry : CollectionUtils.iterableOf(tabPicture.elements())) {
            if (!pictureJsonEntry.hasNonNull("url")) {
                continue;
            }

            if (isFirst) {
                isFirst = false;
            } else {
                builder.append('\u001E');
            }

            builder.append(pictureJsonEntry.get("url").asText());
        }

        // In replace mode this module's old pictures are deleted first, so pictures missing from
        // the new payload do not remain.
        if (replaceExisting) {
            session.getPhotoboothPictureDao().queryBuilder()
                    .where(PhotoboothPictureDao.Properties.IdModule.eq(photobooth.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        try {
            // The whole array is bound in one call, so one element that cannot be mapped drops
            // every picture row for this module. The joined url string is still returned and
            // stored.
            final PhotoboothPicture[] pictures = objectMapper.treeToValue(savedPictures, PhotoboothPicture[].class);

            for (final PhotoboothPicture picture : pictures) {
                picture.setIdModule(photobooth.getId());
            }

            if (replaceExisting) {
                session.getPhotoboothPictureDao().insertOrReplaceInTx(pictures);
            } else {
                session.getPhotoboothPictureDao().insertInTx(pictures);
            }
        } catch (Exception e) {
            // Pictures that cannot be mapped are ignored
        }

        return builder.toString();
    }
}
