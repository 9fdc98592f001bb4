/*
 * Shows an event floor plan in an OpenGL map view and layers route finding, POI toggles, exhibitor
 * search, color plans and device location on top of it. prepareView loads the plan named by the
 * module_key argument and configures the MapGLSurfaceView; when that view reports it has
 * initialized, MapInitListener restores any stored route, places exhibitor markers and finishes
 * the buttons. Start, destination, path steps and POI states are kept by the hosting activity,
 * reached through the MapViewerHost cast. Side panels are filled by AsyncTasks that build an
 * adapter in the background and show it in onPostExecute, while path searches run on a
 * PathFinderThread that reports through PathFindingCallback. The location provider and its
 * activation state are static, so they are shared by every instance.
 */
package com.alsadex.modules.map.viewer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.location.provider.LocationProvider;
import com.alsadex.common.location.provider.LocationProviderFactory;
import com.alsadex.common.sensor.OrientationSensor;
import com.alsadex.common.image.BackgroundTask;
import com.alsadex.common.ui.progress.ProgressDialogBuilder;
import com.alsadex.common.ui.dialogs.ConfigurableDialogFragment;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.dao.BoothDao;
import com.alsadex.dao.LnsActionDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.data.MapQueries;
import com.alsadex.data.ProfileModule;
import com.alsadex.button.theme.MapTile;
import com.alsadex.dispatch.LnsDispatchHandler;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.Booth;
import com.alsadex.models.GEBooth;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.map.gl.BoothOverlay;
import com.alsadex.modules.map.gl.LocationMarker;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.gl.MapGLSurfaceView.SelectableItem;
import com.alsadex.modules.map.model.PathFinderThread;
import com.alsadex.modules.map.model.PathNode;
import com.alsadex.modules.map.search.BoothSearchDialog;
import com.alsadex.modules.map.search.BoothSearchPanel;
import com.alsadex.modules.maphdm.map.model.items.MapItem;
import com.alsadex.modules.stats.StatsRecorder;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.NullableUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.dao.query.Query;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * Typed with MapQueries as the model and MapTile as the theme, and registers itself as its own
 * MapViewerListener in bindListeners, so the base class's button callbacks arrive in the
 * on...Clicked methods below.
 */
public class MapViewerFragment extends BasicMapViewerFragment<MapQueries, MapTile> implements
        SearchView.OnQueryTextListener, SearchView.OnCloseListener,
        MenuItemCompat.OnActionExpandListener,
        LocationProvider.LocationListener, OrientationSensor.OrientationListener,
        BoothSearchPanel.Listener,
        BasicMapViewerFragment.MapViewerListener {

    public static String currentKey = "";

    /**
     * Created in prepareView only when the plan yields a MapConfig; since it is static, the
     * instance that last prepared its view owns it, and activateLocation and deactivateLocation
     * start and stop it.
     */
    public static LocationProvider geolocator;

    /**
     * Static NONE/ACTIVATED flag for location tracking. prepareView, onDestroyView and
     * deactivateLocation reset it to NONE; the GPS dialog's OK button sets ACTIVATED, and onResume
     * restarts tracking when it finds ACTIVATED with the map loaded.
     */
    public static ActivationState activationState;

    /**
     * Pixel padding and edge length of each POI toggle built in createWaypointItems; poiSize also
     * feeds the row-width estimate there.
     */
    private static final int poiPadding = DisplayUtils.dpToPx(4);
    private static final int poiSize = DisplayUtils.dpToPx(48);
    /**
     * Static, so it outlives the instance: raised by newInstanceWithExhibitors, read by
     * MapInitListener to center a 3D map on the filtered exhibitors, and lowered in onDestroyView.
     */
    private static boolean hasExhibitorFilter = false;

    /**
     * Filled lazily from the key_dispatch_module_id argument by getDispatchModuleId;
     * MapEventListener reads the field directly when recording stats.
     */
    public String dispatchModuleId;

    /**
     * Each task field keeps the last task started so cancelLoadTasks can stop it; each adapter
     * field is written on the background thread and read in that task's onPostExecute.
     */
    RouteLoadTask routeTask;
    RouteTargetAdapter routeAdapter;

    PlanLoadTask planTask;
    PlanAdapter planAdapter;
    CategoryLoadTask categoryTask;
    CategoryAdapter categoryAdapter;

    /**
     * Set by refreshPathFinding: true when a route is drawn on request, false when it is restored
     * during initialization. onPathFound uses it to decide whether to post MapRefreshEvent and
     * whether to update the walk-time label itself.
     */
    boolean pathFindingActive;

    private LoadingDialog loadingDialog;
    private MapGLSurfaceView mapView;
    /**
     * Last item whose route panel was loaded; onActivityResult refreshes its booth when result
     * code 2 comes back.
     */
    private SelectableItem pendingItem;
    private MapConfig mapConfig;
    private OrientationSensor compassSensor;
    // used as user's position
    private SelectableItem startPosition;

    /**
     * Both are reset to false in prepareView; handleBackPress consumes the back press while either
     * is true.
     */
    private boolean startSelected;
    private boolean destinationSelected;
    /**
     * True once a path on a plan with a positive scale has produced a walk time; updateTimeLabel
     * shows walkTimeItem only then, and onDirectionReset clears it.
     */
    private boolean routeTimeShown;
    private boolean mapReady;
    private boolean bookmarked;
    private int quasiWhiteColor, holoBlueColor;
    private String moduleKey;

    /**
     * All plans of the module, loaded in prepareView; more than one shows the floor button, and
     * PlanLoadTask lists them.
     */
    private List<Plan> plans;
    private Plan currentPlan;
    private MenuItem searchMenuItem;

    /**
     * mapLoaded is set only after a map with a MapConfig initializes, and it gates the
     * reactivation in onResume. locationGranted and locationDenied record the permission result;
     * once denied, checkLocationPermission neither asks again nor activates.
     */
    boolean mapLoaded = false;
    boolean unusedFlag = false;
    boolean locationGranted = false;
    boolean locationDenied = false;

    /**
     * Called by the base class to build the model; createDataProvider needs the dispatch module id
     * from the arguments, so arguments must already be set when this runs.
     */
    @Override
    protected MapQueries createModel() {
        return createDataProvider();
    }

    @Override
    public MapTile createTheme() {
        return createTypedTheme();
    }

    /**
     * Wraps a caller-built Bundle without adding keys, so the keys read later, such as module_key
     * and key_dispatch_module_id, must already be in it.
     */
    public static Fragment newInstance(Bundle args) {
        MapViewerFragment fragment = new MapViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the exhibitor ids under mv_exh_ids and raises the static hasExhibitorFilter flag, which
     * MapInitListener uses to center a 3D map on these exhibitors once it has loaded.
     */
    public static MapViewerFragment newInstanceWithExhibitors(String dispatchModuleId, String moduleId, String... exbiIds) {
        MapViewerFragment fragment = MapViewerFragment.newInstance(dispatchModuleId, moduleId);
        Bundle args = fragment.getArguments();
        args.putStringArray("mv_exh_ids", exbiIds);
        hasExhibitorFilter = true;
        return fragment;
    }

    /**
     * Stores the color-plan category id, the exhibitor ids and the color-plan flag; bindViews
     * hands all three to the map view, and loadExhibitorLocations adds no plain markers when the
     * flag is set.
     */
    public static MapViewerFragment newInstanceWithColor(String dispatchModuleId, String moduleId, int colorPlanId, String... exbiIds) {
        MapViewerFragment fragment = MapViewerFragment.newInstance(dispatchModuleId, moduleId);
        Bundle args = fragment.getArguments();
        args.putInt("key_lns_category_color", colorPlanId);
        args.putStringArray("mv_exh_ids", exbiIds);
        args.putBoolean("key_from_has_color_plan", true);
        return fragment;
    }

    /**
     * Applies a color plan to a live view. The arguments are updated too, so a view rebuilt later
     * from them shows the same plan. mapView must exist, so this only works after bindViews has
     * run.
     */
    public void applyColorPlan(int colorPlanId, String... exbiIds) {
        Bundle args = getArguments();
        args.putInt("key_lns_category_color", colorPlanId);
        args.putStringArray("mv_exh_ids", exbiIds);
        args.putBoolean("key_from_has_color_plan", true);
        mapView.setColorPlan(true, exbiIds, colorPlanId);
        closeActionPanel();
        mapView.reloadBooths(true);
        mapView.requestRedraw();
    }

    /**
     * When no dispatch module id is passed it is looked up from the current event and the plan
     * module id, so the stored argument holds the lookup result instead of the null input.
     */
    public static MapViewerFragment newInstance(String dispatchModuleId, String moduleId) {
        MapViewerFragment fragment = new MapViewerFragment();

        if (dispatchModuleId == null) {
            dispatchModuleId = MapQueries.getPlanModuleId(Application.getInstance().getCurrentEventId(), moduleId);
        }

        Bundle args = new Bundle();
        args.putString("module_key", moduleId);
        args.putString("key_dispatch_module_id", dispatchModuleId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mapRootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        // bindViews looks up the map view by id, so the surface layout is inflated into the root
        // before it runs.
        inflateSurfaceView(R.layout.map_surfaceview);
        bindViews(mapRootView);
        closeActionPanel();
        setHasOptionsMenu(true);
        // Pan mode moves the window instead of resizing it when the search keyboard opens, so the
        // GL view keeps its size.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The already inflated mapRootView is passed to the superclass as its container.
        return super.onCreateView(inflater, mapRootView, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // moduleKey is read in onAttach so it is set before prepareView loads the plan with it.
        moduleKey = getArguments().getString("module_key");
    }

    /**
     * Configures the map view from the arguments before the base class binds the rest. The view
     * serves as its own renderer, and in RENDERMODE_WHEN_DIRTY it draws frames only when a render
     * is requested. Missing color-plan keys fall back to 0 and false.
     */
    @Override
    public void bindViews(View view) {
        mapView = (MapGLSurfaceView) view.findViewById(R.id.tileMapView1);
        mapView.setRenderer(mapView);
        mapView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        String[] exbiIds = getArguments().getStringArray("mv_exh_ids");
        int colorPlanId = getArguments().getInt("key_lns_category_color", 0);
        boolean hasColorPlan = getArguments().getBoolean("key_from_has_color_plan", false);
        mapView.setColorPlan(hasColorPlan, exbiIds, colorPlanId);
        mapView.setProvider(getModel());
        // Raises the button container above the GL surface in the z-order so it stays visible and
        // receives touches.
        view.findViewById(R.id.actions_container).bringToFront();
        super.bindViews(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a top bar, the activity's indeterminate progress spinner runs until
        // MapInitListener turns it off.
        if (!hasTopBar) {
            ((AppCompatActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(true);
        }
    }

    @Override
    public void prepareView() {
        super.prepareView();
        // A non-cancelable progress dialog stays up until MapInitListener dismisses it after the
        // map view has initialized.
        progressDialog = new ProgressDialogBuilder(getActivity())
                .createDialog();
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        /* Find out PLAN */
        if (iconIds == null) {
            // iconIds serves as the per-map travel-time store keyed by module id (see
            // formatTravelTime); it is created once and kept across later prepareView calls.
            iconIds = new HashMap<String, Integer>();
        }
        // moduleKey must already be set in onAttach; the plan loaded here drives every has* flag
        // that updateButtonVisibility reads.
        currentPlan = getModel().loadPlan(moduleKey);
        // A route is offered only when the plan has at least one location; a null or empty list
        // turns it off.
        hasRoute = currentPlan.getLocations() != null && currentPlan.getLocations().size() > 0;
        destinationSelected = false;
        routeTimeShown = false;
        startSelected = false;
        mapReady = false;
        hasDirections = currentPlan.hasPF();
        // isLoaded means here that the plan has a positive wall height, which is what permits 3D
        // mode and shows the 3D button.
        this.isLoaded = currentPlan.getWallHeight() != null && currentPlan.getWallHeight() > 0;
        quasiWhiteColor = getActivity().getResources().getColor(R.color.quasi_white);
        holoBlueColor = getActivity().getResources().getColor(R.color.holo_blue_light);
        bookmarked = getModel().hasBooths(getEventId(), moduleKey);
        mapView.setOnMapMovedListener(new MapMovedListener());
        // The rest of the loading continues in MapInitListener once the map view reports its
        // initialization.
        mapView.setOnInitializeEndListener(new MapInitListener());
        mapView.setMap(currentPlan);

        updateScreenSize();

        // 3D starts on only if the plan can show 3D and defaults to it; the key_3d_current extra
        // saved by onMap3dClicked can then turn it off but never on. Example: a 3D-default plan
        // with the extra false opens in 2D, while a 2D-default plan ignores the extra.
        boolean mode3d = this.isLoaded && BooleanUtils.isTrue(currentPlan.getIs3dDefaultEnabled());
        if (mode3d) {
            mode3d = this.getActivity().getIntent().getBooleanExtra("key_3d_current", mode3d);
        }
        mapView.setMode3D(mode3d);

        createWaypointItems();

        // A non-null MapConfig enables location: it creates the shared geolocator and the compass
        // and sets hasColorPlan, which gates the geoloc button and the location request in
        // MapInitListener.
        mapConfig = MapConfig.fromPlan(currentPlan);
        hasColorPlan = false;
        if (mapConfig != null) {
            geolocator = LocationProviderFactory.create(getActivity(), this,
                    currentPlan.getGeolocType(), mapConfig);
            compassSensor = new OrientationSensor(getActivity());
            hasColorPlan = true;
        }
        // Tracking always starts inactive here; it is switched on later through the permission
        // flow.
        activationState = ActivationState.NONE;

        updateModeIcon(mode3d);
        updateButtonVisibility();

        // The plan list and search flag are read after updateButtonVisibility above, so the floor
        // and pin buttons only reflect them when MapInitListener calls updateButtonVisibility
        // again.
        plans = getModel().listPlans();
        hasFloors = plans.size() > 1;
        hasSearch = getModel().hasColorPlan(getEventId());
    }

    /**
     * The theme colors are copied into defaultColor and tintColor before the base class applies
     * them; the list adapters and updateModeIcon read the same fields.
     */
    @Override
    public void applyColors() {
        defaultColor = getModuleTheme().getActionBarColor();
        tintColor = getModuleTheme().getAccentColor();
        super.applyColors();
    }

    /**
     * Builds one flip toggle per POI in poisLayout, skipping null entries. Each toggle's initial
     * state comes from the host's isPOIEnabled and is mirrored into the map with setFavorite;
     * later flips go through FlipStateListener. Two background loads fill the unselected and
     * selected icons.
     */
    public void createWaypointItems() {
        List<Poi> pois = getModel().listPois(moduleKey);
        hasPois = !CollectionUtils.isEmptyCollection(pois);
        if (hasPois) {
            for (Poi poi : pois) {
                if (poi == null) continue;

                FlipImageView chkFlip = new FlipImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.height = poiSize;
                params.width = poiSize;
                params.weight = 1;
                chkFlip.setLayoutParams(params);
                chkFlip.setTag(poi);
                final boolean status = ((MapViewerHost) getActivity()).isPOIEnabled(poi.getId());
                chkFlip.setFlipped(status, false);
                mapView.setFavorite(poi, status);
                chkFlip.setOnFlipListener(new FlipStateListener(poi));
                chkFlip.setDuration(500);
                chkFlip.setRotationZEnabled(true);
                chkFlip.setRotationXEnabled(false);
                chkFlip.setRotationYEnabled(false);
                chkFlip.setInterpolator(new BounceInterpolator());
                chkFlip.setPadding(poiPadding, poiPadding, poiPadding, poiPadding);
                // Two separate tasks: the one built with false fills the unselected face, the one
                // with true the selected face.
                new FlipImageLoadTask(false, chkFlip).executeTask(new String[]{poi.getIcon()});
                new FlipImageLoadTask(true, chkFlip).executeTask(new String[]{poi.getIconSelected()});
                poisLayout.addView(chkFlip);
            }
        }

        // centrer
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        // Estimated row width: n-1 toggles of poiSize plus 1dp, plus one more poiSize. With three
        // toggles where poiSize is 48px and 1dp is 1px: 2*49+48 = 146px. When narrower than the
        // screen, an empty View is appended after the toggles. With no children the estimate is
        // -1, so that View is still added.
        int totalSize = ((poisLayout.getChildCount() - 1) * (poiSize + DisplayUtils.dpToPx(1))) + poiSize;
        if (totalSize < p.x) {
            poisLayout.addView(new View(getActivity()));
        }
    }

    @Override
    protected String getTitleText() {
        // Prefers the plan name from MapQueries; a null or empty name falls back to the base
        // title. getTopBarItemKey returns the same value.
        String plan = MapQueries.getPlanName(currentPlan);
        if (!TextUtils.isEmpty(plan)) {
            return plan;
        }
        return super.getTitleText();
    }

    /**
     * Reads start and destination from the host. With setSelection true they are also pushed into
     * the map view as selections; the labels are always set through runOnUiThread. A
     * current-position start draws its marker only when startPosition is known.
     */
    private void updateEndpoints(boolean setSelection) {
        final SelectableItem start = ((MapViewerHost) getActivity()).getStart();
        final SelectableItem destination = ((MapViewerHost) getActivity()).getDestination();

        if (start != null) {
            if (setSelection) {
                mapView.setStart(start);
            }
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (start.getItemType().equals(SelectableItem.ItemType.CURRENT_POS) && startPosition != null) {
                        mapView.setDrawStartPosition(true);
                    }
                    String lnsName = start.getPrincipalLnsName();
                    setLabel(departureItem, lnsName);
                }
            });
        }

        if (destination != null) {
            if (setSelection) {
                mapView.setDestination(destination);
            }
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String lnsName = destination.getPrincipalLnsName();
                    setLabel(arrivalItem, lnsName);
                }
            });
        }
    }

    @Override
    public void updateButtonVisibility() {
        super.updateButtonVisibility();

        // Each button follows a flag computed in prepareView. Search only shows without a top bar,
        // while getVisibilityType1 covers the top-bar case. Geoloc also needs the per-event
        // preference key_preferences_settings_geoloc_<eventId>, false by default. hideMenuIfEmpty
        // runs last so it sees the final visibilities.
        searchButton.setVisibility((hasRoute && !hasTopBar) ? View.VISIBLE : View.GONE);
        map3dButton.setVisibility(isLoaded ? View.VISIBLE : View.GONE);
        jumpToButton.setVisibility(hasFloors ? View.VISIBLE : View.GONE);
        poisButton.setVisibility(hasPois ? View.VISIBLE : View.GONE);
        directionButton.setVisibility(hasDirections ? View.VISIBLE : View.GONE);
        geolocButton.setVisibility(hasColorPlan && Application.getInstance().getAppPreferences().getBoolean(String.format("key_preferences_settings_geoloc_%s", getEventId()), false) ? View.VISIBLE : View.GONE);
        pinButton.setVisibility(hasSearch ? View.VISIBLE : View.GONE);
        hideMenuIfEmpty();
    }

    @Override
    protected int getVisibilityType1() {
        // Counterpart of the search button rule: the route entry in the top bar shows only when a
        // route exists and a top bar is present.
        return (hasRoute && hasTopBar) ? View.VISIBLE : View.GONE;
    }

    @Override
    protected String getTopBarItemKey() {
        return getTitleText();
    }

    public void updateTimeLabel() {
        // Only routeTimeShown decides, so callers such as onPathFound set that flag before calling
        // this.
        if (routeTimeShown) {
            walkTimeItem.setVisibility(View.VISIBLE);
        } else {
            walkTimeItem.setVisibility(View.GONE);
        }
    }

    /**
     * Theme and data provider are both keyed by the dispatch module id; the provider also needs
     * the event id.
     */
    public MapTile createTypedTheme() {
        return new MapTile(getDispatchModuleId());
    }

    public MapQueries createDataProvider() {
        return new MapQueries(getEventId(), getDispatchModuleId());
    }

    protected String getDispatchModuleId() {
        // Reads the argument on the first call and caches it; a value already present in the field
        // takes precedence over the argument.
        if (dispatchModuleId == null) {
            dispatchModuleId = getArguments().getString("key_dispatch_module_id");
        }
        return dispatchModuleId;
    }

    /**
     * Location is stopped on every pause, which also resets activationState to NONE, before the GL
     * view pauses and its render contexts are reset.
     */
    @Override
    public void onPause() {
        super.onPause();
        deactivateLocation();

        mapView.onPause();
        mapView.resetRenderContexts();
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle args = getArguments();
        // draw_pf is a one-shot flag: it is cleared before the host refreshes start and end, so a
        // later resume does not repeat it.
        if (args.getBoolean("draw_pf", false)) {
            args.putBoolean("draw_pf", false);
            ((MapViewerHost) getActivity()).refreshStartEnd();
        }
        mapView.onResume();
        // Tracking restarts only when activationState is ACTIVATED and the map has loaded. Once
        // permission was granted, requestLocationAccess runs again and, with the permission
        // present, activates tracking.
        if (MapViewerFragment.activationState == ActivationState.ACTIVATED && mapLoaded) {
            activateLocation();
        }
        if (locationGranted) {
            requestLocationAccess();
        }
    }

    @Override
    public void onDestroyView() {
        // Tears location down: manager released, state NONE, provider and compass stopped. A start
        // set to the current position is then cleared through onDirectionReset, since tracking has
        // just stopped. The static exhibitor filter is lowered so a later instance does not
        // inherit it.
        super.onDestroyView();
        Application.getInstance().releaseLocationManager();
        activationState = ActivationState.NONE;
        deactivateLocation();
        if (((MapViewerHost) getActivity()).getStart() != null
                && ((MapViewerHost) getActivity()).getStart().getItemType().equals(SelectableItem.ItemType.CURRENT_POS)) {
            onDirectionReset();
        }
        mapView.setOnSelectableItemSelectedListener(null);
        mapView.setDrawBooths(false);
        MapViewerFragment.hasExhibitorFilter = false;
    }

    @Override
    protected void initialize() {
        // Records one stats entry for this plan module each time the base class initializes.
        super.initialize();

        /* Stats recorder */
        StatsRecorder statsRecorder = StatsRecorder.getInstance();
        statsRecorder.recordLocatedDetails(getEventId(), moduleKey);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateScreenSize();
    }

    /**
     * Passes the current display rotation to the map view; runs while preparing and on every
     * configuration change.
     */
    public void updateScreenSize() {
        mapView.setDisplayRotation(DeviceUtils.getDisplayRotation(getActivity()));
    }

    /**
     * Clears the map's previous selection; does nothing before the map view exists.
     */
    public void pauseMapRendering() {
        if (mapView != null)
            mapView.clearPreviousSelection();
    }

    /**
     * Clears the map's destination selection; does nothing before the map view exists.
     */
    public void resumeMapRendering() {
        if (mapView != null)
            mapView.clearDestinationSelection();
    }

    /**
     * First applies any location argument, then adds markers for the exhibitor ids in mv_exh_ids.
     * Markers are added only when locations were found and the color-plan flag is not set.
     */
    public void loadExhibitorLocations() {
        applyLocationArgument();

        String[] exbiId = getArguments().getStringArray("mv_exh_ids");
        boolean hasColorPlan = getArguments().getBoolean("key_from_has_color_plan", false);
        if (!CollectionUtils.isEmptyArray(exbiId)) {
            List<MapLocation> locations = getModel().listMapLocations(moduleKey, exbiId);
            if (!CollectionUtils.isEmptyCollection(locations) && !hasColorPlan) {
                mapView.addLocations(locations);
            }
        }
    }

    /**
     * The argument has the form x;y, for example 120.5;300 gives x=120.5 and y=300. Extra fields
     * are ignored, fewer than two fields return early, and non-numeric text makes Float.parseFloat
     * throw NumberFormatException. When attached, the point becomes the route start; the
     * you-are-here marker is added either way.
     */
    private void applyLocationArgument() {
        String location = getArguments().getString("location");
        if (TextUtils.isEmpty(location)) {
            return;
        }
        String[] parts = location.split(";");
        if (parts.length < 2) {
            return;
        }
        final float x = Float.parseFloat(parts[0]);
        final float y = Float.parseFloat(parts[1]);

        if (isAdded()) {
            startPosition = mapView.getCurrentPositionItem(new PointF(x, y));
            // Travel times are zeroed because the start changes; the UI updates then run on the UI
            // thread and end with refreshPathFinding(true), which searches a path if the host has
            // a step for this map.
            resetTravelTimes();
            ((MapViewerHost) getActivity()).onSelectableItemSelectedAsStart(startPosition);
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setLabel(departureItem, startPosition.getPrincipalLnsName());
                    updateTimeLabel();
                    showPanelViews(getResources().getString(R.string.map_route),
                            new View[]{waypointContentLayout, directionBottomBar});
                    mapView.setStart(startPosition);
                    refreshPathFinding(true);
                }
            });
        }

        mapView.addYouAreHere(new PointF(x, y));
    }

    /**
     * With a stored PathFindingStep for this plan, the step is handed to the map, a path search
     * starts, and only the labels update; without one, the host's start and destination are pushed
     * into the map as selections. draw is kept in pathFindingActive for onPathFound.
     */
    public void refreshPathFinding(boolean draw) {
        pathFindingActive = draw;
        PathFindingStep pfStep = ((MapViewerHost) getActivity()).getPathFindingStep(moduleKey);
        if (pfStep != null) {
            mapView.setPathFindingStep(pfStep);
            computePath(pfStep);
            updateEndpoints(false);
        } else {
            updateEndpoints(true);
        }
    }

    public void showBoothFromArgument() {
        // booth_id is resolved with findBoothByLink; an empty value or an unknown link does
        // nothing.
        String boothLnk = getArguments().getString("booth_id");
        if (TextUtils.isEmpty(boothLnk)) {
            return;
        }
        Booth booth = getModel().findBoothByLink(boothLnk);
        if (booth == null) {
            return;
        }
        // The overlay built here is only read for its bounds, to center the map before the booth
        // is selected.
        focusOnBooth(new BoothOverlay(mapView, booth, false, null, Color.TRANSPARENT));
        mapView.selectBooth(booth);
    }

    /**
     * Pauses the map view while a path search runs; any earlier dialog is dismissed first so only
     * one shows. hideLoadingDialog is the matching call.
     */
    private void showLoadingDialog() {
        mapView.pause();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = LoadingDialog.newInstance(null, getString(R.string.loading));
        loadingDialog.setCancelable(false);
        loadingDialog.show(getFragmentManager(), "loadingDialogPF");
    }

    /**
     * Resumes the map view, then dismisses; any exception, including one from a null dialog, is
     * swallowed.
     */
    private void hideLoadingDialog() {
        mapView.resume();
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
            // loadingDialog is not defined: safely skip this.
        }
    }

    /**
     * Starts a background PathFinderThread from the step's start point to its end point, using the
     * plan's path-finding scale and offsets. The loading dialog stays up until a
     * PathFindingCallback method hides it; each of them does.
     */
    private void computePath(PathFindingStep pf) {
        showLoadingDialog();
        PathFinderThread finder = new PathFinderThread(mapView, currentPlan.getPathfindingScale(), pf.getStart().getPoint(),
                pf.getEnd().getPoint(), currentPlan.getPathfindingX(), currentPlan.getPathfindingY(), 0);
        finder.setListener(new PathFindingCallback());
        finder.start();
    }

    /**
     * Remembers the item for onActivityResult, cancels running panel loads so only the latest
     * fills a panel, then builds the route adapter in the background.
     */
    public void loadRouteItem(SelectableItem item) {
        pendingItem = item;
        cancelLoadTasks();
        routeTask = new RouteLoadTask();
        routeTask.execute(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 refreshes the booth behind the last loaded route item and skips the base
        // handling; every other code goes to the superclass.
        if (resultCode == 2) {
            if (pendingItem != null && pendingItem instanceof BoothOverlay) {
                ((BoothOverlay) pendingItem).getBooth().refresh();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean handleBackPress() {
        // Returns true whenever a start or destination flag is set, so the superclass does not see
        // the back press.
        if (startSelected) {
            return true;
        }

        if (destinationSelected) {
            return true;
        }

        return super.handleBackPress();
    }

    @Override
    public void onLocation(LocationProvider.LocationPoint location) {
        Timber.i("Location changed, new position => %s", location.toString());
        // Fixes can arrive after detach, while getString and getActivity below need an attached
        // fragment.
        if (!isAdded()) {
            return;
        }
        LocationMarker oldLocation = mapView.getGLPosition();
        mapView.setNewRelativePosition(location);
        if (!mapView.getDrawStartPosition() && oldLocation != null) {
            startPosition = mapView.getGLStartPosition();
        }

        // update departure label with the current position
        if (departureItem.getText().equals(getString(R.string.departure))
                && startPosition != null) {
            ((MapViewerHost) getActivity()).onSelectableItemSelectedAsStart(startPosition);
            String geoLabel = startPosition.getName();
            setLabel(departureItem, geoLabel);
        }

        // STATS
        ProfileModule profileModule = ProfileModule.getInstance(getEventId());
        LnsEntity lnsEntity = profileModule.getLnsEntity();
        String lnsEntityId = lnsEntity == null ? "" : lnsEntity.getId();

        // Stats use the previous position, recorded only when the profile has an LnsEntity and
        // that position lies inside the plan image.
        LnsEntity lns = ProfileModule.getInstance(getEventId()).getLnsEntity();
        if (lns != null && isWithinImage(oldLocation)) {
            StatsRecorder s = StatsRecorder.getInstance();
            s.recordGeoPosition(getEventId(), oldLocation, currentPlan.getModuleId(), moduleKey, lnsEntityId);
        }
    }

    /**
     * Inclusive bounds check against the plan image size. For a 1000x800 image, (1000,0) is inside
     * while (1000.5,0) and (-1,10) are outside. A null marker or null position gives false.
     */
    public boolean isWithinImage(LocationMarker position) {
        return position != null && position.getPosition() != null
                && position.getPosition().x <= currentPlan.getImageWidth()
                && position.getPosition().x >= 0
                && position.getPosition().y <= currentPlan.getImageHeight()
                && position.getPosition().y >= 0;
    }

    @Override
    public void onAzimuthChanged(float azimuth) {
        // The azimuth arrives in radians; it is negated, converted to degrees and offset by the
        // map's rotation. Example: azimuth π/2 with rotation 30 gives -90+30 = -60 degrees.
        float degreesAzimuth = -(float) Math.toDegrees(azimuth);
        degreesAzimuth = degreesAzimuth + (float) mapConfig.rotation;
        mapView.setNewLocationDirection(degreesAzimuth);
    }

    /**
     * Returns early when the provider's checkEnabled call fails, leaving the state unchanged;
     * otherwise marks ACTIVATED, tints the button, and starts the provider and the compass.
     */
    private void activateLocation() {
        if (!geolocator.checkEnabled(this)) {
            return;
        }
        activationState = ActivationState.ACTIVATED;

        tintButton(geolocButton, selectedColor);
        if (geolocator != null) {
            geolocator.start();
        }

        if (compassSensor != null) {
            compassSensor.start(this);
        }
    }

    /**
     * Always resets the state and the button tint, even when nothing was started; startPosition is
     * cleared only when a provider exists.
     */
    private void deactivateLocation() {
        activationState = ActivationState.NONE;
        tintButton(geolocButton, defaultColor);
        if (geolocator != null) {
            geolocator.stop();
            startPosition = null;
        }
        if (compassSensor != null) {
            compassSensor.stop();
        }
    }

    /**
     * intent is an Intent action launched by the OK button. Cancel keeps tracking off with NONE;
     * OK sets ACTIVATED before opening that screen. The dialog is not cancelable, so one of the
     * two buttons has to close it.
     */
    public void showGpsDialog(final String intent, String msg) {
        ConfigurableDialogFragment dialog = ConfigurableDialogFragment.newMessageInstance(null, msg);
        dialog.setCancelable(false);
        dialog.setNegativeButton(getString(R.string.cancel), new ConfigurableDialogFragment.ButtonListener() {
            @Override
            public void onButtonClick(Dialog buttonDialog) {
                MapViewerFragment.activationState = ActivationState.NONE;
                buttonDialog.dismiss();
            }
        });

        dialog.setPositiveButton(getString(R.string.ok), new ConfigurableDialogFragment.ButtonListener() {
            @Override
            public void onButtonClick(Dialog buttonDialog) {
                MapViewerFragment.activationState = ActivationState.ACTIVATED;
                Intent intentGps = new Intent(intent);
                startActivity(intentGps);
                buttonDialog.dismiss();
            }
        });
        dialog.show(getFragmentManager(), "requestgpsdialog");
    }

    @Override
    public void showBoothSearch(boolean departure) {
        // departure picks which listener gets the chosen booth: StartBoothListener for the start,
        // DestinationBoothListener for the destination.
        BoothSearchDialog dialog = BoothSearchDialog.newInstance(getEventId(), getDispatchModuleId(), moduleKey);
        dialog.setCancelable(true);
        if (departure) {
            dialog.setDismissListener(new StartBoothListener());
        } else {
            dialog.setDismissListener(new DestinationBoothListener());
        }
        dialog.show(getFragmentManager(), "searchBoothDialog");
    }

    // centers the map on the bounding box of the given exhibitors' locations
    private void centerOnExhibitors(String[] exbiIds) {
        if (!CollectionUtils.isEmptyArray(exbiIds)) {
            List<MapLocation> locations = getModel().listMapLocations(moduleKey, exbiIds);
            // -1 marks a bound as not yet set, so the first location seeds all four. Example:
            // (10,40) and (30,20) give x 10..30 and y 20..40. With an empty location list the
            // center stays at (-1,-1).
            int minX = -1;
            int maxX = -1;
            int minY = -1;
            int maxY = -1;
            for (int i = 0; i < locations.size(); i++) {
                int x = locations.get(i).getCoords(getEventId()).x;
                int y = locations.get(i).getCoords(getEventId()).y;
                if (minX < 0) {
                    minX = x;
                }
                if (x < minX) {
                    minX = x;
                }
                if (maxX < 0) {
                    maxX = x;
                }
                if (maxX < x) {
                    maxX = x;
                }
                if (minY < 0) {
                    minY = y;
                }
                if (y < minY) {
                    minY = y;
                }
                if (maxY < 0) {
                    maxY = y;
                }
                if (maxY < y) {
                    maxY = y;
                }
            }
            // Integer division rounds toward zero: with x from 11 to 20 the center x is 15.
            int centerX = (minX + maxX) / 2;
            int centerY = (minY + maxY) / 2;
            mapView.moveTo(new PointF(centerX, centerY), false);
        }
    }

    private void focusOnBooth(BoothOverlay overlay) {
        // Booths without bounds leave the map where it is; otherwise the map moves to the center
        // of the bounds.
        if (overlay.getBounds() != null) {
            mapView.moveTo(new PointF(overlay.getBounds().centerX(), overlay.getBounds().centerY()), true);
        }
    }

    private void updateModeIcon(boolean mode3d) {
        Drawable drawable;
        // The 3D or 2D icon is tinted with tintColor before being set; a null drawable leaves the
        // button unchanged.
        if (mode3d) {
            drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_map_3d);
        } else {
            drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_map_2d);
        }
        if (drawable != null) {
            ColorUtils.setDrawableColor(drawable, tintColor);
            map3dButton.setImageDrawable(drawable);
        }
    }

    // estimated walking time for the path on this map, added to the times stored for the other maps
    private String formatTravelTime(float pathLength) {
        // Worked example: pathLength 300 on a plan with scale 2 gives 300/0.25 = 1200, *10 =
        // 12000, /2 = 6000, /0.8333333 ≈ 7200 seconds. Callers reach this only with a positive
        // scale, as onPathFound checks it. This map's share is stored under moduleKey, then the
        // stored seconds of every other map are added.
        int seconds = (int) (pathLength / 0.25F * 10.0F / currentPlan.getEchelle() / 0.8333333F);
        iconIds.put(moduleKey, seconds);
        for (String key : iconIds.keySet()) {
            if (!key.equals(moduleKey)) {
                seconds += iconIds.get(key).intValue();
            }
        }
        // 7200 seconds formats as 2h 0mn, 150 seconds as 2mn, and 45 seconds as 0min 45s.
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours == 0 && minutes > 0) {
            return minutes + "mn";
        }
        if (hours == 0 && minutes == 0) {
            return minutes + "min " + secs + "s";
        }
        return hours + "h " + minutes + "mn";
    }

    /**
     * Zeroes every stored per-map time but keeps the keys, so a new route starts from zero on all
     * maps.
     */
    private void resetTravelTimes() {
        for (String key : iconIds.keySet()) {
            iconIds.put(key, 0);
        }
    }

    /**
     * Receives MapReloadEvent through the onEvent method name of this EventBus: the selection
     * listener is installed only now, then any booth requested by argument is shown.
     */
    public void onEvent(MapGLSurfaceView.MapReloadEvent event) {
        this.mapView.setOnSelectableItemSelectedListener(new MapEventListener());
        showBoothFromArgument();
    }

    @Override
    public void bindListeners() {
        // Registers this fragment as the viewer listener before the base class binds its own
        // listeners.
        setMapViewerListener(this);
        super.bindListeners();
    }

    @Override
    public void onWaypointClicked(AdapterView<?> adapter, View view, int position, long id) {
        // Booth drawing is turned off first. A Plan row switches the host to that map, an
        // LnsEntity row opens the entity through LnsDispatchHandler, and any other row does
        // nothing.
        mapView.setDrawBooths(false);
        Object o = adapter.getItemAtPosition(position);
        if (o instanceof Plan) {
            ((MapViewerHost) getActivity()).onMapChanged(getDispatchModuleId(), ((Plan) o).getId());
        } else if (o instanceof LnsEntity) {
            LnsDispatchHandler handler = new LnsDispatchHandler(getActivity(), getEventId());
            handler.dispatchEntity(((LnsEntity) o).getId());
        }
    }

    /* Search */
    @Override
    public void onSearchClicked() {
        // The search item is created hidden in onCreateOptionsMenu; this shows, enables and
        // expands it. It only exists without a top bar, the same case in which searchButton is
        // visible.
        searchMenuItem.setVisible(true);
        searchMenuItem.setEnabled(true);
        MenuItemCompat.expandActionView(searchMenuItem);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // With a top bar no search item is added here; onSearchViewCreated wires a SearchView
        // supplied from elsewhere.
        if (!hasTopBar) {
            searchView = new SearchView(getActivity());
            searchView.setIconifiedByDefault(true);
            searchView.setOnQueryTextListener(this);
            searchView.setOnCloseListener(this);
            searchMenuItem = menu.add(Menu.NONE, R.id.menu_search, Menu.NONE, R.string.search);
            searchMenuItem.setActionView(searchView).setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_search_holo_dark, R.drawable.ic_action_search_holo_light));
            MenuItemCompat.setOnActionExpandListener(searchMenuItem, this);

            // The SearchView's inner text field takes the accent color for both hint and typed
            // text.
            EditText editText = (EditText) searchMenuItem.getActionView().findViewById(androidx.appcompat.R.id.search_src_text);
            editText.setHintTextColor(getModuleTheme().getAccentColor());
            editText.setTextColor(getModuleTheme().getAccentColor());

            // tintedCursor
            try {
                // Reflection on a private TextView field; any failure is ignored and the default
                // cursor stays.
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(editText, 0); // sets the cursor resource ID to 0 (@null)
            } catch (Exception e) {}

            ImageView imageView = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            if (imageView != null) {
                imageView.setImageResource(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_cancel_holo_dark, R.drawable.ic_action_cancel_holo_light));
            }

            AutoCompleteTextView searchAutoCompleteTextView = (AutoCompleteTextView) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            // The hint is three spaces plus the search word; the ImageSpan covers the second space
            // (range 1 to 2), so the icon sits between one space on each side.
            SpannableStringBuilder ssb = new SpannableStringBuilder("   "); // for the icon
            ssb.append(getResources().getString(R.string.search));
            // the icon's bounds are based on the text size
            Drawable d = ContextCompat.getDrawable(getActivity(), ((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_search_holo_dark, R.drawable.ic_action_search_holo_light));
            // The icon is a square 1.25 times the text size, e.g. 40px text gives a 50px icon.
            int textSize = (int) (searchAutoCompleteTextView.getTextSize() * 1.25);
            d.setBounds(0, 0, textSize, textSize);
            ssb.setSpan(new ImageSpan(d), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchAutoCompleteTextView.setHint(ssb);

            // Hidden until onSearchClicked expands it; collapsing or closing hides it again.
            searchMenuItem.setVisible(false);
            searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        }
    }

    @Override
    public void onSearchViewCreated(SearchView searchView) {
        this.searchView = searchView;
        // Restores a query saved under bundle_current_search without submitting it, then wires
        // both listeners to this fragment.
        if (savedState != null && !TextUtils.isEmpty(savedState.getString("bundle_current_search", null))) {
            this.searchView.setQuery(savedState.getString("bundle_current_search", null), false);
        }
        this.searchView.setOnQueryTextListener(this);
        this.searchView.setOnCloseListener(this);
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapse and close do the same reset: item hidden and disabled, keyboard hidden, button
        // colors restored. Returning true lets the collapse proceed.
        searchMenuItem.setVisible(false);
        searchMenuItem.setEnabled(false);
        hideKeyboard();
        resetButtonColors();
        return true;
    }

    @Override
    public boolean onClose() {
        searchMenuItem.setVisible(false);
        searchMenuItem.setEnabled(false);
        hideKeyboard();
        resetButtonColors();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Labels are cleared on every submit. Queries of two or more characters search entities
        // whose own names or whose booth names contain the text, and only when at least one mapLoc
        // action exists. The found ids replace mv_exh_ids in the arguments.
        mapView.clearLabels();
        if (s.length() > 1) {
            List<LnsAction> lnsActions = Application.getInstance().getSession(getEventId()).getLnsActionDao().queryBuilder().where(LnsActionDao.Properties.Type.eq("mapLoc")).build().list();
            if (lnsActions != null && !lnsActions.isEmpty()) {
                List<String> moduleIds = new ArrayList<String>();
                for (LnsAction a : lnsActions) {
                    if (a.getLnsStructure() != null && !TextUtils.isEmpty(a.getLnsStructure().getIdModule())) {
                        moduleIds.add(a.getLnsStructure().getIdModule());
                    }
                }

                List<Object> params = new ArrayList<Object>();

                // Three copies of one pattern fill the three LIKE placeholders in order: booth
                // name, entity name, entity name2. The query caf becomes %caf%.
                params.add("%" + s + "%");
                params.add("%" + s + "%");
                params.add("%" + s + "%");

                // The SELECT list follows the LNS_ENTITY column order, since the entity DAO maps
                // rows by column position. The left joins through MAP_LOCATION to BOOTH let a
                // booth-name match return the entity placed in that booth.
                Query<LnsEntity> exhFromSearch = Query.internalCreate(Application.getInstance().getSession(getEventId()).
                                getLnsEntityDao(),
                        "SELECT DISTINCT(T.ID), " +
                                "T.NAME, " +
                                "T.NAME2, " +
                                "T.PRINCIPAL, " +
                                "T.BADGE, " +
                                "T.DESCRIPTION, " +
                                "T.DESCRIPTION2, " +
                                "T.ICON, " +
                                "T.COLOR, " +
                                "T.START_DATE, " +
                                "T.END_DATE, " +
                                "T.HIGHLIGHTED, " +
                                "T.HEADER_IMAGE, " +
                                "T.LIKE_COUNT, " +
                                "T.CHECK_IN_COUNT, " +
                                "T.LIGHT_STATUS, " +
                                "T.MARKERS, " +
                                "T.REDIRECT, " +
                                "T.IS_IN_FOOTER, " +
                                "T.IS_IN_HEADER, " +
                                "T.FOOTER_IMG, " +
                                "T.FOOTER_TITLE, " +
                                "T.FOOTER_TITLE2, " +
                                "T.ID_SHEET_LNS_DESIGN, " +
                                "T.ID_FOOTER_REDIRECT, " +
                                "T.ID_MODULE, " +
                                "T.STRUCTURE_ID, " +
                                "T.STRINGIFIED_USER_OBJECT, " +
                                "T.UNIK, " +
                                "T.PROFILS, " +
                                "T.LOGIN, " +
                                "T.FOOTER, " +
                                "T.FOOTER2, " +
                                "T.FOOTER3, " +
                                "T.STATUS, " +
                                "T.AVAILABILITY, " +
                                "T.LAST_ACTIVITY, " +
                                "T.QRCODE, " +
                                "T.C128, " +
                                "T.C39, " +
                                "T.JWT, " +
                                "T.ID_PROFILE_SETTINGS " +
                                " FROM LNS_ENTITY T " +
                                " LEFT OUTER JOIN MAP_LOCATION m ON T." + LnsEntityDao.Properties.Id.columnName +
                                "=m." + MapLocationDao.Properties.TargetId.columnName + " " +
                                "LEFT OUTER JOIN BOOTH b ON m." + MapLocationDao.Properties.BoothId.columnName +
                                "=b." + BoothDao.Properties.Link.columnName + " " +
                                "WHERE b." + BoothDao.Properties.Name.columnName + " LIKE ? " +
                                " OR T." + LnsEntityDao.Properties.Name.columnName + " LIKE ? " +
                                " OR T." + LnsEntityDao.Properties.Name2.columnName + " LIKE ? " +
                                " ;"
                        , params.toArray());

                List<LnsEntity> exhList = exhFromSearch.listLazy();

                // Ids keep the query order; an empty result yields an empty array and no
                // locations.
                String[] exbiIds = new String[exhList.size()];
                for (int i = 0; i < exhList.size(); i++) {
                    exbiIds[i] = exhList.get(i).getId();
                }
                getArguments().putStringArray("mv_exh_ids", exbiIds);

                final List<MapLocation> locations = getModel().listMapLocations(moduleKey, exbiIds);

                if (!CollectionUtils.isEmptyCollection(locations)) {
                    // Map changes run on the GL thread through queueEvent: markers are added, the
                    // view is fitted to the screen, and in 3D it then zooms by 0.3 around the
                    // screen center.
                    mapView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            mapView.addLocations(locations);
                            mapView.fitToViewport(mapView.getScreenWidth(), mapView.getScreenHeight());
                            if (mapView.is3D()) {
                                mapView.zoomAt(new PointF(mapView.getScreenWidth() / 2.0F, mapView.getScreenHeight() / 2.0F), 0.3f);
                            }
                        }
                    });
                }
            }
        }
        searchView.clearFocus();
        return true;
    }

    @Override
    public void onMap3dClicked() {
        // Toggles between 2D and 3D and updates the icon from the resulting mode.
        if (mapView.is3D()) {
            mapView.setMode3D(false);
        } else {
            mapView.setMode3D(true);
        }
        updateModeIcon(mapView.is3D());
        // The chosen mode is stored in the activity intent, so that prepareView restores it when
        // the map is rebuilt.
        getActivity().getIntent().putExtra("key_3d_current", mapView.is3D());
    }

    @Override
    public void onMultimapClicked(AdapterView<?> adapter, View view, int position, long id) {
        Plan p = (Plan) adapter.getItemAtPosition(position);
        // Picking the plan already shown does nothing; any other plan is handed to the host to
        // switch maps.
        if (p.getId().equals(moduleKey)) {
            return;
        }
        ((MapViewerHost) getActivity()).onMapChanged(getDispatchModuleId(), p.getId());
    }

    @Override
    public void onColorPlanClicked(AdapterView<?> adapter, View view, int position, long id) {
        LnsCategory category = (LnsCategory) adapter.getItemAtPosition(position);
        // A null row is ignored; otherwise the host receives the chosen category.
        if (category == null) {
            return;
        }
        ((MapViewerHost) getActivity()).onColorPlanChanged(category);
    }

    @Override
    public void onJumpToClicked() {
        // Stops running panel loads, then lists the module's plans in the floor panel.
        cancelLoadTasks();
        planTask = new PlanLoadTask();
        planTask.execute();
    }

    @Override
    public void onDirectionClicked() {
        // Clears the map selection, stops running panel loads, and opens the route panel with the
        // waypoint content and the direction bar.
        mapView.clearSelection(false, false, false);
        cancelLoadTasks();
        updateTimeLabel();
        showPanelViews(getResources().getString(R.string.map_route), new View[]{waypointContentLayout, directionBottomBar});
    }

    @Override
    public void onPoisClicked() {
        // Stops running panel loads, then opens the POI panel holding the toggles built in
        // createWaypointItems.
        cancelLoadTasks();
        showPanel(getResources().getString(R.string.map_poi), poisScroll);
    }

    @Override
    public void onTourClicked() {
        // Only stops running panel loads; no panel is opened here.
        cancelLoadTasks();
    }

    @Override
    public void onGeolocClicked() {
        // NONE starts the permission flow; ACTIVATED stops tracking and clears the markers.
        if (activationState == ActivationState.NONE) {
            requestLocationAccess();
        } else if (activationState == ActivationState.ACTIVATED) {
            deactivateLocation();
            mapView.clearMarkers();
        }
    }

    @Override
    public void onPinClicked() {
        // Loads color-plan categories in the background; CategoryLoadTask then opens or closes the
        // panel.
        cancelLoadTasks();
        categoryTask = new CategoryLoadTask();
        categoryTask.execute();
    }

    @Override
    public void onDepartureClicked() {
        // Same dialog as showBoothSearch(true): the picked booth becomes the route start.
        BoothSearchDialog dialog = BoothSearchDialog.newInstance(getEventId(), getDispatchModuleId(), moduleKey);
        dialog.setCancelable(true);
        dialog.setDismissListener(new StartBoothListener());
        dialog.show(getFragmentManager(), "searchBoothDialog");
    }

    @Override
    public void onArrivalClicked() {
        // Same dialog as showBoothSearch(false): the picked booth becomes the route destination.
        BoothSearchDialog dialog = BoothSearchDialog.newInstance(getEventId(), getDispatchModuleId(), moduleKey);
        dialog.setCancelable(true);
        dialog.setDismissListener(new DestinationBoothListener());
        dialog.show(getFragmentManager(), "searchBoothDialog");
    }

    @Override
    public void onDirectionReset() {
        // Zeroes travel times, hides the start-position marker, clears the walk-time flag, and
        // clears both endpoints in the host by passing null.
        resetTravelTimes();
        mapView.setDrawStartPosition(false);
        mapView.refreshView();
        routeTimeShown = false;
        ((MapViewerHost) getActivity()).onSelectableItemSelectedAsStart(null);
        ((MapViewerHost) getActivity()).onSelectableItemSelectedAsDestination(null);
    }

    /* Helper methods */

    @Override
    public void cancelLoadTasks() {
        // Only route and plan tasks in the RUNNING state are cancelled, with interruption; pending
        // or finished tasks are left alone.
        if (routeTask != null && routeTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            routeTask.cancel(true);
        }
        if (planTask != null && planTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            planTask.cancel(true);
        }
    }

    private void requestLocationAccess() {
        checkLocationPermission();
    }

    /**
     * Three outcomes: permission missing and never denied asks the system with request code 7;
     * permission present and never denied initializes the location manager and activates tracking;
     * once denied, nothing happens, so the user is not asked again by this instance.
     */
    private void checkLocationPermission() {
        if (!locationDenied && ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            requestPermissionsLocked(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 7);
        } else if (!locationDenied) {
            locationGranted = true;
            Application.getInstance().initLocationManager();
            activateLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Matches request code 7; an empty result array counts as denied. Only the flags change
        // here, and activation follows on the next requestLocationAccess, which onResume calls
        // once locationGranted is true. unlockScreenOrientation runs for every request code.
        if (requestCode == 7) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationGranted = true;
            } else {
                locationDenied = true;
            }
        }
        unlockScreenOrientation();
    }

    @Override
    protected boolean shouldLoadDataOnCreate() {
        // The base class is told not to load data on create; loading here goes through prepareView
        // and the map initialization callback.
        return false;
    }

    @Override
    public void onSwitchChanged(CompoundButton button, boolean checked, MapItem item, int position) {

    }

    @Override
    public void onMapModeChanged(boolean mode3d) {

    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public void onMenuVisibilityChanged(boolean visible) {

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return true;
    }

    @Override
    public void onJumpToItemClicked(AdapterView<?> adapter, View view, int position, long id) {

    }

    @Override
    protected boolean useThemeBackground() {
        return false;
    }

    @Override
    protected boolean shouldRefreshAdverts() {
        return true;
    }

    @Override
    public void onFloorLevelClicked() {

    }

    @Override
    public void onFilterClicked() {

    }

    @Override
    public void onCloseActionClicked() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onDataRefreshed() {

    }

    /**
     * Posted on the EventBus by onPathFound, with a null value, when a requested route is found on
     * a plan with a positive scale.
     */
    public static class MapRefreshEvent {
        private String value;

        public MapRefreshEvent(String collectionId) {
            super();
            value = collectionId;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Lists color-plan categories with name and icon. getItem returns Integer 0 for out-of-range
     * positions, which getView renders without text or icon.
     */
    class CategoryAdapter extends BaseAdapter {
        private List<LnsCategory> categories;

        private CategoryAdapter(Context context, List<LnsCategory> categories) {
            // appContext is a field of the enclosing class, so each adapter constructor writes the
            // same shared field.
            appContext = context;
            this.categories = categories;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            if (categories != null && position < categories.size()) {
                return categories.get(position);
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object o = getItem(position);

            final ItemViews iv;
            // Row views are reused: a new frame gets a text view and an arrow and keeps them as
            // its tag; a recycled frame hands them back from the tag.
            if (convertView == null) {
                iv = new ItemViews();
                convertView = new ItemFrameLayout(appContext);
                iv.itemFrame = (ItemFrameLayout) convertView;
                iv.arrowView = new ArrowImageView(appContext);
                iv.itemText = new ItemTextView(appContext);
                iv.itemFrame.addView(iv.itemText);
                iv.itemFrame.addView(iv.arrowView);
                convertView.setTag(iv);
            } else {
                iv = (ItemViews) convertView.getTag();
            }

            if (o instanceof LnsCategory) {
                // Very light tints, with luminance 0.95 or more, fall back to defaultColor for the
                // text.
                if (ColorUtils.luminance(tintColor) < 0.95) {
                    iv.itemText.setTextColor(tintColor);
                } else {
                    iv.itemText.setTextColor(defaultColor);
                }
                iv.itemText.setText(((LnsCategory) o).getName());

                // The icon loads asynchronously and is set on the row's text view when the bitmap
                // arrives; a failed load leaves the row without an icon.
                ImageLoader.getPicasso(getContext()).load(((LnsCategory) o).getIcon()).into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                        BitmapDrawable d = new BitmapDrawable(getContext().getResources(), bitmap);
                        iv.itemText.setIcon(d);
                    }

                    @Override
                    public void onBitmapFailed(Drawable drawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable drawable) {
                    }
                });
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Only the first color-plan module's categories are listed. The adapter is built off the UI
     * thread and attached in onPostExecute; an empty list closes the panel, otherwise the panel is
     * titled with that module's color-plan label.
     */
    private class CategoryLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            List<LnsCategory> firstCatList = new ArrayList<>();
            LnsModuleRepository moduleRepository = new LnsModuleRepository(getEventId(), null);
            List<LnsModule> colorPlans = moduleRepository.listColorPlanModules();
            if (!CollectionUtils.isEmptyCollection(colorPlans)) {
                firstCatList = moduleRepository.listCategories(colorPlans.get(0));
            }

            categoryAdapter = new CategoryAdapter(appContext, firstCatList);
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            colorPlanList.setAdapter(categoryAdapter);
            if (colorPlanList.getAdapter().getCount() == 0) {
                closeActionPanel();
            } else {
                String title = new LnsModuleRepository().listColorPlanModules().get(0).getSettings().getColorPlanLabel();
                showPanel(title, colorPlanList);
            }
        }
    }

    /**
     * Lists the plans with a floor icon; a null or empty list gives a count of 0.
     */
    class PlanAdapter extends BaseAdapter {
        private List<Plan> plans;

        private PlanAdapter(Context context, List<Plan> plans) {
            super();
            appContext = context;
            this.plans = plans;
        }

        @Override
        public int getCount() {
            int i = 0;
            if (!CollectionUtils.isEmptyCollection(plans)) {
                i += plans.size();
            }
            return i;
        }

        @Override
        public Object getItem(int position) {
            if (plans != null && position < plans.size()) {
                return plans.get(position);
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object o = getItem(position);

            ItemViews iv;
            if (convertView == null) {
                iv = new ItemViews();
                convertView = new ItemFrameLayout(appContext);
                iv.itemFrame = (ItemFrameLayout) convertView;
                // Very light tints, with luminance 0.95 or more, fall back to defaultColor for
                // both the icon tint and the text.
                if (ColorUtils.luminance(tintColor) < 0.95) {
                    iv.itemText = new ItemTextView(appContext, R.drawable.ic_map_multifloor, tintColor);
                    iv.itemText.setTextColor(tintColor);
                } else {
                    iv.itemText = new ItemTextView(appContext, R.drawable.ic_map_multifloor, defaultColor);
                    iv.itemText.setTextColor(defaultColor);
                }
                // The current plan, matched against moduleKey, is set bold when its row view is
                // first created.
                if (((Plan) o).getId().equals(moduleKey)) {
                    iv.itemText.setTypeface(iv.itemText.getTypeface(), Typeface.BOLD);
                }
                iv.arrowView = new ArrowImageView(appContext);
                iv.itemFrame.addView(iv.itemText);
                iv.itemFrame.addView(iv.arrowView);
                convertView.setTag(iv);
            } else {
                iv = (ItemViews) convertView.getTag();
            }

            if (o instanceof Plan) {
                iv.itemText.setText(((Plan) o).getName());
            }

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Uses the plan list loaded in prepareView; an empty list closes the panel instead of showing
     * an empty chooser.
     */
    private class PlanLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            planAdapter = new PlanAdapter(appContext, plans);
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            multimapList.setAdapter(planAdapter);
            if (multimapList.getAdapter().getCount() == 0) {
                closeActionPanel();
            } else {
                showPanel(getResources().getString(R.string.choose_map), multimapList);
            }
        }
    }

    /**
     * Lists the other plans that the item appears on first, then the entities linked to it.
     */
    class RouteTargetAdapter extends BaseAdapter implements ListAdapter {

        private List<LnsEntity> entities;
        private List<Plan> routePlans;

        private RouteTargetAdapter(Context context, SelectableItem item) {
            appContext = context;
            entities = item.getLnsList();
            // Plans come without the item's own map, so only other maps are offered.
            routePlans = item.getPlansWithoutCurrentMapId(item.getMapId());
        }

        @Override
        public int getCount() {
            int i = 0;

            if (!CollectionUtils.isEmptyCollection(entities)) {
                i += entities.size();
            }
            if (!CollectionUtils.isEmptyCollection(routePlans)) {
                i += routePlans.size();
            }
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is a principal entity, drawn bold; plans, non-principal entities and entities
            // with a null principal flag are type 1. getViewTypeCount returns 2 to match.
            if (!(getItem(position) instanceof LnsEntity) || !BooleanUtils.orFalseIfNull(((LnsEntity) getItem(position)).getPrincipal())) {
                return 1;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Example: 2 plans and 3 entities give positions 0 and 1 as plans and 2 to 4 as
            // entities at index position-2. With no plan list, entities start at position 0.
            if (routePlans != null && position < routePlans.size()) {
                return routePlans.get(position);
            } else {
                int p;

                if (routePlans == null) {
                    p = 0;
                } else {
                    p = routePlans.size();
                }
                return entities.get(position - p);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object o = getItem(position);

            ItemViews iv;
            if (convertView == null) {
                iv = new ItemViews();
                convertView = new ItemFrameLayout(appContext);
                iv.itemFrame = (ItemFrameLayout) convertView;
                iv.itemText = new ItemTextView(appContext);
                iv.arrowView = new ArrowImageView(appContext);
                iv.itemFrame.addView(iv.itemText);
                iv.itemFrame.addView(iv.arrowView);
                convertView.setTag(iv);
            } else {
                iv = (ItemViews) convertView.getTag();
            }

            if (o instanceof Plan) {
                iv.itemText.setText(((Plan) o).getName());
            } else {
                iv.itemText.setText(((LnsEntity) o).getTitle());
                if (getItemViewType(position) == 0)
                    iv.itemText.setTypeface(iv.itemText.getTypeface(), Typeface.BOLD);
            }

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }

    /**
     * Builds the route adapter and title off the UI thread, then picks which panel to show in
     * onPostExecute.
     */
    private class RouteLoadTask extends AsyncTask<SelectableItem, Void, Void> {
        SelectableItem item;
        String title;

        @Override
        protected Void doInBackground(SelectableItem... params) {
            item = params[0];
            routeAdapter = new RouteTargetAdapter(appContext, item);
            title = item.getTitle();
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            waypointList.setAdapter(routeAdapter);
            // With no rows, the direction bar alone is shown, with start and end bound to this
            // item, only if the plan supports directions and the item can be path-found; otherwise
            // the panel closes. With rows, the list and the direction bar are shown together.
            if (waypointList.getAdapter().getCount() == 0) {
                if (hasDirections) {
                    if (item.isPathFindable()) {
                        showPanel(title, directionBottomBar);
                        setDirectionVisible(true);
                        startView.setOnClickListener(new RouteStartClickListener(item));
                        endView.setOnClickListener(new RouteDestinationClickListener(item));
                    } else {
                        closeActionPanel();
                    }
                } else {
                    closeActionPanel();
                }
            } else {
                updateTimeLabel();
                showPanelViews(title, new View[]{waypointList, directionBottomBar});
                startView.setOnClickListener(new RouteStartClickListener(item));
                endView.setOnClickListener(new RouteDestinationClickListener(item));
            }
        }
    }

    /**
     * Fills one face of a POI toggle with a downloaded icon; the flipped flag picks the face.
     */
    class FlipImageLoadTask extends BackgroundTask {

        private boolean flipped;
        private WeakReference<FlipImageView> viewRef;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            setBitmap((Bitmap) result);
        }

        public FlipImageLoadTask(boolean flipped, FlipImageView flipImageView) {
            this.flipped = flipped;
            viewRef = new WeakReference<FlipImageView>(flipImageView);
        }

        /**
         * Picasso get() loads synchronously, which is why it runs in doInBackground; an
         * IOException leaves null, and setBitmap then does nothing.
         */
        protected Bitmap loadBitmap(String... urls) {
            String url = urls[0];
            Bitmap bm = null;

            try {
                bm = ImageLoader.getPicasso(getActivity()).load(url).get();
            } catch (IOException e) {
            }
            return bm;
        }

        /**
         * The weak reference lets a discarded toggle be collected while its icon loads; a cleared
         * reference or a null image skips the update.
         */
        protected void setBitmap(Bitmap image) {
            if (image != null) {
                if (viewRef != null && viewRef.get() != null) {
                    if (flipped) {
                        viewRef.get().setFlippedBitmap(image);
                    } else {
                        viewRef.get().setNonFlippedBitmap(image);
                    }
                }
            }
        }
    }

    /**
     * Every outcome hides the loading dialog; each failure shows a toast saying either that no
     * path was found or that the start or end is invalid.
     */
    class PathFindingCallback implements PathFinderThread.ResultListener {
        @Override
        public void onBitmapUnavailable() {
            showToast(getString(R.string.pathfinding_not_found));
            hideLoadingDialog();
        }

        @Override
        public void onStartOutOfBounds() {
            showToast(getString(R.string.pathfinding_wrong_departure_arrival));
            hideLoadingDialog();
        }

        @Override
        public void onEndOutOfBounds() {
            showToast(getString(R.string.pathfinding_wrong_departure_arrival));
            hideLoadingDialog();
        }

        @Override
        public void onStartBlocked() {
            showToast(getString(R.string.pathfinding_wrong_departure_arrival));
            hideLoadingDialog();
        }

        @Override
        public void onEndBlocked() {
            showToast(getString(R.string.pathfinding_wrong_departure_arrival));
            hideLoadingDialog();
        }

        @Override
        public void onStartEqualsEnd() {
            hideLoadingDialog();
            showToast(getString(R.string.pathfinding_wrong_departure_arrival));
        }

        @Override
        public void onNoPath() {
            showToast(getString(R.string.pathfinding_not_found));
            hideLoadingDialog();
        }

        @Override
        public void onPathFound(ArrayList<PathNode> path) {
            hideLoadingDialog();
            // The path is drawn in both branches; only a requested route on a plan with a positive
            // scale also posts MapRefreshEvent.
            if (pathFindingActive && NullableUtils.toFloatOrZero(currentPlan.getEchelle()) > 0) {
                mapView.setPathFinding(path);
                EventBus.getDefault().post(new MapRefreshEvent(null));
            } else {
                mapView.setPathFinding(path);
            }
            // The walk time is computed and shown on the UI thread, and only with a positive
            // scale. When pathFindingActive is false the label visibility is also updated here.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    float echelle = NullableUtils.toFloatOrZero(currentPlan.getEchelle());

                    if (echelle > 0) {
                        routeTimeShown = true;
                        walkTimeText.setText(String.format(getString(R.string.time_to_arrival),
                                formatTravelTime(mapView.getPathLength())));
                        if (!pathFindingActive) {
                            updateTimeLabel();
                        }
                    }
                }
            });
        }
    }

    class MapEventListener implements MapGLSurfaceView.SelectionListener {
        @Override
        public void onSelectableItemSelected(SelectableItem item) {
            SelectableItem.SelectType type = item.getSelectType();

            // NEXT and PREVIOUS items step along the route through the host; any other selection
            // opens that item's route panel.
            if (type == SelectableItem.SelectType.NEXT) {
                ((MapViewerHost) getActivity()).onNextRouteClick(item);
            } else if (type == SelectableItem.SelectType.PREVIOUS) {
                ((MapViewerHost) getActivity()).onPrevRouteClick(item);
            } else {
                loadRouteItem(item);
            }

            // Stats by item type: POIs record their ref id, booths their link. A BOOTH item is
            // cast to BoothOverlay to read the link.
            if (item.getItemType().equals(SelectableItem.ItemType.POI)) {
                StatsRecorder.getInstance().recordPoiClick(getEventId(), item.getRefId().toString(), moduleKey, dispatchModuleId);
            }
            if (item.getItemType().equals(SelectableItem.ItemType.BOOTH)) {
                StatsRecorder.getInstance().recordStandClick(getEventId(), moduleKey, dispatchModuleId, ((BoothOverlay) item).getBooth().getLink());
            }
        }

        @Override
        public void onLnsSelected(LnsEntity lnsEntity) {
            // Null entities are ignored; others are opened through LnsDispatchHandler.
            if (lnsEntity == null) {
                return;
            }
            LnsDispatchHandler handler = new LnsDispatchHandler(getActivity(), getEventId());
            handler.dispatchEntity(lnsEntity.getId());
        }

        @Override
        public void onSelectionCleared() {
            // Only reads the two selection flags; clearing the map selection changes no state
            // here.
            boolean start = startSelected;
            boolean destination = destinationSelected;
        }

        @Override
        public void onMapSelected(String planModuleId) {
            ((MapViewerHost) getActivity()).onMapChanged(getDispatchModuleId(), planModuleId);
        }
    }

    /**
     * Bound to the route panel's end view for one item: makes that item the host's destination,
     * labels it and reopens the route panel. Travel times are zeroed because the route changed.
     */
    class RouteDestinationClickListener implements View.OnClickListener {

        private SelectableItem destination;

        public RouteDestinationClickListener(SelectableItem d) {
            this.destination = d;
        }

        @Override
        public void onClick(View v) {
            resetTravelTimes();
            ((MapViewerHost) getActivity()).onSelectableItemSelectedAsDestination(destination);
            String principalLns = destination.getPrincipalLnsName();
            setLabel(arrivalItem, principalLns);
            updateTimeLabel();
            showPanelViews(getResources().getString(R.string.map_route), new View[]{waypointContentLayout, directionBottomBar});
        }
    }

    /**
     * Bound to the route panel's start view for one item: makes that item the host's start, labels
     * it and reopens the route panel. Travel times are zeroed because the route changed.
     */
    class RouteStartClickListener implements View.OnClickListener {

        private SelectableItem start;

        public RouteStartClickListener(SelectableItem s) {
            this.start = s;
        }

        @Override
        public void onClick(View v) {
            resetTravelTimes();
            ((MapViewerHost) getActivity()).onSelectableItemSelectedAsStart(start);
            String principalLns = start.getPrincipalLnsName();
            setLabel(departureItem, principalLns);
            updateTimeLabel();
            showPanelViews(getResources().getString(R.string.map_route), new View[]{waypointContentLayout, directionBottomBar});
        }
    }

    /**
     * Finishes setup once the map view has initialized: closes the progress dialog, restores a
     * stored route without marking it requested, places exhibitors, then on the UI thread shows
     * the menu, refreshes every button and starts the location flow for plans with a MapConfig.
     */
    class MapInitListener implements MapGLSurfaceView.InitializeListener {
        @Override
        public void onInitialized() {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Restore PF route & animation
            refreshPathFinding(false);
            // Load exhibitors
            loadExhibitorLocations();

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    menuButton.setVisibility(View.VISIBLE);
                    setMenuIcon(false);
                    updateButtonVisibility();
                    // Any exception from the spinner or from invalidate is swallowed so the
                    // location and centering steps still run.
                    try {
                        if (!hasTopBar) {
                            ((AppCompatActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(false);
                        }
                        mapView.invalidate();
                    } catch (Exception exc) {
                    }
                    /* Activate the local position */
                    if (hasColorPlan) {
                        // Location is requested only while permission is not yet granted;
                        // mapLoaded then lets onResume restart tracking.
                        if (!locationGranted) {
                            requestLocationAccess();
                        }
                        mapLoaded = true;
                    }

                    // Only instances built through newInstanceWithExhibitors, and only in 3D,
                    // center on the filtered exhibitors.
                    if (hasExhibitorFilter && mapView.is3D()) {
                        centerOnExhibitors(getArguments().getStringArray("mv_exh_ids"));
                    }
                }
            });
        }
    }

    /**
     * A booth picked in the search dialog becomes the host's destination and the map's
     * destination; the label and route panel update and travel times are zeroed.
     */
    class DestinationBoothListener implements BoothSearchDialog.BoothSelectListener {
        @Override
        public void onBoothSelected(GEBooth booth) {
            resetTravelTimes();
            ((MapViewerHost) getActivity()).onSelectableItemSelectedAsDestination(booth);
            String boothName = booth.getBoothName();
            setLabel(arrivalItem, boothName);
            updateTimeLabel();
            showPanelViews(getResources().getString(R.string.map_route), new View[]{waypointContentLayout, directionBottomBar});
            mapView.setDestination(booth);
        }
    }

    /**
     * A booth picked in the search dialog becomes the host's start and the map's start; the label
     * and route panel update and travel times are zeroed.
     */
    class StartBoothListener implements BoothSearchDialog.BoothSelectListener {
        @Override
        public void onBoothSelected(GEBooth booth) {
            resetTravelTimes();
            ((MapViewerHost) getActivity()).onSelectableItemSelectedAsStart(booth);
            String boothName = booth.getBoothName();
            setLabel(departureItem, boothName);
            updateTimeLabel();
            showPanelViews(getResources().getString(R.string.map_route), new View[]{waypointContentLayout, directionBottomBar});
            mapView.setStart(booth);
        }
    }

    /**
     * Registered in prepareView; map movement causes no action.
     */
    class MapMovedListener implements MapGLSurfaceView.MapMovedListener {

        @Override
        public void onMapMoved() {
        }
    }

    /**
     * Keeps the map's favorite state and the host's POI state in step with one toggle.
     */
    class FlipStateListener implements FlipImageView.OnFlipListener {
        private Poi poi;

        public FlipStateListener(Poi poi) {
            this.poi = poi;
        }

        @Override
        public void onFlip(boolean flipped) {
            mapView.setFavorite(poi, flipped);
            ((MapViewerHost) getActivity()).onPOIStatusChanged(poi.getId(), flipped);
        }

        @Override
        public void onFlipStarted() {

        }

        @Override
        public void onFlipFinished() {

        }
    }

    /**
     * Contract the hosting activity must implement: every getActivity() cast in this fragment
     * assumes it, so any other activity fails with ClassCastException. The host owns start,
     * destination, path steps and POI states.
     */
    public interface MapViewerHost {
        SelectableItem getDestination();

        PathFindingStep getPathFindingStep(String moduleId);

        SelectableItem getStart();

        boolean isPOIEnabled(String poiId);

        void onColorPlanChanged(LnsCategory category);

        void onMapChanged(String dispatchModuleId, String planModuleId);

        void onNextRouteClick(SelectableItem startPos);

        void onPOIStatusChanged(String poiId, boolean checked);

        void onPrevRouteClick(SelectableItem destPos);

        void onSelectableItemSelectedAsDestination(SelectableItem destPos);

        void onSelectableItemSelectedAsStart(SelectableItem startPos);

        void refreshStartEnd();
    }

    /**
     * NONE means tracking is off; ACTIVATED means tracking was started or was requested through
     * the GPS dialog.
     */
    public enum ActivationState {
        NONE,
        ACTIVATED
    }
}
