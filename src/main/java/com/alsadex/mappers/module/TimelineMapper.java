/*
 * Reads one timeline module from a streaming JSON parser and stores it, with its optional design
 * and options rows, through the DAO session. parse turns the value into a tree. saveTimeline binds
 * it to a Timeline, keeps the raw JSON text, then hands settings.design (feeds, bonjourHome,
 * bonjourCard) and settings.options to one save method each. Each of those builds a child row
 * linked by the timeline's id, stores it and writes the child's id back on the timeline, which is
 * stored last. The replaceExisting flag picks insertOrReplace over insert, empties each child
 * table first and posts a LoadingEvent.
 */
package com.alsadex.mappers.module;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.data.TimelineModule;
import de.greenrobot.event.EventBus;
import com.alsadex.common.state.LoadingEvent;
import com.alsadex.mappers.base.BaseMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.Timeline;
import com.alsadex.models.TimelineDesignBonjourCard;
import com.alsadex.models.TimelineDesignBonjourHome;
import com.alsadex.models.TimelineDesignFeed;
import com.alsadex.models.TimelineSettingsOptions;

import java.io.IOException;

public class TimelineMapper extends BaseMapper {

	static public final String moduleType = TimelineModule.timelineKey();
	public TimelineMapper(long totalSize, DaoSession session,
                          long eventId, boolean replaceExisting) {
		super(totalSize, session, eventId, replaceExisting);
	}

	@Override
	public Object parse(JsonParser parser) throws MapperException {
		try {
			JsonNode node = parser.readValueAsTree();
			// A null tree means nothing was left to read, and then nothing is stored.
			if (node == null) {
				return null;

			}
			// parse returns null on every path, so the saved Timeline is not handed back to the
			// caller.
			saveTimeline(node);
			return null;
		} catch (IOException e) {
			throw new MapperException(e);
		}
	}

	private Timeline saveTimeline(JsonNode node) throws IOException {
		Timeline t = objectMapper.treeToValue(node, Timeline.class);
        // Keeps the whole module JSON, settings included, as text beside the bound fields.
        t.setStringifiedModuleInfo(node.deepCopy().toString());

		// save design and options
		if (node.hasNonNull("settings")) {
			// A missing or JSON-null settings, design or options key skips that save and leaves
			// the matching id on the timeline unset.
			JsonNode settings = node.get("settings");
			if (settings.hasNonNull("design")) {
				JsonNode design = settings.get("design");
				applyDesign(t, design);
			}

			if (settings.hasNonNull("options")) {
				saveSettingsOptions(t, settings.get("options"));
			}
		}
		// Posted before the timeline row is written; insert-only mode posts nothing.
		if (replaceExisting) {
			EventBus.getDefault()
					.post(new LoadingEvent(this.eventId, t.getName(), false));
		}
		// Stored after every child save has set its id on the timeline, so the row carries those
		// links; plain insert fails if a row with the same key already exists.
		if (replaceExisting) {
			session.getTimelineDao().insertOrReplace(t);
		} else {
			session.getTimelineDao().insert(t);
		}

		return t;
	}

	private void applyDesign(Timeline t, JsonNode node) {
		// save design feed
		if (node.hasNonNull("feeds")) {
			saveDesignFeed(t, node.get("feeds"));
		}

		// save design bonjour home
		if (node.hasNonNull("bonjourHome")) {
			saveDesignBonjourHome(t, node.get("bonjourHome"));
		}

		// save design bonjour card
		if (node.hasNonNull("bonjourCard")) {
			saveDesignBonjourCard(t, node.get("bonjourCard"));
		}
	}

	private void saveDesignFeed(Timeline t, JsonNode node) {
		// Replace mode empties the whole table, not just the rows for this timeline, and leaves
		// entities held in the session cache attached.
		if (replaceExisting) {
			session.getTimelineDesignFeedDao().queryBuilder().buildDelete()
					.executeDeleteWithoutDetachingEntities();
		}
		TimelineDesignFeed dsg = new TimelineDesignFeed();
		// Uses the id bound from the JSON, since the timeline itself is not inserted yet.
		dsg.setIdModule(t.getId());
		// Fields are copied only when present and non-null; asText turns a number 12 into "12".
		if (node.hasNonNull("bckg")) {
			dsg.setBckg(node.get("bckg").asText());
		}

		if (node.hasNonNull("card")) {
			dsg.setCard(node.get("card").asText());
		}

		if (node.hasNonNull("txt")) {
			dsg.setTxt(node.get("txt").asText());
		}

		if (node.hasNonNull("txtLight")) {
			dsg.setTxtLight(node.get("txtLight").asText());
		}

		if (replaceExisting) {
			session.getTimelineDesignFeedDao().insertOrReplace(dsg);
		} else {
			session.getTimelineDesignFeedDao().insert(dsg);
		}
		// Set after the insert so that saveTimeline stores the link to this row.
		t.setIdDesignFeed(dsg.getId());
	}

	private void saveDesignBonjourHome(Timeline t, JsonNode node) {
		// Same clear, fill, store and link-back steps as saveDesignFeed.
		if (replaceExisting) {
			session.getTimelineDesignBonjourHomeDao().queryBuilder()
					.buildDelete().executeDeleteWithoutDetachingEntities();
		}
		TimelineDesignBonjourHome dsg = new TimelineDesignBonjourHome();
		dsg.setIdModule(t.getId());
		if (node.hasNonNull("bckg")) {
			dsg.setBckg(node.get("bckg").asText());
		}

		if (node.hasNonNull("txt")) {
			dsg.setTxt(node.get("txt").asText());
		}

		if (node.hasNonNull("btnBckg")) {
			dsg.setBtnBckg(node.get("btnBckg").asText());
		}

		if (node.hasNonNull("btnTxt")) {
			dsg.setBtnTxt(node.get("btnTxt").asText());
		}

		if (replaceExisting) {
			session.getTimelineDesignBonjourHomeDao().insertOrReplace(dsg);
		} else {
			session.getTimelineDesignBonjourHomeDao().insert(dsg);
		}
		t.setIdDesignBonjourHome(dsg.getId());
	}

	private void saveDesignBonjourCard(Timeline t, JsonNode node) {
		// Same steps again; only the copied fields differ.
		if (replaceExisting) {
			session.getTimelineDesignBonjourCardDao().queryBuilder()
					.buildDelete().executeDeleteWithoutDetachingEntities();
		}
		TimelineDesignBonjourCard dsg = new TimelineDesignBonjourCard();
		dsg.setIdModule(t.getId());
		if (node.hasNonNull("bckg")) {
			dsg.setBckg(node.get("bckg").asText());
		}

		if (node.hasNonNull("txt")) {
			dsg.setTxt(node.get("txt").asText());
		}

		if (node.hasNonNull("logoColor")) {
			dsg.setLogoColor(node.get("logoColor").asText());
		}

		if (node.hasNonNull("txtLight")) {
			dsg.setTxtLight(node.get("txtLight").asText());
		}

		if (replaceExisting) {
			session.getTimelineDesignBonjourCardDao().insertOrReplace(dsg);
		} else {
			session.getTimelineDesignBonjourCardDao().insert(dsg);
		}
		t.setIdDesignBonjourCard(dsg.getId());
	}

	private void saveSettingsOptions(Timeline t, JsonNode options) {
		// Emptied in replace mode like the design tables.
		if (replaceExisting) {
			session.getTimelineSettingsOptionsDao().queryBuilder()
					.buildDelete().executeDeleteWithoutDetachingEntities();
		}
		TimelineSettingsOptions dsg = new TimelineSettingsOptions();
		dsg.setIdModule(t.getId());
		// asBoolean turns 1 or the text "true" into true, and turns 0 or "yes" into false.
		if (options.hasNonNull("hasBonjour")) {
			dsg.setHasBonjour(options.get("hasBonjour").asBoolean());
		}

		if (options.hasNonNull("hasPosts")) {
			dsg.setHasPosts(options.get("hasPosts").asBoolean());
		}

		if (options.hasNonNull("hasPushs")) {
			dsg.setHasPushs(options.get("hasPushs").asBoolean());
		}

		if (options.hasNonNull("hasText")) {
			dsg.setHasText(options.get("hasText").asBoolean());
		}

		if (options.hasNonNull("hasImg")) {
			dsg.setHasImg(options.get("hasImg").asBoolean());
		}

		if (options.hasNonNull("hasComments")) {
			dsg.setHasComments(options.get("hasComments").asBoolean());
		}

		if (options.hasNonNull("hasLikes")) {
			dsg.setHasLikes(options.get("hasLikes").asBoolean());
		}

		if (options.hasNonNull("isModerated")) {
			dsg.setIsModerated(options.get("isModerated").asBoolean());
		}

		if (options.hasNonNull("hasReport")) {
			dsg.setHasReport(options.get("hasReport").asBoolean());
		}

		if (options.hasNonNull("hasProfileFeed")) {
			dsg.setHasProfileFeed(options.get("hasProfileFeed").asBoolean());
		}

		if (replaceExisting) {
			session.getTimelineSettingsOptionsDao().insertOrReplace(dsg);
		} else {
			session.getTimelineSettingsOptionsDao().insert(dsg);
		}
		t.setIdSettingsOptions(dsg.getId());
	}
}
