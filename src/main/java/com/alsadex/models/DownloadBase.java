/*
 * Base for the greenDAO entity Download: a URL paired with a nullable flag for whether it still
 * needs downloading. __setDaoSession attaches it to a session, and delete, update and refresh
 * forward to the DownloadDao taken from that session, throwing DaoException while it is detached.
 * Both fields also feed the merge in updateNotNull and the output of toJSONObject.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DownloadDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class DownloadBase {
    @JsonIgnore protected transient DaoSession daoSession;

    @JsonIgnore protected transient DownloadDao myDao;
    protected String url;
    protected Boolean statusToDownload;


    public DownloadBase() {
    }

    public DownloadBase(String url) {
        this.url = url;
    }

    public DownloadBase(String url, Boolean statusToDownload) {
        this.url = url;
        this.statusToDownload = statusToDownload;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, which is the detached state the three DAO methods test
        // for.
        myDao = daoSession != null ? daoSession.getDownloadDao() : null;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getStatusToDownload() {
        return statusToDownload;
    }

    public void setStatusToDownload(Boolean statusToDownload) {
        this.statusToDownload = statusToDownload;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((Download)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Download)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Download)this);
    }

    public void onBeforeSave() {
        // To be overrided if needed
    }

    /**
     * Merges e into this object field by field, copying only non-null values, so a null in e never
     * clears an existing url or statusToDownload; merging an object with itself is a no-op.
     */
    public void updateNotNull(Download e) {
        if (this == e) {
            return;
        }
        if (e.url != null)
            this.url = e.url;
        if (e.statusToDownload != null)
            this.statusToDownload = e.statusToDownload;
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", url);
            // Android's JSONObject removes the key for a null value, so an unset flag is omitted;
            // any exception yields an empty object instead.
            jsonObject.put("statusToDownload", statusToDownload);
        } catch (Exception e) {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }
}
