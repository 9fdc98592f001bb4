/*
 * Bootstraps and refreshes an event's local database, held as a per-event singleton that is
 * rebuilt whenever the current event changes. initEventData() tries sources in order: a bundled
 * SQLite file decompressed into place, then a bundled JSON export parsed through EventMapper, then
 * a network fetch through the V4 requester. The event's stored version in Application decides
 * whether any of this runs. Copy progress goes out as PageState messages on the EventBus.
 * clearEvent() wipes the tables and resets other per-event caches.
 */
package com.alsadex.cache;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.cache.data.EventDataCache;
import com.alsadex.data.ProfileModule;
import com.alsadex.sync.theme.SimpleTheme;
import com.alsadex.common.state.PageState;
import com.alsadex.dao.DaoMaster;
import com.alsadex.dao.DaoSession;
import com.alsadex.exceptions.DBInitException;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.base.EventMapper;
import com.alsadex.mappers.base.InfoEventMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.AuthGeneral;
import com.alsadex.requesters.RequesterFactory;
import com.alsadex.requesters.ResourceStream;
import com.alsadex.requesters.v4.V4Requester;
import com.alsadex.utils.StreamUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import timber.log.Timber;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EventManager extends EventBoundSingleton {

	private static String propertiesFormat = "properties";
	private static String eventDbFormat = "eventdb_%d";
	private static String eventFormat = "event_%d";
	private static String eventV4Format = "eventv4_%d";
	private static EventManager instance = null;
	public static final String TAG = EventManager.class.getName();

	/**
	 * Double-checked creation: a stale instance (none yet, or bound to an event other than the
	 * current one) is dropped and replaced inside the class lock.
	 */
	public static EventManager getInstance() {
		if(isStale(instance)) {
			synchronized (EventManager.class) {
				if(isStale(instance)) {
					instance = null;
				}
				if(instance == null) {
					instance = new EventManager();
				}
			}
		}
		return instance;
	}
	/**
	 * A stored version of 0 still counts as having a database; only -1 or below means none.
	 */
	public boolean hasDatabase(long eventId) {
		int storedVersion = Application.getInstance().getStoredVersion(eventId);
		return storedVersion > -1;
	}
	/**
	 * The resource name comes from the event id; for example, event 42 gives eventv4_42.
	 * getIdentifier returns 0 when no such raw resource is bundled, which callers treat as absent.
	 */
	public int getEventV4ResourceId(long eventId) {
		return Application.getInstance().getResources().getIdentifier(
				String.format(eventV4Format, eventId), "raw", Application.getInstance().getAppPackageName());
	}
	public int getEventDbResourceId(long eventId) {
		return Application.getInstance().getResources().getIdentifier(
				String.format(eventDbFormat, eventId), "raw", Application.getInstance().getAppPackageName());
	}
	/**
	 * Stores the bundled versionv4 value as the event's stored version. A missing resource, an
	 * unreadable stream or a non-numeric value all end in false with nothing stored.
	 */
	public boolean loadProperties(long eventId) {
		int idProperties = Application.getInstance().getResources().getIdentifier(
				String.format(propertiesFormat, eventId), "raw",
				Application.getInstance().getAppPackageName());
		if (idProperties != 0) {
			Properties p = new Properties();
			try {
				InputStream inputStream = Application
						.getInstance().getResources().openRawResource(
								idProperties);
				p.load(inputStream);
				Application.getInstance().setStoredVersion(eventId, Integer
						.parseInt(p.getProperty("versionv4")));
				return true;
			}catch (Exception e) {
				// not embedded
			}
		}
		return false;
	}

	/**
	 * Maps the server's event info into the event session. It returns true only when the default
	 * AuthGeneral is both activated and connected; network errors, parse errors and a missing
	 * AuthGeneral all give false.
	 */
	public boolean fetchPrelaunchStatus(long eventId) {
		try {
			Response resp = RequesterFactory.createV4Requester(eventId).getEventById(
					eventId);
			if (resp != null) {
				try {
					InfoEventMapper bootInfoMapper = new InfoEventMapper(resp
							.getBody().length(), Application.getInstance().getSession(
							eventId), eventId, false);
					bootInfoMapper.parseStream(resp.getBody().in());
					AuthGeneral authGeneral = ProfileModule.getInstance(eventId)
							.getDefaultAuthGeneral();
					if (authGeneral != null) {
						return authGeneral.getActivated()
								&& authGeneral.getConnected();
					} 
				} catch (Exception e) {
					Timber.e(e, "Error while parsing");
				}
			} 
		} catch (RetrofitError e) {
			Timber.e("RequesterFactoryException while parsing Prelaunch route");

		}
		return false;
	}

	/**
	 * The bundled-data steps run only when the stored version is 0 or below. Returns true after a
	 * network fetch, otherwise whether bundled data loaded, so a version already above 0 returns
	 * false with nothing done. Fetch or mapping failures surface as GoomeoException.
	 */
	public boolean initEventData(long eventId) throws GoomeoException {
		boolean dataLoaded = false;
		boolean fetchNeeded = false;

		// Test de l'existence de la version de l'event
		if (Application.getInstance().getStoredVersion(eventId) <= 0) {
			EventBus.getDefault()
			.post(new PageState(eventId, false, 0));

			int dbResId = getEventDbResourceId(eventId);
			// Test de l'existence de la BDD sqlite3
			if (dbResId > 0) {
				try {
					// A copy only counts once testDatabaseCopy accepts it; loadProperties runs
					// first so the stored version is set from the bundled properties before that
					// test.
					dataLoaded = copyEmbeddedDb(dbResId, eventId);
					if (dataLoaded) {
						EventBus.getDefault().post(
								new PageState(eventId, false, 0));
						loadProperties(eventId);
						dataLoaded = Application.getInstance().testDatabaseCopy(
								eventId);
					}
				} catch (DBInitException e) {
					Timber.e(e, "Error while init Database embed!");
					dataLoaded = false;
				}
			}
			// Test si JSON d ecette BDD sqlite3 existe
			if (!dataLoaded) {
				ResourceStream resourceEvent = new ResourceStream();
				int jsonResId = getEventV4ResourceId(eventId);
				// A non-empty access token forces a network fetch even when JSON is bundled, as
				// does a missing JSON resource.
				if (jsonResId <= 0
						|| !TextUtils.isEmpty(Application.getInstance()
								.getAccessToken(eventId))) {
					fetchNeeded = true;
					Timber.d("Le fichier JSON n'existe pas, on le récupère");
				} else {
					Timber.d("Le fichier JSON existe, on le parse");
					Resources resources = Application.getInstance()
							.getResources();
					AssetFileDescriptor descriptor = resources
							.openRawResourceFd(jsonResId);
					// Holds the compressed size; once wrapped it is multiplied by 4 as the
					// mapper's size hint, so 2,000 bundled bytes are passed on as 8,000.
					resourceEvent.setLength(descriptor.getLength());
					resourceEvent.setStream(Application.getInstance()
							.getResources().openRawResource(jsonResId));
					try {
						resourceEvent.setStream(StreamUtils
								.wrapDecompressed(resourceEvent.getStream()));
						// Estimated length of the uncompressed stream
						resourceEvent.setLength(resourceEvent.getLength()
								* 4L);
						parseEventStream(resourceEvent.getStream(),
								resourceEvent.getLength(), eventId, false);
						dataLoaded = true;
					} catch (MapperException e) {
						Timber.e(e, e.getMessage());
						// Mapping or read errors fall back to a network fetch rather than failing.
						fetchNeeded = true;
					} catch (IOException e) {
						Timber.e(e, e.getMessage());
						fetchNeeded = true;
					}
				}
			}
		}

		// Si la version est equal a -1, on refait la requete d'event et on
		// parse
		if (Application.getInstance().getStoredVersion(eventId) == -1
				|| fetchNeeded) {
			try {
				// When the event is prelaunched and the user has no profile, this resets the
				// stored version to 0 so a later load fetches again.
				markDbReady(eventId);
				fetchEventData(eventId);
				return true;
			} catch (MapperException | IOException e) {
				Timber.e(e, "Exception lors du "
						+ "request ou parse à l'init");
				throw new GoomeoException(Application.getInstance().getString(
						R.string.error_init_data), e);
			}
		}
		return dataLoaded;
	}

	/**
	 * Copies the embedded database resource to the event database path.
	 */
	private boolean copyEmbeddedDb(int resourceId, long eventId)
			throws DBInitException {
		String outputPath = Application.getInstance().getDbPath(eventId);
		InputStream inputStream = null;
		InputStream bzipStream = null;
		OutputStream outputStream = null;
		/***
		 * InpuStream creation step
		 */
		try {
			inputStream = Application.getInstance().getResources()
					.openRawResource(resourceId);
			bzipStream = StreamUtils.wrapDecompressed(inputStream);
		} catch (Exception ex) {
			throw new DBInitException(
					"Error while initializing inputStream into bzipStream: "
							+ ex.toString(), ex);
		}
		/***
		 * OutputStream creation step
		 */
		try {
			// append is false, so any file already at the database path is overwritten.
			outputStream = new FileOutputStream(outputPath, false);
		} catch (Exception ex) {
			throw new DBInitException("Error while creating FileOutputStream: "
					+ ex.toString(), ex);
		}

		byte[] buffer = new byte[1024];
		int length;
		try {
			// Estimated size of the decompressed database
			int dbfinalSize = (int) ((float) inputStream.available() * 3.3);
			// With 1,000 bytes available on the raw stream the target is 3,300, so after 1,650
			// copied bytes the posted count is 50; the count can pass 100 when the estimate is
			// low. One PageState object is updated and reposted after each read of up to 1,024
			// bytes.
			long totalBytesCopied = 0;
			PageState pageState = new PageState(eventId, true, 0);
			EventBus.getDefault().post(pageState);
			while ((length = bzipStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, length);
				totalBytesCopied += length;
				// Sending percentage of copied elements
				pageState.setCount((int) (((float) totalBytesCopied / dbfinalSize) * 100));
				EventBus.getDefault().post(pageState);
			}
			return true;
		} catch (Exception ex) {
			throw new DBInitException("Error while copying DB File: "
					+ ex.toString(), ex);
		} finally {
			// Each close is tried on its own so one failure does not skip the others; errors here
			// are swallowed.
			try {
				outputStream.flush();
			} catch (Exception ignored) {
			}
			try {
				outputStream.close();
			} catch (Exception ignored) {
			}
			try {
				bzipStream.close();
			} catch (Exception ignored) {
			}
			try {
				inputStream.close();
			} catch (Exception ignored) {
			}
		}
	}

	private void parseEventStream(InputStream stream, long length, long eventId,
			boolean refresh) throws MapperException {
		EventMapper mapper = new EventMapper(length, Application.getInstance().getSession(
				eventId), eventId, refresh);
		mapper.parseStream(stream);
	}

	private boolean markDbReady(long eventId) {
		boolean prelaunch = getInstance().fetchPrelaunchStatus(eventId);
		if (prelaunch && !ProfileModule.getInstance(eventId).hasProfile()) {
			// Will force next load to fetch settings server side
			Application.getInstance().setStoredVersion(eventId, 0);
			return true;
		}
		return false;
	}

	/**
	 * IO, mapping and RetrofitError errors reach the caller; Goomeo errors reach it as IO errors.
	 */
	public int fetchEventData(long eventId) throws IOException, MapperException {
		try {
			return requestEventData(eventId, false);
		} catch (RetrofitError e) {
			// Catch an exception thrown in the requesterFactory
			throw e;
		} catch (IOException | MapperException e) {
			throw e;
		} catch (GoomeoException e) {
			throw new IOException(e);
		}
	}

	/**
	 * With update set, asks only for changes since the stored version and parses them with refresh
	 * on; otherwise fetches the whole event. A null response or body parses nothing. Always
	 * returns 0.
	 */
	public int requestEventData(long eventId, boolean update)
			throws IOException, MapperException, GoomeoException {
		V4Requester v4Requester;
		Response respEvent;
		try {
			v4Requester = RequesterFactory.createV4Requester(eventId);
			if (update) {
				respEvent = v4Requester.getEventVersion(Application
						.getInstance().getStoredVersion(eventId));
			} else {
				respEvent = v4Requester.getEvent();
			}
			if (respEvent != null && respEvent.getBody() != null) {
				parseEventStream(respEvent.getBody().in(), respEvent.getBody()
						.length(), eventId, update);
			}
		} catch (RetrofitError e) {
			Timber.e(e, "RequesterFactoryException lors du parsage à l'init");
			throw e;
		}
		return 0;
	}

	public void refreshEvent(long eventId) {
		DaoSession daoSession = Application.getInstance().getSession(eventId);
		clearEvent(eventId, daoSession);
	}

	/**
	 * Tables are recreated before the data cache, splash state, theme and home menu are reset;
	 * HomeMenu then rebuilds on its next getInstance().
	 */
	public void clearEvent(long eventId, DaoSession daoSession) {
		recreateDatabase(eventId, daoSession);
		EventDataCache.getInstance().clearCache();
		SplashManager.reset();
		SimpleTheme.clearInstance();
		HomeMenu.resetInstance();
	}
	
	public void recreateTables(long eventId){
		recreateDatabase(eventId, Application.getInstance().getSession(eventId));
	}

	/**
	 * Any failure is only logged, so callers cannot tell whether the tables were recreated.
	 */
	public void recreateDatabase(long eventId, DaoSession daoSession) {
		try {
			Application.getInstance().clearEventPreferences(eventId);
			DaoMaster.dropAllTables(daoSession.getDatabase(), true);
			DaoMaster.createAllTables(daoSession.getDatabase(), true);
			Application.getInstance().clearLangsMap(eventId);
		} catch (Exception e) {
			Timber.e(e, "Couldn't remove database");
		}
	}
	public static void resetInstance() {
		instance = null;
	}

}
