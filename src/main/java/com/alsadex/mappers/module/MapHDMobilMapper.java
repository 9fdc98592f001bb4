/*
 * Reads one map module object field by field from the streaming parser into a MapHDMobilModule,
 * then stores it through the DAO session. On a replace pass every stored MapHDMobil module is
 * deleted first, not only the one with this id. A replace pass also posts a LoadingEvent with the
 * module name on the default EventBus. Before the module is stored, its map data is either queued
 * for download through MapDataManager or marked up to date, depending on the platform's SDK level.
 */
package com.alsadex.mappers.module;

import android.os.Build;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.alsadex.common.state.LoadingEvent;
import com.alsadex.dao.DaoSession;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.base.BaseMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.modules.maphdm.cache.MapDataManager;
import com.alsadex.utils.BooleanUtils;

import timber.log.Timber;

import java.io.IOException;

public class MapHDMobilMapper extends BaseMapper {

	@Override
	public Object parse(JsonParser jp) throws MapperException {
		return parseMapHDMobil(jp);
	}

	public MapHDMobilMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
		super(totalSize, session, eventId, replaceExisting);
	}

	public MapHDMobilModule parseMapHDMobil(JsonParser jp) throws MapperException {
		Timber.d("Parsing MapHDMobil...");
		if (replaceExisting) {
			// No where clause, so the whole table is emptied, even if this object later turns out
			// to have no id.
			session.getMapHDMobilModuleDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
		}
		try {
			MapHDMobilModule mapHDMobilModule = new MapHDMobilModule();
			while (jp.nextValue() != JsonToken.END_OBJECT) {
                // Skips values that have no field name, so the switch never gets null, which a
                // String switch would reject with a NullPointerException.
                if (jp.getCurrentName() == null) {
                    continue;
                }
                switch (jp.getCurrentName()) {
					case "id":
						mapHDMobilModule.setId(jp.getValueAsString());
						break;
					case "tp":
						mapHDMobilModule.setType(jp.getValueAsString());
						break;
					case "name":
						mapHDMobilModule.setName(jp.getValueAsString());
						if (replaceExisting) {
							EventBus.getDefault().post(new LoadingEvent(eventId, mapHDMobilModule.getName(), false));
						}
						break;
					case "isAvailable":
						mapHDMobilModule.setIsAvailable(jp.getValueAsBoolean());
						break;
					case "url":
						mapHDMobilModule.setUrl(jp.getValueAsString());
						// Only a non-empty url marks the module as ready, so a missing or "" url
						// leaves readyToDownload unset.
						if (!TextUtils.isEmpty(jp.getValueAsString())) {
							mapHDMobilModule.setReadyToDownload(true);
						}
						break;
					case "list":
						mapHDMobilModule.setList(jp.getValueAsString());
						break;
					case "zoom":
						mapHDMobilModule.setZoom(jp.getValueAsInt());
						break;
					case "floor":
						mapHDMobilModule.setFloor(jp.getValueAsInt());
						break;
					case "route":
						mapHDMobilModule.setRoute(jp.getValueAsBoolean());
						break;
					case "startGeoId":
						mapHDMobilModule.setStartGeoId(jp.getValueAsString());
						break;
					default:
						// Skips the nested arrays or objects of unknown fields so the loop stays
						// at this object's level.
						jp.skipChildren();
						break;
				}
			}
			if (mapHDMobilModule.getId() == null) {
				Timber.e("Found a MapHDMobil Module without ID");
				// A module without an id is not stored, and the caller gets null.
				return null;
			}
			// Below SDK 23 a download is prepared only for a ready module; from 23 on no download
			// is prepared here, and the data manager is told the data is up to date.
			if (Build.VERSION.SDK_INT < 23) {
				if (BooleanUtils.orFalseIfNull(mapHDMobilModule.getReadyToDownload())) {
					MapDataManager.prepare(eventId, mapHDMobilModule.getId(), mapHDMobilModule.getUrl(), false);
				}
			} else {
				MapDataManager.setUpToDate(true);
			}
			if (replaceExisting) {
				session.getMapHDMobilModuleDao().insertOrReplace(mapHDMobilModule);
			} else {
				session.getMapHDMobilModuleDao().insert(mapHDMobilModule);
			}
			Timber.d("MapHDMobil module parsed successfully");
			return mapHDMobilModule;
		} catch (IOException e) {
			throw new MapperException(e);
		}
	}
}
