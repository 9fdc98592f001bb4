/*
 * A grid cell in the A* search with its parent link, g/h/f costs, "x y" key and the move that
 * reached it. Ordering is by fCost, and equality compares positions only, which lets
 * OpenList.remove find a node by its cell.
 */
package com.alsadex.modules.map.model;

import android.graphics.Point;

public class PathNode implements Comparable {
    public PathNode parent;
    public Point position;
    public float fCost;
    public float gCost;
    public float hCost;
    public String key;
    public GridOffset via;

    @Override
    public int compareTo(Object o) {
        return compareByFCost((PathNode) o);
    }

    public int compareByFCost(PathNode other) {
        return this.fCost < other.fCost ? -1 : this.fCost == other.fCost ? 0 : 1;
    }

    @Override
    public boolean equals(Object o) {
        return position.x == ((PathNode) o).position.x && position.y == ((PathNode) o).position.y;
    }
}
