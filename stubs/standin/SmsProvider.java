/*
 * Keeps messages in one table of a private SQLite database and serves it as a content provider:
 * query, update and delete narrow the table by the uri (one row by its numeric id, the inbox by
 * type 1, otherwise every row) before adding the caller's selection and arguments, and each
 * insert, update or delete then notifies observers.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for the host's SMS provider (authority "sms"): content://sms, content://sms/inbox
 * (type 1) and content://sms/<id>; every change is told to content://sms/ observers. Register it
 * as the host would: Robolectric.setupContentProvider(SmsProvider.class, "sms").
 */
public class SmsProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "sms.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER,"
                        + " read INTEGER DEFAULT 0, type INTEGER DEFAULT 1)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The row id of content://sms/<id>, or -1. */
    private static long id(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
    }

    private static String where(Uri uri, String selection) {
        String base = id(uri) >= 0 ? "_id = ?" : "inbox".equals(uri.getLastPathSegment()) ? "type = 1" : "1";
        return selection == null ? base : base + " AND (" + selection + ")";
    }

    /** The id of content://sms/<id> first, then the caller's arguments. */
    private static String[] args(Uri uri, String[] args) {
        java.util.List<String> all = new java.util.ArrayList<>();
        if (id(uri) >= 0) {
            all.add(String.valueOf(id(uri)));
        }
        if (args != null) {
            all.addAll(java.util.Arrays.asList(args));
        }
        return all.toArray(new String[0]);
    }

    /** Tells the observers of content://sms/ that the message of the uri changed. */
    private void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(id(uri) >= 0 ? uri : Uri.parse("content://sms/"), null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return helper.getReadableDatabase().query("sms", projection, where(uri, selection), args(uri, args), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri inserted = ContentUris.withAppendedId(Uri.parse("content://sms"),
                helper.getWritableDatabase().insert("sms", null, values));
        changed(inserted);
        return inserted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = helper.getWritableDatabase().update("sms", values, where(uri, selection), args(uri, args));
        changed(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = helper.getWritableDatabase().delete("sms", where(uri, selection), args(uri, args));
        changed(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
