/*
 * Hosts the app's React Native application in a fragment and also runs Google sign-in when JS asks
 * for it. Arguments copied by newInstance are read in onCreateView. They feed the launch options
 * and getCacheKey(), which joins the module id (or the event id when that is empty) with the route
 * name. prepareView builds or reuses a ReactInstanceManager and root view through static caches
 * gated by the access token; Feed and Collect routes skip the root view lookup and do not cache
 * their managers. setCallback launches the sign-in activity, and onActivityResult and
 * handleGoogleToken then fetch an OAuth token in a background task and report either an error
 * string or the result to the stored JS callback.
 */
package com.alsadex.modules.reactnative;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.RNFetchBlob.RNFetchBlobPackage;
import com.airbnb.android.react.lottie.LottiePackage;
import com.apsl.versionnumber.RNVersionNumberPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.alsadex.Application;
import com.alsadex.data.ModuleBase;
import com.alsadex.data.NullModule;
import com.alsadex.data.ProfileModule;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.button.theme.DesignButtonTheme;
import com.alsadex.goomeo.R;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Redirect;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.reactnative.callback.CallbackAware;
import com.alsadex.modules.reactnative.nativemodule.GEReactPackage;
import com.alsadex.modules.reactnative.nativemodule.NativeModuleListener;
import com.alsadex.modules.reactnative.ui.GEReactRootView;
import com.alsadex.services.SignInUpService;
import com.alsadex.utils.AppDataUtils;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.StringUtils;
import com.microsoft.codepush.react.CodePush;
import com.oblador.vectoricons.VectorIconsPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;

import io.invertase.firebase.RNFirebasePackage;
import io.invertase.firebase.auth.RNFirebaseAuthPackage;
import io.sentry.RNSentryPackage;

import timber.log.Timber;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * React Native fragment that also handles Google sign-in for the JS side
 */

public class GoogleAuthReactNativeFragment extends BasicFragment implements GoogleApiClient.OnConnectionFailedListener, CallbackAware, GEReactRootView.ReactRootViewAddedListener, NativeModuleListener {

    /**
     * newInstance copies only these keys from the incoming bundle, so any other extras are
     * dropped.
     */
    private static final String ARGS_EVENT_ID = "ARGS_EVENT_ID";
    private static final String ARGS_IS_PRELAUNCH = "ARGS_IS_PRELAUNCH";

    private static final String ARGS_ROUTE_NAME = "ARGS_ROUTE_NAME";
    private static final String ARGS_MODULE_TYPE = "ARGS_MODULE_TYPE";
    private static final String ARGS_MODULE_ID = "ARGS_MODULE_ID";
    private static final String ARGS_IMG = "ARGS_IMG";

    /**
     * Route names decide module-specific behavior through the isAuth, isFeed, isMatchmaking and
     * isCollect checks, and they form the second half of the cache key.
     */
    private String routeName;
    private String moduleType;
    private String moduleId;
    private String img;

    /**
     * Defaults to 0 when the argument is absent, because loadArguments reads it with getLong.
     */
    protected long eventId;
    protected boolean isPrelaunch;

    /**
     * Built in initReactInstanceManager during prepareView. onResume and handleBackPress skip it
     * while it is null.
     */
    protected ReactInstanceManager reactInstanceManager;

    private GEReactRootView reactRootView;
    private LinearLayout rootContainer;

    /**
     * Stored by setCallback. On failure it receives an error string as its first argument; on
     * success it receives null followed by the JSON result.
     */
    private Callback signInCallback;

    /**
     * These static maps and currentKey belong to this class and are separate from
     * BaseReactNativeFragment's, so the two classes never see each other's entries.
     */
    private static HashMap<String, ReactRootView> rootViewCache = new HashMap<>();
    private static HashMap<String, ReactInstanceManager> instanceManagerCache = new HashMap<>();

    protected Bundle launchOptions;

    public static String currentKey;

    /**
     * Rebuilt on every setCallback, after the previous client's auto-management is stopped.
     */
    private GoogleApiClient apiClient;
    private GoogleSignInAccount signInAccount;

    /**
     * The request codes tell the sign-in result apart from the authorization-recovery result in
     * onActivityResult.
     */
    final int signInRequestCode = 9001;
    final int recoverAuthRequestCode = 666;

    /**
     * These scopes are joined, space-separated, into the scope string passed to
     * GoogleAuthUtil.getToken.
     */
    final String profileScope = "https://www.googleapis.com/auth/userinfo.profile";
    final String addressesScope = "https://www.googleapis.com/auth/user.addresses.read";
    final String emailsScope = "https://www.googleapis.com/auth/user.emails.read";
    final String phoneScope = "https://www.googleapis.com/auth/user.phonenumbers.read";

    @Override
    protected ModuleBase createModel() {
        return createEventModel();
    }

    @Override
    protected ButtonTheme createTheme() {
        return createTypedTheme();
    }

    /**
     * With a null bundle the arguments stay empty, so loadArguments later yields eventId 0,
     * isPrelaunch false and null strings.
     */
    public static GoogleAuthReactNativeFragment newInstance(Bundle b) {
        GoogleAuthReactNativeFragment fragment = new GoogleAuthReactNativeFragment();

        Bundle args = new Bundle();
        if (b != null) {
            args.putLong(ARGS_EVENT_ID, b.getLong(ARGS_EVENT_ID));
            args.putBoolean(GoogleAuthReactNativeFragment.ARGS_IS_PRELAUNCH, b.getBoolean(GoogleAuthReactNativeFragment.ARGS_IS_PRELAUNCH, false));

            args.putString(ARGS_ROUTE_NAME, b.getString(ARGS_ROUTE_NAME));
            args.putString(ARGS_MODULE_TYPE, b.getString(ARGS_MODULE_TYPE));
            args.putString(ARGS_MODULE_ID, b.getString(ARGS_MODULE_ID));
            args.putString(ARGS_IMG, b.getString(ARGS_IMG));
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before prepareView, because createLaunchOptions, getCacheKey and the route
        // checks all read the fields it fills.
        loadArguments();
        // The cast requires the module theme to be a DesignButtonTheme, which is the type
        // createTypedTheme returns.
        topBar = ((DesignButtonTheme)getModuleTheme()).getTopBar();
        hasTopBar = topBar != null;

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.react_native_layout, container, false);
        bindViews(rootView);

        prepareView();

        ((GETempReactActivity) getActivity()).setBottomNavigationCollapserClickListener(this);
        ((GETempReactActivity) getActivity()).addActivityResultListener(this);
        ((GETempReactActivity) getActivity()).setNativeCallbacks(this);

        // The event info is dereferenced without a null check, so AppDataUtils must hold info for
        // eventId at this point.
        InfoEvent event = AppDataUtils.getInfoEvent(eventId);
        GEMainActivity.addLangToMap(event.getId().longValue(), event.getLang(), event.getLangs(), event.getPlang());

        return rootView;
    }

    private void loadArguments() {
        Bundle args;
        if (getArguments() != null) {
            args = getArguments();
        } else {
            args = new Bundle();
        }

        eventId = args.getLong(ARGS_EVENT_ID);
        isPrelaunch = args.getBoolean(GoogleAuthReactNativeFragment.ARGS_IS_PRELAUNCH, false);

        routeName = args.getString(ARGS_ROUTE_NAME);
        moduleType = args.getString(ARGS_MODULE_TYPE);
        moduleId = args.getString(ARGS_MODULE_ID);
        img = args.getString(ARGS_IMG);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);

        rootContainer = view.findViewById(R.id.reactRootViewContainer);
    }

    @Override
    protected void prepareView() {
        super.prepareView();
        try {
            // Launch options are built before the manager and the root view, because
            // mountReactApplication reads them through getLaunchOptions.
            setLaunchOptions(createLaunchOptions());

            // Loads React Native's native libraries before the instance manager is built.
            SoLoader.init(getActivity(), false);

            initReactInstanceManager();

            // Feed and Collect routes skip the cached root view and always get a new one. Skipping
            // the lookup also leaves currentKey unchanged for them.
            if (isFeedModule() || isCollectModule()) {

            } else {
                reactRootView = (GEReactRootView) getCachedRootView(Application.getInstance().getAccessToken(eventId));

                if (reactRootView != null) {
                    return;
                }
            }

            // mountReactApplication caches this view for every route, including Feed and Collect,
            // although those routes never read the root view cache.
            reactRootView = new GEReactRootView(Application.getInstance().getApplicationContext());
            this.mountReactApplication();
        } catch (AssertionError e) {
            Timber.e(e, "Assertion error while trying to start React Application ");
        }

    }

    /**
     * Returns the current launch options, which mountReactApplication passes to JS.
     */
    public Bundle getLaunchOptions() {
        return launchOptions;
    }

    /**
     * Both setters only affect a later mountReactApplication; a root view that was already started
     * is not given the new bundle.
     */
    public void setLaunchOptions(Bundle launchOptions) {
        this.launchOptions = launchOptions;
    }

    public void refreshLaunchOptions() {
        launchOptions = createLaunchOptions();
    }

    /**
     * The keys env, apiKey, basicToken, lang, deviceId, isAppStartup, parentEventId and isLoggedIn
     * are always set. The remaining keys go through AppDataUtils helpers, which decide whether a
     * value is added.
     */
    protected Bundle createLaunchOptions() {
        Bundle b = new Bundle();

        b.putString("env", AppDataUtils.getEnvironmentName());
        b.putString("apiKey", "YOUR_API_KEY");
        b.putString("basicToken", AppDataUtils.getAuthSuffix());
        b.putString("lang", AppDataUtils.getLanguage(eventId));
        b.putString("deviceId", DeviceUtils.getDeviceId());
        b.putBoolean("isAppStartup", isPrelaunch);
        b.putInt("parentEventId", 0);
        b.putBoolean("isLoggedIn", ProfileModule.getInstance(eventId).hasProfile());

        AppDataUtils.putNonEmptyString(b, "accessToken", Application.getInstance().getAccessToken(eventId));
        AppDataUtils.putNonEmptyString(b, "refreshToken", Application.getInstance().getRefreshToken(eventId));
        AppDataUtils.putNonEmptyString(b, "user", AppDataUtils.getLnsEntityJson(eventId));
        AppDataUtils.putNonEmptyString(b, "routeName", routeName);
        AppDataUtils.putNonEmptyString(b, "moduleName", moduleType);
        AppDataUtils.putNonEmptyString(b, "moduleId", moduleId);

        // The design is fetched once for the null check and again for its stringified object.
        if (AppDataUtils.getDesign(eventId) != null) {
            AppDataUtils.putStringOrEmptyObject(b, "design", AppDataUtils.getDesign(eventId).getStringifiedDesignObject());
        }
        AppDataUtils.putNonEmptyString(b, "advert", AppDataUtils.getAdvertsJsonString());
        AppDataUtils.putNonEmptyString(b, "credits", AppDataUtils.getCreditsJsonString());
        AppDataUtils.putNonEmptyString(b, "lists", AppDataUtils.getListItemsJsonString());
        // getInfoEvent(eventId) is dereferenced here without a null check, as in onCreateView.
        AppDataUtils.putStringOrEmptyObject(b, "infos", AppDataUtils.getInfoEvent(eventId).toJSONObject().toString());
        AppDataUtils.putNonEmptyString(b, "modules", AppDataUtils.getAllModulesJsonString());

        // img is only passed for the Feed route. For example, routeName "Feed" with a non-empty
        // img adds it, while "Agenda" with the same img does not.
        if (isFeedModule() && !TextUtils.isEmpty(img)) {
            AppDataUtils.putNonEmptyString(b, "img", img);
        }

        return b;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public void initReactInstanceManager() {

        // Looks up with getEventId() while the root view cache uses eventId, so the two lookups
        // can compare different tokens against currentKey.
        reactInstanceManager = getCachedInstanceManager(Application.getInstance().getAccessToken(getEventId()));

        if (reactInstanceManager == null) {
            // Packages such as GEReactPackage and CodePush receive the current activity, and
            // CodePush supplies the JS bundle file. The manager starts in BEFORE_CREATE and is
            // moved forward by onHostResume in onResume.
            reactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(Application.getInstance())
                    .setBundleAssetName(getBundleAssetName())
                    .setJSMainModulePath(getJSMainModulePath())
                    .addPackage(new MainReactPackage())
                    .addPackage(new GEReactPackage((GETempReactActivity)getActivity()))
                    .addPackage(new RNSentryPackage())
                    .addPackage(new RNGestureHandlerPackage())
                    .addPackage(new AsyncStoragePackage())
                    .addPackage(new NetInfoPackage())
                    .addPackage(new RNFetchBlobPackage())
                    .addPackage(new VectorIconsPackage())
                    .addPackage(new RNFirebasePackage())
                    .addPackage(new RNFirebaseAuthPackage())
                    .addPackage(new LottiePackage())
                    .addPackage(new RNVersionNumberPackage())
                    .addPackage(new CodePush("YOUR_CODEPUSH_DEPLOYMENT_KEY", getActivity()))
                    .setJSBundleFile(CodePush.getJSBundleFile())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                    .build();

            // Feed and Collect managers are not cached, so each of those fragments builds its own
            // manager.
            if (!isFeedModule() && !isCollectModule()) {
                cacheInstanceManager(reactInstanceManager);
            }
        }
    }

    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    protected String getJSMainModulePath() {
        return "index.android";
    }

    protected String getMainComponentName() {
        return "rngoomeo";
    }

    /**
     * Example keys: moduleId "42" with route "Agenda" gives "42_Agenda". An empty moduleId with
     * eventId 7 and a null route gives "7_null", because StringBuilder appends null as the text
     * "null".
     */
    protected String getCacheKey() {
        return new StringBuilder()
                .append(!TextUtils.isEmpty(moduleId) ? moduleId : eventId)
                .append("_")
                .append(routeName)
                .toString();
    }

    private void mountReactApplication() {
        reactRootView.startReactApplication(reactInstanceManager, getMainComponentName(), getLaunchOptions());
        cacheRootView(reactRootView);
    }

    protected DesignButtonTheme createTypedTheme() {
        return DesignButtonTheme.getInstance();
    }


    protected NullModule createEventModel() {
        // Receives eventId as it is at call time, which is 0 if loadArguments has not run yet.
        return new NullModule(eventId);
    }

    @Override
    public void onStart() {
        super.onStart();
        reactRootView.setReactRootViewAddedListener(this);
        // Appended with height 0 and weight 1 to fill the remaining space, and removed again in
        // onStop so a cached view can be attached to a later container.
        rootContainer.addView(reactRootView, rootContainer.getChildCount(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override
    public void onReactRootViewAdded() {
        if(hasTopBar){
            // The top bar stays visible only for the Feed, Matchmaking and Collect routes and is
            // hidden for every other route.
            if(isFeedModule() || isMatchmakingModule() || isCollectModule()){
                topBarView.setVisibility(View.VISIBLE);
            } else {
                topBarView.setVisibility(View.GONE);
            }

            // Through the computeBottomPadding override, this padding is 0 unless a bottom
            // navigation exists and the route is Feed or Matchmaking.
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
            // Hands the activity's back button handler to the manager along with the resume
            // signal.
            reactInstanceManager.onHostResume(getActivity(), ((GETempReactActivity) getActivity()).getBackButtonHandler());
        }
        super.onResume();
        setupActionBar();
    }

    @Override
    public Redirect buildModuleRedirect() {
        // A redirect is built only when a bottom navigation exists, with type 4 and this
        // fragment's module id; otherwise null is returned.
        if (hasBottomNavigation()) {
            Redirect redirect = new Redirect();
            redirect.setType(4);
            redirect.setModuleId(moduleId);
            return redirect;
        }
        return null;
    }

    private ReactRootView getCachedRootView(String key) {
        // Uses the same token gate and cache-key lookup as getCachedInstanceManager, and rewrites
        // currentKey on any miss.
        if (StringUtils.nullToEmpty(key).equals(StringUtils.nullToEmpty(currentKey))) {
            if (rootViewCache != null && !rootViewCache.isEmpty()) {
                return rootViewCache.get(getCacheKey());
            }
        }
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

    public static void cacheInstanceManager(String cacheKey, ReactInstanceManager instanceManager) {
        if (instanceManagerCache != null) {
            instanceManagerCache.put(cacheKey, instanceManager);
        }
    }

    /**
     * Stores null values instead of removing the keys. Later lookups for this key return null and
     * count as misses, while the maps stay non-empty.
     */
    public static void clearCache(String cacheKey) {
        cacheRootView(cacheKey, null);
        cacheInstanceManager(cacheKey, null);
    }

    @Override
    protected void setupActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar != null)
            actionBar.hide();

        // The status bar is styled only on Lollipop and later. The Auth route at prelaunch uses
        // the profile status bar; every other case uses the regular color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isAuthModule() && isPrelaunch) {
                applyProfileStatusBar();
            } else {
                applyStatusBarColor();
            }
        }
    }

    @Override
    public void onToggle(boolean visible) {
        applyBottomPadding(rootContainer, visible, true);
    }

    @Override
    protected int computeBottomPadding(View dummyView, boolean visible) {
        // Example: Feed with a bottom navigation gets the base class padding, while Auth, or Feed
        // without a bottom navigation, gets 0.
        return hasBottomNavigation() && (isFeedModule() || isMatchmakingModule()) ? super.computeBottomPadding(dummyView, visible) : 0;
    }

    @Override
    public boolean handleBackPress() {
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        }

        // Always reports the press as handled, leaving the decision to the JS side.
        return true;
    }

    @Override
    public void setCallback(Callback callback) {
        // The callback is stored before sign-in starts, because its result arrives later through
        // onActivityResult.
        signInCallback = callback;

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build();

        // enableAutoManage allows only one auto-managed client per activity under the default id,
        // so the previous client must be released before a new one is built.
        if (apiClient != null) {
            apiClient.stopAutoManage(getActivity());
        }

        apiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addScope(new Scope("profile"))
                .addScope(new Scope("email"))
                .build();

        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with signInRequestCode.
        Intent signIn = Auth.GoogleSignInApi.getSignInIntent(apiClient);

        startActivityForResult(signIn, signInRequestCode);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Connection failures are only logged, and the JS callback is not invoked from here.
        Timber.d("Not working well");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests with other codes are ignored. Failed or cancelled sign-ins are reported to JS
        // as an error.
        if (requestCode == signInRequestCode) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            if (result != null && result.isSuccess()) {
                // Signed in successfully
                signInAccount = result.getSignInAccount();

                // GoogleAuthUtil.getToken blocks and must not run on the main thread, so the token
                // fetch runs in an AsyncTask.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        handleGoogleToken();
                        return null;
                    }
                }.execute();
            } else {
                signInCallback.invoke("Google sign-in failed or was cancelled");
            }
        } else if (requestCode == recoverAuthRequestCode) {
            // Any result other than RESULT_OK ends the flow with an error to JS. On RESULT_OK, the
            // token fetch is retried with the same signInAccount.
            if (resultCode != Activity.RESULT_OK) {
                signInCallback.invoke("Google authorization was declined");
                return;
            }
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    handleGoogleToken();
                    return null;
                }
            }.execute();
        }
    }

    private void handleGoogleToken() {
        try {
            // The scope string starts with the oauth2 prefix followed by the profile scope and the
            // four URLs. It needs signInAccount to have been set by a successful sign-in.
            String token = GoogleAuthUtil.getToken(getActivity().getApplicationContext(), signInAccount.getEmail(), "oauth2: " + Scopes.PROFILE + " " + profileScope + " " + addressesScope + " " + emailsScope + " " + phoneScope);

            // The result has the shape {"access_token": token, "user": {id, first_name, last_name,
            // email, picture}}.
            JSONObject result = new JSONObject();
            result.put("access_token", token);

            JSONObject signInResult = new JSONObject();
            signInResult.put("id", signInAccount.getId());
            signInResult.put("first_name", signInAccount.getGivenName());
            signInResult.put("last_name", signInAccount.getFamilyName());
            signInResult.put("email", signInAccount.getEmail());
            // JSONObject.put with a null value removes the name, so a missing photo or name leaves
            // that key out of user.
            signInResult.put("picture", signInAccount.getPhotoUrl());

            result.put("user", signInResult);

            // The success callback runs on the background thread, whereas the generic error path
            // below posts to the UI thread.
            signInCallback.invoke(null, result.toString());

            String data = "{\"access_token\":\"" + token + "\"}";

            try {
                // Exceptions from the profile sign-in are discarded, and JS has already received
                // the success result by this point.
                SignInUpService.startProfileSignIn(getActivity(), eventId, null, null, "gmail", data);
            } catch (Exception e) {

            }
        } catch (UserRecoverableAuthException e) {
            // Launches the consent screen. A RESULT_OK reply with recoverAuthRequestCode makes
            // onActivityResult fetch the token again.
            startActivityForResult(e.getIntent(), recoverAuthRequestCode);
        } catch (Exception e) {
            // Other failures are reported to JS as an error.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // JS receives the exception's toString() as the error argument.
                    signInCallback.invoke(e.toString());
                }
            });
        }
    }

    private boolean isAuthModule() {
        // The route checks compare case-sensitively, and a null routeName makes each of them
        // return false.
        return "Auth".equals(routeName);
    }

    private boolean isFeedModule() {
        return "Feed".equals(routeName);
    }

    private boolean isMatchmakingModule() {
        return "Matchmaking".equals(routeName);
    }

    private boolean isCollectModule() {
        return "Collect".equals(routeName);
    }

    @Override
    protected int getVisibilityType1() {
        return View.INVISIBLE;
    }

}
