/*
 * Likes one comment through the server and lets BasicSocialService store the comments and like
 * count the server returns. start packs the ids into the extras the base class reads, and
 * fetchComments runs on the worker thread after those fields are set.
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

public class LikeCommentService extends BasicSocialService {

	/**
	 * No text extra is added, so the base class reads text as null.
	 */
	public static void start(Context context, long eventId, String moduleId, String entityId, String commentId) {
		Intent intent = new Intent(context, LikeCommentService.class);

		intent.putExtra("extra_event_id", eventId);
		intent.putExtra("extra_entity_id", entityId);
		intent.putExtra("extra_module_id", moduleId);
		intent.putExtra("extra_comment_id", commentId);

		context.startService(intent);
	}

	// --- Constructor ----------------------------------------------------------------------------

	public LikeCommentService() {
		super("LikeCommentService");
	}

	// --- BasicSocialService override methods ----------------------------------------------------

	@Override
	protected RequestType getAction() {
		return RequestType.COMMENT_LIKE;
	}

	@Override
	protected V4Service.RemoteEntityComments fetchComments() {
		// Without a fast network an error RequestTask with the no-connection message is posted and
		// null is returned, so the base stops before touching the database.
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
			// commentId comes from extra_comment_id; exceptions other than RetrofitError, such as
			// token errors, propagate to the base class handler.
			return Application.getInstance().getRequester(eventId).likeComment(commentId);
		} catch (RetrofitError e) {
			// A Retrofit failure is logged and reported as an error task with the try-later
			// message; falling through to return null leaves local data unchanged.
			Timber.w(e, "Impossible to like Comment for entity %s, event %d", entityId, eventId);

			RequestTask requestTask = new RequestTaskBuilder(eventId, moduleId, entityId, getAction())
					.markError()
					.withUrl(getString(R.string.error_unknown_try_later))
					.build();

			EventBus.getDefault().post(requestTask);
		}

		return null;
	}
}
