/*
 * Opens the logged-in user's own profile details in GEMainActivity, with detail arguments built
 * from the user's entity for Application's current event rather than the action's event id. A
 * missing user returns false quietly, while an exception is logged before returning false.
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

class ProfileViewGuri extends DeepLinkAction<ProfileViewGuri.ProfileViewParams> {
    @JsonIgnoreProperties
    public static class ProfileViewParams {
        ProfileViewParams() {
        }
    }

    @Override
    public boolean dispatch(DeepLinkDispatcher dispatcher) {
        // The dispatcher gets no params or event id.
        return dispatcher.dispatchProfileView();
    }


    @Override
    protected ProfileViewParams parseParams(ObjectMapper jacksonMapper,
                                            JsonNode params) throws JsonProcessingException {
        return jacksonMapper.treeToValue(params, ProfileViewParams.class);
    }

    @Override
    public boolean launch(Context context) {
        try {
            LnsEntity loggedUser = ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).getLnsEntity();
            // No logged-in user for the current event means there is no profile to show, so
            // nothing is started and nothing is logged.
            if (null == loggedUser){
                return false;
            }

            Intent intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
            intent.setAction("key_dispatch_profile");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only the entity goes into the arguments here, unlike the badge link, which also
            // passes the profile structure.
            intent.putExtras(LnsDetailsFactory.createDetailsArguments(loggedUser));
            context.startActivity(intent);

            return true;
        }
        catch (Exception e) {
            timber.log.Timber.w("Something was wrong when trying to display the profile user",
                               e);

            return false;
        }
    }

    public interface ProfileViewDispatcher {
        boolean dispatchProfileView();
    }
}
