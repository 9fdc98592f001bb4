/*
 * Shared plumbing for the Apache HttpClient requesters: a subclass checks connectivity, builds a
 * client, attaches headers and form fields, then hands the request to execute, which returns the
 * body stream. createClient stores its client in the client field, and execute shuts down that
 * stored client's connection manager on any failure, not the client passed in. So a subclass
 * should call createClient right before execute for the shutdown to reach the right connections.
 * Failures reach callers as a RequesterException, or as a NetworkException from checkNetwork.
 */
package com.alsadex.requesters.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alsadex.Application;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.requesters.ssl.TrustingSocketFactory;
import com.alsadex.utils.CryptoUtils;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.GeometryUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.HttpEntity;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;

/**
 * Base class of our http requesters
 *
 */
@Deprecated
public abstract class BaseRequester {

    /**
     * Last client built by createClient; execute's failure paths shut this one down.
     */
    protected org.apache.http.client.HttpClient client;
    protected org.apache.http.client.methods.HttpUriRequest currentRequest;

    /**
     * Returns a fresh mutable list of common form fields that callers extend with their own before
     * encoding.
     */
    protected List<NameValuePair> buildParams(long eventId) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();

        // Language and country are joined with an underscore, so a French locale for France gives
        // "fr_FR", and a locale with no country gives "fr_".
        list.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()));
        list.add(new BasicNameValuePair("version", "0"));

        list.add(new BasicNameValuePair("idEvent", String.valueOf(eventId)));
        list.add(new BasicNameValuePair("appVersion", DeviceUtils.getAppVersionName()));
        list.add(new BasicNameValuePair("idPhone", DeviceUtils.getDeviceId()));
        list.add(new BasicNameValuePair("OSVersion", DeviceUtils.getOsVersion()));
        list.add(new BasicNameValuePair("marque", DeviceUtils.getManufacturer()));
        list.add(new BasicNameValuePair("model", DeviceUtils.getDeviceModel()));
        list.add(new BasicNameValuePair("screen", DeviceUtils.getScreenSize()));

        return list;
    }

    /**
     * Asks for compressed bodies and sends the API key; execute only unwraps a Content-Encoding of
     * exactly "gzip".
     */
    protected void addHeaders (org.apache.http.message.AbstractHttpMessage msg) {
        msg.addHeader("Accept-Encoding", "deflate, gzip");
        msg.addHeader("Api-Key", CryptoUtils.getApiKey());
    }

    protected org.apache.http.params.HttpParams createParams() {
        org.apache.http.params.HttpParams httpParams = new org.apache.http.params.BasicHttpParams();

        // Limits connection setup to 30 seconds; no socket read timeout is set here.
        org.apache.http.params.HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, "utf-8");
        // Disables Expect: 100-continue so a POST body goes out with its headers instead of
        // waiting for an interim server reply.
        httpParams.setBooleanParameter("http.protocol.expect-continue", false);

        return httpParams;
    }

    /**
     * Returns true or throws NetworkException, never false. A network counts as usable when it is
     * connected or connecting over Wi-Fi, or over mobile with a subtype that is neither GPRS nor
     * unknown; an active EDGE link passes, while a GPRS link throws "Network Error".
     */
    protected boolean checkNetwork() throws NetworkException {
        ConnectivityManager mService = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = mService.getActiveNetworkInfo();

        boolean isNetworkAvailable = false;
        boolean isWifiAvailable = false;
        boolean isCarrierAvailable = false;

        isNetworkAvailable = ni != null && ni.isConnectedOrConnecting();

        if (isNetworkAvailable) {
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                isWifiAvailable = true;
            } else {
                int subType = ni.getSubtype();

                // GPRS and unknown mobile subtypes are not counted as usable
                if (subType != TelephonyManager.NETWORK_TYPE_GPRS && subType != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                    isCarrierAvailable = true;
                }
            }
        }

        // The wifi and carrier flags are only set while a network is active, so this throws
        // exactly when neither flag is set.
        if ((!isNetworkAvailable || !isWifiAvailable) && (!isNetworkAvailable || !isCarrierAvailable)) {
            throw new NetworkException("Network Error");
        }

        return true;
    }

    /**
     * Builds a client on the shared params with plain sockets on port 80 and TrustingSocketFactory
     * on 443, pooled by a thread-safe connection manager; the key store handed to the factory is
     * empty, loaded from null. If any step throws, it falls back to a DefaultHttpClient without
     * these params. Either way the result is also stored in client.
     */
    protected org.apache.http.client.HttpClient createClient() {
        org.apache.http.params.HttpParams httpParams = createParams();

        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            TrustingSocketFactory sf = new TrustingSocketFactory(trustStore);

            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, "UTF-8");

            // Register plain sockets for http and the TLS socket factory for https
            org.apache.http.conn.scheme.SchemeRegistry registry = new org.apache.http.conn.scheme.SchemeRegistry();

            registry.register(new org.apache.http.conn.scheme.Scheme("http", org.apache.http.conn.scheme.PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new org.apache.http.conn.scheme.Scheme("https", sf, 443));

            ThreadSafeClientConnManager mgr = new ThreadSafeClientConnManager(httpParams, registry);

            this.client = new org.apache.http.impl.client.DefaultHttpClient(mgr, httpParams);

        } catch (Exception e) {
            this.client = new org.apache.http.impl.client.DefaultHttpClient();
        }

        return this.client;
    }

    /**
     * Sends the request and returns the body stream, or null when the response has no entity; the
     * caller owns the stream and must close it. A missing status line (code 0) or a status that
     * isInRange rejects for bounds 200 and 300 shuts down client and throws; a 404 gives "Aborting
     * request, received status code 404".
     */
    protected InputStream execute (org.apache.http.client.HttpClient httpClient, org.apache.http.client.methods.HttpUriRequest request, String tag) throws RequesterException {
        timber.log.Timber.d("Start requesting request %s", request.getURI().toString());

        try {
            InputStream is = null;

            this.currentRequest = request;

            HttpResponse response = httpClient.execute(request);

            HttpEntity entity = response.getEntity();
            org.apache.http.Header header = response.getFirstHeader("Content-Encoding");

            // The entity was kept in a local first, so detaching it from the response doesn't lose
            // the body.
            response.setEntity(null);

            StatusLine statusLine = response.getStatusLine();

            int statusCode = statusLine != null ? statusLine.getStatusCode() : 0;

            if (!GeometryUtils.isInRange(statusCode, 200, 300, true, false)) {
                if (this.client != null) {
                    this.client.getConnectionManager().shutdown();
                }
                throw new RequesterException("Aborting request, received status code " + statusCode);
            }

            // Prepare input stream

            if (entity != null) {
                timber.log.Timber.d("Received something");
                // The comparison is exact and case-sensitive; any other value returns the raw,
                // still encoded stream.
                if (header != null && header.getValue().equals("gzip")) {
                    timber.log.Timber.d("GZIPPED response");
                    is = new GZIPInputStream(entity.getContent());
                } else {
                    timber.log.Timber.d("Response not compressed");
                    is = entity.getContent();
                }
            }

            return is;
        } catch (ClientProtocolException e) {
            // Each failure path releases the stored client's connections before wrapping the
            // cause.
            if (this.client != null) {
                this.client.getConnectionManager().shutdown();
            }
            throw new RequesterException("ClientProtocolException", e);
        } catch (IllegalStateException e) {
            if (this.client != null) {
                this.client.getConnectionManager().shutdown();
            }
            throw new RequesterException("IllegalStateException", e);
        } catch (IOException e) {
            if (this.client != null) {
                this.client.getConnectionManager().shutdown();
            }
            throw new RequesterException("IOException", e);
        }
    }
}
