/*
 * Opens a lead's module screen when the target is a known leads module id. Otherwise, because
 * finishAfter is set in the constructor, dispatch falls back to dispatchDefault with the target as
 * module id. handle turns any non-null input into a string first.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.data.LeadsModule2;
import com.alsadex.models.LeadsModule;
import com.alsadex.modules.basic.GEMainActivity;

public class LeadsDispatchHandler extends BaseDispatchHandler<String> {

    public static final String MODULE_KEY = LeadsModule2.moduleName();

    public LeadsDispatchHandler(Context context, long eventId) {
        super(context, eventId);
        setFinishAfter(true);
    }

    @Override
    protected boolean dispatchDefault() {
        Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", LeadsModule2.moduleName());
        intent.putExtra("key_dispatch_module_id", getExtraData());
        launch(intent);
        return true;
    }

    protected boolean dispatchLead(String leadId) {
        // Looks the id up in the session of this handler's eventId, not the current session.
        LeadsModule module = Application.getInstance().getSession(getEventId()).getLeadsModuleDao().load(leadId);
        if (module == null) {
            return false;
        } else {
            Intent intent = new Intent(context, GEMainActivity.class);
            intent.setAction("key_dispatch_leads");
            intent.putExtra("key_dispatch_module", LeadsModule2.moduleName());
            intent.putExtra("bundle_module_id", module.getId());
            launch(intent);
            return true;
        }
    }

    /**
     * Example: for target "7" with no such module, dispatchLead gives false, so dispatch sets
     * extraData to "7" and dispatchDefault opens the leads module with id "7".
     */
    @Override
    protected boolean matches(String leadId) {
        return dispatchLead(leadId);
    }

    @Override
    public boolean handle(Object leadId) {
        if (leadId == null) {
            return dispatch(null);
        }
        return dispatch(leadId.toString());
    }
}
