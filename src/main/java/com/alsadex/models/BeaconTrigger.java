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

    public BeaconTrigger(String id, String name, String description, String type, String value, List<String> beaconModuleList, Long lastValidation, Integer currentCount) {
        super(id, name, description, type, value, beaconModuleList, lastValidation, currentCount);
    }

    /**
     * A null count is treated as zero, so the first call stores 1.
     */
    public void incrementCount() {
        setCurrentCount(NullableUtils.toIntOrZero(getCurrentCount()) + 1);
    }
}
