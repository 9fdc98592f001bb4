/*
 * Binds a V4Service to one event id and passes its calls through to the app, filling in the event
 * id, device id, locale language, time zone, current time and fixed flag values the service takes.
 * Most methods call the service synchronously and return its result as is, so a failed request
 * surfaces as Retrofit's RetrofitError. The push and stats calls swallow UnknownEventException.
 * sendLeadsSync is the only asynchronous path, and on failure it saves the unsent list locally and
 * posts events. The final group of methods are alternative names that delegate to earlier ones.
 */
package com.alsadex.requesters.v4;

import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.gson.Gson;
import com.alsadex.Application;
import com.alsadex.common.callback.LeadsSyncEvent;
import com.alsadex.common.callback.QualifiersChangedEvent;
import com.alsadex.common.download.LeadsSync;
import com.alsadex.exceptions.UnknownEventException;
import de.greenrobot.event.EventBus;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.PushNotification;
import com.alsadex.models.SyncLeadsList;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DeviceUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;

public class V4Requester {

    private V4Service service;
    /**
     * Event id used by every call that doesn't take its own idEvent.
     */
    private long eventId;

    public static V4Requester create(V4Service service, long eventId) {
        return new V4Requester(service, eventId);
    }

    private V4Requester(V4Service service, long eventId) {
        this.service = service;
        this.eventId = eventId;
    }

    public Response getEvent() {
        return service.getEvent(eventId);
    }

    public Response getEventVersion(int version) {
        // Uses the overload that adds version as a path segment, "/events/{evtid}/data/{version}".
        return service.getEvent(eventId, version);
    }

    public Response cacheApplied(long idEvent, String cacheId) {
        // Uses the idEvent argument, not the stored event id, and always reports the cache as
        // applied with the text "true".
        return service.cacheApplied(idEvent, DeviceUtils.getDeviceId(), cacheId, "true");
    }

    public ExternalEvent getEventByCode(String code) {
        return service.getExternalEventWithCode(code);
    }

    public Response getEventById(long id) {
        return service.getExternalEventWithId(id);
    }

    public Response updateProfilePicture(String idEvent, TypedFile profilePicture, TypedInput imageGone) {
        return service.updateProfilePicture(idEvent, profilePicture, imageGone);
    }

    public Response editProfile(Long idEvent, HashMap<String, String> profileParams) {
        return service.editProfile(idEvent, profileParams);
    }

    public Response updateBySocialNetwork(Long idEvent, String connector, String params) {
        return service.updateBySocialNetwork(idEvent, connector, params);
    }

    public Response updateAvailability(String idEvent, String availability) {
        return service.updateAvailability(idEvent, availability);
    }

    public Response updateSettings(String idEvent, String settings) {
        return service.updateSettings(idEvent, settings);
    }

    public Response updateStatus(String idEvent, String status) {
        return service.updateStatus(idEvent, status);
    }

    public JsonNode sendLostPassword(String credentials) {
        return service.sendLostPassword(credentials);
    }

    // Push
    public List<PushNotification> getNotifications() {
        // Sends the default time zone ID, e.g. "Europe/Paris".
        return service.getNotifications(TimeZone.getDefault().getID());
    }

    public JsonNode getNewMessages() {
        return service.getNewMessages(eventId, DeviceUtils.getDeviceId());
    }

    public Response getNewItemsSocialFeed(String subCategory, long aloneVersion, long queryVersion) {
        // subCategory fills the module path segment, and "true" goes as the process_v2 query flag.
        return service.getNewItemsSocialFeed(eventId, "true", subCategory, aloneVersion, queryVersion);
    }

    public V4Service.RemoteEntityComments postComment(String moduleId, String entityId, String txt, String author) {
        return service.postComment(moduleId, entityId, txt, author);
    }

    public V4Service.RemoteEntityComments likeComment(String commentId) {
        return service.likeComment(commentId);
    }

    public V4Service.RemoteEntityComments likeEntity(String entityId) {
        return service.likeEntity(entityId);
    }

    public V4Service.RemoteEntityComments reportComment(String commentId) {
        return service.reportComment(commentId);
    }

    public V4Service.RemoteEntityComments getComments(String moduleId, String entityId) {
        return service.getComments(moduleId, entityId);
    }

    public void registerForPush(String senderId) {
        try {
            // UnknownEventException must be unchecked, since the service declares no exceptions.
            // It is dropped here, while any other failure, such as a RetrofitError, still
            // propagates. senderId is sent as the push token along with a fixed push key string.
            service.registerForPush(eventId, senderId, "YOUR_PUSH_KEY", DeviceUtils.getDeviceId(), Locale.getDefault().getLanguage(), "android");
        } catch (UnknownEventException e) {
            // ignored
        }
    }

    public void unregisterForPush() {
        try {
            service.unregisterForPush(eventId, DeviceUtils.getDeviceId(), Locale.getDefault().getLanguage(), "android");
        } catch (UnknownEventException e) {
            // ignored
        }
    }

    public void sendStats(String stats) {
        try {
            service.sendStats(stats);
        } catch (UnknownEventException e) {
            // ignored
        }
    }

    public Response sendMyVisit(String visit, boolean withReport, String email) {
        // The argument order differs from the service: "true" goes first as process_v2, withReport
        // becomes getReport and visit becomes the json field.
        return service.sendMyVisit("true", eventId, withReport, email, visit);
    }

    public Response uploadMyVisitFile(String fileId, String timestamp, TypedFile file, String type) {
        return service.uploadMyVisitFile(fileId, timestamp, file, type);
    }

    public Response uploadPhotoboothPicture(String moduleId, TypedFile photo, String layer, long timestamp) {
        // Reorders the arguments to the service's moduleId, layer, timestamp, photo order.
        return service.uploadPhotoboothPicture(moduleId, layer, timestamp, photo);
    }

    public Response getProtectedResource(String blob) {
        return service.getProtectedResource(blob);
    }

    /**
     * Posts the list in the background and returns at once; the outcome is handled only in the
     * callback.
     */
    public void sendLeadsSync(final SyncLeadsList list){
        service.sendLeadsSync(eventId, list, new Callback() {
            @Override
            public void success(Object o, Response response) {
                // The cast relies on the Callback<Response> type declared in V4Service; the body
                // is stored on LeadsSync before it is asked to parse for this event.
                LeadsSync.lastResponse = (Response)o;
                LeadsSync.parseLeadsResponse(eventId);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A null list skips the JSON save, but the encounters and qualifiers are still
                // saved and both events are still posted.
                if (list != null) {
                    String listJson = (new Gson()).toJson(list);
                    SharedPreferences.Editor editor = Application.getInstance()
                            .getAppPreferences().edit();
                    // The key is the prefix followed by the event id, so event 42 gives
                    // "not_synchronized_leads_list42"; a later failure for the same event
                    // overwrites it.
                    editor.putString("not_synchronized_leads_list" + eventId, listJson);
                    editor.apply();
                }

                Application.getInstance().saveLeadsEncounters(eventId);
                Application.getInstance().saveLeadsQualifiers(eventId);

                EventBus.getDefault().post(new LeadsSyncEvent(eventId, false));
                EventBus.getDefault().post(new QualifiersChangedEvent(eventId));
            }
        });
    }

    public Response getSyncLeads(){
        // An empty json field calls /leads/sync without sending any local data.
        return service.getSyncLeads(eventId, "");
    }

    public Response sendNotSynchronizedLeads(SyncLeadsList syncData){
        // Posts syncData as a JSON body when it is non-null and its leads list or its qualifiers
        // list is non-empty. Otherwise it falls back to the empty-json getSyncLeads call, so null
        // or two empty lists both take the fallback.
        if (syncData != null && (!CollectionUtils.isEmptyCollection(syncData.getSyncLeadsList())|| !CollectionUtils.isEmptyCollection(syncData.getSyncLeadsQualifiersList()))) {
            return service.sendNotSynchronizedLeads(eventId, syncData);
        } else {
            return service.getSyncLeads(eventId, "");
        }
    }

    public Response getTrafficLights(String moduleId) {
        return service.getTrafficLights(eventId, moduleId);
    }

    public Response consentGDPR(int version) {
        // Stamps the request with the current time in epoch milliseconds.
        return service.consentGDPR(new Date().getTime(), version);
    }

    public Response refuseGDPR(int version) {
        return service.refuseGDPR(new Date().getTime(), version);
    }

    /**
     * From here on each method only delegates to one above under another name; the void ones
     * discard the returned Response.
     */
    public ExternalEvent getExternalEvent(String code) {
        return getEventByCode(code);
    }

    public void updateProfileInfo(long idEvent, HashMap<String, String> profileParams) {
        editProfile(idEvent, profileParams);
    }

    public Response completeSocialProfile(long idEvent, String connector, String params) {
        return updateBySocialNetwork(idEvent, connector, params);
    }

    public void setAvailability(String idEvent, String availability) {
        updateAvailability(idEvent, availability);
    }

    public void setStatus(String idEvent, String status) {
        updateStatus(idEvent, status);
    }

    public JsonNode recoverPassword(String login) {
        return sendLostPassword(login);
    }

    public void sendPushRegistrationId(String registrationId) {
        registerForPush(registrationId);
    }

    public void sendPushUnregistration() {
        unregisterForPush();
    }

    public Response downloadNoteFile(String blob) {
        return getProtectedResource(blob);
    }
}
