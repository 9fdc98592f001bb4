/*
 * Keeps the SQLite database and context given at construction for subclasses to query. The class
 * itself neither opens nor closes the database.
 */
package com.alsadex.modules.maphdm.map.database.query;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the queries on the HD map database: the open database they read and their context.
 */
public abstract class QueryBase {

	protected final SQLiteDatabase database;
	protected final Context context;

	public QueryBase(SQLiteDatabase database, Context context) {
		this.database = database;
		this.context = context;
	}
}
