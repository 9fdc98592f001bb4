/*
 * Names the badge module "badge" for ModuleBase and offers reset to clear its static instance
 * field.
 */
package com.alsadex.data;

public class BadgeModule extends com.alsadex.data.ModuleBase {

    private static com.alsadex.data.BadgeModule instance = null;

    @Override
    public String getModuleName() {
        return com.alsadex.data.BadgeModule.moduleName();
    }

    public static String moduleName() {
        return "badge";
    }

    public static void reset() {
        instance = null;
    }


}
