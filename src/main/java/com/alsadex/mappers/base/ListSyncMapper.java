/*
 * Applies a list sync payload. Ids under "delete" are removed first, then each item under "list"
 * is stored along with its elements and tag settings, keyed by the item's id. Because deletion
 * runs first, an id present in both arrays ends up stored. The payload is read into a tree so the
 * same nodes can be mapped into models and also walked for their nested parts.
 */
package com.alsadex.mappers.base;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ListElementDao;
import com.alsadex.dao.TagSettingsDao;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.ListElement;
import com.alsadex.models.ListItem;
import com.alsadex.models.TagSettings;
import com.alsadex.utils.CollectionUtils;

import timber.log.Timber;

import java.io.IOException;

public class ListSyncMapper extends BaseMapper {

    public ListSyncMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
        super(totalSize, session, eventId, replaceExisting);
    }

    @Override
    public Object parse(JsonParser jp) throws MapperException {

        try {
            JsonNode rootNode = jp.readValueAsTree();
            if (rootNode == null) {
                return null;
            }
            JsonNode nodeToParse;
            if (rootNode.hasNonNull("delete")) {
                nodeToParse = rootNode.get("delete");
                deleteListItems(nodeToParse);
            }
            if (rootNode.hasNonNull("list")) {
                nodeToParse = rootNode.get("list");
                saveListItems(nodeToParse);
            }
        } catch (IOException e) {
            Timber.e(e, "IOException");
            throw new MapperException(e);
        }

         return null;
    }

    private void saveListItems(JsonNode node) throws IOException {
        ListItem[] listItems;
        // The whole array becomes ListItem rows in one transaction before the nested parts of each
        // item are walked.
        listItems = objectMapper.treeToValue(node, ListItem[].class);
        if (CollectionUtils.isEmptyArray(listItems)) {
            return;
        }
        session.getListItemDao().insertOrReplaceInTx(listItems);
        for (JsonNode itemNode : CollectionUtils.iterableOf(node.elements())) {
            // The item's id, read as text, links its elements and tag settings to the item.
            String idList = itemNode.get("id").asText();
            if (itemNode.hasNonNull("elements")) {
                saveListElements(itemNode.get("elements"), idList);
            }
            if (itemNode.hasNonNull("tagSettings")) {
                saveTagSettings(itemNode.get("tagSettings"), idList);
            }
        }
    }

    private void saveListElements(JsonNode rootNode, String elementId) throws IOException {
        // Old elements for this list are cleared when replacing or when getStoredVersion reports a
        // negative value for the event. Otherwise incoming elements are merged by insertOrReplace.
        if (replaceExisting || Application.getInstance().getStoredVersion(eventId) < 0) {
            session.getListElementDao().queryBuilder()
                    .where(ListElementDao.Properties.ElementId.eq(elementId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
        for (JsonNode itemNode : CollectionUtils.iterableOf(rootNode.elements())) {
            ListElement listElement = objectMapper.treeToValue(itemNode, ListElement.class);
            // Deserialized elements carry no link to their list, so it is set from the parent
            // item's id.
            listElement.setElementId(elementId);
            session.getListElementDao().insertOrReplace(listElement);
        }
    }

    private void saveTagSettings(JsonNode elementNode, String elementId) throws IOException {
        // Old tag settings for the list are removed only when replacing.
        if (replaceExisting) {
            session.getTagSettingsDao().queryBuilder()
                    .where(TagSettingsDao.Properties.IdList.eq(elementId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
        TagSettings tagSettings = objectMapper.treeToValue(elementNode, TagSettings.class);
        if (tagSettings != null) {
            tagSettings.setIdList(elementId);
            session.getTagSettingsDao().insertOrReplace(tagSettings);
        }
    }

    private void deleteListItems(JsonNode node) throws IOException {
        String[] ids = objectMapper.treeToValue(node, String[].class);
        if (CollectionUtils.isEmptyArray(ids)) {
            return;
        }

        for (String id : ids) {
            // Only ListItem rows are removed by key here. Their element and tag settings rows are
            // not touched by this method.
            session.getListItemDao().deleteByKey(id);
        }
    }
}
