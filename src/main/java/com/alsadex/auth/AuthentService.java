/*
 * Retrofit interface for the authentication endpoints; Retrofit builds the implementation, each
 * call is synchronous, and its result is either the converted body or the raw Response. Several
 * methods post to the same path and differ only in the fields they send.
 */
package com.alsadex.auth;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;

public interface AuthentService {

	/**
	 * The event id travels as the evt-id header, not as a form field.
	 */
	@FormUrlEncoded
	@POST("/leads/authenticate")
	HashMap<String, Object> leadsLogin(
			@Header("evt-id") long eventid,
			@Field("login") String login,
			@Field("password") String password
	);

	/**
	 * Sends only the tracker field; it differs from the overload below by its arity.
	 */
	@FormUrlEncoded
	@POST("/leads/authenticate")
	Response leadsLoginWithProfileResponse(
			@Header("evt-id") long eventid,
			@Field("tracker") String tracker
	);

	/**
	 * The parameter named login is sent as the cityTracker field.
	 */
	@FormUrlEncoded
	@POST("/leads/authenticate")
	Response leadsProfileLoginWithCityTracker(
			@Header("evt-id") long eventid,
			@Field("cityTracker") String login
	);

	/**
	 * The parameter named password is sent as the tracker field.
	 */
	@FormUrlEncoded
	@POST("/leads/authenticate")
	Response leadsProfileLoginWithNameTracker(
			@Header("evt-id") long eventid,
			@Field("tracker") String password
	);

	@FormUrlEncoded
	@POST("/leads/authenticate")
	Response leadsProfileLoginWithTrackers(
			@Header("evt-id") long eventid,
			@Field("tracker") String tracker,
			@Field("cityTracker") String login
	);

	/**
	 * Not form-encoded and has no fields, so only the evt-id header identifies the event.
	 */
	@POST("/leads/authenticate")
	Response leadsLoginWithProfileResponse(
			@Header("evt-id") long eventid
	);

	@FormUrlEncoded
	@POST("/auth/login")
	HashMap<String, Object> login(
			@Header("Authorization") String basicAuth,
			@Field("grant_type") String grant_type,
			@Field("eventId") long eventId,
			@Field("username") String username,
			@Field("password") String password,
			@Field("use_aes") String use_aes);;

	@FormUrlEncoded
	@POST("/auth/signout")
	public JsonNode profileSignOut(
			@Field("refresh_token") String refresh_token,
			@Field("eventId") long eventid);

	/**
	 * process_v2 goes in the query string while every other value is a form field.
	 */
	@FormUrlEncoded
	@POST("/auth/login")
	HashMap<String, Object> profileLogin(
			@Header("Authorization") String basicAuth,
			@Field("grant_type") String grant_type,
			@Field("username") String username,
			@Field("password") String password,
			@Field("eventId") String eventId,
			@Field("use_aes") String use_aes,
			@Field("connector") String connector,
			@Field("jsonParams") String jsonParams,
			@Query("process_v2") String process_v2);
	
	/**
	 * Sends no username or password; the connector and its jsonParams carry the credentials
	 * instead.
	 */
	@FormUrlEncoded
	@POST("/auth/login")
	HashMap<String, Object> profileSocialLogin(
			@Header("Authorization") String basicAuth,
			@Field("grant_type") String grant_type,
			@Field("eventId") String eventId,
			@Field("connector") String connector,
			@Field("jsonParams") String jsonParams,
			@Query("process_v2") String process_v2);
	
	

	/**
	 * Exchanges a refresh token; the Authorization value is whatever header string the caller
	 * passes.
	 */
	@FormUrlEncoded
	@POST("/auth/refreshtoken")
	JsonNode refreshToken(
			@Header("Authorization") String bearerAuth,
			@Field("grant_type") String grant_type,
			@Field("refresh_token") String refresh_token,
			@Field("eventId") long eventId,
			@Query("process_v2") String process_v2);


	@FormUrlEncoded
	@POST("/auth/signup")
	HashMap<String, Object> signUp(
			@Header("Authorization") String basicAuth, 
			@Field("eventId") long eventId,
			@Field("email") String email,
			@Field("password") String password,
			@Field("firstname") String firstname,
			@Field("lastname") String lastname, 
			@Field("use_aes") String use_aes);;

	/**
	 * eventId and structure_id go in the query string, and every entry of fields becomes its own
	 * form field.
	 */
	@FormUrlEncoded
	@POST("/account/signup")
	HashMap<String, Object> signUpProfile(@Query("eventId") long eventId,
			@Query("structure_id") String structureId,
			@Field("use_aes") String use_aes,
			@FieldMap Map<String, String> fields);

	@FormUrlEncoded
	@POST("/account/confirm")
	Response authentConfirm(
			@Field("login") String login,
			@Field("password") String password,
			@Field("code") String code,
			@Field("use_aes") String use_aes,
			@Query("eventId") long eventId);

	/**
	 * The access token must be passed with its Bearer prefix.
	 */
	@GET("/account/get")
	Response getProfile(
			@Header("evt-id") long eventId, 
			@Header("Authorization") String bearerAuth);


}
