/*
 * Holds one persisted record: a key, a module key, integer settings and many string settings, each
 * with a plain getter and setter. Jackson maps the annotated fields by their own names. The key,
 * the module key, the cached module and the session links stay out of JSON, and toJSONObject
 * writes the same set of values by hand with org.json. Once __setDaoSession attaches a greenDAO
 * session, delete, update and refresh hand the entity to its DAO, and getLnsModule loads the
 * related module through that session and caches it until the module key changes. updateNotNull
 * merges another record into this one field by field.
 */
package com.alsadex.models;

import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignListLnsDao;

import org.json.JSONObject;

/**
 * Jackson skips unknown JSON properties when reading instead of failing, and the abstract class
 * gives its state and behaviour to the DesignListLns subclass that the DAO calls below cast to.
 */
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public abstract class DesignListLnsBase {

    /**
     * Leaves every field null and the entity detached, so a session must be attached through
     * __setDaoSession before delete, update, refresh or a module load will work.
     */
    public DesignListLnsBase() {
    }

    /**
     * Sets only the primary key; every other field stays null and no session is attached.
     */
    public DesignListLnsBase(Long id) {
        this.id = id;
    }

    /**
     * Copies each argument into the field of the same name. The module itself is not loaded here,
     * so lnsModule and lnsModule__resolvedKey stay null and the first getLnsModule call has to
     * load it through the session.
     */
    public DesignListLnsBase(Long id, String idModule, Integer tpl, String bgEvenCol, String bgOddCol, String bgHighCol, String bgBmCol, String txtEvenCol, String txtOddCol, String txtHighCol, String tlEvenCol, String tlOddCol, String tlHighCol, Integer mlTitle, String chevCol, String phImCol, Integer mlSubTitle, Integer mlSubTitle2, String gpBgCol, String gpItBgCol, String gpItTxtCol, String lGpBgCol, String lGpTxtCol, String favICol, String favBgCol, String ltBgEvCol, String ltBgOddCol, String ltBgHighCol, String ltTxtEvCol, String ltTxtOddCol, String ltTxtHighCol, String borderCol, String tlHeaderCol, String tlFooterCol) {
        this.id = id;
        this.idModule = idModule;
        this.tpl = tpl;
        this.bgEvenCol = bgEvenCol;
        this.bgOddCol = bgOddCol;
        this.bgHighCol = bgHighCol;
        this.bgBmCol = bgBmCol;
        this.txtEvenCol = txtEvenCol;
        this.txtOddCol = txtOddCol;
        this.txtHighCol = txtHighCol;
        this.tlEvenCol = tlEvenCol;
        this.tlOddCol = tlOddCol;
        this.tlHighCol = tlHighCol;
        this.mlTitle = mlTitle;
        this.chevCol = chevCol;
        this.phImCol = phImCol;
        this.mlSubTitle = mlSubTitle;
        this.mlSubTitle2 = mlSubTitle2;
        this.gpBgCol = gpBgCol;
        this.gpItBgCol = gpItBgCol;
        this.gpItTxtCol = gpItTxtCol;
        this.lGpBgCol = lGpBgCol;
        this.lGpTxtCol = lGpTxtCol;
        this.favICol = favICol;
        this.favBgCol = favBgCol;
        this.ltBgEvCol = ltBgEvCol;
        this.ltBgOddCol = ltBgOddCol;
        this.ltBgHighCol = ltBgHighCol;
        this.ltTxtEvCol = ltTxtEvCol;
        this.ltTxtOddCol = ltTxtOddCol;
        this.ltTxtHighCol = ltTxtHighCol;
        this.borderCol = borderCol;
        this.tlHeaderCol = tlHeaderCol;
        this.tlFooterCol = tlFooterCol;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Storing the session lets getLnsModule reach the module DAO, and the entity's own DAO is
        // taken from the same session for delete, update and refresh.
        this.daoSession = daoSession;
        // A null session clears both links and detaches the entity, so delete, update and refresh
        // then throw DaoException instead of calling a DAO.
        myDao = daoSession != null ? daoSession.getDesignListLnsDao() : null;
    }

    /**
     * Jackson neither reads nor writes this key or the module key below, and toJSONObject leaves
     * both out too, so JSON made from this class carries only the settings.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected Long id;

    @com.fasterxml.jackson.annotation.JsonIgnore
    protected String idModule;

    /**
     * Each JSON property name equals its field name, and toJSONObject uses the same names, so both
     * ways of producing JSON give the same keys.
     */
    @com.fasterxml.jackson.annotation.JsonProperty("tpl")
    protected Integer tpl;
    @com.fasterxml.jackson.annotation.JsonProperty("bgEvenCol")
    protected String bgEvenCol;
    @com.fasterxml.jackson.annotation.JsonProperty("bgOddCol")
    protected String bgOddCol;
    @com.fasterxml.jackson.annotation.JsonProperty("bgHighCol")
    protected String bgHighCol;
    @com.fasterxml.jackson.annotation.JsonProperty("bgBmCol")
    protected String bgBmCol;
    @com.fasterxml.jackson.annotation.JsonProperty("txtEvenCol")
    protected String txtEvenCol;
    @com.fasterxml.jackson.annotation.JsonProperty("txtOddCol")
    protected String txtOddCol;
    @com.fasterxml.jackson.annotation.JsonProperty("txtHighCol")
    protected String txtHighCol;
    @com.fasterxml.jackson.annotation.JsonProperty("tlEvenCol")
    protected String tlEvenCol;
    @com.fasterxml.jackson.annotation.JsonProperty("tlOddCol")
    protected String tlOddCol;
    @com.fasterxml.jackson.annotation.JsonProperty("tlHighCol")
    protected String tlHighCol;
    @com.fasterxml.jackson.annotation.JsonProperty("mlTitle")
    protected Integer mlTitle;
    @com.fasterxml.jackson.annotation.JsonProperty("chevCol")
    protected String chevCol;
    @com.fasterxml.jackson.annotation.JsonProperty("phImCol")
    protected String phImCol;
    @com.fasterxml.jackson.annotation.JsonProperty("mlSubTitle")
    protected Integer mlSubTitle;
    @com.fasterxml.jackson.annotation.JsonProperty("mlSubTitle2")
    protected Integer mlSubTitle2;
    @com.fasterxml.jackson.annotation.JsonProperty("gpBgCol")
    protected String gpBgCol;
    @com.fasterxml.jackson.annotation.JsonProperty("gpItBgCol")
    protected String gpItBgCol;
    @com.fasterxml.jackson.annotation.JsonProperty("gpItTxtCol")
    protected String gpItTxtCol;
    @com.fasterxml.jackson.annotation.JsonProperty("lGpBgCol")
    protected String lGpBgCol;
    @com.fasterxml.jackson.annotation.JsonProperty("lGpTxtCol")
    protected String lGpTxtCol;
    @com.fasterxml.jackson.annotation.JsonProperty("favICol")
    protected String favICol;
    @com.fasterxml.jackson.annotation.JsonProperty("favBgCol")
    protected String favBgCol;
    @com.fasterxml.jackson.annotation.JsonProperty("ltBgEvCol")
    protected String ltBgEvCol;
    @com.fasterxml.jackson.annotation.JsonProperty("ltBgOddCol")
    protected String ltBgOddCol;
    @com.fasterxml.jackson.annotation.JsonProperty("ltBgHighCol")
    protected String ltBgHighCol;
    @com.fasterxml.jackson.annotation.JsonProperty("ltTxtEvCol")
    protected String ltTxtEvCol;
    @com.fasterxml.jackson.annotation.JsonProperty("ltTxtOddCol")
    protected String ltTxtOddCol;
    @com.fasterxml.jackson.annotation.JsonProperty("ltTxtHighCol")
    protected String ltTxtHighCol;
    @com.fasterxml.jackson.annotation.JsonProperty("borderCol")
    protected String borderCol;
    @com.fasterxml.jackson.annotation.JsonProperty("tlHeaderCol")
    protected String tlHeaderCol;
    @com.fasterxml.jackson.annotation.JsonProperty("tlFooterCol")
    protected String tlFooterCol;

    /**
     * The cached related module; it matches the current idModule only while lnsModule__resolvedKey
     * is that same key object.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected LnsModule lnsModule;
    /**
     * Holds the module key that lnsModule was loaded or set for. Null means nothing has been
     * resolved yet, and any mismatch with idModule makes getLnsModule load again.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected String lnsModule__resolvedKey;

    /** used for active entity operations. */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected transient DesignListLnsDao myDao;

    /**
     * Both links are transient, so Java serialization drops them and a deserialized entity starts
     * out detached.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected transient DaoSession daoSession;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdModule() {
        return idModule;
    }

    /**
     * Changing the key leaves lnsModule tied to the old key until the next getLnsModule call sees
     * the mismatch and reloads.
     */
    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public Integer getTpl() {
        return tpl;
    }

    public void setTpl(Integer tpl) {
        this.tpl = tpl;
    }

    /**
     * The accessors from here on only read and assign fields and never touch the session, so
     * changed values reach storage only through update().
     */
    public String getBgEvenCol() {
        return bgEvenCol;
    }

    public void setBgEvenCol(String bgEvenCol) {
        this.bgEvenCol = bgEvenCol;
    }

    public String getBgOddCol() {
        return bgOddCol;
    }

    public void setBgOddCol(String bgOddCol) {
        this.bgOddCol = bgOddCol;
    }

    public String getBgHighCol() {
        return bgHighCol;
    }

    public void setBgHighCol(String bgHighCol) {
        this.bgHighCol = bgHighCol;
    }

    public String getBgBmCol() {
        return bgBmCol;
    }

    public void setBgBmCol(String bgBmCol) {
        this.bgBmCol = bgBmCol;
    }

    public String getTxtEvenCol() {
        return txtEvenCol;
    }

    public void setTxtEvenCol(String txtEvenCol) {
        this.txtEvenCol = txtEvenCol;
    }

    public String getTxtOddCol() {
        return txtOddCol;
    }

    public void setTxtOddCol(String txtOddCol) {
        this.txtOddCol = txtOddCol;
    }

    public String getTxtHighCol() {
        return txtHighCol;
    }

    public void setTxtHighCol(String txtHighCol) {
        this.txtHighCol = txtHighCol;
    }

    public String getTlEvenCol() {
        return tlEvenCol;
    }

    public void setTlEvenCol(String tlEvenCol) {
        this.tlEvenCol = tlEvenCol;
    }

    public String getTlOddCol() {
        return tlOddCol;
    }

    public void setTlOddCol(String tlOddCol) {
        this.tlOddCol = tlOddCol;
    }

    public String getTlHighCol() {
        return tlHighCol;
    }

    public void setTlHighCol(String tlHighCol) {
        this.tlHighCol = tlHighCol;
    }

    public Integer getMlTitle() {
        return mlTitle;
    }

    public void setMlTitle(Integer mlTitle) {
        this.mlTitle = mlTitle;
    }

    public String getChevCol() {
        return chevCol;
    }

    public void setChevCol(String chevCol) {
        this.chevCol = chevCol;
    }

    public String getPhImCol() {
        return phImCol;
    }

    public void setPhImCol(String phImCol) {
        this.phImCol = phImCol;
    }

    public Integer getMlSubTitle() {
        return mlSubTitle;
    }

    public void setMlSubTitle(Integer mlSubTitle) {
        this.mlSubTitle = mlSubTitle;
    }

    public Integer getMlSubTitle2() {
        return mlSubTitle2;
    }

    public void setMlSubTitle2(Integer mlSubTitle2) {
        this.mlSubTitle2 = mlSubTitle2;
    }

    public String getGpBgCol() {
        return gpBgCol;
    }

    public void setGpBgCol(String gpBgCol) {
        this.gpBgCol = gpBgCol;
    }

    public String getGpItBgCol() {
        return gpItBgCol;
    }

    public void setGpItBgCol(String gpItBgCol) {
        this.gpItBgCol = gpItBgCol;
    }

    public String getGpItTxtCol() {
        return gpItTxtCol;
    }

    public void setGpItTxtCol(String gpItTxtCol) {
        this.gpItTxtCol = gpItTxtCol;
    }

    public String getLGpBgCol() {
        return lGpBgCol;
    }

    public void setLGpBgCol(String lGpBgCol) {
        this.lGpBgCol = lGpBgCol;
    }

    public String getLGpTxtCol() {
        return lGpTxtCol;
    }

    public void setLGpTxtCol(String lGpTxtCol) {
        this.lGpTxtCol = lGpTxtCol;
    }

    public String getFavICol() {
        return favICol;
    }

    public void setFavICol(String favICol) {
        this.favICol = favICol;
    }

    public String getFavBgCol() {
        return favBgCol;
    }

    public void setFavBgCol(String favBgCol) {
        this.favBgCol = favBgCol;
    }

    public String getLtBgEvCol() {
        return ltBgEvCol;
    }

    public void setLtBgEvCol(String ltBgEvCol) {
        this.ltBgEvCol = ltBgEvCol;
    }

    public String getLtBgOddCol() {
        return ltBgOddCol;
    }

    public void setLtBgOddCol(String ltBgOddCol) {
        this.ltBgOddCol = ltBgOddCol;
    }

    public String getLtBgHighCol() {
        return ltBgHighCol;
    }

    public void setLtBgHighCol(String ltBgHighCol) {
        this.ltBgHighCol = ltBgHighCol;
    }

    public String getLtTxtEvCol() {
        return ltTxtEvCol;
    }

    public void setLtTxtEvCol(String ltTxtEvCol) {
        this.ltTxtEvCol = ltTxtEvCol;
    }

    public String getLtTxtOddCol() {
        return ltTxtOddCol;
    }

    public void setLtTxtOddCol(String ltTxtOddCol) {
        this.ltTxtOddCol = ltTxtOddCol;
    }

    public String getLtTxtHighCol() {
        return ltTxtHighCol;
    }

    public void setLtTxtHighCol(String ltTxtHighCol) {
        this.ltTxtHighCol = ltTxtHighCol;
    }

    public String getBorderCol() {
        return borderCol;
    }

    public void setBorderCol(String borderCol) {
        this.borderCol = borderCol;
    }

    public String getTlHeaderCol() {
        return tlHeaderCol;
    }

    public void setTlHeaderCol(String tlHeaderCol) {
        this.tlHeaderCol = tlHeaderCol;
    }

    public String getTlFooterCol() {
        return tlFooterCol;
    }

    public void setTlFooterCol(String tlFooterCol) {
        this.tlFooterCol = tlFooterCol;
    }

    /** To-one relationship, resolved on first access. */
    public LnsModule getLnsModule() {
        // The key is read once, so the load uses the value seen at the start of the call.
        String __key = this.idModule;
        // Loads when nothing has been resolved or the stored key is not the same object as
        // idModule. For example, after a load for "A" followed by setIdModule("B"), the check is
        // true and the module for "B" is fetched.
        if (lnsModule__resolvedKey == null || lnsModule__resolvedKey != idModule) {
            // A session is needed only when a load is needed. A module given through setLnsModule
            // is returned without reaching this check, even on a detached entity.
            if (daoSession == null) {
                throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
            }
            lnsModule = daoSession.getLnsModuleDao().load(__key);
            // Recording the key after the load means the next call with an unchanged idModule
            // returns the cached object without querying.
            lnsModule__resolvedKey = idModule;
        }
        return lnsModule;
    }

    public void setLnsModule(LnsModule lnsModule) {
        this.lnsModule = lnsModule;
        // Passing null clears the module key as well, so the foreign key always follows the object
        // that was set.
        idModule = lnsModule == null ? null : lnsModule.getId();
        // Both fields get the same reference, so the next getLnsModule returns this object
        // directly. For example, setLnsModule(m) with m.getId() "A" gives idModule "A" and needs
        // no load and no session.
        lnsModule__resolvedKey = idModule;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires an attached session. The cast also requires the runtime object to be a
        // DesignListLns, or it throws ClassCastException.
        if (myDao == null) {
            throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        myDao.delete((DesignListLns) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Writes the current field values through the DAO; it has the same attachment and subclass
        // rules as delete.
        if (myDao == null) {
            throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        myDao.update((DesignListLns) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Overwrites this object's fields with the stored state, so changes made through the
        // setters and not yet written with update are lost.
        if (myDao == null) {
            throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((DesignListLns) this);
    }
    
    public void updateNotNull(DesignListLns entity)
    {
        // Merging an entity into itself changes nothing, so the method returns at once. A null
        // argument is not checked and fails on the first field read.
        if(this == entity)
            return;
        
        
        // Only non-null values are copied, so this merge can set or replace a field but never
        // clear one. The id is copied too, so the target takes on the argument's key when it has
        // one.
        if(entity.id != null)
            this.id = entity.id;
        if(entity.idModule != null)
            this.idModule = entity.idModule;
        if(entity.tpl != null)
            this.tpl = entity.tpl;
        if(entity.bgEvenCol != null)
            this.bgEvenCol = entity.bgEvenCol;
        if(entity.bgOddCol != null)
            this.bgOddCol = entity.bgOddCol;
        if(entity.bgHighCol != null)
            this.bgHighCol = entity.bgHighCol;
        if(entity.bgBmCol != null)
            this.bgBmCol = entity.bgBmCol;
        if(entity.txtEvenCol != null)
            this.txtEvenCol = entity.txtEvenCol;
        if(entity.txtOddCol != null)
            this.txtOddCol = entity.txtOddCol;
        if(entity.txtHighCol != null)
            this.txtHighCol = entity.txtHighCol;
        if(entity.tlEvenCol != null)
            this.tlEvenCol = entity.tlEvenCol;
        if(entity.tlOddCol != null)
            this.tlOddCol = entity.tlOddCol;
        if(entity.tlHighCol != null)
            this.tlHighCol = entity.tlHighCol;
        if(entity.mlTitle != null)
            this.mlTitle = entity.mlTitle;
        if(entity.chevCol != null)
            this.chevCol = entity.chevCol;
        if(entity.phImCol != null)
            this.phImCol = entity.phImCol;
        if(entity.mlSubTitle != null)
            this.mlSubTitle = entity.mlSubTitle;
        if(entity.mlSubTitle2 != null)
            this.mlSubTitle2 = entity.mlSubTitle2;
        if(entity.gpBgCol != null)
            this.gpBgCol = entity.gpBgCol;
        if(entity.gpItBgCol != null)
            this.gpItBgCol = entity.gpItBgCol;
        if(entity.gpItTxtCol != null)
            this.gpItTxtCol = entity.gpItTxtCol;
        if(entity.lGpBgCol != null)
            this.lGpBgCol = entity.lGpBgCol;
        if(entity.lGpTxtCol != null)
            this.lGpTxtCol = entity.lGpTxtCol;
        if(entity.favICol != null)
            this.favICol = entity.favICol;
        if(entity.favBgCol != null)
            this.favBgCol = entity.favBgCol;
        if(entity.ltBgEvCol != null)
            this.ltBgEvCol = entity.ltBgEvCol;
        if(entity.ltBgOddCol != null)
            this.ltBgOddCol = entity.ltBgOddCol;
        if(entity.ltBgHighCol != null)
            this.ltBgHighCol = entity.ltBgHighCol;
        if(entity.ltTxtEvCol != null)
            this.ltTxtEvCol = entity.ltTxtEvCol;
        if(entity.ltTxtOddCol != null)
            this.ltTxtOddCol = entity.ltTxtOddCol;
        if(entity.ltTxtHighCol != null)
            this.ltTxtHighCol = entity.ltTxtHighCol;
        if(entity.borderCol != null)
            this.borderCol = entity.borderCol;
        if(entity.tlHeaderCol != null)
            this.tlHeaderCol = entity.tlHeaderCol;
        if(entity.tlFooterCol != null)
            this.tlFooterCol = entity.tlFooterCol;
        // The module is read through the argument's getLnsModule, which may load it through that
        // entity's session and throws DaoException if a load is needed while it is detached. A
        // module that is found then sets idModule again through setLnsModule.
        if(entity.getLnsModule() != null)
            this.setLnsModule(entity.getLnsModule());
        
    }
    
    /**
     * Builds the JSON by hand with the same keys as the Jackson names and leaves out id and
     * idModule.
     */
    public JSONObject toJSONObject(){
		JSONObject json = new JSONObject();
		try {
			// org.json's put removes the key when the value is null, so unset fields are missing
			// from the output rather than written as JSON null.
			json.put("tpl", tpl);
			json.put("bgEvenCol", bgEvenCol);
			json.put("bgOddCol", bgOddCol);
			json.put("bgHighCol", bgHighCol);
			json.put("bgBmCol", bgBmCol);
			json.put("txtEvenCol", txtEvenCol);
			json.put("txtOddCol", txtOddCol);
			json.put("txtHighCol", txtHighCol);
			json.put("tlEvenCol", tlEvenCol);
			json.put("tlOddCol", tlOddCol);
			json.put("tlHighCol", tlHighCol);
			json.put("mlTitle", mlTitle);
			json.put("chevCol", chevCol);
			json.put("phImCol", phImCol);
			json.put("mlSubTitle", mlSubTitle);
			json.put("mlSubTitle2", mlSubTitle2);
			json.put("gpBgCol", gpBgCol);
			json.put("gpItBgCol", gpItBgCol);
			json.put("gpItTxtCol", gpItTxtCol);
			json.put("lGpBgCol", lGpBgCol);
			json.put("lGpTxtCol", lGpTxtCol);
			json.put("favICol", favICol);
			json.put("favBgCol", favBgCol);
			json.put("ltBgEvCol", ltBgEvCol);
			json.put("ltBgOddCol", ltBgOddCol);
			json.put("ltBgHighCol", ltBgHighCol);
			json.put("ltTxtEvCol", ltTxtEvCol);
			json.put("ltTxtOddCol", ltTxtOddCol);
			json.put("ltTxtHighCol", ltTxtHighCol);
			json.put("borderCol", borderCol);
			json.put("tlHeaderCol", tlHeaderCol);
			json.put("tlFooterCol", tlFooterCol);
		} catch (Exception e) {
			// Any failure while filling the object throws away the partial result and returns an
			// empty one, so callers always get a non-null JSONObject.
			json = new JSONObject();
		}
		
		return json;
	}

    /**
     * Does nothing in this class; a subclass may override it.
     */
    public void onBeforeSave(){}

}
