/*
 * Declares the REST endpoints as a Retrofit interface: each annotation maps an argument to a path
 * segment, query parameter, header, form field, multipart part or JSON body. Methods with a return
 * type run synchronously and return either the raw Response or the body converted to the declared
 * type. sendLeadsSync instead returns void and reports through its Callback. Many endpoints take
 * the event id in an "evt-id" header rather than in the path, and RemoteEntityComments is the
 * converted body of the social calls.
 */
package com.alsadex.requesters.v4;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.models.Comment;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.PushNotification;
import com.alsadex.models.SyncLeadsList;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;

public interface V4Service {

    // CATEGORY Events

    @GET("/events/{evtid}/isupdated/{version}")
    Response getIsUpdated(@Header("Authorization") String authorization, @Path("evtid") long evtid, @Query("access_token") String accessToken, @Query("process_v2") String processVersion, @Path("version") int version, @Query("idEvent") long eventId, @Query("getSize") boolean getSize);

    /**
     * The id is a boxed Long; Retrofit rejects a null value for a path parameter.
     */
    @GET("/events/{evtId}/prelaunch")
    Response getExternalEventWithId(@Path("evtId") Long eventId);

    @GET("/events/partial")
    ExternalEvent getExternalEventWithCode(@Query("code") String code);

    @GET("/events/{id}/data")
    Response getEvent(@Path("id") long id);

    @GET("/events/{evtid}/data/{version}")
    Response getEvent(@Path("evtid") long evtid, @Path("version") int version);

    @GET("/events/{evtid}/lightstatus/{modId}")
    Response getTrafficLights(@Path("evtid") long evtid, @Path("modId") String modId);

    /**
     * applied is a string field, so callers pass the text "true".
     */
    @FormUrlEncoded
    @POST("/cache/applied")
    Response cacheApplied(@Field("evtid") long evtid, @Field("idPhone") String idPhone, @Field("cacheId") String cacheId, @Field("applied") String applied);

    // CATEGORY Account
    @FormUrlEncoded
    @POST("/account/password")
    JsonNode sendLostPassword(@Field("login") String login);

    /**
     * Multipart upload in which photo carries the file and delete travels as a separate part of
     * the same request.
     */
    @Multipart
    @POST("/account/photo")
    Response updateProfilePicture(@Header("evt-id") String evtid, @Part("photo") TypedFile photo, @Part("delete") TypedInput delete);

    @FormUrlEncoded
    @POST("/account/availability")
    Response updateAvailability(@Header("evt-id") String evtId, @Field("availability") String availability);

    @FormUrlEncoded
    @POST("/account/settings")
    Response updateSettings(@Header("evt-id") String evtId, @Field("settings") String settings);

    @FormUrlEncoded
    @POST("/account/status")
    Response updateStatus(@Header("evt-id") String evtId, @Field("status") String status);

    @FormUrlEncoded
    @POST("/account/socialUpdate")
    Response updateBySocialNetwork(@Header("evt-id") long evtid, @Field("connector") String connector, @Field("jsonParams") String params);

    /**
     * FieldMap sends each map entry as its own form field, so the map keys become the field names.
     */
    @FormUrlEncoded
    @POST("/account/edit")
    Response editProfile(@Header("evt-id") long evtid, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/account/editPassword")
    Response editPassword(@Header("evt-id") long evtid, @Field("account_id") String accountId, @Field("login") String login, @Field("password") String password, @Field("isEncrypted") boolean isEncrypted);

    /**
     * fileId, timestamp and type go in the query string; only the file travels as a multipart
     * part.
     */
    @Multipart
    @POST("/myvisit/uploadFile")
    Response uploadMyVisitFile(@Query("fileId") String fileId, @Query("timestamp") String timestamp, @Part("file") TypedFile file, @Query("type") String type);

    /**
     * process_v2 goes in the query string while the other values form the body.
     */
    @FormUrlEncoded
    @POST("/myvisit")
    Response sendMyVisit(@Query("process_v2") String processVersion, @Field("eventId") long eventId, @Field("getReport") boolean getReport, @Field("email") String email, @Field("json") String json);

    // Get push
    @GET("/notification/push/getAll")
    List<PushNotification> getNotifications(@Query("timezone") String timezone);

    // register for Push
    @FormUrlEncoded
    @POST("/notification/push/register")
    Response registerForPush(@Field("eventId") long eventId, @Field("push_token") String pushToken, @Field("push_key") String pushKey, @Field("idPhone") String idPhone, @Field("lang") String lang, @Field("OS") String os);

    // unregister for Push
    @FormUrlEncoded
    @POST("/notification/push/unregister")
    Response unregisterForPush(@Field("eventId") long eventId, @Field("idPhone") String idPhone, @Field("lang") String lang, @Field("OS") String os);

    /**
     * The whole stats payload is sent as one form field.
     */
    @FormUrlEncoded
    @POST("/stat")
    Response sendStats(@Field("stats") String stats);

    // CATEGORY Chat

    @GET("/attendees/getNewMessages")
    JsonNode getNewMessages(@Header("evt-id") long evtid, @Header("idphone") String idPhone);

    // CATEGORY Leads

    @FormUrlEncoded
    @POST("/leads/sync")
    Response getSyncLeads(@Header("evt-id") long eventId, @Field("json") String code);

    /**
     * Three methods share /leads/sync: getSyncLeads sends a form with a json field, this one sends
     * a SyncLeadsList as the JSON body, and sendLeadsSync sends the same body asynchronously.
     */
    @POST("/leads/sync")
    Response sendNotSynchronizedLeads(@Header("evt-id") long eventId, @Body SyncLeadsList syncData);

    /**
     * A void return with a trailing Callback makes Retrofit run the call in the background and
     * deliver the result to the callback instead of returning it.
     */
    @POST("/leads/sync")
    void sendLeadsSync(@Header("evt-id") long eventId, @Body SyncLeadsList syncData, Callback<Response> callback);

    // CATEGORY Social Feed

    @GET("/events/{evtid}/module/{modid}/{aloneVersion}")
    Response getNewItemsSocialFeed(@Path("evtid") long evtId, @Query("process_v2") String processVersion, @Path("modid") String modid, @Path("aloneVersion") long aloneVersion, @Query("version") long queryVersion);

    // CATEGORY Social

    @FormUrlEncoded
    @POST("/social/comment")
    RemoteEntityComments postComment(@Field("moduleId") String moduleId, @Field("entityId") String entityId, @Field("txt") String txt, @Field("author") String author);

    @FormUrlEncoded
    @POST("/social/report")
    RemoteEntityComments reportComment(@Field("commentId") String commentId);

    /**
     * likeComment and likeEntity hit the same path and differ only in which form field is sent,
     * commentId or entityId.
     */
    @FormUrlEncoded
    @POST("/social/like")
    RemoteEntityComments likeComment(@Field("commentId") String commentId);

    @FormUrlEncoded
    @POST("/social/like")
    RemoteEntityComments likeEntity(@Field("entityId") String entityId);

    /**
     * Both ids are path segments, so each must be non-null.
     */
    @GET("/social/{moduleId}/{entityId}")
    RemoteEntityComments getComments(@Path("moduleId") String moduleId, @Path("entityId") String entityId);

    // CATEGORY Photobooth

    @Multipart
    @POST("/photomaton/photo")
    Response uploadPhotoboothPicture(@Query("moduleId") String moduleId, @Query("layer") String layer, @Query("timestamp") long timestamp, @Part("photo") TypedFile photo);

    @GET("/myvisit/getProtectedRessources")
    Response getProtectedResource(@Query("blob") String blob);

    // CATEGORY GDPR

    @FormUrlEncoded
    @POST("/gdpr/consent")
    Response consentGDPR(@Field("timestamp") long timestamp, @Field("version") int version);

    @FormUrlEncoded
    @POST("/gdpr/refuse")
    Response refuseGDPR(@Field("timestamp") long timestamp, @Field("version") int version);

    /**
     * Body of the social endpoints; unknown JSON properties are ignored instead of failing the
     * conversion.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class RemoteEntityComments {

        @JsonProperty("comments")
        public List<Comment> comments;

        /**
         * Maps the JSON "like" property; when it is absent the field stays 0.
         */
        @JsonProperty("like")
        public int likeCount;
    }
}
