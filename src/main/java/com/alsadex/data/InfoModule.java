/*
 * Names the info module "info" for ModuleBase, the same name InfoPageModule uses.
 */
package com.alsadex.data;

public class InfoModule extends com.alsadex.data.ModuleBase {
    private static com.alsadex.data.InfoModule instance = null;

    @Override
    public String getModuleName() {
        return com.alsadex.data.InfoModule.moduleName();
    }

    public static String moduleName() {
        return "info";
    }

}
