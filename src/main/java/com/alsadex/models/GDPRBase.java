/*
 * Persistent consent notice record tied to an InfoEvent through idEvent. Jackson maps the notice
 * fields by their JSON names and ignores the ids, the cached relation and the DAO handles. After
 * __setDaoSession binds a session, the entity can delete, update and refresh itself and lazily
 * load its InfoEvent; while unbound, those calls throw DaoException. updateNotNull merges non-null
 * fields from another record, and toJSONObject gives a flat JSON view that GDPR overrides.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.GDPRDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

public abstract class GDPRBase {

    @JsonIgnore
    protected Long id;
    @JsonIgnore
    protected Long idEvent;
    @JsonProperty("title")
    protected String title;
    @JsonProperty("content")
    protected List<String> content;
    @JsonProperty("checkBoxTxt")
    protected String checkBoxTxt;
    @JsonProperty("consentBtn")
    protected String consentBtn;
    @JsonProperty("refuseBtn")
    protected String refuseBtn;
    @JsonProperty("version")
    protected Integer version;
    @JsonProperty("consent")
    protected Boolean consent;

    /**
     * Cached InfoEvent, valid only while infoEvent__resolvedKey equals idEvent.
     */
    @JsonIgnore
    protected InfoEvent infoEvent;
    /**
     * The idEvent value the cache was loaded for; any other idEvent forces a reload.
     */
    @JsonIgnore
    protected Long infoEvent__resolvedKey;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient GDPRDao myDao;

    /**
     * Transient like myDao, so the session handles are not part of Java serialisation and must be
     * bound again through __setDaoSession.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    public GDPRBase() {
    }

    public GDPRBase(Long id) {
        this.id = id;
    }

    public GDPRBase(Long id, Long idEvent, String title, List<String> content, String checkBoxTxt, String consentBtn, String refuseBtn, Integer version, Boolean consent) {
        this.id = id;
        this.idEvent = idEvent;
        this.title = title;
        this.content = content;
        this.checkBoxTxt = checkBoxTxt;
        this.consentBtn = consentBtn;
        this.refuseBtn = refuseBtn;
        this.version = version;
        this.consent = consent;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also sets myDao to null, so later delete, update and refresh calls throw.
        myDao = daoSession != null ? daoSession.getGDPRDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(Long idEvent) {
        this.idEvent = idEvent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, so any change the caller makes shows up in this entity.
     */
    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public String getCheckBoxTxt() {
        return checkBoxTxt;
    }

    public void setCheckBoxTxt(String checkBoxTxt) {
        this.checkBoxTxt = checkBoxTxt;
    }

    public String getConsentBtn() {
        return consentBtn;
    }

    public void setConsentBtn(String consentBtn) {
        this.consentBtn = consentBtn;
    }

    public String getRefuseBtn() {
        return refuseBtn;
    }

    public void setRefuseBtn(String refuseBtn) {
        this.refuseBtn = refuseBtn;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Boolean getConsent() {
        return consent;
    }

    public void setConsent(Boolean consent) {
        this.consent = consent;
    }

    /** To-one relationship, resolved on first access. */
    public InfoEvent getInfoEvent() {
        // For example, once resolved for idEvent 3, a call to setIdEvent(4) breaks the key match.
        // The next call then loads event 4 and records 4 as the key.
        if (infoEvent__resolvedKey == null || !infoEvent__resolvedKey.equals(idEvent)) {
            // Only a cache miss needs the session; a match returns the cached event even when
            // detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            InfoEvent infoEventNew = daoSession.getInfoEventDao().load(idEvent);
            infoEvent = infoEventNew;
            infoEvent__resolvedKey = idEvent;
        }
        return infoEvent;
    }

    public void setInfoEvent(InfoEvent infoEvent) {
        this.infoEvent = infoEvent;
        // Syncs the foreign key and the cache key, so the given event comes back next time without
        // a load; passing null clears idEvent.
        idEvent = infoEvent == null ? null : infoEvent.getId();
        infoEvent__resolvedKey = idEvent;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast assumes this instance is a GDPR, the type the DAO is declared for.
        myDao.delete((GDPR)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((GDPR)this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((GDPR)this);
    }

    /** Update only fields that are not null in the given entity **/
    public void updateNotNull(GDPR entity){
        // Merging an entity with itself changes nothing.
        if(this == entity) return;

        if(entity.id != null){
            id = entity.id;
        }
        if(entity.idEvent != null){
            idEvent = entity.idEvent;
        }
        if(entity.title != null){
            title = entity.title;
        }
        // Copies the list reference, not its elements, so both entities share the same list
        // afterwards.
        if(entity.content != null){
            content = entity.content;
        }
        if(entity.checkBoxTxt != null){
            checkBoxTxt = entity.checkBoxTxt;
        }
        if(entity.consentBtn != null){
            consentBtn = entity.consentBtn;
        }
        if(entity.refuseBtn != null){
            refuseBtn = entity.refuseBtn;
        }
        if(entity.version != null){
            version = entity.version;
        }
        if(entity.consent != null){
            consent = entity.consent;
        }

        // getInfoEvent on the source throws DaoException unless the source is attached or its
        // event is already resolved for its current idEvent.
        if(entity.getInfoEvent() != null) {
            setInfoEvent(entity.getInfoEvent());
        }
    }

    public JSONObject toJSONObject() {
        JSONObject serialised = new JSONObject();
        try {
            serialised.put("title", title);
            // id and idEvent are not written, and org.json put drops the key for any null field.
            serialised.put("content", content);
            serialised.put("checkBoxTxt", checkBoxTxt);
            serialised.put("consentBtn", consentBtn);
            serialised.put("refuseBtn", refuseBtn);
            serialised.put("version", version);
            serialised.put("consent", consent);

            return serialised;
        } catch(Exception e) {
            // Any failure yields an empty object instead of a partial one.
            return new JSONObject();
        }
    }

    public void onBeforeSave() {}

}
