package com.alsadex.common.plan;

import com.alsadex.Application;
import com.alsadex.data.MapQueries;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.MapModule;
import com.alsadex.models.Plan;
import com.alsadex.utils.CollectionUtils;

import java.util.List;

/**
 * A simple wrapper of both a {@link LnsCategory} and a {@link Plan} which to be assigned
 *
 * @see Plan
 * @see LnsCategory
 */
public class CategoryPlanHolder {
    /**
     * The first plan of the first map module, kept by findFirstPlanId; null when there is none.
     */
    private Plan plan;
    private LnsCategory category;

    //-----------------------------------------------------------------------------------------------------------------
    // Simple synchronous getters and setters
    //-----------------------------------------------------------------------------------------------------------------

    public Plan getPlan() {
        return plan;
    }

    public LnsCategory getCategory() {
        return category;
    }

    public void setCategory(LnsCategory category) {
        this.category = category;
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Business logic
    //-----------------------------------------------------------------------------------------------------------------

    public String findFirstPlanId() {
        // The first map of the first map module is used and kept as plan. An empty module list or
        // an empty map list of the first module returns null.
        List<MapModule> modules = Application.getInstance().getSession(Application.getInstance().getCurrentEventId()).getMapModuleDao().loadAll();
        if (!CollectionUtils.isEmptyCollection(modules)) {
            MapModule module = modules.get(0);
            if (CollectionUtils.isEmptyCollection(module.getMaps())) {
                return null;
            }
            plan = module.getMaps().get(0);
            return plan.getId();
        }
        return null;
    }

    public String getPlanId() {
        return findFirstPlanId();
    }

    public String[] getCategoryItems(LnsCategory category) {
        // Queries use the current event and the first plan; with no plan there is nothing to list.
        // A null category throws.
        String planId = findFirstPlanId();
        if (planId == null) {
            return new String[0];
        }
        return MapQueries.listLnsEntityIdsByCategory(Application.getInstance().getCurrentEventId(), planId, category.getId());
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Constructor and initialization
    //-----------------------------------------------------------------------------------------------------------------

    private void initialize(LnsCategory category) {
        findFirstPlanId();
        this.setCategory(category);
    }

    public CategoryPlanHolder(LnsCategory category) {
        initialize(category);
    }
}
