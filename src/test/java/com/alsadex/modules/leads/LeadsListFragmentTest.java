/*
 * Robolectric tests of the leads module: listing leads by date or by name, qualifying and deleting
 * a lead together with the upload queue this fills, and exporting leads to a CSV file handed to a
 * share intent. Fixtures come from LeadsTestEvent's module and lead helpers, which write into the
 * current session. The export tests also insert format and export-setting rows and switch the
 * event's QR code type. They then drive LeadsExportDialog on a FragmentActivity and read back the
 * file named in the share intent. The first test starts a backend and waits for the pending queue
 * to empty before it ends.
 */
package com.alsadex.modules.leads;

import static com.alsadex.modules.leads.LeadsTestEvent.lead;
import static com.alsadex.modules.leads.LeadsTestEvent.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.common.download.LeadsSync;
import com.alsadex.data.LeadsModule2;
import com.alsadex.goomeo.R;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsExport;
import com.alsadex.models.LeadsExportFormat;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQRCodeFields;
import com.alsadex.models.SyncLeads;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LeadsListFragmentTest {

    /**
     * Reduces leads to their badge ids in list order, so that sort order can be compared as plain
     * string lists.
     */
    private static List<String> badges(List<LeadsEncounter> leads) {
        List<String> badges = new ArrayList<String>();
        for (LeadsEncounter lead : leads) {
            badges.add(lead.getBadge());
        }
        return badges;
    }

    @Test
    public void leadsAreListedSortedQualifiedAndDeleted() throws Exception {
        VisitTestEvent.startBackend();
        // This event id is the key for loadLeads, LeadsModule2 and the pending sync list alike.
        long eventId = Application.getInstance().getCurrentEventId();
        module("leads-free", "free");
        lead("l1", "B-1", "Zoe", "Zed", new Date(1000));
        lead("l2", "B-2", "Ada", "Lovelace", new Date(2000));
        lead("l3", "B-3", "Bob", null, null);

        // By date, the lead dated 2000 ms comes before the one dated 1000 ms and the undated lead
        // comes last. By name, the expected order B-2, B-3, B-1 follows the first names'
        // alphabetical order.
        assertEquals(Arrays.asList("B-2", "B-1", "B-3"), badges(LeadsListFragment.loadLeads(eventId, LeadsListFragment.SortType.BY_DATE)));
        assertEquals(Arrays.asList("B-2", "B-3", "B-1"), badges(LeadsListFragment.loadLeads(eventId, LeadsListFragment.SortType.BY_NAME)));

        LeadsModule2 leads = new LeadsModule2(eventId, "leads-free");
        LeadsEncounter ada = leads.getEncounter("l2");
        ada.setQualifiersIdArray(new ArrayList<String>(Arrays.asList("q1", "q2")));
        ada.setComment1("call back");
        // Saving the edited encounter is expected to queue an upload. The first pending entry
        // carries the lead's badge and its qualifier ids in the order they were set.
        leads.saveEncounter(ada);
        SyncLeads queued = LeadsSync.loadPendingList(eventId).getSyncLeadsList().get(0);
        assertEquals("B-2", queued.getBadgeId());
        assertEquals(Arrays.asList("q1", "q2"), queued.getQualifiers());

        // Marking l1 deleted removes it from the listing, while the other two keep their date
        // order.
        leads.setEncounterDeleted("l1", true);
        assertEquals(Arrays.asList("B-2", "B-3"), badges(LeadsListFragment.loadLeads(eventId, LeadsListFragment.SortType.BY_DATE)));
        // the upload that the change started is answered on the main looper, which outlives this
        // test's Android: the answer is handled here, or it would write into the next test's leads
        VisitTestEvent.waitFor(() -> LeadsSync.loadPendingList(eventId).getSyncLeadsList().isEmpty());
        // Checked again after the wait, so the test fails here if the queue only emptied for a
        // moment.
        assertTrue(LeadsSync.loadPendingList(eventId).getSyncLeadsList().isEmpty());
    }

    @Test
    public void leadsAreExportedToACsvFileToShare() throws Exception {
        Application app = Application.getInstance();
        module("leads-free", "free");
        // The format row sets ";" as the separator, and the column checks in the next test split
        // on it.
        LeadsTestEvent.session().getLeadsExportFormatDao().insert(new LeadsExportFormat(null, null, "en", ";"));
        LeadsTestEvent.session().getLeadsExportDao().insert(new LeadsExport(null, null, false, true, false));
        // badges of this event are vCards: the export takes the contact's columns
        LeadsQRCode qrCode = LeadsTestEvent.session().getLeadsQRCodeDao().loadAll().get(0);
        qrCode.setType("vcard");
        LeadsTestEvent.session().getLeadsQRCodeDao().update(qrCode);
        // A set-up FragmentActivity supplies the fragment manager that shows the dialog and
        // records the activities it starts.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        LeadsExportDialog empty = LeadsExportDialog.newInstance();
        empty.show(activity.getSupportFragmentManager(), "leads_export_dialog");
        // Idling the main looper runs the pending show transaction, so getDialog returns the
        // dialog before onClick is called.
        shadowOf(Looper.getMainLooper()).idle();
        // No leads exist yet, so pressing button 0 shows the empty-export toast instead of
        // starting a share.
        empty.onClick(empty.getDialog(), 0);
        assertEquals(app.getString(R.string.export_alert_empty), ShadowToast.getTextOfLatestToast());

        lead("l1", "B-1", "Ada", "Lovelace", new Date(1000));
        LeadsExportDialog export = LeadsExportDialog.newInstance();
        export.show(activity.getSupportFragmentManager(), "leads_export_dialog");
        shadowOf(Looper.getMainLooper()).idle();
        export.onClick(export.getDialog(), 0);
        // The started activity is a chooser whose EXTRA_INTENT holds the send intent. EXTRA_STREAM
        // in that intent carries the URI of the written file.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is read straight from the URI's path and decoded as UTF-8.
        String csv = new String(Files.readAllBytes(new File(file.getPath()).toPath()), StandardCharsets.UTF_8);
        // Values are written quoted, so the first name appears with its quotes. The CSV itself is
        // the failure message.
        assertTrue(csv, csv.contains("\"Ada\""));
    }

    /**
     * Repeats the dialog steps of the test above with a fresh dialog and returns the text of the
     * exported file. Each call consumes the next started activity, so every export must start one.
     */
    private static String exportedCsv(FragmentActivity activity) throws Exception {
        LeadsExportDialog export = LeadsExportDialog.newInstance();
        export.show(activity.getSupportFragmentManager(), "leads_export_dialog");
        shadowOf(Looper.getMainLooper()).idle();
        export.onClick(export.getDialog(), 0);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        return new String(Files.readAllBytes(new File(file.getPath()).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void aLeadWithoutAddressPhoneMailOrRatingIsExportedUnderTheRightHeaders() throws Exception {
        module("leads-free", "free");
        LeadsTestEvent.session().getLeadsExportFormatDao().insert(new LeadsExportFormat(null, null, "en", ";"));
        // the event's export settings leave the comments, dates and rating flags unset
        LeadsTestEvent.session().getLeadsExportDao().insert(new LeadsExport(null, null, null, null, null));
        LeadsQRCode qrCode = LeadsTestEvent.session().getLeadsQRCodeDao().loadAll().get(0);
        qrCode.setType("vcard");
        LeadsTestEvent.session().getLeadsQRCodeDao().update(qrCode);
        lead("l1", "B-1", "Ada", "Lovelace", new Date(1000));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // vCard badges: three address, phone and mail columns each, then the rating
        String[] vcard = exportedCsv(activity).split("\r\n");
        // Splitting with limit -1 keeps trailing empty fields, so equal counts mean the header and
        // the lead row have the same number of columns and no column was dropped or shifted.
        assertEquals(vcard[1], vcard[0].split(";", -1).length, vcard[1].split(";", -1).length);
        assertTrue(vcard[1], vcard[1].startsWith("\"Ada\";"));

        // custom badges: the columns of the exported fields, a rating among them
        qrCode.setType("custom");
        LeadsTestEvent.session().getLeadsQRCodeDao().update(qrCode);
        // Two exported fields are added to the custom QR code, and the header below expects "First
        // name" and then "Rating" at its start.
        LeadsTestEvent.session().getLeadsQRCodeFieldsDao().insert(new LeadsQRCodeFields(null, qrCode.getId(), "firstname", "First name", true, false, true, true, 1, 1, 0, null));
        LeadsTestEvent.session().getLeadsQRCodeFieldsDao().insert(new LeadsQRCodeFields(null, qrCode.getId(), "notation", "Rating", false, true, true, true, 2, 2, 1, null));
        String[] custom = exportedCsv(activity).split("\r\n");
        assertTrue(custom[0], custom[0].startsWith("\ufeff\"First name\";\"Rating\";"));
        // The lead has no rating, so every field after its first name is an empty quoted string.
        // The row has exactly three fields.
        assertEquals(custom[1], "\"Ada\";\"\";\"\"", custom[1]);

        // an event with no export settings stored exports as one whose flags are unset
        LeadsTestEvent.session().getLeadsExportDao().deleteAll();
        // The full file after deleting the settings must match the export made with the unset
        // settings, line for line.
        assertEquals(Arrays.asList(custom), Arrays.asList(exportedCsv(activity).split("\r\n")));
    }
}
