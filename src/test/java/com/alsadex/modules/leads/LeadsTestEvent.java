/*
 * Builds the rows one leads module needs in the current event's database, and single leads for it,
 * using the DAOs of Application's current session. module() creates a scan button and a leads
 * button, both enabled with colours, disabled qualifier and export rows, a settings row that links
 * them, a custom QR code rule using ";" and the module row. Each part is inserted before the row
 * that refers to it takes its id, so the settings and the module point at rows that exist. Tests
 * then change these rows through session() before opening the screens.
 */
package com.alsadex.modules.leads;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.LeadsSettingsExport;
import com.alsadex.models.LeadsSettingsLeads;
import com.alsadex.models.LeadsSettingsQualifier;
import com.alsadex.models.LeadsSettingsScan;

import java.util.Date;

/**
 * Fills the current event's database with a leads module and leads.
 */
public class LeadsTestEvent {

    /**
     * The session of the event Application treats as current. Every helper here writes to it, so
     * tests must run after that event is set up.
     */
    public static DaoSession session() {
        return Application.getInstance().getCurrentSession();
    }

    public static LeadsModule module(String id, String mode) {
        LeadsSettings settings = new LeadsSettings();
        settings.setIdModule(id);
        settings.setMode(mode);
        // Settings value 2 for comments.
        settings.setComments(2);
        LeadsSettingsScan scan = new LeadsSettingsScan();
        scan.setEnabled(true);
        scan.setName("Scan");
        scan.setBackground("#1565C0");
        scan.setColor("#FFFFFF");
        session().getLeadsSettingsScanDao().insert(scan);
        settings.setScan(scan);
        LeadsSettingsLeads leads = new LeadsSettingsLeads();
        leads.setEnabled(true);
        leads.setName("Leads");
        leads.setBackground("#2E7D32");
        leads.setColor("#FFFFFF");
        session().getLeadsSettingsLeadsDao().insert(leads);
        settings.setLeads(leads);
        LeadsSettingsQualifier qualifier = new LeadsSettingsQualifier();
        qualifier.setEnabled(false);
        session().getLeadsSettingsQualifierDao().insert(qualifier);
        settings.setQualifier(qualifier);
        LeadsSettingsExport export = new LeadsSettingsExport();
        export.setEnabled(false);
        session().getLeadsSettingsExportDao().insert(export);
        settings.setExport(export);
        // Inserted after its four parts, so the ids it refers to already exist, and before the
        // module reads settings.getId().
        session().getLeadsSettingsDao().insert(settings);
        LeadsQRCode qrCode = new LeadsQRCode();
        qrCode.setIdModule(id);
        qrCode.setType("custom");
        qrCode.setSeparator(";");
        // The QR code rule starts as custom with ";" between fields. Tests change its type or
        // patterns on this same row.
        session().getLeadsQRCodeDao().insert(qrCode);
        LeadsModule module = new LeadsModule();
        module.setId(id);
        module.setName("Leads");
        module.setIsAvailable(true);
        module.setIdSettings(settings.getId());
        module.setIdQRCode(qrCode.getId());
        session().getLeadsModuleDao().insert(module);
        return module;
    }

    /**
     * Stores a lead as not deleted and not synchronized. Tests pass a null last name or date to
     * check how lists handle missing values.
     */
    public static LeadsEncounter lead(String id, String badge, String firstname, String lastname, Date scanned) {
        LeadsEncounter lead = new LeadsEncounter();
        lead.setId(id);
        lead.setBadge(badge);
        lead.setFirstname(firstname);
        lead.setLastname(lastname);
        lead.setScan_date(scanned);
        lead.setIsDeleted(false);
        lead.setIsSynchronized(false);
        session().getLeadsEncounterDao().insert(lead);
        return lead;
    }
}
