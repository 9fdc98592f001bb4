/*
 * Opens a web link module, either through the generic module dispatch or directly in a web view
 * for one stored link. handle turns its payload into a string for the inherited dispatch,
 * dispatchRaw casts it, and dispatchData loads the link from the session of this handler's event
 * id.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.data.WebLinkHandler;
import com.alsadex.models.WebLinkModule;
import com.alsadex.modules.basic.GEMainActivity;

public class WebLinkDispatcher extends BaseDispatchHandler {
    public static final String MODULE_KEY = WebLinkHandler.weblinkKey();

    public WebLinkDispatcher(Context context, long eventId) {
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

    protected boolean dispatchData(String data) {
        WebLinkModule module = Application.getInstance().getSession(getEventId()).getWebLinkModuleDao().load(data);
        // An id with no stored link returns false before any intent is built.
        if (module == null) {
            return false;
        }

        Intent i = new Intent(context, GEMainActivity.class);
        i.setAction("key_dispatch_webview");
        // Extra names are case-sensitive, so these lowercase args_ names are different keys from
        // the ARGS_MODULE_ID sent by the photobooth and timeline intents.
        i.putExtra("args_module_id", module.getId());
        i.putExtra("args_title", module.getName());
        launch(i);

        return true;
    }


    @Override
    public boolean handle(Object data) {
        if (data == null) {
            return dispatch(null);
        }
        return dispatch(data.toString());
    }

}
