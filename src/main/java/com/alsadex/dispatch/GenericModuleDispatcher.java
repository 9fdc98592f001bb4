/*
 * Handles the www-link module key by opening GEMainActivity's module dispatch, but sends the
 * weblink key as the module extra, the same key WebLinkDispatcher sends. handle turns its payload
 * into a string for the inherited dispatch, and dispatchRaw forwards it to dispatchData, which
 * accepts nothing.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

import com.alsadex.data.WebLinkHandler;
import com.alsadex.data.WwwLinkModule;
import com.alsadex.modules.basic.GEMainActivity;

public class GenericModuleDispatcher extends BaseDispatchHandler {

    public static final String MODULE_KEY = WwwLinkModule.wwwLinkKey();

    public GenericModuleDispatcher(Context context, long eventId) {
        super(context, eventId);
    }

    @Override
    protected boolean dispatchDefault() {
        Intent i = new Intent(context, GEMainActivity.class);
        i.setAction("key_dispatch_module");
        i.putExtra("key_dispatch_module", WebLinkHandler.weblinkKey());
        i.putExtra("key_dispatch_module_id", getExtraData());
        launch(i);

        return true;
    }

    @Override
    protected boolean dispatchRaw(Object data) {
        return dispatchData((String) data);

    }

    @Override
    public boolean handle(Object data) {
        if (data == null) {
            return dispatch(null);
        }
        return dispatch(data.toString());
    }

    protected boolean dispatchData(String data) {
        // Always false, so no raw string ever opens a specific entry.
        return false;
    }
}
