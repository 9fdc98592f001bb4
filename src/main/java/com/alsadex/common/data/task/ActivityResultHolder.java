/*
 * Keeps a numeric id and an Intent in private fields set at construction.
 */
package com.alsadex.common.data.task;

import android.content.Intent;

public class ActivityResultHolder {

	private long id;
	private Intent intent;

	public ActivityResultHolder(long id, Intent intent) {
		this.id = id;
		this.intent = intent;
	}

}
