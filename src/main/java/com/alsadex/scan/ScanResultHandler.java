/*
 * Turns a decoded barcode into an app action: a stored contact (Encounter), a stored or updated
 * lead (LeadsEncounter), an in-app module launch, or a web page. handleScan parses the result with
 * ZXing's ResultParser and branches on its type. Address-book results go to handleMeCard.
 * Lead-shaped text or URIs scanned in attendee mode go to handleCustomResult. Anything else that
 * yields a Uri is tried on handleGUri and then handleUri, which reads module parameters and falls
 * back to opening http(s) links. The lead paths call isDuplicateLead first because it fills the
 * leadId field that their update branches read; lastScanValue is static and shared by all
 * instances.
 */
package com.alsadex.scan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.URIParsedResult;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.EncounterDao;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.entities.DelimitedRecord;
import com.alsadex.guri.UriRouter;
import com.alsadex.models.Encounter;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.modules.stats.StatsRecorder;
import com.alsadex.modules.tracking.XitiTracker;
import com.alsadex.dispatch.BaseDispatchHandler;
import com.alsadex.dispatch.DispatcherRegistry;
import com.alsadex.dispatch.EncounterDispatchHandler;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.List;

/**
 * Holds the Context used to start activities and the event id given to routers, dispatchers and
 * intent extras; the boolean results of its methods report whether a handler took the scan.
 */
public class ScanResultHandler {
    /**
     * Static, so the lead id written by any instance can be read through getLastScanValue; it is
     * written only in the leads-mode branches after a lead is inserted or matched.
     */
    public static String lastScanValue;
    /**
     * Id of the stored lead matched by the latest isDuplicateLead call that found a match; the
     * duplicate-update branches read it afterwards, and it keeps its old value when no match is
     * found.
     */
    private String leadId;
    private Context context;
    /**
     * Event id fixed at construction; database sessions, stats and the lead URL prefix use the
     * application's current event id instead.
     */
    private long eventId;

    public ScanResultHandler(Context context, long eventId) {
        this.context = context;
        this.eventId = eventId;
    }

    /**
     * Same as handleScan with the attendee flag off, so TEXT and URI results never take the lead
     * branches here.
     */
    public boolean handleResult(Result result) {
        return handleScan(result, false);
    }

    /**
     * Returns the result of the first handler reached; false only when no Uri can be built at all,
     * after a tracking hit is recorded.
     */
    public boolean handleScan(Result result, boolean isScannedByAttendee) {
        // Stays false; it is returned only when every branch below falls through without
        // returning.
        boolean isQrCodeHandled = false;
        // ResultParser chooses a ParsedResult subtype from the decoded text, and its type selects
        // one of the branches below.
        ParsedResult parsedResult = ResultParser.parseResult(result);

        if (parsedResult.getType() == ParsedResultType.ADDRESSBOOK) {
            // The ADDRESSBOOK type means the parsed result is an AddressBookParsedResult, so the
            // cast holds.
            return handleMeCard((AddressBookParsedResult) parsedResult, result);
        } else {
            Uri uri = null;

            if (parsedResult.getType() == ParsedResultType.TEXT) {
                // In attendee mode plain text is treated as a lead badge and is never routed as a
                // link.
                if (isScannedByAttendee)
                    return handleCustomResult(parsedResult, result);

                // Spaces are percent-encoded before parsing so they stay inside one URI component,
                // e.g. "a b" becomes "a%20b".
                uri = Uri.parse(parsedResult.toString().replaceAll(" ", "%20"));

                if (uri == null) {
                    String barcodeText = result.getText();
                    if (URLUtil.isValidUrl(barcodeText))
                        uri = Uri.parse(barcodeText.replace(" ", "%20"));
                }

                // The in-app router is tried first; handleUri runs only when the router does not
                // match or its launch returns false.
                if (uri != null)
                    return handleGUri(uri) || handleUri(uri);
            } else if (parsedResult.getType() == ParsedResultType.URI) {
                // For a URI result, toString gives the URI text, which is matched against the lead
                // patterns below.
                String barcodeText = parsedResult.toString();

                //UPDATE SCANNED LEADS
                if (isScannedByAttendee) {
                    // A null landing-page flag counts as false, which selects the prefix check
                    // further down.
                    Boolean isLeadsEncounterHasLandingPage = BooleanUtils.orFalseIfNull(LeadsQRCode.getQRCodeHasLandingPage());
                    if (isLeadsEncounterHasLandingPage){
                        // Only links on this host are unpacked; the lead code sits in the last
                        // path segment, after the event id and the fixed query prefix.
                        if (barcodeText.startsWith("http://app.eventapp.example/")) {
                            String[] url = barcodeText.split("/");
                            // This local shadows the eventId field; the prefix is built from the
                            // application's current event id, not the constructor value.
                            String eventId = String.valueOf(Application.getInstance().getCurrentEventId());
                            if (url[url.length - 1].startsWith(eventId + "?f=lead&qr=")) {
                                // With event 42 the prefix "42?f=lead&qr=" is removed, leaving
                                // "AB%3D".
                                String id = url[url.length - 1].replace(eventId + "?f=lead&qr=", "");
                                if (org.apache.commons.lang3.StringUtils.containsIgnoreCase(id, "%3D")) {
                                    // Only the encoded equals sign is decoded, in either case, so
                                    // "AB%3D" becomes "AB=" while any other escape stays as
                                    // written.
                                    id = id.replaceAll("(?i)%3D", "=");
                                }
                                // A new Result carries the extracted code as its text but keeps
                                // the original raw bytes, points and format, so the lead record is
                                // built from the code alone instead of the whole URL.
                                Result r = new Result(id, result.getRawBytes(), result.getResultPoints(), result.getBarcodeFormat());
                                ParsedResult p = ResultParser.parseResult(r);
                                return handleCustomResult(p, r);
                            }
                        }
                    }
                    else {
                        // Without a landing page, a URI counts as a lead only when it starts with
                        // the configured prefix; a null or empty prefix turns this check off.
                        if (!TextUtils.isEmpty(LeadsQRCode.getQRCodePrefix()) && barcodeText.startsWith(LeadsQRCode.getQRCodePrefix()))
                            return handleCustomResult(parsedResult, result);
                    }
                }


                // Attendee URI scans that match no lead pattern end up here and are handled as
                // ordinary links.
                uri = Uri.parse(((URIParsedResult) parsedResult).getURI());
            }

            // Fallback to the raw decoded text when the parsed result gave no Uri; for types other
            // than TEXT and URI this is the only way to reach the routers.
            if (uri == null) {
                String barcodeText = result.getText();
                if (URLUtil.isValidUrl(barcodeText))
                    uri = Uri.parse(barcodeText.replace(" ", "%20"));
            }

            if (uri != null)
                return handleGUri(uri) || handleUri(uri);

        }
        // Reached only when no Uri could be built; a tracking page view is recorded and false is
        // returned.
        XitiTracker.getInstance(context).trackPage("13", "Capture");
        return isQrCodeHandled;
    }

    /**
     * The caller must pass a result that parses as ADDRESSBOOK; any other type makes the cast
     * throw ClassCastException.
     */
    public boolean handleAddressBookResult(Result result) {
        ParsedResult parsedResult = ResultParser.parseResult(result);
        return handleMeCard((AddressBookParsedResult) parsedResult, result);
    }

    /**
     * Parses barcodeText in place of the decoded text and returns the negation of handleLeadText.
     * Example: an empty badge makes handleLeadText return false, so this returns true; a
     * leads-mode duplicate makes it return true, so this returns false.
     */
    public boolean handleRawText(Result rawResult, String barcodeText, boolean trackerLeads, boolean cityTracker) {
        Result result = new Result(barcodeText, rawResult.getRawBytes(), rawResult.getResultPoints(), rawResult.getBarcodeFormat());
        return !handleLeadText(ResultParser.parseResult(result), barcodeText, trackerLeads, cityTracker);
    }

    /**
     * UriRouter decides whether the Uri is an in-app link for this event; an unmatched Uri gives
     * false without launching anything.
     */
    private boolean handleGUri(Uri uri) {
        UriRouter router = UriRouter.of(eventId, uri);
        if (router.isMatched()) {
            timber.log.Timber.d("Scanned GUri %s", uri.toString());
            return router.launch(context);
        }

        return false;
    }

    /**
     * Returns true once a module link or contact is handled or an http(s) page is opened; returns
     * false for a null Uri, or for an unhandled Uri whose scheme is missing or is not http or
     * https.
     */
    private boolean handleUri(Uri iUri) {
        if (iUri == null) {
            return false;
        }

        // Every later step uses the Uri returned by UrlUtils.addQueryParams; the scanned Uri is
        // not read again.
        Uri uri = UrlUtils.addQueryParams(eventId, iUri);

        boolean handled = false;
        // Any exception thrown while reading the parameters, such as a non-numeric gevt or a bad
        // escape, leaves the link unhandled and sends it to the browser fallback.
        try {

            String eventIdParam = null;
            String moduleParam = null;
            String dataParam = null;
            String actionParam = null;
            String encodedParam = null;

            if (uri.toString().replace("https://", "http://").startsWith(Application.getApiBaseUrl().replace("https://", "http://").replaceFirst(".com", ""))) {
                // The whole API link is URL-decoded once. "%%" is first rewritten to "%25%" so the
                // first percent sign decodes to a literal "%" instead of starting an escape; a
                // decoding error goes to the catch below.
                String sUrl = URLDecoder.decode(uri.toString().replaceAll("%%", "%25%"), "UTF-8");
                // The link is split on the literal '?', and exactly two pieces are required, so a
                // link with no query or with a second '?' yields no parameters.
                String[] split = sUrl.split("\\?");
                if (!CollectionUtils.isEmptyArray(split) && split.length == 2) {
                    split = split[1].split("&");
                    if (!CollectionUtils.isEmptyArray(split)) {
                        for (String parameter : split) {
                            // A pair is used only when it splits into exactly two pieces. "gevt="
                            // gives one piece because trailing empty strings are dropped, and
                            // "gedata=a=b" gives three, so both are ignored. Unknown keys are
                            // skipped, and a repeated key keeps its last value.
                            String[] splitParam = parameter.split("=");
                            if (!CollectionUtils.isEmptyArray(splitParam) && splitParam.length == 2)
                                switch (splitParam[0]) {
                                    case "v":
                                        encodedParam = splitParam[1];
                                        break;
                                    case "gevt":
                                        eventIdParam = splitParam[1];
                                        break;
                                    case "gemodule":
                                        moduleParam = splitParam[1];
                                        break;
                                    case "gedata":
                                        dataParam = splitParam[1];
                                        break;
                                    case "geaction":
                                        actionParam = splitParam[1];
                                        break;
                                }
                        }
                    }
                }
            } else {
                // Links on other hosts are read with Uri's own query parsing, which decodes each
                // value separately.
                eventIdParam = uri.getQueryParameter("gevt");
                moduleParam = uri.getQueryParameter("gemodule");
                dataParam = uri.getQueryParameter("gedata");
                actionParam = uri.getQueryParameter("geaction");
                encodedParam = uri.getQueryParameter("v");
            }

            // The v parameter is read as an encoded contact, except on YouTube links, where v
            // holds the video id.
            if (!TextUtils.isEmpty(encodedParam) && !uri.toString().contains("youtube.com"))
                handled = handleEncodedContact(encodedParam);

            // check if it's a module link
            if (!handled && eventIdParam != null && moduleParam != null && dataParam != null) {
                // Integer.parseInt throws on non-numeric or out-of-range text, which the catch
                // turns into not handled; links for any event other than the current one fall
                // through to the browser branch.
                long evtId = Integer.parseInt(eventIdParam);
                if (evtId == Application.getInstance().getCurrentEventId()) {
                    StatsRecorder.getInstance().recordQrLink(evtId, uri.toString(), "eventapp", uri.toString());
                    handled = handleAction(moduleParam, dataParam, actionParam);
                }
            }
        } catch (Exception e) {
            // A failure anywhere above ends in the browser fallback, not in an error for the
            // caller.
            handled = false;
        }

        // if not a module link, open a browser view
        if (!handled) {

            // An unhandled link without an http or https scheme is refused here, so no activity is
            // started for other schemes.
            if (TextUtils.isEmpty(uri.getScheme()) || (!uri.getScheme().equals("http") && !uri.getScheme().equals("https"))) {
                return false;
            }

            // Stats are recorded only for links that are opened as web pages.
            StatsRecorder.getInstance().recordQrLink(Application.getInstance().getCurrentEventId(), "url", "url", uri.toString());

            // The host is compared case-insensitively; links on this host open in the app's own
            // web-view activity with the event id and URL as extras, and all other links go to an
            // external ACTION_VIEW.
            if ("scan.eventapp.example".equalsIgnoreCase(uri.getHost())) {
                final Intent intent = new Intent(context,
                        GEMainActivity.class);
                intent.setAction("key_dispatch_webview");
                intent.putExtra("args_show_browser", false);
                intent.putExtra("args_event_id", eventId);
                intent.putExtra("args_url", uri.toString());
                intent.putExtra("args_is_game", true);
                context.startActivity(intent);
            } else {
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        }

        return true;
    }

    /**
     * Decodes a Base64 contact card, stores it as an Encounter and dispatches it; returns the
     * dispatch result, or false when the decoded text is empty. Invalid Base64 makes Base64.decode
     * throw IllegalArgumentException, which handleUri catches.
     */
    private boolean handleEncodedContact(String encodedParam) {
        String decodeBase64 = null;
        try {
            decodeBase64 = new String(Base64.decode(encodedParam, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(decodeBase64)) {
            // A placeholder host and "?" turn the decoded key=value text into a query so
            // getQueryParameter can read it; for example "p=Jo&n=Doe" gives p = "Jo" and n =
            // "Doe".
            Uri iUri = Uri.parse("https://www.google.com/?" + decodeBase64);
            boolean isQrCodeHandled = false;
            if (iUri != null) {
                String myCard = iUri.getQueryParameter("i");
                String firstname = iUri.getQueryParameter("p");
                String lastname = iUri.getQueryParameter("n");
                String company = iUri.getQueryParameter("s");
                String job = iUri.getQueryParameter("c");
                String postalAddress = iUri.getQueryParameter("a");
                String mail = iUri.getQueryParameter("e");
                String phone = iUri.getQueryParameter("t");

                Encounter encounter = new Encounter();
                encounter.setMyCarte(false);
                encounter.setEvt_id(Application.getInstance().getCurrentEventId());
                encounter.setDate(new Date());

                // The badge joins the i and c values: with i empty it is c alone, with both set it
                // is i, a newline, then c, and with c empty it is i alone.
                if (TextUtils.isEmpty(myCard))
                    myCard = job;
                else if (!TextUtils.isEmpty(job))
                    myCard += "\n" + job;

                encounter.setBadge(myCard);
                encounter.setFirstname(firstname);
                encounter.setLastname(lastname);
                encounter.setCompany(company);
                encounter.setDate(new Date());
                encounter.setAddress(postalAddress);
                encounter.setMail(mail);
                encounter.setPhone(phone);

                DaoSession session = Application.getInstance().getCurrentSession();
                EncounterDao encounterDao = session.getEncounterDao();
                // Inserting first gives the Encounter its id, which the dispatcher is handed next.
                encounterDao.insert(encounter);
                EncounterDispatchHandler encounterDispatcher = new EncounterDispatchHandler(context, eventId);
                // The dispatcher's answer becomes this method's result.
                isQrCodeHandled = encounterDispatcher.dispatchEncounter(encounter.getId());
            }
            return isQrCodeHandled;
        }

        return false;
    }

    /**
     * Routes a module link. The "url" module opens http(s) data externally, "confi" opens a vote
     * screen for vote records, and every other module goes to a dispatcher from
     * DispatcherRegistry. Returns true once something is started; otherwise false.
     */
    private boolean handleAction(String action, String code, String geaction) {
        boolean isQrCodeHandled = true;

        if (action.equals("url")) {
            final Uri uri = Uri.parse(code);
            final String scheme = uri.getScheme();
            // Data that is not an http or https link is refused, so no external activity is
            // started for other schemes.
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return false;
            }
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } else {
            if ("confi".equals(action)) {
                DelimitedRecord delimitedRecord = null;
                try {
                    // A constructor failure leaves the record null, so the code falls through and
                    // returns false.
                    delimitedRecord = new DelimitedRecord(code);
                } catch (IllegalArgumentException ex) {}

                // Only records whose first field is "vote" start the vote screen; any other confi
                // record returns false.
                if (delimitedRecord != null && "vote".equals(delimitedRecord.getFirst())) {
                    final Intent intent = new Intent(context, GEMainActivity.class);
                    intent.setAction("key_action_vote");
                    intent.putExtra("key_vote", delimitedRecord);
                    context.startActivity(intent);
                    return isQrCodeHandled;
                }
            } else {
                // A null dispatcher means no handler for this module name, and the method returns
                // false.
                BaseDispatchHandler dispatcher = DispatcherRegistry.create(context, action, eventId);

                if (dispatcher != null) {
                    // The optional action and the QR-code flag are set before dispatch, and the
                    // dispatch result is returned directly.
                    return dispatcher.setAction(geaction).setQrcode(true).dispatch(code);
                }
            }
            // Reached for a confi record that is not a vote, or for a module with no dispatcher.
            isQrCodeHandled = false;
        }
        return isQrCodeHandled;
    }

    /**
     * Stores an address-book scan. A stats hit is recorded for every call, even when the result is
     * null. The configured QR type must be non-null because equals is called on it. When it is
     * "vcard", duplicates are checked and leads mode updates the stored lead; any other type just
     * stores and dispatches the Encounter. Leads-mode branches return false.
     */
    private boolean handleMeCard(AddressBookParsedResult addressBookResult, Result result) {
        StatsRecorder.getInstance().recordQrLink(Application.getInstance().getCurrentEventId(), "mecard", "mecard", null);
        boolean isQrCodeHandled = false;

        if (addressBookResult != null) {
            Encounter encounter = new Encounter(addressBookResult);
            LeadsEncounter leadsEncounter = new LeadsEncounter(addressBookResult);
            // The session is opened for the application's current event, not the constructor's
            // event id.
            DaoSession session = Application.getInstance().getSession(Application.getInstance().getCurrentEventId());
            EncounterDao encounterDao = session.getEncounterDao();
            LeadsEncounterDao leadsEncounterDao = session.getLeadsEncounterDao();
            String qrCode = LeadsQRCode.getQRCodeType();
            final EncounterDispatchHandler encounterDispatcher = new EncounterDispatchHandler(context, eventId);


            if (qrCode.equals("vcard")) {

                // Besides returning the answer, isDuplicateLead stores the matched lead's id in
                // leadId for the update branch.
                if (!isDuplicateLead(leadsEncounter, session)) {
                    encounterDao.insert(encounter);

                    if (!QrCodeActivity.isFromLeads()) {
                        isQrCodeHandled = encounterDispatcher.dispatchEncounter(encounter.getId());
                    } else {
                        leadsEncounterDao.insert(leadsEncounter);

                        // After the insert, a lead with no badge gets its own id as badge, and the
                        // update writes that badge to the database.
                        if(TextUtils.isEmpty(leadsEncounter.getBadge()))
                            leadsEncounter.setBadge(leadsEncounter.getId());

                        leadsEncounterDao.update(leadsEncounter);
                        // The new lead's id becomes the last scan value before the event's leads
                        // are saved.
                        setLastScanValue(leadsEncounter.getId());
                        saveLeadsEncounters(Application.getInstance().getCurrentEventId());
                    }
                } else {
                    // Outside leads mode a duplicate is treated like a new scan: the Encounter is
                    // still stored and dispatched.
                    if (!QrCodeActivity.isFromLeads()) {
                        encounterDao.insert(encounter);
                        isQrCodeHandled = encounterDispatcher.dispatchEncounter(encounter.getId());
                    } else {
                        //UPDATE SCANNED LEADS
                        LeadsEncounter storedEncounter = leadsEncounterDao.queryBuilder().where(LeadsEncounterDao.Properties.Id.eq(leadId)).build().unique();
                        if (storedEncounter != null) {
                            //compare and merge leadsencounter
                            mergeMissingFields(leadsEncounter, storedEncounter);
                            // Taking the stored id makes insertOrReplace overwrite the stored row
                            // instead of adding a second one.
                            leadsEncounter.setId(leadId); //turn leadsEncounter id temp to original

                            // Comments and qualifiers are always taken from the stored lead,
                            // replacing whatever the new scan holds.
                            leadsEncounter.setComments(storedEncounter.getComments());
                            leadsEncounter.setQualifiersId(storedEncounter.getQualifiersId());
                            leadsEncounterDao.insertOrReplace(leadsEncounter);

                            saveLeadsEncounters(Application.getInstance().getCurrentEventId());
                        }
                        // The last scan value is set to the matched id even when the stored row
                        // was not found.
                        setLastScanValue(leadId);
                    }
                }
            } else {
                encounterDao.insert(encounter);
                isQrCodeHandled = encounterDispatcher.dispatchEncounter(encounter.getId());
            }
        }

        return isQrCodeHandled;
    }

    /**
     * Builds a lead from raw text. Returns false when the badge is empty; otherwise it returns
     * true unless a dispatch succeeded, because dispatch results are negated here. Nothing is
     * stored when the result is null, the text is empty or the scan type is not "custom", and true
     * is returned.
     */
    private boolean handleLeadText(ParsedResult result, String rawResult, boolean trackerLeads, boolean cityTracker) {

        String scanType = QrCodeActivity.scanType;
        boolean isQrCodeHandled = true;
        long evtId = Application.getInstance().getCurrentEventId();
        if (result != null && !TextUtils.isEmpty(rawResult)) {

            Encounter encounter = new Encounter(result);
            // The lead is built from the raw text while the Encounter is built from the parsed
            // result, so the two can differ.
            LeadsEncounter leadsEncounter = new LeadsEncounter(rawResult, true);
            DaoSession session = Application.getInstance().getSession(evtId);
            EncounterDao encounterDao = session.getEncounterDao();
            LeadsEncounterDao leadsEncounterDao = session.getLeadsEncounterDao();

            // A lead without a badge is rejected before anything is stored or any tracker is
            // attached.
            if(TextUtils.isEmpty(leadsEncounter.getBadge()))
                return false;

            //TRACKER ACCOUNT
            String trackerAccount = Application.getInstance().getProfileAccountName(evtId);

            // Trackers are attached only when the profile has an account name and the matching
            // flag is set.
            if(!TextUtils.isEmpty(trackerAccount)){

                if(trackerLeads)
                    leadsEncounter.setTracker(Application.getInstance().getLeadsTracker(trackerAccount));

                if(cityTracker)
                    leadsEncounter.setCity_tracker(Application.getInstance().getLeadsCityTracker(trackerAccount));
            }

            final EncounterDispatchHandler encounterDispatcher = new EncounterDispatchHandler(context, eventId);


            // The scan type comes from QrCodeActivity's static field and must be non-null; it is
            // separate from the LeadsQRCode type that isDuplicateLead checks.
            if (scanType.equals("custom")) {
                if (!isDuplicateLead(leadsEncounter, session)) {
                    encounterDao.insert(encounter);

                    if (QrCodeActivity.isFromLeads()) {
                        leadsEncounterDao.insert(leadsEncounter);
                        setLastScanValue(leadsEncounter.getId());
                        saveLeadsEncounters(evtId);
                    } else {
                        // Negated, so a successful dispatch gives false here, which handleRawText
                        // reports as true.
                        isQrCodeHandled = !encounterDispatcher.dispatchEncounter(encounter.getId());

                    }
                } else {
                    if (QrCodeActivity.isFromLeads()) {

                        // Here the stored lead is found by badge, while the id written back still
                        // comes from leadId; unique() expects at most one row with this badge.
                        LeadsEncounter storedEncounter = leadsEncounterDao.queryBuilder().where(LeadsEncounterDao.Properties.Badge.eq(leadsEncounter.getBadge())).build().unique();
                        if (storedEncounter != null) {
                            //compare and merge leadsencounter
                            mergeMissingFields(leadsEncounter, storedEncounter);
                            leadsEncounter.setId(leadId); //turn leadsEncounter id temp to original

                            leadsEncounter.setComments(storedEncounter.getComments());
                            leadsEncounter.setQualifiersId(storedEncounter.getQualifiersId());

                            leadsEncounterDao.insertOrReplace(leadsEncounter);
                            saveLeadsEncounters(evtId);
                        }
                        // Returns true straight away, so handleRawText reports false for a
                        // leads-mode duplicate.
                        setLastScanValue(String.valueOf(leadId));
                        return true;

                    } else {
                        encounterDao.insert(encounter);
                        isQrCodeHandled = !encounterDispatcher.dispatchEncounter(encounter.getId());
                    }
                }
            }
        }
        return isQrCodeHandled;
    }

    /**
     * Follows the same store, dispatch or merge rules as handleLeadText, but returns the dispatch
     * result unnegated and builds the lead from the parsed result. For scan types other than
     * "custom" it always stores and dispatches the Encounter, then restarts the scanner.
     */
    private boolean handleCustomResult(ParsedResult result, Result rawResult) {
        String scanType = QrCodeActivity.scanType;

        boolean isQrCodeHandled = false;

        if (result != null) {
            Encounter encounter = new Encounter(result);
            LeadsEncounter leadsEncounter = new LeadsEncounter(result);
            DaoSession session = Application.getInstance().getSession(Application.getInstance().getCurrentEventId());
            EncounterDao encounterDao = session.getEncounterDao();
            LeadsEncounterDao leadsEncounterDao = session.getLeadsEncounterDao();
            final EncounterDispatchHandler encounterDispatcher = new EncounterDispatchHandler(context, eventId);

            // Only the "custom" scan type checks for duplicates; the else branch stores every
            // scan.
            if (scanType.equals("custom")) {
                if (!isDuplicateLead(leadsEncounter, session)) {
                    encounterDao.insert(encounter);

                    if (QrCodeActivity.isFromLeads()) {
                        leadsEncounterDao.insert(leadsEncounter);
                        setLastScanValue(leadsEncounter.getId());
                        saveLeadsEncounters(Application.getInstance().getCurrentEventId());
                    } else {
                        isQrCodeHandled = encounterDispatcher.dispatchEncounter(encounter.getId());
                    }
                } else {
                    if (QrCodeActivity.isFromLeads()) {
                        //UPDATE SCANNED LEADS
                        LeadsEncounter storedEncounter = leadsEncounterDao.queryBuilder().where(LeadsEncounterDao.Properties.Badge.eq(leadsEncounter.getBadge())).build().unique();
                        if (storedEncounter != null) {
                            //compare and merge leadsencounter
                            mergeMissingFields(leadsEncounter, storedEncounter);
                            leadsEncounter.setId(leadId); //turn leadsEncounter id temp to original

                            leadsEncounter.setComments(storedEncounter.getComments());
                            leadsEncounter.setQualifiersId(storedEncounter.getQualifiersId());

                            leadsEncounterDao.insertOrReplace(leadsEncounter);

                            saveLeadsEncounters(Application.getInstance().getCurrentEventId());
                        }
                        // Set even when no stored row carries the badge, so the last scan value
                        // may then name a lead that was not updated.
                        setLastScanValue(leadId);
                    } else {
                        encounterDao.insert(encounter);
                        isQrCodeHandled = encounterDispatcher.dispatchEncounter(encounter.getId());
                    }

                }
            } else {
                // The Encounter is inserted first so getId has a stored row behind it.
                encounterDao.insert(encounter);
                isQrCodeHandled = encounterDispatcher.dispatchEncounter(encounter.getId());
                // The scanner is restarted only after a non-custom scan has been dispatched.
                QrCodeActivity.restartScanner();
            }
        }

        return isQrCodeHandled;
    }

    /**
     * An instance method that writes the static field, so the value is seen by all instances.
     */
    public void setLastScanValue(String value) {
        ScanResultHandler.lastScanValue = value;
    }

    /**
     * Returns the same literal that handleMeCard and isDuplicateLead compare against.
     */
    public static String getTypeName() {
        return "vcard";
    }

    public static String getLastScanValue() {
        return ScanResultHandler.lastScanValue;
    }

    /**
     * Loads every stored lead and scans them in order, so the cost grows with the number of leads.
     * The "custom" type matches on badge; "vcard" matches on name, function and company together;
     * other types never match. The first match wins and its id goes to leadId.
     */
    private boolean isDuplicateLead(LeadsEncounter leadsEncounter, DaoSession session) {
        LeadsEncounterDao leadsEncounterDao = session.getLeadsEncounterDao();
        List<LeadsEncounter> leadsEncounterList = leadsEncounterDao.queryBuilder().build().list();
        String qrCode = LeadsQRCode.getQRCodeType();

        if (qrCode.equals("custom")) {
            for (int i = 0; i < leadsEncounterList.size(); i++) {
                // Null and empty compare equal here, so a stored lead without a badge matches a
                // new scan without a badge.
                String indexBadge = emptyIfNull(leadsEncounterList.get(i).getBadge());
                String encounterBadge = emptyIfNull(leadsEncounter.getBadge());
                if (indexBadge.equals(encounterBadge)) {
                    // Recording the id lets the update branches overwrite this row instead of
                    // inserting a copy.
                    setLeadId(leadsEncounterList.get(i).getId()); //Variable that holds the id of duplicate leadsEncounter
                    return true;
                }
            }
        }
        if (qrCode.equals("vcard") || qrCode.equals(null)) {
            for (int i = 0; i < leadsEncounterList.size(); i++) {
                String indexName = emptyIfNull(leadsEncounterList.get(i).getName());
                String encounterName = emptyIfNull(leadsEncounter.getName());

                String indexFunction = emptyIfNull(leadsEncounterList.get(i).getFunction());
                String encounterFunction = emptyIfNull(leadsEncounter.getFunction());

                String indexCompany = emptyIfNull(leadsEncounterList.get(i).getCompany());
                String encounterCompany = emptyIfNull(leadsEncounter.getCompany());

                // All three must match; two leads with blank name, function and company count as
                // duplicates.
                if (indexName.equals(encounterName) && indexFunction.equals(encounterFunction) && indexCompany.equals(encounterCompany)) {
                    setLeadId(leadsEncounterList.get(i).getId());
                    return true;
                }
            }
        }
        return false;
    }

    private void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    /**
     * Maps null and "" to "", and returns every other value unchanged.
     */
    private String emptyIfNull(String string) {
        return TextUtils.isEmpty(string) ? "" : string;
    }

    /**
     * Copies each field that is blank in the new scan and filled in the stored lead, through
     * setData with a key; filled fields of the new scan are never overwritten. Most keys repeat
     * the getter name; the exceptions are mail, written under "email", and entity name, written
     * under "entity".
     */
    private void mergeMissingFields(LeadsEncounter leadsEncounter, LeadsEncounter storedEncounter) {
        if (TextUtils.isEmpty(leadsEncounter.getFirstname()) && !TextUtils.isEmpty(storedEncounter.getFirstname())) {
            leadsEncounter.setData("firstname", storedEncounter.getFirstname());
        }
        if (TextUtils.isEmpty(leadsEncounter.getLastname()) && !TextUtils.isEmpty(storedEncounter.getLastname())) {
            leadsEncounter.setData("lastname", storedEncounter.getLastname());
        }

        if (TextUtils.isEmpty(leadsEncounter.getFunction()) && !TextUtils.isEmpty(storedEncounter.getFunction())) {
            leadsEncounter.setData("function", storedEncounter.getFunction());
        }
        if (TextUtils.isEmpty(leadsEncounter.getCompany()) && !TextUtils.isEmpty(storedEncounter.getCompany())) {
            leadsEncounter.setData("company", storedEncounter.getCompany());
        }
        if (TextUtils.isEmpty(leadsEncounter.getAddress()) && !TextUtils.isEmpty(storedEncounter.getAddress())) {
            leadsEncounter.setData("address", storedEncounter.getAddress());
        }
        if (TextUtils.isEmpty(leadsEncounter.getCity()) && !TextUtils.isEmpty(storedEncounter.getCity())) {
            leadsEncounter.setData("city", storedEncounter.getCity());
        }
        if (TextUtils.isEmpty(leadsEncounter.getCountry()) && !TextUtils.isEmpty(storedEncounter.getCountry())) {
            leadsEncounter.setData("country", storedEncounter.getCountry());
        }
        // Mail is read with getMail but written under the "email" key.
        if (TextUtils.isEmpty(leadsEncounter.getMail()) && !TextUtils.isEmpty(storedEncounter.getMail())) {
            leadsEncounter.setData("email", storedEncounter.getMail());
        }

        if (TextUtils.isEmpty(leadsEncounter.getPhone_mobile()) && !TextUtils.isEmpty(storedEncounter.getPhone_mobile())) {
            leadsEncounter.setData("phone_mobile", storedEncounter.getPhone_mobile());
        }
        if (TextUtils.isEmpty(leadsEncounter.getPhone()) && !TextUtils.isEmpty(storedEncounter.getPhone())) {
            leadsEncounter.setData("phone", storedEncounter.getPhone());
        }
        if (TextUtils.isEmpty(leadsEncounter.getRegion()) && !TextUtils.isEmpty(storedEncounter.getRegion())) {
            leadsEncounter.setData("region", storedEncounter.getRegion());
        }
        if (TextUtils.isEmpty(leadsEncounter.getSign()) && !TextUtils.isEmpty(storedEncounter.getSign())) {
            leadsEncounter.setData("sign", storedEncounter.getSign());
        }
        if (TextUtils.isEmpty(leadsEncounter.getStore_code()) && !TextUtils.isEmpty(storedEncounter.getStore_code())) {
            leadsEncounter.setData("store_code", storedEncounter.getStore_code());
        }
        if (TextUtils.isEmpty(leadsEncounter.getRpps()) && !TextUtils.isEmpty(storedEncounter.getRpps())) {
            leadsEncounter.setData("rpps", storedEncounter.getRpps());
        }
        if (TextUtils.isEmpty(leadsEncounter.getAverage_basket()) && !TextUtils.isEmpty(storedEncounter.getAverage_basket())) {
            leadsEncounter.setData("average_basket", storedEncounter.getAverage_basket());
        }
        if (TextUtils.isEmpty(leadsEncounter.getReferenced_mark()) && !TextUtils.isEmpty(storedEncounter.getReferenced_mark())) {
            leadsEncounter.setData("referenced_mark", storedEncounter.getReferenced_mark());
        }
        if (TextUtils.isEmpty(leadsEncounter.getCivility()) && !TextUtils.isEmpty(storedEncounter.getCivility())) {
            leadsEncounter.setData("civility", storedEncounter.getCivility());
        }
        if (TextUtils.isEmpty(leadsEncounter.getLogin()) && !TextUtils.isEmpty(storedEncounter.getLogin())) {
            leadsEncounter.setData("login", storedEncounter.getLogin());
        }
        if (TextUtils.isEmpty(leadsEncounter.getType()) && !TextUtils.isEmpty(storedEncounter.getType())) {
            leadsEncounter.setData("type", storedEncounter.getType());
        }
        if (TextUtils.isEmpty(leadsEncounter.getRoom()) && !TextUtils.isEmpty(storedEncounter.getRoom())) {
            leadsEncounter.setData("room", storedEncounter.getRoom());
        }
        if (TextUtils.isEmpty(leadsEncounter.getFunction_code()) && !TextUtils.isEmpty(storedEncounter.getFunction_code())) {
            leadsEncounter.setData("function_code", storedEncounter.getFunction_code());
        }
        if (TextUtils.isEmpty(leadsEncounter.getEntity_code()) && !TextUtils.isEmpty(storedEncounter.getEntity_code())) {
            leadsEncounter.setData("entity_code", storedEncounter.getEntity_code());
        }
        if (TextUtils.isEmpty(leadsEncounter.getGuest_id()) && !TextUtils.isEmpty(storedEncounter.getGuest_id())) {
            leadsEncounter.setData("guest_id", storedEncounter.getGuest_id());
        }
        if (TextUtils.isEmpty(leadsEncounter.getCompany_id()) && !TextUtils.isEmpty(storedEncounter.getCompany_id())) {
            leadsEncounter.setData("company_id", storedEncounter.getCompany_id());
        }
        if (TextUtils.isEmpty(leadsEncounter.getExhibitor_mnemonic()) && !TextUtils.isEmpty(storedEncounter.getExhibitor_mnemonic())) {
            leadsEncounter.setData("exhibitor_mnemonic", storedEncounter.getExhibitor_mnemonic());
        }
        if (TextUtils.isEmpty(leadsEncounter.getElected_id()) && !TextUtils.isEmpty(storedEncounter.getElected_id())) {
            leadsEncounter.setData("elected_id", storedEncounter.getElected_id());
        }
        if (TextUtils.isEmpty(leadsEncounter.getIdentity_id()) && !TextUtils.isEmpty(storedEncounter.getIdentity_id())) {
            leadsEncounter.setData("identity_id", storedEncounter.getIdentity_id());
        }
        if (TextUtils.isEmpty(leadsEncounter.getBusiness_name()) && !TextUtils.isEmpty(storedEncounter.getBusiness_name())) {
            leadsEncounter.setData("business_name", storedEncounter.getBusiness_name());
        }
        if (TextUtils.isEmpty(leadsEncounter.getCompany1()) && !TextUtils.isEmpty(storedEncounter.getCompany1())) {
            leadsEncounter.setData("company1", storedEncounter.getCompany1());
        }
        if (TextUtils.isEmpty(leadsEncounter.getCompany2()) && !TextUtils.isEmpty(storedEncounter.getCompany2())) {
            leadsEncounter.setData("company2", storedEncounter.getCompany2());
        }
        if (TextUtils.isEmpty(leadsEncounter.getAddress1()) && !TextUtils.isEmpty(storedEncounter.getAddress1())) {
            leadsEncounter.setData("address1", storedEncounter.getAddress1());
        }
        if (TextUtils.isEmpty(leadsEncounter.getAddress2()) && !TextUtils.isEmpty(storedEncounter.getAddress2())) {
            leadsEncounter.setData("address2", storedEncounter.getAddress2());
        }
        if (TextUtils.isEmpty(leadsEncounter.getMailbox()) && !TextUtils.isEmpty(storedEncounter.getMailbox())) {
            leadsEncounter.setData("mailbox", storedEncounter.getMailbox());
        }
        if (TextUtils.isEmpty(leadsEncounter.getPostcode()) && !TextUtils.isEmpty(storedEncounter.getPostcode())) {
            leadsEncounter.setData("postcode", storedEncounter.getPostcode());
        }
        if (TextUtils.isEmpty(leadsEncounter.getCompany_count()) && !TextUtils.isEmpty(storedEncounter.getCompany_count())) {
            leadsEncounter.setData("company_count", storedEncounter.getCompany_count());
        }
        if (TextUtils.isEmpty(leadsEncounter.getEntity_type()) && !TextUtils.isEmpty(storedEncounter.getEntity_type())) {
            leadsEncounter.setData("entity_type", storedEncounter.getEntity_type());
        }
        if (TextUtils.isEmpty(leadsEncounter.getCe_secretary()) && !TextUtils.isEmpty(storedEncounter.getCe_secretary())) {
            leadsEncounter.setData("ce_secretary", storedEncounter.getCe_secretary());
        }
        if (TextUtils.isEmpty(leadsEncounter.getEmail_ce()) && !TextUtils.isEmpty(storedEncounter.getEmail_ce())) {
            leadsEncounter.setData("email_ce", storedEncounter.getEmail_ce());
        }
        if (TextUtils.isEmpty(leadsEncounter.getVote_date()) && !TextUtils.isEmpty(storedEncounter.getVote_date())) {
            leadsEncounter.setData("vote_date", storedEncounter.getVote_date());
        }
        if (TextUtils.isEmpty(leadsEncounter.getElected_email()) && !TextUtils.isEmpty(storedEncounter.getElected_email())) {
            leadsEncounter.setData("elected_email", storedEncounter.getElected_email());
        }
        if (TextUtils.isEmpty(leadsEncounter.getPhone_fax()) && !TextUtils.isEmpty(storedEncounter.getPhone_fax())) {
            leadsEncounter.setData("phone_fax", storedEncounter.getPhone_fax());
        }
        if (TextUtils.isEmpty(leadsEncounter.getPhone_ce()) && !TextUtils.isEmpty(storedEncounter.getPhone_ce())) {
            leadsEncounter.setData("phone_ce", storedEncounter.getPhone_ce());
        }
        if (TextUtils.isEmpty(leadsEncounter.getFax_ce()) && !TextUtils.isEmpty(storedEncounter.getFax_ce())) {
            leadsEncounter.setData("fax_ce", storedEncounter.getFax_ce());
        }
        if (TextUtils.isEmpty(leadsEncounter.getGuest()) && !TextUtils.isEmpty(storedEncounter.getGuest())) {
            leadsEncounter.setData("guest", storedEncounter.getGuest());
        }
        if (TextUtils.isEmpty(leadsEncounter.getWebsite()) && !TextUtils.isEmpty(storedEncounter.getWebsite())) {
            leadsEncounter.setData("website", storedEncounter.getWebsite());
        }
        if (TextUtils.isEmpty(leadsEncounter.getSocial_twitter()) && !TextUtils.isEmpty(storedEncounter.getSocial_twitter())) {
            leadsEncounter.setData("social_twitter", storedEncounter.getSocial_twitter());
        }
        if (TextUtils.isEmpty(leadsEncounter.getSocial_linkedin()) && !TextUtils.isEmpty(storedEncounter.getSocial_linkedin())) {
            leadsEncounter.setData("social_linkedin", storedEncounter.getSocial_linkedin());
        }
        if (TextUtils.isEmpty(leadsEncounter.getSocial_facebook()) && !TextUtils.isEmpty(storedEncounter.getSocial_facebook())) {
            leadsEncounter.setData("social_facebook", storedEncounter.getSocial_facebook());
        }
        if (TextUtils.isEmpty(leadsEncounter.getSector()) && !TextUtils.isEmpty(storedEncounter.getSector())) {
            leadsEncounter.setData("sector", storedEncounter.getSector());
        }
        if (TextUtils.isEmpty(leadsEncounter.getLanguage()) && !TextUtils.isEmpty(storedEncounter.getLanguage())) {
            leadsEncounter.setData("language", storedEncounter.getLanguage());
        }
        // Entity name is read with getEntity_name but written under the "entity" key.
        if (TextUtils.isEmpty(leadsEncounter.getEntity_name()) && !TextUtils.isEmpty(storedEncounter.getEntity_name())) {
            leadsEncounter.setData("entity", storedEncounter.getEntity_name());
        }
        if (TextUtils.isEmpty(leadsEncounter.getActivities()) && !TextUtils.isEmpty(storedEncounter.getActivities())) {
            leadsEncounter.setData("activities", storedEncounter.getActivities());
        }
        if (TextUtils.isEmpty(leadsEncounter.getDate_fr()) && !TextUtils.isEmpty(storedEncounter.getDate_fr())) {
            leadsEncounter.setData("date_fr", storedEncounter.getDate_fr());
        }
        if (TextUtils.isEmpty(leadsEncounter.getTime_fr()) && !TextUtils.isEmpty(storedEncounter.getTime_fr())) {
            leadsEncounter.setData("time_fr", storedEncounter.getTime_fr());
        }
        // The last field copied; the method's checks are independent, so their order does not
        // change the result.
        if (TextUtils.isEmpty(leadsEncounter.getDates_event()) && !TextUtils.isEmpty(storedEncounter.getDates_event())) {
            leadsEncounter.setData("dates_event", storedEncounter.getDates_event());
        }
    }

    /**
     * Delegates to Application, which saves the leads of the given event; the lead branches call
     * it after inserting or replacing a lead.
     */
    public void saveLeadsEncounters(long eventId) {
        Application.getInstance().saveLeadsEncounters(eventId);
    }
}
