/*
 * Maps one beacon module JSON object to a BeaconModule in a single tree read, then applies its
 * elements section. Trigger ids listed under delete are removed, and triggers under list are bound
 * to the module and stored. The module row is written last with insertOrReplace and also returned
 * to the caller. On a replace pass a LoadingEvent with the module name is posted on the default
 * EventBus.
 */
package com.alsadex.mappers.module;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.common.state.LoadingEvent;
import com.alsadex.dao.BeaconTriggerDao;
import com.alsadex.dao.DaoSession;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.base.BaseMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.BeaconModule;
import com.alsadex.models.BeaconTrigger;

import java.io.IOException;

public class BeaconMapper extends BaseMapper {

    @Override
    public Object parse(JsonParser jp) throws MapperException {
        return parseBeaconModule(jp);
    }

    public BeaconMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
        super(totalSize, session, eventId, replaceExisting);
    }

    public BeaconModule parseBeaconModule(JsonParser jp) throws MapperException {
        try {
            // Consumes the whole object at once, so the caller's parser ends up past it.
            JsonNode root = jp.readValueAsTree();
            BeaconModule result = objectMapper.treeToValue(root, BeaconModule.class);
            if (replaceExisting) {
                EventBus.getDefault().post(new LoadingEvent(eventId, result.getName(), false));
            }
            if (root.hasNonNull("elements")) {
                parseElements(result, root.get("elements"));
            }
            if (replaceExisting) {
                session.getBeaconModuleDao().insertOrReplace(result);
            } else {
                session.getBeaconModuleDao().insertOrReplace(result);
            }
            return result;
        } catch (IOException e) {
            // Jackson's JsonProcessingException from treeToValue is an IOException, so mapping
            // errors also end up here.
            throw new MapperException("Cannot parse this as a tree, sorry", e);
        }
    }

    private void parseElements(BeaconModule module, JsonNode elements) throws JsonProcessingException {
        // Deletions run only on a replace pass and before the list is stored, so a trigger that is
        // both deleted and listed again ends up present.
        if (replaceExisting && elements.hasNonNull("delete")) {
            deleteTriggers(elements.get("delete"));
        }
        if (elements.hasNonNull("list")) {
            parseTriggers(module, elements.get("list"));
        }
    }

    private void parseTriggers(BeaconModule module, JsonNode list) throws JsonProcessingException {
        // Binds the whole JSON array in one call; every trigger gets the module reference before
        // all are written in one transaction.
        BeaconTrigger[] triggers = objectMapper.treeToValue(list, BeaconTrigger[].class);
        for(BeaconTrigger trigger : triggers) {
            trigger.setBeaconModule(module);
        }
        if(replaceExisting) {
            session.getBeaconTriggerDao().insertOrReplaceInTx(triggers);
        } else {
            session.getBeaconTriggerDao().insertInTx(triggers);
        }
    }

    private void deleteTriggers(JsonNode delete) throws JsonProcessingException {
        String[] ids = objectMapper.treeToValue(delete, String[].class);
        // One delete statement removes all the given ids; an id with no row simply matches
        // nothing.
        session.getBeaconTriggerDao().queryBuilder().where(BeaconTriggerDao.Properties.Id.in((Object[]) ids)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
