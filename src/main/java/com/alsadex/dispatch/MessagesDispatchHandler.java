/*
 * Opens the attendee directory module or the messaging screens. matchText is always false, so a
 * target reaches dispatchDefault, as the module id, only when finishAfter or keepTask is set.
 * dispatchMessage, dispatchMessageExtra and dispatchMessages are called directly and bypass
 * dispatch. Each of them launches the profile messages action with different extras.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alsadex.data.AttendeeDirectoryModule2;
import com.alsadex.modules.networking.ExtraKeys;
import com.alsadex.modules.geotracking.LocationSocketManager;
import com.alsadex.modules.basic.GEMainActivity;

public class MessagesDispatchHandler extends BaseDispatchHandler<String> {
    public static final String MODULE_KEY = AttendeeDirectoryModule2.moduleName();
    public MessagesDispatchHandler(Context context, long eventId) {
        super(context, eventId);
    }

    @Override
    protected boolean dispatchDefault() {
        Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", AttendeeDirectoryModule2.moduleName());
        intent.putExtra("key_dispatch_module_id", getExtraData());
        launch(intent);
        return true;
    }

    @Override
    protected boolean matches(String target) {
        return matchText(target);
    }

    public boolean dispatchMessage(long eventId, String roomId) {
        Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_profile_messages");
        // Set here whatever the context and the newTask flag are, so message screens start with
        // FLAG_ACTIVITY_NEW_TASK even from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ExtraKeys.INTENT_MESSAGE, true);
        // A null or empty room id leaves the room extra off.
        if (!TextUtils.isEmpty(roomId)) {
            intent.putExtra(ExtraKeys.INTENT_ROOM_ID, roomId);
        }
        launch(intent);
        return true;
    }

    public boolean dispatchMessageExtra(String extraParams) {
        Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_profile_messages");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The value goes under the socket manager's room id key, not under
        // ExtraKeys.INTENT_ROOM_ID.
        intent.putExtra(LocationSocketManager.roomIdKey, extraParams);
        launch(intent);
        return true;
    }

    public boolean dispatchMessages(long eventId) {
        Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_profile_messages");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Asks for the full conversation list rather than one room.
        intent.putExtra(ExtraKeys.INTENT_ALL_CONVERSATION, true);
        launch(intent);
        return true;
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
