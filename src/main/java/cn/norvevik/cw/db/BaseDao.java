/*
 * Gives the data-access classes here a stored Context and the release step that each of their
 * operations runs in its finally block.
 */
package cn.norvevik.cw.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class BaseDao {
    protected Context context;

    public BaseDao(Context context) {
        this.context = context;
    }

    /**
     * 释放资源，同时负责减少引用<br/>
     */
    public static void release(Cursor cursor, SQLiteDatabase db) {
        if (cursor != null) {
            cursor.close();
        }
        // This runs even when cursor is null, so each DatabaseHelper.getInstance call must be
        // matched by exactly one release.
        DatabaseHelper.refCount--;
        if (DatabaseHelper.refCount <= 0) {
            Log.d("BaseDao", "引用数为：" + DatabaseHelper.refCount);
            if (db != null) {
                db.close();
            }
        }
    }
}
