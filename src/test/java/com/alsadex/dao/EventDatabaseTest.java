/*
 * Checks that Application keeps one database file per event, switches between files through a
 * stack of event ids, and rebuilds a file whose stored schema version differs. The first test
 * pushes two events and pops back to the start; the second writes a version into a file directly
 * and then reopens it.
 */
package com.alsadex.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.alsadex.Application;
import com.alsadex.models.InfoEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each event's own database file, chosen through the event-id stack, and its upgrade path. */
@RunWith(RobolectricTestRunner.class)
public class EventDatabaseTest {

    private final Application app = Application.getInstance();

    private static InfoEvent info(String name) {
        InfoEvent info = new InfoEvent();
        info.setName(name);
        return info;
    }

    @Test
    public void switchingEventsOpensEachEventsOwnFile() {
        // Written to the session that is current before any event id is pushed.
        app.getCurrentSession().getInfoEventDao().insert(info("base"));
        app.setCurrentEventId(10L);
        app.setCurrentEventId(20L);
        // Pushing 10 and then 20 leaves 20 on top, and its file starts empty.
        assertTrue(app.getCurrentSession().getDatabase().getPath().endsWith("/alsadex20.db"));
        assertEquals(0, app.getCurrentSession().getInfoEventDao().count());
        app.getCurrentSession().getInfoEventDao().insert(info("twenty"));
        assertEquals(10L, app.getPreviousEventId(20L));

        // Popping returns the id now on top, 10, and opens its file, which never got a row.
        assertEquals(10L, app.popEventId());
        assertTrue(app.getCurrentSession().getDatabase().getPath().endsWith("/alsadex10.db"));
        assertEquals(0, app.getCurrentSession().getInfoEventDao().count());
        // A second pop returns to the starting session, where "base" is still stored; event 20's
        // row remains in its own file.
        app.popEventId();
        assertEquals("base", app.getCurrentSession().getInfoEventDao().queryBuilder().unique().getName());
        assertEquals("twenty", app.getSession(20L).getInfoEventDao().queryBuilder().unique().getName());
    }

    @Test
    public void anOldSchemaIsDroppedAndRebuiltAndItsEventVersionForgotten() {
        long eventId = 30L;
        app.getSession(eventId).getInfoEventDao().insert(info("old"));
        app.setStoredVersion(eventId, 7);
        app.setLangsMapIfAbsent(eventId, "{\"fr\":\"Français\"}");
        SQLiteDatabase file = SQLiteDatabase.openDatabase(app.getDatabasePath("alsadex30.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Written straight into the file, bypassing the session; it differs from
        // DaoMaster.SCHEMA_VERSION, which the reopened session must report.
        file.setVersion(200);
        file.close();

        app.getSession(31L);
        DaoSession reopened = app.getSession(eventId);
        assertEquals(DaoMaster.SCHEMA_VERSION, reopened.getDatabase().getVersion());
        // The rebuild leaves every table empty, drops the old InfoEvent row, and resets the
        // event's stored version to -1.
        assertEquals(0, reopened.getInfoEventDao().count());
        assertEquals(0, reopened.getLnsEntityDao().count());
        assertEquals(-1, app.getStoredVersion(eventId));
        // The old language map is forgotten too, so setLangsMapIfAbsent now stores the new one.
        app.setLangsMapIfAbsent(eventId, "{\"en\":\"English\"}");
        assertEquals("{\"en\":\"English\"}", app.getLangsMap(eventId));
    }
}
