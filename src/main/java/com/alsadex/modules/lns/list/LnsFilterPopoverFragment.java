/*
 * Shows the module's categories as an expandable tree, lets the user tick leaf categories, and on
 * apply opens a list filtered by the selection. loadCategories fills categoryCounts on first load,
 * or reuses its entries, giving each category its checked count, parent and children; buildList
 * and createItemView render rows from it. Tapping a parent row expands or collapses its children,
 * while tapping a leaf flips its selection, adjusts the counts up the tree and redraws every
 * visible row. Selection itself is read from the preferences string set "filtersCatIds" and
 * counters from categoryCounts, so both have to change together.
 */
package com.alsadex.modules.lns.list;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.ui.views.topbar.TopBarView;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.goomeo.R;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSettings;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.base.BaseLnsFragment;
import com.alsadex.modules.lns.base.BaseLnsFragment.CategoryCount;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DateUtils2;
import com.alsadex.utils.ViewAnimations;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class LnsFilterPopoverFragment extends CategoryListFragment {
	
	/**
	 * Static, so it holds the top bar from the most recent newInstance call and is shared by every
	 * instance, including older ones whose onDestroyView runs later.
	 */
	private static TopBarView topBarView;
	/**
	 * These public static colour strings are shared by all instances and are only parsed in
	 * applyColors, so assignments made after a view has been prepared do not reach it.
	 */
	public static String colorBackground = "#FFFFFF";
	public static String colorText = "#77798F";
	public static String colorBorder = "#77798F";
	public static String colorTextDark = "#1A171B";
	public static String colorAccent = "#8CC63F";
	public static String colorSelectedBackground = "#E8E8E8";
	
	public static String colorButtonText = "#000000";
	public static String colorButtonBackgroundLight = "#F2F2F2";
	public static String colorUnselectedTextHex = "CACACA";
	public static String colorSelectedTextHex = "808080";
	public static String colorUnselectedIconHex = "CACACA";
	public static String colorSelectedIconHex = "808080";
	
	/**
	 * The module id travels in the arguments Bundle, while the top bar goes into the static field
	 * and so is not restored with the arguments.
	 */
	public static LnsFilterPopoverFragment newInstance(String moduleId, TopBarView topBar) {
		Bundle args=new Bundle();

		BaseLnsFragment.putModuleId(moduleId, args);

		LnsFilterPopoverFragment fragment=new LnsFilterPopoverFragment();
		fragment.setArguments(args);
        topBarView = topBar;
		return(fragment);
	}

	private LinearLayout container;
	private LinearLayout listContainer;
	private FrameLayout titleBorder;
	private TextView titleView;
	private SmoothProgressBar progressBar;
	private Button applyButton;
	
	/**
	 * Set on the outer container in prepareView; a tap there leaves through goBack without calling
	 * applyFilter, so no filtered list is opened.
	 */
	private View.OnClickListener containerClickListener = new View.OnClickListener() {
		
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			goBack();
		}
		
	};
	
	private View.OnClickListener applyClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Leaves the popover before applyFilter adds the filtered list, so the pop takes the
			// popover off and not that list.
			getFragmentManager().popBackStack();
            applyFilter();
		}
	};
	
	private int backgroundColor;
	private int textColor;
	private int borderColor;
	private int dateTextColor;
	private int accentColor;
	private int selectedBackgroundColor;
	
	private int buttonBackgroundColor;
	private int buttonTextColor;
	private int unselectedTextColor;
	private int selectedTextColor;
	private int unselectedIconColor;
	private int selectedIconColor;
    /**
     * Id of the category whose type is "all", recorded while categories load; applyFilter
     * separates it from the other selected ids. Stays null if no such category is met.
     */
    private String allCategoryId;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void bindViews(View parentView) {
		super.bindViews(parentView);
		container = (LinearLayout) parentView.findViewById(R.id.linearlayout_container);
		listContainer = (LinearLayout) parentView.findViewById(R.id.linearlayout_list);
		titleBorder = (FrameLayout) parentView.findViewById(R.id.framelayout_title_border);
		titleView = (TextView) parentView.findViewById(R.id.textview_title);
		progressBar = (SmoothProgressBar) parentView.findViewById(R.id.smoothprogressbar);
		applyButton = (Button) parentView.findViewById(R.id.apply_button);
	}

	/**
	 * Listeners and colours are set here, after super.prepareView, so bindViews must already have
	 * filled the view fields.
	 */
	@Override
	protected void prepareView() {
		super.prepareView();
		applyButton.setOnClickListener(applyClickListener);
		container.setOnClickListener(containerClickListener);
		applyColors();
	}

	/**
	 * Turns each static colour string into an int with ColorUtils.parseOpaqueColor and paints the
	 * title bar and apply button at once; the row colours are only stored, so this must run before
	 * buildList binds any row.
	 */
	private void applyColors() {
		backgroundColor = ColorUtils.parseOpaqueColor(colorBackground, 0);
		textColor = ColorUtils.parseOpaqueColor(colorText, 0);
		borderColor = ColorUtils.parseOpaqueColor(colorBorder, 0);
		dateTextColor = ColorUtils.parseOpaqueColor(colorTextDark, 0);
		accentColor = ColorUtils.parseOpaqueColor(colorAccent, 0);
		selectedBackgroundColor = ColorUtils.parseOpaqueColor(colorSelectedBackground, 0);
		
		buttonBackgroundColor = ColorUtils.parseOpaqueColor(colorButtonBackgroundLight, 0);
		buttonTextColor = ColorUtils.parseOpaqueColor(colorButtonText, 0);
		unselectedTextColor = ColorUtils.parseOpaqueColor(colorUnselectedTextHex, 0);
		selectedTextColor = ColorUtils.parseOpaqueColor(colorSelectedTextHex, 0);
		unselectedIconColor = ColorUtils.parseOpaqueColor(colorUnselectedIconHex, 0);
		selectedIconColor = ColorUtils.parseOpaqueColor(colorSelectedIconHex, 0);
		titleBorder.setBackgroundColor(borderColor);
		titleView.setBackgroundColor(backgroundColor);
		titleView.setTextColor(textColor);
		
		applyButton.setBackgroundColor(buttonBackgroundColor);
		applyButton.setTextColor(buttonTextColor);
	} 
	
	/**
	 * Shows the progress bar in indeterminate mode and loads categories; it returns null, so
	 * onDataLoaded gets no data and the results live in the categories and categoryCounts fields
	 * instead.
	 */
	@Override
	protected Object loadData() {
		super.loadData();
		progressBar.setVisibility(View.VISIBLE);
		progressBar.bringToFront();
		progressBar.setIndeterminate(true);
		loadCategories();
		return null;
	}
	
	@Override
	protected void loadCategories() {
		// An empty categoryCounts means nothing has been loaded yet: the categories from
		// listCategories with null arguments pass through filterCategories, and addCategories then
		// walks their whole subtree to create an entry for every category.
		if (categoryCounts.isEmpty()) {
            categories = ((LnsModuleRepository)getModel()).listCategories((String)null, (LnsCategory)null);
            categories = filterCategories();
            addCategories(categories, null);
        } else {
            // Otherwise the existing entries are reused: categories is rebuilt from the entries
            // with no parent, allCategoryId is recorded again from them, and checked counts are
            // kept as they are.
            categories = new ArrayList<>();
            for (LnsCategory category : categoryCounts.keySet()) {
                CategoryCount categoryCount = categoryCounts.get(category);
                if (categoryCount.parentCategory == null) {
                    categories.add(category);

                    if (category.getType().equals("all")) {
                        allCategoryId = category.getId();
                    }
                }
            }
            // Sorts the top-level list by prio and then by lower-cased name; a lower prio value
            // wins regardless of name, and for equal prio "Alpha" comes before "beta".
            Collections.sort(categories, new Comparator() {
                public int compare(Object o1, Object o2) {

                    LnsCategory category1 = (LnsCategory)o1;
                    LnsCategory category2 = (LnsCategory)o2;

                    int n = category1.getPrio().compareTo(category2.getPrio());
                    if (n != 0) {
                        return n;
                    }

                    return category1.getName().toLowerCase().compareTo(category2.getName().toLowerCase());
                }
            });
        }
    }


    /**
     * Walks the tree depth first: each category gets an entry with checked count 1 if its id is in
     * selectedCategoryIds and 0 otherwise, its parent and its children from fetchChildCategories,
     * and each selection adds one to every ancestor's count.
     */
    public void addCategories(List<LnsCategory> categories, LnsCategory parent) {
        for (LnsCategory category : categories) {
            if (category.getType().equals("all")) {
                allCategoryId = category.getId();
            }
            List<LnsCategory> subCategories = fetchChildCategories(category.getId(), category, false);
            boolean isSelected = selectedCategoryIds.contains(category.getId());
            // The entry is stored before recursing into the children, so a selected child finds
            // its parent's entry when incrementCheckedCounts climbs. Example: root A with children
            // B and C, only B selected: A starts at 0, B gets 1 and raises A to 1, C gets 0.
            categoryCounts.put(category, new CategoryCount(isSelected ? 1 : 0, parent, subCategories));
            if (isSelected) {
                incrementCheckedCounts(parent);
            }
            if (!CollectionUtils.isEmptyCollection(subCategories)) {
                addCategories(subCategories, category);
            }
        }
    }

    /**
     * Climbs parentCategory links from the given category, calling adjustCheckedByOne(true) on
     * each entry, and stops at a null category, a missing entry or a category without a parent.
     */
    public void incrementCheckedCounts(LnsCategory category) {
        if (category != null) {
            CategoryCount categoryCount = categoryCounts.get(category);
            if (categoryCount != null) {
                categoryCount.adjustCheckedByOne(true);
                categoryCounts.put(category, categoryCount);

            if (categoryCount.parentCategory != null)
                incrementCheckedCounts(categoryCount.parentCategory);
            }
        }
    }

    @Override
	protected void onDataLoaded(Object data) {
		super.onDataLoaded(data);
		progressBar.setVisibility(View.GONE);
		buildList();
	}
	
	/**
	 * Builds one vertical list of depth-0 rows for the top-level categories and adds it to
	 * listContainer; refreshItems only walks the first child of listContainer, so this list must
	 * be that child.
	 */
	public void buildList() {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout linearLayout = new LinearLayout(getActivity());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		for (LnsCategory category : categories) {
			LinearLayout itemView = createItemView(linearLayout, category, 0);
			linearLayout.addView(itemView);
		}
		
		linearLayout.setLayoutParams(params);
		
		listContainer.addView(linearLayout);
	}	
	
	@SuppressWarnings("deprecation")
	private LinearLayout createItemView(LinearLayout listLayout, LnsCategory category, int depth) {
		LinearLayout itemView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.lns_filter_popover_item, listLayout, false);
		TextView nameTextView = (TextView) itemView.findViewById(R.id.textview_name);
		TextView counterTextView = (TextView) itemView.findViewById(R.id.textview_counter);
		ImageView tickImageView = (ImageView) itemView.findViewById(R.id.imageview_tick);
		ImageView arrowImageView = (ImageView) itemView.findViewById(R.id.imageview_arrow);
		
		int padding = (int) getResources().getDimension(R.dimen.list_item_padding_left_right);
	    // Indents the name by depth plus two paddings, so with a padding of 16 px a top-level row
	    // starts at 32 px and a child row at 48 px; the other sides copy the item view's padding.
	    nameTextView.setPadding((depth + 2) * padding, itemView.getPaddingTop(), itemView.getPaddingRight(), itemView.getPaddingBottom());

        CategoryCount categoryCount = categoryCounts.get(category);
        int subCategoriesCount = 0;
        // Every category shown here must have an entry in categoryCounts. The count is reduced to
        // a flag, 1 for a category with children and 0 for a leaf, which the bind methods take as
        // subType.
        if (categoryCount.getSubCategoriesCount() > 0) {
            subCategoriesCount = 1; //has sub categories
        } else {
            subCategoriesCount = 0; //no sub categories
        }

		bindItem(category, itemView, counterTextView, tickImageView, arrowImageView, subCategoriesCount, depth);
		bindCategoryItem(category, itemView, nameTextView, counterTextView, arrowImageView, subCategoriesCount, depth);
		return itemView;
	}

	@SuppressWarnings("deprecation")
	private void bindItem(final LnsCategory category,
			ViewGroup itemView,
			TextView counterTextView,
			ImageView tickImageView,
			ImageView arrowImageView,
			int subType,
			int depth) {

        // Whether a row looks selected comes from the preferences set, not from the checked
        // counts, so a missing set means nothing is selected.
        Set<String> selectedFilterCategories = preferences.getStringSet("filtersCatIds", null);
        boolean isSelected = (selectedFilterCategories != null && selectedFilterCategories.contains(category.getId()));

		LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.linearlayout_category);
		linearLayout.setBackgroundColor(isSelected ? selectedBackgroundColor : backgroundColor);
		
		Drawable mainDrawable = tickImageView.getDrawable();
		ColorUtils.setDrawableColor(mainDrawable, accentColor);
		tickImageView.setImageDrawable(mainDrawable);
		
		counterTextView.setTextColor(isSelected ? selectedTextColor : unselectedTextColor);
		
		Drawable mainDrawableArrow = arrowImageView.getDrawable();
		ColorUtils.setDrawableColor(mainDrawableArrow, isSelected ? selectedIconColor : unselectedIconColor);
		arrowImageView.setImageDrawable(mainDrawableArrow);
		
		// Leaves hide the counter and keep the arrow INVISIBLE so it still takes up space; parents
		// show the arrow and a counter that starts at the none text until bindCategoryItem sets it
		// from the counts.
		switch (subType) {
		case 0:
			counterTextView.setVisibility(View.GONE);
			tickImageView.setVisibility(isSelected ? View.VISIBLE: View.INVISIBLE); //End leaf
			arrowImageView.setVisibility(View.INVISIBLE);
			break;
			
		case 1:// SubCategories
			counterTextView.setText("(" + getResources().getString(R.string.none) + ")");
			counterTextView.setVisibility(View.VISIBLE);
			tickImageView.setVisibility(isSelected ? View.VISIBLE: View.INVISIBLE);
			arrowImageView.setVisibility(View.VISIBLE);
			break;
			
		default:
			break;
		}
		
		// refreshItemView reads the category back from this tag.
		linearLayout.setTag(category);
	}
	
	@SuppressWarnings("deprecation")
	private void bindCategoryItem(final LnsCategory category,
			final LinearLayout itemLayout,
			TextView nameTextView,
			TextView counterTextView,
			final ImageView arrowImageView,
			int subType,
			final int depth) {
		
		
		// A date leaf keeps its date in the name as epoch milliseconds, so the name must parse as
		// a long or Long.parseLong throws; a name of "0" is shown as the epoch formatted in the
		// event time zone.
		if (isDateCategory(category, subType)) {
			Date date = new Date(Long.parseLong(category.getName()));
			nameTextView.setText(DateUtils2.formatDate(date, Application.getInstance().getEventTimeZone()));
		} else {
			nameTextView.setText(category.getName());
		}
		
		nameTextView.setTextColor(dateTextColor);
		nameTextView.setTypeface(null, Typeface.BOLD);

		LinearLayout linearLayout = (LinearLayout) itemLayout.findViewById(R.id.linearlayout_category);
		
		// Parent rows only expand or collapse and leaf rows only toggle selection, so a parent
		// category cannot be selected by tapping its row here.
		if (subType == 1) {
			linearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toggleSubItems(category, itemLayout, arrowImageView, depth);
				}
			});
		} else {
			linearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toggleCategory(category);
				}
			});
		}

		if (subType == 1) {
			//Sub Categories
			updateCounter(category, counterTextView);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void toggleSubItems(final LnsCategory category, final LinearLayout parentLayout,
                                ImageView arrowImageView,
                                int depth) {
		
		final LinearLayout containerLayout = (LinearLayout) parentLayout.findViewById(R.id.linearlayout_category);
		final LinearLayout parent = (LinearLayout) containerLayout.getParent();
		
		// The row is child 0 of the item view and a sublist, when shown, is child 1, so its
		// presence means the item is expanded.
		boolean isExpanded = parent.getChildAt(1) != null;
		
		arrowImageView.animate().rotation(isExpanded ? 0f : 90f)
		.setDuration(100)
		.start();
		
		// The sublist is built anew on each expand from categoryCounts, so it shows the current
		// selection and counts.
		if (!isExpanded) {
			LinearLayout subList = createSubList(category, depth + 1);
			parentLayout.addView(subList);
		}
		
		final LinearLayout listToExpandOrCollapse = (LinearLayout) parent.getChildAt(1);
		
		if (isExpanded) {
			ViewAnimations.collapse(listToExpandOrCollapse, 500);
			
			// The sublist stays until this delayed removal runs after the 500 ms collapse, so a
			// second tap within that time still finds child 1 and is taken as another collapse;
			// the count check lets the later of two pending removals do nothing.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (parent.getChildCount() > 1) {
						parent.removeViewAt(1); // The list
					}
				}
			}, 500);
			
		} else {
			
			ViewAnimations.expand(listToExpandOrCollapse, 500);

		}
		
	}
	
	/**
	 * Creates rows for the parent's direct children at the given depth; the parent must have an
	 * entry in categoryCounts.
	 */
	private LinearLayout createSubList(LnsCategory parentCategory, int depth) {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout linearLayout = new LinearLayout(getActivity());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		List<LnsCategory> categories = categoryCounts.get(parentCategory).subCategories;
		
		for (LnsCategory category : categories) {
			linearLayout.addView(createItemView(linearLayout, category, depth));
		}
		
		linearLayout.setLayoutParams(params);
		return linearLayout;
	}

    /**
     * Flips a leaf's selection: its own count becomes 0 or 1, every ancestor's count moves by one,
     * setCategoryChecked records the new state, and all visible rows are redrawn.
     */
    private void toggleCategory(LnsCategory category) {

        boolean isSelected = isCategorySelected(category);

        CategoryCount categoryCount = categoryCounts.get(category);
        categoryCount.setCheckedCount(isSelected ? 0 : 1);
        categoryCounts.put(category, categoryCount);

        // Example: parent P with two children, one already selected, has count 1; selecting the
        // other sets it to 1 and raises P to 2, so if P's subcategory count is 2 its counter shows
        // the all text.
        if (categoryCount.parentCategory != null) {
            setSubtreeSelected(categoryCount.parentCategory, isSelected);
        }

        // refreshItemView re-reads selection through isCategorySelected, so rows reflect the tap
        // only if setCategoryChecked has updated the stored set before refreshItems runs.
        setCategoryChecked(category, !isSelected);

        refreshItems(category, isSelected);

    }



    /**
     * Updates the checked counters of the category and of all its ancestors
     */
    private void setSubtreeSelected(LnsCategory category, boolean isSelected) {
        CategoryCount categoryCount = categoryCounts.get(category);
        // The flag passed in is the state before the tap, so it is inverted: a leaf that was
        // unselected adds one to each ancestor and a selected one takes one away.
        categoryCount.adjustCheckedByOne(!isSelected);
        categoryCounts.put(category, categoryCount);

        if (categoryCount.parentCategory != null) {
            setSubtreeSelected(categoryCount.parentCategory, isSelected);
        }


    }

    /**
     * Starts from the single list that buildList added and lets refreshItemView recurse into
     * expanded sublists; collapsed sublists have been removed and are rebuilt on the next expand.
     */
    private void refreshItems(LnsCategory category, boolean isSelected) {
        LinearLayout container = (LinearLayout) listContainer.getChildAt(0);

        int i = 0;
        for (i = 0; i < container.getChildCount(); i++) {
            LinearLayout child = (LinearLayout) container.getChildAt(i);
            if (child != null)
                refreshItemView(child);
        }
    }

    /**
     * Applies the same selection colours and tick rule as bindItem to the row at child 0, using
     * the category in its tag, then repeats for each item of the sublist at child 1 when present.
     */
    private void refreshItemView(LinearLayout parent) {
        LinearLayout catContainerLayout = (LinearLayout) parent.getChildAt(0);
        LnsCategory category = (LnsCategory) catContainerLayout.getTag();

        boolean isNewCat = isCategorySelected(category);

        catContainerLayout.setBackgroundColor(isNewCat ? selectedBackgroundColor : backgroundColor);
        TextView counterTextView = (TextView) catContainerLayout.findViewById(R.id.textview_counter);
        counterTextView.setTextColor(isNewCat ? selectedTextColor : unselectedTextColor);
        ImageView tickImageView = (ImageView) catContainerLayout.findViewById(R.id.imageview_tick);
        tickImageView.setVisibility(isNewCat ? View.VISIBLE : View.INVISIBLE);
        ImageView arrowImageView = (ImageView) catContainerLayout.findViewById(R.id.imageview_arrow);
        Drawable mainDrawableArrow = arrowImageView.getDrawable();
        ColorUtils.setDrawableColor(mainDrawableArrow, isNewCat ? selectedIconColor : unselectedIconColor);
        arrowImageView.setImageDrawable(mainDrawableArrow);

        // Also runs for leaves, whose counter is hidden, so there the text change does not show.
        updateCounter(category, counterTextView);

        LinearLayout subList = (LinearLayout) parent.getChildAt(1);
        if (subList != null) {
            //Recursively for each sub list
            int j = 0;
            for (j = 0; j < subList.getChildCount(); j++) {
                LinearLayout subItem = (LinearLayout) subList.getChildAt(j);
                if (subItem != null) {
                    refreshItemView(subItem);
                }
            }
        }
    }

    /**
     * Shows the none text for a count of 0 or a missing entry, the all text when the count equals
     * the subcategory count, and the number otherwise, so 2 of 3 gives "(2)".
     */
    private void updateCounter(LnsCategory category, TextView counterTextView) {
        CategoryCount categoryCount = categoryCounts.get(category);
        if (categoryCount != null) {
            int allCount = categoryCount.getSubCategoriesCount();
            int count = categoryCount.checkedCount;
            if (count == 0) {
                counterTextView.setText("(" + getResources().getString(R.string.none) + ")");
            } else if (count == allCount) {
                counterTextView.setText("(" + getResources().getString(R.string.all) + ")");
            } else {
                counterTextView.setText("(" + count + ")");
            }
        } else {
            counterTextView.setText("(" + getResources().getString(R.string.none) + ")");
        }
    }
	/**
	 * Reads the preferences set on every call; a null or empty set means no category is selected,
	 * and empty ids in it never match.
	 */
	private boolean isCategorySelected(LnsCategory category) {
		Set<String> selectedCategoryIds = preferences.getStringSet("filtersCatIds", null);
		if (CollectionUtils.isEmptyCollection(selectedCategoryIds)) {
			return false;
		}
		
		for (String id : selectedCategoryIds) {
			if (!TextUtils.isEmpty(id) && id.equals(category.getId())) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Only leaves (subType 0) are treated as dates, so a parent with display "date" keeps its raw
	 * name.
	 */
	boolean isDateCategory(LnsCategory category, int subType) {
		return subType == 0 && !TextUtils.isEmpty(category.getDisplay()) && category.getDisplay().equals("date");
	}

    @Override
	protected void applyFilter() {
		// Reloads the selection into selectedCategoryIds and splits off allCategoryId, so myReport
		// records whether the "all" category is among the selected ids.
		selectedCategoryIds = preferences.getStringSet("filtersCatIds", null);
        boolean myReport = false;
        List<String> selectedIds = new ArrayList<String>();

        if (selectedCategoryIds != null) {
            for (String id : selectedCategoryIds) {
                if (id.equals(allCategoryId)) {
                    myReport = true;
                } else {
                    selectedIds.add(id);
                }
            }
        }
        LnsSettings settings = ((LnsModuleRepository)getModel()).getModule().getSettings();

        // The all-category list opens when "all" is selected and either nothing else is or the
        // module's filter operator is "OR"; otherwise a list filtered by the remaining ids opens,
        // so "all" with ids 7 and 9 under "AND" takes the second branch.
        if ((myReport) && (selectedIds.size() == 0 || settings.getFilterOperator().equals("OR"))) {
			LnsListFragment fragment = LnsListFragment.newInstance(this.getModuleId(), null, true);
			((GEMainActivity) getActivity()).addFilteredFragment(fragment, LnsModuleRepository.typeName());
		} else {
			// The tag puts the ids joined with ";" after "filters#", so ids 7 and 9 give a tag
			// like filters#7;9 in the set's iteration order; with no selection at all the id list
			// is empty.
			String catStr = CollectionUtils.joinNonEmpty(";", selectedIds);
			String tag = "filters#" + catStr;
			LnsListFragment fragment = LnsListFragment.newInstance(this.getEventId(), this.getModuleId(), selectedIds);
			((GEMainActivity) getActivity()).addFilteredFragment(fragment, tag);
		}
	}
	
	@Override
	public void onDestroyView() {
		// Uses the static top bar when newInstance has set it.
		if (topBarView != null) {
			topBarView.toggleItemByType(3);
		}
		super.onDestroyView();
	}

	@Override
	public int getLayoutId() {
		return R.layout.lns_filter_popover_fragment;
	}

}
