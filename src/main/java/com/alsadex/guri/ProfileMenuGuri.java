/*
 * Opens the profile home screen in GEMainActivity through the key_dispatch_profile_home action,
 * with no params; an exception from building or starting the intent is logged and gives false.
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

class ProfileMenuGuri extends DeepLinkAction<ProfileMenuGuri.ProfileMenuParams> {
    @JsonIgnoreProperties
    public static class ProfileMenuParams {
        ProfileMenuParams() {
        }
    }

    @Override
    protected ProfileMenuParams parseParams(ObjectMapper jacksonMapper,
                                            JsonNode params) throws JsonProcessingException {
        return jacksonMapper.treeToValue(params, ProfileMenuParams.class);
    }

    @Override
    public boolean launch(Context context) {
        try {
            // The intent is built on the application context but started with the caller's
            // context; NEW_TASK below keeps that start valid when the caller is not an activity.
            Intent intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
            intent.setAction("key_dispatch_profile_home");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            return true;
        }
        catch (Exception e) {
            timber.log.Timber.w("Something was wrong when trying to display the profile menu",
                               e);

            return false;
        }
    }

    public interface ProfileMenuDispatcher {
        boolean dispatchProfileMenu();
    }

    @Override
    public boolean dispatch(DeepLinkDispatcher dispatcher) {
        // Params and event id are not passed; the dispatcher alone decides what to show.
        return dispatcher.dispatchProfileMenu();
    }
}
