package com.fenrorex.settings.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.fenrorex.settings.entity.SMSEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the SMS provider's inbox, newest first: reading, marking read, deleting.
 */
public class SMSUtils {
    private static final Uri SMS = Uri.parse("content://sms");
    private static final Uri INBOX = Uri.parse("content://sms/inbox");

    public static List<SMSEntity> getSmsFromPhone(Context context) {
        List<SMSEntity> list = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(INBOX,
                new String[]{"_id", "address", "body", "date", "read"}, null, null, "date DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                list.add(new SMSEntity(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getLong(3), cursor.getInt(4) == 1));
            }
        }
        return list;
    }

    public static void deleteSMS(Context context, SMSEntity entity) {
        context.getContentResolver().delete(ContentUris.withAppendedId(SMS, entity.getId()), null, null);
    }

    public static void deleteSMS(Context context, List<SMSEntity> entities) {
        for (SMSEntity entity : entities) {
            deleteSMS(context, entity);
        }
    }

    /** Writes the message's read state. */
    public static void updateSMStatus(Context context, SMSEntity entity) {
        ContentValues values = new ContentValues();
        values.put("read", entity.isRead() ? 1 : 0);
        context.getContentResolver().update(ContentUris.withAppendedId(SMS, entity.getId()), values, null, null);
    }

    /** Marks the messages read. */
    public static void updateSMSListStatus(Context context, List<SMSEntity> entities) {
        for (SMSEntity entity : entities) {
            // The in-memory flag is set before each write, so the caller's entities show the same
            // state as the provider once the loop ends.
            entity.setRead(true);
            updateSMStatus(context, entity);
        }
    }
}
