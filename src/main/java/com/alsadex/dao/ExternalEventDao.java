/*
 * Persists ExternalEvent entities in a thirty-five-column SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id that SQLite fills in on insert. bindValues converts
 * each non-null field to a statement parameter, and readEntity reverses the conversion column by
 * column. Dates are stored as epoch milliseconds, Booleans as 1 or 0, and the two List<String>
 * fields as single strings produced by FieldSerializer.
 * _queryEventsLauncherModule_ExternalEventList is how an EventsLauncherModule's externalEventList
 * is loaded: it selects every event whose MODULE_ID equals the module's id. It reuses one compiled
 * query stored in a field and guards its lazy creation with the DAO's monitor.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.ExternalEvent;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import static com.alsadex.dao.FieldSerializer.deserializeStringList;
import static com.alsadex.dao.FieldSerializer.serializeStringList;

/** 
 * DAO for table "EXTERNAL_EVENT".
*/
public class ExternalEventDao extends AbstractDao<ExternalEvent, Long> {

    /**
     * The table name is repeated as a literal in createTable and dropTable, so all three must
     * change together.
     */
    public static final String TABLENAME = "EXTERNAL_EVENT";

    /**
     * Properties of entity ExternalEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only key and maps to _id, an alias of the SQLite rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        /**
         * ModuleId holds the text id of an EventsLauncherModule. The to-many query at the end of
         * this class filters on it.
         */
        public final static Property ModuleId = new Property(2, String.class, "moduleId", false, "MODULE_ID");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        public final static Property Timezone = new Property(6, String.class, "timezone", false, "TIMEZONE");
        /**
         * Start and End are Dates whose columns are INTEGER and hold epoch milliseconds.
         */
        public final static Property Start = new Property(7, java.util.Date.class, "start", false, "START");
        public final static Property End = new Property(8, java.util.Date.class, "end", false, "END");
        public final static Property Splash = new Property(9, String.class, "splash", false, "SPLASH");
        public final static Property Plang = new Property(10, String.class, "plang", false, "PLANG");
        /**
         * Langs is a List<String> in Java but a TEXT column in SQLite, converted by
         * FieldSerializer in both directions.
         */
        public final static Property Langs = new Property(11, java.util.List.class, "langs", false, "LANGS");
        public final static Property ApiVersion = new Property(12, String.class, "apiVersion", false, "API_VERSION");
        public final static Property Spsorder = new Property(13, String.class, "spsorder", false, "SPSORDER");
        public final static Property Spsreload = new Property(14, Boolean.class, "spsreload", false, "SPSRELOAD");
        public final static Property AuthRequired = new Property(15, Boolean.class, "authRequired", false, "AUTH_REQUIRED");
        public final static Property AuthLoginHint = new Property(16, String.class, "authLoginHint", false, "AUTH_LOGIN_HINT");
        public final static Property AuthPasswordHint = new Property(17, String.class, "authPasswordHint", false, "AUTH_PASSWORD_HINT");
        public final static Property Auth_v2 = new Property(18, Boolean.class, "auth_v2", false, "AUTH_V2");
        public final static Property IsEventV6 = new Property(19, Boolean.class, "isEventV6", false, "IS_EVENT_V6");
        public final static Property NetworkingPush = new Property(20, Boolean.class, "networkingPush", false, "NETWORKING_PUSH");
        public final static Property ManuallyAdded = new Property(21, Boolean.class, "manuallyAdded", false, "MANUALLY_ADDED");
        public final static Property Place = new Property(22, String.class, "place", false, "PLACE");
        public final static Property Description = new Property(23, String.class, "description", false, "DESCRIPTION");
        public final static Property Organizer = new Property(24, String.class, "organizer", false, "ORGANIZER");
        public final static Property Url = new Property(25, String.class, "url", false, "URL");
        public final static Property ImageThumb = new Property(26, String.class, "imageThumb", false, "IMAGE_THUMB");
        public final static Property IsVisible = new Property(27, Boolean.class, "isVisible", false, "IS_VISIBLE");
        public final static Property IsFeatured = new Property(28, Boolean.class, "isFeatured", false, "IS_FEATURED");
        public final static Property IsOnline = new Property(29, Boolean.class, "isOnline", false, "IS_ONLINE");
        public final static Property IsPublic = new Property(30, Boolean.class, "isPublic", false, "IS_PUBLIC");
        public final static Property Category = new Property(31, String.class, "category", false, "CATEGORY");
        /**
         * Tags is a plain String column. TagList, by contrast, is a List<String> serialized to
         * TEXT, and the two are stored independently.
         */
        public final static Property Tags = new Property(32, String.class, "tags", false, "TAGS");
        public final static Property TagList = new Property(33, java.util.List.class, "tagList", false, "TAG_LIST");
        public final static Property Code = new Property(34, String.class, "code", false, "CODE");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * This is the compiled query behind _queryEventsLauncherModule_ExternalEventList. It is built
     * on first use and reused afterwards, with only its parameter changing per call.
     */
    private Query<ExternalEvent> eventsLauncherModule_ExternalEventListQuery;

    /**
     * daoSession stays null here, so events attached by this DAO get a null session.
     */
    public ExternalEventDao(DaoConfig config) {
        super(config);
    }

    public ExternalEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here defines the positions used everywhere else. For example, LANGS is
        // the twelfth column, so it has ordinal 11, bind index 12 and cursor offset + 11.
        db.execSQL("CREATE TABLE " + constraint + "'EXTERNAL_EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'EVENT_ID' INTEGER," + // 1: eventId
                "'MODULE_ID' TEXT," + // 2: moduleId
                "'TYPE' TEXT," + // 3: type
                "'NAME' TEXT," + // 4: name
                "'ICON' TEXT," + // 5: icon
                "'TIMEZONE' TEXT," + // 6: timezone
                "'START' INTEGER," + // 7: start
                "'END' INTEGER," + // 8: end
                "'SPLASH' TEXT," + // 9: splash
                "'PLANG' TEXT," + // 10: plang
                "'LANGS' TEXT," + // 11: langs
                "'API_VERSION' TEXT," + // 12: apiVersion
                "'SPSORDER' TEXT," + // 13: spsorder
                "'SPSRELOAD' INTEGER," + // 14: spsreload
                "'AUTH_REQUIRED' INTEGER," + // 15: authRequired
                "'AUTH_LOGIN_HINT' TEXT," + // 16: authLoginHint
                "'AUTH_PASSWORD_HINT' TEXT," + // 17: authPasswordHint
                "'AUTH_V2' INTEGER," + // 18: auth_v2
                "'IS_EVENT_V6' INTEGER," + // 19: isEventV6
                "'NETWORKING_PUSH' INTEGER," + // 20: networkingPush
                "'MANUALLY_ADDED' INTEGER," + // 21: manuallyAdded
                "'PLACE' TEXT," + // 22: place
                "'DESCRIPTION' TEXT," + // 23: description
                "'ORGANIZER' TEXT," + // 24: organizer
                "'URL' TEXT," + // 25: url
                "'IMAGE_THUMB' TEXT," + // 26: imageThumb
                "'IS_VISIBLE' INTEGER," + // 27: isVisible
                "'IS_FEATURED' INTEGER," + // 28: isFeatured
                "'IS_ONLINE' INTEGER," + // 29: isOnline
                "'IS_PUBLIC' INTEGER," + // 30: isPublic
                "'CATEGORY' TEXT," + // 31: category
                "'TAGS' TEXT," + // 32: tags
                "'TAG_LIST' TEXT," + // 33: tagList
                "'CODE' TEXT);"); // 34: code
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXTERNAL_EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExternalEvent entity) {
        // Null fields are never bound, so clearing is what makes them NULL on this reused
        // statement. No entity hook runs before the getters are read.
        stmt.clearBindings();
 
        // A null id leaves _id NULL, and SQLite assigns the next rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(3, moduleId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(7, timezone);
        }
 
        java.util.Date start = entity.getStart();
        if (start != null) {
            // getTime() yields epoch milliseconds, so a start 2000 ms after the epoch is stored as
            // 2000. End follows the same rule.
            stmt.bindLong(8, start.getTime());
        }
 
        java.util.Date end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(9, end.getTime());
        }
 
        String splash = entity.getSplash();
        if (splash != null) {
            stmt.bindString(10, splash);
        }
 
        String plang = entity.getPlang();
        if (plang != null) {
            stmt.bindString(11, plang);
        }
 
        List<String> langs = entity.getLangs();
        if (langs != null) {
            // The list is flattened into one string by serializeStringList. deserializeStringList
            // in readEntity must be its exact inverse, or the list changes on a round trip.
            stmt.bindString(12, serializeStringList(langs));
        }
 
        String apiVersion = entity.getApiVersion();
        if (apiVersion != null) {
            stmt.bindString(13, apiVersion);
        }
 
        String spsorder = entity.getSpsorder();
        if (spsorder != null) {
            stmt.bindString(14, spsorder);
        }
 
        Boolean spsreload = entity.getSpsreload();
        if (spsreload != null) {
            // Every Boolean field from here on is stored as 1 for true and 0 for false. A null
            // Boolean leaves its column NULL.
            stmt.bindLong(15, spsreload ? 1L: 0L);
        }
 
        Boolean authRequired = entity.getAuthRequired();
        if (authRequired != null) {
            stmt.bindLong(16, authRequired ? 1L: 0L);
        }
 
        String authLoginHint = entity.getAuthLoginHint();
        if (authLoginHint != null) {
            stmt.bindString(17, authLoginHint);
        }
 
        String authPasswordHint = entity.getAuthPasswordHint();
        if (authPasswordHint != null) {
            stmt.bindString(18, authPasswordHint);
        }
 
        Boolean auth_v2 = entity.getAuth_v2();
        if (auth_v2 != null) {
            // Bind indexes are the Properties ordinal plus one: Auth_v2 has ordinal 18 and binds
            // at 19.
            stmt.bindLong(19, auth_v2 ? 1L: 0L);
        }
 
        Boolean isEventV6 = entity.getIsEventV6();
        if (isEventV6 != null) {
            stmt.bindLong(20, isEventV6 ? 1L: 0L);
        }
 
        Boolean networkingPush = entity.getNetworkingPush();
        if (networkingPush != null) {
            stmt.bindLong(21, networkingPush ? 1L: 0L);
        }
 
        Boolean manuallyAdded = entity.getManuallyAdded();
        if (manuallyAdded != null) {
            stmt.bindLong(22, manuallyAdded ? 1L: 0L);
        }
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(23, place);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(24, description);
        }
 
        String organizer = entity.getOrganizer();
        if (organizer != null) {
            stmt.bindString(25, organizer);
        }
 
        String url = entity.getUrl();
        // URL here is an ordinary nullable TEXT column, not a key as it is for Download.
        if (url != null) {
            stmt.bindString(26, url);
        }
 
        String imageThumb = entity.getImageThumb();
        if (imageThumb != null) {
            stmt.bindString(27, imageThumb);
        }
 
        Boolean isVisible = entity.getIsVisible();
        if (isVisible != null) {
            stmt.bindLong(28, isVisible ? 1L: 0L);
        }
 
        Boolean isFeatured = entity.getIsFeatured();
        if (isFeatured != null) {
            stmt.bindLong(29, isFeatured ? 1L: 0L);
        }
 
        Boolean isOnline = entity.getIsOnline();
        if (isOnline != null) {
            stmt.bindLong(30, isOnline ? 1L: 0L);
        }
 
        Boolean isPublic = entity.getIsPublic();
        if (isPublic != null) {
            stmt.bindLong(31, isPublic ? 1L: 0L);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(32, category);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(33, tags);
        }
 
        List<String> tagList = entity.getTagList();
        if (tagList != null) {
            // TagList is serialized the same way as langs, through FieldSerializer, into its own
            // TEXT column.
            stmt.bindString(34, serializeStringList(tagList));
        }
 
        String code = entity.getCode();
        if (code != null) {
            // CODE is the last column, with ordinal 34 and bind index 35. A new field would take
            // ordinal 35 and bind index 36.
            stmt.bindString(35, code);
        }
    }

    @Override
    protected void attachEntity(ExternalEvent entity) {
        super.attachEntity(entity);
        // Each event receives this DAO's session after the base-class attach step.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this entity's block, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExternalEvent readEntity(Cursor cursor, int offset) {
        ExternalEvent entity = new ExternalEvent();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExternalEvent entity, int offset) {
        // Every read is guarded by isNull because the primitive Cursor getters cannot return null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setModuleId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimezone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The stored milliseconds are wrapped in new Date objects, reversing getTime() from
        // bindValues.
        entity.setStart(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setEnd(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setSplash(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPlang(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // deserializeStringList is applied only to non-NULL text. A NULL column gives a null list
        // and never reaches the deserializer.
        entity.setLangs(cursor.isNull(offset + 11) ? null : deserializeStringList(cursor.getString(offset + 11)));
        entity.setApiVersion(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSpsorder(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Any non-zero value reads as true, matching the 1/0 written by bindValues. NULL stays
        // null.
        entity.setSpsreload(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setAuthRequired(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setAuthLoginHint(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAuthPasswordHint(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAuth_v2(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setIsEventV6(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setNetworkingPush(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setManuallyAdded(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setPlace(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDescription(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setOrganizer(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setUrl(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setImageThumb(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setIsVisible(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setIsFeatured(cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0);
        entity.setIsOnline(cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0);
        entity.setIsPublic(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0);
        entity.setCategory(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setTags(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // TagList is rebuilt from its TEXT column in the same way as langs.
        entity.setTagList(cursor.isNull(offset + 33) ? null : deserializeStringList(cursor.getString(offset + 33)));
        // CODE at offset + 34 is the last column this entity occupies in a row.
        entity.setCode(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ExternalEvent entity, long rowId) {
        // The new rowid is written back into the entity because _id is INTEGER PRIMARY KEY and the
        // rowid is its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ExternalEvent entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update calls for ExternalEvent.
        return true;
    }

    /** Internal query to resolve the "externalEventList" to-many relationship of EventsLauncherModule. */
    public synchronized List<ExternalEvent> _queryEventsLauncherModule_ExternalEventList(String moduleId) {
        // The method is synchronized, so two threads calling for the first time cannot both build
        // and assign the shared query.
        if (eventsLauncherModule_ExternalEventListQuery == null) {
            QueryBuilder<ExternalEvent> queryBuilder = queryBuilder();
            // The null passed to eq is only a placeholder for parameter 0. Each call replaces it
            // with the real moduleId before running.
            queryBuilder.where(Properties.ModuleId.eq(null));
            eventsLauncherModule_ExternalEventListQuery = queryBuilder.build();
        }
        // forCurrentThread returns a query instance owned by the calling thread, so setting its
        // parameter cannot disturb a query running on another thread.
        Query<ExternalEvent> query = eventsLauncherModule_ExternalEventListQuery.forCurrentThread();
        // Parameter 0 is the single MODULE_ID condition added above.
        query.setParameter(0, moduleId);
        // All matching events are loaded at once. A module id with no events gives an empty list.
        return query.list();
    }

}
