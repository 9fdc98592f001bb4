/*
 * Concrete BeaconTrigger entity whose constructors pass straight through to BeaconTriggerBase,
 * adding only a method that bumps the current count.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.NullableUtils;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BeaconTrigger extends BeaconTriggerBase {

    public BeaconTrigger() {
    }

    public BeaconTrigger(String id) {
        super(id);
    }

    public BeaconTrigger(String id, String idModule, String name, String triggerAction, String triggerCount, List<String> actions, Long lastTriggerTimestamp, Integer currentCount) {
        super(id, idModule, name, triggerAction, triggerCount, actions, lastTriggerTimestamp, currentCount);
    }

    /**
     * Reads the count through NullableUtils.toIntOrZero, adds one and writes it back with
     * setCurrentCount; only the in-memory value changes here.
     */
    public void incrementCount() {
        setCurrentCount(NullableUtils.toIntOrZero(getCurrentCount()) + 1);
    }
}
