/*
 * Maps LnsEntity objects to rows of the LNS_ENTITY SQLite table through the greenDAO AbstractDao
 * base, keyed by a text ID. On writes, bindValues turns each non-null field into a positional
 * statement argument. On reads, readEntity rebuilds the entity from a row. Both rely on one column
 * order shared by Properties, createTable and the projection strings. Deep loading builds one
 * SELECT that left-joins four related tables, then walks each joined row by column offsets, taking
 * the related DAOs from the shared DaoSession. That session must come from the two-argument
 * constructor before deep loads run, and it is also handed to each attached entity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.LazyList;

import java.util.ArrayList;
import java.util.List;

import static com.alsadex.dao.FieldSerializer.deserializeStringList;
import static com.alsadex.dao.FieldSerializer.serializeStringList;

/**
 * DAO for table "LNS_ENTITY".
*/
public class LnsEntityDao extends AbstractDao<LnsEntity, String> {

    /**
     * Lists all 42 entity columns in the same order as the Properties ordinals, so a cursor from
     * this projection can be read with readEntity(cursor, 0). Callers append their own WHERE or
     * JOIN text after the trailing space.
     */
    public static final String PROJECTION_DEFAULT = "SELECT T.ID , T.NAME , T.NAME2 , T.PRINCIPAL , T.BADGE , T.DESCRIPTION , T.DESCRIPTION2 , T.ICON , T.COLOR , T.START_DATE , T.END_DATE , T.HIGHLIGHTED , T.HEADER_IMAGE , T.LIKE_COUNT , T.CHECK_IN_COUNT , T.LIGHT_STATUS , T.MARKERS , T.REDIRECT , T.IS_IN_FOOTER , T.IS_IN_HEADER , T.FOOTER_IMG , T.FOOTER_TITLE , T.FOOTER_TITLE2 , T.ID_SHEET_LNS_DESIGN , T.ID_FOOTER_REDIRECT , T.ID_MODULE , T.STRUCTURE_ID , T.STRINGIFIED_USER_OBJECT , T.UNIK , T.PROFILS , T.LOGIN , T.FOOTER , T.FOOTER2 , T.FOOTER3 , T.STATUS , T.AVAILABILITY , T.LAST_ACTIVITY , T.QRCODE , T.C128 , T.C39 , T.JWT , T.ID_PROFILE_SETTINGS   FROM LNS_ENTITY T ";
    /**
     * Same column order as PROJECTION_DEFAULT, but with DISTINCT, so identical result rows are
     * collapsed, for example when a caller appends a join that repeats an entity row.
     */
    public static final String PROJECTION_DISTINCT = "SELECT DISTINCT(T.ID), T.NAME, T.NAME2, T.PRINCIPAL, T.BADGE, T.DESCRIPTION, T.DESCRIPTION2, T.ICON, T.COLOR, T.START_DATE, T.END_DATE, T.HIGHLIGHTED, T.HEADER_IMAGE, T.LIKE_COUNT, T.CHECK_IN_COUNT, T.LIGHT_STATUS, T.MARKERS, T.REDIRECT, T.IS_IN_FOOTER, T.IS_IN_HEADER, T.FOOTER_IMG, T.FOOTER_TITLE, T.FOOTER_TITLE2, T.ID_SHEET_LNS_DESIGN, T.ID_FOOTER_REDIRECT, T.ID_MODULE, T.STRUCTURE_ID, T.STRINGIFIED_USER_OBJECT, T.UNIK, T.PROFILS, T.LOGIN, T.FOOTER, T.FOOTER2, T.FOOTER3, T.STATUS, T.AVAILABILITY, T.LAST_ACTIVITY, T.QRCODE, T.C128, T.C39, T.JWT, T.ID_PROFILE_SETTINGS  FROM LNS_ENTITY T ";
    /**
     * Aliases the ID column as _id because Android cursor adapters look up a column of that name.
     * The rest of the order is unchanged, so readEntity at offset 0 still lines up.
     */
    public static final String PROJECTION_DISTINCT_CURSOR = "SELECT DISTINCT(T.ID) as _id, T.NAME, T.NAME2, T.PRINCIPAL, T.BADGE, T.DESCRIPTION, T.DESCRIPTION2, T.ICON, T.COLOR, T.START_DATE, T.END_DATE, T.HIGHLIGHTED, T.HEADER_IMAGE, T.LIKE_COUNT, T.CHECK_IN_COUNT, T.LIGHT_STATUS, T.MARKERS, T.REDIRECT, T.IS_IN_FOOTER, T.IS_IN_HEADER, T.FOOTER_IMG, T.FOOTER_TITLE, T.FOOTER_TITLE2, T.ID_SHEET_LNS_DESIGN, T.ID_FOOTER_REDIRECT, T.ID_MODULE, T.STRUCTURE_ID, T.STRINGIFIED_USER_OBJECT, T.UNIK, T.PROFILS, T.LOGIN, T.FOOTER, T.FOOTER2, T.FOOTER3, T.STATUS, T.AVAILABILITY, T.LAST_ACTIVITY, T.QRCODE, T.C128, T.C39, T.JWT, T.ID_PROFILE_SETTINGS  FROM LNS_ENTITY T ";
    public static final String TABLENAME = "LNS_ENTITY";

    /**
     * Properties of entity LnsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is both the column's position in createTable and its cursor index in
         * readEntity, and bindValues uses ordinal + 1 as the statement index. Changing one of
         * these without the others shifts every later column. Id is the only property marked as
         * primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Name2 = new Property(2, String.class, "name2", false, "NAME2");
        public final static Property Principal = new Property(3, Boolean.class, "principal", false, "PRINCIPAL");
        public final static Property Badge = new Property(4, String.class, "badge", false, "BADGE");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Description2 = new Property(6, String.class, "description2", false, "DESCRIPTION2");
        public final static Property Icon = new Property(7, String.class, "icon", false, "ICON");
        public final static Property Color = new Property(8, String.class, "color", false, "COLOR");
        public final static Property StartDate = new Property(9, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(10, java.util.Date.class, "endDate", false, "END_DATE");
        public final static Property Highlighted = new Property(11, Boolean.class, "highlighted", false, "HIGHLIGHTED");
        public final static Property HeaderImage = new Property(12, String.class, "headerImage", false, "HEADER_IMAGE");
        public final static Property LikeCount = new Property(13, Integer.class, "likeCount", false, "LIKE_COUNT");
        /**
         * The property name is spelled with a capital C, unlike its neighbours. Queries and the
         * getter pair still resolve it by this exact spelling.
         */
        public final static Property CheckInCount = new Property(14, Integer.class, "CheckInCount", false, "CHECK_IN_COUNT");
        public final static Property LightStatus = new Property(15, Integer.class, "lightStatus", false, "LIGHT_STATUS");
        /**
         * Declared as a List but stored as TEXT. bindValues and readEntity convert it through
         * FieldSerializer in both directions.
         */
        public final static Property Markers = new Property(16, java.util.List.class, "markers", false, "MARKERS");
        public final static Property Redirect = new Property(17, String.class, "redirect", false, "REDIRECT");
        public final static Property IsInFooter = new Property(18, Boolean.class, "isInFooter", false, "IS_IN_FOOTER");
        public final static Property IsInHeader = new Property(19, Boolean.class, "isInHeader", false, "IS_IN_HEADER");
        public final static Property FooterImg = new Property(20, String.class, "footerImg", false, "FOOTER_IMG");
        public final static Property FooterTitle = new Property(21, String.class, "footerTitle", false, "FOOTER_TITLE");
        public final static Property FooterTitle2 = new Property(22, String.class, "footerTitle2", false, "FOOTER_TITLE2");
        public final static Property IdSheetLnsDesign = new Property(23, Long.class, "idSheetLnsDesign", false, "ID_SHEET_LNS_DESIGN");
        public final static Property IdFooterRedirect = new Property(24, Long.class, "idFooterRedirect", false, "ID_FOOTER_REDIRECT");
        public final static Property IdModule = new Property(25, String.class, "idModule", false, "ID_MODULE");
        public final static Property Structure_id = new Property(26, String.class, "structure_id", false, "STRUCTURE_ID");
        public final static Property StringifiedUserObject = new Property(27, String.class, "stringifiedUserObject", false, "STRINGIFIED_USER_OBJECT");
        public final static Property Unik = new Property(28, String.class, "unik", false, "UNIK");
        public final static Property Profils = new Property(29, java.util.List.class, "profils", false, "PROFILS");
        public final static Property Login = new Property(30, String.class, "login", false, "LOGIN");
        public final static Property Footer = new Property(31, String.class, "footer", false, "FOOTER");
        public final static Property Footer2 = new Property(32, String.class, "footer2", false, "FOOTER2");
        public final static Property Footer3 = new Property(33, String.class, "footer3", false, "FOOTER3");
        public final static Property Status = new Property(34, String.class, "status", false, "STATUS");
        public final static Property Availability = new Property(35, String.class, "availability", false, "AVAILABILITY");
        public final static Property LastActivity = new Property(36, String.class, "lastActivity", false, "LAST_ACTIVITY");
        public final static Property Qrcode = new Property(37, String.class, "qrcode", false, "QRCODE");
        public final static Property C128 = new Property(38, String.class, "c128", false, "C128");
        public final static Property C39 = new Property(39, String.class, "c39", false, "C39");
        public final static Property Jwt = new Property(40, String.class, "jwt", false, "JWT");
        /**
         * The last ordinal, 41, gives 42 columns in total. loadCurrentDeep uses that count as the
         * offset where the first joined table's columns begin.
         */
        public final static Property IdProfileSettings = new Property(41, Long.class, "idProfileSettings", false, "ID_PROFILE_SETTINGS");
    }

    /**
     * Kept out of Jackson serialization so that writing the DAO as JSON does not walk into the
     * whole session. It stays null when the one-argument constructor is used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on the first relation lookup and then reused, with only its single parameter rebound
     * on later calls.
     */
    @JsonIgnore
    private Query<LnsEntity> lnsModule_LnsEntityListQuery;

    /**
     * Leaves daoSession null, so deep loading and attachEntity here have no session to pass on.
     * The two-argument constructor is needed for those paths.
     */
    public LnsEntityDao(DaoConfig config) {
        super(config);
    }
    
    public LnsEntityDao(DaoConfig config, DaoSession daoSession) {
        // The base class is given the session too. The local copy is what getSelectDeep,
        // loadCurrentDeep and attachEntity read.
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // One prefix serves the table and all eight indexes, so a repeated call with ifNotExists
        // true skips every statement instead of failing on the first one that already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are declared INTEGER and hold 0 or 1, dates hold epoch milliseconds as INTEGER,
        // and the two list fields are TEXT written by FieldSerializer. Only ID is NOT NULL, so
        // every other column may be NULL and maps to a null field.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_ENTITY' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'NAME2' TEXT," + // 2: name2
                "'PRINCIPAL' INTEGER," + // 3: principal
                "'BADGE' TEXT," + // 4: badge
                "'DESCRIPTION' TEXT," + // 5: description
                "'DESCRIPTION2' TEXT," + // 6: description2
                "'ICON' TEXT," + // 7: icon
                "'COLOR' TEXT," + // 8: color
                "'START_DATE' INTEGER," + // 9: startDate
                "'END_DATE' INTEGER," + // 10: endDate
                "'HIGHLIGHTED' INTEGER," + // 11: highlighted
                "'HEADER_IMAGE' TEXT," + // 12: headerImage
                "'LIKE_COUNT' INTEGER," + // 13: likeCount
                "'CHECK_IN_COUNT' INTEGER," + // 14: CheckInCount
                "'LIGHT_STATUS' INTEGER," + // 15: lightStatus
                "'MARKERS' TEXT," + // 16: markers
                "'REDIRECT' TEXT," + // 17: redirect
                "'IS_IN_FOOTER' INTEGER," + // 18: isInFooter
                "'IS_IN_HEADER' INTEGER," + // 19: isInHeader
                "'FOOTER_IMG' TEXT," + // 20: footerImg
                "'FOOTER_TITLE' TEXT," + // 21: footerTitle
                "'FOOTER_TITLE2' TEXT," + // 22: footerTitle2
                "'ID_SHEET_LNS_DESIGN' INTEGER," + // 23: idSheetLnsDesign
                "'ID_FOOTER_REDIRECT' INTEGER," + // 24: idFooterRedirect
                "'ID_MODULE' TEXT," + // 25: idModule
                "'STRUCTURE_ID' TEXT," + // 26: structure_id
                "'STRINGIFIED_USER_OBJECT' TEXT," + // 27: stringifiedUserObject
                "'UNIK' TEXT," + // 28: unik
                "'PROFILS' TEXT," + // 29: profils
                "'LOGIN' TEXT," + // 30: login
                "'FOOTER' TEXT," + // 31: footer
                "'FOOTER2' TEXT," + // 32: footer2
                "'FOOTER3' TEXT," + // 33: footer3
                "'STATUS' TEXT," + // 34: status
                "'AVAILABILITY' TEXT," + // 35: availability
                "'LAST_ACTIVITY' TEXT," + // 36: lastActivity
                "'QRCODE' TEXT," + // 37: qrcode
                "'C128' TEXT," + // 38: c128
                "'C39' TEXT," + // 39: c39
                "'JWT' TEXT," + // 40: jwt
                "'ID_PROFILE_SETTINGS' INTEGER);"); // 41: idProfileSettings
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_ENTITY_NAME ON LNS_ENTITY" +
                " (NAME);");
        // Besides the name, flag and badge columns, indexes cover ID_MODULE, ID_SHEET_LNS_DESIGN,
        // ID_FOOTER_REDIRECT and ID_PROFILE_SETTINGS. These are the columns that the relation
        // query and the deep-select joins match on.
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_ENTITY_NAME2 ON LNS_ENTITY" +
                " (NAME2);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_ENTITY_PRINCIPAL ON LNS_ENTITY" +
                " (PRINCIPAL);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_ENTITY_BADGE ON LNS_ENTITY" +
                " (BADGE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_ENTITY_ID_SHEET_LNS_DESIGN ON LNS_ENTITY" +
                " (ID_SHEET_LNS_DESIGN);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_ENTITY_ID_FOOTER_REDIRECT ON LNS_ENTITY" +
                " (ID_FOOTER_REDIRECT);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_ENTITY_ID_MODULE ON LNS_ENTITY" +
                " (ID_MODULE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_ENTITY_ID_PROFILE_SETTINGS ON LNS_ENTITY" +
                " (ID_PROFILE_SETTINGS);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error
        // through execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsEntity entity) {
        // Null fields are skipped rather than bound. Without clearing, a reused statement would
        // keep the previous entity's value at that index instead of writing NULL.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever it changes on the entity is what gets bound.
        entity.onBeforeSave();
        String id = entity.getId();
        if (id != null) {
            // Statement indexes are 1-based, so each field binds at its Properties ordinal plus
            // one; id, with ordinal 0, goes to index 1.
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String name2 = entity.getName2();
        if (name2 != null) {
            stmt.bindString(3, name2);
        }
 
        Boolean principal = entity.getPrincipal();
        if (principal != null) {
            // Boolean fields are written as 1 or 0. A null Boolean is left unbound and stored as
            // NULL, which readEntity turns back into null rather than false.
            stmt.bindLong(4, principal ? 1L: 0L);
        }
 
        String badge = entity.getBadge();
        if (badge != null) {
            stmt.bindString(5, badge);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String description2 = entity.getDescription2();
        if (description2 != null) {
            stmt.bindString(7, description2);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(9, color);
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            // Stored as epoch milliseconds; readEntity rebuilds the Date from the same long, so
            // the round trip keeps millisecond precision.
            stmt.bindLong(10, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(11, endDate.getTime());
        }
 
        Boolean highlighted = entity.getHighlighted();
        if (highlighted != null) {
            stmt.bindLong(12, highlighted ? 1L: 0L);
        }
 
        String headerImage = entity.getHeaderImage();
        if (headerImage != null) {
            stmt.bindString(13, headerImage);
        }
 
        Integer likeCount = entity.getLikeCount();
        if (likeCount != null) {
            // The Integer unboxes and widens to long for bindLong. A null count stays NULL instead
            // of becoming 0.
            stmt.bindLong(14, likeCount);
        }
 
        Integer CheckInCount = entity.getCheckInCount();
        if (CheckInCount != null) {
            stmt.bindLong(15, CheckInCount);
        }
 
        Integer lightStatus = entity.getLightStatus();
        if (lightStatus != null) {
            stmt.bindLong(16, lightStatus);
        }
 
        java.util.List markers = entity.getMarkers();
        if (markers != null) {
            // The list is stored as a single TEXT value made by serializeStringList. readEntity
            // reverses it with deserializeStringList, so the two must stay paired.
            stmt.bindString(17, serializeStringList(markers));
        }
 
        String redirect = entity.getRedirect();
        if (redirect != null) {
            stmt.bindString(18, redirect);
        }
 
        Boolean isInFooter = entity.getIsInFooter();
        if (isInFooter != null) {
            stmt.bindLong(19, isInFooter ? 1L: 0L);
        }
 
        Boolean isInHeader = entity.getIsInHeader();
        if (isInHeader != null) {
            stmt.bindLong(20, isInHeader ? 1L: 0L);
        }
 
        String footerImg = entity.getFooterImg();
        if (footerImg != null) {
            stmt.bindString(21, footerImg);
        }
 
        String footerTitle = entity.getFooterTitle();
        if (footerTitle != null) {
            stmt.bindString(22, footerTitle);
        }
 
        String footerTitle2 = entity.getFooterTitle2();
        if (footerTitle2 != null) {
            stmt.bindString(23, footerTitle2);
        }
 
        Long idSheetLnsDesign = entity.getIdSheetLnsDesign();
        if (idSheetLnsDesign != null) {
            stmt.bindLong(24, idSheetLnsDesign);
        }
 
        Long idFooterRedirect = entity.getIdFooterRedirect();
        if (idFooterRedirect != null) {
            stmt.bindLong(25, idFooterRedirect);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(26, idModule);
        }
 
        String structure_id = entity.getStructure_id();
        if (structure_id != null) {
            stmt.bindString(27, structure_id);
        }
 
        String stringifiedUserObject = entity.getStringifiedUserObject();
        if (stringifiedUserObject != null) {
            stmt.bindString(28, stringifiedUserObject);
        }
 
        String unik = entity.getUnik();
        if (unik != null) {
            stmt.bindString(29, unik);
        }
 
        java.util.List profils = entity.getProfils();
        if (profils != null) {
            // Same serialization as markers, at index 30 for ordinal 29.
            stmt.bindString(30, serializeStringList(profils));
        }
 
        String login = entity.getLogin();
        if (login != null) {
            stmt.bindString(31, login);
        }
 
        String footer = entity.getFooter();
        if (footer != null) {
            stmt.bindString(32, footer);
        }
 
        String footer2 = entity.getFooter2();
        if (footer2 != null) {
            stmt.bindString(33, footer2);
        }
 
        String footer3 = entity.getFooter3();
        if (footer3 != null) {
            stmt.bindString(34, footer3);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(35, status);
        }
 
        String availability = entity.getAvailability();
        if (availability != null) {
            stmt.bindString(36, availability);
        }
 
        String lastActivity = entity.getLastActivity();
        if (lastActivity != null) {
            stmt.bindString(37, lastActivity);
        }
 
        String qrcode = entity.getQrcode();
        if (qrcode != null) {
            stmt.bindString(38, qrcode);
        }
 
        String c128 = entity.getC128();
        if (c128 != null) {
            stmt.bindString(39, c128);
        }
 
        String c39 = entity.getC39();
        if (c39 != null) {
            stmt.bindString(40, c39);
        }
 
        String jwt = entity.getJwt();
        if (jwt != null) {
            stmt.bindString(41, jwt);
        }
 
        Long idProfileSettings = entity.getIdProfileSettings();
        if (idProfileSettings != null) {
            // Index 42 is the last placeholder, matching the 42 columns defined in createTable.
            stmt.bindLong(42, idProfileSettings);
        }
    }

    @Override
    protected void attachEntity(LnsEntity entity) {
        // The base class attaches first, then the entity is given this DAO's session. The session
        // is null when the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text ID at the start of the entity's columns. offset lets the same code
        // read an entity that sits after other columns in a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the Properties ordinals exactly. A NULL column becomes null, and a
        // stored boolean is true for any non-zero value, so a PRINCIPAL of 1 gives true and 0
        // gives false. List columns go through deserializeStringList, and dates are rebuilt from
        // milliseconds.
        LnsEntity entity = new LnsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name2
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // principal
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // badge
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // description2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // icon
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // color
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // startDate
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // endDate
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // highlighted
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // headerImage
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // likeCount
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // CheckInCount
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // lightStatus
            cursor.isNull(offset + 16) ? null : deserializeStringList(cursor.getString(offset + 16)), // markers
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // redirect
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // isInFooter
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // isInHeader
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // footerImg
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // footerTitle
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // footerTitle2
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // idSheetLnsDesign
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // idFooterRedirect
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // idModule
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // structure_id
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // stringifiedUserObject
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // unik
            cursor.isNull(offset + 29) ? null : deserializeStringList(cursor.getString(offset + 29)), // profils
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // login
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // footer
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // footer2
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // footer3
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // status
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // availability
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // lastActivity
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // qrcode
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // c128
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // c39
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // jwt
            cursor.isNull(offset + 41) ? null : cursor.getLong(offset + 41) // idProfileSettings
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsEntity entity, int offset) {
        // Refreshes an existing instance in place. Every field is overwritten, including being set
        // to null where the column is NULL, so no earlier value survives the reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName2(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrincipal(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setBadge(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setColor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStartDate(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setEndDate(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setHighlighted(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setHeaderImage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLikeCount(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCheckInCount(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setLightStatus(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setMarkers(cursor.isNull(offset + 16) ? null : deserializeStringList(cursor.getString(offset + 16)));
        entity.setRedirect(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIsInFooter(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setIsInHeader(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setFooterImg(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFooterTitle(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFooterTitle2(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setIdSheetLnsDesign(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setIdFooterRedirect(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setIdModule(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setStructure_id(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setStringifiedUserObject(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setUnik(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setProfils(cursor.isNull(offset + 29) ? null : deserializeStringList(cursor.getString(offset + 29)));
        entity.setLogin(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setFooter(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setFooter2(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setFooter3(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setStatus(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setAvailability(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setLastActivity(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setQrcode(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setC128(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setC39(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setJwt(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setIdProfileSettings(cursor.isNull(offset + 41) ? null : cursor.getLong(offset + 41));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsEntity entity, long rowId) {
        // The key is the text ID the entity already carries. The SQLite rowId that the insert
        // produced is not used as the key.
        return entity.getId();
    }
      
    /** @inheritdoc */
    @Override
    public String getKey(LnsEntity entity) {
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
        // Returning true lets the base class run updates and refreshes for this entity type.
        return true;
    }
    
    /** Internal query to resolve the "lnsEntityList" to-many relationship of LnsModule. */
    public synchronized List<LnsEntity> _queryLnsModule_LnsEntityList(String idModule) {
        // The method is synchronized because the cached query and its parameter are shared across
        // calls. The first call builds the query with idModule as parameter 0. Later calls only
        // rebind it: a call with "m1" builds the query, and a following call with "m2" sets
        // parameter 0 to "m2" before listing.
        if (lnsModule_LnsEntityListQuery == null) {
            QueryBuilder<LnsEntity> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdModule.eq(idModule));
            lnsModule_LnsEntityListQuery = queryBuilder.build();
        } else {
            lnsModule_LnsEntityListQuery.setParameter(0, idModule);
        }
        return lnsModule_LnsEntityListQuery.list();
    }

    /**
     * Built once by getSelectDeep and reused for the life of this DAO.
     */
    private String selectDeep;

    /**
     * The order of the column blocks, T, then T0 to T3, is the order in which loadCurrentDeep
     * advances its offsets. Each join is a LEFT JOIN, so an entity with no matching related row is
     * still returned, with NULL in that table's columns. The first call needs daoSession to be
     * set.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLnsModuleDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getDesignSheetLnsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getProfileSettingsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getRedirectDao().getAllColumns());
            builder.append(" FROM LNS_ENTITY T");
            // The module is matched on its ID column, while the other three tables are matched on
            // their _id columns.
            builder.append(" LEFT JOIN LNS_MODULE T0 ON T.'ID_MODULE'=T0.'ID'");
            builder.append(" LEFT JOIN DESIGN_SHEET_LNS T1 ON T.'ID_SHEET_LNS_DESIGN'=T1.'_id'");
            builder.append(" LEFT JOIN PROFILE_SETTINGS T2 ON T.'ID_PROFILE_SETTINGS'=T2.'_id'");
            builder.append(" LEFT JOIN REDIRECT T3 ON T.'ID_FOOTER_REDIRECT'=T3.'_id'");
            // The trailing space lets loadDeep and queryDeep append WHERE or other clauses
            // directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads the entity from column 0, then each related object from where the previous block ends.
     * With the entity's 42 columns, the LnsModule block starts at offset 42; each later offset
     * adds the previous DAO's column count. The last block needs no advance because nothing
     * follows it. The lock flag is passed on only to the entity's own load.
     */
    protected LnsEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        LnsEntity entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        entity.setLnsModule(loadCurrentOther(daoSession.getLnsModuleDao(), cursor, offset));
        offset += daoSession.getLnsModuleDao().getAllColumns().length;

        entity.setDesignSheetLns(loadCurrentOther(daoSession.getDesignSheetLnsDao(), cursor, offset));
        offset += daoSession.getDesignSheetLnsDao().getAllColumns().length;

        entity.setProfileSettings(loadCurrentOther(daoSession.getProfileSettingsDao(), cursor, offset));
        offset += daoSession.getProfileSettingsDao().getAllColumns().length;

        entity.setFooterRedirect(loadCurrentOther(daoSession.getRedirectDao(), cursor, offset));

        return entity;    
    }
    
    /**
     * Loads one entity with its four related objects. A null key returns null before any SQL runs.
     */
    public LnsEntity loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The numeric key is passed as its decimal text, so key 7 is bound as the argument "7" for
        // the primary-key equality placed after WHERE.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result returns null. A result with more than one row throws, with the row
            // count in the message, instead of picking one. The cursor is closed in both cases by
            // the finally block.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new LnsEntity objects. */
    public List<LnsEntity> loadAllDeepFromCursor(Cursor cursor) {
        // The list is pre-sized to the row count. The identity scope is locked once for the whole
        // loop and asked to reserve room for every row. That is why each row is loaded with lock
        // set to false. An empty cursor returns an empty list without touching the scope. This
        // method leaves the cursor open.
        int count = cursor.getCount();
        List<LnsEntity> list = new ArrayList<LnsEntity>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally frees the identity scope even when reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor whether reading succeeds or throws, so callers of this method never own
     * it.
     */
    protected List<LnsEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LnsEntity> queryDeep(String where, String... selectionArg) {
        // The where text is appended straight after the deep select's trailing space. It must
        // therefore start with a clause keyword such as WHERE, and it can refer to the aliases T
        // and T0 to T3.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    /**
     * Loads the entities that the given joins and clauses select from "LNS_ENTITY T", as a lazy
     * list that keeps its cursor open until it is closed or fully read.
     */
    public LazyList<LnsEntity> queryLazy(String where, String... selectionArg) {
        // The cast passes the String array as the whole parameter list rather than as a single
        // element.
        return queryRawCreate(where, (Object[]) selectionArg).listLazy();
    }

    /** A cursor over the entity columns of the rows that the given joins and clauses select. */
    public Cursor queryCursor(String where, String... selectionArg) {
        // Only this table's columns are selected, with distinct set to false, so rows line up with
        // readEntity at offset 0. Joined tables contribute no columns here, and the caller owns
        // and must close the returned cursor.
        return db.rawQuery(SqlUtils.createSqlSelect(TABLENAME, "T", getAllColumns(), false) + where, selectionArg);
    }

}
