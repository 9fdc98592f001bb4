/*
 * Starts a GuideMeService request for the entity's unik with the event id, plus a URL and token
 * from optional JSON params. validate never throws, so create returns this action whenever the
 * params parse.
 */
package com.alsadex.modules.lns.details.actions;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.goomeo.R;
import com.alsadex.services.GuideMeService;

import java.io.IOException;

public class GuideMeAction extends BaseLnsAction {

    private GuideMeParams params;

    @Override
    protected void parseParams(String json) throws IOException {
        ObjectMapper objectMapper = new ObjectMapper();
        // Empty JSON leaves params null, and execute then uses empty strings.
        if (!TextUtils.isEmpty(json)){
            params = objectMapper.readValue(json, GuideMeParams.class);
        }
    }

    @Override
    protected void validate() {

    }

    @Override
    public void execute() {
        // When params are absent, both values fall back to "", and the getters below do the same
        // for empty keys.
        String token = params == null ? "" : params.getToken();
        String url = params == null ? "" : params.getUrl();

        GuideMeService.startRequest(getContext(), getEventId(), url, getEntity().getUnik(), token);
    }

    @Override
    public CharSequence getLabel() {
        return getAction().getName();
    }

    @Override
    public int getIconRes() {
        if (getDisplayMode() == null || getDisplayMode() != 1) {
            return resolveAttr(R.attr.ic_action_guideme);
        }else {
            return R.drawable.ic_action_orientation;
        }
    }

    /**
     * The getters turn null or empty values into "", so execute never passes null for the token or
     * the URL.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GuideMeParams {
        @JsonProperty("token")
        String token;

        @JsonProperty("url")
        String url;

        private String getToken() {
            return TextUtils.isEmpty(token) ? "" : token;
        }

        private String getUrl() {
            return TextUtils.isEmpty(url) ? "" : url;
        }
    }
}
