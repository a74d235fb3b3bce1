/*
 * Drives the Bluetooth settings screen by filling two lists from the system adapter: unbonded
 * devices found by discovery, and bonded devices. It also pairs, unpairs, renames and sets
 * discoverability. The constructor registers mReceiver, and most state changes arrive through it:
 * found devices join datas, a finished bond moves a device into bindDatas, and adapter power-on
 * starts a new scan. setAdapter must run before discovery results arrive, since it creates the
 * lists and adapters the receiver writes to. onDestroy unregisters the receiver and drops the view
 * and model.
 */
package com.fenrorex.settings.activity.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.fenrorex.logger.Logger;
import com.fenrorex.settings.R;
import com.fenrorex.settings.adapter.BleAdapter;
import com.fenrorex.settings.db.MacthDBHelper;
import com.fenrorex.settings.entity.BleDataBean;
import com.fenrorex.settings.entity.MatchBTEntity;
import com.fenrorex.settings.view.MyDiverItemDecoration;
import com.fenrorex.universal.mvp.BasePresenter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BlePersenter extends BasePresenter<BleContract.IBleModle, BleContract.IBleView> {
    /**
     * Snapshot of the system's bonded set, retaken on each scan and each removal; refreshBondList
     * builds bindDatas from it.
     */
    private List<BluetoothDevice> mBondedDevicesList;
    private int mMatchedDevices;
    private BleAdapter mBleAdapter;
    private BleAdapter mBindAdapter;
    /**
     * Rows for unbonded devices found by discovery, shown in the view's main list.
     */
    private List<BleDataBean> datas;
    /**
     * Rows for bonded devices; the view hides their section whenever this is empty.
     */
    private List<BleDataBean> bindDatas;
    /**
     * Taken once in the constructor from the system Bluetooth service and used for every adapter
     * call except in closeDiscoverableTimeout.
     */
    private final BluetoothAdapter mDefaultAdapter;
    private int mCurrentClickPosition;
    /**
     * Status label of the row last pressed to pair; the receiver writes bond progress into it, and
     * it stays set after pairing ends.
     */
    private TextView mCurrentClickView;


    /**
     * The receiver registered here stays registered until onDestroy, which must be called to undo
     * this registration.
     */
    public BlePersenter(BleContract.IBleView mview) {
        BleModel model = new BleModel();
        this.mView = mview;
        this.mModel = model;
        final BluetoothManager bluetoothManager =
                (BluetoothManager) mView.getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        mDefaultAdapter = bluetoothManager.getAdapter();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // These five actions cover discovery results, discovery start and end, bond progress and
        // adapter power; mReceiver handles each one.
        mView.getActivity().registerReceiver(mReceiver, filter);

    }

    /**
     * Creates both row lists with their adapters and attaches them to the view's two
     * RecyclerViews. It must run before discovery results arrive, because the receiver adds to
     * datas and notifies mBleAdapter without creating them. A scan starts here only if Bluetooth
     * is on; otherwise the STATE_ON broadcast starts it later.
     */
    public void setAdapter() {
        datas = new ArrayList<BleDataBean>();
        mBleAdapter = new BleAdapter(mView.getActivity(), datas);
        bindDatas = new ArrayList<BleDataBean>();
        mBindAdapter = new BleAdapter(mView.getActivity(), bindDatas);
        // Rows in the bonded list open MatchesBleDeviceActivity for REQUEST_MATCHES_DEVICE_INFO,
        // passing the device under "BLEDEVICE". Only scan-list rows start pairing.
        mBindAdapter.setOnItemClickListener(new BleAdapter.OnItemClickListener() {
            @Override
            public void onConnect(BluetoothDevice bleDevice, TextView linkState, int position) {

            }

            @Override
            public void onMatchesDevice(BluetoothDevice bleDevice) {
                Log.d(TAG, "onMatchesDevice: ----->");
                Intent intent = new Intent(mView.getActivity(), MatchesBleDeviceActivity.class);
                intent.putExtra("BLEDEVICE", bleDevice);
                mView.getActivity().startActivityForResult(intent, MainSettingBleActivity.REQUEST_MATCHES_DEVICE_INFO);
            }
        });
        mBleAdapter.setOnItemClickListener(new BleAdapter.OnItemClickListener() {
            @Override
            public void onConnect(BluetoothDevice bleDevice, TextView linkState, int position) {
                Log.d(TAG, "onConnect: ----->");
                createBond(bleDevice, linkState, position);
            }

            @Override
            public void onMatchesDevice(BluetoothDevice bleDevice) {

            }
        });
        mView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mView.getActivity()));
        mView.getRecyclerView().setAdapter(mBleAdapter);
        mView.getRecyclerView().addItemDecoration(new MyDiverItemDecoration(mView.getActivity(), LinearLayoutManager.VERTICAL));
        mView.getBindRecycleView().setLayoutManager(new LinearLayoutManager(mView.getActivity()));
        mView.getBindRecycleView().setAdapter(mBindAdapter);
        mView.getBindRecycleView().addItemDecoration(new MyDiverItemDecoration(mView.getActivity(), LinearLayoutManager.VERTICAL));
        if (mDefaultAdapter.isEnabled()) {
            scanDevice();
        }
    }

    /**
     * Deletes the stored match record, then rebuilds the bonded list from the adapter. The device
     * is dropped from that copy so mMatchedDevices excludes it even if the adapter still lists it
     * as bonded.
     */
    public void removeBondDeviceAndRefresh(BluetoothDevice bleDevice) {
        if (bleDevice != null) {
            MatchBTEntity entity = MacthDBHelper.getInstance(mView.getActivity()).getMatchBTEntity(bleDevice.getAddress());
            if (entity != null) {
                MacthDBHelper.getInstance(mView.getActivity()).delete(entity);
            }
            Set<BluetoothDevice> bondedDevice = mDefaultAdapter.getBondedDevices();
            mMatchedDevices = bondedDevice.size();
            mBondedDevicesList = new ArrayList<>(bondedDevice);
            // For example, three bonded devices that include this one give mMatchedDevices 3, then
            // 2.
            if (mBondedDevicesList.contains(bleDevice)) {
                mBondedDevicesList.remove(bleDevice);
                mMatchedDevices--;
            }
            // Only the matching bonded row is removed; bindDatas is not rebuilt from the new
            // snapshot.
            removeDeviceFromList(bleDevice, bindDatas);
            notifyBindDevice();

        }
    }


    /**
     * Shows the bonded section when it has at least one row and hides it otherwise. Before
     * setAdapter, with no list or adapter, it just hides the section.
     */
    public void notifyBindDevice() {

        if (bindDatas != null && bindDatas.size() > 0) {
            mView.showBindDevice();
        } else {
            mView.hideBindDevie();
        }
        if (mBindAdapter != null) {
            mBindAdapter.notifyDataSetChanged();
        }

    }

    /**
     * scanDevice calls this, so every scan begins with the system's current bonded set.
     */
    private void getBondDeviceAndRefresh() {
        Set<BluetoothDevice> bondedDevice = mDefaultAdapter.getBondedDevices();
        mBondedDevicesList = new ArrayList<>(bondedDevice);
        mMatchedDevices = mBondedDevicesList.size();
        refreshBondList();
    }

    /**
     * Clears and refills rather than appending, so repeated scans don't duplicate bonded rows. A
     * new list is made only while bindDatas is still null, which happens before setAdapter.
     */
    private void refreshBondList() {
        if (bindDatas != null) {
            bindDatas.clear();
        } else {
            bindDatas = new ArrayList<BleDataBean>();
        }
        if (mBondedDevicesList != null && mBondedDevicesList.size() > 0) {
            for (BluetoothDevice bleDevice : mBondedDevicesList) {
                // Type 1 marks bonded rows, here and in updateBondDevicesState. Found unbonded
                // devices use type 2.
                BleDataBean bleDataBean = new BleDataBean(1, bleDevice);
                bindDatas.add(bleDataBean);
            }

        }
        notifyBindDevice();

    }


    /**
     * Discovery is cancelled first, since a running discovery slows a new connection. Pairing is
     * tried only for a device with no bond; a bonding or bonded device only gets a log line. The
     * label is stored before the call so the receiver can show progress on that row.
     */
    private void createBond(BluetoothDevice bleDevice, TextView linkState, int position) {
        mDefaultAdapter.cancelDiscovery();
        BluetoothDevice device = mDefaultAdapter.getRemoteDevice(bleDevice.getAddress());
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            Log.d(TAG, "onConnect: 正在配对--->");
            mCurrentClickPosition = position;
            mCurrentClickView = linkState;
            try {
                // createBond is invoked via reflection
                Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
                // The returned flag is not read; the outcome arrives as ACTION_BOND_STATE_CHANGED
                // broadcasts, and any reflection error is logged and ignored.
                Boolean returnValue = (Boolean) createBondMethod.invoke(device);


            } catch (Exception e) {
                Log.d(TAG, "onConnect: 配对失败--->");
                e.printStackTrace();
            }
        } else {
            //Device is already paired ...."
            Log.d(TAG, "onConnect: 已经配对--->");
        }
    }

    /**
     * Returns the hidden method's result, or false if the lookup or the call throws. No list
     * changes here; removeBondDeviceAndRefresh updates the lists, and the receiver's BOND_NONE
     * branch only clears the stored label.
     */
    public boolean removeBond(BluetoothDevice bleDevice) {
        boolean returnValue = false;
        try {
            BluetoothDevice device = mDefaultAdapter.getRemoteDevice(bleDevice.getAddress());
            Method removeBondMethod = BluetoothDevice.class.getMethod("removeBond");
            returnValue = (Boolean) removeBondMethod.invoke(device);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    public void editName(String name) {
        mDefaultAdapter.setName(name);
    }

    /**
     * Empties the found, snapshot and bonded lists and redraws both adapters. It doesn't stop
     * discovery, reset mMatchedDevices or hide the bonded section, so a running scan can add found
     * rows again.
     */
    public void cleanData() {
        if (datas != null) {
            datas.clear();
        }
        if (mBondedDevicesList != null) {
            mBondedDevicesList.clear();
        }
        if (bindDatas != null) {
            bindDatas.clear();
        }
        if (mBleAdapter != null) {
            mBleAdapter.notifyDataSetChanged();
        }
        if (mBindAdapter != null) {
            mBindAdapter.notifyDataSetChanged();
        }
    }

    /**
     * enable and disable return before the change takes effect; it is reported later by
     * ACTION_STATE_CHANGED, and STATE_ON then starts a scan.
     */
    public void enableBluetooth() {
        if (mDefaultAdapter != null) {
            mDefaultAdapter.enable();
        }
    }

    public void disableBluetooth() {
        if (mDefaultAdapter != null) {
            mDefaultAdapter.disable();
        }
    }

    public boolean isBlueEnable() {
        return mDefaultAdapter.isEnabled();
    }

    public String getBluetoothName() {
        return mDefaultAdapter.getName();
    }

    public boolean isSecurityMode() {
        return mDefaultAdapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
    }

    /**
     * Both hidden methods are looked up before either is called. The timeout is stored first, then
     * the mode is set to connectable and discoverable for the same duration. An exception is
     * logged and skips the remaining steps, so a step already run stays in effect.
     */
    public void setDiscoverableTimeout(int timeout) {

        try {
            Method setDiscoverableTimeout = BluetoothAdapter.class.getMethod("setDiscoverableTimeout", int.class);
            setDiscoverableTimeout.setAccessible(true);
            Method setScanMode = BluetoothAdapter.class.getMethod("setScanMode", int.class, int.class);
            setScanMode.setAccessible(true);
            setDiscoverableTimeout.invoke(mDefaultAdapter, timeout);
            setScanMode.invoke(mDefaultAdapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting the connectable-only mode keeps the device reachable by paired devices but stops it
     * from appearing in other devices' scans.
     */
    public void closeDiscoverableTimeout() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            Method setDiscoverableTimeout = BluetoothAdapter.class.getMethod("setDiscoverableTimeout", int.class);
            setDiscoverableTimeout.setAccessible(true);
            Method setScanMode =
                    BluetoothAdapter.class.getMethod("setScanMode", int.class, int.class);
            setScanMode.setAccessible(true);

            setDiscoverableTimeout.invoke(adapter, 1);
            setScanMode.invoke(adapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling a running discovery before starting makes each call begin a full new discovery;
     * the finished and started broadcasts this causes hide and then show the loading indicator.
     */
    public void scanDevice() {
        getBondDeviceAndRefresh();
        if (mDefaultAdapter.isDiscovering()) {
            mDefaultAdapter.cancelDiscovery();
        }
        // The boolean result is ignored; if discovery can't start, no started broadcast comes and
        // no loading indicator appears.
        mDefaultAdapter.startDiscovery();

    }

    /**
     * Moves a device that just finished bonding from the found rows to the end of the bonded rows.
     * mBondedDevicesList and mMatchedDevices stay unchanged until the next scan or removal.
     */
    private void updateBondDevicesState(BluetoothDevice bleDevice) {
        if (bleDevice != null) {
            removeDeviceFromList(bleDevice, datas);
            mBleAdapter.notifyDataSetChanged();
            BleDataBean bleDataBean = new BleDataBean(1, bleDevice);
            if (bindDatas != null) {
                bindDatas.add(bleDataBean);
            } else {
                bindDatas = new ArrayList<BleDataBean>();
                bindDatas.add(bleDataBean);
            }
            notifyBindDevice();
        }
    }

    /**
     * Removes at most one row, the first whose device address equals bleDevice's, skipping rows
     * with no device or address. For example, rows A, B, A with device A leave B, A. The
     * iterator's remove lets the list change during the loop.
     */
    private void removeDeviceFromList(BluetoothDevice bleDevice, List<BleDataBean> datas) {
        if (bleDevice == null || datas == null || datas.size() <= 0) {
            return;
        }
        Iterator<BleDataBean> iterator = datas.iterator();
        while (iterator.hasNext()) {
            BleDataBean bleDataBean = iterator.next();
            if (bleDataBean.getBleDevice() != null) {
                if (bleDataBean.getBleDevice().getAddress() != null) {
                    if (bleDataBean.getBleDevice().getAddress().equals(bleDevice.getAddress())) {
                        iterator.remove();
                        break;
                    }
                }
            }

        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Log.d(TAG, "广播action！" + action);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                Logger.i("found:" + device.getName() + "bondstate: " + device.getBondState());
                if (device != null) {
                    // Bonded devices are skipped, since the bonded list already shows them.
                    if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                        // A device found again replaces its earlier row.
                        removeDeviceFromList(device, datas);
                        BleDataBean bleDataBean = new BleDataBean(2, device);
                        datas.add(bleDataBean);
                        mBleAdapter.notifyDataSetChanged();
                    }

                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                Log.d(TAG, "onConnect: 开始搜索--->");
                mView.showLoading();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Log.d(TAG, "onConnect: 搜索结束--->");
                mView.hideLoading();
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                Log.d(TAG, "蓝牙绑定状态改变！");
                // Progress goes to the label stored by createBond, whichever device the broadcast
                // names: bonding shows the pairing text, and both end states hide and clear it.
                if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                    Log.d(TAG, "设备正在绑定中...");
                    if (mCurrentClickView != null) {
                        mCurrentClickView.setVisibility(View.VISIBLE);
                        mCurrentClickView.setText(context.getString(R.string.bt_match));
                    }
                } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    Log.d(TAG, "设备已绑定！");
                    if (mCurrentClickView != null) {
                        mCurrentClickView.setVisibility(View.GONE);
                        mCurrentClickView.setText("");
                    }
                    // Only a completed bond changes the lists; BOND_NONE leaves them as they are.
                    updateBondDevicesState(device);

                } else if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    Log.d(TAG, "设备未绑定！");
                    if (mCurrentClickView != null) {
                        mCurrentClickView.setVisibility(View.GONE);
                        mCurrentClickView.setText("");
                    }
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra gives 0, which is not STATE_ON. Only power-on is handled, by
                // starting a scan and switching the detection toggle on; power-off leaves the
                // lists as they are.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (blueState == BluetoothAdapter.STATE_ON) {
                    scanDevice();
                    mView.setDetectionToggle(true);
                }
            }
        }
    };

    /**
     * The receiver must be unregistered before mView is cleared, because the activity is reached
     * only through mView. Afterwards methods that use mView or mModel can't be called.
     */
    @Override
    public void onDestroy() {
        mView.getActivity().unregisterReceiver(mReceiver);
        if (mModel != null) {
            mModel.onDestroy();
        }
        mModel = null;
        mView = null;
    }
}
