/*
 * Runs EventMapper over hand-written event documents against the session of an event that setUp
 * loads, then reads that session's DAOs. map parses from memory, with update false for a first
 * import and true for an update. The cases cover documents that fail whole (truncated, empty, or a
 * server error object), tiled plans that expand into one download per tile and are deleted with
 * their tiles, a null resources value, leads and lists-and-sheets modules, multi-login
 * registration, and legacy media. After a failed mapping, getStoredVersion still returns -1.
 */
package com.alsadex.mappers.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.dao.AuthentRegistrationDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsQRCodeFieldsDao;
import com.alsadex.dao.LeadsQualifierQualifiersDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.StructureParamsBindsDao;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.models.Download;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsQualifierQualifiers;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the event document's mapping: broken documents, server errors, resource files. */
@RunWith(RobolectricTestRunner.class)
public class EventMapperTest {

    private Application app;
    private long eventId;

    @Before
    public void setUp() throws Exception {
        // Started before load, which returns the id of the event whose session every test maps
        // into.
        VisitTestEvent.startBackend();
        app = Application.getInstance();
        eventId = VisitTestEvent.load();
    }

    private void map(String json) {
        map(json, false);
    }

    /**
     * Wraps the bytes in a stream for parseStream. The mapper also gets their length, the event's
     * session and id, and whether this is an update.
     */
    private void map(String json, boolean update) {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        new EventMapper(data.length, app.getSession(eventId), eventId, update).parseStream(new ByteArrayInputStream(data));
    }

    @Test
    public void aTruncatedDocumentLeavesNoHalfWrittenEvent() {
        try {
            // The document stops inside a module object, after infos and version have been read.
            // The checks below show that neither those nor any root data were kept.
            map("{\"version\": 5, \"cacheId\": \"6478-5\", \"infos\": {\"id\": 6478, \"name\": \"Half\"}, \"modules\": {\"lns\": [{\"id\": ");
            fail("truncated document mapped");
        } catch (MapperException expected) {
        }
        assertNull(app.getSession(eventId).getInfoEventDao().queryBuilder().unique());
        assertEquals(0, app.getSession(eventId).getRootDataDao().count());
        // -1 means the version 5 in the broken document was not stored.
        assertEquals(-1, app.getStoredVersion(eventId));
    }

    @Test
    public void aServerErrorInPlaceOfDataIsThrownWithItsMessages() {
        try {
            // An error object in place of event data. Its code, devMsge and usrMsge come back as
            // the exception's code, developer message and user message.
            map("{\"error\": {\"code\": 403, \"devMsge\": \"event_closed\", \"usrMsge\": \"The event is closed\"}}");
            fail("error document mapped");
        } catch (V4ServerException e) {
            assertEquals(403, e.getCode());
            assertEquals("event_closed", e.getDevMessage());
            assertEquals("The event is closed", e.getUserMessage());
        }
        assertNull(app.getSession(eventId).getInfoEventDao().queryBuilder().unique());
    }

    @Test
    public void aTiledPlanIsDownloadedTileByTileAndDeletedWithItsTiles() {
        // The query's l, w and h decide which tile URLs the mapper adds beside the plan; here it
        // adds three.
        String plan = "https://expo.example.org/plans/hall.png?l=2&w=512&h=256";
        map("{\"resources\": {\"load\": [\"" + plan + "\"]}}");
        // Collected into a set, so order is ignored and a duplicated URL would go unseen.
        Set<String> urls = new HashSet<>();
        for (Download download : app.getSession(eventId).getDownloadDao().loadAll()) {
            urls.add(download.getUrl());
        }
        assertEquals(new HashSet<>(Arrays.asList(plan, "https://expo.example.org/plans/hall_500_0_0.png",
                "https://expo.example.org/plans/hall_1000_0_0.png", "https://expo.example.org/plans/hall_1000_1_0.png")), urls);

        // Deleting the plan in an update removes its three tiles as well, leaving no download row.
        map("{\"resources\": {\"del\": [\"" + plan + "\"]}}", true);
        assertEquals(0, app.getSession(eventId).getDownloadDao().count());
    }

    /** Maps json on a thread of its own and gives what it threw (null for none), or fails if it still runs after 20 s. */
    private Throwable mapWithin20s(String json) throws InterruptedException {
        // Carries the throwable from the mapping thread back to this one. Catching Throwable also
        // captures Errors such as a failed assertion.
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread mapping = new Thread(() -> {
            try {
                map(json);
            } catch (Throwable e) {
                thrown.set(e);
            }
        });
        // A daemon thread, so a mapping still stuck after the timeout does not keep the JVM alive.
        mapping.setDaemon(true);
        mapping.start();
        // Waits at most 20 000 ms. The isAlive check then fails the test instead of letting it
        // hang.
        mapping.join(20000);
        assertFalse("the mapping hangs", mapping.isAlive());
        return thrown.get();
    }

    @Test
    public void anEmptyResourcesValueIsPassedOverAndTheRestMapped() throws Exception {
        // A null result means nothing was thrown. The null resources value must not stop the infos
        // and version after it from being mapped.
        assertNull(mapWithin20s("{\"resources\": null, \"version\": 3, \"infos\": {\"id\": 6478, \"name\": \"Plain\"}}"));
        assertEquals("Plain", app.getSession(eventId).getInfoEventDao().queryBuilder().unique().getName());
        assertEquals(3, app.getStoredVersion(eventId));
    }

    @Test
    public void anEmptyDocumentFailsTheMappingAsATruncatedOneDoes() throws Exception {
        // Zero bytes fail with MapperException within the time limit and store nothing, as a
        // cut-off document does.
        assertTrue(mapWithin20s("") instanceof MapperException);
        assertNull(app.getSession(eventId).getInfoEventDao().queryBuilder().unique());
        assertEquals(-1, app.getStoredVersion(eventId));
    }

    @Test
    public void aLargeTiledPlanIsDeletedWithItsTilesAndNothingElse() {
        String plan = "https://expo.example.org/plans/site.png?l=3&w=8192&h=8192";
        String icon = "https://expo.example.org/icons/cafe.png";
        map("{\"resources\": {\"load\": [\"" + plan + "\", \"" + icon + "\"]}}");
        // 1346 rows: the plan, the icon and 1344 tiles added from the plan's query.
        assertEquals(1346, app.getSession(eventId).getDownloadDao().count());

        map("{\"resources\": {\"del\": [\"" + plan + "\"]}}", true);
        // The update removes the plan and its 1344 tiles, 1345 rows in all, and keeps the icon.
        assertEquals(1, app.getSession(eventId).getDownloadDao().count());
        assertEquals(icon, app.getSession(eventId).getDownloadDao().loadAll().get(0).getUrl());
    }

    /**
     * Two leads modules with different counts, so the per-module checks tell them apart. Hall A
     * has two QR fields and one export format; hall B has one field, two formats and the qualifier
     * q-hot.
     */
    private static final String TWO_LEADS_MODULES = "{\"modules\": {\"leads\": ["
            + "{\"id\": \"leads-hall-a\", \"tp\": \"leads\", \"name\": \"Hall A leads\","
            + " \"qrcode\": {\"type\": \"custom\", \"separator\": \";\", \"fields\": ["
            + "{\"type\": \"firstname\", \"label\": \"First name\", \"isInQrcode\": true},"
            + " {\"type\": \"lastname\", \"label\": \"Last name\", \"isInQrcode\": true}]},"
            + " \"export\": {\"exportFormat\": [{\"prefix\": \"A\", \"separator\": \";\"}]}},"
            + "{\"id\": \"leads-hall-b\", \"tp\": \"leads\", \"name\": \"Hall B leads\","
            + " \"qrcode\": {\"type\": \"custom\", \"separator\": \";\", \"fields\": ["
            + "{\"type\": \"company\", \"label\": \"Company\", \"isInQrcode\": true}]},"
            + " \"qualifier\": {\"hasCustom\": true, \"qualifiers\": [{\"id\": \"q-hot\", \"unik\": \"q-hot\", \"value\": \"Hot\"}]},"
            + " \"export\": {\"exportFormat\": [{\"prefix\": \"B\", \"separator\": \",\"}, {\"prefix\": \"B2\", \"separator\": \",\"}]}}"
            + "]}}";

    @Test
    public void eachLeadsModuleKeepsItsQrCodeFieldsAndExportFormatsAndTheUsersQualifiersOutliveUpdates() {
        map(TWO_LEADS_MODULES);
        DaoSession session = app.getSession(eventId);
        // Fields and export formats are looked up through each module's idQRCode and idExport.
        LeadsModule hallA = session.getLeadsModuleDao().load("leads-hall-a");
        LeadsModule hallB = session.getLeadsModuleDao().load("leads-hall-b");
        assertEquals(2, session.getLeadsQRCodeFieldsDao().queryBuilder()
                .where(LeadsQRCodeFieldsDao.Properties.IdLeadsQRCode.eq(hallA.getIdQRCode())).count());
        assertEquals(1, session.getLeadsQRCodeFieldsDao().queryBuilder()
                .where(LeadsQRCodeFieldsDao.Properties.IdLeadsQRCode.eq(hallB.getIdQRCode())).count());
        assertEquals(1, session.getLeadsExportDao().load(hallA.getIdExport()).getExportFormat().size());
        assertEquals(2, session.getLeadsExportDao().load(hallB.getIdExport()).getExportFormat().size());

        // a qualifier the user adds, as the qualifiers screen stores it
        LeadsQualifierQualifiers own = new LeadsQualifierQualifiers();
        own.set_id("own-1");
        own.setUnik("own-1");
        own.setValue("Call back");
        own.setIsCustom(true);
        own.setIsEditable(true);
        session.getLeadsQualifierQualifiersDao().insert(own);

        // Two updates in a row. The user's qualifier must survive both, and the total of 2 rows
        // shows q-hot was not duplicated.
        map(TWO_LEADS_MODULES, true);
        map(TWO_LEADS_MODULES, true);
        assertEquals("Call back", session.getLeadsQualifierQualifiersDao().queryBuilder()
                .where(LeadsQualifierQualifiersDao.Properties._id.eq("own-1")).unique().getValue());
        assertEquals("Hot", session.getLeadsQualifierQualifiersDao().queryBuilder()
                .where(LeadsQualifierQualifiersDao.Properties._id.eq("q-hot")).unique().getValue());
        assertEquals(2, session.getLeadsQualifierQualifiersDao().count());
    }

    /**
     * One lists-and-sheets module. fd-room is a text field bound as the subtitle; fd-podcast is a
     * file field whose keynote value is an audio object with a null url.
     */
    private static final String TALKS = "{\"modules\": {\"lns\": [{\"id\": \"lns-talks\", \"tp\": \"list\", \"name\": \"Talks\","
            + " \"structure\": {\"id\": \"st-talks\", \"sections\": [{\"prio\": 1, \"name\": \"Talk\", \"f\": ["
            + "{\"id\": \"fd-room\", \"tp\": \"text\", \"name\": \"Room\"}, {\"id\": \"fd-podcast\", \"tp\": \"file\", \"name\": \"Podcast\"}]}],"
            + " \"params\": {\"binds\": [{\"id\": \"fd-room\", \"name\": \"subtitle\"}]}},"
            + " \"elements\": {\"list\": [{\"_id\": \"ent-keynote\", \"name\": \"Keynote\", \"f\": ["
            + "{\"fdid\": \"fd-room\", \"s\": \"Hall A\"}, {\"fdid\": \"fd-podcast\", \"fo\": {\"tp\": \"audio\", \"url\": null}}]}]}}]}}";

    @Test
    public void aListsAndSheetsModuleWithAnAudioWithoutUrlAndBindsIsMappedAndUpdated() {
        map(TALKS);
        DaoSession session = app.getSession(eventId);
        assertEquals("Hall A", session.getLnsFieldDao().queryBuilder().where(LnsFieldDao.Properties.IdEntity.eq("ent-keynote"),
                LnsFieldDao.Properties.IdFieldDescription.eq("fd-room")).unique().getStringValue());
        // The audio without a url is mapped but leaves no FileObject row.
        assertEquals(0, session.getFileObjectDao().count());

        // An update of the same module must leave exactly one bind row for this module, name and
        // field.
        map(TALKS, true);
        assertEquals(1, session.getStructureParamsBindsDao().queryBuilder().where(StructureParamsBindsDao.Properties.IdModule.eq("lns-talks"),
                StructureParamsBindsDao.Properties.Name.eq("subtitle"), StructureParamsBindsDao.Properties.Field_id.eq("fd-room")).count());
    }

    @Test
    public void anEventWithMultiLoginProfilesIsMappedWithTheFieldsOfEveryRegistrationStructure() {
        // Two registration structures with one field each, and one multi-login profile; both
        // designs are empty objects.
        map("{\"infos\": {\"id\": 6478, \"name\": \"Two doors\", \"authentication\": {\"activated\": true,"
                + " \"design\": {}, \"registration\": {\"structures\": ["
                + "{\"id\": \"s-visitor\", \"title\": \"Visitor\", \"fields\": [{\"fdid\": \"f-name\", \"label\": \"Name\", \"tp\": \"text\"}]},"
                + " {\"id\": \"s-press\", \"title\": \"Press\", \"fields\": [{\"fdid\": \"f-media\", \"label\": \"Media\", \"tp\": \"text\"}]}]},"
                + " \"multilogin\": {\"enabled\": true, \"profiles\": [{\"profileId\": \"p-press\", \"activated\": true, \"design\": {}}]}}}}");
        DaoSession session = app.getSession(eventId);
        assertEquals("Two doors", session.getInfoEventDao().queryBuilder().unique().getName());
        assertEquals(1, session.getAuthDesignProfileDao().count());
        assertEquals(2, session.getAuthFieldDao().count());
        // The structure's fields are kept as JSON text with keys in the order fdid, label, tp and
        // no spaces, so the string compares exactly.
        assertEquals("[{\"fdid\":\"f-media\",\"label\":\"Media\",\"tp\":\"text\"}]",
                session.getAuthStructureDao().load("s-press").getFieldsJSONArray().toString());
    }

    @Test
    public void eachMultiLoginRegistrationSerializesOnlyItsOwnStructures() {
        // The event-level registration has s-visitor and the profile's has s-press, and the
        // profile's row must list s-press alone.
        map("{\"infos\": {\"id\": 6478, \"name\": \"Two doors\", \"authentication\": {\"activated\": true,"
                + " \"registration\": {\"structures\": [{\"id\": \"s-visitor\", \"title\": \"Visitor\"}]},"
                + " \"multilogin\": {\"enabled\": true, \"profiles\": [{\"profileId\": \"p-press\", \"activated\": true,"
                + " \"registration\": {\"structures\": [{\"id\": \"s-press\", \"title\": \"Press\"}]}}]}}}}");
        DaoSession session = app.getSession(eventId);
        assertEquals("[{\"id\":\"s-press\",\"title\":\"Press\"}]", session.getAuthentRegistrationDao().queryBuilder()
                .where(AuthentRegistrationDao.Properties.ProfileId.eq("p-press")).unique().getStructuresJSONArray().toString());
    }

    @Test
    public void aMediaWithAnUnknownObjectOrNullCategoriesIsMappedWhole() {
        // The first media has a size object and null categories, the second has neither; both must
        // be mapped along with their module.
        map("{\"modules\": {\"media-legacy\": [{\"id\": \"media-talks\", \"name\": \"Talks\", \"medias\": {\"list\": ["
                + "{\"id\": \"m-opening\", \"size\": {\"w\": 640, \"h\": 480}, \"name\": \"Opening\", \"type\": \"image\","
                + " \"path\": \"https://expo.example.org/media/opening.jpg\", \"categories\": null},"
                + " {\"id\": \"m-closing\", \"name\": \"Closing\", \"type\": \"movie\", \"path\": \"https://expo.example.org/media/closing.mp4\"}]}}]}}");
        DaoSession session = app.getSession(eventId);
        assertEquals("Opening", session.getMediaDao().load("m-opening").getName());
        // The type image is stored as picture.
        assertEquals("picture", session.getMediaDao().load("m-opening").getType());
        assertEquals("Closing", session.getMediaDao().load("m-closing").getName());
        assertEquals("Talks", session.getMediaModuleDao().load("media-talks").getName());
    }
}
