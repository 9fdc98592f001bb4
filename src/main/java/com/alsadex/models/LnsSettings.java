/*
 * Settings entity for a module. Its serialization adds, to the base fields, the related sort
 * entries, filters, social bar options, map markers and three design records, each looked up by
 * idModule through the attached DaoSession. toJSONObject starts from the base object and puts each
 * part under its own key. List parts that find nothing are left out, and design parts that fail
 * become empty objects. The class also defines the string constants for social action types.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DesignListCatDao;
import com.alsadex.dao.DesignListLnsDao;
import com.alsadex.dao.DesignSheetLnsDao;
import com.alsadex.dao.LnsMarkerDao;
import com.alsadex.dao.LnsSortDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true) public class LnsSettings extends LnsSettingsBase {

    /**
     * Identifiers of the social action types.
     */
    public static final String SOCIAL_TYPE_LIKE = "like";
    public static final String SOCIAL_TYPE_SHARE = "share";
    public static final String SOCIAL_TYPE_COMMENT_LIKE = "commentLike";
    public static final String SOCIAL_TYPE_COMMENT_REPORT = "commentReport";
    public static final String SOCIAL_TYPE_PHOTO = "img";
    public static final String SOCIAL_TYPE_TEXT = "text";
    public static final String SOCIAL_TYPE_CHECKIN = "checkin";

    public LnsSettings() {
    }

    public LnsSettings(Long idLnsSettings) {
        super(idLnsSettings);
    }

    public LnsSettings(Long id, String idModule, Boolean socialBarActivated, String socialBarParams, Boolean displayCategoriesCounter, Boolean highlightOnTop,
            Boolean categoryFavAction, String defaultCat, String filterOperator, String filterName, Integer aloneVersion,
            Integer version, String filters, Boolean lightStatus, Boolean textWithMore, Boolean hasColorPlan,
            String colorPlanLabel, Boolean matchmaking, String matchmakingText, Integer matchmakingMaxResults, Boolean enableSegmentation, Boolean displayGroupsOnTopOfListLns,
            String catBgPlaceholder, String headerPlaceholder, String iconPlaceholder, Boolean showFiltersAtFirstLaunch, Boolean headerList,
            Boolean headerListShowAll, Boolean headerListRandom, String headerListTitle, Boolean footerList, Boolean footerListShowAll,
            Boolean footerListRandom, String footerListTitle) {
        super(id, idModule, socialBarActivated, socialBarParams, displayCategoriesCounter, highlightOnTop, categoryFavAction, defaultCat, filterOperator,
                filterName, aloneVersion, version, filters, lightStatus, textWithMore, hasColorPlan, colorPlanLabel,
                matchmaking, matchmakingText, matchmakingMaxResults, enableSegmentation, displayGroupsOnTopOfListLns, catBgPlaceholder, headerPlaceholder, iconPlaceholder,
                showFiltersAtFirstLaunch, headerList, headerListShowAll, headerListRandom, headerListTitle, footerList, footerListShowAll, footerListRandom,
                footerListTitle);
    }

    /** object integration */

    @Override public JSONObject toJSONObject() {
        // Base fields come first; the parts below are added to that same object.
        JSONObject obj = super.toJSONObject();
        try {
            // A failure in any part, including NullPointerException from a null daoSession in the
            // sort or marker query, discards everything, base fields too, and returns an empty
            // object.
            obj.put("sort", getLnsSortJSONArray());
            obj.put("filters", getLnsFiltersJSONArray());
            obj.put("social_bar", getLnsSocialBarJSONObject());
            obj.put("markers", getLnsMarkersJSONArray());
            obj.put("design", getLnsDesignJSONObject());
            return obj;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private JSONArray getLnsSortJSONArray() {
        // Sort rows for this module; when there are none the method returns null, which org.json's
        // put treats as removing the key, so "sort" is absent.
        QueryBuilder<LnsSort> queryBuilder = daoSession.getLnsSortDao().queryBuilder();
        queryBuilder.where(LnsSortDao.Properties.IdModule.eq(idModule));
        List<LnsSort> lnsSortList = queryBuilder.build().list();
        if (!CollectionUtils.isEmptyCollection(lnsSortList)) {
            JSONArray lnsSortArray = new JSONArray();
            for (LnsSort lnsSort : lnsSortList)
                lnsSortArray.put(lnsSort.toJSONObject());
            return lnsSortArray;
        }
        return null;
    }

    private JSONArray getLnsFiltersJSONArray() {
        if (!TextUtils.isEmpty(filters)) {
            // The string is split on the single character with code 29; for example "a" + that
            // character + "b" gives ["a","b"]. A null or empty string gives null, so no key is
            // written.
            String[] filtersArray = filters.split(String.valueOf((char) 29));
            if (!CollectionUtils.isEmptyArray(filtersArray)) {
                JSONArray filtersJSONArray = new JSONArray();
                for (String filterStr : filtersArray)
                    filtersJSONArray.put(filterStr);
                return filtersJSONArray;
            }
        }
        return null;
    }

    /**
     * Holds at most the two keys; a null flag or params value leaves that key out.
     */
    private JSONObject getLnsSocialBarJSONObject() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("activated", socialBarActivated);
            obj.put("params", socialBarParams);
            return obj;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private JSONArray getLnsMarkersJSONArray() {
        // Same pattern as the sort list: marker rows for this module, or null (no "markers" key)
        // when none match.
        QueryBuilder<LnsMarker> queryBuilder = daoSession.getLnsMarkerDao().queryBuilder();
        queryBuilder.where(LnsMarkerDao.Properties.IdModule.eq(idModule));
        List<LnsMarker> lnsMarkerList = queryBuilder.build().list();
        if (!CollectionUtils.isEmptyCollection(lnsMarkerList)) {
            JSONArray lnsMarkerArray = new JSONArray();
            for (LnsMarker lnsMarker : lnsMarkerList)
                lnsMarkerArray.put(lnsMarker.toJSONObject());
            return lnsMarkerArray;
        }
        return null;
    }

    /**
     * Each design part handles its own failure, so a missing design record gives an empty object
     * under its key without losing the others.
     */
    private JSONObject getLnsDesignJSONObject() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("sheetLns", getDesignSheetLnsJSONObject());
            obj.put("listCat", getDesignListCatJSONObject());
            obj.put("listLns", getDesignListLnsJSONObject());
            return obj;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private JSONObject getDesignSheetLnsJSONObject() {
        try {
            QueryBuilder<DesignSheetLns> queryBuilder = daoSession.getDesignSheetLnsDao().queryBuilder();
            queryBuilder.where(DesignSheetLnsDao.Properties.IdModule.eq(idModule));
            // unique() returns null when no row matches, which makes toJSONObject throw
            // NullPointerException, and greenDAO's unique() throws when more than one row matches;
            // both cases end in the catch below.
            return queryBuilder.build().unique().toJSONObject();
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private JSONObject getDesignListCatJSONObject() {
        try {
            QueryBuilder<DesignListCat> queryBuilder = daoSession.getDesignListCatDao().queryBuilder();
            queryBuilder.where(DesignListCatDao.Properties.IdModule.eq(idModule));
            // Same lookup and fallback as the sheet design, matched by idModule against the
            // category-list design table.
            return queryBuilder.build().unique().toJSONObject();
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private JSONObject getDesignListLnsJSONObject() {
        try {
            QueryBuilder<DesignListLns> queryBuilder = daoSession.getDesignListLnsDao().queryBuilder();
            queryBuilder.where(DesignListLnsDao.Properties.IdModule.eq(idModule));
            // Same pattern for the list design; any failure yields an empty object instead of
            // aborting toJSONObject.
            return queryBuilder.build().unique().toJSONObject();
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
