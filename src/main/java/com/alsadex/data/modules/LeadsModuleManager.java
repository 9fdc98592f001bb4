/*
 * Both methods return LeadsModule2.moduleName(), so the module key and the module name are always
 * the same string.
 */
package com.alsadex.data.modules;

import com.alsadex.data.LeadsModule2;

/**
 * Names of the leads module, as the dispatch and deep links know it.
 */
public class LeadsModuleManager {

    public static String getModuleKey() {
        return LeadsModule2.moduleName();
    }

    public static String getModuleName() {
        return LeadsModule2.moduleName();
    }
}
