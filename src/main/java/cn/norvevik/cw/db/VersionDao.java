/*
 * Reads and writes per-table version codes in the version table that DatabaseHelper creates, with
 * one row per table_name. getVersion returns 0 for a table with no row, and setVersion inserts or
 * overwrites that row. Both go through DatabaseHelper.getInstance and release, so the reference
 * count stays balanced.
 */
package cn.norvevik.cw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class VersionDao extends BaseDao {
    private static final String[] versionColumns = new String[]{
            "table_name", "version_code"};

    public VersionDao(Context context) {
        super(context);
    }

    /**
     * Get the Version of the table<br/>
     *
     * @return 0, if not exist<br/>
     * versionCode, otherwise<br/>
     */
    public int getVersion(String table) {
        SQLiteDatabase db = null;
        DatabaseHelper helper = DatabaseHelper.getInstance();
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();
            cursor = db.query("version", versionColumns,
                    "table_name=?", new String[]{table}, null, null, null);
            if (cursor.moveToNext()) {
                // Index 1 is version_code, following the order in versionColumns.
                return cursor.getInt(1);
            } else {
                return 0;
            }
        } finally {
            release(cursor, db);
        }
    }

    /**
     * Set the version of the table<br/>
     */
    public void setVersion(String table, int versionCode) {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            ContentValues content = new ContentValues();
            content.put("table_name", table);
            content.put("version_code", versionCode);
            // table_name is the primary key, so replace deletes any existing row for the table
            // before inserting. For example, setting 3 after 2 leaves one row holding 3.
            db.replace("version", "table_name", content);
        } finally {
            release(null, db);
        }
    }
}
