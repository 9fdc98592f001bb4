/*
 * Shows one level of the category filter inside CategoryFilterFragment. The adapter sorts rows
 * into three kinds. Tapping a leaf row flips its checkbox. Tapping a parent row asks the host
 * fragment to push a sub-list. Tapping the "all" row sets the checkbox of every row. Checked ids
 * live in the shared preferences string set "filtersCatIds", which is read again each time a leaf
 * row is bound. loadData fetches the categories through loadCategories, and onDataLoaded attaches
 * a new adapter that reads the fragment's categories list directly.
 */
package com.alsadex.modules.lns.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alsadex.Application;
import com.alsadex.common.animation.Interpolators;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.goomeo.R;
import com.alsadex.modules.lns.base.BaseLnsFragment;
import com.alsadex.models.LnsCategory;
import com.alsadex.utils.DateUtils2;

import java.util.Date;
import java.util.Set;

public class CategoryFilterListFragment extends CategoryListFragment implements AdapterView.OnItemClickListener {
    /**
     * Static, so all instances share it; each call to newInstance overwrites it.
     */
    private static String lastModuleId;

    class CategoryAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private androidx.appcompat.view.SupportMenuInflater menuInflater;

        CategoryAdapter() {
            this.inflater = LayoutInflater.from(CategoryFilterListFragment.this.getActivity());
            this.menuInflater = new androidx.appcompat.view.SupportMenuInflater(CategoryFilterListFragment.this.getActivity());
        }

        @Override
        public int getCount() {
            // A null categories list gives an empty list rather than an exception.
            return CategoryFilterListFragment.this.categories == null ? 0 : CategoryFilterListFragment.this.categories.size();
        }

        public LnsCategory getCategory(int position) {
            return CategoryFilterListFragment.this.categories.get(position);
        }

        @Override
        public int getViewTypeCount() {
            // Must match the three values getItemViewType returns, so that the list recycles each
            // row only into a row of the same layout.
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return getCategory(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // 0 = checkable leaf, 1 = parent opening a sub-list, 2 = the "all" entry
        @Override
        public int getItemViewType(int position) {
            LnsCategory category = getCategory(position);
            // "all" is tested before the count, so it wins even when it has sub-categories. Above
            // one sub-category a row is a parent; with 0 or 1 it is a checkable leaf. Example: 3
            // sub-categories give 1, and 1 sub-category gives 0.
            int count = BaseLnsFragment.categoryCounts.get(category).getSubCategoriesCount();
            if (category.getType().equals("all")) {
                return 2;
            }
            if (count > 1) {
                return 1;
            }
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            final LnsCategory category = getCategory(position);
            boolean isLeaf = true;
            ViewHolder holder;
            // Only a fresh row is inflated and given a ViewHolder stored in its tag; a recycled
            // row reuses that tag.
            if (convertView == null) {
                holder = new ViewHolder();
                switch (viewType) {
                    case 0:
                        convertView = this.inflater.inflate(R.layout.lns_filter_item_leaf, parent, false);
                        holder.root = (ViewGroup) convertView;
                        holder.title = (TextView) convertView.findViewById(R.id.textview);
                        holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                        // The checkbox is set from the saved id set when the row is first
                        // inflated, and again on every bind below for recycled rows.
                        if (preferences.getStringSet("filtersCatIds", null) != null) {
                            if (preferences.getStringSet("filtersCatIds", null).contains(getCategory(position).getId())) {
                                holder.checkBox.setChecked(true);
                            }
                        }
                        // A final copy lets the anonymous listener capture the holder.
                        final ViewHolder clickHolder = holder;
                        holder.root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CategoryFilterListFragment.this.toggleCategory(position, clickHolder);
                            }
                        });
                        holder.icon = (ImageView) convertView.findViewById(R.id.imageview_list_item_category_img);
                        if (TextUtils.isEmpty(category.getIcon())) {
                            holder.icon.setVisibility(View.GONE);
                            break;
                        }
                        ImageLoader.load(CategoryFilterListFragment.this.context, category.getIcon()).into(holder.icon);
                        holder.icon.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        convertView = this.inflater.inflate(R.layout.lns_filter_item_parent, parent, false);
                        holder.title = (TextView) convertView.findViewById(R.id.textview);
                        holder.arrow = (TextView) convertView.findViewById(R.id.arrow_forward);
                        holder.root = (ViewGroup) convertView;
                        break;
                    case 2:
                        // The "all" row reuses the leaf layout with its checkbox hidden; its state
                        // is set by toggleAll rather than shown on the row.
                        convertView = this.inflater.inflate(R.layout.lns_filter_item_leaf, parent, false);
                        holder.root = (ViewGroup) convertView;
                        holder.title = (TextView) convertView.findViewById(R.id.textview);
                        holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                        holder.checkBox.setVisibility(View.GONE);
                        holder.icon = (ImageView) convertView.findViewById(R.id.imageview_list_item_category_img);
                        if (TextUtils.isEmpty(category.getIcon())) {
                            holder.icon.setVisibility(View.GONE);
                            break;
                        }
                        ImageLoader.load(CategoryFilterListFragment.this.context, category.getIcon()).into(holder.icon);
                        holder.icon.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (viewType == 0) {
                // Recycled leaf rows keep the previous row's checkbox and icon, so both are reset
                // on every bind. Example: with the saved set {"7"}, only the row whose id is "7"
                // is checked; with no saved set, every row is unchecked.
                Set<String> savedIds = preferences.getStringSet("filtersCatIds", null);
                holder.checkBox.setChecked(savedIds != null && savedIds.contains(category.getId()));
                if (TextUtils.isEmpty(category.getIcon())) {
                    holder.icon.setVisibility(View.GONE);
                } else {
                    ImageLoader.load(CategoryFilterListFragment.this.context, category.getIcon()).into(holder.icon);
                    holder.icon.setVisibility(View.VISIBLE);
                }
            }
            boolean showAsDate = false;
            if (viewType != 0) {
                isLeaf = false;
            }
            // Only leaf rows whose display is "date" show their name as a date. The name is parsed
            // as epoch milliseconds and formatted in the event time zone; a name such as "0" gives
            // the epoch, and a non-numeric name throws NumberFormatException.
            if (isLeaf) {
                String display = getCategory(position).getDisplay();
                if (!TextUtils.isEmpty(display) && display.equals("date")) {
                    showAsDate = true;
                }
            }
            if (showAsDate) {
                holder.title.setText(DateUtils2.formatDate(new Date(Long.parseLong(getCategory(position).getName())), Application.getInstance().getEventTimeZone()));
            } else {
                holder.title.setText(getCategory(position).getName());
            }
            // Every row's click is routed to onItemClick, with the fragment's listView as the
            // parent.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CategoryFilterListFragment.this.onItemClick(CategoryFilterListFragment.this.listView, v, position, CategoryAdapter.this.getItemId(position));
                }
            });
            return convertView;
        }
    }

    /**
     * arrow is filled only for parent rows, and checkBox and icon only for leaf and "all" rows; a
     * field a row type does not fill stays null.
     */
    static class ViewHolder {
        TextView arrow;
        CheckBox checkBox;
        ImageView icon;
        ViewGroup root;
        TextView title;

        ViewHolder() {
        }
    }

    private CategoryAdapter adapter;

    /**
     * A null rootCategory marks the top-level list, which is how CategoryFilterFragment creates
     * its first list.
     */
    public static CategoryFilterListFragment newInstance(String moduleId, LnsCategory rootCategory) {
        lastModuleId = moduleId;
        Bundle args = new Bundle();
        BaseLnsFragment.putModuleId(moduleId, args);
        args.putParcelable("args_category", rootCategory);
        CategoryFilterListFragment fragment = new CategoryFilterListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void prepareView() {
        super.prepareView();
        // The parent's view preparation may change the item click listener, so it is reattached here.
        this.listView.setOnItemClickListener(this);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;
        int anim;
        int offset = 0;
        // TRANSIT_NONE is the first add: the list slides in from the right after 150 ms, while the
        // parent's reveal is already running. OPEN slides the new list in from the right and the
        // old one out to the left, CLOSE reverses this, and any other value is treated as OPEN.
        switch (transit) {
            case FragmentTransaction.TRANSIT_NONE:
                if (enter) {
                    offset = 150;
                }
                if (enter) {
                    anim = R.anim.slide_in_right;
                } else {
                    anim = android.R.anim.slide_out_right;
                }
                animation = AnimationUtils.loadAnimation(getActivity(), anim);
                break;
            case FragmentTransaction.TRANSIT_FRAGMENT_OPEN:
                if (enter) {
                    anim = R.anim.slide_in_right;
                } else {
                    anim = R.anim.slide_out_left;
                }
                animation = AnimationUtils.loadAnimation(getActivity(), anim);
                break;
            case FragmentTransaction.TRANSIT_FRAGMENT_CLOSE:
                if (enter) {
                    anim = android.R.anim.slide_in_left;
                } else {
                    anim = android.R.anim.slide_out_right;
                }
                animation = AnimationUtils.loadAnimation(getActivity(), anim);
                break;
            default:
                if (enter) {
                    anim = R.anim.slide_in_right;
                } else {
                    anim = R.anim.slide_out_left;
                }
                animation = AnimationUtils.loadAnimation(getActivity(), anim);
                break;
        }
        // Duration, interpolator and fill apply to whichever animation was loaded, so all
        // transitions last 330 ms.
        animation.setFillAfter(true);
        animation.setDuration(330);
        animation.setInterpolator(Interpolators.STANDARD);
        animation.setStartOffset(offset);
        return animation;
    }

    @Override
    protected void bindViews(View root) {
        super.bindViews(root);
        this.listView = (ListView) root.findViewById(R.id.listview);
    }

    @Override
    protected Object loadData() {
        super.loadData();
        loadCategories();
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onDataLoaded(Object result) {
        super.onDataLoaded(result);
        // A new adapter is made per load, since its inflaters come from the current activity.
        this.adapter = new CategoryAdapter();
        this.listView.setAdapter(this.adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int viewType = this.adapter.getItemViewType(position);
        LnsCategory category = this.adapter.getCategory(position);
        // Checking "all" first sends that row to toggleAll, whatever view type it has.
        if (category.getType().equals("all")) {
            toggleAll(view, parent);
            return;
        }
        switch (viewType) {
            case 0:
                // Calling getView with the clicked view as convertView rebinds that row from the
                // saved ids before the checkbox is read. Example: a checked box passes false to
                // saveCategoryChecked and is then unchecked.
                CheckBox checkBox = (CheckBox) this.adapter.getView(position, view, parent).findViewById(R.id.checkbox);
                boolean currentValue = checkBox.isChecked();
                saveCategoryChecked(this.adapter.getCategory(position).getId(), !currentValue);
                checkBox.setChecked(!currentValue);
                return;
            case 1:
                openSubCategoryList(category);
                return;
            default:
                return;
        }
    }

    private void openSubCategoryList(LnsCategory category) {
        ((CategoryFilterFragment) getParentFragment()).openSubCategoryList(category);
    }

    public void toggleCategory(int position, ViewHolder holder) {
        String id = null;
        // This looks for the category id as its own preference key, not in the "filtersCatIds"
        // set. If the key is present, it is removed and the box is unchecked; if absent, it is
        // stored with the module id as its value and the box is checked.
        if (this.preferences.contains(this.adapter.getCategory(position).getId())) {
            id = this.adapter.getCategory(position).getId();
        }
        if (this.adapter.getCategory(position).getType().equals("all")) {
            // The "all" row calls a hook chosen by its checkbox state instead of writing a key.
            if (holder.checkBox.isChecked()) {
                onAllSelected();
            } else {
                onAllDeselected();
            }
        } else if (id != null) {
            this.editor.remove(id);
            holder.checkBox.setChecked(false);
        } else {
            this.editor.putString(this.adapter.getCategory(position).getId(), getModuleId());
            holder.checkBox.setChecked(true);
        }
        // commit writes synchronously on the calling thread.
        this.editor.commit();
    }

    public void toggleAll(View view, AdapterView<?> parent) {
        CheckBox[] childCheckBox = new CheckBox[parent.getCount()];
        TextView[] childTitle = new TextView[parent.getCount()];
        boolean isAllSelect = true;
        for (int i = 0; i < parent.getCount(); i++) {
            // Rows that are not currently laid out have no child view and are skipped.
            View child = parent.getChildAt(i);
            // rows scrolled off screen have no child view
            if (child == null) {
                continue;
            }
            childCheckBox[i] = (CheckBox) child.findViewById(R.id.checkbox);
            childTitle[i] = (TextView) child.findViewById(R.id.textview);
            // isAllSelect stays true only if every checkbox found next to a title is checked; one
            // unchecked box makes it false.
            if (childCheckBox[i] != null && !childCheckBox[i].isChecked() && childTitle[i] != null) {
                isAllSelect = false;
            }
        }
        // clear removes every key in this preferences file on commit, including the per-id keys
        // that toggleCategory writes. The set is then rebuilt from nothing.
        this.editor.clear();
        this.selectedCategoryIds.clear();
        // If the rows were not all selected, every category id in the list is added, the "all" row
        // included, and every found box is checked; otherwise the set stays empty and every box is
        // unchecked. Example: four rows with one unchecked save all four ids.
        for (int a = 0; a < parent.getCount(); a++) {
            if (childCheckBox[a] != null) {
                childCheckBox[a].setChecked(!isAllSelect);
            }
            if (!isAllSelect) {
                this.selectedCategoryIds.add(this.adapter.getCategory(a).getId());
            }
        }
        this.editor.putStringSet("filtersCatIds", this.selectedCategoryIds);
        this.editor.commit();
    }

    /**
     * Hooks for the "all" row, called from toggleCategory; they do nothing here.
     */
    public void onAllSelected() {
    }

    public void onAllDeselected() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.lns_filter_fragment;
    }
}
