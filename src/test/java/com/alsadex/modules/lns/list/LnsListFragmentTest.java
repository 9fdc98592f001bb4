/*
 * Robolectric tests of LNS lists. loadData returns a category list or an entity cursor, depending
 * on the module, category, filter and favourites arguments. Other tests cover date categories, the
 * request builder, and list adapters that recycle rows. setUp stores module "exhibitors" with
 * categories c1 and c2, each holding one entity, plus a module "empty" with no entities. The last
 * test opens the module in GEMainActivity against a started backend and event. It follows the
 * shown list through a sheet, the sort and filter top-bar items and a validated filter, polling
 * with VisitTestEvent.waitFor until each screen settles.
 */
package com.alsadex.modules.lns.list;

import static com.alsadex.modules.lns.LnsTestEvent.category;
import static com.alsadex.modules.lns.LnsTestEvent.entity;
import static com.alsadex.modules.lns.LnsTestEvent.module;
import static com.alsadex.modules.lns.LnsTestEvent.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.button.theme.LnsTile;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.goomeo.R;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsSort;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.LnsFavoriteManager;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.lns.list.adapters.BaseLnsListAdapter;
import com.alsadex.modules.lns.list.adapters.CategoryAdapter2;
import com.alsadex.modules.lns.list.adapters.LnsSocialAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class LnsListFragmentTest {

    private LnsCategory halls;

    @Before
    public void setUp() {
        module("exhibitors", "exhibitors");
        // halls is kept because the tests pass the category object to newInstance and to the
        // adapters directly.
        halls = category("c1", "exhibitors", null);
        category("c2", "exhibitors", null);
        entity("e1", "exhibitors", "Acme Robots", "c1");
        entity("e2", "exhibitors", "Blue Tools", "c2");
        module("empty", "exhibitors");
    }

    /**
     * Reads every row's id with LnsCursorReader, then closes the cursor. A cursor passed in can
     * only be read once.
     */
    private static List<String> ids(Cursor cursor) {
        List<String> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            ids.add(LnsCursorReader.getId(cursor));
        }
        cursor.close();
        return ids;
    }

    @Test
    public void moduleOpensOnItsCategoriesThenACategoryOnItsEntities() {
        // With no category, loadData gives a List holding the module's two categories. With c1 and
        // its category object, it gives a cursor over c1's entities.
        Object root = LnsListFragment.newInstance("exhibitors", null, null, false, false).loadData();
        assertTrue(root instanceof List);
        assertEquals(2, ((List<?>) root).size());

        Object entities = LnsListFragment.newInstance("exhibitors", "c1", halls, false, false).loadData();
        assertEquals(Arrays.asList("e1"), ids((Cursor) entities));
    }

    /**
     * Clearing the calendar first zeroes the minutes, seconds and milliseconds, so each date
     * depends only on the day and hour given.
     */
    private static Date june(int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2026, Calendar.JUNE, day, hour, 0);
        return calendar.getTime();
    }

    /**
     * The entity helper stores the entity first, so the dates are set on the loaded object and
     * written back with update.
     */
    private static void dated(String id, String moduleId, String name, Date start, Date end) {
        LnsEntity entity = entity(id, moduleId, name, null);
        entity.setStartDate(start);
        entity.setEndDate(end);
        session().getLnsEntityDao().update(entity);
    }

    @Test
    public void aDateCategoryCountsTheEntitiesOfItsModuleStartingOrEndingEachDay() {
        module("agenda", "agenda");
        LnsCategory days = category("c-days", "agenda", null);
        days.setType("date");
        session().getLnsCategoryDao().update(days);
        dated("a1", "agenda", "Alpha talk", june(2, 10), june(2, 11));
        dated("a2", "agenda", "Beta workshop", june(2, 14), june(3, 10));
        dated("a3", "agenda", "Gamma talk", june(3, 16), june(3, 17));
        // another module's entity ending on the second day
        dated("e3", "exhibitors", "Night build", june(1, 20), june(3, 8));

        List<Integer> counts = new ArrayList<>();
        for (Object shown : (List<?>) LnsListFragment.newInstance("agenda", "c-days", days, false, false).loadData()) {
            if ("day".equals(((LnsCategory) shown).getType())) {
                counts.add(((LnsCategory) shown).getCount());
            }
        }
        // On the first shown day, a1 starts and ends and a2 starts: 2 entities. On the next day,
        // a2 ends and a3 starts and ends: 2 entities. e3 also ends on that day, but it belongs to
        // exhibitors, so counting it would give 3.
        assertEquals(Arrays.asList(2, 2), counts);
    }

    @Test
    public void filtersFavouritesAndEmptyModule() {
        // A category filter on c2 for event 6478 leaves only e2.
        Object filtered = LnsListFragment.newInstance(6478, "exhibitors", Arrays.asList("c2")).loadData();
        assertEquals(Arrays.asList("e2"), ids((Cursor) filtered));

        new LnsFavoriteManager(6478).setFavorite("e1", true);
        Object favourites = LnsListFragment.newInstance("exhibitors", null, true).loadData();
        assertEquals(Arrays.asList("e1"), ids((Cursor) favourites));

        // A module without entities still gives a cursor, one with no rows.
        Object empty = LnsListFragment.newInstance("empty", null, false).loadData();
        assertEquals(0, ids((Cursor) empty).size());
    }

    @Test
    public void favouritesLeaveOutAnEntityOnlyRated() {
        new LnsFavoriteManager(6478).setFavorite("e1", true);
        // Saving a rating of 3 for e2 must not make it appear among the favourites beside e1.
        new LnsFavoriteManager(6478).saveRating(session().getLnsEntityDao().load("e2"), 3);
        Object favourites = LnsListFragment.newInstance("exhibitors", null, true).loadData();
        assertEquals(Arrays.asList("e1"), ids((Cursor) favourites));
    }

    @Test
    public void anEmptyCategorySelectionListsTheModule() {
        // An empty category array with "OR" applies no category condition, so the raw query
        // returns both entities, e1 then e2.
        LnsListRequest request = new LnsListRequest.LnsListRequestBuilder("exhibitors")
                .setCategories(6478, new String[0], "OR").build();
        assertEquals(Arrays.asList("e1", "e2"), ids(session().getDatabase().rawQuery(request.getSqlRequest(), request.getValues())));
    }

    @Test
    public void aRowReusedForAnUnlockedCategoryHidesTheLock() {
        // The lock display is set on the object only, not stored, and the adapter is given that
        // same object.
        halls.setDisplay("lock");
        CategoryAdapter2 adapter = new CategoryAdapter2(Application.getInstance(), Arrays.asList(halls, category("c3", "exhibitors", null)),
                new LnsTile("exhibitors"), new LnsModuleRepository(6478, "exhibitors"), session().getLnsModuleDao().load("exhibitors").getSettings());
        ViewGroup parent = new FrameLayout(Application.getInstance());
        View row = adapter.getView(0, null, parent);
        // Row 0 shows the lock for halls. When that row is reused for c3, which has no lock
        // display, the icon must be GONE.
        assertEquals(View.GONE, adapter.getView(1, row, parent).findViewById(R.id.locked_category_icon).getVisibility());
    }

    @Test
    public void aSocialRowReusedForAnEntityWithoutCategoryIconDropsTheIcon() throws Exception {
        // The icon is stored on c1, so in the cursor over c1 and c2 the row for e1 gets it and the
        // row for e2 has none.
        halls.setIcon("colors:/-65536");
        session().getLnsCategoryDao().update(halls);
        LnsSocialAdapter adapter = new LnsSocialAdapter(Application.getInstance(), (Cursor) LnsListFragment.newInstance(6478, "exhibitors", Arrays.asList("c1", "c2")).loadData(),
                new LnsModuleRepository(6478, "exhibitors"), new LnsTile("exhibitors"), null, session().getLnsModuleDao().load("exhibitors"), null, null);
        ViewGroup parent = new FrameLayout(Application.getInstance());
        View row = adapter.getView(0, null, parent);
        TextView date = row.findViewById(R.id.textview_entity_date);
        // image loads are delivered after a delay of the main clock
        for (int i = 0; i < 40 && date.getCompoundDrawables()[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        assertNotNull(date.getCompoundDrawables()[0]);
        // Reusing the row for e2, whose category has no icon, must clear the left drawable that
        // e1's icon had set.
        adapter.getView(1, row, parent);
        assertNull(date.getCompoundDrawables()[0]);
    }

    /**
     * Waits until a fragment of the type is resumed in the activity, then returns it.
     */
    private static <T extends Fragment> T shown(GEMainActivity activity, Class<T> type) throws Exception {
        VisitTestEvent.waitFor(() -> StartApp.resumed(activity, type) != null);
        return StartApp.resumed(activity, type);
    }

    /** The ids of the rows the shown list shows. */
    private static List<String> rows(GEMainActivity activity) {
        // Gives an empty list until a list fragment is resumed with a BaseLnsListAdapter. That
        // keeps assertRows waiting instead of failing early.
        LnsListFragment shown = StartApp.resumed(activity, LnsListFragment.class);
        StickyListHeadersListView list = shown == null ? null : shown.getView().findViewById(R.id.listView_list);
        List<String> ids = new ArrayList<>();
        for (int i = 0; list != null && list.getAdapter() instanceof BaseLnsListAdapter && i < list.getAdapter().getCount(); i++) {
            ids.add(LnsCursorReader.getId(((BaseLnsListAdapter) list.getAdapter()).getItemCursor(i)));
        }
        return ids;
    }

    private static void assertRows(GEMainActivity activity, List<String> expected) throws Exception {
        // The wait lets loading finish, and the assertEquals afterwards reports the actual rows if
        // the wait ran out.
        VisitTestEvent.waitFor(() -> expected.equals(rows(activity)));
        assertEquals(expected, rows(activity));
    }

    @Test
    public void listShowsAgainAfterASheetASortAndAFilter() throws Exception {
        VisitTestEvent.startBackend();
        long eventId = VisitTestEvent.load();
        // A descending alphabetical sort for the module, offered later through the sort item.
        session().getLnsSortDao().insert(
                new LnsSort("s1", "lns-exhibitors", null, "Z to A", LnsSort.TYPE_ALPHA, false, false));
        VisitTestEvent.filterAndSortTopBar();
        GEMainActivity activity = VisitTestEvent.openModule("lns", "lns-exhibitors", eventId);
        LnsListFragment categories = shown(activity, LnsListFragment.class);
        StickyListHeadersListView categoryList = categories.getView().findViewById(R.id.listView_list);
        VisitTestEvent.waitFor(() -> categoryList.getAdapter() != null);
        // The module opens on its categories. Clicking the first one replaces the resumed list
        // fragment with one showing its entities.
        categoryList.getWrappedList().performItemClick(null, 0, 0);
        VisitTestEvent.waitFor(() -> StartApp.resumed(activity, LnsListFragment.class) != categories);
        assertRows(activity, Arrays.asList("ent-blueberry", "ent-cobalt"));

        // back from a sheet
        StickyListHeadersListView entities = shown(activity, LnsListFragment.class).getView().findViewById(R.id.listView_list);
        entities.getWrappedList().performItemClick(null, 0, 0);
        shown(activity, LnsDetailsFragment.class);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertRows(activity, Arrays.asList("ent-blueberry", "ent-cobalt"));

        // the sort and filter items show their selected look (none: no selected icon) while their
        // screen shows, and their own icon once it goes, each time: by back, by a sort picked, by
        // a tap beside the popover
        LnsListFragment list = shown(activity, LnsListFragment.class);
        // Index 3 is the filter item and index 4 the sort item. Their icons are read once the top
        // bar has built them.
        VisitTestEvent.waitFor(() -> VisitTestEvent.topBarIcon(list, 3) != null && VisitTestEvent.topBarIcon(list, 4) != null);
        Drawable sortIcon = VisitTestEvent.topBarIcon(list, 4).getCurrent();
        Drawable filterIcon = VisitTestEvent.topBarIcon(list, 3).getCurrent();
        VisitTestEvent.tapTopBarItem(list, 4);
        assertNull(VisitTestEvent.topBarIcon(list, 4));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame checks that the very drawable read before the tap is shown again, not just
        // one that looks the same.
        assertSame(sortIcon, VisitTestEvent.topBarIcon(list, 4).getCurrent());

        // a sort picked
        VisitTestEvent.tapTopBarItem(shown(activity, LnsListFragment.class), 4);
        assertNull(VisitTestEvent.topBarIcon(list, 4));
        ListView sorts = shown(activity, SortListFragment.class).getView().findViewById(R.id.listview);
        VisitTestEvent.waitFor(() -> sorts.getAdapter() != null);
        // Picking the first sort reverses the list, and the sort icon returns once the sort screen
        // goes.
        sorts.performItemClick(null, 0, 0);
        assertRows(activity, Arrays.asList("ent-cobalt", "ent-blueberry"));
        assertSame(sortIcon, VisitTestEvent.topBarIcon(list, 4).getCurrent());

        VisitTestEvent.tapTopBarItem(list, 3);
        assertNull(VisitTestEvent.topBarIcon(list, 3));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(filterIcon, VisitTestEvent.topBarIcon(list, 3).getCurrent());
        VisitTestEvent.tapTopBarItem(list, 3);
        assertNull(VisitTestEvent.topBarIcon(list, 3));
        // A tap on the popover's container outside its content closes it like back does.
        shown(activity, LnsFilterPopoverFragment.class).getView().findViewById(R.id.linearlayout_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(filterIcon, VisitTestEvent.topBarIcon(list, 3).getCurrent());

        // a filter validated: the filtered list in place of the popover
        VisitTestEvent.tapTopBarItem(shown(activity, LnsListFragment.class), 3);
        LnsFilterPopoverFragment popover = shown(activity, LnsFilterPopoverFragment.class);
        ViewGroup rows = (ViewGroup) ((ViewGroup) popover.getView().findViewById(R.id.linearlayout_list)).getChildAt(0);
        rows.getChildAt(1).findViewById(R.id.linearlayout_category).performClick(); // Hardware
        popover.getView().findViewById(R.id.apply_button).performClick();
        // Selecting the second category row and applying the filter leaves one entity.
        assertRows(activity, Arrays.asList("ent-acme"));
        // After applying, the popover must no longer be resumed.
        assertNull(StartApp.resumed(activity, LnsFilterPopoverFragment.class));
    }
}
