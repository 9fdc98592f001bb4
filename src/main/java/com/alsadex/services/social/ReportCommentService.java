/*
 * Reports one comment to the server and lets BasicSocialService store the reply's comments and
 * like count. start fills the ids the base class reads, including extra_comment_id, before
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

public class ReportCommentService extends BasicSocialService {

	public static void start(Context context, long eventId, String moduleId, String entityId, String commentId) {
		Intent intent = new Intent(context, ReportCommentService.class);

		intent.putExtra("extra_event_id", eventId);
		intent.putExtra("extra_entity_id", entityId);
		intent.putExtra("extra_module_id", moduleId);
		// commentId picks the comment to report; no text extra is added.
		intent.putExtra("extra_comment_id", commentId);

		context.startService(intent);
	}

	// --- Constructor ----------------------------------------------------------------------------

	public ReportCommentService() {
		super("ReportCommentService");
	}

	// --- BasicSocialService override methods ----------------------------------------------------

	@Override
	protected RequestType getAction() {
		return RequestType.COMMENT_REPORT;
	}

	@Override
	protected V4Service.RemoteEntityComments fetchComments() {
		// Without a fast network an error RequestTask with the no-connection message is posted and
		// null is returned, so the base stops before the database.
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
			// Only commentId is sent; token exceptions propagate to the base class handler.
			return Application.getInstance().getRequester(eventId).reportComment(commentId);
		} catch (RetrofitError e) {
			// A Retrofit failure is logged and reported as an error task with the try-later
			// message, and returning null keeps local data unchanged.
			Timber.w(e, "Impossible to report Comment for entity %s, event %d", entityId, eventId);

			RequestTask requestTask = new RequestTaskBuilder(eventId, moduleId, entityId, getAction())
					.markError()
					.withUrl(getString(R.string.error_unknown_try_later))
					.build();

			EventBus.getDefault().post(requestTask);
		}

		return null;
	}
}
