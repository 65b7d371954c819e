/*
 * Generic access to one SQLite table, built on DatabaseHelper. A subclass supplies the table name,
 * the column list, the sort order and the mapping between a row and T through readRow and
 * fillValues, which the operations here call. Each operation gets the helper with getInstance,
 * opens the database, does its work, and hands the cursor and database to BaseDao.release in a
 * finally block. That keeps the shared reference count balanced even when the SQL throws.
 * Multi-row inserts and id-list deletes each run in a single transaction.
 */
package cn.norvevik.cw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the row type; a subclass fixes it and implements the five abstract hooks.
 */
public abstract class EntityDao<T> extends BaseDao {

    //查询结果中只有一个值的Projection（比如查询COUNT(1)的返回值）
    private static final String[] countColumns = new String[]{"COUNT(1)"};

    public EntityDao(Context context) {
        super(context);
    }

    /**
     * 从Cursor读取当前记录并返回T实体的对象<br/>
     */
    protected abstract T readRow(Cursor cursor);

    /**
     * 把实体entity写入content,以便写到表中<br/>
     */
    protected abstract void fillValues(ContentValues content, T entity);

    /**
     * 返回此表的表名<br/>
     */
    protected abstract String getTableName();

    /**
     * 返回所有的列名<br/>
     */
    protected abstract String[] getColumns();

    /**
     * 返回排序字段，未排序则返回null<br/>
     */
    protected abstract String getOrderBy();

    /**
     * 根据主键查询表实体<br/>
     */
    public T findById(String key) {
        // Raises refCount; the release in the finally block lowers it again whether the query
        // returns or throws.
        DatabaseHelper helper = DatabaseHelper.getInstance();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();
            // key is bound as a string argument to _id=?. No ordering is given, so a table whose
            // _id is not unique yields whichever match SQLite returns first.
            cursor = db.query(getTableName(), getColumns(), "_id=?",
                    new String[]{key}, null, null, null);
            if (cursor.moveToNext()) {
                return readRow(cursor);
            } else {
                return null;
            }
        } finally {
            release(cursor, db);
        }
    }

    /**
     * 根据where字句返回满足条件的记录<br/>
     *
     * @param whereClause     包含'?'等特殊记号的where字句
     * @param whereClauseArgs where字句中'?'的实际参数值
     */
    protected ArrayList<T> query(String whereClause,
                                 String[] whereClauseArgs) {
        SQLiteDatabase _db = null;
        DatabaseHelper _helper = DatabaseHelper.getInstance();
        ArrayList<T> infos = new ArrayList<T>();
        Cursor _cursor = null;
        try {
            _db = _helper.getReadableDatabase();
            // getOrderBy is passed straight through, so null leaves the order to SQLite. No match
            // gives an empty list, never null.
            _cursor = _db.query(getTableName(), getColumns(), whereClause, whereClauseArgs, null,
                    null, getOrderBy());
            while (_cursor.moveToNext()) {
                infos.add(readRow(_cursor));
            }
            return infos;
        } finally {
            release(_cursor, _db);
        }
    }

    /**
     * 返回所有实体<br/>
     */
    public ArrayList<T> findAll() {
        return query(null, null);
    }

    /**
     * 向表中插入一条实体的数据<br/>
     */
    public void insert(T entity) {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            ContentValues content = new ContentValues();
            fillValues(content, entity);
            // If the row conflicts with a primary key, SQLiteDatabase.insert logs the error and
            // returns -1 instead of throwing, so this method still completes normally.
            db.insert(getTableName(), null, content);
        } finally {
            release(null, db);
        }
    }

    /**
     * 根据条件更新记录<br/>
     */
    protected void update(T entity, String whereClause, String[] whereClauseArgs) {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            ContentValues content = new ContentValues();
            fillValues(content, entity);
            // Every column that fillValues puts is written to each row matching whereClause; a
            // null whereClause updates the whole table.
            db.update(getTableName(), content, whereClause,
                    whereClauseArgs);
        } finally {
            release(null, db);
        }
    }

    /**
     * 删除column字段的值在ids中的记录<br/>
     *
     * @param column
     * @param ids    以逗号分隔的值
     */
    protected void deleteByColumnIn(String column, String ids) {
        if (ids == null) {
            return;
        }
        // split drops trailing empty strings, so only an input made solely of commas, such as
        // ",,", gives an empty array. An empty string gives one empty value.
        String array[] = ids.split(",");
        if (array.length == 0) {
            return;
        }
        // Taken after the early returns, so those paths leave refCount untouched.
        DatabaseHelper helper = DatabaseHelper.getInstance();
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            StringBuilder tail = new StringBuilder();
            int count = array.length;
            // Builds one placeholder per value. For "4,7,9" the clause becomes column in(?,?,?),
            // bound to "4", "7" and "9".
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    tail.append("(");
                }
                if (i != count - 1) {
                    tail.append("?,");
                } else {
                    tail.append("?)");
                }
            }
            db.delete(getTableName(), column + " in" + tail.toString(), array);
            db.setTransactionSuccessful();
        } finally {
            // db is null when getWritableDatabase threw before a transaction began. endTransaction
            // commits only if setTransactionSuccessful was reached; otherwise it rolls back.
            if (db != null) {
                db.endTransaction();
            }
            release(null, db);
        }
    }

    /**
     * 向表中插入一组实体的数据<br/>
     */
    public void insertAll(List<T> entities) {
        if (entities == null) {
            return;
        }

        DatabaseHelper helper = DatabaseHelper.getInstance();
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            // One transaction covers the whole list. Either all inserts that did not fail are
            // committed together, or none are if fillValues or insert throws. An empty list still
            // opens the database and commits an empty transaction.
            db.beginTransaction();
            for (T entity : entities) {
                ContentValues content = new ContentValues();
                fillValues(content, entity);
                db.insert(getTableName(), null, content);
            }
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            release(null, db);
        }

    }

    /**
     * 根据多个id来删除对应的实体<br/>
     */
    public void deleteIds(String[] ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        DatabaseHelper helper = DatabaseHelper.getInstance();
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            StringBuilder tail = new StringBuilder();
            int count = ids.length;
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    tail.append("(");
                }
                if (i != count - 1) {
                    tail.append("?,");
                } else {
                    tail.append("?)");
                }
            }
            // Same placeholder scheme as deleteByColumnIn, fixed to the _id column.
            db.delete(getTableName(), "_id in" + tail.toString(), ids);
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            release(null, db);
        }
    }

    /**
     * 删除表中全部数据<br/>
     */
    public void deleteAll() {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            // A null where clause deletes every row. No transaction is used because this is one
            // statement.
            db.delete(getTableName(), null, null);
        } finally {
            release(null, db);
        }
    }

    /**
     * 根据以逗号分隔的多个id来删除对应的实体<br/>
     */
    public void deleteIdsFromCsv(String idsCsv) {
        // idsCsv must not be null. An empty string yields one empty id, which no integer _id
        // matches.
        String[] ids = idsCsv.split(",");
        deleteIds(ids);
    }

    /**
     * 根据where字句删除实体<br/>
     */
    protected void deleteWhere(String whereClause, String[] whereClauseArgs) {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            // Passing a null whereClause deletes all rows, the same as deleteAll.
            db.delete(getTableName(), whereClause, whereClauseArgs);
        } finally {
            release(null, db);
        }
    }
}
