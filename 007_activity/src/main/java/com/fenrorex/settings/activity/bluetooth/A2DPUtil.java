/*
 * Static helper that keeps one A2DP profile proxy for the default Bluetooth adapter. Call init
 * first: it stores the adapter and context that initA2DPInstance uses to request the proxy. The
 * shared listener stores the proxy in mA2dp, takes a snapshot of connected devices when the
 * profile is connected, and notifies the registered callback. The connect, disconnect and priority
 * methods call BluetoothA2dp methods by reflection and print any failure. release closes the proxy
 * and clears the context, so init and initA2DPInstance must run again before further use.
 */
package com.fenrorex.settings.activity.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.fenrorex.logger.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class A2DPUtil {

    /**
     * Filled by the listener and by getConnectedDevices. It stays null if the profile was not
     * connected when the proxy arrived and no later query ran.
     */
    private static volatile  List<BluetoothDevice> connectedDevices;

    /**
     * mBtAdapter and the stored callback survive release, so a later init keeps the same adapter.
     */
    public static void release(){
        if(null != mA2dp ){
            mBtAdapter.closeProfileProxy(BluetoothProfile.A2DP, mA2dp);
            mA2dp = null;
        }
        if(null != mContext){
            mContext = null;
        }
        if(null != connectedDevices){
            connectedDevices = null;
        }
    }
    /**
     * 获取已连接的设备
     *
     * @return the connected devices
     */
    public static List<BluetoothDevice> getConnectedDevices() {
        // Re-queries the live proxy on each call rather than trusting the cached list. Callers get
        // a new empty list instead of null when there is no proxy or the query returns null.
        if(mA2dp != null){
            connectedDevices = mA2dp.getConnectedDevices();
            if(connectedDevices == null ){
                return new ArrayList<>();
            }
            return connectedDevices;
        }

        return new ArrayList<>();
    }

    private static Context mContext;

    public static interface OnGetA2DPInstanceCallBack {
        void onGetA2DPInstanceSuccess(int profile, BluetoothProfile proxy);

        void onGetA2DPInstanceFailed(int profile);
    }

    private static BluetoothA2dp mA2dp;
    private static volatile BluetoothAdapter mBtAdapter;
    private static OnGetA2DPInstanceCallBack mOnGetA2DPInstanceCallBack;

    private A2DPUtil() {

    }

    /**
     * init.
     *
     * @param context the context
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new RuntimeException("A2DPUtil call init() method must context not null");
        }
        // The adapter is fetched once and kept, while the context is replaced on every call.
        if (mBtAdapter == null) {
            synchronized (A2DPUtil.class) {
                if (mBtAdapter == null) {
                    mBtAdapter = BluetoothAdapter.getDefaultAdapter();
                }
            }
        }

        mContext = context;
    }

    /**
     * Both initA2DPInstance overloads use this listener. On disconnect it clears mA2dp so the next
     * initA2DPInstance requests a new proxy, and it reports failure to whichever callback was last
     * stored.
     */
    private static BluetoothProfile.ServiceListener mListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.A2DP) {
                mA2dp = null;
                if (mOnGetA2DPInstanceCallBack != null) {
                    mOnGetA2DPInstanceCallBack.onGetA2DPInstanceFailed(profile);
                }
            }
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.A2DP) {
                mA2dp = (BluetoothA2dp) proxy;
                // The device snapshot is taken only when the adapter reports A2DP as connected.
                // Otherwise connectedDevices keeps its earlier value.
                int state = mBtAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    connectedDevices = mA2dp.getConnectedDevices();
                    Logger.i("setting_module:已经获取到蓝牙连接设备");
                }
                if (mOnGetA2DPInstanceCallBack != null) {
                    mOnGetA2DPInstanceCallBack.onGetA2DPInstanceSuccess(profile, proxy);
                }
            }
        }
    };

    /**
     * Init a 2 dp instance.
     *
     * @param onGetA2DPInstanceCallback the on get a 2 dp instance callback
     */
    public static void initA2DPInstance(OnGetA2DPInstanceCallBack onGetA2DPInstanceCallback) {
        if (onGetA2DPInstanceCallback == null) {
            throw new RuntimeException("the method initA2DPInstance() must take a param of OnGetA2DPInstanceCallBack");
        }
        // The callback is stored either way. If mA2dp is already set, it hears of that proxy at
        // once.
        mOnGetA2DPInstanceCallBack = onGetA2DPInstanceCallback;
        if (mA2dp == null) {
            // The proxy arrives later through mListener, not in this call.
            mBtAdapter.getProfileProxy(mContext, mListener, BluetoothProfile.A2DP);
        } else {
            onGetA2DPInstanceCallback.onGetA2DPInstanceSuccess(BluetoothProfile.A2DP, mA2dp);
        }
    }

    /**
     * Init a 2 dp instance.
     */
    public static void initA2DPInstance() {
        // Stores no callback, but a callback registered by an earlier call is still notified by
        // the listener.
        if (mA2dp == null) {
            mBtAdapter.getProfileProxy(mContext, mListener, BluetoothProfile.A2DP);
        }
    }


    /**
     * 开始连接
     */
    public static void connectA2dp(BluetoothDevice device) {
        if (mA2dp == null) {
            return;
        }
        // The priority is raised to 100 before connecting, and disConnectA2dp lowers it to 0, so a
        // priority read reflects the last connect or disconnect request.
        setPriority(device, 100);
        try {
            Method connectMethod = BluetoothA2dp.class.getMethod("connect", BluetoothDevice.class);
            connectMethod.setAccessible(true);
            connectMethod.invoke(mA2dp, device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setPriority(BluetoothDevice device, int priority) {
        if (mA2dp == null) {
            return;
        }
        try {
            Method setPriorityMethod = BluetoothA2dp.class.getMethod("setPriority", BluetoothDevice.class, int.class);
            setPriorityMethod.setAccessible(true);
            setPriorityMethod.invoke(mA2dp, device, priority);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getPriority(BluetoothDevice device) {
        // Returns 0 both when there is no proxy and when reflection fails, the same value
        // disconnect writes, so callers cannot tell these cases apart.
        int priority = 0;
        if (mA2dp == null) {
            return priority;
        }
        try {
            Method getPriorityMethod = BluetoothA2dp.class.getMethod("getPriority", BluetoothDevice.class);
            getPriorityMethod.setAccessible(true);
            // The boxed Integer from invoke is unboxed here.
            priority = (Integer) getPriorityMethod.invoke(mA2dp, device);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return priority;
    }

    /**
     * 开始断开连接
     */
    public static void disConnectA2dp(BluetoothDevice device) {
        // With no proxy, setPriority returns early, and invoke on a null target then throws
        // NullPointerException, which the catch prints.
        setPriority(device, 0);
        try {
            Method disConnectMethod = BluetoothA2dp.class.getMethod("disconnect", BluetoothDevice.class);
            disConnectMethod.setAccessible(true);
            disConnectMethod.invoke(mA2dp, device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get BlueTooth Adapter.
     *
     * @return the m bt adapter
     */
    public static BluetoothAdapter getmBtAdapter() {
        // Null before init.
        return mBtAdapter;
    }

    /**
     * get BlueTooth A2DP.
     *
     * @return the m a 2 dp
     */
    public static BluetoothA2dp getmA2dp() {
        // Null before the proxy connects, after the service disconnects, or after release.
        return mA2dp;
    }
}
