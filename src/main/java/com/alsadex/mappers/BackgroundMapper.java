/*
 * One static call inserts a Background row, points the container at its id, then inserts one
 * BackgroundItem per list entry. The container is only changed in memory here.
 */
package com.alsadex.mappers;

import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.Background;
import com.alsadex.models.BackgroundItem;
import com.alsadex.models.Container;

/**
 * Maps a container "bg" node: {"rot": seconds, "list": [{"tp", "res", "time", "trs"}]}, or the
 * bare list, into a Background row and its items, and links the container to it.
 */
public class BackgroundMapper {

    public static void parseBackground(DaoSession session, boolean replaceExisting, JsonNode node, Container container) {
        Background background = new Background();
        // A missing or null rot leaves the rotation at the model's default.
        if (node.hasNonNull("rot")) {
            background.setRotation(node.get("rot").asInt());
        }
        // insertOrReplace when existing data is to be replaced, plain insert otherwise.
        if (replaceExisting) {
            session.getBackgroundDao().insertOrReplace(background);
        } else {
            session.getBackgroundDao().insert(background);
        }
        // Read after the insert, so the container gets the key of the stored row.
        container.setIdBackground(background.getId());

        // An array node is the list itself, and an object gives its list field; e.g. [{...}] and
        // {"rot": 5, "list": [{...}]} both reach the loop, the first without a rotation.
        JsonNode items = node.isArray() ? node : node.get("list");
        // No list, or a list that isn't an array, leaves the Background with no items but still
        // linked to the container.
        if (items == null || !items.isArray()) {
            return;
        }
        for (JsonNode itemNode : items) {
            BackgroundItem item = new BackgroundItem();
            // Each item points at the Background row inserted above.
            item.setIdBackground(background.getId());
            // Every item field is optional; an absent or null key keeps the model default.
            if (itemNode.hasNonNull("tp")) {
                item.setType(itemNode.get("tp").asInt());
            }
            if (itemNode.hasNonNull("res")) {
                item.setResource(itemNode.get("res").asText());
            }
            if (itemNode.hasNonNull("time")) {
                item.setTime(itemNode.get("time").asInt());
            }
            if (itemNode.hasNonNull("trs")) {
                item.setTransition(itemNode.get("trs").asInt());
            }
            // Items always use plain insert, even when replaceExisting is set.
            session.getBackgroundItemDao().insert(item);
        }
    }
}
