/*
 * Binds the written-note card of the notes details grid. A recycled NoteCardView receives the
 * written-note list from the dispatching StaggeredGridViewAdapter together with a per-note
 * listener, plus the new-note and card-wide listeners. Each listener posts an
 * LnsNotesDetailsFragment event to the default EventBus. The listeners are created once per
 * adapter instance and shared across every card bound.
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
import com.alsadex.models.MvLnsWrittenNote;

@DelegateAdapterType(type = "write", viewType = ViewType.WRITTEN_NOTE)
public class WrittenNotesDelegateAdapter implements DelegateAdapter<Void> {

    private NoteCardView.WrittenNoteClickListener mOnWrittenNoteClickListener = new NoteCardView.WrittenNoteClickListener() {
        @Override
        public void onWrittenNoteClick(MvLnsWrittenNote note) {
            // Each tapped written note is forwarded as the payload of a WrittenNoteEvent.
            EventBus.getDefault().post(new LnsNotesDetailsFragment.WrittenNoteEvent(note));
        }
    };

    private NoteCardView.NewNoteClickListener mOnNewClickListener = new NoteCardView.NewNoteClickListener() {
        @Override
        public void onNewNoteClick() {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.WrittenNoteAddEvent());
        }
    };

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A card-wide click posts a ContentChangedEvent rather than a gallery or refresh
            // event.
            EventBus.getDefault().post(new LnsNotesDetailsFragment.ContentChangedEvent());
        }
    };

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, Void item, String type, int position, boolean global, Integer layoutStyle) {
        // A view that is not a NoteCardView, including null, is passed back without binding, since
        // nothing is inflated here.
        if (!(convertView instanceof NoteCardView)) {
            return convertView;
        }

        NoteCardView vp = (NoteCardView) convertView;
        // The list and its item listener go in together; the dispatcher must be a
        // StaggeredGridViewAdapter or the cast throws ClassCastException.
        vp.setWrittenNotes(((LnsNotesDetailsFragment.StaggeredGridViewAdapter) dispatcher).getWrittenNotesList(), mOnWrittenNoteClickListener);
        vp.setOnNewClickListener(mOnNewClickListener);
        vp.setOnClickListener(mOnGlobalClickListener);
        return vp;
    }
}
