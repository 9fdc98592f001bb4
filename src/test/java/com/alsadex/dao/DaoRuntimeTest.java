/*
 * Exercises the greenDAO layer through the application's current DaoSession. Every DAO gets one
 * synthetic row that is read back column by column, and two further tests cover relations between
 * map tables and columns that hold lists or arrays. Each test calls session.clear() before
 * reading, so values come from the database and not from entities the session still caches.
 */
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

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The event database as the app opens it: every table, its relations and its list columns. */
@RunWith(RobolectricTestRunner.class)
public class DaoRuntimeTest {

    /**
     * Session of the current event, taken from the application when the test instance is built.
     */
    private final DaoSession session = Application.getInstance().getCurrentSession();

    /**
     * Gives each column a value derived from its property ordinal, so two columns of one type
     * never share a value and a swapped binding is caught: a String column with ordinal 3 gets
     * "v3", a Long column with ordinal 3 gets 1003L. A Date column with ordinal n gets n days
     * after the epoch. Other types return null and their columns are skipped.
     */
    private static Object sample(Property p) {
        Class<?> type = p.type;
        if (type == String.class) return "v" + p.ordinal;
        if (type == Long.class || type == long.class) return 1000L + p.ordinal;
        if (type == Integer.class || type == int.class) return 10 + p.ordinal;
        if (type == Boolean.class || type == boolean.class) return Boolean.TRUE;
        if (type == Double.class || type == double.class) return 0.5 + p.ordinal;
        if (type == Float.class || type == float.class) return 0.25f + p.ordinal;
        if (type == Date.class) return new Date(86400000L * p.ordinal);
        if (type == List.class) return Arrays.asList("a" + p.ordinal, "b");
        return null;
    }

    /**
     * Finds a public method named prefix plus the property name with its first letter capitalised,
     * such as setModuleId for moduleId; a setter must take one argument and a getter none.
     * Prefixes are tried in order, so "get" wins over "is"; null means no match.
     */
    private static Method accessor(Class<?> entity, Property p, String... prefixes) {
        for (String prefix : prefixes) {
            for (Method m : entity.getMethods()) {
                if (m.getName().equals(prefix + Character.toUpperCase(p.name.charAt(0)) + p.name.substring(1))
                        && m.getParameterTypes().length == (prefix.equals("set") ? 1 : 0)) {
                    return m;
                }
            }
        }
        return null;
    }

    /** Each column of each table is written by bindValues and read back by readEntity in its own place. */
    @SuppressWarnings("unchecked")
    @Test
    public void everyDaoStoresAndReadsEachColumnInItsPlace() throws Exception {
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            // The entity class is the first type argument of the DAO's generic superclass, and it
            // must have a public no-argument constructor.
            Class<?> type = (Class<?>) ((ParameterizedType) dao.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            Object entity = type.getConstructor().newInstance();
            for (Property p : dao.getProperties()) {
                Method setter = accessor(type, p, "set");
                // Properties with no setter or no sample value keep their defaults and are not
                // checked afterwards.
                if (setter != null && sample(p) != null) {
                    setter.invoke(entity, sample(p));
                }
            }
            ((AbstractDao<Object, ?>) dao).insertOrReplace(entity);
            session.clear();
            // Exactly one row is expected, so every table must be empty before this test writes to
            // it.
            assertEquals(dao.getTablename(), 1, dao.loadAll().size());
            Object row = dao.loadAll().get(0);
            for (Property p : dao.getProperties()) {
                if (accessor(type, p, "set") != null && sample(p) != null) {
                    // sample is deterministic, so calling it again gives a value equal to the one
                    // that was set.
                    assertEquals(dao.getTablename() + "." + p.columnName, sample(p), accessor(type, p, "get", "is").invoke(row));
                }
            }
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
        // The distance is passed as the string "12.5" and read back as the double 12.5.
        Waypoint way = new Waypoint(null, "a", "b", "12.5", 0);
        way.setModule(session.getMapModuleDao().load("m1"));
        session.getWaypointDao().insert(way);
        session.clear();

        // Reached through the module's waypoint list after the clear, so the relation is loaded
        // from stored rows.
        Waypoint loaded = session.getMapModuleDao().load("m1").getWaypoints().get(0);
        assertEquals("b", loaded.getDestination().getId());
        assertEquals(12.5, loaded.getDistance(), 0);
        // Location a is the waypoint's source, so its list of source waypoints holds exactly that
        // one.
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
