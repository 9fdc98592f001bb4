/*
 * Pairs a numeric id with an Android Intent, both set once at construction and read through
 * getters.
 */
package com.alsadex.common.data.task;

import android.content.Intent;

public class ActivityResult {

	private long id;
	private Intent intent;

	public ActivityResult(long id, Intent intent) {
		this.id = id;
		this.intent = intent;
	}

	public long getId() {
		return id;
	}

	public Intent getIntent() {
		return intent;
	}

}
