/*
 * Reads an advert payload as one JSON tree and writes it through the DAO session. Ids under
 * "delete" remove campaigns, the "list" array is stored as campaigns, and "cfg" replaces every
 * advert config and advert. The three keys are handled in that order, so a campaign id found in
 * both "delete" and "list" ends up stored. replaceExisting picks insertOrReplace over plain insert
 * for each write, and parse always returns null; read or mapping failures are logged and rethrown
 * as MapperException.
 */
package com.alsadex.mappers.base;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.Advert;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.models.AdvertConfig;
import com.alsadex.utils.CollectionUtils;

import java.io.IOException;

import timber.log.Timber;

public class AdvertMapper extends BaseMapper {

    public AdvertMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
        super(totalSize, session, eventId, replaceExisting);
    }

    @Override
    public Object parse(JsonParser parser) throws MapperException {
        try {
            JsonNode rootNode = parser.readValueAsTree();
            if (rootNode == null) {
                return null;
            }

            if (rootNode.hasNonNull("delete")) {
                deleteCampaigns(rootNode.get("delete"));
            }

            if (rootNode.hasNonNull("list")) {
                saveCampaigns(rootNode.get("list"));
            }

            // Unlike the other keys this uses has, so an explicit null "cfg" still reaches
            // saveConfigs; its element iterator is empty, so all configs and adverts are cleared
            // and none are saved.
            if (rootNode.has("cfg")) {
                saveConfigs(rootNode.get("cfg"));
            }

        } catch (IOException e) {
            Timber.e(e, "IOException");
            throw new MapperException(e);
        }

        return null;
    }

    private void saveConfigs(JsonNode cfgNode) throws IOException {
        // Clearing happens before any save whatever replaceExisting is, so the configs in this
        // payload become the whole stored set, and adverts go with them.
        clearConfigs();
        for (JsonNode configNode : CollectionUtils.iterableOf(cfgNode.elements()))
            saveConfig(configNode);
    }

    private void saveConfig(JsonNode configNode) throws IOException {
        AdvertConfig advertConfig = objectMapper.treeToValue(configNode, AdvertConfig.class);
        if (advertConfig == null) {
            return;
        }

        // insertOrReplace overwrites a row that has the same key, while insert does not.
        if (replaceExisting) {
            session.getAdvertConfigDao().insertOrReplace(advertConfig);
        } else {
            session.getAdvertConfigDao().insert(advertConfig);
        }

        if (configNode.hasNonNull("adverts")) {
            saveAdverts(configNode.get("adverts"), advertConfig);
        }
    }

    private void saveAdverts(JsonNode advertsNode, AdvertConfig advertConfig) throws IOException {
        Advert[] adverts = objectMapper.treeToValue(advertsNode, Advert[].class);
        if (CollectionUtils.isEmptyArray(adverts)) {
            return;
        }

        // Each advert is linked to the config just stored, which is why the config is written
        // first. With two configs each carrying an "adverts" array, each array is tagged with its
        // own config's id.
        for (Advert advert : adverts) {
            advert.setConfigId(advertConfig.getId());
        }

        if (replaceExisting) {
            session.getAdvertDao().insertOrReplaceInTx(adverts);
        } else {
            session.getAdvertDao().insertInTx(adverts);
        }
    }

    private void clearConfigs() {
        session.getAdvertConfigDao().deleteAll();
        clearAdverts();
    }

    private void clearAdverts() {
        session.getAdvertDao().deleteAll();
    }

    private void saveCampaigns(JsonNode listNode) throws IOException {
        AdvertCampaign[] campaigns = objectMapper.treeToValue(listNode, AdvertCampaign[].class);
        if (CollectionUtils.isEmptyArray(campaigns)) {
            return;
        }

        if (replaceExisting) {
            session.getAdvertCampaignDao().insertOrReplaceInTx(campaigns);
        } else {
            session.getAdvertCampaignDao().insertInTx(campaigns);
        }
    }

    private void deleteCampaigns(JsonNode deleteNode) throws IOException {
        String[] ids = objectMapper.treeToValue(deleteNode, String[].class);
        // With no ids there is nothing to delete; an id that matches no row is passed to
        // deleteByKey like any other.
        if (CollectionUtils.isEmptyArray(ids)) {
            return;
        }

        for (String id : ids) {
            session.getAdvertCampaignDao().deleteByKey(id);
        }
    }
}
