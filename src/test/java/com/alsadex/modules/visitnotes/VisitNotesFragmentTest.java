/*
 * Checks My Visit screens inside a fully set-up GEMainActivity. Each test begins the app and
 * backend, loads the visit event, and changes one row: a rating, or a module's display setting. It
 * then builds the activity through a controller that tearDown pauses, stops and destroys. Views
 * are reached by fragment tag and resource id, and each wait polls until an adapter is attached
 * before rows are checked.
 */
package com.alsadex.modules.visitnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.data.VisitModule;
import com.alsadex.goomeo.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.LnsFavoriteManager;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.lns.notes.details.LnsNotesDetailsFragment;
import com.alsadex.modules.visit.list.VisitItem;
import com.alsadex.modules.visit.list.VisitSectionAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VisitNotesFragmentTest {

    /**
     * Kept in a field so tearDown can end the activity after each test; it stays null if a test
     * fails before building it.
     */
    private ActivityController<GEMainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void ratedEntityIsListedUnderItsModuleTabAndOpensItsNotes() throws Exception {
        // screens of earlier tests stay resumed on the old bus: My Visit's screens go to this activity alone
        StartApp.begin();
        VisitTestEvent.startBackend();
        long eventId = VisitTestEvent.load();
        shadowOf(Application.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A rating of 3 on entity ent-acme is what gives the Exhibitors module a note.
        new LnsFavoriteManager(eventId).saveRating(Application.getInstance().getSession(eventId).getLnsEntityDao().load("ent-acme"), 3);
        controller = Robolectric.buildActivity(GEMainActivity.class).setup();
        GEMainActivity activity = controller.get();

        // The notes item of My Visit is opened, after which its fragment is looked up by the
        // visit_notes tag.
        VisitTestEvent.openMyVisitItem(activity, VisitItem.NotesItem.class);
        final View notes = activity.getSupportFragmentManager().findFragmentByTag("visit_notes").getView();
        final ViewPager tabs = notes.findViewById(R.id.viewPager_module_myvisit_notes);
        VisitTestEvent.waitFor(() -> tabs.getAdapter() != null);
        // Only Exhibitors has a rated entity, so the pager has a single page.
        assertEquals("only the module with notes", 1, tabs.getAdapter().getCount());
        assertEquals("Exhibitors", tabs.getAdapter().getPageTitle(0));

        // The list of the pager's first page.
        final ListView entities = tabs.getChildAt(0).findViewById(R.id.listView_list);
        VisitTestEvent.waitFor(() -> entities.getAdapter() != null);
        assertEquals(1, entities.getAdapter().getCount());
        // Clicks position 0 with no view, then runs the main looper so the details fragment is
        // added before the check.
        entities.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("lns_notes_details") instanceof LnsNotesDetailsFragment);
    }

    @Test
    public void aMyVisitRowReusedForAnUnlockedModuleShowsNoLock() throws Exception {
        StartApp.begin();
        VisitTestEvent.startBackend();
        long eventId = VisitTestEvent.load();
        LnsModule exhibitors = Application.getInstance().getSession(eventId).getLnsModuleDao().load("lns-exhibitors");
        // The "lock" display marks the Exhibitors module as locked.
        exhibitors.setDisplay("lock");
        Application.getInstance().getSession(eventId).getLnsModuleDao().update(exhibitors);
        controller = Robolectric.buildActivity(GEMainActivity.class).setup();
        GEMainActivity activity = controller.get();
        // Dispatches the My Visit module directly, and the main looper then runs so its fragment
        // is attached.
        activity.tryDispatchModule(VisitModule.getModuleKey(), null, new Bundle(), false);
        shadowOf(Looper.getMainLooper()).idle();
        final ListView items = activity.getSupportFragmentManager().findFragmentByTag(VisitModule.getModuleKey()).getView().findViewById(R.id.listView_list);
        VisitTestEvent.waitFor(() -> items.getAdapter() != null);

        VisitSectionAdapter rows = (VisitSectionAdapter) items.getAdapter();
        // Row 0 is built fresh, with no view to reuse, and shows the lock icon.
        View row = rows.getView(0, null, items);
        assertEquals(View.VISIBLE, row.findViewById(R.id.locked_module_icon).getVisibility());
        assertEquals("Speakers", rows.getItemAt(1).getTitle());
        // Row 0's view is passed back for the Speakers row, so the reused view must hide the lock
        // icon again.
        assertEquals(View.GONE, rows.getView(1, row, items).findViewById(R.id.locked_module_icon).getVisibility());
    }
}
