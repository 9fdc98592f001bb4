/*
 * POSTs to a URL the caller supplies, with the shared headers and no body, and returns the
 * response stream. It uses its own connectivity test, which returns false instead of throwing.
 */
package com.alsadex.requesters.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alsadex.Application;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.InputStream;

import org.apache.http.client.methods.HttpPost;

public class GetRequester extends BaseRequester {

    /**
     * parameters[0] must be the URL as a String; an empty array throws
     * ArrayIndexOutOfBoundsException and a non-String a ClassCastException. With no usable network
     * it logs and returns null, so callers must handle null as well as a RequesterException from
     * execute.
     */
    public InputStream fetch (long eventId, Object... parameters) throws RequesterException {
        InputStream is = null;

        if (this.isNetworkAvailable()) {
            org.apache.http.client.HttpClient httpClient = this.createClient();

            // Prepare request
            HttpPost req = new HttpPost((String) parameters[0]);

            // Add the headers.
            this.addHeaders(req);

            is = this.execute(httpClient, req, this.getClass().getName());
        } else {
            timber.log.Timber.d("No network");
        }

        return is;
    }

    /**
     * Looser than checkNetwork: GPRS counts as usable, only an unknown mobile subtype is rejected,
     * and the result is a boolean. An active GPRS link returns true here but makes checkNetwork
     * throw.
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager mService = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = mService.getActiveNetworkInfo();

        boolean mIsNetworkAvailable = false;
        boolean mIsWifiAvailable = false;
        boolean mIsCarrierAvailable = false;

        mIsNetworkAvailable = ni != null && ni.isConnectedOrConnecting();

        if (mIsNetworkAvailable) {
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                mIsWifiAvailable = true;
            } else {
                int subType = ni.getSubtype();

                // Unknown mobile subtypes are not counted as usable
                if (subType != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                    mIsCarrierAvailable = true;
                }
            }
        }

        return mIsNetworkAvailable && mIsWifiAvailable || mIsNetworkAvailable && mIsCarrierAvailable;
    }
}
