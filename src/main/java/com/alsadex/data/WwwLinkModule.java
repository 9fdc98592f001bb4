/*
 * Module exposing one web link read from app preferences under "wwwlink_" plus the current event
 * id. The shared instance reads it once in its constructor.
 */
package com.alsadex.data;

import com.alsadex.Application;

public class WwwLinkModule extends ModuleBase {

    private static WwwLinkModule instance;

    private String wwwLink;

    public static WwwLinkModule getInstance() {
        if (isStale(instance)) {
            synchronized (WwwLinkModule.class) {
                if (isStale(instance)) {
                    instance = new WwwLinkModule();
                }
            }
        }
        return instance;
    }

    /**
     * The link is read only here; a changed preference or event is picked up once isStale or
     * clearInstance makes getInstance build a new instance. A missing preference gives "".
     */
    protected WwwLinkModule() {
        wwwLink = Application.getInstance().getAppPreferences().getString("wwwlink_"+ Application.getInstance().getCurrentEventId(),"");
    }

    public static String wwwLinkKey() {
        return "wwwlink";
    }

    @Override
    public String getModuleName() {
        return wwwLinkKey();
    }

    public String getWwwLink(){
        return wwwLink;
    }

    public static void clearInstance(){
        instance = null;
    }
}
