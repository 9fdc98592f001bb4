/*
 * A concrete module entity that keeps all the storage and JSON logic of its base and changes only
 * the key under which its containers are written.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ComponentPageModule extends ComponentPageModuleBase {

    public ComponentPageModule() {
    }

    public ComponentPageModule(String id) {
        super(id);
    }

    public ComponentPageModule(String id, String type, String name, Boolean isEnabled) {
        super(id, type, name, isEnabled);
    }

    /**
     * Replaces the base key "containerList", so toJSONObject writes this module's containers under
     * "containers".
     */
    @Override
    public String getContainerListJSONArrayName() {
        return "containers";
    }
}
