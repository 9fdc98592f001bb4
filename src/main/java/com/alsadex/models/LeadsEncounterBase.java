/*
 * Holds one lead record as a flat set of mostly string fields plus a few typed ones, and adds
 * greenDAO active-entity operations and three list or JSON views of that data. A DaoSession handed
 * in through __setDaoSession supplies the LeadsEncounterDao that delete, update and refresh
 * forward to. Those calls cast this to LeadsEncounter, so they only work on attached instances of
 * that subclass. onBeforeSave fills a missing id before storage. The five comment fields and the
 * qualifiersId string are also exposed as lists, and toJSONObject copies every field into a
 * JSONObject keyed by the field name.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.utils.CollectionUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Jackson skips JSON properties that have no matching field instead of failing, so payloads with
 * extra keys still deserialize. The class is abstract, and the DAO calls below cast to
 * LeadsEncounter, so real instances must be that subclass.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsEncounterBase extends AbstractPojo {
    /**
     * Primary key as a string. It may be null until onBeforeSave runs, which then assigns a random
     * UUID; a non-null value is never replaced there.
     */
    protected String id;
    /**
     * Boxed Long, so an unset value is null rather than 0. When null, toJSONObject leaves the
     * "evt_id" key out.
     */
    protected Long evt_id;
    protected String badge;
    protected String lastname;
    protected String firstname;
    protected String function;
    protected String company;
    protected String mail;
    protected String phone_mobile;
    protected String phone;
    protected String address;
    protected String city;
    protected String country;
    /**
     * Not a parameter of the full constructor, so it is only filled through setSite or
     * deserialization. It is still written by toJSONObject.
     */
    protected String site;
    protected String region;
    protected String sign;
    protected String store_code;
    protected String rpps;
    protected String average_basket;
    protected String referenced_mark;
    protected String civility;
    protected String login;
    protected String type;
    protected String room;
    protected String function_code;
    protected String entity_code;
    protected String guest_id;
    protected String company_id;
    protected String exhibitor_mnemonic;
    protected String elected_id;
    protected String identity_id;
    protected String business_name;
    protected String company1;
    protected String company2;
    protected String address1;
    protected String address2;
    protected String mailbox;
    protected String postcode;
    protected String company_count;
    protected String entity_type;
    protected String ce_secretary;
    protected String email_ce;
    protected String vote_date;
    protected String elected_email;
    protected String phone_fax;
    protected String phone_ce;
    protected String fax_ce;
    protected String guest;
    protected String website;
    protected String social_twitter;
    protected String social_linkedin;
    protected String social_facebook;
    protected String sector;
    protected String language;
    protected String entity_name;
    protected String activities;
    protected String date_fr;
    protected String time_fr;
    /**
     * The only Date field. toJSONObject exports it as epoch milliseconds, not as a formatted
     * string, unlike date_fr and time_fr, which are kept as text.
     */
    protected Date scan_date;
    protected String dates_event;
    /**
     * Boxed Boolean with three states: true, false and null for unset. Code that unboxes it
     * directly in a condition throws NullPointerException when it is null.
     */
    protected Boolean myCarte;
    /**
     * comment1 to comment5 are read and written as one ordered list by getComments and
     * setComments. Editing them one by one bypasses the trimming those methods apply.
     */
    protected String comment1;
    protected String comment2;
    protected String comment3;
    protected String comment4;
    protected String comment5;
    /**
     * Boxed Integer; null means no rating was given, and toJSONObject then omits the "notation"
     * key.
     */
    protected Integer notation;
    /**
     * Several qualifier ids packed into one string, separated by the 0x1D character.
     * getQualifiersIdArray and setQualifiersIdArray split and join it, so both must keep using the
     * same separator.
     */
    protected String qualifiersId;
    protected String tracker;
    protected String city_tracker;
    /**
     * Like site and qualifiersId, this is not a parameter of the full constructor. It stays null
     * until a setter or deserialization sets it.
     */
    protected Boolean isSynchronized;
    protected Boolean isDeleted;
    protected String extra1;
    protected String extra2;
    protected Boolean extraFlag;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LeadsEncounterDao myDao;

    /**
     * Leaves every field null, id included. Jackson-style deserialization relies on a no-argument
     * constructor like this one.
     */
    public LeadsEncounterBase() {
    }

    /**
     * Only the key is set; all other fields stay null.
     */
    public LeadsEncounterBase(String id) {
        this.id = id;
    }

    /**
     * Arguments are positional and follow this signature, not the field declaration order. For
     * example firstname comes before lastname, dates_event before scan_date, and notation sits
     * between comment4 and comment5. Swapping two adjacent String arguments still compiles, so
     * callers must match names to positions. site, qualifiersId and isSynchronized are not covered
     * and stay null.
     */
    public LeadsEncounterBase(String id, Long evt_id, String badge, String firstname, String lastname, String function, String company, String address, String city, String country, String mail, String phone_mobile, String phone, String region, String sign, String store_code, String rpps, String average_basket, String referenced_mark, String civility, String login, String type, String room, String function_code, String entity_code, String guest_id, String company_id, String exhibitor_mnemonic, String elected_id, String identity_id, String business_name, String company1, String company2, String address1, String address2, String mailbox, String postcode, String company_count, String entity_type, String ce_secretary, String email_ce, String vote_date, String elected_email, String phone_fax, String phone_ce, String fax_ce, String guest, String website, String social_twitter, String social_linkedin, String social_facebook, String sector, String language, String entity_name, String activities, String date_fr, String time_fr, String dates_event, Date scan_date, String tracker, Boolean isDeleted, String city_tracker, String comment1, String comment2, String comment3, String comment4, Integer notation, String comment5, String extra1, String extra2, Boolean myCarte, Boolean extraFlag) {
        this.id = id;
        this.evt_id = evt_id;
        this.badge = badge;
        this.firstname = firstname;
        this.lastname = lastname;
        this.function = function;
        this.company = company;
        this.address = address;
        this.city = city;
        this.country = country;
        this.mail = mail;
        this.phone_mobile = phone_mobile;
        this.phone = phone;
        this.region = region;
        this.sign = sign;
        this.store_code = store_code;
        this.rpps = rpps;
        this.average_basket = average_basket;
        this.referenced_mark = referenced_mark;
        this.civility = civility;
        this.login = login;
        this.type = type;
        this.room = room;
        this.function_code = function_code;
        this.entity_code = entity_code;
        this.guest_id = guest_id;
        this.company_id = company_id;
        this.exhibitor_mnemonic = exhibitor_mnemonic;
        this.elected_id = elected_id;
        this.identity_id = identity_id;
        this.business_name = business_name;
        this.company1 = company1;
        this.company2 = company2;
        this.address1 = address1;
        this.address2 = address2;
        this.mailbox = mailbox;
        this.postcode = postcode;
        this.company_count = company_count;
        this.entity_type = entity_type;
        this.ce_secretary = ce_secretary;
        this.email_ce = email_ce;
        this.vote_date = vote_date;
        this.elected_email = elected_email;
        this.phone_fax = phone_fax;
        this.phone_ce = phone_ce;
        this.fax_ce = fax_ce;
        this.guest = guest;
        this.website = website;
        this.social_twitter = social_twitter;
        this.social_linkedin = social_linkedin;
        this.social_facebook = social_facebook;
        this.sector = sector;
        this.language = language;
        this.entity_name = entity_name;
        this.activities = activities;
        this.date_fr = date_fr;
        this.time_fr = time_fr;
        this.dates_event = dates_event;
        // Stores the caller's Date object itself, not a copy. Mutating that Date later also
        // changes this entity's scan date.
        this.scan_date = scan_date;
        this.tracker = tracker;
        this.isDeleted = isDeleted;
        this.city_tracker = city_tracker;
        this.comment1 = comment1;
        this.comment2 = comment2;
        this.comment3 = comment3;
        this.comment4 = comment4;
        this.notation = notation;
        this.comment5 = comment5;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.myCarte = myCarte;
        this.extraFlag = extraFlag;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity. myDao then becomes null, and delete, update and
        // refresh throw DaoException until a session is set again.
        this.daoSession = daoSession;
        // The DAO is looked up once here and cached, so the active-entity methods do not go back
        // through daoSession on each call.
        myDao = daoSession != null ? daoSession.getLeadsEncounterDao() : null;
    }

    public String getId() {
        return id;
    }

    /**
     * Setting the id back to null makes onBeforeSave generate a fresh random UUID the next time it
     * runs.
     */
    public void setId(String id) {
        this.id = id;
    }

    /** A lead read from a business card has no badge to key it: it gets a generated id when stored. */
    @Override
    public void onBeforeSave() {
        // Only a null id is replaced. An empty string counts as a real id and is kept, and
        // repeated calls keep the first generated value, so saving twice does not change the key.
        if (id == null) {
            // A random version 4 UUID in its 36-character text form, such as eight hex digits, a
            // dash, and so on. It does not depend on any field of the lead.
            id = java.util.UUID.randomUUID().toString();
        }
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPhone_mobile() {
        return phone_mobile;
    }

    public void setPhone_mobile(String phone_mobile) {
        this.phone_mobile = phone_mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }

    public String getRpps() {
        return rpps;
    }

    public void setRpps(String rpps) {
        this.rpps = rpps;
    }

    public String getAverage_basket() {
        return average_basket;
    }

    public void setAverage_basket(String average_basket) {
        this.average_basket = average_basket;
    }

    public String getReferenced_mark() {
        return referenced_mark;
    }

    public void setReferenced_mark(String referenced_mark) {
        this.referenced_mark = referenced_mark;
    }

    public String getCivility() {
        return civility;
    }

    public void setCivility(String civility) {
        this.civility = civility;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getFunction_code() {
        return function_code;
    }

    public void setFunction_code(String function_code) {
        this.function_code = function_code;
    }

    public String getEntity_code() {
        return entity_code;
    }

    public void setEntity_code(String entity_code) {
        this.entity_code = entity_code;
    }

    public String getGuest_id() {
        return guest_id;
    }

    public void setGuest_id(String guest_id) {
        this.guest_id = guest_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getExhibitor_mnemonic() {
        return exhibitor_mnemonic;
    }

    public void setExhibitor_mnemonic(String exhibitor_mnemonic) {
        this.exhibitor_mnemonic = exhibitor_mnemonic;
    }

    public String getElected_id() {
        return elected_id;
    }

    public void setElected_id(String elected_id) {
        this.elected_id = elected_id;
    }

    public String getIdentity_id() {
        return identity_id;
    }

    public void setIdentity_id(String identity_id) {
        this.identity_id = identity_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getCompany1() {
        return company1;
    }

    public void setCompany1(String company1) {
        this.company1 = company1;
    }

    public String getCompany2() {
        return company2;
    }

    public void setCompany2(String company2) {
        this.company2 = company2;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getMailbox() {
        return mailbox;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCompany_count() {
        return company_count;
    }

    public void setCompany_count(String company_count) {
        this.company_count = company_count;
    }

    public String getEntity_type() {
        return entity_type;
    }

    public void setEntity_type(String entity_type) {
        this.entity_type = entity_type;
    }

    public String getCe_secretary() {
        return ce_secretary;
    }

    public void setCe_secretary(String ce_secretary) {
        this.ce_secretary = ce_secretary;
    }

    public String getEmail_ce() {
        return email_ce;
    }

    public void setEmail_ce(String email_ce) {
        this.email_ce = email_ce;
    }

    public String getVote_date() {
        return vote_date;
    }

    public void setVote_date(String vote_date) {
        this.vote_date = vote_date;
    }

    public String getElected_email() {
        return elected_email;
    }

    public void setElected_email(String elected_email) {
        this.elected_email = elected_email;
    }

    public String getPhone_fax() {
        return phone_fax;
    }

    public void setPhone_fax(String phone_fax) {
        this.phone_fax = phone_fax;
    }

    public String getPhone_ce() {
        return phone_ce;
    }

    public void setPhone_ce(String phone_ce) {
        this.phone_ce = phone_ce;
    }

    public String getFax_ce() {
        return fax_ce;
    }

    public void setFax_ce(String fax_ce) {
        this.fax_ce = fax_ce;
    }

    public String getGuest() {
        return guest;
    }

    public void setGuest(String guest) {
        this.guest = guest;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getSocial_twitter() {
        return social_twitter;
    }

    public void setSocial_twitter(String social_twitter) {
        this.social_twitter = social_twitter;
    }

    public String getSocial_linkedin() {
        return social_linkedin;
    }

    public void setSocial_linkedin(String social_linkedin) {
        this.social_linkedin = social_linkedin;
    }

    public String getSocial_facebook() {
        return social_facebook;
    }

    public void setSocial_facebook(String social_facebook) {
        this.social_facebook = social_facebook;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getEntity_name() {
        return entity_name;
    }

    public void setEntity_name(String entity_name) {
        this.entity_name = entity_name;
    }

    public String getActivities() {
        return activities;
    }

    public void setActivities(String activities) {
        this.activities = activities;
    }

    public String getDate_fr() {
        return date_fr;
    }

    public void setDate_fr(String date_fr) {
        this.date_fr = date_fr;
    }

    public String getTime_fr() {
        return time_fr;
    }

    public void setTime_fr(String time_fr) {
        this.time_fr = time_fr;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it changes this entity.
     */
    public Date getScan_date() {
        return scan_date;
    }

    public void setScan_date(Date scan_date) {
        this.scan_date = scan_date;
    }

    public String getDates_event() {
        return dates_event;
    }

    public void setDates_event(String dates_event) {
        this.dates_event = dates_event;
    }

    /**
     * May return null when the flag was never set; compare with Boolean.TRUE.equals rather than
     * unboxing.
     */
    public Boolean getMyCarte() {
        return myCarte;
    }

    public void setMyCarte(Boolean myCarte) {
        this.myCarte = myCarte;
    }

    public String getComment1() {
        return comment1;
    }

    public void setComment1(String comment1) {
        this.comment1 = comment1;
    }

    public String getComment2() {
        return comment2;
    }

    public void setComment2(String comment2) {
        this.comment2 = comment2;
    }

    public String getComment3() {
        return comment3;
    }

    public void setComment3(String comment3) {
        this.comment3 = comment3;
    }

    public String getComment4() {
        return comment4;
    }

    public void setComment4(String comment4) {
        this.comment4 = comment4;
    }

    public String getComment5() {
        return comment5;
    }

    public void setComment5(String comment5) {
        this.comment5 = comment5;
    }

    /**
     * Null when no rating exists. Callers must handle that before using the value as an int.
     */
    public Integer getNotation() {
        return notation;
    }

    public void setNotation(Integer notation) {
        this.notation = notation;
    }

    /**
     * Raw packed form of the qualifier ids; use getQualifiersIdArray to get the ids as separate
     * elements.
     */
    public String getQualifiersId() {
        return qualifiersId;
    }

    public void setQualifiersId(String qualifiersId) {
        this.qualifiersId = qualifiersId;
    }

    public String getTracker() {
        return tracker;
    }

    public void setTracker(String tracker) {
        this.tracker = tracker;
    }

    public String getCity_tracker() {
        return city_tracker;
    }

    public void setCity_tracker(String city_tracker) {
        this.city_tracker = city_tracker;
    }

    /**
     * Null until set, so a new entity is neither true nor false. Check for null before branching
     * on it.
     */
    public Boolean getIsSynchronized() {
        return isSynchronized;
    }

    public void setIsSynchronized(Boolean isSynchronized) {
        this.isSynchronized = isSynchronized;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public Boolean getExtraFlag() {
        return extraFlag;
    }

    public void setExtraFlag(Boolean extraFlag) {
        this.extraFlag = extraFlag;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Throws DaoException when no session was attached through __setDaoSession or it was
        // cleared with null. The same guard is repeated in update and refresh.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast throws ClassCastException if the concrete class is not LeadsEncounter, since
        // the DAO is typed for that subclass.
        myDao.delete((LeadsEncounter)this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsEncounter)this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsEncounter)this);
    }


    /** comment1 to comment5 in order, up to the last one that is set; unset ones before it are empty. */
    public ArrayList<String> getComments() {
        // Snapshot in fixed slot order; index 0 is comment1 and index 4 is comment5.
        String[] all = {comment1, comment2, comment3, comment4, comment5};
        int count = all.length;
        // Walks back from the end and drops trailing slots that are null or empty. Example: a,
        // null, c, empty, null gives count 3, because slot 5 (null) and slot 4 (empty) are dropped
        // and slot 3 ("c") stops the loop. The result is a, empty, c. If all five are empty, count
        // reaches 0 and the list is empty.
        while (count > 0 && TextUtils.isEmpty(all[count - 1])) {
            count--;
        }
        ArrayList<String> comments = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Gaps before the last set comment become empty strings, never null, so list positions
            // still match comment slots.
            comments.add(all[i] != null ? all[i] : "");
        }
        return comments;
    }

    /** Sets comment1 to comment5 from the list in order; missing ones are cleared. */
    public void setComments(List<String> comments) {
        // A null list is treated like an empty one, so every comment is cleared.
        int size = comments != null ? comments.size() : 0;
        // Each slot takes the element at its index or null if the list is shorter. Elements after
        // the fifth are ignored, and null or empty elements are stored as given.
        comment1 = size > 0 ? comments.get(0) : null;
        comment2 = size > 1 ? comments.get(1) : null;
        comment3 = size > 2 ? comments.get(2) : null;
        comment4 = size > 3 ? comments.get(3) : null;
        comment5 = size > 4 ? comments.get(4) : null;
    }

    /** The checked qualifier ids, stored joined by 0x1D in qualifiersId. */
    public ArrayList<String> getQualifiersIdArray() {
        ArrayList<String> ids = new ArrayList<>();
        // TextUtils.isEmpty covers both null and "", so an unset field yields an empty list rather
        // than one empty id.
        if (!TextUtils.isEmpty(qualifiersId)) {
            // String.split treats its argument as a regular expression. The 0x1D character has no
            // special meaning there, so it splits on that exact character. split also drops
            // trailing empty pieces, while empty pieces between two separators stay as "" entries.
            ids.addAll(Arrays.asList(qualifiersId.split(String.valueOf((char) 0x1d))));
        }
        return ids;
    }

    public void setQualifiersIdArray(List<String> ids) {
        // Builds the packed string with the same 0x1D separator that getQualifiersIdArray splits
        // on, so a list written here reads back through that method.
        this.qualifiersId = CollectionUtils.joinNonEmpty(String.valueOf((char) 0x1d), ids);
    }

    /**
     * Returns a new JSONObject built from the current field values; later changes to the entity do
     * not affect an object already returned.
     */
    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();

        try {
            // With the Android JSONObject, putting a null value removes the key, so every null
            // field is absent from the result rather than stored as JSON null.
            object.put("id", this.id);
            // evt_id is a boxed Long, so it goes through put(String, Object); a null value removes
            // the key as above.
            object.put("evt_id", this.evt_id);
            object.put("badge", this.badge);
            object.put("lastname", this.lastname);
            object.put("firstname", this.firstname);
            object.put("function", this.function);
            object.put("company", this.company);
            object.put("mail", this.mail);
            object.put("phone_mobile", this.phone_mobile);
            object.put("phone", this.phone);
            object.put("address", this.address);
            object.put("city", this.city);
            object.put("country", this.country);
            object.put("site", this.site);
            object.put("region", this.region);
            object.put("sign", this.sign);
            object.put("store_code", this.store_code);
            object.put("rpps", this.rpps);
            object.put("average_basket", this.average_basket);
            object.put("referenced_mark", this.referenced_mark);
            object.put("civility", this.civility);
            object.put("login", this.login);
            object.put("type", this.type);
            object.put("room", this.room);
            object.put("function_code", this.function_code);
            object.put("entity_code", this.entity_code);
            object.put("guest_id", this.guest_id);
            object.put("company_id", this.company_id);
            object.put("exhibitor_mnemonic", this.exhibitor_mnemonic);
            object.put("elected_id", this.elected_id);
            object.put("identity_id", this.identity_id);
            object.put("business_name", this.business_name);
            object.put("company1", this.company1);
            object.put("company2", this.company2);
            object.put("address1", this.address1);
            object.put("address2", this.address2);
            object.put("mailbox", this.mailbox);
            object.put("postcode", this.postcode);
            object.put("company_count", this.company_count);
            object.put("entity_type", this.entity_type);
            object.put("ce_secretary", this.ce_secretary);
            object.put("email_ce", this.email_ce);
            object.put("vote_date", this.vote_date);
            object.put("elected_email", this.elected_email);
            object.put("phone_fax", this.phone_fax);
            object.put("phone_ce", this.phone_ce);
            object.put("fax_ce", this.fax_ce);
            object.put("guest", this.guest);
            object.put("website", this.website);
            object.put("social_twitter", this.social_twitter);
            object.put("social_linkedin", this.social_linkedin);
            object.put("social_facebook", this.social_facebook);
            object.put("sector", this.sector);
            object.put("language", this.language);
            object.put("entity_name", this.entity_name);
            object.put("activities", this.activities);
            object.put("date_fr", this.date_fr);
            object.put("time_fr", this.time_fr);
            // Written as epoch milliseconds. The conditional has type Long, so a null scan_date
            // becomes a null Long and the key is left out.
            object.put("scan_date", this.scan_date != null ? this.scan_date.getTime() : null);
            object.put("dates_event", this.dates_event);
            object.put("myCarte", this.myCarte);
            object.put("comment1", this.comment1);
            object.put("comment2", this.comment2);
            object.put("comment3", this.comment3);
            object.put("comment4", this.comment4);
            object.put("comment5", this.comment5);
            object.put("notation", this.notation);
            object.put("qualifiersId", this.qualifiersId);
            object.put("tracker", this.tracker);
            object.put("city_tracker", this.city_tracker);
            // Boolean fields go in as JSON true or false when set, and are absent when null.
            object.put("isSynchronized", this.isSynchronized);
            object.put("isDeleted", this.isDeleted);
            object.put("extra1", this.extra1);
            object.put("extra2", this.extra2);
            object.put("extraFlag", this.extraFlag);
        } catch (Exception e) {
            // Any failure discards the values already added and returns an empty object, so
            // callers never see a partly filled result.
            object = new JSONObject();
        }

        // Never null: callers get either the filled object or the empty one from the catch.
        return object;
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
