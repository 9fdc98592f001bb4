/*
 * Loads the category list for one module of one event off the main thread, through
 * AsyncTaskLoader. The constructor fixes the category id and the repository; loadInBackground then
 * asks the repository for the categories under that id.
 */
package com.alsadex.modules.lns.list.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.alsadex.Application;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.models.LnsCategory;

import java.util.List;

public class LnsCategoryLoader extends AsyncTaskLoader<Object> {
    private LnsModuleRepository repository;

    private String moduleId;
    private String categoryId;

    private boolean includeHidden;

    private LnsCategory category;

    public LnsCategoryLoader(Context context, long eventId, String moduleId, String defaultCategoryId, LnsCategory category, boolean includeHidden) {
        super(context);
        this.moduleId = moduleId;
        this.includeHidden = includeHidden;
        this.category = category;
        // The category passed in gets the event's DAO session attached before the repository
        // receives it.
        if (category != null) {
            this.category.__setDaoSession(Application.getInstance().getSession(eventId));
        }

        // The id of a given category takes precedence over defaultCategoryId.
        this.categoryId = category != null ? category.getId() : defaultCategoryId;

        this.repository = new LnsModuleRepository(eventId, this.moduleId);
    }

    @Override
    public Object loadInBackground() {
        return loadCategories();
    }

    public List<LnsCategory> loadCategories() {
        return repository.listCategories(categoryId, category, true);
    }
}
