/*
 * Base for LNS module fragments. It reads the module id from the fragment arguments and builds the
 * module repository and tile theme from that id. It loads the module lazily, which gives the
 * screen title. putModuleId writes the same argument key that getModuleId reads, so callers use it
 * to fill the arguments before the fragment is created; onCreate rejects a fragment that has no
 * arguments. categoryCounts is a static map shared by every instance and holds per-category
 * checked counters.
 */
package com.alsadex.modules.lns.base;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.alsadex.Application;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.button.theme.LnsTile;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.data.ModuleBase;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.BasicFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseLnsFragment extends BasicFragment {

    /**
     * Both fields are set when the fragment object is constructed, so the application singleton's
     * preferences must already exist at that point.
     */
    protected SharedPreferences preferences = Application.getInstance().getAppPreferences();
    protected SharedPreferences.Editor editor = preferences.edit();

    /**
     * Because the map is static, its entries outlive any single fragment and are shared by all
     * subclasses; nothing in this class clears it.
     */
    public static final Map<LnsCategory, CategoryCount> categoryCounts = new HashMap<LnsCategory, CategoryCount>();

    private LnsModule module;
    private String moduleId;

    @Override
    public ModuleBase createModel() {
        return createRepository();
    }

    @Override
    public ButtonTheme createTheme() {
        return createLnsTile();
    }

    public LnsModuleRepository createRepository() {
        return new LnsModuleRepository(getEventId(), getModuleId());
    }

    public LnsTile createLnsTile() {
        return new LnsTile(getModuleId());
    }

    /**
     * Loads the module once through the repository returned by createModel and caches it. A null
     * result is not cached, so a later call tries the load again.
     */
    protected LnsModule getModule() {
        if (module == null) {
            module = ((LnsModuleRepository) getModel()).loadModule(getModuleId());
        }
        return module;
    }

    /**
     * Cached after the first read. getArguments must be non-null here, which onCreate enforces.
     */
    protected String getModuleId() {
        if (moduleId == null) {
            moduleId = getArguments().getString("key_lns_module_id");
        }
        return moduleId;
    }

    public static void putModuleId(String moduleId, Bundle arguments) {
        arguments.putString("key_lns_module_id", moduleId);
    }

    @Override
    protected String getTitleText() {
        // Null when the module cannot be loaded.
        return getModule() != null ? getModule().getName() : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args == null) {
            throw new RuntimeException("You need to pass the module id as an argument");
        }

        args.getString("key_lns_module_id");
    }


    /**
     * An inner (non-static) class, so each instance needs an enclosing fragment.
     */
    public class CategoryCount {
        public int checkedCount;
        public LnsCategory parentCategory;
        public List<LnsCategory> subCategories;

        public CategoryCount(int checkedCount, LnsCategory parentCategory, List<LnsCategory> subCategories) {
            this.checkedCount = checkedCount;
            this.parentCategory = parentCategory;
            this.subCategories = subCategories;
        }

        public void adjustCheckedByOne(boolean plusOne) {
            adjustChecked(plusOne, 1);
        }

        /**
         * Increments have no upper bound, but decrements clamp at zero: checkedCount 1 with step 3
         * and plusOne false gives -2, then 0.
         */
        public void adjustChecked(boolean plusOne, int step) {
            if (plusOne) {
                checkedCount += step;
            } else {
                checkedCount -= step;
                if (checkedCount < 0) {
                    checkedCount = 0;
                }
            }
        }

        public void setCheckedCount(int checkedCount) {
            this.checkedCount = checkedCount;
        }

        public int getSubCategoriesCount() {
            return subCategories != null ? subCategories.size() : 0;
        }

        @Override
        public String toString() {
            return "LnsCategoryCount { checkedCount : " + checkedCount + ", parentCategory name : " + (parentCategory != null ? parentCategory.getName() : "null") + ", subCatsCount : " + (subCategories != null ? subCategories.size() : 0) + " }";
        }
    }
}
