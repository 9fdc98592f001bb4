/*
 * Holds one event's settings as an entity that Jackson fills from JSON, the DAO layer stores, and
 * toJSONObject writes back out. Scalar settings sit in plain fields. Four id fields (idAuthRoot,
 * idTopBar, idBottomNav, idGDPR) each pair with a cached related object and a resolved-key field,
 * so the relation getters load lazily from the DaoSession. The splash list is loaded by this
 * entity's own id. __setDaoSession must run before any unresolved relation getter or
 * delete/update/refresh, or those throw DaoException. updateNotNull and toJSONObject both call the
 * relation getters, so they can reach the session too.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.entities.AuthSettings;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

/**
 * With ignoreUnknown, JSON keys that match no property are dropped instead of failing
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class InfoEventBase extends AbstractPojo implements AuthSettings
{

    /**
     * id is the primary key used by delete, update and refresh. It is also the foreign key passed
     * to the splash query in getSplashs.
     */
    @JsonProperty(value = "id")
    protected Long id;
    @JsonProperty("lang")
    protected String lang;
    @JsonProperty("type")
    protected String type;
    @JsonProperty("icon")
    protected String icon;
    @JsonProperty("splash")
    protected String splash;
    @JsonProperty("plang")
    protected String plang;
    @JsonProperty("langs")
    protected List<String> langs;
    protected String spimg;
    protected Integer sptime;
    protected String splink;
    protected Boolean spreload;
    @JsonProperty("timezone")
    protected String timezone;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("start")
    protected java.util.Date start;
    @JsonProperty("end")
    protected java.util.Date end;
    @JsonProperty("password")
    protected String password;
    protected String distitle;
    protected String discontent;
    protected String venue;
    protected String address;
    protected String country;
    protected String city;
    protected Float lat;
    protected Float lgt;
    protected Integer flags;
    @JsonProperty("spsorder")
    protected String splashSponsorOrder;
    @JsonProperty("spsreload")
    protected Boolean splashSponsorReload;
    protected Boolean authRequired;
    protected String authLoginHint;
    protected String authPasswordHint;
    protected Boolean auth_v2;
    protected Long idAuthRoot;
    protected Long idTopBar;
    protected Long idBottomNav;
    @JsonProperty("isEventV6")
    protected Boolean isEventV6;
    protected Long idGDPR;
    /**
     * Excluded from Jackson binding. It is filled only through the full constructor, the setter or
     * updateNotNull, and toJSONObject does not write it.
     */
    @JsonIgnore
    protected String stringifiedInfoObject;

    /**
     * Used to resolve relations
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient InfoEventDao myDao;

    /**
     * Cached AuthGeneral for idAuthRoot. It is valid only while authentication__resolvedKey equals
     * idAuthRoot.
     */
    @JsonIgnore
    protected AuthGeneral authentication;
    /**
     * Records which idAuthRoot the cached authentication was loaded for. When setIdAuthRoot
     * changes the id, the mismatch makes the next getAuthentication reload.
     */
    @JsonIgnore
    protected Long authentication__resolvedKey;
    /**
     * Cached TopBar for idTopBar, kept in step with topbar__resolvedKey the same way as
     * authentication.
     */
    @JsonIgnore
    protected TopBar topbar;
    @JsonIgnore
    protected Long topbar__resolvedKey;

    /**
     * Cached BottomNavigation keyed by idBottomNav. Its resolved key is compared against
     * idBottomNav, not a tabsbar id.
     */
    @JsonIgnore
    protected BottomNavigation tabsbar;
    @JsonIgnore
    protected Long tabsbar__resolvedKey;

    /**
     * Cached GDPR for idGDPR, with gdpr__resolvedKey as its validity marker.
     */
    @JsonIgnore
    protected GDPR gdpr;
    @JsonIgnore
    protected Long gdpr__resolvedKey;

    /**
     * A null list means not loaded yet. Unlike the to-one caches it has no resolved key, so
     * changing id does not invalidate it; only resetSplashs does.
     */
    @JsonIgnore
    protected List<Splash> splashs;

    /**
     * Leaves every field null; relations stay unresolved until a session is attached and a getter
     * runs.
     */
    public InfoEventBase()
    {
    }

    /**
     * Sets only the key, so all settings and relation ids stay null.
     */
    public InfoEventBase(Long id)
    {
        this.id = id;
    }

    /**
     * Takes the arguments in field order and stores the langs list reference as given. No related
     * object is set, so each relation is loaded on first get from the matching id.
     */
    public InfoEventBase(Long id, String lang, String type, String icon, String splash, String plang, List<String> langs, String spimg, Integer sptime, String splink, Boolean spreload, String timezone, String name, java.util.Date start, java.util.Date end, String password, String distitle, String discontent, String venue, String address, String country, String city, Float lat, Float lgt, Integer flags, String splashSponsorOrder, Boolean splashSponsorReload, Boolean authRequired, String authLoginHint, String authPasswordHint, Boolean auth_v2, Long idAuthRoot, Long idTopBar, Long idBottomNav, Boolean isEventV6, Long idGDPR, String stringifiedInfoObject)
    {
        this.id = id;
        this.lang = lang;
        this.type = type;
        this.icon = icon;
        this.splash = splash;
        this.plang = plang;
        this.langs = langs;
        this.spimg = spimg;
        this.sptime = sptime;
        this.splink = splink;
        this.spreload = spreload;
        this.timezone = timezone;
        this.name = name;
        this.start = start;
        this.end = end;
        this.password = password;
        this.distitle = distitle;
        this.discontent = discontent;
        this.venue = venue;
        this.address = address;
        this.country = country;
        this.city = city;
        this.lat = lat;
        this.lgt = lgt;
        this.flags = flags;
        this.splashSponsorOrder = splashSponsorOrder;
        this.splashSponsorReload = splashSponsorReload;
        this.authRequired = authRequired;
        this.authLoginHint = authLoginHint;
        this.authPasswordHint = authPasswordHint;
        this.auth_v2 = auth_v2;
        this.idAuthRoot = idAuthRoot;
        this.idTopBar = idTopBar;
        this.idBottomNav = idBottomNav;
        this.isEventV6 = isEventV6;
        this.idGDPR = idGDPR;
        this.stringifiedInfoObject = stringifiedInfoObject;
    }

    /**
     * Passing null detaches the entity: myDao becomes null too, so delete, update and refresh then
     * throw. Unresolved relation getters throw as well.
     */
    public void __setDaoSession(DaoSession daoSession)
    {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getInfoEventDao() : null;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getLang()
    {
        return lang;
    }

    public void setLang(String lang)
    {
        this.lang = lang;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getIcon()
    {
        return icon;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public String getSplash()
    {
        return splash;
    }

    public void setSplash(String splash)
    {
        this.splash = splash;
    }

    public String getPlang()
    {
        return plang;
    }

    public void setPlang(String plang)
    {
        this.plang = plang;
    }

    public List<String> getLangs()
    {
        return langs;
    }

    public void setLangs(List<String> langs)
    {
        this.langs = langs;
    }

    public String getSpimg()
    {
        return spimg;
    }

    public void setSpimg(String spimg)
    {
        this.spimg = spimg;
    }

    public Integer getSptime()
    {
        return sptime;
    }

    public void setSptime(Integer sptime)
    {
        this.sptime = sptime;
    }

    public String getSplink()
    {
        return splink;
    }

    public void setSplink(String splink)
    {
        this.splink = splink;
    }

    public Boolean getSpreload()
    {
        return spreload;
    }

    public void setSpreload(Boolean spreload)
    {
        this.spreload = spreload;
    }

    public String getTimezone()
    {
        return timezone;
    }

    public void setTimezone(String timezone)
    {
        this.timezone = timezone;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return start date
     */
    public java.util.Date getStart()
    {
        return start;
    }

    public void setStart(java.util.Date start)
    {
        this.start = start;
    }

    /**
     * @return end date
     */
    public java.util.Date getEnd()
    {
        return end;
    }

    public void setEnd(java.util.Date end)
    {
        this.end = end;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getDistitle()
    {
        return distitle;
    }

    public void setDistitle(String distitle)
    {
        this.distitle = distitle;
    }

    public String getDiscontent()
    {
        return discontent;
    }

    public void setDiscontent(String discontent)
    {
        this.discontent = discontent;
    }

    public String getVenue()
    {
        return venue;
    }

    public void setVenue(String venue)
    {
        this.venue = venue;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public Float getLat()
    {
        return lat;
    }

    public void setLat(Float lat)
    {
        this.lat = lat;
    }

    public Float getLgt()
    {
        return lgt;
    }

    public void setLgt(Float lgt)
    {
        this.lgt = lgt;
    }

    public Integer getFlags()
    {
        return flags;
    }

    public void setFlags(Integer flags)
    {
        this.flags = flags;
    }

    public String getSplashSponsorOrder()
    {
        return splashSponsorOrder;
    }

    public void setSplashSponsorOrder(String splashSponsorOrder)
    {
        this.splashSponsorOrder = splashSponsorOrder;
    }

    public Boolean getSplashSponsorReload()
    {
        return splashSponsorReload;
    }

    public void setSplashSponsorReload(Boolean splashSponsorReload)
    {
        this.splashSponsorReload = splashSponsorReload;
    }

    public Boolean getAuthRequired()
    {
        return authRequired;
    }

    @Override
    public void setAuthRequired(Boolean authRequired)
    {
        this.authRequired = authRequired;
    }

    @Override
    public String getAuthLoginHint()
    {
        return authLoginHint;
    }

    @Override
    public void setAuthLoginHint(String authLoginHint)
    {
        this.authLoginHint = authLoginHint;
    }

    @Override
    public String getAuthPasswordHint()
    {
        return authPasswordHint;
    }

    @Override
    public void setAuthPasswordHint(String authPasswordHint)
    {
        this.authPasswordHint = authPasswordHint;
    }

    public Boolean getAuth_v2()
    {
        return auth_v2;
    }

    public void setAuth_v2(Boolean auth_v2)
    {
        this.auth_v2 = auth_v2;
    }

    public Long getIdAuthRoot()
    {
        return idAuthRoot;
    }

    public void setIdAuthRoot(Long idAuthRoot)
    {
        this.idAuthRoot = idAuthRoot;
    }

    public Long getIdTopBar()
    {
        return idTopBar;
    }

    public void setIdTopBar(Long idTopBar)
    {
        this.idTopBar = idTopBar;
    }

    public Long getIdBottomNav()
    {
        return idBottomNav;
    }

    public void setIdBottomNav(Long idBottomNav)
    {
        this.idBottomNav = idBottomNav;
    }

    public Boolean getIsEventV6()
    {
        return isEventV6;
    }

    public void setIsEventV6(Boolean isEventV6)
    {
        this.isEventV6 = isEventV6;
    }

    public Long getIdGDPR()
    {
        return idGDPR;
    }

    public void setIdGDPR(Long idGDPR)
    {
        this.idGDPR = idGDPR;
    }

    public String getStringifiedInfoObject()
    {
        return stringifiedInfoObject;
    }

    public void setStringifiedInfoObject(String stringifiedInfoObject)
    {
        this.stringifiedInfoObject = stringifiedInfoObject;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public AuthGeneral getAuthentication()
    {
        // Loads when nothing was resolved yet or the id changed since. Example: idAuthRoot 5 loads
        // row 5 and records 5; after setIdAuthRoot(7), 5 differs from 7, so the next call loads
        // row 7. With idAuthRoot null the first test is always true, so every call needs a session
        // and calls load again.
        if (authentication__resolvedKey == null || !authentication__resolvedKey.equals(idAuthRoot))
        {
            if (daoSession == null)
            {
                // The session check comes after the key test, so a value already resolved for the
                // current id is still returned from a detached entity.
                throw new DaoException("Entity is detached from DAO context");
            }
            authentication = daoSession.getAuthGeneralDao().load(idAuthRoot);
            authentication__resolvedKey = idAuthRoot;
        }
        return authentication;
    }

    public void setAuthentication(AuthGeneral authentication)
    {
        this.authentication = authentication;
        // Keeps the id and the cache in step, so the following get returns this object without a
        // query. Passing null clears both, and the next get goes back to the session.
        idAuthRoot = authentication == null ? null : authentication.getId();
        authentication__resolvedKey = idAuthRoot;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public TopBar getTopbar()
    {
        // Same lazy pattern as getAuthentication, keyed by idTopBar.
        if (topbar__resolvedKey == null || !topbar__resolvedKey.equals(idTopBar))
        {
            if (daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }
            topbar = daoSession.getTopBarDao().load(idTopBar);
            topbar__resolvedKey = idTopBar;
        }
        return topbar;
    }

    public void setTopbar(TopBar topbar)
    {
        this.topbar = topbar;
        // Rewrites idTopBar from the given object's id, so a TopBar with a null id leaves the
        // relation unresolved on the next get.
        idTopBar = topbar == null ? null : topbar.getId();
        topbar__resolvedKey = idTopBar;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public BottomNavigation getTabsbar()
    {
        // Same lazy pattern, keyed by idBottomNav.
        if (tabsbar__resolvedKey == null || !tabsbar__resolvedKey.equals(idBottomNav))
        {
            if (daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }
            tabsbar = daoSession.getBottomNavigationDao().load(idBottomNav);
            tabsbar__resolvedKey = idBottomNav;
        }
        return tabsbar;
    }

    public void setTabsbar(BottomNavigation tabsbar)
    {
        this.tabsbar = tabsbar;
        // idBottomNav follows the assigned object's id, and the resolved key is set to match.
        idBottomNav = tabsbar == null ? null : tabsbar.getId();
        tabsbar__resolvedKey = idBottomNav;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public GDPR getGdpr()
    {
        // Same lazy pattern, keyed by idGDPR.
        if (gdpr__resolvedKey == null || !gdpr__resolvedKey.equals(idGDPR))
        {
            if (daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }
            gdpr = daoSession.getGDPRDao().load(idGDPR);
            gdpr__resolvedKey = idGDPR;
        }

        return gdpr;
    }

    public void setGdpr(GDPR gdpr)
    {
        this.gdpr = gdpr;
        // A null GDPR clears idGDPR, so the next getGdpr must reach the session again.
        idGDPR = gdpr == null ? null : gdpr.getId();
        gdpr__resolvedKey = idGDPR;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public synchronized List<Splash> getSplashs()
    {
        // Synchronized with resetSplashs so a reset cannot interleave with a load. The query runs
        // once with the current id. Its result, even an empty list, is non-null and stays cached
        // until reset.
        if (splashs == null)
        {
            if (daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }
            splashs = daoSession.getSplashDao()._queryInfoEvent_Splashs(id);
        }
        return splashs;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetSplashs()
    {
        // The next getSplashs queries again and so needs an attached session at that point.
        splashs = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete()
    {
        // Uses myDao, not daoSession, so only __setDaoSession with a non-null session enables
        // these calls.
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime object to be an InfoEvent; any other subclass would throw
        // ClassCastException here. The same holds for update and refresh.
        myDao.delete((InfoEvent) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update()
    {
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((InfoEvent) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh()
    {
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((InfoEvent) this);
    }

    /**
     * Empty here; a subclass can override it to adjust fields before a save.
     */
    public void onBeforeSave()
    {
    }

    /**
     * Copies each non-null value of item into this entity; a null in item leaves the current
     * value, so a merge can never clear a field. Example: name "A" merged with item.name null
     * stays "A", and with "B" becomes "B". Lists are shared by reference, not copied.
     */
    public void updateNotNull(InfoEvent item)
    {
        // Merging into itself returns at once, which also skips the relation getters and their
        // session access.
        if (this == item)
        {
            return;
        }

        // id is overwritten too, so afterwards delete, update and refresh act on item's row.
        if (item.id != null)
        {
            id = item.id;
        }
        if (item.lang != null)
        {
            lang = item.lang;
        }
        if (item.type != null)
        {
            type = item.type;
        }
        if (item.icon != null)
        {
            icon = item.icon;
        }
        if (item.splash != null)
        {
            splash = item.splash;
        }
        if (item.plang != null)
        {
            plang = item.plang;
        }
        if (item.langs != null)
        {
            langs = item.langs;
        }
        if (item.spimg != null)
        {
            spimg = item.spimg;
        }
        if (item.sptime != null)
        {
            sptime = item.sptime;
        }
        if (item.splink != null)
        {
            splink = item.splink;
        }
        if (item.spreload != null)
        {
            spreload = item.spreload;
        }
        if (item.timezone != null)
        {
            timezone = item.timezone;
        }
        if (item.name != null)
        {
            name = item.name;
        }
        if (item.start != null)
        {
            start = item.start;
        }
        if (item.end != null)
        {
            end = item.end;
        }
        if (item.password != null)
        {
            password = item.password;
        }
        if (item.distitle != null)
        {
            distitle = item.distitle;
        }
        if (item.discontent != null)
        {
            discontent = item.discontent;
        }
        if (item.venue != null)
        {
            venue = item.venue;
        }
        if (item.address != null)
        {
            address = item.address;
        }
        if (item.country != null)
        {
            country = item.country;
        }
        if (item.city != null)
        {
            city = item.city;
        }
        if (item.lat != null)
        {
            lat = item.lat;
        }
        if (item.lgt != null)
        {
            lgt = item.lgt;
        }
        if (item.flags != null)
        {
            flags = item.flags;
        }
        if (item.splashSponsorOrder != null)
        {
            splashSponsorOrder = item.splashSponsorOrder;
        }
        if (item.splashSponsorReload != null)
        {
            splashSponsorReload = item.splashSponsorReload;
        }
        if (item.authRequired != null)
        {
            authRequired = item.authRequired;
        }
        if (item.authLoginHint != null)
        {
            authLoginHint = item.authLoginHint;
        }
        if (item.authPasswordHint != null)
        {
            authPasswordHint = item.authPasswordHint;
        }
        if (item.auth_v2 != null)
        {
            auth_v2 = item.auth_v2;
        }
        // Copying the raw ids without the cached objects leaves the resolved keys mismatched. The
        // next relation get then reloads unless the relation step below sets both.
        if (item.idAuthRoot != null)
        {
            idAuthRoot = item.idAuthRoot;
        }
        if (item.idTopBar != null)
        {
            idTopBar = item.idTopBar;
        }
        if (item.idBottomNav != null)
        {
            idBottomNav = item.idBottomNav;
        }
        if (item.isEventV6 != null)
        {
            isEventV6 = item.isEventV6;
        }
        if (item.idGDPR != null)
        {
            idGDPR = item.idGDPR;
        }
        if (item.stringifiedInfoObject != null)
        {
            stringifiedInfoObject = item.stringifiedInfoObject;
        }

        // Calls item's getters, which load through item's own session. They throw DaoException if
        // item is detached and a relation is not yet resolved. setAuthentication also rewrites
        // idAuthRoot from the related object's id.
        if (item.getAuthentication() != null)
        {
            setAuthentication(item.getAuthentication());
        }
        if (item.getTopbar() != null)
        {
            setTopbar(item.getTopbar());
        }
        if (item.getTabsbar() != null)
        {
            setTabsbar(item.getTabsbar());
        }
        if (item.getGdpr() != null)
        {
            setGdpr(item.getGdpr());
        }

        // item.getSplashs needs item's session unless item already has a cached list. The rows
        // were loaded for item's id and are shared, not copied.
        if (item.getSplashs() != null)
        {
            splashs = item.getSplashs();
        }
    }

    /**
     * Uses the same keys as the Jackson names where those differ, such as spsorder and spsreload.
     * With org.json, putting a null value removes the key, so null fields are left out. Any
     * exception inside the try, including DaoException from a detached relation getter, discards
     * all keys and returns an empty object.
     */
    public JSONObject toJSONObject()
    {
        JSONObject json = new JSONObject();

        try
        {
            json.put("id", id);
            json.put("lang", lang);
            json.put("type", type);
            json.put("icon", icon);
            json.put("splash", splash);
            json.put("plang", plang);
            json.put("langs", langs);
            json.put("spimg", spimg);
            json.put("sptime", sptime);
            json.put("splink", splink);
            json.put("spreload", spreload);
            json.put("timezone", timezone);
            json.put("name", name);
            json.put("start", start);
            json.put("end", end);
            json.put("password", password);
            json.put("distitle", distitle);
            json.put("discontent", discontent);
            json.put("venue", venue);
            json.put("address", address);
            json.put("country", country);
            json.put("city", city);
            json.put("lat", lat);
            json.put("lgt", lgt);
            json.put("flags", flags);
            json.put("spsorder", splashSponsorOrder);
            json.put("spsreload", splashSponsorReload);
            json.put("authRequired", authRequired);
            json.put("authLoginHint", authLoginHint);
            json.put("authPasswordHint", authPasswordHint);
            json.put("auth_v2", auth_v2);
            json.put("idAuthRoot", idAuthRoot);
            json.put("idTopBar", idTopBar);
            json.put("idBottomNav", idBottomNav);
            json.put("isEventV6", isEventV6);
            json.put("idGDPR", idGDPR);

            // Each relation is serialised through its own toJSONObject. These calls load the
            // relations from the session when they are not already resolved.
            json.put("authentication", getAuthenticationJSONObject());
            json.put("topbar", getTopbarJSONObject());
            json.put("tabsbar", getTabsbarJSONObject());
            json.put("gdpr", getGdprJSONObject());
            // The key comes from getSplashsJSONArrayName, so a subclass can rename it. A null
            // array drops the key.
            json.put(getSplashsJSONArrayName(), getSplashsJSONArray());
        }
        catch (Exception e)
        {
            json = new JSONObject();
        }
        return json;
    }

    public org.json.JSONObject getAuthenticationJSONObject()
    {
        // Calls the getter twice. When idAuthRoot is null, each call reloads, so this line loads
        // twice.
        return getAuthentication() != null ? getAuthentication().toJSONObject() : null;
    }

    public org.json.JSONObject getTopbarJSONObject()
    {
        // Null when the top bar resolves to nothing, which removes the topbar key in toJSONObject.
        return getTopbar() != null ? getTopbar().toJSONObject() : null;
    }

    public org.json.JSONObject getTabsbarJSONObject()
    {
        // Same rule for the bottom navigation, written under the tabsbar key.
        return getTabsbar() != null ? getTabsbar().toJSONObject() : null;
    }

    public org.json.JSONObject getGdprJSONObject()
    {
        // Same rule for the GDPR relation.
        return getGdpr() != null ? getGdpr().toJSONObject() : null;
    }

    public org.json.JSONArray getSplashsJSONArray()
    {
        // When isEmptyCollection reports the list empty, null is returned instead of an empty
        // array, and toJSONObject leaves the key out.
        if (!CollectionUtils.isEmptyCollection(getSplashs()))
        {
            org.json.JSONArray jsonArray = new org.json.JSONArray();
            // The second getSplashs call returns the cached list, so the array follows the query
            // order of the single load.
            for (Splash item : getSplashs())
            {
                jsonArray.put(item.toJSONObject());
            }
            return jsonArray;
        }
        return null;
    }

    public String getSplashsJSONArrayName()
    {
        // The JSON key for the splash array; overriding this renames the key written by
        // toJSONObject.
        return "splashs";
    }
}
