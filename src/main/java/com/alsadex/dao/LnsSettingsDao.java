/*
 * Maps LnsSettings objects to rows of the LNS_SETTINGS table and back, on top of greenDAO's
 * AbstractDao with a Long key. The same 34-column order is used in five places: Properties, the
 * CREATE TABLE statement, bindValues (1-based parameter indexes), both readEntity methods (0-based
 * cursor offsets) and the projection strings. Changing that order in one place means changing it
 * in all of them. The "deep" methods add a LEFT JOIN to LNS_MODULE and read the module columns
 * right after this table's columns. They need the DaoSession passed to the two-argument
 * constructor.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsSettings;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "LNS_SETTINGS".
*/
public class LnsSettingsDao extends AbstractDao<LnsSettings, Long> {

    /**
     * Lists all 34 columns in Properties order under the alias T, so a cursor over it can be read
     * by readEntity with offset 0; callers append their own WHERE or ORDER BY after the trailing
     * space.
     */
    public static final String PROJECTION_DEFAULT = "SELECT T._id , T.ID_MODULE , T.SOCIAL_BAR_ACTIVATED , T.SOCIAL_BAR_PARAMS , T.DISPLAY_CATEGORIES_COUNTER , T.HIGHLIGHT_ON_TOP , T.CATEGORY_FAV_ACTION , T.DEFAULT_CAT , T.FILTER_OPERATOR , T.FILTER_NAME , T.ALONE_VERSION , T.VERSION , T.FILTERS , T.LIGHT_STATUS , T.TEXT_WITH_MORE , T.HAS_COLOR_PLAN , T.COLOR_PLAN_LABEL , T.MATCHMAKING , T.MATCHMAKING_TEXT , T.MATCHMAKING_MAX_RESULTS , T.ENABLE_SEGMENTATION , T.DISPLAY_GROUPS_ON_TOP_OF_LIST_LNS , T.CAT_BG_PLACEHOLDER , T.HEADER_PLACEHOLDER , T.ICON_PLACEHOLDER , T.SHOW_FILTERS_AT_FIRST_LAUNCH , T.HEADER_LIST , T.HEADER_LIST_SHOW_ALL , T.HEADER_LIST_RANDOM , T.HEADER_LIST_TITLE , T.FOOTER_LIST , T.FOOTER_LIST_SHOW_ALL , T.FOOTER_LIST_RANDOM , T.FOOTER_LIST_TITLE   FROM LNS_SETTINGS T ";
    /**
     * In SQL the DISTINCT keyword applies to the whole selected row; the parentheses only group
     * the first column expression, so rows that differ in any column are still kept.
     */
    public static final String PROJECTION_DISTINCT = "SELECT DISTINCT(T._id), T.ID_MODULE, T.SOCIAL_BAR_ACTIVATED, T.SOCIAL_BAR_PARAMS, T.DISPLAY_CATEGORIES_COUNTER, T.HIGHLIGHT_ON_TOP, T.CATEGORY_FAV_ACTION, T.DEFAULT_CAT, T.FILTER_OPERATOR, T.FILTER_NAME, T.ALONE_VERSION, T.VERSION, T.FILTERS, T.LIGHT_STATUS, T.TEXT_WITH_MORE, T.HAS_COLOR_PLAN, T.COLOR_PLAN_LABEL, T.MATCHMAKING, T.MATCHMAKING_TEXT, T.MATCHMAKING_MAX_RESULTS, T.ENABLE_SEGMENTATION, T.DISPLAY_GROUPS_ON_TOP_OF_LIST_LNS, T.CAT_BG_PLACEHOLDER, T.HEADER_PLACEHOLDER, T.ICON_PLACEHOLDER, T.SHOW_FILTERS_AT_FIRST_LAUNCH, T.HEADER_LIST, T.HEADER_LIST_SHOW_ALL, T.HEADER_LIST_RANDOM, T.HEADER_LIST_TITLE, T.FOOTER_LIST, T.FOOTER_LIST_SHOW_ALL, T.FOOTER_LIST_RANDOM, T.FOOTER_LIST_TITLE  FROM LNS_SETTINGS T ";
    /**
     * Same as PROJECTION_DISTINCT, but the alias pins the first result column's name to _id, so
     * lookups by that column name, such as getColumnIndex("_id"), find it.
     */
    public static final String PROJECTION_DISTINCT_CURSOR = "SELECT DISTINCT(T._id) as _id, T.ID_MODULE, T.SOCIAL_BAR_ACTIVATED, T.SOCIAL_BAR_PARAMS, T.DISPLAY_CATEGORIES_COUNTER, T.HIGHLIGHT_ON_TOP, T.CATEGORY_FAV_ACTION, T.DEFAULT_CAT, T.FILTER_OPERATOR, T.FILTER_NAME, T.ALONE_VERSION, T.VERSION, T.FILTERS, T.LIGHT_STATUS, T.TEXT_WITH_MORE, T.HAS_COLOR_PLAN, T.COLOR_PLAN_LABEL, T.MATCHMAKING, T.MATCHMAKING_TEXT, T.MATCHMAKING_MAX_RESULTS, T.ENABLE_SEGMENTATION, T.DISPLAY_GROUPS_ON_TOP_OF_LIST_LNS, T.CAT_BG_PLACEHOLDER, T.HEADER_PLACEHOLDER, T.ICON_PLACEHOLDER, T.SHOW_FILTERS_AT_FIRST_LAUNCH, T.HEADER_LIST, T.HEADER_LIST_SHOW_ALL, T.HEADER_LIST_RANDOM, T.HEADER_LIST_TITLE, T.FOOTER_LIST, T.FOOTER_LIST_SHOW_ALL, T.FOOTER_LIST_RANDOM, T.FOOTER_LIST_TITLE  FROM LNS_SETTINGS T ";
    /**
     * Table name as used, unquoted, in the index and join SQL below; createTable and dropTable
     * quote it themselves.
     */
    public static final String TABLENAME = "LNS_SETTINGS";

    /**
     * Properties of entity LnsSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary-key property; the first argument of each Property is its
         * column position, the same as the cursor offset readEntity uses and one less than the
         * bind index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property SocialBarActivated = new Property(2, Boolean.class, "socialBarActivated", false, "SOCIAL_BAR_ACTIVATED");
        public final static Property SocialBarParams = new Property(3, String.class, "socialBarParams", false, "SOCIAL_BAR_PARAMS");
        public final static Property DisplayCategoriesCounter = new Property(4, Boolean.class, "displayCategoriesCounter", false, "DISPLAY_CATEGORIES_COUNTER");
        public final static Property HighlightOnTop = new Property(5, Boolean.class, "highlightOnTop", false, "HIGHLIGHT_ON_TOP");
        public final static Property CategoryFavAction = new Property(6, Boolean.class, "categoryFavAction", false, "CATEGORY_FAV_ACTION");
        public final static Property DefaultCat = new Property(7, String.class, "defaultCat", false, "DEFAULT_CAT");
        public final static Property FilterOperator = new Property(8, String.class, "filterOperator", false, "FILTER_OPERATOR");
        public final static Property FilterName = new Property(9, String.class, "filterName", false, "FILTER_NAME");
        /**
         * Integer properties are stored in INTEGER columns and read back with getInt, so values
         * outside the int range would not survive a round trip.
         */
        public final static Property AloneVersion = new Property(10, Integer.class, "aloneVersion", false, "ALONE_VERSION");
        public final static Property Version = new Property(11, Integer.class, "version", false, "VERSION");
        public final static Property Filters = new Property(12, String.class, "filters", false, "FILTERS");
        public final static Property LightStatus = new Property(13, Boolean.class, "lightStatus", false, "LIGHT_STATUS");
        public final static Property TextWithMore = new Property(14, Boolean.class, "textWithMore", false, "TEXT_WITH_MORE");
        public final static Property HasColorPlan = new Property(15, Boolean.class, "hasColorPlan", false, "HAS_COLOR_PLAN");
        public final static Property ColorPlanLabel = new Property(16, String.class, "colorPlanLabel", false, "COLOR_PLAN_LABEL");
        public final static Property Matchmaking = new Property(17, Boolean.class, "matchmaking", false, "MATCHMAKING");
        public final static Property MatchmakingText = new Property(18, String.class, "matchmakingText", false, "MATCHMAKING_TEXT");
        public final static Property MatchmakingMaxResults = new Property(19, Integer.class, "matchmakingMaxResults", false, "MATCHMAKING_MAX_RESULTS");
        public final static Property EnableSegmentation = new Property(20, Boolean.class, "enableSegmentation", false, "ENABLE_SEGMENTATION");
        public final static Property DisplayGroupsOnTopOfListLns = new Property(21, Boolean.class, "displayGroupsOnTopOfListLns", false, "DISPLAY_GROUPS_ON_TOP_OF_LIST_LNS");
        public final static Property CatBgPlaceholder = new Property(22, String.class, "catBgPlaceholder", false, "CAT_BG_PLACEHOLDER");
        public final static Property HeaderPlaceholder = new Property(23, String.class, "headerPlaceholder", false, "HEADER_PLACEHOLDER");
        public final static Property IconPlaceholder = new Property(24, String.class, "iconPlaceholder", false, "ICON_PLACEHOLDER");
        public final static Property ShowFiltersAtFirstLaunch = new Property(25, Boolean.class, "showFiltersAtFirstLaunch", false, "SHOW_FILTERS_AT_FIRST_LAUNCH");
        public final static Property HeaderList = new Property(26, Boolean.class, "headerList", false, "HEADER_LIST");
        public final static Property HeaderListShowAll = new Property(27, Boolean.class, "headerListShowAll", false, "HEADER_LIST_SHOW_ALL");
        public final static Property HeaderListRandom = new Property(28, Boolean.class, "headerListRandom", false, "HEADER_LIST_RANDOM");
        public final static Property HeaderListTitle = new Property(29, String.class, "headerListTitle", false, "HEADER_LIST_TITLE");
        public final static Property FooterList = new Property(30, Boolean.class, "footerList", false, "FOOTER_LIST");
        public final static Property FooterListShowAll = new Property(31, Boolean.class, "footerListShowAll", false, "FOOTER_LIST_SHOW_ALL");
        public final static Property FooterListRandom = new Property(32, Boolean.class, "footerListRandom", false, "FOOTER_LIST_RANDOM");
        public final static Property FooterListTitle = new Property(33, String.class, "footerListTitle", false, "FOOTER_LIST_TITLE");
    };

    /**
     * Jackson skips this field when serializing, so an object graph that reaches this DAO does not
     * pull in the whole session.
     */
    @JsonIgnore
    private DaoSession daoSession;


    /**
     * Leaves daoSession null: attachEntity then hands entities a null session, and getSelectDeep
     * fails when it dereferences the session, so deep loading needs the other constructor.
     */
    public LnsSettingsDao(DaoConfig config) {
        super(config);
    }
    
    public LnsSettingsDao(DaoConfig config, DaoSession daoSession) {
        // The base class gets the session for its own use; the copy kept here serves attachEntity
        // and the LNS_MODULE join.
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Prefix reused for both CREATE TABLE and CREATE INDEX, so a second call with ifNotExists
        // true leaves an existing table and index untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are declared INTEGER and stored as 0 or 1. "_id INTEGER PRIMARY KEY" makes _id
        // the SQLite rowid, so inserting with a null id gets a fresh key assigned.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_SETTINGS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'SOCIAL_BAR_ACTIVATED' INTEGER," + // 2: socialBarActivated
                "'SOCIAL_BAR_PARAMS' TEXT," + // 3: socialBarParams
                "'DISPLAY_CATEGORIES_COUNTER' INTEGER," + // 4: displayCategoriesCounter
                "'HIGHLIGHT_ON_TOP' INTEGER," + // 5: highlightOnTop
                "'CATEGORY_FAV_ACTION' INTEGER," + // 6: categoryFavAction
                "'DEFAULT_CAT' TEXT," + // 7: defaultCat
                "'FILTER_OPERATOR' TEXT," + // 8: filterOperator
                "'FILTER_NAME' TEXT," + // 9: filterName
                "'ALONE_VERSION' INTEGER," + // 10: aloneVersion
                "'VERSION' INTEGER," + // 11: version
                "'FILTERS' TEXT," + // 12: filters
                "'LIGHT_STATUS' INTEGER," + // 13: lightStatus
                "'TEXT_WITH_MORE' INTEGER," + // 14: textWithMore
                "'HAS_COLOR_PLAN' INTEGER," + // 15: hasColorPlan
                "'COLOR_PLAN_LABEL' TEXT," + // 16: colorPlanLabel
                "'MATCHMAKING' INTEGER," + // 17: matchmaking
                "'MATCHMAKING_TEXT' TEXT," + // 18: matchmakingText
                "'MATCHMAKING_MAX_RESULTS' INTEGER," + // 19: matchmakingMaxResults
                "'ENABLE_SEGMENTATION' INTEGER," + // 20: enableSegmentation
                "'DISPLAY_GROUPS_ON_TOP_OF_LIST_LNS' INTEGER," + // 21: displayGroupsOnTopOfListLns
                "'CAT_BG_PLACEHOLDER' TEXT," + // 22: catBgPlaceholder
                "'HEADER_PLACEHOLDER' TEXT," + // 23: headerPlaceholder
                "'ICON_PLACEHOLDER' TEXT," + // 24: iconPlaceholder
                "'SHOW_FILTERS_AT_FIRST_LAUNCH' INTEGER," + // 25: showFiltersAtFirstLaunch
                "'HEADER_LIST' INTEGER," + // 26: headerList
                "'HEADER_LIST_SHOW_ALL' INTEGER," + // 27: headerListShowAll
                "'HEADER_LIST_RANDOM' INTEGER," + // 28: headerListRandom
                "'HEADER_LIST_TITLE' TEXT," + // 29: headerListTitle
                "'FOOTER_LIST' INTEGER," + // 30: footerList
                "'FOOTER_LIST_SHOW_ALL' INTEGER," + // 31: footerListShowAll
                "'FOOTER_LIST_RANDOM' INTEGER," + // 32: footerListRandom
                "'FOOTER_LIST_TITLE' TEXT);"); // 33: footerListTitle
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_SETTINGS_ID_MODULE ON LNS_SETTINGS" +
                " (ID_MODULE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // In SQLite, dropping a table also drops its indexes, so IDX_LNS_SETTINGS_ID_MODULE needs
        // no separate statement; without ifExists, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_SETTINGS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsSettings entity) {
        // The statement may be reused between entities, so old bindings must be cleared; a
        // parameter left unbound is written as NULL, which is how each null field below is stored.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever the entity changes in this hook is what gets
        // written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters are 1-based, so the property with ordinal n binds at n + 1. A null
            // id leaves the parameter NULL and lets SQLite choose the rowid.
            stmt.bindLong(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        Boolean socialBarActivated = entity.getSocialBarActivated();
        if (socialBarActivated != null) {
            // True binds 1 and false binds 0. For example, socialBarActivated = TRUE puts 1 at
            // parameter 3 (ordinal 2 + 1).
            stmt.bindLong(3, socialBarActivated ? 1L: 0L);
        }
 
        String socialBarParams = entity.getSocialBarParams();
        if (socialBarParams != null) {
            stmt.bindString(4, socialBarParams);
        }
 
        Boolean displayCategoriesCounter = entity.getDisplayCategoriesCounter();
        if (displayCategoriesCounter != null) {
            stmt.bindLong(5, displayCategoriesCounter ? 1L: 0L);
        }
 
        Boolean highlightOnTop = entity.getHighlightOnTop();
        if (highlightOnTop != null) {
            stmt.bindLong(6, highlightOnTop ? 1L: 0L);
        }
 
        Boolean categoryFavAction = entity.getCategoryFavAction();
        if (categoryFavAction != null) {
            stmt.bindLong(7, categoryFavAction ? 1L: 0L);
        }
 
        String defaultCat = entity.getDefaultCat();
        if (defaultCat != null) {
            stmt.bindString(8, defaultCat);
        }
 
        String filterOperator = entity.getFilterOperator();
        if (filterOperator != null) {
            stmt.bindString(9, filterOperator);
        }
 
        String filterName = entity.getFilterName();
        if (filterName != null) {
            stmt.bindString(10, filterName);
        }
 
        Integer aloneVersion = entity.getAloneVersion();
        if (aloneVersion != null) {
            // Integer is widened to long for bindLong; readEntity narrows it back with getInt.
            stmt.bindLong(11, aloneVersion);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(12, version);
        }
 
        String filters = entity.getFilters();
        if (filters != null) {
            stmt.bindString(13, filters);
        }
 
        Boolean lightStatus = entity.getLightStatus();
        if (lightStatus != null) {
            stmt.bindLong(14, lightStatus ? 1L: 0L);
        }
 
        Boolean textWithMore = entity.getTextWithMore();
        if (textWithMore != null) {
            stmt.bindLong(15, textWithMore ? 1L: 0L);
        }
 
        Boolean hasColorPlan = entity.getHasColorPlan();
        if (hasColorPlan != null) {
            stmt.bindLong(16, hasColorPlan ? 1L: 0L);
        }
 
        String colorPlanLabel = entity.getColorPlanLabel();
        if (colorPlanLabel != null) {
            stmt.bindString(17, colorPlanLabel);
        }
 
        Boolean matchmaking = entity.getMatchmaking();
        if (matchmaking != null) {
            stmt.bindLong(18, matchmaking ? 1L: 0L);
        }
 
        String matchmakingText = entity.getMatchmakingText();
        if (matchmakingText != null) {
            stmt.bindString(19, matchmakingText);
        }
 
        Integer matchmakingMaxResults = entity.getMatchmakingMaxResults();
        if (matchmakingMaxResults != null) {
            stmt.bindLong(20, matchmakingMaxResults);
        }
 
        Boolean enableSegmentation = entity.getEnableSegmentation();
        if (enableSegmentation != null) {
            stmt.bindLong(21, enableSegmentation ? 1L: 0L);
        }
 
        Boolean displayGroupsOnTopOfListLns = entity.getDisplayGroupsOnTopOfListLns();
        if (displayGroupsOnTopOfListLns != null) {
            stmt.bindLong(22, displayGroupsOnTopOfListLns ? 1L: 0L);
        }
 
        String catBgPlaceholder = entity.getCatBgPlaceholder();
        if (catBgPlaceholder != null) {
            stmt.bindString(23, catBgPlaceholder);
        }
 
        String headerPlaceholder = entity.getHeaderPlaceholder();
        if (headerPlaceholder != null) {
            stmt.bindString(24, headerPlaceholder);
        }
 
        String iconPlaceholder = entity.getIconPlaceholder();
        if (iconPlaceholder != null) {
            stmt.bindString(25, iconPlaceholder);
        }
 
        Boolean showFiltersAtFirstLaunch = entity.getShowFiltersAtFirstLaunch();
        if (showFiltersAtFirstLaunch != null) {
            stmt.bindLong(26, showFiltersAtFirstLaunch ? 1L: 0L);
        }
 
        Boolean headerList = entity.getHeaderList();
        if (headerList != null) {
            stmt.bindLong(27, headerList ? 1L: 0L);
        }
 
        Boolean headerListShowAll = entity.getHeaderListShowAll();
        if (headerListShowAll != null) {
            stmt.bindLong(28, headerListShowAll ? 1L: 0L);
        }
 
        Boolean headerListRandom = entity.getHeaderListRandom();
        if (headerListRandom != null) {
            stmt.bindLong(29, headerListRandom ? 1L: 0L);
        }
 
        String headerListTitle = entity.getHeaderListTitle();
        if (headerListTitle != null) {
            stmt.bindString(30, headerListTitle);
        }
 
        Boolean footerList = entity.getFooterList();
        if (footerList != null) {
            stmt.bindLong(31, footerList ? 1L: 0L);
        }
 
        Boolean footerListShowAll = entity.getFooterListShowAll();
        if (footerListShowAll != null) {
            stmt.bindLong(32, footerListShowAll ? 1L: 0L);
        }
 
        Boolean footerListRandom = entity.getFooterListRandom();
        if (footerListRandom != null) {
            stmt.bindLong(33, footerListRandom ? 1L: 0L);
        }
 
        String footerListTitle = entity.getFooterListTitle();
        if (footerListTitle != null) {
            // Last parameter, 34, matches the 34th column in createTable; adding a column means
            // adding a bind here at the next index.
            stmt.bindString(34, footerListTitle);
        }
    }

    /**
     * Runs when the base class hands out an entity, so the entity carries the same session as this
     * DAO; that session is null if the one-argument constructor was used.
     */
    @Override
    protected void attachEntity(LnsSettings entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this table's columns, found at offset rather than 0, so it also
        // works when these columns start partway through a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsSettings readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 34 consecutive columns starting at offset. Each SQL NULL
        // becomes a Java null rather than 0 or false, so absent values stay distinguishable.
        LnsSettings entity = new LnsSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idModule
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // socialBarActivated
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // socialBarParams
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // displayCategoriesCounter
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // highlightOnTop
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // categoryFavAction
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // defaultCat
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // filterOperator
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // filterName
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // aloneVersion
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // version
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // filters
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // lightStatus
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // textWithMore
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // hasColorPlan
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // colorPlanLabel
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // matchmaking
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // matchmakingText
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // matchmakingMaxResults
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // enableSegmentation
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // displayGroupsOnTopOfListLns
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // catBgPlaceholder
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // headerPlaceholder
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // iconPlaceholder
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // showFiltersAtFirstLaunch
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // headerList
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // headerListShowAll
            cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0, // headerListRandom
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // headerListTitle
            cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0, // footerList
            cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0, // footerListShowAll
            cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0, // footerListRandom
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33) // footerListTitle
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsSettings entity, int offset) {
        // Overwrites every field of an existing instance in place instead of allocating one.
        // Because columns read as NULL are set to null, a stale value never survives a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSocialBarActivated(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setSocialBarParams(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDisplayCategoriesCounter(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setHighlightOnTop(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setCategoryFavAction(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setDefaultCat(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFilterOperator(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFilterName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAloneVersion(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setVersion(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setFilters(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLightStatus(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setTextWithMore(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setHasColorPlan(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setColorPlanLabel(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMatchmaking(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setMatchmakingText(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMatchmakingMaxResults(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setEnableSegmentation(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setDisplayGroupsOnTopOfListLns(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setCatBgPlaceholder(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setHeaderPlaceholder(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setIconPlaceholder(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setShowFiltersAtFirstLaunch(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setHeaderList(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setHeaderListShowAll(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setHeaderListRandom(cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0);
        entity.setHeaderListTitle(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setFooterList(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0);
        entity.setFooterListShowAll(cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0);
        entity.setFooterListRandom(cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0);
        entity.setFooterListTitle(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsSettings entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the rowId returned by the insert is the _id value,
        // so the entity gets the key SQLite assigned, including one chosen for a null id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LnsSettings entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class these entities can be updated in place, so update calls are
        // allowed.
        return true;
    }

    /**
     * Cached deep SELECT text, built on first use; two threads may both build it, but they produce
     * the same string.
     */
    private String selectDeep;

    /**
     * Column order matters: this table's 34 columns come first under T, then every LNS_MODULE
     * column under T0, because loadCurrentDeep reads the module starting at offset 34.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLnsModuleDao().getAllColumns());
            builder.append(" FROM LNS_SETTINGS T");
            // A LEFT JOIN keeps a settings row even when no LNS_MODULE row has an ID equal to its
            // ID_MODULE; the T0 columns are then NULL. The join relies on ID_MODULE, which has its
            // own index.
            builder.append(" LEFT JOIN LNS_MODULE T0 ON T.'ID_MODULE'=T0.'ID'");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one joined row: this table's entity from offset 0, then the module from the columns
     * that follow. lock is passed on so the identity-scope locking is skipped when a caller
     * already holds the lock.
     */
    protected LnsSettings loadCurrentDeep(Cursor cursor, boolean lock) {
        LnsSettings entity = loadCurrent(cursor, 0, lock);
        // Equals 34, the number of LNS_SETTINGS columns, and so the first T0 column in
        // getSelectDeep's output.
        int offset = getAllColumns().length;

        entity.setLnsModule(loadCurrentOther(daoSession.getLnsModuleDao(), cursor, offset));

        return entity;    
    }

    /**
     * Loads one entity plus its module by primary key. It returns null for a null key or no match,
     * and throws if more than one row matches.
     */
    public LnsSettings loadDeep(Long key) {
        // Throws unless the entity has exactly one primary-key column, which the generated WHERE
        // clause below assumes.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the key condition on T._id with a "?" placeholder, so the key is passed as a
        // bound argument rather than pasted into the SQL.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // Raw queries take string arguments only; SQLite compares the text "42" with the integer
        // _id 42 and finds the match.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true because no batch lock is held here, unlike in loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Runs on every path, including the early null return and the exception, so the cursor
            // never stays open.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new LnsSettings objects. */
    public List<LnsSettings> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes the list up front and tells the identity scope how many entries to
        // reserve room for.
        int count = cursor.getCount();
        List<LnsSettings> list = new ArrayList<LnsSettings>(count);
        
        // An empty cursor skips the locking entirely and returns an empty list; the cursor is not
        // closed here, so the caller keeps ownership.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Takes the identity-scope lock once for the whole batch instead of once per row,
                // which is why loadCurrentDeep is called below with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks even if reading a row throws, so a bad row cannot leave the identity
                // scope locked for other threads.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Same as loadAllDeepFromCursor, but this method owns the cursor and closes it whether loading
     * succeeds or throws.
     */
    protected List<LnsSettings> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LnsSettings> queryDeep(String where, String... selectionArg) {
        // The where text is appended as-is after the deep SELECT, so it must start with its own
        // keyword and refer to columns through the aliases T and T0, e.g. "WHERE T.ID_MODULE = ?"
        // with the module id in selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
