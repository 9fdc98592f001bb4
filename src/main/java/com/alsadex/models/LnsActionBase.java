/*
 * Holds one action record that a greenrobot DAO stores and Jackson fills from JSON, with a lazily
 * loaded link to an LnsStructure keyed by idStructure. Once __setDaoSession attaches a session,
 * getLnsStructure, delete, update and refresh go through it; without one they throw DaoException.
 * updateNotNull merges another LnsAction into this one field by field, and toJSONObject writes the
 * plain fields back out under the same keys Jackson reads.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsActionDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Unknown keys in incoming JSON are skipped; idStructure and the relation fields are ignored, so
 * the structure link has to be set after parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsActionBase {
    
    /**
     * Carries no Jackson name here, yet toJSONObject writes it under "id".
     */
    protected Long id;
    @JsonProperty("type")
    protected String type;
    /**
     * The action parameters stay an unparsed String, read from and written to the "params" key.
     */
    @JsonProperty("params")
    protected String jsonParams;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("icon")
    protected String icon;
    @JsonProperty("isAvailable")
    protected Boolean isAvailable;
    @JsonProperty("where")
    protected Integer where;
    @JsonProperty("prio")
    protected Integer prio;
    @JsonIgnore
    protected String idStructure;

    
    
    /**
     * Cached structure plus the idStructure value it was loaded for; getLnsStructure compares the
     * two to decide whether to reload.
     */
    @JsonIgnore
    protected LnsStructure lnsStructure;
    @JsonIgnore
    protected String lnsStructure__resolvedKey;

    
    /**
     * Stays null until __setDaoSession; every DAO-backed method throws DaoException while it is
     * null.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    
    @JsonIgnore
    protected transient LnsActionDao myDao;


    public LnsActionBase() {
    }

    public LnsActionBase(Long id) {
        this.id = id;
    }

    /**
     * Argument order differs from field order: idStructure comes second, right after id.
     */
    public LnsActionBase(Long id, String idStructure, String type, String jsonParams, String name, String icon, Boolean isAvailable, Integer where, Integer prio) {
        this.id = id;
        this.idStructure = idStructure;
        this.type = type;
        this.jsonParams = jsonParams;
        this.name = name;
        this.icon = icon;
        this.isAvailable = isAvailable;
        this.where = where;
        this.prio = prio;
    }
    
    /**
     * Passing null detaches the entity and clears myDao as well.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLnsActionDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
    

     public String getIdStructure() {
        return idStructure;
    }
    
    public void setIdStructure(String idStructure) {
        this.idStructure = idStructure;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJsonParams() {
        return jsonParams;
    }

    public void setJsonParams(String jsonParams) {
        this.jsonParams = jsonParams;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(Boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public Integer getWhere() {
        return where;
    }

    public void setWhere(Integer where) {
        this.where = where;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    /** To-one relationship, resolved on first access. */
    public LnsStructure getLnsStructure() {
        // The key is compared by reference, so the cached structure is reused only while the key
        // is the very String object held in idStructure; a null idStructure leaves the key null,
        // and every call goes back to the DAO.
        if (lnsStructure__resolvedKey == null || lnsStructure__resolvedKey != idStructure) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsStructure = daoSession.getLnsStructureDao().load(idStructure);
            lnsStructure__resolvedKey = idStructure;
        }
        return lnsStructure;
    }

    /**
     * Sets the id and resolved key together so the next getLnsStructure call returns this object
     * without a load; null clears idStructure.
     */
    public void setLnsStructure(LnsStructure lnsStructure) {
        this.lnsStructure = lnsStructure;
        idStructure = lnsStructure == null ? null : lnsStructure.getId();
        lnsStructure__resolvedKey = idStructure;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast requires the runtime object to be an LnsAction; the same holds for update and
        // refresh.
        myDao.delete((LnsAction) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((LnsAction) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((LnsAction) this);
    }



    public void onBeforeSave(){
        
    }

    /**
     * Copies every non-null field of target onto this one and leaves the rest untouched; for
     * example, a target with name "A" and a null icon changes name to "A" and keeps the current
     * icon. Passing this object itself does nothing.
     */
    public void updateNotNull(LnsAction target){
        if (this == target){
            return;
        }
        
        if(target.id != null){
            this.id = target.id;
        }
        
        if(target.idStructure != null){
            this.idStructure = target.idStructure;
        }
        
        if(target.type != null){
            this.type = target.type;
        }
        
        if(target.jsonParams != null){
            this.jsonParams = target.jsonParams;
        }
        
        if(target.name != null){
            this.name = target.name;
        }
        
        if(target.icon != null){
            this.icon = target.icon;
        }
        
        if(target.isAvailable != null){
            this.isAvailable = target.isAvailable;
        }
        
        if(target.where != null){
            this.where = target.where;
        }
        
        if(target.prio != null){
            this.prio = target.prio;
        }
        
        // target.getLnsStructure() throws DaoException for a detached target whose key is
        // unresolved, after the plain fields above are already copied.
        if(target.getLnsStructure() != null){
            this.setLnsStructure(target.getLnsStructure());
        }
        
    }

    /**
     * put with a null value drops the key, so unset fields are absent; idStructure and the
     * structure are not written, and any exception yields an empty object.
     */
    public JSONObject toJSONObject(){
        JSONObject res = new JSONObject();

        try {
            res.put("id", this.id);
            res.put("type", this.type);
            res.put("params", this.jsonParams);
            res.put("name", this.name);
            res.put("icon", this.icon);
            res.put("isAvailable", this.isAvailable);
            res.put("where", this.where);
            res.put("prio", this.prio);
        }
        catch (Exception e){
            res = new JSONObject();
        }

        return res;
    }
}
