/*
 * One end-to-end test of the events launcher. A dispatch intent opens EventsListFragment, and a
 * code typed with spaces around it adds event 6479. The test then clears the event's data through
 * the list's contextual delete, taps the event once to download it again, and taps it again to
 * open it. Progress is followed through the list adapter, EventManager.hasDatabase and the home
 * button count in the event's session.
 */
package com.alsadex.modules.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ActionMode;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.cache.EventManager;
import com.alsadex.goomeo.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.start.splash.SplashActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EventsListFragmentTest {

    /** The event's home buttons; -1 while its tables are being dropped and made again. */
    private static long homeButtons(long eventId) {
        try {
            // Counting fails with a RuntimeException while the tables are missing, and that is
            // reported as -1 instead of failing the poll.
            return Application.getInstance().getSession(eventId).getHomeButtonDao().count();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    @Test
    public void eventAddedByItsCodeIsListedClearedRefreshedAndOpened() throws Exception {
        VisitTestEvent.startBackend();
        StartApp.begin();
        GEMainActivity main = StartApp.openMain();

        StartApp.newIntent(new Intent(main, GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_MODULE)
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE, "events-launcher")
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE_ID, "launcher-expos"));
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        Fragment launcher = shown.get(shown.size() - 1);
        // The exact class is required, so a subclass would not pass.
        assertEquals(EventsListFragment.class, launcher.getClass());

        launcher.getView().findViewById(R.id.button_add_code).performClick();
        ((EditText) launcher.getView().findViewById(R.id.edittext_add_code)).setText(" forum26 ");
        launcher.getView().findViewById(R.id.imageview_send).performClick();
        ListView list = launcher.getView().findViewById(R.id.eventslist_listview);
        // Up to 20 seconds for the added event to appear as the list's only row.
        StartApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 20);
        // the added event is downloaded at once
        StartApp.await(() -> EventManager.getInstance().hasDatabase(6479L), 20);
        StartApp.settledScreen(main, 5);
        // permission requests of the home screen
        shadowOf(main).clearNextStartedActivities();

        // clear: the selected event's data is dropped
        list.setItemChecked(0, true);
        // setItemChecked opens the contextual action mode without returning it, so the mode is
        // read from the ListView's private mChoiceActionMode field.
        ActionMode selection = ReflectionHelpers.getField(list, "mChoiceActionMode");
        selection.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        // The wait is for 0, not for -1, so a count taken while the tables are being rebuilt does
        // not end it.
        StartApp.await(() -> homeButtons(6479L) == 0, 20);
        assertFalse(EventManager.getInstance().hasDatabase(6479L));

        // refresh: a tap on an event without data downloads it again, then a tap opens it
        list.performItemClick(list.getChildAt(0), 0, 0);
        StartApp.await(() -> EventManager.getInstance().hasDatabase(6479L), 20);
        assertEquals(1, homeButtons(6479L));
        // The first tap only downloads, so no activity may have been started by it.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // The second tap passes no view. Opening the event depends only on the position.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        // 0 is the default, so a missing extra fails the check.
        assertEquals(6479L, opened.getLongExtra("key_event_id", 0));
    }
}
