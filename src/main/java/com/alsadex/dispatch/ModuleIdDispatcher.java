/*
 * Registered under the visit module key, this handler opens GEMainActivity's module dispatch with
 * that key and with getExtraData() as the module id. The constructor turns on setFinishAfter
 * before any dispatch. handle turns its payload into a string, and dispatchRaw forwards it to
 * dispatchData, which always returns false, so raw data never opens a specific entry.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

import com.alsadex.data.VisitModule;
import com.alsadex.modules.basic.GEMainActivity;

public class ModuleIdDispatcher extends BaseDispatchHandler {
    public static final String MODULE_KEY = VisitModule.getModuleKey();

    public ModuleIdDispatcher(Context context, long eventId) {
        super(context, eventId);
        setFinishAfter(true);
    }

    @Override
    protected boolean dispatchDefault() {
        Intent i = new Intent(context, GEMainActivity.class);
        i.setAction("key_dispatch_module");
        i.putExtra("key_dispatch_module", VisitModule.getModuleKey());
        i.putExtra("key_dispatch_module_id", getExtraData());
        launch(i);

        return true;
    }

    @Override
    protected boolean dispatchRaw(Object data) {
        return dispatchData((String) data);

    }

    protected boolean dispatchData(String data) {
        return false;
    }


    @Override
    public boolean handle(Object data) {
        if (data == null) {
            return dispatch(null);
        }
        return dispatch(data.toString());
    }
}
