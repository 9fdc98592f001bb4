package com.alsadex.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alsadex.Application;
import com.alsadex.models.DesignListCat;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.MapLocation;
import com.alsadex.models.MapModule;
import com.alsadex.models.Waypoint;

import java.util.Arrays;
import java.util.Date;

import de.greenrobot.dao.AbstractDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The event database as the app opens it: every table, its relations and its list columns. */
@RunWith(RobolectricTestRunner.class)
public class DaoRuntimeTest {

    private final DaoSession session = Application.getInstance().getCurrentSession();

    @Test
    public void everyDaoReadsItsTable() {
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            assertEquals(dao.getTablename(), dao.count(), dao.loadAll().size());
        }
    }

    @Test
    public void waypointsJoinTheirModuleAndLocations() {
        session.getMapModuleDao().insert(new MapModule("m1"));
        MapLocation a = new MapLocation("a");
        a.setModuleId("m1");
        MapLocation b = new MapLocation("b");
        b.setModuleId("m1");
        session.getMapLocationDao().insertInTx(a, b);
        Waypoint way = new Waypoint(null, "a", "b", "12.5", 0);
        way.setModule(session.getMapModuleDao().load("m1"));
        session.getWaypointDao().insert(way);
        session.clear();

        Waypoint loaded = session.getMapModuleDao().load("m1").getWaypoints().get(0);
        assertEquals("b", loaded.getDestination().getId());
        assertEquals(12.5, loaded.getDistance(), 0);
        assertEquals(1, session.getMapLocationDao().load("a").getSourceWaypoints().size());
    }

    @Test
    public void listAndArrayColumnsRoundTrip() {
        ExternalEvent event = new ExternalEvent();
        event.setEventId(7L);
        event.setModuleId("el");
        event.setLangs(Arrays.asList("fr", "en"));
        event.setStart(new Date(1000));
        event.setManuallyAdded(true);
        session.getExternalEventDao().insert(event);
        LeadsEncounter lead = new LeadsEncounter("L1");
        lead.setSite("site");
        lead.setQualifiersIdArray(Arrays.asList("1", "2"));
        lead.setComments(Arrays.asList("c1", "c2"));
        session.getLeadsEncounterDao().insert(lead);
        DesignListCat design = new DesignListCat();
        design.setTpls(new Integer[] {3, 4});
        session.getDesignListCatDao().insert(design);
        session.clear();

        ExternalEvent stored = session.getExternalEventDao().queryBuilder()
                .where(ExternalEventDao.Properties.ManuallyAdded.eq(true)).unique();
        assertEquals(Arrays.asList("fr", "en"), stored.getLangs());
        assertEquals(1000, stored.getStart().getTime());
        LeadsEncounter storedLead = session.getLeadsEncounterDao().load("L1");
        assertEquals("site", storedLead.getSite());
        assertEquals(Arrays.asList("1", "2"), storedLead.getQualifiersIdArray());
        assertEquals(Arrays.asList("c1", "c2"), storedLead.getComments());
        assertArrayEquals(new Integer[] {3, 4}, session.getDesignListCatDao().loadAll().get(0).getTpls());
    }
}
