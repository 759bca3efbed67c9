/*
 * Points SQLiteOpenHelper at cache.db with schema version 1; both schema hooks are empty, so
 * opening only creates or reuses the file.
 */
package cn.jiguang.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the cache database file. CacheDatabase's table name is a hidden string left blank, so no
 * table is created here.
 */
final class CacheDbHelper extends SQLiteOpenHelper {

	private static final String NAME = "cache.db";
	private static final int VERSION = 1;

	CacheDbHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Raising VERSION would run this empty hook and leave the schema as it was.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
