/*
 * Binds the photo card of the notes details grid. It is the only card adapter here that inflates
 * its own view. When no reusable NoteCardView is passed, it inflates widget_notecard. It then
 * loads the photo list from the dispatching StaggeredGridViewAdapter and attaches listeners that
 * post photo events to the default EventBus. The listeners are created once per adapter instance
 * and shared across every card it binds.
 */
package com.alsadex.modules.lns.notes.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.notes.NoteCardView;
import com.alsadex.goomeo.R;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import de.greenrobot.event.EventBus;
import com.alsadex.models.MvLnsPhotoNote;

@DelegateAdapterType(type = "photo", viewType = ViewType.PHOTO_NOTE)
public class PhotoNotesDelegateAdapter implements DelegateAdapter<Void> {

    private NoteCardView.NewNoteClickListener mOnNewClickListener = new NoteCardView.NewNoteClickListener() {
        @Override
        public void onNewNoteClick() {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.PhotoAddEvent());
        }
    };

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.PhotoGalleryClickEvent());
        }
    };

    private NoteCardView.PhotoNoteClickListener mOnPhotoClickListener = new NoteCardView.PhotoNoteClickListener() {
        @Override
        public void onPhotoNoteClick(MvLnsPhotoNote photo) {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.PhotoNoteEvent(photo));
        }
    };

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, Void item, String type, int position, boolean global, Integer layoutStyle) {

        if (convertView == null || !(convertView instanceof NoteCardView)) {
            // Inflating against parent with attachToRoot false gives the view the parent's layout
            // params but leaves adding it to the list.
            convertView = inflater.inflate(R.layout.widget_notecard, parent, false);
        }

        // If the inflated layout's root is not a NoteCardView, that view is returned without data
        // or listeners.
        if (!(convertView instanceof NoteCardView)) {
            return convertView;
        }

        NoteCardView vp = (NoteCardView) convertView;
        // The item is Void, so the photos come from the dispatcher, which must be a
        // StaggeredGridViewAdapter or this cast throws ClassCastException.
        vp.setPhotos(((LnsNotesDetailsFragment.StaggeredGridViewAdapter) dispatcher).getPhotosList());
        vp.setOnNewClickListener(mOnNewClickListener);
        vp.setOnClickListener(mOnGlobalClickListener);
        // Item taps post a PhotoNoteEvent carrying the tapped photo, separate from the whole-card
        // gallery event set just above.
        vp.setOnPhotoNoteClickListener(mOnPhotoClickListener);
        return vp;
    }
}
