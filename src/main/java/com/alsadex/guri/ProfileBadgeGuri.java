/*
 * Opens the logged-in user's profile badge screen in GEMainActivity, passing detail arguments
 * built from the user's entity and structure. The event comes from Application's current event id,
 * not from the action's own event id. Any exception along the way is logged and turned into false.
 */
package com.alsadex.guri;

import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.data.ProfileModule;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFactory;

class ProfileBadgeGuri extends DeepLinkAction<ProfileBadgeGuri.ProfileBadgeParams> {
    @JsonIgnoreProperties
    public static class ProfileBadgeParams {
        ProfileBadgeParams() {
        }
    }

    @Override
    protected ProfileBadgeParams parseParams(ObjectMapper jacksonMapper,
                                             JsonNode params) throws JsonProcessingException {
        return jacksonMapper.treeToValue(params, ProfileBadgeParams.class);
    }

    @Override
    public boolean launch(Context context) {
        try {
            // ProfileModule is looked up twice for the same current event, once here for the
            // entity and once for the structure passed below.
            LnsEntity loggedUser = ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).getLnsEntity();

            Intent intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
            intent.setAction("key_dispatch_profile_badge");
            // NEW_TASK is needed because the given context may not be an activity, and starting an
            // activity from a non-activity context requires it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(LnsDetailsFactory.createStructureDetailsArguments(loggedUser,
                    ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).getStructure()));
            context.startActivity(intent);

            return true;
        }
        catch (Exception e) {
            timber.log.Timber.w("Something was wrong when trying to display the badge profile user",
                               e);
            return false;
        }
    }

    public interface ProfileBadgeDispatcher {
        boolean dispatchProfileBadge();
    }

    /**
     * Takes no params or event id: the dispatcher alone decides how to show the badge.
     */
    @Override
    public boolean dispatch(DeepLinkDispatcher dispatcher) {
        return dispatcher.dispatchProfileBadge();
    }
}
