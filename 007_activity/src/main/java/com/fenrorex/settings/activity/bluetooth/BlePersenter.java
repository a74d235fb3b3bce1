/*
 * Drives a Bluetooth settings screen with two lists: devices found by discovery are kept in datas,
 * and bonded devices in bindDatas. The constructor registers a high-priority receiver. setAdapter
 * then wires both lists to the view's RecyclerViews and starts the first scan if Bluetooth is on.
 * A scan clears both lists, rebuilds the bonded rows on a worker thread, and starts discovery. The
 * worker waits briefly for an A2DP connection and posts its results to the main looper. Broadcasts
 * then update the lists: new bonds move a device to the bonded list, and A2DP state changes update
 * each row. onDestroy must be called to unregister the receiver.
 */
package com.fenrorex.settings.activity.bluetooth;

import android.app.Dialog;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrorex.logger.Logger;
import com.fenrorex.model.common.dialog.CustomDialog;
import com.fenrorex.moui.common.utils.UIUtils;
import com.fenrorex.settings.R;
import com.fenrorex.settings.adapter.BleAdapter;
import com.fenrorex.settings.db.MacthDBHelper;
import com.fenrorex.settings.entity.BleDataBean;
import com.fenrorex.settings.entity.MatchBTEntity;
import com.fenrorex.settings.view.MyDiverItemDecoration;
import com.fenrorex.universal.mvp.BasePresenter;
import com.fenrorex.universal.thread.ExecutorManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Presenter that builds its own BleModel and also acts as the click listener for the cancel and
 * confirm buttons of the pairing dialog.
 */
public class BlePersenter extends BasePresenter<BleContract.IBleModle, BleContract.IBleView>
        implements View.OnClickListener {
    // 蓝牙设置页面
    private final MainSettingBleActivity mActivity;
    // 搜索的结果集
    private List<BleDataBean> datas = new ArrayList<>();
    // 已配对的设备
    private List<BleDataBean> bindDatas = new ArrayList<>();
    // 蓝牙对象适配器
    private final BluetoothAdapter mDefaultAdapter;
    /**
     * Main-looper handler through which refreshBondList changes bindDatas and the view, the same
     * thread that runs the receiver and adapter callbacks; onDestroy drops its queued posts.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    // 通用的adapter
    private BleAdapter mBleAdapter;
    // 已配对的事配器
    private BleAdapter mBindAdapter;
    // 已配对的蓝牙数量
    private int mMatchedDevices;
    // 已配对的蓝牙队列
    private List<BluetoothDevice> mBondedDevicesList;
    /**
     * Device of the most recent passkey confirmation request, answered in onClick with
     * setPairingConfirmation.
     */
    private BluetoothDevice mPairingDevice;
    // 配对请求对话框
    private Dialog mBluetoothBondDialog;

    // 上一次点击配对的状态视图
    private TextView mCurrentClickView;
    private int mCurrentClickPosition;
    /**
     * Set once setAdapter starts the first scan, so a later setAdapter call does not scan again.
     */
    private boolean mIsInit;
    /**
     * True from a bond tap until the bond ends or fails to start; while true, further bond taps
     * are ignored.
     */
    private boolean mIsBonding;

    /**
     * 绑定点击监听
     */
    private BleAdapter.OnItemClickListener mBindClickListener;

    /**
     * The view must be a MainSettingBleActivity because it is cast to one. A device without
     * Bluetooth only gets a toast and leaves mDefaultAdapter null; setAdapter, enableBluetooth,
     * disableBluetooth and onDestroy check for that.
     */
    public BlePersenter(BleContract.IBleView activity) {
        BleContract.IBleModle model = new BleModel();
        this.mView = activity;
        this.mActivity = (MainSettingBleActivity) activity;
        this.mModel = model;
        mDefaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mDefaultAdapter == null) {
            UIUtils.showToast(mView.getActivity().getString(R.string.setting_module_no_support_bluetooth));
        }
        // The highest priority is requested so that, for ordered broadcasts such as the pairing
        // request, this receiver can run early and its abortBroadcast can keep the broadcast from
        // later receivers.
        IntentFilter filter = new IntentFilter();
        //设置广播优先级
        filter.setPriority(Integer.MAX_VALUE);
        //搜索发现设备
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        //状态改变
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        //配对请求
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        //开始搜索
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        //结束搜索
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        //本地蓝牙状态改变
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // a2dp连接状态改变
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        // a2dp播放音乐
        filter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
        // Registered for the presenter's lifetime and unregistered in onDestroy; callbacks arrive
        // on the main thread.
        mView.getActivity().registerReceiver(mReceiver, filter);
    }

    /**
     * Must run before discovery results arrive, because the receiver and updateBondDevicesState
     * use both adapters without null checks. Each adapter wraps the live datas or bindDatas list,
     * so a change to the list followed by notifyDataSetChanged redraws the rows.
     */
    public void setAdapter() {
        mBleAdapter = new BleAdapter(mView.getActivity(), datas);
        mBindAdapter = new BleAdapter(mView.getActivity(), bindDatas);
        // Listener for the bonded list, where only onMatchesDevice and onA2DPConnect act. It is
        // kept in a field because the receiver calls its onA2DPConnect right after a new bond.
        mBindClickListener = new BleAdapter.OnItemClickListener() {
            @Override
            public void onBondDevice(BluetoothDevice bleDevice, TextView linkState, int position) {
            }

            @Override
            public void onMatchesDevice(int a2dp_state, BluetoothDevice bleDevice) {
                Log.d(TAG, "onMatchesDevice: ----->");
                // Opens the per-device screen, passing the device and its A2DP state; the result
                // returns to the activity under REQUEST_MATCHES_DEVICE_INFO.
                Intent intent =
                        new Intent(mView.getActivity(), MatchesBleDeviceActivity.class);
                intent.putExtra("BLEDEVICE", bleDevice);
                intent.putExtra("a2dp_state", a2dp_state);
                mView.getActivity().startActivityForResult(intent, MainSettingBleActivity.REQUEST_MATCHES_DEVICE_INFO);
            }

            /**
             * 点击列表链接a2dp设备
             *
             * @param bleDataBean 选中的列表项
             * @param device      选中的设备
             */
            @Override
            public void onA2DPConnect(final BleDataBean bleDataBean, final BluetoothDevice device) {
                // Only devices of major class AUDIO_VIDEO are connected; a phone or keyboard just
                // gets a toast, and mTargetBleDataBean stays unchanged.
                if (device.getBluetoothClass().getMajorDeviceClass() != BluetoothClass.Device.Major.AUDIO_VIDEO) {
                    UIUtils.showToast(mView.getActivity().getString(R.string.setting_module_not_audio_device));
                    return;
                }
                // Remembered so the A2DP connection-state broadcasts and the failure callback
                // update this row.
                mTargetBleDataBean = bleDataBean;
                // The A2DP proxy is obtained asynchronously the first time, so the connect runs in
                // the success callback; once the proxy exists, it connects at once.
                if (A2DPUtil.getmA2dp() == null) {
                    A2DPUtil.initA2DPInstance(new A2DPUtil.OnGetA2DPInstanceCallBack() {
                        @Override
                        public void onGetA2DPInstanceSuccess(int profile, BluetoothProfile proxy) {
                            A2DPUtil.connectA2dp(device);
                        }

                        @Override
                        public void onGetA2DPInstanceFailed(int profile) {
                            // On failure the row falls back to state 0, the value the receiver
                            // also uses for a disconnected device.
                            mTargetBleDataBean.setmConnectState(0);
                            mBindAdapter.notifyDataSetChanged();
                            if (mView.getActivity() != null) {
                                UIUtils.showToast(mView.getActivity().getString(R.string.settting_module_connect_a2dp_failed));
                            }
                        }
                    });
                } else {
                    A2DPUtil.connectA2dp(device);
                }


            }
        };
        mBindAdapter.setOnItemClickListener(mBindClickListener);

        // Listener for the search list: only onBondDevice acts; the other callbacks are empty.
        mBleAdapter.setOnItemClickListener(new BleAdapter.OnItemClickListener() {
            @Override
            public void onBondDevice(BluetoothDevice bleDevice, TextView linkState, int position) {
                Log.d(TAG, "onBondDevice: ----->");
                // Blocks a second bond while one is pending. The flag is cleared by a
                // BOND_BONDED or BOND_NONE broadcast in mReceiver, or when no bonding starts.
                if (!mIsBonding) {
                    mIsBonding = true;
                    createBond(bleDevice, linkState, position);
                }
            }

            @Override
            public void onMatchesDevice(int a2dp_state, BluetoothDevice bleDevice) {
            }

            @Override
            public void onA2DPConnect(BleDataBean bleDataBean, BluetoothDevice bleDevice) {
            }
        });
        // Both RecyclerViews get a vertical LinearLayoutManager and a divider decoration.
        mView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mView.getActivity()));
        mView.getRecyclerView().setAdapter(mBleAdapter);
        mView.getRecyclerView().addItemDecoration(new MyDiverItemDecoration(mView.getActivity(), LinearLayoutManager.VERTICAL));

        mView.getBindRecycleView().setLayoutManager(new LinearLayoutManager(mView.getActivity()));
        mView.getBindRecycleView().setAdapter(mBindAdapter);
        mView.getBindRecycleView().addItemDecoration(new MyDiverItemDecoration(mView.getActivity(), LinearLayoutManager.VERTICAL));

        // The first scan starts here only if Bluetooth is already on; otherwise the receiver
        // starts it when ACTION_STATE_CHANGED reports STATE_ON.
        if (mDefaultAdapter != null && mDefaultAdapter.isEnabled() && !mIsInit) {
            mIsInit = true;
            scanDeviceArgin();
        }

    }

    /**
     * 去除已绑定的蓝牙设备并且刷新列表
     *
     * @param device 要去除的蓝牙设备对象
     */
    public void removeBondDeviceAndRefresh(BluetoothDevice device) {
        // Deletes the stored match record for the device's address. Then it rebuilds
        // mBondedDevicesList from the adapter, dropping the device in case getBondedDevices still
        // lists it. Finally it removes the device's row from bindDatas and redraws.
        if (device != null) {
            MatchBTEntity matchBTEntity = MacthDBHelper.getInstance(mView.getActivity())
                    .getMatchBTEntity(device.getAddress());
            if (matchBTEntity != null) MacthDBHelper.getInstance(mView.getActivity()).delete(matchBTEntity);
            Set<BluetoothDevice> bondDevices = mDefaultAdapter.getBondedDevices();
            // mMatchedDevices mirrors the size of mBondedDevicesList.
            mMatchedDevices = bondDevices.size();
            mBondedDevicesList = new ArrayList<>(bondDevices);
            if (mBondedDevicesList.contains(device)) {
                mBondedDevicesList.remove(device);
                // For example, 3 bonded devices that include this one leave mMatchedDevices at 2.
                mMatchedDevices -= 1;
            }
            removeDeviceFromList(device, bindDatas);
            notifyBindDevice();
        }
    }

    /**
     * 绑定蓝牙设备刷新ui
     */
    public void notifyBindDevice() {
        // The rows are refreshed first. After onDestroy has nulled mView the method stops there;
        // otherwise the bonded header and list are shown when bindDatas has rows and hidden when
        // it is empty.
        if (mBindAdapter != null) {
            mBindAdapter.notifyDataSetChanged();
        }
        if (mView == null) return;

        // 如果列表中有数据，就展示布局
        if (bindDatas != null && bindDatas.size() > 0) {
            mView.showBindDevice();
            mView.showOrHideBindRecycleview(true);
        } else {   // 否则隐藏布局
            mView.hideBindDevie();
            mView.showOrHideBindRecycleview(false);
        }
    }

    /**
     * 获取已配对的设备列表
     */
    private void getBondDeviceAndRefresh() {
        // Takes a snapshot of the bonded devices; refreshBondList builds the rows from it
        // asynchronously.
        Set<BluetoothDevice> bondDevices = mDefaultAdapter.getBondedDevices();
        mBondedDevicesList = new ArrayList<>(bondDevices);
        mMatchedDevices = mBondedDevicesList.size();
        refreshBondList();
    }

    /**
     * 刷新已绑定列表
     */
    private void refreshBondList() {
        // Runs on ExecutorManager's common thread because the wait below can sleep for up to six
        // seconds.
        ExecutorManager.Companion.build().getCommonThread().execute(new Runnable() {
            @Override
            public void run() {
                // bindDatas is changed on the main looper only, where the adapter and the bond
                // broadcasts use it; this thread fills a list of its own.
                final List<BleDataBean> found = new ArrayList<>();
                // The clear is posted before the fill further down, and the handler runs posts in
                // order, so old rows are removed before the new ones are added.
                if (bindDatas != null && bindDatas.size() != 0) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            bindDatas.clear();
                        }
                    });
                }
                /**
                 * 查询已配对蓝牙设备中是否有已连接的，如果有，就以连接状态进行展示
                 */
                if (mBondedDevicesList != null && mBondedDevicesList.size() > 0) {
                    BluetoothDevice connectBleDevice = null;
                    int i = 0;
                    // Polls up to six times, one second apart, for any A2DP connection; with none
                    // connected the rows appear after about 6 s. An interrupt skips the increment,
                    // so that round is retried.
                    while (i < 6 && A2DPUtil.getConnectedDevices().size() == 0) {
                        try {
                            Logger.i("setting_module:蓝牙匹配连接设备次数=" + i);
                            Thread.sleep(1000L);
                            i++;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // Only the first connected device is marked as connected; the other bonded
                    // rows keep their default state.
                    if (A2DPUtil.getConnectedDevices() != null && A2DPUtil.getConnectedDevices().size() != 0) {
                        connectBleDevice = A2DPUtil.getConnectedDevices().get(0);
                        Logger.i("setting_module:蓝牙连接数量=" + A2DPUtil.getConnectedDevices().size());
                    }

                    for (BluetoothDevice bleDevice : mBondedDevicesList) {
                        // Type 1 marks a bonded row and type 2 a search row, as in the receiver.
                        // Connect state 2 is the value the receiver sets on STATE_CONNECTED.
                        BleDataBean dataBean = new BleDataBean(1, bleDevice);
                        if (connectBleDevice != null) {
                            if (connectBleDevice.getAddress().equals(bleDevice.getAddress())) {
                                dataBean.setmConnectState(2);
                            }
                        }

                        found.add(dataBean);
                    }
                    // The list is filled on the worker thread, but bindDatas, the adapter refresh
                    // and view calls are changed on the main looper, so they are posted through
                    // mHandler.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            bindDatas.addAll(found);
                            notifyBindDevice();
                        }
                    });
                }
            }
        });
    }

    /**
     * 配对
     *
     * @param bleDevice
     */
    private void createBond(BluetoothDevice bleDevice, TextView linkState, int position) {
        // 配对前先取消扫描
        mDefaultAdapter.cancelDiscovery();

        // The device is looked up again by address through the adapter. Only a device in BOND_NONE
        // starts pairing; one that is bonding or bonded clears mIsBonding at once.
        BluetoothDevice remoteDevice = mDefaultAdapter.getRemoteDevice(bleDevice.getAddress());

        if (remoteDevice.getBondState() == BluetoothDevice.BOND_NONE) {
            Log.d(TAG, "onBondDevice: 正在配对--->");
            // Kept so the BOND_STATE_CHANGED broadcasts can change the status text of the tapped
            // row.
            mCurrentClickView = linkState;
            try {
                // createBond is reached through reflection; its Boolean result tells whether the
                // request was accepted.
                Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
                Boolean returnValue = (Boolean) createBondMethod.invoke(remoteDevice);
                // No bond broadcast follows a refused request, so the next tap may pair again.
                if (!Boolean.TRUE.equals(returnValue)) {
                    mIsBonding = false;
                }
            } catch (Exception e) {
                Log.d(TAG, "onBondDevice: 配对失败--->");
                e.printStackTrace();
                mIsBonding = false;
            }
        } else {
            Log.d(TAG, "onBondDevice: 已经配对--->");
            mIsBonding = false;
        }
    }

    /**
     * Calls removeBond through reflection and returns its result; any exception, including from a
     * null device, yields false.
     */
    public boolean removeBond(BluetoothDevice bleDevice) {
        boolean result = false;
        try {
            BluetoothDevice remoteDevice = mDefaultAdapter.getRemoteDevice(bleDevice.getAddress());
            Method removeBondMethod = BluetoothDevice.class.getMethod("removeBond");
            result = (Boolean) removeBondMethod.invoke(remoteDevice);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }

    public void editName(String newName) {
        // Sets the local adapter name that other devices see.
        mDefaultAdapter.setName(newName);
    }

    /**
     * 清除所有已查到的蓝牙设备
     */
    public void cleanData() {
        //清除搜索列表和已配对列表
        if (datas != null) datas.clear();
        // Right after the clear the search list is empty, so this check always takes the hide
        // branch; the bonded section below ends hidden the same way.
        if (mBleAdapter != null) {
            mBleAdapter.notifyDataSetChanged();
        }
        if (datas != null && datas.size() > 0) {
            mView.showOrHideSearchRecycleview(true);
            mView.showNormalDevice();
        } else {
            mView.showOrHideSearchRecycleview(false);
            mView.hideNormalDevie();
        }

        // The bonded snapshot is dropped too; scanDeviceArgin reloads it straight after through
        // scanDevice.
        if (mBondedDevicesList != null) mBondedDevicesList.clear();
        if (bindDatas != null) bindDatas.clear();
        if (mBindAdapter != null) {
            mBindAdapter.notifyDataSetChanged();
        }
        if (bindDatas != null && bindDatas.size() > 0) {
            mView.showOrHideBindRecycleview(true);
            mView.showBindDevice();
        } else {
            mView.showOrHideBindRecycleview(false);
            mView.hideBindDevie();
        }
    }

    /**
     * 打开蓝牙
     */
    public void enableBluetooth() {
        // Only requests the change; the result comes as ACTION_STATE_CHANGED, and on STATE_ON the
        // receiver rescans.
        if (mDefaultAdapter != null) {
            mDefaultAdapter.enable();
        }
    }

    /**
     * 关闭蓝牙
     */
    public void disableBluetooth() {
        if (mDefaultAdapter != null) {
            mDefaultAdapter.disable();
        }
    }

    public boolean isBlueEnable() {
        // 开关蓝牙的时候判断蓝牙是否开启
        return mDefaultAdapter.isEnabled();
    }

    /**
     * 获取蓝牙设备名称
     */
    public String getBluetoothName() {
        return mDefaultAdapter.getName();
    }

    /**
     * True only in SCAN_MODE_CONNECTABLE_DISCOVERABLE, when other devices can both find and
     * connect to this one.
     */
    public boolean isSecurityMode() {
        return mDefaultAdapter.getScanMode()
                == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;

    }

    /**
     * 设置蓝牙可搜索模式
     *
     * @param timeout 蓝牙可搜索持续时间 单位：秒
     */
    public void setDiscoverableTimeout(int timeout) {
        // Both setters are reached through reflection and receive the timeout in seconds; for
        // example, 120 keeps the adapter discoverable for two minutes. Exceptions are only
        // printed.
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
     * close 蓝牙可搜索模式
     */
    public void closeDiscoverableTimeout() {
        // Uses the default adapter directly. A timeout of 1 with SCAN_MODE_CONNECTABLE leaves the
        // device connectable but no longer discoverable.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            Method setDiscoverableTimeout = BluetoothAdapter.class.getMethod("setDiscoverableTimeout", int.class);
            setDiscoverableTimeout.setAccessible(true);
            Method setScanMode = BluetoothAdapter.class.getMethod("setScanMode", int.class, int.class);
            setScanMode.setAccessible(true);
            setDiscoverableTimeout.invoke(adapter, 1);
            setScanMode.invoke(adapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works as a toggle: during discovery it cancels the scan and hides the loading view;
     * otherwise it empties both lists and starts a new scan.
     */
    public void scanDeviceArgin() {
        if (mDefaultAdapter.isDiscovering()) {
            mDefaultAdapter.cancelDiscovery();
            mView.hideLoading();
        } else {
            cleanData();
            scanDevice();
        }
    }

    /**
     * 扫描设备
     */
    public void scanDevice() {
        //获取已配对的设备
        getBondDeviceAndRefresh();
        // A running discovery is stopped first, so startDiscovery begins a fresh one.
        if (mDefaultAdapter.isDiscovering()) {
            mDefaultAdapter.cancelDiscovery();
        }
        if (datas != null) {
            datas.clear();
        }
        // Results arrive as ACTION_FOUND broadcasts, and the started and finished broadcasts show
        // and hide the loading view.
        mDefaultAdapter.startDiscovery();
        Logger.i("开始扫描操作");
    }

    /**
     * Moves a newly bonded device from the search rows into bindDatas as a type 1 row and makes
     * that row mTargetBleDataBean for the A2DP connect that follows.
     */
    private void updateBondDevicesState(BluetoothDevice device) {
        if (device != null) {
            removeDeviceFromList(device, datas);
            mBleAdapter.notifyDataSetChanged();
            BleDataBean dataBean = new BleDataBean(1, device);
            mTargetBleDataBean = dataBean;
            if (bindDatas != null) {
                bindDatas.add(dataBean);
            } else {
                bindDatas = new ArrayList<>();
                bindDatas.add(dataBean);
            }
            notifyBindDevice();
        }
    }

    /**
     * Compares by address rather than object identity; rows without a device or address are
     * skipped.
     */
    private void removeDeviceFromList(BluetoothDevice bleDevice, List<BleDataBean> list) {
        // 从列表中去除地址相同的第一个设备
        if (bleDevice != null && list != null && list.size() > 0) {
            Iterator<BleDataBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                BleDataBean next = iterator.next();
                if (next.getBleDevice() != null && next.getBleDevice().getAddress() != null && next.getBleDevice().getAddress().equals(bleDevice.getAddress())) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Holds at most one entry under mKey: the last device seen as bonded, reset to null on
     * BOND_NONE; it lets a repeated BOND_BONDED broadcast be ignored.
     */
    private Map<String, BluetoothDevice> mCurrentBindDevice = new ArrayMap<>();
    private String mKey = BlePersenter.class.getName();
    /**
     * Row whose A2DP state the receiver updates: set by onA2DPConnect or updateBondDevicesState,
     * or found in bindDatas by address.
     */
    private BleDataBean mTargetBleDataBean;
    /**
     * Runs on the main thread; here bond, discovery, pairing and A2DP events are turned into list
     * and view updates.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // 搜索发现设备
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                //判断是否配对过
                Logger.i("found:" + device.getName() + "bondstate: " + device.getBondState());
                // Bonded devices and addresses already in datas are skipped, so a device reported
                // several times in one discovery gets one row.
                if (device != null && (device.getBondState() != BluetoothDevice.BOND_BONDED) && !isContains(device)) {
                    BleDataBean bleDataBean = new BleDataBean(2, device);
                    datas.add(bleDataBean);
                    mBleAdapter.notifyDataSetChanged();
                    // The search section, hidden by cleanData, is shown again on the first result.
                    if (mView.getRecyclerView().getVisibility() != View.VISIBLE) {
                        mView.showOrHideSearchRecycleview(true);
                        mView.showNormalDevice();
                    }
                    Logger.i("名字：" + device.getName() + "        地址：" + device.getAddress());
                }
            // 配对请求action
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                // Only passkey confirmation is handled in-app and aborted. Every other variant is
                // left to the system pairing UI.
                int pairingVariant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, Integer.MIN_VALUE);
                // 判断配对类型
                if (pairingVariant == BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION) {
                    // 获取配对码
                    int pinCode = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY, Integer.MIN_VALUE);
                    // 获取要配对的设备对象
                    BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // The code is shown in-app for the user to compare; a missing key extra yields
                    // Integer.MIN_VALUE.
                    if (bluetoothDevice != null) {
                        // The dialog's buttons lead to onClick, which answers the request through
                        // setPairingConfirmation.
                        createBluetoothBondDialog(pinCode, bluetoothDevice);
                        Logger.i("======ble收到蓝牙配对广播");
                    }
                    //拦截系统的配对dialog
                    abortBroadcast();
                }
            // 开始搜索设备
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                Log.d(TAG, "onBondDevice: 开始搜索--->");
                // Follows discovery start and end as broadcast for the adapter, so discovery
                // started elsewhere also toggles the loading view.
                mView.showLoading();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Log.d(TAG, "onBondDevice: 搜索结束--->");
                mView.hideLoading();
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                Log.d(TAG, "蓝牙绑定状态改变！");
                // While bonding, the tapped row shows the pairing text; bonded and failed states
                // hide it again below.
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
                        UIUtils.showToast(UIUtils.getString(R.string.setting_module_bind_success));
                    }

                    // 同一设备重复的绑定广播只处理一次
                    BluetoothDevice oldDevice = mCurrentBindDevice.get(mKey);
                    // For example, if two BOND_BONDED broadcasts arrive for one address, the
                    // second returns here, and the first has already cleared mIsBonding.
                    if (oldDevice != null && oldDevice.getAddress().equals(device.getAddress()))
                        return;

                    mCurrentBindDevice.put(mKey, device);
                    updateBondDevicesState(device);
                    // updateBondDevicesState has just made mTargetBleDataBean the new bonded
                    // entry, so a fresh bond goes straight on to an A2DP connect attempt for that
                    // device.
                    if (bindDatas.contains(mTargetBleDataBean)) {
                        mBindClickListener.onA2DPConnect(mTargetBleDataBean, device);
                    }
                    // Cleared only after the duplicate check, so a bond broadcast that is ignored
                    // leaves the flag as the first one set it.
                    mIsBonding = false;
                } else if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    // Forgetting the last bonded device lets the same device be handled again if
                    // it is bonded later.
                    mCurrentBindDevice.put(mKey, null);
                    Log.d(TAG, "设备未绑定！");
                    if (mCurrentClickView != null) {
                        mCurrentClickView.setVisibility(View.GONE);
                        mCurrentClickView.setText("");
                        // mCloseBound separates an unbind the user asked for from a failed
                        // pairing; it is reset after use, so the next BOND_NONE counts as a
                        // failure unless it is set again.
                        if (mActivity.ismCloseBound()) {
                            UIUtils.showToast(UIUtils.getString(R.string.setting_module_unbind));
                            mActivity.setmCloseBound(false);
                        } else {
                            UIUtils.showToast(UIUtils.getString(R.string.setting_module_bind_failed));
                        }
                    }
                    mIsBonding = false;
                }
            }
            // 蓝牙本地状态发生改变
            else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Only STATE_ON acts: it rescans (or cancels a running discovery) and turns on the
                // detection toggle.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (state == BluetoothAdapter.STATE_ON) {
                    scanDeviceArgin();
                    mView.setDetectionToggle(true);
                }
            }
            //判断blueA2DP的连接状态
            else if (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
                // The default 0 equals STATE_DISCONNECTED, so a missing extra is handled as a
                // disconnect.
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
                // 没有目标设备时，从已配对列表中查找; a target for another device is looked up anew
                if (mTargetBleDataBean == null || mTargetBleDataBean.getBleDevice() == null
                        || !mTargetBleDataBean.getBleDevice().getAddress().equals(device.getAddress())) {
                    mTargetBleDataBean = null;
                    for (BleDataBean bean : bindDatas) {
                        if (bean.getBleDevice() != null && bean.getBleDevice().getAddress().equals(device.getAddress())) {
                            mTargetBleDataBean = bean;
                            break;
                        }
                    }
                    if (mTargetBleDataBean == null) {
                        return;
                    }
                }
                // Connect state codes used by the rows: 0 disconnected, 1 connecting, 2 connected,
                // 3 disconnecting.
                if (state == BluetoothA2dp.STATE_CONNECTED) {
                    mTargetBleDataBean.setmConnectState(2);
                    mBindAdapter.notifyDataSetChanged();
                    Logger.i("setting_module:连接成功");
                } else if (state == BluetoothA2dp.STATE_CONNECTING) {
                    mTargetBleDataBean.setmConnectState(1);
                    mBindAdapter.notifyDataSetChanged();
                    Logger.i("setting_module:连接中");
                } else if (state == BluetoothA2dp.STATE_DISCONNECTING) {
                    mTargetBleDataBean.setmConnectState(3);
                    mBindAdapter.notifyDataSetChanged();
                    Logger.i("setting_module:断开连接中");
                } else if (state == BluetoothA2dp.STATE_DISCONNECTED) {
                    Logger.i("setting_module:断开连接");
                    mTargetBleDataBean.setmConnectState(0);
                    mBindAdapter.notifyDataSetChanged();
                    // mClose marks a disconnect the user asked for; it is cleared after its toast.
                    if (mActivity.ismClose()) {
                        UIUtils.showToast(UIUtils.getString(R.string.setting_module_a2dp_unlink));
                        mActivity.setmClose(false);
                    } else {
                        // Otherwise the bonded row with this address is reset and the list
                        // redrawn; the failure toast shows only when no bonded row has this
                        // address.
                        if (bindDatas.size() == 0) return;

                        for (BleDataBean bean : bindDatas) {
                            if (bean.getBleDevice().getAddress().equals(device.getAddress())) {
                                bean.setmConnectState(0);
                                notifyBindDevice();
                                return;
                            }
                        }
                        UIUtils.showToast(UIUtils.getString(R.string.setting_module_a2dp_link_failed));
                    }
                }
            }
            //判断blue是否正在A2dp使用
            else if (action.equals(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED)) {
                intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothA2dp.STATE_NOT_PLAYING);
            }
        }
    };

    /**
     * Linear scan over the search rows by address; for example, with 10 found devices each
     * ACTION_FOUND makes up to 10 comparisons.
     */
    private boolean isContains(BluetoothDevice device) {
        if (datas == null || datas.size() == 0) return false;

        for (BleDataBean bean : datas) {
            if (bean.getBleDevice().getAddress().equals(device.getAddress())) {
                Logger.i("=========地址相同");
                return true;
            }
        }
        return false;
    }

    /**
     * Records the device that onClick will answer, shows a CustomDialog whose window is set to 440
     * by 370 pixels, and fills in the device name and the code.
     */
    private void createBluetoothBondDialog(int pinCode, BluetoothDevice pairingDevice) {
        mPairingDevice = pairingDevice;
        mBluetoothBondDialog = new CustomDialog(mActivity, R.layout.setting_module_bluetooth_bond_request_layout, null);
        mBluetoothBondDialog.show();
        Window window = mBluetoothBondDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = 370;
        params.width = 440;
        window.setAttributes(params);
        TextView textViewDeviceName =
                (TextView) mBluetoothBondDialog.findViewById(R.id.setting_module_bluetooth_bond_device_name);
        TextView textViewDeviceNumber =
                (TextView) mBluetoothBondDialog.findViewById(R.id.setting_module_bluetooth_bond_device_number);
        textViewDeviceName.setText(pairingDevice.getName());
        textViewDeviceNumber.setText(pinCode + "");
        TextView textViewCancel =
                (TextView) mBluetoothBondDialog.findViewById(R.id.setting_module_bluetooth_bond_cancel);
        TextView textViewConfirm =
                (TextView) mBluetoothBondDialog.findViewById(R.id.setting_module_bluetooth_bond_confirm);
        textViewCancel.setOnClickListener(this);
        textViewConfirm.setOnClickListener(this);
    }


    /**
     * Cancels discovery, drops queued handler posts, unregisters the receiver and nulls mModel and
     * mView. A post from a still-running refreshBondList can arrive later; notifyBindDevice then
     * returns early because mView is null.
     */
    public void onDestroy() {
        if (mDefaultAdapter != null) if (mDefaultAdapter.isDiscovering())
            mDefaultAdapter.cancelDiscovery();
        mHandler.removeCallbacksAndMessages(null);
        mView.getActivity().unregisterReceiver(mReceiver);
        if (mModel != null)
            mModel.onDestroy();
        mModel = null;
        mView = null;
    }

    /**
     * Below API 19 only a log is written, because setPairingConfirmation needs that level. The
     * dialog is dismissed only when a pairing device has been recorded.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Logger.i("蓝牙功能暂且没有适配sdk 19以下");
        } else {
            if (id == R.id.setting_module_bluetooth_bond_cancel) {
                //取消配对
                if (mPairingDevice != null) {
                    // false rejects and true accepts the shown code; the result comes back as a
                    // BOND_STATE_CHANGED broadcast.
                    mPairingDevice.setPairingConfirmation(false);
                    mBluetoothBondDialog.dismiss();
                }
            } else if (id == R.id.setting_module_bluetooth_bond_confirm) {
                if (mPairingDevice != null) {
                    mPairingDevice.setPairingConfirmation(true);
                    mBluetoothBondDialog.dismiss();
                }
            }
        }
    }
}
