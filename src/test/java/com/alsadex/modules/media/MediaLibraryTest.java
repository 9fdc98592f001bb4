/*
 * Checks MediaQueries and MediaPagerAdapter against the sample event's data. Before each test,
 * EventMapper parses the event JSON into the session of event 6478, and the queries are built for
 * the media-gallery module. The adapter takes the type list, the queries and the module, and gives
 * one page per type. A page is either a category list or, when no category holds that type, the
 * media list itself.
 */
package com.alsadex.modules.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.alsadex.Application;
import com.alsadex.data.MediaQueries;
import com.alsadex.mappers.base.EventMapper;
import com.alsadex.models.Media;
import com.alsadex.modules.g.categories.CategoryMediaFragment;
import com.alsadex.modules.g.mediafiles.OtherMediaFragment;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Media library of the sample event: types, categories and the page each tab opens. */
@RunWith(RobolectricTestRunner.class)
public class MediaLibraryTest {

    private MediaQueries queries;

    @Before
    public void setUp() throws Exception {
        // The path is relative to the directory the tests run from; the file's length goes to the
        // mapper together with the stream.
        File data = new File("stubs/data/events/6478/data.json");
        new EventMapper(data.length(), Application.getInstance().getSession(6478L), 6478L, true).parseStream(new FileInputStream(data));
        queries = new MediaQueries(6478L, "media-gallery");
    }

    @Test
    public void tabsOpenCategoriesOrTheMediaList() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MediaPagerAdapter adapter = new MediaPagerAdapter(activity.getSupportFragmentManager(),
                queries.listMediaTypes(), queries, queries.getMediaModule());

        // Three types, picture, movie and other, give three pages, titled in that order.
        assertEquals(3, adapter.getCount());
        assertEquals("Pictures", adapter.getPageTitle(0));
        assertTrue(adapter.getItem(0) instanceof CategoryMediaFragment);
        assertTrue(adapter.getItem(1) instanceof CategoryMediaFragment);
        // no category holds the files: their list opens at once
        assertTrue(adapter.getItem(2) instanceof OtherMediaFragment);
    }

    @Test
    public void aTabMadeBeforeTheTabsBeforeItKeepsItsOwnPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MediaPagerAdapter adapter = new MediaPagerAdapter(activity.getSupportFragmentManager(),
                queries.listMediaTypes(), queries, queries.getMediaModule());

        // the pager jumps to the Files tab first, then makes the Pictures tab
        assertTrue(adapter.getItem(2) instanceof OtherMediaFragment);
        // Asking for page 0 after page 2 still gives a category page, so each page depends on its
        // position, not on the order pages are made.
        assertTrue(adapter.getItem(0) instanceof CategoryMediaFragment);
        activity.finish();
    }

    @Test
    public void typesComeInTheirFixedOrder() {
        assertEquals(Arrays.asList("picture", "movie", "other"), queries.listMediaTypes());
        // other appears in the type list although hasMedia reports it empty, so the list does not
        // depend on whether a type holds media.
        assertTrue(queries.hasMedia("picture"));
        assertFalse(queries.hasMedia("other"));
    }

    @Test
    public void mediaListedByCategoryOrAllOfAType() {
        // The category id and the type filter together; the hall pictures come back as Hall A,
        // then Hall B.
        List<Media> halls = queries.listMedia("cat-halls", "picture");
        assertEquals(2, halls.size());
        assertEquals("Hall A", halls.get(0).getName());
        assertEquals("Hall B", halls.get(1).getName());
        assertEquals(0, queries.listMedia("cat-talks", "picture").size());
        // A null category lists every medium of the type.
        assertEquals("Keynote", queries.listMedia(null, "movie").get(0).getName());
        assertEquals(1, queries.listCategories("movie").size());
    }
}
