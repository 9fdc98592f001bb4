/*
 * Maps a WalletTicket, plus the app's current event and locale, onto Google Wallet API model
 * objects. It builds one event ticket class holding event-wide branding and dates, and one ticket
 * object holding per-holder text and barcode. Optional parts are attached only when their source
 * values are non-empty; TextUtils.isEmpty treats both null and "" as empty. A single shared
 * instance is handed out by getInstance.
 */
package com.alsadex.wallet;

import android.text.TextUtils;

import com.google.api.services.walletobjects.model.Barcode;
import com.google.api.services.walletobjects.model.EventDateTime;
import com.google.api.services.walletobjects.model.EventTicketClass;
import com.google.api.services.walletobjects.model.EventTicketObject;
import com.google.api.services.walletobjects.model.Image;
import com.google.api.services.walletobjects.model.ImageUri;
import com.google.api.services.walletobjects.model.LocalizedString;
import com.google.api.services.walletobjects.model.Review;
import com.google.api.services.walletobjects.model.TextModuleData;
import com.google.api.services.walletobjects.model.TranslatedString;
import com.alsadex.Application;
import com.alsadex.goomeo.R;
import com.alsadex.models.InfoEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class WalletObjectFactory {
    /**
     * Created when the class loads, so getInstance returns this object without building a new one.
     */
    private static WalletObjectFactory instance = new WalletObjectFactory();

    private WalletObjectFactory() {

    }

    public static WalletObjectFactory getInstance() {
        if (instance == null) {
            instance = new WalletObjectFactory();
        }
        return instance;
    }

    /**
     * Build a entire event ticket class from given parameters
     */
    public EventTicketClass buildEventTicketClass(WalletTicket ticket, String classId) {

        // Language tag of the device's current locale, for example "en-US", used as the default
        // language of the event name.
        String defaultLang = Application.getInstance().getResources().getConfiguration().locale.toLanguageTag();

        InfoEvent event = Application.getInstance().getInfoEvent();

        String eventLogoUri = event.getIcon();

        // Review status and review comment are fixed values, and the event name shown is the
        // ticket's issuer name.
        EventTicketClass eventTicketClass = new EventTicketClass()
                // Set the class id
                .setId(classId)
                // Set the issuer name
                .setIssuerName(ticket.getIssuerName())
                .setReviewStatus("underReview")
                .setHexBackgroundColor("#FFFFFF")
                .setEventName(
                        new LocalizedString()
                                .setDefaultValue(new TranslatedString()
                                                .setLanguage(defaultLang)
                                                .setValue(ticket.getIssuerName())
                                )
                )
                .setReview(new Review().setComments("Real Auto Approval by system"));

        // A null or empty event icon skips the logo entirely; otherwise its description is the
        // issuer name followed by " Icon".
        if (!TextUtils.isEmpty(eventLogoUri)) {
            // Logo
            eventTicketClass.setLogo(
                    new Image()
                            .setSourceUri(
                                    new ImageUri()
                                            .setUri(eventLogoUri)
                                            .setDescription(ticket.getIssuerName() + " Icon")
                            )
            );
        }

        // Without a start date no dateTime block is set at all, even if an end date exists; the
        // end is optional once a start is present.
        if (event.getStart() != null) {
            EventDateTime dateTime = new EventDateTime();
            // The pattern writes a literal 'Z', so the formatter works in UTC to match it.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            // For example, a start at 14:00 on a device in UTC+2 is written with the time part
            // "T12:00:00Z".
            dateTime.setStart(formatter.format(event.getStart()));
            if (event.getEnd() != null) {
                dateTime.setEnd(formatter.format(event.getEnd()));
            }

            eventTicketClass.setDateTime(dateTime);
        }

        if(!TextUtils.isEmpty(ticket.getHeroImageUri())) {
            eventTicketClass.setHeroImage(
                    new Image()
                            .setSourceUri(
                                    new ImageUri().setUri(ticket.getHeroImageUri())
                            )
            );
        }

        return eventTicketClass;
    }

    /**
     * Build a entire eventTicketObject from given parameters
     */
    public EventTicketObject buildEventTicketObject(WalletTicket ticket, String classId, String objectId) {

        // Class and object ids arrive fully formed. The object links to its class through classId
        // and always starts in the active state.
        EventTicketObject eventTicketObject = new EventTicketObject()
                .setClassId(classId)
                .setId(objectId)
                .setState("active");

        if(!TextUtils.isEmpty(ticket.getHolderName())) {
            eventTicketObject.setTicketHolderName(ticket.getHolderName());
        }

        // Text Modules
        List<TextModuleData> modulesData = new ArrayList<>();

        // A module needs both header and body; with only one of them set, the pair is dropped.
        // Modules keep the order: first pair, second pair, then profile.
        if(!TextUtils.isEmpty(ticket.getBody1()) && !TextUtils.isEmpty(ticket.getHeader1())) {
            modulesData.add(
                    new TextModuleData()
                            .setHeader(ticket.getHeader1())
                            .setBody(ticket.getBody1())
            );
        }

        if(!TextUtils.isEmpty(ticket.getBody2()) && !TextUtils.isEmpty(ticket.getHeader2())) {
            modulesData.add(
                    new TextModuleData()
                            .setHeader(ticket.getHeader2())
                            .setBody(ticket.getBody2())
            );
        }

        // Add text module for profile
        if(!TextUtils.isEmpty(ticket.getProfileName())) {
            modulesData.add(
                    new TextModuleData()
                            .setHeader(Application.getInstance().getApplicationContext().getString(R.string.my_profile))
                            .setBody(ticket.getProfileName())
            );
        }

        // An empty list is not set, so the field stays absent rather than becoming an empty array.
        if(modulesData.size() > 0) {
            eventTicketObject.setTextModulesData(modulesData);
        }

        // Barcode
        Barcode barcode = null;

        // Type and value must both be present. The alternate text below is added only when a
        // barcode was built.
        if (!TextUtils.isEmpty(ticket.getBarcodeValue()) && !TextUtils.isEmpty(ticket.getBarcodeType())) {
            barcode = new Barcode().setType(ticket.getBarcodeType()).setValue(ticket.getBarcodeValue());
        }

        if (barcode != null) {
            if (!TextUtils.isEmpty(ticket.getBarcodeAltText())) {
                barcode.setAlternateText(ticket.getBarcodeAltText());
            }
            eventTicketObject.setBarcode(barcode);
        }

        return eventTicketObject;
    }

}
