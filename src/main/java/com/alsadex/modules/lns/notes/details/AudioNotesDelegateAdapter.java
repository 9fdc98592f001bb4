/*
 * Binds the audio card of the notes details grid. It takes a recycled NoteCardView, loads the
 * audio list from the dispatching StaggeredGridViewAdapter and attaches three listeners. Each
 * listener posts an LnsNotesDetailsFragment event to the default EventBus. The listeners are
 * created once per adapter instance and shared by every card it binds.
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
import com.alsadex.models.MvLnsAudioNote;

@DelegateAdapterType(type = "audio", viewType = ViewType.AUDIO_NOTE)
public class AudioNotesDelegateAdapter implements DelegateAdapter<Void> {

    private NoteCardView.NewNoteClickListener mOnNewClickListener = new NoteCardView.NewNoteClickListener() {
        @Override
        public void onNewNoteClick() {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.AudioAddEvent());
        }
    };

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The card-wide click posts a NoopClickEvent, where the other cards post refresh,
            // gallery or content events.
            EventBus.getDefault().post(new LnsNotesDetailsFragment.NoopClickEvent());
        }
    };

    private NoteCardView.AudioNoteClickListener mOnAudioClickListener = new NoteCardView.AudioNoteClickListener() {
        @Override
        public void onAudioNoteClick(MvLnsAudioNote audio) {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.AudioNoteEvent(audio));
        }
    };

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, Void item, String type, int position, boolean global, Integer layoutStyle) {
        // Any other view, or null, is returned as given without binding or inflating.
        if (!(convertView instanceof NoteCardView)) {
            return convertView;
        }

        NoteCardView vp = (NoteCardView) convertView;
        // Unlike annotations and written notes, the list is set without a listener; the per-item
        // audio listener is attached separately below.
        vp.setAudioNotes(((LnsNotesDetailsFragment.StaggeredGridViewAdapter) dispatcher).getAudiosList());
        vp.setOnNewClickListener(mOnNewClickListener);
        vp.setOnClickListener(mOnGlobalClickListener);
        vp.setOnAudioNoteClickListener(mOnAudioClickListener);
        return vp;
    }
}
