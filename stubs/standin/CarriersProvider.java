package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for the host's telephony provider (authority "telephony"): the APN table "carriers",
 * the preferred APN "carriers/preferapn", and "carriers/restore", whose delete puts back the
 * default APNs. Register it as the host would: Robolectric.setupContentProvider(CarriersProvider.class, "telephony").
 */
public class CarriersProvider extends ContentProvider {
    /** The default APNs: name, apn, numeric (MCC and MNC). */
    private static final String[][] DEFAULTS = {{"Internet", "internet", "00101"}, {"MMS", "mms", "00101"}};
    private SQLiteOpenHelper helper;
    private long preferred = -1;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "telephony.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE carriers (_id INTEGER PRIMARY KEY, name TEXT, apn TEXT,"
                        + " numeric TEXT, mcc TEXT, mnc TEXT)");
                restore(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private void restore(SQLiteDatabase db) {
        db.delete("carriers", null, null);
        for (String[] apn : DEFAULTS) {
            ContentValues values = new ContentValues();
            values.put("name", apn[0]);
            values.put("apn", apn[1]);
            values.put("numeric", apn[2]);
            values.put("mcc", apn[2].substring(0, 3));
            values.put("mnc", apn[2].substring(3));
            db.insert("carriers", null, values);
        }
        preferred = -1;
    }

    private static boolean isPreferApn(Uri uri) {
        return uri.getPath().endsWith("/preferapn");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (isPreferApn(uri)) {
            return helper.getReadableDatabase().query("carriers", projection, "_id = ?",
                    new String[]{String.valueOf(preferred)}, null, null, null);
        }
        return helper.getReadableDatabase().query("carriers", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(helper.getWritableDatabase().insert("carriers", null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        if (isPreferApn(uri)) {
            // One preferred id for all SIMs, held only in memory; the platform provider keeps it
            // per subscription.
            preferred = values.getAsLong("apn_id");
            return 1;
        }
        return helper.getWritableDatabase().update("carriers", values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        if (uri.getPath().endsWith("/restore")) {
            restore(helper.getWritableDatabase());
            return 1;
        }
        return helper.getWritableDatabase().delete("carriers", selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
