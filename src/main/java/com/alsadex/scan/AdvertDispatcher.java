/*
 * Acts on an advert campaign by its target type. A handler from the registry gets the target if
 * one exists for that type. Otherwise "url" opens the address with ACTION_VIEW, and "menu" brings
 * back the home screen.
 */
package com.alsadex.scan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.Application;
import com.alsadex.dispatch.BaseDispatchHandler;
import com.alsadex.dispatch.DispatcherRegistry;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.modules.basic.GEMainActivity;

public class AdvertDispatcher {
    private Context context;
    private long eventId;

    public AdvertDispatcher(Context context, long eventId) {
        this.context = context;
        this.eventId = eventId;
    }

    public boolean dispatch(AdvertCampaign advert) {
        if (advert != null) {
            String targetType = advert.getTargetType();
            if (targetType != null) {
                BaseDispatchHandler dispatcher = DispatcherRegistry.create(context, targetType, eventId);
                if (dispatcher != null) {
                    // Once a handler exists, its result is final; the url and menu branches are
                    // not tried even if it returns false.
                    return dispatcher.handle(advert.getTarget());
                }

                if (targetType.equals("url")) {
                    Uri uri = Uri.parse(advert.getTarget());
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(i);
                    return true;
                }

                if (targetType.equals("menu")) {
                    Intent intent = new Intent(context, GEMainActivity.class);
                    intent.setAction("key_dispatch_home");
                    // Uses the current event id, which shadows the eventId field given to the
                    // constructor.
                    long eventId = Application.getInstance().getCurrentEventId();
                    intent.putExtra("key_event_id", eventId);
                    // CLEAR_TOP together with SINGLE_TOP reuses a main activity already in the
                    // task, removing the activities above it, instead of stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                }
            }
        }
        return false;
    }
}
