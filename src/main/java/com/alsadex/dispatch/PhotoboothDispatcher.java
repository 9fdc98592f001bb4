/*
 * Opens the photobooth module, either as a whole or for one photobooth looked up by id in the
 * event's database session. handle turns its payload into a string for the inherited dispatch,
 * dispatchRaw casts it to String, and dispatchData does the lookup. setFinishAfter is switched on
 * in the constructor.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.data.PhotoboothModule;
import com.alsadex.models.Photobooth;
import com.alsadex.modules.basic.GEMainActivity;

public class PhotoboothDispatcher extends BaseDispatchHandler {
    public static final String MODULE_KEY = PhotoboothModule.getModuleKey();

    public PhotoboothDispatcher(Context context, long eventId) {
        super(context, eventId);
        setFinishAfter(true);
    }

    @Override
    protected boolean dispatchDefault() {
        Intent i = new Intent(context, GEMainActivity.class);
        i.setAction("key_dispatch_module");
        i.putExtra("key_dispatch_module", PhotoboothModule.getModuleKey());
        i.putExtra("key_dispatch_module_id", getExtraData());
        launch(i);

        return true;
    }

    @Override
    protected boolean dispatchRaw(Object data) {
        return dispatchData((String) data);

    }

    protected boolean dispatchData(String data) {
        // Uses the session of this handler's own event id, not the application's current event.
        Photobooth photobooth = Application.getInstance().getSession(getEventId()).getPhotoboothDao().load(data);
        if (photobooth == null) {
            return false;
        }
        Intent i = new Intent(context, GEMainActivity.class);
        i.setAction("key_dispatch_photobooth");
        i.putExtra("key_dispatch_module", PhotoboothModule.getModuleKey());
        // The id comes from the loaded entity, so only a stored photobooth reaches the screen; an
        // unknown id has already returned false before any intent is built.
        i.putExtra("ARGS_MODULE_ID", photobooth.getId());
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
