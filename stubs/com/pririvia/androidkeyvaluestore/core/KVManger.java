/*
 * Stand-in for the key-value store library, which no registry serves: one table of string keys
 * and values in the SQLite database that KVStore.init names.
 */
package com.pririvia.androidkeyvaluestore.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KVManger extends SQLiteOpenHelper {

    private static final String TABLE = "kv";

    public KVManger(Context context, String databaseName) {
        super(context, databaseName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (k TEXT PRIMARY KEY, v TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertOrUpdate(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("k", key);
        values.put("v", value);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The stored value, or null for an unknown key.
     */
    public String get(String key) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT v FROM " + TABLE + " WHERE k = ?", new String[]{key});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
