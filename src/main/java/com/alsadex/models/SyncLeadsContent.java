/*
 * Holds the scanned contact's fields as plain strings, and its vCard addresses, phones and mails
 * as lists of SyncLeadsTypeData, so that both Gson and Jackson can map them to and from JSON. The
 * add methods fill the lists one entry at a time. The string setters replace a list whole from a
 * stored lead value: they split the value on ENTRY_SEPARATOR and hand each piece to
 * SyncLeadsTypeData.parse. Gson reads and writes the fields directly, so only Jackson and direct
 * callers go through the accessors.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The "content" part of a lead sync payload: the scanned contact's fields, and for vCard scans
 * its typed addresses, phones and mails.
 */
public class SyncLeadsContent {

    /** Stored lead values join their typed entries with this separator. */
    private static final String ENTRY_SEPARATOR = String.valueOf((char) 0x1d);

    @SerializedName("activities")
    @JsonProperty("activities")
    private String activities;

    @SerializedName("address")
    @JsonProperty("address")
    private String address;

    @SerializedName("address1")
    @JsonProperty("address1")
    private String address1;

    @SerializedName("address2")
    @JsonProperty("address2")
    private String address2;

    /**
     * Kept as a String like every value here, so nothing is parsed or validated on the way in or
     * out.
     */
    @SerializedName("average_basket")
    @JsonProperty("average_basket")
    private String average_basket;

    @SerializedName("business_name")
    @JsonProperty("business_name")
    private String business_name;

    @SerializedName("ce_secretary")
    @JsonProperty("ce_secretary")
    private String ce_secretary;

    @SerializedName("city")
    @JsonProperty("city")
    private String city;

    @SerializedName("civility")
    @JsonProperty("civility")
    private String civility;

    @SerializedName("company")
    @JsonProperty("company")
    private String company;

    @SerializedName("company1")
    @JsonProperty("company1")
    private String company1;

    @SerializedName("company2")
    @JsonProperty("company2")
    private String company2;

    /**
     * A count held as text: a JSON number such as 5 is read as the text "5", and a non-numeric
     * value passes through unchanged rather than failing the read.
     */
    @SerializedName("company_count")
    @JsonProperty("company_count")
    private String company_count;

    @SerializedName("company_id")
    @JsonProperty("company_id")
    private String company_id;

    @SerializedName("country")
    @JsonProperty("country")
    private String country;

    @SerializedName("date_fr")
    @JsonProperty("date_fr")
    private String date_fr;

    /**
     * Dates and times such as this one and date_fr arrive as text and stay that way, and any
     * format conversion is left to the caller.
     */
    @SerializedName("date_scan")
    @JsonProperty("date_scan")
    private String date_scan;

    @SerializedName("dates_event")
    @JsonProperty("dates_event")
    private String dates_event;

    @SerializedName("elected_email")
    @JsonProperty("elected_email")
    private String elected_email;

    @SerializedName("elected_id")
    @JsonProperty("elected_id")
    private String elected_id;

    @SerializedName("email")
    @JsonProperty("email")
    private String email;

    @SerializedName("email_ce")
    @JsonProperty("email_ce")
    private String email_ce;

    @SerializedName("entity")
    @JsonProperty("entity")
    private String entity;

    @SerializedName("entity_code")
    @JsonProperty("entity_code")
    private String entity_code;

    @SerializedName("entity_type")
    @JsonProperty("entity_type")
    private String entity_type;

    @SerializedName("exhibitor_mnemonic")
    @JsonProperty("exhibitor_mnemonic")
    private String exhibitor_mnemonic;

    @SerializedName("fax_ce")
    @JsonProperty("fax_ce")
    private String fax_ce;

    @SerializedName("firstname")
    @JsonProperty("firstname")
    private String firstname;

    @SerializedName("function")
    @JsonProperty("function")
    private String function;

    @SerializedName("function_code")
    @JsonProperty("function_code")
    private String function_code;

    @SerializedName("guest")
    @JsonProperty("guest")
    private String guest;

    @SerializedName("guest_id")
    @JsonProperty("guest_id")
    private String guest_id;

    @SerializedName("identity_id")
    @JsonProperty("identity_id")
    private String identity_id;

    @SerializedName("language")
    @JsonProperty("language")
    private String language;

    @SerializedName("lastname")
    @JsonProperty("lastname")
    private String lastname;

    @SerializedName("login")
    @JsonProperty("login")
    private String login;

    @SerializedName("mailbox")
    @JsonProperty("mailbox")
    private String mailbox;

    @SerializedName("name")
    @JsonProperty("name")
    private String name;

    @SerializedName("phone")
    @JsonProperty("phone")
    private String phone;

    @SerializedName("phone_ce")
    @JsonProperty("phone_ce")
    private String phone_ce;

    @SerializedName("phone_fax")
    @JsonProperty("phone_fax")
    private String phone_fax;

    @SerializedName("phone_mobile")
    @JsonProperty("phone_mobile")
    private String phone_mobile;

    @SerializedName("postcode")
    @JsonProperty("postcode")
    private String postcode;

    /**
     * The accessors for this field are named getRPPS and setRPPS; see the note on getRPPS for how
     * they map.
     */
    @SerializedName("rpps")
    @JsonProperty("rpps")
    private String rpps;

    @SerializedName("referenced_mark")
    @JsonProperty("referenced_mark")
    private String referenced_mark;

    @SerializedName("region")
    @JsonProperty("region")
    private String region;

    @SerializedName("room")
    @JsonProperty("room")
    private String room;

    @SerializedName("sector")
    @JsonProperty("sector")
    private String sector;

    @SerializedName("sign")
    @JsonProperty("sign")
    private String sign;

    @SerializedName("social_facebook")
    @JsonProperty("social_facebook")
    private String social_facebook;

    @SerializedName("social_linkedin")
    @JsonProperty("social_linkedin")
    private String social_linkedin;

    @SerializedName("social_twitter")
    @JsonProperty("social_twitter")
    private String social_twitter;

    @SerializedName("store_code")
    @JsonProperty("store_code")
    private String store_code;

    @SerializedName("time_fr")
    @JsonProperty("time_fr")
    private String time_fr;

    @SerializedName("type")
    @JsonProperty("type")
    private String type;

    @SerializedName("vote_date")
    @JsonProperty("vote_date")
    private String vote_date;

    @SerializedName("website")
    @JsonProperty("website")
    private String website;

    /**
     * Starts as an empty list, not null, so add calls work on a new object. An object that never
     * got entries is written as an empty JSON array, and a key absent from incoming JSON leaves
     * the list empty.
     */
    @SerializedName("addresses")
    @JsonProperty("addresses")
    private List<SyncLeadsTypeData> vCardAddresses = new ArrayList<>();

    /**
     * Same empty-list start as vCardAddresses; the JSON key is the singular "tel" even though the
     * field holds a list.
     */
    @SerializedName("tel")
    @JsonProperty("tel")
    private List<SyncLeadsTypeData> tels = new ArrayList<>();

    /**
     * Same empty-list start as vCardAddresses, under the singular key "mail".
     */
    @SerializedName("mail")
    @JsonProperty("mail")
    private List<SyncLeadsTypeData> mails = new ArrayList<>();

    /**
     * The accessors below store and return references unchanged, with no trimming or null checks;
     * Jackson uses them, while Gson bypasses them and works on the fields.
     */
    public String getActivities() {
        return activities;
    }

    public void setActivities(String activities) {
        this.activities = activities;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    /**
     * With an underscored getter name, Jackson derives the property name "average_basket", which
     * is the annotated field key, so the value maps to one JSON key rather than two.
     */
    public String getAverage_basket() {
        return average_basket;
    }

    public void setAverage_basket(String average_basket) {
        this.average_basket = average_basket;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getCe_secretary() {
        return ce_secretary;
    }

    public void setCe_secretary(String ce_secretary) {
        this.ce_secretary = ce_secretary;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCivility() {
        return civility;
    }

    public void setCivility(String civility) {
        this.civility = civility;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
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

    public String getCompany_count() {
        return company_count;
    }

    public void setCompany_count(String company_count) {
        this.company_count = company_count;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDate_fr() {
        return date_fr;
    }

    public void setDate_fr(String date_fr) {
        this.date_fr = date_fr;
    }

    public String getDate_scan() {
        return date_scan;
    }

    public void setDate_scan(String date_scan) {
        this.date_scan = date_scan;
    }

    public String getDates_event() {
        return dates_event;
    }

    public void setDates_event(String dates_event) {
        this.dates_event = dates_event;
    }

    public String getElected_email() {
        return elected_email;
    }

    public void setElected_email(String elected_email) {
        this.elected_email = elected_email;
    }

    public String getElected_id() {
        return elected_id;
    }

    public void setElected_id(String elected_id) {
        this.elected_id = elected_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail_ce() {
        return email_ce;
    }

    public void setEmail_ce(String email_ce) {
        this.email_ce = email_ce;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public String getEntity_code() {
        return entity_code;
    }

    public void setEntity_code(String entity_code) {
        this.entity_code = entity_code;
    }

    public String getEntity_type() {
        return entity_type;
    }

    public void setEntity_type(String entity_type) {
        this.entity_type = entity_type;
    }

    public String getExhibitor_mnemonic() {
        return exhibitor_mnemonic;
    }

    public void setExhibitor_mnemonic(String exhibitor_mnemonic) {
        this.exhibitor_mnemonic = exhibitor_mnemonic;
    }

    public String getFax_ce() {
        return fax_ce;
    }

    public void setFax_ce(String fax_ce) {
        this.fax_ce = fax_ce;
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

    public String getFunction_code() {
        return function_code;
    }

    public void setFunction_code(String function_code) {
        this.function_code = function_code;
    }

    public String getGuest() {
        return guest;
    }

    public void setGuest(String guest) {
        this.guest = guest;
    }

    public String getGuest_id() {
        return guest_id;
    }

    public void setGuest_id(String guest_id) {
        this.guest_id = guest_id;
    }

    public String getIdentity_id() {
        return identity_id;
    }

    public void setIdentity_id(String identity_id) {
        this.identity_id = identity_id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getMailbox() {
        return mailbox;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone_ce() {
        return phone_ce;
    }

    public void setPhone_ce(String phone_ce) {
        this.phone_ce = phone_ce;
    }

    public String getPhone_fax() {
        return phone_fax;
    }

    public void setPhone_fax(String phone_fax) {
        this.phone_fax = phone_fax;
    }

    public String getPhone_mobile() {
        return phone_mobile;
    }

    public void setPhone_mobile(String phone_mobile) {
        this.phone_mobile = phone_mobile;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    /**
     * Jackson's default naming lowercases the leading capitals of RPPS, giving rpps, the same key
     * as the field, so the upper-case accessor names do not add a second JSON property.
     */
    public String getRPPS() {
        return rpps;
    }

    public void setRPPS(String rpps) {
        this.rpps = rpps;
    }

    public String getReferenced_mark() {
        return referenced_mark;
    }

    public void setReferenced_mark(String referenced_mark) {
        this.referenced_mark = referenced_mark;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSocial_facebook() {
        return social_facebook;
    }

    public void setSocial_facebook(String social_facebook) {
        this.social_facebook = social_facebook;
    }

    public String getSocial_linkedin() {
        return social_linkedin;
    }

    public void setSocial_linkedin(String social_linkedin) {
        this.social_linkedin = social_linkedin;
    }

    public String getSocial_twitter() {
        return social_twitter;
    }

    public void setSocial_twitter(String social_twitter) {
        this.social_twitter = social_twitter;
    }

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }

    public String getTime_fr() {
        return time_fr;
    }

    public void setTime_fr(String time_fr) {
        this.time_fr = time_fr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVote_date() {
        return vote_date;
    }

    public void setVote_date(String vote_date) {
        this.vote_date = vote_date;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /** Also written under "vcardAddresses"; read back only through "addresses". */
    @JsonProperty(access = JsonProperty.Access.READ_ONLY)
    public List<SyncLeadsTypeData> getVCardAddresses() {
        // Returns the live list, so changes a caller makes to it show up in this object and in its
        // next serialization.
        return vCardAddresses;
    }

    /**
     * Appends without checking for duplicates or null; an entry added before a later
     * setVCardAddresses call is lost, since that call replaces the whole list.
     */
    public void addVCardAddress(SyncLeadsTypeData typeData) {
        vCardAddresses.add(typeData);
    }

    /** Takes a stored lead value: typed entries joined by 0x1D. */
    public void setVCardAddresses(String joinedEntries) {
        // Builds a fresh list instead of appending, so two stored entries replace whatever was
        // added before; a null argument throws NullPointerException inside parseEntries.
        vCardAddresses = parseEntries(joinedEntries);
    }

    /**
     * Live list, as with getVCardAddresses.
     */
    public List<SyncLeadsTypeData> getTels() {
        return tels;
    }

    /**
     * Appends without checks; a later setTels call discards what was added here.
     */
    public void addTel(SyncLeadsTypeData typeData) {
        tels.add(typeData);
    }

    /** Takes a stored lead value: typed entries joined by 0x1D. */
    @JsonIgnore
    public void setTels(String joinedEntries) {
        // Replaces tels wholesale; an empty string, or one holding only separators, leaves it
        // empty.
        tels = parseEntries(joinedEntries);
    }

    public List<SyncLeadsTypeData> getMails() {
        return mails;
    }

    /**
     * Appends without checks; a later setMails call discards what was added here.
     */
    public void addMail(SyncLeadsTypeData typeData) {
        mails.add(typeData);
    }

    /** Takes a stored lead value: typed entries joined by 0x1D. */
    @JsonIgnore
    public void setMails(String joinedEntries) {
        // Same parsing as the other string setters, so any mails added earlier are discarded.
        mails = parseEntries(joinedEntries);
    }

    /**
     * Splits on ENTRY_SEPARATOR and parses each non-empty piece, keeping the stored order.
     * Example: "a" + sep + sep + "b" splits into "a", "", "b" and yields two entries; an empty
     * input gives one empty piece and so an empty list.
     */
    private static List<SyncLeadsTypeData> parseEntries(String joinedEntries) {
        List<SyncLeadsTypeData> entries = new ArrayList<>();
        for (String entry : joinedEntries.split(ENTRY_SEPARATOR)) {
            // String.split drops trailing empty pieces but keeps leading and middle ones, so this
            // check is what stops an empty SyncLeadsTypeData from being added.
            if (!entry.isEmpty()) {
                // Each piece is split again on the type separator, which gives its type and data.
                entries.add(SyncLeadsTypeData.parse(entry));
            }
        }
        return entries;
    }
}
