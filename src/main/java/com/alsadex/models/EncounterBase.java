/*
 * Abstract base for encounter records that adds greenDAO row operations and a JSON export to a
 * plain field holder. __setDaoSession caches the session's EncounterDao; delete, update and
 * refresh need that cache and cast this to Encounter, so they work only on Encounter instances.
 * toJSONObject copies every field under its own name and turns the date into epoch milliseconds.
 * The session fields are transient and ignored by Jackson, so neither kind of serialization
 * carries them.
 */
package com.alsadex.models;

import com.alsadex.dao.DaoSession;
import com.alsadex.dao.EncounterDao;
import com.alsadex.entities.AbstractPojo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class EncounterBase extends AbstractPojo {
    /**
     * Boxed types throughout let each field stay null; unboxing a null Boolean such as myCarte
     * into a boolean throws NullPointerException.
     */
    protected Long id;
    protected Long evt_id;
    protected String firstname;
    protected String lastname;
    protected String phone;
    protected String mail;
    protected String address;
    protected String badge;
    protected String site;
    protected String company;
    protected String function;
    /**
     * Kept as a Date here, exported as milliseconds since the epoch.
     */
    protected Date date;
    protected Boolean myCarte;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient EncounterDao myDao;

    public EncounterBase() {
    }

    public EncounterBase(Long id) {
        this.id = id;
    }

    /**
     * Thirteen positional arguments, nine of them String in a row after evt_id; the compiler
     * cannot catch swapped strings, so keep callers in this order.
     */
    public EncounterBase(Long id, Long evt_id, String firstname, String lastname, String phone, String mail, String address, String badge, String site, String company, String function, Date date, Boolean myCarte) {
        this.id = id;
        this.evt_id = evt_id;
        this.firstname = firstname;
        this.lastname = lastname;
        this.phone = phone;
        this.mail = mail;
        this.address = address;
        this.badge = badge;
        this.site = site;
        this.company = company;
        this.function = function;
        this.date = date;
        this.myCarte = myCarte;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao, which makes the row methods throw until a session is
        // attached again.
        myDao = daoSession != null ? daoSession.getEncounterDao() : null;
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

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Boolean getMyCarte() {
        return myCarte;
    }

    public void setMyCarte(Boolean myCarte) {
        this.myCarte = myCarte;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Without this check a detached entity would fail with a NullPointerException rather than
        // the clearer DaoException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast to Encounter throws ClassCastException if this is some other subclass.
        myDao.delete((Encounter)this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Encounter)this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Encounter)this);
    }


    public JSONObject toJSONObject() {
        // A fresh object per call; org.json removes a key whose value is null, so unset fields are
        // left out.
        JSONObject object = new JSONObject();

        try {
            object.put("id", this.id);
            object.put("evt_id", this.evt_id);
            object.put("firstname", this.firstname);
            object.put("lastname", this.lastname);
            object.put("phone", this.phone);
            object.put("mail", this.mail);
            object.put("address", this.address);
            object.put("badge", this.badge);
            object.put("site", this.site);
            object.put("company", this.company);
            object.put("function", this.function);
            // A Date 2500 ms past the epoch is written as 2500; a null date leaves the key out.
            object.put("date", this.date != null ? this.date.getTime() : null);
            object.put("myCarte", this.myCarte);
        } catch (Exception e) {
            // Any failure falls back to an empty object, which callers see the same as a record
            // with no fields set.
            object = new JSONObject();
        }

        return object;
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
