/*
 * Persistable partner entity holding a Long id, an evt_id reference and plain text fields for
 * name, icon, description and contact details. A DAO session injected through __setDaoSession
 * supplies the PartnerDao that delete, update and refresh go through; without a session they throw
 * DaoException. updateNotNull merges another Partner's non-null values into this one, and
 * toJSONObject exports every field under its own name.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PartnerDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class PartnerBase extends AbstractPojo {

    protected Long id;
    protected Long evt_id;
    protected String name;
    protected String icon;
    protected String desc;
    protected String tel;
    protected String mail;
    protected String web;

    /**
     * Transient and JsonIgnore, so neither Java serialization nor Jackson carries the session; the
     * code here sets it only in __setDaoSession.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient PartnerDao myDao;

    public PartnerBase() {
    }

    public PartnerBase(Long id) {
        this.id = id;
    }

    public PartnerBase(Long id, Long evt_id, String name, String icon, String desc, String tel, String mail, String web) {
        this.id = id;
        this.evt_id = evt_id;
        this.name = name;
        this.icon = icon;
        this.desc = desc;
        this.tel = tel;
        this.mail = mail;
        this.web = web;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, detaching the entity: delete, update and refresh then
        // throw DaoException until a session is set again.
        myDao = daoSession != null ? daoSession.getPartnerDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast assumes the runtime object is a Partner, as in update and refresh; any other
        // subclass throws ClassCastException here.
        myDao.delete((Partner)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Partner)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Partner)this);
    }

     /**
      * Each non-null field of otherEntity overwrites this one and a null field keeps the current
      * value, so this method can never clear a value. Example: this {name "A", tel "1"} merged
      * with other {name null, tel "2"} gives {name "A", tel "2"}. Merging with itself returns at
      * once; a null otherEntity throws NullPointerException on the first field access.
      */
     public void updateNotNull(Partner otherEntity)
     {
         if (this == otherEntity) {
             return;
         }

         if(otherEntity.id != null) {
             this.id = otherEntity.id;
         }


         if(otherEntity.evt_id != null) {
             this.evt_id = otherEntity.evt_id;
         }


         if(otherEntity.name != null) {
             this.name = otherEntity.name;
         }


         if(otherEntity.icon != null) {
             this.icon = otherEntity.icon;
         }


         if(otherEntity.desc != null) {
             this.desc = otherEntity.desc;
         }


         if(otherEntity.tel != null) {
             this.tel = otherEntity.tel;
         }


         if(otherEntity.mail != null) {
             this.mail = otherEntity.mail;
         }


         if(otherEntity.web != null) {
             this.web = otherEntity.web;
         }

     }

    public void onBeforeSave() {
    }

    /** Builds a JSONObject for the entity. */
    public JSONObject toJSONObject() {
        // Null fields produce no key, since org.json's put with a null value removes the key; a
        // partner without web yields no "web" entry at all.
        JSONObject json = new JSONObject();
        try {

            json.put("id", id);
            json.put("evt_id", evt_id);
            json.put("name", name);
            json.put("icon", icon);
            json.put("desc", desc);
            json.put("tel", tel);
            json.put("mail", mail);
            json.put("web", web);


        } catch (Exception ex) {
            // If any put throws, an empty object is returned instead of a partial one, so callers
            // never get half-filled output.
            return new JSONObject();
        }

        return json;
    }

}
