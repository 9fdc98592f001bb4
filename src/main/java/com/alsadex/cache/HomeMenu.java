/*
 * Builds the home screen's button lists from the current event's database, as a singleton rebuilt
 * when the current event changes. Visible main buttons are read in priority order, and
 * profile-badge web links are dropped for users without a badge code. An events-launcher button
 * leading to exactly one external event is rewritten to open that event directly. Top buttons omit
 * the QR code module on devices without a camera.
 */
package com.alsadex.cache;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.data.EventsLauncherModule2;
import com.alsadex.data.ModuleBase;
import com.alsadex.data.ProfileModule;
import com.alsadex.data.WebLinkHandler;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.dao.HomeTopButtonDao;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.models.InfoEvent;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DateUtils2;
import com.alsadex.utils.DeviceUtils;

import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import timber.log.Timber;

public class HomeMenu extends ModuleBase{

    /**
     * Null when the current event has no InfoEvent row.
     */
    private TimeZone timeZone;
    private static HomeMenu instance;

    /**
     * A null instance or one bound to another event is replaced under the class lock.
     */
    public static HomeMenu getInstance() {
        if(isStale(instance)) {
            synchronized (HomeMenu.class) {
                if(isStale(instance)) {
                    instance = null;
                }
                if(instance == null) {
                    instance = new HomeMenu();
                }
            }
        }
	    return instance;
    }

    @Override
    public String getModuleName() {
        return getModuleKey();
    }

    public static String getModuleKey() {
        return "menu";
    }

    protected HomeMenu() {
        InfoEvent event =
                getDaoSession()
                .getInfoEventDao()
                .queryBuilder()
                .where(InfoEventDao.Properties.Id.eq(Application.getInstance().getCurrentEventId()))
                .unique();
        if(event != null) {
            timeZone = TimeZone.getTimeZone(event.getTimezone());
        }else {
            timeZone = null;
        }
    }

    private DaoSession getDaoSession() {
        return Application.getInstance().getCurrentSession();
    }

    /**
     * Buttons are queried fresh on every call; the launcher rewrite below edits the returned
     * entity objects.
     */
    public List<HomeButton> getHomeButtons() {
        List<HomeButton> homeButtons = getDaoSession()
                .getHomeButtonDao()
                .queryBuilder()
                .where(HomeButtonDao.Properties.IsVisible.eq(true))
                .orderAsc(HomeButtonDao.Properties.Prio)
                .list();

        homeButtons = filterButtons(homeButtons);

        for (HomeButton b : homeButtons) {
            if (EventsLauncherModule2.moduleName().equals(b.getModule())) {
                EventsLauncherModule2 launcherHandler = new EventsLauncherModule2(Application.getInstance().getCurrentEventId(), b.getModuleId());
                EventsLauncherModule launcherModule = launcherHandler.getLauncherModule();
                if (launcherModule == null) {
                    Timber.e("Module EventsLauncherModule null");
                    continue;
                }
                // Launcher buttons with no module row or that ask for a code stay in the list
                // unchanged.
                if (BooleanUtils.isTrue(launcherModule.getAddCode())) {
                    continue;
                }

                //find the number of external event to display
                long countExternal = launcherHandler.countExternalEvents();

                //the external event is unique, replace this event by event itself
                if (countExternal == 1L) {
                    // The button takes the event's name, loses its colour filter and gets a splash
                    // extra when one exists. When both dates exist it also shows a date range in
                    // the event's own time zone. Counts of 0 or above 1 leave the button
                    // unchanged.
                    ExternalEvent externalEvent = launcherHandler.getExternalEvents().get(0);
                    b.setModule(EventsLauncherModule2.getUniqueName());
                    b.setTitle(externalEvent.getName());
                    b.setColorFilter(null);

                    String splash = externalEvent.getSplash();
                    if (!TextUtils.isEmpty(splash)) {
                        Bundle extras = new Bundle();
                        extras.putString("key_img_splash", splash);
                        b.setExtras(extras);
                    }
                    // put the unique externalEvent Id
                    b.setModuleId(String.valueOf(externalEvent.getEventId()));

                    if (externalEvent.getStart() != null && externalEvent.getEnd() != null) {
                        b.setSubtitle(DateUtils2.formatDateRange(externalEvent.getStart(), externalEvent.getEnd(), TimeZone.getTimeZone(externalEvent.getTimezone())));
                    }
                }
            }
        }

        return homeButtons;
    }

    /**
     * Removes entries in place through the iterator and returns the same list object.
     */
    private List<HomeButton> filterButtons(List<HomeButton> original) {
        Iterator<HomeButton> iterator = original.iterator();
        while (iterator.hasNext()) {
            HomeButton button = iterator.next();
            if (button.getModule().equals(WebLinkHandler.weblinkKey())) {
                if (isProfileBadge(button)) {
                    boolean hasBadgeCode = ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).hasBadgeCode();
                    if (!hasBadgeCode) {
                        iterator.remove();
                    }
                }
            }
        }

        return original;
    }

    /**
     * An empty URL, an unparsable one, or one with no path (the resulting exception is caught) all
     * count as not a badge link.
     */
    private boolean isProfileBadge(HomeButton button) {
        WebLinkHandler webLinkHandler = new WebLinkHandler(Application.getInstance().getCurrentEventId(), button.getModuleId());
        if (!TextUtils.isEmpty(webLinkHandler.getUrl())) {
            try {
                if (Uri.parse(webLinkHandler.getUrl()).getPath().endsWith("profileBadge")) {
                    return true;
                }
            } catch (Exception e) {
            }
        }

        return false;
    }

    public List<HomeTopButton> getTopButtons() {
        HomeTopButtonDao topButtonDao = getDaoSession().getHomeTopButtonDao();
        // Both branches sort by ascending priority.
        if(!DeviceUtils.hasCamera(Application.getInstance())) {
            return topButtonDao.queryBuilder()
                    .where(HomeTopButtonDao.Properties.Module.notEq("qrcode"))
                    .orderAsc(HomeTopButtonDao.Properties.Prio)
                    .list();
        }else {
            return topButtonDao.queryBuilder().orderAsc(HomeTopButtonDao.Properties.Prio).list();
        }

    }

    public static void resetInstance() {
        instance = null;
    }

    /**
     * A button is unlocked unless its display is exactly lock, so an empty display counts as
     * unlocked. For example, displays [lock, ""] give true and [lock] gives false; an empty list
     * gives false.
     */
    private boolean hasUnlockedButton(List<HomeButton> buttons) {
        if (CollectionUtils.isEmptyCollection(buttons)) {
            return false;
        }
        for (HomeButton button : buttons) {
            if (!TextUtils.isEmpty(button.getDisplay())) {
                if (button.getDisplay().equals("lock")) {
                    continue;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Every my-agenda button is considered, visible or not.
     */
    public boolean hasMyAgenda() {
        List<HomeButton> userProgramButtons = getDaoSession().getHomeButtonDao().queryBuilder().where(HomeButtonDao.Properties.Module.eq("my-agenda")).list();

        return hasUnlockedButton(userProgramButtons);
    }
	   
}
