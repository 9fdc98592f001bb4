/*
 * Describes one request task with its id, title, description, type, state, URL, comments and page.
 * The constructor is private, so instances come from the nested builder. The builder's constructor
 * takes the four required values, chained calls set the optional ones, and build copies them all
 * into the task's public fields.
 */
package com.alsadex.common.data.task;

import com.alsadex.models.Comment;

import java.util.List;

public class RequestTask {
	public enum RequestType {REFRESH, POST, ENTITY_LIKE, COMMENT_LIKE, COMMENT_REPORT}

	public enum RequestState {STARTED, ERROR, SUCCESS}

	public static class RequestTaskBuilder {
		private long id;
		private String title;
		private String description;
		private RequestState state;
		private String url;
		private List<Comment> comments;
		private RequestType type;
		private int page;


		public RequestTaskBuilder(long id, String title, String description, RequestType type) {
			this.id = id;
			this.title = title;
			this.description = description;
			this.type = type;
		}

		/**
		 * The three mark methods share one field, so the last one called before build wins; with
		 * none called, state stays null.
		 */
		public RequestTaskBuilder markError() {
			state = RequestState.ERROR;
			return this;
		}

		public RequestTaskBuilder markSuccess() {
			state = RequestState.SUCCESS;
			return this;
		}

		public RequestTaskBuilder markStarted() {
			state = RequestState.STARTED;
			return this;
		}

		public RequestTaskBuilder withComments(List<Comment> comments) {
			this.comments = comments;
			return this;
		}

		public RequestTaskBuilder withUrl(String url) {
			this.url = url;
			return this;
		}

		/**
		 * Without withPage the page stays 0, and comments and url stay null when their setters are
		 * skipped.
		 */
		public RequestTaskBuilder withPage(int page) {
			this.page = page;
			return this;
		}

		public RequestTask build() {
			return new RequestTask(id, title, description, state, url, comments, type, page);
		}
	}


	/**
	 * Public and non-final, so any holder can still change a built task.
	 */
	public long id;
	public String title;
	public String description;
	public RequestState state;
	public String url;
	public List<Comment> comments;
	public RequestType type;
	public int page;

	private RequestTask(long id, String title, String description, RequestState state, String url, List<Comment> comments, RequestType type, int page) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.state = state;
		this.url = url;
		this.comments = comments;
		this.type = type;
		this.page = page;
	}

}
