/*
 * Tests the Bluetooth screen over Robolectric's shadow BluetoothAdapter, with connect and scan
 * permissions granted and the adapter on before each test. The tests cover the on-off switch,
 * renaming the adapter, listing scanned devices and pairing one, and unpairing through the device
 * screen, which also removes the device's match_bt record. Broadcasts are sent through the
 * application and the main looper is idled, so the screen's receivers run before each check.
 * RecyclerViews only create their rows during layout, so laidOut measures and lays out the window
 * before rows are read.
 */
package com.fenrorex.settings.activity.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.db.MacthDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** The Bluetooth screen over the shadow BluetoothAdapter. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingBleActivityTest {
    private Application app;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Grants the Bluetooth runtime permissions the screen needs for its adapter calls.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is on before each screen starts, so the switch starts checked and a scan
        // begins.
        shadowOf(adapter).setEnabled(true);
    }

    /**
     * Idles the main looper so posted list updates are applied, then measures the window 480
     * pixels wide and at most 4000 high and lays it out. Without the layout pass the RecyclerView
     * has no child views and getChildAt returns null.
     */
    private static RecyclerView laidOut(MainSettingBleActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        return activity.findViewById(id);
    }

    /**
     * Sends a device broadcast as the system would, then idles the main looper so the screen's
     * receivers have handled it before the caller checks.
     */
    private void broadcast(String action, BluetoothDevice device) {
        app.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchTurnsBluetoothOffAndOnAndTheListsFollow() {
        MainSettingBleActivity activity = Robolectric.setupActivity(MainSettingBleActivity.class);
        CheckBox toggle = activity.findViewById(R.id.cb_ble_toggle);
        assertTrue(toggle.isChecked());
        // Discoverability starts off.
        assertFalse("not discoverable", ((CheckBox) activity.findViewById(R.id.cb_dispark_detection_toggle)).isChecked());
        toggle.performClick();
        assertEquals(false, adapter.isEnabled());
        // Turning Bluetooth off hides the scan list, and turning it back on shows it again.
        assertEquals(View.GONE, activity.findViewById(R.id.rc_content).getVisibility());
        toggle.performClick();
        assertTrue(adapter.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rc_content).getVisibility());
    }

    @Test
    public void renameSetsTheAdapterNameAndRefusesAnEmptyOne() {
        MainSettingBleActivity activity = Robolectric.setupActivity(MainSettingBleActivity.class);
        String before = adapter.getName();
        activity.findViewById(R.id.ll_device_name).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming while the field is still empty is refused with a toast and leaves the adapter
        // name as it was.
        dialog.findViewById(R.id.tv_delete_ok).performClick();
        assertEquals("The name can't be empty", ShadowToast.getTextOfLatestToast());
        assertEquals(before, adapter.getName());

        ((EditText) dialog.findViewById(R.id.wifi_conn_pwd)).setText("Guide 7");
        // A non-empty name is written to the adapter and shown on the screen.
        dialog.findViewById(R.id.tv_delete_ok).performClick();
        assertEquals("Guide 7", adapter.getName());
        assertEquals("Guide 7", ((TextView) activity.findViewById(R.id.tv_device_name)).getText());
    }

    @Test
    public void scanListsFoundDevicesAndTappingOnePairsIt() {
        MainSettingBleActivity activity = Robolectric.setupActivity(MainSettingBleActivity.class);
        // Starting the screen with Bluetooth on begins discovery.
        assertTrue(adapter.isDiscovering());
        BluetoothDevice found = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(found).setName("Headset");
        // setCreatedBond(true) makes createBond succeed when the row is tapped.
        shadowOf(found).setCreatedBond(true);
        broadcast(BluetoothDevice.ACTION_FOUND, found);
        // The same device is found twice but must appear in only one row.
        broadcast(BluetoothDevice.ACTION_FOUND, found);
        RecyclerView scan = laidOut(activity, R.id.rc_content);
        assertEquals(1, scan.getAdapter().getItemCount());
        assertEquals("Headset", ((TextView) scan.getChildAt(0).findViewById(R.id.tv_ble_name)).getText());

        // Tapping the row stops discovery. The bond only takes effect when the BOND_BONDED
        // broadcast arrives, which moves the device from the scan list to the paired list and
        // shows the paired title.
        scan.getChildAt(0).performClick();
        assertEquals(false, adapter.isDiscovering());
        shadowOf(found).setBondState(BluetoothDevice.BOND_BONDED);
        broadcast(BluetoothDevice.ACTION_BOND_STATE_CHANGED, found);
        assertEquals(0, scan.getAdapter().getItemCount());
        assertEquals(1, laidOut(activity, R.id.recycle_bind).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_bind_title).getVisibility());
    }

    @Test
    public void unpairingThroughTheDeviceScreenRemovesIt() {
        BluetoothDevice paired = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(paired).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(paired).setCreatedBond(true);
        // The paired device is both bonded in the adapter and recorded in match_bt, and unpairing
        // must clear both.
        Set<BluetoothDevice> bonded = new HashSet<>();
        bonded.add(paired);
        shadowOf(adapter).setBondedDevices(bonded);
        ContentValues record = new ContentValues();
        record.put("address", paired.getAddress());
        // Inserts the record straight into the match_bt table, with only its address column set.
        MacthDBHelper.getInstance(app).getWritableDatabase().insert("match_bt", null, record);

        MainSettingBleActivity activity = Robolectric.setupActivity(MainSettingBleActivity.class);
        RecyclerView bind = laidOut(activity, R.id.recycle_bind);
        bind.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The device screen is built from the intent the list started, because Robolectric only
        // records that intent.
        MatchesBleDeviceActivity device = Robolectric.buildActivity(MatchesBleDeviceActivity.class, open).setup().get();
        device.findViewById(R.id.tv_ble_unbind).performClick();
        // Hands the device screen's result back to the list by hand, which is how the list learns
        // that the device was unpaired.
        shadowOf(activity).receiveResult(open, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());

        // A successful unpairing shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, bind.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_bind_title).getVisibility());
        assertNull(MacthDBHelper.getInstance(app).getMatchBTEntity(paired.getAddress()));
    }
}
