/*
 * Streams a media module object with Jackson's nextValue, which steps over field names straight
 * onto values, so getCurrentName gives the key and getText gives a scalar value in one step. The
 * "medias" and "categories" objects each carry a "list" of entries to store and a "delete" array
 * of ids to remove. Links between medias and categories are kept in a separate AMediaCate table,
 * which both paths keep in step. Media, category and link rows are written during parsing, and the
 * module row is written last, only when it has an id.
 */
package com.alsadex.mappers.module;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.alsadex.common.state.LoadingEvent;
import com.alsadex.dao.AMediaCateDao;
import com.alsadex.dao.DaoSession;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.base.BaseMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.AMediaCate;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Media;
import com.alsadex.models.MediaModule;
import com.alsadex.utils.CollectionUtils;

import timber.log.Timber;

import java.io.IOException;

public class MediaModuleMapper extends BaseMapper {

    static String MEDIA_LEGACY_TYPE = "media-legacy";
    
    public MediaModuleMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
        super(totalSize, session, eventId, replaceExisting);        
    }

    /**
     * Objects and arrays under unknown keys are skipped whole, because nextValue leaves the parser
     * on their start token. A module without "id" returns null and is not stored, but the medias
     * and categories already read from it stay written.
     */
    public MediaModule parseMediaModule(JsonParser parser) throws MapperException {
        try {
            MediaModule mediaModule = new MediaModule();

            while (parser.nextValue() != JsonToken.END_OBJECT) {
                if (parser.getCurrentName() == null)
                    continue;
                switch (parser.getCurrentName()) {
                case "id":
                    mediaModule.setId(parser.getText());
                    break;
                case "name":
                    mediaModule.setName(parser.getText());
                    if (replaceExisting){
                        EventBus.getDefault().post(new LoadingEvent(totalBytes, mediaModule.getName(), false));
                    }
                    break;
                case "isAvailable":
                    // Passing true makes isAvailable default to enabled when the value cannot be
                    // read as a boolean.
                    mediaModule.setIsEnabled(parser.getValueAsBoolean(true));
                    break;
                case "picturename":
                    mediaModule.setPictureName(parser.getText());
                    break;
                case "moviename":
                    mediaModule.setMovieName(parser.getText());
                    break;
                case "filename":
                    mediaModule.setFileName(parser.getText());
                    break;
                case "categories":
                    parseCategoryEntries(parser, mediaModule);
                    break;
                case "medias":
                    parseMediaEntries(parser, mediaModule);
                    break;
                default:
                    parser.skipChildren();
                    break;
                }
            }

            if (mediaModule.getId() == null) {
                Timber.w("Found a Media Module without ID");
                return null;
            }

            if (replaceExisting) {
                session.getMediaModuleDao().insertOrReplace(mediaModule);
            } else {
                session.getMediaModuleDao().insert(mediaModule);
            }

            return mediaModule;
        } catch (IOException e) {
            throw new MapperException(e);
        }
    }

    private void parseMediaEntries(JsonParser parser, MediaModule mediaModule) throws IOException {
        // Unknown keys are ignored, and any object or array value under them is skipped whole.
        while (parser.nextValue() != JsonToken.END_OBJECT) {
            if (parser.getCurrentName() == null)
                continue;
            
            switch (parser.getCurrentName()) {
            case "list":
                parseMediaList(parser, mediaModule);
                break;
            case "delete":
                deleteMedias(parser, mediaModule);
                break;
            default:
                parser.skipChildren();
                break;
            }
        }
    }

    private void parseMediaList(JsonParser parser, MediaModule mediaModule) throws IOException {
        // Only object elements are parsed; scalar elements in the list are passed over.
        while (parser.nextValue() != JsonToken.END_ARRAY) {
            if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
                parseMedia(parser, mediaModule);
            }
        }
    }

    /**
     * Keys inside a media object are read in document order. An entry without an id is dropped
     * after being read, and the type "image" is stored as "picture". In replace mode an existing
     * media with the same id is overwritten.
     */
    private void parseMedia(JsonParser parser, MediaModule mediaModule) throws IOException {
        Media media = new Media();
        media.setModule(mediaModule);
        
        while (parser.nextValue() != JsonToken.END_OBJECT) {
            if (parser.getCurrentName() == null)
                continue;
            
            switch (parser.getCurrentName()) {
            case "id":
                media.setId(parser.getText());
                break;
            case "name":
                media.setName(parser.getText());
                break;
            case "prio":
                // A prio that cannot be read as an int becomes 0.
                media.setPrio(parser.getValueAsInt());
                break;
            case "type":
                media.setType(parser.getText());
                break;
            case "path":
                media.setPath(parser.getText());
                break;
            case "thumb":
                media.setThumb(parser.getText());
                break;
            case "categories":
                parseMediaCategories(parser, media);
                break;
            default:
                parser.skipChildren();
                break;
            }
        }
        
        if (media.getId() == null) {
            Timber.w("Found a null ID on a media");
            return;
        }
        
        if ("image".equals(media.getType()))
            media.setType("picture");
        
        if (replaceExisting) {
            session.getMediaDao().insertOrReplace(media);
        } else {
            session.getMediaDao().insert(media);
        }
    }

    private void parseMediaCategories(JsonParser parser, Media media) throws IOException {
        // Always runs its delete regardless of replaceExisting, so category links are replaced, not
        // merged. Needs "id" before "categories" in the media object.
        String[] categoryIds = parser.readValueAs(String[].class);
        session.getAMediaCateDao().queryBuilder().where(AMediaCateDao.Properties.MediaId.eq(media.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        // A JSON null array reads as null, so the old links are still removed and no new ones are
        // added.
        if (categoryIds == null)
            return;
        for (String categoryId : categoryIds) {
            AMediaCate mediaCate = new AMediaCate();
            mediaCate.setMedia(media);
            mediaCate.setCateId(categoryId);
            session.getAMediaCateDao().insert(mediaCate);
        }
    }

    private void deleteMedias(JsonParser parser, MediaModule mediaModule) throws IOException {
        // A missing or empty array does nothing. Each id removes its media row, then every
        // category link that points at it.
        String[] mediaIds = parser.readValueAs(String[].class);
        
        if (CollectionUtils.isEmptyArray(mediaIds))
            return;
        
        for (String mediaId : mediaIds) {
            // Delete media and relations with categories
            session.getMediaDao().deleteByKey(mediaId);
            session.getAMediaCateDao().queryBuilder().where(AMediaCateDao.Properties.MediaId.eq(mediaId)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    private void parseCategoryEntries(JsonParser parser, MediaModule mediaModule) throws IOException {
        // Uses the same list/delete layout as the medias object, and the keys are handled in
        // document order.
        while (parser.nextValue() != JsonToken.END_OBJECT) {
            if (parser.getCurrentName() == null)
                continue;
            
            switch (parser.getCurrentName()) {
            case "list":
                parseCategoryMedias(parser, mediaModule);
                break;
            case "delete":
                deleteCategories(parser, mediaModule);
                break;
            default:
                parser.skipChildren();
                break;
            }
        }
    }

    private void deleteCategories(JsonParser parser, MediaModule mediaModule) throws IOException {
        // Mirrors deleteMedias for categories: the category row goes first, then every media link
        // that names it.
        String[] categoryIds = parser.readValueAs(String[].class);
        
        if (CollectionUtils.isEmptyArray(categoryIds))
            return;
        
        for (String categoryId : categoryIds) {
            // Delete category and relations with medias
            session.getCategoryMediaDao().deleteByKey(categoryId);
            session.getAMediaCateDao().queryBuilder().where(AMediaCateDao.Properties.CateId.eq(categoryId)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    private void parseCategoryMedias(JsonParser parser, MediaModule mediaModule) throws IOException {
        // Categories are written even without replaceExisting; only the insert mode differs.
        CategoryMedia[] categoryMedias = parser.readValueAs(CategoryMedia[].class);
        
        if (CollectionUtils.isEmptyArray(categoryMedias))
            return;
        
        // Each category is tied to this module before the batch write, which runs in one
        // transaction.
        for(CategoryMedia c : categoryMedias)
            c.setModule(mediaModule);
        
        if (replaceExisting)
            session.getCategoryMediaDao().insertOrReplaceInTx(categoryMedias);
        else
            session.getCategoryMediaDao().insertInTx(categoryMedias);
    }

    /**
     * Entry point used through BaseMapper; returns null when the module has no id.
     */
    @Override
    public Object parse(JsonParser jp) throws MapperException {
        return parseMediaModule(jp);
    }
    
}
