/*
 * One grid move: a cell offset (dx, dy) and the cost of taking it.
 */
package com.alsadex.modules.map.model;

public class GridOffset {
    public float cost;
    public int dx, dy;

    public GridOffset() {

    }

    public GridOffset(int dx, int dy, float cost) {
        this.cost = cost;
        this.dx = dx;
        this.dy = dy;
    }
}
