/*
 * Opens the record database through SQLiteOpenHelper and creates the ALL_RECORD table on the first
 * open. onCreate runs only when no database file exists yet, and that database is then stamped
 * with version 1.
 */
package com.qualatec.twOfflineSdk.record;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 计费记录数据库：表ALL_RECORD（_id，record 记录的json，sync 0未同步 1已同步）
 */
public class RecordDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "tw_record.db";
	private static final int DB_VERSION = 1;

	public RecordDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// sync defaults to 0, so inserted rows count as unsynced unless the insert sets it.
		db.execSQL("CREATE TABLE IF NOT EXISTS ALL_RECORD (_id INTEGER PRIMARY KEY AUTOINCREMENT, record TEXT, sync INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
