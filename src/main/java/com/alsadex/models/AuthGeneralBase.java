/*
 * Holds one stored record of flags, strings and foreign keys, filled either from JSON through
 * Jackson or from the database through a greenDAO DaoSession. Each of the eight to-one links pairs
 * a key field with a cached object and a __resolvedKey field that records which key the cache was
 * loaded for, so a getter reloads only after the key has changed; the menu list stays cached until
 * resetMenu. __setDaoSession must run before a link getter that has to load, getMenu, delete,
 * update or refresh, or they throw DaoException. toJSONObject writes the scalars and then every
 * link, so building JSON can hit the database, and updateNotNull merges another record into this
 * one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthDesignProfileDao;
import com.alsadex.dao.AuthGeneralDao;
import com.alsadex.dao.AuthLoginDao;
import com.alsadex.dao.AuthMultiLoginDao;
import com.alsadex.dao.AuthMyVisitAutomaticReportDao;
import com.alsadex.dao.AuthMyVisitDao;
import com.alsadex.dao.AuthNotLoggedDao;
import com.alsadex.dao.AuthProfileMenuDao;
import com.alsadex.dao.AuthentRegistrationDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Jackson skips JSON properties that have no matching field or setter instead of failing, so extra
 * keys in the input do not break binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AuthGeneralBase {
    @JsonProperty("activated")protected Boolean activated;
    /**
     * Key of the linked InfoEvent; Jackson ignores it and toJSONObject never writes it, so it is
     * set only through the constructor, setIdEvent, setInfoEvent or updateNotNull.
     */
    @JsonIgnore protected Long idEvent;
    /**
     * Each __resolvedKey field holds the key value its cached object was loaded or set for; null
     * means nothing is cached yet, and any mismatch with the current key forces a reload on the
     * next getter call.
     */
    @JsonIgnore protected Long infoEvent__resolvedKey;
    protected Long authNotLoggedId;
    @JsonIgnore protected Long notLogged__resolvedKey;
    @JsonIgnore protected Long myVisit__resolvedKey;
    @JsonIgnore protected Long login__resolvedKey;
    protected Long multiLoginId;
    @JsonIgnore protected Long multilogin__resolvedKey;
    protected Long myVisitAutomaticReportId;
    @JsonIgnore protected Long myVisitAutomaticReport__resolvedKey;
    protected Long designId;
    @JsonIgnore protected Long design__resolvedKey;
    protected Long myVisitid;
    protected Long loginId;
    protected Long registrationId;
    @JsonIgnore protected Long registration__resolvedKey;
    protected Long id;
    @JsonProperty("connected")protected Boolean connected;
    @JsonProperty("guest")protected Boolean guest;
    @JsonProperty("signup")protected Boolean signup;
    @JsonProperty("signupUrl")protected String signupUrl;
    @JsonProperty("myVisitAuth")protected Boolean myVisitAuth;
    @JsonProperty("master_id")protected Integer master_id;
    /**
     * isMultiLogin and menuItemName are ignored by Jackson and left out of toJSONObject, so they
     * are set only through setters, the constructor or updateNotNull.
     */
    @JsonIgnore protected Boolean isMultiLogin;
    @JsonIgnore protected String menuItemName;
    @JsonProperty("btnColor")protected String btnColor;
    @JsonProperty("profileId")protected String profileId;
    @JsonProperty("profileName")protected String profileName;
    @JsonProperty("defaultTab")protected String defaultTab;

    /**
     * Set only by __setDaoSession; null means the entity is detached. Being transient keeps the
     * session out of Java serialization.
     */
    @JsonIgnore protected transient DaoSession daoSession;
    @JsonIgnore protected transient AuthGeneralDao myDao;

    /**
     * Cached link targets; each is valid only while its __resolvedKey equals the matching key
     * field.
     */
    @JsonIgnore protected InfoEvent infoEvent;
    @JsonIgnore protected AuthNotLogged notLogged;
    @JsonIgnore protected AuthMyVisit myVisit;
    @JsonIgnore protected AuthLogin login;
    @JsonIgnore protected AuthMultiLogin multilogin;
    @JsonIgnore protected AuthMyVisitAutomaticReport myVisitAutomaticReport;
    @JsonIgnore protected AuthentRegistration registration;
    @JsonIgnore protected AuthDesignProfile design;
    /**
     * Null means not yet queried; getMenu fills it and resetMenu clears it again.
     */
    @JsonIgnore protected List<AuthProfileMenu> menu;

    public AuthGeneralBase() {
    }

    public AuthGeneralBase(Long id) {
        this.id = id;
    }

    /**
     * Sets every key but no __resolvedKey, so the first call to each link getter loads its object
     * through the DAO.
     */
    public AuthGeneralBase(Boolean activated, Long idEvent, Long authNotLoggedId, Long myVisitid, Long loginId, Long registrationId, Long multiLoginId, Long myVisitAutomaticReportId, Long designId, Long id, Boolean connected, Boolean guest, Boolean signup, String signupUrl, Boolean myVisitAuth, Integer master_id, Boolean isMultiLogin, String menuItemName, String btnColor, String profileId, String profileName, String defaultTab) {
        this.activated = activated;
        this.idEvent = idEvent;
        this.authNotLoggedId = authNotLoggedId;
        this.myVisitid = myVisitid;
        this.loginId = loginId;
        this.registrationId = registrationId;
        this.multiLoginId = multiLoginId;
        this.myVisitAutomaticReportId = myVisitAutomaticReportId;
        this.designId = designId;
        this.id = id;
        this.connected = connected;
        this.guest = guest;
        this.signup = signup;
        this.signupUrl = signupUrl;
        this.myVisitAuth = myVisitAuth;
        this.master_id = master_id;
        this.isMultiLogin = isMultiLogin;
        this.menuItemName = menuItemName;
        this.btnColor = btnColor;
        this.profileId = profileId;
        this.profileName = profileName;
        this.defaultTab = defaultTab;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows the session, so passing null detaches both and makes delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getAuthGeneralDao() : null;
    }

    public Boolean getActivated() {
        return activated;
    }

    public void setActivated(Boolean activated) {
        this.activated = activated;
    }

    public Long getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(Long idEvent) {
        this.idEvent = idEvent;
    }

    public Long getAuthNotLoggedId() {
        return authNotLoggedId;
    }

    public void setAuthNotLoggedId(Long authNotLoggedId) {
        this.authNotLoggedId = authNotLoggedId;
    }

    public Long getMyVisitid() {
        return myVisitid;
    }

    public void setMyVisitid(Long myVisitid) {
        this.myVisitid = myVisitid;
    }

    public Long getLoginId() {
        return loginId;
    }

    public void setLoginId(Long loginId) {
        this.loginId = loginId;
    }

    public Long getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(Long registrationId) {
        this.registrationId = registrationId;
    }

    public Long getMultiLoginId() {
        return multiLoginId;
    }

    public void setMultiLoginId(Long multiLoginId) {
        this.multiLoginId = multiLoginId;
    }

    public Long getMyVisitAutomaticReportId() {
        return myVisitAutomaticReportId;
    }

    public void setMyVisitAutomaticReportId(Long myVisitAutomaticReportId) {
        this.myVisitAutomaticReportId = myVisitAutomaticReportId;
    }

    public Long getDesignId() {
        return designId;
    }

    public void setDesignId(Long designId) {
        this.designId = designId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getConnected() {
        return connected;
    }

    public void setConnected(Boolean connected) {
        this.connected = connected;
    }

    public Boolean getGuest() {
        return guest;
    }

    public void setGuest(Boolean guest) {
        this.guest = guest;
    }

    public Boolean getSignup() {
        return signup;
    }

    public void setSignup(Boolean signup) {
        this.signup = signup;
    }

    public String getSignupUrl() {
        return signupUrl;
    }

    public void setSignupUrl(String signupUrl) {
        this.signupUrl = signupUrl;
    }

    public Boolean getMyVisitAuth() {
        return myVisitAuth;
    }

    public void setMyVisitAuth(Boolean myVisitAuth) {
        this.myVisitAuth = myVisitAuth;
    }

    public Integer getMaster_id() {
        return master_id;
    }

    public void setMaster_id(Integer master_id) {
        this.master_id = master_id;
    }

    public Boolean getIsMultiLogin() {
        return isMultiLogin;
    }

    public void setIsMultiLogin(Boolean isMultiLogin) {
        this.isMultiLogin = isMultiLogin;
    }

    public String getMenuItemName() {
        return menuItemName;
    }

    public void setMenuItemName(String menuItemName) {
        this.menuItemName = menuItemName;
    }

    public String getBtnColor() {
        return btnColor;
    }

    public void setBtnColor(String btnColor) {
        this.btnColor = btnColor;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getDefaultTab() {
        return defaultTab;
    }

    public void setDefaultTab(String defaultTab) {
        this.defaultTab = defaultTab;
    }

    /** To-one relationship, resolved on first access. */
    public InfoEvent getInfoEvent() {
        // Reloads when nothing is cached or the key changed since the last load. Example: loaded
        // with idEvent 5, then setIdEvent(7) leaves the resolved key at 5, so the next call loads
        // key 7. While idEvent stays null the resolved key stays null too, so every call goes back
        // to the DAO and needs a session.
        if (infoEvent__resolvedKey == null || !infoEvent__resolvedKey.equals(idEvent)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            InfoEventDao targetDao = daoSession.getInfoEventDao();
            // A missing row is cached as null; because the resolved key then matches a non-null
            // key, it is not looked up again until the key changes.
            infoEvent = targetDao.load(idEvent);
            infoEvent__resolvedKey = idEvent;
        }
        return infoEvent;
    }

    /**
     * Keeps key, object and resolved key consistent so the getter does not reload. Passing null
     * clears the key; an object whose id is still null also leaves the key null, and the next
     * getter call then drops it in favour of a fresh lookup.
     */
    public void setInfoEvent(InfoEvent infoEvent) {
        this.infoEvent = infoEvent;
        idEvent = infoEvent == null ? null : infoEvent.getId();
        infoEvent__resolvedKey = idEvent;
    }

    /** To-one relationship, resolved on first access. */
    public AuthDesignProfile getDesign() {
        // Same reload rule as getInfoEvent, keyed by designId.
        if (design__resolvedKey == null || !design__resolvedKey.equals(designId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthDesignProfileDao targetDao = daoSession.getAuthDesignProfileDao();
            design = targetDao.load(designId);
            design__resolvedKey = designId;
        }
        return design;
    }

    public void setDesign(AuthDesignProfile design) {
        this.design = design;
        designId = design == null ? null : design.getId();
        design__resolvedKey = designId;
    }

    /** To-one relationship, resolved on first access. */
    public AuthNotLogged getNotLogged() {
        // Same reload rule, keyed by authNotLoggedId.
        if (notLogged__resolvedKey == null || !notLogged__resolvedKey.equals(authNotLoggedId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthNotLoggedDao targetDao = daoSession.getAuthNotLoggedDao();
            notLogged = targetDao.load(authNotLoggedId);
            notLogged__resolvedKey = authNotLoggedId;
        }
        return notLogged;
    }

    /**
     * Like setInfoEvent, authNotLoggedId is taken from the object's id.
     */
    public void setNotLogged(AuthNotLogged notLogged) {
        this.notLogged = notLogged;
        authNotLoggedId = notLogged == null ? null : notLogged.getId();
        notLogged__resolvedKey = authNotLoggedId;
    }

    /** To-one relationship, resolved on first access. */
    public AuthMyVisit getMyVisit() {
        // Same reload rule, keyed by myVisitid.
        if (myVisit__resolvedKey == null || !myVisit__resolvedKey.equals(myVisitid)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthMyVisitDao targetDao = daoSession.getAuthMyVisitDao();
            myVisit = targetDao.load(myVisitid);
            myVisit__resolvedKey = myVisitid;
        }
        return myVisit;
    }

    public void setMyVisit(AuthMyVisit myVisit) {
        this.myVisit = myVisit;
        myVisitid = myVisit == null ? null : myVisit.getId();
        myVisit__resolvedKey = myVisitid;
    }

    /** To-one relationship, resolved on first access. */
    public AuthLogin getLogin() {
        // Same reload rule, keyed by loginId.
        if (login__resolvedKey == null || !login__resolvedKey.equals(loginId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthLoginDao targetDao = daoSession.getAuthLoginDao();
            login = targetDao.load(loginId);
            login__resolvedKey = loginId;
        }
        return login;
    }

    /**
     * loginId follows the object's id, and the resolved key is set so no reload happens.
     */
    public void setLogin(AuthLogin login) {
        this.login = login;
        loginId = login == null ? null : login.getId();
        login__resolvedKey = loginId;
    }

    /** To-one relationship, resolved on first access. */
    public AuthMultiLogin getMultilogin() {
        // Same reload rule, keyed by multiLoginId.
        if (multilogin__resolvedKey == null || !multilogin__resolvedKey.equals(multiLoginId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthMultiLoginDao targetDao = daoSession.getAuthMultiLoginDao();
            multilogin = targetDao.load(multiLoginId);
            multilogin__resolvedKey = multiLoginId;
        }
        return multilogin;
    }

    public void setMultilogin(AuthMultiLogin multilogin) {
        this.multilogin = multilogin;
        multiLoginId = multilogin == null ? null : multilogin.getId();
        multilogin__resolvedKey = multiLoginId;
    }

    /** To-one relationship, resolved on first access. */
    public AuthMyVisitAutomaticReport getMyVisitAutomaticReport() {
        // Same reload rule, keyed by myVisitAutomaticReportId.
        if (myVisitAutomaticReport__resolvedKey == null || !myVisitAutomaticReport__resolvedKey.equals(myVisitAutomaticReportId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthMyVisitAutomaticReportDao targetDao = daoSession.getAuthMyVisitAutomaticReportDao();
            myVisitAutomaticReport = targetDao.load(myVisitAutomaticReportId);
            myVisitAutomaticReport__resolvedKey = myVisitAutomaticReportId;
        }
        return myVisitAutomaticReport;
    }

    public void setMyVisitAutomaticReport(AuthMyVisitAutomaticReport myVisitAutomaticReport) {
        this.myVisitAutomaticReport = myVisitAutomaticReport;
        myVisitAutomaticReportId = myVisitAutomaticReport == null ? null : myVisitAutomaticReport.getId();
        myVisitAutomaticReport__resolvedKey = myVisitAutomaticReportId;
    }

    /** To-one relationship, resolved on first access. */
    public AuthentRegistration getRegistration() {
        // Same reload rule, keyed by registrationId.
        if (registration__resolvedKey == null || !registration__resolvedKey.equals(registrationId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthentRegistrationDao targetDao = daoSession.getAuthentRegistrationDao();
            registration = targetDao.load(registrationId);
            registration__resolvedKey = registrationId;
        }
        return registration;
    }

    public void setRegistration(AuthentRegistration registration) {
        this.registration = registration;
        registrationId = registration == null ? null : registration.getId();
        registration__resolvedKey = registrationId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<AuthProfileMenu> getMenu() {
        // Queries the AuthProfileMenu rows for this entity's id once and caches the list; later
        // calls return that same list, so database changes are seen only after resetMenu.
        if (menu == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthProfileMenuDao targetDao = daoSession.getAuthProfileMenuDao();
            List<AuthProfileMenu> menuNew = targetDao._queryAuthGeneral_Menu(id);
            synchronized (this) {
                if(menu == null) {
                    menu = menuNew;
                }
            }
        }
        return menu;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMenu() {
        menu = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires an attached session; the cast means only an AuthGeneral instance can be deleted
        // this way, and any other subclass fails with ClassCastException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((AuthGeneral)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Same attachment rule and cast as delete.
        myDao.update((AuthGeneral)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Same attachment rule and cast as delete; the DAO reloads this record's fields.
        myDao.refresh((AuthGeneral)this);
    }

    /**
     * Copies every non-null value from item onto this record, so a null in item never clears a
     * value here, and passing this returns at once. Example: this has guest true and signupUrl
     * set, item has guest false and signupUrl null; afterwards guest is false and signupUrl is
     * kept.
     */
    public void updateNotNull(AuthGeneral item) {
        if (this == item) return;

        if (item.activated != null) this.activated = item.activated;
        if (item.idEvent != null) this.idEvent = item.idEvent;
        if (item.authNotLoggedId != null) this.authNotLoggedId = item.authNotLoggedId;
        if (item.myVisitid != null) this.myVisitid = item.myVisitid;
        if (item.loginId != null) this.loginId = item.loginId;
        if (item.registrationId != null) this.registrationId = item.registrationId;
        if (item.multiLoginId != null) this.multiLoginId = item.multiLoginId;
        if (item.myVisitAutomaticReportId != null) this.myVisitAutomaticReportId = item.myVisitAutomaticReportId;
        if (item.designId != null) this.designId = item.designId;
        // id is copied too, so this record can take on item's identity.
        if (item.id != null) this.id = item.id;
        if (item.connected != null) this.connected = item.connected;
        if (item.guest != null) this.guest = item.guest;
        if (item.signup != null) this.signup = item.signup;
        if (item.signupUrl != null) this.signupUrl = item.signupUrl;
        if (item.myVisitAuth != null) this.myVisitAuth = item.myVisitAuth;
        if (item.master_id != null) this.master_id = item.master_id;
        if (item.isMultiLogin != null) this.isMultiLogin = item.isMultiLogin;
        if (item.menuItemName != null) this.menuItemName = item.menuItemName;
        if (item.btnColor != null) this.btnColor = item.btnColor;
        if (item.profileId != null) this.profileId = item.profileId;
        if (item.profileName != null) this.profileName = item.profileName;
        if (item.defaultTab != null) this.defaultTab = item.defaultTab;
        // The link getters run on item, so each may load from the database; a detached item whose
        // key and resolved key are both null throws DaoException here, after the scalar fields
        // above are already merged. setInfoEvent also rewrites idEvent from the returned object's
        // id.
        if (item.getInfoEvent() != null) this.setInfoEvent(item.getInfoEvent());
        if (item.getDesign() != null) this.setDesign(item.getDesign());
        if (item.getNotLogged() != null) this.setNotLogged(item.getNotLogged());
        if (item.getMyVisit() != null) this.setMyVisit(item.getMyVisit());
        if (item.getLogin() != null) this.setLogin(item.getLogin());
        if (item.getMultilogin() != null) this.setMultilogin(item.getMultilogin());
        if (item.getMyVisitAutomaticReport() != null) this.setMyVisitAutomaticReport(item.getMyVisitAutomaticReport());
        if (item.getRegistration() != null) this.setRegistration(item.getRegistration());
        // The list reference is assigned directly, so both records then share the same menu list.
        if (item.getMenu() != null) this.menu = item.getMenu();
    }

    /**
     * Empty here; a subclass may override it.
     */
    public void onBeforeSave(){

    }

    /**
     * Builds a JSON view of this record. org.json's put removes a key when given null, so unset
     * fields are absent rather than null in the output; idEvent, isMultiLogin, menuItemName and
     * infoEvent are never written.
     */
    public JSONObject toJSONObject() {

        JSONObject json = new JSONObject();

        try {
                    json.put("activated", activated);
                    json.put("authNotLoggedId", authNotLoggedId);
                    json.put("myVisitid", myVisitid);
                    json.put("loginId", loginId);
                    json.put("registrationId", registrationId);
                    json.put("multiLoginId", multiLoginId);
                    json.put("myVisitAutomaticReportId", myVisitAutomaticReportId);
                    json.put("designId", designId);
                    json.put("id", id);
                    json.put("connected", connected);
                    json.put("guest", guest);
                    json.put("signup", signup);
                    json.put("signupUrl", signupUrl);
                    json.put("myVisitAuth", myVisitAuth);
                    json.put("master_id", master_id);
                    json.put("btnColor", btnColor);
                    json.put("profileId", profileId);
                    json.put("profileName", profileName);
                    json.put("defaultTab", defaultTab);

                    // Each nested object triggers a lazy load. A detached entity with unresolved
                    // keys throws DaoException here, and the keys written before it are kept.
                    json.put("design", getDesignJSONObject());
                    json.put("notLogged", getNotLoggedJSONObject());
                    json.put("myVisit", getMyVisitJSONObject());
                    json.put("login", getLoginJSONObject());
                    json.put("multilogin", getMultiloginJSONObject());
                    json.put("myVisitAutomaticReport", getMyVisitAutomaticReportJSONObject());
                    json.put("registration", getRegistrationJSONObject());
                    // The key comes from getMenuJSONArrayName, so a subclass can rename it.
                    json.put(getMenuJSONArrayName(), getMenuJSONArray());

        } catch (Exception e) {
            return json;
        }

        return json;
    }

    public JSONObject getDesignJSONObject(){
        // With designId set, the second getDesign call is served from the cache; with designId
        // null both calls query the DAO again.
        return getDesign() != null  ? getDesign().toJSONObject() : null;
    }

    public JSONObject getNotLoggedJSONObject(){
        // Same pattern as getDesignJSONObject: null when no object is linked, so toJSONObject then
        // omits the key.
        return getNotLogged() != null  ? getNotLogged().toJSONObject() : null;
    }

    public JSONObject getMyVisitJSONObject(){
        return getMyVisit() != null  ? getMyVisit().toJSONObject() : null;
    }

    public JSONObject getLoginJSONObject(){
        return getLogin() != null  ? getLogin().toJSONObject() : null;
    }

    public JSONObject getMultiloginJSONObject(){
        return getMultilogin() != null  ? getMultilogin().toJSONObject() : null;
    }

    public JSONObject getMyVisitAutomaticReportJSONObject(){
        // Same pattern; the nested object comes from the linked entity's own toJSONObject.
        return getMyVisitAutomaticReport() != null  ? getMyVisitAutomaticReport().toJSONObject() : null;
    }

    public JSONObject getRegistrationJSONObject(){
        return getRegistration() != null  ? getRegistration().toJSONObject() : null;
    }

    public JSONArray getMenuJSONArray(){
        JSONArray json;
        // A menu judged empty by CollectionUtils.isEmptyCollection yields null rather than an
        // empty array, so toJSONObject then leaves the menu key out.
        if (!CollectionUtils.isEmptyCollection(getMenu())) {

            json = new JSONArray();

            // The getMenu call in the check above filled the cache, so this one does not query
            // again.
            for (AuthProfileMenu menu : getMenu())
                json.put(menu.toJSONObject());
        } else
            json = null;

        return json;
    }

    /**
     * Overridable key under which toJSONObject stores the menu array.
     */
    public String getMenuJSONArrayName(){
        return "menu";
    }

}
