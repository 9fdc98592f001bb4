/*
 * Lists an event's leads from the event's own database session, copied and sorted in memory, and
 * reloads them on setup, on each resume and after every save or deletion. The sort order lives in
 * a static field shared by all instances. A listener registered once, when the class loads, stores
 * each sort screen choice there, and the next resume applies it. A long press flags the lead
 * deleted and sends the deletion. onFinished then reloads the list and relays to the single
 * callback held in a static field.
 */
package com.alsadex.modules.leads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.download.LeadsSync;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.goomeo.R;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.modules.basic.GEMainActivity;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The leads taken in the event, newest first or by name; a tap opens a lead, a long tap deletes it.
 */
public class LeadsListFragment extends LeadsBaseFragment implements LeadsListSortClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AbstractLeadsFragment.Callback2 {

    public enum SortType {
        BY_DATE, BY_NAME
    }

    /**
     * Static, so only one screen at a time is told: registering another replaces it, and null
     * stops the relay.
     */
    private static AbstractLeadsFragment.Callback2 registeredCallback;
    private static SortType sortType = SortType.BY_DATE;

    /**
     * Keeps the sort chosen in the sort screen, which is shown while this list is paused.
     */
    public static class SortListener {
        /**
         * EventBus finds this method by its onEvent name. The new order shows only at the next
         * refresh, for example on resume.
         */
        public void onEvent(SortFragment.SortEvent event) {
            sortType = event.getOption().getSortType();
        }
    }

    static {
        // Runs once per class load, so a single listener serves every instance and is never
        // unregistered.
        EventBus.getDefault().register(new SortListener());
    }

    private ListView listView;
    private TextView emptyView;
    private LeadsAdapter adapter;

    public static LeadsListFragment newInstance(String moduleId) {
        LeadsListFragment fragment = new LeadsListFragment();
        fragment.setArguments(bundleWithModuleId(moduleId));
        return fragment;
    }

    /**
     * The screen told when a lead of the list has been saved or deleted.
     */
    public static void registerCallback(AbstractLeadsFragment.Callback2 callback) {
        registeredCallback = callback;
    }

    public static SortType getSortType() {
        return sortType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.leads_fragment_list;
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        listView = (ListView) rootView.findViewById(R.id.listview);
        emptyView = (TextView) rootView.findViewById(R.id.empty);
        // The adapter is created here, so refresh does nothing until the views are bound.
        adapter = new LeadsAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Under another activity the list still loads, but no sort clicks are routed here.
        if (getActivity() instanceof GEMainActivity) {
            ((GEMainActivity) getActivity()).setLeadsListSortClickListener(this);
        }
        // Reloads so that a sort chosen meanwhile, or a lead changed meanwhile, shows on return.
        refresh();
    }

    @Override
    public void refresh() {
        // Null before bindViews has run.
        if (adapter != null) {
            adapter.setLeads(loadLeads(getEventId(), sortType));
        }
    }

    /**
     * The leads not deleted, sorted by scan date (newest first) or by name.
     */
    static List<LeadsEncounter> loadLeads(long eventId, SortType sort) {
        // Keeps rows whose IsDeleted is false or null and whose Id is set. The result is copied
        // into an ArrayList so it can be sorted in place.
        List<LeadsEncounter> leads = new ArrayList<LeadsEncounter>(Application.getInstance().getSession(eventId)
                .getLeadsEncounterDao().queryBuilder()
                .whereOr(LeadsEncounterDao.Properties.IsDeleted.eq(false), LeadsEncounterDao.Properties.IsDeleted.isNull())
                .where(LeadsEncounterDao.Properties.Id.isNotNull()).build().list());
        // Any value other than BY_NAME, null included, sorts by date.
        if (sort == SortType.BY_NAME) {
            Collections.sort(leads, new Comparator<LeadsEncounter>() {
                @Override
                public int compare(LeadsEncounter lhs, LeadsEncounter rhs) {
                    // Compares trimmed names ignoring case, with a null name as empty, so nameless
                    // leads come first. Collections.sort is stable, so ties keep the query order.
                    return nameOf(lhs).compareToIgnoreCase(nameOf(rhs));
                }
            });
        } else {
            Collections.sort(leads, new Comparator<LeadsEncounter>() {
                @Override
                public int compare(LeadsEncounter lhs, LeadsEncounter rhs) {
                    Date l = lhs.getScan_date(), r = rhs.getScan_date();
                    if (l == null || r == null) {
                        // Leads without a scan date go last: a null left date returns 1 (after), a
                        // null right date returns -1, and two nulls are equal.
                        return l == null ? (r == null ? 0 : 1) : -1;
                    }
                    // Reversed arguments give newest first, so a lead scanned today comes before
                    // one scanned yesterday.
                    return r.compareTo(l);
                }
            });
        }
        return leads;
    }

    private static String nameOf(LeadsEncounter encounter) {
        // Shared by sorting and display, so the order follows the shown text. A blank name becomes
        // empty, and the row then shows the badge instead.
        return encounter.getName() == null ? "" : encounter.getName().trim();
    }

    @Override
    protected int getVisibilityType4() {
        return View.VISIBLE;
    }

    @Override
    public void onSortClick() {
        // Reached through the listener that onResume sets on GEMainActivity, which is the activity
        // this cast expects.
        SortFragment fragment = SortFragment.newInstance(getModuleId(), sortType, topBarView);
        ((GEMainActivity) getActivity()).addFragment(fragment, "fragment_leads_sort");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes this fragment as the Callback2, whose onFinished reloads the list and notifies
        // the registered callback.
        openLeadDetailsWithOptions(adapter.getItem(position).getId(), isVCardType(), false, this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        LeadsEncounter encounter = adapter.getItem(position);
        // The deletion is sent with the lead's badge before the local flag is set. The row stays
        // in the database, and loadLeads leaves it out from then on.
        LeadsSync.sendEncounterDeletion(encounter, encounter.getBadge(), getSyncId());
        getModel().setEncounterDeleted(encounter.getId(), true);
        // Same path as a finished detail screen: reload, then relay.
        onFinished();
        // Returning true consumes the long press.
        return true;
    }

    @Override
    public void onFinished() {
        refresh();
        if (registeredCallback != null) {
            registeredCallback.onFinished();
        }
    }

    private static class LeadsAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        /**
         * Starts empty so getCount works before the first setLeads.
         */
        private List<LeadsEncounter> leads = new ArrayList<LeadsEncounter>();

        LeadsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        void setLeads(List<LeadsEncounter> leads) {
            // Holds the caller's list itself; loadLeads builds a new list on each refresh.
            this.leads = leads;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return leads.size();
        }

        @Override
        public LeadsEncounter getItem(int position) {
            return leads.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, and the click handlers look leads up by position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            LeadsEncounter encounter = getItem(position);
            String name = nameOf(encounter);
            ((TextView) view.findViewById(android.R.id.text1)).setText(TextUtils.isEmpty(name) ? encounter.getBadge() : name);
            String company = encounter.getCompany() == null ? "" : encounter.getCompany();
            // Uses the device's default date-time format, and a missing date gives empty text. The
            // second line reads "company - date", or the date alone when there is no company, and
            // is empty when the lead has neither.
            String date = encounter.getScan_date() == null ? "" : DateFormat.getDateTimeInstance().format(encounter.getScan_date());
            ((TextView) view.findViewById(android.R.id.text2)).setText(TextUtils.isEmpty(company) ? date : company + " - " + date);
            return view;
        }
    }
}
