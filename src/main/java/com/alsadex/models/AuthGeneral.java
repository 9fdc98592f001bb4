/*
 * Builds the JSON for an authentication setup by reading related rows through the inherited
 * greenDAO daoSession and the inherited fields isMultiLogin, profileId, idEvent and menuItemName.
 * Most getters choose their query from isMultiLogin. In single-login mode they read rows flagged
 * as not multi-login, or the only row of a table. In multi-login mode they read rows flagged as
 * multi-login that match this object's profileId. Each getter returns null when nothing matches,
 * and toJSONObject extends the base output with the menu item name and the social-complete block.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.AuthDesignProfileDao;
import com.alsadex.dao.AuthLoginDao;
import com.alsadex.dao.AuthMyVisitAutomaticReportDao;
import com.alsadex.dao.AuthProfileMenuDao;
import com.alsadex.dao.AuthentRegistrationDao;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Jackson skips JSON properties that have no matching field when it deserializes, instead of
 * failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthGeneral extends AuthGeneralBase {

    public AuthGeneral() {
        super();
    }

    public AuthGeneral(Long id) {
        super(id);
    }

    /**
     * Passes every value unchanged and in the same order to the base constructor; profileId is the
     * key the multi-login queries below filter on.
     */
    public AuthGeneral(Boolean activated, Long idEvent, Long authNotLoggedId, Long myVisitid, Long loginId, Long registrationId,
            Long multiLoginId, Long myVisitAutomaticReportId, Long designId, Long id, Boolean connected,
            Boolean guest, Boolean signup, String signupUrl, Boolean myVisitAuth, Integer master_id,
            Boolean isMultiLogin, String menuItemName, String btnColor, String profileId, String profileName, String defaultTab) {
        super(activated, idEvent, authNotLoggedId, myVisitid, loginId, registrationId, multiLoginId, myVisitAutomaticReportId,
                designId, id, connected, guest, signup, signupUrl,
                myVisitAuth, master_id, isMultiLogin, menuItemName, btnColor, profileId, profileName, defaultTab);
    }

    /**
     * Adds the menu item name and the social-complete block to the base object. If any step
     * throws, the keys written before it are kept.
     */
    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = super.toJSONObject();
        try {
            obj.put("menuItemName", menuItemName);
            // When no social-complete row exists the value is null, and org.json's put with a null
            // value removes the key rather than storing null.
            obj.put("socialComplete", getSocialCompleteJSONObject());
            return obj;
        } catch (Exception e) {
        }
        // Reached only if a put threw, so the base keys and any key already added stay in the
        // result.
        return obj;
    }

    @Override
    public JSONObject getDesignJSONObject() {
        JSONObject obj = null;
        AuthDesignProfile auth = null;
        // The design profile is looked up only in single-login mode and matched by its Id against
        // idEvent; in multi-login mode the result is always null.
        if (!isMultiLogin) {
            auth = daoSession.getAuthDesignProfileDao().queryBuilder()
                    .where(AuthDesignProfileDao.Properties.Id.eq(idEvent)).unique();
            if (auth != null) {
                obj = auth.toJSONObject();
            }

        }
        return obj;
    }

    @Override
    public JSONObject getNotLoggedJSONObject() {
        JSONObject obj = null;
        AuthNotLogged auth = null;
        if (!isMultiLogin) {
            // The query has no filter, so it relies on the table holding at most one row;
            // greenDAO's unique() returns null for no row and throws when more than one matches.
            auth = daoSession.getAuthNotLoggedDao().queryBuilder().unique();
            if (auth != null) {
                obj = auth.toJSONObject();
            }

        }
        return obj;
    }

    @Override
    public JSONObject getMyVisitJSONObject() {
        JSONObject obj = null;
        AuthMyVisit auth = null;
        if (!isMultiLogin) {
            auth = daoSession.getAuthMyVisitDao().queryBuilder().unique();
            if (auth != null) {
                obj = auth.toJSONObject();
            }
        }
        return obj;
    }

    @Override
    public JSONObject getLoginJSONObject() {
        JSONObject obj = null;
        AuthLogin auth = null;
        if (!isMultiLogin) {
            // Single-login mode takes the one login row whose IsMultiLogin flag is false.
            auth = daoSession.getAuthLoginDao().queryBuilder()
                    .where(AuthLoginDao.Properties.IsMultiLogin.eq(false)).unique();
            if (auth != null) {
                obj = auth.toJSONObject();
            }

        } else {
            // Multi-login mode needs both conditions: for example, a row with IsMultiLogin true
            // but a different ProfileId is not returned, and the result is null.
            auth = daoSession.getAuthLoginDao().queryBuilder()
                    .where(AuthLoginDao.Properties.IsMultiLogin.eq(true),
                            AuthLoginDao.Properties.ProfileId.eq(profileId))
                    .unique();
            if (auth != null) {
                obj = auth.toJSONObject();
            }
        }
        return obj;
    }

    @Override
    public JSONObject getMultiloginJSONObject() {
        JSONObject obj = null;
        AuthMultiLogin auth = null;
        // The multi-login block is returned only when this object is not in multi-login mode, and
        // the flag goes through BooleanUtils.orFalseIfNull instead of being unboxed directly.
        if (!BooleanUtils.orFalseIfNull(isMultiLogin)) {
            auth = daoSession
                    .getAuthMultiLoginDao().queryBuilder().unique();
            if (auth != null) {
                obj = auth.toJSONObject();
            }
        }
        return obj;
    }

    @Override
    public JSONObject getMyVisitAutomaticReportJSONObject() {
        JSONObject obj = null;
        AuthMyVisitAutomaticReport auth = null;
        // Uses the same split as getLoginJSONObject: false flag in single-login mode, true flag
        // plus profileId in multi-login mode.
        if (!isMultiLogin) {
            auth = daoSession
                    .getAuthMyVisitAutomaticReportDao().queryBuilder()
                    .where(AuthMyVisitAutomaticReportDao.Properties.IsMultiLogin
                            .eq(false))
                    .unique();
            if (auth != null) {
                obj = auth.toJSONObject();

            }

        } else {
            auth = daoSession
                    .getAuthMyVisitAutomaticReportDao().queryBuilder()
                    .where(AuthMyVisitAutomaticReportDao.Properties.IsMultiLogin
                                    .eq(true),
                            AuthMyVisitAutomaticReportDao.Properties.ProfileId
                                    .eq(profileId))
                    .unique();
            if (auth != null) {
                obj = auth.toJSONObject();
            }
        }
        return obj;
    }

    @Override
    public JSONObject getRegistrationJSONObject() {
        JSONObject obj = null;
        AuthentRegistration auth = null;
        // Registration settings follow the same mode and profile selection, so each profile can
        // carry its own registration row.
        if (!isMultiLogin) {
            auth = daoSession.getAuthentRegistrationDao().queryBuilder()
                    .where(AuthentRegistrationDao.Properties.IsMultiLogin.eq(false)).unique();
            if (auth != null) {
                obj = auth.toJSONObject();
            }
        } else {
            auth = daoSession
                    .getAuthentRegistrationDao().queryBuilder()
                    .where(AuthentRegistrationDao.Properties.IsMultiLogin
                                    .eq(true),
                            AuthentRegistrationDao.Properties.ProfileId
                                    .eq(profileId))
                    .unique();
            if (auth != null) {
                obj = auth.toJSONObject();
            }

        }
        return obj;
    }

    @Override
    public JSONArray getMenuJSONArray() {
        List<AuthProfileMenu> list = null;
        // Unlike the other getters this one can match several rows, so list() is used instead of
        // unique().
        if (!isMultiLogin) {
            list = daoSession
                    .getAuthProfileMenuDao().queryBuilder()
                    .where(AuthProfileMenuDao.Properties.IsMultiLogin.eq(false))
                    .build().list();
            // An empty or missing list yields null, not an empty array; three matching menu rows
            // give an array of three objects in query order.
            if (!CollectionUtils.isEmptyCollection(list)) {
                JSONArray array = new JSONArray();
                for (AuthProfileMenu subProfile : list) {
                    array.put(subProfile.toJSONObject());
                }
                return array;
            }
        } else {
            list = daoSession
                    .getAuthProfileMenuDao().queryBuilder()
                    .where(AuthProfileMenuDao.Properties.IsMultiLogin
                                    .eq(true),
                            AuthProfileMenuDao.Properties.ProfileId
                                    .eq(profileId)).build().list();
            if (!CollectionUtils.isEmptyCollection(list)) {
                JSONArray array = new JSONArray();
                for (AuthProfileMenu subProfile : list) {
                    array.put(subProfile.toJSONObject());
                }
                return array;
            }
        }
        // Reached only when the chosen query found no menu rows.
        return null;
    }

    /**
     * Social-complete settings are not split by mode or profile: the single row, if any, is used
     * for every profile.
     */
    private JSONObject getSocialCompleteJSONObject() {
        AuthSocialComplete auth = daoSession
                .getAuthSocialCompleteDao().queryBuilder().unique();
        if (auth != null) {
            return auth.toJSONObject();
        }
        return null;
    }
}
