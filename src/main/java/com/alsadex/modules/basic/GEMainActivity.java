/*
 * Hosts the screens of one event in a single fragment container and routes navigation requests to
 * them. At creation it sends the intent on to SplashActivity when the event has no local database;
 * otherwise getFragment picks the root screen from the startup redirect, and onPostResume passes
 * the intent's action once to tryDispatch, which swaps fragments, starts React Native screens or
 * restarts the activity for another event. Deep links go through UriRouter to a DeepLinkAction
 * that receives this activity as its dispatcher, and redirect buttons reach the same
 * tryDispatchModule path through onRedirectViewClicked. Screens that need camera or storage access
 * wait in the static mFragmentToDispatch until onRequestPermissionsResult repeats the check. The
 * class also keeps the map route state (start, destination and the steps computed by DijkstraTask
 * on a separate thread), answers EventBus events on the main thread, and stores the language
 * chosen for each event.
 */
package com.alsadex.modules.basic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.react.modules.core.PermissionListener;
import com.alsadex.Application;
import com.alsadex.auth.SignInDialogFragment;
import com.alsadex.common.events.app.ApplicationClosedEvent;
import com.alsadex.common.fragment.FragmentHolder;
import com.alsadex.common.fragment.FragmentTag;
import com.alsadex.common.plan.CategoryPlanHolder;
import com.alsadex.common.data.task.ActivityResultHolder;
import com.alsadex.common.state.CacheClearEvent;
import com.alsadex.common.state.DataSyncEvent;
import com.alsadex.common.state.ErrorEvent;
import com.alsadex.common.state.EventIdEvent;
import com.alsadex.common.state.PageState;
import com.alsadex.common.state.TimestampHolder;
import com.alsadex.common.geo.GeoLinkResolver;
import com.alsadex.common.image.BackgroundTask;
import com.alsadex.common.ui.dialogs.ConfigurableDialogFragment;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.common.ui.progress.ProgressDialogBuilder;
import com.alsadex.common.ui.views.homebar.HomeBar;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.cache.CreditsBanner;
import com.alsadex.cache.EventManager;
import com.alsadex.data.AttendeeDirectoryModule2;
import com.alsadex.data.ComponentPageModule2;
import com.alsadex.data.ConfiModule;
import com.alsadex.data.EventsLauncherModule2;
import com.alsadex.data.LeadsModule2;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.data.MapModule2;
import com.alsadex.data.MapQueries;
import com.alsadex.data.MediaQueries;
import com.alsadex.data.MyAgendaModule;
import com.alsadex.data.NetworkingModule;
import com.alsadex.data.NotificationCenterModule;
import com.alsadex.data.PhotoboothModule;
import com.alsadex.data.ProfileModule;
import com.alsadex.data.TimelineModule;
import com.alsadex.data.VisitModule;
import com.alsadex.data.WebLinkHandler;
import com.alsadex.data.WwwLinkModule;
import com.alsadex.dispatch.AgendaDispatcher;
import com.alsadex.dispatch.DispatchTarget;
import com.alsadex.dispatch.DispatcherRegistry;
import com.alsadex.dispatch.LnsDispatchHandler;
import com.alsadex.dispatch.MapDispatcher;
import com.alsadex.dispatch.MapHdDispatchHandler;
import com.alsadex.dispatch.MessagesDispatchHandler;
import com.alsadex.entities.DelimitedRecord;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.entities.ResultMessage;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.goomeo.R;
import com.alsadex.guri.DeepLinkAction;
import com.alsadex.guri.ModuleDeepLink;
import com.alsadex.guri.UriRouter;
import de.greenrobot.event.EventBus;
import com.alsadex.libs.gpversionchecker.GPVersionChecker;
import com.alsadex.libs.gpversionchecker.domain.CheckingFrequency;
import com.alsadex.models.BeaconTrigger;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.HomeButton;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.models.Plan;
import com.alsadex.models.PushNotification;
import com.alsadex.models.Redirect;
import com.alsadex.modules.ErrorDialogs;
import com.alsadex.modules.about.AboutFragment;
import com.alsadex.modules.agenda.MyAgendaV4Dispatcher;
import com.alsadex.modules.networking.AttendeeDirectoryDispatcher;
import com.alsadex.modules.componentpage.ComponentPageFragment;
import com.alsadex.modules.webview2.WebViewFragment;
import com.alsadex.modules.encounterdetails.EncounterDetailsFragment;
import com.alsadex.modules.events.EventsListFragment;
import com.alsadex.modules.home.HomeFragment;
import com.alsadex.modules.leads.LeadsFragmentFactory;
import com.alsadex.modules.leads.LeadsListSortClickListener;
import com.alsadex.modules.leads.LeadsLoginFragment;
import com.alsadex.modules.lns.details.LnsDetailsFactory;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.lns.details.LnsDetailsFragment2;
import com.alsadex.modules.lns.details.adapters.MapPreviewDelegateAdapter;
import com.alsadex.modules.lns.details.actions.MapLocationAction.LinksEvent;
import com.alsadex.modules.lns.details.actions.MapLocationAction.PlanEvent;
import com.alsadex.modules.lns.details.profile.ProfileDetailsFragment;
import com.alsadex.modules.lns.list.LnsListCallback;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.lns.notes.details.LnsNotesDetailsFragment;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.model.DijkstraTask;
import com.alsadex.modules.map.plan.MapListFragment;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.modules.maphdm.viewer.MapHdmViewerFragment;
import com.alsadex.modules.media.MediaTabsFragment;
import com.alsadex.modules.more.MoreFragment;
import com.alsadex.modules.notifications.AttendeeDirectoryFragmentFactory;
import com.alsadex.modules.notifications.NotificationsCenterFragment;
import com.alsadex.modules.photobooth.PhotoboothFragment;
import com.alsadex.modules.preference.GEPreferencesActivity;
import com.alsadex.modules.profile.ProfileFragments;
import com.alsadex.modules.profile.ProfileHomeFragment;
import com.alsadex.modules.profile.fragments.ProfileEditFragment;
import com.alsadex.modules.profile.fragments.ProfileFullBadgeFragment;
import com.alsadex.modules.profile.fragments.ProfileLostPasswordFragment;
import com.alsadex.modules.profile.fragments.ProfilePhotoFragment;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.modules.reactnative.GETempReactActivity;
import com.alsadex.modules.search.SearchFragment;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.modules.stats.StatsRecorder;
import com.alsadex.modules.tracking.XitiTracker;
import com.alsadex.modules.visit.MyVisitDispatcher;
import com.alsadex.modules.visitreport.ReportStatusCallback;
import com.alsadex.modules.navigation.ModuleLauncher;
import com.alsadex.modules.navigation.WebLinkFragment;
import com.alsadex.modules.wwwlink.WwwLinkFragment;
import com.alsadex.services.DownloaderService;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.services.RefreshNotificationsService;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.Callbacks;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.NetworkUtils;
import com.alsadex.utils.StartupUtils;
import com.alsadex.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class GEMainActivity extends GEBasicFragmentActivity implements DeepLinkAction.DeepLinkDispatcher, DijkstraTask.DijkstraListener, MapViewerFragment.MapViewerHost {

  /**
   * Set to true when the QR scanner is launched from performQRCodeClick. On return, onPostResume
   * reads it and, if the top screen is then MoreFragment, clears it and presses back. Because it
   * is static, it outlives the activity instance that set it.
   */
  private static boolean mIsQCodeActivityLaunch;
  /**
   * Read from the launch intent in getFragment. A prelaunch start by a non-guest profile yields an
   * empty root fragment. The value is also passed on to startup fragments and to the React profile
   * screen.
   */
  private boolean mIsPrelaunch;

  /**
   * When set, it receives every permission result before the request-code switch in
   * onRequestPermissionsResult.
   */
  private PermissionListener listener;

  /**
   * Runs a Runnable, here a DijkstraTask, on a new thread at the highest Java thread priority. The
   * thread has no Looper, so the route callbacks post their UI work to the main looper themselves.
   */
  class PriorityThread extends Thread {
    public PriorityThread(Runnable runnable) {
      super(runnable);
      setPriority(Thread.MAX_PRIORITY);
    }
  }

  /**
   * True while a runtime permission request started by one of the checkPermissionTo methods is
   * pending. On API 23 and above, onSaveInstanceState only keeps the bundle in outState while it
   * is set. The result handler resets it for each request code it handles. Being static, every
   * instance sees the same value.
   */
  public static boolean checkPermission = false;

  public static final String STARTUP_TAG = "startup";
  /**
   * Request codes passed to ActivityCompat.requestPermissions. Only 1, 2, 9, 12 and 13 have a case
   * in onRequestPermissionsResult; results for the other codes still reach super and listener.
   */
  public static final int MY_PERMISSIONS_REQUEST_CAMERA_QRCODE = 1;
  public static final int MY_PERMISSIONS_REQUEST_CAMERA_PHOTOBOOTH = 2;
  public static final int MY_PERMISSIONS_REQUEST_CAMERA_PROFILEPICTURE = 3;
  public static final int MY_PERMISSIONS_REQUEST_NOTE_MICRO = 4;
  public static final int MY_PERMISSIONS_REQUEST_NOTE_PHOTO = 5;
  public static final int MY_PERMISSIONS_REQUEST_LEADS_CAMERA = 6;
  public static final int MY_PERMISSIONS_REQUEST_GPS = 7;
  public static final int MY_PERMISSIONS_REQUEST_PLANET_INTUS = 8;
  public static final int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 9;
  public static final int MY_PERMISSIONS_REQUEST_MAPVIEW_CLICK_EVENT = 10;
  public static final int MY_PERMISSIONS_REQUEST_NOTE_VIDEO = 11;
  public static final int MY_PERMISSIONS_REQUEST_HDM_MAP = 12;
  public static final int MY_PERMISSIONS_REQUEST_NOTE_FRAGMENT = 13;

  /**
   * Permission names used by the check methods below. hasExternalStoragePermission needs both
   * storage permissions granted.
   */
  private String PERMISSIONS_CAMERA = Manifest.permission.CAMERA;
  private String PERMISSIONS_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
  private String PERMISSIONS_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  /**
   * Tag of the root screen. getLastFragment and LayoutSizeListener look it up when the back stack
   * holds a single entry, and isSearchViewFocused compares against it. A redirect whose from value
   * is 0 gets this tag, which makes redirectToModuleV4 clear the stack.
   */
  public static final String HOME_TAG = "home";

  // All dispatch extras
  public static final String fACTION_UPDATE = "key_action_update";
  /**
   * These values are intent actions read by tryDispatch. The GURI, MODULE, V6_STARTUP and UPDATE
   * actions are matched with startsWith, and the MODULE test runs before the exact matches, so any
   * action beginning with key_dispatch_module goes to the module branch; the rest need an exact
   * match. Several of these keys also name extras, for example fKEY_DISPATCH_MODULE carries the
   * module key itself.
   */
  public static final String fACTION_VOTE = "key_action_vote";
  public static final String fKEY_DISPATCH_HOME = "key_dispatch_home";
  public static final String fKEY_DISPATCH_MODULE = "key_dispatch_module";
  public static final String fKEY_DISPATCH_MODULE_ID = "key_dispatch_module_id";
  public static final String fKEY_DISPATCH_LNS = "key_dispatch_lns";
  public static final String fKEY_DISPATCH_PROFILE_PHOTO_HOME = "key_dispatch_profile_photo_home";
  public static final String fKEY_DISPATCH_PROFILE_HOME = "key_dispatch_profile_home";
  public static final String fKEY_DISPATCH_PROFILE = "key_dispatch_profile";
  public static final String fKEY_DISPATCH_PROFILE_EDIT = "key_dispatch_profile_edit";
  public static final String fKEY_DISPATCH_PROFILE_BADGE = "key_dispatch_profile_badge";
  public static final String fKEY_DISPATCH_PROFILE_MESSAGES = "key_dispatch_profile_messages";
  public static final String fKEY_DISPATCH_PROFILE_LOCKED = "key_dispatch_profile_locked";
  public static final String fKEY_DISPATCH_ENCOUNTER = "key_dispatch_encounter";
  public static final String fKEY_DISPATCH_MAP = "key_dispatch_map";
  public static final String fKEY_DISPATCH_MAPHD = "key_dispatch_maphd";
  public static final String fKEY_DISPATCH_WEBVIEW = "key_dispatch_webview";
  public static final String fKEY_DISPATCH_GENERIC_WEBLINK = "key_dispatch_generic_weblink";
  public static final String fKEY_DISPATCH_V6_STARTUP = "key_dispatch_v6_startup";
  public static final String fKEY_DISPATCH_LEADS = "key_dispatch_leads";
  public static final String fKEY_DISPATCH_PHOTOBOOTH = "key_dispatch_photobooth";
  public static final String fKEY_DISPATCH_MYVISIT = "key_dispatch_myvisit";
  public static final String fKEY_IS_PRELAUNCH = "isPrelaunch";
  public static final String fKEY_DISPATCH_SUBMODULE = "key_dispatch_submodule";
  public static final String fKEY_DISPATCH_MEDIA = "key_dispatch_media";
  public static final String fKEY_DISPATCH_TARGET = "key_dispatch_target";
  public static final String fKEY_DISPATCH_TIMELINE = "key_dispatch_timeline";
  public static final String fKEY_VOTE = "key_vote";
  public static final String fKEY_DISPATCH_AND_REPLACE = "key_dispatch_and_replace";
  public static final String fKEY_DISPATCH_LOST_PASSWORD = "key_dispatch_lost_password";
  public static final String fKEY_DISPATCH_LIVE = "key_dispatch_live";
  public static final String fKEY_DISPATCH_MYAGENDA = "key_dispatch_myagenda";
  public static final String fKEY_DISPATCH_MYAGENDA_V4 = "key_dispatch_myagenda_v4";
  public static final String fKEY_DISPATCH_PUSH = "key_dispatch_push";
  public static final String fKEY_DISPATCH_GURI = "key_dispatch_guri";
  public static final String fKEY_DISPATCH_PROFILE_CONNECTION = "key_dispatch_profile_connection";

  public static final String fKEY_DISPATCH_BADGE = "key_dispatch_badge";
  public static final String fKEY_DISPATCH_CATEGORY_ID = "key_dispatch_category_id";

  /**
   * Extra keys read by tryDispatch and tryDispatchModule. KEY_EXTRA_DATA carries the Bundle for a
   * module, and KEY_CLEAR_STACK defaults to true when absent. KEY_USE_START_GEO_ID and
   * KEY_FORCE_REDIRECT_TO_NATIVE are flags for the MapHdmViewerFragment and LnsModuleRepository
   * branches.
   */
  public static final String KEY_EXTRA_DATA = "key_extra_data";
  public static final String KEY_CLEAR_STACK = "key_clear_stack";
  public static final String KEY_USE_START_GEO_ID = "key_use_start_geoid";
  public static final String KEY_FORCE_REDIRECT_TO_NATIVE = "key_force_redirect_to_native";
  public static final String KEY_REACT_NATIVE_EXTRA_DATA = "key_react_native_extra_data";
  /**
   * Static slot for the screen to show next. getFragment stores the root screen here, and
   * permission-gated branches park their fragment here before requesting access. The
   * FragmentHolder handler overwrites it with the last screen tryDispatch opened. The photobooth,
   * notes and HDM map check methods add whatever it holds once access is granted, so it must be
   * set before they are called.
   */
  public static Fragment mFragmentToDispatch;
  /**
   * The bundle captured by onSaveInstanceState while a permission request is pending. The denial
   * branches of onRequestPermissionsResult pass it back to onSaveInstanceState.
   */
  public Bundle outState;
  /**
   * At most one of these two listeners is set at a time, because each setter clears the other.
   * onRedirectViewClicked sends filter taps to the LNS listener, and sort taps to it first and
   * otherwise to the leads one.
   */
  protected LeadsListSortClickListener mLeadsListSortClickListener;
  protected LnsListCallback mLnsListFilterSortClickListener;
  /**
   * Set in internalOnCreate and onNewIntent, and cleared by onPostResume before it calls
   * tryDispatch. onPostResume runs on every resume, but each delivered intent is dispatched once.
   */
  protected boolean mShouldCallTryDispatch;
  /**
   * Maps a POI reference id to its enabled flag. The map is created on the first
   * onPOIStatusChanged call.
   */
  private Map<String, Boolean> mPOIsListEnabled;
  /**
   * A new listener is registered in each onResume and removed in onPause, so at most one is
   * attached while the activity is in the foreground.
   */
  private LayoutSizeListener mRefreshBackgroundLayoutListener;
  /**
   * A dialog that cannot be cancelled, shown by onRouteComputationClick and dismissed on the main
   * thread when onDijkstraEnd runs.
   */
  private DialogFragment mLoadingDialog;
  /**
   * Route steps from the last DijkstraTask, searched by the map id of each step's start. It is
   * null until the first computation ends.
   */
  private ArrayList<PathFindingStep> mPathFindingSteps;
  /**
   * The current route ends. Selecting a new item clears the select type of the old one, and a
   * route is computed as soon as both are non-null.
   */
  private MapGLSurfaceView.SelectableItem mDestination;
  private MapGLSurfaceView.SelectableItem mStart;

  protected boolean mIsActivityResumed;

  /**
   * When null, getFragmentTag falls back to HOME_TAG.
   */
  private String mFragmentTag;

  @Override
  protected void internalOnCreate(Bundle savedInstanceState) {
    // Order matters here. The current event id is set before the database check, and the early
    // return on a missing database happens before the dispatch flags, services and language map
    // are set up.
    super.internalOnCreate(savedInstanceState);

    initSentry(this);

    // Builds the version checker with a once-per-day checking frequency.
    new GPVersionChecker.Builder(this).setCheckingFrequency(CheckingFrequency.ONE_PER_DAY).build();

    FacebookSdk.sdkInitialize(getApplicationContext());
    AppEventsLogger.activateApp(this);

    // Stored globally before anything else reads it. getFragment falls back to this value when the
    // intent carries no key_event_id.
    Application.getInstance().setCurrentEventId(getEventID());

    // When the event has no local database, the intent's action and extras are copied onto a
    // SplashActivity intent and this activity finishes. The return skips the rest, so
    // mShouldCallTryDispatch keeps its default false and onPostResume dispatches nothing.
    if (!EventManager.getInstance().hasDatabase(getEventID())) {
      Intent intent = new Intent(this, SplashActivity.class);
      String action = getIntent().getAction();
      intent.setAction(action);
      if (getIntent().getExtras() != null) {
        intent.putExtras(getIntent().getExtras());
      }
      startActivity(intent);
      finish();
      return;
    }
    // Marks the activity as resumed for the isActivityResumed gate and arms the one-time dispatch
    // of the launch intent in onPostResume.
    mIsActivityResumed = true;
    mIsChangingModule = false;
    mShouldCallTryDispatch = true;

    XitiTracker.getInstance(this).trackPage("1", "Accueil");

    // Starts the download service for this event; onUpdate sends the same request after each
    // update.
    notifyDownloadService();

    RefreshNotificationsService.startRefresh(this, getEventID(), false);

    // After recreation, a network error dialog left by the previous instance is refreshed instead
    // of being shown a second time. onEventMainThread(ErrorEvent) uses the same tag.
    if (savedInstanceState != null) {
      ConfigurableDialogFragment dialog = (ConfigurableDialogFragment) getSupportFragmentManager().findFragmentByTag(
          "error_network_dialog");
      if (dialog != null) {
        ErrorDialogs.refresh(dialog);
      }
    }
    // Fills the per-event language map for this event and its external events, so later
    // setLocaleLang calls can look a language up by event id.
    setmLangsMap(getEventID());
  }

  /**
   * Asks DownloaderService to run for the current event id. It is called at creation and by
   * onUpdate.
   */
  protected void notifyDownloadService() {
    Intent downloadIntent = new Intent(this, DownloaderService.class);
    downloadIntent.putExtra("key_event_id", getEventID());
    startService(downloadIntent);
  }

  /**
   * Read by the deep-link dispatch methods, which return false without acting while the activity
   * is paused.
   */
  public boolean isActivityResumed() {
    return mIsActivityResumed;
  }

  @Override
  protected void onResume() {
    // The listener records the content view size when it is built. The first layout pass after
    // resume therefore reapplies the background only if the size differs from that snapshot.
    mRefreshBackgroundLayoutListener = new LayoutSizeListener();
    findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(mRefreshBackgroundLayoutListener);
    // Hides the sync progress bar at every resume. The PageState, update and report events show it
    // again while work runs.
    mSmoothProgressBar.setVisibility(View.GONE);

    mIsActivityResumed = true;
    super.onResume();

    // A sticky ActivityResultHolder left while the activity was away is removed before it is
    // posted again. Current subscribers then receive it once, and a later resume does not deliver
    // it a second time.
    ActivityResultHolder activityResultHolder = EventBus.getDefault().getStickyEvent(ActivityResultHolder.class);

    if (activityResultHolder != null) {
      EventBus.getDefault().removeStickyEvent(ActivityResultHolder.class);
      EventBus.getDefault().post(activityResultHolder);
    }

    // Asks once for storage access for the visit sync. The EXTERNAL_STORAGE case of
    // onRequestPermissionsResult records that the question was asked.
    if (!com.alsadex.Application.getInstance().isMyVisitPermissionAsked()) {
      this.checkPermissionToSyncMyVisit();
    }

  }

  @Override
  protected void onPostResume() {
    // Dispatch runs here, after the fragments have resumed, so the fragment transactions it
    // commits happen on a resumed activity.
    super.onPostResume();

    if (mShouldCallTryDispatch) {
      mShouldCallTryDispatch = false;
      tryDispatch(getIntent());
    }
    // Handles the return from the QR scanner launched by performQRCodeClick. When MoreFragment is
    // on top, the flag is cleared and MoreFragment is popped.
    if (BooleanUtils.orFalseIfNull(mIsQCodeActivityLaunch)) {
      BasicFragment fragment = getLastFragment();
      if (fragment instanceof MoreFragment)
      {
        mIsQCodeActivityLaunch = false;
        onBackPressed();
      }
    }

  }

  @Override
  protected void onPause() {
    mIsActivityResumed = false;
    // The same listener instance added in onResume must be removed here, or a stale one stays
    // attached to the content view.
    findViewById(android.R.id.content).getViewTreeObserver().removeGlobalOnLayoutListener(mRefreshBackgroundLayoutListener);
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // Subscribers learn that the app is closing before the base class tears the activity down.
    EventBus.getDefault().post(new ApplicationClosedEvent());

    super.onDestroy();
  }

  /**
   * While LeadsLoginFragment is on top, the activity counter is registered with the key_nfc extra
   * (default false) instead of running the base behaviour.
   */
  @Override protected void incrementActivatedFragmentManager() {
    if (getLastFragment() != null && (getLastFragment() instanceof LeadsLoginFragment)) {
      Application.getInstance().getActivityCounter().register(getEventID(), getIntent().getBooleanExtra("key_nfc", false), false);
    } else {
      super.incrementActivatedFragmentManager();
    }
  }

  /**
   * Builds the root screen. It returns an empty Fragment when the event has no database or when a
   * non-guest profile makes a prelaunch start. Otherwise the startup redirect decides, with
   * HomeFragment as the fallback, and the result is also stored in mFragmentToDispatch.
   */
  @Override
  protected Fragment getFragment() {
    try {
      // getExtras() is null when the intent has no extras; the catch turns the resulting exception
      // into false.
      mIsPrelaunch = getIntent().getExtras().getBoolean(fKEY_IS_PRELAUNCH, false);
    } catch (Exception e) {
      mIsPrelaunch = false;
    }


    if (EventManager.getInstance().hasDatabase(getEventID()) && (!mIsPrelaunch || ProfileModule.getInstance(getEventID()).isGuest())) {
      Redirect redirect = StartupUtils.getStartupRedirect(getEventID());
      if (redirect != null) {
        // A type 4 redirect opens a module. When createModuleFragment has no native fragment for
        // it, module type 1 starts the React matchmaking screen and type 14 the React timeline.
        // The activity then finishes and returns a blank fragment. Other module types fall through
        // to HomeFragment.
        if (redirect.getType() == 4) {
          mFragmentToDispatch = StartupUtils.createModuleFragment(this, getEventID(), redirect, mIsPrelaunch);
          if (mFragmentToDispatch == null && redirect.getModuleType() != null ) {
            if (redirect.getModuleType() == 1) {
                launchMatchmakingReact(redirect.getModuleId());
                finish();
              return new Fragment();
            } else if (redirect.getModuleType() == 14) {
              launchTimeline(redirect.getModuleId());
              finish();
              return new Fragment();
            }
          }
        }
        if (mFragmentToDispatch == null) {
          // The event id comes from the key_event_id extra, or from the global current event id
          // when that extra is missing.
          mFragmentToDispatch = HomeFragment.newInstance(getIntent().getLongExtra("key_event_id", com.alsadex.Application.getInstance().getCurrentEventId()), mIsPrelaunch);
        }
      } else {
        mFragmentToDispatch = HomeFragment.newInstance(getIntent().getLongExtra("key_event_id", com.alsadex.Application.getInstance().getCurrentEventId()), mIsPrelaunch);
      }
      return mFragmentToDispatch;
    } else {
      return new Fragment();
    }
  }

  /**
   * The tag of the first fragment: HOME_TAG unless mFragmentTag was set.
   */
  @Override protected String getFragmentTag() {
    return mFragmentTag == null ? HOME_TAG : mFragmentTag;
  }

  public void addFragment(Fragment fragment, String name) {
    addFragment(fragment, name, null);
  }

  /**
   * The back stack entry and the fragment tag use the same name. getLastFragment depends on this
   * to find the top fragment from the top entry's name. The callback runs before replace so it can
   * adjust the transaction, for example to set animations. The commit runs asynchronously.
   */
  public void addFragment(Fragment fragment, String name,
      Callbacks.Callback2<FragmentTransaction> callback) {
    closeKeyboard();
    FragmentTransaction fragmentTransaction =
        getSupportFragmentManager().beginTransaction().addToBackStack(name);
    if (callback != null) {
      callback.onResult(fragmentTransaction);
    }
    fragmentTransaction.replace(getResourceFragment(), fragment, name);
    fragmentTransaction.commit();
  }

  /**
   * The fragment currently registered under name is removed in its own commit, and then the new
   * one is added under the same tag, so the two do not share that tag.
   */
  public void addFilteredFragment(Fragment fragment, String name) {
    closeKeyboard();
    Fragment existingFragment = getSupportFragmentManager().findFragmentByTag(name);
    if (existingFragment != null) {
      getSupportFragmentManager()
          .beginTransaction()
          .remove(existingFragment)
          .commit();
    }
    FragmentTransaction fragmentTransaction =
        getSupportFragmentManager().beginTransaction();
    fragmentTransaction.addToBackStack(name);
    fragmentTransaction.replace(getResourceFragment(), fragment, name);
    fragmentTransaction.commit();
  }

  /**
   * Pops the top entry, then replaces with a fade and keeps the commit id in mIdFirstFragment. The
   * pop is queued before the new commit, so a stack with at least one entry ends at the same
   * depth.
   */
  public void setHomeFragment(Fragment fragment, String name) {
    closeKeyboard();
    getSupportFragmentManager().popBackStack();

    mIdFirstFragment =
        getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(name)
            .replace(getResourceFragment(), fragment, name).commit();
  }

  /**
   * The same pop-then-replace as setHomeFragment, but with a close transition and
   * mIsChangingModule set, so the next isChangingModule call reports the swap.
   */
  public void replaceFragment(Fragment fragment, String name) {
    closeKeyboard();
    mIsChangingModule = true;
    getSupportFragmentManager().popBackStack();
    getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).addToBackStack(name)
        .replace(getResourceFragment(), fragment, name).commit();
  }

  /**
   * Like addFragment without a callback, but with a close transition. Nothing is popped, so the
   * new screen stacks on top of the current one.
   */
  public void addFragmentToFirstLevel(Fragment fragment, String tag){
    closeKeyboard();

    getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).addToBackStack(tag)
        .replace(getResourceFragment(), fragment, tag).commit();
  }

  /**
   * A back stack count above one is read as a pushed screen whose tag equals the top entry's name.
   * With one entry or none, HOME_TAG is tried, then STARTUP_TAG. For example, entries [home, mapv]
   * give a count of 2 and the fragment tagged mapv. The result is cast to BasicFragment.
   */
  protected BasicFragment getLastFragment() {
    FragmentManager fragmentManager = getSupportFragmentManager();

    Fragment currentFragment;

    if (fragmentManager.getBackStackEntryCount() > 1) {
      currentFragment = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName());
    } else {
      currentFragment = fragmentManager.findFragmentByTag(HOME_TAG);
      if (currentFragment == null) {
        currentFragment = fragmentManager.findFragmentByTag(STARTUP_TAG);
      }
    }

    return (BasicFragment) currentFragment;
  }

  /**
   * Sets mIsChangingModule, optionally empties the stack through resetFragmentsStack, then pushes
   * the fragment with addFragment under name.
   */
  public void changeModule(Fragment fragment, String name, boolean clearStack) {
    mIsChangingModule = true;
    if (clearStack) {
      resetFragmentsStack();
    }
    addFragment(fragment, name);
  }

  protected boolean mIsChangingModule;

  /**
   * A read-and-clear flag. It returns true once after changeModule or replaceFragment, then false
   * until the next swap.
   */
  public boolean isChangingModule() {
    boolean changingModule = mIsChangingModule;
    mIsChangingModule = false;
    return changingModule;
  }

  public void removeLastFragment() {
    closeKeyboard();
    getSupportFragmentManager().popBackStack();
  }

  /**
   * With more than one entry, the top fragment gets the first chance through handleBackPress, and
   * the normal back runs only when it returns false. At the root, popEventId supplies an event id:
   * 0 finishes the activity, and any other id restarts this activity for that event. For example,
   * if popEventId returns 7, the activity finishes and restarts with key_event_id 7 in that
   * event's language.
   */
  @Override public void onBackPressed() {
    FragmentManager fragmentManager = getSupportFragmentManager();

    BasicFragment currentFragment = getLastFragment();

    if (fragmentManager.getBackStackEntryCount() > 1) {

      if ((currentFragment != null ? !currentFragment.handleBackPress() : true) && (currentFragment != null)) {
        super.onBackPressed();
      }

    } else {
      long currentId = ((com.alsadex.Application) getApplicationContext()).popEventId();

      // A focused search view on the home screen takes the back press instead of the activity
      // leaving or switching events.
      if (isSearchViewFocused(currentFragment)) {
        currentFragment.handleBackPress();
        return;
      }

      if (currentId == 0) {
        finish();
      } else {
        setLocaleLang(Application.getInstance().getLangsMap(currentId));

        finish();

        Intent intent = new Intent(this, GEMainActivity.class);
        intent.putExtra("key_event_id", currentId);
        startActivity(intent);
      }
    }
  }

  /**
   * True only for the HOME_TAG fragment when its search view exists and has focus; the fragment is
   * cast to BasicFragment.
   */
  public boolean isSearchViewFocused(@Nullable Fragment currentFragment){
    return currentFragment != null && currentFragment.getTag().equals(HOME_TAG) &&
        ((BasicFragment) currentFragment).getSearchView() != null &&
        ((BasicFragment) currentFragment).getSearchView().isFocused();
  }

  /**
   * Copies the fragment list and removes its null entries. Each remove call drops one null, and
   * the empty loop repeats until none is left. It then checks whether the second-to-last fragment
   * is tagged more. For example, [home, null, more, lns] becomes [home, more, lns] and yields
   * true.
   */
  private boolean isMoreSecondToLastFragment(FragmentManager fragmentManager) {
    List<Fragment> fragments = new ArrayList<>(fragmentManager.getFragments());

    while (fragments.remove(null)) ;

    if (CollectionUtils.isEmptyCollection(fragments) || fragments.size() <= 1) {
      return false;
    } else {
      Fragment previous = fragments.get(fragments.size() - 2);
      return previous != null && "more".equals(previous.getTag());
    }
  }

  /**
   * A different key_event_id restarts the activity for that event with the NEW_TASK, CLEAR_TOP and
   * SINGLE_TOP flags; a missing extra counts as the current event. Otherwise the intent replaces
   * the current one, and onPostResume dispatches it.
   */
  @Override protected void onNewIntent(Intent intent) {
    long eventId = getEventID();

    if (intent.getLongExtra("key_event_id", eventId) != eventId) {
      Intent restartIntent = new Intent(intent);
      restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
          | Intent.FLAG_ACTIVITY_SINGLE_TOP);

      finish();

      startActivity(restartIntent);
    } else {
      closeKeyboard();

      mShouldCallTryDispatch = true;

      setIntent(intent);
    }
  }

  /**
   * Refreshes the data of the top screen and reloads its content, then asks the download service
   * to run again. It is called from the update branch of tryDispatch and after
   * UpdateFinishedEvent.
   */
  public void onUpdate() {
    getLastFragment().refreshData();
    getLastFragment().reloadContent();
    notifyDownloadService();
  }

  /**
   * The current intent is replaced with a copy that has no data or action, so a later dispatch of
   * getIntent() finds no action and stops at once. The original pIntent is still used for every
   * branch below. The method returns false on every path.
   */
  private boolean tryDispatch(Intent pIntent) {
    final Intent storedIntent = new Intent(pIntent);
    storedIntent.setData(null);
    storedIntent.setAction(null);
    setIntent(storedIntent);

    // This runs before the action check, so a notification extra is marked as seen even when the
    // intent carries no action.
    markNotificationAsRead(pIntent);

    String dispatchKey = pIntent.getAction();

    if (dispatchKey == null) {
      return false;
    }

    // A data URI is handled as a deep link before the action is examined, so an intent that has
    // both runs the deep link and then the action branch.
    if( pIntent.getData() != null){
      handleGUri(pIntent.getData());
    }

    // Branches that open no screen leave it null, so a screen waiting for a permission answer in
    // mFragmentToDispatch stays the one to dispatch.
    Fragment fragment = null;

    // Empties the stack through resetFragmentsStack.
    if (fKEY_DISPATCH_HOME.equals(dispatchKey)) {
      resetFragmentsStack();

    } else if (dispatchKey.startsWith(fKEY_DISPATCH_GURI)) {

      // The deep link arrives as a string extra under the same key as the action prefix. An empty
      // or missing value is ignored.
      String guri = pIntent.getStringExtra(fKEY_DISPATCH_GURI);
      if (!TextUtils.isEmpty(guri)) {
        handleGUri(Uri.parse(guri));
      }

    } else if (dispatchKey.startsWith(fKEY_DISPATCH_MODULE)) {

      // An element dispatcher is tried first. If none matches, the module key route is tried, and
      // only when that also fails does a push-originated intent fall back to the notification
      // centre. KEY_CLEAR_STACK defaults to true here.
      if (!tryDispatchElement(pIntent.getExtras())) {
        if (!tryDispatchModule(pIntent.getStringExtra(fKEY_DISPATCH_MODULE),
            pIntent.getStringExtra(fKEY_DISPATCH_MODULE_ID),
            pIntent.getBundleExtra(KEY_EXTRA_DATA),
            pIntent.getBooleanExtra(KEY_CLEAR_STACK, true))) {
          if (pIntent.getBooleanExtra(fKEY_DISPATCH_PUSH, false)) {
            launchNotificationsCenter();
          }
        }
      }

    } else if (dispatchKey.startsWith(fKEY_DISPATCH_V6_STARTUP)) {
      // Opens the last startup redirect again. A native fragment is pushed under STARTUP_TAG;
      // otherwise module type 1 or 14 starts its React screen and the activity finishes.
      Redirect redirect = StartupUtils.getLastStartupRedirect(getEventID());
      if (redirect != null) {
        Fragment startupFragment =
            StartupUtils.createModuleFragment(this, getEventID(), redirect, mIsPrelaunch);
        if (startupFragment != null) {
          addFragment(startupFragment, STARTUP_TAG);
        } else if (redirect.getModuleType() == 1) {
          launchMatchmakingReact(redirect.getModuleId());
          finish();
        } else if (redirect.getModuleType() == 14) {
          launchTimeline(redirect.getModuleId());
          finish();
        }
      }
    } else if (dispatchKey.startsWith(fACTION_UPDATE)) {
      onUpdate();
    } else if (fACTION_VOTE.equals(dispatchKey)) {
      showVoteDialog((DelimitedRecord) pIntent.getSerializableExtra(fKEY_VOTE));
    } else if (fKEY_DISPATCH_LNS.equals(dispatchKey)) {

      // The entity is found by its unik extra when present, otherwise by key_entity_id; when
      // nothing matches, nothing opens. A redirect set on the entity wins over the details screen,
      // and the details fragment gets the entity id written back into the intent extras.
      String moduleId = pIntent.getStringExtra("key_lns_module_id");
      LnsEntity entity = null;
      String entityUnik = pIntent.getStringExtra("key_entity_unik");
      if (!TextUtils.isEmpty(entityUnik)) {
        entity = Application.getInstance().getSession(getEventID()).getLnsEntityDao().queryBuilder()
            .where(LnsEntityDao.Properties.Unik.eq(entityUnik)).unique();
      } else {
        entity = Application.getInstance().getSession(getEventID()).getLnsEntityDao().queryBuilder()
            .where(LnsEntityDao.Properties.Id.eq(pIntent.getExtras().getString("key_entity_id"))).unique();
      }

      LnsModuleRepository repo = new LnsModuleRepository(getEventID(), moduleId);
      if (entity != null) {
        if (repo.hasRedirect(entity)) {
          repo.openRedirect(this, entity);
        } else {
          pIntent.putExtra("key_entity_id", entity.getId());
          fragment = LnsDetailsFragment2.newInstance(pIntent.getExtras());
          addFragment(fragment, "lns_det");
        }
      }
    } else if (fKEY_DISPATCH_PROFILE_HOME.equals(dispatchKey)) {
      // The profile screens are pushed with addFragmentToFirstLevel under fixed tags. Each gets
      // the intent extras as its arguments, except ProfilePhotoFragment.
      fragment = ProfileHomeFragment.newInstance(pIntent.getExtras());
      addFragmentToFirstLevel(fragment, "profile_home");
    }
    else if (fKEY_DISPATCH_PROFILE_CONNECTION.equals(dispatchKey)) {
      launchProfileReact();
    }
    else if (fKEY_DISPATCH_PROFILE_PHOTO_HOME.equals(dispatchKey)) {
      fragment = new ProfilePhotoFragment();
      addFragmentToFirstLevel(fragment, "login");
    } else if (fKEY_DISPATCH_PROFILE.equals(dispatchKey)) {
      fragment = ProfileDetailsFragment.newInstance(pIntent.getExtras());
      addFragmentToFirstLevel(fragment, "profile_details");
    } else if (fKEY_DISPATCH_PROFILE_EDIT.equals(dispatchKey)) {
      fragment = ProfileEditFragment.newInstance(pIntent.getExtras());
      addFragmentToFirstLevel(fragment, "profile_details_edit");
    } else if (fKEY_DISPATCH_PROFILE_BADGE.equals(dispatchKey)) {
      fragment = ProfileFullBadgeFragment.newInstance(pIntent.getExtras());
      addFragmentToFirstLevel(fragment, "profile_profile_badge");
    } else if (fKEY_DISPATCH_PROFILE_MESSAGES.equals(dispatchKey)) {
      // The factory decides the screen. A NotificationsCenterFragment is tagged with the
      // notification centre's module key, and anything else is pushed as profile_profile_messages.
      fragment = AttendeeDirectoryFragmentFactory.createFragment(getEventID(), pIntent.getExtras());

      if (fragment instanceof NotificationsCenterFragment) {
        addFragmentToFirstLevel(fragment, NotificationCenterModule.getModuleKey());
      } else {
        addFragment(fragment, "profile_profile_messages");
      }
    } else if (fKEY_DISPATCH_PROFILE_LOCKED.equals(dispatchKey)) {
      launchProfileFragment("profile", false, true);
    }
    else if (fKEY_DISPATCH_ENCOUNTER.equals(dispatchKey)) {
      // Encounter details are skipped when QrCodeActivity reports that it came from the leads
      // flow.
      if (!QrCodeActivity.isFromLeads()) {
        fragment = EncounterDetailsFragment.newInstance(pIntent.getExtras());
        addFragmentToFirstLevel(fragment, "encounter");
      }
    } else if (fKEY_DISPATCH_MAP.equals(dispatchKey)) {
      fragment = MapViewerFragment.newInstance(pIntent.getExtras());

      addFragment(fragment, "mapv");
    } else if (fKEY_DISPATCH_MAPHD.equals(dispatchKey)) {
      // The key_qrcode_dispatcher flag is added before the extras are copied into the fragment.
      // The fragment is parked in mFragmentToDispatch and shown only after storage access is
      // confirmed.
      pIntent.putExtra("key_qrcode_dispatcher", true);
      mFragmentToDispatch = MapHdmViewerFragment.newInstance(pIntent.getExtras());
      checkPermissionToLaunchHDMMap();
    } else if (fKEY_DISPATCH_WEBVIEW.equals(dispatchKey)) {
      // The top screen may already be a web link whose current URL contains the same marker string
      // as the URL being launched. In that case the old screen is popped first, so the new one
      // replaces it instead of stacking, and mIsQCodeActivityLaunch is cleared as well.
      fragment = WebLinkFragment.newInstance(pIntent.getExtras());

      // Check if fragment present on Backstack is a weblink with same ScanQRCODE url page
      BasicFragment supportFragment = getLastFragment();
      if (supportFragment != null && supportFragment instanceof WebLinkFragment && pIntent.getExtras() != null) {
        String url_active = ((WebLinkFragment) supportFragment).getCurrentUrl();
        String url_launch = pIntent.getExtras().getString("args_url", null);
        if (url_active != null && url_active.contains("scan.example") &&
                url_launch != null && url_launch.contains("scan.example")) {
          //Close previous fragment instead to create a new one
          mIsQCodeActivityLaunch = false;
          onBackPressed();
        }
      }
      addFragment(fragment, "weblink");
    } else if (fKEY_DISPATCH_LEADS.equals(dispatchKey)) {
      // The module id comes from the dispatch extra, or from bundle_module_id when that is empty.
      // The factory may return null, and then nothing is pushed.
      String moduleId = pIntent.getStringExtra(fKEY_DISPATCH_MODULE_ID);
      if (TextUtils.isEmpty(moduleId)) {
        moduleId = pIntent.getStringExtra("bundle_module_id");
      }

      fragment = LeadsFragmentFactory.createFragment(this, getEventID(), moduleId);
      if (fragment != null) {
        addFragment(fragment, "leads");
      }
    } else if (fKEY_DISPATCH_PHOTOBOOTH.equals(dispatchKey)) {
      // Parked until checkPermissionToLaunchCameraPhotobooth confirms camera access.
      mFragmentToDispatch = PhotoboothFragment.newInstance(pIntent.getStringExtra("ARGS_MODULE_ID"));
      checkPermissionToLaunchCameraPhotobooth();
    }else if(fKEY_DISPATCH_MYVISIT.equals(dispatchKey)) {
      // These screens use the fKEY_DISPATCH_MODULE extra as their tag. The generic web link and
      // lost password screens use the extra named after their own action.
      fragment = MyVisitDispatcher.createFragment(false);
      addFragment(fragment, pIntent.getStringExtra(fKEY_DISPATCH_MODULE));
    }else if(fKEY_DISPATCH_MEDIA.equals(dispatchKey)) {
      fragment = MediaTabsFragment.newInstance(pIntent.getStringExtra("bundle_module_id"));
      addFragment(fragment, pIntent.getStringExtra(fKEY_DISPATCH_MODULE));
    } else if(fKEY_DISPATCH_GENERIC_WEBLINK.equals(dispatchKey)) {
      fragment = com.alsadex.modules.weblink.WebLinkFragment.newInstance(
          pIntent.getStringExtra("args_url"),
          pIntent.getStringExtra("args_title"));
      addFragment(fragment, pIntent.getStringExtra(fKEY_DISPATCH_GENERIC_WEBLINK));
    } else if(fKEY_DISPATCH_LOST_PASSWORD.equals(dispatchKey)) {
      // getBooleanExtra already defaults to false. A failure while reading the extras is logged
      // and leaves the value false.
      boolean isPreLaunch = false;
      try {
        isPreLaunch = BooleanUtils.orFalseIfNull(pIntent.getBooleanExtra(fKEY_IS_PRELAUNCH, false));
      } catch (Exception e) {
        Timber.e(e, "Could not retrieve isPrelaunch value");
      }
      fragment = ProfileLostPasswordFragment.newInstance(isPreLaunch);
      addFragment(fragment, pIntent.getStringExtra(fKEY_DISPATCH_LOST_PASSWORD));
    } else if (Intent.ACTION_SEARCH.equals(dispatchKey)) {
      // The query ib_reset is not searched. Every stored beacon trigger gets its count and last
      // trigger time set to 0, the beacon service is reset for the event, and a toast confirms it.
      // Any other query opens SearchFragment with the intent extras.
      String query = pIntent.getStringExtra(SearchManager.QUERY);
      if ("ib_reset".equals(query)) {
        List<BeaconTrigger> triggersList = com.alsadex.Application.getInstance()
            .getSession(getEventID()).getBeaconTriggerDao().loadAll();

        for(BeaconTrigger trigger : triggersList) {
          trigger.setCurrentCount(0);
          trigger.setLastTriggerTimestamp(0L);
          trigger.update();
        }
        com.alsadex.Application.getInstance().getBeaconService().reset(getEventID());
        Toast.makeText(this, "Reset done", Toast.LENGTH_SHORT).show();
      } else {
        fragment = SearchFragment.newInstance(pIntent.getExtras());
        addFragmentToFirstLevel(fragment, "search");
      }
    }
    else if (fKEY_DISPATCH_MYAGENDA_V4.equals(dispatchKey)) {
      fragment = MyAgendaV4Dispatcher.createFragment(getEventID(), pIntent.getExtras());
      addFragment(fragment, MyAgendaModule.getModuleKey());
    }else if (fKEY_DISPATCH_TIMELINE.equals(dispatchKey)) {
      launchTimeline(pIntent.getStringExtra("ARGS_MODULE_ID"));
    }

    // Posted so that onEventMainThread(FragmentHolder) records the opened screen in
    // mFragmentToDispatch.
    if (fragment != null) {
     EventBus.getDefault().post(new FragmentHolder(fragment));
    }

    return false;
  }

  /**
   * Returns false when the router does not match or resolves no action. Otherwise it returns the
   * action's own dispatch result, with this activity passed as the dispatcher.
   */
  private boolean handleGUri(Uri uri) {
    UriRouter router = UriRouter.of(getEventID(), uri);

    // try to match uri
    if (!router.isMatched()) {
      return false;
    }

    //resolve deeplink
    DeepLinkAction action = router.resolve();

    if (action == null) {
      Timber.w("Handler null for uri %s", uri.toString());
      return false;
    }

    return action.dispatch((DeepLinkAction.DeepLinkDispatcher) this);
  }

  /**
   * Returns true in every case. isToLogin is passed to ProfileFragments.create.
   */
  public boolean launchProfileFragment (String tag, boolean isClearStack, boolean isToLogin) {
    Fragment profileFragment = ProfileFragments.create(isToLogin);
    changeModule(profileFragment, tag, isClearStack);
    return true;
  }

  /**
   * Uses the module key as the fragment tag.
   */
  public boolean tryDispatchModule(String moduleKey, String typeId, Bundle data,
      boolean clearstack) {
    return tryDispatchModule(moduleKey, typeId, data, moduleKey, clearstack);
  }

  /**
   * A module key, a registered DispatchTarget for it and a fKEY_DISPATCH_TARGET value are all
   * needed. If any is missing it returns false, and the caller falls back to tryDispatchModule.
   */
  private boolean tryDispatchElement(Bundle data) {
    String module = data.getString(fKEY_DISPATCH_MODULE);
    if (TextUtils.isEmpty(module)) return false;

    DispatchTarget handler = DispatcherRegistry.create(this, module, getEventID());
    if (handler == null) return false;

    Object target = data.get(fKEY_DISPATCH_TARGET);
    if (target == null) return false;

    return handler.handle(target);
  }

  /**
   * Maps a module key to a screen or a launch. It returns false only for an empty key or a key
   * with no branch. Every matched key returns true even when nothing opens, for example more
   * without a bottom navigation view, or a map module with no plans.
   */
  public boolean tryDispatchModule(String moduleKey, String typeId, Bundle data,
      String fragTag, boolean clearstack) {
    boolean forceDispatchToNative = false;
    if (TextUtils.isEmpty(moduleKey)) return false;

    // A null tag defaults to the module key, and some branches still override it.
    if(fragTag == null) fragTag = moduleKey;

    if(!TextUtils.isEmpty(moduleKey)) {
      // Records the module key as the pending value in SignInDialogFragment before any screen
      // opens.
      SignInDialogFragment.setPendingValue(moduleKey);
    } else SignInDialogFragment.setPendingValue("");

    if (moduleKey.equals("more")) {
      if (getBottomNavigationView() != null) {
        // MoreFragment gets the current tab and the more position of the bottom bar.
        MoreFragment moreFragment = MoreFragment.newInstance(getCurrentItem(), getBottomNavigationView().getMorePosition() );
        changeModule(moreFragment, fragTag, clearstack);
      }
    } else if (moduleKey.equals(ProfileModule.profileKey())){
      changeModule(ProfileFragments.create(false), fragTag, clearstack);
    } else if (moduleKey.equals(WebLinkHandler.weblinkKey())) {
      ModuleLauncher.openModule(this, getEventID(), typeId);
    } else if (moduleKey.equals(WwwLinkModule.wwwLinkKey())) {
      WwwLinkFragment weblinkimpl = new WwwLinkFragment();
      changeModule(weblinkimpl, fragTag, clearstack);
    } else if (moduleKey.equals(VisitModule.getModuleKey())) {
      Fragment myvisitFragment = MyVisitDispatcher.createFragment(false);
      changeModule(myvisitFragment, fragTag, clearstack);
    } else if (moduleKey.equals(PhotoboothModule.getModuleKey())) {
      // Parked until camera access is confirmed.
      mFragmentToDispatch = PhotoboothFragment.newInstance(typeId);
      checkPermissionToLaunchCameraPhotobooth();
    } else if (moduleKey.equals(MediaQueries.getTypeName()) || moduleKey.equals("media-legacy")) {
      // A null typeId is replaced with default_module_id.
      changeModule(MediaTabsFragment.newInstance(typeId == null ? "default_module_id" : typeId), fragTag, clearstack);
    } else if (moduleKey.equals(TimelineModule.timelineKey())) {
      launchTimeline(typeId);
    } else if (moduleKey.equals(MapQueries.getTypeName())) {
      // With one plan, that plan is used. With several, the first of type global is used, and with
      // no global plan the plan list is shown. An empty plan list opens nothing. For example,
      // plans [hall, global, annex] open the viewer on the global plan. The viewer is tagged mapv
      // unless the tag is home; the route and map-change methods look it up by mapv.
      List<Plan> plans = new MapQueries(getEventID(), typeId).listPlans();
      if (!CollectionUtils.isEmptyCollection(plans)) {
        Plan dispatchPlan;
        if (plans.size() == 1) {
          dispatchPlan = plans.get(0);
        } else {
          dispatchPlan = null;
          for (Plan plan : plans) {
            if ("global".equals(plan.getType())) {
              dispatchPlan = plan;
              break;
            }
          }
        }

        if (dispatchPlan != null) {
          String fragmentTag = fragTag;
          if (!"home".equals(fragTag)) {
            fragmentTag = "mapv";
          }
          changeModule(MapViewerFragment.newInstance(typeId, dispatchPlan.getId()), fragmentTag,
              clearstack);
        } else {
          changeModule(MapListFragment.newInstance(typeId), fragTag, clearstack);
        }
      }
    } else if (moduleKey.equals(MapModule2.getModuleCode())) {
      // MapHdmViewerFragment gets the module id and KEY_USE_START_GEO_ID set to true, then waits
      // for storage access.
      Bundle extra = new Bundle();
      extra.putString(fKEY_DISPATCH_MODULE_ID, typeId);
      extra.putBoolean(KEY_USE_START_GEO_ID, true);
      mFragmentToDispatch = MapHdmViewerFragment.newInstance(extra);
      checkPermissionToLaunchHDMMap();
    } else if (moduleKey.equals("confi")) {
      // The confi screen opens without forcing home.
      boolean foremHome = false;
      performConfiClick(foremHome, clearstack);
    } else if (moduleKey.equals("search")) {
      onSearchRequested();
    } else if (moduleKey.equals("qrcode")) {
      checkPermissionToLaunchCameraQrCode();
    } else if (moduleKey.equals("profile")) {
      // Nothing to dispatch for the plain profile key
    } else if (moduleKey.equals("preferences")) {
      // The stack is reset and the event's language applied before preferences open. Their result
      // comes back in onActivityResult under the preferences request code.
      resetFragmentsStack();
      setLocaleLang(Application.getInstance().getLangsMap(getEventID()));
      Intent intent = new Intent(this, GEPreferencesActivity.class);
      startActivityForResult(intent, getResources().getInteger(R.integer.requestcode_preferences));
    } else if (moduleKey.equals(LnsModuleRepository.typeName())) {
      // data may be null or may lack these keys. An exception stops the reads and keeps the
      // remaining values at null, null or false.
      LnsCategory category = null;
      String catId = null;
      try {
        catId = data.getString("key_category_id", null);
        category = data.getParcelable("key_category");
        forceDispatchToNative = data.getBoolean(KEY_FORCE_REDIRECT_TO_NATIVE,false);
        Timber.d("Category ID is : " + catId);
      } catch (Exception e) {
        // Missing or unreadable extras are ignored
      }
        performLnsClick(typeId, category, catId, fragTag, clearstack, forceDispatchToNative);
    } else if (moduleKey.equals(EventsLauncherModule2.moduleName())) {
      // Tagged home when opened with the home tag, otherwise EventsListFragment.
      changeModule(EventsListFragment.newInstance(typeId), "home".equals(fragTag) ? "home" : "EventsListFragment", clearstack);
    } else if (moduleKey.equals(EventsLauncherModule2.getUniqueName())) {
      // typeId is the id of another event here. Its language is applied, the initialized flag is
      // cleared, and SplashActivity starts for that event with data as extras. A non-numeric
      // typeId throws NumberFormatException, which is printed; nothing starts, yet true is still
      // returned.
      try {
        GEMainActivity.setLocaleLang(com.alsadex.Application.getInstance().getLangsMap(Long.parseLong(typeId)));
        com.alsadex.Application.initialized = false;
        Intent intent = new Intent(this, SplashActivity.class);
        if (data != null) {
          intent.putExtras(data);
        }
        intent.putExtra("key_event_id", Long.parseLong(typeId));
        startActivity(intent);
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    } else if (moduleKey.equals(HomeBar.MODULE_NOTIFICATIONS)) {
      Fragment fragment = AttendeeDirectoryFragmentFactory.createFragment(getEventID());
      changeModule(fragment, fragTag, clearstack);
    } else if (moduleKey.equals(CreditsBanner.getModuleKey())) {
      Fragment fragment = AboutFragment.newInstance();
      changeModule(fragment, fragTag, clearstack);
    } else if (moduleKey.equals(LeadsModule2.moduleName())) {
      // Builds the leads screen off the main thread behind a progress dialog. A 30-second
      // countdown with 1-second ticks shows the remaining seconds on a disabled neutral button.
      // When the countdown ends, the button reads retry, turns red, and the dialog becomes
      // cancelable. Once the fragment arrives, the timer is cancelled and the dialog dismissed; a
      // null fragment opens nothing.
      final String leadsFragTag = fragTag;

      new AsyncTask<Void, Void, Fragment>() {
        private CountDownTimer countDown;

        @Override protected void onPreExecute() {
          super.onPreExecute();

          mProgressDialog =
              new ProgressDialogBuilder(GEMainActivity.this).createDialog();
          mProgressDialog.setMessage(getResources().getString(R.string.loading));
          mProgressDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
              getResources().getString(R.string.retry_in),
              new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialogInterface, int i) {

                }
              });
          mProgressDialog.show();

          // For example, 12.4 s after the start millisUntilFinished is about 17600; toSeconds
          // truncates it to 17, and R.string.retry_in is formatted with 17.
          countDown = new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

              Button btn = mProgressDialog.getButton(DialogInterface.BUTTON_NEUTRAL);

              long time = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
              btn.setText(
                  String.format(getResources().getString(R.string.retry_in), time));

              btn.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
              btn.setTextColor(Color.LTGRAY);
              btn.setClickable(false);

              mProgressDialog.show();
            }

            @Override
            public void onFinish() {

              mProgressDialog.setCancelable(true);

              Button btn = mProgressDialog.getButton(DialogInterface.BUTTON_NEUTRAL);

              btn.setTextColor(Color.RED);
              btn.setText(getResources().getString(R.string.retry));
              btn.setClickable(true);
            }
          }.start();
        }

        // Runs on the AsyncTask background thread, so the factory must not touch views.
        @Override protected Fragment doInBackground(Void... voids) {

          return LeadsFragmentFactory.createFragment(GEMainActivity.this, getEventID(), typeId);
        }

        // Runs back on the main thread. leadsFragTag is a final copy of fragTag so the anonymous
        // class can read it.
        @Override protected void onPostExecute(Fragment fragment) {

          onFragmentLoaded(fragment);
        }

        protected void onFragmentLoaded(Fragment fragment) {

          countDown.cancel();

          if (fragment != null) {
            changeModule(fragment, leadsFragTag, clearstack);
          }
          mProgressDialog.dismiss();
        }
      }.execute();
    } else if (moduleKey.equals(MyAgendaModule.getModuleKey())) {
      Fragment fragment = MyAgendaV4Dispatcher.createFragment(getEventID());
      changeModule(fragment, fragTag, clearstack);
    } else if (moduleKey.equals(AttendeeDirectoryModule2.moduleName())){

      Fragment fragment = AttendeeDirectoryDispatcher.createFragment(getEventID(), typeId);
      changeModule(fragment, fragTag, clearstack);
    } else if (moduleKey.equals(ComponentPageModule2.moduleName())) {
      ComponentPageFragment fragment = ComponentPageFragment.newInstance(typeId);
      changeModule(fragment, fragTag, clearstack);
    } else {
      // An unknown key returns false so the caller can fall back; tryDispatch, for instance, then
      // tries the notification centre for push intents.
      return false;
    }
    return true;
  }

  /**
   * A matchmaking module opens the React screen unless a category is given or native display is
   * forced. Otherwise the module entry is recorded in stats and LnsListFragment is pushed.
   */
  public void performLnsClick(String typeId, LnsCategory category, String categoryId, String fragTag, boolean clearStack, boolean forceDispatchToNative) {

    if (new LnsModuleRepository(getEventID(), typeId).isMatchmaking() &&
        !forceDispatchToNative && category == null) {
      launchMatchmakingReact(typeId);
    } else {
      StatsRecorder.getInstance().recordModuleEntry(getEventID(), typeId);
      changeModule(LnsListFragment.newInstance(typeId, categoryId, category, false, false),
          fragTag, clearStack);
    }
  }

  public void performNotifCenterClick() {
    launchNotificationsCenter();
  }

  /**
   * The short sleep and the intent creation run in the background step. The flag is set there too,
   * so onPostResume sees it on return. startActivity happens in onPostExecute, after the
   * background step.
   */
  public void performQRCodeClick() {
    new BackgroundTask<Void, Void, Void>() {

      Intent qrIntent;

      @Override protected void onPreExecute() {
        super.onPreExecute();
      }

      @Override protected Void doInBackground(Void... voids) {
        try {
          Thread.currentThread().sleep(100);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        mIsQCodeActivityLaunch = true;
        qrIntent = new Intent(GEMainActivity.this, QrCodeActivity.class);
        qrIntent.putExtra("qrCodeType", LeadsQRCode.getQRCodeType());
        qrIntent.putExtra("fromLeads", false);
        return null;
      }

      @Override protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        startActivity(qrIntent);
      }
    }.executeTask();
  }

  /**
   * Pushes WebViewFragment under the confi tag.
   */
  public void performConfiClick(boolean forceHome, boolean shouldClearBackstack) {
    changeModule(WebViewFragment.newInstance(forceHome), "confi", shouldClearBackstack);
  }

  /**
   * Only intents with the key_notitication extra are affected. A present but null notification is
   * ignored; otherwise it is marked as seen in the notification centre module.
   */
  private void markNotificationAsRead(Intent pIntent) {
    if (!pIntent.hasExtra("key_notitication")) return;

    PushNotification pushNotification = pIntent.getParcelableExtra("key_notitication");

    if (pushNotification != null) {
      Timber.d("Activity launched with a notification: %s", pushNotification.toString());
      new NotificationCenterModule(getEventID()).markAsSeen(pushNotification);
    }
  }

  /**
   * Only the preferences request code is handled here. Result 1 restarts SplashActivity for the
   * same event and returns without calling super. Result 2 takes an event id from popEventId,
   * applies its language and restarts this activity for it, then falls through to super like every
   * other result.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    int preferencesCode = getResources().getInteger(R.integer.requestcode_preferences);
    if (requestCode == preferencesCode) {
      if (resultCode == 1) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("key_event_id", getEventID());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        finish();
        startActivity(intent);
        return;
      } else if (resultCode == 2) {
        long currentId = ((com.alsadex.Application) getApplicationContext()).popEventId();
        setLocaleLang(Application.getInstance().getLangsMap(currentId));
        finish();
        Intent intent = new Intent(this, GEMainActivity.class);
        intent.putExtra("key_event_id", currentId);
        startActivity(intent);
      }

    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Pushes the notification centre without clearing the stack.
   */
  private void launchNotificationsCenter() {
    Fragment fragment = new AttendeeDirectoryFragmentFactory().createFragment(getEventID());
    changeModule(fragment, NotificationCenterModule.getModuleKey(), false);
  }

  /**
   * A null record shows nothing. Both buttons clear the current intent's action, and OK also
   * starts SendVoteTask with the record.
   */
  public void showVoteDialog(final DelimitedRecord pRecord) {
    if (pRecord != null) {
      ConfigurableDialogFragment dialog =
          ConfigurableDialogFragment.newMessageInstance(pRecord.getRest(),
              String.format(getString(R.string.vote_confirm), pRecord.getRest()));

      dialog.setPositiveButton(getString(R.string.ok),
          new ConfigurableDialogFragment.ButtonListener() {
            @Override
            public void onButtonClick(Dialog dialog) {
              dialog.dismiss();

              getIntent().setAction(null);
              sendVote(pRecord);
            }
          });

      dialog.setNegativeButton(getString(R.string.cancel),
          new ConfigurableDialogFragment.ButtonListener() {
            @Override
            public void onButtonClick(Dialog dialog) {
              getIntent().setAction(null);
              dialog.dismiss();
            }
          });

      dialog.show(getSupportFragmentManager(), "votedialog");
    }
  }

  private void sendVote(DelimitedRecord pRecord) {
    SendVoteTask task = new SendVoteTask();
    task.executeTask(pRecord);
  }

  /**
   * The new map id is also stored as module_key in the current intent. A new MapViewerFragment is
   * pushed under mapv with a matching back stack name. Any exception while building or committing
   * the transaction is swallowed.
   */
  @Override public void onMapChanged(String level, String mapId) {
    getIntent().putExtra("module_key", mapId);

    try {
      FragmentTransaction fragmentTransaction =
          getSupportFragmentManager().beginTransaction();

      fragmentTransaction.addToBackStack("mapv");

      MapViewerFragment fragment = MapViewerFragment.newInstance(level, mapId);
      fragmentTransaction.replace(getResourceFragment(), fragment, "mapv");
      fragmentTransaction.commit();
    } catch (Exception e) {}
  }

  @Override
  public void onColorPlanChanged(LnsCategory category) {
    // Handled by onEventMainThread(CategoryPlanHolder), which recolours the viewer on top or opens
    // a new one.
    EventBus.getDefault().post(new CategoryPlanHolder(category));
  }

  /**
   * Reloads both ends from MapQueries and recomputes the route without notifying fragments or
   * showing the loading dialog.
   */
  @Override
  public void refreshStartEnd(){
    // Reset start & destination
    mStart = MapQueries.getStartBooth();
    mDestination = MapQueries.getDestinationBooth();
    launchPFComputation(false);
  }

  /**
   * A different previous destination loses its mark, the old steps are cleared and the map
   * fragment is notified. The new item, if any, is marked as DESTINATION, and the route is
   * recomputed when both ends exist. Selecting the same item again skips the clearing but still
   * recomputes.
   */
  @Override
  public void onSelectableItemSelectedAsDestination(MapGLSurfaceView.SelectableItem pDestination) {
    if(mDestination != null && mDestination != pDestination){
      mDestination.setSelectType(MapGLSurfaceView.SelectableItem.SelectType.NONE);
      if (mPathFindingSteps != null) {
        mPathFindingSteps.clear();
      }

      notifyFragmentRemoveNextPrevDest();
    }

    mDestination = pDestination;
    if (mDestination != null) {
      mDestination.setSelectType(MapGLSurfaceView.SelectableItem.SelectType.DESTINATION);
    }

    checkUpdateRoute();
  }

  /**
   * Works like the destination handler, but for the start item, using START marks and
   * notifyFragmentRemoveNextPrevStart.
   */
  @Override
  public void onSelectableItemSelectedAsStart(MapGLSurfaceView.SelectableItem pStart) {
    if(mStart != null && mStart != pStart){
      mStart.setSelectType(MapGLSurfaceView.SelectableItem.SelectType.NONE);
      if (mPathFindingSteps != null) {
        mPathFindingSteps.clear();
      }

      notifyFragmentRemoveNextPrevStart();
    }

    mStart = pStart;
    if (mStart != null) {
      mStart.setSelectType(MapGLSurfaceView.SelectableItem.SelectType.START);
    }

    checkUpdateRoute();
  }

  /**
   * Both ends must be set. A route from an item to itself is still started here, while
   * isRouteComputable excludes that case.
   */
  private void checkUpdateRoute() {
    if (mStart != null && mDestination != null) {
      onRouteComputationClick();
    }
  }

  /**
   * Walks the steps until it reaches the one starting on the current map; mapId then holds the
   * start map of the step before it. For example, steps on maps [F0, F1, F2] with the current item
   * on F1 show F0.
   */
  @Override
  public void onPrevRouteClick(MapGLSurfaceView.SelectableItem pCurrentEntity) {
    boolean isFound = false;
    String mapId = null;

    for (PathFindingStep step : mPathFindingSteps) {
      if (step.getStart().getMapId().equals(pCurrentEntity.getMapId())) {
        isFound = true;
        break;
      }
      mapId = step.getStart().getMapId();
    }

    if (isFound) {
      onMapChanged(null, mapId);
    }
  }

  /**
   * Scans every step except the last and, on a match, takes the start map of the next step; if
   * several steps start on the current map, the last match wins. For example, [F0, F1, F2] with
   * the current item on F1 shows F2. With the item on F2 nothing changes, because the last step is
   * not scanned.
   */
  @Override
  public void onNextRouteClick(MapGLSurfaceView.SelectableItem pCurrentEntity) {
    boolean isFound = false;
    String mapId = null;

    for (int i = 0; i < mPathFindingSteps.size() - 1; ++i) {
      PathFindingStep step = mPathFindingSteps.get(i);

      if (step.getStart().getMapId().equals(pCurrentEntity.getMapId())) {
        isFound = true;
        mapId = mPathFindingSteps.get(i + 1).getStart().getMapId();
      }
    }

    if (isFound) {
      onMapChanged(null, mapId);
    }
  }

  /**
   * Shows a loading dialog that cannot be cancelled, then computes the route with fragment
   * notification; onDijkstraEnd dismisses the dialog.
   */
  public void onRouteComputationClick() {
    mLoadingDialog = LoadingDialog.newInstance(null, getString(R.string.loading));
    mLoadingDialog.setCancelable(false);
    mLoadingDialog.show(getSupportFragmentManager(), "loadingdialog");

    launchPFComputation(true);
  }

  /**
   * True only when both ends are set and are different objects.
   */
  public boolean isRouteComputable() {
    return (mStart != null && mDestination != null && mStart != mDestination);
  }

  /**
   * Returns the first step whose start map id equals pFloorId. It returns null when there is none
   * or when no route has been computed.
   */
  @Override
  public PathFindingStep getPathFindingStep(String pFloorId) {
    if (mPathFindingSteps == null) {
      return null;
    }

    for (PathFindingStep step : mPathFindingSteps) {
      if (step.getStart().getMapId().equals(pFloorId)) {
        return step;
      }
    }

    return null;
  }

  @Override
  public MapGLSurfaceView.SelectableItem getStart() {
    return mStart;
  }

  @Override
  public MapGLSurfaceView.SelectableItem getDestination() {
    return mDestination;
  }

  @Override
  public void onPOIStatusChanged(String pPOIRefId, boolean pIsEnabled) {
    if (mPOIsListEnabled == null) {
      mPOIsListEnabled = new HashMap<String, Boolean>();
    }

    mPOIsListEnabled.put(pPOIRefId, pIsEnabled);
  }

  /**
   * Ids that were never reported, or were reported with a null value, count as disabled.
   */
  @Override
  public boolean isPOIEnabled(String pPOIRefId) {
    if (mPOIsListEnabled == null) {
      return false;
    }

    return BooleanUtils.isTrue(mPOIsListEnabled.get(pPOIRefId));
  }

  /**
   * Records a path-finding stat and runs DijkstraTask on a PriorityThread with this activity as
   * listener. mStart must be non-null here, because its ref id is read first.
   */
  private void launchPFComputation(boolean pNotifyFragments) {
    StatsRecorder.getInstance().recordPathfinding(getEventID(), mStart.getRefId().toString(), mStart.getRefId().toString());
    DijkstraTask task = new DijkstraTask(pNotifyFragments, mStart, mDestination);
    task.setListener(this);

    PriorityThread dijkstraThread = new PriorityThread(task);
    dijkstraThread.start();
  }

  /**
   * Posted to the main looper, so the dismissal runs on the main thread whatever thread
   * onDijkstraEnd is called on. Exceptions are ignored, including the one raised when no loading
   * dialog was ever created, as on the refreshStartEnd path.
   */
  private void cancelDialogOnUIThread() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        try {
          mLoadingDialog.dismiss();
        } catch (Exception e) {
          // Dismiss failures are ignored
        }
      }
    });
  }

  /**
   * Returns the map id of the fragment tagged mapv, read from its module_key argument, or null
   * when no such fragment exists.
   */
  @Nullable private String getCurrentMapId() {
    Fragment fragment = getSupportFragmentManager().findFragmentByTag("mapv");
    if (fragment != null) {
      return fragment.getArguments().getString("module_key");
    } else {
      return null;
    }
  }

  /**
   * Pauses rendering of the mapv viewer, if present, after the start item changes.
   */
  private void notifyFragmentRemoveNextPrevStart() {
    Fragment mapFragment = getSupportFragmentManager().findFragmentByTag("mapv");
    if (mapFragment != null) {
      ((MapViewerFragment) mapFragment).pauseMapRendering();
    }
  }

  /**
   * Resumes rendering of the mapv viewer, if present, after the destination changes.
   */
  private void notifyFragmentRemoveNextPrevDest() {
    Fragment mapFragment = getSupportFragmentManager().findFragmentByTag("mapv");
    if (mapFragment != null) {
      ((MapViewerFragment) mapFragment).resumeMapRendering();
    }
  }

  /**
   * The viewer is looked up now but refreshed later on the main thread. It refreshes with true
   * when the start and destination have different map ids, and with false otherwise.
   */
  private void notifyFragmentPF() {
    Handler handler = new Handler(Looper.getMainLooper());

    final Fragment mapFragment = getSupportFragmentManager().findFragmentByTag("mapv");
    if (mapFragment != null) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          if (mStart != null && mDestination != null && !mStart.getMapId().equals(mDestination.getMapId())) {
            ((MapViewerFragment) mapFragment).refreshPathFinding(true);
          } else {
            ((MapViewerFragment) mapFragment).refreshPathFinding(false);
          }
        }
      });
    }
  }

  /**
   * Stores the new steps and dismisses the loading dialog. The viewer is refreshed only when
   * pIsEndFromScreen is true.
   */
  @Override
  public void onDijkstraEnd(ArrayList<PathFindingStep> list, boolean pIsEndFromScreen) {
    mPathFindingSteps = list;
    this.cancelDialogOnUIThread();
    if (pIsEndFromScreen) {
      this.notifyFragmentPF();
    }
  }


  /**
   * Uses the global current event id. An expired session restarts SplashActivity for that event
   * and finishes; otherwise MultipleInitUpdateIntentService runs a non-initial update for it.
   */
  private void launchUpdate() {
    boolean isSessionExpired = getIntent().getBooleanExtra("key_is_session_expired", false);
    long eventId = Application.getInstance().getCurrentEventId();

    if (!isSessionExpired) {
      Intent updateIntent = new Intent(this, MultipleInitUpdateIntentService.class);
      updateIntent.putExtra("key_event_id", eventId);
      updateIntent.putExtra("key_isinit", false);
      updateIntent.putExtra("key_is_session_expired", isSessionExpired);
      startService(updateIntent);
    } else {
      Intent intent = new Intent(this, SplashActivity.class);
      intent.putExtra("key_event_id", eventId);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      startActivity(intent);
      finish();
    }
  }

  /**
   * Looks up the home button by ulk. A locked button opens the profile login screen instead of
   * launching the link. It returns true in both cases.
   */
  @Override
  public boolean dispatchModule(long eventId, ModuleDeepLink link, String ulk) {
      HomeButton homeButton = Application.getInstance()
              .getSession(getEventID()).getHomeButtonDao()
              .queryBuilder()
              .where(HomeButtonDao.Properties.ModuleId
                      .eq(ulk)).unique();

      if(homeButton != null && "lock".equals(homeButton.getDisplay())){
          launchProfileFragment("profile", false, true);
      } else {
          link.launch((Context) this);
      }
      return true;
  }

  /**
   * Needs a resumed activity. Another event is handled by an LnsDispatchHandler in a new task. In
   * this event, the entity's redirect wins over the details screen, and false is returned when
   * neither a redirect nor a details fragment is available.
   */
  @Override
  public boolean dispatchLnsDetails(long targetEventId, String extra, String entityId) {
    if(!isActivityResumed()){
      return false;
    }

    if (targetEventId != getEventID()) {
      LnsDispatchHandler handler = new LnsDispatchHandler(this, targetEventId);
      handler.setNewTask(true);
      handler.setExtraData(extra);

      return handler.dispatchByEntity(extra, entityId);
    } else {
      LnsModuleRepository repo = new LnsModuleRepository(targetEventId, extra);
      LnsEntity entity = repo.loadEntity(entityId);
      if (repo.hasRedirect(entity)) {
        repo.openRedirect(this, entity);
        return true;
      } else {
        LnsDetailsFragment details = LnsDetailsFactory.createDetailsFragment(Application.getInstance().getSession(getEventID()).getLnsEntityDao().load(entityId));
        if (details != null) {
          addFragmentToFirstLevel(details, "lns_det");
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Another event goes through LnsDispatchHandler in a new task. In this event, a matchmaking
   * module opens its React screen and any other module shows LnsListFragment for the category;
   * both return true.
   */
  @Override
  public boolean dispatchLnsList(long targetEventId, String lnsModuleId, String categId, String extra) {
    if(!isActivityResumed()){
      return false;
    }

    if (targetEventId != getEventID()) {
      LnsDispatchHandler handler = new LnsDispatchHandler(this, targetEventId);
      handler.setNewTask(true);
      handler.setExtraData(lnsModuleId);

      return handler.dispatchCategory(categId, extra);
    } else {
      LnsModuleRepository lnsRepository = new LnsModuleRepository(getEventID(), lnsModuleId);
      if (lnsRepository.isMatchmaking()) {
        launchMatchmakingReact(lnsModuleId);
      } else {

        LnsListFragment lnsFragment = LnsListFragment.newInstance(lnsModuleId, categId, null, false, false, extra);

        addFragmentToFirstLevel(lnsFragment, "lns_list");
      }
      return true;
    }
  }

  /**
   * Delegates to MapDispatcher in a new task with the extra attached. Returns false while the
   * activity is paused.
   */
  @Override
  public boolean dispatchYouAreHere(long targetEventId, String extra, String lnsId, float x, float y) {
    if(!isActivityResumed()){
      return false;
    }

    MapDispatcher mapDispatcher = new MapDispatcher(this, targetEventId);
    mapDispatcher.setNewTask(true);
    mapDispatcher.setExtraData(extra);
    return mapDispatcher.dispatchLocation(lnsId, x, y);
  }

  /**
   * Same as dispatchYouAreHere, but through MapHdDispatchHandler with a geo position id.
   */
  @Override
  public boolean dispatchMapHD(long targetEventId, String extra, long geoPositionId, boolean useStart) {
    if(!isActivityResumed()){
      return false;
    }

    MapHdDispatchHandler mapDispatcher = new MapHdDispatchHandler(this, targetEventId);
    mapDispatcher.setNewTask(true);
    mapDispatcher.setExtraData(extra);
    return mapDispatcher.dispatchGeo(geoPositionId, useStart);
  }

  /**
   * Unlike the other map dispatches, this one also runs while the activity is paused and does not
   * request a new task.
   */
  @Override
  public boolean dispatchMapLocation(long targetEventId, String extra, String boothId, String planId) {
    MapDispatcher mapDispatcher = new MapDispatcher(this, targetEventId);
    mapDispatcher.setExtraData(extra);
    return mapDispatcher.dispatchBooth(boothId, planId);
  }

  /**
   * Uses the profile entity of the global current event; without one it opens the profile menu.
   * Otherwise this activity is started again with the badge action and the entity's structure
   * arguments, so tryDispatch opens the badge. Exceptions are logged, and false is returned in
   * every case.
   */
  @Override
  public boolean dispatchProfileBadge() {
    try {
      LnsEntity lnsEntity = ProfileModule.getInstance(Application.getInstance()
              .getCurrentEventId()).getLnsEntity();

      if (lnsEntity == null) {
        return dispatchProfileMenu();
      }

      Intent i = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);

      i.setAction(GEMainActivity.fKEY_DISPATCH_PROFILE_BADGE);

      Bundle bundle = LnsDetailsFactory.createStructureDetailsArguments(lnsEntity, ProfileModule.getInstance(//
              Application.getInstance().getCurrentEventId()).getStructure());

      i.putExtras(bundle);

      startActivity(i);
    } catch (Exception e) {
      Timber.e(e, "Something was wrong when trying to display the badge profile user");
    }

    return false;
  }

  /**
   * Same flow as dispatchProfileBadge, with the profile action and plain details arguments.
   */
  @Override
  public boolean dispatchProfileView() {
    try {
      LnsEntity lnsEntity =
              ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).getLnsEntity();

      if (lnsEntity == null) {
        return dispatchProfileMenu();
      }

      Intent i = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
      i.setAction(GEMainActivity.fKEY_DISPATCH_PROFILE);
      Bundle bundle = LnsDetailsFactory.createDetailsArguments(lnsEntity);
      i.putExtras(bundle);

      startActivity(i);
    } catch (Exception e) {
      Timber.e(e, "Something was wrong when trying to display the profile user");
    }
    return false;
  }

  /**
   * Starts this activity with the profile home action and returns false.
   */
  @Override
  public boolean dispatchProfileMenu() {
      Intent i = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
      i.setAction(fKEY_DISPATCH_PROFILE_HOME);
      startActivity(i);

      return false;
  }

  /**
   * Starts this activity with the profile messages action. Failures are logged, and false is
   * returned.
   */
  @Override
  public boolean dispatchProfileMessage() {
      try {
          Intent i = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
          i.setAction(GEMainActivity.fKEY_DISPATCH_PROFILE_MESSAGES);
          startActivity(i);
      } catch (Exception e) {
          Timber.e(e, "Something was wrong when trying to dispatch message GURI");
      }
      return false;
  }

  /**
   * The attendee methods below need a resumed activity and hand the work to a
   * MessagesDispatchHandler for the target event.
   */
  @Override
  public boolean dispatchAttendeeMessages(long targetEventId, String extra) {
    if(!isActivityResumed()){
      return false;
    }

    MessagesDispatchHandler handler = new MessagesDispatchHandler(this, targetEventId);
    return handler.dispatchMessageExtra(extra);
  }

  @Override
  public boolean dispatchAttendeeInvitation(long targetEventId) {
    if(!isActivityResumed()){
      return false;
    }

    MessagesDispatchHandler handler = new MessagesDispatchHandler(this, targetEventId);
    return handler.dispatchMessages(targetEventId);
  }

  @Override
  public boolean dispatchAttendeeRoom(long targetEventId, String loginID) {
    if(!isActivityResumed()){
      return false;
    }

    MessagesDispatchHandler handler = new MessagesDispatchHandler(this, targetEventId);
    return handler.dispatchMessage(targetEventId, loginID);
  }

  /**
   * Needs a resumed activity; AgendaDispatcher opens the agenda entry dmetId for the target event.
   */
  @Override
  public boolean dispatchMyAgendaRdv(long targetEventId, String dmetId) {
    if(!isActivityResumed()){
      return false;
    }

    AgendaDispatcher agendaDispatcher = new AgendaDispatcher(this, targetEventId);
    return agendaDispatcher.dispatchAgenda(targetEventId, dmetId);
  }

  /**
   * Goes through the qrcode module branch, so the camera permission check runs before the scanner
   * opens.
   */
  @Override
  public boolean dispatchScanQRCode() {
    return tryDispatchModule("qrcode", null,  null, true);
  }

  /**
   * Opens the React collect screen with scanId as its module id, and returns false.
   */
  @Override
  public boolean dispatchCollect(String scanId) {
    launchCollectReact(scanId);

    return false;
  }

  @Override
  public void onRedirectViewClicked(View view, Redirect redirect) {
    onRedirectViewClicked(view, redirect, getCurrentItem());
  }

  /**
   * Ignores a null redirect or a null type. A redirect equal to the startup one only resets the
   * stack. Otherwise the type picks the action: root, back, filter or sort on the registered
   * listener, module, QR scan, preferences, profile screens, notifications, a URL, or a
   * lock-checked module.
   */
  @Override
  public void onRedirectViewClicked(View view, Redirect redirect, int currentItem) {
    if (redirect == null || redirect.getType() == null) return;

    String frag = null;

    Redirect startUpRedirect = StartupUtils.getStartupRedirect(getEventID());
    if (startUpRedirect != null && redirect.isSameRedirect(startUpRedirect)) {
      resetFragmentsStack();
      return;
    }

    // A from value of 0 sets frag to HOME_TAG, which makes redirectToModuleV4 clear the stack.
    if (redirect.getFrom() != null && redirect.getFrom().intValue() == 0) {
      frag = HOME_TAG;
    }

    switch (redirect.getType()) {
      case 0:
        resetFragmentsStack();
        break;
      case 1:
        onBackPressed();
        break;
      case 2:
        if (mLnsListFilterSortClickListener != null) {
          mLnsListFilterSortClickListener.onFilterClick();
        }
        break;
      case 3:
        // Sort goes to the LNS listener when one is set, and otherwise to the leads listener.
        if (mLnsListFilterSortClickListener != null) {
          mLnsListFilterSortClickListener.onSortClick();
        } else if (mLeadsListSortClickListener != null) {
          mLeadsListSortClickListener.onSortClick();
        }
        break;
    case 4:
        redirectToModuleV4(redirect, frag);
        break;
    case 5:
        checkPermissionToLaunchCameraQrCode();
        break;
    case 6:
      // The current event's language is applied before preferences open; the result returns
      // through onActivityResult.
      String languageCode = Application.getInstance().getLangsMap(Application.getInstance().getCurrentEventId());
      setLocaleLang(languageCode);
      Intent intent = new Intent(this, GEPreferencesActivity.class);
      startActivityForResult(intent, getResources().getInteger(R.integer.requestcode_preferences));
        break;
   case 7:
     // Profile screens open by starting this activity with a dispatch action, so they go through
     // tryDispatch like external intents.
     Intent i = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);

     i.setAction(GEMainActivity.fKEY_DISPATCH_PROFILE_HOME);

     startActivity(i);
     break;
   case 8:
      // Needs the profile entity of the current event; without one nothing happens.
      LnsEntity lnsEntity = ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).getLnsEntity();
      if (lnsEntity != null) {
        try {
          Intent profileIntent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
          profileIntent.setAction(GEMainActivity.fKEY_DISPATCH_PROFILE);
          Bundle bundle =  LnsDetailsFactory.createDetailsArguments(lnsEntity);
          profileIntent.putExtras(bundle);
          startActivity(profileIntent);
        } catch (Exception e) {
          Timber.e(e, "Something was wrong when trying to display the profile");
        }
      }
      break;
    case 9:
      LnsEntity badgeEntity = ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).getLnsEntity();
      if (badgeEntity != null) {
        try {
          Intent badgeIntent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
          badgeIntent.setAction(fKEY_DISPATCH_PROFILE_BADGE);
          Bundle bundle =  LnsDetailsFactory.createStructureDetailsArguments(badgeEntity, ProfileModule.getInstance(//
              Application.getInstance().getCurrentEventId()).getStructure());
          badgeIntent.putExtras(bundle);
          startActivity(badgeIntent);
        } catch (Exception e) {
          Timber.e(e, "Something was wrong when trying to display the badge profile user through ProfileMenu");
        }
      }
      break;
    case 10:
      // Notif screen

      performNotifCenterClick();
      break;

    case 11:
      // The URL gets the event's query parameters. If the router resolves it as a deep link, it is
      // launched. Otherwise a WebLinkFragment is built from the redirect's URL without those
      // parameters and posted with the home tag or weblink, for onEventMainThread(FragmentTag) to
      // push.
      String url = redirect.getUrl();
      if (!TextUtils.isEmpty(url)) {
        url = UrlUtils.appendQueryParams(getEventID(), url);

          UriRouter router = UriRouter.fromString(getEventID(), url);
          // try to match uri
          if (router.resolve() != null) {
              UriRouter.fromString(getEventID(), url).launch(getApplicationContext());
          } else {
              WebLinkFragment fragment = WebLinkFragment.newInstance(WebLinkFragment.createArguments(getEventID(), null, null, redirect.getUrl(), true));
              EventBus.getDefault().post(new FragmentTag(fragment, frag == null ? "weblink" : frag));
          }
      }
      break;
    case 14:
        // Opens the module only when its home button exists and is not locked. A missing module
        // id, a missing button or a locked one opens the profile login screen.
        if(!TextUtils.isEmpty(redirect.getModuleId())) {
            HomeButton homeButton = Application.getInstance().getSession(getEventID())
                    .getHomeButtonDao().queryBuilder()
                    .where(HomeButtonDao.Properties.ModuleId
                            .eq(redirect.getModuleId())).unique();
            if (homeButton != null && !"lock".equals(homeButton.getDisplay())) {
                redirectToModuleV4(redirect, frag);
            } else {
                launchProfileFragment("profile", false, true);
            }
        } else {
            launchProfileFragment("profile", false, true);
        }
      break;
    default:
      break;
    }
  }

  /**
   * A frag equal to HOME_TAG means the stack is cleared. A locked home button for the module opens
   * profile login instead. Module type 0 toggles MoreFragment: back is pressed when it is on top,
   * and it opens otherwise. Other types run only when StartupUtils.isRedirectAvailable approves
   * them, and they are mapped to module keys for tryDispatchModule; type 2, for example, becomes
   * MapQueries.getTypeName() and takes the plan selection branch. A null module type does nothing.
   */
  public void redirectToModuleV4(Redirect redirect, String frag) {
    boolean clearstack = HOME_TAG.equals(frag) ? true : false;
    String moduleId = redirect.getModuleId();
    // Extras handed to tryDispatchModule. Only the LNS category and events launcher cases fill it.
    Bundle mockedExtra = new Bundle();
    if (redirect.getModuleType() != null) {
        if(!TextUtils.isEmpty(redirect.getModuleId())) {
            HomeButton homeButton = Application.getInstance().getSession(getEventID()).getHomeButtonDao()
                    .queryBuilder().where(HomeButtonDao.Properties.ModuleId.eq(redirect.getModuleId())).unique();
            if (homeButton != null && "lock".equals(homeButton.getDisplay())) {
                launchProfileFragment("profile", false, true);
                return;
            }
        }
      if (redirect.getModuleType().equals(0)) {
        //Redirect 1st level navigator : close current and open more
        if(getLastFragment() instanceof MoreFragment) {
          onBackPressed();
        } else {
          tryDispatchModule("more", moduleId, mockedExtra, frag, clearstack);
        }
      } else if (StartupUtils.isRedirectAvailable(getEventID(), redirect)){
        switch (redirect.getModuleType()) {
          case 1:
            // With an element id, the entity details open directly; otherwise the LNS list opens
            // on the parent category.
            if (redirect.getIdElem() != null) {
              dispatchLnsDetails(getEventID(), moduleId, redirect.getIdElem());
            } else {
              mockedExtra.putString("key_category_id", redirect.getParentCategoryId());
              tryDispatchModule(LnsModuleRepository.typeName(), moduleId, mockedExtra, frag, clearstack);
            }
            break;
          case 2:
            tryDispatchModule(MapQueries.getTypeName(), moduleId, mockedExtra, frag, clearstack);
            break;
          case 3:
            tryDispatchModule(MediaQueries.getTypeName(), moduleId, mockedExtra, frag, clearstack);
            break;
          case 4:
            tryDispatchModule(PhotoboothModule.getModuleKey(), moduleId, mockedExtra, frag, clearstack);
            break;
          case 5:
            tryDispatchModule(VisitModule.getModuleKey(), moduleId, mockedExtra, frag, clearstack);
            break;
          case 6:
              tryDispatchModule(NetworkingModule.getModuleKey(), moduleId, mockedExtra, frag, clearstack);
              break;
          case 7:
            tryDispatchModule(WebLinkHandler.weblinkKey(), moduleId, mockedExtra, frag, clearstack);
            break;
          case 8:
            tryDispatchModule("confi", moduleId, mockedExtra, frag, clearstack);
            break;
          case 9:
            // One external event with no add-code option opens that event directly, with its
            // splash image when set and its event id as typeId. Any other setup shows the events
            // list, and a missing launcher block does nothing.
            EventsLauncherModule2 eventsLauncherModule = new EventsLauncherModule2(com.alsadex.Application.getInstance().getCurrentEventId(), moduleId);

            EventsLauncherModule eventsLauncherBlock = eventsLauncherModule.getLauncherModule();

            if (eventsLauncherBlock != null) {

              boolean launchUniqueExternalEvent;
              if (!BooleanUtils.isTrue(eventsLauncherBlock.getAddCode()) && eventsLauncherModule.countExternalEvents() == 1) {


                launchUniqueExternalEvent = true;

                ExternalEvent externalEvent = eventsLauncherModule.getExternalEvents().get(0);
                if (externalEvent != null) {
                  if (!TextUtils.isEmpty(externalEvent.getSplash())) {
                    mockedExtra = new Bundle();
                    mockedExtra.putString("key_img_splash", externalEvent.getSplash());
                  }
                  if (externalEvent.getEventId() != null) {
                    moduleId = String.valueOf(externalEvent.getEventId());
                  }
                }
              } else {
                launchUniqueExternalEvent = false;
              }

              if (launchUniqueExternalEvent) {
                tryDispatchModule(EventsLauncherModule2.getUniqueName(), moduleId, mockedExtra, frag, clearstack);

              } else {
                tryDispatchModule(EventsLauncherModule2.moduleName(), moduleId, mockedExtra, frag, clearstack);
              }
            }
            break;
          case 10:
            tryDispatchModule(LeadsModule2.moduleName(), moduleId, mockedExtra, frag, clearstack);
            break;
          case 11:
            tryDispatchModule(MyAgendaModule.getModuleKey(), moduleId, mockedExtra, frag, clearstack);
            break;
          case 12:
            tryDispatchModule(AttendeeDirectoryModule2.moduleName(), moduleId, mockedExtra, frag, clearstack);
            break;
          case 13:
            tryDispatchModule(ComponentPageModule2.moduleName(), moduleId, mockedExtra, frag, clearstack);
            break;
          case 14:
            tryDispatchModule(TimelineModule.timelineKey(), moduleId, mockedExtra, frag, clearstack);
            break;
        }
      }
    }
  }

  /**
   * Registering the LNS listener drops the leads one, so sort taps reach a single list.
   */
  public void setLnsListFilterSortClickListener(LnsListCallback lnsListFilterSortClickListener) {
    this.mLeadsListSortClickListener = null;
    this.mLnsListFilterSortClickListener = lnsListFilterSortClickListener;
  }

  public void setLeadsListSortClickListener(LeadsListSortClickListener leadsListSortClickListener) {
    this.mLnsListFilterSortClickListener = null;
    this.mLeadsListSortClickListener = leadsListSortClickListener;
  }

  /**
   * Keeps the last screen opened by tryDispatch in the static slot.
   */
  @SuppressWarnings("unused") public void onEventMainThread(final FragmentHolder pEvent) {
    mFragmentToDispatch = pEvent.fragment;
  }

  /**
   * The holder's timestamp field is compared to the current event id. With prefs_sync set to 2,
   * the default, an update always starts; with 1 it starts only on Wi-Fi; any other value skips
   * it.
   */
  @SuppressWarnings("unused") public void onEventMainThread(final TimestampHolder pTimestamp) {
    if (pTimestamp.timestamp == com.alsadex.Application.getInstance().getCurrentEventId()) {
      String updateConfig = com.alsadex.Application.getInstance().getDefaultPreferences()
          .getString("prefs_sync", "2");
      if (updateConfig.equals("2")
          || (updateConfig.equals("1")
          && NetworkUtils.isWifiConnected())) {

        launchUpdate();
      }
    }
  }

  /**
   * An error dialog already registered under the tag is refreshed rather than shown again.
   */
  public void onEventMainThread(final ErrorEvent pEvent) {
    ConfigurableDialogFragment dialog = (ConfigurableDialogFragment) getSupportFragmentManager().findFragmentByTag(
        "error_network_dialog");
    if (dialog == null) {
      ErrorDialogs.newInstance(pEvent.title, pEvent.message)
          .show(getSupportFragmentManager(), "error_network_dialog");
    } else {
      ErrorDialogs.refresh(dialog);
    }
  }

  /**
   * HDM map screens, and LNS notes tagged lns_notes, wait for storage access; anything else is
   * pushed at once under the event's tag.
   */
  public void onEventMainThread(FragmentTag fragmentTag) {
    if (fragmentTag.fragment instanceof MapHdmViewerFragment) {
      mFragmentToDispatch = fragmentTag.fragment;
      checkPermissionToLaunchHDMMap();
    } else if (fragmentTag.fragment instanceof LnsNotesDetailsFragment &&
      fragmentTag.tag.equals("lns_notes")){
      mFragmentToDispatch = fragmentTag.fragment;
      checkPermissionToLaunchLnsNotesFragment();
    } else {
      addFragment(fragmentTag.fragment, fragmentTag.tag);
    }
  }

  /**
   * Progress events are filtered by event id. The bar is shown as indeterminate and brought in
   * front of other views.
   */
  public void onEventMainThread(PageState pageState) {
    if (pageState.getTimestamp() != getEventID()) return;

    mSmoothProgressBar.setVisibility(View.VISIBLE);
    mSmoothProgressBar.bringToFront();
    mSmoothProgressBar.setIndeterminate(true);
  }

  /**
   * The end of a sync hides the bar and refreshes the top screen, if there is one.
   */
  public void onEventMainThread(DataSyncEvent dataSyncEvent) {
    if (dataSyncEvent.getEventId() != getEventID()) return;

    mSmoothProgressBar.setVisibility(View.GONE);
    if (getLastFragment() != null) getLastFragment().refreshData();
  }

  public void onEventMainThread(EventIdEvent pEvent) {
    if (pEvent.getEventId() != getEventID()) return;

    mSmoothProgressBar.setVisibility(View.GONE);
  }

  /**
   * A start event shows a progress dialog that cannot be cancelled; the end event dismisses
   * mProgressDialog.
   */
  public void onEventMainThread(CacheClearEvent pEvent) {
    if (pEvent.isStarted()) {
      mProgressDialog = new ProgressDialogBuilder(this).createDialog();
      mProgressDialog.setMessage(getResources().getString(R.string.update_in_progress));
      mProgressDialog.setCancelable(false);
      mProgressDialog.show();
    } else {
      mProgressDialog.dismiss();
    }
  }

  /**
   * The end of an update hides the bar and refreshes the top screen through onUpdate.
   */
  public void onEventMainThread(com.alsadex.Application.UpdateFinishedEvent event) {
    mSmoothProgressBar.setVisibility(View.GONE);
    onUpdate();
  }


  public void onEventMainThread(com.alsadex.Application.UpdateStartedEvent event) {
    mSmoothProgressBar.setVisibility(View.VISIBLE);
    mSmoothProgressBar.bringToFront();
    mSmoothProgressBar.setIndeterminate(true);
  }

  /**
   * Visit report events for this event show the bar while the report runs, then a toast with the
   * outcome.
   */
  public void onEventMainThread(ReportStatusCallback.ReportStartEvent event) {
    if (getEventID() != event.getEventId()) return;

    mSmoothProgressBar.setVisibility(View.VISIBLE);
    mSmoothProgressBar.bringToFront();
    mSmoothProgressBar.setIndeterminate(true);
  }

  public void onEventMainThread(ReportStatusCallback.ReportSuccessEvent event) {
    if (getEventID() != event.getEventId()) return;

    mSmoothProgressBar.setVisibility(View.GONE);
    Toast.makeText(GEMainActivity.this,
        getResources().getString(R.string.visit_report_success),
        Toast.LENGTH_SHORT).show();
  }

  public void onEventMainThread(ReportStatusCallback.ReportFailedEvent event) {
    if (getEventID() != event.getEventId()) return;

    mSmoothProgressBar.setVisibility(View.GONE);
    Toast.makeText(GEMainActivity.this,
        getResources().getString(R.string.error_try_again),
        Toast.LENGTH_SHORT).show();
  }

  /**
   * On the start floor the map shows the destination floor, otherwise the start floor. Nothing
   * changes when mStart is null.
   */
  public void onEventMainThread(MapViewerFragment.MapRefreshEvent event) {
    // event.getValue() is passed as the level for onMapChanged.
    if (getCurrentMapId() != null && mStart != null && mDestination != null && getCurrentMapId().equals(mStart.getMapId())) {
      onMapChanged(event.getValue(), mDestination.getMapId());
    } else if (mStart != null) {
      onMapChanged(event.getValue(), mStart.getMapId());
    }
  }

  /**
   * Opens a map viewer on the event's plan, with the entity's id as the only exhibitor id.
   */
  public void onEventMainThread(PlanEvent event) {
    MapViewerFragment mapViewerFragment =
        MapViewerFragment.newInstanceWithExhibitors(event.getModuleId(), event.getPlan().getId(),
            new String[] { event.getEntity().getId() });

    addFragment(mapViewerFragment, "mapv");
  }

  /**
   * Same as the PlanEvent handler, but using the event's target id.
   */
  public void onEventMainThread(MapPreviewDelegateAdapter.PlanSelectedEvent event) {
    MapViewerFragment mapViewerFragment =
        MapViewerFragment.newInstanceWithExhibitors(event.getModuleId(), event.getPlan().getId(),
            new String[] { event.getTargetId() });

    addFragment(mapViewerFragment, "mapv");
  }

  /**
   * The last MapHDMobilModule row in the DAO list supplies the module id. The viewer opens with
   * the event's links, without the start geo id, once storage access is confirmed.
   */
  public void onEventMainThread(LinksEvent event) {

    List<MapHDMobilModule> mapModules = Application.getInstance()
        .getCurrentSession().getMapHDMobilModuleDao().queryBuilder().build().list();

    Bundle extras = new Bundle();
    extras.putString(fKEY_DISPATCH_MODULE_ID, mapModules.get(mapModules.size() - 1).getId());
    extras.putBoolean(KEY_USE_START_GEO_ID, false);

    mFragmentToDispatch =
        MapHdmViewerFragment.newInstance(extras, event.getLinks());

    checkPermissionToLaunchHDMMap();
  }

  /**
   * A map viewer already on top is recoloured in place. Otherwise a new viewer is pushed with
   * event.getPlanId() in both of its first two arguments.
   */
  public void onEventMainThread(CategoryPlanHolder event) {
    BasicFragment basicFragment = getLastFragment();

    if (basicFragment instanceof MapViewerFragment) {
      ((MapViewerFragment) basicFragment).applyColorPlan(event.getCategory().getColor(),
          event.getCategoryItems(event.getCategory()));
    } else {

      MapViewerFragment mapViewerFragment =
          MapViewerFragment.newInstanceWithColor(event.getPlanId(), event.getPlanId(),
              event.getCategory().getColor(), event.getCategoryItems(event.getCategory()));

      addFragment(mapViewerFragment, "mapv");
    }
  }

  /**
   * Same as the LinksEvent handler, but with the geo link and true as the third argument.
   */
  public void onEventMainThread(GeoLinkResolver.GeoLinkEvent event) {
    List<MapHDMobilModule> mapModules = Application.getInstance()
        .getCurrentSession().getMapHDMobilModuleDao().queryBuilder().build().list();
    Bundle extras = new Bundle();
    extras.putString(fKEY_DISPATCH_MODULE_ID, mapModules.get(mapModules.size() - 1).getId());
    mFragmentToDispatch = MapHdmViewerFragment.newInstance(extras, event.getGeoLink(), true);

    checkPermissionToLaunchHDMMap();
  }

  /**
   * Errors for another account id are ignored, and so are empty messages.
   */
  public void onEventMainThread(LeadsFragmentFactory.ErrorMessageEvent event) {
    if (getEventID() != event.accountId) return;
    if (!TextUtils.isEmpty(event.message)) {
      Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * getLastFragment and onBackPressed treat a back stack count of one as the root screen.
   */
  @Override
  protected boolean addFirstFragmentToBackStack() {
    return true;
  }

  // Stores the languages of the event and of its external events
  protected void setmLangsMap(long id) {

    // Failures while reading the database are logged; entries added before the failure stay.
    try {

      // The InfoEvent row is keyed by the event id as a string. Without it, nothing is stored.
      InfoEvent infoEvent = Application.getInstance()
          .getSession(id).getInfoEventDao().queryBuilder()
          .where(InfoEventDao.Properties.Id.eq(String.valueOf(id))).build().unique();

      if (infoEvent == null) return;

      addLangToMap(id, infoEvent.getLang(), infoEvent.getLangs(), infoEvent.getPlang());

      // Each external event gets its own entry under its own event id, chosen from its language
      // list.
      List<ExternalEvent> extEvents = Application.getInstance()
          .getSession(id).getExternalEventDao().queryBuilder().build().list();

      if (CollectionUtils.isEmptyCollection(extEvents)) return;


      for(ExternalEvent ext : extEvents) {
        addLangToMap(ext.getEventId(), ext.getLangs(), ext.getPlang());
      }

    } catch (Exception e) {
      Timber.e(e, "Could not add lang to map");
    }
  }

  /**
   * For example, pLang fr with no entry for the event stores fr, and an existing entry is left as
   * it is. An empty pLang defers to the language-list overload. Here initialized is set only on
   * the fixed-language path; the other overload sets it itself.
   */
  public static void addLangToMap(long eventId, String pLang, List<String> pLangs, String plang) {
    // The event has a fixed language
    if (!TextUtils.isEmpty(pLang)) {
      // Only stored when no language is mapped for the event yet
      if(TextUtils.isEmpty(Application.getInstance().getLangsMap(eventId))) {
        Application.getInstance().setLangsMapIfAbsent(eventId, pLang);
      }
      Application.initialized = true;
    }
    else {
      // Otherwise pick one of the available languages
      addLangToMap(eventId, pLangs, plang);
    }
  }

  /**
   * For example, pLangs [en, fr, de] on a French device give fr. On a Spanish device with de
   * already mapped they give de, and otherwise plang. An empty list stores the empty string.
   */
  public static void addLangToMap(long eventId, List<String> pLangs, String plang) {
    String chosenLang = "";
    // A single language is used as is
    if (pLangs.size() == 1) {
      chosenLang = pLangs.get(0);

    } else if (pLangs.size() > 1) {
      boolean isLangFound = false;
      for(int i = 0; i < pLangs.size(); i++) {
        // first option : the language of the device locale
        if(pLangs.get(i).equals(Locale.getDefault().getLanguage())){
          chosenLang = pLangs.get(i);
          isLangFound = true;
        }
      }

      if (!isLangFound) {
        // second option : the language already mapped for the event
        for(int i = 0; i < pLangs.size(); i++) {
          if(pLangs.get(i).equals(Application.getInstance().getLangsMap(eventId))) {
            chosenLang = pLangs.get(i);
            isLangFound = true;
          }
        }
      }

      if (!isLangFound) {
        // fallback : the default language
        chosenLang = plang;
      }

    }
    // With no languages at all the empty value is stored

    Application.getInstance().setLangsMapIfAbsent(eventId, chosenLang);


    Application.initialized = true;
  }

  /**
   * cn and zh both become zh, and only then is the JVM default locale changed; other languages
   * update only the configuration of the application resources. Empty or null input changes
   * nothing.
   */
  public static void setLocaleLang(String language) {
    if(!TextUtils.isEmpty(language)) {
      Locale locale;
      if (language.equals("cn") || language.equals("zh")) {
        language = "zh";
        locale = new Locale(language);
        Locale.setDefault(locale);
      } else {
        locale = new Locale(language);
      }
      Resources res = com.alsadex.Application.getInstance().getResources();
      DisplayMetrics displayMetrics = res.getDisplayMetrics();
      Configuration configuration = res.getConfiguration();
      configuration.locale = locale;
      res.updateConfiguration(configuration, displayMetrics);
    }
  }


  @SuppressLint("NewApi")
  @Override
  protected void onSaveInstanceState(Bundle outState) {
  // Below API 23 the state is saved as usual. From API 23, while a permission request is pending,
  // the bundle is kept in outState and super is not called; the result handler passes it back
  // later. Whenever a save happens and languages were initialized, the event's language is applied
  // first.
  if (Build.VERSION.SDK_INT < 23) {
    if(Application.initialized == true) {
      GEMainActivity.setLocaleLang(Application.getInstance().getLangsMap(getEventID()));
    }
    super.onSaveInstanceState(outState);
  } else {

    if (!BooleanUtils.orFalseIfNull(checkPermission)) {
      if(Application.initialized == true) {
        GEMainActivity.setLocaleLang(Application.getInstance().getLangsMap(getEventID()));
      }
      super.onSaveInstanceState(outState);
    } else {
      // Kept for use once the permission request completes
      this.outState = outState;
    }
  }
}

  /**
   * Without camera permission, the orientation is locked, the request is flagged and then sent.
   * The grant case of onRequestPermissionsResult calls this method again, which then starts the
   * scanner.
   */
  private void checkPermissionToLaunchCameraQrCode() {
    if (ContextCompat.checkSelfPermission(this,
        PERMISSIONS_CAMERA)
        != PackageManager.PERMISSION_GRANTED) {
      lockOrientation();
      checkPermission = true;
      // Permission is not granted
      ActivityCompat.requestPermissions(this,
          new String[]{PERMISSIONS_CAMERA},
          MY_PERMISSIONS_REQUEST_CAMERA_QRCODE);

    } else {
      performQRCodeClick();
    }
  }

  /**
   * Requests camera and write storage together, but only camera is checked here, and the result
   * handler checks only the first entry, the camera. When camera permission is held, the parked
   * mFragmentToDispatch is pushed as photobooth.
   */
  private void checkPermissionToLaunchCameraPhotobooth(){
    if (ContextCompat.checkSelfPermission(this,
        PERMISSIONS_CAMERA)
        != PackageManager.PERMISSION_GRANTED) {
      lockOrientation();
      checkPermission = true;
      // Permission is not granted
      ActivityCompat.requestPermissions(this,
          new String[]{PERMISSIONS_CAMERA, PERMISSIONS_WRITE_EXTERNAL_STORAGE},
          MY_PERMISSIONS_REQUEST_CAMERA_PHOTOBOOTH);
    } else {
      addFragment(mFragmentToDispatch, "photobooth");
    }
  }

  /**
   * True only if both read and write storage are granted.
   */
  public boolean hasExternalStoragePermission(){

    return (ContextCompat.checkSelfPermission(this,
        PERMISSIONS_READ_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED) &&
        (ContextCompat.checkSelfPermission(this,
            PERMISSIONS_WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED);
  }

  /**
   * Once storage is granted, the parked notes fragment is pushed as lns_notes. Otherwise access is
   * requested, and the result handler calls back here.
   */
  public void checkPermissionToLaunchLnsNotesFragment() {
    if (!hasExternalStoragePermission()) {
      lockOrientation();
      checkPermission = true;
      // Permission is not granted
      ActivityCompat.requestPermissions(this,
          new String[]{PERMISSIONS_READ_EXTERNAL_STORAGE, PERMISSIONS_WRITE_EXTERNAL_STORAGE},
          MY_PERMISSIONS_REQUEST_NOTE_FRAGMENT);
    } else {
      addFragment(mFragmentToDispatch, "lns_notes");
    }
  }

  /**
   * The same flow for the parked HDM map fragment, which is pushed under the module code of
   * MapModule2.
   */
  public void checkPermissionToLaunchHDMMap() {
    if (!hasExternalStoragePermission()) {
      lockOrientation();
      checkPermission = true;
      // Permission is not granted
      ActivityCompat.requestPermissions(this,
          new String[]{PERMISSIONS_READ_EXTERNAL_STORAGE, PERMISSIONS_WRITE_EXTERNAL_STORAGE},
          MY_PERMISSIONS_REQUEST_HDM_MAP);
    } else {
      addFragment(mFragmentToDispatch, MapModule2.getModuleCode());
    }
  }


  /**
   * Only requests access and opens nothing afterwards. The result handler marks the question as
   * asked.
   */
  public void checkPermissionToSyncMyVisit() {
    if (!hasExternalStoragePermission()) {
      lockOrientation();
      checkPermission = true;
      // Permission is not granted
      ActivityCompat.requestPermissions(this,
          new String[]{PERMISSIONS_READ_EXTERNAL_STORAGE, PERMISSIONS_WRITE_EXTERNAL_STORAGE},
          MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE);
    }
  }

  /**
   * An empty module id opens nothing; otherwise the React activity starts on its Feed route.
   */
  public void launchTimeline(String moduleId) {
    if(!TextUtils.isEmpty(moduleId)) {
      Intent newIntent = new Intent(this, GETempReactActivity.class);
      newIntent.putExtra("ARGS_EVENT_ID", getEventID());
      newIntent.putExtra("ARGS_ROUTE_NAME", "Feed");
      newIntent.putExtra("ARGS_MODULE_TYPE", TimelineModule.timelineKey());
      newIntent.putExtra("ARGS_MODULE_ID", moduleId);
      startActivity(newIntent);
    }
  }

  /**
   * The React Auth route receives the prelaunch flag read in getFragment.
   */
  public void launchProfileReact() {
    Intent newIntent = new Intent(this, GETempReactActivity.class);
    newIntent.putExtra("ARGS_EVENT_ID", getEventID());
    newIntent.putExtra("ARGS_ROUTE_NAME", "Auth");
    newIntent.putExtra("ARGS_IS_PRELAUNCH", mIsPrelaunch);
    startActivity(newIntent);
  }

  /**
   * Matchmaking and collect both use the type name of LnsModuleRepository as their module type.
   * Collect passes the scan id as its module id.
   */
  public void launchMatchmakingReact(String moduleId) {
    Intent newIntent = new Intent(this, GETempReactActivity.class);
    newIntent.putExtra("ARGS_EVENT_ID", getEventID());
    newIntent.putExtra("ARGS_ROUTE_NAME", "Matchmaking");
    newIntent.putExtra("ARGS_MODULE_TYPE", LnsModuleRepository.typeName());
    newIntent.putExtra("ARGS_MODULE_ID", moduleId);
    startActivity(newIntent);
  }
  public void launchCollectReact(String scanId) {
    Intent newIntent = new Intent(this, GETempReactActivity.class);
    newIntent.putExtra("ARGS_EVENT_ID", getEventID());
    newIntent.putExtra("ARGS_ROUTE_NAME", "Collect");
    newIntent.putExtra("ARGS_MODULE_TYPE", LnsModuleRepository.typeName());
    newIntent.putExtra("ARGS_MODULE_ID", scanId);
    startActivity(newIntent);
  }


  /**
   * super and listener see every result first. For the camera codes, an empty or denied first
   * result counts as refused; for the storage codes, every entry must be granted. A grant re-runs
   * the matching check method, which now takes its granted branch. A refusal passes the saved
   * bundle back to onSaveInstanceState, and checkPermission is cleared for each handled code.
   */
  @Override public void onRequestPermissionsResult(final int requestCode,
      @NonNull final String[] permissions, @NonNull final int[] grantResults) {

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

      if (listener != null) {
          listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }

      switch (requestCode) {
      case MY_PERMISSIONS_REQUEST_CAMERA_QRCODE: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          checkPermissionToLaunchCameraQrCode();
        } else {
          onSaveInstanceState(outState);
        }
        checkPermission = false;
        break;
      }
      case MY_PERMISSIONS_REQUEST_CAMERA_PHOTOBOOTH: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          checkPermissionToLaunchCameraPhotobooth();
        } else {
          onSaveInstanceState(outState);
        }

        checkPermission = false;
        break;
      }
      case MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE: {
        boolean isAuthorized = true;
        for (int grantResult : grantResults) {
          if (grantResult != PackageManager.PERMISSION_GRANTED) {
            isAuthorized = false;
            break;
          }
        }
        // For the visit sync, only a non-empty refused result saves state. In either case, the
        // application records that the question was asked.
        if (grantResults.length > 0 && !isAuthorized) {
          onSaveInstanceState(outState);
        }
        checkPermission = false;
        Application.getInstance().setMyVisitPermissionAsked(true);
        break;
      }
      case MY_PERMISSIONS_REQUEST_HDM_MAP: {
        boolean isAuthorized = true;
        for (int grantResult : grantResults) {
          if (grantResult != PackageManager.PERMISSION_GRANTED) {
            isAuthorized = false;
            break;
          }
        }
        if (isAuthorized) {
          checkPermissionToLaunchHDMMap();
        } else {
          onSaveInstanceState(outState);
        }
        checkPermission = false;
        break;
      }
      case MY_PERMISSIONS_REQUEST_NOTE_FRAGMENT: {
        boolean isAuthorized = true;
        for (int grantResult : grantResults) {
          if (grantResult != PackageManager.PERMISSION_GRANTED) {
            isAuthorized = false;
            break;
          }
        }
        if (isAuthorized) {
          checkPermissionToLaunchLnsNotesFragment();
        } else {
          onSaveInstanceState(outState);
        }
        checkPermission = false;
        break;
      }
    }

    // Runs after every result, including codes without a case.
    unlockOrientation();
  }

    /**
     * Shows a sending dialog that cannot be cancelled and fetches the votes for the record's
     * source in the background. A GoomeoException becomes an error ResultMessage. The result
     * dialog appears after the loading dialog is dismissed, and a null result shows a generic
     * error message.
     */
    class SendVoteTask extends BackgroundTask<DelimitedRecord, Void, ResultMessage> {
    private LoadingDialog voteDialog;

    @Override protected void onPreExecute() {
      voteDialog =
          LoadingDialog.newInstance(null, getString(R.string.vote_sending), false);

      voteDialog.setCancelable(false);
      voteDialog.show(getSupportFragmentManager(), "loadingvotedialog");
    }

    /**
     * Only the first record is used, so at least one must be passed.
     */
    @Override protected ResultMessage doInBackground(DelimitedRecord... pRecord) {
      final DelimitedRecord record = pRecord[0];
      ResultMessage result = null;

      try {
        result = ConfiModule.getInstance().fetchVotes(record.getSource());
      } catch (GoomeoException pException) {
        result = new ResultMessage(pException.getMessage(),
            ResultMessage.ResultType.TYPE_ERROR);
      }
      return result;
    }

    @Override protected void onPostExecute(ResultMessage pResult) {
      showResult(pResult);
    }

    protected void showResult(ResultMessage pResult) {
      try {
        voteDialog.dismiss();
      } catch (Exception e) {
        // Dismiss failures are ignored
      }
      if (pResult != null) {
        pResult.showResultDialog(getSupportFragmentManager());
      } else {
        showInfoMessage(getString(R.string.error_unknown_try_later));
      }
    }
  }

  /**
   * Reapplies the top fragment's background whenever the content view changes size. For example,
   * 1080x1920 becoming 1080x1200 triggers applyBackground once and stores the new size. A change
   * of a dimension to zero is not counted.
   */
  private class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private int lastWidth;

    private int lastHeight;

    /**
     * The size is captured at construction, in onResume, so an unchanged layout does not reapply
     * the background.
     */
    private LayoutSizeListener() {
      View view = findViewById(android.R.id.content);

      if (view != null) {
        lastHeight = view.getHeight();
        lastWidth = view.getWidth();
      }
    }

    @Override
    public void onGlobalLayout() {

      View view = findViewById(android.R.id.content);
      Fragment fragment;

      FragmentManager fragmentManager = getSupportFragmentManager();

      // The same lookup as getLastFragment, but without the STARTUP_TAG fallback. Screens that are
      // not a BasicFragment are skipped.
      if (fragmentManager.getBackStackEntryCount() > 1) {
        fragment = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName());
      } else {
        fragment = fragmentManager.findFragmentByTag(HOME_TAG);
      }

      if (view != null && fragment != null) {
        int currentHeight = view.getHeight();
        int currentWidth = view.getWidth();

        if ((currentHeight != lastHeight && currentHeight > 0) ||
                (currentWidth != lastWidth && currentWidth > 0)) {
          lastHeight = currentHeight;
          lastWidth = currentWidth;
          if (fragment instanceof BasicFragment) {
            BasicFragment basicFragment = ((BasicFragment) fragment);
            basicFragment.applyBackground();
          }
        }
      }
    }
  }
}
