/*
 * React Native module "Tokens" that gives JavaScript the access token stored for the current event
 * and can refresh it through AuthentProvider. Both methods answer with the token stored at the
 * time of the callback, so a failed or skipped refresh returns the previous token unchanged.
 */
package com.alsadex.modules.reactnative.nativemodule;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.auth.AuthentProvider;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.exceptions.WrongCredentialsException;

public class TokensModule extends ReactContextBaseJavaModule {

    public TokensModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Tokens";
    }

    /**
     * Any exception while reading the store is swallowed, and the callback then receives null.
     */
    @ReactMethod
    public void getAccessToken(Callback callback) {
        String accessToken = null;
        try {
            accessToken = Application.getInstance().getAccessToken(Application.getInstance().getCurrentEventId());
        } catch (Exception e) {
            //noop
        }
        callback.invoke(accessToken);
    }

    @ReactMethod
    public void refreshToken(Callback callback) {
        String refreshToken = Application.getInstance().getRefreshToken(Application.getInstance().getCurrentEventId());
        // An empty or missing refresh token skips the network call and returns the current access
        // token.
        if (!TextUtils.isEmpty(refreshToken)) {
            try {
                JsonNode response = AuthentProvider.getService().refreshToken(refreshToken);

                if (response != null) {
                    // If the response lacks either field, get returns null and asText throws. The
                    // generic catch below logs it, and neither stored token is changed.
                    String accessToken = response.get("access_token").asText();
                    String newRefreshToken = response.get("refresh_token").asText();

                    // Both tokens are written only after both fields were read, so a partial
                    // response never stores one without the other.
                    Application.getInstance().setAccessToken(Application.getInstance().getCurrentEventId(), accessToken);
                    Application.getInstance().setRefreshToken(Application.getInstance().getCurrentEventId(), newRefreshToken);
                }
            } catch (ExpiredTokenException | WrongCredentialsException | MissingTokenException wcException) {
                timber.log.Timber.w(wcException, "RefreshToken error");
            } catch (NetworkErrorException neException) {
                //noop when not connected, can't do anything
            } catch (Exception e) {
                timber.log.Timber.w("Exception ", e);
            }
        }
        // Re-reads the store, so the callback gets the new token after a successful refresh and
        // the old one otherwise. Unlike getAccessToken, this read is not guarded.
        callback.invoke(Application.getInstance().getAccessToken(Application.getInstance().getCurrentEventId()));
    }

}
