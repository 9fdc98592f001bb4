/*
 * Shows the child categories of a parent category passed in the fragment arguments, and keeps the
 * user's category filter selection in shared preferences. loadCategories fetches the categories,
 * keeps those allowed by the module's filter setting, and rebuilds categoryCounts with the
 * children of each one. Checking a category updates both the in-memory selectedCategoryIds set and
 * the stored "filtersCatIds" set. applyFilter rereads that stored set and opens a list fragment
 * filtered by it.
 */
package com.alsadex.modules.lns.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alsadex.data.LnsModuleRepository;
import com.alsadex.models.LnsCategory;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.base.BaseLnsFragment;
import com.alsadex.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class CategoryListFragment extends BaseLnsFragment {
    
    protected ListView listView;
    protected List<LnsCategory> categories;
    /**
     * Seeded from the stored "filtersCatIds" set and copied into a new HashSet, so later edits
     * change this copy and not the set returned by the preferences.
     */
    protected Set<String> selectedCategoryIds = new HashSet<>(preferences.getStringSet("filtersCatIds", new HashSet<String>())); //ids of selected categories
    protected Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void prepareView() {
        super.prepareView();
        context = getActivity().getApplicationContext();

    }

    /**
     * Load the categories of the parent category given in the arguments,
     * keep the filtered ones and store the sub categories of each of them.
     */
    protected void loadCategories() {
    	LnsCategory parentCategory = (LnsCategory) getArguments().getParcelable("args_category");
    	// Without a parent category in the arguments, the repository is asked for categories with
    	// a null id and a null parent.
    	String parentId = parentCategory == null ? null : parentCategory.getId();
        categories = ((LnsModuleRepository) getModel()).listCategories(parentId, parentCategory);
        categories = filterCategories();

        // Get sub categories
        categoryCounts.clear();
        for (LnsCategory category : categories) {
			categoryCounts.put(category, new CategoryCount(0, category.getCategoryParent(), fetchChildCategories(category.getId(), category, false)));
        }
    }

    /**
     * Keep the root categories listed in the module filters
     * and every other category that has an id
     */
    protected List<LnsCategory> filterCategories() {
        List<LnsCategory> filtered = new ArrayList<>();
        // filter ids are separated by the group separator character
        String[] filters = getModule().getSettings().getFilters().split(String.valueOf('\u001d'));
        for (LnsCategory category : categories) {
            if (isRootCategory(category)) {
                if (containsFilter(filters, category.getId())) {
                   filtered.add(category);
                }
            } else {
                if (category.getId() != null) {
                    filtered.add(category);
                }
            }
        }
        return filtered;
    }

    protected List<LnsCategory> fetchChildCategories(String parentId, LnsCategory category, boolean includeEmpty){
        List<LnsCategory> children = new ArrayList<>();
        List<LnsCategory> setResults = ((LnsModuleRepository) getModel()).listCategories(parentId, category, includeEmpty);

        for(LnsCategory cat : setResults){
            // Children of type "all" are dropped. The constant is compared first, so a child with
            // a null type is kept instead of throwing.
            if(!"all".equals(cat.getType())){
                children.add(cat);
            }
        }

        return children;
    }


    /**
     * A root category has a non-empty id and an empty or null parent id.
     */
    private boolean isRootCategory(LnsCategory category) {
        return !TextUtils.isEmpty(category.getId()) && TextUtils.isEmpty(category.getIdCategoryParent());
    }

    private boolean containsFilter(String[] filters, String categoryId) {
        for (String filter : filters) {
            if (categoryId == null) {
                return true;
            }
            if (categoryId.equals(filter)) {
                return true;
            }
        }
        return false;
    }

    protected void setCategoryChecked(final LnsCategory category, boolean checked) {
        saveCategoryChecked(category.getId(), checked);
    }

    protected void saveCategoryChecked(String categoryId, boolean checked) {
        // Each checked id is also stored as its own preference key with the value "isChecked", and
        // that key is removed on uncheck. The whole set is then rewritten under "filtersCatIds"
        // and committed synchronously, so openFilters reads the new selection right away.
        if (checked) {
            editor.putString(categoryId, "isChecked");
            selectedCategoryIds.add(categoryId);
        } else {
            editor.remove(categoryId);
            selectedCategoryIds.remove(categoryId);
        }

        editor.putStringSet("filtersCatIds", selectedCategoryIds);
        editor.commit();
    }

    protected void openFilters(){
        // The set is reread from preferences rather than reused from memory, so it reflects
        // whatever was last committed under "filtersCatIds".
        selectedCategoryIds = new HashSet<>(preferences.getStringSet("filtersCatIds", new HashSet<String>()));
        ArrayList<String> filterIds = new ArrayList<>();
        if (selectedCategoryIds != null) {
            for (String id : selectedCategoryIds) {
                filterIds.add(id);
            }
        }
        // The selected ids joined with ";" form the fragment tag: ids a and b give "filters#a;b",
        // in the set's iteration order.
        String tag = CollectionUtils.joinNonEmpty(";", filterIds);
        LnsListFragment filteredListFragment = LnsListFragment.newInstance(getEventId(), getModuleId(), filterIds);
        ((GEMainActivity) getActivity()).addFilteredFragment(filteredListFragment, "filters#" + tag);
    }


    /**
     * Opens the list filtered by the selected categories.
     */
    protected void applyFilter() {
        openFilters();
    }

    protected void goBack() {
       // When the fragment has a top bar, item type 3 is toggled before the back stack is popped.
       if (hasTopBar)
            topBarView.toggleItemByType(3);
        getFragmentManager().popBackStack();
    }

}
