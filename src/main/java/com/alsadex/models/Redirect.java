/*
 * Redirect is the concrete navigation-target entity built on RedirectBase, which holds all fields,
 * DAO plumbing and relation loading. It adds integer constants for the type and from values, and
 * isSameRedirect, which compares two redirects by content rather than by database id.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Objects;

/**
 * Unknown JSON properties are skipped during Jackson deserialization, as on RedirectBase.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Redirect extends RedirectBase {

    /**
     * Type codes. Several names share a number: TYPE_QRCODE and TYPE_MYVISIT_V4 are both 5, for
     * example. A switch can therefore use only one name per value, and a stored type cannot tell
     * such names apart.
     */
    public static final int TYPE_HOME = 0;
    public static final int TYPE_LNS_V4 = 1;
    public static final int TYPE_MAP_V4 = 2;
    public static final int TYPE_MEDIA_V4 = 3;
    public static final int TYPE_SELFIE_V4 = 4;
    public static final int TYPE_QRCODE = 5;
    public static final int TYPE_MYVISIT_V4 = 5;
    public static final int TYPE_SETTINGS = 6;
    public static final int TYPE_WEBLINK_V4 = 7;
    public static final int TYPE_NETWORKING_V3 = 6;
    public static final int TYPE_PROFILE_VIEW = 8;
    public static final int TYPE_CONFI_V3 = 8;
    public static final int TYPE_PROFILE_BADGE = 9;
    public static final int TYPE_EVENTS_LAUNCHER_V4 = 9;
    public static final int TYPE_PROFILE_MESSAGES = 10;
    public static final int TYPE_LEADS_V4 = 10;
    public static final int TYPE_MYAGENDA_V4 = 11;
    public static final int TYPE_URL = 11;
    public static final int TYPE_ATTENDEE_DIRECTORY_V4 = 12;
    public static final int TYPE_COMPONENT_PAGE = 13;
    public static final int TYPE_LOCKED_CONTENT = 14;
    public static final int FROM_TOPBAR_HOME_BTN = 0;
    public static final int TYPE_TIMELINE = 14;
    public static final int TYPE_MENU_V4 = 15;
    public static final int TYPE_PROFILE_MENU = 7;
    public static final int TYPE_MODULE_V4 = 4;
    public static final int TYPE_BACK = 1;
    public static final int TYPE_FILTER = 2;
    public static final int TYPE_SORT = 3;
    public static final int TYPE_MORE = 0;

    /**
     * Jackson needs this no-argument constructor to create instances before filling in their
     * fields.
     */
    public Redirect() {
    }

    public Redirect(Long id) {
        super(id);
    }

    /**
     * Passes all nineteen column values straight to RedirectBase in the same order, so the
     * argument order must match that constructor.
     */
    public Redirect(Long id, Integer type, String moduleId, String idElem, Integer moduleType, String url, Boolean extUrl, String parentCategoryId, Boolean displayList, String stat, Boolean isStartup, Integer from, Long idTopBarItem, Long idBottomNavigationItem, String idLnsEntity, Long idComponent, Long idComponentHeader, Long idComponentFooter, Long idComponentData) {
        super(id, type, moduleId, idElem, moduleType, url, extUrl, parentCategoryId, displayList, stat, isStartup, from, idTopBarItem, idBottomNavigationItem, idLnsEntity, idComponent, idComponentHeader, idComponentFooter, idComponentData);
    }


    /**
     * Compares content with Objects.equals, so two null fields count as equal. The id, isStartup
     * and from fields are left out, so a stored row and a freshly parsed copy with another id or
     * startup flag still match. Returns false for a null argument.
     */
    public boolean isSameRedirect(Redirect redirect) {
        return (redirect != null &&
                Objects.equals(type, redirect.type) &&
                Objects.equals(moduleId, redirect.moduleId) &&
                Objects.equals(idElem, redirect.idElem) &&
                Objects.equals(moduleType, redirect.moduleType) &&
                Objects.equals(url, redirect.url) &&
                Objects.equals(extUrl, redirect.extUrl) &&
                Objects.equals(parentCategoryId, redirect.parentCategoryId) &&
                Objects.equals(displayList, redirect.displayList) &&
                Objects.equals(stat, redirect.stat) &&
                Objects.equals(idTopBarItem, redirect.idTopBarItem) &&
                Objects.equals(idBottomNavigationItem, redirect.idBottomNavigationItem) &&
                Objects.equals(idLnsEntity, redirect.idLnsEntity) &&
                Objects.equals(idComponent, redirect.idComponent) &&
                Objects.equals(idComponentHeader, redirect.idComponentHeader) &&
                Objects.equals(idComponentFooter, redirect.idComponentFooter) &&
                Objects.equals(idComponentData, redirect.idComponentData));
    }
}
