/*
 * Maps a leads-sync server response into a SyncLeadsList and writes the results to the local
 * database for one event. parseList reads the whole response as a tree and hands it to mapLeads.
 * mapLeads first collects the ids of locally deleted encounters, then walks the leads array, fills
 * one SyncLeads per element through the map* helpers and passes each one to saveLead. Accepted
 * leads are buffered and inserted in two transactions after the loop, while rejected ones are
 * written at once. The deleted-id map, shared through a field, then decides which synchronized
 * encounters are removed. The qualifiers array is stored one row at a time by saveQualifier, and
 * EventBus events report qualifier changes and the sync result of the last scanned lead.
 */
package com.alsadex.mappers.base;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.alsadex.Application;
import com.alsadex.common.callback.LeadsSyncEvent;
import com.alsadex.common.callback.QualifiersChangedEvent;
import com.alsadex.common.download.LeadsSync;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.dao.LeadsQRCodeDao;
import com.alsadex.dao.LeadsQualifierQualifiersDao;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.Encounter;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.SyncLeads;
import com.alsadex.models.SyncLeadsError;
import com.alsadex.models.SyncLeadsList;
import com.alsadex.models.SyncLeadsQualifiers;
import com.alsadex.models.SyncLeadsTypeData;
import com.alsadex.scan.ScanResultHandler;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Turns one sync response into model objects and database rows. Parsing and persisting happen in
 * the same pass, so calling parse already changes the stored encounters, pending list and
 * qualifiers.
 */
public class LeadsSyncMapper extends BaseMapper {

	/**
	 * Ids of local encounters flagged as deleted. Ids the server returns as not deleted are removed
	 * from this map. Whatever remains after the leads loop is deleted from the database if it is
	 * marked synchronized.
	 */
	private HashMap<String, Boolean> deletedEncounterIds = new HashMap<String, Boolean>();
	
	
	/**
	 * Entry point inherited from BaseMapper. It returns the SyncLeadsList built by parseList typed
	 * as Object, so callers must cast the result.
	 */
	@Override
	public Object parse(JsonParser parser) throws MapperException {
		return this.parseList(parser);
	}

	/**
	 * The event id handed to BaseMapper is the one later used to load cached encounters and the
	 * pending list, and to save encounters and qualifiers.
	 */
	public LeadsSyncMapper(long totalSize, DaoSession session, long eventId) {
		super(totalSize, session, eventId, true);
	}

	/**
	 * Returns the list holding every parsed lead and qualifier, including leads the server
	 * rejected. The database writes are already done when it returns.
	 */
	public SyncLeadsList parseList(JsonParser parser) throws MapperException {
		SyncLeadsList list = new SyncLeadsList();
		try {

			// The full response is read into a tree first because mapLeads looks up the "leads"
			// and "qualifiers" arrays by key on the same root.
			JsonNode root = parser.readValueAsTree();

			mapLeads(root, list);

			return list;
		} catch (IOException e) {
			// A read failure is rethrown as MapperException before mapLeads runs, so nothing is
			// written for a response that could not be read.
			throw new MapperException(e);
		}
		
	}
	
	
	/**
	 * Order matters here: build the deleted-id set, map and save each lead, flush the buffers,
	 * purge, persist encounters and the pending list, then map and save qualifiers. The root must
	 * hold "leads" and "qualifiers" as arrays. path() returns a missing node for an absent key,
	 * and that node does not pass the ArrayNode cast.
	 */
	public void mapLeads(JsonNode root, SyncLeadsList list) {
		Iterator<JsonNode> iter = ((ArrayNode)root.path("leads")).elements();
		// Collects the locally stored pending copies of leads the server rejected. saveLead fills
		// it, and it is saved once, after the loop.
		SyncLeadsList pendingList = new SyncLeadsList();

		// Loads the encounters the application already holds for this mapper's event. Their
		// isDeleted flags seed deletedEncounterIds.
		List<LeadsEncounter> list_encounters = Application.getInstance().loadLeadsEncounters(eventId);
		
		// Builds the deleted-id set from the cached encounters before any server lead is read. The
		// removals in the lead loop below depend on this set already being filled.
		if(!CollectionUtils.isEmptyCollection(list_encounters)){

			for(LeadsEncounter leadsEncounter : list_encounters){

				// Null entries are skipped, and a null isDeleted counts as false, so only
				// encounters explicitly flagged deleted become purge candidates.
				if(leadsEncounter != null
						&& BooleanUtils.orFalseIfNull(leadsEncounter.getIsDeleted())){
					
					deletedEncounterIds.put(leadsEncounter.getId(), true);
				}
			}
		}

		// Accepted leads are gathered here rather than inserted one by one. Each list is then
		// written in a single insertOrReplaceInTx call after the loop.
		ArrayList<Encounter> encounterBuffer = new ArrayList<Encounter>();
		ArrayList<LeadsEncounter> leadsEncounterBuffer = new ArrayList<LeadsEncounter>();

		while(iter.hasNext()) {
			SyncLeads synchLeads = new SyncLeads();
			JsonNode node = iter.next();
			// Every key is optional. An absent or null key leaves the SyncLeads field at its
			// default, so later code must cope with a null badge id, error or tracker.
			if (node.hasNonNull("badge_id")) {
				synchLeads.setBadgeId(node.get("badge_id").asText());
			}
			if (node.hasNonNull("comments")) {
				mapComments(node.get("comments"), synchLeads);
			}
			// Unlike the other keys, this only checks presence. A "notation" key holding JSON null
			// still reaches setNotation, and asInt on a null node yields 0.
			if (node.has("notation")) {
				synchLeads.setNotation(node.get("notation").asInt());
			}
			if (node.hasNonNull("content")) {
				mapContent(node.get("content"), synchLeads);
			}
			if (node.hasNonNull("qualifiers")) {
				mapQualifiers(node.get("qualifiers"), synchLeads);
			}
			if (node.hasNonNull("name_tracker")) {
				synchLeads.setNameTracker(node.get("name_tracker").asText());
			}
			if (node.hasNonNull("city_tracker")) {
				synchLeads.setCityTracker(node.get("city_tracker").asText());
			}
			if(node.hasNonNull("lastUpdate")) {
				// lastUpdate is read as a long. A non-numeric text value becomes 0 through asLong.
				synchLeads.setLastUpdate(node.get("lastUpdate").asLong());
			}
			if(node.hasNonNull("delete")) {
				// A missing "delete" key leaves the flag null. The check below treats null as not
				// deleted, so such a lead always clears its badge id from the set.
				synchLeads.setDelete(node.get("delete").asBoolean());
			}
			if (node.hasNonNull("error")) {
				mapError(node.get("error"), synchLeads);
			}

			// A server lead not marked deleted takes its badge id out of the set. The
			// encounter is then kept by the purge loop below. Ids the server echoed
			// back as deleted stay candidates for removal.
			if(!BooleanUtils.orFalseIfNull(synchLeads.getDelete()) && deletedEncounterIds.containsKey(synchLeads.getBadgeId())){
				deletedEncounterIds.remove(synchLeads.getBadgeId());
			}

			// Every server lead is added to the returned list, whether saveLead accepts or rejects
			// it.
			list.addSyncLeads(synchLeads);

			// saveLead may append to both buffers, write rejected leads directly and add to
			// pendingList, so it must run before the buffers are flushed below.
			saveLead(synchLeads, pendingList, encounterBuffer, leadsEncounterBuffer);
		}
		
		// Encounters and lead encounters go in separate transactions, with encounters first. A
		// lead accepted in this response is stored with isSynchronized true before the purge reads
		// it back.
		session.getEncounterDao().insertOrReplaceInTx(encounterBuffer);
		session.getLeadsEncounterDao().insertOrReplaceInTx(leadsEncounterBuffer);

		// Example: local encounters A and B are flagged deleted, and the server sends A with
		// delete false and B with delete true. A leaves the set, so only B is looked up here, and
		// it is removed if its stored row is synchronized. An unsynchronized row, such as one just
		// rejected by the server, is kept.
		for(String encounterId : deletedEncounterIds.keySet()){

			LeadsEncounter encounter = session.getLeadsEncounterDao().queryBuilder()
					.where(LeadsEncounterDao.Properties.Id.eq(encounterId))
					.build().unique();

			if(encounter != null
					&& BooleanUtils.orFalseIfNull(encounter.getIsSynchronized())){

				session.getLeadsEncounterDao().delete(encounter);
			}
		}
		
		// Persists the application's encounter state for this event once the database reflects the
		// new leads and the purge.
		Application.getInstance().saveLeadsEncounters(eventId);
		// Stores only the pending copies gathered for rejected leads in this response.
		LeadsSync.savePendingList(eventId, pendingList);

		
		// Qualifiers are handled after all leads and after the encounter save, so qualifier change
		// events are posted only once the encounters are in place.
		Iterator<JsonNode> iter2 = ((ArrayNode)root.path("qualifiers")).elements();

		while(iter2.hasNext()) {
			SyncLeadsQualifiers synchLeadsQualifier = new SyncLeadsQualifiers();
			JsonNode node = iter2.next();
			if (node.hasNonNull("id")) {
				synchLeadsQualifier.setId(node.get("id").asText());
			}
			if (node.hasNonNull("unik")) {
				synchLeadsQualifier.setUnik(node.get("unik").asText());
			}
			if (node.hasNonNull("value")) {
				synchLeadsQualifier.setValue(node.get("value").asText());
			}
			if (node.hasNonNull("account_id")) {
				synchLeadsQualifier.setAccount_id(node.get("account_id").asText());
			}
			if (node.hasNonNull("isCustom")) {
				synchLeadsQualifier.setIsCustom(node.get("isCustom").asBoolean());
			}
			if (node.hasNonNull("isEditable")) {
				synchLeadsQualifier.setIsEditable(node.get("isEditable").asBoolean());
			}
			if (node.hasNonNull("lastUpdate")) {
				synchLeadsQualifier.setLastUpdate(node.get("lastUpdate").asLong());
			}
			list.addSyncLeadsQualifiers(synchLeadsQualifier);
			// Each qualifier is written and announced immediately. Nothing is buffered here as it
			// is for leads.
			saveQualifier(synchLeadsQualifier);
		}
		// Persists the application's qualifier state once every qualifier row has been written.
		Application.getInstance().saveLeadsQualifiers(eventId);
	}

	/**
	 * Stores each comment at its array position. For example, ["first","second"] calls
	 * setComment("first", 0) and then setComment("second", 1). The node must be a JSON array for
	 * the cast to succeed.
	 */
	public void mapComments(JsonNode root, SyncLeads synchLeads) {
		ArrayNode node = (ArrayNode)root;
		for (int i = 0; i < node.size(); i++) {
			synchLeads.setComment(node.get(i).asText(), i);
		}
	}

	/**
	 * Copies each flat text field of a lead's "content" object into its SyncLeadsContent. Absent
	 * or null keys leave the field unset, and non-string values are stored as their asText form.
	 */
	public void mapContent(JsonNode node, SyncLeads synchLeads) {
		if (node.hasNonNull("date_scan")) {
			synchLeads.getSyncLeadsContent().setDate_scan(node.get("date_scan").asText());
		}
		if (node.hasNonNull("firstname")) {
			synchLeads.getSyncLeadsContent().setFirstname(node.get("firstname").asText());
		}
		if (node.hasNonNull("lastname")) {
			synchLeads.getSyncLeadsContent().setLastname(node.get("lastname").asText());
		}
		if (node.hasNonNull("function")) {
			synchLeads.getSyncLeadsContent().setFunction(node.get("function").asText());
		}
		if (node.hasNonNull("company")) {
			synchLeads.getSyncLeadsContent().setCompany(node.get("company").asText());
		}
		if (node.hasNonNull("address")) {
			synchLeads.getSyncLeadsContent().setAddress(node.get("address").asText());
		}
		if (node.hasNonNull("city")) {
			synchLeads.getSyncLeadsContent().setCity(node.get("city").asText());
		}
		if (node.hasNonNull("country")) {
			synchLeads.getSyncLeadsContent().setCountry(node.get("country").asText());
		}
		if (node.hasNonNull("phone_mobile")) {
			synchLeads.getSyncLeadsContent().setPhone_mobile(node.get("phone_mobile").asText());
		}
		if (node.hasNonNull("phone")) {
			synchLeads.getSyncLeadsContent().setPhone(node.get("phone").asText());
		}
		if (node.hasNonNull("email")) {
			synchLeads.getSyncLeadsContent().setEmail(node.get("email").asText());
		}
		if (node.hasNonNull("region")) {
			synchLeads.getSyncLeadsContent().setRegion(node.get("region").asText());
		}
		if (node.hasNonNull("sign")) {
			synchLeads.getSyncLeadsContent().setSign(node.get("sign").asText());
		}
		if (node.hasNonNull("store_code")) {
			synchLeads.getSyncLeadsContent().setStore_code(node.get("store_code").asText());
		}
		if (node.hasNonNull("rpps")) {
			synchLeads.getSyncLeadsContent().setRPPS(node.get("rpps").asText());
		}
		if (node.hasNonNull("average_basket")) {
			synchLeads.getSyncLeadsContent().setAverage_basket(node.get("average_basket").asText());
		}
		if (node.hasNonNull("referenced_mark")) {
			synchLeads.getSyncLeadsContent().setReferenced_mark(node.get("referenced_mark").asText());
		}
		if (node.hasNonNull("civility")) {
			synchLeads.getSyncLeadsContent().setCivility(node.get("civility").asText());
		}
		if (node.hasNonNull("login")) {
			synchLeads.getSyncLeadsContent().setLogin(node.get("login").asText());
		}
		if (node.hasNonNull("type")) {
			synchLeads.getSyncLeadsContent().setType(node.get("type").asText());
		}
		if (node.hasNonNull("room")) {
			synchLeads.getSyncLeadsContent().setRoom(node.get("room").asText());
		}
		if (node.hasNonNull("function_code")) {
			synchLeads.getSyncLeadsContent().setFunction_code(node.get("function_code").asText());
		}
		if (node.hasNonNull("entity_code")) {
			synchLeads.getSyncLeadsContent().setEntity_code(node.get("entity_code").asText());
		}
		if (node.hasNonNull("guest_id")) {
			synchLeads.getSyncLeadsContent().setGuest_id(node.get("guest_id").asText());
		}
		if (node.hasNonNull("company_id")) {
			synchLeads.getSyncLeadsContent().setCompany_id(node.get("company_id").asText());
		}
		if (node.hasNonNull("exhibitor_mnemonic")) {
			synchLeads.getSyncLeadsContent().setExhibitor_mnemonic(node.get("exhibitor_mnemonic").asText());
		}
		if (node.hasNonNull("elected_id")) {
			synchLeads.getSyncLeadsContent().setElected_id(node.get("elected_id").asText());
		}
		if (node.hasNonNull("identity_id")) {
			synchLeads.getSyncLeadsContent().setIdentity_id(node.get("identity_id").asText());
		}
		if (node.hasNonNull("business_name")) {
			synchLeads.getSyncLeadsContent().setBusiness_name(node.get("business_name").asText());
		}
		if (node.hasNonNull("company1")) {
			synchLeads.getSyncLeadsContent().setCompany1(node.get("company1").asText());
		}
		if (node.hasNonNull("company2")) {
			synchLeads.getSyncLeadsContent().setCompany2(node.get("company2").asText());
		}
		if (node.hasNonNull("address1")) {
			synchLeads.getSyncLeadsContent().setAddress1(node.get("address1").asText());
		}
		if (node.hasNonNull("address2")) {
			synchLeads.getSyncLeadsContent().setAddress2(node.get("address2").asText());
		}
		if (node.hasNonNull("mailbox")) {
			synchLeads.getSyncLeadsContent().setMailbox(node.get("mailbox").asText());
		}
		if (node.hasNonNull("postcode")) {
			synchLeads.getSyncLeadsContent().setPostcode(node.get("postcode").asText());
		}
		if (node.hasNonNull("company_count")) {
			synchLeads.getSyncLeadsContent().setCompany_count(node.get("company_count").asText());
		}
		if (node.hasNonNull("entity_type")) {
			synchLeads.getSyncLeadsContent().setEntity_type(node.get("entity_type").asText());
		}
		if (node.hasNonNull("ce_secretary")) {
			synchLeads.getSyncLeadsContent().setCe_secretary(node.get("ce_secretary").asText());
		}
		if (node.hasNonNull("email_ce")) {
			synchLeads.getSyncLeadsContent().setEmail_ce(node.get("email_ce").asText());
		}
		if (node.hasNonNull("vote_date")) {
			synchLeads.getSyncLeadsContent().setVote_date(node.get("vote_date").asText());
		}
		if (node.hasNonNull("elected_email")) {
			synchLeads.getSyncLeadsContent().setElected_email(node.get("elected_email").asText());
		}
		if (node.hasNonNull("phone_fax")) {
			synchLeads.getSyncLeadsContent().setPhone_fax(node.get("phone_fax").asText());
		}
		if (node.hasNonNull("phone_ce")) {
			synchLeads.getSyncLeadsContent().setPhone_ce(node.get("phone_ce").asText());
		}
		if (node.hasNonNull("fax_ce")) {
			synchLeads.getSyncLeadsContent().setFax_ce(node.get("fax_ce").asText());
		}
		if (node.hasNonNull("guest")) {
			synchLeads.getSyncLeadsContent().setGuest(node.get("guest").asText());
		}
		if (node.hasNonNull("website")) {
			synchLeads.getSyncLeadsContent().setWebsite(node.get("website").asText());
		}
		if (node.hasNonNull("social_twitter")) {
			synchLeads.getSyncLeadsContent().setSocial_twitter(node.get("social_twitter").asText());
		}
		if (node.hasNonNull("social_linkedin")) {
			synchLeads.getSyncLeadsContent().setSocial_linkedin(node.get("social_linkedin").asText());
		}
		if (node.hasNonNull("social_facebook")) {
			synchLeads.getSyncLeadsContent().setSocial_facebook(node.get("social_facebook").asText());
		}
		if (node.hasNonNull("sector")) {
			synchLeads.getSyncLeadsContent().setSector(node.get("sector").asText());
		}
		if (node.hasNonNull("language")) {
			synchLeads.getSyncLeadsContent().setLanguage(node.get("language").asText());
		}
		if (node.hasNonNull("entity")) {
			synchLeads.getSyncLeadsContent().setEntity(node.get("entity").asText());
		}
		if (node.hasNonNull("activities")) {
			synchLeads.getSyncLeadsContent().setActivities(node.get("activities").asText());
		}
		if (node.hasNonNull("date_fr")) {
			synchLeads.getSyncLeadsContent().setDate_fr(node.get("date_fr").asText());
		}
		if (node.hasNonNull("time_fr")) {
			synchLeads.getSyncLeadsContent().setTime_fr(node.get("time_fr").asText());
		}
		if (node.hasNonNull("dates_event")) {
			synchLeads.getSyncLeadsContent().setDates_event(node.get("dates_event").asText());
		}
		if (node.hasNonNull("name")) {
			// "name" is the single name field that saveLead uses for vCard leads, instead of
			// firstname and lastname.
			synchLeads.getSyncLeadsContent().setName(node.get("name").asText());
		}

		// The three nested arrays hold vCard-style entries, each a type and data pair. They are
		// mapped by the helpers below in array order.
		if (node.hasNonNull("addresses")) {
			mapAddresses(node.get("addresses"), synchLeads);
		}
		if (node.hasNonNull("tel")) {
			mapTels(node.get("tel"), synchLeads);
		}
		if (node.hasNonNull("mail")) {
			mapMails(node.get("mail"), synchLeads);
		}
	}

	/**
	 * Adds one SyncLeadsTypeData per array element, in order, so index 0 is the first address
	 * sent. saveLead puts that first address on the Encounter.
	 */
	public void mapAddresses(JsonNode root, SyncLeads synchLeads) {
		Iterator<JsonNode> iter = ((ArrayNode)root).elements();

		while(iter.hasNext()) {
			JsonNode node = iter.next();
			SyncLeadsTypeData typeData = new SyncLeadsTypeData();
			if (node.hasNonNull("type")) {
				typeData.setType(node.get("type").asText());
			}
			if (node.hasNonNull("data")) {
				typeData.setData(node.get("data").asText());
			}
			synchLeads.getSyncLeadsContent().addVCardAddress(typeData);
		}
	}

	/**
	 * Same pattern as mapAddresses, for phone entries. The first entry becomes the Encounter phone
	 * in saveLead.
	 */
	public void mapTels(JsonNode root, SyncLeads synchLeads) {
		Iterator<JsonNode> iter = ((ArrayNode)root).elements();

		while(iter.hasNext()) {
			JsonNode node = iter.next();
			SyncLeadsTypeData typeData = new SyncLeadsTypeData();
			if (node.hasNonNull("type")) {
				typeData.setType(node.get("type").asText());
			}
			if (node.hasNonNull("data")) {
				typeData.setData(node.get("data").asText());
			}
			synchLeads.getSyncLeadsContent().addTel(typeData);
		}
	}

	/**
	 * Same pattern as mapAddresses, for mail entries. The first entry becomes the Encounter mail
	 * in saveLead.
	 */
	public void mapMails(JsonNode root, SyncLeads synchLeads) {
		Iterator<JsonNode> iter = ((ArrayNode)root).elements();

		while(iter.hasNext()) {
			JsonNode node = iter.next();
			SyncLeadsTypeData typeData = new SyncLeadsTypeData();
			if (node.hasNonNull("type")) {
				typeData.setType(node.get("type").asText());
			}
			if (node.hasNonNull("data")) {
				typeData.setData(node.get("data").asText());
			}
			synchLeads.getSyncLeadsContent().addMail(typeData);
		}
	}

	/**
	 * Stores each qualifier id at its array index, as mapComments does for comments. saveLead
	 * later copies this list into the lead encounter.
	 */
	public void  mapQualifiers(JsonNode root, SyncLeads synchLeads) {
		ArrayNode node = (ArrayNode)root;
		for (int i = 0; i < node.size(); i++) {
			synchLeads.setQualifier(node.get(i).asText(), i);
		}
	}

	/**
	 * The error object is attached whenever "error" is present, even without a code. saveLead
	 * treats an error with an empty or missing code as success.
	 */
	public void  mapError(JsonNode root, SyncLeads synchLeads) {
		SyncLeadsError error = new SyncLeadsError();
		if (root.hasNonNull("code")) {
			error.setCode(root.get("code").asText());
		}
		if (root.hasNonNull("devMsge")) {
			error.setDevMsge(root.get("devMsge").asText());
		}
		if (root.hasNonNull("usrMsge")) {
			error.setUsrMsge(root.get("usrMsge").asText());
		}
		synchLeads.setError(error);
	}

	/**
	 * Turns one server lead into an Encounter and a LeadsEncounter, which share the same event id
	 * and badge. Accepted leads go into the caller's buffers. Rejected leads are written
	 * immediately, and their pending copy is carried into pendingList.
	 */
	public void saveLead(SyncLeads synchLeads, SyncLeadsList pendingList, List<Encounter> encounterBuffer, List<LeadsEncounter> leadsEncounterBuffer){

		// Encounter receives a summary (names, company, function, address, phone, mail, date), and
		// LeadsEncounter receives the full data, keyed by field name.
		Encounter buffer_encounter = new Encounter();

		LeadsEncounter buffer_leads_encounter = new LeadsEncounter();

		// The event id comes from the application's current event, not from the eventId this
		// mapper was built with.
		buffer_encounter.setEvt_id(Application.getInstance().getCurrentEventId());
		buffer_leads_encounter.setEvt_id(Application.getInstance().getCurrentEventId());

		if (!TextUtils.isEmpty(synchLeads.getBadgeId())) {
			buffer_encounter.setBadge(synchLeads.getBadgeId());
			buffer_leads_encounter.setBadge(synchLeads.getBadgeId());
		}
		
		// If the lead encounter already carries a scan date, it is written back into the lead
		// content as whole seconds. Otherwise a text date_scan in seconds is parsed into a Date on
		// both entities.
		if(buffer_leads_encounter.getScan_date() != null)
		{
			long date_scan = buffer_leads_encounter.getScan_date().getTime();
			synchLeads.getSyncLeadsContent().setDate_scan(String.valueOf(date_scan/1000));
		}
		else if(!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getDate_scan()))
		{
			// Seconds to milliseconds. For example, "1500000000" becomes 1500000000 * 1000 =
			// 1500000000000 ms. A non-numeric date_scan throws NumberFormatException out of
			// saveLead.
			Date scan_date = new Date(Long.parseLong(synchLeads.getSyncLeadsContent().getDate_scan())* 1000L);
			buffer_encounter.setDate(scan_date);
			buffer_leads_encounter.setScan_date(scan_date);
		}
		
		// A vCard lead has no badge to key on, so its id is the scan time in milliseconds. Without
		// a scan date set above, it falls back to the badge id. All other
		// leads are keyed by badge id, which is also what the purge loop and notifySync compare
		// against.
		if (this.isVcardType() && buffer_leads_encounter.getScan_date() != null) {
			buffer_leads_encounter.setId(String.valueOf(buffer_leads_encounter.getScan_date().getTime()));
		} else {
			buffer_leads_encounter.setId(buffer_leads_encounter.getBadge());
		}
		
		// Success means no error object, or one whose code is empty. Only then is the lead
		// buffered and marked synchronized.
		if (synchLeads.getError() == null || TextUtils.isEmpty(synchLeads.getError().getCode()))
		{

			// Comments and qualifier ids are copied into new lists so the stored entity does not
			// hold the SyncLeads lists themselves.
			buffer_leads_encounter.setComments(new ArrayList<String>(synchLeads.getComments()));
			buffer_leads_encounter.setNotation(synchLeads.getNotation());

			if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getFunction())) {
				buffer_encounter.setFunction(synchLeads.getSyncLeadsContent().getFunction());
				buffer_leads_encounter.setData("function", synchLeads.getSyncLeadsContent().getFunction());
			}

			if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getCompany())) {
				buffer_encounter.setCompany(synchLeads.getSyncLeadsContent().getCompany());
				buffer_leads_encounter.setData("company", synchLeads.getSyncLeadsContent().getCompany());
			}

			// The vCard check reads the stored QR code configuration, not anything in the lead, so
			// every lead in one response takes the same branch.
			if (this.isVcardType()) {
				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getName())) {
					buffer_encounter.setFirstname(synchLeads.getSyncLeadsContent().getName());
					buffer_leads_encounter.setFirstname(synchLeads.getSyncLeadsContent().getName());
				}
				// vCard leads carry one combined name, which goes into firstname, and lastname is
				// forced to an empty string on both entities.
				buffer_encounter.setLastname("");
				buffer_leads_encounter.setLastname("");

				if(!synchLeads.getSyncLeadsContent().getVCardAddresses().isEmpty()) {
					// The Encounter gets only the first entry's data, while the LeadsEncounter
					// gets all entries joined by joinTypeData. The same split applies to phones
					// and mails below.
					buffer_encounter.setAddress(synchLeads.getSyncLeadsContent().getVCardAddresses().get(0).getData());
					buffer_leads_encounter.setAddress(this.joinTypeData(synchLeads.getSyncLeadsContent().getVCardAddresses()));
				}

				if (!synchLeads.getSyncLeadsContent().getTels().isEmpty()) {
					buffer_encounter.setPhone(synchLeads.getSyncLeadsContent().getTels().get(0).getData());
					buffer_leads_encounter.setPhone(this.joinTypeData(synchLeads.getSyncLeadsContent().getTels()));
				}

				if (!synchLeads.getSyncLeadsContent().getMails().isEmpty()) {
					buffer_encounter.setMail(synchLeads.getSyncLeadsContent().getMails().get(0).getData());
					buffer_leads_encounter.setMail(this.joinTypeData(synchLeads.getSyncLeadsContent().getMails()));
				}
			} else {

				// Non-vCard leads copy each non-empty content field into the LeadsEncounter data
				// under a fixed key. Only firstname, lastname, address, phone and email are also
				// mirrored onto the Encounter.
				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getFirstname())) {
					buffer_encounter.setFirstname(synchLeads.getSyncLeadsContent().getFirstname());
					buffer_leads_encounter.setData("firstname", synchLeads.getSyncLeadsContent().getFirstname());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getLastname())) {
					buffer_encounter.setLastname(synchLeads.getSyncLeadsContent().getLastname());
					buffer_leads_encounter.setData("lastname", synchLeads.getSyncLeadsContent().getLastname());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getAddress())) {
					buffer_encounter.setAddress(synchLeads.getSyncLeadsContent().getAddress());
					buffer_leads_encounter.setData("address", synchLeads.getSyncLeadsContent().getAddress());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getCity())) {
					buffer_leads_encounter.setData("city", synchLeads.getSyncLeadsContent().getCity());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getCountry())) {
					buffer_leads_encounter.setData("country", synchLeads.getSyncLeadsContent().getCountry());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getPhone_mobile())) {
					buffer_leads_encounter.setData("phone_mobile", synchLeads.getSyncLeadsContent().getPhone_mobile());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getPhone())) {
					buffer_encounter.setPhone(synchLeads.getSyncLeadsContent().getPhone());
					buffer_leads_encounter.setData("phone", synchLeads.getSyncLeadsContent().getPhone());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getEmail())) {
					buffer_encounter.setMail(synchLeads.getSyncLeadsContent().getEmail());
					buffer_leads_encounter.setData("email", synchLeads.getSyncLeadsContent().getEmail());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getRegion())) {
					buffer_leads_encounter.setData("region", synchLeads.getSyncLeadsContent().getRegion());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getSign())) {
					buffer_leads_encounter.setData("sign", synchLeads.getSyncLeadsContent().getSign());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getStore_code())) {
					buffer_leads_encounter.setData("store_code", synchLeads.getSyncLeadsContent().getStore_code());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getRPPS())) {
					buffer_leads_encounter.setData("rpps", synchLeads.getSyncLeadsContent().getRPPS());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getAverage_basket())) {
					buffer_leads_encounter.setData("average_basket", synchLeads.getSyncLeadsContent().getAverage_basket());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getReferenced_mark())) {
					buffer_leads_encounter.setData("referenced_mark", synchLeads.getSyncLeadsContent().getReferenced_mark());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getCivility())) {
					buffer_leads_encounter.setData("civility", synchLeads.getSyncLeadsContent().getCivility());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getLogin())) {
					buffer_leads_encounter.setData("login", synchLeads.getSyncLeadsContent().getLogin());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getType())) {
					buffer_leads_encounter.setData("type", synchLeads.getSyncLeadsContent().getType());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getRoom())) {
					buffer_leads_encounter.setData("room", synchLeads.getSyncLeadsContent().getRoom());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getFunction_code())) {
					buffer_leads_encounter.setData("function_code", synchLeads.getSyncLeadsContent().getFunction_code());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getEntity_code())) {
					buffer_leads_encounter.setData("entity_code", synchLeads.getSyncLeadsContent().getEntity_code());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getGuest_id())) {
					buffer_leads_encounter.setData("guest_id", synchLeads.getSyncLeadsContent().getGuest_id());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getCompany_id())) {
					buffer_leads_encounter.setData("company_id", synchLeads.getSyncLeadsContent().getCompany_id());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getExhibitor_mnemonic())) {
					buffer_leads_encounter.setData("exhibitor_mnemonic", synchLeads.getSyncLeadsContent().getExhibitor_mnemonic());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getElected_id())) {
					buffer_leads_encounter.setData("elected_id", synchLeads.getSyncLeadsContent().getElected_id());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getIdentity_id())) {
					buffer_leads_encounter.setData("identity_id", synchLeads.getSyncLeadsContent().getIdentity_id());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getBusiness_name())) {
					buffer_leads_encounter.setData("business_name", synchLeads.getSyncLeadsContent().getBusiness_name());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getCompany1())) {
					buffer_leads_encounter.setData("company1", synchLeads.getSyncLeadsContent().getCompany1());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getCompany2())) {
					buffer_leads_encounter.setData("company2", synchLeads.getSyncLeadsContent().getCompany2());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getAddress1())) {
					buffer_leads_encounter.setData("address1", synchLeads.getSyncLeadsContent().getAddress1());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getAddress2())) {
					buffer_leads_encounter.setData("address2", synchLeads.getSyncLeadsContent().getAddress2());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getMailbox())) {
					buffer_leads_encounter.setData("mailbox", synchLeads.getSyncLeadsContent().getMailbox());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getPostcode())) {
					buffer_leads_encounter.setData("postcode", synchLeads.getSyncLeadsContent().getPostcode());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getCompany_count())) {
					buffer_leads_encounter.setData("company_count", synchLeads.getSyncLeadsContent().getCompany_count());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getEntity_type())) {
					buffer_leads_encounter.setData("entity_type", synchLeads.getSyncLeadsContent().getEntity_type());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getCe_secretary())) {
					buffer_leads_encounter.setData("ce_secretary", synchLeads.getSyncLeadsContent().getCe_secretary());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getEmail_ce())) {
					buffer_leads_encounter.setData("email_ce", synchLeads.getSyncLeadsContent().getEmail_ce());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getVote_date())) {
					buffer_leads_encounter.setData("vote_date", synchLeads.getSyncLeadsContent().getVote_date());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getElected_email())) {
					buffer_leads_encounter.setData("elected_email", synchLeads.getSyncLeadsContent().getElected_email());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getPhone_fax())) {
					buffer_leads_encounter.setData("phone_fax", synchLeads.getSyncLeadsContent().getPhone_fax());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getPhone_ce())) {
					buffer_leads_encounter.setData("phone_ce", synchLeads.getSyncLeadsContent().getPhone_ce());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getFax_ce())) {
					buffer_leads_encounter.setData("fax_ce", synchLeads.getSyncLeadsContent().getFax_ce());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getGuest())) {
					buffer_leads_encounter.setData("guest", synchLeads.getSyncLeadsContent().getGuest());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getWebsite())) {
					buffer_leads_encounter.setData("website", synchLeads.getSyncLeadsContent().getWebsite());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getSocial_twitter())) {
					buffer_leads_encounter.setData("social_twitter", synchLeads.getSyncLeadsContent().getSocial_twitter());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getSocial_linkedin())) {
					buffer_leads_encounter.setData("social_linkedin", synchLeads.getSyncLeadsContent().getSocial_linkedin());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getSocial_facebook())) {
					buffer_leads_encounter.setData("social_facebook", synchLeads.getSyncLeadsContent().getSocial_facebook());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getSector())) {
					buffer_leads_encounter.setData("sector", synchLeads.getSyncLeadsContent().getSector());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getLanguage())) {
					buffer_leads_encounter.setData("language", synchLeads.getSyncLeadsContent().getLanguage());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getEntity())) {
					buffer_leads_encounter.setData("entity", synchLeads.getSyncLeadsContent().getEntity());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getActivities())) {
					buffer_leads_encounter.setData("activities", synchLeads.getSyncLeadsContent().getActivities());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getDate_fr())) {
					buffer_leads_encounter.setData("date_fr", synchLeads.getSyncLeadsContent().getDate_fr());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getTime_fr())) {
					buffer_leads_encounter.setData("time_fr", synchLeads.getSyncLeadsContent().getTime_fr());
				}

				if (!TextUtils.isEmpty(synchLeads.getSyncLeadsContent().getDates_event())) {
					buffer_leads_encounter.setData("dates_event", synchLeads.getSyncLeadsContent().getDates_event());
				}
			}


			// Qualifier ids are stored as given. The qualifier rows themselves are saved later by
			// saveQualifier.
			buffer_leads_encounter.setQualifiersIdArray(new ArrayList<String>(synchLeads.getQualifiers()));


			if (!TextUtils.isEmpty(synchLeads.getNameTracker())) {
				buffer_leads_encounter.setTracker(synchLeads.getNameTracker());
			}
			if (!TextUtils.isEmpty(synchLeads.getCityTracker())) {
				buffer_leads_encounter.setCity_tracker(synchLeads.getCityTracker());
			}

			// The stored synchronized flag is what lets the purge loop in mapLeads delete the row
			// if its id stays in the deleted set. It also keeps the lead out of pendingList below.
			buffer_leads_encounter.setIsSynchronized(true);
			synchLeads.setIsSynchronized(true);

			encounterBuffer.add(buffer_encounter);
			leadsEncounterBuffer.add(buffer_leads_encounter);
		
			// Only reaches listeners when this lead's id matches the last scan value. See
			// notifySync.
			notifySync(buffer_leads_encounter, true, "");
		} else {

			// Rejected leads are written immediately with isSynchronized false, outside the
			// buffered transaction. This keeps them local and exempt from the purge.
			buffer_leads_encounter.setIsSynchronized(false);
			synchLeads.setIsSynchronized(false);

			session.getEncounterDao().insertOrReplace(buffer_encounter);
			session.getLeadsEncounterDao().insertOrReplace(buffer_leads_encounter);
			// The server's user message is passed along with the failure.
			notifySync(buffer_leads_encounter, false, synchLeads.getError().getUsrMsge());
		}

		// Keep the locally pending copy of a lead the server rejected
		if(!synchLeads.isSynchronized()){
			
			// savePendingList is called only after the leads loop, so within this mapper each
			// lookup reads the list stored before this response. The copy is matched by badge id.
			for(SyncLeads pendingLead : LeadsSync.loadPendingList(eventId).getSyncLeadsList()){
				
				if(pendingLead != null
						&& !TextUtils.isEmpty(pendingLead.getBadgeId())
						&& pendingLead.getBadgeId().equals(synchLeads.getBadgeId())){
					
					pendingList.addSyncLeads(pendingLead);
					// Only the first pending lead with a matching badge is carried over, so
					// duplicates in the stored list are not copied twice.
					break;
				}
			}
	
		}
	}

	/**
	 * Reads the type of the last LeadsQRCode row and compares it to "vcard". Every call queries
	 * the table, and saveLead calls it for each lead.
	 */
	private boolean isVcardType() {
		LeadsQRCodeDao encounterDao = session.getLeadsQRCodeDao();
		LeadsQRCode leadsQRCode = encounterDao.loadAll().get(encounterDao.loadAll().size() - 1);
		return leadsQRCode.getType().equals("vcard");
	}

	/**
	 * Builds one string from each entry's toString value. For example, two phone entries become
	 * their two strings joined by the character with code 29, through
	 * CollectionUtils.joinNonEmpty.
	 */
	public String joinTypeData(List<SyncLeadsTypeData> array){
		ArrayList<String> l = new ArrayList<String>();
		for(SyncLeadsTypeData buffer : array){
			l.add(buffer.toString());
		}
		// entries separated by the 0x1D group separator
		return CollectionUtils.joinNonEmpty(String.valueOf((char)29), l);
	}
	
	
	/**
	 * Converts one server qualifier into a LeadsQualifierQualifiers row and replaces any stored
	 * row with the same unik. It then posts a QualifiersChangedEvent for the current event.
	 */
	public void saveQualifier(SyncLeadsQualifiers synchLeadsQualifier){
		
		LeadsQualifierQualifiers buffer_leads_qualifier = new LeadsQualifierQualifiers();

		// Empty or null strings are not copied, so the new row keeps its defaults for those
		// fields.
		if(!TextUtils.isEmpty(synchLeadsQualifier.getId())){
			buffer_leads_qualifier.set_id(synchLeadsQualifier.getId());
		}
		
		if(!TextUtils.isEmpty(synchLeadsQualifier.getUnik())){
			buffer_leads_qualifier.setUnik(synchLeadsQualifier.getUnik());
		}
		
		if(!TextUtils.isEmpty(synchLeadsQualifier.getValue())){
			buffer_leads_qualifier.setValue(synchLeadsQualifier.getValue());
		}
		
		if(!TextUtils.isEmpty(synchLeadsQualifier.getAccount_id())){
			buffer_leads_qualifier.setAccount_id(synchLeadsQualifier.getAccount_id());
		}
		
		if (synchLeadsQualifier.getIsCustom() != null) {
			buffer_leads_qualifier.setIsCustom(synchLeadsQualifier.getIsCustom());
		}
		
		if (synchLeadsQualifier.getIsEditable() != null) {
			buffer_leads_qualifier.setIsEditable(synchLeadsQualifier.getIsEditable());
		}
		
		// A null getLastUpdate() leaves lastUpdate unset. A negative
		// value contains '-', which fails isDigitsOnly, so lastUpdate is then left unset.
		if(synchLeadsQualifier.getLastUpdate() != null && TextUtils.isDigitsOnly(synchLeadsQualifier.getLastUpdate().toString())){
			buffer_leads_qualifier.setLastUpdate(synchLeadsQualifier.getLastUpdate());
		}

		// Looks up the existing row by comparing its _id column with the incoming unik value, not
		// with the incoming id.
		LeadsQualifierQualifiers old = session.getLeadsQualifierQualifiersDao().
				queryBuilder()
				.where(LeadsQualifierQualifiersDao.Properties._id.eq(buffer_leads_qualifier.getUnik()))
				.build()
				.unique();
		
		
		
		// The old row is deleted first, so a row found through unik is gone even if the new row's
		// key differs. insertOrReplace then writes the new row.
		if(old != null){
			session.getLeadsQualifierQualifiersDao().delete(old);
		}
		
		session.getLeadsQualifierQualifiersDao().insertOrReplace(buffer_leads_qualifier);
		
		// One event is posted per qualifier, so a response with n qualifiers produces n events.
		EventBus.getDefault().post(
				new QualifiersChangedEvent(
						Application.getInstance().getCurrentEventId()));
	}


	/**
	 * Posts a LeadsSyncEvent only for the lead whose id equals ScanResultHandler's last scan
	 * value. isSync tells listeners whether the server accepted it.
	 */
	public void notifySync(LeadsEncounter buffer_leads_encounter, boolean isSync, String usrMsge){
		if(buffer_leads_encounter.getId().equals(ScanResultHandler.getLastScanValue())){
			
			// Clearing the last scan value means a later lead with the same id in this or another
			// response posts no second event.
			ScanResultHandler.lastScanValue = "";
		
			EventBus.getDefault().post(
					new LeadsSyncEvent(
							Application.getInstance().getCurrentEventId(),
							isSync));
		}
	}
}
