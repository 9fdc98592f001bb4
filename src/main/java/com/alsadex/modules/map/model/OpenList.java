/*
 * Open list for a grid search, kept in ascending fCost order through insertSorted; poll() removes
 * and returns the head, or null when empty.
 */
package com.alsadex.modules.map.model;

import java.util.ArrayList;

public class OpenList extends ArrayList<PathNode> {

    public PathNode poll() {
        PathNode node = null;
        if (size() > 0) {
            node = get(0);
            remove(0);
        }
        return node;
    }

    public void insertSorted(PathNode node) {
        int i = 0;
        while(i < size()) {
            // Using >= places a new node ahead of existing nodes with equal fCost.
            if (get(i).fCost >= node.fCost) {
                break;
            }
            i++;
        }
        add(i, node);
    }
}
