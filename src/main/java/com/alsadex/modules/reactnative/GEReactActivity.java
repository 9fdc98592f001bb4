/*
 * Hosts one fragment chosen from the launching intent and routes in-app redirects and back
 * presses. getFragment reads the action and extras: only the module-dispatch action with both a
 * module key and an id can produce a module fragment, and only the timeline key maps to one.
 * Redirect clicks either go home, when they equal the event's startup redirect, or are turned by
 * type into intents for GEMainActivity carrying dispatch actions and extras. Runtime permission
 * results for image picking are routed through permissionRequest to the ImagePicker, while
 * onSaveInstanceState holds the state back as long as a request is pending. Activity results reach
 * every registered NativeModuleListener before the base class sees them.
 */
package com.alsadex.modules.reactnative;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.alsadex.Application;
import com.alsadex.data.AttendeeDirectoryModule2;
import com.alsadex.data.ComponentPageModule2;
import com.alsadex.data.EventsLauncherModule2;
import com.alsadex.data.LeadsModule2;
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
import com.alsadex.modules.reactnative.request.ImagePicker;
import com.alsadex.modules.reactnative.request.PickerRequest;
import com.alsadex.modules.reactnative.request.Request2;
import com.alsadex.modules.reactnative.nativemodule.NativeModuleListener;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.StartupUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class GEReactActivity extends GEBasicFragmentActivity implements DefaultHardwareBackBtnHandler {

    /**
     * Bundle held back by onSaveInstanceState while a permission request is pending;
     * onRequestPermissionsResult passes it back to onSaveInstanceState when the permission is
     * denied.
     */
    public Bundle savedState;
    /**
     * Set true on each back press before the press is routed.
     */
    public boolean backPressed;
    /**
     * True only when the extras exist and their "isPrelaunch" value is true; set each time
     * getFragment runs.
     */
    public boolean isPrelaunch;
    /**
     * Static, so it is shared by every instance; on Android M and later it decides whether
     * onSaveInstanceState saves or holds the state, and each permission result clears it.
     */
    public static boolean permissionRequestPending;
    /**
     * Read in onRequestPermissionsResult for its type and cast to PickerRequest for picture
     * requests; cleared after each result.
     */
    public Request2 permissionRequest;
    /**
     * Each listener receives every onActivityResult call, in list order, before the base class
     * handles it.
     */
    private List<NativeModuleListener> activityResultListeners = new ArrayList<NativeModuleListener>();
    /**
     * Opens the gallery or camera once the matching permission result arrives.
     */
    private ImagePicker mediaLauncher;

    @Override
    protected Fragment getFragment() {
        Bundle args = getIntent().getExtras();
        Fragment fg = new Fragment();
        String action = getIntent().getAction();
        // Read before the action check so it is set even when no module fragment is created.
        isPrelaunch = args != null && args.getBoolean("isPrelaunch");

        if (action != null) {
            switch (action) {
                case "key_dispatch_module": {
                    String module = null, elem = null;
                    if (args != null) {
                        module = args.getString("key_dispatch_module");
                    }
                    if (args != null) {
                        elem = args.getString("key_dispatch_module_id");
                    }
                    // Both the module key and the element id must be non-empty; otherwise an empty
                    // placeholder Fragment is hosted.
                    if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(elem)) {
                        // createModuleFragment returns null for any key other than the timeline
                        // key, and that null is returned from getFragment as is.
                        fg = createModuleFragment(module, elem, args);
                    } else {
                        fg = new Fragment();
                    }
                    break;
                }
                default:
                    fg = new Fragment();
                    break;
            }
        } else {
            fg = new Fragment();
        }

        return fg;
    }

    /**
     * Create new instance of proper Fragment corresponding to given module key
     *
     * @param key  the module key
     * @param id   the module id
     * @param args the intent extras passed to the fragment
     * @return the fragment, or null if the key has no fragment here
     */
    private Fragment createModuleFragment(String key, String id, Bundle args) {
        Fragment f = null;
        if (!TextUtils.isEmpty(key)) {
            // Only the timeline key is mapped here; the fragment gets the element id and all
            // launch extras.
            if (key.equals(TimelineModule.timelineKey())) {
                f = SocialFeedFragment2.newInstance(id, args);
            }
        }
        return f;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dispatches on the pending request's type and then on the request code: code 1 picks an
        // image, code 2 opens the camera; other types or codes do nothing but the cleanup below.
        switch (permissionRequest.getType()) {
            case PICTURE:
                switch (requestCode) {
                    case 1: {
                        boolean allGranted = allGranted(grantResults);
                        if (allGranted) {
                            mediaLauncher.pickImage((PickerRequest) permissionRequest);
                        } else {
                            // On denial the held bundle is handed back to onSaveInstanceState
                            // instead of starting the picker.
                            onSaveInstanceState(savedState);
                        }
                    }
                    break;
                    case 2: {
                        boolean allGranted = allGranted(grantResults);
                        if (allGranted) {
                            mediaLauncher.launchCamera((PickerRequest) permissionRequest);
                        } else {
                            onSaveInstanceState(savedState);
                        }
                    }
                    break;
                }
        }

        // Cleared after every result, whatever its type or code, so the next state save goes
        // through the normal path.
        permissionRequestPending = false;
        permissionRequest = null;
    }

    /**
     * True only if every entry is PERMISSION_GRANTED, stopping at the first denial; {GRANTED,
     * DENIED} gives false after the second entry, and an empty array gives true.
     */
    public static boolean allGranted(int[] grantResults) {
        boolean granted = true;
        for (int grantResult : grantResults) {
            granted = granted && grantResult == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                break;
            }
        }
        return granted;
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("react");
        // Handle the special case where a MoreFragment is on top of ReactNative one.
        if (getCurrentFragment() != null && getCurrentFragment() instanceof MoreFragment) {
            super.onBackPressed();
        } else if (fragment != null && fragment instanceof BaseReactFragment) {
            ((BaseReactFragment) fragment).handleBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Listeners run first so native modules see the result before the base class handles it.
        for (NativeModuleListener activityRegistered : activityResultListeners) {
            activityRegistered.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the base implementation directly, skipping this class's onBackPressed so the press
        // is not routed back into the React fragment; React Native calls this when JavaScript does
        // not handle the press.
        super.onBackPressed();
    }

    // While a permission request is pending, the state is kept instead of being saved.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Runtime permission dialogs only exist from Android M on, so on earlier versions the
        // state is always saved.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            super.onSaveInstanceState(outState);
        } else if (!BooleanUtils.orFalseIfNull(permissionRequestPending)) {
            super.onSaveInstanceState(outState);
        } else {
            savedState = outState;
        }
    }

    @Override
    public void onRedirectViewClicked(View v, Redirect redirect) {
        // Uses the current item as the origin of the redirect.
        onRedirectViewClicked(v, redirect, getCurrentItem());
    }

    @Override
    public void onRedirectViewClicked(View v, Redirect redirect, int from) {
        if (redirect != null && redirect.getType() != null) {

            // The startup-redirect check comes before the type: a redirect equal to the event's
            // startup redirect always goes home, whatever its type.
            Redirect startupRedirect = StartupUtils.getStartupRedirect(getEventID());
            if (startupRedirect != null && redirect.isSameRedirect(startupRedirect)) {
                redirectToScreen("home");
            } else {
                // Type codes map to: 1 close this screen, 4 open a module, 5 the QR code module, 0
                // home, 6 preferences, 7 profile home, 8 profile details, 9 profile badge, 14
                // locked profile, 10 messages; any other type is ignored.
                switch (redirect.getType()) {
                    case 1:
                        finish();
                        break;
                    case 4:
                        redirectToModule(redirect);
                        break;
                    case 5:
                        Intent startIntentQr = new Intent(this, GEMainActivity.class);
                        startIntentQr.setAction("key_dispatch_module");
                        startIntentQr.putExtra("key_dispatch_module", "qrcode");
                        startActivity(startIntentQr);
                        break;
                    case 0:
                        redirectToScreen("home");
                        break;
                    case 6: {
                        // The event's language map is applied before preferences open, and the
                        // request code comes from resources so the result can be matched.
                        GEMainActivity.setLocaleLang(Application.getInstance().getLangsMap(Application.getInstance().getCurrentEventId()));
                        Intent preferences = new Intent(this, GEPreferencesActivity.class);
                        startActivityForResult(preferences, getResources().getInteger(R.integer.requestcode_preferences));
                        break;
                    }
                    case 7: {
                        Intent profileMenu = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
                        profileMenu.setAction("key_dispatch_profile_home");
                        startActivity(profileMenu);
                        break;
                    }
                    case 8: {
                        // Types 8 and 9 need a profile entity; without one nothing opens, and an
                        // exception while building the details arguments is logged, not rethrown.
                        ProfileModule profileModule = ProfileModule.getInstance(Application.getInstance().getCurrentEventId());
                        LnsEntity profile = profileModule.getLnsEntity();
                        if (profile != null) {
                            try {
                                Intent profileMenu = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
                                profileMenu.setAction("key_dispatch_profile");
                                profileMenu.putExtras(LnsDetailsFactory.createDetailsArguments(profile));
                                startActivity(profileMenu);
                            } catch (Exception e) {
                                Timber.e(e, "Something was wrong when trying to display the profile");
                            }
                        }
                        break;
                    }
                    case 9: {
                        ProfileModule profileModule = ProfileModule.getInstance(Application.getInstance().getCurrentEventId());
                        LnsEntity profile = profileModule.getLnsEntity();
                        if (profile != null) {
                            try {
                                Intent profileCard = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
                                profileCard.setAction("key_dispatch_profile_badge");
                                profileCard.putExtras(LnsDetailsFactory.createStructureDetailsArguments(profile, ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).getStructure()));
                                startActivity(profileCard);
                            } catch (Exception e) {
                                Timber.e(e, "Something was wrong when trying to display the badge profile user through ProfileMenu");
                            }
                        }
                        break;
                    }
                    case 14:
                        Intent profileLocked = new Intent(this, GEMainActivity.class);
                        profileLocked.setAction("key_dispatch_profile_locked");
                        startActivity(profileLocked);
                        break;
                    case 10:
                        Intent profileMessages = new Intent(this, GEMainActivity.class);
                        profileMessages.setAction("key_dispatch_profile_messages");
                        startActivity(profileMessages);
                        break;
                }
            }
        }
    }

    public void redirectToModule(Redirect redirect) {
        // Without a module type nothing happens; otherwise each case fills the dispatch intent,
        // which asks GEMainActivity not to clear its stack.
        String idElem = redirect.getModuleId();
        Bundle extras = new Bundle();
        if (redirect.getModuleType() != null) {
            Intent intent = new Intent(this, GEMainActivity.class);
            intent.setAction("key_dispatch_module");
            intent.putExtra("key_clear_stack", false);
            switch (redirect.getModuleType()) {

                case 0:
                    // there is already a MoreFragment on top, just go back to it.
                    if (getCurrentFragment() != null && getCurrentFragment() instanceof MoreFragment) {
                        onBackPressed();
                    } else {
                        // open the MoreFragment like on click so back button make us navigate to MoreFragment.
                        if (getBottomNavigationView() != null) {
                            // The back-stack entry name and the fragment tag are both "more"
                            // because getCurrentFragment finds the top fragment by using the entry
                            // name as its tag.
                            MoreFragment moreFragment = MoreFragment.newInstance(getCurrentItem(), getBottomNavigationView().getMorePosition());

                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .addToBackStack("more")
                                    .replace(getResourceFragment(), moreFragment, "more")
                                    .commit();
                        }
                    }

                    break;
                case 2:
                    intent.putExtra("key_dispatch_module", MapQueries.getTypeName());
                    intent.putExtra("key_dispatch_module_id", idElem);
                    startActivity(intent);
                    break;
                case 3:
                    intent.putExtra("key_dispatch_module", MediaQueries.getTypeName());
                    intent.putExtra("key_dispatch_module_id", idElem);
                    startActivity(intent);
                    break;
                case 4:
                    intent.putExtra("key_dispatch_module", PhotoboothModule.getModuleKey());
                    intent.putExtra("key_dispatch_module_id", idElem);
                    startActivity(intent);
                    break;
                case 14:
                    intent.putExtra("key_dispatch_module", TimelineModule.timelineKey());
                    intent.putExtra("key_dispatch_module_id", idElem);
                    startActivity(intent);
                    break;
                case 12:
                    intent.putExtra("key_dispatch_module", AttendeeDirectoryModule2.moduleName());
                    intent.putExtra("key_dispatch_module_id", idElem);
                    startActivity(intent);
                    break;
                case 10:
                    intent.putExtra("key_dispatch_module", LeadsModule2.moduleName());
                    intent.putExtra("key_dispatch_module_id", idElem);
                    startActivity(intent);
                    break;
                case 13:
                    intent.putExtra("key_dispatch_module", ComponentPageModule2.moduleName());
                    intent.putExtra("key_dispatch_module_id", idElem);
                    startActivity(intent);
                    break;
                // A target element id is sent when present; otherwise the parent category id is
                // sent so a category opens instead.
                case 1:
                    // there is a target or category in the redirect object
                    if (redirect.getIdElem() != null) {
                        intent.putExtra("key_dispatch_module", LnsModuleRepository.typeName());
                        intent.putExtra("key_dispatch_module_id", idElem);
                        intent.putExtra("key_dispatch_target", redirect.getIdElem());
                    } else {
                        intent.putExtra("key_dispatch_module", LnsModuleRepository.typeName());
                        intent.putExtra("key_dispatch_module_id", idElem);
                        intent.putExtra("key_category_id", redirect.getParentCategoryId());
                    }
                    startActivity(intent);
                    break;
                case 11:
                    intent.putExtra("key_dispatch_module", MyAgendaModule.getModuleKey());
                    intent.putExtra("key_dispatch_module_id", idElem);
                    startActivity(intent);
                    break;
                case 5:
                    intent.putExtra("key_dispatch_module", VisitModule.getModuleKey());
                    intent.putExtra("key_dispatch_module_id", idElem);
                    startActivity(intent);
                    break;
                // The networking module is dispatched without an element id.
                case 6:
                    intent.putExtra("key_dispatch_module", NetworkingModule.getModuleKey());
                    startActivity(intent);
                    break;
                case 7:
                    intent.putExtra("key_dispatch_module", WebLinkHandler.weblinkKey());
                    intent.putExtra("key_dispatch_module_id", idElem);
                    startActivity(intent);
                    break;
                case 9:
                    // With no add-code and exactly one external event, the unique launcher key is
                    // used and the id becomes that event's id: one event with id 57 gives key
                    // getUniqueName() and id "57"; otherwise the regular launcher key and the
                    // module id are sent.
                    boolean newName = false;
                    EventsLauncherModule2 eventsLauncherModule = new EventsLauncherModule2(Application.getInstance().getCurrentEventId(), idElem);
                    EventsLauncherModule launcherModule = eventsLauncherModule.getLauncherModule();

                    // the launcher module may be missing
                    if (launcherModule != null) {

                        // if event launcher displays one event, directly put the event in the module
                        if (!BooleanUtils.isTrue(launcherModule.getAddCode()) && eventsLauncherModule.countExternalEvents() == 1) {
                            ExternalEvent event = eventsLauncherModule.getExternalEvents().get(0);
                            if (event != null) {
                                if (!TextUtils.isEmpty(event.getSplash())) {
                                    extras.putString("key_img_splash", event.getSplash());
                                }
                                if (event.getEventId() != null) {
                                    idElem = String.valueOf(event.getEventId());
                                }
                            }
                            newName = true;
                        }
                        if (newName) {
                            intent.putExtra("key_dispatch_module", EventsLauncherModule2.getUniqueName());
                        } else {
                            intent.putExtra("key_dispatch_module", EventsLauncherModule2.moduleName());
                        }
                        intent.putExtra("key_dispatch_module_id", idElem);
                    }
                    // Started even when the launcher module is missing, in which case the intent
                    // carries no module key or id.
                    startActivity(intent);

                    break;
            }
        }
    }

    /**
     * Returns the fragment whose tag equals the name of the top back-stack entry, or null when the
     * back stack is empty; the found fragment is cast to BasicFragment.
     */
    protected BasicFragment getCurrentFragment() {
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        BasicFragment fragment = null;
        if (fm.getBackStackEntryCount() > 0) {
            androidx.fragment.app.FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
            fragment = (BasicFragment) fm.findFragmentByTag(entry.getName());
        }
        return fragment;
    }

    public DefaultHardwareBackBtnHandler getBackButtonHandler() {
        return this;
    }

    /**
     * "home" finishes this activity and reuses a running GEMainActivity through the clear-top and
     * single-top flags; "profile" and "login" start new dispatch intents; any other value does
     * nothing.
     */
    public void redirectToScreen(String screen) {
        switch (screen) {
            case "home":
                Intent homeMenu = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
                homeMenu.setAction("key_dispatch_home");
                homeMenu.putExtra("key_dispatch_and_replace", true);
                homeMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeMenu.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                finish();
                startActivity(homeMenu);
                break;
            case "profile":
                Intent profileMenu = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
                profileMenu.setAction("key_dispatch_module");
                profileMenu.putExtra("key_dispatch_module", ProfileModule.profileKey());
                startActivity(profileMenu);
                break;
            case "login":
                Intent login = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
                login.setAction("key_dispatch_profile_connection");
                login.putExtra("key_event_id", Application.getInstance().getCurrentEventId());
                startActivity(login);
                break;
        }
    }

    @Override
    protected String getFragmentTag() {
        return "react";
    }

}
