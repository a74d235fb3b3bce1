/*
 * Keeps one SQLite database of device addresses, opened through a single shared helper. Lookups
 * and deletes match rows on the address key, so each finds or removes at most one row.
 */
package com.fenrorex.settings.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenrorex.settings.entity.MatchBTEntity;

/**
 * The records of paired Bluetooth devices (table match_bt, by address).
 */
public class MacthDBHelper extends SQLiteOpenHelper {
    private static MacthDBHelper instance;

    private MacthDBHelper(Context context) {
        super(context, "match_bt.db", null, 1);
    }

    /**
     * Synchronized so two threads can't each create a helper; the application context is stored so
     * the static field holds no activity.
     */
    public static synchronized MacthDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MacthDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; address is the primary key, so one
        // address has at most one row.
        db.execSQL("CREATE TABLE match_bt (address TEXT PRIMARY KEY, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Null when the device has no record. */
    public MatchBTEntity getMatchBTEntity(String address) {
        // Only the address column is read, and the try block closes the cursor whether or not a
        // row matches.
        try (Cursor cursor = getReadableDatabase().query("match_bt", new String[]{"address"},
                "address = ?", new String[]{address}, null, null, null)) {
            return cursor.moveToFirst() ? new MatchBTEntity(cursor.getString(0)) : null;
        }
    }

    public void delete(MatchBTEntity entity) {
        getWritableDatabase().delete("match_bt", "address = ?", new String[]{entity.getAddress()});
    }
}
