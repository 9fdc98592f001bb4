/*
 * Hosts a React Native screen fragment and acts as its native side: it passes intent extras to the
 * fragment, routes back presses to it, sends activity results to registered listeners, and runs
 * storage and camera permission requests. The permission flow shares state across calls:
 * awaitingPermission, pendingRequest and savedState are set when a request starts and cleared in
 * onRequestPermissionsResult. There, request code 1 or 2 resumes an image pick or a camera launch,
 * and code 3 marks the prelaunch storage prompt as answered. Redirects and route names become
 * intents to GEMainActivity, and navigate ignores calls that come less than one second apart.
 */
package com.alsadex.modules.reactnative;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.react.bridge.Callback;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.alsadex.Application;
import com.alsadex.data.AttendeeDirectoryModule2;
import com.alsadex.data.ComponentPageModule2;
import com.alsadex.data.EventsLauncherModule2;
import com.alsadex.data.modules.LeadsModuleManager;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.data.MapQueries;
import com.alsadex.data.MediaQueries;
import com.alsadex.data.MyAgendaModule;
import com.alsadex.data.NetworkingModule;
import com.alsadex.data.PhotoboothModule;
import com.alsadex.data.ProfileModule;
import com.alsadex.data.TimelineModule;
import com.alsadex.data.VisitModule;
import com.alsadex.data.WebLinkHandler;
import com.alsadex.goomeo.R;
import com.alsadex.guri.UriRouter;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.Redirect;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.basic.GEBasicFragmentActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFactory;
import com.alsadex.modules.more.MoreFragment;
import com.alsadex.modules.preference.GEPreferencesActivity;
import com.alsadex.modules.reactnative.callback.CallbackAware;
import com.alsadex.modules.reactnative.request.ImagePicker;
import com.alsadex.modules.reactnative.request.Request2;
import com.alsadex.modules.reactnative.request.PickerRequest;
import com.alsadex.modules.reactnative.nativemodule.NativeModuleListener;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.Callbacks;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.StartupUtils;

import java.util.ArrayList;
import java.util.List;

public class GETempReactActivity extends GEBasicFragmentActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    /**
     * Set through setMediaHandler and used only after picker or camera permissions are granted, so
     * it must be set before such a request reaches onRequestPermissionsResult.
     */
    private ImagePicker mediaHandler;
    /**
     * Every registered listener receives each onActivityResult call, in registration order;
     * nothing here removes a listener.
     */
    private List<NativeModuleListener> activityResultListeners = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this activity; it is true from the moment a
     * permission dialog is requested until its result arrives.
     */
    public static boolean awaitingPermission;
    public boolean isPrelaunch;
    /**
     * The request waiting on a result with code 1 or 2; null means the result belongs to the
     * storage prompt or to a request made through requestPermissions.
     */
    public Request2 pendingRequest;
    /**
     * Holds the bundle given to onSaveInstanceState while awaitingPermission is true.
     */
    public Bundle savedState;

    /**
     * Also copied into the fragment arguments by getFragment under the same key.
     */
    public String routeName;

    /**
     * Must be set through setNativeCallbacks before registerCallback is called.
     */
    private CallbackAware nativeCallbacks;

    /**
     * Becomes true once a code 3 result returns, which stops the prompt on later resumes.
     */
    private boolean storagePromptDone;

    /**
     * A single slot, so each requestPermissions call replaces the previous listener.
     */
    private PermissionListener permissionListener;

    @Override
    protected void internalOnCreate(Bundle savedInstanceState) {
        // The extras are read before super.internalOnCreate, so isPrelaunch and routeName are
        // already set while the parent setup runs.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isPrelaunch = extras.getBoolean("ARGS_IS_PRELAUNCH", false);
            routeName = extras.getString("ARGS_ROUTE_NAME");
        }
        super.internalOnCreate(savedInstanceState);
    }

    @Override
    protected int getReadyThemeId() {
        return R.style.GomoeoTheme_React;
    }

    @Override
    protected void installBottomNavigation() {
        //The bottom navigation is only installed on the Feed and Matchmaking routes
        if ("Feed".equals(routeName) || "Matchmaking".equals(routeName)) {
            super.installBottomNavigation();
        }
    }

    @Override
    protected Fragment getFragment() {
        // Copies the known keys one by one into a fresh bundle. A missing event id reads as 0, and
        // the current event id in Application is updated as a side effect.
        Bundle extras = getIntent().getExtras();
        Bundle bundle = new Bundle();
        if (extras != null) {
            Application.getInstance().setCurrentEventId(extras.getLong("ARGS_EVENT_ID"));
            bundle.putLong("ARGS_EVENT_ID", extras.getLong("ARGS_EVENT_ID"));
            bundle.putBoolean("ARGS_IS_PRELAUNCH", extras.getBoolean("ARGS_IS_PRELAUNCH", false));
            bundle.putString("ARGS_ROUTE_NAME", extras.getString("ARGS_ROUTE_NAME"));
            bundle.putString("ARGS_MODULE_TYPE", extras.getString("ARGS_MODULE_TYPE"));
            bundle.putString("ARGS_MODULE_ID", extras.getString("ARGS_MODULE_ID"));
            bundle.putString("ARGS_IMG", extras.getString("ARGS_IMG"));
        }

        // Without extras the fragment receives an empty bundle.
        return GoogleAuthReactNativeFragment.newInstance(bundle);
    }

    @Override
    protected String getFragmentTag() {
        // onBackPressed looks up the React fragment by this same tag.
        return "react";
    }

    /**
     * Add the given fragment in the fragmentManager.
     */
    public void addFragment(Fragment fragment, String tag) {
        addFragment(fragment, tag, null);
    }

    /**
     * Add the given fragment in the fragmentManager.
     * The callback may adjust the transaction before it is committed.
     */
    public void addFragment(Fragment fragment, String tag, Callbacks.Callback2<FragmentTransaction> callback) {
        // Closes the keyboard before the current fragment is swapped out.
        closeKeyboard();
        // The back stack entry takes the fragment's tag as its name, which getCurrentFragment
        // relies on to find the top fragment.
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().addToBackStack(tag);

        if (callback != null) {
            // The callback runs before replace, so settings that apply to later operations, such
            // as custom animations, are in place when the fragment is swapped.
            callback.onResult(fragmentTransaction);
        }

        fragmentTransaction.replace(getResourceFragment(), fragment, tag);

        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // A MoreFragment on top of the back stack takes the default path first. Otherwise the
        // React fragment tagged "react" handles the press itself, and the default back runs only
        // when no such fragment exists.
        Fragment f = this.getSupportFragmentManager().findFragmentByTag("react");
        if (getCurrentFragment() != null && getCurrentFragment() instanceof MoreFragment) {
            super.onBackPressed();
        } else if(f != null && f instanceof GoogleAuthReactNativeFragment) {
            ((GoogleAuthReactNativeFragment)f).handleBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listeners are notified before the parent implementation, which then forwards the
        // result in its usual way.
        for(NativeModuleListener listener : activityResultListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setMediaHandler(ImagePicker mediaHandler) {
        this.mediaHandler = mediaHandler;
    }

    public void addActivityResultListener(NativeModuleListener listener) {
        activityResultListeners.add(listener);
    }

    public void setNativeCallbacks(CallbackAware nativeCallbacks) {
        this.nativeCallbacks = nativeCallbacks;
    }

    public void registerCallback(Callback callback) {
        nativeCallbacks.setCallback(callback);
    }

    /**
     * While a permission request is pending, the state is kept aside instead of being saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Below API 23 there is no runtime permission dialog, so state is always saved normally.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            super.onSaveInstanceState(outState);
        } else {
            // While a permission is awaited, outState is kept in savedState and the parent save is
            // skipped.
            if (BooleanUtils.isTrue(awaitingPermission)) {
                this.savedState = outState;
            } else {
                super.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React Native calls this when the JS side does not handle back. It calls
        // super.onBackPressed directly, skipping this class's override, so the press does not loop
        // back into the fragment.
        super.onBackPressed();
    }

    public Bundle getReactProps() {
        // Reads from the first attached GoogleAuthReactNativeFragment that getReactFragment finds.
        return getReactFragment().getLaunchOptions();
    }

    public void resetReact() {
        getReactFragment().refreshLaunchOptions();
    }

    public String getRouteName() {
        return routeName;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on each resume of a prelaunch screen until the prompt has been answered once.
        // The prompt appears only while a storage permission is still missing.
        if (isPrelaunch && !storagePromptDone) {
            requestStoragePermissions();
        }
    }

    /**
     * Once requested permissions have been granted/denied
     * This function is called.
     *
     * If there is a pendingRequest, then it completes it
     * If the pendingRequest is null, then the storage permissions were requested on resume
     * Then we just need to set GooglePlayAsked to true for that request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The listener is cleared only when it returns true, so a listener that returns false
        // keeps receiving later results.
        if (permissionListener != null && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null;
        }

        // With no pending request, the result comes either from the resume storage prompt (code 3)
        // or from requestPermissions. Only code 3 records that the prompt was answered, whether it
        // was granted or denied.
        if(pendingRequest == null) {
            if(requestCode == 3) {
                Application.getInstance().setGooglePlayAsked(true);
                storagePromptDone = true;
            }
            // The flag is cleared for any code, so state saving resumes normally.
            awaitingPermission = false;
            return;
        }

        // Only PICTURE requests are acted on; other types are just cleared below.
        switch (pendingRequest.getType()) {
            case PICTURE:
                switch (requestCode) {
                    case 1:
                        // Code 1 comes from requestPickerPermissions and code 2 from
                        // requestCameraPermission. The picker or camera is launched only when
                        // every requested permission was granted; on a denial the kept bundle goes
                        // back through onSaveInstanceState and nothing is launched.
                        if (allGranted(grantResults)) {
                            mediaHandler.pickImage((PickerRequest) pendingRequest);
                        } else {
                            onSaveInstanceState(savedState);
                        }
                        break;
                    case 2:
                        if (allGranted(grantResults)) {
                            mediaHandler.launchCamera((PickerRequest) pendingRequest);
                        } else {
                            onSaveInstanceState(savedState);
                        }
                        break;
                }
                break;
            default:
                break;
        }
        // Both are cleared after any pending request, so a later result without a new request
        // takes the null branch above.
        awaitingPermission = false;
        pendingRequest = null;
    }

    /**
     * Example: {GRANTED, DENIED} returns false at the second entry, while an empty array returns
     * true.
     */
    public static boolean allGranted(int[] permissions) {
        for (int result : permissions) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestStoragePermissions() {
        // Both storage permissions are requested together under code 3 when either one is missing.
        // If both are already granted, nothing is requested and storagePromptDone stays false, so
        // the check repeats on the next resume.
        String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

        boolean status = androidx.core.content.ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(this, permissions[1]) == PackageManager.PERMISSION_GRANTED;

        if (!status) {
            awaitingPermission = true;
            ActivityCompat.requestPermissions(this, permissions, 3);
        }
    }

    public boolean requestPickerPermissions(Request2 request) {
        String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

        // Stops at the first missing permission but requests the whole array. False tells the
        // caller to wait, because the request continues in onRequestPermissionsResult; true means
        // it may go ahead now.
        for (String permission : permissions) {
            boolean status = androidx.core.content.ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;

            if (!status) {
                awaitingPermission = true;
                pendingRequest = request;
                ActivityCompat.requestPermissions(this, permissions, 1);
                return false;
            }
        }
        return true;
    }

    public boolean requestCameraPermission(Request2 request) {
        // Works like requestPickerPermissions but adds the camera and uses code 2. Example:
        // storage granted and camera missing means the loop reaches CAMERA, all three are
        // requested, and the method returns false.
        String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
        for (String permission : permissions) {
            boolean status = androidx.core.content.ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;

            if (!status) {
                awaitingPermission = true;
                pendingRequest = request;
                ActivityCompat.requestPermissions(this, permissions, 2);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRedirectViewClicked(View view, Redirect redirect) {
        // Uses the current bottom navigation item as the position.
        onRedirectViewClicked(view, redirect, getCurrentItem());
    }

    @Override
    public void onRedirectViewClicked(View viewButton, Redirect redirect, int pos) {
        // A null redirect or one without a type is ignored.
        if (redirect == null || redirect.getType() == null)
            return;

        // A redirect equal to the event's startup redirect goes home, whatever its own type.
        Redirect startupRedirect = StartupUtils.getStartupRedirect(getEventID());
        if (startupRedirect != null) {
            if (redirect.isSameRedirect(startupRedirect)) {
                navigate("home");
                return;
            }
        }

        int redirectType = redirect.getType();
        // Type 0 goes home, 1 goes back, 4 opens a module, 5 dispatches the qrcode module, and 6
        // opens preferences for a result. Types 7, 10 and 14 start GEMainActivity with their own
        // action and this activity's extras, while 8 and 9 also need the stored profile entity.
        // Any other value does nothing.
        switch (redirectType) {
            case 0:
                navigate("home");
                break;
            case 1:
                onBackPressed();
                break;
            case 5: {
                Intent intent = new Intent(this, GEMainActivity.class);
                intent.setAction("key_dispatch_module");
                intent.putExtra("key_dispatch_module", "qrcode");
                startActivity(intent);
                break;
            }

            case 6:
                // Sets the locale from the current event's language map before the preferences
                // screen opens.
                GEMainActivity.setLocaleLang(Application.getInstance().getLangsMap(Application.getInstance().getCurrentEventId()));
                Intent preferencesIntent = new Intent(this, GEPreferencesActivity.class);
                startActivityForResult(preferencesIntent, getResources().getInteger(R.integer.requestcode_preferences));
                break;

            case 7:
                Intent intent = new Intent(this, GEMainActivity.class);
                intent.setAction("key_dispatch_profile_home");
                intent.putExtra("key_react_native_extra_data", getIntent().getExtras());
                startActivity(intent);
                break;

            case 8:
                // A null entity starts nothing; exceptions while building the arguments are
                // logged, not thrown.
                LnsEntity lnsEntity = ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).getLnsEntity();
                if (lnsEntity != null)
                    try {
                        Intent profileIntent = new Intent(this, GEMainActivity.class);
                        profileIntent.setAction("key_dispatch_profile");
                        profileIntent.putExtras(LnsDetailsFactory.createDetailsArguments(lnsEntity));
                        profileIntent.putExtra("key_react_native_extra_data", getIntent().getExtras());
                        startActivity(profileIntent);
                    } catch (Exception e) {
                        timber.log.Timber.w("Something was wrong when trying to display the profile", e);
                    }
                break;
            case 9:
                LnsEntity badgeEntity = ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).getLnsEntity();
                if (badgeEntity != null)
                    try {
                        Intent badgeIntent = new Intent(this, GEMainActivity.class);
                        badgeIntent.setAction("key_dispatch_profile_badge");
                        badgeIntent.putExtras(LnsDetailsFactory.createStructureDetailsArguments(badgeEntity, ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).getStructure()));
                        badgeIntent.putExtra("key_react_native_extra_data", getIntent().getExtras());
                        startActivity(badgeIntent);
                    } catch (Exception e) {
                        timber.log.Timber.w("Something was wrong when trying to display the badge profile user through ProfileMenu", e);
                    }
                break;
            case 10:
                Intent intentMessage = new Intent(this, GEMainActivity.class);
                intentMessage.setAction("key_dispatch_profile_messages");
                intentMessage.putExtra("key_react_native_extra_data", getIntent().getExtras());
                startActivity(intentMessage);
                break;

            case 4:
                openModule(redirect);
                break;
            case 14:
                Intent lockedIntent = new Intent(this, GEMainActivity.class);
                lockedIntent.setAction("key_dispatch_profile_locked");
                lockedIntent.putExtra("key_react_native_extra_data", getIntent().getExtras());
                startActivity(lockedIntent);
                break;
        }
    }

    public void openModule(Redirect redirect) {
        // Read before the type check; case 9 may replace it with the id of a single external
        // event.
        String moduleId = redirect.getModuleId();
        Bundle bundle = new Bundle();

        if (redirect.getModuleType() == null)
            return;

        Intent intent = new Intent(this, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        // Each module intent keeps the existing stack and, after the switch, carries this
        // activity's extras.
        intent.putExtra("key_clear_stack", false);

        // Case 0 and unknown types return early without starting an activity; case 6 sets no
        // module id.
        switch (redirect.getModuleType()) {
            case 1:
                if (redirect.getIdElem() != null) {
                    intent.putExtra("key_dispatch_module", LnsModuleRepository.typeName());
                    intent.putExtra("key_dispatch_module_id", moduleId);
                    intent.putExtra("key_dispatch_target", redirect.getIdElem());
                } else {
                    intent.putExtra("key_dispatch_module", LnsModuleRepository.typeName());
                    intent.putExtra("key_dispatch_module_id", moduleId);
                    intent.putExtra("key_category_id", redirect.getParentCategoryId());
                }
                break;
            case 2:
                intent.putExtra("key_dispatch_module", MapQueries.getTypeName());
                intent.putExtra("key_dispatch_module_id", moduleId);
                break;
            case 3:
                intent.putExtra("key_dispatch_module", MediaQueries.getTypeName());
                intent.putExtra("key_dispatch_module_id", moduleId);
                break;
            case 4:
                intent.putExtra("key_dispatch_module", PhotoboothModule.getModuleKey());
                intent.putExtra("key_dispatch_module_id", moduleId);
                break;
            case 5:
                intent.putExtra("key_dispatch_module", VisitModule.getModuleKey());
                intent.putExtra("key_dispatch_module_id", moduleId);
                break;
            case 6:
                intent.putExtra("key_dispatch_module", NetworkingModule.getModuleKey());
                break;
            case 7:
                intent.putExtra("key_dispatch_module", WebLinkHandler.weblinkKey());
                intent.putExtra("key_dispatch_module_id", moduleId);
                break;
            case 0:
                // Case 0 toggles: it backs out of More when More is on top, otherwise it pushes a
                // MoreFragment whose back stack entry is named "more" so getCurrentFragment finds
                // it. The push happens only when bottom navigation exists.
                if (getCurrentFragment() != null && getCurrentFragment() instanceof MoreFragment) {
                    onBackPressed();
                } else {
                    if (getBottomNavigationView() != null) {
                        //Then we add the more Fragment
                        MoreFragment fragment = MoreFragment.newInstance(getCurrentItem(), getBottomNavigationView().getMorePosition());
                        getSupportFragmentManager()
                                .beginTransaction()
                                .addToBackStack("more").replace(getResourceFragment(), fragment, "more")
                                .commit();
                    }
                }
                return;

            case 9:
                EventsLauncherModule2 eventsLauncher = new EventsLauncherModule2(Application.getInstance().getCurrentEventId(), moduleId);
                EventsLauncherModule model = eventsLauncher.getLauncherModule();
                if (model != null) {
                    boolean listOfEventDirect = false;
                    // When the add code flag is not true and exactly one external event exists,
                    // that event is opened directly. Its splash goes into the bundle and its event
                    // id replaces the module id; for example, one event with id 42 dispatches the
                    // unique name with module id "42". Otherwise the launcher list opens with the
                    // launcher's own module id.
                    if (!BooleanUtils.isTrue(model.getAddCode())) {
                        if (eventsLauncher.countExternalEvents() == 1) {
                            ExternalEvent event = eventsLauncher.getExternalEvents().get(0);
                            if (event != null) {
                                if (!TextUtils.isEmpty(event.getSplash())) {
                                    bundle.putString("key_img_splash", event.getSplash());
                                }
                                if (event.getEventId() != null)
                                    moduleId = String.valueOf(event.getEventId());
                            }
                            listOfEventDirect = true;
                        }
                    }

                    if (listOfEventDirect) {
                        intent.putExtra("key_dispatch_module", EventsLauncherModule2.getUniqueName());
                    } else {
                        intent.putExtra("key_dispatch_module", EventsLauncherModule2.moduleName());
                    }
                    intent.putExtra("key_dispatch_module_id", moduleId);
                }
                break;

            case 10:
                intent.putExtra("key_dispatch_module", LeadsModuleManager.getModuleKey());
                intent.putExtra("key_dispatch_module_id", moduleId);
                break;
            case 11:
                intent.putExtra("key_dispatch_module", MyAgendaModule.getModuleKey());
                intent.putExtra("key_dispatch_module_id", moduleId);
                break;
            case 12:
                intent.putExtra("key_dispatch_module", AttendeeDirectoryModule2.moduleName());
                intent.putExtra("key_dispatch_module_id", moduleId);
                break;
            case 13:
                intent.putExtra("key_dispatch_module", ComponentPageModule2.moduleName());
                intent.putExtra("key_dispatch_module_id", moduleId);
                break;
            case 14:
                intent.putExtra("key_dispatch_module", TimelineModule.timelineKey());
                intent.putExtra("key_dispatch_module_id", moduleId);
                break;
            default:
                return;
        }
        intent.putExtra("key_react_native_extra_data", getIntent().getExtras());
        startActivity(intent);
    }

    protected GoogleAuthReactNativeFragment getReactFragment() {
        // Returns the first GoogleAuthReactNativeFragment in the manager's list, or null when the
        // list is empty or holds none.
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (!CollectionUtils.isEmptyCollection(supportFragmentManager.getFragments())) {
            for (Fragment frag : supportFragmentManager.getFragments()) {
                if (frag instanceof GoogleAuthReactNativeFragment) {
                    return (GoogleAuthReactNativeFragment) frag;
                }
            }
        }
        return null;
    }

    protected BasicFragment getCurrentFragment() {
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Example: entries "react" then "more" give a count of 2, so entry 1, "more", is read and
        // the fragment tagged "more" is looked up. This works only because back stack entries are
        // named with the same tag as their fragment.
        int backStackEntryCount = supportFragmentManager.getBackStackEntryCount();

        if (backStackEntryCount > 0) {
            FragmentManager.BackStackEntry backEntry = supportFragmentManager.getBackStackEntryAt(backStackEntryCount - 1);
            String fragmentTag = backEntry.getName();
            return (BasicFragment) supportFragmentManager.findFragmentByTag(fragmentTag);
        }
        return null;
    }

    /**
     * Time of the last accepted navigate call, in elapsedRealtime milliseconds, shared by all
     * routes.
     */
    long lastClickTime = 0;

    public void navigate(String route) {
        navigate(route, false);
    }

    public void navigate(String route, boolean restartFromCurrent) {
        // Preventing multiple clicks, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        // The route string is first tried as a URI route; a matched one is launched and nothing
        // below runs.
        UriRouter guriRoute = UriRouter.fromString(getEventID(), route);

        if (guriRoute.isMatched()) {
            guriRoute.launch(this);
            return;
        }

        // Unmatched routes other than these four do nothing beyond updating lastClickTime.
        switch (route) {
            case "login": {
                Intent intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
                intent.setAction("key_dispatch_profile_connection");
                intent.putExtra("key_event_id", Application.getInstance().getCurrentEventId());
                startActivity(intent);
                break;
            } case "home": {
                // Going home is skipped entirely while automatic report is enabled.
                if (ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).isAutomaticReportEnabled()) {
                    return;
                }

                if (isPrelaunch) {
                    GoogleAuthReactNativeFragment.clearCache(Application.getInstance().getCurrentEventId() + "_Auth");
                }

                // restartFromCurrent picks the event before this activity's event instead of the
                // current one.
                long currentEventId = restartFromCurrent ? Application.getInstance().getPreviousEventId(getEventID()) : Application.getInstance().getCurrentEventId();
                Intent newReactAct = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
                newReactAct.putExtra("key_dispatch_and_replace", true);
                newReactAct.putExtra("key_event_id", currentEventId);
                // NEW_TASK with CLEAR_TASK makes the new GEMainActivity the root of a fresh task,
                // and finish ends this activity as well.
                newReactAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                finish();
                startActivity(newReactAct);
                break;
            }
            case "profile": {
                long currentEventId = restartFromCurrent ? Application.getInstance().getPreviousEventId(getEventID()) : Application.getInstance().getCurrentEventId();
                Intent newReactAct = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
                newReactAct.setAction("key_dispatch_module");
                newReactAct.putExtra("key_dispatch_module", ProfileModule.profileKey());
                newReactAct.putExtra("key_event_id", currentEventId);
                newReactAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                finish();
                startActivity(newReactAct);
                break;
            } case "back": {
                if (isPrelaunch) {
                    // A popped id of 0 means there is no earlier event, so the activity just
                    // finishes; otherwise GEMainActivity is relaunched for that event with its
                    // locale.
                    long currentEventId = Application.getInstance().popEventId();
                    if (currentEventId == 0) {
                        this.finish();
                    } else {
                        GEMainActivity.setLocaleLang(Application.getInstance().getLangsMap(currentEventId));
                        this.finish();
                        Intent backNewReactAct = new Intent(this, GEMainActivity.class);
                        backNewReactAct.putExtra("key_event_id", currentEventId);
                        this.startActivity(backNewReactAct);
                    }
                } else {
                    this.finish();
                }
                break;
            }
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // The listener is stored and called from onRequestPermissionsResult.
        permissionListener = listener;
        // The result also passes through the null pendingRequest branch of
        // onRequestPermissionsResult, which clears awaitingPermission.
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    public DefaultHardwareBackBtnHandler getBackButtonHandler() {
        // Returns this activity, since it implements DefaultHardwareBackBtnHandler through
        // invokeDefaultOnBackPressed.
        return this;
    }
}
