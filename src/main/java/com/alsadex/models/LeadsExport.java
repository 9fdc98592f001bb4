package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.utils.BooleanUtils;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsExport extends LeadsExportBase {

    public LeadsExport() {
    }

    public LeadsExport(Long id) {
        super(id);
    }

    public LeadsExport(Long id, String idModule, Boolean exportComments, Boolean exportDates, Boolean exportNotation) {
        super(id, idModule, exportComments, exportDates, exportNotation);
    }

    /**
     * Loads every LeadsExport row of the current event's session and returns the last one in query
     * order. With none, a new unsaved instance with all flags null, which read as false, is returned.
     */
    public static LeadsExport getLeadsExport() {
        de.greenrobot.dao.query.Query<LeadsExport> query = Application.getInstance().getSession(Application.getInstance().getCurrentEventId()).getLeadsExportDao().queryBuilder().build();
        List<LeadsExport> LeadsExportList = query.list();
        return LeadsExportList.size() > 0 ? LeadsExportList.get(LeadsExportList.size() - 1) : new LeadsExport();
    }

    /**
     * A null exportComments reads as false, like the notation variant below.
     */
    public static boolean getLeadsExportComments() {
        return BooleanUtils.orFalseIfNull(getLeadsExport().getExportComments());
    }

    /**
     * Same rule as the comments flag: a null exportDates reads as false.
     */
    public  static boolean getLeadsExportDates() {
        return BooleanUtils.orFalseIfNull(getLeadsExport().getExportDates());
    }

    /**
     * The wrapper call repeats what the overridden getter already does, so this never returns
     * null.
     */
    public  static boolean getLeadsExportNotation() {
        return BooleanUtils.orFalseIfNull(getLeadsExport().getExportNotation());
    }

    /**
     * Overridden so callers never see null here; a missing value reads as false.
     */
    @Override
    public Boolean getExportNotation() {
        return BooleanUtils.orFalseIfNull(this.exportNotation);
    }

    @Override
    public void setExportNotation(Boolean exportNotation) {
        // Null is stored as false, so this entity never holds a null exportNotation after going
        // through the setter.
        this.exportNotation = BooleanUtils.orFalseIfNull(exportNotation);
    }
}
