/*
 * Runs a barcode scanner screen and turns each decoded code into an action. On every resume it
 * configures the ZXing fragment from the layout: in leads mode the decode format and character set
 * come from the LeadsQRCode settings, otherwise both are reset. The decode callback either checks
 * a leads code (a vCard type check, or for custom codes a validity pattern, value extraction,
 * decoding, decryption and a field-count check) and passes it to handleScanResult, or hands any
 * other code to ScanResultHandler. The scanner fragment, scan type and scanned flag are static, so
 * restartScanner and the static accessors depend on onResume having stored the fragment first.
 */
package com.alsadex.modules.qrcode;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.alsadex.Application;
import com.alsadex.common.download.LeadsSync;
import com.alsadex.data.LeadsModule2;
import com.alsadex.goomeo.R;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.scan.ScanResultHandler;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CryptoUtils;
import com.alsadex.utils.DeviceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;
import zxing.library.DecodeCallback;
import zxing.library.ZXingFragment;

public class QrCodeActivity extends GEBaseActivity {

    /**
     * Stored on each onResume; restartScanner uses it, so that call needs a resume to have
     * happened first.
     */
    private static ZXingFragment scannerFragment;

    /**
     * Filled from the "qrCodeType" extra; only "vcard" and "custom" lead to a branch in the decode
     * callback and in handleScanResult.
     */
    public static String scanType;
    /**
     * Set true when a scan finishes the activity and false when a leads scan is sent while
     * scanning goes on.
     */
    public static boolean scanned;
    /**
     * Only overwritten when the intent carries extras, so a launch without extras keeps the last
     * stored value.
     */
    private static boolean fromLeads;
    private static boolean hasLandingPage;

    private View decorView;
    /**
     * Both flags are passed unchanged to handleRawText for custom leads scans.
     */
    private boolean sendTracker;
    private boolean sendCityTracker;

    @Override
    protected int getReadyThemeId() {
        return androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar;
    }

    @Override
    protected void internalOnCreate(Bundle savedInstanceState) {
        super.internalOnCreate(savedInstanceState);

        setContentView(R.layout.qrcode_activity);

        // Kept for hideSystemUi, which runs from onPostCreate and again on every focus gain.
        decorView = getWindow().getDecorView();

        // Retrieve extras
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            scanType = extras.getString("qrCodeType");
            fromLeads = extras.getBoolean("fromLeads", false);
            sendTracker = extras.getBoolean("sendTracker", false);
            sendCityTracker = extras.getBoolean("sendCityTracker", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looked up again on each resume because the static field is the only reference
        // restartScanner has.
        scannerFragment = (ZXingFragment) getSupportFragmentManager().findFragmentById(R.id.qrcode_fragment);

        if (fromLeads) {
            scannerFragment.setDecodeFormat(LeadsQRCode.getQRCodeFormat());
            // For this encryption name the text is read as ISO-8859-1, which maps each byte 0 to
            // 255 to exactly one character, so byte values reach the decryption step unchanged.
            if (!TextUtils.isEmpty(LeadsQRCode.getQRCodeEncryptName()) && LeadsQRCode.getQRCodeEncryptName().equals("caesar_cipher")) {
                scannerFragment.setCharacterSet("ISO-8859-1");
            }
        } else {
            // Outside leads mode the format is set to an empty string and the character set to
            // null.
            scannerFragment.setDecodeFormat("");
            scannerFragment.setCharacterSet(null);
        }
        scannerFragment.setDecodeCallback(new DecodeCallback() {

            @Override
            public void handleBarcode(Result rawResult, Bitmap bitmap, float scaleFactor) {
                // The sanitized text is what the patterns and the landing-page check run on;
                // rawResult itself goes to the handlers and to the error toast.
                String rawResultBase64 = CryptoUtils.sanitize(rawResult.getText());
                Timber.d("Scanned %s", rawResult);
                // The leads checks run only when a scan type is set and the screen was opened from
                // leads; every other scan goes to ScanResultHandler.
                if (!TextUtils.isEmpty(scanType) && fromLeads) {
                    ParsedResult res = ResultParser.parseResult(rawResult);
                    if (scanType.equals("vcard")) {
                        // A vCard scan is accepted only if ZXing parses it as an address book
                        // entry; anything else falls through to the error toast below.
                        if (res.getType() == ParsedResultType.ADDRESSBOOK) {
                            handleScanResult(scanType, rawResult, "");
                            return;
                        }
                    } else if (scanType.equals("custom")) {
                        // find() accepts a match anywhere in the text, not only a full-text match.
                        boolean validForCustom = Pattern.compile(LeadsQRCode.getQRCodeValidity(), LeadsQRCode.getValidityFlag()).matcher(rawResultBase64).find();
                        if (validForCustom) {
                            String rawRes = "";
                            String regex = LeadsQRCode.getQRCodeContent();
                            // With no content pattern the whole sanitized text is the value, apart
                            // from the landing-page case handled next.
                            if (TextUtils.isEmpty(regex)) {
                                String eventId = String.valueOf(Application.getInstance().getCurrentEventId());
                                // When the landing-page flag is on and the text is an http or
                                // https link to one of two fixed addresses that contains
                                // "<eventId>?f=lead&qr=", everything up to and including that
                                // marker is removed; for event 42, "...42?f=lead&qr=ABC" leaves
                                // "ABC".
                                if (BooleanUtils.orFalseIfNull(LeadsQRCode.getQRCodeHasLandingPage()) &&
                                        (rawResultBase64.startsWith("http://app.goomeo.com") || rawResultBase64.startsWith("https://app.goomeo.com")) &&
                                        rawResultBase64.contains(eventId + "?f=lead&qr=")) {
                                    String[] splitRawRes = rawResultBase64.split("\\?f=lead&qr=");
                                    if (splitRawRes.length > 1) {
                                        rawResultBase64 = rawResultBase64.replaceFirst(splitRawRes[0] + "\\?f=lead&qr=", "");
                                    }
                                }
                                rawRes = rawResultBase64;
                            } else {
                                // The value is capture group 1 of the first match; a pattern with
                                // no group makes group(1) throw, the exception is only printed,
                                // and rawRes stays empty so the scan is rejected.
                                Matcher m = Pattern.compile(regex, LeadsQRCode.getContentFlag()).matcher(rawResultBase64);
                                if (m.find()) {
                                    // Retrieve the first and unique group, the value we're looking for
                                    try {
                                        rawRes = m.group(1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // An empty value skips decoding and ends at the error toast and
                            // restart.
                            if (!TextUtils.isEmpty(rawRes)) {
                                rawRes = CryptoUtils.decode(LeadsQRCode.getQRCodeEncode(), rawRes);
                                // A value that decodes to nothing is rejected at once with the
                                // same toast and restart.
                                if (TextUtils.isEmpty(rawRes)) {
                                    showToast(rawResult.toString());
                                    restartScanner();
                                    return;
                                }

                                // Try to decrypt
                                rawRes = CryptoUtils.decrypt(LeadsQRCode.getQRCodeEncryptName(), rawRes);

                                // The scan is accepted only when a separator is configured and the
                                // split gives exactly the configured field count; the -1 limit
                                // keeps trailing empty fields, so "a;b;" with ";" counts as 3
                                // fields.
                                if (!TextUtils.isEmpty(rawRes) && !TextUtils.isEmpty(LeadsQRCode.getQrCodeSeparator())) {
                                    String[] infos = rawRes.split(LeadsQRCode.getQrCodeSeparator(), -1);

                                    if (infos.length == LeadsQRCode.getQRCodeFieldsCount()) {
                                        handleScanResult(scanType, rawResult, rawRes);
                                        return;
                                    }
                                }
                            }
                        }
                    }

                    // Every rejected leads scan ends here: the raw result is shown and scanning
                    // resumes.
                    showToast(rawResult.toString());
                    restartScanner();
                } else {
                    // A return of false from handleResult means the code was not handled, so an
                    // error toast is shown and the scanner is restarted.
                    if (!new ScanResultHandler(QrCodeActivity.this, getEventID()).handleResult(rawResult)) {
                        showToast(rawResult.toString());
                        restartScanner();
                    }
                }
            }

        });

        // Runs after the callback is in place, so a shown dialog does not delay scanner setup.
        showRotateDeviceDialog();
    }

    /**
     * Shows a hint to turn the device to landscape, only in leads mode, only for the two 1D format
     * names checked, and only while the reminder has not been stopped for this event; the "stop"
     * button stores that choice per event.
     */
    private void showRotateDeviceDialog() {
        boolean hasStopReminder = Application.getInstance().isBarcodeReminderStopped(getEventID());
        if (fromLeads && !hasStopReminder && (LeadsQRCode.getQRCodeFormat().equals("qrcode39") || LeadsQRCode.getQRCodeFormat().equals("qrcode128"))) {
            AlertDialog.Builder alertDialogBuilder;
            // The Material light dialog theme is used on Lollipop and later, the default theme
            // before.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alertDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog);
            } else {
                alertDialogBuilder = new AlertDialog.Builder(this);
            }
            AlertDialog alert = alertDialogBuilder.setMessage(getString(R.string.rotate_device_landscape))
                    .setNegativeButton(getString(R.string.stop_remind_me), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Application.getInstance().setBarcodeReminderStopped(getEventID(), true);
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            // The no-title feature is requested before show(), since Android window features must
            // be requested before the content is added.
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.show();
        }
    }

    public void showToast(String text) {
        Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Asks the stored fragment to resume scanning after a delay of 500.
     */
    public static void restartScanner() {
        scannerFragment.restartScanningIn(500);
    }

    /**
     * Routes an accepted leads scan by type; any type other than "vcard" or "custom", and any
     * branch that does not return, ends in the error toast and a scanner restart.
     */
    public void handleScanResult(String scanType, Result res, String scannedValue) {
        if (scanType.equals("vcard")) {
            // The scan is done, we want it to finish now
            ScanResultHandler handler = new ScanResultHandler(QrCodeActivity.this, getEventID());
            // In this branch the activity closes when handleAddressBookResult returns false. A true
            // result falls through to the toast and restart below.
            if (!handler.handleAddressBookResult(res)) {
                setScanned(true);
                finish();
                return;
            }
        } else if (scanType.equals("custom")) {
            // A false result from handleRawText means the scan is done; what follows depends on
            // the event's silent-scan setting.
            boolean scanDone = new ScanResultHandler(QrCodeActivity.this, getEventID()).handleRawText(res, scannedValue, sendTracker, sendCityTracker);
            if (!scanDone) {
                // With silent scan off, the encounter is sent, a success toast shows and scanning
                // resumes on this screen; with it on, the activity finishes.
                if (!BooleanUtils.orFalseIfNull(Application.getInstance().isLeadsSilentScan(getEventID()))) {
                    // The encounter is found through the last value stored by ScanResultHandler,
                    // so this must run after handleRawText.
                    LeadsSync.sendEncounter(LeadsModule2.getInstance().getEncounterById(ScanResultHandler.getLastScanValue()), getEventID());
                    setScanned(false);
                    Toast.makeText(getApplicationContext(), Application.getInstance().getString(R.string.leads_scan_success), Toast.LENGTH_SHORT).show();
                    restartScanner();
                    return;
                } else {
                    // The scan is done, we want it to finish now
                    setScanned(true);
                    finish();
                    return;
                }
            }
        }

        showToast(res.toString());
        restartScanner();
    }

    public static boolean isFromLeads() {
        return fromLeads;
    }

    public static boolean isScanned() {
        return scanned;
    }

    public static void setScanned(boolean scanned) {
        QrCodeActivity.scanned = scanned;
    }

    /**
     * Wraps the static flag with orFalseIfNull so the accessor returns a plain boolean.
     */
    public static boolean hasLandingPageSet() {
        return BooleanUtils.orFalseIfNull(hasLandingPage);
    }

    // Hides the status bar and navigation bar again when the window regains focus
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    /**
     * Hides the system bars once creation has finished; onWindowFocusChanged repeats this after
     * dialogs or other windows take focus.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        hideSystemUi();
    }

    /**
     * Method for hiding the Status Bar / Navigation Bar
     */
    private void hideSystemUi() {
        // Does nothing when DeviceUtils.isIcsOrLater returns false, leaving the system bars
        // visible.
        if (!DeviceUtils.isIcsOrLater()) {
            return;
        }
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
    }

}
