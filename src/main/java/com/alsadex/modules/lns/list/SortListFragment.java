/*
 * Shows a panel that lists the module's sorts, marks the selected one with a tinted tick and a
 * shaded row, and reports a different choice as a SortSelectedEvent on the default EventBus.
 * newInstance puts the module id in the arguments bundle, but it keeps the chosen sort and the top
 * bar in static fields, so every instance reads the same values. The base fragment hooks do the
 * work: bindViews and prepareView set up views and colors, loadData puts the sort list in a field,
 * and onDataLoaded wraps that list in SortAdapter. A row tap, the close button or the outer
 * container pops the back stack, and destroying the view toggles an item on the stored top bar.
 */
package com.alsadex.modules.lns.list;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.common.ui.views.topbar.TopBarView;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.models.LnsSort;
import com.alsadex.modules.lns.base.BaseLnsFragment;
import com.alsadex.utils.ColorUtils;

import java.util.List;

public class SortListFragment extends BaseLnsFragment implements AdapterView.OnItemClickListener {
    /**
     * Color settings are public static hex strings, so a change affects every instance. They are
     * only read when applyColors parses them during prepareView, so they must be set before that
     * to take effect.
     */
    public static String backgroundHex = "#FFFFFF";

    public static String titleTextHex = "#77798F";

    public static String borderHex = "#77798F";

    public static String itemTextHex = "#1A171B";

    public static String tickHex = "#8CC63F";

    public static String selectedBackgroundHex = "#E8E8E8";

    public static String buttonBackgroundHex = "#F2F2F2";

    public static String buttonTextHex = "#000000";

    // Set by newInstance and shared by every instance of this fragment
    private static TopBarView listTopBar;

    /**
     * Static like listTopBar: the last newInstance call wins, and an instance recreated without
     * newInstance sees whatever sort was set most recently, possibly null.
     */
    private static LnsSort selectedSort;

    private LinearLayout container;

    private FrameLayout titleBorderView;

    private TextView titleView;

    protected ListView listView;

    private FrameLayout listContainer;

    private Button closeButton;

    /**
     * Parsed counterparts of the hex strings, filled by applyColors. SortAdapter reads
     * backgroundColor, selectedBackgroundColor, itemTextColor and tickColor for each row it binds.
     */
    private int backgroundColor;

    private int titleTextColor;

    private int borderColor;

    private int itemTextColor;

    private int tickColor;

    private int selectedBackgroundColor;

    private int buttonBackgroundColor;

    private int buttonTextColor;



    /**
     * Only the module id survives fragment recreation through the arguments. The sort and top bar
     * are overwritten here on each call, so two live instances cannot show different selections.
     */
    public static SortListFragment newInstance(String moduleId, LnsSort selectedSort, TopBarView topBar) {
        Bundle args = new Bundle();
        BaseLnsFragment.putModuleId(moduleId, args);
        SortListFragment fragment = new SortListFragment();
        fragment.setArguments(args);
        SortListFragment.selectedSort = selectedSort;
        listTopBar = topBar;
        return fragment;
    }

    protected List<LnsSort> sorts;

    protected Context appContext;

    /**
     * Delegates to the base class, which inflates the layout returned by getLayoutId and
     * presumably calls the bind and prepare hooks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // The casts must match the widget types in lns_sort_layout. A mismatch throws
        // ClassCastException when the view is bound.
        this.container = (LinearLayout) view.findViewById(R.id.linearlayout_container);
        this.titleBorderView = (FrameLayout) view.findViewById(R.id.framelayout_title_border);
        this.titleView = (TextView) view.findViewById(R.id.textview_title);
        this.listView = (ListView) view.findViewById(R.id.listview);
        this.listContainer = (FrameLayout) view.findViewById(R.id.listview_container);
        this.closeButton = (Button) view.findViewById(R.id.close_button);
    }

    @Override
    protected void prepareView() {
        super.prepareView();
        // Colors and click listeners are set up here rather than in bindViews, so the views must
        // already be bound when prepareView runs.
        this.appContext = getActivity().getApplicationContext();
        // The same listener is on the outer container and the close button, so a tap on either
        // closes the panel without posting any event.
        this.container.setOnClickListener(closeClickListener);
        this.closeButton.setOnClickListener(closeClickListener);
        applyColors();
    }

    private void applyColors() {
        // Each hex string is parsed with 0 as the default argument. Selected rows then use
        // selectedBackgroundColor and all other rows use backgroundColor.
        backgroundColor = ColorUtils.parseOpaqueColor(backgroundHex, 0);
        titleTextColor = ColorUtils.parseOpaqueColor(titleTextHex, 0);
        borderColor = ColorUtils.parseOpaqueColor(borderHex, 0);
        itemTextColor = ColorUtils.parseOpaqueColor(itemTextHex, 0);
        tickColor = ColorUtils.parseOpaqueColor(tickHex, 0);
        selectedBackgroundColor = ColorUtils.parseOpaqueColor(selectedBackgroundHex, 0);
        buttonBackgroundColor = ColorUtils.parseOpaqueColor(buttonBackgroundHex, 0);
        buttonTextColor = ColorUtils.parseOpaqueColor(buttonTextHex, 0);
        this.titleBorderView.setBackgroundColor(borderColor);
        this.titleView.setBackgroundColor(backgroundColor);
        this.titleView.setTextColor(titleTextColor);
        this.listView.setBackgroundColor(backgroundColor);
        this.closeButton.setBackgroundColor(buttonBackgroundColor);
        this.closeButton.setTextColor(buttonTextColor);
    }

    /**
     * Created as a field initializer, so it already exists when prepareView registers it.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getFragmentManager().popBackStack();
        }
    };

    /**
     * The returned result stays null. The loaded list is passed to onDataLoaded through the sorts
     * field instead.
     */
    @Override
    protected Object loadData() {
        super.loadData();
        loadSortList();
        return null;
    }

    /**
     * Protected so a subclass can supply a different list. The list may be null, in which case
     * SortAdapter reports zero rows.
     */
    protected void loadSortList() {
        this.sorts = getModule().getLnsSortList();
    }

    @Override
    protected void onDataLoaded(Object result) {
        super.onDataLoaded(result);
        // The adapter is kept in a field because onItemClick takes the event's sort from it. It
        // wraps the same list as sorts, so a position means the same thing in both.
        this.listView.setAdapter(adapter = new SortAdapter(sorts));
        this.listView.setOnItemClickListener(this);
    }

    private SortAdapter adapter;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Comparison is by id, so sorts.get(position) must have a non-null id.
        final boolean selectedIsChecked = (selectedSort != null && sorts.get(position).getId().equals(selectedSort.getId()));
        // For example, if selectedSort has id 7 and the tapped row also has id 7, nothing is
        // posted. If the ids differ, or nothing was selected yet, the row's sort is posted. The
        // panel closes in both cases.
        if (!selectedIsChecked) {
            EventBus.getDefault().post(new SortSelectedEvent(adapter.getSortAt(position)));
        }
        getFragmentManager().popBackStack();
    }



    /**
     * A non-static inner class, so each event also holds a reference to the fragment that created
     * it.
     */
    public class SortSelectedEvent {
        private LnsSort sort;

        public SortSelectedEvent(LnsSort sort) {
            this.sort = sort;
        }

        public LnsSort getSort() {
            return sort;
        }
    }

    @Override
    public void onDestroyView() {
        // Runs on every view destruction; the top bar is toggled only when newInstance has set
        // listTopBar.
        if (listTopBar != null) {
            listTopBar.toggleItemByType(4);
        }
        super.onDestroyView();
    }

    /**
     * Row ids are plain positions. Each row is highlighted by comparing its id with the static
     * selectedSort, and takes its colors from the enclosing fragment.
     */
    class SortAdapter extends BaseAdapter {

        private List<LnsSort> items;
        private LayoutInflater inflater;



        @Override
        public Object getItem(int position) {
            return getSortAt(position);
        }


        public SortAdapter(List<LnsSort> items) {
            this.items = items;
            // Uses getActivity(), so the adapter has to be created while the fragment is attached.
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            if (this.items == null)
                return 0;

            return items.size();
        }

        public LnsSort getSortAt(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            LnsSort sort = getSortAt(position);

            SortItemHolder viewHolder;

            // A new row is inflated and its child views are cached in a SortItemHolder tag. A
            // recycled row reuses its tag and skips the lookups.
            if(convertView == null) {
                viewHolder = new SortItemHolder();
                rowView = inflater.inflate(R.layout.lns_sort_item, parent, false);
                viewHolder.rootView = (ViewGroup) rowView;
                viewHolder.containerView = (LinearLayout) rowView.findViewById(R.id.linearlayout_sort);
                viewHolder.nameView = (TextView) rowView.findViewById(R.id.textview_name);
                viewHolder.tickView = (ImageView) rowView.findViewById(R.id.imageview_tick);
                rowView.setTag(viewHolder);
            }
            else {
                viewHolder = (SortItemHolder)convertView.getTag();
                rowView = convertView;
            }

            // Uses the same id rule as onItemClick, so each sort in the list needs a non-null id.
            boolean selectedIsChecked = (selectedSort != null && sort.getId().equals(selectedSort.getId()));
            // The background is written on every bind, so a recycled row that was highlighted goes
            // back to the plain color.
            viewHolder.containerView.setBackgroundColor(selectedIsChecked ? SortListFragment.this.selectedBackgroundColor : SortListFragment.this.backgroundColor );

            if(selectedIsChecked) {
                // Tints the drawable already in the ImageView rather than loading a new one.
                // INVISIBLE rather than GONE keeps the tick's space, so names stay aligned on
                // every row.
                Drawable tick = viewHolder.tickView.getDrawable();
                ColorUtils.setDrawableColor(tick, SortListFragment.this.tickColor);
                viewHolder.tickView.setImageDrawable(tick);
                viewHolder.tickView.setVisibility(View.VISIBLE);
            }
            else
                viewHolder.tickView.setVisibility(View.INVISIBLE);

            // An empty or null name leaves the text view untouched, including its typeface and
            // color.
            if(!TextUtils.isEmpty(sort.getName())) {
                viewHolder.nameView.setText(sort.getName());
                viewHolder.nameView.setTypeface(null, Typeface.BOLD);
                viewHolder.nameView.setTextColor(SortListFragment.this.itemTextColor);
            }

            return rowView;
        }
    }

    /**
     * Holds one row's views, stored with setTag and read back with getTag when the row is
     * recycled.
     */
    static class SortItemHolder {
        ViewGroup rootView;
        LinearLayout containerView;
        TextView nameView;
        ImageView tickView;
    }

    /**
     * Tells the base fragment which layout to inflate. The ids looked up in bindViews must exist
     * in that layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.lns_sort_layout;
    }

}
