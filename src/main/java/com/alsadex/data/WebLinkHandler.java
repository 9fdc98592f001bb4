/*
 * Looks up one WebLinkModule row by id in an account's DAO session and turns its URL into a
 * personalised one. resolveUrl replaces each __PRM…__ placeholder with a URL-encoded value. The
 * value comes from the entity that ProfileModule.getInstance(accountId).getLnsEntity() returns, or
 * from the account's access and refresh tokens, and is an empty string when there is no entity.
 * Both constructors run load(), so module is set before any getter is used. getUrl, getModuleId
 * and getDisplayOption return empty strings when no module matched.
 */
package com.alsadex.data;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.WebLinkModuleDao;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.WebLinkModule;

import java.net.URLEncoder;

public class WebLinkHandler extends ModuleBase {

    /**
     * Row found by load(); null when moduleId is empty or no row has that id.
     */
    public WebLinkModule module;

    /**
     * Placeholders are passed to replaceAll as regexes, which matches them literally because they
     * contain only letters and underscores.
     */
    private final String unikPlaceholder = "__PRMUNIK__";
    private final String idPlaceholder = "__PRMID__";
    private final String namePlaceholder = "__PRMNAME__";
    private final String  prenomPlaceholder = "__PRMPRENOM__";
    private final String  accessPlaceholder = "__PRMACCESS__";
    private final String  refreshPlaceholder = "__PRMREFRESH__";
    private final String badgePlaceholder = "__PRMBADGE__";
    private final String loginPlaceholder = "__PRMLOGIN__";

    private long accountId;
    private String moduleId;

    /**
     * Leaves accountId at 0 and moduleId null, so load() sets module to null and getUrl() returns
     * "".
     */
    public WebLinkHandler() {
        load();
    }

    public WebLinkHandler(long accountId, String moduleId) {
        this.accountId = accountId;
        this.moduleId = moduleId;
        load();
    }

    @Override
    public void load() {
        // The DAO is fetched from the session even when moduleId is empty.
        WebLinkModuleDao dao = Application.getInstance().getSession(accountId).getWebLinkModuleDao();
        if (!TextUtils.isEmpty(moduleId)) {
            module = dao.queryBuilder().where(WebLinkModuleDao.Properties.Id.eq(moduleId)).unique();
        } else {
            module = null;
        }
    }

    public static String weblinkKey() {
        return "weblink";
    }

    @Override
    public String getModuleName() {
        return weblinkKey();
    }

    /**
     * Guards resolveUrl, which reads module.getUrl() without a null check.
     */
    public String getUrl() {
        return (module != null) ? getResolvedUrl() : "";
    }

    public String getResolvedUrl(){
        return resolveUrl(null);
    }

    /**
     * A null url means the module's own URL, which needs a loaded module; an empty URL returns
     * null. Each placeholder is handled in its own try, so a value that fails to encode is logged
     * and its placeholder stays in the url. Example: "p=__PRMPRENOM__" with first name "Jean Luc"
     * becomes "p=Jean+Luc", and "p=" when there is no entity.
     */
    public String resolveUrl(String url) {
        if(url == null){
            url = module.getUrl();
        }

        // getInstance also sets ProfileModule's static accountId to this handler's account, so
        // later ProfileModule calls use it too.
        LnsEntity entity = ProfileModule.getInstance(accountId).getLnsEntity();
        boolean connected = entity != null;

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (url.contains(unikPlaceholder)) {
            try {
                String unik = "";
                if (connected && !TextUtils.isEmpty(entity.getUnik())) {
                    unik = URLEncoder.encode(entity.getUnik(), "UTF-8");
                }
                // URLEncoder output contains no '$' or '\', the characters replaceAll treats
                // specially in a replacement string.
                url = url.replaceAll(unikPlaceholder, unik);
            } catch (Exception e) {
                timber.log.Timber.w("Cannot URL encode unik parameter", e);
            }
        }

        if (url.contains(idPlaceholder)) {
            try {
                String mongoId = "";
                if (connected && !TextUtils.isEmpty(entity.getId())) {
                    mongoId = URLEncoder.encode(entity.getId(), "UTF-8");
                }
                url = url.replaceAll(idPlaceholder, mongoId);
            } catch (Exception e) {
                timber.log.Timber.w("Cannot URL encode mongo id parameter", e);
            }
        }

        if (url.contains(namePlaceholder)) {
            try {

                String lastname = "";
                if (connected && !TextUtils.isEmpty(entity.getName2())) {
                    lastname = URLEncoder.encode(entity.getName2(), "UTF-8");
                }
                url = url.replaceAll(namePlaceholder, lastname);
            } catch (Exception e) {
                timber.log.Timber.w("Cannot URL encode lastname parameter", e);
            }
        }

        if (url.contains(prenomPlaceholder)) {
            try {
                String firstname = "";
                if (connected && !TextUtils.isEmpty(entity.getName())) {
                    firstname = URLEncoder.encode(entity.getName(), "UTF-8");
                }
                url = url.replaceAll(prenomPlaceholder, firstname);
            } catch (Exception e) {
                timber.log.Timber.w("Cannot URL encode firstname parameter", e);
            }
        }

        if (url.contains(accessPlaceholder)) {
            try {
                String token = "";
                // Tokens are inserted whenever an entity exists, with no emptiness check; a null
                // token makes encode throw, which leaves the placeholder in place.
                if (connected) {
                    token = URLEncoder.encode(Application.getInstance().getAccessToken(accountId), "UTF-8");
                }
                url = url.replaceAll(accessPlaceholder, token);
            } catch (Exception e) {
                timber.log.Timber.w("Cannot URL encode accesstoken  parameter", e);
            }
        }

        if (url.contains(refreshPlaceholder)) {
            try {
                String refreshToken = "";
                if (connected) {
                    refreshToken = URLEncoder.encode(Application.getInstance().getRefreshToken(accountId), "UTF-8");
                }
                url = url.replaceAll(refreshPlaceholder, refreshToken);
            } catch (Exception e) {
                timber.log.Timber.w("Cannot URL encode unik parameter", e);
            }
        }

        if (url.contains(badgePlaceholder)) {
            try {
                String badge = "";
                if (connected && !TextUtils.isEmpty(entity.getBadge())) {
                    badge = URLEncoder.encode(entity.getBadge(), "UTF-8");
                }
                url = url.replaceAll(badgePlaceholder, badge);
            } catch (Exception e) {
                timber.log.Timber.w("Cannot URL encode badge parameter", e);
            }
        }

        if (url.contains(loginPlaceholder)) {
            try {
                String login = "";
                if (connected && !TextUtils.isEmpty(entity.getLogin())) {
                    login = URLEncoder.encode(entity.getLogin(), "UTF-8");
                }
                url = url.replaceAll(loginPlaceholder, login);
            } catch (Exception e) {
                timber.log.Timber.w("Cannot URL encode lastname parameter", e);
            }
        }

        return url;
    }

    @Override
    public String getModuleId() {
        return (module != null) ? module.getId() : "";
    }

    public String getDisplayOption() {
        return (module != null) ? module.getDisplayOption() : "";
    }
}
