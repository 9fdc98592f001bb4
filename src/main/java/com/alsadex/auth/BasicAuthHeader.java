package com.alsadex.auth;

import com.alsadex.utils.CryptoUtils;

public class BasicAuthHeader {

    /**
     * Return basic auth header.
     *
     * @return basic auth header
     */
    public static String getBasicAuthHeader() {
        // Produces "Basic " followed by the Base64 of a fixed "key:secret" pair.
        return "Basic " + CryptoUtils.encode("API_KEY_PLACEHOLDER:API_SECRET_PLACEHOLDER");
    }
}
