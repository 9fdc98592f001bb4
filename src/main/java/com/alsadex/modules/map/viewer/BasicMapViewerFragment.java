/*
 * Builds the shared screen frame for map viewers: a map surface container, a collapsible column of
 * action buttons, an action panel whose child views are shown one group at a time, and a route
 * editor with departure, arrival and walk-time rows. bindViews looks up every view and builds the
 * route rows, then calls prepareView, which wires the click listeners, marks the viewer loaded,
 * sets button visibility and applies the color pair. Every user action is forwarded to a single
 * MapViewerListener, which must be set before any click arrives. The inner view classes size their
 * rows and icons from the action bar height dimension. A static context, stored when the fragment
 * attaches, is shared by all instances.
 */
package com.alsadex.modules.map.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsadex.data.EventContext;
import com.alsadex.button.theme.DefaultTile;
import com.alsadex.goomeo.R;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.maphdm.map.model.items.MapItem;
import com.alsadex.modules.maphdm.views.MapControlView;
import com.alsadex.modules.maphdm.views.MapListView;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.DrawableUtils;

import java.util.HashMap;

/**
 * Subclasses set the has-flags below, defaultColor and tintColor before prepareView runs, since
 * the visibility and coloring steps read them once at that point.
 */
public abstract class BasicMapViewerFragment<T extends EventContext, V extends DefaultTile> extends BasicFragment<T,V> {

    /**
     * Static fields are shared by every instance of every subclass; appContext holds the activity
     * from the most recent onAttach.
     */
    public static Bundle savedBundle;
    public static Context appContext;
    public static HashMap<String, Integer> iconIds;

    /**
     * Feature flags read by updateButtonVisibility, setDirectionVisible and showPanelViews;
     * hasPois and hasTour control their buttons, and hasDirections controls the direction button,
     * the start and end views and the direction bottom bar.
     */
    public boolean hasPois;
    public boolean hasTour;
    public boolean hasDirections;
    public boolean hasFloors;
    public boolean hasJumpTo;
    public boolean hasMultimap;
    public boolean hasColorPlan;
    public boolean hasSearch;
    public boolean hasFilters;
    public boolean hasRoute;
    public boolean isLoaded;
    protected ViewGroup mapRootView;
    public MapListView waypointList;
    public ListView jumpToList;
    public ListView multimapList;
    public ListView colorPlanList;
    public ListView filtersList;
    public FrameLayout waypointContainer;
    protected View mapParentView;
    public LinearLayout actionsContainer;
    public LinearLayout actionContainer;
    public LinearLayout allActionButtons;
    public LinearLayout actionButtons;
    public ImageView actionCloseIcon;
    public TextView actionTitle;
    public LinearLayout actionContent;
    public LinearLayout tourLayout;
    public LinearLayout poisLayout;
    public HorizontalScrollView poisScroll;
    public LinearLayout tourBarLayout;
    public LinearLayout waypointContentLayout;
    public BasicMapViewerFragment.MapViewerListener listener;
    public FrameLayout directionBottomBar;
    public TextView directionResetView;
    public TextView startView;
    public TextView endView;
    public ImageButton poisButton;
    public ImageButton tourButton;
    public ImageButton filterButton;
    public ImageButton directionButton;
    public ImageButton geolocButton;
    public ImageButton pinButton;
    public ImageButton menuButton;
    public ImageButton searchButton;
    public ImageButton map3dButton;
    public ImageButton floorLevelButton;
    public ImageButton jumpToButton;
    public HorizontalScrollView waypointScroll;
    public ImageButton tourNextButton;
    public ImageButton tourPrevButton;
    public MapControlView mapControl;
    public LinearLayout mapControlLayout;
    /**
     * defaultColor starts as the base color; applyColors moves that value into selectedColor and
     * replaces defaultColor with a half-alpha copy. Buttons use selectedColor when highlighted and
     * defaultColor when not, and tintColor colors the icons in the menu column.
     */
    public int defaultColor;
    public int selectedColor;
    public int tintColor;
    public BasicMapViewerFragment<T, V>.ItemFrameLayout walkTimeItem;
    public BasicMapViewerFragment<T, V>.ItemTextView walkTimeText;
    public BasicMapViewerFragment<T, V>.ItemTextView departureItem;
    public BasicMapViewerFragment<T, V>.ItemTextView arrivalItem;
    /**
     * Starts true, so the first menu click hides the button column and shows the open-menu icon;
     * each later click flips it.
     */
    private boolean menuOpen = true;


    @Override
    public int getLayoutId() {
        return R.layout.map_module_viewer_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mapParentView is null when the base class has no top bar view, so the visibility switch
        // is skipped then.
        if (mapParentView != null)

            mapParentView.setVisibility(hasTopBar ? View.VISIBLE : View.GONE);

        // mapRootView must already be inflated by the base class at this point, or this lookup
        // throws.
        FrameLayout surfaceContainer = (FrameLayout) mapRootView.findViewById(R.id.framelayout_surfaceview_container);

        // Without a top bar, the action bar height is added to the top padding so the map surface
        // starts below the bar; for example a top padding of 0 and a 56 px bar give 56.
        surfaceContainer.setPadding(surfaceContainer.getPaddingLeft(),
                                    surfaceContainer.getPaddingTop() + (hasTopBar ? 0 : getActionBarHeight()),
                                    surfaceContainer.getPaddingLeft(),
                                    surfaceContainer.getPaddingBottom());

        return mapRootView;
    }

    @Override
    public void bindViews(View rootView) {
        super.bindViews(rootView);
        // The parent of the top bar is kept so onCreateView can hide or show the whole bar area.
        mapParentView = topBarView != null ? (View) topBarView.getParent() : null;
        allActionButtons = (LinearLayout) rootView.findViewById(R.id.linearlayout_map_all_action_buttons);
        actionButtons = (LinearLayout) rootView.findViewById(R.id.linearlayout_map_action_buttons);
        searchButton = (ImageButton) rootView.findViewById(R.id.imagebutton_map_search);
        map3dButton = (ImageButton) rootView.findViewById(R.id.imagebutton_map_3d);
        floorLevelButton = (ImageButton) rootView.findViewById(R.id.imagebutton_floor_level);
        jumpToButton = (ImageButton) rootView.findViewById(R.id.imagebutton_jump_to);
        directionButton = (ImageButton) rootView.findViewById(R.id.imagebutton_map_direction);
        poisButton = (ImageButton) rootView.findViewById(R.id.imagebutton_map_pois);
        tourButton = (ImageButton) rootView.findViewById(R.id.imagebutton_map_tour);
        filterButton = (ImageButton) rootView.findViewById(R.id.imagebutton_map_filter);
        geolocButton = (ImageButton) rootView.findViewById(R.id.imagebutton_map_geoloc);
        pinButton = (ImageButton) rootView.findViewById(R.id.imagebutton_map_pin);
        menuButton = (ImageButton) rootView.findViewById(R.id.imagebutton_map_menu);
        actionsContainer = (LinearLayout) rootView.findViewById(R.id.actions_container);
        actionContainer = (LinearLayout) rootView.findViewById(R.id.linearlayout_map_action_container);
        actionCloseIcon = (ImageView) rootView.findViewById(R.id.imageview_map_action_close);
        actionTitle = (TextView) rootView.findViewById(R.id.textview_map_action_title);
        actionContent = (LinearLayout) rootView.findViewById(R.id.linearlayout_map_action_content);
        waypointList = (MapListView) rootView.findViewById(R.id.listview_map_waypoint);
        tourLayout = (LinearLayout) rootView.findViewById(R.id.linearlayout_map_tour);
        waypointContainer = (FrameLayout) rootView.findViewById(R.id.framealayout_map_tour_waypoint_content);
        tourPrevButton = (ImageButton) rootView.findViewById(R.id.button_map_tour_prev);
        tourNextButton = (ImageButton) rootView.findViewById(R.id.button_map_tour_next);
        filtersList = (ListView) rootView.findViewById(R.id.listview_map_filters);
        jumpToList = (ListView) rootView.findViewById(R.id.listview_map_jumpto);
        multimapList = (ListView) rootView.findViewById(R.id.listview_map_multimap);
        colorPlanList = (ListView) rootView.findViewById(R.id.listview_map_colorPlan);
        poisScroll = (HorizontalScrollView) rootView.findViewById(R.id.horizontalscrollview_map_pois);
        poisLayout = (LinearLayout) rootView.findViewById(R.id.linearlayout_map_pois);
        waypointContentLayout = (LinearLayout) rootView.findViewById(R.id.linearlayout_map_waypoint_content);

        // Runs before startView and endView are bound, so the setLabel calls it makes reach
        // updateDirectionIcons while those two views are still null.
        createWaypointItems();

        directionBottomBar = (FrameLayout) rootView.findViewById(R.id.framelayout_map_direction_bottom_bar);
        directionResetView = (TextView) rootView.findViewById(R.id.textview_map_direction_reset);
        startView = (TextView) rootView.findViewById(R.id.textview_map_direction_start);
        endView = (TextView) rootView.findViewById(R.id.textview_map_direction_end);
        // prepareView finishes the setup: listeners, visibility, colors and bottom padding. All the
        // views above must be bound before it runs.
        prepareView();
    }

    private void createWaypointItems() {
        // Uses the static appContext, so onAttach must have run before bindViews.
        walkTimeItem = new ItemFrameLayout(appContext);
        walkTimeText = new ItemTextView(appContext, R.drawable.ic_map_walktime);
        walkTimeText.setText(getResources().getString(R.string.time_to_arrival));
        walkTimeText.setBackgroundResource(R.color.background_light);
        walkTimeItem.addView(walkTimeText);
        walkTimeItem.setClickable(true);
        // The walk-time row starts hidden, and the reset listener hides it again; nothing in this
        // class shows it.
        walkTimeItem.setVisibility(View.GONE);

        // Departure and arrival rows each stack an ItemTextView with an ArrowImageView at the end
        // of the same frame; only these two rows get click listeners.
        ItemFrameLayout departureItemLayout = new ItemFrameLayout(appContext);
        departureItem = new ItemTextView(appContext, R.drawable.ic_map_greenflag);
        setLabel(departureItem, getString(R.string.departure));
        departureItemLayout.addView(departureItem);
        departureItemLayout.addView(new ArrowImageView(appContext));
        departureItemLayout.setClickable(true);
        departureItemLayout.setOnClickListener(new DepartureClickListener());

        ItemFrameLayout arrivalItemLayout = new ItemFrameLayout(appContext);
        arrivalItem = new ItemTextView(appContext, R.drawable.ic_map_redflag);
        setLabel(arrivalItem, getString(R.string.arrival));
        arrivalItemLayout.addView(arrivalItem);
        arrivalItemLayout.addView(new ArrowImageView(appContext));
        arrivalItemLayout.setClickable(true);
        arrivalItemLayout.setOnClickListener(new ArrivalClickListener());

        // Order of insertion sets the on-screen order: walk time, then departure, then arrival.
        waypointContentLayout.addView(walkTimeItem);
        waypointContentLayout.addView(departureItemLayout);
        waypointContentLayout.addView(arrivalItemLayout);
    }

    @Override
    public void prepareView() {
        super.prepareView();
        // Listeners are attached before any visibility or color work, so every bound view already
        // has its handler once the screen becomes usable.
        bindListeners();
        // isLoaded is set before updateButtonVisibility and applyColors run, so anything they
        // trigger already sees the viewer as loaded.
        isLoaded = true;
        updateButtonVisibility();
        // After coloring, the host activity, which must be a GEMainActivity or the cast fails,
        // receives this fragment as its bottom navigation collapser listener, which is how
        // onToggle is reached.
        applyColors();
        ((GEMainActivity) getActivity()).setBottomNavigationCollapserClickListener(this);
        // The initial padding uses the current bottom navigation state with false as the third
        // argument; later changes arrive through onToggle with true.
        applyBottomPadding(actionsContainer, isBottomNavigationShown(), false);
    }

    /**
     * The map viewer does not let the bottom navigation collapse.
     */
    @Override
    public boolean isBottomNavigationCollapsible() {
        return false;
    }

    /**
     * Keeps the action buttons clear of the bottom navigation whenever it is shown or hidden.
     */
    @Override
    public void onToggle(boolean showing) {
        applyBottomPadding(actionsContainer, showing, true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored in a static field, so a second viewer attaching replaces the context that the
        // first one's inner views would use afterwards.
        appContext = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the map screen can rotate even if an earlier screen locked
        // orientation.
        unlockScreenOrientation();
    }

    /**
     * Inserts a subclass's map surface layout into the surface container and refreshes topBar and
     * hasTopBar from the module theme; mapRootView must already exist when this is called.
     */
    public void inflateSurfaceView(int layout){
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the frame supplies default layout parameters when the view
        // is added.
        View view = inflater.inflate(layout, null);

        DefaultTile theme = getModuleTheme();
        topBar = theme.getTopBar();
        hasTopBar = (topBar != null);

        FrameLayout frame = (FrameLayout) mapRootView.findViewById(R.id.framelayout_surfaceview_container);
        // Index 0 places the surface beneath any views already in the frame, since FrameLayout
        // draws later children on top.
        frame.addView(view, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow stops loading before navigation continues; the item is still passed to
        // super, so the click is not consumed here.
        if (item.getItemId() == android.R.id.home)
            cancelLoadTasks();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        // dismiss the progress dialog if there is one
        if (progressDialog != null)
            progressDialog.dismiss();
        // cancelLoadTasks runs before super.onDestroyView, while the views still exist.
        cancelLoadTasks();
        super.onDestroyView();
    }

    /**
     * Back closes the action panel while the waypoint list or the panel is on screen and reports
     * the press as handled; otherwise the base class decides.
     */
    @Override
    public boolean handleBackPress() {
        // isShown is true only when the view and all its ancestors are visible, so a list inside a
        // hidden panel does not trap the back press.
        if (waypointList.isShown() || actionContainer.isShown()){
            closeActionPanel();
            return true;
        }
        else
            return super.handleBackPress();
    }

    /**
     * This closes the action panel and map control and clears the button highlight.
     */
    public void closeActionPanel() {
        resetButtonColors();
        actionContainer.setVisibility(View.GONE);
        if (mapControl != null)
            mapControl.setVisibility(View.GONE);
    }

    /**
     * Start and end views appear only while the waypoint content is not on screen; the direction
     * button itself follows hasDirections inside setDirectionVisible.
     */
    public void updateButtonVisibility(){
        if(waypointContentLayout.isShown()){
            setDirectionVisible(false);
        } else{
            setDirectionVisible(true);
        }
        // POI and tour buttons follow their flags alone, so calling this again after changing
        // hasPois or hasTour updates them.
        if (hasPois)
            poisButton.setVisibility(View.VISIBLE);
        else
            poisButton.setVisibility(View.GONE);
        if (hasTour)
            tourButton.setVisibility(View.VISIBLE);
        else
            tourButton.setVisibility(View.GONE);
    }

    /**
     * Toggles the action button column; setMenuIcon receives the state before the flip, so a true
     * value hides the buttons.
     */
    class MenuToggleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            setMenuIcon(menuOpen);
            menuOpen = !menuOpen;
        }
    }

    /**
     * Hides the menu button when no child of the action button column is VISIBLE; it never makes
     * the menu button visible again, so a later change has to restore it elsewhere.
     */
    public void hideMenuIfEmpty() {
        boolean buttonsVisible = false;
        for (int i = 0; i < actionButtons.getChildCount(); i++) {
            View button = actionButtons.getChildAt(i);
            if (button.getVisibility() == View.VISIBLE) {
                buttonsVisible = true;
                break;
            }
        }
        if (!buttonsVisible)
            menuButton.setVisibility(View.GONE);
    }

    /**
     * Start and end are hidden first and shown only when both hasDirections and visible are true;
     * with hasDirections false the direction button is hidden and visible is ignored.
     */
    public void setDirectionVisible(boolean visible) {
        startView.setVisibility(View.GONE);
        endView.setVisibility(View.GONE);
        if (hasDirections) {
            directionButton.setVisibility(View.VISIBLE);
            if(visible){
                startView.setVisibility(View.VISIBLE);
                endView.setVisibility(View.VISIBLE);
            }
        } else
            directionButton.setVisibility(View.GONE);
    }

    public void applyColors() {
        // the current color becomes the selected one, a half-transparent copy the default one
        selectedColor = defaultColor;
        // Each call shifts the pair again: a second call would take the already half-alpha
        // defaultColor as selectedColor and halve it once more.
        defaultColor = ColorUtils.scaleAlpha(selectedColor, .5f);

        // Search and geoloc start dimmed while 3D and menu start highlighted; the remaining
        // buttons go through applyButtonTint, which does nothing in this class.
        actionContainer.setBackgroundColor(selectedColor);
        tintButton(searchButton, defaultColor);
        tintButton(map3dButton, selectedColor);
        tintButton(geolocButton, defaultColor);
        tintButton(menuButton, selectedColor);
        applyButtonTint(floorLevelButton, selectedColor);
        applyButtonTint(jumpToButton, selectedColor);
        applyButtonTint(directionButton, selectedColor);
        applyButtonTint(poisButton, selectedColor);
        applyButtonTint(tourButton, selectedColor);
        applyButtonTint(filterButton, selectedColor);
        applyButtonTint(pinButton, selectedColor);
        applyDividerColors(selectedColor);
        tintMenuButtons();
    }

    public void applyButtonTint(ImageButton button, int selectedColor) {

    }

    /**
     * Every child of the action button column must be an ImageButton or the cast throws; the icon,
     * not the background, is recolored with tintColor, and the menu button gets the same
     * treatment.
     */
    public void tintMenuButtons() {
        ImageButton button;
        Drawable drawable;
        for (int i = 0; i < actionButtons.getChildCount(); i++) {
            button = (ImageButton) actionButtons.getChildAt(i);
            drawable = button.getDrawable();
            ColorUtils.setDrawableColor(drawable, tintColor);
            button.setImageDrawable(drawable);
        }
        drawable = menuButton.getDrawable();
        ColorUtils.setDrawableColor(drawable, tintColor);
        menuButton.setImageDrawable(drawable);
    }

    /**
     * Clears the highlight from every menu column button except those with the 3D or geoloc id,
     * which keep the background color applyColors gave them.
     */
    public void resetButtonColors() {
        ImageButton button;
        for (int i = 0; i < actionButtons.getChildCount(); i++) {
            button = (ImageButton) actionButtons.getChildAt(i);
            if (button.getId() != R.id.imagebutton_map_3d && button.getId() != R.id.imagebutton_map_geoloc) {
                tintButton(button, defaultColor);
            }
        }
    }

    /**
     * Colors the button's background drawable, leaving its icon untouched, and sets it back on the
     * button.
     */
    public void tintButton(ImageButton button, int color) {
        Drawable drawable = button.getBackground();
        ColorUtils.setDrawableColor(drawable, color);
        DrawableUtils.setBackground(button, drawable);
    }

    /**
     * Matches by view id, so the chosen button gets selectedColor and the others return to
     * defaultColor; the 3D and geoloc buttons are left alone unless they are the one selected.
     */
    public void selectButton(ImageButton selected) {
        ImageButton button;
        for (int i = 0; i < actionButtons.getChildCount(); i++) {
            button = (ImageButton) actionButtons.getChildAt(i);
            if (button.getId() == selected.getId()) {
                tintButton(button, selectedColor);
            } else if (button.getId() != R.id.imagebutton_map_3d && button.getId() != R.id.imagebutton_map_geoloc) {
                tintButton(button, defaultColor);
            }
        }
    }

    /**
     * Tints the dividers of the action panel, the POI row and the waypoint rows with the given
     * color and caps the waypoint list height.
     */
    public void applyDividerColors(int color) {
        DividerHelper dividerHelper = new DividerHelper(actionContainer,
                R.drawable.map_actions_list_divider);

        dividerHelper.applyTint(color);
        int dividerHeight = dividerHelper.getDivider().getIntrinsicHeight();
        // Room for three rows plus the two dividers between them; the cast applies to the
        // dimension before multiplying, so with a 56 px bar and a 1 px divider the cap is 56 * 3 +
        // 1 * 2 = 170.
        int maxHeight = (int) getResources().getDimension(R.dimen.actionbar_height) * 3
                + (dividerHeight * 2);
        waypointList.setMaxHeight(maxHeight);

        dividerHelper =  new DividerHelper(poisLayout,
                R.drawable.map_pois_list_divider);
        dividerHelper.applyTint(color);

        dividerHelper =  new DividerHelper(waypointContentLayout,
                R.drawable.map_actions_list_divider);
        dividerHelper.applyTint(color);
    }

    /**
     * Every handler delegates to the shared listener field, so setMapViewerListener must be called
     * before the user can tap anything.
     */
    public void bindListeners() {
        waypointList.setOnItemClickListener(new WaypointItemClickListener());
        searchButton.setOnClickListener(new SearchClickListener());
        map3dButton.setOnClickListener(new Map3dClickListener());
        jumpToList.setOnItemClickListener(new JumpToItemClickListener());
        multimapList.setOnItemClickListener(new MultimapItemClickListener());
        colorPlanList.setOnItemClickListener(new ColorPlanItemClickListener());
        floorLevelButton.setOnClickListener(new FloorLevelClickListener());
        jumpToButton.setOnClickListener(new JumpToClickListener());
        directionButton.setOnClickListener(new DirectionClickListener());
        poisButton.setOnClickListener(new PoisClickListener());
        tourButton.setOnClickListener(new TourClickListener());
        filterButton.setOnClickListener(new FilterClickListener());
        geolocButton.setOnClickListener(new GeolocClickListener());
        pinButton.setOnClickListener(new PinClickListener());
        menuButton.setOnClickListener(new MenuToggleClickListener());
        actionCloseIcon.setOnClickListener(new CloseActionClickListener());
        directionResetView.setOnClickListener(new ResetClickListener());
    }

    /**
     * Does nothing in this class; onOptionsItemSelected and onDestroyView both call it, so an
     * override receives both events.
     */
    public void cancelLoadTasks() {
    }

    /**
     * Replaces any earlier listener; only one receiver gets the map events.
     */
    public void setMapViewerListener(BasicMapViewerFragment.MapViewerListener listener) {
        this.listener = listener;
    }

    /**
     * Shows or hides the action button column and swaps the menu icon, recoloring the new icon
     * with tintColor.
     */
    public void setMenuIcon(boolean open) {
        Drawable menu;
        // Returns without changes once the fragment is detached, since the drawables are loaded
        // from the activity.
        if (getActivity() == null) {
            return;
        }
        if (open) {
            actionButtons.setVisibility(View.GONE);
            menu = ContextCompat.getDrawable(getActivity(), R.drawable.ic_map_menu_icons);
        } else {
            actionButtons.setVisibility(View.VISIBLE);
            menu = ContextCompat.getDrawable(getActivity(), R.drawable.ic_map_close_menu);
        }
        // A missing drawable leaves the current menu icon in place, though the column visibility
        // has already changed.
        if (menu != null) {
            ColorUtils.setDrawableColor(menu, tintColor);
            menuButton.setImageDrawable(menu);
        }
    }

    /**
     * Opens the action panel with the title and shows only the given view among its children; if
     * the view is not a direct child, every child is hidden while the panel stays open.
     */
    public void showPanel(String title, View view) {
        setActionTitle(title);
        for (int j = 0; j < actionContent.getChildCount(); j++) {
            // Only children that are not the target are hidden; the target itself is made visible
            // explicitly.
            if (actionContent.getChildAt(j).equals(view)) {
                view.setVisibility(View.VISIBLE);
            } else {
                actionContent.getChildAt(j).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the action panel and shows exactly the children listed in views, hiding the rest.
     */
    public void showPanelViews(String title, View[] views) {
        // A route title falls back to the exhibitors title when directions are disabled; any other
        // title is kept as passed.
        if (title.equals(getResources().getString(R.string.map_route)))
            if (hasDirections)
                title = getResources().getString(R.string.map_route);
            else
                title = getResources().getString(R.string.exhibitors);

        setActionTitle(title);
        // Stays true unless views includes the waypoint content; the check runs inside the child
        // loop, so with an empty action panel it is never evaluated.
        boolean noRoute = true;
        for (int j = 0; j < actionContent.getChildCount(); j++) {
            View child = actionContent.getChildAt(j);
            boolean seekedView = false;
            for (View view : views) {
                // The direction bottom bar is shown only when hasDirections is true, even if it is
                // listed in views.
                if (child.equals(view) && (!view.equals(directionBottomBar) || hasDirections)) {
                    seekedView = true;
                }
                if (view.equals(waypointContentLayout)) {
                    noRoute = false;
                }

            }

            if (seekedView) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.GONE);
            }
        }
        // Start and end views return only when directions are enabled and the panel is not showing
        // the route rows.
        if (hasDirections && noRoute)
            setDirectionVisible(true);
        else
            setDirectionVisible(false);
    }

    /**
     * Resets the route editor: hides walk time, restores the default departure and arrival labels,
     * which also clears their done icons, then tells the listener.
     */
    class ResetClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            walkTimeItem.setVisibility(View.GONE);
            setLabel(departureItem, getString(R.string.departure));
            setLabel(arrivalItem, getString(R.string.arrival));
            listener.onDirectionReset();
        }
    }

    /**
     * Setting a title always makes the action panel visible; closeActionPanel is the way to hide
     * it.
     */
    public void setActionTitle(String title) {
        actionContainer.setVisibility(View.VISIBLE);
        actionTitle.setText(title);
    }

    /**
     * The panel is closed before the listener runs, so the listener can open a new panel without
     * it being hidden afterwards.
     */
    class ArrivalClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            closeActionPanel();
            listener.onArrivalClicked();
        }
    }

    class DepartureClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            closeActionPanel();
            listener.onDepartureClicked();
        }
    }

    class CloseActionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            closeActionPanel();
            listener.onCloseActionClicked();
        }
    }

    /**
     * Pin, search, floor level, jump-to, direction, tour and filter highlight their own button
     * after notifying; POIs, 3D and geoloc leave the highlight unchanged.
     */
    class PinClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            listener.onPinClicked();
            selectButton(pinButton);
        }
    }

    /**
     * With filled true, a done icon half the action bar height is placed right of startView in
     * green or left of endView in red; with filled false the chosen view's compound drawables are
     * cleared.
     */
    public void updateDirectionIcons(boolean filled, boolean start) {
        if (filled) {
            // Both start and end views must be bound in this branch, since it has no null check.
            Drawable drawable = DrawableUtils.resize(getResources(),
                    ContextCompat.getDrawable(getActivity(), R.drawable.ic_action_done_dark),
                    (int) (getResources().getDimension(R.dimen.actionbar_height) / 2),
                    (int) (getResources().getDimension(R.dimen.actionbar_height) / 2));

            if (start) {
                ColorUtils.setDrawableColor(drawable, ContextCompat.getColor(appContext, R.color.note5_green));
                startView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                ColorUtils.setDrawableColor(drawable, ContextCompat.getColor(appContext, R.color.note5_red));
                endView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            }
        } else {
            // The null checks matter for createWaypointItems, which reaches this branch through
            // setLabel before startView and endView are bound.
            if (start) {
                if(startView != null)
                    startView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                if(endView != null)
                    endView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

        }
    }

    /**
     * Sets the text and updates the matching direction icon, filling it unless the view still
     * shows its own default label.
     */
    public void setLabel(TextView labelView, String label) {
        labelView.setText(label);
        // Each flag is false only when the view is that row and still shows its default text; for
        // example setLabel(departureItem, departure text) gives false and clears startView, while
        // setLabel(arrivalItem, a place name) gives true with start false and draws the red icon
        // on endView.
        boolean departure = !getString(R.string.departure).equals(label) || !labelView.equals(departureItem);
        boolean arrival = !getString(R.string.arrival).equals(label) || !labelView.equals(arrivalItem);
        updateDirectionIcons(departure && arrival, labelView.equals(departureItem));
    }

    /**
     * List item clicks are forwarded unchanged with parent, view, position and id.
     */
    class WaypointItemClickListener implements ListView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            listener.onWaypointClicked(parent, view, position, id);
        }
    }

    class SearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            listener.onSearchClicked();
            selectButton(searchButton);
        }
    }

    /**
     * 3D and geoloc taps only notify; their buttons keep the tint from applyColors.
     */
    class Map3dClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            listener.onMap3dClicked();
        }
    }

    class MultimapItemClickListener implements ListView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            listener.onMultimapClicked(parent, view, position, id);
        }
    }

    class ColorPlanItemClickListener implements ListView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            listener.onColorPlanClicked(parent, view, position, id);
        }
    }

    class FloorLevelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            listener.onFloorLevelClicked();
            selectButton(floorLevelButton);
        }
    }

    class JumpToClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            listener.onJumpToClicked();
            selectButton(jumpToButton);
        }
    }

    class JumpToItemClickListener implements ListView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            listener.onJumpToItemClicked(parent, view, position, id);
        }
    }

    class DirectionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            listener.onDirectionClicked();
            selectButton(directionButton);
        }
    }

    /**
     * POI taps do not change the button highlight.
     */
    class PoisClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            listener.onPoisClicked();
        }
    }

    class TourClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            listener.onTourClicked();
            selectButton(tourButton);
        }
    }

    class FilterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            listener.onFilterClicked();
            selectButton(filterButton);
        }
    }

    class GeolocClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            listener.onGeolocClicked();
        }
    }

    /**
     * Receives every user action from the viewer; onSwitchChanged comes from ItemSwitch rows and
     * carries that row's map item and position.
     */
    public interface MapViewerListener {
        void onWaypointClicked(AdapterView<?> parent, View view, int position, long id);

        void onSwitchChanged(CompoundButton view, boolean checked, MapItem mapItem, int position);

        void onMultimapClicked(AdapterView<?> parent, View view, int position, long id);

        void onColorPlanClicked(AdapterView<?> parent, View view, int position, long id);

        void onJumpToItemClicked(AdapterView<?> parent, View view, int position, long id);

        void onMap3dClicked();

        void onPoisClicked();

        void onSearchClicked();

        void onFloorLevelClicked();

        void onJumpToClicked();

        void onTourClicked();

        void onDirectionClicked();

        void onPinClicked();

        void onFilterClicked();

        void onCloseActionClicked();

        void onGeolocClicked();

        void onDepartureClicked();

        void onArrivalClicked();

        void onDirectionReset();
    }

    /**
     * Tints a LinearLayout's divider drawable; an instance is made per layout and per call of
     * applyDividerColors.
     */
    public class DividerHelper {

        LinearLayout layout;
        int dividerRes;

        public DividerHelper(LinearLayout layout, int res) {
            this.layout = layout;
            dividerRes = res;
        }

        /**
         * Loads a fresh drawable from the resource, colors it and sets it as the layout's divider,
         * so the activity must be attached.
         */
        private void applyTint(int color) {
            Drawable divider = ContextCompat.getDrawable(getActivity(), dividerRes);
            ColorUtils.setDrawableColor(divider, color);
            layout.setDividerDrawable(divider);
        }

        /**
         * Loads another copy, used only to read the intrinsic height for the list size cap.
         */
        private Drawable getDivider() {
            return ContextCompat.getDrawable(getActivity(), dividerRes);
        }

    }

    /**
     * Holds the views that make up one item row, for code that builds rows from these inner
     * classes.
     */
    public class ItemViews {
        public BasicMapViewerFragment<T, V>.ItemTextView itemText;
        public BasicMapViewerFragment<T, V>.ArrowImageView arrowView;
        public BasicMapViewerFragment<T, V>.ItemFrameLayout itemFrame;
        public BasicMapViewerFragment<T, V>.ItemSwitch itemSwitch;
    }


    /**
     * A switch row that remembers its map item and position so the listener learns which item was
     * toggled.
     */
    public class ItemSwitch extends Switch {

        MapItem mapItem;
        int position;

        public ItemSwitch(Context context, MapItem item, int pos) {
            super(context);
            mapItem = item;
            position = pos;
            initSwitch();
        }

        private void initSwitch() {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

            setLayoutParams(params);

            // On API 16 and above the thumb is multiplied with white and the track with black to
            // give the off look; older versions keep their default colors.
            if (Build.VERSION.SDK_INT >= 16) {
                getThumbDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                getTrackDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
            }

            setOnCheckedChangeListener(new CheckedChangeListener());
        }

        /**
         * Checked switches take defaultColor on thumb and track, unchecked ones return to white
         * and black; the listener is told on every change on all API levels.
         */
        public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (Build.VERSION.SDK_INT >= 16) {
                    if(isChecked) {
                        // defaultColor is read when the switch is toggled, so it reflects the pair
                        // as applyColors last left it.
                        getThumbDrawable().setColorFilter(defaultColor, PorterDuff.Mode.MULTIPLY);
                        getTrackDrawable().setColorFilter(defaultColor, PorterDuff.Mode.MULTIPLY);
                    } else {
                        getThumbDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        getTrackDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                    }
                }
                listener.onSwitchChanged(buttonView, isChecked, mapItem, position);
            }
        }
    }

    /**
     * An arrow icon at the end of a row, sized two thirds of the action bar height; a 56 px bar
     * gives (int)(112 / 3.0) = 37 px.
     */
    public class ArrowImageView extends ImageView {

        public ArrowImageView(Context context) {
            super(context);
            initArrow();
        }

        private void initArrow() {
            int size = (int) (2 * getResources().getDimension(R.dimen.actionbar_height) / 3);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            setLayoutParams(params);

            // Loads the arrow through getActivity, so the fragment must be attached when a row is
            // built.
            setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_map_arrow));
        }
    }

    /**
     * A list-style row at least one action bar high with a near-white background, used as the
     * container for item text and arrows.
     */
    public class ItemFrameLayout extends FrameLayout{
        public ItemFrameLayout(Context context) {
            super(context);
            initFrameLayout();
        }

        private void initFrameLayout() {
            int height = (int) (getResources().getDimension(R.dimen.actionbar_height));
            // AbsListView parameters let the row be used as a list item, filling the width with
            // height from its content.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            setMinimumHeight(height);
            setBackgroundColor(getResources().getColor(R.color.quasi_white));
            setLayoutParams(params);
        }
    }

    /**
     * Row text with an optional left icon 5 dp from the text; the constructors differ only in
     * whether the icon is tinted first.
     */
    public class ItemTextView extends TextView{

        public ItemTextView(Context context) {
            super(context);
            initTextView();
        }

        public ItemTextView(Context context, Drawable drawable) {
            super(context);
            initTextView();
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
        }

        /**
         * Chains to the plain constructor, so the end result matches the untinted variant apart
         * from the tint.
         */
        public ItemTextView(Context context, Drawable drawable, int tint) {
            this(context);
            setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.tint(drawable, tint), null, null, null);
            setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
        }

        /**
         * Resource id variants load the drawable with the given context and pass it on.
         */
        public ItemTextView(Context context, int imageId) {
            this(context, ContextCompat.getDrawable(context, imageId));
        }

        public ItemTextView(Context context, int imageId, int tint) {
            this(context, ContextCompat.getDrawable(context, imageId), tint);
        }


        /**
         * Replaces the left icon and keeps the same 5 dp gap as the constructors.
         */
        public void setIcon(Drawable drawable) {
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
        }

        public void setTintedIcon(Drawable drawable, int tint){
            setIcon(DrawableUtils.tint(drawable, tint));
        }

        /**
         * Makes the text non-clickable and non-focusable so taps reach the enclosing
         * ItemFrameLayout, whose listener handles them.
         */
        private void initTextView() {
            int height = (int) (getResources().getDimension(R.dimen.actionbar_height));
            android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);

            params.gravity = Gravity.CENTER_VERTICAL;

            setClickable(false);
            setFocusable(false);
            setFocusableInTouchMode(false);
            // Right padding of one action bar height is wider than the two-thirds-size arrow
            // placed at the row's end, so the text stops before the arrow.
            setPadding(DisplayUtils.dpToPx(5), 0, height, 0);
            // The single-float setTextSize is in scaled pixels, so 20 follows the user's font size
            // setting.
            setTextSize(20);
            setGravity(Gravity.CENTER_VERTICAL);
            setMinimumHeight(height);
            setLayoutParams(params);

            // Pulls the theme's selectable background so the row shows touch feedback;
            // createWaypointItems overrides it with a plain color for the walk-time text.
            int[] attrs = new int[]{androidx.appcompat.R.attr.selectableItemBackground};
            TypedArray ta = getActivity().obtainStyledAttributes(attrs);
            // A missing attribute yields resource id 0, which clears the background; the
            // TypedArray is recycled once the id is read.
            setBackgroundResource(ta.getResourceId(0, 0));
            ta.recycle();
        }
    }
}
