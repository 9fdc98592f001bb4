/*
 * Defines the concrete field-definition entity on top of LeadsQRCodeFieldsBase and adds sixty
 * string constants, each a short lowercase key such as "firstname" or "date_scan". Every constant
 * name starts with LEADS_QRCODE_FIELD_TYPE_, matching the inherited type property that the base
 * binds and exports under the JSON key "type". The constructors only forward to the base class, so
 * all storage, DAO access, merging and JSON export live there.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Jackson skips JSON properties it cannot map instead of failing on them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsQRCodeFields extends LeadsQRCodeFieldsBase {
    /**
     * Each value in this list differs from every other. Several values share a prefix, such as
     * "phone", "phone_fax", "phone_mobile" and "phone_ce", so only a whole-string comparison tells
     * them apart.
     */
    public static final String LEADS_QRCODE_FIELD_TYPE_CIVILITY = "civility";
    public static final String LEADS_QRCODE_FIELD_TYPE_FIRSTNAME = "firstname";
    public static final String LEADS_QRCODE_FIELD_TYPE_LASTNAME = "lastname";
    public static final String LEADS_QRCODE_FIELD_TYPE_FUNCTION = "function";
    public static final String LEADS_QRCODE_FIELD_TYPE_FUNCTION_CODE = "function_code";
    public static final String LEADS_QRCODE_FIELD_TYPE_COMPANY = "company";
    public static final String LEADS_QRCODE_FIELD_TYPE_LANGUAGE = "language";
    public static final String LEADS_QRCODE_FIELD_TYPE_ENTITY = "entity";
    public static final String LEADS_QRCODE_FIELD_TYPE_EMAIL = "email";
    public static final String LEADS_QRCODE_FIELD_TYPE_PHONE = "phone";
    public static final String LEADS_QRCODE_FIELD_TYPE_ADDRESS = "address";
    public static final String LEADS_QRCODE_FIELD_TYPE_POSTCODE = "postcode";
    public static final String LEADS_QRCODE_FIELD_TYPE_CITY = "city";
    public static final String LEADS_QRCODE_FIELD_TYPE_COUNTRY = "country";
    public static final String LEADS_QRCODE_FIELD_TYPE_SECTION = "section";
    public static final String LEADS_QRCODE_FIELD_TYPE_ROOM = "room";
    public static final String LEADS_QRCODE_FIELD_TYPE_DATES_EVENT = "dates_event";
    public static final String LEADS_QRCODE_FIELD_TYPE_SIGN = "sign";
    public static final String LEADS_QRCODE_FIELD_TYPE_DATE_SCAN = "date_scan";
    public static final String LEADS_QRCODE_FIELD_TYPE_IDENTITY_ID = "identity_id";
    public static final String LEADS_QRCODE_FIELD_TYPE_GUEST_ID = "guest_id";
    public static final String LEADS_QRCODE_FIELD_TYPE_COMPANY_ID = "company_id";
    public static final String LEADS_QRCODE_FIELD_TYPE_GUEST = "guest";
    public static final String LEADS_QRCODE_FIELD_TYPE_MAILBOX = "mailbox";
    /**
     * The numbered keys company1, company2, address1 and address2 are separate values from the
     * plain "company" and "address" defined above.
     */
    public static final String LEADS_QRCODE_FIELD_TYPE_COMPANY1 = "company1";
    public static final String LEADS_QRCODE_FIELD_TYPE_COMPANY2 = "company2";
    public static final String LEADS_QRCODE_FIELD_TYPE_ADDRESS1 = "address1";
    public static final String LEADS_QRCODE_FIELD_TYPE_ADDRESS2 = "address2";
    public static final String LEADS_QRCODE_FIELD_TYPE_REGION = "region";
    public static final String LEADS_QRCODE_FIELD_TYPE_WEBSITE = "website";
    public static final String LEADS_QRCODE_FIELD_TYPE_PHONE_FAX = "phone_fax";
    public static final String LEADS_QRCODE_FIELD_TYPE_BUSINESS_NAME = "business_name";
    public static final String LEADS_QRCODE_FIELD_TYPE_SECTOR = "sector";
    public static final String LEADS_QRCODE_FIELD_TYPE_ENTITIY_CODE = "entity_code";
    public static final String LEADS_QRCODE_FIELD_TYPE_REFERENCED_MARK = "referenced_mark";
    public static final String LEADS_QRCODE_FIELD_TYPE_DATE_FR = "date_fr";
    public static final String LEADS_QRCODE_FIELD_TYPE_TIME_FR = "time_fr";
    public static final String LEADS_QRCODE_FIELD_TYPE_ACTIVITIES = "activities";
    public static final String LEADS_QRCODE_FIELD_TYPE_LOGIN = "login";
    public static final String LEADS_QRCODE_FIELD_TYPE_BADGE = "badge";
    public static final String LEADS_QRCODE_FIELD_TYPE_PHONE_MOBILE = "phone_mobile";
    public static final String LEADS_QRCODE_FIELD_TYPE_ENTITY_TYPE = "entity_type";
    /**
     * Its value is the literal word "type", the same string the base class uses as the JSON key
     * for this property.
     */
    public static final String LEADS_QRCODE_FIELD_TYPE_TYPE = "type";
    public static final String LEADS_QRCODE_FIELD_TYPE_EXHIBITOR_MNEMONIC = "exhibitor_mnemonic";
    public static final String LEADS_QRCODE_FIELD_TYPE_COMPANY_COUNT = "company_count";
    public static final String LEADS_QRCODE_FIELD_TYPE_NAME_TRACKER = "name_tracker";
    public static final String LEADS_QRCODE_FIELD_TYPE_CITY_TRACKER = "city_tracker";
    public static final String LEADS_QRCODE_FIELD_TYPE_SOCIAL_FACEBOOK = "social_facebook";
    public static final String LEADS_QRCODE_FIELD_TYPE_SOCIAL_TWITTER = "social_twitter";
    public static final String LEADS_QRCODE_FIELD_TYPE_SOCIAL_LINKEDIN = "social_linkedin";
    public static final String LEADS_QRCODE_FIELD_TYPE_ELECTED_ID = "elected_id";
    public static final String LEADS_QRCODE_FIELD_TYPE_ELECTED_EMAIL = "elected_email";
    public static final String LEADS_QRCODE_FIELD_TYPE_VOTE_DATE = "vote_date";
    public static final String LEADS_QRCODE_FIELD_TYPE_PHONE_CE = "phone_ce";
    public static final String LEADS_QRCODE_FIELD_TYPE_EMAIL_CE = "email_ce";
    public static final String LEADS_QRCODE_FIELD_TYPE_FAX_CE = "fax_ce";
    public static final String LEADS_QRCODE_FIELD_TYPE_CE_SECRETARY = "ce_secretary";
    public static final String LEADS_QRCODE_FIELD_TYPE_AVERAGE_BASKET = "average_basket";
    public static final String LEADS_QRCODE_FIELD_TYPE_STORE_CODE = "store_code";
    public static final String LEADS_QRCODE_FIELD_TYPE_RPPS = "rpps";

    /**
     * Leaves every field null; Jackson's default binding needs a no-argument constructor of this
     * form.
     */
    public LeadsQRCodeFields() {
    }

    public LeadsQRCodeFields(Long id) {
        super(id);
    }

    /**
     * Forwards the arguments to the base in the same order. Several neighbouring parameters share
     * a type (four Booleans, then three Integers), so swapping them still compiles and silently
     * stores values in the wrong fields.
     */
    public LeadsQRCodeFields(Long id, Long idLeadsQRCode, String type, String label, Boolean isInQrcode, Boolean isEditable, Boolean isDisplayed, Boolean isExported, Integer orderExport, Integer orderDisplay, Integer index, String list_id) {
        super(id, idLeadsQRCode, type, label, isInQrcode, isEditable, isDisplayed, isExported, orderExport, orderDisplay, index, list_id);
    }


}
