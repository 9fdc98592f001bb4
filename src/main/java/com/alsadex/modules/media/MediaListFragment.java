/*
 * Shared list screen behind the picture and movie lists. A subclass supplies the media type key,
 * the MIME type handed to viewers and the stats call. The page state arrives in the fragment
 * arguments and is read in onCreateView. prepareView then queries the model for the media and the
 * category name, and wires the adapter and the click listener. A tap builds a view intent from the
 * media's path, and onDestroy empties the adapter.
 */
package com.alsadex.modules.media;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.button.theme.NullTile;
import com.alsadex.common.ui.views.TitleBlock;
import com.alsadex.data.MediaQueries;
import com.alsadex.goomeo.R;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Media;
import com.alsadex.modules.g.mediafiles.MediaFileAdapter;

/**
 * Lists the media of one type in the category held on top of the page state (all of the type when
 * none is) and opens each one in a viewer for its MIME type.
 */
public abstract class MediaListFragment extends MediaFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TitleBlock titleBlock;
    /**
     * Null until prepareView builds it, which is why onDestroy checks it first.
     */
    private MediaFileAdapter adapter;
    /**
     * Page state whose value is the category id; null when the arguments carry none, and then the
     * whole media type is listed.
     */
    private MediaPagerAdapter.PageState listType;

    /**
     * Adds the page state to the module arguments, under the key that onCreateView reads back.
     * Both subclasses' newInstance methods build their arguments here.
     */
    protected static Bundle newArguments(String moduleId, MediaPagerAdapter.PageState listType) {
        Bundle bundle = newArguments(moduleId);
        bundle.putSerializable("key_media_list_type", listType);
        return bundle;
    }

    /** The media type listed: "picture" or "movie". */
    protected abstract String getMediaType();

    /**
     * Wildcard MIME type set on the view intent, so any installed viewer of that family can answer
     * it.
     */
    protected abstract String getMimeType();

    /**
     * Called once from initialize to log the visit in the stats.
     */
    protected abstract void recordEntry();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before the superclass builds the view, so listType is already set when prepareView
        // derives the category id.
        listType = (MediaPagerAdapter.PageState) getArguments().getSerializable("key_media_list_type");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        listView = (ListView) view.findViewById(R.id.pictures_galery);
        titleBlock = (TitleBlock) view.findViewById(R.id.titleBlock);
        titleBlock.setDesign(NullTile.getNullTile());
    }

    @Override
    protected void prepareView() {
        super.prepareView();
        String categoryId = listType != null ? listType.getValue() : null;
        adapter = new MediaFileAdapter(getActivity(), ((MediaQueries) getModel()).listMedia(categoryId, getMediaType()), getModuleTheme());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The category is looked up only for a real id. When the id is missing or unknown, the
        // title block keeps its layout text.
        CategoryMedia category = categoryId != null ? ((MediaQueries) getModel()).loadCategory(categoryId) : null;
        if (category != null) {
            titleBlock.setTextView1(category.getName());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Media media = adapter.getMedia(position);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(media.getPath()), getMimeType());
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app can view this media type.
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Drops the adapter's media list when the fragment is destroyed.
            adapter.setMedia(null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_media_files;
    }

    @Override
    protected void initialize() {
        super.initialize();
        recordEntry();
    }

    @Override
    protected boolean shouldRetainInstance() {
        return false;
    }

    @Override
    protected boolean shouldLoadDataOnCreate() {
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
