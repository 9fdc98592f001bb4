/*
 * Handles an NFC tag payload. A URI tag carries the event id as its first path segment, and the
 * module and data in the gemodule and gedata query parameters. When the event has a database and
 * the registry has a handler for the module, the handler receives the data with finishAfter and
 * nfc set. Otherwise the splash screen receives the raw tag data. dispatch stores nfcData and
 * nfcType on each call, before dispatchUri reads them for the splash intent.
 */
package com.alsadex.scan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.cache.EventManager;
import com.alsadex.dispatch.BaseDispatchHandler;
import com.alsadex.dispatch.DispatcherRegistry;
import com.alsadex.modules.start.splash.SplashActivity;

import java.util.List;

public class NfcDispatcher {
    private Context context;

    public enum NfcType {
        TYPE_URI,
        TYPE_VCARD,
        TYPE_MECARD
    }

    private String nfcData;
    private NfcType nfcType;

    public NfcDispatcher(Context context) {
        this.context = context;
    }


    public boolean dispatch(String nfcStr, NfcType type) {
        nfcData = nfcStr;
        nfcType = type;
        // A MeCard tag clears nfcData and gives false.
        if (nfcType == NfcType.TYPE_URI) {
            Uri uri = Uri.parse(nfcStr);
            if (uri != null) {
                // A missing or non-numeric first path segment throws inside dispatchUri; it is
                // logged here, and false is returned.
                try {
                    return dispatchUri(uri);
                } catch (Exception e) {
                    timber.log.Timber.w(e, "Error while dispatching NFC with uri %s", nfcStr);
                    return false;
                }
            }
        } else if (nfcType == NfcType.TYPE_VCARD) {
            return dispatchVcard(nfcStr);
        } else {
            nfcData = null;
        }
        return false;
    }

    private boolean dispatchVcard(String nfcText) {

        return false;
    }

    private boolean dispatchUri(Uri uri) {
        String module = uri.getQueryParameter("gemodule");
        String gedata = uri.getQueryParameter("gedata");

        // Example: a path of "/1234/x" gives the segments "1234" and "x", so eventId is 1234.
        List<String> pathSegments = uri.getPathSegments();

        boolean handled = false;
        //Extract the eventID
        long eventId = Long.parseLong(pathSegments.get(0));
        // Only a scanned event with a database is handed to its module handler. Otherwise, or with
        // no handler for the module, the splash screen receives the raw tag data so it can set the
        // event up and dispatch once the event is ready.
        BaseDispatchHandler dispatchHandler = EventManager.getInstance().hasDatabase(eventId)
                ? DispatcherRegistry.create(context, module, eventId) : null;
        if (dispatchHandler != null) {
            // finishAfter makes unmatched gedata open the module screen, and the nfc flag travels
            // as an extra.
            dispatchHandler.setFinishAfter(true).setNfc(true);
            handled = dispatchHandler.handle(gedata);
        } else {
            Intent intent = new Intent(context, SplashActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.putExtra("key_event_id", eventId);
            intent.putExtra("key_nfc_data", nfcData);
            // The enum value is stored as a Serializable extra.
            intent.putExtra("key_nfc_type", nfcType);
            intent.putExtra("key_nfc", true);
            // SINGLE_TOP reuses a splash screen already on top instead of opening another.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            handled = true;
        }
        return handled;
    }
}
