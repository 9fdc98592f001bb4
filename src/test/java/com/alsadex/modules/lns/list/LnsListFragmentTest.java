package com.alsadex.modules.lns.list;

import static com.alsadex.modules.lns.LnsTestEvent.category;
import static com.alsadex.modules.lns.LnsTestEvent.entity;
import static com.alsadex.modules.lns.LnsTestEvent.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.alsadex.models.LnsCategory;
import com.alsadex.modules.lns.LnsFavoriteManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LnsListFragmentTest {

    private LnsCategory halls;

    @Before
    public void setUp() {
        module("exhibitors", "exhibitors");
        halls = category("c1", "exhibitors", null);
        category("c2", "exhibitors", null);
        entity("e1", "exhibitors", "Acme Robots", "c1");
        entity("e2", "exhibitors", "Blue Tools", "c2");
        module("empty", "exhibitors");
    }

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
        Object root = LnsListFragment.newInstance("exhibitors", null, null, false, false).loadData();
        assertTrue(root instanceof List);
        assertEquals(2, ((List<?>) root).size());

        Object entities = LnsListFragment.newInstance("exhibitors", "c1", halls, false, false).loadData();
        assertEquals(Arrays.asList("e1"), ids((Cursor) entities));
    }

    @Test
    public void filtersFavouritesAndEmptyModule() {
        Object filtered = LnsListFragment.newInstance(6478, "exhibitors", Arrays.asList("c2")).loadData();
        assertEquals(Arrays.asList("e2"), ids((Cursor) filtered));

        new LnsFavoriteManager(6478).setFavorite("e1", true);
        Object favourites = LnsListFragment.newInstance("exhibitors", null, true).loadData();
        assertEquals(Arrays.asList("e1"), ids((Cursor) favourites));

        Object empty = LnsListFragment.newInstance("empty", null, false).loadData();
        assertEquals(0, ids((Cursor) empty).size());
    }
}
