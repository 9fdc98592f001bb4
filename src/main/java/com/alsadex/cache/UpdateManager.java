/*
 * Checks the server for a newer dataset of an event and applies it. checkForUpdate asks the v4
 * requester for the event version, reads the reply as JSON and, when needsUpdate agrees, keeps the
 * reply in pendingResponse. applyUpdate then parses that kept reply into an update session and
 * reports the applied cacheId back to the server, so it only has work to do after a successful
 * checkForUpdate on the same instance. The volatile updating flag is raised for the length of
 * applyUpdate. Static helpers clear preferences for the event named in a database path and copy
 * user-made rows from the current session into an update session.
 */
package com.alsadex.cache;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.common.events.sync.SyncStatusEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.exceptions.UnknownEventException;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.base.EventMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.RootData;
import com.alsadex.requesters.RequesterFactory;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.v4.V4Requester;
import com.alsadex.utils.CollectionUtils;

import timber.log.Timber;

import java.io.IOException;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpdateManager extends EventBoundSingleton {

    private Response pendingResponse;

    private volatile boolean updating;
    private static UpdateManager instance;
    /**
     * Double-checked creation: a new manager is built only when isStale reports the current one
     * stale, and while it is not, the eventId passed here is ignored.
     */
    public static UpdateManager getInstance(long eventId) {
		if (isStale(instance)) {
            synchronized (UpdateManager.class) {
                if (isStale(instance)) {
                    instance = new UpdateManager(eventId);
                }
            }
        }
		return instance;
	}

    private long eventId;

    public UpdateManager(long eventId) {
        this.eventId = eventId;
        this.updating = false;
    }

    /**
     * Returns true only when needsUpdate accepts the reply. Parse failures, unknown events,
     * non-network Retrofit errors and any other exception give false; only a network error reaches
     * the caller, as a GoomeoException with the localized network message.
     */
    public boolean checkForUpdate() throws GoomeoException {
    	try {
            int version = Application.getInstance().getStoredVersion(eventId);
            V4Requester requester = RequesterFactory.createV4Requester(eventId);
            Response response = requester.getEventVersion(version);

            Timber.d("Now parsed, just compare version now !");
            // A reply that is not JSON, or a needsUpdate failure such as an empty RootData table,
            // is logged here and ends in false.
            try {
                ObjectMapper mapper = new ObjectMapper();
                JsonNode node = mapper.readTree(response.getBody().in());
                if (node != null && node.get("version") != null) {
                    if(needsUpdate(node, version)){
                        this.pendingResponse = response;
                        return true;
                    }
                }
            }
            catch (Exception e) {
                Timber.e(e, "Error while trying parse v4 Response to JsonNode");
            }
            return false;
        } catch (UnknownEventException e) {
            return false;
        } catch (RetrofitError e) {
            if (e.isNetworkError()) {
                throw new GoomeoException(Application.getInstance().getString(R.string.error_network_big), e);
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The remote version must be at least the stored one: stored 5 with remote 5 continues, remote
     * 4 stops. With a remote cacheId that differs from the local one, an update is needed only if
     * at least one data section key is present; with no remote cacheId, only if the local cacheId
     * is empty.
     */
    private boolean needsUpdate(JsonNode node, int version) {
        if(node.get("version").asInt(0) >= version) {
            RootData data = Application.getInstance().getSession(eventId).getRootDataDao().loadAll().get(0);
            String cacheId = data.getCacheId();
            if(node.has("cacheId")){
                if(!node.get("cacheId").asText().equals(cacheId)) {
                    return node.get("design") != null ||
                            node.get("infos") != null ||
                            node.get("startup") != null ||
                            node.get("advert") != null ||
                            node.get("credits") != null ||
                            node.get("lists") != null ||
                            node.get("modules") != null;
                }
            } else {
                if(TextUtils.isEmpty(cacheId)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when the stored version rose and is positive, so 3 to 4 is true while 0 to
     * 0 or 4 to 4 is false. The version is compared for the eventId argument, not the field.
     */
    public boolean applyUpdate(long eventId) throws NetworkException, MapperException {
        updating = true;
        int previousVersion = Application.getInstance().getStoredVersion(eventId);

        //try to download and store the last dataset
        try {
            V4Requester requester = RequesterFactory.createV4Requester(eventId);
            //if data has changed
            if(pendingResponse != null && pendingResponse.getBody()!= null && pendingResponse.getBody().in() != null) {
                EventMapper mapper = new EventMapper(pendingResponse.getBody().length(), Application.getInstance().openUpdateSession(eventId), eventId, true);
                mapper.parseStream(pendingResponse.getBody().in());
                RootData rootData = null;
                String cacheId = null;
                // cacheId is read after parsing; if RootData has no rows, the failure is caught,
                // cacheId stays null and no acknowledgement is sent.
                try {
                    rootData = Application.getInstance().getSession(eventId).getRootDataDao().loadAll().get(0);
                    cacheId = rootData.getCacheId();
                } catch(Exception e) {
                    Timber.d("There is no update");
                }
                // pendingResponse is cleared only after the server has been told which cacheId was
                // applied, so a reply with no cacheId stays pending.
                if(!TextUtils.isEmpty(cacheId)){
                    //send that we are done
                    requester.cacheApplied(eventId, cacheId);
                    pendingResponse = null;
                    Timber.d("Cache applied !");
                }
            }
        } catch(UnknownEventException  e) {
        } catch(ExpiredTokenException e) {
            //we have to delete all profile information from database
            Timber.d("We have to delete profile information in database ");
            // The refresh and table rebuild act on the current event, which may differ from the
            // eventId argument; the STARTED and ENDED events bracket that work for listeners.
            EventBus.getDefault().post(new SyncStatusEvent(Application.getInstance().getCurrentEventId(), SyncStatusEvent.SyncStatus.STARTED));
            EventManager.getInstance().refreshEvent(Application.getInstance().getCurrentEventId());
            EventManager.getInstance().recreateTables(Application.getInstance().getCurrentEventId());
            EventBus.getDefault().post(new SyncStatusEvent(Application.getInstance().getCurrentEventId(), SyncStatusEvent.SyncStatus.ENDED));
            Timber.d("Database is deleted !");
        } catch(RetrofitError e) {
            // updating is reset before each rethrow so isUpdating does not stay true after a
            // failure; non-network Retrofit errors fall through.
            if (e.isNetworkError()) {
                updating = false;
                throw new NetworkException(e);
            }

        } catch(IOException e) {
            // A body read failure is only logged, and the method goes on to compare versions.
            Timber.e(e, "Cannot get the body");
        } catch(MapperException e) {
            updating = false;
            throw e;
        }

        updating = false;

        int version = Application.getInstance().getStoredVersion(eventId);
        return version > previousVersion && version > 0;
    }

    public void clearUpnetError(){
        SharedPreferences prefs = Application.getInstance().getAppPreferences();
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("upnet_error", false);
        e.apply();
    }

    public boolean hasUpnetError(){
        SharedPreferences prefs = Application.getInstance().getAppPreferences();
        // Defaults to true, so an error is reported until clearUpnetError has written false at
        // least once.
        return prefs.getBoolean("upnet_error", true);
    }

    public boolean isUpdating(){
        return this.updating;
    }

    public static void reset() {
        // Drops the shared manager so the next getInstance builds a fresh one.
        instance = null;
    }


    /**
     * Takes the event id from a database path that ends in "alsadex<id>.db", such as
     * ".../alsadex42.db" giving 42, and clears that event's preferences.
     */
    public static void parseEventIdFromDb(SQLiteDatabase db) {
        String path = db.getPath();
        if(TextUtils.isEmpty(path)){
            return;
        }
        // lastIndexOf uses the last "alsadex" in the path, so directories with that word earlier
        // in the path do not matter.
        int startIndex = path.lastIndexOf("alsadex");
        if(startIndex < 0){
            Timber.w("Cannot find eventId for db %s", path);
            return;
        }

        path = path.substring(startIndex + "alsadex".length());
        int endIndex = path.lastIndexOf(".db");
        if(endIndex < 0){
            Timber.w("Cannot find eventId for db %s", path);
            return;
        }

        // A non-numeric middle such as "alsadexabc.db" fails to parse and is only logged.
        path = path.substring(0, endIndex);

        try{
            long eventId = Long.parseLong(path);
            // Zero and negative ids are ignored.
            if(eventId > 0){
                Application.getInstance().clearEventPreferences(eventId);
            }
        } catch(NumberFormatException e){
            Timber.e(e, "NumberFormatException");
            Timber.w("Cannot find eventId for db %s", path);
        }
    }

    /**
     * No schema steps are taken here.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Carries user-owned data from the current session into the update session of the same event.
     * Each listed table is first emptied in the update session and then refilled with every row of
     * the old one, so rows brought by the update are replaced rather than duplicated.
     */
    public static void migrateManualEvents(final long eventId) {

        final DaoSession oldSession = Application.getInstance().getSession(eventId);
        final DaoSession newSession = Application.getInstance().openUpdateSession(eventId);

        oldSession.runInTx(new Runnable() {
            @Override
            public void run() {

                newSession.getMvLnsDao().deleteAll();
                newSession.getMvLnsAnnotationNoteDao().deleteAll();
                newSession.getMvLnsAudioNoteDao().deleteAll();
                newSession.getMvLnsPhotoNoteDao().deleteAll();
                newSession.getMvLnsVideoNoteDao().deleteAll();
                newSession.getMvLnsWrittenNoteDao().deleteAll();
                newSession.getStatDao().deleteAll();
                newSession.getAccountDao().deleteAll();
                newSession.getPushNotificationDao().deleteAll();
                newSession.getStatisticDao().deleteAll();
                newSession.getBeaconTriggerDao().deleteAll();
                // Only manually added external events are deleted; external events from the update
                // stay.
                newSession.getExternalEventDao().queryBuilder().where(ExternalEventDao.Properties.ManuallyAdded.eq(true)).buildDelete().executeDeleteWithoutDetachingEntities();

                newSession.getMvLnsDao().insertInTx(oldSession.getMvLnsDao().loadAll());
                newSession.getMvLnsAnnotationNoteDao().insertInTx(oldSession.getMvLnsAnnotationNoteDao().loadAll());
                newSession.getMvLnsAudioNoteDao().insertInTx(oldSession.getMvLnsAudioNoteDao().loadAll());
                newSession.getMvLnsPhotoNoteDao().insertInTx(oldSession.getMvLnsPhotoNoteDao().loadAll());
                newSession.getMvLnsVideoNoteDao().insertInTx(oldSession.getMvLnsVideoNoteDao().loadAll());
                newSession.getMvLnsWrittenNoteDao().insertInTx(oldSession.getMvLnsWrittenNoteDao().loadAll());
                newSession.getStatDao().insertInTx(oldSession.getStatDao().loadAll());
                newSession.getAccountDao().insertInTx(oldSession.getAccountDao().loadAll());
                newSession.getPushNotificationDao().insertInTx(oldSession.getPushNotificationDao().loadAll());
                newSession.getStatisticDao().insertInTx(oldSession.getStatisticDao().loadAll());
                newSession.getBeaconTriggerDao().insertInTx(oldSession.getBeaconTriggerDao().loadAll());

                List<ExternalEvent> manualEvents = oldSession.getExternalEventDao().queryBuilder().where(ExternalEventDao.Properties.ManuallyAdded.eq(true)).list();
                if(!CollectionUtils.isEmptyCollection(manualEvents)){
                    for(ExternalEvent e: manualEvents){
                        // Ids are cleared so the insert assigns new keys instead of colliding with
                        // rows already in the update session's table.
                        e.setId(null);
                    }
                }
                newSession.getExternalEventDao().insertInTx(manualEvents);
            }
        });
        // Clears the update session's cached entities so later reads load rows from the database.
        newSession.clear();
    }
}
