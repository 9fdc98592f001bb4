package com.alsadex.modules.maphdm.map.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.alsadex.modules.maphdm.map.MapFallbackStorage;
import com.alsadex.modules.maphdm.map.MapStorage;
import com.alsadex.modules.maphdm.map.database.query.LevelBoundsQuery;
import com.alsadex.modules.maphdm.map.database.query.PolygonQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

public class DatabaseHelper extends SQLiteOpenHelper {

	// The Android's default system path of your application database.
	private String databasePath = "/data/data/com.hdm_i.dm.android.mapcore.demo.deep_map_demo/databases/";
	private String databaseName ="mapdata.sqlite3";
	private SQLiteDatabase database;
	private final Context context;

	public LevelBoundsQuery levelQuery;
	public PolygonQuery polygonQuery;

	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context
	 */
	public DatabaseHelper(Context context, String DATABASE_NAME) {

		super(context, DATABASE_NAME, null, 1);

		this.context = context;

		// The path and name belong to this instance, so each helper reads and copies its own file.
		// The database is read where the map zip is unpacked.
		databaseName = DATABASE_NAME;
		if(context != null) {
			databasePath = MapStorage.externalMapRoot + "/hdmmap" + File.separator;
			File databaseLoc = new File(databasePath);
			if(!databaseLoc.exists()) {
				databaseLoc.mkdirs();
			}
		}
	}


	/**
	 * Check is database is exists and copy it from local assets if not.
	 * @throws Error
	 */
	public void prepareDatabase() throws IOException {
		// A file that SQLite cannot open read-only counts as absent and is overwritten from the
		// assets.
		boolean dbExist = databaseExists();
		if(!dbExist){
			// Lets the base helper create the database directory and an empty file before the copy
			// replaces that file.
			this.getReadableDatabase();
			try {
				copyFromAssets();
			} catch (IOException e) {
				e.printStackTrace();
				// Any copy failure is rethrown as an Error, which ordinary Exception handlers do
				// not catch.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Copies database from local assets-folder to the just created empty database in the
	 * system folder, from where it can be accessed and handled.
	 * This is done by transferring byte stream.
	 * @throws IOException
	 */
	private void copyFromAssets() throws IOException {

		// The asset path is resolved through MapFallbackStorage rather than using the bare
		// database name.
		InputStream assetDbStream = context.getAssets().open(MapFallbackStorage.resolveFilePath(context, databaseName));
		String outFileName = databasePath + databaseName;
		OutputStream localDbStream = new FileOutputStream(outFileName);

		//Transfer bytes from in-put file to out-put file
		byte[] buffer = new byte[1024];
		int length;
		// Copies in 1024-byte chunks; the loop stops on the first read that returns zero or less.
		while ((length = assetDbStream.read(buffer)) > 0){
			localDbStream.write(buffer, 0, length);
		}

		// Close the streams
		localDbStream.flush();
		// The streams are closed only on success; an IOException mid-copy leaves both open.
		localDbStream.close();
		assetDbStream.close();
	}

	/**
	 * Checks if database was already copied before.
	 * @return true if so,
	 *         false if not.
	 */
	private boolean databaseExists() {

		SQLiteDatabase checkDB = null;

		try {
			String myPath = databasePath + databaseName;
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			//database does't exist yet.
		}

		if (checkDB != null) {
			checkDB.close();
		}

		// True only when the file opened as a SQLite database; the handle is always closed before
		// returning.
		return checkDB != null ? true : false;
	}

	/**
	 * Opens Database.
	 * @throws SQLException
	 */
	public void openDatabase() throws SQLException {
		String myPath = databasePath + databaseName;
		// Must run after prepareDatabase, otherwise opening fails when the file has not been
		// copied yet.
		database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		// Both query objects share this single connection, so they stop working once close() runs.
		levelQuery = new LevelBoundsQuery(database, context);
		polygonQuery = new PolygonQuery(database, context);
	}

	/**
	 * Closes currently opened database.
	 */
	@Override
	public synchronized void close() {
		if(database != null)
			database.close();
		super.close();
	}

	/**
	 * Schema creation and upgrades are left empty because the schema arrives with the copied asset
	 * file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
