/*
 * Locates the entity on maps. validate first looks for map locations that target this entity and
 * collects their distinct plans. If there are none and a map is available, it falls back to the
 * entity's geoid or geoidtour field values, split on commas into links, and it throws when neither
 * source yields anything. execute opens a single plan directly, shows a menu for several plans,
 * and posts any links. Because plans and links are filled in separate branches, at most one of
 * them is set.
 */
package com.alsadex.modules.lns.details.actions;

import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.alsadex.Application;
import com.alsadex.common.ui.views.PlanPopupMenu;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.data.MapModule2;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.models.Booth;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Plan;
import com.alsadex.modules.stats.StatsRecorder;
import com.alsadex.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MapLocationAction extends BaseLnsAction {

    /**
     * Trimmed, comma-split field values; set only by the fallback branch of validate.
     */
    private ArrayList<String> links;

    @Override
    protected void parseParams(String json) {

    }

    /**
     * The distinct maps of the entity's map locations, in the order first seen; set only when at
     * least one location exists.
     */
    private List<Plan> plans;


    @Override
    protected void validate() throws ActionInvalidException {
        DaoSession session = Application.getInstance().getCurrentSession();
        // Selects map locations whose target type is "lns" and whose target id is this entity's
        // id.
        List<MapLocation> mapLocationList = session.getMapLocationDao().queryBuilder()
                .where(
                        MapLocationDao.Properties.TargetType.eq("lns"),
                        MapLocationDao.Properties.TargetId.eq(getEntity().getId())
                ).list();

        boolean isValid = !CollectionUtils.isEmptyCollection(mapLocationList);

        if (!isValid) {
            // Without an available map, no fallback is tried and the action is invalid.
            if (getEntity() != null && MapModule2.getInstance().isMapAvailable()) {

                // Loads every description of type geoid or geoidtour across all entities; the
                // field query below narrows the results to this entity.
                List<LnsFieldDescription> descriptions = session.getLnsFieldDescriptionDao().queryBuilder()
                        .whereOr(
                                LnsFieldDescriptionDao.Properties.Type.eq("geoid"),
                                LnsFieldDescriptionDao.Properties.Type.eq("geoidtour")
                        ).build().list();

                if (!CollectionUtils.isEmptyCollection(descriptions)) {
                    links = new ArrayList<>();

                    String[] ids = new String[descriptions.size()];
                    for (int i = 0; i < descriptions.size(); i++) {
                        ids[i] = descriptions.get(i).getId();
                    }

                    List<LnsField> lnsFields = session.getLnsFieldDao().queryBuilder()
                            .where(
                                    LnsFieldDao.Properties.IdFieldDescription.in(ids),
                                    LnsFieldDao.Properties.IdEntity.eq(getEntity().getId())
                            ).list();

                    // Each matching field marks the action valid, even when its value is null and
                    // adds no links. A value "A, B" splits into "A" and " B", and trimming adds
                    // "A" and "B".
                    for (LnsField lnsField : lnsFields) {
                        String[] strings;
                        if (lnsField.getStringValue() != null){
                            strings = lnsField.getStringValue().split(",");
                        }else{
                            strings = new String[0];
                        }

                        for (String string: strings){
                            links.add(string.trim());
                        }
                        isValid = true;
                    }
                }
            }

            if (!isValid)
                throw new ActionInvalidException();
        } else {
            plans = new ArrayList<>();

            for (MapLocation mapLocation : mapLocationList) {
                // contains compares with equals, so several locations on the same map produce a
                // single plan entry.
                if (!plans.contains(mapLocation.getMap())) {
                    plans.add(mapLocation.getMap());
                }
            }
        }

    }

    @Override
    public CharSequence getLabel() {
        return getAction().getName();
    }

    @Override
    public void execute() {
        // Nothing happens when validation found neither plans nor links.
        if (CollectionUtils.isEmptyCollection(plans) && CollectionUtils.isEmptyCollection(links)) {
            return;
        }

        if (!CollectionUtils.isEmptyCollection(plans)) {
            // With exactly one plan, it opens directly and returns. With several, the menu is
            // shown and execution continues to the links check, which is empty on this path.
            if (plans.size() <= 1) {
                openPlan(plans.get(0));
                return;
            } else {
                showPlanMenu(plans);
            }
        }

        if (!CollectionUtils.isEmptyCollection(links)){
            openLinks(links);
        }

    }

    private void openPlan(Plan plan) {
        // Posts a PlanEvent with the plan's module id, then records a stats entry with the plan's
        // booth links joined by ",".
        EventBus.getDefault().post(new PlanEvent(plan, plan.getModuleId(), getEntity()));

        ArrayList<String> links = new ArrayList<>();
        for (Booth b : plan.getBooths()) {
            links.add(b.getLink());
        }
        StatsRecorder.getInstance().recordMapLocate(getEventId(), plan.getId(), getEntity().getId(),
                getDataSource().getModuleId(), CollectionUtils.joinNonEmpty(",", links));
    }

    private void openLinks(ArrayList<String> links) {
        EventBus.getDefault().post(new LinksEvent(links, getEntity()));
    }

    /**
     * Menu item ids are list indexes, so the listener maps a selection back through
     * planList.get(id); choosing the second item opens planList.get(1).
     */
    private void showPlanMenu(final List<Plan> planList) {
        PlanPopupMenu popupMenu = new PlanPopupMenu(getContext(), getView());
        int i = 0;
        for (Plan plan : planList) {
            popupMenu.getMenu().add(Menu.NONE, i,
                    Menu.NONE, plan.getName());
            i++;
        }
        popupMenu.setOnItemSelectedListener(new PlanPopupMenu.OnItemSelectedListener() {
            @Override
            public boolean onItemSelected(MenuItem item) {
                int index = item.getItemId();
                openPlan(planList.get(index));
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public boolean hasContent() {
        return !CollectionUtils.isEmptyCollection(plans) || !CollectionUtils.isEmptyCollection(links);
    }

    @Override
    public int getIconRes() {
        if (getDisplayMode() == null || getDisplayMode() != 1) {
            return resolveAttr(R.attr.ic_action_locate);
        }else {
            return R.drawable.ic_action_locate;
        }
    }

    @Override
    public boolean hasSubMenu() {
        // True when there are two or more plans; links have no menu of their own, execute opens
        // them all together.
        return CollectionUtils.hasMultiple(plans);
    }

    @Override
    public void populateMenu(SubMenu popupMenu) {
        // Only plans are listed; nothing is added when only links were found.
        if (this.plans == null) {
            return;
        }
        for (final Plan plan: this.plans){
            popupMenu.add(plan.getName()).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    openPlan(plan);
                    return true;
                }
            });
        }
    }

    /**
     * Payload posted on the default EventBus when a plan is opened; it carries the plan, the
     * plan's module id and the entity.
     */
    public static class PlanEvent {
        private Plan plan;
        private String moduleId;
        private LnsEntity entity;

        public PlanEvent(Plan plan, String moduleId, LnsEntity entity) {
            this.plan = plan;
            this.moduleId = moduleId;
            this.entity = entity;
        }

        public Plan getPlan() {
            return plan;
        }

        public String getModuleId() {
            return moduleId;
        }

        public LnsEntity getEntity() {
            return entity;
        }
    }

    /**
     * Payload posted on the default EventBus when the fallback links are opened; it carries the
     * trimmed link strings and the entity.
     */
    public static class LinksEvent {
        private ArrayList<String> links;

        private LnsEntity entity;

        public LinksEvent(ArrayList<String> links, LnsEntity entity) {
            this.links = links;
            this.entity = entity;
        }

        public ArrayList<String> getLinks() {
            return links;
        }
    }
}
