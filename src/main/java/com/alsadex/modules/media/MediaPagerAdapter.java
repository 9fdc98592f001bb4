/*
 * Pager adapter with one page per media type string. For each position it keeps a PageState, a
 * pair of stacks whose tops hold the page's current view type and value, and uses it to choose the
 * child fragment to show. States live in a list indexed by position that grows as pages are first
 * requested. The hosting fragment reports the selected page through setCurrentPosition, which
 * handleBack uses to pop that page's nested back stack. getItemPosition returns POSITION_NONE so
 * every data change rebuilds all pages.
 */
package com.alsadex.modules.media;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.alsadex.common.adapters.BaseFragmentPagerAdapter;
import com.alsadex.data.MediaQueries;
import com.alsadex.models.MediaModule;
import com.alsadex.modules.g.categories.CategoryMediaFragment;
import com.alsadex.modules.g.mediafiles.OtherMediaFragment;
import com.alsadex.modules.media.movies.MovieListFragment;
import com.alsadex.modules.media.pictures.PictureListFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MediaPagerAdapter extends BaseFragmentPagerAdapter {

    /**
     * Drives both the page count and the titles; "picture", "movie" and "other" get dedicated
     * handling.
     */
    private List<String> types;

    private MediaModule module;

    private MediaQueries repository;

    /**
     * Indexed by page position and may contain null entries for positions not yet built.
     */
    private List<PageState> states;

    private int currentPosition;

    public MediaPagerAdapter(FragmentManager supportFragmentManager, List<String> types, MediaQueries queries, MediaModule module) {
        super(supportFragmentManager);
        this.module = module;
        repository = queries;
        this.types = types;
        currentPosition = 0;
        states = new ArrayList<PageState>();
    }

    public static class PageState implements Serializable {
        private Stack<Integer> typeStack;
        private Stack<String> valueStack;

        /**
         * Both stacks start with one entry and the class never pops, so getType always has a top
         * element.
         */
        public PageState(int type, String value) {
            typeStack = new Stack<Integer>();
            typeStack.push(type);
            valueStack = new Stack<String>();
            valueStack.push(value);
        }

        public int getType() {
            return typeStack.lastElement();
        }

        public void pushType(int type) {
            typeStack.push(type);
        }

        /**
         * Returns null when the top value is null, which is the case for every state created in
         * getItem.
         */
        public String getValue() {
            try {
                return valueStack.lastElement();
            } catch (Exception e) {
                return null;
            }
        }

        public void pushValue(String value) {
            valueStack.push(value);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // A fragment already registered under this position's tag is reused as is, and its stored
        // state is not consulted.
        final Fragment childFragment = getFragmentManager().findFragmentByTag(getFragmentTag(position));
        if (childFragment != null) return childFragment;

        PageState pageState = null;
        // A null entry at this position is treated like a missing one, and a fresh state is
        // created.
        if (states.size() > position)
            pageState = states.get(position);

        // type 1 browses by category, type 0 lists the media of the tab directly
        if (pageState == null) {
            if (repository.hasMedia(types.get(position)))
                pageState = new PageState(1, null);
            else
                pageState = new PageState(0, null);
            // States are stored by position; skipped positions are padded with null so each state
            // lands at its own index.
            if (states.size() > position)
                states.set(position, pageState);
            else {
                // Example: requesting position 2 with an empty list gives [null, null, state].
                while (states.size() < position)
                    states.add(null);
                states.add(pageState);
            }
        }
        // Example: a type "audio" with no media gets PageState(0), matches none of the known
        // names, and falls back to CategoryMediaFragment.
        if (pageState.getType() == 1)
            return CategoryMediaFragment.newInstance(repository.getModuleId(), this, pageState, types.get(position));
        else if (pageState.getType() == 0) {
            String type = types.get(position);
            if (type.equals("picture"))
                return PictureListFragment.newInstance(repository.getModuleId(), pageState);
            else if (type.equals("movie"))
                return MovieListFragment.newInstance(repository.getModuleId(), pageState);
            else if (type.equals("other"))
                return OtherMediaFragment.newInstance(repository.getModuleId(), pageState);
            else
                return CategoryMediaFragment.newInstance(repository.getModuleId(), this, pageState, types.get(position));
        }
        // Reached only when the top type is neither 0 nor 1, for instance after pushType stored
        // another value.
        return null;
    }

    public boolean handleBack() {
        // Looks up the visible page by tag; a fragment without a view is skipped, so nothing is
        // popped and false is returned.
        Fragment currentFragment = getFragmentManager().findFragmentByTag(getFragmentTag(currentPosition));
        if (currentFragment != null && currentFragment.getView() != null) {
            FragmentManager childFragmentManager = currentFragment.getChildFragmentManager();
            if (childFragmentManager.getBackStackEntryCount() > 0) {
                childFragmentManager.popBackStack();
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        // A null type list yields zero pages.
        return types == null ? 0 : types.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (types.get(position).equals("picture"))
            return module.getPictureName();
        else if (types.get(position).equals("movie"))
            return module.getMovieName();
        else if (types.get(position).equals("other"))
            return module.getFileName();
        // Unknown types show their raw type string as the tab title.
        return types.get(position);
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces the pager to discard and recreate every page when the data set changes.
        return PagerAdapter.POSITION_NONE;
    }
}
