/*
 * Shows a category filter panel that opens and closes with a circular reveal and holds a stack of
 * category list fragments inside that reveal layout. bindViews finds the toolbar, the two buttons
 * and the reveal layout, then sets the reveal centre once the layout has been measured.
 * onCreateView adds the root list as a child fragment, and each sub-category list replaces the
 * current one on the child back stack. OK calls openFilters and then goBack; Cancel only calls
 * goBack.
 */
package com.alsadex.modules.lns.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsadex.common.animation.Interpolators;
import com.alsadex.common.ui.views.CircularRevealLayout;
import com.alsadex.goomeo.R;
import com.alsadex.modules.lns.base.BaseLnsFragment;
import com.alsadex.models.LnsCategory;

public class CategoryFilterFragment extends CategoryListFragment {
    /**
     * Holds the child list fragments and is the view whose reveal ratio the enter and exit
     * animations drive.
     */
    private CircularRevealLayout revealLayout;
    private View toolbar;
    private View cancelButton;
    private View okButton;

    public CategoryFilterFragment() {
    }

    /**
     * Only the module id goes into the arguments; the root list is created in onCreateView.
     */
    public static CategoryFilterFragment newInstance(String moduleId) {
        Bundle args = new Bundle();
        BaseLnsFragment.putModuleId(moduleId, args);
        CategoryFilterFragment fragment = new CategoryFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView so that the container for the child fragment exists when
        // the transaction is committed.
        showInitialFilter(savedInstanceState);
        return result;
    }

    @Override
    protected void prepareView() {
        this.toolbar.setBackgroundColor(getResources().getColor(R.color.ge_actionbar_text_color));
        this.okButton.setOnClickListener(this.okListener);
        this.cancelButton.setOnClickListener(this.cancelListener);
        // The empty listener makes the reveal layout clickable, so it consumes taps that would
        // otherwise reach the views beneath the panel.
        this.revealLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showInitialFilter(Bundle savedInstanceState) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        // The root list is added only on a first creation with an empty back stack; after
        // recreation the child fragment manager restores the lists itself, and adding again would
        // stack a duplicate.
        if (childFragmentManager.getBackStackEntryCount() <= 0) {
            if (savedInstanceState == null) {
                childFragmentManager.beginTransaction().add(R.id.circularRevealLayout, CategoryFilterListFragment.newInstance(getModuleId(), null), "filter").setTransition(FragmentTransaction.TRANSIT_NONE).commit();
            }
        }
    }

    /**
     * OK first calls openFilters and then leaves through goBack; the order means openFilters runs
     * while the panel is still attached.
     */
    private View.OnClickListener okListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CategoryFilterFragment.this.openFilters();
            CategoryFilterFragment.this.goBack();
        }
    };
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CategoryFilterFragment.this.goBack();
        }
    };

    public void openSubCategoryList(LnsCategory category) {
        // Uses replace with addToBackStack under the tag "filter#" plus the id, so back pops to
        // the previous list; TRANSIT_FRAGMENT_OPEN picks the slide-in and slide-out animations in
        // the child's onCreateAnimation.
        getChildFragmentManager().beginTransaction().replace(R.id.circularRevealLayout, CategoryFilterListFragment.newInstance(getModuleId(), category), "filter#" + category.getId()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack("filter#" + category.getId()).commit();
    }

    @Override
    protected void bindViews(View root) {
        super.bindViews(root);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.cancelButton = root.findViewById(R.id.toolbar_cancel);
        this.okButton = root.findViewById(R.id.toolbar_ok);
        this.revealLayout = (CircularRevealLayout) root.findViewById(R.id.circularRevealLayout);
        this.revealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the centre is computed only
                // once, from the first measured size.
                CategoryFilterFragment.this.revealLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Example: with a margin of 16 and a size of 56, margin = 16 + 28 = 44; on a 1080
                // by 1920 layout the centre is (1036, 1876), the bottom-right point where a button
                // of that size sits.
                float margin = CategoryFilterFragment.this.getResources().getDimension(R.dimen.fab_margin) + (CategoryFilterFragment.this.getResources().getDimension(R.dimen.fab_size) / 2.0f);
                CategoryFilterFragment.this.revealLayout.setRevealCenter(((float) CategoryFilterFragment.this.revealLayout.getMeasuredWidth()) - margin, ((float) CategoryFilterFragment.this.revealLayout.getMeasuredHeight()) - margin);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears every item added so far, including those from super, so the filter panel shows no
        // menu items.
        menu.clear();
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On enter the ratio grows from 0 to 1, and on exit it shrinks from 1 to 0; at
                // interpolatedTime 0.25 an exit gives 0.75. fillAfter keeps the final ratio once
                // the animation ends.
                CircularRevealLayout.CIRCULAR_RATIO.set(CategoryFilterFragment.this.revealLayout, enter ? interpolatedTime : 1.0f - interpolatedTime);
            }
        };
        animation.setDuration(300);
        animation.setInterpolator(Interpolators.STANDARD);
        animation.setFillAfter(true);
        if (!enter) {
            // A 150 ms delay on exit lets the child list's exit slide start before the reveal
            // shrinks.
            animation.setStartOffset(150);
        }
        return animation;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.lns_filters_main_fragment;
    }
}
