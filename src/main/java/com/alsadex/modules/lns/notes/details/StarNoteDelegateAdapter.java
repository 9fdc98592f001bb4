/*
 * Binds the star rating view of the notes details grid. A recycled Note5View gets its value from
 * the dispatching StaggeredGridViewAdapter and a single click listener. That listener posts a
 * RatingEvent to the default EventBus.
 */
package com.alsadex.modules.lns.notes.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.Note5View;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import de.greenrobot.event.EventBus;

@DelegateAdapterType(type = "star", viewType = ViewType.STAR_NOTE)
public class StarNoteDelegateAdapter implements DelegateAdapter<Void> {

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The event carries the clicked view itself, so subscribers get the Note5View that was
            // tapped.
            EventBus.getDefault().post(new LnsNotesDetailsFragment.RatingEvent(v));
        }
    };

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, Void item, String type, int position, boolean global, Integer layoutStyle) {
        // Views of any other class, null included, pass through unbound and nothing is inflated.
        if (!(convertView instanceof Note5View)) {
            return convertView;
        }

        Note5View vp = (Note5View) convertView;
        // The dispatcher must be a StaggeredGridViewAdapter, otherwise this cast throws
        // ClassCastException.
        vp.setNote(((LnsNotesDetailsFragment.StaggeredGridViewAdapter) dispatcher).getNote5());
        vp.setOnClickListener(mOnGlobalClickListener);
        return vp;
    }
}
