/*
 * Opens the agenda of GEMainActivity by building intents and passing them to the inherited launch.
 * handle turns its payload into a string for the inherited dispatch, and dispatchRaw forwards that
 * string to dispatchData, which accepts nothing. dispatchAgenda is a separate public entry aimed
 * at the agenda screen itself.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alsadex.data.MyAgendaModule;
import com.alsadex.modules.agenda.MyAgendaV4ModuleFragment;
import com.alsadex.modules.basic.GEMainActivity;

public class AgendaDispatcher extends BaseDispatchHandler {

    public static final String MODULE_KEY = MyAgendaModule.getModuleKey();

    public AgendaDispatcher(Context context, long eventId) {
        super(context, eventId);
    }

    @Override
    protected boolean dispatchDefault() {
        Intent i = new Intent(context, GEMainActivity.class);
        i.setAction("key_dispatch_module");
        i.putExtra("key_dispatch_module", MyAgendaModule.getModuleKey());
        launch(i);

        return true;
    }

    @Override
    protected boolean dispatchRaw(Object data) {
        return dispatchData((String) data);

    }

    protected boolean dispatchData(String data) {
        // Always false, so no raw string opens a specific agenda entry.
        return false;
    }

    public boolean dispatchAgenda(long dispatchId, String rdvId) {
        Intent intent = new Intent(this.context, GEMainActivity.class);
        intent.setAction("key_dispatch_myagenda_v4");
        // NEW_TASK lets the activity start even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(MyAgendaV4ModuleFragment.dispatchRdvKey, true);
        // A null or empty rdvId leaves the id extra out, so only the boolean flag is sent.
        if (!TextUtils.isEmpty(rdvId)) {
            intent.putExtra(MyAgendaV4ModuleFragment.dispatchRdvIdKey, rdvId);
        }
        launch(intent);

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
