/*
 * Queues lead and qualifier changes for an event, uploads them, and imports the server's lead data
 * into that event's local database. Single edits are turned into sync objects and merged into a
 * per-event pending list kept as JSON in shared preferences. The whole list is then posted by a
 * background AsyncTask. A full sync in execute sends the pending list, or only fetches the
 * server's leads when nothing is pending, and keeps the reply in the static lastResponse.
 * parseLeadsResponse then streams that reply into the event's DAO session, so sendLeads must run
 * first because lastResponse is the only link between them. Methods report int codes: 1 success, 2
 * failure, 3 no fast network, and 4 for no event id or a server error.
 */
package com.alsadex.common.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.gson.Gson;
import com.alsadex.Application;
import com.alsadex.common.callback.LeadsDeletedEvent;
import com.alsadex.common.callback.LeadsSyncEvent;
import com.alsadex.common.callback.QualifiersChangedEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.EncounterDao;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.dao.LeadsQualifierQualifiersDao;
import com.alsadex.data.LeadsModule2;
import com.alsadex.exceptions.LeadsAuthErrorException;
import com.alsadex.exceptions.LeadsDisabledException;
import com.alsadex.exceptions.LeadsServerErrorException;
import com.alsadex.exceptions.UnknownEventException;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.base.LeadsSyncMapper;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.SyncLeads;
import com.alsadex.models.SyncLeadsList;
import com.alsadex.models.SyncLeadsQualifiers;
import com.alsadex.requesters.v4.V4Requester;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.JsonUtils;
import com.alsadex.utils.NetworkUtils;

import timber.log.Timber;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Instances only carry the event id used by execute and onComplete; everything else is static, so
 * all callers share lastResponse and the per-event pending lists in preferences.
 */
public class LeadsSync extends EventTask {
    /**
     * Reply of the latest successful sendLeads call, read by parseLeadsResponse. Being static, it
     * is shared by all instances and threads, and each sendLeads call replaces whatever an earlier
     * one stored.
     */
    @JsonIgnore
    public static Response lastResponse;
    /**
     * Starts as true; sendEncounter and sendEncounterDeletion set it to false, and nothing in this
     * class sets it back.
     */
    @JsonIgnore
    public static boolean notifyOnSync = true;

    /**
     * Leaves the event id to the EventTask base; execute returns 4 without any request if
     * getEventId() yields 0.
     */
    public LeadsSync() {
        super();
    }

    /**
     * Binds the task to one event; the id selects the pending-list preference key, the requester
     * and the DAO session used by execute and onComplete.
     */
    public LeadsSync(long eventId) {
        super(eventId, false);
    }

    /**
     * Full sync for the task's event: it sends or fetches, then parses the reply only if the send
     * returned 1, so a failed or offline send (2 or 3) never touches the database.
     */
    @Override
    protected int execute(Context context) {
        final long eventId = getEventId();
        // A zero id means no event is bound; 4 is returned before any event is posted or any
        // request is made.
        if (eventId == 0L) {
            return 4;
        }

        // Marks the start of the sync. Both posts in this method use the app's current event id
        // rather than eventId, so listeners get whichever event is current at the moment of each
        // post.
        EventBus.getDefault().post(new LeadsDeletedEvent(Application.getInstance().getCurrentEventId(), false));

        // An empty Jackson ObjectNode prints as {}, so details is that two-character JSON text.
        final String details = JsonUtils.getObjectMapper().createObjectNode().toString();
        int result = sendLeads(context, eventId, details);
        // Example: offline, sendLeads returns 3, the parse is skipped, and 3 is both posted below
        // and returned.
        if (result == 1) {
            result = parseLeadsResponse(eventId);
        }

        EventBus.getDefault().post(new LeadsDeletedEvent(Application.getInstance().getCurrentEventId(), true, result));

        return result;
    }

    /**
     * Rewrites the stored encounters and qualifiers of the task's event from the lists the
     * Application loads for it, then reports completion with code 1 whatever execute returned.
     */
    @Override
    protected void onComplete(Context context) {
        // Signals work in progress, again with the app's current event id, before the tables are
        // rewritten.
        EventBus.getDefault().post(new LeadsDeletedEvent(Application.getInstance().getCurrentEventId(), false));

        final long eventId = getEventId();
        // The lists are loaded for this task's event id. They are written into the session of the
        // same event.
        List<LeadsEncounter> leadsEncounters = Application.getInstance().loadLeadsEncounters(eventId);
        List<LeadsQualifierQualifiers> leadsQualifiers = Application.getInstance().loadLeadsQualifiers(eventId);

        // The deletes below run one statement at a time; only the two insertOrReplaceInTx calls
        // are transactions, so deletes already run stay done if a later step throws.
        DaoSession session = Application.getInstance().getSession(eventId);
        // When isEmptyCollection reports no encounters, both encounter tables are left untouched.
        if (!CollectionUtils.isEmptyCollection(leadsEncounters)) {
            // Each encounter with a badge first clears matching rows; encounters without a badge
            // delete nothing but still go into the batch insert below.
            for (LeadsEncounter leadsEncounter : leadsEncounters) {
                // Encounters without a badge are skipped
                if (!TextUtils.isEmpty(leadsEncounter.getBadge())) {
                    // Delete first the Encounter in both tables
                    session.getEncounterDao().queryBuilder()
                            .where(EncounterDao.Properties.Badge.eq(leadsEncounter.getBadge()))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                    // Rows with this badge are also removed from the Encounter table, but only the
                    // LeadsEncounter table receives the loaded list, so those Encounter rows are
                    // not restored here. Neither delete detaches cached entities from the session.
                    session.getLeadsEncounterDao().queryBuilder()
                            .where(LeadsEncounterDao.Properties.Badge.eq(leadsEncounter.getBadge()))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                }
            }

            // Then store the loaded encounters
            session.getLeadsEncounterDao().insertOrReplaceInTx(leadsEncounters);
        }

        // Same clear-then-insert pattern for qualifiers, keyed on unik.
        if (!CollectionUtils.isEmptyCollection(leadsQualifiers)) {
            for (LeadsQualifierQualifiers leadsQualifier : leadsQualifiers) {
                // A qualifier with an empty unik deletes nothing but is still included in the
                // batch insert.
                if (!TextUtils.isEmpty(leadsQualifier.getUnik())) {
                    // Delete the existing qualifier with the same unik
                    session.getLeadsQualifierQualifiersDao().queryBuilder()
                            .where(LeadsQualifierQualifiersDao.Properties.Unik.eq(leadsQualifier.getUnik()))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                }
            }

            // Then store the loaded qualifiers
            session.getLeadsQualifierQualifiersDao().insertOrReplaceInTx(leadsQualifiers);
        }

        // Always reports 1; the outcome of execute is not consulted here.
        EventBus.getDefault().post(new LeadsDeletedEvent(Application.getInstance().getCurrentEventId(), true, 1));
    }

    /**
     * Sends the pending leads of the event and keeps the server response for parsing.
     */
    public static int sendLeads(final Context context, long eventId, String details) {
        Timber.i("Sending leads...");
        try {
            // Checked before the pending list is read, so when offline both the list and
            // lastResponse stay as they are and 3 is returned.
            if (!NetworkUtils.isOnFastNetwork()) {
                return 3;
            }
            SharedPreferences prefs = Application.getInstance().getAppPreferences();
            // The key is the prefix plus the event id; for example, event 42 reads
            // not_synchronized_leads_list42. A missing entry gives the empty string.
            String json = prefs.getString("not_synchronized_leads_list" + eventId, "");

            Gson gson = new Gson();
            // Unlike loadPendingList, the string is parsed even when empty, so mySyncLeadsList can
            // be null; the branch below treats null like a list with pending items.
            SyncLeadsList mySyncLeadsList = gson.fromJson(json, SyncLeadsList.class);

            LeadsSettings currentSettings = LeadsModule2.getInstance().getSettings();
            // Licence mode holds only when settings exist and their mode equals licence exactly;
            // missing settings give false.
            boolean isLicenceMode = currentSettings != null && "licence".equals(currentSettings.getMode());

            // Example: a list holding one queued lead or one queued qualifier takes the upload
            // branch; a list whose two collections are both empty takes the else branch and only
            // fetches with getSyncLeads.
            if (mySyncLeadsList == null
                    || !CollectionUtils.isEmptyCollection(mySyncLeadsList.getSyncLeadsList())
                    || !CollectionUtils.isEmptyCollection(mySyncLeadsList.getSyncLeadsQualifiersList())) {
                // The requester is obtained on a background thread
                AsyncTask<Boolean, Void, V4Requester> task = new AsyncTask<Boolean, Void, V4Requester>() {
                    @Override
                    protected V4Requester doInBackground(Boolean... params) {
                        // The licence flag arrives as the task parameter; this local shadows the
                        // outer variable and holds the same value.
                        boolean isLicenceMode = params[0];
                        return Application.getInstance().getRequesterWithOptions(eventId, isLicenceMode);
                    }
                };
                // get() blocks this thread until the requester is built, and
                // sendNotSynchronizedLeads then runs on this same thread. THREAD_POOL_EXECUTOR
                // keeps this task from waiting behind tasks queued with plain execute, such as
                // those from sendPendingLeads. A failure inside doInBackground surfaces as
                // ExecutionException and ends in return 2.
                lastResponse = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        isLicenceMode).get().sendNotSynchronizedLeads(mySyncLeadsList);
            } else {
                // With nothing pending, the requester is built directly on the calling thread and
                // only the server's current leads are fetched.
                lastResponse = Application.getInstance().getRequesterWithOptions(eventId, isLicenceMode).getSyncLeads();
            }

            // 1 means only that a response was stored in lastResponse; its body is checked later,
            // in parseLeadsResponse.
            return 1;
        } catch (RetrofitError e) {
            Timber.e(e, "RetrofitError occurred");
        } catch (LeadsDisabledException e) {
            Timber.e(e, "Leads is disabled");
        } catch (LeadsServerErrorException e) {
            Timber.e(e, "An error occurred");
        } catch (LeadsAuthErrorException e) {
            Timber.e(e, "Authentication error");
        } catch (UnknownEventException e) {
            Timber.e(e, "Unknown event %d", eventId);
        } catch (InterruptedException | ExecutionException e) {
            // Nothing to do
        }

        // Reached after any caught exception, including an interrupted or failed requester task,
        // which is not logged.
        return 2;
    }

    /**
     * Parse response to db
     */
    public static int parseLeadsResponse() {
        // Uses the event that is current now, which need not be the event the stored response was
        // fetched for.
        return parseLeadsResponse(Application.getInstance().getCurrentEventId());
    }

    /**
     * Returns the Callable's code: 1 when the mapper consumed the whole body, and 2 when the
     * response is missing or parsing threw.
     */
    public static int parseLeadsResponse(final long eventId) {
        // Both the session and the mapper get the given event id.
        // A missing response or a missing body counts as a failure, and nothing is written.
        if (lastResponse == null || lastResponse.getBody() == null) {
            Timber.e("Leads response null for event %d", eventId);
            return 2;
        }

        // The session is fetched only after the null check, so a missing response starts no
        // transaction.
        DaoSession session = Application.getInstance().getSession(eventId);
        return session.callInTxNoException(new Callable<Integer>() {
            @Override
            public Integer call() {
                try {
                    // The mapper gets the body length, the session it writes through, and the
                    // event id.
                    LeadsSyncMapper mapper = new LeadsSyncMapper(lastResponse.getBody().length(), session, eventId);
                    // The body stream is read directly; a failure part way through lands in the
                    // catch below.
                    mapper.parseStream(lastResponse.getBody().in());
                    return 1;
                } catch (Exception e) {
                    Timber.e(e, "Cannot parse leads response");
                    // Only a failed parse posts these two events; a successful parse posts nothing
                    // here.
                    EventBus.getDefault().post(new LeadsSyncEvent(eventId, false));
                    EventBus.getDefault().post(new QualifiersChangedEvent(eventId));
                }

                return 2;
            }
        });
    }

    /**
     * Queues one encounter update and starts its upload. 1 means the lead was saved to the pending
     * list and a send task was started; sendPendingLeads returns before the request runs, so the
     * server's answer is not part of this result.
     */
    public static int sendEncounter(LeadsEncounter leadsEncounter, long eventId) {
        // Cleared first, so it is false even when building or queueing then throws.
        notifyOnSync = false;
        try {
            SyncLeads syncLeads = buildSyncLeads(leadsEncounter, false);
            SyncLeadsList syncLeadsList = queueLead(eventId, syncLeads);
            sendPendingLeads(eventId, syncLeadsList);
            return 1;
        } catch (LeadsDisabledException e) {
            Timber.e(e, "Leads is disabled");
            return 2;
        } catch (LeadsServerErrorException e) {
            Timber.e(e, "An error occurred");
            return 4;
        } catch (LeadsAuthErrorException e) {
            Timber.e(e, "Authentication error");
            return 2;
        } catch (UnknownEventException e) {
            Timber.e(e, "Unknown event %d", eventId);
            return 2;
        } catch (RetrofitError e) {
            // A RetrofitError while the fast network is available counts as failure 2; otherwise
            // it is logged as a network problem and gives 3.
            if (NetworkUtils.isOnFastNetwork()) {
                return 2;
            } else {
                Timber.w(e, "Network error");
                return 3;
            }
        }
    }

    /**
     * Same flow and return codes as sendEncounter, but the queued SyncLeads carries the delete
     * flag.
     */
    public static int sendEncounterDeletion(LeadsEncounter leadsEncounter, String badgeId, long eventId) {
        notifyOnSync = false;
        try {
            // queueLead keys on badge id, so this deletion replaces any still-pending update for
            // the same badge.
            SyncLeads syncLeads = buildSyncLeads(leadsEncounter, true);
            SyncLeadsList syncLeadsList = queueLead(eventId, syncLeads);
            sendPendingLeads(eventId, syncLeadsList);
            return 1;
        } catch (LeadsDisabledException e) {
            Timber.e(e, "Leads is disabled");
            return 2;
        } catch (LeadsServerErrorException e) {
            Timber.e(e, "An error occurred");
            return 4;
        } catch (LeadsAuthErrorException e) {
            Timber.e(e, "Authentication error");
            return 2;
        } catch (UnknownEventException e) {
            Timber.e(e, "Unknown event %d", eventId);
            return 2;
        } catch (RetrofitError e) {
            if (NetworkUtils.isOnFastNetwork()) {
                return 2;
            } else {
                Timber.w(e, "Network error");
                return 3;
            }
        }
    }

    /**
     * Converts an encounter to its upload form. Optional fields are copied only when non-null, so
     * unset ones keep SyncLeads' defaults; which fields are copied depends on whether the QR code
     * type is vcard.
     */
    private static SyncLeads buildSyncLeads(LeadsEncounter leadsEncounter, boolean deletion) {
        SyncLeads syncLeads = new SyncLeads();

        if (deletion) {
            syncLeads.setDelete(true);
        }
        // For vcard codes the badge id is the encounter's id as text (id 17 gives 17); otherwise
        // it is the scanned badge string. queueLead deduplicates on this value.
        if (LeadsQRCode.getQRCodeType().equals("vcard")) {
            syncLeads.setBadgeId(String.valueOf(leadsEncounter.getId()));
        } else {
            syncLeads.setBadgeId(leadsEncounter.getBadge());
        }

        // Comments are copied only when isEmptyCollection reports them non-empty.
        if (!CollectionUtils.isEmptyCollection(leadsEncounter.getComments())) {
            syncLeads.setComments(leadsEncounter.getComments());
        }

        // The scan time is sent as whole seconds: a getTime() of 90500 ms becomes 90 by integer
        // division, then the string 90.
        String scanDateStr = String.valueOf(leadsEncounter.getScan_date().getTime() / 1000);
        syncLeads.getSyncLeadsContent().setDate_scan(scanDateStr);

        if (leadsEncounter.getFunction() != null) {
            syncLeads.getSyncLeadsContent().setFunction(leadsEncounter.getFunction());
        }
        if (leadsEncounter.getCompany() != null) {
            syncLeads.getSyncLeadsContent().setCompany(leadsEncounter.getCompany());
        }

        // vcard encounters send name, addresses, phones and mails through the vcard setters; the
        // else branch sends the structured badge fields instead.
        if (LeadsQRCode.getQRCodeType().equals("vcard")) {
            if (leadsEncounter.getName() != null) {
                syncLeads.getSyncLeadsContent().setName(leadsEncounter.getName());
            }
            if (leadsEncounter.getAddress() != null) {
                syncLeads.getSyncLeadsContent().setVCardAddresses(leadsEncounter.getAddress());
            }
            if (leadsEncounter.getPhone() != null) {
                syncLeads.getSyncLeadsContent().setTels(leadsEncounter.getPhone());
            }
            if (leadsEncounter.getMail() != null) {
                syncLeads.getSyncLeadsContent().setMails(leadsEncounter.getMail());
            }
        } else {
            // Some setter names differ from the getters: mail feeds setEmail, rpps feeds setRPPS,
            // and entity_name feeds setEntity.
            if (leadsEncounter.getLastname() != null) {
                syncLeads.getSyncLeadsContent().setLastname(leadsEncounter.getLastname());
            }
            if (leadsEncounter.getFirstname() != null) {
                syncLeads.getSyncLeadsContent().setFirstname(leadsEncounter.getFirstname());
            }
            if (leadsEncounter.getAddress() != null) {
                syncLeads.getSyncLeadsContent().setAddress(leadsEncounter.getAddress());
            }
            if (leadsEncounter.getCity() != null) {
                syncLeads.getSyncLeadsContent().setCity(leadsEncounter.getCity());
            }
            if (leadsEncounter.getCountry() != null) {
                syncLeads.getSyncLeadsContent().setCountry(leadsEncounter.getCountry());
            }
            if (leadsEncounter.getPhone_mobile() != null) {
                syncLeads.getSyncLeadsContent().setPhone_mobile(leadsEncounter.getPhone_mobile());
            }
            if (leadsEncounter.getPhone() != null) {
                syncLeads.getSyncLeadsContent().setPhone(leadsEncounter.getPhone());
            }
            if (leadsEncounter.getMail() != null) {
                syncLeads.getSyncLeadsContent().setEmail(leadsEncounter.getMail());
            }
            if (leadsEncounter.getRegion() != null) {
                syncLeads.getSyncLeadsContent().setRegion(leadsEncounter.getRegion());
            }
            if (leadsEncounter.getSign() != null) {
                syncLeads.getSyncLeadsContent().setSign(leadsEncounter.getSign());
            }
            if (leadsEncounter.getStore_code() != null) {
                syncLeads.getSyncLeadsContent().setStore_code(leadsEncounter.getStore_code());
            }
            if (leadsEncounter.getRpps() != null) {
                syncLeads.getSyncLeadsContent().setRPPS(leadsEncounter.getRpps());
            }
            if (leadsEncounter.getAverage_basket() != null) {
                syncLeads.getSyncLeadsContent().setAverage_basket(leadsEncounter.getAverage_basket());
            }
            if (leadsEncounter.getReferenced_mark() != null) {
                syncLeads.getSyncLeadsContent().setReferenced_mark(leadsEncounter.getReferenced_mark());
            }
            if (leadsEncounter.getCivility() != null) {
                syncLeads.getSyncLeadsContent().setCivility(leadsEncounter.getCivility());
            }
            if (leadsEncounter.getLogin() != null) {
                syncLeads.getSyncLeadsContent().setLogin(leadsEncounter.getLogin());
            }
            if (leadsEncounter.getType() != null) {
                syncLeads.getSyncLeadsContent().setType(leadsEncounter.getType());
            }
            if (leadsEncounter.getRoom() != null) {
                syncLeads.getSyncLeadsContent().setRoom(leadsEncounter.getRoom());
            }
            if (leadsEncounter.getFunction_code() != null) {
                syncLeads.getSyncLeadsContent().setFunction_code(leadsEncounter.getFunction_code());
            }
            if (leadsEncounter.getEntity_code() != null) {
                syncLeads.getSyncLeadsContent().setEntity_code(leadsEncounter.getEntity_code());
            }
            if (leadsEncounter.getGuest_id() != null) {
                syncLeads.getSyncLeadsContent().setGuest_id(leadsEncounter.getGuest_id());
            }
            if (leadsEncounter.getCompany_id() != null) {
                syncLeads.getSyncLeadsContent().setCompany_id(leadsEncounter.getCompany_id());
            }
            if (leadsEncounter.getExhibitor_mnemonic() != null) {
                syncLeads.getSyncLeadsContent().setExhibitor_mnemonic(
                        leadsEncounter.getExhibitor_mnemonic());
            }
            if (leadsEncounter.getElected_id() != null) {
                syncLeads.getSyncLeadsContent().setElected_id(leadsEncounter.getElected_id());
            }
            if (leadsEncounter.getIdentity_id() != null) {
                syncLeads.getSyncLeadsContent().setIdentity_id(leadsEncounter.getIdentity_id());
            }
            if (leadsEncounter.getBusiness_name() != null) {
                syncLeads.getSyncLeadsContent().setBusiness_name(leadsEncounter.getBusiness_name());
            }
            if (leadsEncounter.getCompany1() != null) {
                syncLeads.getSyncLeadsContent().setCompany1(leadsEncounter.getCompany1());
            }
            if (leadsEncounter.getCompany2() != null) {
                syncLeads.getSyncLeadsContent().setCompany2(leadsEncounter.getCompany2());
            }
            if (leadsEncounter.getAddress1() != null) {
                syncLeads.getSyncLeadsContent().setAddress1(leadsEncounter.getAddress1());
            }
            if (leadsEncounter.getAddress2() != null) {
                syncLeads.getSyncLeadsContent().setAddress2(leadsEncounter.getAddress2());
            }
            if (leadsEncounter.getMailbox() != null) {
                syncLeads.getSyncLeadsContent().setMailbox(leadsEncounter.getMailbox());
            }
            if (leadsEncounter.getPostcode() != null) {
                syncLeads.getSyncLeadsContent().setPostcode(leadsEncounter.getPostcode());
            }
            if (leadsEncounter.getCompany_count() != null) {
                syncLeads.getSyncLeadsContent().setCompany_count(leadsEncounter.getCompany_count());
            }
            if (leadsEncounter.getEntity_type() != null) {
                syncLeads.getSyncLeadsContent().setEntity_type(leadsEncounter.getEntity_type());
            }
            if (leadsEncounter.getCe_secretary() != null) {
                syncLeads.getSyncLeadsContent().setCe_secretary(leadsEncounter.getCe_secretary());
            }
            if (leadsEncounter.getEmail_ce() != null) {
                syncLeads.getSyncLeadsContent().setEmail_ce(leadsEncounter.getEmail_ce());
            }
            if (leadsEncounter.getVote_date() != null) {
                syncLeads.getSyncLeadsContent().setVote_date(leadsEncounter.getVote_date());
            }
            if (leadsEncounter.getElected_email() != null) {
                syncLeads.getSyncLeadsContent().setElected_email(leadsEncounter.getElected_email());
            }
            if (leadsEncounter.getPhone_fax() != null) {
                syncLeads.getSyncLeadsContent().setPhone_fax(leadsEncounter.getPhone_fax());
            }
            if (leadsEncounter.getPhone_ce() != null) {
                syncLeads.getSyncLeadsContent().setPhone_ce(leadsEncounter.getPhone_ce());
            }
            if (leadsEncounter.getFax_ce() != null) {
                syncLeads.getSyncLeadsContent().setFax_ce(leadsEncounter.getFax_ce());
            }
            if (leadsEncounter.getGuest() != null) {
                syncLeads.getSyncLeadsContent().setGuest(leadsEncounter.getGuest());
            }
            if (leadsEncounter.getWebsite() != null) {
                syncLeads.getSyncLeadsContent().setWebsite(leadsEncounter.getWebsite());
            }
            if (leadsEncounter.getSocial_twitter() != null) {
                syncLeads.getSyncLeadsContent().setSocial_twitter(leadsEncounter.getSocial_twitter());
            }
            if (leadsEncounter.getSocial_linkedin() != null) {
                syncLeads.getSyncLeadsContent().setSocial_linkedin(leadsEncounter.getSocial_linkedin());
            }
            if (leadsEncounter.getSocial_facebook() != null) {
                syncLeads.getSyncLeadsContent().setSocial_facebook(leadsEncounter.getSocial_facebook());
            }
            if (leadsEncounter.getSector() != null) {
                syncLeads.getSyncLeadsContent().setSector(leadsEncounter.getSector());
            }
            if (leadsEncounter.getLanguage() != null) {
                syncLeads.getSyncLeadsContent().setLanguage(leadsEncounter.getLanguage());
            }
            if (leadsEncounter.getEntity_name() != null) {
                syncLeads.getSyncLeadsContent().setEntity(leadsEncounter.getEntity_name());
            }
            if (leadsEncounter.getActivities() != null) {
                syncLeads.getSyncLeadsContent().setActivities(leadsEncounter.getActivities());
            }

            if (leadsEncounter.getDate_fr() != null) {
                syncLeads.getSyncLeadsContent().setDate_fr(leadsEncounter.getDate_fr());
            }
            if (leadsEncounter.getTime_fr() != null) {
                syncLeads.getSyncLeadsContent().setTime_fr(leadsEncounter.getTime_fr());
            }
            if (leadsEncounter.getDates_event() != null) {
                syncLeads.getSyncLeadsContent().setDates_event(leadsEncounter.getDates_event());
            }
        }

        // Qualifier ids and notation are set for both QR types and without a null check, unlike
        // the optional fields above.
        syncLeads.setQualifiers(leadsEncounter.getQualifiersIdArray());
        syncLeads.setNotation(leadsEncounter.getNotation());
        // Per-lead trackers; queueLead may also set list-level trackers from the Application's
        // per-event values.
        if (leadsEncounter.getTracker() != null) {
            syncLeads.setNameTracker(leadsEncounter.getTracker());
        }
        if (leadsEncounter.getCity_tracker() != null) {
            syncLeads.setCityTracker(leadsEncounter.getCity_tracker());
        }

        return syncLeads;
    }

    /**
     * Starts an asynchronous upload of the whole pending list and returns at once with no result;
     * anything the requester throws is raised on the task's background thread, not in the caller.
     */
    public static void sendPendingLeads(final long eventId, final SyncLeadsList syncLeadsList) {
        // Nothing is sent when both the lead list and the qualifier list are empty.
        if (syncLeadsList.getSyncLeadsList().size() > 0 || syncLeadsList.getSyncLeadsQualifiersList().size() > 0) {
            LeadsSettings currentSettings = LeadsModule2.getInstance().getSettings();
            boolean isLicenceMode = currentSettings != null && "licence".equals(currentSettings.getMode());
            // Settings are read on the calling thread and passed to the task as its parameter.
            AsyncTask<Boolean, Void, Void> task = new AsyncTask<Boolean, Void, Void>() {
                @Override
                protected Void doInBackground(Boolean... params) {
                    boolean isLicenceMode = params[0];
                    V4Requester requester = Application.getInstance().getRequesterWithOptions(eventId, isLicenceMode);

                    // The flag is set on these in-memory objects just before sending. The callers
                    // in this class save the list before calling here, so the stored JSON does not
                    // receive this change.
                    for (SyncLeads synLeads : syncLeadsList.getSyncLeadsList()) {
                        synLeads.setIsSynchronized(false);
                    }
                    requester.sendLeadsSync(syncLeadsList);
                    return null;
                }
            };
            // Plain execute uses AsyncTask's default serial executor, so uploads started here run
            // one after another.
            task.execute(isLicenceMode);
        }
    }

    /**
     * Builds the upload form of a qualifier, including its local _id, then queues it and starts an
     * upload. The return codes match sendEncounter.
     */
    public static int sendQualifier(LeadsQualifierQualifiers qualifier, long eventId) {
        try {
            SyncLeadsQualifiers leadsQualifiers = new SyncLeadsQualifiers();

            leadsQualifiers.setId(qualifier.get_id());
            leadsQualifiers.setUnik(qualifier.getUnik());
            leadsQualifiers.setValue(qualifier.getValue());
            leadsQualifiers.setAccount_id(qualifier.getAccount_id());
            leadsQualifiers.setIsCustom(qualifier.getIsCustom());
            leadsQualifiers.setIsEditable(qualifier.getIsEditable());
            leadsQualifiers.setLastUpdate(qualifier.getLastUpdate());

            SyncLeadsList leadsList = queueQualifier(eventId, leadsQualifiers);
            sendPendingLeads(eventId, leadsList);

            return 1;
        } catch (LeadsDisabledException e) {
            Timber.e(e, "Leads is disabled");
            return 2;
        } catch (LeadsServerErrorException e) {
            Timber.e(e, "An error occurred");
            return 4;
        } catch (LeadsAuthErrorException e) {
            Timber.e(e, "Authentication error");
            return 2;
        } catch (UnknownEventException e) {
            Timber.e(e, "Unknown event %d", eventId);
            return 2;
        } catch (RetrofitError e) {
            if (NetworkUtils.isOnFastNetwork()) {
                return 2;
            } else {
                Timber.w(e, "Network error");
                return 3;
            }
        }
    }

    public static int sendQualifierDeletion(LeadsQualifierQualifiers qualifier, long eventId) {
        try {
            // Built with the boolean constructor and, unlike sendQualifier, without copying _id;
            // queueQualifier still replaces by unik.
            SyncLeadsQualifiers leadsQualifiers = new SyncLeadsQualifiers(true);

            leadsQualifiers.setUnik(qualifier.getUnik());
            leadsQualifiers.setValue(qualifier.getValue());
            leadsQualifiers.setAccount_id(qualifier.getAccount_id());
            leadsQualifiers.setIsCustom(qualifier.getIsCustom());
            leadsQualifiers.setIsEditable(qualifier.getIsEditable());
            leadsQualifiers.setLastUpdate(qualifier.getLastUpdate());

            SyncLeadsList leadsList = queueQualifier(eventId, leadsQualifiers);
            sendPendingLeads(eventId, leadsList);
            return 1;
        } catch (LeadsDisabledException e) {
            Timber.e(e, "Leads is disabled");
            return 2;
        } catch (LeadsServerErrorException e) {
            Timber.e(e, "An error occurred");
            return 4;
        } catch (LeadsAuthErrorException e) {
            Timber.e(e, "Authentication error");
            return 2;
        } catch (UnknownEventException e) {
            Timber.e(e, "Unknown event %d", eventId);
            return 2;
        } catch (RetrofitError e) {
            if (NetworkUtils.isOnFastNetwork()) {
                return 2;
            } else {
                Timber.w(e, "Network error");
                return 3;
            }
        }
    }

    /**
     * Loads the event's pending list, drops the first queued lead with the same badge id, appends
     * the new one and saves. Example: pending badges [A, B] plus a new A give [B, A], so only the
     * latest change per badge is kept, and it moves to the end.
     */
    public static SyncLeadsList queueLead(long eventId, SyncLeads synLeads) {
        SyncLeadsList syncLeadsList = loadPendingList(eventId);

        if (!CollectionUtils.isEmptyCollection(syncLeadsList.getSyncLeadsList())) {
            for (Iterator<SyncLeads> iterator = syncLeadsList.getSyncLeadsList().iterator(); iterator.hasNext(); ) {
                SyncLeads lead = iterator.next();
                if (lead.getBadgeId().equals(synLeads.getBadgeId())) {
                    iterator.remove();
                    break;
                }
            }
        }

        syncLeadsList.addSyncLeads(synLeads);

        // List-level trackers are overwritten only when the Application has a non-empty value for
        // the event; otherwise the stored ones stay.
        if (!TextUtils.isEmpty(Application.getInstance().getLeadsTrackerForEvent(eventId))) {
            syncLeadsList.setTracker(Application.getInstance().getLeadsTrackerForEvent(eventId));
        }
        if (!TextUtils.isEmpty(Application.getInstance().getLeadsCityTrackerForEvent(eventId))) {
            syncLeadsList.setCityTracker(Application.getInstance().getLeadsCityTrackerForEvent(eventId));
        }

        savePendingList(eventId, syncLeadsList);
        return syncLeadsList;
    }

    /**
     * Same replace-then-append rule as queueLead, keyed on unik, with no tracker handling.
     */
    public static SyncLeadsList queueQualifier(long eventId, SyncLeadsQualifiers syncLeadsQualifiers) {
        SyncLeadsList syncLeadsList = loadPendingList(eventId);
        for (Iterator<SyncLeadsQualifiers> iterator = syncLeadsList.getSyncLeadsQualifiersList().iterator(); iterator.hasNext(); ) {
            SyncLeadsQualifiers q = iterator.next();
            if (q.getUnik().equals(syncLeadsQualifiers.getUnik())) {
                iterator.remove();
                break;
            }
        }

        syncLeadsList.addSyncLeadsQualifiers(syncLeadsQualifiers);

        savePendingList(eventId, syncLeadsList);
        return syncLeadsList;
    }

    /**
     * Gives a new empty SyncLeadsList when nothing is stored for the event, or else the list
     * decoded from the stored JSON. Changes to it persist only once savePendingList is called.
     */
    public static SyncLeadsList loadPendingList(long eventId) {
        SharedPreferences prefs = Application.getInstance().getAppPreferences();
        String json = prefs.getString("not_synchronized_leads_list" + eventId, "");

        if (TextUtils.isEmpty(json)) {
            return new SyncLeadsList();
        }

        Gson gson = new Gson();
        return gson.fromJson(json, SyncLeadsList.class);
    }

    /**
     * Overwrites the event's whole pending list with the JSON form of syncLeadsList.
     */
    public static void savePendingList(long eventId, SyncLeadsList syncLeadsList) {
        SharedPreferences prefs = Application.getInstance().getAppPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        editor.putString("not_synchronized_leads_list" + eventId, gson.toJson(syncLeadsList));
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following loadPendingList already sees the new list.
        editor.apply();
    }

}
