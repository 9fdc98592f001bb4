/*
 * Lists the "other" media files of the category held in the PageState, and opens a tapped file in
 * whatever installed app can view it. prepareView queries the model for the category's media as a
 * LazyList and hands that list to a MediaFileAdapter. It also loads the category so its name can
 * go in the title block. onDestroy has the adapter close the list. initialize records a
 * files-entry statistic and a tracking page view.
 */
package com.alsadex.modules.g.mediafiles;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.common.ui.views.TitleBlock;
import com.alsadex.data.MediaQueries;
import com.alsadex.button.theme.NullTile;
import com.alsadex.goomeo.R;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Media;
import com.alsadex.modules.media.MediaFragment;
import com.alsadex.modules.media.MediaPagerAdapter;
import com.alsadex.modules.stats.StatsRecorder;
import com.alsadex.modules.tracking.XitiTracker;

import de.greenrobot.dao.query.LazyList;

public class OtherMediaFragment extends MediaFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private View emptyView;
    private TitleBlock titleBlock;

    private MediaFileAdapter adapter;

    private MediaPagerAdapter.PageState listType;
    private CategoryMedia category;

    /**
     * The PageState carries the category id pushed by the category screen, stored under the same
     * key that CategoryMediaFragment uses.
     */
    public static OtherMediaFragment newInstance(String moduleId, MediaPagerAdapter.PageState listType) {
        OtherMediaFragment fragment = new OtherMediaFragment();
        Bundle bundle = newArguments(moduleId);
        bundle.putSerializable("key_media_list_type", listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page state is read before super.onCreateView, which may call prepareView that reads
        // it.
        listType = (MediaPagerAdapter.PageState) getArguments().getSerializable("key_media_list_type");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        listView = (ListView) view.findViewById(R.id.pictures_galery);
        emptyView = view.findViewById(android.R.id.empty);
        titleBlock = (TitleBlock) view.findViewById(R.id.titleBlock);
        titleBlock.setDesign(NullTile.getNullTile());
    }

    @Override
    protected void prepareView() {
        super.prepareView();

        listView.setOnItemClickListener(this);
        LazyList<Media> media;

        // The PageState's value is the category id, and only media of type "other" in that
        // category are listed.
        media = ((MediaQueries) getModel()).listMedia(listType.getValue(), "other");

        adapter = new MediaFileAdapter(getActivity(), media, getModuleTheme());
        // The category may not be found. In that case the title block's text is left unset.
        category = ((MediaQueries) getModel()).loadCategory(listType.getValue());
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        if (category != null) {
            titleBlock.setTextView1(category.getName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Passing null lets the adapter close the LazyList and drop its rows.
            adapter.setMedia(null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_media_files;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map straight into the adapter's list, so the tapped row's Media comes from the
        // same LazyList.
        Media media = adapter.getMedia(position);
        // The view of this file is tracked by its name before the file is opened.
        XitiTracker.getInstance(getActivity()).trackPage("8", "Autres", "Zoom", media.getName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The stored path is used as the URI; nothing opens if no app can handle ACTION_VIEW
        // for it.
        intent.setData(Uri.parse(media.getPath()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app can view this file type.
        }
    }

    @Override
    protected boolean shouldRetainInstance() {
        return false;
    }

    @Override
    protected void initialize() {
        super.initialize();
        // The entry is recorded with the event and module ids, and then the page view of the files
        // home is tracked.
        StatsRecorder.getInstance().recordFilesEntry(getEventId(), getModuleId());
        XitiTracker.getInstance(getActivity()).trackPage("8", "Autres", "Accueil");

    }

    @Override
    protected boolean shouldLoadDataOnCreate() {
        // Nothing is loaded on create. prepareView queries the model directly.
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
    protected boolean isTopLevel() {
        return false;
    }
}
