/*
 * Wraps an ApiService together with an event id and forwards a login call, adding the device
 * details the service expects.
 */
package com.alsadex.requesters.api;

import com.alsadex.utils.DeviceUtils;

import java.util.Locale;

import retrofit.client.Response;

public class RequestBuilder {

    private ApiService service;
    private long eventId;

    public static RequestBuilder create(ApiService service, long eventId) {
        return new RequestBuilder(service, eventId);
    }

    private RequestBuilder(ApiService service, long eventId) {
        this.service = service;
        this.eventId = eventId;
    }

    /**
     * Calls service.login with login and password, the device id, the platform string "android"
     * and the default locale's language, e.g. "fr", and returns the raw Response.
     */
    public Response requestGuideMe(String login, String password, String idEvent, String appVersion, String idPhone) {
        return service.login(login, password, DeviceUtils.getDeviceId(), "android", Locale.getDefault().getLanguage());
    }
}
