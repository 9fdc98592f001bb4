/*
 * Binds the annotation card of the notes details grid. Given a recycled NoteCardView, it fills the
 * card with the annotation list held by the dispatching StaggeredGridViewAdapter and wires three
 * click listeners. Each listener only posts an LnsNotesDetailsFragment event to the default
 * EventBus, so subscribers on that bus act on the clicks. The listeners are fields built once per
 * adapter and reused for every view it binds.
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
import com.alsadex.models.MvLnsAnnotationNote;

@DelegateAdapterType(type = "stabilo", viewType = ViewType.ANNOTATION_NOTE)
public class AnnotationsNotesDelegateAdapter implements DelegateAdapter<Void> {

    /**
     * Handed to setAnnotationNotes with the list, so a tap on one annotation posts an
     * AnnotationNoteEvent carrying that note.
     */
    private NoteCardView.AnnotationNoteClickListener mOnWrittenNoteClickListener = new NoteCardView.AnnotationNoteClickListener() {
        @Override
        public void onAnnotationNoteClick(MvLnsAnnotationNote annotationNote) {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.AnnotationNoteEvent(annotationNote));
        }
    };

    private NoteCardView.NewNoteClickListener mOnNewClickListener = new NoteCardView.NewNoteClickListener() {
        @Override
        public void onNewNoteClick() {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.AnnotationAddEvent());
        }
    };

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.NotesRefreshEvent());
        }
    };

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, Void item, String type, int position, boolean global, Integer layoutStyle) {
        // A view that is not a NoteCardView, null included, comes back unbound, because this
        // adapter never inflates a card itself.
        if (!(convertView instanceof NoteCardView)) {
            return convertView;
        }

        NoteCardView vp = (NoteCardView) convertView;
        // The item is Void, so the list comes from the dispatcher; a dispatcher of any other class
        // makes this cast throw ClassCastException.
        vp.setAnnotationNotes(((LnsNotesDetailsFragment.StaggeredGridViewAdapter) dispatcher).getAnnotationsList(), mOnWrittenNoteClickListener);
        vp.setOnNewClickListener(mOnNewClickListener);
        vp.setOnClickListener(mOnGlobalClickListener);
        return vp;
    }
}
