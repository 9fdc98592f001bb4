/*
 * Likes one entity through the server and lets BasicSocialService store the comments and like
 * count from the reply. start fills the event, entity and module extras the base reads before
 * fetchComments runs on the worker thread.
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

public class LikeEntityService extends BasicSocialService {

	public static void start(Context context, long eventId, String moduleId, String entityId) {
		Intent intent = new Intent(context, LikeEntityService.class);

		intent.putExtra("extra_event_id", eventId);
		intent.putExtra("extra_entity_id", entityId);
		intent.putExtra("extra_module_id", moduleId);

		// No comment id or text is added, so those fields read as null in the base class.
		context.startService(intent);

	}

	// --- Constructor ----------------------------------------------------------------------------

	public LikeEntityService() {
		super("LikeEntityService");
	}

	// --- BasicSocialService override methods ----------------------------------------------------

	@Override
	protected RequestType getAction() {
		return RequestType.ENTITY_LIKE;
	}

	@Override
	protected V4Service.RemoteEntityComments fetchComments() {
		// Without a fast network an error RequestTask with the no-connection message is posted and
		// null is returned, leaving the database untouched.
		if (!NetworkUtils.isOnFastNetwork()) {
			RequestTask requestTask = new RequestTaskBuilder(
					eventId, moduleId, entityId, getAction())
					.markError()
					.withUrl(getString(R.string.err_no_connection))
					.build();

			EventBus.getDefault().post(requestTask);

			return null;
		}

		try {
			// Only entityId is sent; token exceptions propagate to the base class handler.
			return Application.getInstance().getRequester(eventId).likeEntity(entityId);
		} catch (RetrofitError e) {
			// On a Retrofit failure the error is logged and an error task with the try-later
			// message is posted before null is returned.
			Timber.w(e, "Impossible to post Comment for entity %s, event %d, with message %s", entityId, eventId, text);

			RequestTask requestTask = new RequestTaskBuilder(eventId, moduleId, entityId, getAction())
					.markError()
					.withUrl(getString(R.string.error_unknown_try_later))
					.build();

			EventBus.getDefault().post(requestTask);
		}

		return null;
	}
}
