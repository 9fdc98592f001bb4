/*
 * Maps component page documents into the current session and checks that importing a page again
 * replaces the rows its containers produced instead of adding to them. The page's single component
 * reaches every counted table: redirects on itself and on its header, footer and data, an agenda
 * design under data, and a background with one item. Counts are taken with both pages stored; then
 * the first page is imported again and each count must match.
 */
package com.alsadex.mappers;

import static org.junit.Assert.assertEquals;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A component page as the mapper stores it. */
@RunWith(RobolectricTestRunner.class)
public class ComponentPageMapperTest {

    private final DaoSession session = Application.getInstance().getCurrentSession();

    /**
     * Feeds the document from memory and passes its length in bytes to the mapper.
     */
    private void map(String json) {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        new ComponentPageMapper(data.length, session, 0, true).parseStream(new ByteArrayInputStream(data));
    }

    @Test
    public void aPageImportedAgainLeavesNoRowOfItsOldContainers() {
        String page = "{\"id\": \"page\", \"name\": \"Home\", \"containers\": [{\"bg\": {\"list\": [{\"tp\": 1, \"res\": \"hall.png\"}]}, \"components\": [{\"tp\": 8, "
                + "\"r\": {\"t\": 1, \"m\": \"lns1\"}, \"header\": {\"tx\": \"Title\", \"r\": {\"t\": 1, \"m\": \"lns2\"}}, "
                + "\"footer\": {\"tx\": \"More\", \"r\": {\"t\": 1, \"m\": \"lns3\"}}, "
                + "\"data\": {\"modId\": \"agenda\", \"r\": {\"t\": 1, \"m\": \"agenda\"}, \"design\": {\"bgCoreCol\": \"#ffffff\"}}}]}]}";
        map(page);
        // A second page mapped between the two imports, so the baseline counts include another
        // page's rows.
        map("{\"id\": \"other\", \"name\": \"Other\", \"containers\": [{\"components\": [{\"tp\": 3}]}]}");
        long components = session.getComponentDao().count();
        long headers = session.getComponentHeaderDao().count();
        long footers = session.getComponentFooterDao().count();
        long redirects = session.getRedirectDao().count();
        long data = session.getComponentDataDao().count();
        long designs = session.getAgendaDesignDao().count();
        long backgrounds = session.getBackgroundDao().count() + session.getBackgroundItemDao().count();

        // Imports the same page again. A mapper that appended rows would raise each count, for
        // example redirects by four: one each on the component, header, footer and data.
        map(page);
        assertEquals(components, session.getComponentDao().count());
        assertEquals(headers, session.getComponentHeaderDao().count());
        assertEquals(footers, session.getComponentFooterDao().count());
        assertEquals(redirects, session.getRedirectDao().count());
        assertEquals(data, session.getComponentDataDao().count());
        assertEquals(designs, session.getAgendaDesignDao().count());
        assertEquals(backgrounds, session.getBackgroundDao().count() + session.getBackgroundItemDao().count());
    }
}
