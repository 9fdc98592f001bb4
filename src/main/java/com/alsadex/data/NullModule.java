/*
 * A ModuleBase for an account whose getModuleName returns null; the stored account id is never
 * read.
 */
package com.alsadex.data;

public class NullModule extends ModuleBase {
    private long accountId;

    public NullModule(long accountId){
        this.accountId = accountId;
    }

    @Override
    public String getModuleName() {
        return null;
    }
}
