/*
 * Reads one leads module object from a streaming JSON parser and stores it, with its settings, QR
 * code, qualifier and export sections, in the local database through the DAO session. parseModule
 * walks the module's top-level keys and hands each nested section to a private parser. That parser
 * reads the section as a tree, builds an entity, inserts it and sets the new row's id on its
 * parent. The parent is inserted only after its children, and the module row is written last. The
 * replaceExisting flag turns single-row inserts into insertOrReplace calls and makes the parsers
 * first delete existing rows of their tables. The static qrFieldIndex is shared by every instance
 * and numbers the fields that go into the QR code.
 */
package com.alsadex.mappers.module;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.alsadex.Application;
import com.alsadex.common.state.LoadingEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsExportFormatDao;
import com.alsadex.dao.LeadsQRCodeFieldsDao;
import com.alsadex.dao.LeadsQualifierQualifiersDao;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.base.BaseMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.LeadsExport;
import com.alsadex.models.LeadsExportFormat;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQRCodeEncrypt;
import com.alsadex.models.LeadsQRCodeEncryptArguments;
import com.alsadex.models.LeadsQRCodeFields;
import com.alsadex.models.LeadsQualifier;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.LeadsSettingsAskForId;
import com.alsadex.models.LeadsSettingsCityTracker;
import com.alsadex.models.LeadsSettingsExport;
import com.alsadex.models.LeadsSettingsLeads;
import com.alsadex.models.LeadsSettingsQualifier;
import com.alsadex.models.LeadsSettingsScan;
import com.alsadex.models.LeadsSettingsSynchro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * The inherited fields session, eventId and replaceExisting, set through the base constructor,
 * drive every parser below: session gives the DAOs, eventId keys the loading event and the city
 * tracker timestamp, and replaceExisting picks delete-then-insertOrReplace over plain insert.
 */
public class LeadsModuleMapper extends BaseMapper
{
	// Running index of the fields that are part of the QR code
	private static Integer qrFieldIndex = 0;
	public LeadsModuleMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting)
	{
		super(totalSize, session, eventId, replaceExisting);
	}

	/**
	 * Delegates to parseModule, so the result is a stored LeadsModule, or null when the JSON
	 * carried no "id".
	 */
	@Override
	public Object parse(JsonParser jp) throws MapperException
	{
		return parseModule(jp);
	}

	/**
	 * Streams the module object key by key, stores the nested sections through the private parsers
	 * as their keys come up, then inserts the module row holding the ids those parsers set on it.
	 */
	public LeadsModule parseModule(JsonParser jp) throws MapperException
	{
		Timber.i("Parsing Leads...");
		// The delete has no where clause, so in replace mode every stored leads module is removed,
		// not only the one being parsed; the QR field counter restarts as well.
		if (replaceExisting)
		{
			session.getLeadsModuleDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
			qrFieldIndex = 0;
		}

		LeadsModule module = new LeadsModule();
		try
		{
			// nextValue moves from value to value inside the module object, and getCurrentName
			// gives the key of the value just reached. The loop ends on the END_OBJECT that closes
			// the module object, because nested objects are consumed whole by the section parsers
			// or by skipChildren.
			while (jp.nextValue() != JsonToken.END_OBJECT)
			{
				// Tokens without a field name, such as the opening brace reached when the parser
				// starts just before the object, are skipped.
				if (jp.getCurrentName() == null)continue;
				switch (jp.getCurrentName())
				{
					case "id":
					{
						module.setId(jp.getValueAsString());
						break;
					}
					case "tp":
					{
						module.setType(jp.getValueAsString());
						break;
					}
					case "name":
					{
						module.setName(jp.getValueAsString());
						if (replaceExisting)
						{
							// The loading event carries the module name, so it can only be posted
							// once "name" has been read; in append mode no event is sent.
							EventBus.getDefault().post(new LoadingEvent(eventId, module.getName(), false));
						}
						break;
					}
					case "isAvailable":
					{
						module.setIsAvailable(jp.getValueAsBoolean());
						break;
					}
					case "settings":
					{
						// Each section parser calls readValueAsTree, which consumes the whole
						// nested value and leaves the parser on its closing token, so the loop
						// goes on with the next key.
						parseSettings(module, jp);
						break;
					}
					case "qrcode":
					{
						parseQRCode(module, jp);
						break;
					}
					case "qualifier":
					{
						parseQualifier(module, jp);
						break;
					}
					case "export":
					{
						parseExport(module, jp);
						break;
					}
					default:
					{
						// skipChildren jumps over the body of an unknown object or array; for an
						// unknown scalar it does nothing, and the next nextValue call simply moves
						// past it.
						jp.skipChildren();
						break;
					}
				}
			}
		}
		catch (IOException e)
		{
			// Only parser I/O failures are wrapped here; a section such as "fields" that is not a
			// JSON array fails its ArrayNode cast with a ClassCastException, which is thrown past
			// this catch unchanged.
			throw new MapperException(e);
		}

		// Rows already written by the section parsers during the loop are not removed when the
		// module is rejected for lacking an id.
		if (module.getId() == null)
		{
			Timber.w("Found a Leads Module without ID");
			return null;
		}
		// Without replaceExisting a plain insert is used, so a module id that already exists makes the
		// insert fail.
		if(replaceExisting){
			session.getLeadsModuleDao().insertOrReplace(module);
		} else {
			session.getLeadsModuleDao().insert(module);
		}
		Timber.i("Leads module parsed successfully");
		return module;
	}


	/**
	 * Builds the module's settings row from the "settings" object; the nested sub-settings are
	 * stored first, and each one sets its own id on ls before ls itself is inserted.
	 */
	private void parseSettings(LeadsModule module, JsonParser jp) throws IOException {
		if (replaceExisting)
		{
			session.getLeadsSettingsDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
		}

		LeadsSettings ls = new LeadsSettings();
		ls.setIdModule(module.getId());
		// readValueAsTree consumes the whole "settings" value from the stream, so it can be read
		// here in any key order.
		JsonNode node = jp.readValueAsTree();
		if (node.hasNonNull("isOnline"))
			ls.setIsOnline(node.get("isOnline").asBoolean());
		if(node.hasNonNull("hasShareContact")){
			ls.setHasShareContact(node.get("hasShareContact").asBoolean());
		}
		if (node.hasNonNull("notationEnabled"))
			ls.setNotationEnabled(node.get("notationEnabled").asBoolean());
		if (node.hasNonNull("comments"))
			ls.setComments(node.get("comments").asInt());
		if (node.hasNonNull("mode"))
			ls.setMode(node.get("mode").asText());
		// Each sub-settings parser runs only when its key is present and non-null; otherwise the
		// matching id on ls is left unset.
		if (node.hasNonNull("scan"))
			parseScanSettings(ls, node.get("scan"));
		if (node.hasNonNull("leads"))
			parseLeadsSettings(ls, node.get("leads"));
		if (node.hasNonNull("qualifier"))
			parseQualifierSettings(ls, node.get("qualifier"));
		if (node.hasNonNull("export"))
			parseExportSettings(ls, node.get("export"));
		if (node.hasNonNull("synchro"))
			parseSynchroSettings(ls, node.get("synchro"));
		if(node.hasNonNull("noPassword")){
			ls.setNoPassword(node.get("noPassword").asBoolean());
		}
		if(node.hasNonNull("askForId")){
			parseAskForIdSettings(ls, node.get("askForId"));
		}
		if(node.hasNonNull("cityTracker")){
			// The city tracker timestamp is kept per event: it stays as it is when the section is
			// present and enabled, and is set to 0 when the section is missing, null or disabled.
			parseCityTrackerSettings(ls, node.get("cityTracker"));
		} else {
			Application.getInstance().setLeadsCityTrackerTimestamp(eventId, 0L);
		}
		if(node.hasNonNull("showSplash")){
			ls.setShowSplash(node.get("showSplash").asBoolean());
		}
		if(replaceExisting){
			session.getLeadsSettingsDao().insertOrReplace(ls);
		} else {
			session.getLeadsSettingsDao().insert(ls);
		}
		// The settings id is read after the insert, so the module gets the id of the stored row;
		// the module itself is stored later in parseModule.
		module.setIdSettings(ls.getId());
	}

	/**
	 * Stores the scan tab settings: name, background, color and enabled, each only when present
	 * and non-null. The leads, qualifier, export and synchro parsers below follow the same shape
	 * with their own DAO.
	 */
	private void parseScanSettings(LeadsSettings ls, JsonNode node){
		if (replaceExisting)
		{
			session.getLeadsSettingsScanDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
		}

		LeadsSettingsScan lss = new LeadsSettingsScan();
		// Unlike the other sub-settings, which copy ls's id as a plain value, scan links back to
		// ls through the entity relation setter.
		lss.setLeadsSettings(ls);

		if (node.hasNonNull("name"))
			lss.setName(node.get("name").asText());
		if (node.hasNonNull("background"))
			lss.setBackground(node.get("background").asText());
		if (node.hasNonNull("color"))
			lss.setColor(node.get("color").asText());
		if (node.hasNonNull("enabled"))
			lss.setEnabled(node.get("enabled").asBoolean());
		if(replaceExisting){
			session.getLeadsSettingsScanDao().insertOrReplace(lss);
		} else {
			session.getLeadsSettingsScanDao().insert(lss);
		}
		// The id set on ls here is written to the database when parseSettings inserts ls
		// afterwards.
		ls.setIdScanSettings(lss.getId());
	}

	/**
	 * Same shape as the scan settings; the back link is the settings id held by ls at call time,
	 * and the new row id is stored on ls as its leads settings id.
	 */
	private void parseLeadsSettings(LeadsSettings ls, JsonNode node){
		if (replaceExisting)
		{
			session.getLeadsSettingsLeadsDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
		}

		LeadsSettingsLeads lssl = new LeadsSettingsLeads();
		lssl.setIdSettings(ls.getId());

		if (node.hasNonNull("name"))
			lssl.setName(node.get("name").asText());
		if (node.hasNonNull("background"))
			lssl.setBackground(node.get("background").asText());
		if (node.hasNonNull("color"))
			lssl.setColor(node.get("color").asText());
		if (node.hasNonNull("enabled"))
			lssl.setEnabled(node.get("enabled").asBoolean());
		if(replaceExisting){
			session.getLeadsSettingsLeadsDao().insertOrReplace(lssl);
		} else {
			session.getLeadsSettingsLeadsDao().insert(lssl);
		}
		ls.setIdLeadsSettings(lssl.getId());
	}

	/**
	 * Same shape as the scan settings; here ls's current id is copied into the qualifier settings'
	 * own id before the insert.
	 */
	private void parseQualifierSettings(LeadsSettings ls, JsonNode node){
		if (replaceExisting)
		{
			session.getLeadsSettingsQualifierDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
		}

		LeadsSettingsQualifier lsq = new LeadsSettingsQualifier();
		lsq.setId(ls.getId());

		if (node.hasNonNull("name"))
			lsq.setName(node.get("name").asText());
		if (node.hasNonNull("background"))
			lsq.setBackground(node.get("background").asText());
		if (node.hasNonNull("color"))
			lsq.setColor(node.get("color").asText());
		if (node.hasNonNull("enabled"))
			lsq.setEnabled(node.get("enabled").asBoolean());
		if(replaceExisting){
			session.getLeadsSettingsQualifierDao().insertOrReplace(lsq);
		} else {
			session.getLeadsSettingsQualifierDao().insert(lsq);
		}
		ls.setIdQualifierSettings(lsq.getId());
	}

	/**
	 * Same shape as the scan settings, with ls's current id copied into the export settings' own
	 * id before the insert.
	 */
	private void parseExportSettings(LeadsSettings ls, JsonNode node){
		if (replaceExisting)
		{
			session.getLeadsSettingsExportDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
		}

		LeadsSettingsExport lse = new LeadsSettingsExport();
		lse.setId(ls.getId());

		if (node.hasNonNull("name"))
			lse.setName(node.get("name").asText());
		if (node.hasNonNull("background"))
			lse.setBackground(node.get("background").asText());
		if (node.hasNonNull("color"))
			lse.setColor(node.get("color").asText());
		if (node.hasNonNull("enabled"))
			lse.setEnabled(node.get("enabled").asBoolean());
		if(replaceExisting){
			session.getLeadsSettingsExportDao().insertOrReplace(lse);
		} else {
			session.getLeadsSettingsExportDao().insert(lse);
		}
		ls.setIdExportSettings(lse.getId());
	}

	/**
	 * Same shape as the scan settings, with ls's current id copied into the synchro settings' own
	 * id before the insert.
	 */
	private void parseSynchroSettings(LeadsSettings ls, JsonNode node){
		if (replaceExisting)
		{
			session.getLeadsSettingsSynchroDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
		}

		LeadsSettingsSynchro lss = new LeadsSettingsSynchro();
		lss.setId(ls.getId());

		if (node.hasNonNull("name"))
			lss.setName(node.get("name").asText());
		if (node.hasNonNull("background"))
			lss.setBackground(node.get("background").asText());
		if (node.hasNonNull("color"))
			lss.setColor(node.get("color").asText());
		if (node.hasNonNull("enabled"))
			lss.setEnabled(node.get("enabled").asBoolean());
		if(replaceExisting){
			session.getLeadsSettingsSynchroDao().insertOrReplace(lss);
		} else {
			session.getLeadsSettingsSynchroDao().insert(lss);
		}
		ls.setIdSynchroSettings(lss.getId());
	}

	/**
	 * Stores the ask-for-id settings; unlike the four similar sections above it reads "bgColor"
	 * instead of "background".
	 */
	private void parseAskForIdSettings(LeadsSettings ls, JsonNode node){
		if (replaceExisting)
		{
			session.getLeadsSettingsAskForIdDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
		}

		LeadsSettingsAskForId lss = new LeadsSettingsAskForId();
		lss.setId(ls.getId());

		if (node.hasNonNull("name"))
			lss.setName(node.get("name").asText());
		if (node.hasNonNull("enabled"))
			lss.setEnabled(node.get("enabled").asBoolean());
		if (node.hasNonNull("bgColor"))
			lss.setBgColor(node.get("bgColor").asText());
		if (node.hasNonNull("color"))
			lss.setColor(node.get("color").asText());
		if(replaceExisting){
			session.getLeadsSettingsAskForIdDao().insertOrReplace(lss);
		} else {
			session.getLeadsSettingsAskForIdDao().insert(lss);
		}
		ls.setIdAskForIdSettings(lss.getId());
	}

	/**
	 * Stores the city tracker settings: label texts, list id, colors, enabled, display and daily
	 * prompt flags, each only when present and non-null.
	 */
	private void parseCityTrackerSettings(LeadsSettings ls, JsonNode node){
		if (replaceExisting)
		{
			session.getLeadsSettingsCityTrackerDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
		}

		LeadsSettingsCityTracker lss = new LeadsSettingsCityTracker();
		lss.setId(ls.getId());

		if (node.hasNonNull("name"))
			lss.setName(node.get("name").asText());
		if (node.hasNonNull("text"))
			lss.setText(node.get("text").asText());
		if (node.hasNonNull("listId"))
			lss.setListId(node.get("listId").asText());
		if (node.hasNonNull("bgColor"))
			lss.setBgColor(node.get("bgColor").asText());
		if (node.hasNonNull("color"))
			lss.setColor(node.get("color").asText());
		// When "enabled" is missing the stored timestamp is left as it is; only an explicit false
		// resets it.
		if (node.hasNonNull("enabled"))
		{
			lss.setEnabled(node.get("enabled").asBoolean());

			// City tracker disabled: reset its timestamp
			if (!lss.getEnabled())
			{
				Application.getInstance().setLeadsCityTrackerTimestamp(eventId, 0L);
			}
		}
		if (node.hasNonNull("display"))
			lss.setDisplay(node.get("display").asBoolean());
		if (node.hasNonNull("askEveryDay"))
			lss.setAskEveryDay(node.get("askEveryDay").asBoolean());
		if(replaceExisting){
			session.getLeadsSettingsCityTrackerDao().insertOrReplace(lss);
		} else {
			session.getLeadsSettingsCityTrackerDao().insert(lss);
		}
		ls.setIdCityTrackerSettings(lss.getId());
	}
	
	/**
	 * Stores the module's QR code description together with its field list and optional
	 * encryption. Fields are inserted before the QR code row, so they are linked to it afterwards
	 * by rewriting every field row that still has no QR code id.
	 */
	private void parseQRCode(LeadsModule module, JsonParser jp) throws IOException {
		if (replaceExisting)
		{
			session.getLeadsQRCodeDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
		}

		LeadsQRCode qr = new LeadsQRCode();
		qr.setIdModule(module.getId());

		// The counter restarts for each QR code, so field indexes always start at 0 and the final
		// count covers only this code's fields.
		qrFieldIndex = 0;

		JsonNode node = jp.readValueAsTree();
		if (node.hasNonNull("type")){
			qr.setType(node.get("type").asText());
			// A "vcard" QR code is stored with its type alone: format, separator, fields,
			// encryption and the field count are not read, and no field rows are relinked.
			if(node.get("type").asText().equals("vcard")){
				if(replaceExisting){
					session.getLeadsQRCodeDao().insertOrReplace(qr);
				} else {
					session.getLeadsQRCodeDao().insert(qr);
				}
				module.setIdQRCode(qr.getId());
				return;
			}
		}
		if (node.hasNonNull("format"))
			qr.setFormat(node.get("format").asText());
		if (node.hasNonNull("separator"))
			qr.setSeparator(node.get("separator").asText());
		if (node.hasNonNull("prefix"))
			qr.setPrefix(node.get("prefix").asText());
		if (node.hasNonNull("validity"))
			qr.setValidity(node.get("validity").asText());
		if (node.hasNonNull("content"))
			qr.setContent(node.get("content").asText());
		if (node.hasNonNull("encode"))
			qr.setEncode(node.get("encode").asText());
		if (node.hasNonNull("hasLandingPage"))
			qr.setHasLandingPage(node.get("hasLandingPage").asBoolean());
		
		// Fields must be parsed before setFieldsCount, since parsing them advances qrFieldIndex;
		// the encryption id is set on qr before qr is inserted so that it is saved with it.
		if(node.hasNonNull("fields"))
			parseQRCodeFields(qr, node.get("fields"));
		if (node.hasNonNull("encrypt"))
			parseQRCodeEncrypt(qr, node.get("encrypt"));
		
		// For example, with fields A (isInQrcode true), B (false) and C (true), A gets index 0, C
		// gets index 1, B gets none, and the stored count is 2.
		qr.setFieldsCount(qrFieldIndex);
		if(replaceExisting){
			session.getLeadsQRCodeDao().insertOrReplace(qr);
		} else {
			session.getLeadsQRCodeDao().insert(qr);
		}
		// The fields were inserted while qr had no id yet, so this re-reads the field rows that
		// have no QR code link and points each one at the freshly inserted QR code. Field rows
		// of other QR codes are left untouched.
		List<LeadsQRCodeFields> qrFields = session.getLeadsQRCodeFieldsDao().queryBuilder()
				.where(LeadsQRCodeFieldsDao.Properties.IdLeadsQRCode.isNull()).build().list();
		// The change is made on the loaded entities only; the delete and insert that follow write
		// it to the database.
		for(int i = 0; i< qrFields.size(); i++){
			qrFields.get(i).setIdLeadsQRCode(qr.getId());
		}
		// Rows are deleted and reinserted in one transaction rather than updated, so the field
		// rows end up stored with the new QR code id. Moving the delete before the list query
		// would leave nothing to relink.
		session.getLeadsQRCodeFieldsDao().deleteInTx(qrFields);
		session.getLeadsQRCodeFieldsDao().insertInTx(qrFields);
		module.setIdQRCode(qr.getId());
	}
	
	/**
	 * Inserts one row per element of the "fields" array, giving QR code positions to the fields
	 * flagged as part of the code, in array order.
	 */
	private void parseQRCodeFields(LeadsQRCode qr, JsonNode node){
		if (replaceExisting)
		{
			session.getLeadsQRCodeFieldsDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
		}

		// The value must be a JSON array; an object or scalar here fails the cast with a
		// ClassCastException.
		Iterator<JsonNode> iter = ((ArrayNode)node).elements();
		while(iter.hasNext()){
			JsonNode fieldsNode = iter.next();
			LeadsQRCodeFields qrf = new LeadsQRCodeFields();
			qrf.setIdLeadsQRCode(qr.getId());
			// The QR code flag is read only inside the type check, so a field without "type" never
			// gets an index or a stored isInQrcode value, even if the JSON marks it as part of the
			// QR code.
			if(fieldsNode.hasNonNull("type")){
				qrf.setType(fieldsNode.get("type").asText());
				if(readInQrCodeFlag(fieldsNode,qrf)){
					qrf.setIndex(qrFieldIndex);
					qrFieldIndex++;
				}
			}
			if (fieldsNode.hasNonNull("label"))
				qrf.setLabel(fieldsNode.get("label").asText());
			if (fieldsNode.hasNonNull("isEditable"))
				qrf.setIsEditable(fieldsNode.get("isEditable").asBoolean());
			if (fieldsNode.hasNonNull("isDisplayed"))
				qrf.setIsDisplayed(fieldsNode.get("isDisplayed").asBoolean());
			if (fieldsNode.hasNonNull("isExported"))
				qrf.setIsExported(fieldsNode.get("isExported").asBoolean());
			if (fieldsNode.hasNonNull("orderExport"))
				qrf.setOrderExport(fieldsNode.get("orderExport").asInt());
			if (fieldsNode.hasNonNull("orderDisplay"))
				qrf.setOrderDisplay(fieldsNode.get("orderDisplay").asInt());
			if (fieldsNode.hasNonNull("list_id"))
				qrf.setList_id(fieldsNode.get("list_id").asText());
			if(replaceExisting){
				session.getLeadsQRCodeFieldsDao().insertOrReplace(qrf);
			} else {
				session.getLeadsQRCodeFieldsDao().insert(qrf);
			}
		}
	}

	/**
	 * Stores the field's "isInQrcode" value and returns it; when the key is missing or null it
	 * returns false and leaves the entity's flag unset.
	 */
	private boolean readInQrCodeFlag(JsonNode fieldsNode, LeadsQRCodeFields qrf){
		if(fieldsNode.hasNonNull("isInQrcode")){
			qrf.setIsInQrcode(fieldsNode.get("isInQrcode").asBoolean());
			return fieldsNode.get("isInQrcode").asBoolean();
		} else{
			return false;
		}
	}

	/**
	 * Stores the QR code's encryption method name and its arguments; the arguments row is inserted
	 * first so its id can be saved on the encryption row.
	 */
	private void parseQRCodeEncrypt(LeadsQRCode qr, JsonNode node){
		if (replaceExisting)
		{
			session.getLeadsQRCodeEncryptDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
		}

		LeadsQRCodeEncrypt qre = new LeadsQRCodeEncrypt();
		// The back link is whatever id qr holds at this point; parseQRCode inserts qr only after
		// this method returns.
		qre.setIdLeadsQRCode(qr.getId());
		if (node.hasNonNull("name"))
			qre.setName(node.get("name").asText());
		if(node.hasNonNull("arguments"))
			parseEncryptArguments(qre, node.get("arguments"));
		if(replaceExisting){
			session.getLeadsQRCodeEncryptDao().insertOrReplace(qre);
		} else {
			session.getLeadsQRCodeEncryptDao().insert(qre);
		}
		qr.setIdQRCodeEncrypt(qre.getId());
	}
	
	/**
	 * Stores the numeric "shift" and text "password" arguments of the encryption, each only when
	 * present and non-null, and hands the new row id back to the encryption entity.
	 */
	private void parseEncryptArguments(LeadsQRCodeEncrypt qre, JsonNode node){
		if (replaceExisting)
		{
			session.getLeadsQRCodeEncryptArgumentsDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
		}

		LeadsQRCodeEncryptArguments qrea = new LeadsQRCodeEncryptArguments();
		qrea.setIdLeadsQRCodeEncrypt(qre.getId());
		if(node.hasNonNull("shift"))
			qrea.setShift(node.get("shift").asInt());
		if(node.hasNonNull("password"))
			qrea.setPassword(node.get("password").asText());
		if(replaceExisting){
			session.getLeadsQRCodeEncryptArgumentsDao().insertOrReplace(qrea);
		} else {
			session.getLeadsQRCodeEncryptArgumentsDao().insert(qrea);
		}
		qre.setIdQRCodeEncryptArguments(qrea.getId());
	}

	/**
	 * Stores the module's qualifier flags and its list of predefined qualifiers; the list rows are
	 * inserted first, then rewritten once the qualifier row has an id.
	 */
	private void parseQualifier(LeadsModule module, JsonParser jp) throws IOException {
		if (replaceExisting)
		{
			session.getLeadsQualifierDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
		}

		LeadsQualifier qualifier = new LeadsQualifier();
		qualifier.setIdModule(module.getId());

		// Starts as an empty list so that, when "qualifiers" is missing, the relinking below
		// writes nothing.
		List<LeadsQualifierQualifiers> qualifierQualifiers = new ArrayList<LeadsQualifierQualifiers>();
		JsonNode node = jp.readValueAsTree();
		if (node.hasNonNull("hasCustom"))
			qualifier.setHasCustom(node.get("hasCustom").asBoolean());
		if (node.hasNonNull("hasDefault"))
			qualifier.setHasDefault(node.get("hasDefault").asBoolean());
		if (node.hasNonNull("hasCreate"))
			qualifier.setHasCreate(node.get("hasCreate").asBoolean());
		if (node.hasNonNull("qualifiers"))
			qualifierQualifiers = parseQualifierQualifiers(qualifier, node.get("qualifiers"));

		if(replaceExisting){
			session.getLeadsQualifierDao().insertOrReplace(qualifier);
		} else {
			session.getLeadsQualifierDao().insert(qualifier);
		}
		// The qualifiers just parsed were inserted before the qualifier had an id; they are
		// rewritten here with the qualifier's real id. Other rows, such as the user's own
		// qualifiers, which carry no link, are left untouched.
		for(int i = 0; i< qualifierQualifiers.size(); i++){
			qualifierQualifiers.get(i).setIdLeadsQualifier(qualifier.getId());
		}
		// insertOrReplaceInTx writes all the updated rows in one transaction, replacing each one
		// by its key rather than adding a second copy.
		session.getLeadsQualifierQualifiersDao().insertOrReplaceInTx(qualifierQualifiers);
		module.setIdQualifier(qualifier.getId());
	}

	/**
	 * Inserts one row per element of the "qualifiers" array and returns them in array order so the
	 * caller can relink them after the qualifier is stored.
	 */
	private List<LeadsQualifierQualifiers> parseQualifierQualifiers(LeadsQualifier qualifier, JsonNode node){
		if (replaceExisting)
		{
			// Only linked rows are removed.
			session.getLeadsQualifierQualifiersDao().queryBuilder().where(LeadsQualifierQualifiersDao.Properties.IdLeadsQualifier.isNotNull()).buildDelete().executeDeleteWithoutDetachingEntities();
		}

		List<LeadsQualifierQualifiers> qualifierQualifiers = new ArrayList<LeadsQualifierQualifiers>();
		Iterator<JsonNode> iter = ((ArrayNode)node).elements();
		while(iter.hasNext()){
			JsonNode qualifiersNode = iter.next();
			LeadsQualifierQualifiers lqq = new LeadsQualifierQualifiers();
			lqq.setIdLeadsQualifier(qualifier.getId());
			// The JSON "id" goes to the _id property, a separate value from the row key that the
			// insert assigns.
			if(qualifiersNode.hasNonNull("id"))
				lqq.set_id(qualifiersNode.get("id").asText());
			if(qualifiersNode.hasNonNull("unik"))
				lqq.setUnik(qualifiersNode.get("unik").asText());
			if(qualifiersNode.hasNonNull("value"))
				lqq.setValue(qualifiersNode.get("value").asText());
			if(qualifiersNode.hasNonNull("account_id"))
				lqq.setAccount_id(qualifiersNode.get("account_id").asText());
			if(qualifiersNode.hasNonNull("isCustom"))
				lqq.setIsCustom(qualifiersNode.get("isCustom").asBoolean());
			if(qualifiersNode.hasNonNull("isEditable"))
				lqq.setIsEditable(qualifiersNode.get("isEditable").asBoolean());
			if(qualifiersNode.hasNonNull("lastUpdate"))
				lqq.setLastUpdate(qualifiersNode.get("lastUpdate").asLong());

			if(replaceExisting){
				session.getLeadsQualifierQualifiersDao().insertOrReplace(lqq);
			} else {
				session.getLeadsQualifierQualifiersDao().insert(lqq);
			}
			// The list holds the inserted entities themselves, so setIdLeadsQualifier in
			// parseQualifier updates the same objects before they are written again.
			qualifierQualifiers.add(lqq);
		}
		return qualifierQualifiers;
	}

	/**
	 * Stores the module's export options and its list of export formats, linking the formats to
	 * the export row after that row is inserted.
	 */
	private void parseExport(LeadsModule module, JsonParser jp) throws IOException {
		if (replaceExisting)
		{
			session.getLeadsExportDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
		}

		LeadsExport export = new LeadsExport();
		export.setIdModule(module.getId());

		JsonNode node = jp.readValueAsTree();
		if (node.hasNonNull("exportComments"))
			export.setExportComments(node.get("exportComments").asBoolean());
		if (node.hasNonNull("exportDates"))
			export.setExportDates(node.get("exportDates").asBoolean());
		if (node.hasNonNull("exportFormat"))
			parseExportFormats(export, node.get("exportFormat"));
		// The JSON key "notationExport" is stored through setExportNotation; the two names differ
		// in word order.
		if (node.hasNonNull("notationExport"))
			export.setExportNotation(node.get("notationExport").asBoolean());

		if(replaceExisting){
			session.getLeadsExportDao().insertOrReplace(export);
		} else {
			session.getLeadsExportDao().insert(export);
		}
		// Same relinking as for QR fields: the formats were inserted before the export had an id,
		// so the format rows with no export link are reassigned to this export and then rewritten.
		List<LeadsExportFormat> exportFormats = session.getLeadsExportFormatDao().queryBuilder()
				.where(LeadsExportFormatDao.Properties.IdLeadsExport.isNull()).build().list();
		for(int i = 0; i< exportFormats.size(); i++){
			exportFormats.get(i).setIdLeadsExport(export.getId());
		}
		session.getLeadsExportFormatDao().deleteInTx(exportFormats);
		session.getLeadsExportFormatDao().insertInTx(exportFormats);
		// The module gets the export id here and saves it when parseModule inserts the module at
		// the end of the stream.
		module.setIdExport(export.getId());
	}

	/**
	 * Inserts one format row per element of the "exportFormat" array, each with an optional prefix
	 * and separator; a value that is not an array fails the cast with a ClassCastException.
	 */
	private void parseExportFormats(LeadsExport export, JsonNode node){
		if (replaceExisting)
		{
			session.getLeadsExportFormatDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
		}

		Iterator<JsonNode> iter = ((ArrayNode)node).elements();
		while(iter.hasNext()){
			JsonNode formatsNode = iter.next();
			LeadsExportFormat lef = new LeadsExportFormat();
			lef.setIdLeadsExport(export.getId());
			if(formatsNode.hasNonNull("prefix"))
				lef.setPrefix(formatsNode.get("prefix").asText());
			if(formatsNode.hasNonNull("separator"))
				lef.setSeparator(formatsNode.get("separator").asText());

			if(replaceExisting){
				session.getLeadsExportFormatDao().insertOrReplace(lef);
			} else {
				session.getLeadsExportFormatDao().insert(lef);
			}
		}
	}
}
