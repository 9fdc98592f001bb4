/*
 * Shows a profile entity's details as a list under a header view that moves with the scroll, with
 * a bottom action bar and an optional edit button. bindViews finds the views and routes header
 * resizes into a top margin that is pushed to the adapter. onDataLoaded, run once data arrives,
 * builds the adapter, binds the header and bottom bar, restores the scroll position and may jump
 * to a field named in the arguments. List scroll events reach HeaderScrollListener, which
 * translates the header. The action bar is made transparent and the bottom navigation is hidden.
 * Web-view dialog and map location events are handled here too.
 */
package com.alsadex.modules.lns.details.profile;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.alsadex.Application;
import com.alsadex.button.theme.AuthButtonTheme;
import com.alsadex.common.events.actions.LocationEvent;
import com.alsadex.common.events.actions.WebViewDialogEvent;
import com.alsadex.common.ui.dialogs.HtmlDialogFragment;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.data.ProfileModule;
import com.alsadex.entities.Coordinate;
import com.alsadex.goomeo.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.MapViewActivity;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.lns.details.adapters.LnsBaseAdapter;
import com.alsadex.modules.lns.details.LnsDetailsFactory;
import com.alsadex.modules.lns.details.ui.BottomBarView;
import com.alsadex.modules.lns.details.ui.ProfileHeaderView;
import com.alsadex.modules.lns.details.ui.QuickReturnStickyListView;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.profile.fragments.ProfilePhotoFragment;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DeviceUtils;

import java.util.List;

public class ProfileDetailsFragment extends LnsDetailsFragment implements AbsListView.OnScrollListener {

    protected LnsBaseAdapter adapter;
    protected QuickReturnStickyListView listView;
    protected ProfileHeaderView headerView;
    protected BottomBarView bottomBarView;
    protected Button editButton;

    private int topMargin;
    private HeaderScrollListener headerScrollListener;

    /**
     * Static and overwritten on every bindViews, so it holds the value computed for the most
     * recently bound instance.
     */
    public static boolean sIsOwnProfile = false;


    public static ProfileDetailsFragment newInstance(final Bundle args) {
        ProfileDetailsFragment fragment = new ProfileDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);

        listView = (QuickReturnStickyListView) rootView.findViewById(R.id.listview_lns_details);
        headerView = (ProfileHeaderView) rootView.findViewById(R.id.lns_details_header_view);

        // Each resize feeds the header's height into setTopMargin, which updates the adapter only
        // when the value changes.
        headerView.setOnSizeChangedInterface(new ProfileHeaderView.OnSizeChangedListener() {
            @Override public void onHeaderSizeChanged(ProfileHeaderView view, int oldw, int oldh, int w, int h) {
                int height = headerView.getHeight();
                setTopMargin(height);
            }
        });

        headerView.setVisibility(View.VISIBLE);

        listView.setDivider(null);
        listView.setDividerHeight(0);

        bottomBarView = (BottomBarView) rootView.findViewById(R.id.bottom_bar_view);

        editButton = (Button) rootView.findViewById(R.id.edit_profile_btn);


        sIsOwnProfile= isOwnProfile();

        // Profile editing wins over photo editing. The photo branch sets no text, so the button
        // keeps its layout text. If neither is enabled, the button's visibility is left as the
        // layout defines it.
        if(ProfileModule.getInstance(getEventId()).isProfilEditable()) {
            editButton.setVisibility(View.VISIBLE);
            editButton.setText(R.string.edit);
            editButton.setBackgroundColor(
                getResources().getColor(R.color.ge_profile_background_button_header_reference)
            );
            editButton.setTextColor(
                getResources().getColor(R.color.ge_profile_text_button_header_reference)
            );
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    openProfileEdit();
                }
            });
        } else if (ProfileModule.getInstance(getEventId()).isPhotoEditable()) {
            editButton.setVisibility(View.VISIBLE);
            editButton.setBackgroundColor(
                getResources().getColor(R.color.ge_profile_background_button_header_reference)
            );
            editButton.setTextColor(
                getResources().getColor(R.color.ge_profile_text_button_header_reference)
            );
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    openProfilePicture();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the adapter's data when the fragment is destroyed; skipped if data never loaded.
        if(adapter  != null)  adapter.setNewData(null);
    }

    protected boolean isOwnProfile() {
        // An entity flagged as the user's own profile yields true; otherwise the result depends
        // only on the structure type being "info" or "social-feed".
        if (getEntity() !=null && getEntity().getIsmyprofile()) {
            return true;
        } else {
            return "info".equals(getModule().getType())
                    || "social-feed".equals(getModule().getType());
        }
    }

    @Override
    public boolean handleBackPress() {
        // Resets the static loading flag of LnsListFragment and returns false, leaving the back
        // press to the caller.
        LnsListFragment.loading = false;
        return false;
    }

    @Override
    protected AdapterView getScrollView() {
        return listView.getWrappedList();
    }

    /**
     * Checks containsKey first because Bundle.getLong returns 0 for a missing key. A null result
     * makes scrollToField do nothing.
     */
    protected Long getFieldIdArgument() {
        if(getArguments().containsKey("key_field_id")) {
            return getArguments().getLong("key_field_id");
        }
        return null;
    }

    @Override
    protected void onDataLoaded(Object data) {
        // The loaded data is cast to a List, so any other type throws ClassCastException here.
        List listItem = (List) data;
        adapter = new LnsBaseAdapter(
                getActivity(),
                listItem,
                ((LnsModuleRepository) getModel()).hasStabiloAction(getEntityStructureId(entity)),
                getEntity(),
                getTheme(),
                false
        );

        // Primary actions go to the header and tertiary actions to the bottom bar further down.
        headerView.bind(AuthButtonTheme.getInstance(), getEntity(), primaryActionItems, getEntityType());
        headerView.setBackgroundColor(Color.WHITE);
        headerView.setVisibility(View.VISIBLE);

        bottomBarView.setValues(getTheme());

        listView.setAdapter(adapter);

        // The saved position is restored first, so an explicit field request from the arguments
        // overrides it.
        restoreScrollPosition(listView.getWrappedList());

        // The field jump is attempted only when the adapter has rows.
        if(adapter.getCount() > 0)
            scrollToField(getFieldIdArgument());


        // The options menu is rebuilt only when secondary actions exist.
        if (!CollectionUtils.isEmptyCollection(secondaryActions)) {
            getActivity().invalidateOptionsMenu();
        }

        bottomBarView.setActions(tertiaryActionItems);

        listView.setVisibility(View.VISIBLE);

        // The base handler runs last, after every view has been populated.
        super.onDataLoaded(data);
    }

    private void openProfileEdit() {

        final Intent intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
        intent.setAction("key_dispatch_profile_edit");

        // Arguments come from the profile module's own entity, not necessarily the one shown, plus
        // a replace flag.
        final Bundle args = LnsDetailsFactory.createDetailsArguments(ProfileModule.getInstance(getEventId()).getLnsEntity());
        args.putBoolean("key_dispatch_and_replace", true);

        intent.putExtras(args);
        startActivity(intent);

    }

    private void openProfilePicture() {
        // The cast requires the hosting activity to be a GEMainActivity.
        final ProfilePhotoFragment fragment = new ProfilePhotoFragment();
        ((GEMainActivity)getActivity()).addFragment(fragment, "profile_profilePictureEdit");
    }

    @Override
    protected void prepareView() {
        super.prepareView();

        // Before ICS the list's action color is set from the theme's primary color.
        if(!DeviceUtils.isIcsOrLater()) {
            listView.setActionsColor(getTheme().getPrimaryColor());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void setupScrollListener(Bundle savedInstanceState) {
        super.setupScrollListener(savedInstanceState);

        // setupActionBar does the same, and the listener assigned last is the one the list uses
        // and this fragment forwards to.
        headerScrollListener = new HeaderScrollListener();

        listView.setAreHeadersSticky(false);
        listView.setOnScrollListener(headerScrollListener);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The profile status bar is applied only on Lollipop and later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            applyProfileStatusBar();
        }

        headerScrollListener = new HeaderScrollListener();

        listView.setAreHeadersSticky(false);
        listView.setOnScrollListener(headerScrollListener);
    }

    @Override
    public void applyStatusBarColor() {
        applyProfileStatusBar();
    }

    /**
     * Offsets the target row by the default action bar height plus the header's actions height;
     * e.g. 56px + 48px puts the field 104px from the top. A negative position means the adapter
     * did not find the field.
     */
    private void scrollToField(Long fieldId) {
        if(fieldId == null)
            return ;

        int position = adapter.getFieldPositionForField(fieldId);
        if( position < 0)
            return ;
        listView.setSelectionOffset(position,
                getResources().getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material)
                        + headerView.getActionsHeight());
        listView.setSelected(false);
    }

    /**
     * {@inheritDoc}
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Relies on a setup method having assigned headerScrollListener; before that, this
        // forwarding would throw NullPointerException.
        headerScrollListener.onScrollStateChanged(view, scrollState);
    }

    /**
     * {@inheritDoc}
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        headerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    public void setTopMargin(int topMargin) {
        // An unchanged value returns early and avoids a redundant notifyDataSetChanged. Without an
        // adapter, only the field is stored.
        if (this.topMargin == topMargin) return;
        this.topMargin = topMargin;
        if (adapter != null) {
            adapter.setCurrentTopMargin(getTopMargin());
            adapter.notifyDataSetChanged();
        }
    }
    public int getTopMargin() {
        return topMargin;
    }

    @Override
    protected boolean useThemeBackground() {
        return false;
    }

    class HeaderScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        }

        /**
         * This method use translate the header view in the same time than the modules list.
         */
        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            final View firstChild = absListView.getChildAt(0);
            // No laid-out child, e.g. an empty list, leaves the header untouched.
            if (firstChild == null) return;

            final int translationY;
            /**
             * We manage the header if it's the first element
             */
            if (0 == firstVisibleItem) {
                // While the first row is visible, the header follows it; e.g. top 20 with padding
                // 100 gives -80, moving the header up 80px.
                translationY = (firstChild.getTop() - listView.getPaddingTop());
            } else {
                // Once the first row has scrolled off, Integer.MIN_VALUE is passed instead of a
                // measured offset.
                translationY = Integer.MIN_VALUE;
            }
            headerView.setCurrentTranslationY(translationY);
        }
    }


    public void onEventMainThread(WebViewDialogEvent event) {
        // A null title is passed on as null; otherwise its CharSequence is converted to a String.
        HtmlDialogFragment.newInstance(event.html, event.title == null ? null : event.title.toString()).show(getFragmentManager(), "webviewdialog");
    }

    public void onEventMainThread(LocationEvent event) {
        // Events for another event id are ignored; otherwise the coordinates are parsed and opened
        // in MapViewActivity.
        if(event.getEventId() != getEventId()) return;
        startActivity(MapViewActivity.createIntent(getActivity(), Coordinate.parse(event.getCoordinates())));
    }

    @Override
    protected int getVisibilityType1() {
        return View.INVISIBLE;
    }

    /**
     * Top bar offsets are ignored for this screen.
     */
    protected void onTopBarOffset(int offset) {
        return;
    }

    @Override
    protected boolean isTransparentTopBar() {
        // Reported as transparent, matching the transparent action bar background set in
        // setupActionBar.
        return true;
    }

    @Override
    protected int getActionBarHeight() {
        return 0;
    }

    /**
     * Left empty so that the base bottom padding is not applied to this layout.
     */
    @Override
    protected void applyBottomPadding(View layout,boolean includeContentAreaBottomBar, boolean includeMainBottomBar) {
        /*** overried for ignore this method.*/
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.profile_view_details_layout;
    }

    public void reinstallBottomNavigation() {
        // After the base reinstall, the bottom navigation is hidden whenever there is one.
        super.reinstallBottomNavigation();

        if(hasBottomNavigation()) {
            basicActivity.setBottomNavigationVisibility(false);
        }
    }

    @Override
    public boolean isBottomNavigationEnabled() {
        return  false;
    }

}
