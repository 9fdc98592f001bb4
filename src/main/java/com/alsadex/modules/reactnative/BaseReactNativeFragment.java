/*
 * Hosts a React Native component inside a fragment whose bundle, JS module path, component name,
 * cache key and launch options come from subclasses. onCreateView inflates the layout, binds the
 * container views and calls prepareView. prepareView builds the launch options, obtains a
 * ReactInstanceManager, and then either reuses a cached root view or creates one and starts the
 * React application in it. Root views and managers live in static maps keyed by getCacheKey(), and
 * a lookup only reads its map when the event's access token equals the static currentKey. onStart
 * attaches the root view and onStop detaches it, while resume, pause, destroy and back presses are
 * forwarded to the manager.
 */
package com.alsadex.modules.reactnative;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.alsadex.Application;
import com.alsadex.common.events.navigation.GoBackEvent;
import com.alsadex.data.ModuleBase;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.goomeo.R;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.reactnative.ui.GEReactRootView;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.StringUtils;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;

import io.sentry.RNSentryPackage;

import timber.log.Timber;

import java.util.HashMap;

/*
  This class is abstract class that handles React Native fragments.

  It has abstract methods that MUST be overloaded in sub-classes.

 */
public abstract class BaseReactNativeFragment<T extends ModuleBase, V extends ButtonTheme> extends BasicFragment<T, V> implements GEReactRootView.ReactRootViewAddedListener {

    /**
     * Built in initReactInstanceManager during prepareView, which onCreateView calls; the lifecycle
     * hooks below skip it while it is still null.
     */
    protected ReactInstanceManager reactInstanceManager;

    /**
     * The access token that getCachedRootView last stored when it returned no view. Both cache
     * lookups read their maps only while the current token equals it, with null compared as an
     * empty string.
     */
    public static String currentKey;
    /**
     * Static, so cached root views outlive any single fragment and are shared by every subclass,
     * keyed by getCacheKey().
     */
    private static HashMap<String, ReactRootView> rootViewCache = new HashMap<>();
    /**
     * Shares the static scope of rootViewCache and is written only through cacheInstanceManager;
     * no method here removes entries.
     */
    private static HashMap<String, ReactInstanceManager> instanceManagerCache = new HashMap<>();

    /**
     * The LinearLayout that receives the root view in onStart and whose bottom padding follows the
     * bottom navigation.
     */
    private LinearLayout rootContainer;
    /**
     * Sized and colored only in onReactRootViewAdded, and only when a top bar exists.
     */
    private View backgroundView;
    private GEReactRootView reactRootView;
    protected Bundle launchOptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // hasTopBar decides whether onReactRootViewAdded touches the background view, the top bar
        // and the padding.
        topBar = getModuleTheme().getTopBar();
        hasTopBar = topBar!=null;

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.react_native_layout, container, false);
        // Binding must happen before onStart, which adds the root view to rootContainer.
        bindViews(rootView);

        prepareView();

        ((GEReactActivity) getActivity()).setBottomNavigationCollapserClickListener(this);

        return rootView;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);

        rootContainer = view.findViewById(R.id.reactRootViewContainer);
        backgroundView = view.findViewById(R.id.backgroundView);
    }

    @Override
    protected void prepareView() {
        super.prepareView();
        // An AssertionError thrown while building or starting React is logged and not rethrown.
        try {
            launchOptions = createLaunchOptions();

            // Runs before getCachedRootView, so the manager lookup compares the token against
            // currentKey as an earlier fragment left it. Only the root view lookup below updates
            // currentKey.
            initReactInstanceManager();

            reactRootView = (GEReactRootView) getCachedRootView(Application.getInstance().getAccessToken(getEventId()));

            // A cached view had startReactApplication called when it was first created, so it is
            // returned without mounting again and is attached in onStart.
            if (reactRootView != null) {
                return;
            }

            reactRootView = new GEReactRootView(Application.getInstance().getApplicationContext());
            this.mountReactApplication();
        } catch (AssertionError e) {
            Timber.e(e, "Assertion error while trying to start React Application ");
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void applyStatusBarColor() {

    }

    @Override
    public void onToggle(boolean visible) {
        // Recomputes the container's bottom padding when the bottom navigation is shown or hidden.
        applyBottomPadding(rootContainer, visible, true);
    }

    /**
     * Called once per prepareView. The bundle reaches JS only when a new root view is mounted, not
     * when a cached one is reused.
     */
    protected abstract Bundle createLaunchOptions();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void initReactInstanceManager() {

        reactInstanceManager = getCachedInstanceManager(Application.getInstance().getAccessToken(getEventId()));

        if (reactInstanceManager == null) {
            reactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(Application.getInstance())
                    .setBundleAssetName(getBundleAssetName())
                    .setJSMainModulePath(getJSMainModulePath())
                    .addPackage(new MainReactPackage())
                    .addPackage(new RNSentryPackage())
                    .addPackage(new RNGestureHandlerPackage())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .build();
            // Stored under getCacheKey(), so a later fragment with the same key and token
            // reuses this manager.
            cacheInstanceManager(reactInstanceManager);
        }

    }

    protected abstract String getBundleAssetName();

    protected abstract String getJSMainModulePath();

    private void mountReactApplication() {
        // getMainComponentName() supplies the component name that React Native mounts.
        reactRootView.startReactApplication(reactInstanceManager, getMainComponentName(), launchOptions);
        cacheRootView(reactRootView);
    }

    public abstract String getMainComponentName();

    public abstract String getCacheKey();

    @Override
    public int getLayoutId() {
        // onCreateView inflates react_native_layout itself, so no layout id is supplied here.
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        reactRootView.setReactRootViewAddedListener(this);
        // Appended as the last child with height 0 and weight 1, so it fills the space the earlier
        // children leave. onStop removes it again, which lets a cached view be attached to a later
        // fragment's container.
        rootContainer.addView(reactRootView, rootContainer.getChildCount(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override
    public void onReactRootViewAdded() {
        if(hasTopBar){
            // The background view is given the full display height so it spans the screen behind
            // the top bar.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getHeight());
            backgroundView.setLayoutParams(layoutParams);
            // Colored from the top bar's background, with the theme's blended color also passed to
            // the parser.
            backgroundView.setBackgroundColor(ColorUtils.parseOpaqueColor(topBar.getBg(), getModuleTheme().getInstance().getBlendedColor()));
            backgroundView.setVisibility(View.VISIBLE);
            topBarView.setVisibility(View.VISIBLE);

            int bottomPadding = computeBottomPadding(rootContainer, isBottomNavigationShown());
            rootContainer.setPadding(0,0,0,bottomPadding);
        }
    }

    @Override
    public void onStop() {
        if (reactRootView != null && rootContainer != null) {
            rootContainer.removeView(reactRootView);
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        if (reactInstanceManager != null) {
            // Passing the activity's back button handler connects the manager to the host activity
            // for back handling.
            reactInstanceManager.onHostResume(getActivity(),
                    ((GEReactActivity) getActivity()).getBackButtonHandler());
        }
        super.onResume();
        setupActionBar();
    }

    @Override
    public void onPause() {
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(getActivity());
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (reactInstanceManager != null) {
            // The manager is told the host is destroyed, and the root view is unmounted. Its
            // entries in both static caches are left as they are.
            reactInstanceManager.onHostDestroy(getActivity());
        }
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Clears any padding on the decor view after a configuration change.
        decorView.setPadding(0,0,0,0);
    }

    @Override
    public boolean handleBackPress() {
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        }

        // The press always counts as handled here. The manager receives it, and the JS side
        // decides what happens next.
        return true;
    }

    @Override
    protected void setupActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar != null)
            actionBar.hide();
    }

    public void onEventMainThread(GoBackEvent event) {

    }

    private ReactRootView getCachedRootView(String key) {
        // A lookup example: with currentKey "abc" and token "abc", a non-empty cache is read. With
        // token "xyz", the method stores "xyz" and returns null, so a later fragment with "xyz"
        // can hit.
        if (StringUtils.nullToEmpty(key).equals(StringUtils.nullToEmpty(currentKey))) {
            if (rootViewCache != null && !rootViewCache.isEmpty()) {
                // The token only gates the lookup; the entry itself is chosen by
                // getCacheKey(), not by the token.
                return rootViewCache.get(getCacheKey());
            }
        }
        // Also reached when the tokens match but the cache is empty, which rewrites currentKey
        // with the same value.
        currentKey = key;
        return null;
    }

    protected void cacheRootView(ReactRootView rootView) {
        cacheRootView(getCacheKey(), rootView);
    }

    public static void cacheRootView(String cacheKey, ReactRootView reactRootView) {
        if (rootViewCache != null) {
            rootViewCache.put(cacheKey, reactRootView);
        }
    }

    private ReactInstanceManager getCachedInstanceManager(String key) {
        if (StringUtils.nullToEmpty(key).equals(StringUtils.nullToEmpty(currentKey))) {
            // Unlike getCachedRootView, this lookup never updates currentKey.
            if (instanceManagerCache == null || instanceManagerCache.isEmpty()) {
                return null;
            } else {
                return instanceManagerCache.get(getCacheKey());
            }
        }
        return null;
    }

    protected void cacheInstanceManager(ReactInstanceManager instanceManager) {
        cacheInstanceManager(getCacheKey(), instanceManager);
    }

    /**
     * A null value can be stored, and a later get then returns null, which callers treat as a
     * miss.
     */
    public static void cacheInstanceManager(String cacheKey, ReactInstanceManager instanceManager) {
        if (instanceManagerCache != null) {
            instanceManagerCache.put(cacheKey, instanceManager);
        }
    }
}
