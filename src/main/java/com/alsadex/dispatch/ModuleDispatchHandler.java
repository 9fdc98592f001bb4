/*
 * Opens a component page module by id. finishAfter is set in the constructor and matchText is
 * always false, so any non-null target falls back with its string as the module id: handle(15)
 * opens page module "15". A null target opens dispatchDefault with the current extraData.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

import com.alsadex.data.ComponentPageModule2;
import com.alsadex.modules.basic.GEMainActivity;

public class ModuleDispatchHandler extends BaseDispatchHandler<String> {

    public static final String MODULE_KEY = ComponentPageModule2.moduleName();

    public ModuleDispatchHandler(Context context, long eventId) {
        super(context, eventId);
        setFinishAfter(true);
    }

    @Override
    protected boolean dispatchDefault() {
        Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", ComponentPageModule2.moduleName());
        intent.putExtra("key_dispatch_module_id", getExtraData());
        launch(intent);
        return true;
    }

    @Override
    protected boolean matches(String target) {
        return matchText(target);
    }

    @Override
    public boolean handle(Object message) {
        if (message == null) {
            return dispatch(null);
        }
        return dispatch(message.toString());
    }

    protected boolean matchText(String text) {
        return false;
    }
}
