/*
 * Turns a module deep link into navigation: the JSON params are parsed into a module id, and the
 * action is then either handed to an outside DeepLinkDispatcher or launched directly. The direct
 * path finds which kind of module owns the id by querying one table after another in the event's
 * database session. It maps the first hit to a type key and asks DispatcherRegistry for a handler
 * of that type. Missing params, no id, no matching table or no handler each end that path with
 * false rather than an exception.
 */
package com.alsadex.guri;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.data.AttendeeDirectoryModule2;
import com.alsadex.data.ComponentPageModule2;
import com.alsadex.data.EventsLauncherModule2;
import com.alsadex.data.LeadsModule2;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.data.MapQueries;
import com.alsadex.data.MediaQueries;
import com.alsadex.data.MyAgendaModule;
import com.alsadex.data.PhotoboothModule;
import com.alsadex.data.VisitModule;
import com.alsadex.data.WwwLinkModule;
import com.alsadex.dao.AttendeeDirectoryModuleDao;
import com.alsadex.dao.ComponentPageModuleDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.EventsLauncherModuleDao;
import com.alsadex.dao.LeadsModuleDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.MapModuleDao;
import com.alsadex.dao.MediaModuleDao;
import com.alsadex.dao.MyAgendaV4ModuleDao;
import com.alsadex.dao.PhotoboothDao;
import com.alsadex.dao.VisitDao;
import com.alsadex.dao.WebLinkModuleDao;
import com.alsadex.dispatch.BaseDispatchHandler;
import com.alsadex.dispatch.DispatcherRegistry;
import com.alsadex.utils.CollectionUtils;

import java.util.List;

public class ModuleDeepLink extends DeepLinkAction<ModuleDeepLink.ModuleParams> {
    /**
     * Jackson binding of the params node; only the moduleId key is mapped, and when that key is
     * absent the field stays null, which findModuleType treats as no match.
     */
    @JsonIgnoreProperties
    static class ModuleParams {
        @JsonProperty("moduleId")
        String moduleId;

        @Override
        public String toString() {
            return "Json{" +
                   "moduleId='" + moduleId + '\'' +
                   '}';
        }
    }

    /**
     * Converts the already parsed JSON tree to ModuleParams; a JsonProcessingException from
     * treeToValue is passed on to the caller rather than caught here.
     */
    @Override
    protected ModuleParams parseParams(ObjectMapper jacksonMapper, JsonNode params) throws JsonProcessingException {
        return jacksonMapper.treeToValue(params, ModuleParams.class);
    }

    /**
     * Gives up with false when no params were parsed; otherwise the dispatcher's own answer is
     * returned, and the module id is passed even when it is null.
     */
    @Override
    public boolean dispatch(DeepLinkDispatcher dispatcher) {
        if (getParams() == null) {
            return false;
        }
        return dispatcher.dispatchModule(getEventId(), this, params.moduleId);
    }

    @Override
    public boolean launch(Context context) {
        if (getParams() == null) {
            return false;
        }
        // A null or empty id, or an id found in no table, yields a null type and ends the launch
        // with false.
        String moduleType = findModuleType(params.moduleId);

        if (TextUtils.isEmpty(moduleType)) {
            return false;
        }

        // The registry builds a handler from the type key and the event id; null means no handler
        // exists for that type.
        BaseDispatchHandler handler = DispatcherRegistry.create(context, moduleType, eventId);

        if (null == handler) {
            return false;
        }

        // Both settings are applied before dispatchModule runs so that this call sees them; the
        // module id is given both as extra data and as the dispatch argument.
        handler.setKeepTask(true);
        handler.setExtraData(params.moduleId);
        return handler.dispatchModule(params.moduleId);
    }

    /**
     * The order of the checks is the precedence: the first table holding a row with this id
     * decides the type, so an id present in both the Lns and map tables resolves to the Lns type.
     * Each check lists the matching rows only to test for emptiness, and an id found nowhere costs
     * eleven queries before null is returned.
     */
    private String findModuleType(String moduleId) {
        if (TextUtils.isEmpty(moduleId)) {
            return null;
        }

        // The session belongs to this action's event id, and the queries below run on the calling
        // thread.
        com.alsadex.dao.DaoSession session = Application.getInstance().getSession(eventId);

        List<?> lns = session.getLnsModuleDao()
                .queryBuilder()
                .where(LnsModuleDao.Properties.Id.eq(moduleId))
                .list();

        // A non-empty result ends the search here with this table's type key; the later tables are
        // not queried.
        if (!CollectionUtils.isEmptyCollection(lns)) {
            return LnsModuleRepository.typeName();
        }

        List<?> visits = session.getVisitDao()
                .queryBuilder()
                .where(VisitDao.Properties.Id.eq(moduleId))
                .list();

        if (!CollectionUtils.isEmptyCollection(visits)) {
            return VisitModule.getModuleKey();
        }

        List<?> photobooth = session.getPhotoboothDao()
                .queryBuilder()
                .where(PhotoboothDao.Properties.Id.eq(moduleId))
                .list();

        if (!CollectionUtils.isEmptyCollection(photobooth)) {
            return PhotoboothModule.getModuleKey();
        }

        List<?> medias = session.getMediaModuleDao()
                .queryBuilder()
                .where(MediaModuleDao.Properties.Id.eq(moduleId))
                .list();

        if (!CollectionUtils.isEmptyCollection(medias)) {
            return MediaQueries.getTypeName();
        }

        List<?> wwwLinks = session.getWebLinkModuleDao()
                .queryBuilder()
                .where(WebLinkModuleDao.Properties.Id.eq(moduleId))
                .list();

        if (!CollectionUtils.isEmptyCollection(wwwLinks)) {
            return WwwLinkModule.wwwLinkKey();
        }

        List<?> launchers = session.getEventsLauncherModuleDao()
                .queryBuilder()
                .where(EventsLauncherModuleDao.Properties.Id.eq(moduleId))
                .list();

        if (!CollectionUtils.isEmptyCollection(launchers)) {
            return EventsLauncherModule2.moduleName();
        }

        final List<?> leadsModules = session.getLeadsModuleDao()
                .queryBuilder()
                .where(LeadsModuleDao.Properties.Id.eq(moduleId))
                .list();

        if (!CollectionUtils.isEmptyCollection(leadsModules)) {
            return LeadsModule2.moduleName();
        }

        final List<?> map = session.getMapModuleDao()
                .queryBuilder()
                .where(MapModuleDao.Properties.Id.eq(moduleId))
                .list();

        if (!CollectionUtils.isEmptyCollection(map)) {
            return MapQueries.getTypeName();
        }

        final List<?> attendee = session.getAttendeeDirectoryModuleDao()
                .queryBuilder()
                .where(AttendeeDirectoryModuleDao.Properties.Id.eq(moduleId))
                .list();

        if (!CollectionUtils.isEmptyCollection(attendee)) {
            return AttendeeDirectoryModule2.moduleName();
        }

        final List<?> myagenda = session.getMyAgendaV4ModuleDao()
                .queryBuilder()
                .where(MyAgendaV4ModuleDao.Properties.Id.eq(moduleId))
                .list();

        if (!CollectionUtils.isEmptyCollection(myagenda)) {
            return MyAgendaModule.getModuleKey();
        }

        List<?> component = session.getComponentPageModuleDao()
                .queryBuilder()
                .where(ComponentPageModuleDao.Properties.Id.eq(moduleId))
                .list();

        if (!CollectionUtils.isEmptyCollection(component)) {
            return ComponentPageModule2.moduleName();
        }

        // No table knows the id, so launch returns false.
        return null;
    }

    /**
     * Signature of the dispatchModule call made in dispatch, receiving the event id, this action
     * and its module id.
     */
    public interface ModuleDispatcher {
        boolean dispatchModule(long eventId, ModuleDeepLink deepLink, String moduleId);
    }
}
