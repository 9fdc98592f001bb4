/*
 * Shows a panel listing the sort choices for the leads list, by date and by contact, and ticks the
 * one in use. A tap posts the chosen option on the default EventBus and pops this fragment off the
 * back stack. newInstance stores the current sort and a top bar in static fields, so every
 * instance shares them and the latest call wins. loadData builds the option list, onDataLoaded
 * binds it to the list view, and prepareView sets the click handlers and applies colors parsed
 * from the static hex strings. A click on the container layout or the close button pops the
 * fragment without posting anything.
 */
package com.alsadex.modules.leads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import com.alsadex.modules.leads.LeadsListFragment.SortType;
import com.alsadex.utils.ColorUtils;

import java.util.Arrays;
import java.util.List;

public class SortFragment extends LeadsBaseFragment implements AdapterView.OnItemClickListener {

    protected Context context;

    // ListView
    protected ListView listView;

    /**
     * Static hex strings shared by all instances. Each prepareView re-parses them through
     * applyColors, so a change affects views prepared afterwards.
     */
    public static String colorBackground = "#FFFFFF";
    public static String colorTitleText = "#77798F";
    public static String colorBorder = "#77798F";
    public static String colorItemText = "#1A171B";
    public static String colorTick = "#8CC63F";
    public static String colorSelected = "#E8E8E8";
    public static String colorButtonBackground = "#F2F2F2";
    public static String colorButtonText = "#000000";

    /**
     * Filled by applyColors and read by the adapter each time it binds a row.
     */
    private int backgroundColor;
    private int titleTextColor;
    private int borderColor;
    private int itemTextColor;
    private int tickColor;
    private int selectedColor;
    private int buttonBackground;
    private int buttonTextColor;


    // data
    private static SortType selectedSort = null;
    protected List<SortOption> sortOptions;

    /**
     * Holds the views of one sort row so a recycled row skips lookups.
     */
    static class SortItemHolder {
        ViewGroup root;
        LinearLayout container;
        TextView nameView;
        ImageView tickView;
    }

    /**
     * Pairs a sort type with the label shown for it.
     */
    class SortOption {
        private SortType sortType;
        private String label;

        public SortOption(SortType sortType, String label) {
            this.sortType = sortType;
            this.label = label;
        }

        public SortType getSortType() {
            return sortType;
        }

        public String getLabel() {
            return label;
        }
    }

    private LinearLayout container;
    private FrameLayout titleBorder;
    private TextView titleView;
    private FrameLayout listContainer;
    private Button closeButton;

    /**
     * Posted on the default EventBus when an option is tapped. Subscribers read the chosen option
     * from it.
     */
    public class SortEvent {
        private SortOption option;

        public SortEvent(SortOption option) {
            this.option = option;
        }

        public SortOption getOption() {
            return option;
        }
    }

    // ListView Adapter
    class SortAdapter extends BaseAdapter {

        private List<SortOption> options;
        private LayoutInflater inflater;

        public SortAdapter(List<SortOption> options) {
            this.options = options;
            // Uses getActivity(), so the adapter has to be created while the fragment is attached,
            // as onDataLoaded does.
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            if (options == null) {
                return 0;
            }
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return getOption(position);
        }

        public SortOption getOption(int position) {
            return options.get(position);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SortOption sortOption = getOption(position);
            SortItemHolder holder;
            View v;

            if (convertView == null) {
                holder = new SortItemHolder();
                v = inflater.inflate(com.alsadex.goomeo.R.layout.leads_sort_item, parent, false);

                holder.root = (ViewGroup) v;
                holder.container = (LinearLayout) v.findViewById(com.alsadex.goomeo.R.id.linearlayout_sort);
                holder.nameView = (TextView) v.findViewById(com.alsadex.goomeo.R.id.textview_name);
                holder.tickView = (ImageView) v.findViewById(com.alsadex.goomeo.R.id.imageview_tick);
                v.setTag(holder);
            } else {
                holder = (SortItemHolder) convertView.getTag();
                v = convertView;
            }

            boolean selected = false;
            // Compares enum identity with the static selectedSort. When it is null, no row is
            // ticked.
            if (selectedSort != null && selectedSort == sortOption.getSortType()) {
                selected = true;
            }

            holder.container.setBackgroundColor(selected ? SortFragment.this.selectedColor : SortFragment.this.backgroundColor);

            if (selected) {
                // The tick drawable is recolored with tickColor and set back on the view.
                Drawable tick = holder.tickView.getDrawable();
                ColorUtils.setDrawableColor(tick, tickColor);
                holder.tickView.setImageDrawable(tick);
                holder.tickView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the tick's space, so labels line up with the
                // selected row.
                holder.tickView.setVisibility(View.INVISIBLE);
            }

            String sortString = "";

            // Text, bold style and color are applied only for a non-empty label.
            if (!TextUtils.isEmpty(sortOption.getLabel())) {
                sortString = sortOption.getLabel();
                holder.nameView.setText(sortString);
                holder.nameView.setTypeface(null, Typeface.BOLD);
                holder.nameView.setTextColor(SortFragment.this.itemTextColor);
            }
            return v;
        }


    }

    // OnItemClickListener
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // sortAdapter is set in onDataLoaded before this listener is registered, so it exists on
        // any tap.
        EventBus.getDefault().post(new SortEvent(sortAdapter.getOption(position)));
        getFragmentManager().popBackStack();
    }

    public static SortFragment newInstance(String moduleId, SortType sortType, TopBarView topBarView) {
        SortFragment fragment = new SortFragment();
        fragment.setArguments(bundleWithModuleId(moduleId));

        // Static, so the value survives this call and is shared with any other instance.
        selectedSort = sortType;
        topBar = topBarView;

        return fragment;
    }

    private SortAdapter sortAdapter;

    @Override
    protected void bindViews(View root) {
        super.bindViews(root);
        container = (LinearLayout) root.findViewById(R.id.linearlayout_container);
        titleBorder = (FrameLayout) root.findViewById(R.id.framelayout_title_border);
        titleView = (TextView) root.findViewById(R.id.textview_title);
        listView = (ListView) root.findViewById(R.id.listview);
        listContainer = (FrameLayout) root.findViewById(R.id.listview_container);
        closeButton = (Button) root.findViewById(R.id.close_button);
    }

    @Override
    protected void prepareView() {
        super.prepareView();

        // The application context is kept instead of the activity.
        context = getActivity().getApplicationContext();
        // Events
        container.setOnClickListener(closeListener);
        // closeListener is declared further down but is an instance field initializer. It is
        // therefore set when the fragment is constructed, before this runs.
        closeButton.setOnClickListener(closeListener);

        applyColors();
    }

    /**
     * Each string goes through ColorUtils.parseOpaqueColor with Color.TRANSPARENT as the second
     * argument. The results color the title, border, list and close button.
     */
    private void applyColors() {
        backgroundColor = ColorUtils.parseOpaqueColor(SortFragment.colorBackground, Color.TRANSPARENT);
        titleTextColor = ColorUtils.parseOpaqueColor(SortFragment.colorTitleText, Color.TRANSPARENT);
        borderColor = ColorUtils.parseOpaqueColor(SortFragment.colorBorder, Color.TRANSPARENT);
        itemTextColor = ColorUtils.parseOpaqueColor(SortFragment.colorItemText, Color.TRANSPARENT);
        tickColor = ColorUtils.parseOpaqueColor(SortFragment.colorTick, Color.TRANSPARENT);
        selectedColor = ColorUtils.parseOpaqueColor(SortFragment.colorSelected, Color.TRANSPARENT);
        buttonBackground = ColorUtils.parseOpaqueColor(SortFragment.colorButtonBackground, Color.TRANSPARENT);
        buttonTextColor = ColorUtils.parseOpaqueColor(SortFragment.colorButtonText, Color.TRANSPARENT);

        titleBorder.setBackgroundColor(borderColor);
        titleView.setBackgroundColor(backgroundColor);
        titleView.setTextColor(titleTextColor);
        listView.setBackgroundColor(backgroundColor);
        closeButton.setBackgroundColor(buttonBackground);
        closeButton.setTextColor(buttonTextColor);
    }

    @Override
    protected Object loadData() {
        super.loadData();

        // Each label takes the sort_by string, replaces "..." with a space and appends the field's
        // name. For example, a sort_by of "Sort by..." gives "Sort by " followed by the date
        // string. Arrays.asList returns a fixed-size list.
        sortOptions = Arrays.asList(
                new SortOption(SortType.BY_DATE, getResources().getString(R.string.sort_by).replace("...", " ") + getResources().getString(R.string.date)),
                new SortOption(SortType.BY_NAME, getResources().getString(R.string.sort_by).replace("...", " ") + getResources().getString(R.string.contact)));


        // The options are kept in the sortOptions field rather than returned, and onDataLoaded
        // reads that field.
        return null;
    }

    @Override
    protected void onDataLoaded(Object data) {
        super.onDataLoaded(data);

        // The adapter is built only after loadData has filled sortOptions.
        sortAdapter = new SortAdapter(sortOptions);
        listView.setAdapter(sortAdapter);
        listView.setOnItemClickListener(this);
    }

    private View.OnClickListener closeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Closes the panel without posting a SortEvent.
            getFragmentManager().popBackStack();
        }
    };

    /**
     * Static and set only by newInstance. onDestroyView reads it.
     */
    private static TopBarView topBar;

    @Override
    public int getLayoutId() {
        return R.layout.leads_sort_layout;
    }

    @Override
    public void onDestroyView() {
        // The static top bar is set only by newInstance; it is toggled only when that has set it.
        if (topBar != null) {
            topBar.toggleItemByType(4);
        }
        super.onDestroyView();
    }
}
