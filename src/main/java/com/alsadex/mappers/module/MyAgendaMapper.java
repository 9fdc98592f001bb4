/*
 * Reads one agenda module from the current JSON value and stores it. In replace mode it first
 * clears the table and posts a loading event named after the module. When the profile for this
 * event has an lns entity, the module is updated from it, then written with insertOrReplace in
 * replace mode or with insert otherwise.
 */
package com.alsadex.mappers.module;

import com.fasterxml.jackson.core.JsonParser;
import com.alsadex.common.state.LoadingEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.data.ProfileModule;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.base.BaseMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.MyAgendaV4Module;
import com.alsadex.utils.ModuleUpdateUtils;
import timber.log.Timber;

import java.io.IOException;

public class MyAgendaMapper extends BaseMapper {

	public MyAgendaMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
		super(totalSize, session, eventId, replaceExisting);
	}

	@Override
	public Object parse(JsonParser jsonParser) throws MapperException {
		Timber.i("Parsing MyAgenda...");

		if (replaceExisting) {
			// The delete runs before anything is read, so in replace mode the table is cleared
			// even if the JSON then fails to parse. Cached entity objects in the session stay
			// attached.
			session.getMyAgendaV4ModuleDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
		}

		try {
			// readValueAsTree consumes the whole value, leaving the parser on its last token. If
			// binding yields null, no update, event or write happens.
			MyAgendaV4Module myagenda = objectMapper.treeToValue(jsonParser.readValueAsTree(), MyAgendaV4Module.class);

			if (myagenda != null) {
				if (replaceExisting) {
					EventBus.getDefault().post(new LoadingEvent(eventId, myagenda.getName(), false));
				}

				if (ProfileModule.getInstance(eventId).getLnsEntity() != null) {
					ModuleUpdateUtils.update(ProfileModule.getInstance(eventId).getLnsEntity(), myagenda);
				}
			}

			if (myagenda != null && replaceExisting) {
				session.getMyAgendaV4ModuleDao().insertOrReplace(myagenda);
			} else if (myagenda != null) {
				session.getMyAgendaV4ModuleDao().insert(myagenda);
			}
		} catch (IOException e) {
            throw new MapperException("Impossible to parse myAgenda", e);
		}

		return null;
	}

}
