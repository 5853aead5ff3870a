// Stand-in for ActiveAndroid (not served on Maven Central): base of the classes kept in the database. The
// @Column fields of a subclass are its table's columns; each saved instance has the row id getId().
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class Model {
    private Long mId;

    public Model() {
    }

    /** The row id, null until saved. */
    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        this.mId = id;
    }

    /** Inserts the instance, or updates its row once it has one; returns the row id. */
    public final Long save() {
        TableInfo info = TableInfo.of(getClass());
        SQLiteDatabase db = info.database();
        ContentValues values = info.toContentValues(this);
        if (mId != null) {
            int updated = db.update(TableInfo.quote(info.getTableName()), values, TableInfo.ID_NAME + " = ?",
                    new String[]{mId.toString()});
            if (updated > 0) {
                return mId;
            }
            // A missing row is inserted again with the same Id, unlike ActiveAndroid, which only
            // updates.
            values.put(TableInfo.ID_NAME, mId);
        }
        long id = db.insertOrThrow(TableInfo.quote(info.getTableName()), null, values);
        mId = id;
        return mId;
    }

    /** Deletes the instance's row. */
    public final void delete() {
        if (mId == null) {
            return;
        }
        TableInfo info = TableInfo.of(getClass());
        info.database().delete(TableInfo.quote(info.getTableName()), TableInfo.ID_NAME + " = ?",
                new String[]{mId.toString()});
    }

    /** The saved instance of that type with that row id, or null. */
    public static <T extends Model> T load(Class<T> type, long id) {
        TableInfo info = TableInfo.of(type);
        Cursor cursor = info.database().rawQuery("SELECT * FROM " + TableInfo.quote(info.getTableName())
                + " WHERE " + TableInfo.ID_NAME + " = ?", new String[]{String.valueOf(id)});
        try {
            return cursor.moveToFirst() ? info.<T>fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** The saved instances of that type whose column foreignKey refers to this instance. */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        List<T> list = new ArrayList<T>();
        if (mId == null) {
            return list;
        }
        TableInfo info = TableInfo.of(type);
        Cursor cursor = info.database().rawQuery("SELECT * FROM " + TableInfo.quote(info.getTableName())
                + " WHERE " + TableInfo.quote(foreignKey) + " = ? ORDER BY " + TableInfo.ID_NAME,
                new String[]{mId.toString()});
        try {
            while (cursor.moveToNext()) {
                list.add(info.<T>fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    @Override
    public String toString() {
        return TableInfo.of(getClass()).getTableName() + "@" + mId;
    }
}
