/*
 * Represents a contact met at an event, built from a scanned QR code, from explicit values or from
 * a Parcel. A vCard-style AddressBookParsedResult is mapped field by field, while any other
 * ParsedResult is split by the configured separator and each piece is routed by the
 * LeadsQRCodeFields row stored for its position in the current event's session. Both scan paths
 * stamp the current event id and the current time and mark the contact as not the user's own card.
 * The rest formats the contact for display and for iteration, and writeToParcel and the Parcel
 * constructor must keep the same field order.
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
import com.alsadex.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Encounter extends EncounterBase{

    public Encounter() {
    }

    public Encounter(Long id) {
        super(id);
    }

    public Encounter(Long id,
                     Long evt_id,
                     String firstname,
                     String lastname,
                     String phone,
                     String mail,
                     String address,
                     String badge,
                     String site,
                     String company,
                     String function,
                     Date date,
                     Boolean myCarte) {
        super(id, evt_id, firstname, lastname, phone, mail, address, badge, site, company, function, date, myCarte);
    }

    public Encounter(AddressBookParsedResult parsedResult) {
        setMyCarte(false);
        setEvt_id(Application.getInstance().getCurrentEventId());
        setDate(new Date());
        String[] addresses = parsedResult.getAddresses();
        if (!CollectionUtils.isEmptyArray(addresses)) {
            // All non-empty addresses are kept, one per line, while only the first email, phone
            // number and URL are used below.
            setAddress(CollectionUtils.joinNonEmpty("\n", Arrays.asList(addresses)));
        }
        String[] names = parsedResult.getNames();
        // Position 1 of names becomes the last name and every other entry is joined with spaces
        // into the first name. For example {"Ann", "Lee", "Marie"} gives firstname "Ann Marie" and
        // lastname "Lee"; {"Ann"} gives "Ann" and null; an empty array gives "" and null.
        String lastName = null;
        if (names != null) {
            if (names.length > 1) {
                lastName = names[1];
            }
            StringBuilder firstNameStringBuilder = new StringBuilder();
            for (int i = 0; i < names.length; i++) {
                if (i != 1) {
                    firstNameStringBuilder.append(names[i]).append(' ');
                }
            }
            setFirstname(firstNameStringBuilder.toString().trim());
            setLastname(lastName);
        }
        setCompany(parsedResult.getOrg());
        String[] emails = parsedResult.getEmails();
        if (!CollectionUtils.isEmptyArray(emails)) {
            setMail(emails[0]);
        }
        String[] phoneNumbers = parsedResult.getPhoneNumbers();
        if (!CollectionUtils.isEmptyArray(phoneNumbers)) {
            setPhone(phoneNumbers[0]);
        }
        String[] urls = parsedResult.getURLs();
        if (!CollectionUtils.isEmptyArray(urls)) {
            setSite(urls[0]);
        }
        // The card's note is stored as the badge and its title as the function.
        setBadge(parsedResult.getNote());
        setFunction(parsedResult.getTitle());
    }

    public Encounter(ParsedResult parsedResult) {
        setMyCarte(false);
        setEvt_id(Application.getInstance().getCurrentEventId());
        setDate(new Date());
        // String.split treats the separator as a regular expression, and the limit of -1 keeps
        // trailing empty pieces, so positions stay aligned with the field indexes even when the
        // last values are blank.
        String[] result = parsedResult.toString().split(LeadsQRCode.getQrCodeSeparator(), -1);
        for (int i = 0 ; i < result.length; i++) {
            // One query per piece looks up the field definition whose Index equals the piece
            // position; a position with no definition is skipped, and greenDAO's unique() throws a
            // DaoException if more than one row shares that index.
            LeadsQRCodeFields field = getDaoSession().getLeadsQRCodeFieldsDao().queryBuilder()
                    .where(LeadsQRCodeFieldsDao.Properties.Index.eq(i)).build().unique();
            if (field != null) {
                switch (field.getType()) {
                    case "badge":
                        setBadge(result[i]);
                        break;
                    case "lastname":
                        setLastname(result[i]);
                        break;
                    case "firstname":
                        setFirstname(result[i]);
                        break;
                    case "function":
                        setFunction(result[i]);
                        break;
                    case "company":
                        setCompany(result[i]);
                        break;
                    case "email":
                        setMail(result[i]);
                        break;
                    case "phone":
                        setPhone(result[i]);
                        break;
                    // Both address and country write the address, so when both appear the one at
                    // the higher index wins; types not listed are ignored.
                    case "address":
                    case "country":
                        setAddress(result[i]);
                        break;
                }
            }
        }
    }

    /**
     * Returns zero to two strings, function first and then company, skipping nulls; with only
     * company set the result is {company}.
     */
    public String[] getDescriptions() {
        int nbDescriptions = 0;
        if(function != null) nbDescriptions += 1;
        if(company != null) nbDescriptions += 1;

        String[] encounterDescriptions = new String[nbDescriptions];
        int index = 0;
        if(function != null)
            encounterDescriptions[index++] = function;
        if(company != null)
            encounterDescriptions[index] = company;

        return encounterDescriptions;
    }

    // CUSTOM PARCELABLE
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order must match the read order in Encounter(Parcel) exactly.
        out.writeValue(id);
        out.writeValue(evt_id);
        out.writeValue(firstname);
        out.writeValue(lastname);
        out.writeValue(phone);
        out.writeValue(mail);
        out.writeValue(address);
        out.writeValue(badge);
        out.writeValue(site);
        // The date goes between site and company rather than in the constructor's argument order,
        // and the reader takes it from the same position.
        out.writeValue(date);
        out.writeValue(company);
        out.writeValue(function);
        out.writeValue(myCarte);

    }
    private Encounter(Parcel in) {
        // readValue needs a class loader to rebuild the values, and each cast must match the type
        // written at the same position in writeToParcel.
        ClassLoader classLoader = getClass().getClassLoader();
        id = (Long) in.readValue(classLoader);
        evt_id = (Long) in.readValue(classLoader);
        firstname = (String) in.readValue(classLoader);
        lastname = (String) in.readValue(classLoader);
        phone = (String) in.readValue(classLoader);
        mail = (String) in.readValue(classLoader);
        address = (String) in.readValue(classLoader);
        badge = (String) in.readValue(classLoader);
        site = (String) in.readValue(classLoader);
        date = (Date) in.readValue(classLoader);
        company = (String) in.readValue(classLoader);
        function = (String) in.readValue(classLoader);
        myCarte = (Boolean) in.readValue(classLoader);
    }
    /**
     * Android looks up this static CREATOR field by name to rebuild Encounter objects from a
     * Parcel.
     */
    public static final Parcelable.Creator<Encounter> CREATOR = new Parcelable.Creator<Encounter>() {
        @Override
        public Encounter createFromParcel(Parcel source) {
            return new Encounter(source);
        }

        @Override
        public Encounter[] newArray(int size) {
            return new Encounter[size];
        }
    };

    /** TO STRING METHODE */

    @Override
    public String toString() {
        // Builds the first and last names, then a newline if any name text was added, followed by
        // each non-empty phone, mail, site, address and badge on its own line. For example Ann,
        // Lee and phone 123 give "Ann Lee\n123\n".
        String display="";

        display += (firstname == null ? "" : firstname + " ");
        display += (lastname == null ? "" : lastname);
        display += (display.length() > 0  ? "\n" : "");
        display += (phone == null || phone.length() <= 0 ? "" : phone + "\n"); // téléphone
        display += (mail == null  || mail.length() <= 0  ? "" : mail + "\n"); // Mail
        display += (site == null || site.length() <= 0 ? "" : site + "\n"); // site
        display += (address == null || address.length() <= 0 ? "" : address + "\n"); // address
        display += (badge == null || badge.length() <= 0 ? "" : badge + "\n"); // badge

        return display;
    }

    /** GET NAME METHODS*/

    public String getName() {
        // Joins the non-empty first and last names with a single space only when both are present,
        // and returns "" when neither is.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(firstname)) {
            builder.append(firstname);
        }
        if (!TextUtils.isEmpty(lastname)) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(lastname);
        }
        return builder.toString();
    }

    public Iterable<String> getIterableNames() {
        // The last name comes before the first name here, the reverse of getName.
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

    public Iterable<String> getIterableAddresses() {
        // These single-value getters return a list with zero or one element, so callers can loop
        // without null checks.
        List<String> addresses = new ArrayList<>();
        if (!TextUtils.isEmpty(address)) {
            addresses.add(address);
        }
        return addresses;
    }

    public Iterable<String> getIterablePhones() {
        List<String> phones = new ArrayList<>();
        if (!TextUtils.isEmpty(phone)) {
            phones.add(phone);
        }
        return phones;
    }

    public Iterable<String> getIterableEmails() {
        List<String> emails = new ArrayList<>();
        if (!TextUtils.isEmpty(mail)) {
            emails.add(mail);
        }
        return emails;
    }

    private DaoSession getDaoSession() {
        // Uses the session of the current event, the same event id the scan constructors store in
        // evt_id.
        return Application.getInstance().getSession(Application.getInstance().getCurrentEventId());
    }
}
