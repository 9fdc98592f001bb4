package com.alsadex.modules.leads;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsSettings;

import java.util.Date;

/**
 * Fills the current event's database with a leads module and leads.
 */
public class LeadsTestEvent {

    public static DaoSession session() {
        return Application.getInstance().getCurrentSession();
    }

    public static LeadsModule module(String id, String mode) {
        LeadsSettings settings = new LeadsSettings();
        settings.setIdModule(id);
        settings.setMode(mode);
        settings.setComments(2);
        session().getLeadsSettingsDao().insert(settings);
        LeadsQRCode qrCode = new LeadsQRCode();
        qrCode.setIdModule(id);
        qrCode.setType("custom");
        qrCode.setSeparator(";");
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
