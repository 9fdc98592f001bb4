/*
 * Posts a comment on an entity and lets BasicSocialService replace the stored comments with the
 * list the server returns. start adds the text extra the base class reads into text, and
 * fetchComments sends it along with the module, entity and reply-to ids.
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

public class PostCommentService extends BasicSocialService {

	/**
	 * text is stored under extra_text, the key the base class reads; no comment id is added.
	 */
	public static void start(Context context, long eventId, String moduleId, String entityId, String text) {
		Intent intent = new Intent(context, PostCommentService.class);

		intent.putExtra("extra_event_id", eventId);
		intent.putExtra("extra_entity_id", entityId);
		intent.putExtra("extra_module_id", moduleId);
		intent.putExtra("extra_text", text);

		context.startService(intent);
	}

	// --- Constructor ----------------------------------------------------------------------------

	public PostCommentService() {
		super("PostCommentService");
	}

	// --- BasicSocialService override methods ----------------------------------------------------

	@Override
	protected RequestType getAction() {
		return RequestType.POST;
	}

	@Override
	protected V4Service.RemoteEntityComments fetchComments() {
		// Without a fast network an error RequestTask with the no-connection message is posted and
		// null is returned, so nothing is sent or stored.
		if (!NetworkUtils.isOnFastNetwork()) {
			RequestTask requestTask = new RequestTaskBuilder(eventId, moduleId, entityId, getAction())
					.markError()
					.withUrl(getString(R.string.err_no_connection))
					.build();

			EventBus.getDefault().post(requestTask);

			return null;
		}

		try {
			// replyToId is passed as held by the base class; token exceptions propagate to its
			// handler.
			return Application.getInstance().getRequester(eventId).postComment(moduleId, entityId, text, replyToId);
		} catch (RetrofitError e) {
			// A Retrofit failure is logged with the text and reported as an error task with the
			// try-later message; null then makes the base skip the database update.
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
