/*
 * Registered under the media type name, this handler opens GEMainActivity's module dispatch with
 * that key and with getExtraData() as the module id; setFinishAfter is turned on at construction.
 * handle turns its payload into a string, and dispatchRaw hands it to dispatchData, which always
 * returns false, so no raw string selects a specific media entry.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

import com.alsadex.data.MediaQueries;
import com.alsadex.modules.basic.GEMainActivity;

public class SimpleModuleDispatcher extends BaseDispatchHandler {
    public static final String MODULE_KEY = MediaQueries.getTypeName();

    public SimpleModuleDispatcher(Context context, long eventId) {
        super(context, eventId);
        setFinishAfter(true);
    }

    @Override
    protected boolean dispatchDefault() {
        Intent i = new Intent(context, GEMainActivity.class);
        i.setAction("key_dispatch_module");
        i.putExtra("key_dispatch_module", MediaQueries.getTypeName());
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
