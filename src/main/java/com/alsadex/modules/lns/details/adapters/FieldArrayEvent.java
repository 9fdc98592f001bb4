/*
 * Holds the array passed in, not a copy, so later changes to that array show in the event.
 */
package com.alsadex.modules.lns.details.adapters;

/**
 * Posted when the values chosen for a list field change: the field description id and the new
 * values.
 */
public class FieldArrayEvent {

    public final String fieldDescriptionId;
    public final String[] values;

    public FieldArrayEvent(String fieldDescriptionId, String[] values) {
        this.fieldDescriptionId = fieldDescriptionId;
        this.values = values;
    }
}
