/*
 * Abstract base for an event record stored through greenDAO, implementing AuthSettings and
 * exportable to JSON. Its full constructor fills only part of the fields, several under names that
 * differ from its parameters; the rest come from setters or from Jackson, which skips unknown
 * keys. __setDaoSession caches the session's ExternalEventDao, which delete, update and refresh
 * need before they cast this to ExternalEvent. toJSONObject writes every field under its own name,
 * dates as epoch milliseconds and lists as JSON arrays.
 */
package com.alsadex.models;

import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.entities.AuthSettings;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ExternalEventBase implements AuthSettings {
    /**
     * id is the entity's own key, separate from eventId below.
     */
    protected Long id;
    /**
     * Filled from the constructor parameter idEvent.
     */
    protected Long eventId;
    /**
     * moduleId and type are not set by the full constructor and stay null until set or
     * deserialized.
     */
    protected String moduleId;
    protected String type;
    /**
     * The constructor stores its title parameter here.
     */
    protected String name;
    /**
     * The constructor stores its imageUrl parameter here.
     */
    protected String icon;
    /**
     * timezone, splash, plang and langs are left null by the full constructor.
     */
    protected String timezone;
    /**
     * start and end are exported as epoch milliseconds, or left out when null.
     */
    protected Date start;
    protected Date end;
    protected String splash;
    protected String plang;
    /**
     * Exported as a JSON array; a null list leaves the key out.
     */
    protected List<String> langs;
    /**
     * apiVersion, spsorder and spsreload are not set by the full constructor.
     */
    protected String apiVersion;
    protected String spsorder;
    protected Boolean spsreload;
    /**
     * authRequired and the two hints are among the fields the full constructor does set.
     */
    protected Boolean authRequired;
    protected String authLoginHint;
    protected String authPasswordHint;
    /**
     * auth_v2, isEventV6 and networkingPush are left null by the full constructor; unboxing a null
     * one into boolean throws NullPointerException.
     */
    protected Boolean auth_v2;
    protected Boolean isEventV6;
    protected Boolean networkingPush;
    protected Boolean manuallyAdded;
    /**
     * Filled from the constructor parameter location.
     */
    protected String place;
    protected String description;
    protected String organizer;
    protected String url;
    protected String imageThumb;
    /**
     * isVisible, isFeatured, isOnline and isPublic are set by the full constructor and stay null
     * if null is passed.
     */
    protected Boolean isVisible;
    protected Boolean isFeatured;
    protected Boolean isOnline;
    protected Boolean isPublic;
    protected String category;
    /**
     * tags holds a single string while tagList holds a list; they are separate fields, and no code
     * here keeps them in step.
     */
    protected String tags;
    protected List<String> tagList;
    protected String code;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient ExternalEventDao myDao;

    /**
     * Leaves every field null; setters or Jackson fill it afterwards.
     */
    public ExternalEventBase() {
    }

    /**
     * Sets only id; every other field, eventId included, stays null.
     */
    public ExternalEventBase(Long id) {
        this.id = id;
    }

    /**
     * Twenty-three positional arguments with long String and Boolean runs, so a swap compiles
     * silently; idEvent lands in eventId, title in name, location in place and imageUrl in icon.
     */
    public ExternalEventBase(Long id, Long idEvent, String title, String description, String location, String organizer, Date start, Date end, String url, String imageUrl, String imageThumb, Boolean isVisible, Boolean manuallyAdded, Boolean isFeatured, String authLoginHint, String authPasswordHint, Boolean authRequired, Boolean isOnline, Boolean isPublic, String category, String tags, List<String> tagList, String code) {
        this.id = id;
        this.eventId = idEvent;
        this.name = title;
        this.description = description;
        this.place = location;
        this.organizer = organizer;
        this.start = start;
        this.end = end;
        this.url = url;
        this.icon = imageUrl;
        this.imageThumb = imageThumb;
        this.isVisible = isVisible;
        this.manuallyAdded = manuallyAdded;
        this.isFeatured = isFeatured;
        this.authLoginHint = authLoginHint;
        this.authPasswordHint = authPasswordHint;
        this.authRequired = authRequired;
        this.isOnline = isOnline;
        this.isPublic = isPublic;
        this.category = category;
        this.tags = tags;
        // The list is assigned, not copied, so later changes by the caller show through
        // getTagList.
        this.tagList = tagList;
        this.code = code;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao, after which the row methods throw DaoException.
        myDao = daoSession != null ? daoSession.getExternalEventDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public String getSplash() {
        return splash;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }

    public String getPlang() {
        return plang;
    }

    public void setPlang(String plang) {
        this.plang = plang;
    }

    public List<String> getLangs() {
        // Returns the held list itself, so callers share it with this object.
        return langs;
    }

    public void setLangs(List<String> langs) {
        this.langs = langs;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getSpsorder() {
        return spsorder;
    }

    public void setSpsorder(String spsorder) {
        this.spsorder = spsorder;
    }

    public Boolean getSpsreload() {
        // Boolean getters may return null rather than false; check before unboxing.
        return spsreload;
    }

    public void setSpsreload(Boolean spsreload) {
        this.spsreload = spsreload;
    }

    public Boolean getAuthRequired() {
        return authRequired;
    }

    public void setAuthRequired(Boolean authRequired) {
        this.authRequired = authRequired;
    }

    public String getAuthLoginHint() {
        return authLoginHint;
    }

    public void setAuthLoginHint(String authLoginHint) {
        this.authLoginHint = authLoginHint;
    }

    public String getAuthPasswordHint() {
        return authPasswordHint;
    }

    public void setAuthPasswordHint(String authPasswordHint) {
        this.authPasswordHint = authPasswordHint;
    }

    public Boolean getAuth_v2() {
        return auth_v2;
    }

    public void setAuth_v2(Boolean auth_v2) {
        this.auth_v2 = auth_v2;
    }

    public Boolean getIsEventV6() {
        return isEventV6;
    }

    public void setIsEventV6(Boolean isEventV6) {
        this.isEventV6 = isEventV6;
    }

    public Boolean getNetworkingPush() {
        return networkingPush;
    }

    public void setNetworkingPush(Boolean networkingPush) {
        this.networkingPush = networkingPush;
    }

    public Boolean getManuallyAdded() {
        return manuallyAdded;
    }

    public void setManuallyAdded(Boolean manuallyAdded) {
        this.manuallyAdded = manuallyAdded;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOrganizer() {
        return organizer;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    public Boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(Boolean isVisible) {
        this.isVisible = isVisible;
    }

    public Boolean getIsFeatured() {
        return isFeatured;
    }

    public void setIsFeatured(Boolean isFeatured) {
        this.isFeatured = isFeatured;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Boolean getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(Boolean isPublic) {
        this.isPublic = isPublic;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public List<String> getTagList() {
        // Like getLangs, hands out the stored list itself.
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Guard shared by delete, update and refresh; a detached entity fails here with
        // DaoException instead of a NullPointerException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast throws ClassCastException if this is a subclass other than ExternalEvent.
        myDao.delete((ExternalEvent)this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((ExternalEvent)this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((ExternalEvent)this);
    }


    public JSONObject toJSONObject() {
        // New object per call; org.json drops any key whose value is null, so unset fields are
        // absent from the result.
        JSONObject object = new JSONObject();

        try {
            object.put("id", this.id);
            object.put("eventId", this.eventId);
            object.put("moduleId", this.moduleId);
            object.put("type", this.type);
            object.put("name", this.name);
            object.put("icon", this.icon);
            object.put("timezone", this.timezone);
            // A start 4200 ms after the epoch is written as 4200, and a null start leaves the key
            // out.
            object.put("start", this.start != null ? this.start.getTime() : null);
            object.put("end", this.end != null ? this.end.getTime() : null);
            object.put("splash", this.splash);
            object.put("plang", this.plang);
            // A list holding "a" and "b" becomes the JSON array ["a","b"].
            object.put("langs", this.langs != null ? new org.json.JSONArray(this.langs) : null);
            object.put("apiVersion", this.apiVersion);
            object.put("spsorder", this.spsorder);
            object.put("spsreload", this.spsreload);
            // authRequired and the other Boolean fields go in as JSON booleans, or are dropped
            // when null.
            object.put("authRequired", this.authRequired);
            object.put("authLoginHint", this.authLoginHint);
            object.put("authPasswordHint", this.authPasswordHint);
            object.put("auth_v2", this.auth_v2);
            object.put("isEventV6", this.isEventV6);
            object.put("networkingPush", this.networkingPush);
            object.put("manuallyAdded", this.manuallyAdded);
            object.put("place", this.place);
            object.put("description", this.description);
            object.put("organizer", this.organizer);
            object.put("url", this.url);
            object.put("imageThumb", this.imageThumb);
            object.put("isVisible", this.isVisible);
            object.put("isFeatured", this.isFeatured);
            object.put("isOnline", this.isOnline);
            object.put("isPublic", this.isPublic);
            object.put("category", this.category);
            // Both the tags string and the tagList array are exported, each under its own key.
            object.put("tags", this.tags);
            object.put("tagList", this.tagList != null ? new org.json.JSONArray(this.tagList) : null);
            object.put("code", this.code);
        } catch (Exception e) {
            // Any failure returns an empty object, indistinguishable from an export with every
            // field null.
            object = new JSONObject();
        }

        return object;
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
