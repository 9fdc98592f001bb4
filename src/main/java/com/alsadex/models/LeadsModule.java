/*
 * Adds a module name constant and a static check of the single LeadsSettings row in the current
 * session.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.utils.BooleanUtils;

@JsonIgnoreProperties(ignoreUnknown = true) 
public class LeadsModule extends LeadsModuleBase {
	
	public static final String MODULE_NAME = "leads";

	public LeadsModule() {
    }

    public LeadsModule(String id) {
        super(id);
    }

    public LeadsModule(String id, String type, String name, Boolean isAvailable, Long idSettings, Long idQRCode, Long idQualifier, Long idExport) {
        super(id, type, name, isAvailable, idSettings, idQRCode, idQualifier, idExport);
    }

    /**
     * Returns true only when a LeadsSettings row exists and its mode equals "profil". Calling
     * unique() on an unfiltered query expects the table to hold at most one row.
     */
    public static boolean isConnectedToProfile() {
    	LeadsSettings settings = Application.getInstance().getCurrentSession().getLeadsSettingsDao().queryBuilder().unique();
    	return settings != null && BooleanUtils.orFalseIfNull("profil".equals(settings.getMode()));
    }
	
}
