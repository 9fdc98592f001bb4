/*
 * Runs one social request for an entity and mirrors its result into the local database.
 * onHandleIntent copies the intent extras into protected fields and posts a started RequestTask,
 * then calls the subclass's fetchComments, which reads those fields, so they must be filled first.
 * A non-null reply replaces the entity's stored comments and like count, and a success RequestTask
 * carrying a lazy, newest-first comment list is posted. Subclasses pick the request through
 * getAction and fetchComments, report their own errors and return null to stop here.
 */
package com.alsadex.services.social;

import android.app.IntentService;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.auth.AuthAccountUtils;
import com.alsadex.common.data.task.ActivityResult;
import com.alsadex.common.data.task.ActivityResultHolder;
import com.alsadex.common.data.task.RequestTask;
import com.alsadex.common.data.task.RequestTask.RequestTaskBuilder;
import com.alsadex.common.data.task.RequestTask.RequestType;
import com.alsadex.dao.CommentDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.exceptions.EmailNotConfirmedException;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.exceptions.WrongCredentialsException;
import de.greenrobot.event.EventBus;
import com.alsadex.models.Comment;
import com.alsadex.models.LnsEntity;
import com.alsadex.requesters.v4.V4Service;
import com.alsadex.utils.CollectionUtils;

import timber.log.Timber;

import de.greenrobot.dao.query.LazyList;

public abstract class BasicSocialService extends IntentService {

	// --- Attributes -----------------------------------------------------------------------------

	protected long eventId;
	protected String moduleId;
	protected String entityId;
	protected String commentId;
	/**
	 * Not filled from the intent here, so it keeps its default null unless a subclass assigns it.
	 */
	protected String replyToId;
	protected String text;

	protected String token;

	// --- Constructor ----------------------------------------------------------------------------

	public BasicSocialService(String name) {
		super(name);
	}

	// --- Abstract methods -----------------------------------------------------------------------

	protected abstract RequestType getAction();
	protected abstract V4Service.RemoteEntityComments fetchComments();

	// --- IntentService methods ------------------------------------------------------------------

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (intent != null) {
			entityId = intent.getStringExtra("extra_entity_id");
			moduleId = intent.getStringExtra("extra_module_id");
			eventId = intent.getLongExtra("extra_event_id", 0);
			commentId = intent.getStringExtra("extra_comment_id");
			text = intent.getStringExtra("extra_text");

			// The token is read before the request so that an expired one can be invalidated
			// below.
			token = AuthAccountUtils.getAuthToken(BasicSocialService.this, eventId);

			EventBus.getDefault().post(new RequestTaskBuilder(eventId, moduleId, entityId, getAction()).markStarted().build());

			V4Service.RemoteEntityComments entityComments = null;

			try {
				entityComments = fetchComments();
			} catch (ExpiredTokenException e) {
				Timber.e(e, "ExpiredTokenException error");
				AuthAccountUtils.invalidateAuthToken(BasicSocialService.this, token);
				// After invalidating the token the whole intent is handled again, re-reading the
				// extras, getting a new token and posting another started event; back in this
				// frame entityComments is still null, so this call then returns at the null check.
				onHandleIntent(intent);
			} catch (WrongCredentialsException e) {
				Timber.e(e, "WrongCredentialsException error");
			} catch (MissingTokenException e) {
				// A missing token hands the intent to listeners through ActivityResultHolder, and
				// nothing is written.
				EventBus.getDefault().post(new ActivityResultHolder(eventId, intent));
			} catch (EmailNotConfirmedException e) {
				Timber.e(e, "EmailNotConfirmedException error");
				EventBus.getDefault().post(new ActivityResult(eventId, intent));
			} catch (Exception e) {
				Timber.w(e, "Unknown error");
			}

			// Null means the subclass already reported an error or an exception was handled above;
			// the database is left untouched.
			if (entityComments == null) {
				return;
			}

			DaoSession session = Application.getInstance().getSession(eventId);

			// The entity's stored comments are deleted before the reply's list is inserted, so
			// afterwards the store holds only the server's set for this entity.
			session.getCommentDao().queryBuilder()
					.where(CommentDao.Properties.IdLnsEntity.eq(entityId))
					.buildDelete()
					.executeDeleteWithoutDetachingEntities();

			LnsEntity entity = session.getLnsEntityDao().load(entityId);
			entity.setLikeCount(entityComments.likeCount);

			session.getLnsEntityDao().update(entity);

			// Each returned comment is tagged with the entity id so the query below finds it, and
			// all are inserted in one transaction.
			if (!CollectionUtils.isEmptyCollection(entityComments.comments)) {
				for (Comment c : entityComments.comments) {
					c.setIdLnsEntity(entityId);
				}

				session.getCommentDao().insertInTx(entityComments.comments);
			}

			// Comments with status self_reported stay stored but are left out of the posted list.
			LazyList<Comment> lazyList = session.getCommentDao().queryBuilder()
					.where(CommentDao.Properties.IdLnsEntity.eq(entityId),
							CommentDao.Properties.Status.notEq("self_reported"))
					.orderDesc(CommentDao.Properties.Date)
					.listLazy();

			// withPage carries the like count from the reply.
			RequestTask event = new RequestTaskBuilder(eventId, moduleId, entityId, getAction())
			.markSuccess()
			.withComments(lazyList)
			.withPage(entityComments.likeCount)
			.build();

			EventBus.getDefault().post(event);
		}
	}
}
