/*
 * Opens map screens of GEMainActivity: the default map module, a plan chosen by id, a point on a
 * plan, or a booth. handle turns its payload into a string for the inherited dispatch. dispatchRaw
 * casts it to String and hands it to dispatchData, which parses it and checks the plan against the
 * event's database session before building the intent. dispatchLocation and dispatchBooth are also
 * public entries, and neither of them checks the plan.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.data.MapQueries;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEMainActivity;

public class MapDispatcher extends BaseDispatchHandler {
    public static final String MODULE_KEY = MapQueries.getTypeName();

    public MapDispatcher(Context context, long eventId) {
        super(context, eventId);
    }

    @Override
    protected boolean dispatchDefault() {
        Intent i = new Intent(context, GEMainActivity.class);
        i.setAction("key_dispatch_module");
        i.putExtra("key_dispatch_module", MapQueries.getTypeName());
        i.putExtra("key_dispatch_module_id", getExtraData());
        launch(i);

        return true;
    }

    @Override
    public boolean dispatchRaw(Object data) {
        return dispatchData((String) data);

    }

    protected boolean dispatchData(String data) {
        try {
            // The pipe is escaped because split takes a regex, in which a bare | means
            // alternation. For example, "p1|12|34" splits into three parts and takes the location
            // branch, while "p1" gives one part and is treated as a plan id.
            String[] locations = data.split("\\|");
            if (locations.length > 1) {
                // location
                String moduleKey = locations[0];
                float longitude = Float.parseFloat(locations[1]);
                float latitude = Float.parseFloat(locations[2]);

                // The first part is looked up as a plan id; if no plan has that id, nothing is
                // launched.
                Plan plan = Application.getInstance().getSession(getEventId()).getPlanDao().load(moduleKey);
                if (plan == null) {
                    return false;
                }
                // The parsed floats are passed on as they are. For example, "p1|12|34" sends "12.0;34.0"
                // as the location extra.
                return dispatchLocation(moduleKey, longitude, latitude);
            } else {
                // with planId
                Plan plan = Application.getInstance().getSession(getEventId()).getPlanDao().load(data);
                if (plan == null) {
                    return false;
                }
                Intent i = new Intent(context, GEMainActivity.class);
                i.setAction("key_dispatch_map");
                // Here the module id extra comes from the loaded plan and "module_key" carries the
                // plan id, whereas the location branch takes its module id from getExtraData().
                i.putExtra("key_dispatch_module_id", plan.getModuleId());
                i.putExtra("module_key", plan.getId());
                launch(i);
                return true;
            }

        } catch (Exception e) {
            // Any throw, such as a non-numeric coordinate, a missing field or null data failing in
            // split, is logged with the data and falls through to false.
            timber.log.Timber.w(e, "Error in map dispatcher with data=%s", data);
        }
        return false;
    }

    public boolean dispatchLocation(String moduleKey, float longitude, float latitude) {
        Intent i = new Intent(context, GEMainActivity.class);
        i.setAction("key_dispatch_map");
        i.putExtra("key_dispatch_module_id", getExtraData());
        i.putExtra("module_key", moduleKey);
        i.putExtra("location", longitude + ";" + latitude);
        launch(i);

        return true;
    }

    public boolean dispatchBooth(String moduleKey, String boothId) {
        Intent i = new Intent(context, GEMainActivity.class);
        i.setAction("key_dispatch_map");
        i.putExtra("key_dispatch_module_id", getExtraData());
        i.putExtra("module_key", moduleKey);
        i.putExtra("booth_id", boothId);

        launch(i);

        return true;
    }

    /**
     * Null data falls back to dispatch(null). Anything else is dispatched through its string
     * form.
     */
    @Override
    public boolean handle(Object data) {
        if (data == null) {
            return dispatch(null);
        }
        return dispatch(data.toString());
    }

}
