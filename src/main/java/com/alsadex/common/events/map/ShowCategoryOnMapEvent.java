/*
 * Immutable message; the category object is passed as is, not copied.
 */
package com.alsadex.common.events.map;

import com.alsadex.models.LnsCategory;

/**
 * Asks for the places of a category to be shown on the map.
 */
public class ShowCategoryOnMapEvent {

    public final LnsCategory category;

    public ShowCategoryOnMapEvent(LnsCategory category) {
        this.category = category;
    }
}
