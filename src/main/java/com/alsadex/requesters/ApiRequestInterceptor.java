/*
 * Decorates each outgoing Retrofit request for one event with an api-key header, the event id, a
 * bearer token, locale and device query parameters, an optional stored login and a cached data id.
 * intercept adds the event-specific pieces, then addCommonParams reads tokens, preferences and the
 * database session from the Application singleton. When the current event's tokens are missing, it
 * first copies the previous event's tokens.
 */
package com.alsadex.requesters;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.DeviceUtils;

import java.util.Locale;

import timber.log.Timber;
import retrofit.RequestInterceptor;

/**
 * Request Interceptor for API V4
 */
public class ApiRequestInterceptor implements RequestInterceptor {

  /**
   * Zero means no event: no eventId parameter is added, and the token-copy path below is skipped.
   */
  private long eventId;
  private boolean withLogin;

  public ApiRequestInterceptor(long eventId, boolean withLogin) {

    this.eventId = eventId;
    this.withLogin = withLogin;
  }

  @Override
  public void intercept(RequestFacade request) {

    request.addHeader("api-key", "YOUR_API_KEY");
    if (eventId != 0) {
      request.addQueryParam("eventId", String.valueOf(eventId));
    }

    addCommonParams(request);
  }

  public void addCommonParams(RequestFacade request) {

    final long previousEventId = Application.getInstance().getPreviousEventId(eventId);
    String authToken = ProfileAccountHelper.getAuthToken(Application.getInstance(), eventId);
    String accessToken = Application.getInstance().getAccessToken(eventId);

    // Example: eventId 12, previous id 7 and current id 7 gives true; if any of the three is zero,
    // or the current id differs, the result is false.
    boolean isUserUpdating = (eventId != 0 && previousEventId != 0 && previousEventId == Application.getInstance().getCurrentEventId());
    boolean shouldFixToken = (authToken == null || accessToken == null) && isUserUpdating;

    if (shouldFixToken) {

      // The copied access token replaces the local variable, so the Authorization header below
      // uses it; the refresh token is copied only when it is non-empty.
      accessToken = Application.getInstance().getAccessToken(previousEventId);
      Application.getInstance().setAccessToken(eventId, accessToken);

      String refreshToken = Application.getInstance().getRefreshToken(previousEventId);
      if (!TextUtils.isEmpty(refreshToken)) {
        Application.getInstance().setRefreshToken(eventId, refreshToken);
      }
    }

    if (!TextUtils.isEmpty(accessToken)) {
      request.addHeader("Authorization", "Bearer " + accessToken);
    }

    request.addQueryParam("lang", Locale.getDefault().getLanguage());
    request.addQueryParam("appVersion", DeviceUtils.getAppVersionName());
    request.addQueryParam("idPhone", DeviceUtils.getDeviceId());
    request.addQueryParam("OSVersion", DeviceUtils.getOsVersion());
    request.addQueryParam("brand", DeviceUtils.getManufacturer());
    request.addQueryParam("model", DeviceUtils.getDeviceModel());
    request.addQueryParam("screen", DeviceUtils.getScreenSize());
    request.addQueryParam("OS", "android");

    request.addQueryParam("versionv4", String.valueOf(Application.getInstance().getStoredVersion(eventId)));
    //If a login is stored, we add it as query parameter in each request
    if (BooleanUtils.orFalseIfNull(withLogin)) {
      final SharedPreferences prefs = Application.getInstance().getAppPreferences();
      String login = "";

      String loginString = prefs.getString(String.format("preferences_leads_account_name_%s", eventId), "");
      // The stored value must begin with the key name plus an underscore, and the login is what
      // remains after that prefix is removed: for event 12, the value
      // 'preferences_leads_account_name_12_bob' yields 'bob'. Any other value adds no login.
      if (loginString.startsWith(String.format("preferences_leads_account_name_%s", eventId) + "_")) {
        login = loginString.replace(String.format("preferences_leads_account_name_%s", eventId) + "_", "");
      }

      if (!TextUtils.isEmpty(login)) {
        request.addQueryParam("login", login);
      }
    }

    // Any failure here, including an empty root-data table making get(0) throw, is logged, and the
    // request goes out without cacheId.
    try {
      final String cacheId = Application.getInstance().getSession(eventId).getRootDataDao().loadAll().get(0).getCacheId();

      if (!TextUtils.isEmpty(cacheId)) {
        request.addQueryParam("cacheId", cacheId);
      }
    } catch (Exception e) {
      Timber.e(e, "There is no cacheId available");
    }
  }

}
