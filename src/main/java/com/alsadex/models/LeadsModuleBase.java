/*
 * Describes one module with a string id, a type, a name and an availability flag, plus four Long
 * foreign keys to its settings, QR code, qualifier and export rows. Each key has a cached related
 * object and a resolved key. The getters load from the attached greenDAO DaoSession when the key
 * has changed, and the setters write the object, the key and the resolved key together.
 * __setDaoSession must come before any relation getter, delete, update or refresh, which throw
 * DaoException while detached. toJSONObject walks all four relations, so serialising a module also
 * serialises each related row.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsModuleDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true) 
public abstract class LeadsModuleBase  { 
 
    /**
     * These four keys carry no Jackson annotation, unlike the fields below; each one pairs with a
     * resolved key and a cached object further down.
     */
    protected Long idSettings;

    protected Long idQRCode;

    protected Long idQualifier;

    protected Long idExport;

    /**
     * Primary key as a string, serialised under "id"; LeadsExportBase.idModule holds this value to
     * point back here.
     */
    @JsonProperty("id")
    protected String id;

    /**
     * Written as "tp" both by Jackson and by toJSONObject.
     */
    @JsonProperty("tp")
    protected String type;

    @JsonProperty("name")
    protected String name;

    @JsonProperty("isAvailable")
    protected Boolean isAvailable;

    /**
     * Each resolved key records the foreign key value its cached object was loaded or set for;
     * null means nothing is cached yet.
     */
    @JsonIgnore
    protected Long settings__resolvedKey;

    @JsonIgnore
    protected Long qrcode__resolvedKey;

    @JsonIgnore
    protected Long qualifier__resolvedKey;

    @JsonIgnore
    protected Long export__resolvedKey;

    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient LeadsModuleDao myDao;

    @JsonIgnore
    protected LeadsSettings settings;

    @JsonIgnore
    protected LeadsQRCode qrcode;

    @JsonIgnore
    protected LeadsQualifier qualifier;

    @JsonIgnore
    protected LeadsExport export;


    public LeadsModuleBase() {
    }

    public LeadsModuleBase(String id) {
        this.id = id;
    }

    public LeadsModuleBase(String id, String type, String name, Boolean isAvailable, Long idSettings, Long idQRCode, Long idQualifier, Long idExport) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.isAvailable = isAvailable;
        this.idSettings = idSettings;
        this.idQRCode = idQRCode;
        this.idQualifier = idQualifier;
        this.idExport = idExport;
    }

    /** Attaches this entity to the given session, or detaches it when null. */ 
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLeadsModuleDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(Boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public Long getIdSettings() {
        return idSettings;
    }

    public void setIdSettings(Long idSettings) {
        this.idSettings = idSettings;
    }

    public Long getIdQRCode() {
        return idQRCode;
    }

    public void setIdQRCode(Long idQRCode) {
        this.idQRCode = idQRCode;
    }

    public Long getIdQualifier() {
        return idQualifier;
    }

    public void setIdQualifier(Long idQualifier) {
        this.idQualifier = idQualifier;
    }

    public Long getIdExport() {
        return idExport;
    }

    public void setIdExport(Long idExport) {
        this.idExport = idExport;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettings getSettings() {
        // Reloads only when the stored key differs from idSettings by equals. For example, after
        // setIdSettings(5L) with 3L cached, the next call loads row 5. A null idSettings never
        // matches, so every call reaches the session.
        Long __key = this.idSettings;
        if (settings__resolvedKey == null || !settings__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            settings = daoSession.getLeadsSettingsDao().load(__key);
            settings__resolvedKey = __key;
        }
        return settings;
    }

    /**
     * Keeps the object, the key and the resolved key in step, so getSettings returns this object
     * without a load; passing null clears the link.
     */
    public void setSettings(LeadsSettings settings) {
        this.settings = settings;
        idSettings = settings == null ? null : settings.getId();
        settings__resolvedKey = idSettings;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsQRCode getQrcode() {
        // Same caching rule as getSettings, keyed by idQRCode.
        Long __key = this.idQRCode;
        if (qrcode__resolvedKey == null || !qrcode__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            qrcode = daoSession.getLeadsQRCodeDao().load(__key);
            qrcode__resolvedKey = __key;
        }
        return qrcode;
    }

    public void setQrcode(LeadsQRCode qrcode) {
        this.qrcode = qrcode;
        idQRCode = qrcode == null ? null : qrcode.getId();
        qrcode__resolvedKey = idQRCode;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsQualifier getQualifier() {
        // Same caching rule as getSettings, keyed by idQualifier.
        Long __key = this.idQualifier;
        if (qualifier__resolvedKey == null || !qualifier__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            qualifier = daoSession.getLeadsQualifierDao().load(__key);
            qualifier__resolvedKey = __key;
        }
        return qualifier;
    }

    public void setQualifier(LeadsQualifier qualifier) {
        this.qualifier = qualifier;
        idQualifier = qualifier == null ? null : qualifier.getId();
        qualifier__resolvedKey = idQualifier;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsExport getExport() {
        // Same caching rule as getSettings, keyed by idExport; the row comes from the LeadsExport
        // DAO.
        Long __key = this.idExport;
        if (export__resolvedKey == null || !export__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            export = daoSession.getLeadsExportDao().load(__key);
            export__resolvedKey = __key;
        }
        return export;
    }

    public void setExport(LeadsExport export) {
        this.export = export;
        idExport = export == null ? null : export.getId();
        export__resolvedKey = idExport;
    }

    /**
    * Convenient call for {@link AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast requires the runtime class to be LeadsModule.
        myDao.delete((LeadsModule)this);
    }

    /**
    * Convenient call for {@link AbstractDao#update(Object)}.
    * Entity must attached to an entity context.
    */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((LeadsModule)this);
    }

    /**
    * Convenient call for {@link AbstractDao#refresh(Object)}.
    * Entity must attached to an entity context.
    */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((LeadsModule)this);
    }

    /**
     * Scalar fields and keys are copied first when they are non-null. Each relation is then read
     * from object, which loads through object's session unless it is already resolved for its key.
     * A non-null result is applied with the setter, which rewrites the matching key to that
     * object's id and marks it resolved here.
     */
    public void updateNotNull(LeadsModule object) {

    	if(this == object) return;
        if(object.id != null) {
            this.id = object.id;
        }
        if(object.type != null) {
            this.type = object.type;
        }
        if(object.name != null) {
            this.name = object.name;
        }
        if(object.isAvailable != null) {
            this.isAvailable = object.isAvailable;
        }
        if(object.idSettings != null) {
            this.idSettings = object.idSettings;
        }
        if(object.idQRCode != null) {
            this.idQRCode = object.idQRCode;
        }
        if(object.idQualifier != null) {
            this.idQualifier = object.idQualifier;
        }
        if(object.idExport != null) {
            this.idExport = object.idExport;
        }
        if(object.getSettings() != null) {
            this.setSettings(object.getSettings());
        }
        if(object.getQrcode() != null) {
            this.setQrcode(object.getQrcode());
        }
        if(object.getQualifier() != null) {
            this.setQualifier(object.getQualifier());
        }
        if(object.getExport() != null) {
            this.setExport(object.getExport());
        }
    }
     
    public void onBeforeSave() {}

    /**
     * org.json drops keys with null values, so a module without an export has no "export" entry. A
     * DaoException from any relation getter while detached, or any other failure, replaces the
     * whole result with an empty object.
     */
    public JSONObject toJSONObject() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("id", this.id);
            jo.put("tp", this.type);
            jo.put("name", this.name);
            jo.put("isAvailable", this.isAvailable);
            jo.put("idSettings", this.idSettings);
            jo.put("idQRCode", this.idQRCode);
            jo.put("idQualifier", this.idQualifier);
            jo.put("idExport", this.idExport);
            jo.put("settings", getSettingsJSONObject());
            jo.put("qrcode", getQrcodeJSONObject());
            jo.put("qualifier", getQualifierJSONObject());
            jo.put("export", getExportJSONObject());
        } catch (Exception je) {
            return new JSONObject();
        }

        return jo;
    }

    /**
     * getSettings is called twice. The second call hits the cache unless idSettings is null, in
     * which case it loads again.
     */
    public JSONObject getSettingsJSONObject() {
        return getSettings() != null ? getSettings().toJSONObject() : null;
    }

    public JSONObject getQrcodeJSONObject() {
        return getQrcode() != null ? getQrcode().toJSONObject() : null;
    }

    public JSONObject getQualifierJSONObject() {
        return getQualifier() != null ? getQualifier().toJSONObject() : null;
    }

    public JSONObject getExportJSONObject() {
        return getExport() != null ? getExport().toJSONObject() : null;
    }
}
