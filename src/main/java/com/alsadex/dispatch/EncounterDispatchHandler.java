/*
 * Opens an encounter screen for an encounter id found in the current session, falling back to the
 * networking module screen. handle turns the input into a Long before calling dispatch.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.data.NetworkingModule;
import com.alsadex.modules.basic.GEMainActivity;

public class EncounterDispatchHandler extends BaseDispatchHandler<Long> {
    public EncounterDispatchHandler(Context context, long eventId) {
        super(context, eventId);
    }

    @Override
    protected boolean dispatchDefault() {
        Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        // The module key comes from NetworkingModule and no module id is sent, so extraData plays
        // no part here.
        intent.putExtra("key_dispatch_module", NetworkingModule.getModuleKey());
        launch(intent);
        return true;
    }

    @Override
    protected boolean matches(Long target) {
        return dispatchEncounter(target);
    }

    public boolean dispatchEncounter(Long scannedEncounterId) {
        // The lookup uses the current session, not the session of this handler's eventId. A known
        // id launches the encounter action with that id.
        if (Application.getInstance().getCurrentSession().getEncounterDao().load(scannedEncounterId) == null) {
            return false;
        } else {
            Intent intent = new Intent(context, GEMainActivity.class);
            intent.setAction("key_dispatch_encounter");
            intent.putExtra("key_encounter_id", scannedEncounterId);

            launch(intent);
            return true;
        }
    }

    @Override
    public boolean handle(Object message) {
        if (message == null) {
            return dispatchEncounter(null);
        } else if (message instanceof Long) {
            return dispatch((Long) message);
        } else {
            // A string such as "123" parses to 123; "abc" throws, and false is returned without
            // reaching dispatch or its fallback.
            try {
                return dispatch(Long.parseLong(message.toString()));
            } catch (Exception e) {
                return false;
            }
        }
    }
}
