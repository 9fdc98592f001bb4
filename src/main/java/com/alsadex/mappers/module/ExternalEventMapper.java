/*
 * Reads an events launcher module as a JSON tree, maps it onto an EventsLauncherModule, and stores
 * each entry of its list array as an ExternalEvent row tied to the module id. Each event field is
 * copied only when present and not null, so absent fields keep the entity's defaults. On a replace
 * pass the module's earlier events are deleted before the new list is written, and rows go through
 * insertOrReplace instead of insert. A failing entry is logged and skipped without stopping the
 * rest.
 */
package com.alsadex.mappers.module;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.data.EventsLauncherModule2;
import com.alsadex.mappers.base.BaseMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.ExternalEvent;
import com.alsadex.utils.CollectionUtils;

import timber.log.Timber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class ExternalEventMapper extends BaseMapper {
	static final String configKey = EventsLauncherModule2.moduleName();

	public ExternalEventMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
		super(totalSize, session, eventId, replaceExisting);
	}

	@Override
	public Object parse(JsonParser jp) throws MapperException {
		return parseExternalEvent(jp);
	}

	public ExternalEvent parseExternalEvent(JsonParser jp) throws MapperException {
		Timber.d("Parsing External event...");
		try {
			JsonNode tree = jp.readValueAsTree();
			EventsLauncherModule module = objectMapper.treeToValue(tree, EventsLauncherModule.class);
			// A missing or empty id aborts the whole module, because every event row is keyed to
			// it through ModuleId.
			if (module == null || TextUtils.isEmpty(module.getId())) {
				throw new MapperException("No ID in eventsLauncher");
			}
			// has also matches an explicit null list; in that case the replace deletion still runs
			// but no events are added.
			if (tree.has("list")) {
				if (replaceExisting) {
					// Clears only this module's events, so an event left out of the new list does
					// not survive the replace.
					session.getExternalEventDao().queryBuilder().where(ExternalEventDao.Properties.ModuleId.eq(module.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
				}
				parseEventList(module, tree.get("list"));
			}
			if (replaceExisting) {
				// Written after the list, so the module row is stored only once all its events
				// have been attempted.
				session.getEventsLauncherModuleDao().insertOrReplaceInTx(module);
			} else {
				session.getEventsLauncherModuleDao().insertInTx(module);
			}
		} catch (IOException e) {
			throw new MapperException("Impossible to parse ExternalEvent", e);
		}
		// Returns null even on success; output goes only to the database.
		return null;
	}

    private void parseEventList(EventsLauncherModule module, JsonNode list) {
        if(list == null) { return; }
        Iterator<JsonNode> elements = list.elements();
        if(elements == null) { return; }
        // For each element only a JsonProcessingException is caught; other runtime errors still
        // propagate out of the whole parse.
        for(JsonNode element : CollectionUtils.iterableOf(elements)) {
            try {
                parseEventItem(module, element);
            } catch (JsonProcessingException ex) {
                Timber.e(ex, "Cannot parse event %s", element.toString());
            }
        }
    }

    private void parseEventItem(EventsLauncherModule module, JsonNode element) throws JsonProcessingException {
        if(element == null) { return; }
        ExternalEvent event = new ExternalEvent();
        event.setModuleId(module.getId());

        if(element.hasNonNull("id")) {
            // asLong on non-numeric text gives 0, so for example "id": "abc" yields eventId 0.
            event.setEventId(element.get("id").asLong());
        }
        if(element.hasNonNull("icon")) {
            event.setIcon(element.get("icon").asText());
        }
        if(element.hasNonNull("langs")) {
            // Each entry is converted with asText, so a number such as 2 is stored as "2".
            Iterator<JsonNode> langIterator = element.path("langs").elements();
            ArrayList<String> langs = new ArrayList<>();
            while (langIterator.hasNext()) {
                langs.add(langIterator.next().asText());
            }
            event.setLangs(langs);
        }
        if(element.hasNonNull("plang")) {
            event.setPlang(element.get("plang").asText());
        }
        if(element.hasNonNull("name")) {
            event.setName(element.get("name").asText());
        }
        if(element.hasNonNull("type")) {
            event.setType(element.get("type").asText());
        }
        if(element.hasNonNull("start")) {
            // The value is taken as milliseconds since the epoch, so for example 1000 means one
            // second after it.
            event.setStart(new Date(element.get("start").asLong()));
        }
        if(element.hasNonNull("end")) {
            event.setEnd(new Date(element.get("end").asLong()));
        }
        if(element.hasNonNull("timezone")) {
            event.setTimezone(element.get("timezone").asText());
        }
        if(element.hasNonNull("splash")) {
            event.setSplash(element.get("splash").asText());
        }
        if(element.hasNonNull("apiVersion")) {
            event.setApiVersion(element.get("apiVersion").asText());
        }
        if(element.hasNonNull("spsorder")) {
            event.setSpsorder(element.get("spsorder").asText());
        }
        if(element.hasNonNull("spsreload")) {
            event.setSpsreload(element.get("spsreload").asBoolean());
        }
        if(element.hasNonNull("auth")) {
            // Only the three known auth fields are read; other keys under auth are ignored.
            JsonNode auth = element.path("auth");
            if(auth.hasNonNull("required")) {
                event.setAuthRequired(auth.get("required").asBoolean());
            }
            if(auth.hasNonNull("hintLogin")) {
                event.setAuthLoginHint(auth.get("hintLogin").asText());
            }
            if(auth.hasNonNull("hintPassword")) {
                event.setAuthPasswordHint(auth.get("hintPassword").asText());
            }
        }
        if (element.hasNonNull("auth_v2")) {
            event.setAuth_v2(element.get("auth_v2").asBoolean());
        }

        if (element.hasNonNull("isEventV6")) {
            event.setIsEventV6(element.get("isEventV6").asBoolean());
        }

        if (element.hasNonNull("networkingPush")) {
            event.setNetworkingPush(element.get("networkingPush").asBoolean());
        }


        if (replaceExisting) {
            session.getExternalEventDao().insertOrReplace(event);
        } else {
            session.getExternalEventDao().insert(event);
        }
    }
}
