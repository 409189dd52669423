/*
 * Stores orders in a per-package SQLite file with one DJOrder table, mapping OrderBean fields to
 * columns of the same names. Writes go through toValues and reads through query, which builds a
 * fresh OrderBean from each row in ascending id order. Rows are matched by orderId, which the
 * table does not make unique.
 */
package com.platform.main.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.platform.main.sdk.bean.OrderBean;

import java.util.ArrayList;

/**
 * 单机订单的数据库，每个订单一行，按存入的先后排列
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;
    private static final String TABLE = "DJOrder";

    public DatabaseHelper(Context context) {
        super(context, context.getPackageName() + ".dj_order.db", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement id records insertion order, which query sorts by; orderId itself may
        // repeat.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, orderId TEXT, payType TEXT, productId TEXT, productPrice TEXT, count INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 插入数据
     */
    public void insertData(OrderBean bean) {
        getWritableDatabase().insert(TABLE, null, toValues(bean));
    }

    /**
     * 更新数据（查询次数和价格）
     */
    public void updateData(OrderBean bean) {
        // Rewrites every column, not only count and price, on every row whose orderId matches; no
        // match changes nothing.
        getWritableDatabase().update(TABLE, toValues(bean), "orderId=?", new String[]{bean.getOrderId()});
    }

    /**
     * 删除数据
     */
    public void deleteData(String orderId) {
        // Removes all rows with this orderId; an unknown id removes none.
        getWritableDatabase().delete(TABLE, "orderId=?", new String[]{orderId});
    }

    /**
     * 查找全部数据
     */
    public ArrayList<OrderBean> queryAllData() {
        return query(null, null);
    }

    /**
     * 按订单号查找，没有时返回null
     */
    public OrderBean queryDataByOrderId(String orderId) {
        ArrayList<OrderBean> list = query("orderId=?", new String[]{orderId});
        // With repeated orderIds the earliest inserted row is returned, since query sorts by id.
        return list.isEmpty() ? null : list.get(0);
    }

    private ContentValues toValues(OrderBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("orderId", bean.getOrderId());
        cv.put("payType", bean.getPayType());
        cv.put("productId", bean.getProductId());
        cv.put("productPrice", bean.getProductPrice());
        cv.put("count", bean.getCount());
        return cv;
    }

    private ArrayList<OrderBean> query(String selection, String[] selectionArgs) {
        ArrayList<OrderBean> list = new ArrayList<OrderBean>();
        // A null selection selects every row; null columns fetch all of them.
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, selectionArgs, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                OrderBean bean = new OrderBean();
                // getColumnIndexOrThrow throws IllegalArgumentException if the column is missing,
                // which leaves the loop; the finally still closes the cursor.
                bean.setOrderId(cursor.getString(cursor.getColumnIndexOrThrow("orderId")));
                bean.setPayType(cursor.getString(cursor.getColumnIndexOrThrow("payType")));
                bean.setProductId(cursor.getString(cursor.getColumnIndexOrThrow("productId")));
                bean.setProductPrice(cursor.getString(cursor.getColumnIndexOrThrow("productPrice")));
                bean.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("count")));
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
