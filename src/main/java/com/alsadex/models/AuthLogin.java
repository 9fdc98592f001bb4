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

    public AuthLogin(Long id, Long authGeneralId, String title, String subtitle, String loginLabel, String loginUrl, String logoutLabel, String logoutUrl, Boolean allowRegistration, Boolean allowMultiLogin, String registerLabel, Boolean rememberMe, String registerUrl, String forgotPwdLabel, String forgotPwdType, String forgotPwdDesc, String forgotPwdUrl, Boolean hideLoginAndPassword, String logoUrl, String logoWebViewUrl) {
        super(id, authGeneralId, title, subtitle, loginLabel, loginUrl, logoutLabel, logoutUrl, allowRegistration, allowMultiLogin, registerLabel, rememberMe, registerUrl, forgotPwdLabel, forgotPwdType, forgotPwdDesc, forgotPwdUrl, hideLoginAndPassword, logoUrl, logoWebViewUrl);
    }

    @Override
    public JSONObject toJSONObject() {

        // If the parent conversion failed it returns an empty object, and the forgotPwd block
        // below is still added to it.
        JSONObject json = super.toJSONObject();
        try {
                    // The four forgot-password fields are grouped under one nested forgotPwd
                    // object. Null values leave their keys out.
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
        // Every connector row is loaded, not only rows linked to this login. A null session fails
        // here.
        List<AuthLoginConnectors> authLoginConnectors = daoSession.getAuthLoginConnectorsDao().loadAll();
        // No connectors gives null, so the connectors key is left out of the JSON.
        if (!CollectionUtils.isEmptyCollection(authLoginConnectors)) {

            json = new JSONArray();

            for (AuthLoginConnectors connectors : authLoginConnectors)
                json.put(connectors.toJSONObject());
        } else
            json = null;

        return json;
    }

}
