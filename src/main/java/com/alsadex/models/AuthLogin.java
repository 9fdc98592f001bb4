/*
 * Extends AuthLoginBase's JSON output: toJSONObject nests four forgot-password fields under one
 * key, and getConnectorsJSONArray lists every stored connectors row through the attached
 * DaoSession.
 */
package com.alsadex.models;

import com.alsadex.utils.CollectionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthLogin extends AuthLoginBase {

    public AuthLogin() {
    }

    public AuthLogin(Long id) {
        super(id);
    }

    public AuthLogin(Long eventId, Long id, String title, String loginLabel, String pwdLabel, String signupLabel, String submitLabel, String guestLabel, Boolean photo, Boolean photoRequired, String photoSubmit, Boolean profil, String description, String forgotPwdLabel, String forgotPwdType, String forgotPwdDesc, String forgotPwdUrl, Boolean isMultiLogin, String profileId, String explanatoryText) {
        super(eventId, id, title, loginLabel, pwdLabel, signupLabel, submitLabel, guestLabel, photo, photoRequired, photoSubmit, profil, description, forgotPwdLabel, forgotPwdType, forgotPwdDesc, forgotPwdUrl, isMultiLogin, profileId, explanatoryText);
    }

    @Override
    public JSONObject toJSONObject() {

        // Starts from the base output, then adds a nested forgotPwd object whose null fields
        // org.json drops. Any exception returns an empty object, discarding the base output too.
        JSONObject json = super.toJSONObject();
        try {
                    JSONObject forgotpwd = new JSONObject();
                    forgotpwd.put("label",forgotPwdLabel);
                    forgotpwd.put("type",forgotPwdType);
                    forgotpwd.put("desc",forgotPwdDesc);
                    forgotpwd.put("url",forgotPwdUrl);
                    json.put("forgotPwd",forgotpwd);

        } catch (Exception e) {
            return new JSONObject();
        }
        return json;
    }

    @Override
    public JSONArray getConnectorsJSONArray(){
        JSONArray json;
        // Loads every AuthLoginConnectors row, not only rows tied to this login, and dereferences
        // daoSession without a check, so a detached entity throws NullPointerException. An empty
        // result gives null instead of an empty array.
        List<AuthLoginConnectors> authLoginConnectors = daoSession.getAuthLoginConnectorsDao().loadAll();
        if (!CollectionUtils.isEmptyCollection(authLoginConnectors)) {

            json = new JSONArray();

            for (AuthLoginConnectors connectors : authLoginConnectors)
                json.put(connectors.toJSONObject());
        } else
            json = null;

        return json;
    }

}
