/*
 * Fetches an entity's current comments and like count without changing anything on the server;
 * BasicSocialService then replaces the stored comments and posts them. start fills the event,
 * entity and module extras read before fetchComments runs.
 */
package com.alsadex.services.social;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.common.data.task.RequestTask;
import com.alsadex.common.data.task.RequestTask.RequestTaskBuilder;
import com.alsadex.common.data.task.RequestTask.RequestType;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.requesters.v4.V4Service;
import com.alsadex.utils.NetworkUtils;

import timber.log.Timber;

import retrofit.RetrofitError;

public class RefreshSocialService extends BasicSocialService {

	public static void start(Context context, long eventId, String moduleId, String entityId) {
		Intent intent = new Intent(context, RefreshSocialService.class);

		intent.putExtra("extra_event_id", eventId);
		intent.putExtra("extra_entity_id", entityId);
		intent.putExtra("extra_module_id", moduleId);

		context.startService(intent);
	}

	// --- Constructor ----------------------------------------------------------------------------

	public RefreshSocialService() {
		// The name passed to IntentService names its worker thread; here it is the full class
		// name.
		super(RefreshSocialService.class.getName());
	}

	// --- BasicSocialService override methods ----------------------------------------------------

	@Override
	protected RequestType getAction() {
		return RequestType.REFRESH;
	}

	@Override
	protected V4Service.RemoteEntityComments fetchComments() {
		// Without a fast network an error RequestTask with the no-connection message is posted and
		// null is returned, so the stored comments remain as they were.
		if (!NetworkUtils.isOnFastNetwork()) {
			RequestTask requestTask = new RequestTaskBuilder(eventId, moduleId, entityId, getAction())
					.markError()
					.withUrl(getString(R.string.err_no_connection))
					.build();

			EventBus.getDefault().post(requestTask);

			return null;
		}

		try {
			// Token exceptions from this call propagate to the base class handler.
			return Application.getInstance().getRequester(eventId).getComments(moduleId, entityId);
		} catch (RetrofitError e) {
			// On a Retrofit failure the error is logged, an error task with the try-later message
			// is posted, and null is returned.
			Timber.w(e, "Impossible to fetch Comments for entity %s, event %d", entityId, eventId);

			RequestTask requestTask = new RequestTaskBuilder(eventId, moduleId, entityId, getAction())
					.markError()
					.withUrl(getString(R.string.error_unknown_try_later))
					.build();

			EventBus.getDefault().post(requestTask);
		}

		return null;
	}
}
