/*
 * Checks LnsFavoriteManager's favourite toggling, its EventBus announcements and its written notes
 * for one speaker entity. setUp inserts a "speakers" module and entity s1 through LnsTestEvent,
 * then registers the test on the default EventBus, so every FavoriteChangedEvent posted during a
 * test is collected in events. tearDown unregisters the test so later tests do not feed this list.
 * The manager is built for event 6478, and announcements are expected to carry that id.
 */
package com.alsadex.modules.lns;

import static com.alsadex.modules.lns.LnsTestEvent.entity;
import static com.alsadex.modules.lns.LnsTestEvent.module;
import static com.alsadex.modules.lns.LnsTestEvent.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsadex.models.LnsEntity;
import com.alsadex.models.MvLnsWrittenNote;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LnsFavoriteManagerTest {

    /**
     * One manager per test instance, bound to event id 6478, which the announcement check compares
     * against.
     */
    private final LnsFavoriteManager manager = new LnsFavoriteManager(6478);
    private final List<LnsFavoriteManager.FavoriteChangedEvent> events = new ArrayList<>();

    /**
     * Called by EventBus for each FavoriteChangedEvent once the test is registered. It records the
     * event in posting order.
     */
    public void onEvent(LnsFavoriteManager.FavoriteChangedEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        module("speakers", "speakers");
        entity("s1", "speakers", "Ada", null);
        // Registered after the rows exist, so only events raised by the test itself are collected.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void favouriteTogglesAndIsAnnounced() {
        assertFalse(manager.isFavorite("s1"));
        manager.toggleFavorite(session().getLnsEntityDao().load("s1"));
        assertTrue(manager.isFavorite("s1"));
        manager.toggleFavorite(session().getLnsEntityDao().load("s1"));
        assertFalse(manager.isFavorite("s1"));
        // Two toggles give two announcements, one for setting the favourite and one for clearing
        // it.
        assertEquals(2, events.size());
        assertEquals(6478, events.get(0).getEventId());
    }

    @Test
    public void unknownEntityIsNeverFavourite() {
        // An id with no stored entity never becomes a favourite and never raises an announcement.
        manager.setFavorite("nobody", true);
        assertFalse(manager.isFavorite("nobody"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void writtenNoteIsSavedAndAnEmptyTextDeletesIt() {
        LnsEntity speaker = session().getLnsEntityDao().load("s1");
        // A null existing note makes the manager create a new note for the speaker.
        manager.saveWrittenNote(speaker, null, "Great talk");
        List<MvLnsWrittenNote> notes = session().getMvLnsWrittenNoteDao().loadAll();
        assertEquals(1, notes.size());
        assertEquals("Great talk", notes.get(0).getWrittenNote());

        // Saving empty text over an existing note flags it as deleted. The row stays loadable but
        // drops out of the entity's non-deleted notes.
        manager.saveWrittenNote(speaker, notes.get(0), "");
        MvLnsWrittenNote deleted = session().getMvLnsWrittenNoteDao().load(notes.get(0).getId());
        assertTrue(deleted.getIsDeleted());
        assertTrue(session().getLnsEntityDao().load("s1").getSingleVisit().getNonDeletedWrittenNotes().isEmpty());
    }
}
