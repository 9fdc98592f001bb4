/*
 * Exposes the visit settings of the current event through a cached instance whose constructor
 * reads the session's single Visit row once; the settings getters all fall back to null or false
 * when no row exists. The remaining methods query a session chosen by the event id passed in:
 * getFieldValues builds on getFavoriteFields, which matches favourite entities with their geoid
 * fields through two id arrays.
 */
package com.alsadex.data;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.models.CollectModules;
import com.alsadex.models.Encounter;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.MvLns;
import com.alsadex.models.Visit;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class VisitModule extends ModuleBase {
	private static VisitModule instance;

    public static VisitModule getInstance() {
        if (isStale(instance)) {
			synchronized (VisitModule.class) {
				if (isStale(instance)) {
					instance = new VisitModule();
				}
			}
		}
		return instance;
	}

	protected VisitModule() {
		// unique() throws if the table holds more than one visit and gives null when it is empty,
		// which every getter below handles.
		visit = Application.getInstance().getCurrentSession().getVisitDao().queryBuilder().unique();
    }

	@Override
	public String getModuleName() {
		return getModuleKey();
	}

	public static String getModuleKey() {
		return "myVisit";
	}

	/**
	 * Captured once at construction, so later writes to the Visit table are not seen until a new
	 * instance is built, for example after clearInstance.
	 */
	private Visit visit;

	@Override
	public String getModuleId() {
		if(visit != null) {
			return visit.getId();
		}
		return null;
	}

	public boolean isReportEnabled() {
		return visit != null && BooleanUtils.isTrue(visit.getReportEnabled());
	}

	public boolean isCheckboxChecked() {
		if(visit != null) {
			return BooleanUtils.isTrue(visit.getCheckboxChecked());
		}
		return false;
	}

	public String getCheckboxText() {
		if(visit != null) {
			return visit.getCheckboxText();
		}
		return null;
	}

	public String getLegalMentionsText() {
		if(visit != null) {
			return visit.getLegalMentionsText();
		}
		return null;
	}

	public boolean isLegalMentionsEnabled() {
		if(visit != null) {
			return BooleanUtils.isTrue(visit.getLegalMentionsEnabled());
		}
		return false;
	}

	public Encounter getEncounter(long id) {
		return Application.getInstance().getCurrentSession().getEncounterDao().load(id);
	}

	public static void clearInstance() {
		VisitModule.instance = null;
	}

	public boolean isConnectedWithoutLns() {
		// Only the first stored visit's connected flag counts; a visit marked connected with no
		// profile entity for the current event yields true.
		List<Visit> visits = Application.getInstance().getCurrentSession().getVisitDao().loadAll();
		if (CollectionUtils.isEmptyCollection(visits)) {
			return false;
		}
		return BooleanUtils.isTrue(visits.get(0).getIsConnected()) && ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).getLnsEntity() == null;
	}

	public Visit getVisit(long id) {
		// Reads the given event's session on each call rather than using the cached visit.
		return Application.getInstance().getSession(id).getVisitDao().queryBuilder().unique();
	}

	public List<LnsField> getFavoriteFields(long id) {
		DaoSession session = Application.getInstance().getSession(id);

		List<MvLns> mvLns = session.getMvLnsDao().queryBuilder()
				.where(MvLnsDao.Properties.Favorite.eq( true )).list();

		// Collects the entity ids of favourite rows and the ids of field descriptions of type
		// "geoid", then keeps only fields matching both sets.
		String[] ids = new String[mvLns.size()];
		for (int i = 0; i < mvLns.size(); i++) {
			ids[i] = mvLns.get(i).getEntId();
		}

		List<LnsFieldDescription> listFieldDescription = session.getLnsFieldDescriptionDao().queryBuilder()
				.where(LnsFieldDescriptionDao.Properties.Type.eq( "geoid" )).build().list();

		String[] idsFieldDescription = new String[listFieldDescription.size()];

		for (int i = 0; i < listFieldDescription.size(); i++) {
			idsFieldDescription[i] = listFieldDescription.get(i).getId();
		}

		return session.getLnsFieldDao().queryBuilder()
				.where(LnsFieldDao.Properties.IdFieldDescription.in(idsFieldDescription), LnsFieldDao.Properties.IdEntity.in(ids)).list();
	}

	public List<String> getFieldValues(long id) {
		List<LnsField> listFields = getFavoriteFields(id);
		List<String> fields = new ArrayList<>();
		// Values are deduplicated on the part before the first comma, keeping first-seen order:
		// "A1,5" then "A1" then "B2" yield ["A1", "B2"].
		for (LnsField field : listFields) {
			// A favourite with no place on the map keeps its field row with no value.
			if (field.getStringValue() == null) continue;
			if(field.getStringValue().split(",").length > 1) {
				if(!fields.contains( field.getStringValue().split(",")[0] )) {
					fields.add( field.getStringValue().split(",")[0] );
				}
			} else {
				if(!fields.contains( field.getStringValue())) {
					fields.add( field.getStringValue() );
				}
			}
		}
		return fields;
	}

	public boolean isCollectEnabled(long eventId) {
		// The profile check uses the given event, while the visit is the one cached from the
		// current session.
		if(ProfileModule.getInstance(
				eventId ).hasProfile()
				&& visit != null
				&& visit.getCollect() != null
				&& BooleanUtils.isTrue(visit.getCollect().getEnabled())) {
			return true;
		}
		return false;
	}

	public List<CollectModules> getCollectModules(long id) {
		return Application.getInstance()
				.getSession(id).getCollectModulesDao().loadAll();
	}
}
