/*
 * Declares one form-encoded login POST to the root of the base URL; returning Response makes the
 * Retrofit call synchronous, blocking the caller's thread.
 */
package com.alsadex.requesters.api;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Retrofit endpoint of a per-action server (base URL given by the action).
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("/")
    Response login(@Field("login") String login, @Field("password") String password, @Field("idPhone") String idPhone, @Field("OS") String os, @Field("lang") String lang);
}
