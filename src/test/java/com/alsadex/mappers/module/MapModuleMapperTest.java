/*
 * Feeds a map module whose two links point at the same map id, with no booth, through
 * MapModuleMapper from an in-memory stream. It then counts the stored map locations in the current
 * session to check that both links are kept.
 */
package com.alsadex.mappers.module;

import static org.junit.Assert.assertEquals;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A map module as the mapper stores it. */
@RunWith(RobolectricTestRunner.class)
public class MapModuleMapperTest {

    private final DaoSession session = Application.getInstance().getCurrentSession();

    @Test
    public void twoLinksToTheSameMapWithoutBoothAreBothStored() {
        byte[] data = ("{\"_id\": \"maps\", \"name\": \"Maps\", \"links\": ["
                + "{\"map_id\": \"hall2\", \"x\": 1, \"y\": 2}, {\"map_id\": \"hall2\", \"x\": 3, \"y\": 4}]}")
                .getBytes(StandardCharsets.UTF_8);
        new MapModuleMapper(data.length, session, 0, true).parseStream(new ByteArrayInputStream(data));
        // The links share map_id hall2 and differ only in x and y. A count of 1 would mean the
        // second link replaced the first.
        assertEquals(2, session.getMapLocationDao().count());
    }
}
