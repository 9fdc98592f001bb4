/*
 * Opens the timeline module, either as a whole with getExtraData() as the module id, or for one
 * timeline found by id in the event's database session. handle turns its payload into a string for
 * the inherited dispatch, dispatchRaw casts it, and dispatchData does the lookup. setFinishAfter
 * is switched on at construction.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.data.TimelineModule;
import com.alsadex.models.Timeline;
import com.alsadex.modules.basic.GEMainActivity;

public class TimelineDispatcher extends BaseDispatchHandler {
    public static final String MODULE_KEY = TimelineModule.timelineKey();

    public TimelineDispatcher(Context context, long eventId) {
        super(context, eventId);
        setFinishAfter(true);
    }

    @Override
    protected boolean dispatchDefault() {
        Intent i = new Intent(context, GEMainActivity.class);
        i.setAction("key_dispatch_module");
        i.putExtra("key_dispatch_module", TimelineModule.timelineKey());
        i.putExtra("key_dispatch_module_id", getExtraData());
        launch(i);

        return true;
    }

    @Override
    protected boolean dispatchRaw(Object data) {
        return dispatchData((String) data);
    }

    protected boolean dispatchData(String data) {
        // Looked up in the session of this handler's event id; a missing row returns false and
        // nothing is launched.
        Timeline module = Application.getInstance().getSession(getEventId()).getTimelineDao().load(data);
        if (module == null) {
            return false;
        }

        Intent i = new Intent(context, GEMainActivity.class);
        // Uses a separate action from the default one and carries the loaded timeline's id as
        // ARGS_MODULE_ID.
        i.setAction("key_dispatch_timeline");
        i.putExtra("key_dispatch_module", TimelineModule.timelineKey());
        i.putExtra("ARGS_MODULE_ID", module.getId());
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
