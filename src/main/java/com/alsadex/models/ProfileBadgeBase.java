/*
 * Holds a profile badge's display texts, image references, code values and wallet data, which
 * Jackson binds from JSON. A greenDAO session loads the linked LnsStructure lazily and runs
 * delete, update and refresh. idStructure is excluded from JSON; it is set through the
 * constructor, setIdStructure or setLnsStructure, and it is kept in step with
 * lnsStructure__resolvedKey. The relation and the active operations need __setDaoSession first;
 * when the badge is detached they throw DaoException, unless the relation is already resolved.
 * toJSONObject writes the display fields back without the structure link.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ProfileBadgeDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true) 
public abstract class ProfileBadgeBase {

    /**
     * Has no annotation, so Jackson binds it through the public getId and setId under the name id.
     */
    protected Long id;
    /**
     * Excluded from Jackson binding, so a badge read from JSON has no structure key until one is
     * set. getLnsStructure uses it as the foreign key.
     */
    @JsonIgnore
    protected String idStructure;
    @JsonProperty("headerImage")
    protected String headerImage;
    @JsonProperty("title")
    protected String title;
    @JsonProperty("subTitle1")
    protected String subTitle1;
    @JsonProperty("subTitle2")
    protected String subTitle2;
    @JsonProperty("Qrcode")
    protected String Qrcode;
    @JsonProperty("C128")
    protected String C128;
    @JsonProperty("C39")
    protected String C39;
    @JsonProperty("badge")
    protected String badge;
    @JsonProperty("profil")
    protected String profil;
    @JsonProperty("footerImage")
    protected String footerImage;
    @JsonProperty("footerLink")
    protected String footerLink;
    /**
     * Boxed, so null means unset; updateNotNull skips only null, not false.
     */
    @JsonProperty("wallet")
    protected Boolean wallet;
    @JsonProperty("walletCode")
    protected String walletCode;
    /**
     * The idStructure value that the cached lnsStructure belongs to; null until the relation is
     * resolved.
     */
    @JsonIgnore
    protected String lnsStructure__resolvedKey;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient ProfileBadgeDao myDao;

    @JsonIgnore
    protected LnsStructure lnsStructure;

    public ProfileBadgeBase() {
    }

    public ProfileBadgeBase(Long id) {
        this.id = id;
    }

    public ProfileBadgeBase(Long id, String idStructure, String headerImage, String title, String subTitle1, String subTitle2, String Qrcode, String C128, String C39, String badge, String profil, String footerImage, String footerLink, Boolean wallet, String walletCode) {
        this.id = id;
        this.idStructure = idStructure;
        this.headerImage = headerImage;
        this.title = title;
        this.subTitle1 = subTitle1;
        this.subTitle2 = subTitle2;
        this.Qrcode = Qrcode;
        this.C128 = C128;
        this.C39 = C39;
        this.badge = badge;
        this.profil = profil;
        this.footerImage = footerImage;
        this.footerLink = footerLink;
        this.wallet = wallet;
        this.walletCode = walletCode;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, which detaches the badge for all three active
        // operations.
        myDao = daoSession != null ? daoSession.getProfileBadgeDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdStructure() {
        return idStructure;
    }

    public void setIdStructure(String idStructure) {
        this.idStructure = idStructure;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle1() {
        return subTitle1;
    }

    public void setSubTitle1(String subTitle1) {
        this.subTitle1 = subTitle1;
    }

    public String getSubTitle2() {
        return subTitle2;
    }

    public void setSubTitle2(String subTitle2) {
        this.subTitle2 = subTitle2;
    }

    public String getQrcode() {
        return Qrcode;
    }

    public void setQrcode(String Qrcode) {
        this.Qrcode = Qrcode;
    }

    public String getC128() {
        return C128;
    }

    public void setC128(String C128) {
        this.C128 = C128;
    }

    public String getC39() {
        return C39;
    }

    public void setC39(String C39) {
        this.C39 = C39;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getProfil() {
        return profil;
    }

    public void setProfil(String profil) {
        this.profil = profil;
    }

    public String getFooterImage() {
        return footerImage;
    }

    public void setFooterImage(String footerImage) {
        this.footerImage = footerImage;
    }

    public String getFooterLink() {
        return footerLink;
    }

    public void setFooterLink(String footerLink) {
        this.footerLink = footerLink;
    }

    public Boolean getWallet() {
        return wallet;
    }

    public void setWallet(Boolean wallet) {
        this.wallet = wallet;
    }

    public String getWalletCode() {
        return walletCode;
    }

    public void setWalletCode(String walletCode) {
        this.walletCode = walletCode;
    }

    /** To-one relationship, resolved on first access. */
    public LnsStructure getLnsStructure()  {
        // Reloads whenever the key is not the same String reference as idStructure, for example
        // after setIdStructure. A detached badge then throws instead of returning the old
        // structure.
        if (lnsStructure__resolvedKey == null || lnsStructure__resolvedKey != idStructure) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // load yields null for an unknown key, and that null is cached for the current
            // idStructure.
            lnsStructure = daoSession.getLnsStructureDao().load(idStructure);
            lnsStructure__resolvedKey = idStructure;
        }
        return lnsStructure;
    }

    public void setLnsStructure(LnsStructure lnsStructure) {
        this.lnsStructure = lnsStructure;
        // Keeps the foreign key and the cache key equal to the object's id, so a following
        // getLnsStructure returns it without a load; null clears both.
        idStructure = lnsStructure == null ? null : lnsStructure.getId();
        lnsStructure__resolvedKey = idStructure;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The runtime object must be a ProfileBadge for this cast to succeed.
        myDao.delete((ProfileBadge)this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((ProfileBadge)this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((ProfileBadge)this);
    }

    public void updateNotNull(ProfileBadge p) {
        // Returns at once when merging a badge into itself.
        if(this == p) return;
		
        if(p.id != null)
		  this.id =  p.id;
        if(p.idStructure != null)
		  this.idStructure =  p.idStructure;
        if(p.headerImage != null)
		  this.headerImage =  p.headerImage;
        if(p.title != null)
		  this.title =  p.title;
        if(p.subTitle1 != null)
		  this.subTitle1 =  p.subTitle1;
        if(p.subTitle2 != null)
		  this.subTitle2 =  p.subTitle2;
        if(p.Qrcode != null)
		  this.Qrcode =  p.Qrcode;
        if(p.C128 != null)
		  this.C128 =  p.C128;
        if(p.C39 != null)
		  this.C39 =  p.C39;
        if(p.badge != null)
		  this.badge =  p.badge;
        if(p.profil != null)
		  this.profil =  p.profil;
        if(p.footerImage != null)
		  this.footerImage =  p.footerImage;
        if(p.footerLink != null)
		  this.footerLink =  p.footerLink;
        // false is not null, so it is copied: p.wallet false over this.wallet true gives false.
        // Only an unset wallet is skipped.
        if(p.wallet != null)
		  this.wallet =  p.wallet;
        if(p.walletCode != null)
		  this.walletCode =  p.walletCode;
		// Resolving p's structure needs p to be attached or already resolved, or it throws
		// DaoException. A non-null result replaces both lnsStructure and idStructure on this
		// badge.
		if(p.getLnsStructure() != null)
		  this.setLnsStructure(p.getLnsStructure());
    }

    /**
     * idStructure and the structure relation are not written, and null fields are left out because
     * org.json removes a key that is put with null.
     */
    public JSONObject toJSONObject(){
        JSONObject object = new JSONObject();

        try{
            object.put("id", this.id);
            object.put("headerImage", this.headerImage);
            object.put("title", this.title);
            object.put("subTitle1", this.subTitle1);
            object.put("subTitle2", this.subTitle2);
            object.put("Qrcode", this.Qrcode);
            object.put("C128", this.C128);
            object.put("C39", this.C39);
            object.put("badge", this.badge);
            object.put("profil", this.profil);
            object.put("footerImage", this.footerImage);
            object.put("footerLink", this.footerLink);
            object.put("wallet", this.wallet);
            object.put("walletCode", this.walletCode);
        } catch (Exception e) {
            // Any failure discards the partial output, so callers get an empty object.
            object = new JSONObject();
        }

        return object;
    }

    /**
     * Empty here; subclasses can override it.
     */
    public void onBeforeSave(){

    }
}
