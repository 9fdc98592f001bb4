/*
 * Checks how search results are loaded from a small set of entities. setUp registers two modules
 * and three named entities. The search helper passes a query through SearchFragment's loadData and
 * collects the matched entity ids, so each test can assert on plain strings.
 */
package com.alsadex.modules.search;

import static com.alsadex.modules.lns.LnsTestEvent.entity;
import static com.alsadex.modules.lns.LnsTestEvent.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Before
    public void setUp() {
        module("exhibitors", "exhibitors");
        module("speakers", "speakers");
        entity("e1", "exhibitors", "Robot Arms Ltd", null);
        entity("e2", "exhibitors", "Blue Tools", null);
        entity("s1", "speakers", "Ada Robotson", null);
    }

    private static List<String> search(String query) {
        Bundle extras = new Bundle();
        extras.putString(SearchManager.QUERY, query);
        List<String> found = new ArrayList<>();
        // loadData returns an untyped list, so each element is cast to SearchFragment.Result to
        // reach its entity's id.
        for (Object result : (List<?>) SearchFragment.newInstance(extras).loadData()) {
            found.add(((SearchFragment.Result) result).entity.getId());
        }
        return found;
    }

    @Test
    public void findsEntitiesOfEveryModuleByEachWord() {
        // The word "robot" matches regardless of case and inside longer words: "Robot Arms Ltd"
        // and "Ada Robotson" match, while "Blue Tools" does not.
        List<String> found = search("robot");
        assertEquals(2, found.size());
        assertTrue(found.contains("e1") && found.contains("s1"));
        // Every word must match: only "Robot Arms Ltd" holds both words, so the two hits above
        // narrow to one.
        assertEquals(1, search("robot arms").size());
    }

    @Test
    public void blankQueryFindsNothing() {
        // A query of spaces alone finds nothing, just as a word found in no entity does.
        assertTrue(search("  ").isEmpty());
        assertTrue(search("zebra").isEmpty());
    }
}
