/*
 * Feeds the events list with ExternalEvent rows. Each row shows an icon, a name (prefixed with a
 * lock when auth is required), a date range, the place, and a progress bar for that event's
 * initialization. Progress is kept per event id in progressStates with sentinel values: -3 means a
 * pending pseudo row, -2 (also the default when absent) means idle, -1 means indeterminate, and 0
 * to 100 is a percentage. getView records each row view in viewCache by event id, so
 * updateProgress can redraw one visible row without notifyDataSetChanged. ViewHolder.boundEventId
 * lets a recycled view showing the same event skip rebinding its text and icon.
 */
package com.alsadex.modules.events;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.collection.LongSparseArray;

import com.alsadex.cache.EventManager;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.views.DotProgressBar;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.goomeo.R;
import com.alsadex.models.ExternalEvent;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.DateUtils2;
import com.alsadex.utils.StringUtils;

import de.greenrobot.dao.query.LazyList;

import java.util.List;
import java.util.TimeZone;

/**
 * Adapter of the events list, showing the init progress of each event.
 */

public class EventsAdapter extends BaseAdapter {

    /**
     * boundEventId is the event the view last showed; -1 means none yet, so the first bind always
     * counts as a rebind.
     */
    private static class ViewHolder {
        public ImageView iconImage;
        public SubtitableTextView nameText;
        public DotProgressBar progressBar;
        public View itemView;
        public long boundEventId = -1L;
    }

    private Context context;
    /**
     * Static, so every adapter instance shares one inflater and each constructor overwrites it.
     */
    protected static LayoutInflater inflater;
    protected List<ExternalEvent> events;
    /**
     * Maps an event id to the row view currently showing it; only rows passed through getView are
     * present.
     */
    private LongSparseArray<View> viewCache = new LongSparseArray<View>();
    /**
     * Keys are event ids cast to int; values use the sentinels described above, and a missing key
     * reads as -2.
     */
    private SparseIntArray progressStates;

    @Override
    public Object getItem(int position) {
        return getEvent(position);
    }


    /**
     * Creates a new EventsAdapter with events list.
     *
     * @param list The list to fill the Adapter.
     */
    public EventsAdapter(Context context, List<ExternalEvent> list) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.events = list;
        progressStates = new SparseIntArray();
        this.context = context;
    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // A null list yields 0 rows, so the adapter can hold null after setEvents(null).
        int size = 0;

        if (events == null) {
            size = 0;
        } else {
            size = events.size();
        }
        return size;
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    public ExternalEvent getEvent(int position) {
        return events.get(position);
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Item ids are event ids. Together with hasStableIds, this makes
        // ListView.getCheckedItemIds return event ids.
        return events.get(position).getEventId();
    }

    /**
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        ViewHolder holder;

        if (vi == null) {
            // Inflated without a parent, as the row's own view.
            vi = inflater.inflate(R.layout.eventslist_items, null);
            holder = new ViewHolder();
            holder.nameText = (SubtitableTextView) vi.findViewById(R.id.textView_item_name);
            holder.iconImage = (ImageView) vi.findViewById(R.id.imgEventList);
            holder.progressBar = (DotProgressBar) vi.findViewById(R.id.dotprogressbar);
            holder.itemView = vi;
            vi.setTag(holder);
            // The maximum of 100 matches the percentage values stored in progressStates.
            holder.progressBar.setMax(100);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        ExternalEvent event = events.get(position);
        long eventId = event.getEventId();

        // The view is recorded under its event id on every call, even when no rebind happens.
        viewCache.put(eventId, vi);

        // Text and icon are redone only when the view last showed another event; recycling it for
        // the same event keeps them.
        if (eventId != holder.boundEventId) {
            // we rebind
            if (holder.boundEventId >= 0L) {
                // The previous event's cache entry is dropped, so refreshRowForId cannot redraw a
                // view that now shows a different event.
                viewCache.remove(holder.boundEventId);
            }
            // Animations still running from the previous event are cancelled so they do not play
            // on the new one.
            holder.progressBar.cancelAnimations();
            // When auth is required, a lock glyph and a space are joined before the name.
            String name = BooleanUtils.isTrue(event.getAuthRequired()) ? StringUtils.joinWithChar(' ', "🔒", event.getName())
                    : event.getName();
            String location = event.getPlace();
            String dates = null;

            TimeZone.getTimeZone("GMT");
            // Dates are formatted only when both start and end exist, in the event's own time
            // zone; otherwise the date subtitle is null.
            if (event.getStart() != null && event.getEnd() != null) {
                dates = DateUtils2.formatDateRange(event.getStart(), event.getEnd(), TimeZone.getTimeZone(event.getTimezone()));
            }

            if (TextUtils.isEmpty(event.getIcon())) {
                // The icon is cleared, so a recycled view does not keep the previous event's icon.
                holder.iconImage.setImageDrawable(null);
            } else {
                ImageLoader
                        .load(context, event.getIcon())
                        .into(holder.iconImage);
            }

            holder.nameText.setSubtitles(name, dates, location);
        }
        // Progress is redrawn on every call. boundEventId is assigned only afterwards, so inside
        // updateRowProgress the comparison boundEventId == eventId is true only when the view
        // already showed this event.
        updateRowProgress(holder, eventId);
        holder.boundEventId = eventId;

        return vi;
    }

    private void refreshRowForId(long id) {
        // Rows that are not in the cache are skipped; their state is applied the next time getView
        // binds them.
        View vi = viewCache.get(id, null);
        if (vi == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) vi.getTag();
        updateRowProgress(holder, id);
    }

    private void updateRowProgress(ViewHolder holder, final long eventId) {
        // An absent entry reads as -2, meaning idle.
        int progress = progressStates.get((int) eventId, -2);
        // setOnClickListener makes a view clickable even when passed null, so setClickable(false)
        // must come after it. A non-clickable row leaves taps to the ListView's item click.
        if (progress != -3) {
            // if in loading state, we keep the pending pseudo row
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        }
        if (progress == -3) {
            // we display pending pseudo row
            holder.progressBar.setIndeterminate(true);
            // The no-op listener makes the row clickable, so the row consumes the tap and
            // onItemClick never fires while it is pending.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //ignore event
                }
            });

        } else if (EventManager.getInstance().hasDatabase(eventId)) {
            // when we have the database, we don't need the progress bar at all
            holder.progressBar.collapse(holder.boundEventId == eventId);
            holder.progressBar.setEnded(true);
            holder.progressBar.stopIndeterminate();
            holder.itemView.setClickable(false);
        } else {
            // we don't have the database
            holder.progressBar.setEnded(false);
            // -2 means no initialization is running: the bar is collapsed and reset to 0.
            if (progress == -2) {
                // we're not initializing
                holder.progressBar.stopIndeterminate();
                holder.progressBar.collapse(holder.boundEventId == eventId);
                holder.progressBar.setProgress(0);
            } else {
                // if expanded then expand, if collapsed then stay collapsed
                holder.progressBar.expand(holder.boundEventId == eventId);
                // -1 comes from markPending or from an unflagged PageState; the bar spins without
                // a value.
                if (progress == -1) {
                    // we're in indeterminate mode
                    holder.progressBar.setIndeterminate(true);
                    holder.progressBar.setProgress(0);
                } else {
                    // we're reporting the progress value
                    if (holder.progressBar.isIndeterminate()) {
                        holder.progressBar.setIndeterminate(false);
                    }
                    // Any value from 0 to 100 is shown as a determinate percentage.
                    holder.progressBar.setProgress(progress);
                }
            }
        }

    }

    /**
     * Marks the tapped row's event as indeterminate and expands its bar right away; the state is
     * drawn on the next getView or updateProgress.
     */
    public void markPending(View itemView) {
        ViewHolder holder = (ViewHolder) itemView.getTag();
        progressStates.put((int) holder.boundEventId, -1);

        holder.progressBar.expand(true);
    }

    public void setEvents(List<ExternalEvent> events) {
        // A LazyList from greenDAO keeps its data source open, so a list that is still open is
        // closed before being replaced.
        if (this.events != null && this.events instanceof LazyList) {
            if (!((LazyList) this.events).isClosed()) {
                ((LazyList) this.events).close();
            }
        }
        this.events = events;
        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Values above 100 remove the entry, so the row falls back to the database check or to idle.
     * For example, the 101 sent for a finished DataSyncEvent leaves the key absent, and it then
     * reads as -2.
     */
    public void updateProgress(long eventId, int progress) {
        if (progress > 100) {
            progressStates.delete((int) eventId);
        } else {
            progressStates.put((int) eventId, progress);
        }
        refreshRowForId(eventId);
    }
}
