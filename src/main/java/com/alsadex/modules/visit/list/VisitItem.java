/*
 * Models the entries of a visit menu: each entry carries a title, an optional description, an icon
 * given either as a drawable or as a URL, an optional count and a bold flag, and execute() opens
 * the screen behind it. Subclasses take the activity and data they need at construction and, on
 * execute, either call GEMainActivity directly or post a FragmentTag on the EventBus for another
 * component to show. Report, notes, map chooser and collect items cast their activity to
 * GEMainActivity or GEBaseActivity, so callers must pass such an activity.
 */
package com.alsadex.modules.visit.list;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alsadex.Application;
import com.alsadex.common.fragment.FragmentTag;
import com.alsadex.common.ui.dialogs.ConfigurableDialogFragment;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.button.theme.LnsTile;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.data.MapQueries;
import com.alsadex.data.VisitModule;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.models.CollectModules;
import com.alsadex.models.LnsModule;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.modules.maphdm.viewer.MapHdmViewerFragment;
import com.alsadex.modules.stats.StatsRecorder;
import com.alsadex.modules.visitnotes.VisitNotesFragment;
import com.alsadex.modules.visitreport.VisitReportFragment;
import com.alsadex.utils.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class VisitItem {

    private LnsModule module;
    private String title;
    private String description;
    private String iconUrl;
    private Drawable icon;
    private int count;
    private boolean highlighted;

    /**
     * Module entries: the icon comes from iconUrl, the adapter shows the count when it is zero or
     * more, and highlighted stays false.
     */
    public VisitItem(String title, String description, int count, String iconUrl, LnsModule module) {
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.icon = null;
        this.module = module;
        this.count = count;
    }

    /**
     * Fixed entries without a module; not highlighted.
     */
    public VisitItem(String title, String description, Drawable icon) {
        this(title, description, icon, false);
    }

    public VisitItem(String title, String description, Drawable icon, boolean highlighted) {
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.iconUrl = null;
        this.highlighted = highlighted;
        // A count of -1 tells VisitSectionAdapter to hide the count view; module stays null, so no
        // lock check applies.
        this.count = -1;
    }

    public String getTitle() {
        return title;
    }

    public LnsModule getModule() {
        return module;
    }

    public String getDescription() {
        return description;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getCount() {
        return count;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Opens the entry's screen; each subclass decides the target and how it is shown.
     */
    public abstract void execute();

    public static class ReportItem extends VisitItem {

        private Activity activity;

        /**
         * The send icon is picked by the activity's theme, dark or light variant, and tinted with
         * the theme's default text color, so activity must be a GEBaseActivity.
         */
        public ReportItem(Activity activity, ButtonTheme theme) {
            super(Application.getInstance().getString(R.string.visit_report),
                    Application.getInstance().getString(R.string.visit_desc_report),
                    DrawableUtils.tint(ContextCompat.getDrawable(activity, ((GEBaseActivity) activity).getThemedDrawable(R.drawable.ic_action_send_holo_dark, R.drawable.ic_action_send_holo_light)), theme.getDefaultTextColor()));

            this.activity = activity;
        }

        @Override
        public void execute() {
            // A fresh report fragment is created on each call and added through GEMainActivity.
            VisitReportFragment vrf = new VisitReportFragment();
            ((GEMainActivity) activity).addFragment(vrf, "repport");
        }
    }

    public static class NotesItem extends VisitItem {

        private Activity activity;

        public NotesItem(Activity activity, ButtonTheme theme) {
            super(Application.getInstance().getString(R.string.notes),
                    Application.getInstance().getString(R.string.visit_desc_notes),
                    DrawableUtils.tint(ContextCompat.getDrawable(activity, R.drawable.ic_action_document_holo_dark), theme.getDefaultTextColor()));

            this.activity = activity;
        }

        @Override
        public void execute() {
            // A fresh notes fragment is created on each call; activity must be a GEMainActivity.
            VisitNotesFragment vnf = new VisitNotesFragment();
            ((GEMainActivity) activity).addFragment(vnf, "visit_notes");
        }
    }

    public static class MapItem extends VisitItem {

        private long visitId;
        private Activity activity;
        private FragmentManager fragmentManager;
        private VisitModule repository;

        /**
         * visitId selects the field values that repository returns for the map.
         */
        public MapItem(long visitId, Activity activity, FragmentManager fragmentManager, VisitModule repository, ButtonTheme theme) {
            super(activity.getString(R.string.visit_map),
                    activity.getString(R.string.visit_map_desc),
                    DrawableUtils.tint(ContextCompat.getDrawable(activity, R.drawable.ic_action_place_holo_dark), theme.getDefaultTextColor()));

            this.visitId = visitId;
            this.activity = activity;
            this.fragmentManager = fragmentManager;
            this.repository = repository;

        }

        @Override
        public void execute() {
            // When the visit has no field values the map is not opened and only the empty message
            // is shown.
            int count = repository.getFieldValues(visitId).size();
            if (count > 0) {

                String moduleId = null;
                // the last HD map module is used
                List<MapHDMobilModule> list = Application.getInstance().getCurrentSession().getMapHDMobilModuleDao().queryBuilder().build().list();
                // Without an HD map module there is nothing to open, so the empty message is shown.
                if (list.isEmpty()) {
                    Toast.makeText(activity, R.string.visit_map_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The id of the module at index size-1 is used; with three modules, that is index
                // 2.
                moduleId = list.get(list.size() - 1).getId();

                Bundle b = new Bundle();
                b.putString("key_dispatch_module_id", moduleId);
                b.putBoolean("key_enable_bookmark", true);
                // The value list is fetched again and copied into an ArrayList; the flag is true
                // only for more than one value, so 1 gives false and 3 gives true.
                MapHdmViewerFragment mvf = MapHdmViewerFragment.newInstance(b, new ArrayList<String>(repository.getFieldValues(visitId)), count > 1 ? true : false);
                FragmentTag tag = new FragmentTag(mvf, "hdmmap");
                // The viewer is not added here; it is posted on the EventBus wrapped in a
                // FragmentTag for a subscriber to display under "hdmmap".
                EventBus.getDefault().post(tag);
            } else {
                Toast.makeText(activity, R.string.visit_map_empty, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static class MapChooserItem extends VisitItem {

        private Activity activity;
        private FragmentManager fragmentManager;

        /**
         * Map entry that lists the plans of the current event and lets the user pick one when
         * there are several.
         */
        public MapChooserItem(Activity activity, FragmentManager fragmentManager, ButtonTheme theme) {
            super(activity.getString(R.string.visit_map),
                    activity.getString(R.string.visit_map_desc),
                    DrawableUtils.tint(ContextCompat.getDrawable(activity, R.drawable.ic_action_place_holo_dark), theme.getDefaultTextColor()));

            this.activity = activity;
            this.fragmentManager = fragmentManager;
        }

        @Override
        public void execute() {

            final List<Plan> plans = MapQueries.listLnsPlans(Application.getInstance().getCurrentEventId());

            // A null or empty plan list shows the empty-map message and opens nothing.
            if (plans == null || plans.size() <= 0) {
                Toast.makeText(activity, R.string.visit_map_empty, Toast.LENGTH_SHORT).show();
                return;
            } else if (plans.size() == 1) {
                final Plan p = plans.get(0);

                // module_key holds the plan id, key_dispatch_module_id its module id, and
                // mv_exh_ids the entity ids listed for this event and plan.
                Bundle bfrag = new Bundle();
                bfrag.putString("module_key", p.getId());
                bfrag.putString("key_dispatch_module_id", p.getModuleId());
                bfrag.putStringArray("mv_exh_ids", MapQueries.listLnsEntityIds(Application.getInstance().getCurrentEventId(), p.getId()));

                Fragment mvf = MapViewerFragment.newInstance(bfrag);
                ((GEMainActivity) activity).addFragmentToFirstLevel(mvf, "mapv");

            } else {
                // With two or more plans a dialog lists them through PlanListAdapter, and the
                // tapped position indexes the same plans list.
                ConfigurableDialogFragment dialogFragment = ConfigurableDialogFragment.newInstance(3, null, 0, 0, null);
                PlanListAdapter adapter = new PlanListAdapter(activity, plans);
                dialogFragment.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int position) {

                        // Same bundle as the single-plan case, built from the chosen plan.
                        Bundle bfrag = new Bundle();
                        bfrag.putString("module_key", plans.get(position).getId());
                        bfrag.putString("key_dispatch_module_id", plans.get(position).getModuleId());
                        bfrag.putStringArray("mv_exh_ids", MapQueries.listLnsEntityIds(Application.getInstance().getCurrentEventId(), plans.get(position).getId()));

                        Fragment mvf = MapViewerFragment.newInstance(bfrag);
                        ((GEMainActivity) activity).addFragmentToFirstLevel(mvf, "mapv");
                    }
                });

                // The dialog is shown with the fragment manager given at construction.
                dialogFragment.show(fragmentManager, "choosemapdialog");
            }

        }

    }

    public static class LnsItem extends VisitItem {

        private LnsModule module;

        /**
         * The title comes from the module, the count is the number of favourite entities this
         * visit has in the module, and the icon URL comes from the module's tile; all are computed
         * once, at construction.
         */
        public LnsItem(long visitId, LnsModule module) {
            super(module.getName(), Application.getInstance().getString(R.string.visit_desc_modules),
                    new LnsModuleRepository(visitId, module.getId()).countFavoriteEntities(),
                    new LnsTile(module.getId()).getIconUrl(),
                    module);
            this.module = module;

        }

        @Override
        public void execute() {
            // The module entry is recorded for stats before the list opens.
            StatsRecorder.getInstance().recordModuleEntryVisit(Application.getInstance().getCurrentEventId(), module.getId());
            // The list fragment is posted on the EventBus under "lns_visit" rather than added
            // here.
            LnsListFragment llf = LnsListFragment.newInstance(module.getId(), null, false, true);
            FragmentTag tag = new FragmentTag(llf, "lns_visit");
            EventBus.getDefault().post(tag);
        }
    }

    public static class CollectItem extends VisitItem {

        CollectModules collectModules;
        private Activity activity;

        public CollectItem(Activity activity, CollectModules collectModules, ButtonTheme theme) {
            // Collect entries have no description and are always highlighted, so
            // VisitSectionAdapter draws their title in bold; count is -1 and hidden.
            super(collectModules.getName(), null, DrawableUtils.tint(ContextCompat.getDrawable(activity, R.drawable.icon_stand_collect), theme.getDefaultTextColor()), true);
            this.collectModules = collectModules;
            this.activity = activity;
        }

        @Override
        public void execute() {
            ((GEMainActivity) activity).launchCollectReact(collectModules.getMod_id());
        }
    }

}
