/*
 * Maps a visit module to a Visit entity with its enabled module ids and a collect configuration.
 * In replace mode the visit, collect and collect-module tables are cleared before reading. The
 * tree is bound to Visit, "modulesEnabled" is reduced to a list of non-empty moduleId strings, and
 * "collect" is stored as a Collect row with CollectModules children; only then is the visit
 * inserted. Any exception during this is reported as a MapperException.
 */
package com.alsadex.mappers.module;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.common.state.LoadingEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.data.VisitModule;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.base.BaseMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.Collect;
import com.alsadex.models.CollectModules;
import com.alsadex.models.Visit;
import com.alsadex.utils.CollectionUtils;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class VisitMapper extends BaseMapper {

	/**
	 * Package-visible so the modules registry can use it as this mapper's key.
	 */
	final static String myVisitModuleType = VisitModule.getModuleKey();

	public VisitMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
		super(totalSize, session, eventId, replaceExisting);
	}

	@Override
	public Object parse(JsonParser jsonParser) throws MapperException {
		Timber.i("Parsing My Visit module...");

		if (replaceExisting) {
			// The clearing comes before parsing, so a failure later leaves all three tables empty.
			session.getVisitDao().deleteAll();
			session.getCollectDao().deleteAll();
			session.getCollectModulesDao().deleteAll();
		}

		try {
			JsonNode rootNode = jsonParser.readValueAsTree();
			Visit visit = objectMapper.treeToValue(rootNode, Visit.class);

			if (replaceExisting) {
				EventBus.getDefault().post(new LoadingEvent(eventId, visit.getName(), false));
			}

			if (rootNode.hasNonNull("modulesEnabled")) {
                // Example: [{"moduleId":"12"},{"moduleId":""},{}] yields ["12"].
                final List<String> lnsModulesEnabledIds = new ArrayList<String>();

                for (final JsonNode lnsModule : CollectionUtils.iterableOf(rootNode.get("modulesEnabled").elements())) {
                    if (!lnsModule.hasNonNull("moduleId")) {
                        continue;
                    }

                    final String lnsModuleId = lnsModule.get("moduleId").asText();

                    if (TextUtils.isEmpty(lnsModuleId)) {
                        continue;
                    }

                    lnsModulesEnabledIds.add(lnsModuleId);
                }

                visit.setLnsModulesEnabled(lnsModulesEnabledIds);
			}

			if (rootNode.hasNonNull("collect")) {
				// Must run before the visit is inserted, because saveCollect sets the visit's
				// collect id.
				saveCollect(rootNode.get("collect"), visit);
			}

			// This is a plain insert in both modes; in replace mode the table was emptied at the
			// start.
			session.insert(visit);

			Timber.i("My Visit module parsed: %s", visit);
			return visit;
		} catch (Exception e) {
			throw new MapperException("Cannot parse MyVisit V4 json");
		}
	}

	private void saveCollect(JsonNode collectJsonMap, Visit visit) {
		Collect collect = new Collect();
		// The visit has not been inserted yet, so this is the id bound from the JSON.
		collect.setIdVisit(visit.getId());

		if (collectJsonMap.hasNonNull("enabled")) {
			collect.setEnabled(collectJsonMap.get("enabled").asBoolean());
		}

		if (replaceExisting) {
			session.getCollectDao().insertOrReplace(collect);
		} else {
			session.getCollectDao().insert(collect);
		}

		if (collectJsonMap.hasNonNull("modules")) {
			for (JsonNode moduleJsonMap : CollectionUtils.iterableOf(collectJsonMap.get("modules").elements())) {
				CollectModules module = new CollectModules();
				// The collect is inserted before its modules, so each module stores its id.
				module.setIdCollect(collect.getId());

				if (moduleJsonMap.hasNonNull("name")) {
					module.setName(moduleJsonMap.get("name").asText());
				}

				if (moduleJsonMap.hasNonNull("mod_id")) {
					module.setMod_id(moduleJsonMap.get("mod_id").asText());
				}

				if (moduleJsonMap.hasNonNull("field_id")) {
					module.setField_id(moduleJsonMap.get("field_id").asText());
				}

				if (moduleJsonMap.hasNonNull("accounts_structure_id")) {
					module.setAccounts_structure_id(moduleJsonMap.get("accounts_structure_id").asText());
				}

				if (moduleJsonMap.hasNonNull("position")) {
					// asInt gives 0 for text that is not a number.
					module.setPosition(moduleJsonMap.get("position").asInt());
				}

				if (replaceExisting) {
					session.getCollectModulesDao().insertOrReplace(module);
				} else {
					session.getCollectModulesDao().insert(module);
				}
			}
		}

		// The collect's id is read after its insert, which is where the DAO assigns it.
		visit.setIdCollect(collect.getId());
	}
}
