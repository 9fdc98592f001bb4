/*
 * Chooses what an event opens first and builds the fragment for a stored Redirect.
 * getStartupRedirect picks a redirect from the top bar or from the stored startup redirects.
 * createModuleFragment maps the redirect's module type to a fragment, with HomeFragment for a
 * missing or unmatched type. The availability checks test whether a matching home button exists.
 * The static resolvingLeadsFallback flag is shared by all calls and limits the leads fallback to
 * one level.
 */
package com.alsadex.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.dao.RedirectDao;
import com.alsadex.data.ConfiModule;
import com.alsadex.data.EventsLauncherModule2;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.data.MapQueries;
import com.alsadex.models.BottomNavigationItem;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.Plan;
import com.alsadex.models.Redirect;
import com.alsadex.models.Startup;
import com.alsadex.models.TopBar;
import com.alsadex.models.TopBarItem;
import com.alsadex.models.WebLinkModule;
import com.alsadex.modules.agenda.MyAgendaV4Dispatcher;
import com.alsadex.modules.networking.AttendeeDirectoryDispatcher;
import com.alsadex.modules.componentpage.ComponentPageFragment;
import com.alsadex.modules.events.EventsListFragment;
import com.alsadex.modules.home.HomeFragment;
import com.alsadex.modules.leads.LeadsFragmentFactory;
import com.alsadex.modules.lns.details.LnsDetailsFactory;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.map.plan.MapListFragment;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.modules.media.MediaTabsFragment;
import com.alsadex.modules.navigation.WebLinkFragment;
import com.alsadex.modules.photobooth.PhotoboothFragment;
import com.alsadex.modules.stats.StatsRecorder;
import com.alsadex.modules.visit.MyVisitDispatcher;

import java.util.List;

public class StartupUtils {

    /**
     * True only while createModuleFragment is trying bottom navigation items as a leads fallback.
     * The finally block resets it even when the recursive call returns or throws.
     */
    private static boolean resolvingLeadsFallback = false;

    /**
     * Checks three sources in order. First, the first top bar item of type 7 that has a redirect.
     * Otherwise, if any bottom navigation rows or items exist, the last stored startup redirect.
     * Otherwise, null.
     */
    public static Redirect getStartupRedirect(long eventId) {
        DaoSession daoSession = Application.getInstance().getSession(eventId);

        TopBar topBar = daoSession.getTopBarDao().queryBuilder().unique();
        if (topBar != null && !CollectionUtils.isEmptyCollection(topBar.getTopBarItemList())) {
            for (TopBarItem topBarItem : topBar.getTopBarItemList()) {
                if (topBarItem.getTp() != null && topBarItem.getTp() == 7 && topBarItem.getR() != null) {
                    return topBarItem.getR();
                }
            }
        }
        if (!CollectionUtils.isEmptyCollection(daoSession.getBottomNavigationDao().loadAll())
                || !CollectionUtils.isEmptyCollection(daoSession.getBottomNavigationItemDao().loadAll())) {
            return getLastStartupRedirect(eventId);
        }
        return null;
    }

    public static Redirect getLastStartupRedirect(long eventId) {
        DaoSession daoSession = Application.getInstance().getSession(eventId);
        List<Redirect> redirects = daoSession.getRedirectDao().queryBuilder().
                where(RedirectDao.Properties.IsStartup.eq(true)).build().list();

        if (!CollectionUtils.isEmptyCollection(redirects)) {
            // The query sets no ordering, so "last" means the last row in the order the database
            // returns. The result is null when no startup redirect exists.
            return redirects.get(redirects.size() - 1);
        }
        return null;
    }

    /**
     * Can return null, for example for a matchmaking LNS module without a parent category, for
     * type 14, or for a leads module with no fragment and no usable fallback.
     */
    public static Fragment createModuleFragment(Activity activity, long eventId, Redirect redirect, boolean viewPreferenceMode) {
        String moduleId = redirect.getModuleId();
        Bundle args = new Bundle();
        if (redirect.getModuleType() != null) {
            switch (redirect.getModuleType()) {
                case 1:
                    String lnsParentId = redirect.getParentCategoryId();
                    LnsModuleRepository repository = new LnsModuleRepository(eventId, moduleId);
                    // Nothing to show in matchmaking mode without a parent category
                    if (repository.isMatchmaking() && TextUtils.isEmpty(lnsParentId)) {
                        return null;
                    }
                    // When an element id is set, that entity's details open directly and no stats
                    // are recorded; otherwise the list opens at the parent category and a module
                    // entry is recorded.
                    if (redirect.getIdElem() != null) {
                        LnsEntity lnsEntity = Application.getInstance().getSession(eventId)
                                .getLnsEntityDao().load(redirect.getIdElem());
                        return LnsDetailsFactory.createDetailsFragment(lnsEntity);
                    } else {
                        StatsRecorder.getInstance().recordModuleEntry(eventId, moduleId);
                        return LnsListFragment.newInstance(moduleId, lnsParentId, false);
                    }

                case 3:
                    return MediaTabsFragment.newInstance(moduleId != null ? moduleId : "default_module_id");

                case 2:
                    // A module with exactly one plan opens it in the viewer, whatever its type.
                    // With several plans, the first one of type "global" opens in the viewer, and
                    // the plan list is shown when none is global. For plans [floor, global], the
                    // viewer opens the second plan. With no plans, the media tabs open instead.
                    MapQueries map = new MapQueries(eventId, moduleId);
                    List<Plan> plans = map.listPlans();
                    if (!CollectionUtils.isEmptyCollection(plans)) {
                        Plan globalPlan = null;
                        if (plans.size() == 1) globalPlan = plans.get(0);
                        else for (Plan plan : plans) {
                            if ("global".equals(plan.getType())) {
                                globalPlan = plan;
                                break;
                            }
                        }
                        if (globalPlan != null) return MapViewerFragment.newInstance(moduleId, globalPlan.getId());
                        return MapListFragment.newInstance(moduleId);
                    } else {
                        return MediaTabsFragment.newInstance(moduleId != null ? moduleId : "default_module_id");
                    }

                case 9:
                    // A launcher with an add code and a single external event is not shown as a list
                    if (!isLauncherModuleActive(eventId, redirect)) {
                        // When the launcher is in the single-event add-code state, or its module
                        // row is missing, control falls through to the leads case.
                        EventsLauncherModule2 elModule = new EventsLauncherModule2(eventId, moduleId);
                        if (elModule.getLauncherModule() != null) {
                            return EventsListFragment.newInstance(moduleId);
                        }
                    }
                    // falls through to the leads case

                case 10:
                    Fragment fragment = LeadsFragmentFactory.createFragment(activity, eventId, moduleId, true);
                    // In a V6 event with no leads fragment, the first bottom navigation item
                    // pointing to another module is opened. Skipping the same module avoids
                    // endless recursion.
                    // A nested fallback is not attempted.
                    if (fragment == null && Application.getInstance().isEventV6(eventId) && !resolvingLeadsFallback) {
                        // Example: for leads module L with bottom items pointing to [L, M], L is
                        // skipped and M's fragment is returned. Items without a redirect are
                        // skipped too. Returning from inside try still runs the finally block.
                        List<BottomNavigationItem> botList = Application.getInstance().getSession(eventId)
                                .getBottomNavigationItemDao().queryBuilder().list();
                        resolvingLeadsFallback = true;
                        try {
                            for (BottomNavigationItem botItem : botList) {
                                if (botItem.getR() == null || moduleId.equals(botItem.getR().getModuleId())) continue;
                                return createModuleFragment(activity, eventId, botItem.getR(), viewPreferenceMode);
                            }
                        } finally {
                            resolvingLeadsFallback = false;
                        }
                    }
                    return fragment;

                case 11:
                    return MyAgendaV4Dispatcher.createFragment(eventId);

                case 14:
                    return null;

                case 4:
                    return PhotoboothFragment.newInstance(moduleId);

                case 7:
                    // The web link is loaded by the module id as its key, and its name becomes the
                    // title passed with that id in the args Bundle.
                    WebLinkModule webLinkModule = Application.getInstance().getSession(eventId)
                            .getWebLinkModuleDao().load(moduleId);
                    String title = webLinkModule.getName();

                    args.putString("args_module_id", moduleId);
                    args.putString("args_title", title);
                    return WebLinkFragment.newInstance(args);

                case 12:
                    return AttendeeDirectoryDispatcher.createFragment(eventId, moduleId);

                case 5:
                    return MyVisitDispatcher.createFragment(false);

                case 13:
                    return ComponentPageFragment.newInstance(moduleId);

                case 15:
                    return HomeFragment.newInstance(eventId, viewPreferenceMode);
            }
        }
        return HomeFragment.newInstance(eventId, viewPreferenceMode);
    }

    /**
     * True only when the launcher module exists, its add-code flag is set and it has exactly one
     * external event. With add code on and two external events the result is false, so type 9
     * shows the events list.
     */
    public static boolean isLauncherModuleActive(long eventId, Redirect redirect) {
        EventsLauncherModule2 elModule = new EventsLauncherModule2(eventId, redirect.getModuleId());
        EventsLauncherModule eventsLauncherModule = elModule.getLauncherModule();
        boolean addCode = eventsLauncherModule != null && BooleanUtils.isTrue(eventsLauncherModule.getAddCode());
        return addCode && elModule.countExternalEvents() == 1L;
    }

    /**
     * For the module named by ConfiModule, availability means a home button exists for that module
     * name. Every other startup is checked by module id through hasHomeButton.
     */
    public static boolean isStartupAvailable(long eventId, Startup startup) {
        if (!TextUtils.isEmpty(startup.getModule()) && ConfiModule.moduleName().equals(startup.getModule())) {
            return Application.getInstance().getSession(eventId).getHomeButtonDao()
                    .queryBuilder()
                    .where(HomeButtonDao.Properties.Module.eq(ConfiModule.moduleName()))
                    .unique() != null;
        } else {
            return StartupUtils.hasHomeButton(eventId, startup.getModuleId());
        }
    }

    public static boolean isRedirectAvailable(long eventId, Redirect redirect) {
        // Type 8 is checked the same way as the ConfiModule startup, by module name rather than by
        // id.
        if (redirect.getModuleType() != null && redirect.getModuleType() == 8) {
            return Application.getInstance().getSession(eventId).getHomeButtonDao()
                    .queryBuilder()
                    .where(HomeButtonDao.Properties.Module.eq(ConfiModule.moduleName()))
                    .unique() != null;
        } else {
            return StartupUtils.hasHomeButton(eventId, redirect.getModuleId());
        }
    }

    /**
     * A null or empty id never matches; otherwise the result is true when a home button carries
     * this module id.
     */
    public static boolean hasHomeButton(long eventId, String moduleId) {
        if (TextUtils.isEmpty(moduleId)) {
            return false;
        }

        return Application.getInstance().getSession(eventId).getHomeButtonDao()
                .queryBuilder()
                .where(HomeButtonDao.Properties.ModuleId.eq(moduleId))
                .unique() != null;
    }
}
