/*
 * Hosts a React Native view that renders the "socialFeed" component from the bundled index.android
 * script for one timeline module. The model is a TimelineModule built from the event and module
 * ids. onCreateView reads its Timeline and takes the module id from it. createLaunchOptions then
 * packs the event, device, language, theme colours, the optional image argument and the signed-in
 * profile into the initial props, with navbar and user passed as JSON strings. The module id also
 * serves as the root-view cache key, and entering the view records a timeline statistic.
 */
package com.alsadex.modules.reactnative;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.button.theme.ThemedHomeTile;
import com.alsadex.data.ModuleBase;
import com.alsadex.data.ProfileModule;
import com.alsadex.data.TimelineModule;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.Timeline;
import com.alsadex.modules.stats.StatsRecorder;
import com.alsadex.utils.AppDataUtils;
import com.alsadex.utils.DeviceUtils;
import timber.log.Timber;

public class SocialFeedFragment2 extends BaseReactFragment {

    /**
     * Set in onCreateView from the model; createLaunchOptions dereferences it, so it must be
     * assigned before the launch options are built.
     */
    private Timeline timeline;

    @Override
    protected ModuleBase createModel() {
        return createTypedModel();
    }

    @Override
    protected ButtonTheme createTheme() {
        return getTheme();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast holds because createModel returns the TimelineModule from createTypedModel.
        // moduleId is replaced with the timeline's own id before the base view is created, and
        // both createLaunchOptions and getCacheKey read it.
        timeline = ((TimelineModule) getModel()).getTimeline();
        moduleId = timeline.getId();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static SocialFeedFragment2 newInstance(String moduleId, Bundle options) {
        SocialFeedFragment2 fragment = new SocialFeedFragment2();

        // The arguments bundle is whatever createArguments returns for this module id; ARGS_IMG
        // is added to it.
        Bundle bundle = createArguments(moduleId);

        // With null options no ARGS_IMG key is stored, so the "img" prop below is null and
        // onDestroy leaves the cached view alone.
        if (options != null) {
            bundle.putString("ARGS_IMG", options.getString("ARGS_IMG"));
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Bundle createLaunchOptions() {
        Bundle initialProps = new Bundle();

        // Every prop except evt_v6 is a string; the numeric event id is converted with
        // String.valueOf.
        initialProps.putString("evt_id", String.valueOf(getEventId()));
        initialProps.putString("mod_id", moduleId);
        initialProps.putBoolean("evt_v6", AppDataUtils.isEventV6(getEventId()));
        initialProps.putString("env", AppDataUtils.getEnvironmentName());
        initialProps.putString("lang", AppDataUtils.getLanguage(getEventId()));
        initialProps.putString("idPhone", DeviceUtils.getDeviceId());
        initialProps.putString("apikey", "YOUR_API_KEY");
        initialProps.putString("module", timeline.getStringifiedModuleInfo());
        initialProps.putString("font", AppDataUtils.applyDesignFont(getEventId()));
        initialProps.putString("img", getArguments().getString("ARGS_IMG"));
        ObjectMapper mapper = new ObjectMapper();
        mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
        ObjectNode navbar = mapper.getNodeFactory().objectNode();
        navbar.put("backgroundColor", ThemedHomeTile.getTileInstance().getHeaderBgColor());
        navbar.put("textColor", ThemedHomeTile.getTileInstance().getHeaderTextColor());
        navbar.put("emptyAvatar", "ic_avatar_guest_holo_dark");
        navbar.put("homeIcon", "ic_action_home_holo_dark");

        // If serialization fails, the navBar key is simply absent from the props and the error is
        // only logged at debug level.
        try {
            initialProps.putString("navBar", mapper.writeValueAsString(navbar));
        } catch (Exception e) {
            Timber.d(e, "Error while trying to stringify navbar node");
        }

        LnsEntity user = ProfileModule.getInstance(getEventId()).getLnsEntity();

        // Without a profile entity no user prop is sent at all. A null or empty icon becomes an
        // empty avatar string rather than a JSON null.
        if (user != null) {
            ObjectMapper userMapper = new ObjectMapper();
            userMapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
            ObjectNode userNode = userMapper.getNodeFactory().objectNode();
            userNode.put("id", user.getId());
            userNode.put("avatar",
                    !TextUtils.isEmpty(user.getIcon()) ? user.getIcon() : "");
            try {
                initialProps.putString("user", userMapper.writeValueAsString(userNode));
            } catch (Exception e) {
                Timber.d(e, "Error while trying to stringify user node");
            }
        }

        return initialProps;
    }

    protected TimelineModule createTypedModel() {
        return new TimelineModule(getEventId(), getModuleId());
    }

    protected ThemedHomeTile getTheme() {
        return ThemedHomeTile.getTileInstance();
    }

    @Override
    public String getCacheKey() {
        // Root views are cached per module id, so every fragment opened for the same module uses
        // the same key.
        return moduleId;
    }

    @Override
    public boolean handleBackPress() {
        return super.handleBackPress();
    }

    @Override
    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    @Override
    protected String getJSMainModulePath() {
        return "index.android";
    }

    @Override
    protected void initialize() {
        super.initialize();

        // This runs after base initialization, and the entry is recorded only when a model exists
        // and the module id is non-empty.
        if (getModel() != null && !TextUtils.isEmpty(moduleId)) {
            StatsRecorder.getInstance().recordTimelineEntry(getEventId(), moduleId);
        }
    }

    @Override
    public void onDestroy() {
        // The cached root view is cleared only for instances opened with an image argument;
        // getCacheKey returns moduleId.
        if (!TextUtils.isEmpty(getArguments().getString("ARGS_IMG"))) {
            cacheRootView(getCacheKey(), (ReactRootView) null);
        }
        super.onDestroy();
    }

    @Override
    public String getMainComponentName() {
        // Name of the JavaScript component mounted from the bundle returned by getBundleAssetName.
        return "socialFeed";
    }
}
