/*
 * Extends the multi-login base with a JSON form that adds intro and a list of profiles. The
 * profiles are not read from this object's relations: getProfilesJSONArray asks the Application
 * singleton for the DAO session of its current event id, lists every AuthGeneral flagged
 * IsMultiLogin and serialises each with its own toJSONObject.
 */
package com.alsadex.models;

import com.alsadex.Application;
import com.alsadex.dao.AuthGeneralDao;
import com.alsadex.utils.CollectionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthMultiLogin extends AuthMultiLoginBase {

    public AuthMultiLogin() {
    }

    public AuthMultiLogin(Long id) {
        super(id);
    }

    public AuthMultiLogin(Long eventId, Long id, Boolean enabled, String intro) {
        super(eventId, id, enabled, intro);
    }

    /**
     * Méthode qui permet de convertir l'objet en JSONObject
     */
    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enabled", enabled);
            jsonObject.put("intro", intro);
            // A null array from getProfilesJSONArray leaves the profiles key out; any exception,
            // including one from the query, yields an empty object.
            jsonObject.put("profiles", getProfilesJSONArray());
        } catch (Exception e) {
            jsonObject = new JSONObject();
        }

        return jsonObject;
    }
    
    /**
     * Retourner les profils (infos multilogin des authGeneral du currentEvenId) sous la forme d'un JSONArray
     */
    public JSONArray getProfilesJSONArray() {
        // The session comes from the application-wide current event id, so the query does not
        // depend on this instance's eventId or id.
        AuthGeneralDao authGeneralDao = Application.getInstance().getSession(Application.getInstance().getCurrentEventId()).getAuthGeneralDao();

        List<AuthGeneral> authGenerals = authGeneralDao.queryBuilder()
                .where(AuthGeneralDao.Properties.IsMultiLogin.eq(true))
                .build()
                .list();

        // No matching AuthGeneral gives null rather than an empty array.
        if (!CollectionUtils.isEmptyCollection(authGenerals)) {
            JSONArray jsonArray = new JSONArray();

            for (AuthGeneral authGeneral : authGenerals) {
                jsonArray.put(authGeneral.toJSONObject());
            }

            return jsonArray;
        }

        return null;
    }
    
}
