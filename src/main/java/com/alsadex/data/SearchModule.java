/*
 * Module with no data of its own, reporting the "search" key as its name. One shared instance is
 * created lazily and rebuilt when stale or after clearInstance.
 */
package com.alsadex.data;

public class SearchModule extends ModuleBase {

    private static SearchModule instance;

    public static SearchModule getInstance() {
        if (isStale(instance)) {
            synchronized (SearchModule.class) {
                if (isStale(instance)) {
                    instance = new SearchModule();
                }
            }
        }
        return instance;
    }

    protected SearchModule() {}

    public static String searchKey() {
        return "search";
    }

    @Override
    public String getModuleName() {
        return searchKey();
    }

    /**
     * The next getInstance call then builds a new instance.
     */
    public static void clearInstance(){
        instance = null;
    }

}
