/*
 * Shows the categories of one media type and opens the media list of the chosen category in a
 * child fragment. prepareView reads the categories from the model. With one category it goes
 * straight to that category's list, and with several it fills a CategoryMediaAdapter. Choosing a
 * row pushes the category id onto the shared PageState, fades the list out and adds the detail
 * fragment to the child back stack. When that back stack empties again, onBackStackChanged fades
 * the list back in, and the back stack listener is registered only while the fragment is resumed.
 */
package com.alsadex.modules.g.categories;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsadex.data.MediaQueries;
import com.alsadex.goomeo.R;
import com.alsadex.models.CategoryMedia;
import com.alsadex.modules.media.MediaFragment;
import com.alsadex.modules.media.MediaPagerAdapter;
import com.alsadex.modules.g.mediafiles.OtherMediaFragment;
import com.alsadex.modules.media.movies.MovieListFragment;
import com.alsadex.modules.media.pictures.PictureListFragment;
import com.alsadex.modules.tracking.XitiTracker;

import java.util.List;

public class CategoryMediaFragment extends MediaFragment implements AdapterView.OnItemClickListener, FragmentManager.OnBackStackChangedListener {

    private ListView listView;
    private View emptyView;

    private CategoryMediaAdapter adapter;

    private MediaPagerAdapter.PageState listType;
    private String mediaType;

    /**
     * Stores the page state, serialized, and the media type under the keys that onCreateView reads
     * back.
     */
    public static CategoryMediaFragment newInstance(String moduleId, MediaPagerAdapter pagerAdapter, MediaPagerAdapter.PageState listType, String mediaType) {
        CategoryMediaFragment fragment = new CategoryMediaFragment();
        Bundle bundle = newArguments(moduleId);
        bundle.putSerializable("key_media_list_type", listType);
        bundle.putString("key_media_type", mediaType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read before super.onCreateView, which may already call bindViews and
        // prepareView that rely on them.
        listType = (MediaPagerAdapter.PageState) getArguments().getSerializable("key_media_list_type");
        mediaType = getArguments().getString("key_media_type");
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // If a detail fragment is still on the child back stack, for example after the view is
        // recreated, the list starts hidden and fully transparent. onBackStackChanged can then
        // fade it in once that stack empties.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            listView.setAlpha(0);
            listView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        listView = (ListView) view.findViewById(R.id.listView_list);
        emptyView = view.findViewById(android.R.id.empty);
    }

    @Override
    protected void prepareView() {
        super.prepareView();

        listView.setOnItemClickListener(this);

        // With zero categories neither branch below runs, so no adapter is created and the empty
        // view is never attached to the list.
        List<CategoryMedia> categories = ((MediaQueries) getModel()).listCategories(mediaType);
        // A single category skips the list. Its media list replaces the container directly and is
        // not added to the back stack, so pressing back does not return to a one-row list.
        if (categories.size() == 1) {
            MediaFragment fragment = null;
            CategoryMedia category = categories.get(0);
            trackMediaSelected(category);
            // The category id and type 0 are pushed onto the same PageState object that the child
            // fragment receives, and the child reads the category id from it.
            listType.pushValue(category.getId());
            listType.pushType(0);
            // Any media type other than these three leaves fragment null, and nothing is opened.
            if (mediaType.equals("picture")) {
                fragment = PictureListFragment.newInstance(getModuleId(), listType);
            } else if (mediaType.equals("movie")) {
                fragment = MovieListFragment.newInstance(getModuleId(), listType);
            } else if (mediaType.equals("other")) {
                fragment = OtherMediaFragment.newInstance(getModuleId(), listType);
            }
            if (fragment != null) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment, "details")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                        .commit();
            }
        } else if (categories.size() > 1) {
            adapter = new CategoryMediaAdapter(getActivity(), categories, getModuleTheme());
            listView.setAdapter(adapter);
            listView.setEmptyView(emptyView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Passing null lets the adapter close the category list if it is Closeable, and it
            // leaves the adapter empty.
            adapter.setCategories(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered here and removed in onPause, so back stack changes that
        // happen while the fragment is paused do not start the fade-in.
        getChildFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getChildFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MediaFragment fragment = null;
        CategoryMedia category = adapter.getCategory(position);
        trackMediaSelected(category);
        listType.pushValue(category.getId());
        listType.pushType(0);
        if (mediaType.equals("picture")) {
            fragment = PictureListFragment.newInstance(getModuleId(), listType);
        } else if (mediaType.equals("movie")) {
            fragment = MovieListFragment.newInstance(getModuleId(), listType);
        } else if (mediaType.equals("other")) {
            fragment = OtherMediaFragment.newInstance(getModuleId(), listType);
        }

        // The list fades to transparent over the platform's medium animation time. It is then set
        // to GONE when the animation ends, so it stops receiving touches under the detail
        // fragment.
        ObjectAnimator hideList = ObjectAnimator.ofFloat(listView, "alpha", 0)
                .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        hideList.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                listView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        hideList.start();

        if (fragment != null) {
            // Adding the detail with addToBackStack lets back pop it. That empties the back stack,
            // and onBackStackChanged then starts the fade-in.
            getChildFragmentManager().beginTransaction()
                    .addToBackStack(null)
                    .add(R.id.container, fragment, "details")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_layout;
    }

    @Override
    public void onBackStackChanged() {
        // The list comes back only when the last detail has been popped. It is made VISIBLE when
        // the animation starts, so the alpha rise from 0 to 1 can be seen.
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            ObjectAnimator showList = ObjectAnimator.ofFloat(listView, "alpha", 1)
                    .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
            showList.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    listView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            showList.start();
        }
    }

    private void trackMediaSelected(CategoryMedia category) {
        // The selection is reported with the media type's section name and the category name. Any
        // type other than picture or movie is reported as "Autres".
        XitiTracker tracker = XitiTracker.getInstance(getActivity());
        if (mediaType.equals("picture")) {
            tracker.trackPage("8", "Photos", category.getName(), "Accueil");
        } else if (mediaType.equals("movie")) {
            tracker.trackPage("8", "Videos", category.getName(), "Accueil");
        } else {
            tracker.trackPage("8", "Autres", category.getName(), "Accueil");
        }
    }

    @Override
    protected boolean shouldLoadDataOnCreate() {
        // Nothing is loaded on create, and loadData returns null. prepareView reads the categories
        // itself.
        return false;
    }

    @Override
    protected boolean useThemeBackground() {
        return false;
    }

    @Override
    protected boolean shouldRefreshAdverts() {
        return false;
    }

    @Override
    protected Object loadData() {
        return null;
    }

    @Override
    protected boolean isTopLevel() {
        return false;
    }
}
