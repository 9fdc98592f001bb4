/*
 * Abstract base for an entity that Jackson fills from JSON, that a greenDAO-style DaoSession
 * stores, and that is written back out as an org.json object. Scalar fields come from the Jackson
 * keys in their annotations, from the constructors or from setters. Related records are loaded
 * lazily through the session given to __setDaoSession, and each is cached with the key it was
 * loaded for. delete, update and refresh always need an attached session, and each relation getter
 * needs one whenever it has to load. updateNotNull merges another entity into this one, and
 * toJSONObject serializes the fields plus the resolved relations.
 */
package com.alsadex.models;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.CommentDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignSheetLnsDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.dao.ProfileSettingsDao;
import com.alsadex.dao.RedirectDao;
import com.alsadex.entities.JsonEntity;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Unknown keys in incoming JSON are skipped rather than failing the Jackson read, so the payload
 * may carry keys that have no matching field here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsEntityBase implements Parcelable, JsonEntity {

    /**
     * Primary key; the to-many getters pass it to their target DAO queries, and toJSONObject
     * writes it back under the same "_id" key.
     */
    @JsonProperty(value = "_id")
    protected String id;

    @JsonProperty(value = "name")
    protected String name;

    @JsonProperty(value = "name2")
    protected String name2;

    @JsonProperty(value = "principal")
    protected Boolean principal;

    @JsonProperty(value = "badge")
    protected String badge;

    @JsonProperty(value = "desc")
    protected String description;

    @JsonProperty(value = "desc2")
    protected String description2;

    @JsonProperty(value = "img")
    protected String icon;

    @JsonProperty(value = "color")
    protected String color;

    /**
     * Jackson turns the "start" value into a Date using the mapper's date handling, while
     * toJSONObject puts the Date object itself rather than a formatted string.
     */
    @JsonProperty(value = "start")
    protected Date startDate;

    @JsonProperty(value = "end")
    protected Date endDate;

    @JsonProperty(value = "h")
    protected Boolean highlighted;

    @JsonProperty(value = "h_img")
    protected String headerImage;

    @JsonProperty(value = "like")
    protected Integer likeCount;

    /**
     * Bound to "checkin"; the constructor parameter and the setter use a lowercase name, but both
     * assign this field.
     */
    @JsonProperty(value = "checkin")
    protected Integer CheckInCount;

    /**
     * This field is not read from JSON; the String field status below is bound to the "status"
     * key. toJSONObject writes both under that key.
     */
    @JsonIgnore
    protected Integer lightStatus;

    /**
     * Stored by reference: the setter, the constructor and updateNotNull keep the list they are
     * given, so later changes to that list show through here.
     */
    @JsonProperty(value = "markers")
    protected List<String> markers;

    @JsonProperty(value = "redirect")
    protected String redirect;

    @JsonProperty(value = "isInFooter")
    protected Boolean isInFooter;

    @JsonProperty(value = "isInHeader")
    protected Boolean isInHeader;

    @JsonProperty(value = "footerImg")
    protected String footerImg;

    @JsonProperty(value = "footerTitle")
    protected String footerTitle;

    @JsonProperty(value = "footerTitle2")
    protected String footerTitle2;

    /**
     * Foreign key of the design sheet; getDesignSheetLns compares it with
     * designSheetLns__resolvedKey to decide whether it must load again.
     */
    protected Long idSheetLnsDesign;

    /**
     * Foreign key for getFooterRedirect; setFooterRedirect keeps it in step with the object it is
     * given.
     */
    protected Long idFooterRedirect;

    /**
     * Key of the module; Jackson skips it and toJSONObject leaves it out, so it changes through
     * the constructor, setIdModule, setLnsModule or updateNotNull.
     */
    @JsonIgnore
    protected String idModule;

    @JsonProperty(value = "structure_id")
    protected String structure_id;

    /**
     * Ignored by Jackson and left out of toJSONObject; it is carried only through the constructor,
     * its accessors and updateNotNull.
     */
    @JsonIgnore
    protected String stringifiedUserObject;

    // KEEP FIELDS - put your custom fields here
    @JsonProperty(value = "unik")
    protected String unik;

    @JsonProperty(value = "profils")
    protected List<String> profils;

    @JsonProperty(value = "login")
    protected String login;

    @JsonProperty(value = "footer")
    protected String footer;

    @JsonProperty(value = "footer2")
    protected String footer2;

    @JsonProperty(value = "footer3")
    protected String footer3;

    @JsonProperty(value = "status")
    protected String status;

    @JsonProperty(value = "availability")
    protected String availability;

    @JsonProperty(value = "lastActivity")
    protected String lastActivity;

    @JsonProperty(value = "qrcode")
    protected String qrcode;

    @JsonProperty(value = "c128")
    protected String c128;

    @JsonProperty(value = "c39")
    protected String c39;

    @JsonProperty(value = "jwt")
    protected String jwt;

    /**
     * Foreign key for getProfileSettings; toJSONObject writes it under its own field name next to
     * the nested settings object.
     */
    protected Long idProfileSettings;
    // KEEP FIELDS END

    @JsonIgnore
    protected LnsModule lnsModule;
    /**
     * Key value for which lnsModule was last loaded or set; while it is null, the next
     * getLnsModule call loads again.
     */
    @JsonIgnore
    protected String lnsModule__resolvedKey;

    @JsonIgnore
    protected DesignSheetLns designSheetLns;
    /**
     * Same role for designSheetLns; because it is set to the key that was loaded, a null
     * idSheetLnsDesign leaves it null, and every call then loads again.
     */
    @JsonIgnore
    protected Long designSheetLns__resolvedKey;

    @JsonIgnore
    protected ProfileSettings profileSettings;
    @JsonIgnore
    protected Long profileSettings__resolvedKey;

    @JsonIgnore
    protected Redirect footerRedirect;
    @JsonIgnore
    protected Long footerRedirect__resolvedKey;

    /**
     * A null value means the list has not been queried yet; the synchronized getter fills it on
     * first use, and resetLnsFieldList sets it back to null.
     */
    @JsonIgnore
    protected List<LnsField> lnsFieldList;

    @JsonIgnore
    protected List<ALnsEntityCategory> aLnsEntityCategoryList;

    @JsonIgnore
    protected List<MvLns> visit;

    @JsonIgnore
    protected List<Comment> comments;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * DAO for this entity's own type, derived from the session in __setDaoSession; both fields are
     * transient, so an entity restored by Java deserialization is detached until a session is set
     * again.
     */
    @JsonIgnore
    protected transient LnsEntityDao myDao;

    /**
     * Leaves every field null and the entity detached until __setDaoSession is called.
     */
    public LnsEntityBase() {}

    /**
     * Only the key is set; relations stay unresolved and the entity stays detached.
     */
    public LnsEntityBase(final String id) {
        this.id = id;
    }

    /**
     * Assigns each argument to the matching field by reference, lists included. Relation objects,
     * resolved keys and the session stay null, so each relation getter loads on first use once the
     * entity is attached.
     */
    public LnsEntityBase(final String id, final String name, final String name2, final Boolean principal, final String badge, final String description, final String description2, final String icon, final String color, final Date startDate, final Date endDate, final Boolean highlighted, final String headerImage, final Integer likeCount, final Integer checkInCount, final Integer lightStatus, final List<String> markers, final String redirect, final Boolean isInFooter, final Boolean isInHeader, final String footerImg, final String footerTitle, final String footerTitle2, final Long idSheetLnsDesign, final Long idFooterRedirect, final String idModule, final String structure_id, final String stringifiedUserObject, final String unik, final List<String> profils, final String login, final String footer, final String footer2, final String footer3, final String status, final String availability, final String lastActivity, final String qrcode, final String c128, final String c39, final String jwt, final Long idProfileSettings) {
        this.id = id;
        this.name = name;
        this.name2 = name2;
        this.principal = principal;
        this.badge = badge;
        this.description = description;
        this.description2 = description2;
        this.icon = icon;
        this.color = color;
        this.startDate = startDate;
        this.endDate = endDate;
        this.highlighted = highlighted;
        this.headerImage = headerImage;
        this.likeCount = likeCount;
        CheckInCount = checkInCount;
        this.lightStatus = lightStatus;
        this.markers = markers;
        this.redirect = redirect;
        this.isInFooter = isInFooter;
        this.isInHeader = isInHeader;
        this.footerImg = footerImg;
        this.footerTitle = footerTitle;
        this.footerTitle2 = footerTitle2;
        this.idSheetLnsDesign = idSheetLnsDesign;
        this.idFooterRedirect = idFooterRedirect;
        this.idModule = idModule;
        this.structure_id = structure_id;
        this.stringifiedUserObject = stringifiedUserObject;
        this.unik = unik;
        this.profils = profils;
        this.login = login;
        this.footer = footer;
        this.footer2 = footer2;
        this.footer3 = footer3;
        this.status = status;
        this.availability = availability;
        this.lastActivity = lastActivity;
        this.qrcode = qrcode;
        this.c128 = c128;
        this.c39 = c39;
        this.jwt = jwt;
        this.idProfileSettings = idProfileSettings;
    }

    /** called by internal mechanism, do not call yourself. */
    public void __setDaoSession(final DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao also becomes null, so delete, update and refresh
        // throw, and relation getters throw as soon as they need to load.
        myDao = daoSession != null ? daoSession.getLnsEntityDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

        public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

        public String getName2() {
        return name2;
    }

    public void setName2(final String name2) {
        this.name2 = name2;
    }

        public Boolean getPrincipal() {
        return principal;
    }

    public void setPrincipal(final Boolean principal) {
        this.principal = principal;
    }

        public String getBadge() {
        return badge;
    }

    public void setBadge(final String badge) {
        this.badge = badge;
    }

        public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

        public String getDescription2() {
        return description2;
    }

    public void setDescription2(final String description2) {
        this.description2 = description2;
    }

        public String getIcon() {
        return icon;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

        public String getColor() {
        return color;
    }

    public void setColor(final String color) {
        this.color = color;
    }

        public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }

        public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(final Date endDate) {
        this.endDate = endDate;
    }

        public Boolean getHighlighted() {
        return highlighted;
    }

    public void setHighlighted(final Boolean highlighted) {
        this.highlighted = highlighted;
    }

        public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(final String headerImage) {
        this.headerImage = headerImage;
    }

        public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(final Integer likeCount) {
        this.likeCount = likeCount;
    }

        public Integer getCheckInCount() {
        return CheckInCount;
    }

    public void setCheckInCount(final Integer checkInCount) {
        CheckInCount = checkInCount;
    }

        public Integer getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(final Integer lightStatus) {
        this.lightStatus = lightStatus;
    }

        public List<String> getMarkers() {
        return markers;
    }

    public void setMarkers(final List<String> markers) {
        this.markers = markers;
    }

        public String getRedirect() {
        return redirect;
    }

    public void setRedirect(final String redirect) {
        this.redirect = redirect;
    }

        public Boolean getIsInFooter() {
        return isInFooter;
    }

    public void setIsInFooter(final Boolean isInFooter) {
        this.isInFooter = isInFooter;
    }

        public Boolean getIsInHeader() {
        return isInHeader;
    }

    public void setIsInHeader(final Boolean isInHeader) {
        this.isInHeader = isInHeader;
    }

        public String getFooterImg() {
        return footerImg;
    }

    public void setFooterImg(final String footerImg) {
        this.footerImg = footerImg;
    }

        public String getFooterTitle() {
        return footerTitle;
    }

    public void setFooterTitle(final String footerTitle) {
        this.footerTitle = footerTitle;
    }

        public String getFooterTitle2() {
        return footerTitle2;
    }

    public void setFooterTitle2(final String footerTitle2) {
        this.footerTitle2 = footerTitle2;
    }

        public Long getIdSheetLnsDesign() {
        return idSheetLnsDesign;
    }

    public void setIdSheetLnsDesign(final Long idSheetLnsDesign) {
        this.idSheetLnsDesign = idSheetLnsDesign;
    }

        public Long getIdFooterRedirect() {
        return idFooterRedirect;
    }

    public void setIdFooterRedirect(final Long idFooterRedirect) {
        this.idFooterRedirect = idFooterRedirect;
    }

        public String getIdModule() {
        return idModule;
    }

    public void setIdModule(final String idModule) {
        this.idModule = idModule;
    }

        public String getStructure_id() {
        return structure_id;
    }

    public void setStructure_id(final String structure_id) {
        this.structure_id = structure_id;
    }

        public String getStringifiedUserObject() {
        return stringifiedUserObject;
    }

    public void setStringifiedUserObject(final String stringifiedUserObject) {
        this.stringifiedUserObject = stringifiedUserObject;
    }

        // KEEP GETTERS AND SETTERS - put your custom methods here
        public String getUnik() {
            return unik;
        }

        public void setUnik(final String unik) {
            this.unik = unik;
        }

        public List<String> getProfils() {
            return profils;
        }

        public void setProfils(final List<String> profils) {
            this.profils = profils;
        }

        public String getLogin() {
            return login;
        }

        public void setLogin(final String login) {
            this.login = login;
        }

        public String getFooter() {
            return footer;
        }

        public void setFooter(final String footer) {
            this.footer = footer;
        }

        public String getFooter2() {
            return footer2;
        }

        public void setFooter2(final String footer2) {
            this.footer2 = footer2;
        }

        public String getFooter3() {
            return footer3;
        }

        public void setFooter3(final String footer3) {
            this.footer3 = footer3;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(final String status) {
            this.status = status;
        }

        public String getAvailability() {
            return availability;
        }

        public void setAvailability(final String availability) {
            this.availability = availability;
        }

        public String getLastActivity() {
            return lastActivity;
        }

        public void setLastActivity(final String lastActivity) {
            this.lastActivity = lastActivity;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(final String qrcode) {
            this.qrcode = qrcode;
        }

        public String getC128() {
            return c128;
        }

        public void setC128(final String c128) {
            this.c128 = c128;
        }

        public String getC39() {
            return c39;
        }

        public void setC39(final String c39) {
            this.c39 = c39;
        }

        public String getJwt() {
            return jwt;
        }

        public void setJwt(final String jwt) {
            this.jwt = jwt;
        }

        public Long getIdProfileSettings() {
            return idProfileSettings;
        }

        public void setIdProfileSettings(final Long idProfileSettings) {
            this.idProfileSettings = idProfileSettings;
        }
        // KEEP GETTERS AND SETTERS END

    /** To-one relationship, resolved on first access. */
    public LnsModule getLnsModule() {
        // Loads when nothing is resolved yet or when idModule is no longer the value kept as
        // resolved key; setLnsModule stores idModule itself as that key, so a get right after it
        // returns the set module without a load.
        if (lnsModule__resolvedKey == null || lnsModule__resolvedKey != idModule) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final LnsModuleDao targetDao = daoSession.getLnsModuleDao();
            // A missing row leaves lnsModule null but still records the key, so later calls return
            // null without querying again while idModule stays the same.
            lnsModule = targetDao.load(idModule);
            lnsModule__resolvedKey = idModule;
        }
        return lnsModule;
    }

    public void setLnsModule(final LnsModule lnsModule) {
        this.lnsModule = lnsModule;
        // For a non-null module, the foreign key and the resolved key become that module's id, so
        // the next get returns it without a query; passing null clears both, and the next get
        // loads again, which throws when detached.
        idModule = lnsModule == null ? null : lnsModule.getId();
        lnsModule__resolvedKey = idModule;
    }

    /** To-one relationship, resolved on first access. */
    public DesignSheetLns getDesignSheetLns() {
        // Example: a resolved key of 5 followed by setIdSheetLnsDesign(7) makes equals fail, so
        // load(7) runs and 7 becomes the resolved key; the returned object is then reused until
        // the id changes again.
        if (designSheetLns__resolvedKey == null || !designSheetLns__resolvedKey.equals(idSheetLnsDesign)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final DesignSheetLnsDao targetDao = daoSession.getDesignSheetLnsDao();
            designSheetLns = targetDao.load(idSheetLnsDesign);
            designSheetLns__resolvedKey = idSheetLnsDesign;
        }
        return designSheetLns;
    }

    public void setDesignSheetLns(final DesignSheetLns designSheetLns) {
        this.designSheetLns = designSheetLns;
        idSheetLnsDesign = designSheetLns == null ? null : designSheetLns.getId();
        designSheetLns__resolvedKey = idSheetLnsDesign;
    }

    /** To-one relationship, resolved on first access. */
    public ProfileSettings getProfileSettings() {
        // Same caching rule as getDesignSheetLns, keyed on idProfileSettings; changing that id
        // through its setter makes the next call reload.
        if (profileSettings__resolvedKey == null || !profileSettings__resolvedKey.equals(idProfileSettings)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final ProfileSettingsDao targetDao = daoSession.getProfileSettingsDao();
            profileSettings = targetDao.load(idProfileSettings);
            profileSettings__resolvedKey = idProfileSettings;
        }
        return profileSettings;
    }

    public void setProfileSettings(final ProfileSettings profileSettings) {
        this.profileSettings = profileSettings;
        idProfileSettings = profileSettings == null ? null : profileSettings.getId();
        profileSettings__resolvedKey = idProfileSettings;
    }

    /** To-one relationship, resolved on first access. */
    public Redirect getFooterRedirect() {
        // Keyed on idFooterRedirect; a DaoException is thrown only when a load is needed and no
        // session is attached.
        if (footerRedirect__resolvedKey == null || !footerRedirect__resolvedKey.equals(idFooterRedirect)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final RedirectDao targetDao = daoSession.getRedirectDao();
            footerRedirect = targetDao.load(idFooterRedirect);
            footerRedirect__resolvedKey = idFooterRedirect;
        }
        return footerRedirect;
    }

    public void setFooterRedirect(final Redirect footerRedirect) {
        this.footerRedirect = footerRedirect;
        // Passing null clears idFooterRedirect as well, so the footer key and the footer object
        // never point at different records after this call.
        idFooterRedirect = footerRedirect == null ? null : footerRedirect.getId();
        footerRedirect__resolvedKey = idFooterRedirect;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<LnsField> getLnsFieldList() {
        // Only a null list triggers a query; an empty result is cached like any other, so it is
        // not queried again until resetLnsFieldList runs.
        if (lnsFieldList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final LnsFieldDao targetDao = daoSession.getLnsFieldDao();
            // The query is keyed on this entity's id, and the same list object is returned on
            // every later call until a reset.
            lnsFieldList = targetDao._queryLnsEntity_LnsFieldList(id);
        }
        return lnsFieldList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsFieldList() {
        // Leaves the database untouched; it only drops the cached list, so the next get runs a
        // fresh query, which needs an attached session.
        lnsFieldList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<ALnsEntityCategory> getALnsEntityCategoryList() {
        if (aLnsEntityCategoryList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final ALnsEntityCategoryDao targetDao = daoSession.getALnsEntityCategoryDao();
            aLnsEntityCategoryList = targetDao._queryLnsEntity_ALnsEntityCategoryList(id);
        }
        return aLnsEntityCategoryList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetALnsEntityCategoryList() {
        aLnsEntityCategoryList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<MvLns> getVisit() {
        // Same lazy rule as getLnsFieldList: the first call after construction or resetVisit
        // queries by id, and later calls return the cached list.
        if (visit == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final MvLnsDao targetDao = daoSession.getMvLnsDao();
            visit = targetDao._queryLnsEntity_Visit(id);
        }
        return visit;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVisit() {
        visit = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<Comment> getComments() {
        // Synchronized like the other to-many getters, so two threads calling at once wait for
        // each other rather than both running the query against the same field.
        if (comments == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final CommentDao targetDao = daoSession.getCommentDao();
            comments = targetDao._queryLnsEntity_Comments(id);
        }
        return comments;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetComments() {
        comments = null;
    }

    /**
     * Convenient method to delete this object from its entity manager.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Checks myDao rather than daoSession; __setDaoSession sets both together, so either one
        // shows whether the entity is attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime object to be a LnsEntity; any other subclass gets a
        // ClassCastException before the DAO is reached.
        myDao.delete((LnsEntity)this);
    }

    /**
     * Convenient method to update this object with its entity manager.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsEntity)this);
    }

    /**
     * Convenient method to refresh this object with its entity manager.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites this object's fields with the stored row through its DAO; attachment and the
        // LnsEntity cast apply as in delete.
        myDao.refresh((LnsEntity)this);
    }

    /**
     * Empty here; subclasses may override it.
     */
    public void onBeforeSave() {
    }

    /** for not null entity, if value from parameter is null, keep actual code */
    public void updateNotNull(final LnsEntity lns) {
        // lns must not be null, because its fields are read directly; merging an entity into
        // itself returns at once.
        if (this == lns) return;
        // Each field is copied only when the source value is non-null, so this method can never
        // clear a field. Example: with this.name "A", a source name of null keeps "A", while a
        // source name of "B" gives "B".
        if(lns.id != null) id = lns.id;
        if(lns.name != null) name = lns.name;
        if(lns.name2 != null) name2 = lns.name2;
        if(lns.principal != null) principal = lns.principal;
        if(lns.badge != null) badge = lns.badge;
        if(lns.description != null) description = lns.description;
        if(lns.description2 != null) description2 = lns.description2;
        if(lns.icon != null) icon = lns.icon;
        if(lns.color != null) color = lns.color;
        if(lns.startDate != null) startDate = lns.startDate;
        if(lns.endDate != null) endDate = lns.endDate;
        if(lns.highlighted != null) highlighted = lns.highlighted;
        if(lns.headerImage != null) headerImage = lns.headerImage;
        if(lns.likeCount != null) likeCount = lns.likeCount;
        if(lns.CheckInCount != null) CheckInCount = lns.CheckInCount;
        if(lns.lightStatus != null) lightStatus = lns.lightStatus;
        // Lists are assigned by reference, so both entities share the same markers list
        // afterwards; profils below behaves the same way.
        if(lns.markers != null) markers = lns.markers;
        if(lns.redirect != null) redirect = lns.redirect;
        if(lns.isInFooter != null) isInFooter = lns.isInFooter;
        if(lns.isInHeader != null) isInHeader = lns.isInHeader;
        if(lns.footerImg != null) footerImg = lns.footerImg;
        if(lns.footerTitle != null) footerTitle = lns.footerTitle;
        if(lns.footerTitle2 != null) footerTitle2 = lns.footerTitle2;
        if(lns.idSheetLnsDesign != null) idSheetLnsDesign = lns.idSheetLnsDesign;
        if(lns.idFooterRedirect != null) idFooterRedirect = lns.idFooterRedirect;
        // The idModule copied here may be replaced below when the source's module resolves to a
        // non-null object, because setLnsModule rewrites the foreign key from that object's id.
        if(lns.idModule != null) idModule = lns.idModule;
        if(lns.structure_id != null) structure_id = lns.structure_id;
        if(lns.stringifiedUserObject != null) stringifiedUserObject = lns.stringifiedUserObject;
        // KEEP updateNotNull - put your custom updateNotNull code here
        if(lns.unik != null) unik = lns.unik;
        if(lns.profils != null) profils = lns.profils;
        if(lns.login != null) login = lns.login;
        if(lns.footer != null) footer = lns.footer;
        if(lns.footer2 != null) footer2 = lns.footer2;
        if(lns.footer3 != null) footer3 = lns.footer3;
        if(lns.status != null) status = lns.status;
        if(lns.availability != null) availability = lns.availability;
        if(lns.lastActivity != null) lastActivity = lns.lastActivity;
        if(lns.qrcode != null) qrcode = lns.qrcode;
        if(lns.c128 != null) c128 = lns.c128;
        if(lns.c39 != null) c39 = lns.c39;
        if(lns.jwt != null) jwt = lns.jwt;
        if(lns.idProfileSettings != null) idProfileSettings = lns.idProfileSettings;

        // These getters run on lns, so lns must be attached or already have each relation
        // resolved, or else DaoException is thrown; on an attached source each getter may query
        // the database.
        if (lns.getLnsModule() != null) setLnsModule(lns.getLnsModule());
        if (lns.getDesignSheetLns() != null) setDesignSheetLns(lns.getDesignSheetLns());
        if (lns.getProfileSettings() != null) setProfileSettings(lns.getProfileSettings());
        if (lns.getFooterRedirect() != null) setFooterRedirect(lns.getFooterRedirect());
        // To-many lists are taken by reference from lns and never reset, so both entities then
        // share the same cached lists.
        if (lns.getLnsFieldList() != null) lnsFieldList = lns.getLnsFieldList();
        if (lns.getALnsEntityCategoryList() != null) aLnsEntityCategoryList = lns.getALnsEntityCategoryList();
        if (lns.getVisit() != null) visit = lns.getVisit();
        if (lns.getComments() != null) comments = lns.getComments();
        // KEEP updateNotNull END
    }

    // KEEP METHODS
    public JSONObject toJSONObject() {
        final JSONObject json = new JSONObject();
        // Relation lookups inside this block can throw, for example on a detached entity whose
        // relations were never resolved; the catch below then discards the partial result.
        try {
            // org.json's put removes the key when the value is null, so a null field is absent
            // from the output rather than written as a JSON null.
            json.put("_id", id);
            json.put("name", name);
            json.put("name2", name2);
            json.put("principal", principal);
            json.put("badge", badge);
            json.put("desc", description);
            json.put("desc2", description2);
            json.put("img", icon);
            json.put("color", color);
            json.put("start", startDate);
            json.put("end", endDate);
            json.put("h", highlighted);
            json.put("h_img", headerImage);
            json.put("like", likeCount);
            json.put("checkin", CheckInCount);
            json.put("status", lightStatus);
            json.put("markers", markers);
            json.put("redirect", redirect);
            json.put("isInFooter", isInFooter);
            json.put("isInHeader", isInHeader);
            json.put("footerImg", footerImg);
            json.put("footerTitle", footerTitle);
            json.put("footerTitle2", footerTitle2);
            // Foreign keys go out under their field names; idModule, stringifiedUserObject and the
            // module relation are not written.
            json.put("idSheetLnsDesign", idSheetLnsDesign);
            json.put("idFooterRedirect", idFooterRedirect);
            json.put("structure_id", structure_id);
            json.put("unik", unik);
            json.put("profils", profils);
            json.put("login", login);
            json.put("footer", footer);
            json.put("footer2", footer2);
            json.put("footer3", footer3);
            // Written after lightStatus under the same key, so this value replaces it; when status
            // is null, the put removes the key and the lightStatus value is dropped too.
            json.put("status", status);
            json.put("availability", availability);
            json.put("lastActivity", lastActivity);
            json.put("qrcode", qrcode);
            json.put("c128", c128);
            json.put("c39", c39);
            json.put("jwt", jwt);
            json.put("idProfileSettings", idProfileSettings);

            // Resolving the relation may load it from the database; a null result leaves the key
            // out.
            json.put("designSheetLns", getDesignSheetLnsJSONObject());

            json.put("profileSettings", getProfileSettingsJSONObject());

            json.put("footerRedirect", getFooterRedirectJSONObject());

            // The key comes from an overridable name method, so a subclass can rename the array
            // key without changing this method.
            json.put(getLnsFieldListJSONArrayName(), getLnsFieldListJSONArray());

            json.put(getALnsEntityCategoryListJSONArrayName(), getALnsEntityCategoryListJSONArray());

            json.put(getVisitJSONArrayName(), getVisitJSONArray());

            json.put(getCommentsJSONArrayName(), getCommentsJSONArray());

        } catch (final Exception e) {
            // Any failure yields an empty object rather than an exception, so callers cannot tell
            // "no data" from "serialization failed".
            return new JSONObject();
        }
        return json;
    }

    public JSONObject getDesignSheetLnsJSONObject() {
        // Calls getDesignSheetLns twice; with a non-null key the first call loads and caches the
        // sheet, so the second returns the cached object.
        return (getDesignSheetLns() != null)?getDesignSheetLns().toJSONObject():null;
    }

    public JSONObject getProfileSettingsJSONObject() {
        // The nested object comes from ProfileSettings.toJSONObject; the result is null when no
        // settings row is linked.
        return (getProfileSettings() != null)?getProfileSettings().toJSONObject():null;
    }

    public JSONObject getFooterRedirectJSONObject() {
        return (getFooterRedirect() != null)?getFooterRedirect().toJSONObject():null;
    }

    public JSONArray getLnsFieldListJSONArray() {
        // Returns null rather than an empty array when the helper reports the list empty, so
        // toJSONObject omits the key instead of writing [].
        if (!CollectionUtils.isEmptyCollection(getLnsFieldList())) {
            final JSONArray array = new JSONArray();
            // Each element adds its own toJSONObject output in list order; this second
            // getLnsFieldList call returns the list the first one cached.
            for (final LnsField entity : getLnsFieldList()) {
                array.put(entity.toJSONObject());
            }
            return array;
        } else {
            return null;
        }
    }

    public JSONArray getALnsEntityCategoryListJSONArray() {
        if (!CollectionUtils.isEmptyCollection(getALnsEntityCategoryList())) {
            final JSONArray array = new JSONArray();
            for (final ALnsEntityCategory entity : getALnsEntityCategoryList()) {
                array.put(entity.toJSONObject());
            }
            return array;
        } else {
            return null;
        }
    }

    /**
     * Same shape as getLnsFieldListJSONArray over the visit relation, so calling it may run the
     * visit query and it throws when detached and unresolved.
     */
    public JSONArray getVisitJSONArray() {
        if (!CollectionUtils.isEmptyCollection(getVisit())) {
            final JSONArray array = new JSONArray();
            for (final MvLns entity : getVisit()) {
                array.put(entity.toJSONObject());
            }
            return array;
        } else {
            return null;
        }
    }

    /**
     * Comments are written one object per entry, in the order the cached list holds them.
     */
    public JSONArray getCommentsJSONArray() {
        if (!CollectionUtils.isEmptyCollection(getComments())) {
            final JSONArray array = new JSONArray();
            for (final Comment entity : getComments()) {
                array.put(entity.toJSONObject());
            }
            return array;
        } else {
            return null;
        }
    }

    /**
     * Key under which toJSONObject writes the category array; public and non-final, so a subclass
     * override changes the output key.
     */
    public String getALnsEntityCategoryListJSONArrayName() {
        return "aLnsEntityCategoryList";
    }

    /**
     * Key for the comments array in toJSONObject output.
     */
    public String getCommentsJSONArrayName() {
        return "comments";
    }

    /**
     * Key for the field array in toJSONObject output.
     */
    public String getLnsFieldListJSONArrayName() {
        return "lnsFieldList";
    }

    /**
     * Key for the visit array in toJSONObject output.
     */
    public String getVisitJSONArrayName() {
        return "visit";
    }
    // KEEP METHODS END

}
