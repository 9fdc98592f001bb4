/*
 * Shows the details of one entity: a header with actions, a row of marker icons, a list of fields
 * fed by LnsBaseAdapter, a bottom bar of actions, an optional social bar and three overlays
 * (headphone hint, guide-me first launch, guide-me success). The newInstance factories pack the
 * ids and flags into arguments. bindViews finds the views, builds the header and inflates the
 * overlay stubs. onDataLoaded then builds the adapter and binds header, bottom bar and social bar,
 * and HeaderScrollListener moves header and markers as the list scrolls. The onEventMainThread
 * methods follow greenrobot EventBus naming for main-thread delivery and react to annotations,
 * favorites, locations and guide-me state. The header, bottom bar and overlay views are static
 * fields, so they are shared by all instances and reachable from the static showHeadphoneHint.
 */
package com.alsadex.modules.lns.details;

import android.Manifest;
import android.animation.LayoutTransition;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;

import com.alsadex.Application;
import com.alsadex.common.events.actions.GuideMeResultEvent;
import com.alsadex.common.events.actions.LocationEvent;
import com.alsadex.common.events.actions.WebViewDialogEvent;
import com.alsadex.common.events.annotation.AnnotationEvent;
import com.alsadex.common.plan.PlanPlaceholder;
import com.alsadex.common.data.annotation.AnnotationNoteHolder;
import com.alsadex.common.data.task.ActivityResult;
import com.alsadex.common.data.task.RequestTask;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.dialogs.HtmlDialogFragment;
import com.alsadex.common.ui.dialogs.lns.AnnotationDialog;
import com.alsadex.common.ui.progress.ProgressDialogBuilder;
import com.alsadex.common.ui.socialbar.SocialBarController;
import com.alsadex.button.theme.LnsTile;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.entities.Coordinate;
import com.alsadex.goomeo.R;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsMarker;
import com.alsadex.models.LnsSection;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.lns.AnnotationSpanFactory;
import com.alsadex.modules.lns.LnsFavoriteManager;
import com.alsadex.modules.lns.MapViewActivity;
import com.alsadex.modules.lns.details.actions.BaseLnsAction;
import com.alsadex.modules.lns.details.actions.TableOfContentsAction;
import com.alsadex.modules.lns.details.adapters.AudioguideDelegateAdapter;
import com.alsadex.modules.lns.details.adapters.LnsBaseAdapter;
import com.alsadex.modules.lns.details.ui.BottomBarView;
import com.alsadex.modules.lns.details.ui.LnsHeaderView;
import com.alsadex.modules.lns.details.ui.LnsHeaderViewDefault;
import com.alsadex.modules.lns.details.ui.LnsHeaderViewTemplate1;
import com.alsadex.modules.lns.details.ui.QuickReturnStickyListView;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.reactnative.GETempReactActivity;
import com.alsadex.modules.stats.StatsRecorder;
import com.alsadex.services.GuideMeService;
import com.alsadex.services.social.RefreshSocialService;
import com.alsadex.utils.AppMessageDialogs;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.FragmentUtils;
import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Both OnScrollListener callbacks are forwarded to an inner HeaderScrollListener rather than
 * handled here.
 */
public class LnsDetailsFragment2 extends LnsDetailsFragment implements AbsListView.OnScrollListener {
    protected Button editProfileButton;
    /**
     * Static, so each bindViews call replaces the header for every instance; hideBottomBar, being
     * static, relies on this.
     */
    protected static LnsHeaderView headerView;
    protected static BottomBarView bottomBar;
    protected static FrameLayout headerContainer;
    protected LinearLayout markersLayout;
    protected QuickReturnStickyListView listView;
    protected LnsBaseAdapter adapter;
    protected String actionBarTitle;
    private SocialBarController socialBar;
    private HeaderScrollListener scrollListener;
    /**
     * scrollOffset is header height plus markers height and is handed to the adapter as its top
     * margin; markersTopMargin is the header height alone and is the resting top margin of the
     * markers row.
     */
    private int scrollOffset, markersTopMargin;
    private ProgressDialog guideMeProgressDialog;
    private LocationEvent locationEvent;
    /**
     * Runs the delayed dismissal of the guide-me progress dialog; its pending callbacks are
     * cleared in onDestroyView.
     */
    private final Handler progressHandler = new Handler();

    public ViewStub guideMeFirstLaunchStub;
    public ViewStub audioHeadphoneStub;
    public ViewStub guideMeSuccessStub;

    /**
     * Static overlay views assigned in bindViews, so showHeadphoneHint can reach them without an
     * instance.
     */
    public static LinearLayout headphoneLayout;
    public static LinearLayout guideMeFirstLaunchLayout;
    public static LinearLayout guideMeSuccessLayout;

    public static Button headphoneConfirmButton;
    public static Button guideMeFirstLaunchConfirmButton;

    private static String catIcon;
    public static FragmentManager fragmentManager;
    /**
     * Holds the result of shouldRefreshAdverts from the latest bindViews call.
     */
    public static boolean showGuideMe;
    /**
     * Saved state kept from onCreate because bindViews, which runs later, needs it to restore the
     * headphone hint visibility.
     */
    private Bundle savedState2 =null;

    public static LnsDetailsFragment2 newInstance(Bundle arguments) {
        LnsDetailsFragment2 fragment = new LnsDetailsFragment2();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The social bar flags come from the module settings; with no settings the bar is off and its
     * params are null. No target field is passed, so the field id argument is stored as 0.
     */
    public static LnsDetailsFragment2 newInstanceForEntity(LnsEntity entity,String catIcon) {
        LnsSettings settings = entity.getLnsModule().getSettings();
        boolean socialBar = false;
        String socialBarParams = null;
        if (settings != null) {
            socialBar = BooleanUtils.isTrue(settings.getSocialBarActivated());
            socialBarParams = settings.getSocialBarParams();
        }
        return newInstance(createArguments(entity.getIdModule(), entity.getId(), null, socialBar, socialBarParams,catIcon));
    }

    private static Bundle createArguments(String lnsModuleId, String entityId, Long targetFieldId,
                                          boolean socialBarActivated, String socialBarParams,String catIcon) {
        // The icon is also kept in a static field. bind() in onDataLoaded reads the icon from the
        // arguments instead.
        LnsDetailsFragment2.catIcon = catIcon;
        return createArguments(lnsModuleId, entityId, targetFieldId, socialBarActivated, socialBarParams,
            false, false,catIcon);
    }

    /**
     * A null targetFieldId is written as 0, so the field key is always present in the bundle and
     * getFieldIdArgument returns 0 rather than null for these arguments. The shorter overload
     * always passes false for qrcode and nfc.
     */
    private static Bundle createArguments(String lnsModuleId, String entityId, Long targetFieldId,
                                          boolean socialBarActivated, String socialBarParams, boolean qrcode, boolean nfc,String catIcon) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LNSMODULE_ID, lnsModuleId);
        bundle.putString(KEY_ENTITY_ID, entityId);
        bundle.putLong(KEY_FIELD_ID, targetFieldId == null ? 0 : targetFieldId.longValue());
        bundle.putBoolean(KEY_SOCIALBAR_ACTIVATED, socialBarActivated);
        bundle.putString(KEY_SOCIALBAR_PARAMS, socialBarParams);
        bundle.putBoolean(KEY_QRCODE, qrcode);
        bundle.putBoolean(KEY_NFC, nfc);
        bundle.putString(KEY_CATICON,catIcon);
        return bundle;
    }

    private static final String KEY_ENTITY_ID = "key_entity_id";
    private static final String KEY_LNSMODULE_ID = "key_lns_module_id";
    private static final String KEY_FIELD_ID = "key_field_id";
    private static final String KEY_SOCIALBAR_ACTIVATED = "key_socialbar_activated";
    private static final String KEY_SOCIALBAR_PARAMS = "key_socialbar_params";
    private static final String KEY_QRCODE = "key_qrcode";
    private static final String KEY_NFC = "key_nfc";
    private static final String KEY_CATICON= "key_catIcon";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only stored here; bindViews reads it once the views exist.
        savedState2 = savedInstanceState;
    }

    /**
     * Fixed answers to hooks of the base fragment for this layout.
     */
    @Override
    protected int getVisibilityType1() {
        return View.GONE;
    }

    @Override
    protected int getVisibilityType10() {
        return View.VISIBLE;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected boolean useThemeBackground() {
        return true;
    }

    @Override
    public ButtonTheme createTheme() {
        return createLnsTile();
    }

    /**
     * The social bar layout must contain the slidinguppanellayout view that bindViews hands to
     * SocialBarController.
     */
    @Override
    public int getLayoutId() {
        if (isSocialBarEnabled()) {
            return R.layout.lns_details_socialbar_layout;
        } else {
            return R.layout.lns_details_layout;
        }
    }

    @Override
    protected void bindViews(View layout) {
        super.bindViews(layout);
        actionBarTitle = "";
        markersLayout = (LinearLayout) layout.findViewById(R.id.lns_details_markers);
        listView = (QuickReturnStickyListView) layout.findViewById(R.id.listview_lns_details);
        // Returning false consumes nothing, so every touch still reaches the list's own handling.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                return false;
            }
        });
        headerContainer = (FrameLayout) layout.findViewById(R.id.lns_details_header_view_container);

        // Must run before the next lines, which all use the headerView it assigns.
        createHeaderView();
        headerView.setLayoutTransition(new LayoutTransition());
        // Clears the container so a second bind does not stack a new header on top of an old one.
        headerContainer.removeAllViews();
        headerContainer.addView(headerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT));
        // On each header size change the markers sit right under the header and the list is pushed
        // down by header plus markers. Example: header 300 px, markers 40 px gives a markers top
        // margin of 300 and a scroll offset of 340.
        headerView.setOnSizeChangedInterface(new LnsHeaderView.OnSizeChangedListener() {
            @Override
            public void onHeaderSizeChanged(LnsHeaderView view, int oldw, int oldh, int w, int h) {
                int height = headerView.getHeight();
                setMarkersTopMargin(height);
                int totalHeight = headerView.getHeight() + markersLayout.getHeight();
                setScrollOffset(totalHeight);
            }

        });
        headerView.setVisibility(View.VISIBLE);

        listView.setDivider(null);
        listView.setDividerHeight(0);

        // socialBar stays null when the feature is off; later code checks either that null or
        // isSocialBarEnabled before using it.
        if (isSocialBarEnabled()) {
            socialBar = new SocialBarController((AppCompatActivity) getActivity(), getTheme(),
                    layout.findViewById(R.id.slidinguppanellayout), getEventId(), getModuleId(), getEntityId());
        }

        guideMeFirstLaunchStub = (ViewStub) layout.findViewById(R.id.lns_details_tutorial_guide_me_first_launch);
        guideMeSuccessStub = (ViewStub) layout.findViewById(R.id.lns_details_tutorial_guide_me_success);
        audioHeadphoneStub = (ViewStub) layout.findViewById(R.id.lns_details_audio_use_headphone);

        // All three stubs are inflated at once so their layouts can be found below; the overlays
        // are then toggled only by visibility.
        guideMeFirstLaunchStub.inflate();
        guideMeSuccessStub.inflate();
        audioHeadphoneStub.inflate();

        headphoneLayout =(LinearLayout)layout.findViewById(R.id.linearLayout_lns_audio_use_headphone);
        guideMeFirstLaunchLayout =(LinearLayout)layout.findViewById(R.id.linearLayout_lns_tutorial_guide_me_first_launch);
        guideMeSuccessLayout =(LinearLayout)layout.findViewById(R.id.linearLayout_lns_tutorial_guide_me_success);
        headphoneConfirmButton = (Button)layout.findViewById(R.id.button_headphone_confirm);
        guideMeFirstLaunchConfirmButton = (Button)layout.findViewById(R.id.button_guide_me_first_launch_confirm);

        // Only GONE and VISIBLE are restored; INVISIBLE leaves the layout as inflated. A missing
        // key reads as 0, which is View.VISIBLE.
        if(savedState2!=null && headphoneLayout!=null){
            int visibility = savedState2.getInt("headphone_visibility");
            if(visibility == View.GONE){
                headphoneLayout.setVisibility(View.GONE);
            }
            if(visibility == View.VISIBLE){
                headphoneLayout.setVisibility(View.VISIBLE);
            }
        }

        bottomBar = (BottomBarView) layout.findViewById(R.id.bottom_bar_view);

        editProfileButton = (Button) layout.findViewById(R.id.edit_profile_btn);

        showGuideMe = shouldRefreshAdverts();

        fragmentManager = getFragmentManager();

        // Created up front so onDestroyView and the not-in-progress branch of the guide-me state
        // handler have a dialog to dismiss.
        guideMeProgressDialog = new ProgressDialogBuilder(getActivity()).createDialog();
    }

    private void createHeaderView() {
        // The template 1 header is used only for entity template 1; null, 0 and any other value
        // fall back to the default header.
        if(getEntityTemplate() == null){
            headerView = new LnsHeaderViewDefault(getActivity());
            return;
        }
        switch (getEntityTemplate()){
            case 1:
                headerView = new LnsHeaderViewTemplate1(getActivity());
                break;
            case 0:
                headerView = new LnsHeaderViewDefault(getActivity());
                break;
            default:
                headerView = new LnsHeaderViewDefault(getActivity());
                break;
        }
    }

    @Override
    protected void prepareView() {
        super.prepareView();

        // The list's action color is set from the theme only before Ice Cream Sandwich.
        if (!DeviceUtils.isIcsOrLater()) {
            listView.setActionsColor(getTheme().getDefaultColor());
        }

        if (isSocialBarEnabled()) {
            socialBar.applyTheme(getTheme(), ((GEBaseActivity) getActivity()).isActionBarLight());
        }
    }

    @Override
    public LnsTile createLnsTile() {
        // Without a header image the background is transparent. With one, a top-to-bottom gradient
        // from white or black at alpha 0x77 (about 47%) to transparent is used, white when the
        // action bar is light and black otherwise.
        return new LnsTile(getModuleId()) {
            @Override
            public Drawable createBackground() {
                if (TextUtils.isEmpty(LnsDetailsFragment2.this.getEntity().getHeaderImage()))  {
                    return ContextCompat.getDrawable(LnsDetailsFragment2.this.getActivity(), R.drawable.transparent);
                } else {
                    if (((GEBaseActivity) LnsDetailsFragment2.this.getRootFragment().getActivity()).isActionBarLight()) {
                        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x77FFFFFF, Color.TRANSPARENT});
                    } else {
                        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x77000000, Color.TRANSPARENT});
                    }
                }
            }

        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // The top bar is handed to the header only when the base fragment both wants and has one.
        if (hasTopBar && topBarView != null) {
            headerView.setTopBarView(topBarView);
        }
    }

    @Override
    public void onResume() {
        // The social header is refreshed before the base resume runs.
        if (socialBar != null) {
            socialBar.refreshHeader();
        }

        super.onResume();

        // The action bar gets the theme color and the title saved in onPause; on the first resume
        // that title is the empty string set in bindViews.
        ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (bar != null) {
            bar.setBackgroundDrawable(new ColorDrawable(getTheme().getDefaultColor()));
            bar.setTitle(actionBarTitle);
        }

        // The map view inside the adapter follows the fragment lifecycle, resumed here and paused
        // in onPause.
        if (adapter != null && adapter.getMapGLSurfaceView() != null) {
            adapter.getMapGLSurfaceView().onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Keeps the current title so onResume can put it back after another screen changed it.
        if (bar != null && bar.getTitle() != null) {
            actionBarTitle = bar.getTitle().toString();
        }

        if (socialBar != null) {
            socialBar.stopLoading();
        }

        if (adapter != null && adapter.getMapGLSurfaceView() != null) {
            adapter.getMapGLSurfaceView().onPause();
            // After pausing, the map's render contexts are reset as well.
            adapter.getMapGLSurfaceView().resetRenderContexts();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending auto-dismiss so it cannot run against a destroyed view.
        progressHandler.removeCallbacksAndMessages(null);
        if (guideMeProgressDialog != null && guideMeProgressDialog.isShowing()) {
            guideMeProgressDialog.dismiss();
        }
        if (adapter != null && adapter.getMapGLSurfaceView() != null) {
            adapter.getMapGLSurfaceView().setDrawBooths(false);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (this.adapter != null) {
            // Clears the adapter's data when the fragment is destroyed.
            this.adapter.setNewData(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back through savedState2 in bindViews of the recreated fragment.
        outState.putInt("headphone_visibility", headphoneLayout.getVisibility());
    }

    /**
     * False for the user's own profile; otherwise true only when the module type is "info" or
     * "social-feed".
     */
    @Override
    protected boolean shouldRefreshAdverts() {
        if(getEntity()!=null){
            if(getEntity().getIsmyprofile()){
                return false;
            }
        }
        return "info".equals(getModule().getType()) || "social-feed".equals(getModule().getType());
    }

    @Override
    protected void onDataLoaded(Object data) {
        // The loaded data is expected to be the entity's field list; the cast is unchecked.
        List<LnsField> fieldList = (List<LnsField>) data;

        // With no activity the fragment is detached, so nothing is bound.
        if (getActivity() == null)
            return;

        // Markers are placed before the adapter exists; their height feeds the scroll offset
        // through the header size listener.
        populateMarkers();

        adapter = new LnsBaseAdapter(getActivity(), fieldList,
            getRepository().hasStabiloAction(getEntityStructureId(entity)),
            getEntity(), getTheme(), false,getEntityTemplate());

        headerView.bind(getTheme(), getEntity(), primaryActionItems,
            ((AppCompatActivity) getActivity()).getSupportActionBar(), getEntityType(),getArguments().getString(KEY_CATICON));
        headerView.setVisibility(View.VISIBLE);
        bottomBar.bindDesign(getTheme(), getEntity());
        listView.setAdapter(adapter);
        // The saved scroll position is restored first so that a requested target field, scrolled
        // to next, wins.
        restoreScrollPosition(listView.getWrappedList());
        if (adapter.getCount() > 0) {
            scrollToField(getFieldIdArgument());
        }
        // Rebuilds the options menu so onCreateOptionsMenu can add the secondary actions.
        if (!CollectionUtils.isEmptyCollection(secondaryActions)) {
            getActivity().invalidateOptionsMenu();
        }
        bottomBar.setActions(tertiaryActionItems);
        if (isSocialBarEnabled()) {
            socialBar.rebuildActions(getSocialBarKeys());
            if (!CollectionUtils.isEmptyCollection(comments)) {
                socialBar.showComments(comments);
            }
            // Starts a background refresh of social data for this entity.
            RefreshSocialService.start(getActivity(), getEventId(), getModuleId(), getEntityId());
        }
        listView.setVisibility(View.VISIBLE);
        // The base class runs only after everything here is bound.
        super.onDataLoaded(data);

        // The first-launch overlay appears only when the module defines a guideMe action and the
        // app still flags the first launch.
        if(!TextUtils.isEmpty(getGuideMeActionName()) && Application.getInstance().isGuideMeFirstLaunch()){
            showGuideMeFirstLaunch();
        }
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();

        // The same listener setup also runs in initAfterCreate, so either path leaves
        // scrollListener set; section headers are not sticky.
        scrollListener = new HeaderScrollListener();
        listView.setAreHeadersSticky(false);
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * Each secondary action gets its index as menu item id and its priority as ordering, so
     * onOptionsItemSelected can map the id back to secondaryActionItems. Example: three actions
     * get ids 0, 1 and 2. Table-of-contents actions add themselves with their index.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (secondaryActionItems != null) {
            int i = 0;
            for (BaseLnsAction action : secondaryActionItems) {
                if (action instanceof TableOfContentsAction) {
                    TableOfContentsAction tableAction = (TableOfContentsAction) action;
                    tableAction.addToMenu(menu, i++);
                } else {
                    if (action.hasSubMenu()) {
                        SubMenu submenu = menu.addSubMenu(Menu.NONE, i++, action.getAction().getPrio().intValue(), action.getLabel());
                        submenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                        action.populateMenu(submenu);
                    } else {
                        MenuItem item = menu.add(Menu.NONE, i++, action.getAction().getPrio().intValue(), action.getLabel());
                        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                    }
                }
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only ids inside 0..size-1 are treated as action indices; others, such as the home
        // button, fall through. Actions with a submenu are not executed from their parent item.
        if (secondaryActionItems != null && !secondaryActionItems.isEmpty() && (item.getItemId() >= 0 && item.getItemId() < secondaryActionItems.size())) {
            BaseLnsAction baseAction = secondaryActionItems.get(item.getItemId());
            if (baseAction != null && !baseAction.hasSubMenu()) {
                baseAction.execute();
                return true;
            }
        }
        // Leaving through home clears the list screen's open-details flag, as the back press does.
        if(item.getItemId() == android.R.id.home){
            LnsListFragment.detailsOpen = false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initAfterCreate(Bundle savedInstanceState) {
        super.initAfterCreate(savedInstanceState);
        scrollListener = new HeaderScrollListener();
        listView.setAreHeadersSticky(false);
        listView.setOnScrollListener(scrollListener);
    }

    @Override
    protected AdapterView getScrollView() {
        // Scroll position save and restore work on the list inside the sticky wrapper.
        return listView.getWrappedList();
    }

    /**
     * Both forwarders need scrollListener, which setupActionBar or initAfterCreate assigns.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        scrollListener.onScrollStateChanged(absListView, scrollState);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        scrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    class HeaderScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            //not used
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            View child = view.getChildAt(0);
            if (child == null) {
                return;
            }
            // While the first row is visible the offset is its top minus the list padding, which
            // goes negative as the list scrolls; otherwise Integer.MIN_VALUE is passed. Example:
            // padding 0 and first row top at -120 give -120, so a 300 px markers margin becomes
            // 180.
            int offset = firstVisibleItem == 0 ? (child.getTop() - listView.getPaddingTop()) : Integer.MIN_VALUE;
            applyMarkersOffset(offset);
            headerView.setCurrentTranslationY(offset);
        }

    }

    /**
     * Nothing happens for a null field id or one the adapter cannot find. The row is placed below
     * the default action bar height, the header's actions height and the markers' measured height;
     * for example 168 + 120 + 48 puts it 336 px from the top.
     */
    private void scrollToField(Long fieldToScroll) {
        if (fieldToScroll == null) {
            return;
        }
        int index = adapter.getFieldPositionForField(fieldToScroll);
        if (index < 0) {
            return;
        }
        int headerHeightDiff = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material) + headerView.getActionsHeight();
        listView.setSelectionOffset(index, headerHeightDiff + markersLayout.getMeasuredHeight());
        listView.setSelected(false);
    }

    /**
     * Same offset as scrollToField, but the section index is used without a range check.
     */
    private void scrollToSection(LnsSection section) {
        int index = adapter.getFieldPositionForSection(section);
        int headerHeightDiff = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material) + headerView.getActionsHeight();
        listView.setSelectionOffset(index, headerHeightDiff + markersLayout.getMeasuredHeight());
        listView.setSelected(false);
    }

    /**
     * For each marker code of the entity, in order, the first module marker with the same code
     * adds a 16 dp icon with 2 dp padding; unknown codes add nothing and repeated codes add
     * repeated icons. When either list is null or empty, the row's visibility and padding are left
     * untouched.
     */
    private void populateMarkers() {
        List<String> markersList = getEntity().getMarkers();
        List<LnsMarker> markersListStructure = getEntity().getLnsModule().getLnsMarkerList();

        if (markersListStructure != null && markersListStructure.size() > 0 && markersList != null && markersList.size() > 0) {
            markersLayout.setVisibility(View.VISIBLE);
            markersLayout.setPadding(DisplayUtils.dpToPx(12), DisplayUtils.dpToPx(4), DisplayUtils.dpToPx(12), DisplayUtils.dpToPx(4));
            for (String markerCode : markersList) {
                for (LnsMarker lnsModuleMarker : markersListStructure) {
                    if (lnsModuleMarker.getCode().equals(markerCode)) {
                        ImageView imageView = new ImageView(getActivity());
                        ImageLoader.getPicasso(getActivity())
                            .load(lnsModuleMarker.getUrl())
                            .resize(DisplayUtils.dpToPx(16), DisplayUtils.dpToPx(16))
                            .into(imageView);
                        imageView.setPadding(DisplayUtils.dpToPx(2), DisplayUtils.dpToPx(2), DisplayUtils.dpToPx(2), DisplayUtils.dpToPx(2));
                        markersLayout.addView(imageView);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The row moves with the header: its margin is the resting header height plus the scroll
     * offset.
     */
    private void applyMarkersOffset(int offset) {
        int topMargin = getMarkersTopMargin();
        topMargin += offset;
        FrameLayout.LayoutParams newLayout = (FrameLayout.LayoutParams) markersLayout.getLayoutParams();
        newLayout.topMargin = topMargin;
        markersLayout.setLayoutParams(newLayout);
    }

    /**
     * Type 1 is a highlight, saved at once with no note text; any other type opens the note dialog
     * first.
     */
    public void onEventMainThread(final AnnotationEvent event) {
        if (event.type == 1) {
            createAnnotation(event, null, event.field);
        } else {
            prepareNote(event);
        }
    }

    /**
     * Opens the dialog for an existing note carried by the holder.
     */
    public void onEventMainThread(AnnotationNoteHolder holder) {
        showAnnotationDialog(holder.annotationNote);
    }

    /**
     * Reloads the entity and hands a freshly listed field set to the adapter; createAnnotation
     * posts this event, so a new highlight triggers the reload.
     */
    public void onEventMainThread(PlanPlaceholder event) {
        entity.refresh();
        entity.resetLnsFieldList();
        List<LnsField> fieldList = getRepository().listFields(getEntityId(),
            getModule());
        adapter.setNewData(fieldList);
    }

    /**
     * A favorite change refreshes the "fav" actions in the header, the bottom bar and the options
     * menu.
     */
    public void onEventMainThread(LnsFavoriteManager.FavoriteChangedEvent event) {
        headerView.refreshActionsByType("fav");
        bottomBar.performActionsOfType("fav");
        getActivity().invalidateOptionsMenu();
    }

    public void onEventMainThread(WebViewDialogEvent event) {
        // The CharSequence title is turned into a String; a null title stays null.
        HtmlDialogFragment.newInstance(event.url, event.title == null ? null : event.title.toString())
            .show(getFragmentManager(), "webviewdialog");
    }

    /**
     * Only request states for this entity reach the social bar.
     */
    public void onEventMainThread(RequestTask event) {
        if (!matchesEntity(event.id, event.title, event.description)) {
            return;
        }

        socialBar.onStateChanged(event);
    }

    /**
     * Results for other event ids are ignored. The email-not-confirmed message appears inside the
     * social panel when it is expanded and as an app message otherwise, then the social header is
     * reset.
     */
    public void onEventMainThread(ActivityResult event) {
        if (event.getId() != getEventId()) {
            return;
        }
        com.devspark.appmsg.AppMsg dialog = AppMessageDialogs.createEmailNotConfirmedDialog(getActivity(), null);
        if (socialBar != null && socialBar.isPanelExpanded()) {
            socialBar.showError(dialog);
        } else {
            AppMessageDialogs.showMessage(dialog);
        }

        if (socialBar != null) {
            socialBar.resetHeader();
        }
    }

    public void onEventMainThread(TableOfContentsAction.SectionSelectedEvent event) {
        scrollToSection(event.getSection());
    }

    /**
     * The event is kept so startLocationMap can reuse its coordinates after the permission result
     * arrives.
     */
    public void onEventMainThread(LocationEvent event) {
        if (event.getEventId() != getEventId()) {
            return;
        }
        locationEvent = event;
        startLocationMap();
    }

    public void onEventMainThread(MapGLSurfaceView.PlanChangedEvent event) {
        if (adapter != null && adapter.getMapGLSurfaceView() != null) {
            adapter.getMapGLSurfaceView().reloadMap();
        }
    }

    /**
     * While in progress, any shown dialog is replaced by a new non-cancelable one that closes
     * itself after 1000 ms. The runnable captures shownDialog so it dismisses that dialog and not
     * one created by a later event.
     */
    public void onEventMainThread(GuideMeService.GuideMeStateEvent event) {
        if (event.inProgress) {
            if (guideMeProgressDialog != null && guideMeProgressDialog.isShowing()) {
                guideMeProgressDialog.dismiss();
            }
            guideMeProgressDialog = new ProgressDialogBuilder(getActivity()).createDialog();
            guideMeProgressDialog.setMessage(getString(R.string.guideme_processing));
            guideMeProgressDialog.setCancelable(false);
            guideMeProgressDialog.show();
            final ProgressDialog shownDialog = guideMeProgressDialog;
            progressHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (shownDialog.isShowing()) {
                        shownDialog.dismiss();
                    }
                }
            }, 1000);
        } else {
            guideMeProgressDialog.dismiss();
        }
    }

    public void onEventMainThread(final GuideMeResultEvent event) {
        if (event.success) {
            // The success overlay is shown only when it is not already visible.
            if(guideMeSuccessLayout.getVisibility()!=View.VISIBLE){
                showGuideMeSuccess();
            }
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.guideme_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Without fine location permission it asks with request code 10 and stops; the map opens only
     * once permission is held, using the coordinates from the stored LocationEvent.
     */
    private void startLocationMap() {
        int checkLocationPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (checkLocationPermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissionsLocked(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10);
        } else {
            startActivity(MapViewActivity.createIntent(getActivity(),
                Coordinate.parse(locationEvent.getCoordinates())));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant for request code 10 retries the map; a denial does nothing.
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationMap();
            }
        }
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Each initialization records one details view in the stats.
        StatsRecorder.getInstance().recordDetails(getEventId(), getModuleId(), getEntityId());
    }

    /**
     * Showing hides the bottom bar and arms the confirm button, which launches the audio dialog
     * for the given url and hides the hint. Hiding clears the listener so an old url cannot be
     * launched.
     */
    public static void showHeadphoneHint(boolean show, final String url){
        if(show){
            hideBottomBar();
            headphoneLayout.setVisibility(View.VISIBLE);
            headphoneConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AudioguideDelegateAdapter.launchAudioDialog(url);
                    headphoneLayout.setVisibility(View.GONE);
                }
            });
        }else{
            headphoneLayout.setVisibility(View.GONE);
            headphoneConfirmButton.setOnClickListener(null);
        }
    }

    /**
     * Returns null when the module has no actions or none of type "guideMe".
     */
    private String getGuideMeActionName(){
        List<LnsAction> actions = getModule().getStructure().getActions();
        if(!CollectionUtils.isEmptyCollection(actions)){
            for(LnsAction action: actions){
                // The first action of type "guideMe" wins; an action without a type is skipped.
                if("guideMe".equals(action.getType())){
                    return action.getName();
                }
            }
        }
        return null;
    }

    /**
     * The bottom bar stops taking clicks while the overlay is up. Tapping the overlay or its
     * confirm button hides it, clears the first-launch flag and makes the bar clickable again.
     */
    public void showGuideMeFirstLaunch(){
        bottomBar.setClickable(false);
        guideMeFirstLaunchLayout.setVisibility(View.VISIBLE);
        TextView guideMeMessage = (TextView)guideMeFirstLaunchLayout.findViewById(R.id.textview_guide_me_first_launch);
        if(guideMeMessage!=null){
            // The guide-me action name fills the placeholder of the help string.
            guideMeMessage.setText(String.format(getResources().getString(R.string.guideme_help),getGuideMeActionName()));
        }
        guideMeFirstLaunchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideGuideMeFirstLaunch();
                bottomBar.setClickable(true);
            }
        });

        guideMeFirstLaunchConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideGuideMeFirstLaunch();
                bottomBar.setClickable(true);
            }
        });
    }

    /**
     * Hides the bottom bar and shows the overlay. Tapping it closes it, restores the bottom bar
     * and, if the first-launch overlay is also open, closes that one too and clears its flag.
     */
    public void showGuideMeSuccess(){
        hideBottomBar();
        guideMeSuccessLayout.setVisibility(View.VISIBLE);
        guideMeSuccessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideMeSuccessLayout.setVisibility(View.GONE);
                showBottomBar();
                if(guideMeFirstLaunchLayout.getVisibility()==View.VISIBLE){
                    guideMeFirstLaunchLayout.setVisibility(View.GONE);
                    Application.getInstance().setGuideMeFirstLaunch(false);
                }
            }
        });
        TextView guideMeName = (TextView)guideMeSuccessLayout.findViewById(R.id.textView_guide_me_name);
        if(guideMeName!=null){
            guideMeName.setText(getGuideMeActionName());
        }
        ImageView guideMeMap = (ImageView)guideMeSuccessLayout.findViewById(R.id.imageView_guide_me_background_map);
        if(guideMeMap!=null){
            // The background map is cropped to the full screen width and a fifth of its height; on
            // a 1080 by 1920 screen that is 1080 by 384.
            ImageLoader.getPicasso(Application.getInstance().getApplicationContext())
                    .load(R.drawable.guide_me_success_background_map)
                    .centerCrop()
                    .resize(DisplayUtils.getScreenSize().x, DisplayUtils.getScreenSize().y/5)
                    .into(guideMeMap);
        }

        TextView guideMeLnsName = (TextView)guideMeSuccessLayout.findViewById(R.id.textView_guide_me_lns_name);
        if(guideMeLnsName!=null){
            guideMeLnsName.setText(getEntity().getTitle());
        }
    }

    /**
     * Closes the first-launch overlay for good by clearing the app flag, and shows the bottom bar
     * again.
     */
    public void hideGuideMeFirstLaunch(){
        guideMeFirstLaunchLayout.setVisibility(View.GONE);
        Application.getInstance().setGuideMeFirstLaunch(false);
        showBottomBar();
    }

    /**
     * Static because showHeadphoneHint calls it; besides hiding the bar it sets the header
     * elevation to -1.
     */
    private static void hideBottomBar(){
        ViewCompat.setElevation(headerView, -1.0f);
        bottomBar.setVisibility(View.GONE);
    }

    private void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the current text selection as a note at once. The visit is created first because its
     * id is stored. The span marks the selected range, and the record is written with
     * insertOrReplace. The PlanPlaceholder post reloads the fields, and the stats call follows the
     * highlight flag.
     */
    private void createAnnotation(AnnotationEvent event, String text, LnsField field) {
        if (getEntity() == null) {
            return;
        }

        ensureVisit();

        TextView textView = event.textView;
        // Assumes the text view holds Spannable text so a span can be attached in place.
        Spannable spannable = (Spannable) textView.getText();

        MvLnsAnnotationNote annotationNote = new MvLnsAnnotationNote(AnnotationSpanFactory.newAnnotationId());
        annotationNote.setFieldId(field.getId());
        annotationNote.setVisitId(entity.getSingleVisit().getId());
        // Only type 1 yields a highlight; createAnnotation is reached only for that type.
        annotationNote.setStabilo(event.type == 1);
        annotationNote.setOffsetStart(textView.getSelectionStart());
        CharSequence seq = spannable.subSequence(textView.getSelectionStart(),
            textView.getSelectionEnd());
        annotationNote.setText(seq.toString());
        annotationNote.setLength(annotationNote.getText().length());
        annotationNote.setNote(text);
        annotationNote.setTimestamp(System.currentTimeMillis());
        // SPAN_INCLUSIVE_INCLUSIVE lets the span grow when text is inserted at either edge.
        spannable.setSpan(AnnotationSpanFactory.createSpan(annotationNote.getStabilo(), annotationNote), textView.getSelectionStart(),
            textView.getSelectionEnd(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        Application.getInstance().getCurrentSession().getMvLnsAnnotationNoteDao().insertOrReplace(annotationNote);

        EventBus.getDefault().post(new PlanPlaceholder());
        if (Boolean.TRUE.equals(annotationNote.getStabilo())) {
            StatsRecorder.getInstance().recordNoteStabilo(getEventId(), getEntityId());
        } else {
            StatsRecorder.getInstance().recordNoteAnnotation(getEventId(), getEntityId());
        }
    }

    /**
     * Builds an unsaved, non-highlight note from the selection and opens the dialog; unlike
     * createAnnotation no id is generated and nothing is stored here. Example: a selection from 5
     * to 12 gives offset 5 and length 7.
     */
    public void prepareNote(AnnotationEvent event) {
        CharSequence seq = event.textView.getText().subSequence(event.textView.getSelectionStart(),
            event.textView.getSelectionEnd());
        String text = seq.toString();

        MvLnsAnnotationNote annotationNote = new MvLnsAnnotationNote();

        annotationNote.setFieldId(event.field.getId());
        // Must run before getSingleVisit so a visit exists to take its id from.
        ensureVisit();
        annotationNote.setVisitId(entity.getSingleVisit().getId());
        annotationNote.setStabilo(false);
        annotationNote.setLength(text.length());
        annotationNote.setText(text);
        annotationNote.setOffsetStart(event.textView.getSelectionStart());
        annotationNote.setTimestamp(System.currentTimeMillis());
        showAnnotationDialog(annotationNote);
    }

    private void showAnnotationDialog(MvLnsAnnotationNote annotationNote) {
        AnnotationDialog annotationdialog = AnnotationDialog.newInstance(annotationNote);
        annotationdialog.show(getFragmentManager(), "tag_annotationnotedialog");
    }

    /**
     * Returns null only when the key is absent from the arguments.
     */
    protected Long getFieldIdArgument() {
        if (getArguments().containsKey(KEY_FIELD_ID)) {
            return getArguments().getLong(KEY_FIELD_ID);
        } else {
            return null;
        }
    }

    /**
     * Does nothing without an entity; otherwise the entity creates its visit if it has none.
     */
    private void ensureVisit() {
        if (getEntity() == null) {
            return;
        }
        entity.createVisitIfNeeded();
    }

    /**
     * An unchanged value returns early, sparing a full adapter refresh on each header size event.
     */
    public void setScrollOffset(int scrollOffset) {
        if (this.scrollOffset == scrollOffset) {
            return;
        }
        this.scrollOffset = scrollOffset;
        if (adapter != null) {
            adapter.setCurrentTopMargin(getScrollOffset());
            adapter.notifyDataSetChanged();
        }
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * The value is always stored, but the row's margin is updated only when it already holds
     * marker icons.
     */
    public void setMarkersTopMargin(int markersTopMargin) {
        if (this.markersTopMargin == markersTopMargin) {
            return;
        }
        this.markersTopMargin = markersTopMargin;

        if (markersLayout.getChildCount() > 0) {
            FrameLayout.LayoutParams newLayout = (FrameLayout.LayoutParams) markersLayout.getLayoutParams();
            newLayout.topMargin = markersTopMargin;
            markersLayout.setLayoutParams(newLayout);
        }
    }

    public int getMarkersTopMargin() {
        return markersTopMargin;
    }

    /**
     * When a social bar exists and its panel was open, it is collapsed and nothing else is checked.
     * Otherwise the first visible overlay is closed, in this order: headphone hint, both guide-me
     * overlays together, the success overlay, then the first-launch overlay. Closing a
     * first-launch overlay clears the first-launch flag. Only when nothing is open does the back
     * press go through, reopening the React screen if extras were given.
     */
    @Override
    public boolean handleBackPress() {
        if (socialBar != null && socialBar.collapsePanelIfOpen()) {
            return true;
        }
        else if(headphoneLayout.getVisibility() == View.VISIBLE){
            headphoneLayout.setVisibility(View.GONE);
            return true;
        } else if(guideMeSuccessLayout.getVisibility()==View.VISIBLE && guideMeFirstLaunchLayout.getVisibility()==View.VISIBLE){
            guideMeSuccessLayout.setVisibility(View.GONE);
            showBottomBar();
            guideMeFirstLaunchLayout.setVisibility(View.GONE);
            Application.getInstance().setGuideMeFirstLaunch(false);
            return true;
        }
        else if(guideMeSuccessLayout.getVisibility()==View.VISIBLE){
            guideMeSuccessLayout.setVisibility(View.GONE);
            showBottomBar();
            return true;
        }else if(guideMeFirstLaunchLayout.getVisibility()==View.VISIBLE){
            guideMeFirstLaunchLayout.setVisibility(View.GONE);
            Application.getInstance().setGuideMeFirstLaunch(false);
            return true;
        } else {
            LnsListFragment.detailsOpen = false;
            if (reactExtras != null) {
                FragmentUtils.popChildFragment(this);
                Intent intent = new Intent(getActivity(), GETempReactActivity.class);
                intent.putExtras(reactExtras);
                startActivity(intent);
            }
            return false;
        }
    }
}
