/*
 * React Native bridge module, exposed to JavaScript as "RNGoomeo", that handles login data, GDPR
 * consent, stored modules and navigation, mostly by working through the hosting
 * GETempReactActivity and the Application singleton. Calls share state through three fields.
 * encryptAES256 caches the encrypted password, setAccessToken caches both tokens, and setUserData
 * reads all three. The account is saved only when encryptAES256 has already stored a non-empty
 * password; the tokens passed along are whatever setAccessToken last stored. Callbacks take no
 * arguments on plain success, (null, result) when returning data, and (null, error) on failure.
 */
package com.alsadex.modules.reactnative.nativemodule;

import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.common.download.SendGdprVersionTask;
import com.alsadex.common.download.UploadTaskManager;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsSettingsDao;
import com.alsadex.cache.EventManager;
import com.alsadex.data.AttendeeDirectoryModule2;
import com.alsadex.data.ComponentPageModule2;
import com.alsadex.data.EventsLauncherModule2;
import com.alsadex.data.modules.LeadsModuleManager;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.data.MediaQueries;
import com.alsadex.data.MyAgendaModule;
import com.alsadex.data.PhotoboothModule;
import com.alsadex.data.TimelineModule;
import com.alsadex.data.VisitModule;
import com.alsadex.data.WebLinkHandler;
import com.alsadex.mappers.module.LnsModuleMapper;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.models.ComponentPageModule;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.MediaModule;
import com.alsadex.models.MyAgendaV4Module;
import com.alsadex.models.Photobooth;
import com.alsadex.models.Timeline;
import com.alsadex.models.Visit;
import com.alsadex.models.WebLinkModule;
import com.alsadex.modules.reactnative.GETempReactActivity;
import com.alsadex.modules.reactnative.GoogleAuthReactNativeFragment;
import com.alsadex.services.reactnative.SendEventsService;
import com.alsadex.utils.AppDataUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.CryptoUtils;
import com.alsadex.utils.NullableUtils;

import java.util.List;

import org.json.JSONObject;

public class ProfileModule extends ReactContextBaseJavaModule {

    /**
     * KEY_GDPR_VERSION and KEY_MODULE_VERSION are both "version" but are read from different maps,
     * setGDPR's and getModule's, so they do not collide.
     */
    private static final String KEY_GDPR_VERSION     = "version";
    private static final String KEY_GDPR_CONSENT     = "consent";
    private static final String KEY_ACCESS_TOKEN     = "accessToken";
    private static final String KEY_REFRESH_TOKEN    = "refreshToken";
    private static final String KEY_MODULE_TYPE      = "moduleType";
    private static final String KEY_MODULE_ID        = "moduleId";
    private static final String KEY_MODULE_VERSION   = "version";

    /**
     * Source of the event ID, React props, route name and navigation used below; every method that
     * touches it assumes it is non-null.
     */
    private GETempReactActivity mMainActivity;
    private String accessToken;
    private String refreshToken;
    /**
     * Starts empty so setUserData's save condition fails until encryptAES256 has stored a
     * non-empty value.
     */
    private String password = "";

    public static final String TYPE_FACEBOOK = "facebook";
    public static final String TYPE_GOOGLE = "google";
    public static final String TYPE_LINKEDIN = "linkedin";

    public ProfileModule(ReactApplicationContext reactContext, GETempReactActivity mainActivity) {
        super(reactContext);
        this.mMainActivity = mainActivity;
    }

    @Override
    public String getName() {
        return "RNGoomeo";
    }

    /**
     * The parameter is replaced by its encrypted form, which is cached for setUserData and
     * returned. If encryption throws, the cached field keeps its previous value and the callback
     * gets (null, error).
     */
    @ReactMethod
    public void encryptAES256(String password, Callback callback) {
        try {
            password = CryptoUtils.encrypt(password);
            this.password = password;
            callback.invoke(password);
        } catch (Exception error) {
            callback.invoke(null, error);
        }
    }

    /**
     * A missing "version" defaults to 0 and a missing "consent" defaults to true, so an empty map
     * records consent at version 0.
     */
    @ReactMethod
    public void setGDPR(ReadableMap info, final Callback callback) {
        try {
            int gdprVersion = 0;
            if (info.hasKey(KEY_GDPR_VERSION)) {
                gdprVersion = info.getInt(KEY_GDPR_VERSION);
            }
            boolean hasConsent = true;
            if (info.hasKey(KEY_GDPR_CONSENT)) {
                hasConsent = info.getBoolean(KEY_GDPR_CONSENT);
            }
            // When consent is refused, the stored version is -1 while the upload task below still
            // gets the raw value. For example, {version: 3, consent: false} stores -1 but sends 3
            // with false.
            Application.getInstance().setGdprConsent(Application.getInstance().getCurrentEventId(), hasConsent, hasConsent ? gdprVersion : -1);
            mMainActivity.resetReact();
            UploadTaskManager.getInstance().moveToFront(new SendGdprVersionTask(Application.getInstance().getCurrentEventId(), gdprVersion, hasConsent));
            // The cache key is the current event ID followed by "_Legal", so only that event's
            // legal entry is dropped.
            GoogleAuthReactNativeFragment.clearCache(Application.getInstance().getCurrentEventId() + "_Legal");

            // The settings service is started only when the props hash differs from the one stored
            // for this event. Calling twice with unchanged props starts it once, because the first
            // call stores the new hash.
            String hashCode = CryptoUtils.hash(mMainActivity.getReactProps().toString());
            if (!TextUtils.isEmpty(hashCode) && !hashCode.equals(Application.getInstance().getReactNativeHashProps(String.valueOf(mMainActivity.getEventID())))) {
                Application.getInstance().setReactNativeHashProps(String.valueOf(mMainActivity.getEventID()), hashCode);
                Intent mainIntent = new Intent(mMainActivity, SendEventsService.class);
                // The extras "extraName" and "params" are the same keys SendEventsModule reads
                // from its broadcasts.
                mainIntent.putExtra("extraName", "updateSettings");
                mainIntent.putExtra("params", mMainActivity.getReactProps());
                mMainActivity.startService(mainIntent);
            }
            callback.invoke();
        } catch (Exception error) {
            callback.invoke(null, error);
        }
    }

    /**
     * A key missing from the map stores null, overwriting any token saved earlier for the current
     * event as well as the cached field.
     */
    @ReactMethod
    public void setAccessToken(ReadableMap info, Callback callback) {
        this.accessToken = info.hasKey(KEY_ACCESS_TOKEN) ? info.getString(KEY_ACCESS_TOKEN) : null;
        this.refreshToken = info.hasKey(KEY_REFRESH_TOKEN) ? info.getString(KEY_REFRESH_TOKEN) : null;
        Application.getInstance().setAccessToken(Application.getInstance().getCurrentEventId(), accessToken);
        Application.getInstance().setRefreshToken(Application.getInstance().getCurrentEventId(), refreshToken);
        callback.invoke();
    }

    /**
     * Builds a JSONObject from the map and streams its text through Jackson, so each top-level key
     * is handed to the mapper in document order.
     */
    @ReactMethod
    public void setUserData(ReadableMap json, final Callback callback) {
        try {
            EventManager.getInstance().requestEventData(mMainActivity.getEventID(), true);
            JSONObject jsonObject = AppDataUtils.convertMapToJson(json);

            // The mapper's first argument is the number of top-level keys in the payload.
            final LnsModuleMapper mapper = new LnsModuleMapper(jsonObject.length(), Application.getInstance().getCurrentSession(), mMainActivity.getEventID(), true);
            try {
                JsonParser jParser = new ObjectMapper().getFactory().createParser(jsonObject.toString());

                String email = "";
                // The loop stops at the first END_OBJECT it sees. Each branch must therefore
                // consume its whole value, or a nested object's end would end the loop early. The
                // opening START_OBJECT has no name and is skipped by the empty-name check.
                while (jParser.nextValue() != JsonToken.END_OBJECT) {
                    String currentName = jParser.getCurrentName();
                    if (TextUtils.isEmpty(currentName)) {
                        continue;
                    }
                    if (currentName.equals("profiles")) {
                        mapper.parseProfiles(jParser);
                    } else if (currentName.equals("structure")) {
                        mapper.parseStructure(jParser, null);
                    } else if (currentName.equals("user")) {
                        mapper.parseEntity(jParser, null, null, false);

                        // After the user entity is parsed, the first stored entity with a non-null
                        // login is taken as the user. Its login becomes the account email, and the
                        // raw "user" JSON is saved on it.
                        List<LnsEntity> lnsEntityList = getDaoSession().getLnsEntityDao().queryBuilder()
                                .where(LnsEntityDao.Properties.Login.isNotNull()).list();

                        LnsEntity user = !CollectionUtils.isEmptyCollection(lnsEntityList) ? lnsEntityList.get(0) : null;
                        if (user != null) {
                            email = user.getLogin();
                            user.setStringifiedUserObject(jsonObject.get("user").toString());
                            user.update();
                        }
                    } else {
                        // skipChildren jumps past unknown objects and arrays; for scalar values it
                        // does nothing, since nextValue has already consumed them.
                        jParser.skipChildren();
                    }
                }
                // Both the email and the password cached by encryptAES256 must be non-empty.
                // Zeroing the two timestamps and setting the reload flag apply only when the
                // account is saved.
                if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
                    Application.getInstance().setLastMyVisitTimestamp(mMainActivity.getEventID(), 0L);
                    Application.getInstance().setLastUpdateTimestamp(mMainActivity.getEventID(), 0L);
                    Application.getInstance().setProfileLogin(mMainActivity.getEventID(), email);
                    ProfileAccountHelper.saveAccount(mMainActivity, email, password, accessToken, refreshToken, Application.getInstance().getCurrentEventId());
                    Application.getInstance().setReloadDesign(true);
                }

                callback.invoke();

            } catch (Exception e) {
                // Inner catch covers parsing and account saving; the outer catch covers the
                // event-data request and the map conversion. Both report (null, error).
                timber.log.Timber.w("Error while parsing GetProfile response", e);
                callback.invoke(null, e);
            }
        } catch (Exception error) {
            error.printStackTrace();
            callback.invoke(null, error);
        }
    }

    /**
     * Unlike RedirectModule.redirectTo, this variant confirms navigation by invoking the callback
     * with no arguments.
     */
    @ReactMethod
    public void redirectTo(String route, boolean isRest, Callback callback) {
        mMainActivity.navigate(route, isRest);
        callback.invoke();
    }

    /**
     * The answer is (null, JSON string) when the module is found, and a callback with no arguments
     * when the ID or type is missing, the type is unknown, or no row exists.
     */
    @ReactMethod
    public void getModule(ReadableMap info, Callback callback) {
        String idModule = null;
        if (info.hasKey(KEY_MODULE_ID)) {
            idModule = info.getString(KEY_MODULE_ID);
        }
        String moduleType = null;
        if (info.hasKey(KEY_MODULE_TYPE)) {
            moduleType = info.getString(KEY_MODULE_TYPE);
        }
        // The default of -1 means any stored settings version passes the check below, because
        // toIntOrZero never yields less than 0 for a missing version.
        int moduleVersion = -1;
        if (info.hasKey(KEY_MODULE_VERSION)) {
            moduleVersion = info.getInt(KEY_MODULE_VERSION);
        }

        if (moduleType != null && idModule != null) {
            if (moduleType.equals(LnsModuleRepository.typeName())) {
                LnsModule dbModule = getDaoSession().getLnsModuleDao().load(idModule);
                LnsSettings settingsModule= getDaoSession().getLnsSettingsDao().queryBuilder().where(LnsSettingsDao.Properties.IdModule.eq(idModule)).build().unique();

                // The stored module is returned unless its settings are older than the requested version
                if (dbModule != null && (settingsModule == null || (NullableUtils.toIntOrZero(settingsModule.getVersion()) >= moduleVersion))) {
                    // Only LnsModule serialisation takes the activity's route name.
                    callback.invoke(null, dbModule.toJSONObject(mMainActivity.getRouteName()).toString());
                    return;
                }
            } else if (moduleType.equals(VisitModule.getModuleKey())) {
                Visit dbModule = getDaoSession().getVisitDao().load(idModule);
                if (dbModule != null) {
                    callback.invoke(null, dbModule.toJSONObject().toString());
                    return;
                }
            } else if (moduleType.equals(PhotoboothModule.getModuleKey())) {
                Photobooth dbModule = getDaoSession().getPhotoboothDao().load(idModule);
                if (dbModule != null) {
                    callback.invoke(null, dbModule.toJSONObject().toString());
                    return;
                }
            } else if (moduleType.equals(WebLinkHandler.weblinkKey())) {
                WebLinkModule dbModule = getDaoSession().getWebLinkModuleDao().load(idModule);
                if (dbModule != null) {
                    callback.invoke(null, dbModule.toJSONObject().toString());
                    return;
                }
            } else if (moduleType.equals(EventsLauncherModule2.moduleName())) {
                EventsLauncherModule dbModule = getDaoSession().getEventsLauncherModuleDao().load(idModule);
                if (dbModule != null) {
                    callback.invoke(null, dbModule.toJSONObject().toString());
                    return;
                }
            } else if (moduleType.equals(MediaQueries.getTypeName())) {
                MediaModule dbModule = getDaoSession().getMediaModuleDao().load(idModule);
                if (dbModule != null) {
                    callback.invoke(null, dbModule.toJSONObject().toString());
                    return;
                }
            } else if (moduleType.equals(LeadsModuleManager.getModuleName())) {
                LeadsModule dbModule = getDaoSession().getLeadsModuleDao().load(idModule);

                if (dbModule != null) {
                    callback.invoke(null, dbModule.toJSONObject().toString());
                    return;
                }
            } else if (moduleType.equals(MyAgendaModule.getModuleKey())) {
                MyAgendaV4Module dbModule = getDaoSession().getMyAgendaV4ModuleDao().load(idModule);
                if (dbModule != null) {
                    callback.invoke(null, dbModule.toJSONObject().toString());
                    return;
                }
            } else if (moduleType.equals(AttendeeDirectoryModule2.moduleName())) {
                AttendeeDirectoryModule dbModule = getDaoSession().getAttendeeDirectoryModuleDao().load(idModule);
                if (dbModule != null) {
                    callback.invoke(null, dbModule.toJSONObject().toString());
                    return;
                }
            } else if (moduleType.equals(TimelineModule.timelineKey())) {
                Timeline dbModule = getDaoSession().getTimelineDao().load(idModule);
                if (dbModule != null) {
                    callback.invoke(null, dbModule.toJSONObject().toString());
                    return;
                }
            } else if (moduleType.equals(ComponentPageModule2.moduleName())) {
                ComponentPageModule dbModule = getDaoSession().getComponentPageModuleDao().load(idModule);
                if (dbModule != null) {
                    callback.invoke(null, dbModule.toJSONObject().toString());
                    return;
                }
            }
        }
        // Single fallback reached by every path that did not return a module, so JavaScript tells
        // "not found" apart by the absence of a second argument.
        callback.invoke();
    }

    @ReactMethod
    public void socialLogin(String type, Callback callback) {
        // Only the Google type hands the callback to the activity through registerCallback; for
        // the other types this method returns without invoking it.
        switch (type) {
            case TYPE_FACEBOOK:
                break;
            case TYPE_GOOGLE:
                mMainActivity.registerCallback(callback);
                break;
            case TYPE_LINKEDIN:
                break;
        }
    }

    /**
     * Uses the activity's event ID, which may differ from Application's current event ID used
     * elsewhere in this class.
     */
    public DaoSession getDaoSession() {
        return Application.getInstance().getSession(mMainActivity.getEventID());
    }

}
