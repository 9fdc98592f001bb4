/*
 * Shows a dialog listing the available CSV separator formats. When the user picks one, it writes
 * every non-deleted lead encounter of the current event to a timestamped CSV in the external
 * Download folder and opens a share chooser for that file. The static format list is filled by
 * newInstance or by onCreateDialog, and onClick reads the same list. A tapped row index therefore
 * selects the format that row was built from. hasVcardType is read for the header and for each
 * row, and tells the encounter whether to produce vCard-style columns.
 */
package com.alsadex.modules.leads;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alsadex.Application;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.dao.LeadsQRCodeDao;
import com.alsadex.goomeo.R;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsExportFormat;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.modules.leads.exceptions.NoLeadsFoundException;

import timber.log.Timber;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LeadsExportDialog extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Static and filled by newInstance, or by onCreateDialog when an instance was created any
     * other way (for example recreated by the framework without that call).
     */
    private static List<LeadsExportFormat> formats;

    /**
     * Fills the shared format list before the fragment exists, so the dialog labels and the later
     * onClick lookup both see the same list in the same order.
     */
    public static LeadsExportDialog newInstance() {
        formats = LeadsExportFormat.getLeadsExportFormatList();

        return new LeadsExportDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (formats == null) {
            formats = LeadsExportFormat.getLeadsExportFormatList();
        }
        // One label per format, built by wrapping the separator in double quotes and inserting it
        // into the export_leads_format string, so a separator ; shows up as ";" in its row.
        int count = formats.size();
        CharSequence items[] = new CharSequence[count];
        for (int i = 0; i < count; i++) {
            items[i] = String.format(getString(R.string.export_leads_format), "\"" + formats.get(i).getSeparator() + "\"");
        }

        AlertDialog.Builder builderDialog = new AlertDialog.Builder(getActivity());
        // Passing this as the items listener makes a tap call onClick with the tapped row's index,
        // which matches the index in formats.
        builderDialog.setTitle(R.string.export_leads_format_help).setItems(items, this);

        return builderDialog.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // exportToFile returns null when writing fails or when an existing file with the same
            // name cannot be deleted, and both cases show the generic error toast. An empty
            // encounter list is reported separately through NoLeadsFoundException.
            File exportFile = this.exportToFile(formats.get(which));

            if (exportFile != null && exportFile.exists()) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(exportFile));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.report));
                // A VmPolicy built with no options replaces the process-wide StrictMode VM policy
                // before the file Uri is passed to another app through the chooser.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                getActivity().startActivity(Intent.createChooser(intent, ""));
            } else {
                Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
            }
        } catch (NoLeadsFoundException e) {
            Toast.makeText(getActivity(), R.string.export_alert_empty, Toast.LENGTH_SHORT).show();
        }
    }

    private File exportToFile(LeadsExportFormat leadsExportFormat) throws NoLeadsFoundException {
        PrintStream printer = null;

        try {
            // An encounter counts as not deleted when its IsDeleted column is either false or
            // null, so rows that never had the flag set are exported too.
            List<LeadsEncounter> encounters = Application.getInstance().getSession(Application.getInstance().getCurrentEventId()).getLeadsEncounterDao().queryBuilder()
                    .whereOr(LeadsEncounterDao.Properties.IsDeleted.eq(false), LeadsEncounterDao.Properties.IsDeleted.isNull()).build().list();

            leadsExportFormat.getPrefix();
            String specialSeparator = leadsExportFormat.getSeparator();

            // Checked before any folder or file is touched, so an empty export leaves nothing on
            // disk.
            if (encounters.size() == 0) {
                throw new NoLeadsFoundException();
            }

            File downloadsFolder = new File(Environment.getExternalStorageDirectory().toString() + "/Download");
            if (!downloadsFolder.exists()) {
                downloadsFolder.mkdirs();
            }

            Date d = new Date();
            // Timestamp to the second, so two exports within the same second target the same file
            // name, which is why an existing file is deleted first.
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyy_HHmmss");

            File report = new File(downloadsFolder,
                    "Leads_" + sdf.format(d) + ".csv");

            // If file is already on drive, try to delete it
            if (report.exists()) {
                if (!report.delete()) {
                    return null;
                }
            }

            // The header comes from the first encounter only. Every row then uses the same
            // separator and vCard flag, so the columns line up with it.
            LeadsEncounter firstEncounter = encounters.get(0);
            printer = new PrintStream(report);
            printer.print('\ufeff'); // BOM
            printer.append(firstEncounter.generateCSVHeader(specialSeparator, hasVcardType()));

            for (LeadsEncounter e : encounters) {
                // The CRLF is written before each row rather than after, so the file has no
                // trailing line break.
                printer.append("\r\n");
                printer.append(e.generateCSVString(specialSeparator, hasVcardType()));
            }

            return report;
        } catch (IOException e) {
            Timber.e(e, "Cannot write on the file");

            return null;
        } finally {
            // Runs on success, on IOException and on the early null return. printer is still null
            // if the failure happened before the stream was opened.
            if (printer != null) {
                printer.flush();
                printer.close();
            }
        }
    }

    /**
     * Reads the last row returned by loadAll on the QR code DAO and returns true only when its
     * type is "vcard". "custom" and any other type give false.
     */
    private boolean hasVcardType() {
        LeadsQRCodeDao dao = Application.getInstance().getSession(Application.getInstance().getCurrentEventId()).getLeadsQRCodeDao();
        LeadsQRCode qrCode = dao.loadAll().get(dao.loadAll().size() - 1);

        if (qrCode.getType().equals("vcard")) {
            return true;
        } else if (qrCode.getType().equals("custom")) {
            return false;
        }
        else {
            return false;
        }
    }
}
