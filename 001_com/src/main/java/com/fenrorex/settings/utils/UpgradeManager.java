/*
 * Wraps the upgrade SDK in one shared instance. It checks a server for new app or firmware
 * packages, controls their download, and hands a package described by UpgradeInfo to an external
 * installer activity. SDK events arrive through a single UpgradeCallback, which logs them, updates
 * a stored upgradeable flag and an on-screen indicator, and forwards them to at most one
 * UpgradeListener. Set the listener before calling checkForUpgrade in order to receive its
 * replies. After that, download and stopDownload steer the transfer, and upgradeAPK takes the
 * UpgradeInfo delivered to downloadSucc.
 */
package com.fenrorex.settings.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fenrorex.common.model.BubbleMessage;
import com.fenrorex.common.utils.BroadcastUtil;
import com.fenrorex.logger.Logger;
import com.fenrorex.settings.Constants;
import com.fenrorex.upgrade.Upgrade;
import com.fenrorex.upgrade.UpgradeCallback;
import com.fenrorex.upgrade.UpgradeInfo;
import com.fenrorex.upgrade.entity.UpgradeReply;
import com.fenrorex.upgrade.entity.UpgradeReq;

public class UpgradeManager {
    /**
     * Keys of the extras that upgradeAPK puts on the installer intent. The receiving activity must
     * look values up by these exact strings.
     */
    private static final String EXTRA_UPGRADE_TYPE = "upgradeType";
    private static final String EXTRA_PATH = "packetPath";
    private static final String EXTRA_PACKET_NAME = "package";              //packetName
    private static final String EXTRA_APP_VERSION = "AppVersion";
    private static final String EXTRA_OTA_VERSION = "OtaVersion";
    private static final String EXTRA_OTA_TYPE = "OtaType";

    /**
     * Created lazily by getInstance and never reset, so the whole process shares one SDK instance
     * and one listener.
     */
    private static UpgradeManager manager;

    private Context mContext;
    private Upgrade mUpgrade;//升级sdk
    private UpgradeCallback callback;


    private UpgradeListener listener;

    /**
     * Only the context from the first call is kept; the arguments of later calls are ignored.
     */
    public static UpgradeManager getInstance(Context context) {
        if (manager == null) {
            manager = new UpgradeManager(context);
        }
        return manager;
    }

    private UpgradeManager(Context context) {
        mContext = context;
        // The callback must exist before it is registered, which is why initCallback runs before
        // setCallback.
        mUpgrade = Upgrade.Companion.build(context);
        initCallback();
        mUpgrade.setCallback(callback);
    }

    private void initCallback() {
        callback = new UpgradeCallback() {
            @Override
            public void onServerReply(UpgradeReply upgradeReply) {

            }

            @Override
            public boolean onInterceptDownload(UpgradeReply upgradeReply) {
                Logger.i("onInterceptDownload");
                // Returns the listener's decision, or false when no listener is set.
                if (listener != null)
                    return listener.onInterceptDownload(upgradeReply);
                return false;
            }

            @Override
            public void onDownload(long current, long total) {
                Logger.i("progress:" + current);
                // Multiplies before dividing, in long arithmetic, so fractions below one percent
                // step are not lost early. For example, current 512 of total 2048 gives 51200 /
                // 2048 = 25.
                int progress = (int) (current * 100 / total);
                if (listener != null)
                    listener.updateDownloadProgress(progress);
            }

            @Override
            public void onUpdateable(UpgradeInfo upgradeInfo) {
                Logger.i("onUpdateable");
                // Shows the upgrade indicator first, then reports the package to the listener
                // through downloadSucc.
                if (mContext != null)
                    updateUpgradeStatu(true);
                if (listener != null)
                    listener.downloadSucc(upgradeInfo);
            }

            @Override
            public void onError(int i) {
                // Only code 9002 clears the stored upgradeable flag and hides the indicator. Every
                // code, 9002 included, is then passed on to the listener.
                if(i == 9002){
                    PreferencesUtils.getInstances(mContext).setUpgradeble(false);
                    updateUpgradeStatu(false);
                }
                if (listener != null)
                    listener.onError(i);
            }

            @Override
            public void onNoUpdate() {
                if (listener != null)
                    listener.onNoUpdate();

            }
        };
    }

    /**
     * 检查更新
     */
    public void checkForUpgrade() {
        // The request carries the fixed value 1, the device serial, the product model, and the
        // current app and firmware version names. The outcome reaches the listener through the
        // callback methods, not as a return value.
        UpgradeReq upgradeReq = new UpgradeReq(1, Build.SERIAL, Constants.productModel,
                DeviceUtils.getVersionName(mContext), DeviceUtils.getFWVersionName(mContext));
        if (mUpgrade != null) {
            Logger.d("upgradeReq:" + upgradeReq.toString());
            mUpgrade.httpCheckUpgrade("https://updates.example/", upgradeReq);
        }
    }


    /**
     * 下载升级包
     */
    public void download() {
        if (mUpgrade != null)
            mUpgrade.resumeDownload();
    }

    /**
     * 停止下载升级包
     */
    public void stopDownload() {
        if (mUpgrade != null)
            mUpgrade.stopDownload();
    }

    /**
     * 更新APK | 固件
     */
    public void upgradeAPK(UpgradeInfo info) {
        // The flag and the indicator are cleared before any launch. They stay cleared even when
        // the packet type is neither 1 nor 0 and nothing is launched.
        PreferencesUtils.getInstances(mContext).setUpgradeble(false);
        updateUpgradeStatu(false);
        int firmwareType = info.getPacketType();
        // 为1 的时候是apk, 0代表固件
        if (firmwareType == 1) {
            Intent upgradeIntentAPK = new Intent();
            ComponentName componentName = new ComponentName("com.fenrorex.upgrade", "com.fenrorex.upgrade.Launcher");
            upgradeIntentAPK.setComponent(componentName);
            upgradeIntentAPK.putExtra(EXTRA_UPGRADE_TYPE, firmwareType);
            upgradeIntentAPK.putExtra(EXTRA_PATH, info.getPacketPath());
            upgradeIntentAPK.putExtra(EXTRA_PACKET_NAME, mContext.getPackageName());
            upgradeIntentAPK.putExtra(EXTRA_APP_VERSION, info.getVersion());
            // mContext may not be an activity, and starting an activity from a non-activity
            // context requires FLAG_ACTIVITY_NEW_TASK.
            upgradeIntentAPK.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            upgradeIntentAPK.putExtra("text", "text");
            mContext.startActivity(upgradeIntentAPK);
        } else if (firmwareType == 0) {

            // Uses the same component and extras as the branch above; only the upgradeType value,
            // 0 here, differs.
            Intent upgradeIntent = new Intent();
            ComponentName componentName = new ComponentName("com.fenrorex.upgrade", "com.fenrorex.upgrade.Launcher");
            upgradeIntent.setComponent(componentName);
            upgradeIntent.putExtra(EXTRA_UPGRADE_TYPE, firmwareType);
            upgradeIntent.putExtra(EXTRA_PATH, info.getPacketPath());
            upgradeIntent.putExtra(EXTRA_PACKET_NAME, mContext.getPackageName());
            upgradeIntent.putExtra(EXTRA_APP_VERSION, info.getVersion());
            upgradeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            upgradeIntent.putExtra("text", "text");
            mContext.startActivity(upgradeIntent);
        }
    }

    /**
     * Broadcasts a BubbleMessage with model type 9 and empty content, whose show flag carries
     * isShow. It does nothing while mContext is null.
     */
    public void updateUpgradeStatu(boolean isShow){
        if(mContext != null) {
            BubbleMessage message = new BubbleMessage();
            message.setContent("");
            message.setModelType(9);
            message.setShow(isShow);
            Intent intent = new Intent("com.fenrorex.magicpen.message");
            intent.putExtra("message", message);
            BroadcastUtil.sendBroadcast(mContext, intent);
            Logger.i("updateUpgrade clear redPoint");
        }
    }

    /**
     * onError receives the raw SDK code, and updateDownloadProgress receives a whole percentage.
     * The value returned by onInterceptDownload is handed back to the SDK.
     */
    public interface UpgradeListener {

        void onReportInfo(boolean status);

        void onError(int errorCode);

        boolean onInterceptDownload(UpgradeReply upgradeReply);

        void updateDownloadProgress(int progress);

        void downloadSucc(UpgradeInfo upgradeInfo);

        void onNoUpdate();
    }

    public UpgradeListener getListener() {
        return listener;
    }

    /**
     * Replaces any previous listener. While it is null, events are still logged and the flag is
     * still handled, but no one is notified.
     */
    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }
}
