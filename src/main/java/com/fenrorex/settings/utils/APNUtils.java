/*
 * Reads, selects and adds APN rows in the telephony provider. Reads go through one query helper
 * that maps rows to APnEntity, either filtered by the SIM's operator code or from the
 * preferred-APN view; the preferred APN changes when a row id is written to that view.
 */
package com.fenrorex.settings.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.fenrorex.settings.entity.APnEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The APNs of the telephony provider (content://telephony/carriers) for the SIM's operator, and
 * the preferred one.
 */
public class APNUtils {
    private static final Uri CARRIERS = Uri.parse("content://telephony/carriers");
    private static final Uri PREFERAPN = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * The projection's order fixes the cursor indexes 0, 1 and 2 used below; a null cursor gives
     * an empty list, and try-with-resources skips closing a null resource.
     */
    private static List<APnEntity> read(Context context, Uri uri, String selection, String[] args) {
        List<APnEntity> list = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_id", "name", "apn"},
                selection, args, null)) {
            while (cursor != null && cursor.moveToNext()) {
                list.add(new APnEntity(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return list;
    }

    /** The APNs of the current SIM operator (MCC and MNC). */
    public static List<APnEntity> getApnList(Context context) {
        // getSimOperator gives MCC and MNC as one digit string, as "310260", which is matched
        // against the numeric column.
        String numeric = context.getSystemService(TelephonyManager.class).getSimOperator();
        return read(context, CARRIERS, "numeric = ?", new String[]{numeric});
    }

    /** The preferred APN, or null. */
    public static APnEntity getCurrApnInfo(Context context) {
        List<APnEntity> list = read(context, PREFERAPN, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public static void setAPN(Context context, String id) {
        ContentValues values = new ContentValues();
        // The preferred APN is chosen by giving the provider a row id, the value getId returns for
        // an APnEntity, under the apn_id key.
        values.put("apn_id", id);
        context.getContentResolver().update(PREFERAPN, values, null, null);
    }

    /** Adds an APN for the current SIM operator. */
    public static Uri addAPN(Context context, String name, String apn) {
        String numeric = context.getSystemService(TelephonyManager.class).getSimOperator();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("apn", apn);
        values.put("numeric", numeric);
        // The first three digits are the MCC and the rest the MNC: "310260" gives 310 and 260,
        // "46001" gives 460 and 01. Math.min keeps a string shorter than three from throwing,
        // giving all of it to mcc and "" to mnc.
        values.put("mcc", numeric.substring(0, Math.min(3, numeric.length())));
        values.put("mnc", numeric.substring(Math.min(3, numeric.length())));
        return context.getContentResolver().insert(CARRIERS, values);
    }
}
