/*
 * Prepares a web view for LinkedIn's OAuth 2 sign-in and builds both addresses of the
 * authorization-code flow. One is the authorization address to load in the view. The other is the
 * token address built from the code LinkedIn returns. Both share REDIRECT_URI and CLIENT_ID, so
 * those must match between the two requests. prepareFreshSignIn should run before the
 * authorization address is loaded.
 */
package com.alsadex.modules.profile;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

/**
 * Web view of the LinkedIn OAuth 2 sign-in. The redirect address and the state are the ones
 * ProfileEditFragment checks when LinkedIn calls back; client id and secret are the app's own
 * LinkedIn credentials (placeholders here).
 */
public class LinkedInWebView extends WebView {

    static final String CLIENT_ID = "LINKEDIN_CLIENT_ID_PLACEHOLDER";
    static final String CLIENT_SECRET = "LINKEDIN_CLIENT_SECRET_PLACEHOLDER";
    static final String REDIRECT_URI = "https://api.eventsapp.example/v1.1/linkedin/auth";
    static final String STATE = "987654321";
    static final String AUTHORIZATION_URL = "https://www.linkedin.com/oauth/v2/authorization";
    static final String ACCESS_TOKEN_URL = "https://www.linkedin.com/oauth/v2/accessToken";

    public LinkedInWebView(Context context) {
        super(context);
    }

    /**
     * Signs out of any earlier LinkedIn session, so the user enters the credentials of the
     * account to import.
     */
    public void prepareFreshSignIn() {
        getSettings().setJavaScriptEnabled(true);
        // Removal is asynchronous and takes no callback, so it may still be running when the page
        // starts loading.
        CookieManager.getInstance().removeAllCookies(null);
        // True also deletes the disk cache, not only the in-memory one.
        clearCache(true);
    }

    /**
     * Uri.Builder percent-encodes each value, so the redirect address and the space-separated
     * scope list arrive intact as single parameters.
     */
    public String getAuthUrl() {
        return Uri.parse(AUTHORIZATION_URL).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", CLIENT_ID)
                .appendQueryParameter("state", STATE)
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("scope", "r_liteprofile r_emailaddress")
                .build().toString();
    }

    /**
     * Puts the code, the redirect address and both client credentials in the query string; the
     * redirect address must equal the one sent in getAuthUrl.
     */
    public static String getAccessTokenUrl(String authorizationCode) {
        return Uri.parse(ACCESS_TOKEN_URL).buildUpon()
                .appendQueryParameter("grant_type", "authorization_code")
                .appendQueryParameter("code", authorizationCode)
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("client_id", CLIENT_ID)
                .appendQueryParameter("client_secret", CLIENT_SECRET)
                .build().toString();
    }
}
