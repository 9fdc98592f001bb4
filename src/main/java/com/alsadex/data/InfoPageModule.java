/*
 * Loads the current event's info data, meaning the event record, its info row and its partners
 * sorted by name, and exposes event fields through the generic getters of ModuleBase. Only
 * setDefaultImage loads on demand. The other getters read infoEvent directly, so load must have
 * run before they are called.
 */
package com.alsadex.data;

import com.alsadex.models.Info;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Partner;

import de.greenrobot.dao.query.LazyList;

public class InfoPageModule extends com.alsadex.data.ModuleBase {
    private static com.alsadex.data.InfoPageModule instance = null;

    private InfoEvent infoEvent;
    private Info info;
    private LazyList<Partner> partners;

    @Override
    public String getModuleName() {
        return com.alsadex.data.InfoPageModule.moduleName();
    }

    public static String moduleName() {
        return "info";
    }

    @Override
    public void load() {
        com.alsadex.dao.DaoSession currentSession = com.alsadex.Application.getInstance().getCurrentSession();
        com.alsadex.dao.InfoDao infoDao = currentSession.getInfoDao();
        com.alsadex.dao.InfoEventDao infoEventDao = currentSession.getInfoEventDao();
        com.alsadex.dao.PartnerDao partnerDao = currentSession.getPartnerDao();
        // Loaded by primary key equal to the current event id; greenDAO's load gives null when no
        // such row exists.
        this.infoEvent =  infoEventDao.load(com.alsadex.Application.getInstance().getCurrentEventId());
        this.info = infoDao.queryBuilder().where(com.alsadex.dao.InfoDao.Properties.Evt_id.eq(com.alsadex.Application.getInstance().getCurrentEventId())).unique();
        // An uncached LazyList reads each entity from its database cursor when accessed instead of
        // keeping entities in memory, and it holds that cursor until it is closed.
        this.partners = partnerDao.queryBuilder().where(com.alsadex.dao.PartnerDao.Properties.Evt_id.eq(com.alsadex.Application.getInstance().getCurrentEventId())).orderAsc(com.alsadex.dao.PartnerDao.Properties.Name).listLazyUncached();
    }

    @Override
    public void setDefaultImage(android.widget.ImageView view)
    {
        if (this.infoEvent == null)
            this.load();
        com.alsadex.common.image.ImageLoader ldr = new com.alsadex.common.image.ImageLoader();
        ldr.load(view, this.infoEvent.getIcon(), com.alsadex.cache.ImageLoader.ImageType.Icon);
    }

    @Override
    public java.lang.String getExtraParam() {
        // Formats start and end in the event's own timezone; an unknown timezone id makes
        // TimeZone.getTimeZone fall back to GMT.
        return com.alsadex.utils.DateUtils2.formatDateRange(this.infoEvent.getStart(), this.infoEvent.getEnd(), java.util.TimeZone.getTimeZone(this.infoEvent.getTimezone()));
    }

    @Override
    public java.lang.String getTertiaryId() {
        return this.infoEvent.getVenue();
    }

    @Override
    public java.lang.String getSecondaryId() {
        return this.getName();
    }

    public java.lang.String getName() {
        return this.infoEvent.getName();
    }

    @Override
    public java.lang.String getExtraFilter() {
        return this.infoEvent.getPlacesScreen();
    }

    public static void reset() {
        instance = null;
    }
}
