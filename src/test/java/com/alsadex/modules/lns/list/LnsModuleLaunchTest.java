/*
 * Runs whole list-module journeys on the sample event. open() starts the app and backend, loads
 * the event, sets up the filter and sort top bar, opens a module on GEMainActivity and waits until
 * its list has an adapter. Each test then moves through the screens with item clicks, touch taps
 * from tap() and back presses. Because loading and requests finish asynchronously, every step
 * polls with VisitTestEvent.waitFor or StartApp.await before asserting. The social-bar test first
 * marks the network as connected.
 */
package com.alsadex.modules.lns.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.goomeo.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.LnsFavoriteManager;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.lns.details.LnsDetailsFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The sample event's exhibitors list opens from the main screen on its categories, a category on
 * its exhibitors, and an exhibitor on its sheet; the speakers' sheets have a favourite action and
 * a social bar; two star taps in a row leave each speaker on its own row.
 */
@RunWith(RobolectricTestRunner.class)
public class LnsModuleLaunchTest {

    private static StickyListHeadersListView list(LnsListFragment fragment) {
        return fragment.getView().findViewById(R.id.listView_list);
    }

    /** A finger's tap at the middle of a view, sent to its window as the screen would. */
    private static void tap(View view) {
        // The centre is the view's position in its window plus half its size. A view at (40, 100)
        // sized 200 by 60 is tapped at (140, 130).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events go to the root view, so hit-testing picks whatever view lies at that point,
        // as a real touch would. Up follows down by 50 ms at the same point, so it reads as a tap.
        // The idle then runs the click the view posts.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen on a list module of the sample event, once its list has rows. */
    private static GEMainActivity open(String moduleId) throws Exception {
        StartApp.begin();
        VisitTestEvent.startBackend();
        long eventId = VisitTestEvent.load();
        VisitTestEvent.filterAndSortTopBar();
        GEMainActivity activity = VisitTestEvent.openModule("lns", moduleId, eventId);
        // Both the fragment and its adapter must exist before the list can be read.
        VisitTestEvent.waitFor(() -> StartApp.shown(activity, LnsListFragment.class) != null
                && list(StartApp.shown(activity, LnsListFragment.class)).getAdapter() != null);
        return activity;
    }

    @Test
    public void exhibitorsOpenOnCategoriesThenExhibitorsThenASheetThatBackLeavesAtOnce() throws Exception {
        GEMainActivity activity = open("lns-exhibitors");
        StickyListHeadersListView categories = list(StartApp.shown(activity, LnsListFragment.class));
        assertEquals(2, categories.getAdapter().getCount());

        // Position 1 is the second category. Its list is ready once the top list fragment shows
        // exactly one row.
        categories.getWrappedList().performItemClick(null, 1, 1);
        VisitTestEvent.waitFor(() -> {
            LnsListFragment top = StartApp.shown(activity, LnsListFragment.class);
            ListAdapter adapter = top == null ? null : list(top).getAdapter();
            return adapter != null && adapter.getCount() == 1;
        });
        ListAdapter exhibitors = list(StartApp.shown(activity, LnsListFragment.class)).getAdapter();
        assertEquals(1, exhibitors.getCount());

        list(StartApp.shown(activity, LnsListFragment.class)).getWrappedList().performItemClick(null, 0, 0);
        VisitTestEvent.waitFor(() -> StartApp.shown(activity, LnsDetailsFragment.class) != null);
        // The sheet is identified by the entity id in its arguments.
        assertEquals("ent-acme", StartApp.shown(activity, LnsDetailsFragment.class).getArguments().getString("key_entity_id"));

        activity.onBackPressed();
        VisitTestEvent.waitFor(() -> StartApp.shown(activity, LnsDetailsFragment.class) == null);
        assertNull("one back press leaves the sheet", StartApp.shown(activity, LnsDetailsFragment.class));
    }

    @Test
    public void twoStarTapsInARowLeaveEachSpeakerOnItsOwnRow() throws Exception {
        VisitTestEvent.startBackend();
        StartApp.begin();
        GEMainActivity main = StartApp.openMain();
        ArrayList<View> speakers = new ArrayList<>();
        // Finds the main screen's Speakers entry by its visible text.
        main.getWindow().getDecorView().findViewsWithText(speakers, "Speakers", View.FIND_VIEWS_WITH_TEXT);
        tap(speakers.get(0));
        // Idling for the pressed-state duration lets the view's delayed press callbacks run before
        // the speakers list is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        StartApp.await(() -> StartApp.shown(main, LnsListFragment.class) != null
                && list(StartApp.shown(main, LnsListFragment.class)).getWrappedList().getChildCount() == 2, 10);
        ListView rows = list(StartApp.shown(main, LnsListFragment.class)).getWrappedList();

        // Both stars are tapped back to back before the screen is allowed to settle.
        tap(rows.getChildAt(0).findViewById(R.id.checkBox_star));
        tap(rows.getChildAt(1).findViewById(R.id.checkBox_star));
        StartApp.settledScreen(main, 5);
        String[] names = {"Dana Smith", "Eli Martin"};
        String[] ids = {"ent-dana", "ent-eli"};
        // Row i must still show its own speaker's name and open its own sheet, so two quick star
        // taps must not swap or duplicate rows. StartApp.screen supplies the failure message.
        for (int i = 0; i < 2; i++) {
            assertTrue(StartApp.screen(main), ((TextView) rows.getChildAt(i).findViewById(R.id.textView_item_name)).getText().toString().startsWith(names[i]));
            // Passes the child view and its item id as a real list click would.
            rows.performItemClick(rows.getChildAt(i), i, rows.getItemIdAtPosition(i));
            StartApp.await(() -> StartApp.shown(main, LnsDetailsFragment.class) != null, 10);
            assertEquals(ids[i], StartApp.shown(main, LnsDetailsFragment.class).getArguments().getString("key_entity_id"));
            main.onBackPressed();
            StartApp.await(() -> StartApp.shown(main, LnsDetailsFragment.class) == null, 10);
        }
    }

    @Test
    public void speakersSheetShowsItsFavouriteActionAndItsSocialBarLikesCommentsAndReports() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported, so the sheet's social bar sees a connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        GEMainActivity activity = open("lns-speakers");
        // The current event id is used both for the favourite check and to open the session where
        // the like count is read.
        long eventId = Application.getInstance().getCurrentEventId();
        list(StartApp.shown(activity, LnsListFragment.class)).getWrappedList().performItemClick(null, 0, 0);
        VisitTestEvent.waitFor(() -> StartApp.shown(activity, LnsDetailsFragment.class) != null
                && StartApp.shown(activity, LnsDetailsFragment.class).getView().findViewById(R.id.socialbar_action_like) != null);
        View sheet = StartApp.shown(activity, LnsDetailsFragment.class).getView();

        // The favourite action is the first child of the first child of the actions layout. Its
        // label changes from Favourite to In favourites and back with each tap.
        TextView favourite = (TextView) ((ViewGroup) ((ViewGroup) sheet.findViewById(R.id.layout_lns_details_actions)).getChildAt(0)).getChildAt(0);
        assertEquals("Favourite", favourite.getText().toString());
        tap(favourite);
        assertTrue(new LnsFavoriteManager(eventId).isFavorite("ent-dana"));
        assertEquals("In favourites", favourite.getText().toString());
        tap(favourite);
        assertEquals("Favourite", favourite.getText().toString());

        // the like once the sheet's own refresh of the likes has answered
        ListView comments = sheet.findViewById(R.id.socialbar_list);
        StartApp.await(() -> comments.getAdapter() != null, 10);
        tap(sheet.findViewById(R.id.socialbar_action_like));
        // The like counts once the entity row stored in the event's session holds a like count of
        // 1.
        StartApp.await(() -> Integer.valueOf(1).equals(Application.getInstance().getSession(eventId).getLnsEntityDao().load("ent-dana").getLikeCount()), 10);

        // The text action opens the input, and send posts the comment. The list then holds exactly
        // one row.
        sheet.findViewById(R.id.socialbar_action_text).performClick();
        ((EditText) sheet.findViewById(R.id.edittext)).setText("Great talk");
        sheet.findViewById(R.id.imageview_send).performClick();
        StartApp.await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1, 10);

        // The row is built straight from the adapter so its text and overflow button can be read
        // without laying out the list.
        View comment = comments.getAdapter().getView(0, null, comments);
        assertEquals("Great talk", ((TextView) comment.findViewById(R.id.textview2)).getText().toString());
        comment.findViewById(R.id.overflow).performClick();
        ShadowPopupMenu menu = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // The overflow menu's report item is clicked through the popup's listener. The reported
        // comment then leaves the list.
        menu.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.socialbar_action_commentReport));
        StartApp.await(() -> comments.getAdapter().getCount() == 0, 10);
    }

    @Test
    public void backOnASheetWithASocialBarFirstClosesItsHeadphoneHint() throws Exception {
        GEMainActivity activity = open("lns-speakers");
        list(StartApp.shown(activity, LnsListFragment.class)).getWrappedList().performItemClick(null, 0, 0);
        VisitTestEvent.waitFor(() -> StartApp.shown(activity, LnsDetailsFragment.class) != null
                && StartApp.shown(activity, LnsDetailsFragment.class).getView().findViewById(R.id.socialbar_action_like) != null);

        // an audio guide asks for headphones first: back closes that hint, a second back the sheet
        LnsDetailsFragment2.showHeadphoneHint(true, "https://expo.example.org/audio.mp3");
        activity.onBackPressed();
        assertEquals(View.GONE, LnsDetailsFragment2.headphoneLayout.getVisibility());
        // After the first back the sheet is still shown and only the hint is gone.
        assertTrue(StartApp.shown(activity, LnsDetailsFragment.class) != null);
        activity.onBackPressed();
        VisitTestEvent.waitFor(() -> StartApp.shown(activity, LnsDetailsFragment.class) == null);
    }

    @Test
    public void aTappedFilterRowIsTicked() throws Exception {
        GEMainActivity activity = open("lns-exhibitors");
        // Position 3 of the top bar opens the filter popover. It is read only once its list holds
        // a group of rows.
        VisitTestEvent.tapTopBarItem(StartApp.shown(activity, LnsListFragment.class), 3);
        VisitTestEvent.waitFor(() -> StartApp.shown(activity, LnsFilterPopoverFragment.class) != null
                && ((ViewGroup) StartApp.shown(activity, LnsFilterPopoverFragment.class).getView().findViewById(R.id.linearlayout_list)).getChildCount() > 0);
        ViewGroup rows = (ViewGroup) ((ViewGroup) StartApp.shown(activity, LnsFilterPopoverFragment.class).getView().findViewById(R.id.linearlayout_list)).getChildAt(0);
        View row = rows.getChildAt(0);
        // An unticked row has its tick INVISIBLE, not GONE, and a tap on the row's name makes the
        // tick VISIBLE.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imageview_tick).getVisibility());

        tap(row.findViewById(R.id.textview_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageview_tick).getVisibility());
    }
}
