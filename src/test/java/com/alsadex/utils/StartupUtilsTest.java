/*
 * Stores two bottom-navigation tabs, each redirecting to its own leads module, while no visitor is
 * signed in. It then expects StartupUtils.createModuleFragment for the first tab to return, and to
 * return null.
 */
package com.alsadex.utils;

import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.alsadex.Application;
import com.alsadex.models.BottomNavigationItem;
import com.alsadex.models.Redirect;
import com.alsadex.modules.leads.LeadsTestEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartupUtilsTest {

    /**
     * Creates a leads module through LeadsTestEvent, then a redirect of module type 10 to it, then
     * a bottom-navigation item for that redirect. The item takes the redirect's id, which is read
     * only after the DAO insert.
     */
    private static Redirect tab(String leadsModuleId) {
        LeadsTestEvent.module(leadsModuleId, "profil");
        Redirect redirect = new Redirect();
        redirect.setModuleType(10);
        redirect.setModuleId(leadsModuleId);
        LeadsTestEvent.session().getRedirectDao().insert(redirect);
        BottomNavigationItem item = new BottomNavigationItem();
        item.setIdRedirect(redirect.getId());
        LeadsTestEvent.session().getBottomNavigationItemDao().insert(item);
        return redirect;
    }

    @Test
    public void twoLeadsTabsWithoutALeadsScreenDoNotCallEachOther() {
        long eventId = Application.getInstance().getCurrentEventId();
        Application.getInstance().setEventV6(eventId, true);
        Redirect first = tab("leads-a");
        tab("leads-b");
        // A set-up activity gives the call a live context. The activity is paused, stopped and
        // destroyed after the assertion.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // a visitor not signed in gets no leads screen from either module
        assertNull(StartupUtils.createModuleFragment(controller.get(), eventId, first, false));
        controller.pause().stop().destroy();
    }
}
