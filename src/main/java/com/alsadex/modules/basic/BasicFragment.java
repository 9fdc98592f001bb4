/*
 * Provides the shared lifecycle for module screens hosted in a GEBasicFragmentActivity. It lazily
 * builds a model and a button theme, then inflates either a bare layout or a wrapper holding a top
 * bar and adverts. A background load runs, and its result is held back until any fragment
 * transition animation ends. On resume it registers with EventBus and styles the window, top bar
 * or action bar, adverts and unread-notification mark; onPause undoes the registration, cancels
 * every registered task and stops the adverts. Home-tagged instances also check for updates, sync
 * the profile, start geo tracking, check GDPR consent and dispatch pending NFC data.
 */
package com.alsadex.modules.basic;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.devspark.appmsg.AppMsg;
import com.alsadex.Application;
import com.alsadex.auth.AuthentProvider;
import com.alsadex.common.animation.CrossFadeDrawable;
import com.alsadex.common.animation.Interpolators;
import com.alsadex.common.events.messages.EventLoadedMessage;
import com.alsadex.common.data.config.EventSyncEvent;
import com.alsadex.common.state.DataSyncEvent;
import com.alsadex.common.state.EventIdEvent;
import com.alsadex.common.state.LoadingEvent;
import com.alsadex.common.state.TimestampFlag;
import com.alsadex.common.events.sync.SyncStatusEvent;
import com.alsadex.common.image.BackgroundTask;
import com.alsadex.common.actions.RedirectListener;
import com.alsadex.common.ui.dialogs.MessageDialogFragment;
import com.alsadex.common.ui.progress.ProgressDialogBuilder;
import com.alsadex.common.ui.views.homebar.HomeBar;
import com.alsadex.common.ui.views.imageviews.AdvertImageView;
import com.alsadex.common.ui.views.topbar.TopBarItemView;
import com.alsadex.common.ui.views.topbar.TopBarView;
import com.alsadex.cache.EventManager;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.data.AttendeeDirectoryModule2;
import com.alsadex.data.ModuleBase;
import com.alsadex.data.MyAgendaModule;
import com.alsadex.data.ProfileModule;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.InvalidTokenException;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.loaders.AttendeeNotificationLoader;
import com.alsadex.loaders.ColorScheme;
import com.alsadex.mappers.module.LnsModuleMapper;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.models.GDPR;
import com.alsadex.models.Redirect;
import com.alsadex.models.TopBar;
import com.alsadex.models.TopBarItem;
import com.alsadex.modules.home.HomeFragment;
import com.alsadex.modules.home.designs.bottomnavigation.OnMoreToggleListener;
import com.alsadex.modules.profile.ProfileHomeFragment;
import com.alsadex.modules.reactnative.GETempReactActivity;
import com.alsadex.modules.reactnative.GoogleAuthReactNativeFragment;
import com.alsadex.modules.geotracking.LocationSocketManager;
import com.alsadex.scan.AdvertDispatcher;
import com.alsadex.scan.NfcDispatcher;
import com.alsadex.services.CheckUpdateService;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.FragmentUtils;
import com.alsadex.utils.StartupUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import timber.log.Timber;

import io.github.inflationx.calligraphy3.CalligraphyUtils;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit.client.Response;

public abstract class BasicFragment<T extends ModuleBase, V extends ButtonTheme> extends Fragment implements Animation.AnimationListener, TopBarItemView.SearchViewListener, OnMoreToggleListener, Target
{

    /**
     * Instance state handed to onCreateView, kept so prepareTopBar and onSearchViewCreated can
     * restore the saved search query later in the lifecycle.
     */
    protected Bundle savedState;
    /**
     * Both rotators are created on the first prepareView and reused afterwards, so a recreated
     * view rebinds the same objects; refreshAdverts reloads them and pauseAdverts stops them.
     */
    private AdvertRotator topAdvertLoader;
    private AdvertRotator bottomAdvertLoader;
    protected ViewGroup decorView;
    protected LinearLayout fragmentContainer;
    protected View rootView;
    protected SearchView searchView;
    /**
     * Set only by handleSessionExpired when it shows its loading dialog; DismissAndResetRunnable
     * dismisses this same field, so it stays null until that dialog has been created.
     */
    public ProgressDialog progressDialog;

    /**
     * A new listener is created on each top-level resume and removed in onPause.
     */
    private BasicFragment<T, V>.LayoutSizeListener layoutListener;
    protected GEBasicFragmentActivity basicActivity;
    protected HomeBar homeBar;

    /**
     * Created on first access by getModel and getModuleTheme.
     */
    private T model;
    private V theme;
    protected AdvertImageView topAdvert;
    protected AdvertImageView bottomAdvert;

    /**
     * Kept so handleBackPress can cancel a profile sync that is still in flight.
     */
    protected AsyncTask<Void, Void, Boolean> profileSyncTask;

    /**
     * createScaleFadeAnimation eases its scale with decelerateStrong and its fade with
     * decelerateMild.
     */
    static final Interpolator decelerateStrong = new DecelerateInterpolator(2.5f);
    static final Interpolator decelerateMild = new DecelerateInterpolator(1.5f);
    static final Interpolator accelerateStrong = new AccelerateInterpolator(2.5f);
    static final Interpolator accelerateMild = new AccelerateInterpolator(1.5f);

    /**
     * Tasks registered through addTask, created on first use and emptied by cancelTasks. The
     * copy-on-write list lets addTask append while cancelTasks iterates without a
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<Object> runningTasks;
    private BasicFragment<T, V>.LoadTask loadTask;
    /**
     * resultPending and pendingResult hold a LoadTask result that arrived while a transition
     * animation was running, until onAnimationEnd delivers it.
     */
    private boolean resultPending;
    private Object pendingResult;
    /**
     * True between onPause and the next onResume.
     */
    private boolean paused;
    /**
     * False while a transition animation runs; LoadTask checks it before delivering its result.
     */
    private boolean animationIdle;
    /**
     * True only for a top-level fragment whose module theme returns a top bar; set in onCreateView
     * and read by onStart, onResume and the top bar methods.
     */
    protected boolean hasTopBar;
    protected TopBar topBar;
    /**
     * Set by setupTopBar from the alpha of the parsed top bar color.
     */
    protected boolean topBarTransparent = false;
    protected TopBarView topBarView;
    /**
     * Read once from the host intent in onCreate.
     */
    protected boolean hasNfc, hasQrCode;
    protected String nfcAction;
    /**
     * When non-null, handleBackPress launches the react activity with these extras and reports the
     * back press as handled.
     */
    protected Bundle reactExtras;
    protected RedirectListener fragmentHost;

    @Override
    public void onAttach(Activity activity)
    {
        // Caches the window decor view used for backgrounds and layout listening. The host must be
        // a GEBasicFragmentActivity, or the cast throws ClassCastException.
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        basicActivity = (GEBasicFragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The intent extras are read here; fragmentHost reuses the activity cached in onAttach,
        // which runs before onCreate.
        hasNfc = getActivity().getIntent().getBooleanExtra("key_nfc", false);
        hasQrCode = getActivity().getIntent().getBooleanExtra("key_qrcode", false);
        nfcAction = getActivity().getIntent().getStringExtra("key_nfcqrcode_action");
        reactExtras = getActivity().getIntent().getBundleExtra("key_react_native_extra_data");
        paused = false;
        animationIdle = true;
        this.fragmentHost = basicActivity;
        super.onCreate(savedInstanceState);
        // Retention is decided by shouldRetainInstance, false by default, before initialize lets
        // subclasses set up their state.
        setRetainInstance(shouldRetainInstance());
        initialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        //save instance state
        savedState = savedInstanceState;
        // This local only means the fragment is top level; the field of the same name becomes true
        // only when the theme also supplies a top bar.
        boolean hasTopBar = isTopLevel();
        //get top bar
        if (hasTopBar)
        {
            //this is the top level fragment of the basic fragment activity?
            topBar = getModuleTheme().getTopBar();
            this.hasTopBar = topBar != null;
        }

        if (isHomeFragment())
        {
            // Update checks are throttled to once per 30 seconds, and the profile is synced
            // silently only when an access token exists for this event.
            checkForUpdates();
            // sync profile
            if (!TextUtils.isEmpty(Application.getInstance().getAccessToken(getEventId())))
                syncProfile();

            // start the geo tracker if the attendee directory is available and the tracker is not connected
            LocationSocketManager geoTracker = Application.getInstance().getGeoTracker();
            if (ProfileModule.getInstance(getEventId()).isAttendeeDirectoryAvailable() && (geoTracker == null || !geoTracker.isConnected()))
            {
                Application.getInstance().startGeoTracking(getActivity());
            }
        }

        //check if the top bar was applied to the BasicActivity
        if (hasTopBar)
        {
            // The wrapper layout carries the top bar and adverts, and the module's own layout is
            // inserted into its container.
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_layout, container, false);
            assert layout != null;
            // Top padding is the action bar height only when the theme is enabled and no top bar
            // exists; every other combination gives 0.
            layout.setPadding(layout.getPaddingLeft(), getModuleTheme().isEnabled() && !this.hasTopBar ? getActionBarHeight() : 0, // APPLY here the actionbar height
                    layout.getPaddingRight(), layout.getPaddingBottom());
            this.fragmentContainer = (LinearLayout) layout.findViewById(R.id.fragment_container);
            View contentView = inflater.inflate(this.getLayoutId(), this.fragmentContainer, false);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            // Height 0 with weight 1 lets the module content take whatever space the container's
            // other children leave.
            layoutParams.height = 0;
            layoutParams.weight = 1;
            // Index 2 places the content after the container's first two children; addView throws
            // if the container holds fewer than two.
            this.fragmentContainer.addView(contentView, 2);
            rootView = layout;
        }
        else//no top bar
        {
            rootView = inflater.inflate(this.getLayoutId(), container, false);
        }

        // bindViews must run before prepareView, which binds advert rotators to the views found
        // here.
        bindViews(rootView);
        prepareView();
        // Clears any result parked by an earlier view before a new load can start.
        resultPending = false;
        if (shouldLoadDataOnCreate())
        {
            startLoadTask();
        }

        ((GEBasicFragmentActivity) getActivity()).setBottomNavigationCollapserClickListener(this);//set the listener for the BottomNavigation

        // apply the bottom padding for the bottom navigation
        applyBottomPadding(fragmentContainer, isBottomNavigationShown(), false);
        return rootView;
    }

    protected void bindViews(View rootView)
    {
        // Each lookup returns null when the inflated layout lacks that view; the later code checks
        // topBarView, homeBar and both advert views for null before use.
        topBarView = (TopBarView) rootView.findViewById(R.id.topBarView);
        homeBar = (HomeBar) rootView.findViewById(R.id.homeBar);
        bottomAdvert = (AdvertImageView) rootView.findViewById(R.id.imageView_adv_bottom);
        topAdvert = (AdvertImageView) rootView.findViewById(R.id.imageView_adv_top);
        getChildFragmentManager();
    }

    protected void prepareView()
    {
        // Hides the home bar and binds one rotator per advert view, tagged "BOT" or "TOP", with
        // the current model.
        if (homeBar != null)
        {
            homeBar.setVisibility(View.GONE);
        }

        if (this.bottomAdvert != null)
        {
            if (this.bottomAdvertLoader == null)
                this.bottomAdvertLoader = new AdvertRotator();

            this.bottomAdvertLoader.bind(this, getModel(), this.bottomAdvert, "BOT");
        }

        if (this.topAdvert != null)
        {
            if (topAdvertLoader == null)
                this.topAdvertLoader = new AdvertRotator();

            topAdvertLoader.bind(this, getModel(), topAdvert, "TOP");
        }
    }

    public final V getModuleTheme()
    {
        // Created once; if createTheme returns null, it is called again on the next access.
        if (theme == null)
            theme = createTheme();
        return theme;
    }

    public final T getModel()
    {
        // Created once; if createModel returns null, it is called again on the next access.
        if (model == null)
            model = createModel();
        return model;
    }

    public abstract int getLayoutId();

    protected abstract T createModel();

    protected abstract V createTheme();

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Enables options menu callbacks, which onOptionsItemSelected uses for the home button.
        setHasOptionsMenu(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        final boolean topLevel = isTopLevel();
        // Only top-level fragments style the chrome. With a top bar, the action bar is hidden and
        // the container is padded by top_bar_height; otherwise the action bar is styled if the
        // activity has one.
        if (topLevel)
        {
            if (hasTopBar)
            {
                //setup the top bar
                prepareTopBar(savedState);
                applyTopPadding((int) getResources().getDimension(R.dimen.top_bar_height));

            }
            else if (((AppCompatActivity) getActivity()).getSupportActionBar() != null)
            {
                //setup the action bar
                setupActionBar();
            }
            if (hasBottomNavigation())
            {
                if (isBottomNavigationEnabled())
                {
                    basicActivity.setBottomNavigationVisibility(true);
                    // Collapse when the module forbids collapsing but the navigation is shown, or
                    // when it is hidden without the user having collapsed it; mCollapsedByUser is
                    // then reset to false.
                    if ((!isBottomNavigationCollapsible() && isBottomNavigationShown()) ||
                            !basicActivity.mCollapsedByUser && !isBottomNavigationShown())
                    {
                        // collapse the bottom navigation
                        basicActivity.handleCollapser();
                        basicActivity.mCollapsedByUser = false;
                    }
                } else
                {
                    basicActivity.setBottomNavigationVisibility(false);
                }
            }
        }
    }

    @Override
    public void onResume()
    {
        //ensure the portrait layout is set for each new fragment
        basicActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        //initially put background
        if (isTopLevel())
        {
            applyBackground();
            // add layout listener to keep the background up to date with layout size changes
            layoutListener = new LayoutSizeListener();
            // onPause removes this same instance; a listener left attached would keep calling
            // applyBackground after the fragment is paused.
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

        if (hasBottomNavigation())
        {
            // Passes the activity a type-4 redirect carrying this model's module id.
            basicActivity.onNavigationChanged(buildModuleRedirect());
        }

        if (isHomeFragment())
        {
            // Consent is checked before the NFC dispatch, and checkGdprConsent may finish this
            // activity to open the legal screen.
            checkGdprConsent();

            String data = getActivity().getIntent().getStringExtra("key_nfc_data");
            NfcDispatcher.NfcType type = (NfcDispatcher.NfcType) getActivity().getIntent().getSerializableExtra("key_nfc_type");
            // Both the payload and its type are required. The payload is blanked after reading, so
            // a later resume with the same intent finds it empty and does not dispatch again.
            if (!TextUtils.isEmpty(data) && type != null)
            {
                //clear the NFC data from intent
                getActivity().getIntent().putExtra("key_nfc_data", "");
                //dispatch NFC to proper action
                NfcDispatcher dispatcher = new NfcDispatcher(getActivity());
                dispatcher.dispatch(data, type);
            }
        }

        if (getActivity() instanceof GEMainActivity)
            ((GEMainActivity) getActivity()).isChangingModule();

        paused = false;
        // Pairs with the unregister in onPause; EventBus throws if this subscriber is registered
        // twice.
        EventBus.getDefault().register(this);
        super.onResume();

        // onPause cancels the load task through cancelTasks, so a task cancelled before finishing
        // is replaced by a new one here.
        if (loadTask != null && loadTask.isCancelled() && !loadTask.getStatus().equals(AsyncTask.Status.FINISHED))
        {
            startLoadTask();
        }

        refreshAdverts();

        // Unread notifications load for fragments with a top bar and for the home and profile home
        // screens; forceLoad reloads even when the loader already exists.
        if (hasTopBar || this instanceof HomeFragment || this instanceof ProfileHomeFragment)
        {
            getLoaderManager().initLoader(R.id.loader_notifications_unread, null, notificationsLoaderCallbacks).forceLoad();
        }
    }

    @Override
    public void onPause()
    {
        // Undoes onResume in reverse: layout listener, registered tasks, advert rotation and
        // EventBus registration.
        decorView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        cancelTasks();
        pauseAdverts();
        EventBus.getDefault().unregister(this);
        paused = true;
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        AppMsg.cancelAll();
        // Runs on stop so the position is in the arguments bundle before the view is torn down.
        saveScrollPosition();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Destroys the loader started in onResume under the same id.
        getLoaderManager().destroyLoader(R.id.loader_notifications_unread);
    }

    /**
     * Apply the action bar height as top padding of the decor view when the configuration changes.
     *
     * @param newConfig the new device configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (isTopLevel())
        {
            decorView.setPadding(decorView.getPaddingLeft(), getModuleTheme().isEnabled() ? getResources().getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material) : 0, // APPLY here the actionbar height
                    decorView.getPaddingRight(), decorView.getPaddingBottom());
        }
    }

    /**
     * Save the current state of the search
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        if (searchView != null)
        {
            // These keys are read back by onSearchViewCreated through savedState.
            outState.putString("bundle_current_search", String.valueOf(searchView.getQuery()));
            outState.putBoolean("bundle_search_bar_visible", searchView.getVisibility() == View.VISIBLE);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Initialize the components for this fragment
     */
    protected void initialize()
    {

    }

    /**
     * Hook for subclasses that restore their own state from a saved bundle.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {

    }

    protected boolean shouldRetainInstance()
    {
        return false;
    }

    protected void startLoadTask()
    {
        // Each call replaces loadTask; registering it through addTask lets onPause cancel it, and
        // an earlier task stays in the list until the next cancelTasks.
        loadTask = new LoadTask();
        addTask(loadTask);
        loadTask.start();
    }

    /**
     * Runs loadData off the main thread, with onLoadStarted before it and onDataLoaded plus
     * crossfadeIn after it on the main thread.
     */
    protected class LoadTask extends BackgroundTask<Void, Void, Object>
    {
        @Override
        protected void onPreExecute()
        {
            onLoadStarted();
        }

        @Override
        protected Object doInBackground(Void... params)
        {
            return loadData();
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // During a transition the result is parked for onAnimationEnd. For example, a load
            // finishing 100 ms into the 220 ms open animation waits about 120 ms.
            if (!isAnimationIdle())
            {
                pendingResult = result;
                resultPending = true;
                return;
            }
            pendingResult = null;
            onDataLoaded(result);
            crossfadeIn();
        }
    }

    protected void onDataLoaded(Object result)
    {
    }

    protected void onLoadStarted()
    {

    }

    protected boolean shouldLoadDataOnCreate()
    {
        return true;
    }

    /**
     * Invoked from background thread.
     * Please override this method if you want
     * to use loadTask.
     */
    protected Object loadData()
    {
        // The default load asks the model to load itself and returns null, so onDataLoaded
        // receives null unless a subclass overrides this method.
        if (getModel() != null)
            getModel().load();
        return null;
    }

    private void crossfadeIn()
    {
        if (rootView == null)
            return;

        try
        {
            // With one value, the animator starts from the view's current alpha, so nothing
            // visible happens when the root view is already opaque.
            ObjectAnimator
                    .ofFloat(rootView, "alpha", 1.0f)
                    .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .start();
        }
        catch (Exception e)
        {
            // Animation failures are logged and never reach the load callbacks.
            Timber.e(e, "Error while crossfading");
        }
    }

    public boolean isAnimationIdle()
    {
        return animationIdle;
    }


    /**
     * Cancel the all the tasks that are launched/saved by BasicFragment.
     */
    public void cancelTasks()
    {
        // No-op before the first addTask.
        if (runningTasks != null)
        {
            // Locks on the fragment itself. Only Thread and AsyncTask entries are stopped; any
            // other object is simply dropped by clear.
            synchronized (this)
            {
                // Cancel all running tasks for this module
                for (Object task : runningTasks)
                {
                    if (task != null)
                    {
                        if (task instanceof Thread)
                        {
                            ((Thread) task).interrupt();
                        }
                        else if (task instanceof AsyncTask)
                        {
                            ((AsyncTask) task).cancel(true);
                        }
                    }
                }
                runningTasks.clear();
            }
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
    {
        // Picasso can call back after the fragment left its activity; getResources would then
        // fail, so both callbacks return early.
        if (this.getActivity() == null || this.isDetached()) return;
        crossfadeBackground(new BitmapDrawable(getResources(), bitmap));
    }

    @Override
    public void onBitmapFailed(Drawable drawable)
    {
    }

    @Override
    public void onPrepareLoad(Drawable drawable)
    {
        if (this.getActivity() == null || this.isDetached()) return;
        crossfadeBackground(drawable);
    }

    /**
     * Register an asynchronous task so that it is cancelled when the fragment is paused.
     */
    public void addTask(AsyncTask task)
    {
        // The list is created lazily; the same task can be added more than once and is then
        // cancelled once per entry.
        if (runningTasks == null)
        {
            runningTasks = new CopyOnWriteArrayList<Object>();
        }
        runningTasks.add(task);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        // Reset to idle on each call; onAnimationStart sets it to false once the returned
        // animation actually runs.
        animationIdle = true;

        final Animation superAnim = super.onCreateAnimation(transit, enter, nextAnim);
        // An animation from the framework is used as is and only gets the idle-tracking listener.
        if (superAnim != null)
        {
            superAnim.setAnimationListener(this);
            return superAnim;
        }
        else if (transit == FragmentTransaction.TRANSIT_NONE)
        {
            return null;
        }

        // Maps transit and direction to a style. For example, TRANSIT_FRAGMENT_OPEN entering gives
        // 1 (scale 1.125 to 1, fade in), and exiting gives 2 (scale 1 to 0.975, fade out).
        int type = getAnimationType(transit, enter);
        if (type < 0) return null;

        Animation anim = null;
        switch (type)
        {
            case 1:
                anim = createScaleFadeAnimation(getActivity(), 1.125f, 1f, 0, 1f);
                break;
            case 2:
                anim = createScaleFadeAnimation(getActivity(), 1f, 0.975f, 1f, 0);
                break;
            case 3:
                anim = createScaleFadeAnimation(getActivity(), 0.975f, 1f, 0, 1);
                break;
            case 4:
                anim = createScaleFadeAnimation(getActivity(), 1f, 1.075f, 1f, 0);
                break;
        }

        // The fade types 5 and 6 match no case, so anim stays null and null is returned.
        if (anim != null)
        {
            anim.setAnimationListener(this);
            return anim;
        }

        return null;
    }

    static Animation createScaleFadeAnimation(Context context, float startScale, float endScale, float appearanceStart, float appearanceEnd)
    {
        // Scale and alpha run together for 220 ms, scaling about the view's centre. Passing false
        // keeps each child's own interpolator instead of a shared one.
        final AnimationSet set = new AnimationSet(false);
        final Animation scale = new ScaleAnimation(startScale, endScale, startScale, endScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setInterpolator(decelerateStrong);
        scale.setDuration(220);
        set.addAnimation(scale);
        final Animation appearance = new AlphaAnimation(appearanceStart, appearanceEnd);
        appearance.setInterpolator(decelerateMild);
        appearance.setDuration(220);
        set.addAnimation(appearance);
        return set;
    }

    /**
     * Returns -1 for any transit other than fragment open, close and fade.
     */
    public static int getAnimationType(int transit, boolean enter)
    {
        // -1 makes onCreateAnimation return null.
        int type = -1;
        switch (transit)
        {
            case FragmentTransaction.TRANSIT_FRAGMENT_OPEN:
                type = enter ? 1 : 2;
                break;
            case FragmentTransaction.TRANSIT_FRAGMENT_CLOSE:
                type = enter ? 3 : 4;
                break;
            case FragmentTransaction.TRANSIT_FRAGMENT_FADE:
                type = enter ? 5 : 6;
                break;
        }
        return type;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        animationIdle = false;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        animationIdle = true;
        // Delivers a result parked by LoadTask; resultPending is cleared so the result is delivered
        // only once.
        if (resultPending)
        {
            resultPending = false;
            onDataLoaded(pendingResult);
            crossfadeIn();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
        // A repeat counts as still running.
        animationIdle = false;
    }

    /**
     * Keeps the last non-zero decor size and reapplies the background only when width or height
     * changes. For example, going from 1080x1920 to 1080x1000 calls applyBackground, and a second
     * layout at 1080x1000 does not.
     */
    class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private int lastHeight = 0;
        private int lastWidth = 0;

        @Override
        public void onGlobalLayout()
        {
            int height = decorView.getHeight();
            int width = decorView.getWidth();
            // skip layouts that report an empty size
            if (height == 0 || width == 0) return;

            if (height != lastHeight || width != lastWidth)
            {
                lastHeight = height;
                lastWidth = width;
                applyBackground();
            }
        }
    }

    public void applyBackground()
    {
        // Child fragments never touch the window background. Top-level ones either let the theme
        // apply it, passing this fragment, which implements Picasso's Target callbacks, or set a
        // flat color.
        if (!isTopLevel()) return;
        if (useThemeBackground())
        {
            getModuleTheme().applyBackground(decorView, getActivity(), this);
        }
        else
        {
            decorView.setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
        }
    }

    protected boolean useThemeBackground()
    {
        return isTopLevel();
    }

    protected int getBackgroundColor()
    {
        return getResources().getColor(androidx.appcompat.R.color.background_material_light);
    }

    /**
     * For fragment transitions: crossfade the background
     */
    private void crossfadeBackground(Drawable result)
    {
        // An existing background is wrapped in a CrossFadeDrawable, or reused if it already is
        // one, and transitions to result over config_mediumAnimTime. With no background, result is
        // set directly with no animation.
        final View view = decorView;
        Drawable background = view.getBackground();

        if (background != null)
        {
            CrossFadeDrawable crossFadeDrawable;
            if (!(background instanceof CrossFadeDrawable))
            {
                crossFadeDrawable = new CrossFadeDrawable(background);
            }
            else
            {
                crossFadeDrawable = (CrossFadeDrawable) background;
            }

            background = crossFadeDrawable;
        }
        else
        {
            background = result;
        }

        view.setBackgroundDrawable(background);

        if (background instanceof CrossFadeDrawable)
        {
            final CrossFadeDrawable fadeDrawable = (CrossFadeDrawable) background;
            fadeDrawable.startTransition(result, getResources().getInteger(android.R.integer.config_mediumAnimTime));
        }
    }

    /**
     * Apply padding top to the fragmentContainer, if there is one.
     */
    protected void applyTopPadding(int padding)
    {
        if (fragmentContainer != null)
        {
            fragmentContainer.setPadding(fragmentContainer.getPaddingLeft(), padding, fragmentContainer.getPaddingRight(), fragmentContainer.getPaddingBottom());
        }

    }

    /**
     * Apply the padding on the bottom according to whether the bottom navigation is shown or not.
     * This is only applied for a top level fragment.
     *
     * @param contentView           The content layout you want to apply padding
     * @param withBottomNavigation  Bottom navigation is shown or not
     * @param toggled               Animate the padding change
     */
    protected void applyBottomPadding(final View contentView, boolean withBottomNavigation, boolean toggled)
    {

        // Nothing is applied without bottom navigation or for child fragments.
        if (!hasBottomNavigation()) return;
        int bottomPadding = computeBottomPadding(contentView, withBottomNavigation);
        if (isTopLevel())
        {
            if(toggled)
            {

                // Animates from the current bottom padding to the target over 1000 ms, for example
                // from 80 down to 24 as the navigation collapses.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(contentView.getPaddingBottom(), bottomPadding);
                valueAnimator.setDuration(1000);
                valueAnimator.setInterpolator(Interpolators.STANDARD);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation)
                    {
                        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                                contentView.getPaddingRight(), Integer.parseInt(animation.getAnimatedValue().toString()));
                    }
                });

                valueAnimator.start();
            }
            else
            {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), bottomPadding);
            }
        }
    }

    protected int computeBottomPadding(View contentView, boolean withBottomNavigation)
    {
        // With the navigation shown, both heights add up; otherwise only the collapser remains.
        // For example, a 56 px navigation and a 24 px collapser give 80 when shown and 24 when
        // hidden.
        return withBottomNavigation ? this.getBottomNavigationHeight() + this.getCollapserHeight() : this.getCollapserHeight();
    }

    protected Context getActionBarContext()
    {
        // Assumes an AppCompatActivity with a support action bar; with no action bar the
        // getThemedContext call throws NullPointerException.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        Context themedContext = actionBar.getThemedContext();
        return themedContext != null ? themedContext : activity;
    }

    /**
     * Apply the top bar color to the status bar
     */
    public void applyStatusBarColor()
    {
        int color;
        if (hasTopBar)
        {
            // The top bar's bg string is parsed as a color and falls back to the theme's blended
            // color when it does not parse.
            final String topBarBgStr = topBar.getBg();
            // make sure the module theme is created
            getModuleTheme();
            final int defaultColor = ButtonTheme.getInstance().getBlendedColor();
            color = ColorUtils.parseColorOrDefault(topBarBgStr, defaultColor);
        }
        else
        {
            // make sure the module theme is created
            getModuleTheme();
            color = ButtonTheme.getInstance().getBlendedColor();
        }

        final Window window = getActivity().getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Luminance above 0.9 counts as a light bar. On M and later, this switches the status bar
        // icons to dark; before M the color is instead scaled by 0.9 to darken it.
        boolean darkTopBar = ColorUtils.luminance(color) > 0.9;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (darkTopBar)
            {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            else
            {
                // Setting 0 clears every system UI visibility flag on the decor view, not only the
                // light status bar flag.
                window.getDecorView().setSystemUiVisibility(0);
            }
        }
        else if (darkTopBar)
        {
            color = ColorUtils.scaleRgb(color, 0.9F);
        }

        // finally change the color
        window.setStatusBarColor(color);


    }

    public void applyProfileStatusBar()
    {
        // Works like applyStatusBarColor, but uses the fixed profile header color and skips the
        // pre-M darkening.
        int color = getActivity().getResources().getColor(R.color.ge_profile_background_header_color_reference);
        final Window window = getActivity().getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        boolean darkTopBar = ColorUtils.luminance(color) > 0.9;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (darkTopBar)
            {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            else
            {
                window.getDecorView().setSystemUiVisibility(0);
            }
        }

        // finally change the color
        window.setStatusBarColor(color);

    }

    /**
     * Styling the action bar.
     */
    protected void setupActionBar()
    {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Returns before touching the status bar when there is no action bar.
        if (actionBar == null || getModuleTheme() == null)
            return;

        // if is disabled, hide the action bar
        if (!getModuleTheme().isEnabled())
        {
            // A disabled theme clears the display options and hides the bar.
            actionBar.setDisplayOptions(0);
            actionBar.hide();
        }
        else
        {
            actionBar.setElevation((float) getToolbarElevation());
            styleActionBar(actionBar);
            actionBar.setTitle(getActionBarTitle());

            actionBar.setDisplayHomeAsUpEnabled(isHomeEnabled());
            actionBar.setHomeButtonEnabled(true);

            actionBar.setHomeAsUpIndicator(getHomeIcon());
            actionBar.setBackgroundDrawable(getModuleTheme().createBackground());

            actionBar.setSubtitle((CharSequence) null);
            actionBar.setStackedBackgroundDrawable(new ColorDrawable(getModuleTheme().getDefaultColor()));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(getModuleTheme().getDefaultColor()));
            ((AppCompatActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(false);
            ((AppCompatActivity) getActivity()).setSupportProgressBarVisibility(false);

            // A fresh drawable is fetched and tinted with the accent color using MULTIPLY; it
            // replaces the untinted indicator set above.
            Drawable homeIcon = getHomeIcon();
            int accentColor = getModuleTheme().getAccentColor();
            homeIcon.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.MULTIPLY));
            actionBar.setHomeAsUpIndicator(homeIcon);

            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.show();
        }
        // Runs for both the enabled and the hidden bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            applyStatusBarColor();
        }
    }

    protected void styleActionBar(ActionBar actionBar)
    {
        // The default clears every display option; subclasses can restore the ones they need.
        actionBar.setDisplayOptions(0);
    }

    protected boolean isHomeEnabled()
    {
        return true;
    }

    /**
     * The default elevation measured as pixel
     */
    protected int getToolbarElevation()
    {
        return getResources().getDimensionPixelSize(R.dimen.toolbar_elevation);
    }

    protected CharSequence styleTitle(String value)
    {
        // Empty or null titles give null. Without a header font, only the accent color is applied;
        // otherwise the typeface span is applied first and the color wraps it.
        if (TextUtils.isEmpty(value))
            return null;


        String fontName = getString(R.string.ge_font_header);
        if (TextUtils.isEmpty(fontName))
            return ColorUtils.colorText(value, getModuleTheme().getAccentColor());
        else
        {
            CharSequence spannable = CalligraphyUtils.applyTypefaceSpan(value, TypefaceUtils.load(getResources().getAssets(), fontName));
            return ColorUtils.colorText(spannable, getModuleTheme().getAccentColor());
        }
    }

    protected CharSequence getActionBarTitle()
    {
        return styleTitle(getTitleText());
    }

    protected String getTitleText()
    {
        return getModuleTheme().getTitle();
    }

    protected Drawable getHomeIcon()
    {
        return ContextCompat.getDrawable(getActivity(), R.drawable.ic_action_home_holo_dark);
    }

    protected int getActionBarHeight()
    {
        return getResources().getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // GEMainActivity is relaunched with a dispatch-home action for this event, using
                // CLEAR_TOP and SINGLE_TOP, after the current activity is finished. Any other host
                // just finishes the root fragment's activity.
                if (getActivity() instanceof GEMainActivity)
                {

                    Intent intent = new Intent(getActivity(), GEMainActivity.class);
                    intent.setAction("key_dispatch_home");
                    intent.putExtra("key_dispatch_and_replace", true);
                    intent.putExtra("key_event_id", getEventId());//send this argument to redirect correctly to the correct home
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getActivity().finish();
                    startActivity(intent);
                }
                else
                {
                    getRootFragment().getActivity().finish();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected boolean isTransparentTopBar()
    {
        return false;
    }


    /**
     * Setup the top bar if there is one.
     */
    protected void prepareTopBar(Bundle savedState)
    {
        // Called from onStart and refreshTopBar. It rebuilds the top bar items when a top bar view
        // exists and always hides the action bar.
        if (topBarView != null)
        {
            //initialize the given topBar with the topBarView
            setupTopBar(savedState);
        }

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // hide the action bar
        if (actionBar != null)
            actionBar.hide();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            applyStatusBarColor();
    }

    /**
     * Setup the top bar with the Top bar view of the actual fragment
     */
    protected void setupTopBar(Bundle savedState)
    {
        if (topBarView == null)
        {
            return;
        }
        // Items are cleared first, so repeated calls from refreshTopBar do not duplicate them.
        topBarView.clearItems();
        // A transparent top bar skips the background entirely; its items still receive
        // setTransparentBackground(true) below.
        if (!isTransparentTopBar())
        {
            final String bg = topBar.getBg();
            if (!TextUtils.isEmpty(bg))
            {
                // A value that URLUtil accepts as a URL is loaded as an image; anything else is
                // parsed as a color.
                if (URLUtil.isValidUrl(bg))
                {
                    // Background is an Image
                    Thread thread = new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                try
                                {
                                    URL url = new URL(bg);
                                    // The image is fetched on a plain thread, and the view is
                                    // updated on the main thread; any failure only prints a
                                    // stack trace and leaves the previous background.
                                    Bitmap bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                    final BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                                    new Handler(Looper.getMainLooper()).post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            topBarView.setBackgroundDrawable(drawable);
                                        }
                                    });
                                }
                                catch (MalformedURLException e)
                                {
                                    e.printStackTrace();
                                }
                                catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                    thread.start();
                }
                else
                {
                    // Background is a Color - parse it
                    int topBarColor = ColorUtils.parseColorOrDefault(bg, 0);
                    topBarView.setBackgroundColor(topBarColor);
                    // An unparseable color falls back to 0, fully transparent. The flag is true
                    // for alpha 128 to 255, so alpha 200 gives true and alpha 100 gives false.
                    topBarTransparent = Color.alpha(topBarColor) > 127.5f;
                }
            }
        }
        // Each non-null item becomes a TopBarItemView whose redirects go to the host activity;
        // empty string attributes are left unset.
        if (!CollectionUtils.isEmptyCollection(topBar.getTopBarItemList()))
        {
            for (TopBarItem item : topBar.getTopBarItemList())
            {
                if (item == null)
                {
                    continue;
                }
                final TopBarItemView itemView = new TopBarItemView(getActivity());
                itemView.setRedirectListener((GEBasicFragmentActivity) getActivity());
                if (!TextUtils.isEmpty(item.getBg()))
                {
                    itemView.setBackground(item.getBg());
                }
                if (!TextUtils.isEmpty(item.getBgSel()))
                {
                    itemView.setSelectedBackground(item.getBgSel());
                }
                if (!TextUtils.isEmpty(item.getIcon()))
                {
                    itemView.setIcon(item.getIcon());
                }
                if (!TextUtils.isEmpty(item.getSelIcon()))
                {
                    itemView.setSelectedIcon(item.getSelIcon());
                }
                if (item.getR() != null)
                {
                    itemView.setRedirect(item.getR());
                }
                // A typed item stays hidden unless its case sets a visibility; items with no type
                // and unknown types are shown.
                int visibility = View.GONE;
                if (item.getTp() != null)
                {
                    itemView.setType(item.getTp());
                    switch (item.getTp())
                    {
                        // Types 1, 2 and 9 behave alike: their visibility comes from
                        // getVisibilityType1, and this fragment becomes the search listener, keyed
                        // by getTopBarItemKey.
                        case 1:
                            visibility = getVisibilityType1();
                            itemView.setSearchListener(this, getTopBarItemKey());
                            break;
                        case 2:
                            visibility = getVisibilityType1();
                            itemView.setSearchListener(this, getTopBarItemKey());
                            break;
                        case 3:
                            visibility = getVisibilityType3();
                            break;
                        case 4:
                            visibility = getVisibilityType4();
                            break;
                        case 5://notifications
                            visibility = getVisibilityType5();
                            break;
                        case 6:
                            // stays hidden on the home screen of event 6478
                            if (!(Application.getInstance().getCurrentEventId() == 6478 && isHomeFragment()))
                            {
                                visibility = getVisibilityType6();
                            }
                            break;
                        case 7:
                            // Type 7 is never shown on home. On the startup screen it shows only
                            // if its redirect differs from the event's last startup redirect;
                            // elsewhere getVisibilityType7 decides.
                            if (!isHomeFragment() && (!isStartupFragment() || (item.getR() != null && !item.getR().isSameRedirect(StartupUtils.getLastStartupRedirect(getEventId())))))
                            {
                                visibility = getVisibilityType7();
                            }
                            break;
                        case 8:
                            visibility = getVisibilityType8();
                            break;
                        case 9:
                            visibility = getVisibilityType1();
                            itemView.setSearchListener(this, getTopBarItemKey());
                            break;
                        case 10:
                            visibility = getVisibilityType10();
                            break;
                        default:
                            visibility = View.VISIBLE;
                            break;
                    }
                }
                else
                {
                    visibility = View.VISIBLE;
                }
                if (!TextUtils.isEmpty(item.getFg()))
                {
                    itemView.setForeground(item.getFg());
                }
                // The item is laid out only after all attributes and its visibility are set.
                itemView.setTransparentBackground(isTransparentTopBar());
                itemView.setVisibility(visibility);
                itemView.layoutItem();
                topBarView.addItem(itemView, item);
            }
        }
    }

    protected String getTopBarItemKey()
    {
        return null;
    }

    @Override
    public void onSearchViewCreated(SearchView searchView)
    {
        this.searchView = searchView;
        // Restores the saved query without submitting it.
        if (savedState != null && !TextUtils.isEmpty(savedState.getString("bundle_current_search", null)))
        {
            this.searchView.setQuery(savedState.getString("bundle_current_search", null), false);

        }
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // Search uses the searchable info declared for the host activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(basicActivity.getComponentName()));
    }

    /**
     * Per-type visibility hooks. By default types 1, 5, 6 and 7 are shown, 3, 4 and 10 are hidden,
     * and 8 shows only on the home or startup screen.
     */
    protected int getVisibilityType7()
    {
        return View.VISIBLE;
    }

    protected int getVisibilityType6()
    {
        return View.VISIBLE;
    }

    protected int getVisibilityType4()
    {
        return View.GONE;
    }

    protected int getVisibilityType3()
    {
        return View.GONE;
    }

    protected int getVisibilityType1()
    {
        return View.VISIBLE;
    }

    protected int getVisibilityType5()//NOTIFICATION BELL STATE
    {
        return View.VISIBLE;
    }

    protected int getVisibilityType8()
    {
        return (isHomeFragment() || isStartupFragment()) ? View.VISIBLE : View.GONE;
    }

    /**
     * Get the searchView.
     *
     * @return The searchView instance.
     */
    public SearchView getSearchView()
    {
        return searchView;
    }

    protected int getVisibilityType10()//hidden
    {
        return View.GONE;
    }

    @Override
    public void onToggle(boolean toggled)
    {
        // The toggle value is passed as whether the navigation is shown, and the padding change is
        // animated.
        applyBottomPadding(fragmentContainer, toggled, true);
    }

    /**
     * Reinstall the bottom navigation bar
     */
    public void reinstallBottomNavigation()
    {
        basicActivity.installBottomNavigation();
        // After reinstalling, the activity again receives this module's redirect, as in onResume.
        basicActivity.onNavigationChanged(buildModuleRedirect());
    }

    public boolean hasBottomNavigation()
    {
        return basicActivity.hasBottomNavigation();
    }

    public boolean isBottomNavigationEnabled()
    {
        return true;
    }

    public boolean isBottomNavigationCollapsible()
    {
        return true;
    }

    /**
     * Whether the bottom navigation is currently shown
     */
    public boolean isBottomNavigationShown()
    {
        return basicActivity.isBottomNavigationShown();
    }

    public int getCollapserHeight()
    {
        // getDimension returns float pixels, and the cast truncates them, so 24.6 becomes 24.
        return (int) basicActivity.getResources().getDimension(R.dimen.bottom_navigation_collapser_height);
    }

    public int getBottomNavigationHeight()
    {
        return (int) basicActivity.getResources().getDimension(R.dimen.bottom_navigation_height);
    }

    public void onEventMainThread(LoadingEvent loadingEvent)
    {
        // do nothing
    }

    public void checkForUpdates()
    {
        long lastUpdate = ((Application) Application.getInstance().getApplicationContext()).getLastUpdateTimestamp(getEventId());
        // Skips the update service when the last update is under 30 seconds old. A timestamp 10
        // 000 ms old returns early; one 45 000 ms old starts CheckUpdateService.
        if (System.currentTimeMillis() - lastUpdate < 30 * 1000)
            return;

        CheckUpdateService.startUpdate(getActivity(), getEventId());
    }

    public void checkGdprConsent()
    {
        GDPR gdpr = Application.getInstance().getGdpr(getEventId());
        // The legal screen opens when consent was never recorded (negative) or was recorded for an
        // older version, for example checked 2 against version 3. Only without pending consent is
        // a ready database update applied.
        if (gdpr != null && (Application.getInstance().getGdprVersionChecked(getEventId()) < 0 ||
                Application.getInstance().getGdprVersionChecked(getEventId()) < gdpr.getVersion()))
        {
            openLegalScreen();
        }
        else if (Application.getInstance().isUpdateReady(getEventId()))
        {
            // apply update
            Thread updateThread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The update runs on a plain thread and then records the completion time with
                    // setLastUpdateTimestamp.
                    Application.getInstance().applyDatabaseUpdate(getEventId());
                    Application.getInstance().setLastUpdateTimestamp(getEventId(), System.currentTimeMillis());
                }
            });
            updateThread.start();
        }
    }

    public void refreshTopBar()
    {
        if (hasTopBar)
        {
            prepareTopBar(savedState);
        }
    }

    public void saveScrollPosition()
    {
        // Writes to getSafeArguments, and restoreScrollPosition later reads getArguments with 0 as
        // the default for both keys. Only a ListView also stores its first child's top offset in
        // pixels.
        Bundle bundle = getSafeArguments();
        AdapterView listView = getScrollView();
        if (listView != null)
        {
            int position = listView.getFirstVisiblePosition();
            bundle.putInt("state_position", position);
            if (listView instanceof ListView)
            {
                View view = listView.getChildAt(0);
                if (view != null)
                {
                    int top = view.getTop();
                    bundle.putInt("state_position_from_top", top);
                }
            }
        }
    }

    /**
     * Get the arguments of this fragment,
     * or create a new bundle if it is empty.
     *
     * @return New instance of Bundle if it was null.
     */
    public Bundle getSafeArguments()
    {
        Bundle args = getArguments();
        if (args == null)
        {
            args = new Bundle();
        }
        return args;
    }

    protected void storeScrollPosition(int position, int top)
    {
        Bundle bundle = getSafeArguments();
        bundle.putInt("state_position", position);
        bundle.putInt("state_position_from_top", top);
    }

    public void restoreScrollPosition(AdapterView scrollView)
    {
        if (scrollView != null)
        {
            Bundle bundle = getArguments();
            if (bundle != null)
            {
                // A ListView gets both the position and the pixel offset; other adapter views only
                // get the position.
                int position = bundle.getInt("state_position", 0);
                if (scrollView instanceof ListView)
                {
                    int top = bundle.getInt("state_position_from_top", 0);
                    ((ListView) scrollView).setSelectionFromTop(position, top);
                }
                else
                {
                    scrollView.setSelection(position);
                }
            }
        }
    }

    /**
     * Return the scrolling view whose position is saved and restored.
     * <p/>
     * default null
     */
    protected AdapterView getScrollView()
    {
        return null;
    }


    /**
     * Shared by both loader ids; every finished load goes to onNotificationsLoaded.
     */
    private LoaderManager.LoaderCallbacks<ColorScheme> notificationsLoaderCallbacks = new LoaderManager.LoaderCallbacks<ColorScheme>()
    {
        @Override
        public Loader<ColorScheme> onCreateLoader(int id, Bundle args)
        {
            return new AttendeeNotificationLoader(getActivity(), getEventId());
        }

        @Override
        public void onLoadFinished(Loader<ColorScheme> loader, ColorScheme data)
        {
            Timber.d("NotificationsUnreadLoader loadFinished");
            onNotificationsLoaded(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<ColorScheme> loader)
        {

        }
    };

    /**
     * Update the notification mark of the top bar once the unread notifications are loaded
     */
    public void onNotificationsLoaded(Loader<ColorScheme> loader, ColorScheme notificationsUnread)
    {
        if (hasTopBar)
        {
            // The mark changes only while the notification bell item is visible.
            if (topBarView != null && getVisibilityType5() == View.VISIBLE)
            {
                topBarView.setNotificationMark(notificationsUnread.getUnreadMark());
            }
        }
    }

    public void showAdvertCampaign(AdvertCampaign advertCampaign)
    {
        new AdvertDispatcher(getActivity(), getEventId()).dispatch(advertCampaign);
    }

    public void refreshAdverts()
    {
        // Only top-level fragments that allow refreshing reload advert configs, and only for
        // rotators bound in prepareView.
        if (isTopLevel() && shouldRefreshAdverts())
        {
            if (topAdvertLoader != null)
                topAdvertLoader.loadConfig();

            if (bottomAdvertLoader != null)
                bottomAdvertLoader.loadConfig();
        }
    }

    /**
     * Loads the model again, after the event's data changed.
     */
    public void refreshData()
    {
        // Uses the same path as onCreateView, including the animation-aware delivery of the
        // result.
        startLoadTask();
    }

    /**
     * Shows the event's content again, after an update of its data.
     */
    public void reloadContent()
    {
        refreshAdverts();
    }

    private void pauseAdverts()
    {
        if (topAdvertLoader != null)
            topAdvertLoader.stop();

        if (bottomAdvertLoader != null)
            bottomAdvertLoader.stop();
    }

    protected boolean shouldRefreshAdverts()
    {
        return isTopLevel();
    }

    public void logoutSession(Context context, boolean fromLogoutButton)
    {
        // Logout reuses the session-expired path with the loading dialog shown.
        handleSessionExpired(context, fromLogoutButton, true);
    }

    public void handleSessionExpired(Context context, boolean fromLogoutButton, boolean showLoadingDialog)
    {
        if (showLoadingDialog)
        {
            // The dialog is kept in progressDialog, the field DismissAndResetRunnable dismisses.
            progressDialog = new ProgressDialogBuilder(context).createDialog();
            progressDialog.setMessage(getResources().getString(R.string.session_expired));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        // Caches are reset, sync STARTED is posted, the event is refreshed, and ENDED is posted
        // before the activity is reset or finished. Every step uses Application's current event
        // id, not getEventId.
        MyAgendaModule.getInstance().refreshAgendaModules();
        new AttendeeDirectoryModule2().refreshCache();
        EventBus.getDefault().post(new EventSyncEvent(Application.getInstance().getCurrentEventId(), true));
        EventBus.getDefault().post(new SyncStatusEvent(Application.getInstance().getCurrentEventId(), SyncStatusEvent.SyncStatus.STARTED));
        EventManager.getInstance().refreshEvent(Application.getInstance().getCurrentEventId());
        EventBus.getDefault().post(new SyncStatusEvent(Application.getInstance().getCurrentEventId(), SyncStatusEvent.SyncStatus.ENDED));

        // Inside GEMainActivity the fragment stack is reset; any other host activity is finished.
        if (getActivity() instanceof GEMainActivity)
        {
            ((GEMainActivity) getRootFragment().getActivity()).resetFragmentsStack();
        }
        else
        {
            getRootFragment().getActivity().finish();
        }
    }

    private void openLegalScreen()
    {
        // Clears this event's cached "Legal" react screen, then replaces this activity with the
        // react host opened on that route as a prelaunch screen.
        GoogleAuthReactNativeFragment.clearCache(getEventId() + "_Legal");
        Intent launch = new Intent(getActivity(), GETempReactActivity.class);
        launch.putExtra("ARGS_EVENT_ID", getEventId());
        launch.putExtra("ARGS_ROUTE_NAME", "Legal");
        launch.putExtra("ARGS_IS_PRELAUNCH", true);
        if (getActivity() != null)
        {
            getActivity().finish();
        }
        startActivity(launch);
    }

    public void onEventMainThread(EventIdEvent event)
    {
        // Events for other event ids are ignored.
        if (event.getEventId() != getEventId()) return;
        checkGdprConsent();
    }

    public void onEventMainThread(TimestampFlag event)
    {
        // Adverts reload only when the flag is set and its timestamp value equals this fragment's
        // event id.
        if (event.getTimestamp() != getEventId()) return;
        if (!event.isFlagged()) return;
        refreshAdverts();
    }

    public void onEventMainThread(EventLoadedMessage message)
    {
        if (message.eventId != getEventId()) return;
        // Uses a second loader id so it stays apart from the onResume loader, and forces a fresh
        // load.
        getLoaderManager().initLoader(R.id.loader_notifications_unread2, null, notificationsLoaderCallbacks).forceLoad();
    }


    public void syncProfile()
    {
        profileSyncTask = new AsyncTask<Void, Void, Boolean>()
        {
            @Override
            protected Boolean doInBackground(Void... params)
            {
                // Returns true only when a non-empty profile response parsed successfully; a
                // missing token returns false without sending a request.
                boolean hasSynced = false;
                try
                {
                    String token = Application.getInstance().getAccessToken(getEventId());
                    if (TextUtils.isEmpty(token))
                    {
                        return false;
                    }
                    // fetch the profile
                    Response response = AuthentProvider.getService().getProfile(getEventId());
                    // parse the profile if the response has a body
                    if (response != null && response.getBody().length() > 0)
                    {
                        // The body length both gates parsing and sizes the mapper.
                        LnsModuleMapper profileMapper = new LnsModuleMapper(response.getBody().length(),
                                Application.getInstance().getCurrentSession(), getEventId(), true);
                        hasSynced = ProfileModule.getInstance(getEventId()).parseProfileResponse(response, profileMapper, false);
                    }
                }
                catch (ExpiredTokenException e)
                {
                    // do nothing, profile sync is silent
                }
                catch (InvalidTokenException e)
                {
                    Timber.d("Database is deleted !");
                }
                catch (Exception e)
                {
                    // Other failures are logged and announced with a DataSyncEvent whose second
                    // argument is false.
                    Timber.e(e, "Refresh profile task has ben cancelled");
                    EventBus.getDefault().post(new DataSyncEvent(getEventId(), false, null, true));
                }
                return hasSynced;
            }

            @Override
            protected void onPostExecute(Boolean result)
            {
                super.onPostExecute(result);
                // The design reload is flagged only when the sync succeeded and the fragment is
                // still added. The DataSyncEvent is posted whenever onPostExecute runs, which
                // AsyncTask skips after cancel.
                if (result && isAdded())
                {
                    // profile has been sync, reload design.
                    Application instance = Application.getInstance();
                    instance.setReloadDesign(true);
                }
                EventBus.getDefault().post(new DataSyncEvent(getEventId(), true, null, true));
            }
        };
        profileSyncTask.execute();
    }

    public long getEventId()
    {
        // Reads the event id from the root fragment's activity intent, falling back to the
        // application's current event when the extra is missing or no activity is attached.
        return getRootFragment().getActivity() != null ? getRootFragment().getActivity().getIntent().getLongExtra("key_event_id", Application.getInstance().getCurrentEventId()) : Application.getInstance().getCurrentEventId();
    }

    protected boolean isTopLevel()
    {
        return getParentFragment() == null;
    }

    public boolean isHomeFragment()
    {
        // Home and startup status come only from the fragment tag, which must equal "home" or
        // "startup" exactly.
        return getTag() != null && getTag().equals("home");
    }

    public boolean isStartupFragment()
    {
        return getTag() != null && getTag().equals("startup");
    }

    /**
     * Builds a redirect related to this module
     * when the activity has a bottom navigation, null otherwise.
     */
    public Redirect buildModuleRedirect()
    {

        // Builds a type-4 redirect carrying this model's module id, or an empty id when getModel
        // returns null.
        String moduleId = "";
        if (hasBottomNavigation())
        {
            moduleId = getModel() != null ? getModel().getModuleId() : "";
            Redirect redirect = new Redirect();
            redirect.setType(4);
            redirect.setModuleId(moduleId);

            return redirect;

        }
        return null;
    }

    public Fragment getRootFragment()
    {
        // Walks up the parents to the outermost fragment, so a grandchild returns its grandparent.
        Fragment parent = this;
        while (parent.getParentFragment() != null)
        {
            parent = parent.getParentFragment();
        }
        return parent;
    }

    /**
     * Handle the back navigation for this fragment.
     * Cancels the profile sync and pops a child fragment if there is one.
     * When react native extras were given, the react activity is launched instead.
     *
     * @return True if the back button was handled.
     * False if the back button should be handled by the parent
     */
    public boolean handleBackPress()
    {
        boolean handled = false;

        // Every back press cancels an existing profile sync and posts a DataSyncEvent with false,
        // even if the task had already finished.
        if (profileSyncTask != null)
        {
            profileSyncTask.cancel(true);
            EventBus.getDefault().post(new DataSyncEvent(getEventId(), false, null, true));
        }
        // The child pop is attempted before the react check, so with react extras a child may be
        // popped and the activity launched as well.
        handled = FragmentUtils.popChildFragment(this);

        if (reactExtras != null)
        {
            //handle event fired with a place holder react activity
            Intent launch = new Intent(getActivity(), GETempReactActivity.class);
            launch.putExtras(reactExtras);
            startActivity(launch);
            return true;
        }
        return handled;
    }

    public void showToast(final String message)
    {
        // Posting to the main looper lets background threads call this; the activity is read only
        // when the toast runs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a snack bar
     */
    public AppMsg showSnackBar(CharSequence msg, AppMsg.Style duration)
    {
        // The snack bar is only built and positioned below a top margin equal to the action bar
        // height; the caller must show it.
        AppMsg snackbar = AppMsg.makeText(getRootFragment().getActivity(), msg, duration);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getResources().getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material);
        snackbar.setLayoutParams(layoutParams);
        return snackbar;
    }

    public void showErrorDialog(String title, String message)
    {
        // The fragment manager and dialog are captured now. show runs later on the main thread,
        // and any exception from it is swallowed.
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        final MessageDialogFragment dialogFragment = MessageDialogFragment.newMessageInstance(title, message);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    dialogFragment.show(fragmentManager, "exception_dialog");
                }
                catch (Exception e)
                {

                }

            }
        });
    }

    //keyboard helper methods
    protected void hideKeyboard()
    {
        // No-op before a view exists; uses the root view's window token.
        if (rootView == null) return;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    protected void showKeyboard(View view)
    {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    //screen orientation lock helper methods
    public void lockScreenOrientation()
    {
        basicActivity.lockOrientation();
    }

    public void requestPermissionsLocked(String[] permission, int requestCode)
    {
        // Orientation is locked before the request; unlocking is left to unlockScreenOrientation.
        lockScreenOrientation();
        this.requestPermissions(permission, requestCode);
    }

    public void unlockScreenOrientation()
    {
        basicActivity.unlockOrientation();
    }
}
