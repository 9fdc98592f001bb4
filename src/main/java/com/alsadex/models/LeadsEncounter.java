/*
 * Models one scanned contact lead on top of LeadsEncounterBase. It is filled from a ZXing
 * address-book result, from a delimited QR code line whose positions map to field types through
 * LeadsQRCodeFields rows, or from a Parcel. setData and getData translate field-type keys such as
 * "email" or "name_tracker" into the matching property; the QR constructor writes through setData
 * and the non-backup CSV row reads through getData. Addresses, phones and mails from an address
 * book are stored as typed entries: type and value are joined by the 0x1E character, and entries
 * are joined by the 0x1D character, which the backup CSV export splits apart again.
 * generateCSVHeader and generateCSVString must get the same separator and backup flag so that
 * their columns line up, and both read the current event's DAO session and the static export
 * settings at call time.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsQRCodeFieldsDao;
import com.alsadex.dao.ListItemDao;
import com.alsadex.goomeo.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.ListSeparatorUtils;
import com.alsadex.utils.CollectionUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Jackson ignores any JSON property with no matching member, so extra server keys do not fail
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsEncounter extends LeadsEncounterBase {

    public LeadsEncounter() {
        super();
    }

    public LeadsEncounter(String id) {
        super(id);
    }

    /**
     * Passes every column straight to the base constructor in the same order, so a reordered base
     * signature must be mirrored here.
     */
    public LeadsEncounter(String id, Long evt_id, String badge, String firstname, String lastname, String function, String company, String address, String city, String country, String mail, String phone_mobile, String phone, String region, String sign, String store_code, String rpps, String average_basket, String referenced_mark, String civility, String login, String type, String room, String function_code, String entity_code, String guest_id, String company_id, String exhibitor_mnemonic, String elected_id, String identity_id, String business_name, String company1, String company2, String address1, String address2, String mailbox, String postcode, String company_count, String entity_type, String ce_secretary, String email_ce, String vote_date, String elected_email, String phone_fax, String phone_ce, String fax_ce, String guest, String website, String social_twitter, String social_linkedin, String social_facebook, String sector, String language, String entity_name, String activities, String date_fr, String time_fr, String dates_event, Date scan_date, String tracker, Boolean isDeleted, String city_tracker, String comment1, String comment2, String comment3, String comment4, Integer notation, String comment5, String extra1, String extra2, Boolean myCarte, Boolean extraFlag) {
        super(id, evt_id, badge, firstname, lastname, function, company, address, city, country, mail, phone_mobile, phone, region, sign, store_code, rpps, average_basket, referenced_mark, civility, login, type, room, function_code, entity_code, guest_id, company_id, exhibitor_mnemonic, elected_id, identity_id, business_name, company1, company2, address1, address2, mailbox, postcode, company_count, entity_type, ce_secretary, email_ce, vote_date, elected_email, phone_fax, phone_ce, fax_ce, guest, website, social_twitter, social_linkedin, social_facebook, sector, language, entity_name, activities, date_fr, time_fr, dates_event, scan_date, tracker, isDeleted, city_tracker, comment1, comment2, comment3, comment4, notation, comment5, extra1, extra2, myCarte, extraFlag);
    }

    /**
     * Builds a lead from a vCard-style address-book scan and stamps it with the current event id,
     * the time of the scan, not deleted and not the user's own card.
     */
    public LeadsEncounter(AddressBookParsedResult addressBook) {
        this.setEvt_id(Application.getInstance().getCurrentEventId());
        this.setScan_date(new Date());
        this.setIsDeleted(false);
        final String[] names = addressBook.getNames();
        if (names != null) {
            // The second name becomes the last name and every other name goes into the first name.
            // For {"Ann","Lee","Marie"} this gives last name "Lee" and first name "Ann Marie"; a
            // single name gives a null last name.
            String lastName = names.length <= 1 ? null : names[1];
            int i = 0;
            StringBuilder firstName = new StringBuilder();
            for (String name : names) {
                // The post-increment skips only index 1, the entry already taken as the last name.
                if (i++ != 1) {
                    firstName.append(name).append(' ');
                }
            }
            // trim drops the trailing space that the loop leaves after the last appended name.
            setFirstname(firstName.toString().trim());
            setLastname(lastName);
        }
        setFunction(addressBook.getTitle());
        setCompany(addressBook.getOrg());

        final String[] addresses = addressBook.getAddresses();
        // Each address is stored as type, the 0x1E character, then the value, and entries are
        // joined with the 0x1D character. For type "WORK" and "1 Main St" the entry is "WORK",
        // 0x1E, "1 Main St". A missing type leaves an empty prefix but keeps the 0x1E marker, so
        // backup export can still split each entry.
        if (!CollectionUtils.isEmptyArray(addresses)) {
            final String[] addressTypes = addressBook.getAddressTypes();
            final List<String> formattedAddresses = new ArrayList<>();
            for (int i = 0; i < addresses.length; i++) {
                formattedAddresses.add((addressTypes != null && addressTypes[i] != null ? addressTypes[i] : "") + Character.valueOf((char) 0x1e).toString() + addresses[i]);
            }
            setAddress(CollectionUtils.joinNonEmpty(Character.valueOf((char) 0x1d).toString(), formattedAddresses));
        }

        final String[] emails = addressBook.getEmails();
        // Mails use the same type-plus-value encoding as addresses, so generateCSVString splits
        // them the same way.
        if (!CollectionUtils.isEmptyArray(emails)) {
            final String[] emailsTypes = addressBook.getEmailTypes();
            final List<String> formattedMails = new ArrayList<>();
            for (int i = 0; i < emails.length; i++) {
                formattedMails.add((emailsTypes != null && emailsTypes[i] != null ? emailsTypes[i] : "")+ Character.valueOf((char) 0x1e).toString() + emails[i]);
            }
            setMail(CollectionUtils.joinNonEmpty(Character.valueOf((char) 0x1d).toString(), formattedMails));
        }
        final String[] phones = addressBook.getPhoneNumbers();
        // Phones use the same encoding, so one lead can hold several typed numbers in the single
        // phone column.
        if (!CollectionUtils.isEmptyArray(phones)) {
            final String[] phonesTypes = addressBook.getPhoneTypes();
            final List<String> formattedPhones = new ArrayList<>();
            for (int i = 0; i < phones.length; i++) {
                formattedPhones.add((phonesTypes != null && phonesTypes[i] != null ? phonesTypes[i] : "") + Character.valueOf((char) 0x1e).toString() + phones[i]);
            }
            setPhone(CollectionUtils.joinNonEmpty(Character.valueOf((char) 0x1d).toString(), formattedPhones));
        }
        this.setMyCarte(false);
        // Only the first URL is kept, and it goes to site rather than website, so the site value
        // reaches the Parcel and toString but not getData.
        final String[] urls = addressBook.getURLs();
        if (!CollectionUtils.isEmptyArray(urls)) {
            setSite(urls[0]);
        }
    }

    /**
     * @param codeLine : code to transform into LeadsEncounter
     * @param mFromQrCodeScan : Parse codeLine like a QR Code scan
     */
    public LeadsEncounter(String codeLine, boolean mFromQrCodeScan) {
        // The QR path resets the scan metadata exactly as the address-book constructor does, so
        // both scan sources produce comparable leads.
        if (mFromQrCodeScan) {
            this.setMyCarte(false);
            this.setEvt_id(Application.getInstance().getCurrentEventId());
            this.setScan_date(new Date());
            this.setIsDeleted(false);
            // The -1 limit keeps trailing empty segments, so each segment index still matches its
            // field position. The separator is used as a regular expression by String.split.
            String[] extractFromQrCode = codeLine.split(LeadsQRCode.getQrCodeSeparator(), -1);
            for (int i = 0; i < extractFromQrCode.length; i++) {
                // Looks up the field definition whose Index equals this position in the current
                // event's session. A missing definition or an empty segment leaves that property
                // untouched. For example, with separator ';' the line "B1;Ann;;Lee" gives four
                // segments, and the empty third one is skipped.
                LeadsQRCodeFields lQRCF = getDaoSession().getLeadsQRCodeFieldsDao().queryBuilder().where(LeadsQRCodeFieldsDao.Properties.Index.eq(i)).build().unique();
                if (lQRCF != null && !TextUtils.isEmpty(extractFromQrCode[i])) {
                    setData(lQRCF.getType(), extractFromQrCode[i]);
                }
            }
            // The badge, when the QR code carries one, becomes the lead's id. Without it the id
            // stays as the no-argument base construction left it.
            if (!TextUtils.isEmpty(getBadge())) {
                this.setId(this.getBadge());
            }
        }
        // Otherwise the whole code line is used as the id
        else {
            this.setId(codeLine);
        }
    }

    /**
     * Parses the scanned result's string form through the QR-line constructor, so it depends on
     * the same field-index definitions.
     */
    public LeadsEncounter(ParsedResult leadsQrCode) {
        this(leadsQrCode.toString(), true);
    }
    
    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    /**
     * Only this subset of fields crosses a Parcel, and the private Parcel constructor must read
     * them back in exactly this order. Any other property comes back at its default after
     * unparcelling. writeValue tags each value with its type, so null values are allowed.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(id);
        out.writeValue(evt_id);
        out.writeValue(badge);
        out.writeValue(lastname);
        out.writeValue(firstname);
        out.writeValue(function);
        out.writeValue(company);
        out.writeValue(mail);
        out.writeValue(phone);
        
        out.writeValue(address);
        out.writeValue(site);
        out.writeValue(scan_date);
        out.writeValue(myCarte);
    }

    /**
     * Lets Android rebuild leads from a Parcel, using the private constructor below.
     */
    public static final Parcelable.Creator<LeadsEncounter> CREATOR = new Parcelable.Creator<LeadsEncounter>() {

        @Override
        public LeadsEncounter createFromParcel(Parcel in) {
            return new LeadsEncounter(in);
        }

        @Override
        public LeadsEncounter[] newArray(int size) {
            return new LeadsEncounter[size];
        }
    };

    /**
     * Reads values in the exact order writeToParcel wrote them; adding, removing or swapping a
     * field on one side shifts every later cast and fails at runtime. Fields that are not written
     * stay at their defaults.
     */
    private LeadsEncounter(Parcel in) {
        ClassLoader classLoader = this.getClass().getClassLoader();
        id = (String) in.readValue(classLoader);
        evt_id = (Long) in.readValue(classLoader);
        badge = (String) in.readValue(classLoader);
        lastname = (String) in.readValue(classLoader);
        firstname = (String) in.readValue(classLoader);
        function = (String) in.readValue(classLoader);
        company = (String) in.readValue(classLoader);
        mail = (String) in.readValue(classLoader);
        phone = (String) in.readValue(classLoader);
        
        address = (String) in.readValue(classLoader);
        site = (String) in.readValue(classLoader);
        scan_date = (Date) in.readValue(classLoader);
        myCarte = (Boolean) in.readValue(classLoader);
    }

    /**
     * Builds a multi-line summary: badge, then "first last", then phone, mail, site and address,
     * each on its own line when non-empty. The newline after the names is added whenever anything
     * precedes it, so badge "B1" and first name "Ann" give "B1\nAnn \n", while a badge alone gives
     * "B1\n\n".
     */
    @Override
    public String toString() {
        String ret = "";
        ret += (badge != null && badge.length() > 0) ? badge + "\n" : "";
        ret += (firstname == null) ? "" : firstname + " ";
        ret += (lastname == null) ? "" : lastname;
        ret += (ret.length() > 0) ? "\n" : "";
        ret += (phone == null || phone.length() <= 0) ? "" : phone + "\n";
        ret += (mail == null || mail.length() <= 0) ? "" : mail + "\n";
        ret += (site == null || site.length() <= 0) ? "" : site + "\n";
        ret += (address == null || address.length() <= 0) ? "" : address + "\n";

        return ret;
    }
    
     /**
      * Joins first and last name with one space, leaving out whichever is empty: "Ann" and "Lee"
      * give "Ann Lee", last name alone gives "Lee", and neither gives "".
      */
     public String getName() {
        StringBuilder name = new StringBuilder();
        // C'est le nom complet qui doit être affiché.
        if (!TextUtils.isEmpty(firstname)) {
            name.append(firstname);
        }

        if (!TextUtils.isEmpty(lastname)) {
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(lastname);
        }
        return name.toString();
    }

    /**
     * The last name comes before the first name here, the reverse of getName; empty parts are left
     * out, so the list has zero to two elements.
     */
    public Iterable<String> getIterableNames() {
        List<String> names = new ArrayList<>();
        String lastName = getLastname();
        if (!TextUtils.isEmpty(lastName)) {
            names.add(lastName);
        }
        String firstName = getFirstname();
        if (!TextUtils.isEmpty(firstName)) {
            names.add(firstName);
        }
        return names;
    }

    /**
     * Returns the stored address as one element, without splitting the 0x1D-joined entries, or an
     * empty list when it is null or empty.
     */
    public Iterable<String> getIterableAddresses() {
        List<String> addresses = new ArrayList<>();
        if (!TextUtils.isEmpty(address)) {
            addresses.add(address);
        }
        return addresses;
    }

    /**
     * Same single-element rule as getIterableAddresses, applied to the raw phone value.
     */
    public Iterable<String> getIterablePhones() {
        List<String> phones = new ArrayList<>();
        if (!TextUtils.isEmpty(phone)) {
            phones.add(phone);
        }
        return phones;
    }

    /**
     * Same single-element rule, applied to the raw mail value.
     */
    public Iterable<String> getIterableEmails() {
        List<String> emails = new ArrayList<>();
        if (!TextUtils.isEmpty(mail)) {
            emails.add(mail);
        }
        return emails;
    }
    
    /**
     * Maps a LeadsQRCodeFields type key to its setter; the key is not always the property name:
     * "email" sets mail, "entity" sets entity_name and "name_tracker" sets tracker. Unknown keys
     * are ignored, and a null field throws because switch on a String calls hashCode.
     */
    public void setData (String field, String data){
        switch (field) {
            case "badge":
                setBadge(data);
                break;
            case "firstname":
                setFirstname(data);
                break;
            case "lastname":
                setLastname(data);
                break;
            case "function":
                setFunction(data);
                break;
            case "company":
                setCompany(data);
                break;
            case "address":
                setAddress(data);
                break;
            case "city":
                setCity(data);
                break;
            case "country":
                setCountry(data);
                break;
            case "email":
                setMail(data);
                break;
            case "phone_mobile":
                setPhone_mobile(data);
                break;
            case "phone":
                setPhone(data);
                break;
            case "region":
                setRegion(data);
                break;
            case "sign":
                setSign(data);
                break;
            case "store_code":
                setStore_code(data);
                break;
            case "rpps":
                setRpps(data);
                break;
            case "average_basket":
                setAverage_basket(data);
                break;
            case "referenced_mark":
                setReferenced_mark(data);
                break;
            case "civility":
                setCivility(data);
                break;
            case "login":
                setLogin(data);
                break;
            case "type":
                setType(data);
                break;
            case "room":
                setRoom(data);
                break;
            case "function_code":
                setFunction_code(data);
                break;
            case "entity_code":
                setEntity_code(data);
                break;
            case "guest_id":
                setGuest_id(data);
                break;
            case "company_id":
                setCompany_id(data);
                break;
            case "exhibitor_mnemonic":
                setExhibitor_mnemonic(data);
                break;
            case "elected_id":
                setElected_id(data);
                break;
            case "identity_id":
                setIdentity_id(data);
                break;
            case "business_name":
                setBusiness_name(data);
                break;
            case "company1":
                setCompany1(data);
                break;
            case "company2":
                setCompany2(data);
                break;
            case "address1":
                setAddress1(data);
                break;
            case "address2":
                setAddress2(data);
                break;
            case "mailbox":
                setMailbox(data);
                break;
            case "postcode":
                setPostcode(data);
                break;
            case "company_count":
                setCompany_count(data);
                break;
            case "entity_type":
                setEntity_type(data);
                break;
            case "ce_secretary":
                setCe_secretary(data);
                break;
            case "email_ce":
                setEmail_ce(data);
                break;
            case "vote_date":
                setVote_date(data);
                break;
            case "elected_email":
                setElected_email(data);
                break;
            case "phone_fax":
                setPhone_fax(data);
                break;
            case "phone_ce":
                setPhone_ce(data);
                break;
            case "fax_ce":
                setFax_ce(data);
                break;
            case "guest":
                setGuest(data);
                break;
            case "website":
                setWebsite(data);
                break;
            case "social_twitter":
                setSocial_twitter(data);
                break;
            case "social_linkedin":
                setSocial_linkedin(data);
                break;
            case "social_facebook":
                setSocial_facebook(data);
                break;
            case "sector":
                setSector(data);
                break;
            case "language":
                setLanguage(data);
                break;
            case "entity":
                setEntity_name(data);
                break;
            case "activities":
                setActivities(data);
                break;
            case "date_fr":
                setDate_fr(data);
                break;
            case "time_fr":
                setTime_fr(data);
                break;
            case "dates_event":
                setDates_event(data);
                break;
            case "name_tracker":
                setTracker(data);
                break;
            case "city_tracker":
                setCity_tracker(data);
                break;
            case "comment1":
                setComment1(data);
                break;
            case "comment2":
                setComment2(data);
                break;
            case "comment3":
                setComment3(data);
                break;
            case "comment4":
                setComment4(data);
                break;
            case "comment5":
                setComment5(data);
                break;
            // Notation is trimmed and parsed, so " 4 " gives 4, while a non-numeric value throws
            // NumberFormatException out of the QR constructor.
            case "notation":
                setNotation(Integer.valueOf(data.trim()));
                break;
            default:
                break;
        }
    }
    
    /**
     * Reverse of setData for the same type keys, plus "date_scan". Known keys return the raw
     * getter value, which may be null, while "section" and unknown keys return "".
     */
    public String getData (String field){
        String data = "";
        // Section rows only group fields and hold no value, so they short-circuit to an empty
        // string.
        if (field.equals("section")){
            return data;
        }
        switch (field) {
            case "date_scan":
                // Formats the scan date with the default locale's date-time style, so the text
                // varies with device settings.
                data = DateFormat.getDateTimeInstance().format(getScan_date());
                break;
            case "badge":
                data = getBadge();
                break;
            case "firstname":
                data = getFirstname();
                break;
            case "lastname":
                data = getLastname();
                break;
            case "function":
                data = getFunction();
                break;
            case "company":
                data = getCompany();
                break;
            case "address":
                data = getAddress();
                break;
            case "city":
                data = getCity();
                break;
            case "country":
                data = getCountry();
                break;
            case "email":
                data = getMail();
                break;
            case "phone_mobile":
                data = getPhone_mobile();
                break;
            case "phone":
                data = getPhone();
                break;
            case "region":
                data = getRegion();
                break;
            case "sign":
                data = getSign();
                break;
            case "store_code":
                data = getStore_code();
                break;
            case "rpps":
                data = getRpps();
                break;
            case "average_basket":
                data = getAverage_basket();
                break;
            case "referenced_mark":
                data = getReferenced_mark();
                break;
            case "civility":
                data = getCivility();
                break;
            case "login":
                data = getLogin();
                break;
            case "type":
                data = getType();
                break;
            case "room":
                data = getRoom();
                break;
            case "function_code":
                data = getFunction_code();
                break;
            case "entity_code":
                data = getEntity_code();
                break;
            case "guest_id":
                data = getGuest_id();
                break;
            case "company_id":
                data = getCompany_id();
                break;
            case "exhibitor_mnemonic":
                data = getExhibitor_mnemonic();
                break;
            case "elected_id":
                data = getElected_id();
                break;
            case "identity_id":
                data = getIdentity_id();
                break;
            case "business_name":
                data = getBusiness_name();
                break;
            case "company1":
                data = getCompany1();
                break;
            case "company2":
                data = getCompany2();
                break;
            case "address1":
                data = getAddress1();
                break;
            case "address2":
                data = getAddress2();
                break;
            case "mailbox":
                data = getMailbox();
                break;
            case "postcode":
                data = getPostcode();
                break;
            case "company_count":
                data = getCompany_count();
                break;
            case "entity_type":
                data = getEntity_type();
                break;
            case "ce_secretary":
                data = getCe_secretary();
                break;
            case "email_ce":
                data = getEmail_ce();
                break;
            case "vote_date":
                data = getVote_date();
                break;
            case "elected_email":
                data = getElected_email();
                break;
            case "phone_fax":
                data = getPhone_fax();
                break;
            case "phone_ce":
                data = getPhone_ce();
                break;
            case "fax_ce":
                data = getFax_ce();
                break;
            case "guest":
                data = getGuest();
                break;
            case "website":
                data = getWebsite();
                break;
            case "social_twitter":
                data = getSocial_twitter();
                break;
            case "social_linkedin":
                data = getSocial_linkedin();
                break;
            case "social_facebook":
                data = getSocial_facebook();
                break;
            case "sector":
                data = getSector();
                break;
            case "language":
                data = getLanguage();
                break;
            case "entity":
                data = getEntity_name();
                break;
            case "activities":
                data = getActivities();
                break;
            case "date_fr":
                data = getDate_fr();
                break;
            case "time_fr":
                data = getTime_fr();
                break;
            case "dates_event":
                data = getDates_event();
                break;
            case "name_tracker":
                data = getTracker();
                break;
            case "city_tracker":
                data = getCity_tracker();
                break;
            case "comment1":
                data = getComment1();
                break;
            case "comment2":
                data = getComment2();
                break;
            case "comment3":
                data = getComment3();
                break;
            case "comment4":
                data = getComment4();
                break;
            case "comment5":
                data = getComment5();
                break;
            case "notation":
                // A missing notation yields null rather than "" so callers can tell it apart from
                // a value.
                data = (getNotation() != null) ? Integer.toString(getNotation()) : null;
                break;
            default:
                break;
        }
        
        return data;
    }
    
    /**
     * DaoSession getters
     * Session and tables
     */
    
    private DaoSession getDaoSession() {
        return Application.getInstance().getSession(Application.getInstance().getCurrentEventId());
    }
    
    /**
     * Loads every field definition for the current event in query order; callers needing export
     * order must sort it.
     */
    private List<LeadsQRCodeFields> getLeadsQRCodeFieldsList() {
        return getDaoSession().getLeadsQRCodeFieldsDao().queryBuilder().<LeadsQRCodeFields>build().list();
    }
    
    /**
     * Methods for export settings 
     */
    
    private int getCommentsNumber() {
        return LeadsSettings.getLeadsCommentsNumber();
    }

    private boolean getExportDates() {
        return LeadsExport.getLeadsExportDates();
    }

    private boolean getExportComments() {
        return LeadsExport.getLeadsExportComments();
    }

    private boolean getExportNotation() {
        return LeadsExport.getLeadsExportNotation();
    }
    
    /**
     * CSV specifics
     */
    
    
    public String generateCSVHeader(final String separator, final boolean backup) {
        final char unicSeparator;
        if (!TextUtils.isEmpty(separator)) {
            unicSeparator = separator.charAt(0);
        }
        else {
            unicSeparator = ListSeparatorUtils.getListSeparator();
        }
        StringBuilder sb = new StringBuilder();
        // Backup layout is fixed at 13 columns: first name, position, company, three address
        // columns, three phone columns, three mail columns and notation, matching
        // appendVCardValue's three-column groups in generateCSVString.
        if (backup) {
            sb.append("\"").append(getResourcesString(R.string.firstname)).append("\"").append(unicSeparator);
            sb.append("\"").append(getResourcesString(R.string.position)).append("\"").append(unicSeparator);
            sb.append("\"").append(getResourcesString(R.string.company)).append("\"").append(unicSeparator);
            sb.append("\"").append(getResourcesString(R.string.address)).append("\"").append(unicSeparator);
            sb.append("\"").append(getResourcesString(R.string.leads_address_extra) + " 1").append("\"").append(unicSeparator);
            sb.append("\"").append(getResourcesString(R.string.leads_address_extra) + " 2").append("\"").append(unicSeparator);
            sb.append("\"").append(getResourcesString(R.string.phone_number)).append("\"").append(unicSeparator);
            sb.append("\"").append(getResourcesString(R.string.leads_phone_extra) + " 1").append("\"").append(unicSeparator);
            sb.append("\"").append(getResourcesString(R.string.leads_phone_extra) + " 2").append("\"").append(unicSeparator);
            sb.append("\"").append(getResourcesString(R.string.email)).append("\"").append(unicSeparator);
            sb.append("\"").append(getResourcesString(R.string.leads_email_extra) + " 1").append("\"").append(unicSeparator);
            sb.append("\"").append(getResourcesString(R.string.leads_email_extra) + " 2").append("\"").append(unicSeparator);
            // The backup header has a notation column that the backup row writes after the emails.
            // The optional notation column below appears in both.
            sb.append("\"").append(getResourcesString(R.string.notation)).append("\"").append(unicSeparator);
        }
        else {
            // Columns follow orderExport; section rows and non-exported fields are skipped so that
            // each label lines up with the value that appendValue writes for the same field.
            final List<LeadsQRCodeFields> result = daoSession.getLeadsQRCodeFieldsDao().queryBuilder().<LeadsQRCodeFields>build().list();
            sortByOrderExport(result);
            
            for (int i = 0; i < result.size() ; i++) {
                if (!result.get(i).getType().equals("section")) {
                    appendLabel(sb, result.get(i), unicSeparator);
                }
            }    
        }
        if (getExportDates()) {
            sb.append("\"").append(getResourcesString(R.string.date)).append("\"").append(unicSeparator);
        }
        if (getExportComments()) {
            // Writes one "Comment n" column for each configured comment slot up to five; a count
            // of 3 adds Comment 1 to 3. The row side uses the same thresholds.
            if (getCommentsNumber() > 0) {
                sb.append("\"").append(getResourcesString(R.string.comment_x, 1)).append("\"").append(unicSeparator);
            }
            if (getCommentsNumber() > 1) {
                sb.append("\"").append(getResourcesString(R.string.comment_x, 2)).append("\"").append(unicSeparator);
            }
            if (getCommentsNumber() > 2) {
                sb.append("\"").append(getResourcesString(R.string.comment_x, 3)).append("\"").append(unicSeparator);
            }
            if (getCommentsNumber() > 3) {
                sb.append("\"").append(getResourcesString(R.string.comment_x, 4)).append("\"").append(unicSeparator);
            }
            if (getCommentsNumber() > 4) {
                sb.append("\"").append(getResourcesString(R.string.comment_x, 5)).append("\"").append(unicSeparator);
            }
        }
        if (getExportNotation()) {
            sb.append("\"").append(getResourcesString(R.string.notation)).append("\"").append(unicSeparator);
        }
        // Qualifiers are always the last column and have no trailing separator.
        sb.append("\"").append(getResourcesString(R.string.qualifiers)).append("\"");

        return sb.toString();
    }
    
    /**
     * Writes one CSV row whose columns match generateCSVHeader for the same separator and backup
     * flag; it uses the same separator rule. Every value is wrapped in double quotes.
     */
    public String generateCSVString(final String separators, final boolean backup) {
        final char unicSeparator;
        if (!TextUtils.isEmpty(separators)) {
            unicSeparator = separators.charAt(0);
        } else {
            unicSeparator = ListSeparatorUtils.getListSeparator();
        }
        StringBuilder sb = new StringBuilder();
        String formatAddress;
        if (backup) {
            // Backup rows write fixed columns from the stored values instead of the configured
            // field list.
            appendVCardValue(sb, getFirstname(), unicSeparator);
            appendVCardValue(sb, getFunction(), unicSeparator);
            appendVCardValue(sb, getCompany(), unicSeparator);
            if (getAddress() == null) {
                appendVCardValue(sb, new String[0], unicSeparator);
            }
            else {
                // Stored values hold several entries joined by 0x1D, and splitting gives one array
                // element per entry. A null value writes three empty columns.
                appendVCardValue(sb, getAddress().split(String.valueOf((char) 0x1d)), unicSeparator);
            }
            if (getPhone() == null) {
                appendVCardValue(sb, new String[0], unicSeparator);
            }
            else {
                appendVCardValue(sb, getPhone().split(String.valueOf((char) 0x1d)), unicSeparator);
            }
            if (getMail() == null) {
                appendVCardValue(sb, new String[0], unicSeparator);
            }
            else {
                appendVCardValue(sb, getMail().split(String.valueOf((char) 0x1d)), unicSeparator);
            }
            // A missing notation writes an empty quoted column so the 13-column backup layout
            // stays intact.
            appendVCardValue(sb, (getNotation() != null) ? getNotation().toString() : "", unicSeparator);
        }
        else {
            // Uses the same ordering and filtering as the header. getFieldType turns list-backed
            // keys into their display text before appendValue writes the value.
            List<LeadsQRCodeFields> result = daoSession.getLeadsQRCodeFieldsDao().queryBuilder().<LeadsQRCodeFields>build().list();
            sortByOrderExport(result);
            for (LeadsQRCodeFields field : result) {
                if (!field.getType().equals("section")) {
                    formatAddress = getFieldType(field, getData(field.getType()));
                    appendValue(sb, formatAddress, field, unicSeparator);    
                }
            }        
        }
        if (getExportDates()) {
            // The scan date is written through Date.toString rather than the locale formatting
            // used by getData("date_scan").
            sb.append("\"").append(getScan_date()).append("\"").append(unicSeparator);
        }
        if (getExportComments()) {
            if (getCommentsNumber() > 0) {
                // Newlines and the separator character inside a comment become spaces, so a
                // comment stays in one cell and one line.
                sb.append("\"").append((getComment1() != null) ? getComment1().replaceAll("\n", " ").replace(String.valueOf(unicSeparator), " ") : "").append("\"").append(unicSeparator);
            }
            if (getCommentsNumber() > 1) {
                sb.append("\"").append((getComment2() != null) ? getComment2().replaceAll("\n", " ").replace(String.valueOf(unicSeparator), " ") : "").append("\"").append(unicSeparator);
            }
            if (getCommentsNumber() > 2) {
                sb.append("\"").append((getComment3() != null) ? getComment3().replaceAll("\n", " ").replace(String.valueOf(unicSeparator), " ") : "").append("\"").append(unicSeparator);
            }
            if (getCommentsNumber() > 3) {
                sb.append("\"").append((getComment4() != null) ? getComment4().replaceAll("\n", " ").replace(String.valueOf(unicSeparator), " ") : "").append("\"").append(unicSeparator);
            }
            if (getCommentsNumber() > 4) {
                sb.append("\"").append((getComment5() != null) ? getComment5().replaceAll("\n", " ").replace(String.valueOf(unicSeparator), " ") : "").append("\"").append(unicSeparator);
            }
        }
        if (getExportNotation()) {
            // An empty quoted cell stands for a missing notation, so the column count does not
            // change.
            sb.append("\"").append((getNotation() != null) ? getNotation() : "").append("\"").append(unicSeparator);
        }
        final List<String> qualifiers = new ArrayList<>();
        // Each qualifier id from the base class is resolved to its label, and unknown ids are
        // dropped: ids whose labels are "Hot" and "" end up as just "Hot", while two labels give
        // "Hot / Warm".
        for (String id : getQualifiersIdArray()) {
            final String qualifierLabel = getQualifierById(id);
            if (!TextUtils.isEmpty(qualifierLabel))
                qualifiers.add(qualifierLabel);
        }
        sb.append("\"").append(CollectionUtils.joinNonEmpty(" / ", qualifiers)).append("\"");
        return sb.toString();
    }
    
    /**
     * Returns the label of the first definition whose type matches, or "" when that definition is
     * not exported or no definition matches.
     */
    private String getLabel(String type){
        List<LeadsQRCodeFields> result = getLeadsQRCodeFieldsList();
        for (int i = 0; i < result.size() ; i++) {
            LeadsQRCodeFields field = result.get(i);
            if (field.getType().equals(type)) {
                return (shouldDisplay(field)) ? field.getLabel() : "";
            }
        }
        return "";
    }
    
    /**
     * A null export flag counts as not exported.
     */
    private boolean shouldDisplay(LeadsQRCodeFields field) {
        return BooleanUtils.orFalseIfNull(field.getIsExported());
    }

    /**
     * Uses the application context, so labels follow the app's current locale.
     */
    private String getResourcesString(final int resId) {
        return Application.getInstance().getApplicationContext().getResources().getString(resId);
    }

    /**
     * Fills a format argument in the resource string, such as the comment number.
     */
    private String getResourcesString(final int resId, final int intValue) {
        return Application.getInstance().getApplicationContext().getResources().getString(resId, intValue);
    }
    
    /**
     * Writes a quoted label only for exported fields, and "" for an empty label, so the header's
     * column count matches appendValue.
     */
    private StringBuilder appendLabel(final StringBuilder sb, LeadsQRCodeFields field, final char unicSeparator) {
        if (shouldDisplay(field)) {
            final String fieldLabel = field.getLabel();
            if (!TextUtils.isEmpty(fieldLabel)) {
                sb.append("\"").append(fieldLabel).append("\"").append(unicSeparator);
            }
            else {
                sb.append("\"\"").append(unicSeparator);
            }
        }
        return sb;
    }

    /**
     * Always writes exactly three columns: a fourth or later entry is dropped and missing entries
     * become "". Each entry is split on 0x1E and its parts joined with spaces, so "WORK", 0x1E, "1
     * Main St" becomes "WORK 1 Main St".
     */
    private StringBuilder appendVCardValue(final StringBuilder sb, final String[] tab, final char unicSeparator) {
        for (int j = 0;j < 3; j++) {
            if (tab.length > j) {
                String toFormat = "";
                String[] tabInnerPart = tab[j].split(String.valueOf((char) 0x1e));
                toFormat = CollectionUtils.joinNonEmpty(" ", Arrays.asList(tabInnerPart));
                appendVCardValue(sb, toFormat.replaceAll("\n", " "), unicSeparator);
            }
            else {
                appendVCardValue(sb, "", unicSeparator);
            }
        }
        return sb;
    }

    /**
     * A null or empty value writes an empty quoted column, so column positions never shift.
     */
    private StringBuilder appendVCardValue(final StringBuilder sb, final String value, final char unicSeparator) {
        if (!TextUtils.isEmpty(value)) {
            sb.append("\"").append(value).append("\"").append(unicSeparator);
        }
        else {
            sb.append("\"\"").append(unicSeparator);
        }
        return sb;
    }

    /**
     * Writes nothing for non-exported fields, keeping pace with appendLabel. CR, LF and the
     * separator character become spaces, so with ';' the value "a;b\nc" becomes "a b c".
     */
    private StringBuilder appendValue(final StringBuilder sb, final String value, final LeadsQRCodeFields field, final char unicSeparator) {
        if (shouldDisplay(field)) {
            if (!TextUtils.isEmpty(value)) {
                sb.append("\"").append(value.replaceAll("\n", " ").replaceAll("\r", " ").replaceAll(String.valueOf(unicSeparator), " ")).append("\"").append(unicSeparator);
            }
            else {
                sb.append("\"\"").append(unicSeparator);
            }
        }
        return sb;
    }
    
    /**
     * For a field bound to a list, returns the label of the list element whose key equals the
     * value, such as key "2" and its label. With no list, no list row, no match or a null value,
     * the value comes back unchanged.
     */
    private String getFieldType(LeadsQRCodeFields field, String value){
        if (field != null && !TextUtils.isEmpty(field.getList_id())) {
            final ListItem listItem = getDaoSession().getListItemDao().queryBuilder()
                    .where(ListItemDao.Properties.Id.eq(field.getList_id()))
                    .build().unique();
            if (listItem != null) {
                List<ListElement> elementsList = listItem.getListElementList();
                for(ListElement element : elementsList) {
                    if (element.getKey().equals(value)) {
                        return  element.getS();
                    }
                }
            }
        }
        return value;
    }
    
    /**
     * Sorts in place, ascending by orderExport. Collections.sort is stable, so fields with equal
     * orders keep their query order.
     */
    public void sortByOrderExport(List<LeadsQRCodeFields> fields) {
        Collections.sort(fields, new Comparator<LeadsQRCodeFields>() {
            @Override
            public int compare(LeadsQRCodeFields field1, LeadsQRCodeFields field2) {
                return field1.getOrderExport() - field2.getOrderExport();
            }
        });
    }
    
    /**
     * Loads every qualifier on each call and returns the value of the first one whose id matches,
     * or "" when none does. Rows with many qualifiers therefore repeat the query for each id.
     */
    public String getQualifierById(final String id) {
        List<LeadsQualifierQualifiers> qualifiers = daoSession.getLeadsQualifierQualifiersDao().queryBuilder().<LeadsQualifierQualifiers>build().list();
        for (LeadsQualifierQualifiers qualifier : qualifiers) {
            if (qualifier.get_id().equals(id)) {
                return qualifier.getValue();
            }
        }
        return "";
    }

    /**
     * The display name falls back step by step: "Ann Lee (Acme)" when both name and company exist,
     * "Acme" with only a company, then the badge, then "". Only the name path is trimmed.
     */
    public String getLeadsListDiplayName() {
        String name = this.getName();
        if (!TextUtils.isEmpty(company)) {
            if (TextUtils.isEmpty(name)) {
                name = company;
            } else {
                name += " (" + company + ")";
            }
        }

        if (!TextUtils.isEmpty(name)) {
            return name.trim();
        } else if (!TextUtils.isEmpty(badge)) {
            return badge;
        }
        return "";
    }
}
