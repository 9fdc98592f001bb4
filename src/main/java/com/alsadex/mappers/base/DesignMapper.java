/*
 * Turns a design JSON object into a Design row with mod_id 0 and type 1, keeping the whole object
 * as a string alongside the mapped fields. Font names are resolved from the "fonts" object: its
 * "list" gives id-to-filename pairs, and its "mapping" names which id each of the default, menu,
 * header and section fonts uses. Any earlier design with mod_id 0 is deleted before the insert, so
 * this path keeps one such row.
 */
package com.alsadex.mappers.base;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.Design;
import com.alsadex.utils.CollectionUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class DesignMapper extends BaseMapper {

    public DesignMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
        super(totalSize, session, eventId, replaceExisting);
    }

    @Override
    public Object parse(JsonParser parser) throws MapperException {
        Timber.d("Parsing Design...");
        try {
            // Parse Design main model
            JsonNode designNode = parser.readValueAsTree();
            Design design = objectMapper.treeToValue(designNode, Design.class);
            // mod_id 0 is the value the delete below matches on.
            design.setMod_id(0L);
            design.setType(1);

            // Apply and prepare font models
            applyFonts(designNode.get("fonts"), design);

            // Set as string the root node object
            design.setStringifiedDesignObject(designNode.deepCopy().toString());

            // Remove the existing design with mod_id 0 before insert
            session.getDesignDao()
                    .queryBuilder()
                    .where(DesignDao.Properties.Mod_id.eq(0L))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            session.getDesignDao().insert(design);

            Timber.d("Design parsed: %s", design.toString());

            return null;
        } catch (IOException e) {
            throw new MapperException(e);
        }
    }

    /**
     * No font field is assigned when "fonts", its "mapping" or its "list" is missing.
     */
    private void applyFonts(JsonNode fontNode, Design design) {
        if (fontNode == null) {
            return;
        }

        JsonNode mapping = fontNode.get("mapping");
        JsonNode list = fontNode.get("list");

        if (mapping == null || list == null) {
            return;
        }

        Map<String, String> fontMap = new HashMap<>();

        //Parse fonts into a map
        readFontList(fontMap, list);

        //Apply the font names against design object
        assignFonts(design, fontMap, mapping);
    }

    private void assignFonts(Design design, Map<String, String> fontMap, JsonNode mapping) {

        design.setDefaultFont(resolveFont(fontMap, mapping, "default"));
        design.setMenuFont(resolveFont(fontMap, mapping, "menu"));
        design.setHeaderFont(resolveFont(fontMap, mapping, "header"));
        design.setSectionFont(resolveFont(fontMap, mapping, "section"));
    }

    /**
     * Returns the filename for the font id stored under type, or null when the key is absent, the
     * id is empty or "default", or the id is not in the list. Example: list
     * [{"id":"3","filename":"a.ttf"}] and mapping {"menu":3,"header":"default"} give menu "a.ttf",
     * header null, and null for the missing default and section keys; asText turns the number 3
     * into "3", so numeric and text ids match.
     */
    private static String resolveFont(Map<String, String> fonts, JsonNode mapping, String type) {
        if (mapping == null) {
            return null;
        }

        JsonNode id = mapping.get(type);

        if (id == null) {
            return null;
        }

        String fontId = id.asText();

        if (TextUtils.isEmpty(fontId) || "default".equals(fontId)) {
            return null;
        } else {
            return fonts.get(fontId);
        }
    }

    /**
     * Entries lacking an id or filename, or with an empty id, are logged and skipped; a repeated
     * id keeps the filename of the later entry.
     */
    private void readFontList(Map<String, String> fontMap, JsonNode list) {

        for (JsonNode node : CollectionUtils.iterableOf(list.iterator())) {
            JsonNode idNode = node.get("id");
            JsonNode filenameNode = node.get("filename");

            if (idNode == null || filenameNode == null) {
                Timber.e(new GoomeoException("Found ID or Filename null in design, full list node = " + list.toString()), "");
                continue;
            }

            String id = idNode.asText();
            String filename = filenameNode.asText();

            if (TextUtils.isEmpty(id)) {
                Timber.e(new GoomeoException("Found empty or null ID, list node = " + list.toString()), "");
                continue;
            }

            fontMap.put(id, filename);
        }
    }
}
