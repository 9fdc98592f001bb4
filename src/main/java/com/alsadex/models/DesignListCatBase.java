/*
 * Holds the display settings of a list-category design, namely colour strings, an integer mlTitle
 * and an Integer array tpls, along with a to-one link to an LnsModule keyed by idModule. The tpls
 * array lives in two forms: __tpls is the byte form that the full constructor takes and that JSON
 * reads and writes under "tpls", while tpls is the decoded array. getTpls decodes the bytes lazily
 * and onBeforeSave encodes them back, so onBeforeSave must run before the bytes are read for
 * storage, or array changes are lost. __setDaoSession attaches a session; without one, delete,
 * update, refresh and an uncached getLnsModule throw DaoException.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignListCatDao;
import com.alsadex.dao.LnsModuleDao;

import de.greenrobot.dao.DaoException;
import com.alsadex.dao.FieldSerializer;
import de.greenrobot.dao.annotations.SerializedField;

import org.json.JSONObject;

/**
 * Unknown JSON keys are skipped during deserialization instead of failing it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class DesignListCatBase {
    @JsonIgnore
    protected Long id;
    @JsonIgnore
    protected String idModule;
    /**
     * Stored byte form of tpls; getTpls sets it to null once decoded, so it can be null while tpls
     * holds data.
     */
    protected byte[] __tpls;
    /**
     * Decoded cache of __tpls; it stays null until getTpls decodes it or setTpls assigns it.
     */
    @SerializedField
    private Integer[] tpls;
    @JsonProperty("bgEvenCol")
    protected String bgEvenCol;
    @JsonProperty("bgOddCol")
    protected String bgOddCol;
    @JsonProperty("txtEvenCol")
    protected String txtEvenCol;
    @JsonProperty("txtOddCol")
    protected String txtOddCol;
    @JsonProperty("tlEvenCol")
    protected String tlEvenCol;
    @JsonProperty("tlOddCol")
    protected String tlOddCol;
    @JsonProperty("mlTitle")
    protected Integer mlTitle;
    @JsonProperty("ctBgEvCol")
    protected String ctBgEvCol;
    @JsonProperty("ctBgOddCol")
    protected String ctBgOddCol;
    @JsonProperty("ctTxtEvCol")
    protected String ctTxtEvCol;
    @JsonProperty("ctTxtOdCol")
    protected String ctTxtOdCol;
    @JsonProperty("favICol")
    protected String favICol;
    @JsonProperty("favBgCol")
    protected String favBgCol;
    @JsonIgnore
    protected LnsModule lnsModule;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient
    DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient
    DesignListCatDao myDao;

    /**
     * The idModule value for which lnsModule was last loaded or set; getLnsModule compares it by
     * reference to decide whether to query again.
     */
    @JsonIgnore
    protected String lnsModule__resolvedKey;


    public DesignListCatBase() {
    }

    public DesignListCatBase(Long id) {
        this.id = id;
    }

    /**
     * Only the byte form of tpls is taken here; the Integer array stays null until getTpls decodes
     * it.
     */
    public DesignListCatBase(Long id, String idModule, byte[] __tpls, String bgEvenCol, String bgOddCol, String txtEvenCol,
            String txtOddCol, String tlEvenCol, String tlOddCol, Integer mlTitle, String ctBgEvCol, String ctBgOddCol,
            String ctTxtEvCol, String ctTxtOdCol, String favICol, String favBgCol) {
        this.id = id;
        this.idModule = idModule;
        this.__tpls = __tpls;
        this.bgEvenCol = bgEvenCol;
        this.bgOddCol = bgOddCol;
        this.txtEvenCol = txtEvenCol;
        this.txtOddCol = txtOddCol;
        this.tlEvenCol = tlEvenCol;
        this.tlOddCol = tlOddCol;
        this.mlTitle = mlTitle;
        this.ctBgEvCol = ctBgEvCol;
        this.ctBgOddCol = ctBgOddCol;
        this.ctTxtEvCol = ctTxtEvCol;
        this.ctTxtOdCol = ctTxtOdCol;
        this.favICol = favICol;
        this.favBgCol = favBgCol;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao too, which detaches the entity so the active-entity methods
        // throw.
        myDao = daoSession != null ? daoSession.getDesignListCatDao() : null;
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

    /**
     * Jackson's "tpls" property maps to the byte form, which it writes as a base64 string, not to
     * the decoded Integer array.
     */
    @JsonProperty("tpls")
    public byte[] get__tpls() {
        return __tpls;
    }

    @JsonProperty("tpls")
    public void set__tpls(byte[] __tpls) {
        this.__tpls = __tpls;
    }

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

    public Integer getMlTitle() {
        return mlTitle;
    }

    public void setMlTitle(Integer mlTitle) {
        this.mlTitle = mlTitle;
    }

    public String getCtBgEvCol() {
        return ctBgEvCol;
    }

    public void setCtBgEvCol(String ctBgEvCol) {
        this.ctBgEvCol = ctBgEvCol;
    }

    public String getCtBgOddCol() {
        return ctBgOddCol;
    }

    public void setCtBgOddCol(String ctBgOddCol) {
        this.ctBgOddCol = ctBgOddCol;
    }

    public String getCtTxtEvCol() {
        return ctTxtEvCol;
    }

    public void setCtTxtEvCol(String ctTxtEvCol) {
        this.ctTxtEvCol = ctTxtEvCol;
    }

    public String getCtTxtOdCol() {
        return ctTxtOdCol;
    }

    public void setCtTxtOdCol(String ctTxtOdCol) {
        this.ctTxtOdCol = ctTxtOdCol;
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

    /** To-one relationship, resolved on first access. */
    public LnsModule getLnsModule() {
        String __key = this.idModule;
        // The comparison is by reference, so an idModule that is equal in content but a different
        // String object still causes a fresh load.
        if (lnsModule__resolvedKey == null || lnsModule__resolvedKey != __key) {
            if (daoSession == null) {
                // Only reached when a load is needed, so a module already cached for the current
                // key is returned even when detached.
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsModuleDao targetDao = daoSession.getLnsModuleDao();
            // The result is cached together with its key, so repeated calls with the same idModule
            // object skip the query.
            LnsModule lnsModuleNew = targetDao.load(__key);
            lnsModule = lnsModuleNew;
            lnsModule__resolvedKey = __key;
        }
        return lnsModule;
    }

    public void setLnsModule(LnsModule lnsModule) {
        this.lnsModule = lnsModule;
        // Keeps idModule and the cache key in step with the given module, so the next getLnsModule
        // returns this object without a query; a null module clears idModule.
        idModule = lnsModule == null ? null : lnsModule.getId();
        lnsModule__resolvedKey = idModule;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast needs the runtime object to be a DesignListCat; any other subclass throws
        // ClassCastException here.
        myDao.delete((DesignListCat) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((DesignListCat) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((DesignListCat) this);
    }

    /**
     * Copies only the non-null values from data, so a null in data never clears a field here; for
     * example, data.bgOddCol == null leaves this bgOddCol unchanged.
     */
    public void updateNotNull(DesignListCat data) {
        if (this != data) {
            if (data.id != null) this.id = data.id;
            if (data.idModule != null) this.idModule = data.idModule;
            // Calling getTpls on data decodes its bytes and nulls data.__tpls; setTpls then drops
            // this object's bytes, so onBeforeSave is needed before they are stored.
            if (data.getTpls() != null) this.setTpls(data.getTpls());
            if (data.bgEvenCol != null) this.bgEvenCol = data.bgEvenCol;
            if (data.bgOddCol != null) this.bgOddCol = data.bgOddCol;
            if (data.txtEvenCol != null) this.txtEvenCol = data.txtEvenCol;
            if (data.txtOddCol != null) this.txtOddCol = data.txtOddCol;
            if (data.tlEvenCol != null) this.tlEvenCol = data.tlEvenCol;
            if (data.tlOddCol != null) this.tlOddCol = data.tlOddCol;
            if (data.mlTitle != null) this.mlTitle = data.mlTitle;
            if (data.ctBgEvCol != null) this.ctBgEvCol = data.ctBgEvCol;
            if (data.ctBgOddCol != null) this.ctBgOddCol = data.ctBgOddCol;
            if (data.ctTxtEvCol != null) this.ctTxtEvCol = data.ctTxtEvCol;
            if (data.ctTxtOdCol != null) this.ctTxtOdCol = data.ctTxtOdCol;
            if (data.favICol != null) this.favICol = data.favICol;
            if (data.favBgCol != null) this.favBgCol = data.favBgCol;
            if (data.lnsModule != null) setLnsModule(data.lnsModule);
        }
    }

    public JSONObject toJSONObject(){
        JSONObject object = new JSONObject();
        try {
            // Writes the raw byte form, not the decoded array; if getTpls has already run, __tpls
            // is null and org.json drops the key. id and idModule are never written.
            object.put("__tpls", __tpls);
            object.put("bgEvenCol", bgEvenCol);
            object.put("bgOddCol", bgOddCol);
            object.put("txtEvenCol", txtEvenCol);
            object.put("txtOddCol", txtOddCol);
            object.put("tlEvenCol", tlEvenCol);
            object.put("tlOddCol", tlOddCol);
            object.put("mlTitle", mlTitle);
            object.put("ctBgEvCol", ctBgEvCol);
            object.put("ctBgOddCol", ctBgOddCol);
            object.put("ctTxtEvCol", ctTxtEvCol);
            object.put("ctTxtOdCol", ctTxtOdCol);
            object.put("favICol", favICol);
            object.put("favBgCol", favBgCol);
        }catch (Exception e){
            // Any failure returns an empty object rather than a partly filled one.
            return  new JSONObject();
        }
        return object;
    }

    /** Lazily deserializes tpls from its stored byte form. */
    public Integer[] getTpls() {
        // Decodes only when no array exists yet and bytes are present; a later call returns the
        // cached array.
        if (tpls == null && __tpls != null) {
            tpls = FieldSerializer.deserializeObject(__tpls, Integer[].class);
            // Dropping the bytes makes tpls the only copy until onBeforeSave rebuilds __tpls.
            __tpls = null;
        }
        return tpls;
    }

    /** Sets tpls and drops the stale serialized form. */
    public void setTpls(Integer[] tpls) {
        this.tpls = tpls;
        // Clearing the bytes stops getTpls from decoding stale data; after setTpls(null) both
        // forms are null.
        this.__tpls = null;
    }

    public void onBeforeSave() {
        // A null tpls leaves __tpls as it is, so bytes that were never decoded are kept unchanged.
        if (tpls != null) {
            this.__tpls = FieldSerializer.serializeObject(tpls);
        }
    }
}
