/*
 * Exercises the SMS list and detail screens against SmsProvider, registered under the "sms"
 * authority. Every test seeds rows through the application ContentResolver before it starts an
 * activity. Messages go in through receive, the list is read back through its adapter with row and
 * from, and count queries the provider directly, so stored data and on-screen rows can be
 * compared. The tests cover date ordering, unread colouring, live refresh on insert, trimming when
 * the default data card is embedded, marking a message read from the detail, deleting in edit mode
 * and the empty state.
 */
package com.fenrorex.settings.activity.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.utils.MyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager;

import standin.SmsProvider;

/** The SMS screens over the stand-in SMS provider. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingSMSListActivityTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // The provider must be registered before any activity starts; otherwise the inbox queries
        // made by the activities and by count would find no provider under "sms".
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Inserts one inbox row, where read is 0 for unread and 1 for read; the colour and read-flag
     * assertions below depend on these values.
     */
    private void receive(String from, String body, long date, int read) {
        ContentValues values = new ContentValues();
        values.put("address", from);
        values.put("body", body);
        values.put("date", date);
        values.put("read", read);
        resolver.insert(Uri.parse("content://sms/inbox"), values);
    }

    private static View row(ListView list, int position) {
        // Asks the adapter for a fresh view with no recycled view, so the row reflects the
        // adapter's current data even after the list has changed.
        return list.getAdapter().getView(position, null, list);
    }

    private static String from(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.sms_item_number)).getText().toString();
    }

    private int count() {
        // Counts every inbox row, with no projection or selection; try-with-resources closes the
        // cursor before the count is returned.
        try (Cursor cursor = resolver.query(Uri.parse("content://sms/inbox"), null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void inboxListsNewestFirstWithUnreadMarkedAndFollowsNewMessages() {
        receive("10086", "old and read", 1000, 1);
        receive("95555", "new", 3000, 0);
        MainSettingSMSListActivity activity = Robolectric.setupActivity(MainSettingSMSListActivity.class);
        ListView list = activity.findViewById(R.id.list_sms);
        // The list is sorted newest first: date 3000 comes before 1000, so position 0 holds 95555.
        assertEquals(2, list.getCount());
        assertEquals("95555", from(list, 0));
        // The unread body at position 0 uses the minor colour, and the read body at position 1
        // must use some other colour.
        int unread = RuntimeEnvironment.getApplication().getColor(R.color.common_module_minor_color);
        assertEquals(unread, ((TextView) row(list, 0).findViewById(R.id.sms_item_body)).getCurrentTextColor());
        assertFalse(unread == ((TextView) row(list, 1).findViewById(R.id.sms_item_body)).getCurrentTextColor());

        receive("12345", "arrived while open", 5000, 0);
        // Running the main looper lets the open activity react to the provider change; without
        // this, the list would still report two rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getCount());
        assertEquals("12345", from(list, 0));
    }

    @Test
    public void withTheCloudCardCarryingDataTheOldestMessageAloneIsRemoved() {
        // Makes an embedded subscription with id 2 in slot 0 active and the default for data,
        // which is the condition this test ties to trimming.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(0)
                        .setIsEmbedded(true).buildSubscriptionInfo());
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(2);
        receive("10086", "oldest", 1000, 1);
        receive("95555", "newer", 2000, 1);
        receive("12345", "newest", 3000, 1);
        MainSettingSMSListActivity activity = Robolectric.setupActivity(MainSettingSMSListActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Of the three messages, only the one dated 1000 goes, leaving 2 rows in the provider and
        // 2 in the list.
        assertEquals(2, count());
        assertEquals(2, ((ListView) activity.findViewById(R.id.list_sms)).getCount());
    }

    @Test
    public void detailShowsTheMessageAndMarksItRead() {
        receive("95555", "your code is 1234", 3000, 0);
        MainSettingSMSListActivity activity = Robolectric.setupActivity(MainSettingSMSListActivity.class);
        ((ListView) activity.findViewById(R.id.list_sms)).performItemClick(null, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        MainSettingSMSDetailActicity detail = Robolectric.buildActivity(MainSettingSMSDetailActicity.class, open).setup().get();
        assertEquals("95555", ((TextView) detail.findViewById(R.id.tv_smstitle)).getText());
        // The expected date is formatted by MyUtils.getDateFromLong from the same 3000, so the
        // assertion follows whatever format that helper produces.
        assertEquals(MyUtils.getDateFromLong(3000), ((TextView) detail.findViewById(R.id.tv_date)).getText());
        assertEquals("your code is 1234", ((TextView) detail.findViewById(R.id.tv_content)).getText());
        // Only one message exists, so the first row is the one that was opened; its read flag must
        // have gone from 0 to 1.
        try (Cursor cursor = resolver.query(Uri.parse("content://sms/inbox"), new String[]{"read"}, null, null, null)) {
            cursor.moveToFirst();
            assertEquals(1, cursor.getInt(0));
        }
    }

    @Test
    public void editModeDeletesTheSelectedMessages() {
        receive("10086", "keep", 1000, 0);
        receive("95555", "remove", 3000, 0);
        MainSettingSMSListActivity activity = Robolectric.setupActivity(MainSettingSMSListActivity.class);
        ListView list = activity.findViewById(R.id.list_sms);
        // The title bar's right text switches the list into edit mode, which shows a checkbox on
        // each row.
        activity.findViewById(R.id.tv_setting_titlebar_right_text).performClick();
        View first = row(list, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.sms_item_checkbox).getVisibility());
        first.findViewById(R.id.sms_item_checkbox).performClick();
        // Only position 0, the newer 95555 row, is checked, so delete removes it and leaves 10086;
        // the bottom bar is then hidden again.
        activity.findViewById(R.id.linear_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count());
        assertEquals(1, list.getCount());
        assertEquals("10086", from(list, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.rt_bottom).getVisibility());
    }

    @Test
    public void emptyInboxShowsTheEmptyState() {
        MainSettingSMSListActivity activity = Robolectric.setupActivity(MainSettingSMSListActivity.class);
        // With no rows at all, the placeholder is shown and the list itself is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.smslist_nosms).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list_sms).getVisibility());
    }
}
