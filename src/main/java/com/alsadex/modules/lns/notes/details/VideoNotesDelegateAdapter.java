/*
 * Binds the video card of the notes details grid. A recycled NoteCardView is filled with the video
 * list from the dispatching StaggeredGridViewAdapter and given three listeners. Each listener
 * posts an LnsNotesDetailsFragment event to the default EventBus. The listeners are fields made
 * once per adapter and reused for every bound card.
 */
package com.alsadex.modules.lns.notes.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.notes.NoteCardView;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import de.greenrobot.event.EventBus;
import com.alsadex.models.MvLnsVideoNote;

@DelegateAdapterType(type = "movie", viewType = ViewType.VIDEO_NOTE)
public class VideoNotesDelegateAdapter implements DelegateAdapter<Void> {

    private NoteCardView.NewNoteClickListener mOnNewClickListener = new NoteCardView.NewNoteClickListener() {
        @Override
        public void onNewNoteClick() {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.VideoAddEvent());
        }
    };

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The whole-card click opens no view here; it only posts a VideoGalleryClickEvent,
            // mirroring the photo card's gallery event.
            EventBus.getDefault().post(new LnsNotesDetailsFragment.VideoGalleryClickEvent());
        }
    };

    private NoteCardView.VideoNoteClickListener mOnVideoClickListener = new NoteCardView.VideoNoteClickListener() {
        @Override
        public void onVideoNoteClick(MvLnsVideoNote video) {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.VideoNoteEvent(video));
        }
    };

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, Void item, String type, int position, boolean global, Integer layoutStyle) {
        // Null or non-card views are returned as given; unlike the photo adapter, no layout is
        // inflated here.
        if (!(convertView instanceof NoteCardView)) {
            return convertView;
        }

        NoteCardView vp = (NoteCardView) convertView;
        // The Void item carries no data, so videos are read from the dispatcher; any dispatcher
        // class other than StaggeredGridViewAdapter makes this throw ClassCastException.
        vp.setVideos(((LnsNotesDetailsFragment.StaggeredGridViewAdapter) dispatcher).getVideosList());
        vp.setOnNewClickListener(mOnNewClickListener);
        vp.setOnClickListener(mOnGlobalClickListener);
        vp.setOnVideoNoteClickListener(mOnVideoClickListener);
        return vp;
    }
}
