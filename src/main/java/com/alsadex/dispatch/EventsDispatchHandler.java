/*
 * Opens the events launcher module. handle ignores its message and calls dispatch(null), which
 * reaches dispatchDefault because the constructor sets finishAfter. The module id is whatever
 * extraData holds, so setModuleId must run first.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.data.EventsLauncherModule2;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.ExternalEvent;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.utils.BooleanUtils;

public class EventsDispatchHandler extends BaseDispatchHandler<String> {
    public static final String MODULE_KEY = EventsLauncherModule2.moduleName();
    public EventsDispatchHandler(Context context, long eventId) {
        super(context, eventId);
        setFinishAfter(true);
    }

    @Override
    protected boolean dispatchDefault() {
        // A launcher module that cannot be found gives false, and nothing is launched.
        EventsLauncherModule2 evtModule = new EventsLauncherModule2(getEventId(), getExtraData());
        EventsLauncherModule module = evtModule.getLauncherModule();
        if (module == null) {
            return false;
        }

        Bundle extras = new Bundle();
        String moduleId = getExtraData();

        boolean hasExternalEvents = false;
        // Unless the module's addCode is true, exactly one external event redirects the launch to
        // that event's id. With zero external events, or with two or more, the module id stays as
        // extraData.
        if (!BooleanUtils.isTrue(module.getAddCode())) {
            long externalEventCount = evtModule.countExternalEvents();
            if (externalEventCount == 1) {
                hasExternalEvents = true;
                ExternalEvent external = evtModule.getExternalEvents().get(0);
                if (external != null) {
                    if (!TextUtils.isEmpty(external.getSplash())) {
                        extras.putString("key_img_splash", external.getSplash());
                    }

                    if (external.getEventId() != null) {
                        moduleId = String.valueOf(external.getEventId());
                    }
                }
            }
        }
        Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        // The unique-name key is sent only on the single-external-event path; every other launch
        // uses moduleName.
        if (hasExternalEvents) {
            intent.putExtra("key_dispatch_module", EventsLauncherModule2.getUniqueName());
        } else {
            intent.putExtra("key_dispatch_module", EventsLauncherModule2.moduleName());
        }
        intent.putExtra("key_dispatch_module_id", moduleId);
        launch(intent);
        return true;
    }

    @Override
    protected boolean matches(String target) {
        return matchText(target);
    }

    @Override
    public boolean handle(Object message) {
        return dispatch(null);
    }

    /**
     * Always false, and handle never passes a non-null target here, so the fallback decides every
     * dispatch.
     */
    protected boolean matchText(String text) {
        return false;
    }
}
