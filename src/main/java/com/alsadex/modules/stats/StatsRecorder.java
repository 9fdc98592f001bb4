/*
 * Records analytics events as Statistic rows and hands them to a background thread for storage.
 * Each public record method builds a JSON payload with StatsJsonBuilder, wraps it in a Statistic
 * with an event name and the current time, and calls enqueue. The single shared StatsThread looper
 * then inserts it through the event session's statistic DAO. requestSend posts to the same queue,
 * so stats enqueued before it are inserted before SendStatsService is started, and it posts only
 * when the GDPR check allows. Callers reach the class through the lazily created getInstance
 * singleton.
 */
package com.alsadex.modules.stats;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alsadex.Application;
import com.alsadex.cache.CreditsBanner;
import com.alsadex.data.AttendeeDirectoryModule2;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.data.MapQueries;
import com.alsadex.data.MediaQueries;
import com.alsadex.data.PhotoboothModule;
import com.alsadex.data.TimelineModule;
import com.alsadex.data.VisitModule;
import com.alsadex.data.WebLinkHandler;
import com.alsadex.data.WwwLinkModule;
import com.alsadex.models.GDPR;
import com.alsadex.models.Stat;
import com.alsadex.models.Statistic;
import com.alsadex.modules.map.gl.LocationMarker;
import com.alsadex.services.SendStatsService;
import com.alsadex.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class StatsRecorder {

	/**
	 * There is one HandlerThread for the process, started in its own initializer so that its
	 * looper exists before the handler below asks for it. getLooper returns null for a thread that
	 * is not alive.
	 */
	private static final HandlerThread statsThread = new HandlerThread("StatsThread") {{ start(); }};
	/**
	 * Runs every message on StatsThread in posting order. Code 1 stores a Statistic, code 3 stores
	 * a Stat and code 2 starts sending. arg1 carries the event id narrowed to int, and obj carries
	 * the row. Unknown codes fall through to the default Handler behaviour.
	 */
	private Handler handler = new Handler(statsThread.getLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					insertStatistic(msg.arg1, (Statistic) msg.obj);
					break;

				case 2:
					sendStats(msg.arg1);
					break;

				case 3:
					insertStat(msg.arg1, (Stat) msg.obj);
					break;

				default:
					super.handleMessage(msg);
					break;
			}
		}
	};

	/**
	 * Created on the first getInstance call and then reused.
	 */
	private static StatsRecorder instance = null;

	/**
	 * Returns StatsRecorder instance.
	 */
	public static StatsRecorder getInstance() {
		// The outer check skips the lock once the instance exists. The inner check, under the
		// class lock, stops two threads that both saw null from each creating an instance.
		if (StatsRecorder.instance == null) {
			synchronized (StatsRecorder.class) {
				if (StatsRecorder.instance == null) {
					StatsRecorder.instance = new StatsRecorder();
				}
			}
		}
		return StatsRecorder.instance;
	}

	/**
	 * Inserts statistic into database
	 */
	private void insertStatistic(long eventId, Statistic stat) {
		// Any exception is logged at debug level and the row is dropped, so a failing session or
		// DAO does not escape handleMessage on the shared thread.
		try {
			Application.getInstance().getSession(eventId).getStatisticDao().insert(stat);
		} catch(Exception e) {
			Timber.d(e, "There is an error while trying to insert a V3 statistic");
		}
	}

	/**
	 * Inserts v4stat into database
	 */
	private void insertStat(long eventId, Stat stat) {
		// Handles errors the same way as insertStatistic, but writes through the session's Stat
		// DAO.
		try {
			Application.getInstance().getSession(eventId).getStatDao().insert(stat);
        } catch(Exception e) {
			Timber.d(e, "There is an error while trying to insert a V4 statistic");
		}
	}

	/**
	 * Starts SendStatsService which sends statistics from database
	 */
	private void sendStats(long eventId) {
		// Runs on StatsThread, after every insert that was queued before the send request.
		SendStatsService.startSend(Application.getInstance(), eventId);
	}

	/**
	 * Requests sending of the recorded statistics
	 */
	public void requestSend(long eventId) {
		// Stats are sent when there is no GDPR config or the checked consent version is current
		GDPR gdpr = Application.getInstance().getGdpr(eventId);
		// With a GDPR version of 3, a checked version of 3 or 4 posts the send and 2 does not. A
		// checked version of 0 never posts, because the checked value must also be above zero.
		// When nothing is posted, nothing is removed here either.
		if (gdpr == null ||
				(Application.getInstance().getGdprVersionChecked(eventId) > 0 &&
				Application.getInstance().getGdprVersionChecked(eventId) >= gdpr.getVersion())) {
			// Uses code 2 with the event id in arg1; sendStats handles it on StatsThread.
			Message message = handler.obtainMessage(2, (int)eventId, 0);
			handler.sendMessage(message);
		}
	}

	/**
	 * Creates list of statistic from various device states
	 */
	public List<Statistic> collectDeviceStats(Context context, long eventId) {
		// Builds and returns the list without enqueueing anything; storing or sending it is left
		// to the caller.
		List<Statistic> stats = new ArrayList<>();
		// add last known location
		Location location = DeviceUtils.getLastKnownLocation(context);
		// The location stat is stamped with the fix time from Location.getTime rather than the
		// current time. It is left out when there is no last known location.
		if (location != null) {
			stats.add(new Statistic(null, "location", location.getTime(),
					StatsJsonBuilder.location(location)));
		}
		// add update mode
		int syncType = Integer.parseInt(Application.getInstance().getDefaultPreferences()
				.getString("prefs_sync", "2"));

		// prefs_sync is read as a string and parsed, defaulting to "2", which updateMode labels
		// "auto". A non-numeric stored value makes parseInt throw NumberFormatException out of
		// this method.
		stats.add(new Statistic(null, "updateMode", System.currentTimeMillis(), StatsJsonBuilder.updateMode(syncType)));

		return stats;
	}

	/**
	 * Enqueues stat for insertion into db, so it can be sent later
	 */
	private void enqueue(long eventId, Statistic stat) {
		// Code 1 routes to insertStatistic. The insert happens later on StatsThread, so every
		// record method returns before its row exists.
		Message message = handler.obtainMessage(1, (int)eventId, 0, stat);
		handler.sendMessage(message);
	}

	/**
	 * The stat is stamped with the current time, not with start. When end is not after start the
	 * payload is "{}", but the stat is still queued.
	 */
	public void recordTime(long eventId, long start, long end) {
		enqueue(eventId, new Statistic(null, "time", System.currentTimeMillis(),
				StatsJsonBuilder.timeRange(start, end)));
	}

	/**
	 * The payload's from field is fixed to "qrcode".
	 */
	public void recordQrLink(long eventId, String qrcode, String type, String url) {
		enqueue(eventId, new Statistic(null, "link", System.currentTimeMillis(),
				StatsJsonBuilder.link("qrcode", type, url)));
	}

	/**
	 * Uses LnsModuleRepository's type name as module and the uuid as moduleId.
	 */
	public void recordModuleEntry(long eventId, String uuid) {
		enqueue(eventId,
				new Statistic(null,
						"moduleEntry",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleIdEntry(LnsModuleRepository.typeName(), uuid)));
	}

	/**
	 * The uuid goes to moduleId and id goes to entityId.
	 */
	public void recordDetails(long eventId, String uuid, String id) {
		enqueue(eventId,
				new Statistic(null, "details",
						System.currentTimeMillis(),
						StatsJsonBuilder.entityDetails(LnsModuleRepository.typeName(),
								uuid, id)));
	}

	public void recordNote(long eventId, String uuid) {
		enqueue(eventId,
				new Statistic(null, "note",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleEntity(LnsModuleRepository.typeName(), uuid)));
	}

	/**
	 * The recordNote* methods that follow share the event name "noteNew" and differ only by the
	 * type value, here "photo".
	 */
	public void recordNotePhoto(long eventId, String uuid) {
		enqueue(eventId,
				new Statistic(null, "noteNew",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleEntityType(
								LnsModuleRepository.typeName(), uuid, "photo")));
	}

	public void recordNoteVideo(long eventId, String uuid) {
		enqueue(eventId,
				new Statistic(null, "noteNew",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleEntityType(
								LnsModuleRepository.typeName(), uuid, "video")));
	}

	public void recordNoteWritten(long eventId, String uuid) {
		enqueue(eventId,
				new Statistic(null, "noteNew",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleEntityType(
								LnsModuleRepository.typeName(), uuid, "written")));
	}

	public void recordNoteRating(long eventId, String uuid) {
		enqueue(eventId,
				new Statistic(null, "noteNew",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleEntityType(
								LnsModuleRepository.typeName(), uuid, "rating")));
	}

	public void recordNoteAudio(long eventId, String uuid) {
		enqueue(eventId,
				new Statistic(null, "noteNew",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleEntityType(
								LnsModuleRepository.typeName(), uuid, "audio")));
	}

	public void recordNoteStabilo(long eventId, String uuid) {
		enqueue(eventId,
				new Statistic(null, "noteNew",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleEntityType(
								LnsModuleRepository.typeName(), uuid, "stabilo")));
	}

	public void recordNoteAnnotation(long eventId, String uuid) {
		enqueue(eventId,
				new Statistic(null, "noteNew",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleEntityType(
								LnsModuleRepository.typeName(), uuid, "annotation")));
	}

	/**
	 * Shares its event name with recordModuleEntry; the payload adds "visit":true.
	 */
	public void recordModuleEntryVisit(long eventId, String uuid) {
		enqueue(eventId,
				new Statistic(null, "moduleEntry",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleIdVisit(
								LnsModuleRepository.typeName(), uuid, true)));
	}

	public void recordAdvertTap(long eventId, String module, String campaign, String url) {
		enqueue(eventId,
				new Statistic(null, "advertTap",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleCampaign(module, campaign, url)));
	}

	public void recordAdvertDisplay(long eventId, String module, String campaign, String url) {
		enqueue(eventId,
				new Statistic(null, "advertDisplay",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleIdCampaign(module, campaign, url)));
	}

	/**
	 * The payload holds only the module key taken from CreditsBanner.
	 */
	public void recordCreditsEntry(long eventId) {
		enqueue(eventId,
				new Statistic(null, "moduleEntry",
						System.currentTimeMillis(),
						StatsJsonBuilder.module(CreditsBanner.getModuleKey())));
	}

	public void recordShareEntity(long eventId, String uuid) {
		enqueue(eventId,
				new Statistic(null, "shareEntity",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleEntityOnly(LnsModuleRepository.typeName(), uuid)));
	}

	/**
	 * Media entries go through moduleEntryWithLocale, which adds device_type and lang. A null
	 * subModule leaves that key out here, while the files, videos and pictures variants set it.
	 */
	public void recordMediaEntry(long eventId, String moduleId) {
		enqueue(eventId,
				new Statistic(null, "moduleEntry",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleEntryWithLocale(moduleId,
								MediaQueries.getTypeName(), null)));
	}

	public void recordFilesEntry(long eventId, String moduleId) {
		enqueue(eventId,
				new Statistic(null, "moduleEntry",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleEntryWithLocale(moduleId,
								MediaQueries.getTypeName(), "files")));
	}

	public void recordVideosEntry(long eventId, String moduleId) {
		enqueue(eventId,
				new Statistic(null, "moduleEntry",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleEntryWithLocale(moduleId,
								MediaQueries.getTypeName(), "videos")));
	}

	public void recordPicturesEntry(long eventId, String moduleId) {
		enqueue(eventId,
				new Statistic(null, "moduleEntry",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleEntryWithLocale(moduleId,
								MediaQueries.getTypeName(), "pictures")));
	}

	/**
	 * The subModule argument is written under the moduleId key.
	 */
	public void recordMyVisitEntry(long eventId, String subModule) {
		enqueue(eventId,
				new Statistic(null, "moduleEntry",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleIdEntry(VisitModule.getModuleKey(),
								subModule)));
	}

	public void recordTimelineEntry(long eventId, String moduleId) {
		enqueue(eventId,
				new Statistic(null, "moduleEntry",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleIdEntry(TimelineModule.timelineKey(), moduleId)));
	}

	/**
	 * module is VisitModule's key, subModule is fixed to "note" and the argument becomes moduleId.
	 */
	public void recordNoteEntry(long eventId, String moduleId) {
		enqueue(eventId,
				new Statistic(null, "moduleEntry",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleWithSubModule(VisitModule.getModuleKey(),
								moduleId, "note")));
	}

	public void recordSplashTap(long eventId, String url) {
		enqueue(eventId,
				new Statistic(null, "splashTap",
						System.currentTimeMillis(),
						StatsJsonBuilder.url(url)));
	}

	/**
	 * Builds the same payload shape as recordSplashTap; only the event name differs.
	 */
	public void recordSplashDisplay(long eventId, String url) {
		enqueue(eventId,
				new Statistic(null, "splashDisplay",
						System.currentTimeMillis(),
						StatsJsonBuilder.urlOnly(url)));
	}

	public void recordWebLinkEntry(long eventId, String subModule) {
		enqueue(eventId,
				new Statistic(null, "moduleEntry",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleIdEntry(WebLinkHandler.weblinkKey(),
								subModule)));
	}

	public void recordWwwLinkEntry(long eventId) {
		enqueue(eventId,
				new Statistic(null, "moduleEntry",
						System.currentTimeMillis(),
						StatsJsonBuilder.module(WwwLinkModule.wwwLinkKey())));
	}

	public void recordAttendeeDirectoryEntry(long eventId, String subModule) {
		enqueue(eventId,
				new Statistic(null, "moduleEntry",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleIdEntry(AttendeeDirectoryModule2.moduleName(),
								subModule)));
	}

	public void recordLocationEntry(long eventId, String moduleId) {
		enqueue(eventId,
				new Statistic(null, "moduleEntry",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleIdEntry(MapQueries.getTypeName(),
								moduleId)));
	}

	/**
	 * getPlanModuleId runs on the calling thread while the arguments are built, before anything is
	 * queued. subModule is used both for that lookup and as entityId.
	 */
	public void recordLocatedDetails(long eventId, String subModule) {
		enqueue(eventId,
				new Statistic(null, "details",
						System.currentTimeMillis(),
						StatsJsonBuilder.entityDetails(MapQueries.getTypeName(),
								MapQueries.getPlanModuleId(eventId,subModule),
								subModule)));
	}

	public void recordGeoPosition(long eventId, LocationMarker location,
								  String moduleId, String mapId, String userId) {
		// The event name is "GEOPOS". A null marker gives an empty payload, and that stat is still
		// queued.
		enqueue(eventId,
				new Statistic(null, "GEOPOS",
						System.currentTimeMillis(),
						StatsJsonBuilder.geoPosition(location, moduleId, mapId, userId)));
	}

	public void recordList(long eventId, String moduleId, String categoryId,
						   String sortType, String sortFdid) {
		enqueue(eventId,
				new Statistic(null, "list",
						System.currentTimeMillis(),
						StatsJsonBuilder.sortedList(LnsModuleRepository.typeName(),
								moduleId, categoryId, sortType, sortFdid)));
	}

	/**
	 * subModule is written under the payload's module key, as in the share and save variants
	 * below.
	 */
	public void recordPhotoboothTake(long eventId, String subModule, String front, String layer) {
		enqueue(eventId,
				new Statistic(null, "photoboothTake",
						System.currentTimeMillis(),
						StatsJsonBuilder.frontLayer(subModule, front, layer)));
	}

	public void recordPhotoboothShare(long eventId, String subModule, String front, String layer) {
		enqueue(eventId,
				new Statistic(null, "photoboothShare",
						System.currentTimeMillis(),
						StatsJsonBuilder.frontLayerShare(subModule, front, layer)));
	}

	public void recordPhotoboothSave(long eventId, String subModule, String front, String layer) {
		enqueue(eventId,
				new Statistic(null, "photoboothSave",
						System.currentTimeMillis(),
						StatsJsonBuilder.frontLayerSave(subModule, front, layer)));
	}

	/**
	 * moduleId is written under the module key, and accepted is always present.
	 */
	public void recordPhotoboothDisclaimer(long eventId, String moduleId, boolean accepted) {
		enqueue(eventId,
				new Statistic(null, "photoboothDisclaimer",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleAccepted(moduleId, accepted)));
	}

	public void recordAccountCreation(long eventId, boolean dismissed) {
		enqueue(eventId,
				new Statistic(null, "accountCreation",
						System.currentTimeMillis(),
						StatsJsonBuilder.dismissed(dismissed)));
	}

	public void recordPathfinding(long eventId, String source, String destination) {
		enqueue(eventId,
				new Statistic(null, "pathfinding",
						System.currentTimeMillis(),
						StatsJsonBuilder.pathfinding(source, destination)));
	}

	/**
	 * An empty triggerId still queues a beacon stat, with payload "{}".
	 */
	public void recordBeacon(long eventId, String triggerId) {
		enqueue(eventId,
				new Statistic(null, "beacon",
						System.currentTimeMillis(),
						StatsJsonBuilder.beaconTrigger(triggerId)));
	}

	public void recordPhotoboothEntry(long eventId, String subModule) {
		enqueue(eventId,
				new Statistic(null, "moduleEntry",
						System.currentTimeMillis(),
						StatsJsonBuilder.moduleIdEntry(PhotoboothModule.getModuleKey(),
								subModule)));
	}

	public void recordMapLocate(long eventId, String mapId, String lnsId, String moduleId, String stands) {
		enqueue(eventId,
				new Statistic(null, "mapLocate",
						System.currentTimeMillis(),
						StatsJsonBuilder.mapLocate(mapId, lnsId, moduleId, stands)));
	}

	/**
	 * An empty keyword still records a search, with payload "{}".
	 */
	public void recordSearch(long eventId, String keyword) {
		enqueue(eventId,
				new Statistic(null, "search",
						System.currentTimeMillis(),
						StatsJsonBuilder.searchKeyword(keyword)));
	}

	public void recordStandClick(long eventId, String mapId, String moduleId, String boothId) {
		enqueue(eventId,
				new Statistic(null, "standClick",
						System.currentTimeMillis(),
						StatsJsonBuilder.standClick(mapId, moduleId, boothId)));
	}

	public void recordPoiClick(long eventId, String poiId, String mapId, String moduleId) {
		enqueue(eventId,
				new Statistic(null, "poiClick",
						System.currentTimeMillis(),
						StatsJsonBuilder.poiClick(poiId, mapId, moduleId)));
	}
}
