/*
 * Hosts a screen's fragments in one container above a bottom navigation bar built from the event's
 * database. internalOnCreate puts the subclass's first fragment in place only on a fresh start,
 * keeps its transaction id and builds the bar; resetFragmentsStack later pops back to that first
 * fragment. Tab taps come back from BottomNavigationView through onItemSelected and go on as
 * redirects. mBottomNavigationShown carries the collapsed state across rebuilds of the bar and is
 * reported to a fragment through the collapser listener.
 */
package com.alsadex.modules.basic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsadex.Application;
import com.alsadex.cache.EventManager;
import com.alsadex.common.actions.RedirectListener;
import com.alsadex.goomeo.R;
import com.alsadex.models.BottomNavigation;
import com.alsadex.models.Redirect;
import com.alsadex.modules.home.designs.bottomnavigation.BottomNavigationView;
import com.alsadex.modules.home.designs.bottomnavigation.OnItemSelectedListener;
import com.alsadex.modules.home.designs.bottomnavigation.OnMoreToggleListener;
import com.alsadex.utils.CollectionUtils;

import java.io.Serializable;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/**
 * Screen hosting a stack of fragments: the first fragment, the event's bottom navigation with its
 * collapser, a progress bar, redirects from the views it hosts and orientation locking.
 */
public abstract class GEBasicFragmentActivity extends GEBaseActivity implements RedirectListener, OnItemSelectedListener, Serializable {

    protected SmoothProgressBar mSmoothProgressBar;
    protected ProgressDialog mProgressDialog;
    /**
     * Set by the collapser's click handler: true when the user's tap left the bar collapsed.
     */
    protected boolean mCollapsedByUser;
    /**
     * Stays -1 after a recreation, since only a fresh start sets it.
     */
    protected int mIdFirstFragment = -1;

    private BottomNavigationView mBottomNavigationView;
    private OnMoreToggleListener mCollapserListener;
    /**
     * Starts shown, is toggled only by handleCollapser and is reapplied to each newly built bar.
     */
    private boolean mBottomNavigationShown = true;

    protected abstract Fragment getFragment();

    protected abstract String getFragmentTag();

    @Override
    protected int getReadyThemeId() {
        return R.style.GomoeoTheme;
    }

    @Override
    protected void internalOnCreate(Bundle savedInstanceState) {
        super.internalOnCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_fragment);
        mSmoothProgressBar = (SmoothProgressBar) findViewById(R.id.smoothProgressBar);

        installBottomNavigation();

        // After recreation the fragment manager restores the fragments itself; adding the first
        // one again would put a second copy in the container.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                    .replace(getResourceFragment(), getFragment(), getFragmentTag());
            if (addFirstFragmentToBackStack()) {
                transaction.addToBackStack(getFragmentTag());
            }
            // commit returns a back stack entry id only when addToBackStack was called; otherwise
            // the value is negative and resetFragmentsStack falls back to the bottom entry.
            mIdFirstFragment = transaction.commit();
            incrementActivatedFragmentManager();
        }
    }

    protected boolean addFirstFragmentToBackStack() {
        return false;
    }

    protected void incrementActivatedFragmentManager() {
        Application.getInstance().getActivityCounter().register(getEventID(), false, true);
    }

    public int getResourceFragment() {
        return R.id.fragment_container;
    }

    /**
     * Pops every fragment above the first one.
     */
    public void resetFragmentsStack() {
        closeKeyboard();
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() == 0) {
            return;
        }
        // Example: the first fragment is not on the back stack and entries with ids 3 and 4 lie
        // above it, so first is 3 and the inclusive pop removes both, leaving the first fragment.
        // When the first fragment is on the stack, its own entry is the target and flag 0 pops
        // only what lies above it.
        int first = mIdFirstFragment >= 0 ? mIdFirstFragment : fm.getBackStackEntryAt(0).getId();
        fm.popBackStack(first, addFirstFragmentToBackStack() ? 0 : FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void closeKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Without a focused view there is no window token to hide the keyboard from, so
            // nothing is done.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void lockOrientation() {
        // Keeps the current rotation until unlockOrientation is called.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    /**
     * Back to the portrait orientation every fragment asks for.
     */
    public void unlockOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    //######################### bottom navigation ############################

    /**
     * The event has a bottom navigation with at least one item.
     */
    public boolean hasBottomNavigation() {
        return mBottomNavigationView != null;
    }

    /**
     * Builds the bottom navigation from the event's data; without data the screen has none.
     */
    protected void installBottomNavigation() {
        ViewGroup container = (ViewGroup) findViewById(R.id.bottom_navigation_container);
        // Clearing first lets a later call rebuild the bar; each early return below leaves the
        // screen without a bar and hasBottomNavigation false.
        container.removeAllViews();
        mBottomNavigationView = null;
        if (!EventManager.getInstance().hasDatabase(getEventID())) {
            return;
        }
        BottomNavigation bottomNavigation = Application.getInstance().getSession(getEventID())
                .getBottomNavigationDao().queryBuilder().build().unique();
        if (bottomNavigation == null || CollectionUtils.isEmptyCollection(bottomNavigation.getBottomNavigationItemList())) {
            return;
        }
        BottomNavigationView view = new BottomNavigationView(this, bottomNavigation, this);
        // Items marked as children get no tab, so a list made only of children yields an empty
        // view, which is dropped.
        if (view.getItemCount() == 0) {
            return;
        }
        view.setCollapserClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCollapser();
                // Read after handleCollapser has flipped the state, so it is true exactly when
                // this tap collapsed the bar.
                mCollapsedByUser = !mBottomNavigationShown;
            }
        });
        view.setBarShown(mBottomNavigationShown);
        container.addView(view);
        mBottomNavigationView = view;
    }

    public BottomNavigationView getBottomNavigationView() {
        return mBottomNavigationView;
    }

    public int getCurrentItem() {
        return mBottomNavigationView == null ? -1 : mBottomNavigationView.getCurrentItem();
    }

    public void selectBottomNavigationItem(int position) {
        if (mBottomNavigationView != null) {
            mBottomNavigationView.setCurrentItem(position);
        }
    }

    /**
     * Highlights the tab of the module now on screen.
     */
    public void onNavigationChanged(Redirect redirect) {
        if (mBottomNavigationView != null && redirect != null) {
            mBottomNavigationView.selectRedirect(redirect);
        }
    }

    @Override
    public void onItemSelected(int position) {
        // Reached from the view's tab clicks, when the view exists; the tab is highlighted before
        // the redirect runs.
        mBottomNavigationView.setCurrentItem(position);
        onRedirectViewClicked(mBottomNavigationView, mBottomNavigationView.getItem(position).getR(), position);
    }

    public void setBottomNavigationVisibility(boolean visible) {
        if (mBottomNavigationView != null) {
            mBottomNavigationView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Whether the tabs are shown, the bottom navigation not being collapsed.
     */
    public boolean isBottomNavigationShown() {
        return mBottomNavigationView != null && mBottomNavigationShown;
    }

    public void setBottomNavigationCollapserClickListener(OnMoreToggleListener listener) {
        mCollapserListener = listener;
    }

    /**
     * Collapses the tabs when shown, shows them when collapsed, and tells the fragment on screen.
     */
    public void handleCollapser() {
        // The flag flips even without a bar, so a bar built later starts in the toggled state.
        mBottomNavigationShown = !mBottomNavigationShown;
        if (mBottomNavigationView != null) {
            mBottomNavigationView.setBarShown(mBottomNavigationShown);
        }
        if (mCollapserListener != null) {
            // The listener gets the new state: true when the tabs are now shown.
            mCollapserListener.onToggle(mBottomNavigationShown);
        }
    }
}
