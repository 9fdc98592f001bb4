/*
 * Persistable base entity holding twenty-three string settings, a numeric key and a foreign key
 * eventId that points to an AuthGeneral row. __setDaoSession attaches the entity to a DaoSession,
 * and that attachment is what the active-record calls delete, update and refresh use. It is also
 * needed for the lazy to-one lookup in getAuthGeneral, which caches the loaded object together
 * with the key it was loaded for. updateNotNull merges non-null values from another profile, and
 * toJSONObject exports only the string settings. Jackson binds the strings through the public
 * accessors and skips the key, the foreign key and the relation.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.AuthDesignProfileDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Unknown keys in incoming JSON are skipped instead of failing deserialization. The unannotated
 * protected string fields below are bound through their public getter and setter pairs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AuthDesignProfileBase {

    protected String backgroundContent;

    protected String textContent;

    protected String buttonContent;

    protected String textButtonContent;

    protected String iconButtonContent;

    protected String unselectedTab;

    protected String textUnselectedTab;

    protected String backgroundHeader;

    protected String textHeader;

    protected String buttonHeader;

    protected String textButtonHeader;

    protected String lockedButtonHeader;

    protected String iconLockedButtonHeader;

    protected String myVisitBackground;

    protected String textMyVisit;

    protected String buttonMyVisit;

    protected String textButtonMyVisit;

    protected String buttonForm;

    protected String textButtonForm;

    protected String inputForm;

    protected String placeholderInputForm;

    protected String textInputForm;

    protected String textSection;

    /**
     * Not bound by Jackson, so it is set only by a constructor, setEventId, setAuthGeneral or
     * updateNotNull. Changing it makes the cached relation stale, and getAuthGeneral detects this
     * by comparing it with authGeneral__resolvedKey.
     */
    @JsonIgnore
    protected Long eventId;

    /**
     * Excluded from Jackson and from toJSONObject, so a JSON round trip never carries the key.
     */
    @JsonIgnore
    protected Long id;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient AuthDesignProfileDao myDao;

    /**
     * Cached related object, valid only while authGeneral__resolvedKey equals eventId.
     */
    @JsonIgnore
    protected AuthGeneral authGeneral;
    /**
     * The eventId value the cache was loaded or set for. Null means nothing has been resolved yet,
     * so the next getAuthGeneral call goes to the DAO.
     */
    @JsonIgnore
    protected Long authGeneral__resolvedKey;


    public AuthDesignProfileBase() {
    }

    /**
     * Sets only the key, and every other field stays null.
     */
    public AuthDesignProfileBase(Long id) {
        this.id = id;
    }

    /**
     * Argument order is eventId, id, then the strings in declaration order. Swapping two String
     * arguments still compiles. The relation cache starts empty, so the first getAuthGeneral call
     * loads from the DAO.
     */
    public AuthDesignProfileBase(Long eventId, Long id, String backgroundContent, String textContent, String buttonContent, String textButtonContent, String iconButtonContent, String unselectedTab, String textUnselectedTab, String backgroundHeader, String textHeader, String buttonHeader, String textButtonHeader, String lockedButtonHeader, String iconLockedButtonHeader, String myVisitBackground, String textMyVisit, String buttonMyVisit, String textButtonMyVisit, String buttonForm, String textButtonForm, String inputForm, String placeholderInputForm, String textInputForm, String textSection) {
        this.eventId = eventId;
        this.id = id;
        this.backgroundContent = backgroundContent;
        this.textContent = textContent;
        this.buttonContent = buttonContent;
        this.textButtonContent = textButtonContent;
        this.iconButtonContent = iconButtonContent;
        this.unselectedTab = unselectedTab;
        this.textUnselectedTab = textUnselectedTab;
        this.backgroundHeader = backgroundHeader;
        this.textHeader = textHeader;
        this.buttonHeader = buttonHeader;
        this.textButtonHeader = textButtonHeader;
        this.lockedButtonHeader = lockedButtonHeader;
        this.iconLockedButtonHeader = iconLockedButtonHeader;
        this.myVisitBackground = myVisitBackground;
        this.textMyVisit = textMyVisit;
        this.buttonMyVisit = buttonMyVisit;
        this.textButtonMyVisit = textButtonMyVisit;
        this.buttonForm = buttonForm;
        this.textButtonForm = textButtonForm;
        this.inputForm = inputForm;
        this.placeholderInputForm = placeholderInputForm;
        this.textInputForm = textInputForm;
        this.textSection = textSection;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity. delete, update and refresh then throw DaoException,
        // and so does getAuthGeneral whenever a load is due.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAuthDesignProfileDao() : null;
    }

    public Long getEventId() {
        return eventId;
    }

    /**
     * Leaves the cached authGeneral in place. getAuthGeneral notices the new value because it no
     * longer equals authGeneral__resolvedKey, and reloads.
     */
    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBackgroundContent() {
        return backgroundContent;
    }

    public void setBackgroundContent(String backgroundContent) {
        this.backgroundContent = backgroundContent;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getButtonContent() {
        return buttonContent;
    }

    public void setButtonContent(String buttonContent) {
        this.buttonContent = buttonContent;
    }

    public String getTextButtonContent() {
        return textButtonContent;
    }

    public void setTextButtonContent(String textButtonContent) {
        this.textButtonContent = textButtonContent;
    }

    public String getIconButtonContent() {
        return iconButtonContent;
    }

    public void setIconButtonContent(String iconButtonContent) {
        this.iconButtonContent = iconButtonContent;
    }

    public String getUnselectedTab() {
        return unselectedTab;
    }

    public void setUnselectedTab(String unselectedTab) {
        this.unselectedTab = unselectedTab;
    }

    public String getTextUnselectedTab() {
        return textUnselectedTab;
    }

    public void setTextUnselectedTab(String textUnselectedTab) {
        this.textUnselectedTab = textUnselectedTab;
    }

    public String getBackgroundHeader() {
        return backgroundHeader;
    }

    public void setBackgroundHeader(String backgroundHeader) {
        this.backgroundHeader = backgroundHeader;
    }

    public String getTextHeader() {
        return textHeader;
    }

    public void setTextHeader(String textHeader) {
        this.textHeader = textHeader;
    }

    public String getButtonHeader() {
        return buttonHeader;
    }

    public void setButtonHeader(String buttonHeader) {
        this.buttonHeader = buttonHeader;
    }

    public String getTextButtonHeader() {
        return textButtonHeader;
    }

    public void setTextButtonHeader(String textButtonHeader) {
        this.textButtonHeader = textButtonHeader;
    }

    public String getLockedButtonHeader() {
        return lockedButtonHeader;
    }

    public void setLockedButtonHeader(String lockedButtonHeader) {
        this.lockedButtonHeader = lockedButtonHeader;
    }

    public String getIconLockedButtonHeader() {
        return iconLockedButtonHeader;
    }

    public void setIconLockedButtonHeader(String iconLockedButtonHeader) {
        this.iconLockedButtonHeader = iconLockedButtonHeader;
    }

    public String getMyVisitBackground() {
        return myVisitBackground;
    }

    public void setMyVisitBackground(String myVisitBackground) {
        this.myVisitBackground = myVisitBackground;
    }

    public String getTextMyVisit() {
        return textMyVisit;
    }

    public void setTextMyVisit(String textMyVisit) {
        this.textMyVisit = textMyVisit;
    }

    public String getButtonMyVisit() {
        return buttonMyVisit;
    }

    public void setButtonMyVisit(String buttonMyVisit) {
        this.buttonMyVisit = buttonMyVisit;
    }

    public String getTextButtonMyVisit() {
        return textButtonMyVisit;
    }

    public void setTextButtonMyVisit(String textButtonMyVisit) {
        this.textButtonMyVisit = textButtonMyVisit;
    }

    public String getButtonForm() {
        return buttonForm;
    }

    public void setButtonForm(String buttonForm) {
        this.buttonForm = buttonForm;
    }

    public String getTextButtonForm() {
        return textButtonForm;
    }

    public void setTextButtonForm(String textButtonForm) {
        this.textButtonForm = textButtonForm;
    }

    public String getInputForm() {
        return inputForm;
    }

    public void setInputForm(String inputForm) {
        this.inputForm = inputForm;
    }

    public String getPlaceholderInputForm() {
        return placeholderInputForm;
    }

    public void setPlaceholderInputForm(String placeholderInputForm) {
        this.placeholderInputForm = placeholderInputForm;
    }

    public String getTextInputForm() {
        return textInputForm;
    }

    public void setTextInputForm(String textInputForm) {
        this.textInputForm = textInputForm;
    }

    public String getTextSection() {
        return textSection;
    }

    public void setTextSection(String textSection) {
        this.textSection = textSection;
    }

    /** To-one relationship, resolved on first access. */
    public AuthGeneral getAuthGeneral() {
        // Reloads when nothing has been resolved or eventId has changed since. Example: eventId 5
        // with a null resolved key loads row 5 and records 5. A second call returns the cache.
        // After setEventId(7) the keys differ and row 7 is loaded. The comparison uses
        // Long.equals, so equal values boxed separately still match.
        if (authGeneral__resolvedKey == null
                || !authGeneral__resolvedKey.equals(eventId)) {
            // Checked only when a load is due, so a cached relation is still returned after
            // detaching.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Whatever load returns is cached and marked resolved, including null for a missing
            // row. A missing row is therefore not queried again until eventId changes.
            authGeneral = daoSession.getAuthGeneralDao().load(eventId);
            authGeneral__resolvedKey = eventId;
        }
        return authGeneral;
    }

    public void setAuthGeneral(AuthGeneral authGeneral) {
        this.authGeneral = authGeneral;
        // Keeps the foreign key in step with the object. A null argument, or an AuthGeneral whose
        // id is null, leaves eventId null.
        eventId = authGeneral == null ? null : authGeneral.getId();
        // Marks the given object as resolved, so no DAO load follows. If eventId ended up null,
        // the resolved key is null too and the next getter call queries the DAO.
        authGeneral__resolvedKey = eventId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // The entity must have been attached through __setDaoSession with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime object to be an AuthDesignProfile; any other subclass
        // fails with ClassCastException.
        myDao.delete((AuthDesignProfile)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((AuthDesignProfile)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites the in-memory fields with the stored row for this entity's key.
        myDao.refresh((AuthDesignProfile)this);
    }

    public void onBeforeSave() {
    }

    /**
     * Merges another profile into this one field by field, copying only non-null values, so a null
     * in the source never clears a value here. Example: a source with textHeader null and
     * buttonForm set leaves textHeader unchanged and replaces buttonForm. The id is copied too, so
     * a merge can change which row this entity stands for.
     */
    public void updateNotNull(AuthDesignProfile entity) {

        // Merging into itself would change nothing, and returning early also skips the relation
        // lookup at the end.
        if (this == entity) {return;}

        // Copied first, but a non-null relation from the source below overwrites it again with
        // that relation's id.
        if (entity.eventId != null) {
            this.eventId = entity.eventId;
        }

        if (entity.id != null) {
            this.id = entity.id;
        }

        if (entity.backgroundContent != null) {
            this.backgroundContent = entity.backgroundContent;
        }

        if (entity.textContent != null) {
            this.textContent = entity.textContent;
        }

        if (entity.buttonContent != null) {
            this.buttonContent = entity.buttonContent;
        }

        if (entity.textButtonContent != null) {
            this.textButtonContent = entity.textButtonContent;
        }

        if (entity.iconButtonContent != null) {
            this.iconButtonContent = entity.iconButtonContent;
        }

        if (entity.unselectedTab != null) {
            this.unselectedTab = entity.unselectedTab;
        }

        if (entity.textUnselectedTab != null) {
            this.textUnselectedTab = entity.textUnselectedTab;
        }

        if (entity.backgroundHeader != null) {
            this.backgroundHeader = entity.backgroundHeader;
        }

        if (entity.textHeader != null) {
            this.textHeader = entity.textHeader;
        }

        if (entity.buttonHeader != null) {
            this.buttonHeader = entity.buttonHeader;
        }

        if (entity.textButtonHeader != null) {
            this.textButtonHeader = entity.textButtonHeader;
        }

        if (entity.lockedButtonHeader != null) {
            this.lockedButtonHeader = entity.lockedButtonHeader;
        }

        if (entity.iconLockedButtonHeader != null) {
            this.iconLockedButtonHeader = entity.iconLockedButtonHeader;
        }

        if (entity.myVisitBackground != null) {
            this.myVisitBackground = entity.myVisitBackground;
        }

        if (entity.textMyVisit != null) {
            this.textMyVisit = entity.textMyVisit;
        }

        if (entity.buttonMyVisit != null) {
            this.buttonMyVisit = entity.buttonMyVisit;
        }

        if (entity.textButtonMyVisit != null) {
            this.textButtonMyVisit = entity.textButtonMyVisit;
        }

        if (entity.buttonForm != null) {
            this.buttonForm = entity.buttonForm;
        }

        if (entity.textButtonForm != null) {
            this.textButtonForm = entity.textButtonForm;
        }

        if (entity.inputForm != null) {
            this.inputForm = entity.inputForm;
        }

        if (entity.placeholderInputForm != null) {
            this.placeholderInputForm = entity.placeholderInputForm;
        }

        if (entity.textInputForm != null) {
            this.textInputForm = entity.textInputForm;
        }

        if (entity.textSection != null) {
            this.textSection = entity.textSection;
        }

        // Calls the source's lazy getter, which may load from its DAO. It throws DaoException if
        // the source is detached and its cache does not match its eventId. A null result leaves
        // this entity's relation and eventId as they are. The second call returns the value cached
        // by the first.
        if (entity.getAuthGeneral() != null) {
            this.setAuthGeneral(entity.getAuthGeneral());
        }

    }

    /**
     * Builds a JSON object of the twenty-three string settings under their field names. id,
     * eventId and the relation are left out.
     */
    public JSONObject toJSONObject() {

        JSONObject json = new JSONObject();

        try {

            // In org.json, putting a null value removes the key, so unset settings are absent from
            // the result rather than written as null.
            json.put("backgroundContent", backgroundContent);
            json.put("textContent", textContent);
            json.put("buttonContent", buttonContent);
            json.put("textButtonContent", textButtonContent);
            json.put("iconButtonContent", iconButtonContent);
            json.put("unselectedTab", unselectedTab);
            json.put("textUnselectedTab", textUnselectedTab);
            json.put("backgroundHeader", backgroundHeader);
            json.put("textHeader", textHeader);
            json.put("buttonHeader", buttonHeader);
            json.put("textButtonHeader", textButtonHeader);
            json.put("lockedButtonHeader", lockedButtonHeader);
            json.put("iconLockedButtonHeader", iconLockedButtonHeader);
            json.put("myVisitBackground", myVisitBackground);
            json.put("textMyVisit", textMyVisit);
            json.put("buttonMyVisit", buttonMyVisit);
            json.put("textButtonMyVisit", textButtonMyVisit);
            json.put("buttonForm", buttonForm);
            json.put("textButtonForm", textButtonForm);
            json.put("inputForm", inputForm);
            json.put("placeholderInputForm", placeholderInputForm);
            json.put("textInputForm", textInputForm);
            json.put("textSection", textSection);

            return json;

        }
        catch (final Exception ex) {
            // Any exception discards the partly filled object and returns an empty one. Callers
            // never see an exception, but they cannot tell a failure from a profile whose settings
            // are all null.
            return new JSONObject();
        }

    }

}
