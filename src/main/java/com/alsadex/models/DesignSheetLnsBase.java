/*
 * Holds one row of per-module, per-entity button styling (a template number plus even and odd
 * background and text colours) as the base of the greenDAO entity DesignSheetLns. __setDaoSession
 * must be called before the relation getters or delete, update and refresh, which otherwise throw
 * DaoException. Each of the two to-one relations caches its loaded object together with the key it
 * was loaded for, and the matching setters keep the id field, the object and that key in step. The
 * ids and relations are marked @JsonIgnore, and toJSONObject writes only the template and colour
 * fields.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignSheetLnsDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class DesignSheetLnsBase {
    /**
     * Transient, so it is never serialised; null means detached, and every DAO-backed method
     * checks for that.
     */
    @JsonIgnore protected transient DaoSession daoSession;

    @JsonIgnore protected LnsModule lnsModule;
    /**
     * Key the cached lnsModule was loaded for; it is compared with idModule to decide whether the
     * cache still applies.
     */
    @JsonIgnore protected String lnsModule__resolvedKey;

    @JsonIgnore protected LnsEntity lnsEntity;
    /**
     * Same role as lnsModule__resolvedKey, for lnsEntity and idLnsEntity.
     */
    @JsonIgnore protected String lnsEntity__resolvedKey;

    @JsonIgnore protected transient DesignSheetLnsDao myDao;
    @JsonIgnore protected Long id;
    @JsonIgnore protected String idModule;
    @JsonIgnore protected String idLnsEntity;
    @JsonProperty("tpl") protected Integer tpl;
    @JsonProperty("btnBgEvCol") protected String btnBgEvCol;
    @JsonProperty("btnBgOddCol") protected String btnBgOddCol;
    @JsonProperty("btnTxtEvCol") protected String btnTxtEvCol;
    @JsonProperty("btnTxtOddCol") protected String btnTxtOddCol;


    public DesignSheetLnsBase() {
    }

    public DesignSheetLnsBase(Long id) {
        this.id = id;
    }

    public DesignSheetLnsBase(Long id, String idModule, String idLnsEntity, Integer tpl, String btnBgEvCol, String btnBgOddCol, String btnTxtEvCol, String btnTxtOddCol) {
        this.id = id;
        this.idModule = idModule;
        this.idLnsEntity = idLnsEntity;
        this.tpl = tpl;
        this.btnBgEvCol = btnBgEvCol;
        this.btnBgOddCol = btnBgOddCol;
        this.btnTxtEvCol = btnTxtEvCol;
        this.btnTxtOddCol = btnTxtOddCol;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao, so delete, update and refresh then throw instead
        // of using an old DAO.
        myDao = daoSession != null ? daoSession.getDesignSheetLnsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public String getIdLnsEntity() {
        return idLnsEntity;
    }

    public void setIdLnsEntity(String idLnsEntity) {
        this.idLnsEntity = idLnsEntity;
    }

    public Integer getTpl() {
        return tpl;
    }

    public void setTpl(Integer tpl) {
        this.tpl = tpl;
    }

    public String getBtnBgEvCol() {
        return btnBgEvCol;
    }

    public void setBtnBgEvCol(String btnBgEvCol) {
        this.btnBgEvCol = btnBgEvCol;
    }

    public String getBtnBgOddCol() {
        return btnBgOddCol;
    }

    public void setBtnBgOddCol(String btnBgOddCol) {
        this.btnBgOddCol = btnBgOddCol;
    }

    public String getBtnTxtEvCol() {
        return btnTxtEvCol;
    }

    public void setBtnTxtEvCol(String btnTxtEvCol) {
        this.btnTxtEvCol = btnTxtEvCol;
    }

    public String getBtnTxtOddCol() {
        return btnTxtOddCol;
    }

    public void setBtnTxtOddCol(String btnTxtOddCol) {
        this.btnTxtOddCol = btnTxtOddCol;
    }

    /** To-one relationship, resolved on first access. */
    public LnsModule getLnsModule() {
        // Reloads when nothing is cached yet or when the recorded key is not the same String
        // object as idModule, so an equal but distinct string set through setIdModule also
        // triggers a load. While idModule is null the key stays null and each call goes back to
        // the DAO.
        if (lnsModule__resolvedKey == null || lnsModule__resolvedKey != idModule) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsModule = daoSession.getLnsModuleDao().load(idModule);
            lnsModule__resolvedKey = idModule;
        }
        return lnsModule;
    }

    public void setLnsModule(LnsModule lnsModule) {
        this.lnsModule = lnsModule;
        // The foreign key follows the object, so a null module clears idModule; recording the key
        // marks the object as resolved and spares the next get a load.
        idModule = lnsModule == null ? null : lnsModule.getId();
        lnsModule__resolvedKey = idModule;
    }

    /** To-one relationship, resolved on first access. */
    public LnsEntity getLnsEntity() {
        // Same cache check as getLnsModule, applied to idLnsEntity.
        if (lnsEntity__resolvedKey == null || lnsEntity__resolvedKey != idLnsEntity) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsEntity = daoSession.getLnsEntityDao().load(idLnsEntity);
            lnsEntity__resolvedKey = idLnsEntity;
        }
        return lnsEntity;
    }

    public void setLnsEntity(LnsEntity lnsEntity) {
        this.lnsEntity = lnsEntity;
        idLnsEntity = lnsEntity == null ? null : lnsEntity.getId();
        lnsEntity__resolvedKey = idLnsEntity;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this object to be a DesignSheetLns, the type the DAO handles.
        myDao.delete((DesignSheetLns)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((DesignSheetLns)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((DesignSheetLns)this);
    }

    public void onBeforeSave() {
        // To be overrided if needed
    }

    /**
     * Copies each non-null field of e onto this object and leaves the others untouched; passing
     * this object itself does nothing. The relation step calls e's getters, so e must be attached
     * to a session or have both relations already resolved, else DaoException is thrown. Setting a
     * relation also overwrites idModule or idLnsEntity with the related object's id.
     */
    public void updateNotNull(DesignSheetLns e) {
        if (this == e) {
            return;
        }
        if (e.id != null)
            this.id = e.id;
        if (e.idModule != null)
            this.idModule = e.idModule;
        if (e.idLnsEntity != null)
            this.idLnsEntity = e.idLnsEntity;
        if (e.tpl != null)
            this.tpl = e.tpl;
        if (e.btnBgEvCol != null)
            this.btnBgEvCol = e.btnBgEvCol;
        if (e.btnBgOddCol != null)
            this.btnBgOddCol = e.btnBgOddCol;
        if (e.btnTxtEvCol != null)
            this.btnTxtEvCol = e.btnTxtEvCol;
        if (e.btnTxtOddCol != null)
            this.btnTxtOddCol = e.btnTxtOddCol;
        if (e.getLnsModule() != null)
            this.setLnsModule(e.getLnsModule());
        if (e.getLnsEntity() != null)
            this.setLnsEntity(e.getLnsEntity());
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Android's JSONObject.put removes the key for a null value, so unset fields are
            // simply absent from the output.
            jsonObject.put("tpl", tpl);
            jsonObject.put("btnBgEvCol", btnBgEvCol);
            jsonObject.put("btnBgOddCol", btnBgOddCol);
            jsonObject.put("btnTxtEvCol", btnTxtEvCol);
            jsonObject.put("btnTxtOddCol", btnTxtOddCol);
        } catch (Exception e) {
            // Any failure yields an empty object rather than a partly filled one.
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }
}
