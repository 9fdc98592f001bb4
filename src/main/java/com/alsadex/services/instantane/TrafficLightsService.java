/*
 * Fetches traffic-light states for one module from the server and writes each status into the
 * matching LnsEntity rows of the event's local database, then posts a PlanIdHolder for that event.
 * start passes the event and module ids, and onHandleIntent rejects a zero event id or an empty
 * module id before any request is made.
 */
package com.alsadex.services.instantane;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.common.plan.PlanIdHolder;
import com.alsadex.dao.DaoSession;
import com.alsadex.exceptions.MissingTokenException;
import de.greenrobot.event.EventBus;
import com.alsadex.models.LnsEntity;

import timber.log.Timber;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class TrafficLightsService extends IntentService {
	private static final String ARG_MODULE_ID = "arg_moduleId";
	private static final String ARG_EVENT_ID = "arg_eventId";

	public TrafficLightsService() {
		super(TrafficLightsService.class.getName());
	}

	public static void start(Context context, long eventId, String moduleID) {
		Intent mServiceIntent = new Intent(context, TrafficLightsService.class);
		mServiceIntent.putExtra(ARG_EVENT_ID, eventId);
		mServiceIntent.putExtra(ARG_MODULE_ID, moduleID);
		context.startService(mServiceIntent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		long eventId = intent.getLongExtra(ARG_EVENT_ID, 0);
		String moduleId = intent.getStringExtra(ARG_MODULE_ID);

		// A missing extra reads as 0; the warning logs the stack of a newly created exception
		// without throwing it.
		if (eventId == 0) {
			Timber.w(
				new RuntimeException("EventID cannot be 0 here"),
				"EventID cannot be 0 here"
			);

			return;
		}

		if (TextUtils.isEmpty(moduleId)) {
			Timber.w(
				new RuntimeException("moduleID cannot be null or empty here"),
				"ModuleID cannot be null or empty here"
			);

			return;
		}

		try {
			Application application = (Application) getApplicationContext();
			// A MissingTokenException from here is swallowed by the outer catch, while Retrofit
			// failures are logged there.
			Response response = application.getRequester(eventId).getTrafficLights(moduleId);

			if (response == null) {
				return;
			}

			// The body is read as raw bytes and decoded with the platform default charset, which
			// is UTF-8 on Android.
			String json = new String(((TypedByteArray) response.getBody()).getBytes());
			ObjectMapper om = new ObjectMapper();

			try {
				// The tree is read as an array; for example [{"lns_id":"a","status":2}] sets the
				// light status of entity a to 2.
				JsonNode arrayLns = om.readTree(json);
				if (arrayLns == null) {
					return;
				}

				DaoSession session = Application.getInstance().getSession(eventId);

				for (int i = 0; i < arrayLns.size(); i++) {
					JsonNode lns = arrayLns.get(i);
					String lnsId = lns.get("lns_id").asText();
					// path returns a missing node rather than null, so an absent status becomes 0;
					// get has no such fallback, so an absent lns_id throws, ending the loop in the
					// inner catch without posting the event.
					int status = lns.path("status").asInt(0);

					LnsEntity lnsEntity = session.getLnsEntityDao().load(lnsId);

					// Ids with no local row are skipped; nothing is inserted.
					if (lnsEntity != null) {
						lnsEntity.setLightStatus(status);
						session.getLnsEntityDao().update(lnsEntity);
					}
				}

				// Posted only after every element has been processed.
				EventBus.getDefault().post(new PlanIdHolder(eventId));
			} catch (Exception e) {
				Timber.w("Error");
			}
		} catch (MissingTokenException e) {
			// do nothing
		} catch (RetrofitError e) {
			Timber.w("Error while trying to get Traffic Lights response");
		}
	}
}
