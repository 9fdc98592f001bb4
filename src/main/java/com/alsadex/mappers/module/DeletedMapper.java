/*
 * Handles one entry of a deleted list: the current parser value is taken as a module id, and rows
 * with that id are removed from each module table used here. The entry carries no module type, so
 * the same id is tried against all twelve tables, photobooth through LNS. Tables with no matching
 * row are left unchanged. Nothing is returned to the caller.
 */
package com.alsadex.mappers.module;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.alsadex.dao.AttendeeDirectoryModuleDao;
import com.alsadex.dao.BeaconModuleDao;
import com.alsadex.dao.ComponentPageModuleDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsModuleDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.MapHDMobilModuleDao;
import com.alsadex.dao.MapModuleDao;
import com.alsadex.dao.MediaModuleDao;
import com.alsadex.dao.MyAgendaDao;
import com.alsadex.dao.PhotoboothDao;
import com.alsadex.dao.VisitDao;
import com.alsadex.dao.WebLinkModuleDao;
import com.alsadex.mappers.base.BaseMapper;
import com.alsadex.mappers.exception.MapperException;

import timber.log.Timber;

import java.io.IOException;

public class DeletedMapper extends BaseMapper {
    public DeletedMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
        super(totalSize, session, eventId, replaceExisting);
    }

    @Override
    public Object parse(JsonParser jp) throws MapperException {
        Timber.d("Parsing Deleted Array...");
        try {
            // Reads the current token without advancing, so the caller must have the parser on the
            // array element.
            String moduleToDelete = jp.getValueAsString();
            if (TextUtils.isEmpty(moduleToDelete)) {
                // A null or empty value is skipped without touching any table.
                return null;
            }
            deleteModules(moduleToDelete);
        } catch (IOException e) {
            // Only parser errors are rethrown; delete errors are handled inside deleteModules.
            throw new MapperException(e);
        }
        Timber.d("Deleted array parsed!");
        return null;
    }

    private void deleteModules(String idToDelete) {
        try {
            // Each line builds a DELETE with an id equality filter and runs it directly in the
            // database, without removing cached entities from the session.
            session.getPhotoboothDao().queryBuilder().where(PhotoboothDao.Properties.Id.eq(idToDelete)).buildDelete().executeDeleteWithoutDetachingEntities();
            session.getMapModuleDao().queryBuilder().where(MapModuleDao.Properties.Id.eq(idToDelete)).buildDelete().executeDeleteWithoutDetachingEntities();
            session.getVisitDao().queryBuilder().where(VisitDao.Properties.Id.eq(idToDelete)).buildDelete().executeDeleteWithoutDetachingEntities();
            session.getBeaconModuleDao().queryBuilder().where(BeaconModuleDao.Properties.Id.eq(idToDelete)).buildDelete().executeDeleteWithoutDetachingEntities();
            session.getWebLinkModuleDao().queryBuilder().where(WebLinkModuleDao.Properties.Id.eq(idToDelete)).buildDelete().executeDeleteWithoutDetachingEntities();
            session.getMediaModuleDao().queryBuilder().where(MediaModuleDao.Properties.Id.eq(idToDelete)).buildDelete().executeDeleteWithoutDetachingEntities();
            session.getLeadsModuleDao().queryBuilder().where(LeadsModuleDao.Properties.Id.eq(idToDelete)).buildDelete().executeDeleteWithoutDetachingEntities();
            session.getMyAgendaDao().queryBuilder().where(MyAgendaDao.Properties.Id.eq(idToDelete)).buildDelete().executeDeleteWithoutDetachingEntities();
            session.getAttendeeDirectoryModuleDao().queryBuilder().where(AttendeeDirectoryModuleDao.Properties.Id.eq(idToDelete)).buildDelete().executeDeleteWithoutDetachingEntities();
            session.getMapHDMobilModuleDao().queryBuilder().where(MapHDMobilModuleDao.Properties.Id.eq(idToDelete)).buildDelete().executeDeleteWithoutDetachingEntities();
            session.getComponentPageModuleDao().queryBuilder().where(ComponentPageModuleDao.Properties.Id.eq(idToDelete)).buildDelete().executeDeleteWithoutDetachingEntities();
            session.getLnsModuleDao().queryBuilder().where(LnsModuleDao.Properties.Id.eq(idToDelete)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception ex) {
            // Any exception stops the remaining deletes and is only logged, so tables earlier in
            // this order may already have lost the row while later ones keep it.
            Timber.e(ex, "Cannot delete module");
        }
    }
}
