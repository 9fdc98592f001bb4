/*
 * Adds static lookups over the stored LeadsExportFormat rows, read through the session held by the
 * Application singleton, and picks one format to supply the export prefix and separator.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.dao.LeadsExportFormatDao;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true) 
public class LeadsExportFormat extends LeadsExportFormatBase {

public LeadsExportFormat() {
    }

    public LeadsExportFormat(Long id) {
        super(id);
    }

    public LeadsExportFormat(Long id, Long idLeadsExport, String prefix, String separator) {
        super(id, idLeadsExport, prefix, separator);
    }

    private static LeadsExportFormatDao getLeadsExportFormatDao() {
        return Application.getInstance().getCurrentSession().getLeadsExportFormatDao();
    }

    public static List<LeadsExportFormat > getLeadsExportFormatList() {
        return getLeadsExportFormatDao().queryBuilder().build().list();
    }

    private static String getLang() {
        return Application.getInstance().getLangsMap(Application.getInstance().getCurrentEventId());
    }

    /**
     * Tries the row whose prefix equals the value from getLang, then the row with prefix "en",
     * then the first row of the unfiltered list. With no rows stored at all, get(0) throws. Each
     * filtered query uses unique(), so it expects at most one row per prefix.
     */
    public static LeadsExportFormat  getLeadsExportFormat () {
        LeadsExportFormat  format = getLeadsExportFormatDao().queryBuilder().where(LeadsExportFormatDao.Properties.Prefix.eq(getLang())).build().unique();

        // fall back to English, then to the first stored format
        if (format == null) {
            format = getLeadsExportFormatDao().queryBuilder().where(LeadsExportFormatDao.Properties.Prefix.eq("en")).build().unique();
        }

        if (format != null) {
            return format;
        } else {
            return getLeadsExportFormatList().get(0);
        }
    }

    /**
     * Runs the whole lookup on each call; getLeadsExportSeparator repeats it separately.
     */
    public static String getLeadsExportPrefix() {
        LeadsExportFormat  format = getLeadsExportFormat();
        return format.getPrefix();
    }

    public static String getLeadsExportSeparator() {
        LeadsExportFormat  format = getLeadsExportFormat();
        return format.getSeparator();
    }

}
