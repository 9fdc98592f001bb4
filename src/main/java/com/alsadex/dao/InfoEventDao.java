/*
 * Maps InfoEvent objects to rows of the SQLite table INFO_EVENT and back, as a greenDAO
 * AbstractDao subclass that the base class calls into when it inserts, updates and loads rows.
 * Column position is the shared contract: the Properties ordinals, the column order in
 * createTable, the 1-based indexes in bindValues and the cursor offsets in both readEntity methods
 * must all agree, or fields land in the wrong columns. Lists, dates and booleans are converted to
 * TEXT, epoch milliseconds and 0/1 integers when written, and converted back when read. The
 * deep-loading methods build one cached SELECT that LEFT JOINs four related tables onto each event
 * row, then cut the wide cursor row into per-DAO slices by adding up column counts. That path
 * needs the DaoSession given to the two-argument constructor.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.InfoEvent;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.alsadex.dao.FieldSerializer.deserializeStringList;
import static com.alsadex.dao.FieldSerializer.serializeStringList;

/**
 * DAO for table "INFO_EVENT".
*/
public class InfoEventDao extends AbstractDao<InfoEvent, Long> {

    /**
     * Lists the 37 columns in the same order as the Properties ordinals, so a row from this query
     * can be read by readEntity with offset 0; the trailing space lets a WHERE or ORDER BY clause
     * be appended directly.
     */
    public static final String PROJECTION_DEFAULT = "SELECT T._id , T.LANG , T.TYPE , T.ICON , T.SPLASH , T.PLANG , T.LANGS , T.SPIMG , T.SPTIME , T.SPLINK , T.SPRELOAD , T.TIMEZONE , T.NAME , T.START , T.END , T.PASSWORD , T.DISTITLE , T.DISCONTENT , T.VENUE , T.ADDRESS , T.COUNTRY , T.CITY , T.LAT , T.LGT , T.FLAGS , T.SPLASH_SPONSOR_ORDER , T.SPLASH_SPONSOR_RELOAD , T.AUTH_REQUIRED , T.AUTH_LOGIN_HINT , T.AUTH_PASSWORD_HINT , T.AUTH_V2 , T.ID_AUTH_ROOT , T.ID_TOP_BAR , T.ID_BOTTOM_NAV , T.IS_EVENT_V6 , T.ID_GDPR , T.STRINGIFIED_INFO_OBJECT   FROM INFO_EVENT T ";
    /**
     * DISTINCT applies to the whole selected row, not only to _id, so it removes only rows that
     * are equal in every column, for example duplicates produced when a caller appends a join.
     */
    public static final String PROJECTION_DISTINCT = "SELECT DISTINCT(T._id), T.LANG, T.TYPE, T.ICON, T.SPLASH, T.PLANG, T.LANGS, T.SPIMG, T.SPTIME, T.SPLINK, T.SPRELOAD, T.TIMEZONE, T.NAME, T.START, T.END, T.PASSWORD, T.DISTITLE, T.DISCONTENT, T.VENUE, T.ADDRESS, T.COUNTRY, T.CITY, T.LAT, T.LGT, T.FLAGS, T.SPLASH_SPONSOR_ORDER, T.SPLASH_SPONSOR_RELOAD, T.AUTH_REQUIRED, T.AUTH_LOGIN_HINT, T.AUTH_PASSWORD_HINT, T.AUTH_V2, T.ID_AUTH_ROOT, T.ID_TOP_BAR, T.ID_BOTTOM_NAV, T.IS_EVENT_V6, T.ID_GDPR, T.STRINGIFIED_INFO_OBJECT  FROM INFO_EVENT T ";
    /**
     * Same as the DISTINCT projection, but the alias makes the first result column carry the name
     * _id, which Android cursor adapters look up by name.
     */
    public static final String PROJECTION_DISTINCT_CURSOR = "SELECT DISTINCT(T._id) as _id, T.LANG, T.TYPE, T.ICON, T.SPLASH, T.PLANG, T.LANGS, T.SPIMG, T.SPTIME, T.SPLINK, T.SPRELOAD, T.TIMEZONE, T.NAME, T.START, T.END, T.PASSWORD, T.DISTITLE, T.DISCONTENT, T.VENUE, T.ADDRESS, T.COUNTRY, T.CITY, T.LAT, T.LGT, T.FLAGS, T.SPLASH_SPONSOR_ORDER, T.SPLASH_SPONSOR_RELOAD, T.AUTH_REQUIRED, T.AUTH_LOGIN_HINT, T.AUTH_PASSWORD_HINT, T.AUTH_V2, T.ID_AUTH_ROOT, T.ID_TOP_BAR, T.ID_BOTTOM_NAV, T.IS_EVENT_V6, T.ID_GDPR, T.STRINGIFIED_INFO_OBJECT  FROM INFO_EVENT T ";
    public static final String TABLENAME = "INFO_EVENT";

    /**
     * Properties of entity InfoEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal equals the cursor offset used in readEntity and is one less than the bind
         * index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Lang = new Property(1, String.class, "lang", false, "LANG");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Splash = new Property(4, String.class, "splash", false, "SPLASH");
        public final static Property Plang = new Property(5, String.class, "plang", false, "PLANG");
        /**
         * Declared as List but stored in a TEXT column: bindValues writes it through
         * serializeStringList and readEntity reads it back through deserializeStringList.
         */
        public final static Property Langs = new Property(6, List.class, "langs", false, "LANGS");
        public final static Property Spimg = new Property(7, String.class, "spimg", false, "SPIMG");
        public final static Property Sptime = new Property(8, Integer.class, "sptime", false, "SPTIME");
        public final static Property Splink = new Property(9, String.class, "splink", false, "SPLINK");
        /**
         * Booleans such as this one are stored as INTEGER 1 or 0, and any non-zero value reads
         * back as true.
         */
        public final static Property Spreload = new Property(10, Boolean.class, "spreload", false, "SPRELOAD");
        public final static Property Timezone = new Property(11, String.class, "timezone", false, "TIMEZONE");
        public final static Property Name = new Property(12, String.class, "name", false, "NAME");
        /**
         * Start and End are stored as INTEGER milliseconds from Date.getTime and rebuilt with new
         * Date(long).
         */
        public final static Property Start = new Property(13, Date.class, "start", false, "START");
        public final static Property End = new Property(14, Date.class, "end", false, "END");
        public final static Property Password = new Property(15, String.class, "password", false, "PASSWORD");
        public final static Property Distitle = new Property(16, String.class, "distitle", false, "DISTITLE");
        public final static Property Discontent = new Property(17, String.class, "discontent", false, "DISCONTENT");
        public final static Property Venue = new Property(18, String.class, "venue", false, "VENUE");
        public final static Property Address = new Property(19, String.class, "address", false, "ADDRESS");
        public final static Property Country = new Property(20, String.class, "country", false, "COUNTRY");
        public final static Property City = new Property(21, String.class, "city", false, "CITY");
        /**
         * Lat and Lgt are REAL columns; they are widened to double when bound and narrowed back to
         * float when read.
         */
        public final static Property Lat = new Property(22, Float.class, "lat", false, "LAT");
        public final static Property Lgt = new Property(23, Float.class, "lgt", false, "LGT");
        public final static Property Flags = new Property(24, Integer.class, "flags", false, "FLAGS");
        public final static Property SplashSponsorOrder = new Property(25, String.class, "splashSponsorOrder", false, "SPLASH_SPONSOR_ORDER");
        public final static Property SplashSponsorReload = new Property(26, Boolean.class, "splashSponsorReload", false, "SPLASH_SPONSOR_RELOAD");
        public final static Property AuthRequired = new Property(27, Boolean.class, "authRequired", false, "AUTH_REQUIRED");
        public final static Property AuthLoginHint = new Property(28, String.class, "authLoginHint", false, "AUTH_LOGIN_HINT");
        public final static Property AuthPasswordHint = new Property(29, String.class, "authPasswordHint", false, "AUTH_PASSWORD_HINT");
        public final static Property Auth_v2 = new Property(30, Boolean.class, "auth_v2", false, "AUTH_V2");
        /**
         * The four Long id columns ending with IdGDPR hold row ids of related tables;
         * getSelectDeep joins on them and createTable indexes them.
         */
        public final static Property IdAuthRoot = new Property(31, Long.class, "idAuthRoot", false, "ID_AUTH_ROOT");
        public final static Property IdTopBar = new Property(32, Long.class, "idTopBar", false, "ID_TOP_BAR");
        public final static Property IdBottomNav = new Property(33, Long.class, "idBottomNav", false, "ID_BOTTOM_NAV");
        public final static Property IsEventV6 = new Property(34, Boolean.class, "isEventV6", false, "IS_EVENT_V6");
        public final static Property IdGDPR = new Property(35, Long.class, "idGDPR", false, "ID_GDPR");
        public final static Property StringifiedInfoObject = new Property(36, String.class, "stringifiedInfoObject", false, "STRINGIFIED_INFO_OBJECT");
    }

    /**
     * Cached deep SELECT text, built on the first getSelectDeep call and reused afterwards.
     */
    private String selectDeep;

    /**
     * Set only by the two-argument constructor; attachEntity and every deep-loading method read
     * it, so with the one-argument constructor it stays null and those paths cannot reach the
     * related DAOs.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Leaves daoSession null, so entities get a null session in attachEntity and the deep queries
     * are not usable.
     */
    public InfoEventDao(DaoConfig config) {
        super(config);
    }

    /**
     * Stores the session so attachEntity can hand it to entities and getSelectDeep and
     * loadCurrentDeep can fetch the related DAOs.
     */
    public InfoEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is added to the table and to each index, so with ifNotExists true the
        // whole method can run again on an existing schema without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals; an INTEGER PRIMARY KEY column is
        // SQLite's rowid alias, so a row inserted with a NULL _id is given a new id.
        db.execSQL("CREATE TABLE " + constraint + "'INFO_EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LANG' TEXT," + // 1: lang
                "'TYPE' TEXT," + // 2: type
                "'ICON' TEXT," + // 3: icon
                "'SPLASH' TEXT," + // 4: splash
                "'PLANG' TEXT," + // 5: plang
                "'LANGS' TEXT," + // 6: langs
                "'SPIMG' TEXT," + // 7: spimg
                "'SPTIME' INTEGER," + // 8: sptime
                "'SPLINK' TEXT," + // 9: splink
                "'SPRELOAD' INTEGER," + // 10: spreload
                "'TIMEZONE' TEXT," + // 11: timezone
                "'NAME' TEXT," + // 12: name
                "'START' INTEGER," + // 13: start
                "'END' INTEGER," + // 14: end
                "'PASSWORD' TEXT," + // 15: password
                "'DISTITLE' TEXT," + // 16: distitle
                "'DISCONTENT' TEXT," + // 17: discontent
                "'VENUE' TEXT," + // 18: venue
                "'ADDRESS' TEXT," + // 19: address
                "'COUNTRY' TEXT," + // 20: country
                "'CITY' TEXT," + // 21: city
                "'LAT' REAL," + // 22: lat
                "'LGT' REAL," + // 23: lgt
                "'FLAGS' INTEGER," + // 24: flags
                "'SPLASH_SPONSOR_ORDER' TEXT," + // 25: splashSponsorOrder
                "'SPLASH_SPONSOR_RELOAD' INTEGER," + // 26: splashSponsorReload
                "'AUTH_REQUIRED' INTEGER," + // 27: authRequired
                "'AUTH_LOGIN_HINT' TEXT," + // 28: authLoginHint
                "'AUTH_PASSWORD_HINT' TEXT," + // 29: authPasswordHint
                "'AUTH_V2' INTEGER," + // 30: auth_v2
                "'ID_AUTH_ROOT' INTEGER," + // 31: idAuthRoot
                "'ID_TOP_BAR' INTEGER," + // 32: idTopBar
                "'ID_BOTTOM_NAV' INTEGER," + // 33: idBottomNav
                "'IS_EVENT_V6' INTEGER," + // 34: isEventV6
                "'ID_GDPR' INTEGER," + // 35: idGDPR
                "'STRINGIFIED_INFO_OBJECT' TEXT);"); // 36: stringifiedInfoObject
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_INFO_EVENT_ID_AUTH_ROOT ON INFO_EVENT" +
                " (ID_AUTH_ROOT);");
        // The foreign-key columns are indexed because getSelectDeep joins on each of them.
        db.execSQL("CREATE INDEX " + constraint + "IDX_INFO_EVENT_ID_TOP_BAR ON INFO_EVENT" +
                " (ID_TOP_BAR);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_INFO_EVENT_ID_BOTTOM_NAV ON INFO_EVENT" +
                " (ID_BOTTOM_NAV);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_INFO_EVENT_ID_GDPR ON INFO_EVENT" +
                " (ID_GDPR);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite drops the table's indexes along with the table, so no separate DROP INDEX is
        // needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INFO_EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InfoEvent entity) {
        // The statement is reused across entities and null fields are simply left unbound;
        // clearing first makes an unbound slot read as NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
        // Called before any getter is read, so whatever the entity changes in this hook is what
        // reaches the row.
        entity.onBeforeSave();
        // Bind index is the Property ordinal plus one because SQLite parameters are 1-based: id
        // with ordinal 0 binds at 1, stringifiedInfoObject with ordinal 36 binds at 37. A null id
        // stays NULL so SQLite assigns the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(2, lang);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String splash = entity.getSplash();
        if (splash != null) {
            stmt.bindString(5, splash);
        }
 
        String plang = entity.getPlang();
        if (plang != null) {
            stmt.bindString(6, plang);
        }
 
        List<String> langs = entity.getLangs();
        if (langs != null) {
            // The list is turned into one string; readEntity reverses this with
            // deserializeStringList.
            stmt.bindString(7, serializeStringList(langs));
        }
 
        String spimg = entity.getSpimg();
        if (spimg != null) {
            stmt.bindString(8, spimg);
        }
 
        Integer sptime = entity.getSptime();
        if (sptime != null) {
            stmt.bindLong(9, sptime);
        }
 
        String splink = entity.getSplink();
        if (splink != null) {
            stmt.bindString(10, splink);
        }
 
        Boolean spreload = entity.getSpreload();
        if (spreload != null) {
            // Booleans become 1L or 0L, for example true binds 1 in column SPRELOAD.
            stmt.bindLong(11, spreload ? 1L: 0L);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(12, timezone);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
 
        java.util.Date start = entity.getStart();
        if (start != null) {
            // Stored as milliseconds since the epoch, so a Date at the epoch binds 0.
            stmt.bindLong(14, start.getTime());
        }
 
        java.util.Date end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(15, end.getTime());
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(16, password);
        }
 
        String distitle = entity.getDistitle();
        if (distitle != null) {
            stmt.bindString(17, distitle);
        }
 
        String discontent = entity.getDiscontent();
        if (discontent != null) {
            stmt.bindString(18, discontent);
        }
 
        String venue = entity.getVenue();
        if (venue != null) {
            stmt.bindString(19, venue);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(20, address);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(21, country);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(22, city);
        }
 
        Float lat = entity.getLat();
        if (lat != null) {
            // The float is widened to double for bindDouble; reading it back with getFloat returns
            // the float value.
            stmt.bindDouble(23, lat);
        }
 
        Float lgt = entity.getLgt();
        if (lgt != null) {
            stmt.bindDouble(24, lgt);
        }
 
        Integer flags = entity.getFlags();
        if (flags != null) {
            stmt.bindLong(25, flags);
        }
 
        String splashSponsorOrder = entity.getSplashSponsorOrder();
        if (splashSponsorOrder != null) {
            stmt.bindString(26, splashSponsorOrder);
        }
 
        Boolean splashSponsorReload = entity.getSplashSponsorReload();
        if (splashSponsorReload != null) {
            stmt.bindLong(27, splashSponsorReload ? 1L: 0L);
        }
 
        Boolean authRequired = entity.getAuthRequired();
        if (authRequired != null) {
            stmt.bindLong(28, authRequired ? 1L: 0L);
        }
 
        String authLoginHint = entity.getAuthLoginHint();
        if (authLoginHint != null) {
            stmt.bindString(29, authLoginHint);
        }
 
        String authPasswordHint = entity.getAuthPasswordHint();
        if (authPasswordHint != null) {
            stmt.bindString(30, authPasswordHint);
        }
 
        Boolean auth_v2 = entity.getAuth_v2();
        if (auth_v2 != null) {
            stmt.bindLong(31, auth_v2 ? 1L: 0L);
        }
 
        Long idAuthRoot = entity.getIdAuthRoot();
        if (idAuthRoot != null) {
            stmt.bindLong(32, idAuthRoot);
        }
 
        Long idTopBar = entity.getIdTopBar();
        if (idTopBar != null) {
            stmt.bindLong(33, idTopBar);
        }
 
        Long idBottomNav = entity.getIdBottomNav();
        if (idBottomNav != null) {
            stmt.bindLong(34, idBottomNav);
        }
 
        Boolean isEventV6 = entity.getIsEventV6();
        if (isEventV6 != null) {
            stmt.bindLong(35, isEventV6 ? 1L: 0L);
        }
 
        Long idGDPR = entity.getIdGDPR();
        if (idGDPR != null) {
            stmt.bindLong(36, idGDPR);
        }
 
        String stringifiedInfoObject = entity.getStringifiedInfoObject();
        if (stringifiedInfoObject != null) {
            stmt.bindString(37, stringifiedInfoObject);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(InfoEvent entity) {
        // The base class attaches the entity first; then the entity is given this DAO's session,
        // which is null when the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's slice, so offset selects where the slice
        // starts; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InfoEvent readEntity(Cursor cursor, int offset) {
        // Arguments follow the ordinal order, each read at offset plus ordinal and turned into
        // null when the column is NULL; offset lets the event's columns start anywhere in a wider
        // row, as in the joined deep query.
        InfoEvent entity = new InfoEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lang
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // splash
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // plang
            cursor.isNull(offset + 6) ? null : deserializeStringList(cursor.getString(offset + 6)), // langs
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // spimg
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sptime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // splink
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // spreload
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // timezone
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // name
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // start
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // end
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // password
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // distitle
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // discontent
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // venue
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // address
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // country
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // city
            cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22), // lat
            cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23), // lgt
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // flags
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // splashSponsorOrder
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // splashSponsorReload
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // authRequired
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // authLoginHint
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // authPasswordHint
            cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0, // auth_v2
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // idAuthRoot
            cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32), // idTopBar
            cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33), // idBottomNav
            cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0, // isEventV6
            cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35), // idGDPR
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36) // stringifiedInfoObject
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InfoEvent entity, int offset) {
        // Refreshes an existing instance in place with the same column-to-field mapping as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLang(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSplash(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlang(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Rebuilds the list from the TEXT written by serializeStringList in bindValues.
        entity.setLangs(cursor.isNull(offset + 6) ? null : deserializeStringList(cursor.getString(offset + 6)));
        entity.setSpimg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSptime(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSplink(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // A stored 1 reads as true and 0 as false; any non-zero value also counts as true.
        entity.setSpreload(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setTimezone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Rebuilds the Date from the stored millisecond count, the reverse of getTime in
        // bindValues.
        entity.setStart(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setEnd(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setPassword(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDistitle(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDiscontent(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVenue(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAddress(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCountry(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCity(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLat(cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22));
        entity.setLgt(cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23));
        entity.setFlags(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setSplashSponsorOrder(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSplashSponsorReload(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setAuthRequired(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setAuthLoginHint(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setAuthPasswordHint(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setAuth_v2(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0);
        entity.setIdAuthRoot(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        entity.setIdTopBar(cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32));
        entity.setIdBottomNav(cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33));
        entity.setIsEventV6(cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0);
        entity.setIdGDPR(cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35));
        entity.setStringifiedInfoObject(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InfoEvent entity, long rowId) {
        // rowId is the id SQLite assigned on insert; writing it back keeps the entity's key equal
        // to its row, for example an event inserted with a null id gets id 5 when the row id is 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InfoEvent entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations on this entity type.
        return true;
    }
    
    /** Builds (once) the SELECT that joins the related auth, top bar, bottom navigation and GDPR rows. */
    protected String getSelectDeep() {
        // Built lazily because it needs the related DAOs from daoSession; after the first call the
        // cached string is returned.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The column groups are appended in the order T, T0, T1, T2, T3, and loadCurrentDeep
            // reads them back in exactly that order, so both must change together.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAuthGeneralDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTopBarDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getBottomNavigationDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getGDPRDao().getAllColumns());
            // T is the event table and T0 to T3 are the joined tables; a WHERE clause passed to
            // queryDeep must use these aliases.
            builder.append(" FROM INFO_EVENT T");
            // LEFT JOIN keeps events whose foreign key is NULL or matches no row; the joined
            // columns for that table then come back NULL.
            builder.append(" LEFT JOIN AUTH_GENERAL T0 ON T.'ID_AUTH_ROOT'=T0.'_id'");
            builder.append(" LEFT JOIN TOP_BAR T1 ON T.'ID_TOP_BAR'=T1.'_id'");
            builder.append(" LEFT JOIN BOTTOM_NAVIGATION T2 ON T.'ID_BOTTOM_NAV'=T2.'_id'");
            builder.append(" LEFT JOIN GDPR T3 ON T.'ID_GDPR'=T3.'_id'");
            // The trailing space lets loadDeep and queryDeep append their clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one joined row: the event at offset 0, then each related entity from its own column
     * slice.
     */
    protected InfoEvent loadCurrentDeep(Cursor cursor, boolean lock) {
        // The lock flag is passed through to the base class; loadDeep passes true, while
        // loadAllDeepFromCursor passes false because it already holds the identity-scope lock.
        InfoEvent entity = loadCurrent(cursor, 0, lock);
        // Related columns start right after the event's 37 columns, so the auth slice begins at
        // offset 37 and the top bar slice at 37 plus the auth column count.
        int offset = getAllColumns().length;

        // Each step reads one slice with that DAO's mapping, then moves offset past that DAO's
        // columns, following the join order in getSelectDeep.
        entity.setAuthentication(loadCurrentOther(daoSession.getAuthGeneralDao(), cursor, offset));
        offset += daoSession.getAuthGeneralDao().getAllColumns().length;

        entity.setTopbar(loadCurrentOther(daoSession.getTopBarDao(), cursor, offset));
        offset += daoSession.getTopBarDao().getAllColumns().length;

        entity.setTabsbar(loadCurrentOther(daoSession.getBottomNavigationDao(), cursor, offset));
        offset += daoSession.getBottomNavigationDao().getAllColumns().length;

        // GDPR is the last slice, so offset is not advanced after it.
        entity.setGdpr(loadCurrentOther(daoSession.getGDPRDao(), cursor, offset));

        return entity;    
    }

    /**
     * Loads one event and its four related rows by primary key with a single joined query.
     */
    public InfoEvent loadDeep(Long key) {
        // The base class checks that the table has exactly one primary-key column, since only one
        // key value is bound below.
        assertSinglePk();
        // A null key returns null without querying.
        if (key == null) {
            return null;
        }

        // A copy of the cached SELECT is used so appending the WHERE clause does not change the
        // cache.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on T's key column with a ? placeholder, filled from keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery binds arguments as strings, so key 42 is passed as "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty cursor means no event has this id, so null is returned.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // More than one row for a single key is treated as an error and reports the row
                // count, for example 2.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true so the base class takes the identity-scope lock for this single row
            // itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every exit, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new InfoEvent objects. */
    public List<InfoEvent> loadAllDeepFromCursor(Cursor cursor) {
        // The row count pre-sizes the list and reserves room in the identity scope.
        int count = cursor.getCount();
        List<InfoEvent> list = new ArrayList<InfoEvent>(count);
        
        if (cursor.moveToFirst()) {
            // identityScope is null when entities are not cached; otherwise the lock is held
            // across the whole loop and released in the finally block, even if a row fails to
            // load.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Passes false because the identity-scope lock is already held here.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Same as loadAllDeepFromCursor but always closes the cursor, even when loading throws.
     */
    protected List<InfoEvent> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<InfoEvent> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
