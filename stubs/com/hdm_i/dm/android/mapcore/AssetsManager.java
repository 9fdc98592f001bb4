/*
 * Stand-in for the HD map SDK's resource registry (com.hdm_i.dm.android.mapcore.AssetsManager):
 * it keeps the name and path of each uploaded map resource and gives the path back by name.
 */
package com.hdm_i.dm.android.mapcore;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AssetsManager {

    private final Map<String, String> resources = new HashMap<>();

    public AssetsManager(Context context) {
    }

    public void uploadResource(String name, String path) {
        resources.put(name, path);
    }

    /** The path uploaded under this name, or null when none was. */
    public String getResourcePath(String name) {
        return resources.get(name);
    }
}
