/*
 * Keeps hits waiting to be sent in the SQLite table tb_waitTask, one row per URL with its
 * millisecond timestamp. Tracker stores hits through insertHit or enqueue, reads them back oldest
 * first with getAll, and deletes each row by its _id once its hit is sent. Each method catches
 * database errors itself and turns them into false, an empty or partial list, or zero, so callers
 * never see the exception.
 */
package com.a;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class TaskDatabase extends SQLiteOpenHelper {

  private static final String[] COLUMNS = {"_id", "url", "time_stamps"};

  public TaskDatabase(Context context) {
    super(context, "com.at.db", null, 1 /* version */);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // _id is an INTEGER PRIMARY KEY, so SQLite fills it in on insert; the inserted values carry
    // only url and time_stamps.
    db.execSQL(
        "CREATE TABLE IF NOT EXISTS tb_waitTask (time_stamps INTEGER NOT NULL , url TEXT NOT NULL , _id INTEGER PRIMARY KEY );");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Nothing to do
  }


  public boolean enqueue(String url) {
    // Hit(url) keeps the URL as given and takes the current time as its timestamp when the row is
    // written.
    return insertHit(new Hit(url));
  }

  public boolean insertHit(Hit hit) {
    try {
      getWritableDatabase().insert("tb_waitTask", null, hit.toContentValues(0));
      return true;
    } catch (Exception e) {
    }
    return false;
  }

  public boolean deleteById(int id) {
    try {
      getWritableDatabase().delete("tb_waitTask", "_id=?", new String[]{Integer.toString(id)});
      return true;
    } catch (Exception e) {
    }
    return false;
  }


  /**
   * Deletes up to {@code count} of the oldest stored hits.
   */
  public boolean deleteOldest(int count) {
    // Walks the rows oldest first and deletes one row per step while the counter is within count.
    // For count 2 and five rows, rows one and two are deleted and the loop stops at i = 3; a count
    // of 0 or less deletes nothing.
    SQLiteDatabase cursorDb = getReadableDatabase();
    Cursor cursor = null;
    try {
      cursor = cursorDb
          .query("tb_waitTask", COLUMNS, null, null, null, null, "time_stamps ASC");
      if (cursor != null) {
        if (cursor.getCount() > 0) {
          cursor.moveToFirst();
          int i = 1;
          do {
            if (i <= count) {
              deleteById(cursor.getInt(0));
            }
            i++;
          } while (cursor.moveToNext() && i <= count);
        }
        cursor.close();
      }
      // Also returns true when there were fewer rows than count.
      return true;
    } catch (Exception e) {
    }

    if (cursor != null) {
      cursor.close();
    }
    return false;
  }

  // Returns all stored hits, oldest first.
  public ArrayList<Hit> getAll() {
    SQLiteDatabase cursorDb = getReadableDatabase();
    ArrayList<Hit> hits = new ArrayList<Hit>();
    Cursor cursor = null;

    try {
      cursor = cursorDb
          .query("tb_waitTask", COLUMNS, null, null, null, null, "time_stamps ASC");
      if (cursor != null) {
        if (cursor.getCount() > 0) {
          cursor.moveToFirst();

          do {
            // The column order follows COLUMNS: 0 is _id, 1 is url and 2 is time_stamps. Passing
            // the row id as the stored id makes Hit append olt, and a sent hit deletes its row.
            Hit currentHit = new Hit(cursor.getString(1), cursor.getInt(0),
                cursor.getLong(2));
            hits.add(currentHit);
          } while (cursor.moveToNext());
        }
        cursor.close();
      }
    } catch (Exception e) {

    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return hits;
  }

  /**
   * Gives the number of stored rows, or 0 for an empty table or a failed query.
   */
  public int count() {
    SQLiteDatabase cursorDb = getReadableDatabase();
    Cursor cursor = null;
    int count = 0;

    try {
      cursor = cursorDb
          .query("tb_waitTask", COLUMNS, null, null, null, null, "time_stamps ASC");
      if (cursor != null && cursor.getCount() > 0) {
        count = cursor.getCount();

      }
      cursor.close();
    } catch (Exception e) {

    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return count;
  }
}
