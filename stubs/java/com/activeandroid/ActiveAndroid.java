// Stand-in for ActiveAndroid (not served on Maven Central): a small object store over android.database.sqlite.
// One database file ("forum.db"); each Model subclass gets its table when first used.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {
    public static final String DATABASE_NAME = "forum.db";

    private static SQLiteOpenHelper helper;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        dispose();
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The file name and version are fixed here; real ActiveAndroid reads them from manifest
        // meta-data.
        helper = new SQLiteOpenHelper(appContext, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are made when their Model class is first used
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized void dispose() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        TableInfo.forgetTables();
    }

    /** The open database; initialize must have been called. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(context) was not called");
        }
        return helper.getWritableDatabase();
    }
}
