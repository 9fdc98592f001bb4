/*
 * Home screen of an event. Its layout and rendering are delegated to a HomeDesignBase that
 * HomeDesignFactory builds from the MenuTile theme's template type and hasTopBar. prepareView
 * starts a loader for home buttons and, only without a top bar, one for top buttons; both push
 * their results into the design. The design reports clicks back through HomeDesignCallbacks, and
 * the fragment turns them into module dispatches on GEMainActivity, sending locked or
 * profile-gated buttons to the profile form instead. When Application flags a design reload,
 * creating the theme resets the design and the shared theme singletons. onDestroy sets destroyed
 * before tearing down both loaders.
 */
package com.alsadex.modules.home;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.alsadex.Application;
import com.alsadex.activation.ActivationManager;
import com.alsadex.common.state.DataSyncEvent;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.loaders.ColorScheme;
import com.alsadex.loaders.HomeButtonLoader;
import com.alsadex.loaders.HomeTopButtonLoader;
import com.alsadex.cache.HomeMenu;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.button.theme.MenuTile;
import com.alsadex.data.ModuleBase;
import com.alsadex.data.ProfileModule;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.models.LeadsModule;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.designs.HomeDesignBase;
import com.alsadex.modules.home.designs.HomeDesignFactory;
import com.alsadex.services.RefreshNotificationsService;
import com.alsadex.utils.BooleanUtils;

import java.util.List;

public class HomeFragment extends BasicFragment implements AdapterView.OnItemClickListener,
                                                           ActivationManager.ActivationListener,
                                                           HomeDesignBase.HomeDesignCallbacks {

    //######################### fields #######################################

    private HomeDesignBase homeDesign;

    //######################### variables ####################################

    private Activity activity;
    /**
     * Set through a Handler post after the first button load, so it becomes true only after that
     * load's callback has returned.
     */
    private boolean initialLoadDone;

    //######################### flags ########################################

    private boolean destroyed;

    //######################### loader callbacks #############################

    private LoaderManager.LoaderCallbacks<List<HomeTopButton>> topButtonsLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<List<HomeTopButton>>() {

                @Override
                public void onLoadFinished(
                        final Loader<List<HomeTopButton>> loader, final List<HomeTopButton> data) {
                    timber.log.Timber.d("HomeTopButtonsLoader loadFinished");
                    // getDesign builds the design here if it does not exist yet, so results can
                    // arrive before bindViews.
                    getDesign().setTopButtons(data);
                }

                @Override
                public Loader<List<HomeTopButton>> onCreateLoader(final int id, final Bundle
                        args) {
                    return new HomeTopButtonLoader(getActivity(), getEventId());
                }

                @Override
                public void onLoaderReset(final Loader<List<HomeTopButton>> loader) {
                    // restart loading if not destroyed
                    if (!BooleanUtils.orFalseIfNull(destroyed)) {
                        // A reset while the fragment is alive re-initialises and force-loads the
                        // same loader id. Once onDestroy has set destroyed, the reset caused by
                        // destroyLoader does nothing.
                        getLoaderManager().initLoader(R.id
                                .loader_home_top_buttons, null, topButtonsLoaderCallbacks)
                                            .forceLoad();
                    }
                }
            };

    private LoaderManager.LoaderCallbacks<List<HomeButton>> buttonsLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<List<HomeButton>>() {

                @Override
                public void onLoadFinished(
                        final Loader<List<HomeButton>> loader, final List<HomeButton> data) {
                    getDesign().setButtons(data, HomeFragment.this);
                    if (!BooleanUtils.orFalseIfNull(initialLoadDone)) {
                        // Posting defers the flag to a later main-thread message, so any code
                        // running during this callback still sees false.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                initialLoadDone = true;
                            }
                        });
                    }

                }

                @Override
                public Loader<List<HomeButton>> onCreateLoader(final int id, final Bundle args) {
                    return new HomeButtonLoader(getActivity(), getEventId());
                }

                @Override
                public void onLoaderReset(final Loader<List<HomeButton>> loader) {
                    // clear the buttons if not destroyed
                    if (!BooleanUtils.orFalseIfNull(destroyed)) {
                        // Passing null clears the design's buttons, but only while the fragment is
                        // not being destroyed.
                        getDesign().setButtons(null, HomeFragment.this);
                    }
                }
            };

    @Override
    public ModuleBase createModel() {
        return createTypedModel();
    }

    @Override
    public ButtonTheme createTheme() {
        return createTypedTheme();
    }

    /**
     * Creates a new instance of {@link HomeFragment} with passed params.
     */
    public static HomeFragment newInstance(final long eventId, final boolean isPrelaunch) {
        // The event id is stored under "key_event_id", which prepareView checks before loading
        // anything.
        final HomeFragment instance = new HomeFragment();

        final Bundle args = new Bundle();
        args.putLong("key_event_id", eventId);
        args.putBoolean("isPrelaunch", isPrelaunch);

        instance.setArguments(args);
        return instance;
    }

    // ######################### Lifecycle ###################################

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStop() {
        // Pairs with onTopButtonClick, which switches to adjust pan for search.
        super.onStop();

        // set the input mode back to "adjust resize"
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        // The layout comes from the design, so the theme returned by getModuleTheme must already
        // be a MenuTile when the base class asks for the layout.
        return getDesign().getLayoutId();
    }

    /**
     * The design is created lazily once; createTypedTheme clears it when the design needs
     * reloading, so the next call rebuilds it.
     */
    public HomeDesignBase getDesign() {
        if (homeDesign == null) {
            synchronized (this) {
                if (homeDesign == null) {
                    // The design is built for the current hasTopBar value, and its callbacks are
                    // attached immediately so clicks reach this fragment.
                    homeDesign = HomeDesignFactory.create(getActivity(),
                            ((MenuTile) getModuleTheme()).getTemplateType(), hasTopBar);
                    homeDesign.setCallbacks(this);
                }
            }
        }
        return homeDesign;
    }

    @Override
    protected void prepareView() {
        // An event id below 1, including a missing argument that defaults to 0, means no event, so
        // the activity is closed.
        if (getArguments().getLong("key_event_id", 0) < 1) {
            // no valid event: close the activity
            getActivity().finish();
        } else {
            // reload the buttons
            getLoaderManager().initLoader(R.id.loader_home_buttons, null, buttonsLoaderCallbacks)
                              .forceLoad();
            // Top buttons load only when hasTopBar is false. The same condition gates the reload
            // in onEventMainThread and the colour handling in onNotificationsLoaded.
            if (!hasTopBar) {
                getLoaderManager().initLoader(R.id.loader_home_top_buttons, null,
                        topButtonsLoaderCallbacks).forceLoad();
            }

            // The base preparation runs after both loaders have been started.
            super.prepareView();

            // restore the home bar visibility
            if (homeBar != null && !hasTopBar) {
                homeBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getVisibilityType6() {
        final Application application = Application.getInstance();
        // Returns GONE when Application reports 0 as the previous event id, and VISIBLE for any
        // other id.
        return application.getPreviousEventId(getEventId()) == 0 ? View.GONE : View.VISIBLE;
    }

    @Override
    protected void onLoadStarted() {
        super.onLoadStarted();
    }

    @Override
    protected Object loadData() {
        return super.loadData();
    }

    @Override
    protected void onDataLoaded(final Object data) {
        // After the base class handles the data, the beacon service is started with the root
        // fragment's activity and this fragment as ActivationListener.
        super.onDataLoaded(data);

        // trigger the activation manager
        Application.getInstance().getBeaconService()
                   .start(getRootFragment().getActivity(), this);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();

        // skip the refresh while switching modules
        if (!((GEMainActivity) getActivity()).isChangingModule()) {
            refreshDesign();
        }
    }

    /**
     * Reloads only the header image. It is shared by setupActionBar, which skips it during a
     * module change, and by onConfigurationChanged.
     */
    private void refreshDesign() {
        // reload header image
        getDesign().loadHeaderImage();
    }

    @Override
    protected void bindViews(final View view) {
        super.bindViews(view);
        // The base class binds its views first, then the design binds its own views from the same
        // root.
        getDesign().bindViews(view);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //update view
        getDesign().onConfigurationChanged(newConfig);
        //update image
        refreshDesign();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        // Adapter items are assumed to be HomeButton; the module, id and extras are dispatched the
        // same way as in onButtonClick's default branch.
        final HomeButton item = (HomeButton) parent.getAdapter().getItem(position);
        ((GEMainActivity) getActivity()).tryDispatchModule(item.getModule(),
                item.getModuleId(), item.getExtras(), true);
    }

    /**
     * The header image is reloaded before MenuTile applies the theme background to decorView.
     */
    @Override
    public void applyBackground() {
        //reload photo image
        getDesign().loadHeaderImage();
        //reload background
        ((MenuTile) getModuleTheme()).applyBackground(decorView, getActivity(), this);
    }

    @Override
    public void refreshTopBar() {
        // Replaces this fragment with a fresh one built from the same arguments under the "home"
        // tag, so the design is built again from scratch.
        final Fragment newFragment = new HomeFragment();
        newFragment.setArguments(getArguments());
        ((GEMainActivity) getActivity()).setHomeFragment(newFragment, "home");
    }

    /**
     * Handles three cases in order. A button whose display is "lock" opens the profile form. A
     * "leads" button opens the profile form when leads are tied to profiles and the event has no
     * profile. Everything else is dispatched directly. For example, a "leads" button with no
     * profile and a profile-linked LeadsModule goes to the profile form.
     */
    @Override
    public void onButtonClick(final HomeButton button ) {

        //If the button is a menu and is locked, open the profile login form
        if (!TextUtils.isEmpty(button.getDisplay()) && button.getDisplay().equals("lock")) {
            ((GEMainActivity) getActivity()).launchProfileFragment(button.getModule(), false, true);
        } else if (button.getModule().equals("leads")
                && LeadsModule.isConnectedToProfile()
                && !ProfileModule.getInstance(getEventId())
                                 .hasProfile()) { //If the button is a leads button
            ((GEMainActivity) getActivity()).launchProfileFragment(button.getModule(), false, true);
        } else {
            ((GEMainActivity) getActivity())
                    .tryDispatchModule(button.getModule(), button.getModuleId(), button.getExtras(), true);
        }
    }

    @Override
    public void onTopButtonClick(final HomeTopButton button) {
        // search uses the "adjust pan" input mode
        if (button.getModule().equals("search")) {
            // Adjust pan stays in effect until onStop switches back to adjust resize.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                    .SOFT_INPUT_ADJUST_PAN);
        }
        ((GEMainActivity) getActivity()).tryDispatchModule(button.getModule(),
                button.getModuleId(), null, true);
    }

    /**
     * When a ColorScheme event arrives, the top buttons are reloaded, but only without a top bar.
     */
    public void onEventMainThread(final ColorScheme event) {
        if (!hasTopBar) {
            getLoaderManager().initLoader(R.id.loader_home_top_buttons, null, topButtonsLoaderCallbacks)
                              .forceLoad();
        }
    }

    @Override
    protected boolean shouldRefreshAdverts() {
        return true;
    }

    @Override
    protected boolean useThemeBackground() {
        return true;
    }

    @Override
    protected int getVisibilityType7() {
        return View.GONE;
    }

    // ########################################################################

    public MenuTile createTypedTheme() {
        // When the reload flag is set, dropping homeDesign makes getDesign rebuild it. The
        // MenuTile and ButtonTheme singletons are reset, ButtonTheme is recreated and a
        // notification refresh starts. The flag is then cleared, so this work runs once per
        // request.
        if (Application.getInstance().isReloadDesign()) {
            homeDesign = null;
            MenuTile.resetInstance();
            ButtonTheme.resetInstance();
            ButtonTheme.getInstance();
            RefreshNotificationsService.startRefresh(getActivity(), getEventId(), true);
            Application.getInstance().setReloadDesign(false);
        }
        return MenuTile.getMenuTile();
    }

    public HomeMenu createTypedModel() {
        return HomeMenu.getInstance();
    }

    @Override
    protected AdapterView getScrollView() {
        // Returns null rather than forcing the design to be created.
        return homeDesign != null ? homeDesign.getAdapterView() : null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // destroyed must be set before the loaders are destroyed, so their onLoaderReset callbacks
        // skip the restart and the clearing.
        destroyed = true;

        getLoaderManager().destroyLoader(R.id.loader_home_buttons);
        getLoaderManager().destroyLoader(R.id.loader_home_top_buttons);

        super.onDestroy();
    }

    @Override
    public void onNotificationsLoaded(final Loader loader, final ColorScheme data) {
        // With a top bar the base class applies the colour scheme; without one the design does.
        if (hasTopBar) {
            super.onNotificationsLoaded(loader, data);
        } else {
            getDesign().setColorScheme(data);
        }
    }

    @Override
    public boolean handleBackPress() {
        // cancel the running sync task and notify observers
        try {
            // Cancelling the sync posts a DataSyncEvent so observers learn it stopped. Any
            // exception here is ignored, and the back press still goes to the base class.
            if (profileSyncTask != null) {
                profileSyncTask.cancel(true);
                EventBus.getDefault().post(new DataSyncEvent(getEventId(),
                        false, null, true));
            }
        } catch (Exception e) {
        }

        return super.handleBackPress();
    }

    @Override
    public void onResult(final com.devspark.appmsg.AppMsg result) {
        // Messages that arrive while the fragment is not resumed are dropped.
        if (!isResumed()) {
            // skip when not resumed
            return;
        }

        // The message is shown inside the design's message container instead of its default
        // parent.
        result.setParent(getDesign().getMessageContainer());
        result.cancel();

        result.show();
    }
}
