/*
 * Holds one credit entry made of seven string fields that Jackson maps to the same JSON keys,
 * skipping unknown keys on input. The entry can be bound to a DAO through __setDaoSession, and
 * only then do delete, update and refresh work. updateNotNull merges another instance into this
 * one, and toJSONObject writes the fields back out under the same key names.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.CreditsDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class CreditsBase {

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient CreditsDao myDao;

    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Mapped to the JSON key "_id", which toJSONObject also writes.
     */
    @JsonProperty("_id")
    protected String _id;

    @JsonProperty("icon")
    protected String icon;

    @JsonProperty("text")
    protected String text;

    @JsonProperty("link")
    protected String link;

    @JsonProperty("banner")
    protected String banner;

    @JsonProperty("bannerLink")
    protected String bannerLink;

    @JsonProperty("bannerColor")
    protected String bannerColor;

    public CreditsBase() {
    }

    public CreditsBase(String mId) {
        _id = mId;
    }

    public CreditsBase(String mId, String icon, String text, String link, String banner, String bannerLink, String bannerColor) {
        this._id = mId;
        this.icon = icon;
        this.text = text;
        this.link = link;
        this.banner = banner;
        this.bannerLink = bannerLink;
        this.bannerColor = bannerColor;
    }

    /**
     * Passing null detaches the entity: both fields become null, and delete, update and refresh
     * then throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCreditsDao() : null;
    }

    public String get_id() {
        return this._id;
    }

    public void set_id(String mId) {
        this._id = mId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getBanner() {
        return this.banner;
    }

    public void setBanner(String bannerUrl) {
        this.banner = bannerUrl;
    }

    public String getBannerLink() {
        return bannerLink;
    }

    public void setBannerLink(String bannerLink) {
        this.bannerLink = bannerLink;
    }

    public String getBannerColor() {
        return this.bannerColor;
    }

    public void setBannerColor(String bannerColor) {
        this.bannerColor = bannerColor;
    }

    public void delete() {
        // The cast assumes the runtime object is a Credits; any other subclass would fail here
        // with ClassCastException.
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");
        myDao.delete((Credits) this);
    }
    public void update() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");
        myDao.update((Credits) this);
    }

    public void refresh() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");
        myDao.refresh((Credits) this);
    }

    // permet de ne mettre a jour que ce qui n'est pas null
    public void updateNotNull(Credits credit) {
        // Merging an instance into itself would change nothing, so it returns early. A null
        // argument throws NullPointerException on the first field access below.
        if (this == credit)
            return;

        // Only non-null fields are copied, so this merge can never clear a field. Example:
        // this.icon is "a", credit.icon is null and credit.text is "b"; icon stays "a" and text
        // becomes "b".
        if (credit._id != null)
            this._id = credit._id;
        if (credit.icon != null)
            this.icon = credit.icon;
        if (credit.text != null)
            this.text = credit.text;
        if (credit.link != null)
            this.link = credit.link;
        if (credit.banner != null) {
            this.banner = credit.banner;
        }
        if (credit.bannerLink != null)
            this.bannerLink = credit.bannerLink;
        if (credit.bannerColor != null) {
            this.bannerColor = credit.bannerColor;
        }
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_id", this._id);
            jsonObject.put("icon", this.icon);
            jsonObject.put("text", this.text);
            jsonObject.put("link", this.link);
            jsonObject.put("banner", this.banner);
            jsonObject.put("bannerLink", this.bannerLink);
            jsonObject.put("bannerColor", this.bannerColor);
            return jsonObject;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @Override
    public String toString() {
        return "CreditsBase{" +
                "_id='" + _id + '\'' +
                ", icon='" + icon + '\'' +
                ", text='" + text + '\'' +
                ", link='" + link + '\'' +
                ", banner='" + banner + '\'' +
                ", bannerLink='" + bannerLink + '\'' +
                ", bannerColor='" + bannerColor + '\'' +
                '}';
    }

    /**
     * Empty hook, meant to be overridden to adjust fields before saving.
     */
    public void onBeforeSave() {

    }
}
