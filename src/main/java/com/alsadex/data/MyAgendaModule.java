/*
 * Builds the lookups and routes for an agenda module: it resolves the event id lazily, reads the
 * module row and the profile's entity from that event's session, and composes hash-based web
 * routes on top of getBaseUrl. The shared instance from getInstance carries no module id, so
 * id-dependent calls such as getAgendaModule and getIndexUrl need an instance made with the
 * two-argument constructor.
 */
package com.alsadex.data;

import android.os.Environment;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MyAgendaV4Module;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.ModuleUpdateUtils;

public class MyAgendaModule extends ModuleBase {
	private static MyAgendaModule instance;
	private long eventId;
	private String moduleId;

	public static MyAgendaModule getInstance() {
        if (isStale(instance)) {
			synchronized (MyAgendaModule.class) {
				if (isStale(instance)) {
					instance = new MyAgendaModule();
				}
			}
		}
		return instance;
	}

	public static String getModuleKey() {
		return "my-agenda";
	}

	public MyAgendaModule() {}

	public MyAgendaModule(long eventId, String moduleId) {
		super();
		this.eventId = eventId;
		this.moduleId = moduleId;
	}

    @Override
    public String getModuleName() {
        return getModuleKey();
    }

    public long getEventId() {
		// Zero means unset: the current event id is read once and then kept, so a later switch of
		// the current event does not change this instance.
		if (eventId == 0) {
			eventId = Application.getInstance().getCurrentEventId();
		}
		return eventId;
	}

	public LnsEntity getLnsEntity() {
		return ProfileModule.getInstance(getEventId()).getLnsEntity();
	}

	public String getEntityId() {
		// getLnsEntity runs twice here, each time asking ProfileModule for the entity.
		return getLnsEntity() != null ? getLnsEntity().getId() : null;
	}

	public void refreshAgendaModules() {
		// Each agenda module row of the event is passed, together with the profile entity id, to
		// ModuleUpdateUtils.
		for (MyAgendaV4Module agendaModule : Application.getInstance().getSession
												( getEventId() ).getMyAgendaV4ModuleDao().queryBuilder().build().list() ) {
			saveModuleId(agendaModule.getId());
		}
	}

	public void saveModuleId(String moduleId) {
		ModuleUpdateUtils.updateModuleId(getEntityId(), moduleId);
	}

	public MyAgendaV4Module getAgendaModule() {
		return Application
				.getInstance()
				.getSession(getEventId())
				.getMyAgendaV4ModuleDao().load(moduleId);
	}

	@Override
	public String getModuleId() {
		return moduleId;
	}

	public String getIndexUrl() {
		return "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + Application.getInstance().getPackageName() + "/cache/" + getModuleId() + "/index.html";
	}

	public String getBaseUrl() {
		// Hash-based route: language map ("en" when missing or empty), then "/event/" and the event
		// id; the other URLs append to it.
		String lang = Application.getInstance().getLangsMap(getEventId());
		return "#" + (TextUtils.isEmpty(lang) ? "en" : lang) + "/event/" + getEventId();
	}

	public String getPlanningUrl(String meetingId) {
		// With base "#fr/event/42", meeting "m1" gives "#fr/event/42/planning/meeting/m1"; a null
		// or empty meeting id stops at "/planning".
		return getBaseUrl() + "/planning" + (!TextUtils.isEmpty(meetingId) ? "/meeting/"+meetingId : "");
	}

	public String getAutoLoginUrl(String token, String refreshToken) {
		return getBaseUrl() + "/autologin/deviceId/"+DeviceUtils.getDeviceId() + "/accessToken/"+token+"/refreshToken/"+refreshToken+"/platform/android";
	}
}
