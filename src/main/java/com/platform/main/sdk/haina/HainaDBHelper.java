/*
 * Stores pending tracking reports in the SQLite table "HainaDB", in a database named after the
 * package with ".haina_track.db" appended. Content is Base64-encoded on insert and decoded on
 * read. Queries take every column and read them by position, so the table's column order must be
 * id, timestamp, Url, AppID, Content, Sign. The data methods are synchronized, so calls on one
 * helper run one at a time.
 */
package com.platform.main.sdk.haina;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;

public class HainaDBHelper extends SQLiteOpenHelper {

    private static final int Version 				= 1;
    private static final int BASE64_FLAG 			= Base64.DEFAULT;
    private final static String TAG                         = "HainaDBHelper";

    public HainaDBHelper(Context context) {
        super(context, context.getPackageName() + ".haina_track.db", null, Version);
        // Runs the table statement again on every construction, after onCreate may already have
        // run it for a new database, so that statement has to succeed when the table already
        // exists.
        createData();
    }

    private SQLiteDatabase getWriteDB() {
        return getWritableDatabase();
    }

    private SQLiteDatabase getReadDB() {
        return getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(HainaDBTabels.UserInfoTable);
    }

    /**
     * 创建数据库
     */
    public void createData() {
        // 创建数据库
        SQLiteDatabase db = getWriteDB();
        db.execSQL(HainaDBTabels.UserInfoTable);
        Log.i(TAG, "数据库:createData");
    }

    /**
     * 插入数据
     */
    public synchronized void insertData(HainaBean bean) {
        SQLiteDatabase db = getWriteDB();
        // Encodes with the platform default charset; the read methods decode with the same
        // default, so the text round-trips on one device.
        String encodedContent = Base64.encodeToString(bean.getContent().getBytes(), BASE64_FLAG);
        ContentValues cv = new ContentValues();
        cv.put("timestamp", bean.getTimestamp());
        cv.put("Url", bean.getUrl());
        cv.put("AppID", bean.getAppid());
        cv.put("Content", encodedContent);
        cv.put("Sign", bean.getSign());
        db.insert("HainaDB", null, cv);
        Log.i(TAG, "插入:" + bean.toString());
    }

    /**
     * 删除数据
     */
    public synchronized void deleteData(int id) {
        SQLiteDatabase db = getWriteDB();

        String selection = "id=?";
        String[] selectionArgs = { String.valueOf(id) };
        // Deletes by the row id filled in by the query methods; an unknown id removes nothing.
        db.delete("HainaDB", selection, selectionArgs);
        Log.i(TAG, "删除:" + id);
    }

    /**
     * 查找第一条数据
     */
    public synchronized HainaBean queryFirstData() {
        Cursor cursor = null;
        HainaBean bean = null;

        try {
            SQLiteDatabase db = getReadDB();
            // There is no ordering clause, so the "first" row is simply the first one SQLite
            // returns for the table.
            cursor = db.query("HainaDB", null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column 4 is Content; decoding reverses the Base64 step in insertData.
                String content = new String(Base64.decode(cursor.getString(4), BASE64_FLAG));

                bean = new HainaBean();
                bean.setId(cursor.getInt(0));
                bean.setTimestamp(cursor.getString(1));
                bean.setUrl(cursor.getString(2));
                bean.setAppid(cursor.getString(3));
                bean.setContent(content);
                bean.setSign(cursor.getString(5));
                Log.i(TAG, "查找:" + bean.toString());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns null when the table is empty or when reading fails, because any exception is
        // swallowed above.
        return bean;
    }

    /**
     * 查找全部数据
     */
    public synchronized ArrayList<HainaBean> queryAllData() {
        Cursor cursor = null;
        ArrayList<HainaBean> list = new ArrayList<HainaBean>();
        try {
            SQLiteDatabase db = getReadDB();
            cursor = db.query("HainaDB", null, null, null, null, null, null);

            // Builds one bean per row; if an exception occurs, the rows read so far are kept and
            // the partial list is returned.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String content = new String(Base64.decode(cursor.getString(4), BASE64_FLAG));

                    HainaBean bean = new HainaBean();
                    bean.setId(cursor.getInt(0));
                    bean.setTimestamp(cursor.getString(1));
                    bean.setUrl(cursor.getString(2));
                    bean.setAppid(cursor.getString(3));
                    bean.setContent(content);
                    bean.setSign(cursor.getString(5));

                    list.add(bean);
                    Log.i(TAG, "查找:" + bean.toString());
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.i(TAG, "查找全部个数:" + list.size());
        return list;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
