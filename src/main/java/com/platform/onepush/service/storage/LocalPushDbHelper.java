/*
 * SQLite store for scheduled local pushes, keyed by push key, in one table holding key, time,
 * message and repeat interval. save upserts by looking the key up first, deleteByKey deletes only
 * when the key exists, and listAll returns every row. The write methods are synchronized on the
 * helper, so on one instance a lookup and the insert, update or delete that follows are not
 * interleaved with another writer. The notification sound of a LocalPushRecord has no column, so
 * it is not persisted and comes back unset from reads.
 */
package com.platform.onepush.service.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.platform.onepush.service.log.OnePushLog;

import java.util.ArrayList;

public class LocalPushDbHelper extends SQLiteOpenHelper{
	/**
	 * Id is the first column, which is why readers start at column index 1. IF NOT EXISTS makes
	 * running this statement again harmless.
	 */
	public static String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS onepush_local_table (Id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "key      \t\t VARCHAR(64),"
			+ "time      \t\t BIGINT,"
			+ "message \t\t VARCHAR(64),"
			+ "repeatInterval INTEGER)";

	public LocalPushDbHelper(Context context) {
		super(context, context.getPackageName()+".onepush_local.db", null,
				1);
		// Running the create statement here opens the database during construction. It does
		// nothing when onCreate has already made the table.
		getWritableDb().execSQL(CREATE_TABLE_SQL);
	}

	private SQLiteDatabase getWritableDb() {
		return this.getWritableDatabase();
	}

	private SQLiteDatabase getReadableDb() {
		return this.getReadableDatabase();
	}

	public ArrayList<LocalPushRecord> listAll() {
		ArrayList<LocalPushRecord> list = new ArrayList<LocalPushRecord>();

		SQLiteDatabase db = getReadableDb();
		int index = 0;

		Cursor cursor = db.query("onepush_local_table", null, null, null, null,
				null, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				LocalPushRecord data = new LocalPushRecord();
				// With a null projection the cursor follows table order, so index 1 through 4 are
				// key, time, message and repeatInterval.
				index = 1;
				data.setKey(cursor.getString(index++));
				data.setTimestamp(cursor.getLong(index++));
				data.setMessage(cursor.getString(index++));
				data.setRepeatInterval(cursor.getInt(index++));
				list.add(data);
				OnePushLog.d("query All push database:"+data.toString());
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	private LocalPushRecord queryByKey(String key){

		SQLiteDatabase db = getReadableDb();
		String selection = "key=?";
		// String.valueOf turns a null key into the text "null", so a null key matches only rows
		// stored with that literal text.
		String[] selectionArgs = { String.valueOf(key) };

		int index = 0;
		LocalPushRecord data = null;
		Cursor cursor = db.query("onepush_local_table", null, selection, selectionArgs,
				null, null, null);
		// Only the first matching row is read if several rows share the key.
		if (cursor.moveToFirst()) {
			data = new LocalPushRecord();
			index = 1;
			data.setKey(cursor.getString(index++));
			data.setTimestamp(cursor.getLong(index++));
			data.setMessage(cursor.getString(index++));
			data.setRepeatInterval(cursor.getInt(index++));
			OnePushLog.d("query push database ByKey:"+data.toString());
		}
		cursor.close();
		return data;
	}

	public synchronized void save(LocalPushRecord data){
		// An existing key is overwritten in place, so duplicate keys are avoided as long as all
		// writes go through save.
		if ( queryByKey(data.getKey()) != null){

			update(data);
		}
		else
		{
			ContentValues cv = new ContentValues();
			cv.put("key", data.getKey());
			cv.put("time", data.getTimestamp());
			cv.put("message", data.getMessage());
			cv.put("repeatInterval", data.getRepeatInterval());
			getWritableDb().insert("onepush_local_table", null, cv);
			OnePushLog.d("insert push database:"+data.toString());
		}
	}

	public synchronized void deleteByKey(String key){
		if ( queryByKey(key) != null){

			String whereClause = "key=?";
			String[] whereArgs = { String.valueOf(key) };
			getWritableDb().delete("onepush_local_table", whereClause,
					whereArgs);
			OnePushLog.d("delete push database:"+key);
		}
	}

	public synchronized void update(LocalPushRecord data){
		String whereClause = "key=?";
		String[] whereArgs = { String.valueOf(data.getKey()) };

		ContentValues cv = new ContentValues();
		cv.put("key", data.getKey());
		cv.put("time", data.getTimestamp());
		cv.put("message", data.getMessage());
		cv.put("repeatInterval", data.getRepeatInterval());
		getWritableDb().update("onepush_local_table", cv, whereClause,
				whereArgs);
		OnePushLog.d("update push database:"+data.toString());
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
		OnePushLog.d("create database:onepush_local.db|1");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
