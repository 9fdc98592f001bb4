/*
 * Drives the parse of a full event document by walking the root object's keys and handing each
 * known section to its own mapper, all sharing one DAO session, event id and replaceExisting flag.
 * The whole walk runs in one database transaction through callInTx, so an exception leaves its
 * writes uncommitted; on any failure the tables are then rebuilt and the error is rethrown. An
 * "error" key turns the server's error object into a thrown V4ServerException. After a successful
 * walk the event's stored version is raised to the parsed one if that is higher, and parse returns
 * null.
 */
package com.alsadex.mappers.base;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.alsadex.Application;
import com.alsadex.cache.EventManager;
import com.alsadex.common.state.CacheClearEvent;
import com.alsadex.common.events.sync.SyncStatusEvent;
import com.alsadex.dao.DaoMaster;
import com.alsadex.dao.DaoSession;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.module.ModulesMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.models.RootData;

import java.io.IOException;
import java.util.concurrent.Callable;

import timber.log.Timber;

public class EventMapper extends BaseMapper {

    public EventMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
        super(totalSize, session, eventId, replaceExisting);
    }

    @Override
    public Object parse(final JsonParser parser) throws MapperException {

        int version = 0;
        try {
            // The callable's own version is returned and assigned to the outer variable, which
            // keeps 0 if no "version" key was read.
            version = session.callInTx(new Callable<Integer>() {
                @Override
                public Integer call() throws MapperException, IOException {

                    RootData rootData = new RootData();
                    Timber.d("Parsing Event...");

                    int version = 0;

                    boolean forceClearCache = false;
                    // Each branch must leave the parser on the last token of its value, so that
                    // the next nextToken yields the following key or the root's closing brace. A
                    // token with no current name, such as the root's opening brace, is passed over
                    // by the empty-name check.
                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                        // The end of input before the closing brace (an empty document) fails the
                        // mapping as a truncated document does.
                        if (parser.getCurrentToken() == null) {
                            throw new MapperException("Unexpected end of the event data");
                        }
                        String currentToken = parser.getCurrentName();

                        if (TextUtils.isEmpty(currentToken)) {
                            continue;
                        }

                        if ("modules".equals(currentToken)) {
                            parser.nextToken();
                            new ModulesMapper(totalBytes, session, eventId, replaceExisting).parse(parser);
                        } else if ("version".equals(currentToken)) {
                            parser.nextToken();
                            version = parser.getIntValue();
                        } else if ("forceClearCache".equals(currentToken)) {
                            parser.nextToken();
                            forceClearCache = parser.getValueAsBoolean(false);
                            rootData.setForceClearCache(forceClearCache);

                            // Only during an update: a cache-clear start notice is posted, then
                            // the current event is cleared between STARTED and ENDED sync notices;
                            // the matching end notice is posted after the loop.
                            if(replaceExisting & forceClearCache) {
                                EventBus.getDefault().post(new CacheClearEvent(true));
                                EventBus.getDefault().post(new SyncStatusEvent(Application.getInstance().getCurrentEventId(), SyncStatusEvent.SyncStatus.STARTED));
                                // The current application event is cleared, not eventId, inside the
                                // open transaction.
                                EventManager.getInstance().clearEvent(Application.getInstance().getCurrentEventId(), session);
                                EventBus.getDefault().post(new SyncStatusEvent(Application.getInstance().getCurrentEventId(), SyncStatusEvent.SyncStatus.ENDED));
                            }


                        } else if ("cacheId".equals(currentToken)) {
                            rootData.setCacheId(parser.getValueAsString());
                        } else if ("startup".equals(currentToken)) {
                            parser.nextToken();
                            new StartupMapper(totalBytes, session, eventId, replaceExisting).parseStartup(parser);
                        } else if ("design".equals(currentToken)) {
                            parser.nextToken();
                            new DesignMapper(totalBytes, session, eventId, replaceExisting).parse(parser);
                        } else if ("infos".equals(currentToken)) {
                            parser.nextToken();
                            new InfoEventMapper(totalBytes, session, eventId, replaceExisting).parseInfo(parser);
                        } else if ("resources".equals(currentToken)) {
                            parser.nextToken();
                            new DownloadMapper(totalBytes, session, eventId, replaceExisting).parse(parser);
                        } else if ("advert".equals(currentToken)) {
                            parser.nextToken();
                            new AdvertMapper(totalBytes, session, eventId, replaceExisting).parse(parser);
                        } else if ("credits".equals(currentToken)) {
                            parser.nextToken();
                            new CreditsMapper(totalBytes, session, eventId, replaceExisting).parseCredits(parser);
                        } else if ("error".equals(currentToken)) {
                            parser.nextToken();
                            throw new ServerErrorMapper().parseError(parser);
                        } else if ("lists".equals(currentToken)) {
                            parser.nextToken();
                            new ListSyncMapper(totalBytes, session, eventId, replaceExisting).parse(parser);
                        } else {
                            // Unknown keys reach here once on the name, where skipChildren does
                            // nothing, and again on the value, whose current name is still the
                            // key; an object or array value is then skipped whole.
                            parser.skipChildren();
                        }

                        // Called once per loop pass, including passes that only skip.
                        reportProgress(parser);
                    }

                    // Root data is stored only when a cacheId was read; all previous rows are
                    // deleted first so that this one replaces them.
                    if (!TextUtils.isEmpty(rootData.getCacheId()) ) {
                        session.getRootDataDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
                        session.getRootDataDao().insertOrReplaceInTx(rootData);
                    }

                    if(replaceExisting & forceClearCache) {
                        EventBus.getDefault().post(new CacheClearEvent(false));
                    }

                    return version;
                }

            });
        } catch (V4ServerException e) {

            // Server errors are logged with their code and both messages, the tables are rebuilt,
            // and the same exception is rethrown.
            Timber.w(e, "Error while " + ((replaceExisting) ? "updating" : "initializing") + " event " + eventId
                    + "\nCode " + e.getCode()
                    + "\nDev Message " + e.getDevMessage()
                    + "\nUser Message " + e.getUserMessage());

            rebuildTables();
            throw e;
        } catch (MapperException e) {
            rebuildTables();
            Timber.e(e, "Error while " + ((replaceExisting) ? "updating" : "initializing"));

            throw e;
        } catch (Exception e) {
            // Any other exception is wrapped in a MapperException after the rebuild, so callers
            // get a mapper exception in its place.
            rebuildTables();
            Timber.e(e, "Error while " + ((replaceExisting) ? "updating" : "initializing"));

            throw new MapperException(e);
        }

        // update the stored version only once the transaction has completed and the read version is newer
        if (version > Application.getInstance().getStoredVersion(eventId)) {
            Application.getInstance().setStoredVersion(eventId, version);
        }

        return null;
    }

    // A failed update rebuilds its own "-update" copy of the database; the event in use stays as it is.
    private void rebuildTables() {
        // Both DaoMaster calls pass true, so tables that are missing or already present raise no
        // error while being dropped and created.
        if (session.getDatabase().getPath().endsWith("-update")) {
            DaoMaster.dropAllTables(session.getDatabase(), true);
            DaoMaster.createAllTables(session.getDatabase(), true);
        } else {
            EventManager.getInstance().recreateTables(eventId);
        }
    }

}
