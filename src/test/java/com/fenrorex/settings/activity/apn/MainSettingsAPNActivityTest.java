/*
 * Tests the APN list and the add-APN screen over CarriersProvider, registered under the telephony
 * authority, with a ready SIM whose operator is 00101. The list shows two APNs for that operator,
 * and a tap makes one preferred. The choice must survive a fresh start of the screen. Adding an
 * APN checks its fields before saving, and restore brings the list back to the two defaults with
 * no row checked.
 */
package com.fenrorex.settings.activity.apn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.utils.APNUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.CarriersProvider;

/** The APN screens over the stand-in telephony provider. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingsAPNActivityTest {

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(CarriersProvider.class, "telephony");
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // A ready SIM with operator "00101" decides which carrier rows are listed, and the
        // provider holds two for it.
        shadowOf(telephony).setSimOperator("00101");
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
    }

    @Test
    public void listsTheCarrierApnsAndChoosingOneMakesItPreferred() {
        MainSettingsAPNActivity activity = Robolectric.setupActivity(MainSettingsAPNActivity.class);
        ListView list = activity.findViewById(R.id.list_apn);
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("MMS", APNUtils.getCurrApnInfo(activity).getName());
        // A new activity must show row 1 checked, so the preferred APN is read back from the
        // provider and is not kept in the first screen.
        ListView reopened = Robolectric.setupActivity(MainSettingsAPNActivity.class).findViewById(R.id.list_apn);
        assertEquals(1, reopened.getCheckedItemPosition());
    }

    @Test
    public void addRefusesEmptyFieldsThenAddsAndRestoreGoesBackToTheDefaults() {
        // The controller is kept so the same list activity can be restarted after the add screen
        // finishes.
        ActivityController<MainSettingsAPNActivity> controller = Robolectric.buildActivity(MainSettingsAPNActivity.class).setup();
        MainSettingsAPNActivity activity = controller.get();
        // linear_ok opens the add screen. Robolectric only records the intent, so the add activity
        // is built from it by hand.
        activity.findViewById(R.id.linear_ok).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        MainSettingsAddAPNActivity add = Robolectric.buildActivity(MainSettingsAddAPNActivity.class, open).setup().get();
        ((EditText) add.findViewById(R.id.edit_apn_name)).setText("Work");
        // Only the name is set, so the save is refused with a toast and the screen stays open.
        add.findViewById(R.id.save).performClick();
        assertEquals("Enter a name and an APN", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_apn)).setText("corp.example");
        add.findViewById(R.id.save).performClick();
        // Once both name and APN are set, saving closes the add screen.
        assertTrue(add.isFinishing());

        // Runs the list through stop and restart, after which it must show the added APN as a
        // third row.
        controller.pause().stop().restart().start().resume();
        ListView list = activity.findViewById(R.id.list_apn);
        assertEquals(3, list.getCount());
        // Row 1 is checked first, so that restore has a checked row to clear.
        list.performItemClick(null, 1, 1);
        activity.findViewById(R.id.masterclear_btn).performClick();
        // Restore has not finished when the click returns, so the main looper is idled for up to
        // five seconds until the list is back to two rows.
        long end = System.currentTimeMillis() + 5000;
        while (list.getCount() != 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getCount());
        assertEquals(ListView.INVALID_POSITION, list.getCheckedItemPosition());
    }
}
