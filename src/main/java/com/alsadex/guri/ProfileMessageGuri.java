/*
 * Opens the profile messages screen in GEMainActivity through the key_dispatch_profile_messages
 * action, taking no params from the link.
 */
package com.alsadex.guri;

import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.modules.basic.GEMainActivity;

class ProfileMessageGuri extends DeepLinkAction<ProfileMessageGuri.ProfileMessageParams> {
    @JsonIgnoreProperties
    public static class ProfileMessageParams {
        ProfileMessageParams() {
        }
    }

    @Override
    protected ProfileMessageParams parseParams(ObjectMapper jacksonMapper,
                                               JsonNode params) throws JsonProcessingException {
        return jacksonMapper.treeToValue(params, ProfileMessageParams.class);
    }

    @Override
    public boolean launch(Context context) {
        // A failure while building or starting the intent is logged and falls through to the false
        // at the end, which is the only way false is returned.
        try {
            Intent intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
            intent.setAction("key_dispatch_profile_messages");
            // NEW_TASK lets the start succeed when the caller's context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            return true;
        }
        catch (Exception e) {
            timber.log.Timber.w("Something was wrong when trying to dispatch message GURI",
                               e);
        }

        return false;
    }

    public interface ProfileMessageDispatcher {
        boolean dispatchProfileMessage();
    }

    @Override
    public boolean dispatch(DeepLinkDispatcher dispatcher) {
        // The dispatcher receives no event id or params.
        return dispatcher.dispatchProfileMessage();
    }
}
