/*
 * Holds an agenda's colour and date-display settings as an entity base class that the AgendaDesign
 * subclass completes. Jackson reads and writes the annotated style fields, and toJSONObject writes
 * the same fields by hand. A DaoSession given through __setDaoSession lets the linked
 * ComponentData load lazily and lets delete, update and refresh reach the DAO. Without a session
 * these DAO paths throw DaoException, except that a component already resolved is still returned.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AgendaDesignDao;
import com.alsadex.dao.ComponentDataDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * With ignoreUnknown, extra JSON keys are skipped instead of failing; only the annotated keys are
 * bound.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AgendaDesignBase {

    /**
     * The row key and the foreign key are kept out of Jackson and out of toJSONObject, so they are
     * set only through setters or constructors.
     */
    @JsonIgnore
    protected Long id;
    @JsonIgnore
	protected Long idComponentData;
    @JsonProperty("bgCoreCol")
	protected String bgCoreCol;
    @JsonProperty("bgEvenCol")
	protected String bgEvenCol;
    @JsonProperty("txtEvenCol")
	protected String txtEvenCol;
    @JsonProperty("bgOddCol")
	protected String bgOddCol;
    @JsonProperty("txtOddCol")
	protected String txtOddCol;
    @JsonProperty("txtEvenDate")
	protected String txtEvenDate;
    @JsonProperty("txtOddDate")
	protected String txtOddDate;
    @JsonProperty("dispDate")
	protected Boolean dispDate;
    @JsonProperty("rDate")
	protected Boolean rDate;
    
    /**
     * Cached result of getComponentData; it is reused only while componentData__resolvedKey still
     * equals idComponentData.
     */
    @JsonIgnore
	protected ComponentData componentData;

    /** Used for active entity operations. */
    @JsonIgnore
	protected transient AgendaDesignDao myDao;
	/**
	 * The key the cached component was loaded or set for; null means nothing is resolved yet, so
	 * the getter goes to the DAO.
	 */
	@JsonIgnore
	protected Long componentData__resolvedKey;

    /**
     * transient keeps the session out of Java serialization, so a deserialized entity comes back
     * detached.
     */
    @JsonIgnore
	protected transient DaoSession daoSession;


    public AgendaDesignBase() {
    }

    public AgendaDesignBase(Long id) {
        this.id = id;
    }

    /**
     * Takes every stored column in order but leaves the session and the cached relation unset, so
     * the entity stays detached until __setDaoSession is called.
     */
    public AgendaDesignBase(Long id, Long idComponentData, String bgCoreCol, String bgEvenCol, String txtEvenCol, String bgOddCol, String txtOddCol, String txtEvenDate, String txtOddDate, Boolean dispDate, Boolean rDate) {
        this.id = id;
		this.idComponentData = idComponentData;
        this.bgCoreCol = bgCoreCol;
        this.bgEvenCol = bgEvenCol;
        this.txtEvenCol = txtEvenCol;
        this.bgOddCol = bgOddCol;
        this.txtOddCol = txtOddCol;
        this.txtEvenDate = txtEvenDate;
        this.txtOddDate = txtOddDate;
        this.dispDate = dispDate;
        this.rDate = rDate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw after detaching.
        myDao = daoSession != null ? daoSession.getAgendaDesignDao() : null;
    }
 
	public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    } 
	public Long getIdComponentData() {
        return idComponentData;
    }

    public void setIdComponentData(Long idComponentData) {
        this.idComponentData = idComponentData;
    } 
	public String getBgCoreCol() {
        return bgCoreCol;
    }

    public void setBgCoreCol(String bgCoreCol) {
        this.bgCoreCol = bgCoreCol;
    } 
	public String getBgEvenCol() {
        return bgEvenCol;
    }

    public void setBgEvenCol(String bgEvenCol) {
        this.bgEvenCol = bgEvenCol;
    } 
	public String getTxtEvenCol() {
        return txtEvenCol;
    }

    public void setTxtEvenCol(String txtEvenCol) {
        this.txtEvenCol = txtEvenCol;
    } 
	public String getBgOddCol() {
        return bgOddCol;
    }

    public void setBgOddCol(String bgOddCol) {
        this.bgOddCol = bgOddCol;
    } 
	public String getTxtOddCol() {
        return txtOddCol;
    }

    public void setTxtOddCol(String txtOddCol) {
        this.txtOddCol = txtOddCol;
    } 
	public String getTxtEvenDate() {
        return txtEvenDate;
    }

    public void setTxtEvenDate(String txtEvenDate) {
        this.txtEvenDate = txtEvenDate;
    } 
	public String getTxtOddDate() {
        return txtOddDate;
    }

    public void setTxtOddDate(String txtOddDate) {
        this.txtOddDate = txtOddDate;
    } 
	public Boolean getDispDate() {
        return dispDate;
    }

    public void setDispDate(Boolean dispDate) {
        this.dispDate = dispDate;
    } 
	public Boolean getRDate() {
        return rDate;
    }

    public void setRDate(Boolean rDate) {
        this.rDate = rDate;
    } 
	
   /** you do not want to call this method yourself, use {@link #setComponentData(ComponentData)} */
    public ComponentData getComponentData() {
        // The current foreign key is read on each call so that a change made through
        // setIdComponentData is seen: with key 5 resolved, setting 7 makes 5 differ from 7 and
        // forces a load of row 7.
        Long __key = this.idComponentData;
        if (componentData__resolvedKey == null
				|| !componentData__resolvedKey.equals(__key)) {
            // The session is needed only for an unresolved or changed key; a cached component is
            // returned even while detached.
            if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
            }
            ComponentDataDao targetDao = daoSession.getComponentDataDao();
            componentData = targetDao.load(__key);
            // With a null key the resolved key stays null, so every later call goes back to the
            // DAO.
            componentData__resolvedKey = __key;
        }
        return componentData;
    }

    public void setComponentData(ComponentData p) {
        componentData = p;
		idComponentData = p == null ? null : p.getId();
        // Marking the new id as resolved lets the getter return p without a load; if p has no id,
        // the resolved key is null and the next get reloads by that null key, replacing p.
        componentData__resolvedKey = idComponentData;
    }

	/**
	 * Empty hook for subclasses to override.
	 */
	public void onBeforeSave(){}
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // The cast requires the runtime object to be an AgendaDesign, the type the DAO works on.
        myDao.delete((AgendaDesign) this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update((AgendaDesign) this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh((AgendaDesign) this);
    }
    
    /**
     * Merges entity into this object field by field: only non-null values are copied, so a null in
     * entity never clears a value here.
     */
    public void updateNotNull(AgendaDesign entity) {
        
        // Merging an object into itself changes nothing, and the early return also skips its own
        // lazy getter.
        if (this == entity) {
          return;
        }
        
        if (entity.id != null){
          this.id = entity.id;
        }
        if (entity.idComponentData != null){
          this.idComponentData = entity.idComponentData;
        }
        if (entity.bgCoreCol != null){
          this.bgCoreCol = entity.bgCoreCol;
        }
        if (entity.bgEvenCol != null){
          this.bgEvenCol = entity.bgEvenCol;
        }
        if (entity.txtEvenCol != null){
          this.txtEvenCol = entity.txtEvenCol;
        }
        if (entity.bgOddCol != null){
          this.bgOddCol = entity.bgOddCol;
        }
        if (entity.txtOddCol != null){
          this.txtOddCol = entity.txtOddCol;
        }
        if (entity.txtEvenDate != null){
          this.txtEvenDate = entity.txtEvenDate;
        }
        if (entity.txtOddDate != null){
          this.txtOddDate = entity.txtOddDate;
        }
        if (entity.dispDate != null){
          this.dispDate = entity.dispDate;
        }
        if (entity.rDate != null){
          this.rDate = entity.rDate;
        }

        // Calls entity's lazy getter only when entity has a DaoSession to load through; a detached
        // entity contributes only the idComponentData copied above.
        if (entity.daoSession != null && entity.getComponentData() != null){
          // The second getter call is served from the cache filled by the first, so only one load
          // happens. setComponentData then overwrites idComponentData with the loaded component's
          // id.
          this.setComponentData(entity.getComponentData());
        }
    }

    /**
     * Writes the nine style fields under the same keys as the Jackson annotations, leaving out
     * both ids. Putting a null value removes the key, so unset fields are absent rather than null.
     */
    public JSONObject toJSONObject() {
        JSONObject result = new JSONObject();
        try {
            result.put("bgCoreCol", getBgCoreCol());
            result.put("bgEvenCol", getBgEvenCol());
            result.put("txtEvenCol", getTxtEvenCol());
            result.put("bgOddCol", getBgOddCol());
            result.put("txtOddCol", getTxtOddCol());
            result.put("txtEvenDate", getTxtEvenDate());
            result.put("txtOddDate", getTxtOddDate());
            result.put("dispDate", getDispDate());
            result.put("rDate", getRDate());
            
        } catch (Exception e) {
            // Any failure gives an empty object rather than a partly filled one.
            result = new JSONObject();
        }
        return result;
    }
}
