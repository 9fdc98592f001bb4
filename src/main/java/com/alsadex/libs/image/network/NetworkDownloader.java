/*
 * Opens a new connection for each load and hands Picasso the body stream. The context and shutdown
 * hold no state, so every call stands alone.
 */
package com.alsadex.libs.image.network;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Picasso downloader that fetches an image over HTTP(S) with HttpURLConnection. A failed
 * connection or an HTTP status of 300 or more is reported as a ResponseException, a missing
 * file as FileNotFoundException.
 */
public class NetworkDownloader implements Downloader {

    /**
     * 20 seconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT_MILLIS = 20 * 1000;

    public NetworkDownloader(Context context) {
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws ResponseException, FileNotFoundException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // The connection may use a response cache only when the policy allows reading from
            // disk cache.
            connection.setUseCaches(NetworkPolicy.shouldReadFromDiskCache(networkPolicy));
            // The request is sent here; any code of 300 or more, e.g. 404, disconnects and fails
            // carrying that code.
            int responseCode = connection.getResponseCode();
            if (responseCode >= 300) {
                connection.disconnect();
                throw new ResponseException(responseCode + " " + connection.getResponseMessage(), networkPolicy, responseCode);
            }
            // Marked as not from cache and sized by Content-Length, which is -1 when the length is
            // unknown; the caller reads the stream.
            return new Response(connection.getInputStream(), false, connection.getContentLength());
        } catch (ResponseException | FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            // Any other I/O failure becomes a ResponseException with code 0, since no HTTP status
            // is known.
            throw new ResponseException(e.toString(), networkPolicy, 0);
        }
    }

    @Override
    public void shutdown() {
    }
}
