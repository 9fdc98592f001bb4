/*
 * Holds the display and barcode values for one event ticket and turns them into a Google Wallet
 * save link. Callers fill the fields through the setters, then call saveToWallet. It derives class
 * and object ids from the event id and barcode value, asks WalletSaveLinkBuilder for a link and,
 * when one comes back, opens it through IntentUtils.
 */
package com.alsadex.wallet;

import android.app.Activity;

import com.alsadex.models.LnsEntity;
import com.alsadex.utils.IntentUtils;

public class WalletTicket {

    /**
     * Used to read the wallet configuration and to open the link; the no-argument constructor
     * leaves it null.
     */
    private Activity activity;
    private long eventId;
    private LnsEntity lnsEntity;

    /*
     * FIELDS
     */
    private String issuerName;
    private String heroImageUri;
    private String holderName;
    /**
     * Pairs with header1: the factory builds a text module only when both are non-empty. body2 and
     * header2 work the same way.
     */
    private String body1;
    private String body2;
    private String header1;
    private String header2;
    /**
     * Used twice: as the barcode content and, sanitized, inside the ticket object id. Two tickets
     * of one event with the same value therefore share an object id.
     */
    private String barcodeValue;
    /**
     * The factory adds a barcode only when this and barcodeValue are both non-empty.
     */
    private String barcodeType;
    private String barcodeAltText;
    /**
     * Shown in a text module headed by the localized my_profile string.
     */
    private String profileName;
    private String extraValue;

    public WalletTicket() {

    }

    public WalletTicket(Activity activity, long eventId, LnsEntity lnsEntity) {
        this.activity = activity;
        this.eventId = eventId;
        this.lnsEntity = lnsEntity;
    }

    public void saveToWallet() {
        String link = createSaveLink();
        // When the builder returns null, nothing is opened.
        if (link != null) {
            IntentUtils.openGooglePayPass(activity, link);
        }
    }

    private String createSaveLink() {
        WalletConfig config = WalletConfig.getInstance(activity);
        String issuerId = config.getIssuerId();
        WalletSaveLinkBuilder.PassType passType = WalletSaveLinkBuilder.PassType.EVENTTICKET;
        // Both ids embed the event id, so every ticket for an event shares one class, while the
        // object id also embeds the barcode value so each ticket gets its own object; for event
        // 42 with issuer 338 this gives "338.42_EventTicketClass" and
        // "338.42_<barcode>_EventTicketObject".
        String classId = String.format("%s_EventTicketClass", String.valueOf(this.eventId));
        String fullClassId = String.format("%s.%s", issuerId, classId);
        // Characters other than letters, digits, underscore, dot and hyphen become underscores.
        // For event 42, a barcode "AB 12/3" yields "42_AB_12_3_EventTicketObject", and a null
        // barcode becomes the text "null".
        String objectId = String.format("%s_%s_EventTicketObject", String.valueOf(this.eventId),
                String.valueOf(this.barcodeValue).replaceAll("[^\\w.-]", "_"));
        String fullObjectId = String.format("%s.%s", issuerId, objectId);
        WalletSaveLinkBuilder saveLinkBuilder = new WalletSaveLinkBuilder();
        return saveLinkBuilder.buildSaveLink(this, fullClassId, fullObjectId);
    }

    /* SETTERS & GETTERS */

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }
    public String getIssuerName() {
        return issuerName;
    }

    public void setHeroImageUri(String heroImageUri) {
        this.heroImageUri = heroImageUri;
    }
    public String getHeroImageUri() { return heroImageUri; }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }
    public String getHolderName() {
        return holderName;
    }

    public void setBody1(String body1) {
        this.body1 = body1;
    }
    public String getBody1() {
        return body1;
    }

    public void setBody2(String body2) {
        this.body2 = body2;
    }
    public String getBody2() {
        return body2;
    }

    public void setHeader1(String header1) {
        this.header1 = header1;
    }
    public String getHeader1() {
        return header1;
    }

    public void setHeader2(String header2) {
        this.header2 = header2;
    }
    public String getHeader2() {
        return header2;
    }

    public void setBarcodeValue(String barcodeValue) {
        this.barcodeValue = barcodeValue;
    }
    public String getBarcodeValue() {
        return barcodeValue;
    }

    public void setBarcodeType(String barcodeType) {
        this.barcodeType = barcodeType;
    }
    public String getBarcodeType() {
        return barcodeType;
    }

    public void setBarcodeAltText(String barcodeAltText) {
        this.barcodeAltText = barcodeAltText;
    }
    public String getBarcodeAltText() {
        return barcodeAltText;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }
    public String getProfileName() {
        return profileName;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

}
