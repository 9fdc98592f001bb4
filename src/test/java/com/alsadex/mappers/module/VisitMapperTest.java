/*
 * Parses a visit whose collect block lists one module, using VisitMapper over an in-memory stream.
 * It then loads the stored visit back through the session's VisitDao and checks that the collect
 * holds exactly that module.
 */
package com.alsadex.mappers.module;

import static org.junit.Assert.assertEquals;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.CollectModules;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The myVisit module as the mapper stores it. */
@RunWith(RobolectricTestRunner.class)
public class VisitMapperTest {

    private final DaoSession session = Application.getInstance().getCurrentSession();

    @Test
    public void theModulesOfTheCollectAreStoredAsItsOwn() {
        byte[] data = ("{\"id\": \"visit\", \"name\": \"My visit\", \"collect\": {\"enabled\": true, "
                + "\"modules\": [{\"name\": \"Exhibitors\", \"mod_id\": \"lns1\", \"position\": 1}]}}").getBytes(StandardCharsets.UTF_8);
        // The size, session, 0 and true are passed as the other mapper test passes them.
        // parseStream does the reading and storing in one call.
        new VisitMapper(data.length, session, 0, true).parseStream(new ByteArrayInputStream(data));

        // The visit is loaded under "visit", the value of the JSON's id key, and reached through
        // its collect to the module list stored under it.
        List<CollectModules> modules = session.getVisitDao().load("visit").getCollect().getModules();
        assertEquals(1, modules.size());
        assertEquals("lns1", modules.get(0).getMod_id());
    }
}
