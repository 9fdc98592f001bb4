/*
 * Serves as the shared base for event modules: each subclass names itself through getModuleName
 * and may override getModuleId and the other id hooks, which all default to null. getAdvertConfig
 * turns those values into a filtered advert lookup in the current session. The static helpers work
 * on explicit event ids instead: getAuthOptions wraps the login hints that getEventEntity reads
 * from either the event's own info row or an external-event row, and queryAllModules merges
 * fourteen module tables into one four-column cursor.
 */
package com.alsadex.data;

import android.database.Cursor;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.auth.AuthOptions;
import com.alsadex.cache.EventBoundSingleton;
import com.alsadex.dao.AdvertConfigDao;
import com.alsadex.dao.AttendeeDirectoryModuleDao;
import com.alsadex.dao.BeaconModuleDao;
import com.alsadex.dao.ComponentPageModuleDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.EventsLauncherModuleDao;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.dao.LeadsModuleDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.MapHDMobilModuleDao;
import com.alsadex.dao.MapModuleDao;
import com.alsadex.dao.MediaModuleDao;
import com.alsadex.dao.MyAgendaV4ModuleDao;
import com.alsadex.dao.PhotoboothDao;
import com.alsadex.dao.TimelineDao;
import com.alsadex.dao.VisitDao;
import com.alsadex.dao.WebLinkModuleDao;
import com.alsadex.entities.AuthSettings;
import com.alsadex.goomeo.R;
import com.alsadex.models.AdvertConfig;
import com.alsadex.utils.CursorUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Of the subclasses here, some cache one shared instance behind getInstance and others are built
 * per event with their ids.
 */
public abstract class ModuleBase extends EventBoundSingleton {
	public abstract String getModuleName();
	/**
	 * A null or empty id makes getAdvertConfig skip the ModuleId filter, so with this default it
	 * matches adverts for this module name whatever their id.
	 */
	public String getModuleId() {
		return null;
	}
	public String getExtraFilter() {
		return null;
	}
	public String getExtraParam() {
		return null;
	}
	public String getSecondaryId() {
		return null;
	}
	public String getTertiaryId() {
		return null;
	}
	protected ModuleBase() {}

	/**
	 * Modules that cache an instance hide this with their own reset; the base caches nothing.
	 */
	public static void reset() {
	}

	/**
	 * Subclasses may override this to show their own placeholder; the base always sets the app
	 * icon drawable.
	 */
	public void setDefaultImage(ImageView imageView) {
		imageView.setImageResource(R.drawable.icon);
	}

	public AdvertConfig getAdvertConfig(String advertLoc) {
		// Each where call on a greenDAO QueryBuilder adds an AND condition, so the module name is
		// always required and the id and location only narrow it further.
		QueryBuilder<AdvertConfig> queryBuilder = Application.getInstance()
				.getCurrentSession().getAdvertConfigDao().queryBuilder()
				.where(AdvertConfigDao.Properties.Module.eq(this.getModuleName()));

		String id = getModuleId();
		if (!TextUtils.isEmpty(id)) {
			queryBuilder.where(AdvertConfigDao.Properties.ModuleId.eq(id));
		}

		// An empty or null advertLoc leaves location unfiltered; for example a module named "more"
		// with no id and loc "" matches every advert row whose Module is "more".
		if (!TextUtils.isEmpty(advertLoc)) {
			queryBuilder.where(AdvertConfigDao.Properties.Loc.eq(advertLoc));
		}

		List<AdvertConfig> advertConfigs = queryBuilder
				.build().list();
		if (advertConfigs == null || advertConfigs.isEmpty()) {
			return null;
		}

		// No ordering is set, so when several rows match, the one returned is whichever the
		// database yields first.
		return advertConfigs.get(0);
	}

	public static AuthOptions getAuthOptions(long originalEventId, long targetEventId) {

		AuthSettings authSettings = getEventEntity(originalEventId, targetEventId);
		// Missing settings still produce options for the target event, only with both hints null.
		if(authSettings == null)
			return new AuthOptions(targetEventId, null ,null );
		else
			return new AuthOptions(targetEventId, authSettings.getAuthLoginHint(), authSettings.getAuthPasswordHint() );
	}
	/**
	 * 
	 * @param currentEventId ID of current event (current instance of the app)
	 * @param targetEventId  ID of target event (of which result of the query is needed)
	 * @return entity which holds authentication info
	 */
	public static AuthSettings getEventEntity(long currentEventId, long targetEventId) {
		// The session is that of the current event even when the target differs, because external
		// events are looked up as rows inside the current event's database.
		DaoSession session = Application.getInstance().getSession(currentEventId);
		AuthSettings authSettings = null;

		// greenDAO's unique() returns null when no row matches and throws when more than one does,
		// so the info table is expected to hold a single row and EventId to be unique among
		// external events.
		if(currentEventId == targetEventId) {
			authSettings = session.getInfoEventDao().queryBuilder().unique();
		} else {
			authSettings = session.getExternalEventDao().queryBuilder().where(ExternalEventDao.Properties.EventId.eq(targetEventId)).unique();
		}
        return authSettings;
	}
	
	public static Cursor queryAllModules() {
		// UNION ALL needs the same column count in every SELECT: tables without a type column
		// supply the literal '' in third place, and the fourth column holds whichever enablement
		// flag the table has (IsEnabled, IsAvailable or Enabled). SQLite names the result columns
		// after the first SELECT, and duplicate rows are kept.
		String allModules = " SELECT "
					+ LnsModuleDao.Properties.Id.columnName + ", " + LnsModuleDao.Properties.Name.columnName + ", " + LnsModuleDao.Properties.Type.columnName+ ", " + LnsModuleDao.Properties.IsEnabled.columnName
			+" FROM LNS_MODULE"
			+" UNION ALL"
			+" SELECT "
					+ EventsLauncherModuleDao.Properties.Id.columnName + ", " + EventsLauncherModuleDao.Properties.Name.columnName + ", '', "+ EventsLauncherModuleDao.Properties.IsEnabled.columnName
			+" FROM EVENTS_LAUNCHER_MODULE"
			+" UNION ALL"
			+" SELECT "
					+ MapHDMobilModuleDao.Properties.Id.columnName + ", " + MapHDMobilModuleDao.Properties.Name.columnName + ", " + MapHDMobilModuleDao.Properties.Type.columnName+ ", "+ MapHDMobilModuleDao.Properties.IsAvailable.columnName
			+" FROM MAP_HDMOBIL_MODULE"
			+" UNION ALL"
			+" SELECT "
					+ MapModuleDao.Properties.Id.columnName + ", " + MapModuleDao.Properties.Name.columnName + ", '', "+ MapModuleDao.Properties.IsEnabled.columnName
			+" FROM MAP_MODULE"
			+" UNION ALL"
			+" SELECT "
					+ MediaModuleDao.Properties.Id.columnName + ", " + MediaModuleDao.Properties.Name.columnName + ", '', "+ MediaModuleDao.Properties.IsEnabled.columnName
			+" FROM MEDIA_MODULE"
			+" UNION ALL"
			+" SELECT "
					+ MyAgendaV4ModuleDao.Properties.Id.columnName + ", " + MyAgendaV4ModuleDao.Properties.Name.columnName + ", " + MyAgendaV4ModuleDao.Properties.Type.columnName+ ", "+ MyAgendaV4ModuleDao.Properties.IsAvailable.columnName
			+" FROM MY_AGENDA_V4_MODULE"
			+" UNION ALL"
			+" SELECT "
					+ AttendeeDirectoryModuleDao.Properties.Id.columnName + ", " + AttendeeDirectoryModuleDao.Properties.Name.columnName + ", " + AttendeeDirectoryModuleDao.Properties.Type.columnName+ ", "+ AttendeeDirectoryModuleDao.Properties.IsAvailable.columnName
			+" FROM ATTENDEE_DIRECTORY_MODULE"
			+" UNION ALL"
			+" SELECT "
					+ BeaconModuleDao.Properties.Id.columnName + ", " + BeaconModuleDao.Properties.Name.columnName + ", '', "+ BeaconModuleDao.Properties.Enabled.columnName
			+" FROM BEACON_MODULE"
			+" UNION ALL"
			+" SELECT "
					+ ComponentPageModuleDao.Properties.Id.columnName + ", " + ComponentPageModuleDao.Properties.Name.columnName + ", " + ComponentPageModuleDao.Properties.Type.columnName+ ", "+ ComponentPageModuleDao.Properties.IsEnabled.columnName
			+" FROM COMPONENT_PAGE_MODULE"
			+" UNION ALL"
			+" SELECT "
					+ LeadsModuleDao.Properties.Id.columnName + ", " + LeadsModuleDao.Properties.Name.columnName + ", " + LeadsModuleDao.Properties.Type.columnName+ ", "+ LeadsModuleDao.Properties.IsAvailable.columnName
			+" FROM LEADS_MODULE"
			+" UNION ALL"
			+" SELECT "
					+ WebLinkModuleDao.Properties.Id.columnName + ", " + WebLinkModuleDao.Properties.Name.columnName + ", " + WebLinkModuleDao.Properties.Type.columnName+ ", "+ WebLinkModuleDao.Properties.IsEnabled.columnName
			+" FROM WEB_LINK_MODULE"
			+" UNION ALL"
			+" SELECT "
					+ PhotoboothDao.Properties.Id.columnName + ", " + PhotoboothDao.Properties.Name.columnName + ", '', "+ PhotoboothDao.Properties.IsEnabled.columnName
			+" FROM PHOTOBOOTH"
			+" UNION ALL"
			+" SELECT "
					+ VisitDao.Properties.Id.columnName + ", " + VisitDao.Properties.Name.columnName + ", '', "+ VisitDao.Properties.Enabled.columnName
			+" FROM VISIT"
			+" UNION ALL"
			+" SELECT "
					+ TimelineDao.Properties.Id.columnName + ", " + TimelineDao.Properties.Name.columnName + ", " + TimelineDao.Properties.Type.columnName+ ", "+ TimelineDao.Properties.IsEnabled.columnName
			+" FROM TIMELINE;";
				
		return CursorUtils.rawQuery(allModules);
	}
}
