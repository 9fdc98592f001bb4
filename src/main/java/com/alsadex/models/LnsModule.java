/*
 * Adds behaviour to the generated module entity: type name constants, checks on its settings and
 * structure, and JSON output. toJSONObject nests settings, structure, categories and elements. The
 * element list switches to each entity's collect form when the caller passes "Collect".
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsModule extends LnsModuleBase {

    public final static String TYPE_NEWS = "news";
    public final static String TYPE_ABSTRACT = "abstract";
    public final static String TYPE_INFO = "info";
    public final static String TYPE_SCHEDULE = "scheduler";
    public final static String TYPE_EXHIBITOR = "exhibitor";
    public final static String TYPE_PROGRAMS = "programs";
    public static final String TYPE_SOCIAL_FEED = "social-feed";
    public static final String TYPE_SOCIAL_MEDIA = "social_media";

    /**
     * Cache for hasTableOfContents; null means the structure has not been asked yet.
     */
    private Boolean mTableOfContents;

    public LnsModule() {
    }

    public LnsModule(String id) {
        super(id);
    }

    public LnsModule(String id, String display, String name, String type, Long idSettings, String idStructure,
                     Boolean isEnabled, Boolean isSubModule, String parentId, Long idDesignListLns,
                     Long idDesignListCat, Long idDesignSheetLns, Long idLnsStructureParams) {
        super(id, display, name, type, idSettings, idStructure, isEnabled, isSubModule, parentId, idDesignListLns,
                idDesignListCat, idDesignSheetLns, idLnsStructureParams);
    }

    public boolean hasTableOfContents() {
        if (mTableOfContents == null) {
            // Computed from the structure on the first call only; later changes to the structure
            // are not seen by this object.
            mTableOfContents = getStructure().hasTableOfContents();
        }
        return Boolean.TRUE.equals(mTableOfContents);
    }

    public boolean isSocialBarActivated() {
        // A missing settings row counts as off or absent: the boolean checks return false and
        // getSocialBarParams returns null.
        LnsSettings settings = getSettings();
        if (settings != null) {
            return BooleanUtils.isTrue(settings.getSocialBarActivated());
        }
        return false;
    }

    public String getSocialBarParams() {
        LnsSettings settings = getSettings();
        if (settings != null) {
            return settings.getSocialBarParams();
        }
        return null;
    }

    public boolean areHighlightsFirst() {
        LnsSettings settings = getSettings();
        if (settings != null) {
            return BooleanUtils.isTrue(settings.getHighlightOnTop());
        }
        return false;
    }

    @Override
    public JSONObject toJSONObject() {
        // The no-argument form always produces the full element JSON, never the collect form.
        return toJSONObject(null);
    }

    public JSONObject toJSONObject(String collect) {
        JSONObject result = new JSONObject();
        try {
            result.put("id", id);
            result.put("tp", type);
            result.put("display", display);
            result.put("name", name);
            result.put("isAvailable", isEnabled);
            result.put("idSettings", idSettings);
            result.put("idStructure", idStructure);
            result.put("subModule", isSubModule);
            result.put("parent_id", parentId);
            // The nested objects come from base-class helpers; null results drop their keys, since
            // org.json removes a key put with a null value.
            result.put("settings", getSettingsJSONObject());
            result.put("structure", getStructureJSONObject());
            result.put("categories", getCategoriesJSONObject());
            // Any exception in these nested builds is caught below and the whole result becomes an
            // empty object.
            result.put("elements", getElementsJSONObject(collect));

        } catch (Exception e) {
            result = new JSONObject();
        }

        return result;
    }

    // KEEP METHODS - put your custom methods here

    public JSONObject getCategoriesJSONObject() {
        JSONObject result = new JSONObject();

        try {
            // The "delete" array is always written empty; only "list" carries data.
            result.put("delete", new JSONArray());
            result.put("list", getLnsCategoryListJSONArray());
        } catch (Exception e) {
            result = new JSONObject();
        }

        return result;
    }

    public JSONObject getElementsJSONObject(String collect) {
        JSONObject result = new JSONObject();

        try {
            result.put("delete", new JSONArray());
            // The match is exact and case-sensitive; any other value, including null, falls
            // through to the full entity list.
            if ("Collect".equals(collect)) {
                result.put("list", getCollectLnsEntityListJSONArray());
            } else {
                result.put("list", getLnsEntityListJSONArray());
            }

        } catch (Exception e) {
            result = new JSONObject();
        }

        return result;
    }

    public JSONArray getCollectLnsEntityListJSONArray() {
        JSONArray array = null;

        // When isEmptyCollection reports no entities, null is returned, so "list" is absent from
        // the elements object; each entity otherwise contributes toCollectJSONObject.
        if (!CollectionUtils.isEmptyCollection(getLnsEntityList())) {
            array = new JSONArray();
            for (LnsEntity elm : getLnsEntityList()) {
                array.put(elm.toCollectJSONObject());
            }
        }

        return array;
    }

    // KEEP METHODS END


}
