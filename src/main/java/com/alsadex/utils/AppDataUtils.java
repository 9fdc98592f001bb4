/*
 * Reads an event's stored data through its database session and turns it into JSON objects or
 * strings. It also has helpers that convert React Native bridge maps to JSON, fill Bundles and
 * register a design font with React Native. The module builders read the current session through
 * each model's toJSONObject, while getInfoEvent, getDesign and getLnsEntityJson take an explicit
 * eventId. getAllModulesJson is the main aggregator: it calls one private helper per module and
 * stores each result under that module's key. The JSON builders catch their own exceptions and
 * return null instead of throwing, and the string wrappers turn that null into null or "{}".
 */
package com.alsadex.utils;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.views.text.ReactFontManager;
import com.alsadex.Application;
import com.alsadex.auth.BasicAuthHeader;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeTopButtonDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.cache.HomeMenu;
import com.alsadex.data.AttendeeDirectoryModule2;
import com.alsadex.data.ComponentPageModule2;
import com.alsadex.data.EventsLauncherModule2;
import com.alsadex.data.modules.LeadsModuleManager;
import com.alsadex.data.MyAgendaModule;
import com.alsadex.data.PhotoboothModule;
import com.alsadex.data.TimelineModule;
import com.alsadex.data.VisitModule;
import com.alsadex.data.WebLinkHandler;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.models.AdvertConfig;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.ComponentPageModule;
import com.alsadex.models.Credits;
import com.alsadex.models.Design;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.ListItem;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MediaModule;
import com.alsadex.models.MenuTemplate;
import com.alsadex.models.MyAgendaV4Module;
import com.alsadex.models.Photobooth;
import com.alsadex.models.Timeline;
import com.alsadex.models.Visit;
import com.alsadex.models.WebLinkModule;
import com.alsadex.ui.DesignStyle;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads event data from the local database and serializes it to JSON.
 */
public class AppDataUtils {
    /**
     * Returns the single InfoEvent row of the event's database, or null when the table is empty;
     * greenDAO's unique() throws if more than one row exists.
     */
    public static InfoEvent getInfoEvent(long eventId) {
        return Application.getInstance()
                .getSession(eventId).getInfoEventDao()
                .queryBuilder().build().unique();
    }

    /**
     * Same single-row lookup as getInfoEvent, applied to the event's Design table.
     */
    public static Design getDesign(long eventId) {
        return Application.getInstance()
                .getSession(eventId).getDesignDao()
                .queryBuilder().build().unique();
    }

    /**
     * False when the event has no InfoEvent row; otherwise the stored V6 flag decides, passed
     * through BooleanUtils.orFalseIfNull.
     */
    public static boolean isEventV6(long eventId) {
        InfoEvent infoEvent = getInfoEvent(eventId);
        return infoEvent != null && BooleanUtils.orFalseIfNull(infoEvent.getIsEventV6());
    }

    public static String getAuthSuffix(){
        // Six is the length of the "Basic " scheme prefix including its space, so a header "Basic
        // abc" yields "abc".
        return BasicAuthHeader.getBasicAuthHeader().substring(6);//Get everything after Basic
    }
    /**
     * Returns the default locale's language code, such as "en"; eventId has no effect on the
     * result.
     */
    public static String getLanguage(long eventId) {
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    /**
     * Registers the design's default font with React Native's font manager under the family
     * "defaultFont". The method always returns an empty string, whether or not a font was applied.
     */
    public static String applyDesignFont(long eventId) {
        Application application = Application.getInstance();
        List<Design> designList = application.getSession(eventId).getDesignDao().loadAll();
        // No Design rows for this event means there is no font to apply.
        if (CollectionUtils.isEmptyCollection(designList)) {
            return "";
        }
        try {
            // The design, menu template and auth profile come from the current event's session,
            // which can differ from eventId. DesignStyle is built from those three and supplies
            // the font asset name.
            DaoSession session = application.getSession(application.getCurrentEventId());
            Design design = session.getDesignDao().queryBuilder().unique();
            MenuTemplate menuTemplate = session.getMenuTemplateDao().queryBuilder().unique();
            AuthDesignProfile authDesignProfile = session.getAuthDesignProfileDao().queryBuilder().unique();
            DesignStyle current = new DesignStyle(design, menuTemplate, authDesignProfile);

            if (current.getDefaultFont() != null) {
                // Opening the asset first makes a missing font file throw IOException, caught
                // below, before Typeface.createFromAsset is attempted.
                application.getResources().getAssets().open(current.getDefaultFont());
                Typeface font = Typeface.createFromAsset(application.getAssets(), current.getDefaultFont());

                // The typeface is registered only for its own style, so other styles of
                // "defaultFont" are left as they were.
                ReactFontManager.getInstance().setTypeface("defaultFont", font.getStyle(), font);
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Serializes the one LnsEntity whose stringified user object is set. With no such row the
     * result is the literal "{}", and more than one matching row makes unique() throw.
     */
    public static String getLnsEntityJson(long eventId) {
        LnsEntity lnsEntity = Application.getInstance().getSession(eventId).getLnsEntityDao()
                .queryBuilder()
                .where(LnsEntityDao.Properties.StringifiedUserObject.isNotNull())
                .unique();

        if (lnsEntity != null) {
            JSONObject object = lnsEntity.toJSONObject();
            return object.toString();
        }
        return "{}";
    }

    /**
     * Returns null, not "{}", when getAdvertsJson fails; the credits and list item wrappers below
     * behave the same way.
     */
    public static String getAdvertsJsonString() {
        JSONObject json = getAdvertsJson();
        return (json == null ? null : json.toString());
    }

    public static String getCreditsJsonString() {
        JSONObject json = getCreditsJson();
        return (json == null ? null : json.toString());
    }

    public static String getListItemsJsonString() {
        JSONObject json = getListItemsJson();
        return (json == null ? null : json.toString());
    }

    /**
     * Unlike the other wrappers, a failed getAllModulesJson yields "{}", so this method never
     * returns null.
     */
    public static String getAllModulesJsonString() {
        JSONObject json = getAllModulesJson();
        return (json == null ? "{}" : json.toString());
    }

    /**
     * Copies a ReadableMap key by key, recursing through nested maps and through arrays via
     * convertArrayToJson. Every number is read with getDouble, so an integer such as 3 is stored
     * as the double 3.0. Null values become JSONObject.NULL, so the key stays present rather than
     * being dropped.
     */
    public static JSONObject convertMapToJson(ReadableMap readableMap) throws JSONException {
        JSONObject object = new JSONObject();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (readableMap.getType(key)) {
                case Null:
                    object.put(key, JSONObject.NULL);
                    break;
                case Boolean:
                    object.put(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    object.put(key, readableMap.getDouble(key));
                    break;
                case String:
                    object.put(key, readableMap.getString(key));
                    break;
                case Map:
                    object.put(key, convertMapToJson(readableMap.getMap(key)));
                    break;
                case Array:
                    object.put(key, convertArrayToJson(readableMap.getArray(key)));
                    break;
            }
        }
        return object;
    }

    /**
     * Array counterpart of convertMapToJson: it walks indexes 0 to size-1 in order and applies the
     * same per-type handling and recursion.
     */
    private static JSONArray convertArrayToJson(ReadableArray readableArray) throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < readableArray.size(); i++) {
            // Null array entries are kept as JSONObject.NULL, so later indexes keep their
            // positions.
            switch (readableArray.getType(i)) {
                case Null:
                    array.put(JSONObject.NULL);
                    break;
                case Boolean:
                    array.put(readableArray.getBoolean(i));
                    break;
                case Number:
                    array.put(readableArray.getDouble(i));
                    break;
                case String:
                    array.put(readableArray.getString(i));
                    break;
                case Map:
                    array.put(convertMapToJson(readableArray.getMap(i)));
                    break;
                case Array:
                    array.put(convertArrayToJson(readableArray.getArray(i)));
                    break;
            }
        }
        return array;
    }

    /**
     * A null or empty value neither adds the key nor replaces a value already stored under it.
     */
    public static void putNonEmptyString(Bundle bundle, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
    }

    /**
     * Always writes the key, storing the literal string "{}" when the value is null or empty.
     */
    public static void putStringOrEmptyObject(Bundle bundle, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        } else {
            bundle.putString(key, "{}");
        }
    }


    /**
     * Returns the fixed name "prod"; no configuration is read.
     */
    public static String getEnvironmentName() {
        return "prod";
    }
    /**
     * Builds an object with a "list" array of advert campaigns and a "cfg" array of advert configs
     * from the current session. Each key is added only when its table has rows, so an event with
     * no adverts gets an empty object. Any exception, including one from a model's toJSONObject,
     * discards everything and returns null.
     */
    public static JSONObject getAdvertsJson() {
        JSONObject json;
        try {
            json = new JSONObject();
            String key;
            List<AdvertCampaign> advertCampaignList = Application.getInstance()
                    .getCurrentSession().getAdvertCampaignDao().loadAll();
            if (!CollectionUtils.isEmptyCollection(advertCampaignList)) {
                JSONArray itemsAdvertCampaignArray = new JSONArray();
                for (AdvertCampaign item : advertCampaignList) {
                    itemsAdvertCampaignArray.put(item.toJSONObject());
                }
                key = "list";
                json.put(key, itemsAdvertCampaignArray);
            }
            List<AdvertConfig> advertConfigList = Application.getInstance()
                    .getCurrentSession().getAdvertConfigDao().loadAll();
            if (!CollectionUtils.isEmptyCollection(advertConfigList)) {
                JSONArray itemsAdvertConfigArray = new JSONArray();
                for (AdvertConfig item : advertConfigList) {
                    itemsAdvertConfigArray.put(item.toJSONObject());
                }
                key = "cfg";
                json.put(key, itemsAdvertConfigArray);
            }
        } catch (Exception e) {
            json = null;
        }
        return json;
    }

    /**
     * Serializes the current session's single Credits row. With no row, credits is null and the
     * call on it throws, and the catch turns that into a null result; a duplicate row ends the
     * same way.
     */
    public static JSONObject getCreditsJson() {
        JSONObject json;
        try {
            Credits credits = Application.getInstance()
                    .getCurrentSession().getCreditsDao()
                    .queryBuilder().unique();
            json = credits.toJSONObject();
        } catch (Exception e) {
            json = null;
        }
        return json;
    }

    /**
     * Returns {"list": [...]} holding every ListItem row, or an empty object when the table is
     * empty. A single item that fails to serialize makes the whole result null.
     */
    public static JSONObject getListItemsJson() {
        JSONObject json;
        try {
            json = new JSONObject();
            List<ListItem> listItemList = Application.getInstance()
                    .getCurrentSession().getListItemDao().loadAll();
            if (!CollectionUtils.isEmptyCollection(listItemList)) {
                JSONArray listItemArray = new JSONArray();
                for (ListItem item : listItemList) {
                    listItemArray.put(item.toJSONObject());
                }

                String key = "list";
                json.put(key, listItemArray);
            }
        } catch (Exception e) {
            json = null;
        }
        return json;
    }

    /**
     * Each helper catches its own failure and returns null, and org.json's put removes the key for
     * a null value. A failed module is therefore simply missing from the result, while the others
     * remain. Only an exception raised here, outside the helpers, makes the whole result null. The
     * menu entry is a one-element array, leads and visit are objects, and the rest are arrays with
     * one element per stored module row.
     */
    public static JSONObject getAllModulesJson() {
        JSONObject json;
        try {
            json = new JSONObject();
            String key;

            key = HomeMenu.getModuleKey();
            JSONArray menuArray = getMenuJson();

            json.put(key, menuArray);

            key = ComponentPageModule2.moduleName();
            JSONArray cpmArray = getComponentPagesJson();
            json.put(key, cpmArray);

            key = TimelineModule.timelineKey();
            JSONArray timelineArray = getTimelineJson();
            json.put(key, timelineArray);

            key = AttendeeDirectoryModule2.moduleName();
            JSONArray adModuleArray = getAttendeeDirectoryJson();
            json.put(key, adModuleArray);

            key = MyAgendaModule.getModuleKey();
            JSONArray myAgendaArray = getMyAgendaJson();
            json.put(key, myAgendaArray);

            key = LeadsModuleManager.getModuleName();
            JSONObject lmJson = getLeadsJson();
            json.put(key, lmJson);

            // This key is a literal string, unlike the others, which come from the module classes.
            key = "media-legacy";
            JSONArray mediaLegacyArray = getMediaJson();
            json.put(key, mediaLegacyArray);

            key = WebLinkHandler.weblinkKey();
            JSONArray weblinksArray = getWebLinksJson();
            json.put(key, weblinksArray);

            key = PhotoboothModule.getModuleKey();
            JSONArray photoboothsArray = getPhotoboothsJson();
            json.put(key, photoboothsArray);

            key = EventsLauncherModule2.moduleName();
            JSONArray eventsLauncherArray = getEventsLauncherJson();
            json.put(key, eventsLauncherArray);

            key = VisitModule.getModuleKey();
            JSONObject visitJson = getVisitJson();
            json.put(key, visitJson);
        } catch (Exception e) {
            json = null;
        }
        return json;
    }

    /**
     * Builds one object holding "template", "buttons" and "topButtons" and wraps it in a
     * one-element array. Each section has its own try, so a failure in one leaves the others in
     * place. A section with no data is left out, so a menu where every section fails or is empty
     * still yields [{}].
     */
    private static JSONArray getMenuJson() {
        JSONArray menuArray;
        try {
            menuArray = new JSONArray();

            JSONObject menuJson = new JSONObject();

            String key;
            try {
                key = "template";
                MenuTemplate menuTemplate = Application.getInstance()
                        .getCurrentSession().getMenuTemplateDao().queryBuilder().unique();
                if (menuTemplate != null) {
                    menuJson.put(key, menuTemplate.toJSONObject());
                }
            } catch (Exception ignored) {
            }

            try {
                key = "buttons";
                List<HomeButton> buttonList = Application.getInstance()
                        .getCurrentSession().getHomeButtonDao().loadAll();
                if (!CollectionUtils.isEmptyCollection(buttonList)) {
                    JSONArray buttonArray = new JSONArray();
                    for (HomeButton item : buttonList) {
                        buttonArray.put(item.toJSONObject());
                    }
                    menuJson.put(key, buttonArray);
                }
            } catch (Exception ignored) {
            }

            try {
                key = "topButtons";
                // Buttons whose module is "profile" are excluded. The SQL <> test is also not true
                // for a null module, so rows with no module are excluded too.
                List<HomeTopButton> topButtonList = Application.getInstance()
                        .getCurrentSession().getHomeTopButtonDao()
                        .queryBuilder()
                        .where(HomeTopButtonDao.Properties.Module.notEq("profile"))
                        .list();
                if (!CollectionUtils.isEmptyCollection(topButtonList)) {
                    JSONArray topButtonArray = new JSONArray();
                    for (HomeTopButton item : topButtonList) {
                        topButtonArray.put(item.toJSONObject());
                    }
                    menuJson.put(key, topButtonArray);
                }
            } catch (Exception ignored) {
            }
            menuArray.put(menuJson);
        } catch (Exception e) {
            menuArray = null;
        }
        return menuArray;
    }

    /**
     * Serializes the single Visit row, or returns null when there is none or the lookup fails.
     */
    private static JSONObject getVisitJson() {
        JSONObject json;
        try {

            Visit visit = Application.getInstance()
                    .getCurrentSession().getVisitDao().queryBuilder().unique();
            json = visit.toJSONObject();
        } catch (Exception e) {
            json = null;
        }
        return json;
    }

    /**
     * Builds one JSON object per Photobooth row. Each item has its own try, so a row whose
     * toJSONObject throws is skipped and the rest are kept. An empty table gives an empty array,
     * and null comes only from a failed query. The web link, events launcher, media, my agenda,
     * attendee directory, timeline and component page helpers below follow the same pattern.
     */
    private static JSONArray getPhotoboothsJson() {
        JSONArray json;
        try {
            json = new JSONArray();

            List<Photobooth> photoboothList = Application.getInstance()
                    .getCurrentSession().getPhotoboothDao().loadAll();
            if (!CollectionUtils.isEmptyCollection(photoboothList)) {
                for (Photobooth item : photoboothList) {
                    try {
                        json.put(item.toJSONObject());
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
            json = null;
        }
        return json;
    }

    private static JSONArray getWebLinksJson() {
        JSONArray json;
        try {
            json = new JSONArray();

            List<WebLinkModule> weblinkList = Application.getInstance()
                    .getCurrentSession().getWebLinkModuleDao().loadAll();
            if (!CollectionUtils.isEmptyCollection(weblinkList)) {
                for (WebLinkModule item : weblinkList) {
                    try {
                        json.put(item.toJSONObject());
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
            json = null;
        }
        return json;
    }

    private static JSONArray getEventsLauncherJson() {
        JSONArray json;
        try {
            json = new JSONArray();

            List<EventsLauncherModule> launcherList = Application.getInstance()
                    .getCurrentSession().getEventsLauncherModuleDao().loadAll();
            if (!CollectionUtils.isEmptyCollection(launcherList)) {
                for (EventsLauncherModule item : launcherList) {
                    try {
                        json.put(item.toJSONObject());
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
            json = null;
        }
        return json;
    }

    private static JSONArray getMediaJson() {
        JSONArray json;
        try {
            json = new JSONArray();

            List<MediaModule> mediaList = Application.getInstance()
                    .getCurrentSession().getMediaModuleDao().loadAll();
            if (!CollectionUtils.isEmptyCollection(mediaList)) {
                for (MediaModule item : mediaList) {
                    try {
                        json.put(item.toJSONObject());
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
            json = null;
        }
        return json;
    }

    /**
     * Same single-row pattern as getVisitJson, applied to the LeadsModule row; it returns null
     * when the row is absent.
     */
    private static JSONObject getLeadsJson() {
        JSONObject json;
        try {
            LeadsModule leadsModule = Application.getInstance()
                    .getCurrentSession().getLeadsModuleDao().queryBuilder().unique();
            json = leadsModule.toJSONObject();
        } catch (Exception e) {
            json = null;
        }
        return json;
    }

    private static JSONArray getMyAgendaJson() {
        JSONArray json;
        try {
            json = new JSONArray();

            List<MyAgendaV4Module> myAgendaList = Application.getInstance()
                    .getCurrentSession().getMyAgendaV4ModuleDao().loadAll();
            if (!CollectionUtils.isEmptyCollection(myAgendaList)) {
                for (MyAgendaV4Module item : myAgendaList) {
                    try {
                        json.put(item.toJSONObject());
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
            json = null;
        }
        return json;
    }

    private static JSONArray getAttendeeDirectoryJson() {
        JSONArray json;
        try {
            json = new JSONArray();

            List<AttendeeDirectoryModule> adModuleList = Application.getInstance()
                    .getCurrentSession().getAttendeeDirectoryModuleDao().loadAll();
            if (!CollectionUtils.isEmptyCollection(adModuleList)) {
                for (AttendeeDirectoryModule item : adModuleList) {
                    try {
                        json.put(item.toJSONObject());
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
            json = null;
        }
        return json;
    }

    private static JSONArray getTimelineJson() {
        JSONArray json;
        try {
            json = new JSONArray();

            List<Timeline> timelineList = Application.getInstance()
                    .getCurrentSession().getTimelineDao().loadAll();
            if (!CollectionUtils.isEmptyCollection(timelineList)) {
                for (Timeline item : timelineList) {
                    try {
                        json.put(item.toJSONObject());
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
            json = null;
        }
        return json;
    }

    private static JSONArray getComponentPagesJson() {
        JSONArray json;
        try {
            json = new JSONArray();

            List<ComponentPageModule> componentPageModuleList = Application.getInstance()
                    .getCurrentSession().getComponentPageModuleDao().loadAll();
            if (!CollectionUtils.isEmptyCollection(componentPageModuleList)) {
                for (ComponentPageModule item : componentPageModuleList) {
                    try {
                        json.put(item.toJSONObject());
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
            json = null;
        }
        return json;
    }

}
