/*
 * Declares sign-in accessors and a JSON export; authRequired can only be set through this
 * interface, not read.
 */
package com.alsadex.entities;

import org.json.JSONObject;

/**
 * The sign-in settings of an event: whether it needs one and the hints shown on its form.
 */
public interface AuthSettings {

    void setAuthRequired(Boolean authRequired);

    String getAuthLoginHint();

    void setAuthLoginHint(String authLoginHint);

    String getAuthPasswordHint();

    void setAuthPasswordHint(String authPasswordHint);

    JSONObject toJSONObject();
}
