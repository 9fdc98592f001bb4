/*
 * Routes a tapped push notification by its module name. It tries the registry handler with
 * finishAfter set, then GenericDispatcher by type name, and finally the push list on the main
 * screen. Application static state is reset only when one of the first two routes handled the
 * push.
 */
package com.alsadex.scan;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dispatch.BaseDispatchHandler;
import com.alsadex.dispatch.DispatcherRegistry;
import com.alsadex.dispatch.GenericDispatcher;
import com.alsadex.models.PushNotification;
import com.alsadex.modules.basic.GEMainActivity;

public class PushDispatcher {
    private Context context;
    private long eventId;

    public PushDispatcher(Context context, long eventId) {
        this.context = context;
        this.eventId = eventId;
    }

    public boolean dispatch(PushNotification notification) {
        boolean handled = false;
        if (notification.getModule() != null) {

            BaseDispatchHandler dispatcher = DispatcherRegistry.create(context, notification.getModule(), eventId);
            if (dispatcher != null) {
                dispatcher.setFinishAfter(true);
                handled = dispatcher.handle(notification.getTarget());
            }

            if (!handled) {
                // The registry is skipped here because its handler was already tried above.
                handled = GenericDispatcher.dispatchTo(context, eventId, notification.getModule(), notification.getTarget(), false);
            }
        }

        if (!handled) {
            // Unhandled pushes, including those with no module, open the push module for the
            // current event id.
            Intent intent = new Intent(context, GEMainActivity.class);
            intent.setAction("key_dispatch_module");
            intent.putExtra("key_dispatch_module", "key_dispatch_push");
            intent.putExtra("key_event_id", Application.getInstance().getCurrentEventId());
            context.startActivity(intent);
        } else {
            Application.resetStaticState();
        }

        return handled;
    }
}
