/*
 * Wraps the upgrade library as a single process-wide instance that sends an upgrade check,
 * controls the download and, once a package is ready, launches a separate installer activity with
 * its path and version. Library events arrive through one UpgradeCallback built in the constructor
 * and are forwarded to at most one UpgradeListener, with null checks so events with no listener
 * set are dropped. Along the way it keeps the stored upgradable flag and a broadcast marker in
 * step, showing the marker when an update is ready and clearing it on install or on error 9002.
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

    public interface UpgradeListener {
        void onReportInfo(boolean show);

        void onError(int errorCode);

        boolean onInterceptDownload(UpgradeReply upgradeReply);

        void updateDownloadProgress(int progress);

        void downloadSucc(UpgradeInfo upgradeInfo);

        void onNoUpdate();
    }

    private static UpgradeManager manager;

    /**
     * Created on the first call with that call's context; later contexts are ignored and the first
     * one is kept.
     */
    public static UpgradeManager getInstance(Context context) {
        if (manager == null) {
            manager = new UpgradeManager(context);
        }
        return manager;
    }

    private Context mContext;

    private static final String EXTRA_UPGRADE_TYPE = "upgradeType";
    private static final String EXTRA_PATH = "packetPath";
    private static final String EXTRA_PACKET_NAME = "package";
    private static final String EXTRA_APP_VERSION = "AppVersion";
    private static final String EXTRA_OTA_VERSION = "OtaVersion";
    private static final String EXTRA_OTA_TYPE = "OtaType";


    private UpgradeManager(Context context) {
        this.mContext = context;
        // initCallback must run before setCallback, otherwise a null callback would be registered.
        mUpgrade = Upgrade.Companion.build(context);
        initCallback();
        mUpgrade.setCallback(callback);
    }

    private UpgradeCallback callback;
    private Upgrade mUpgrade;

    private void initCallback() {
        callback = new UpgradeCallback() {
            @Override
            public boolean onInterceptDownload(UpgradeReply upgradeReply) {
                Logger.i("onInterceptDownload");
                if (null != listener) {
                    return listener.onInterceptDownload(upgradeReply);
                }
                // With no listener set, the download is not intercepted.
                return false;

            }

            @Override
            public void onDownload(long currentBytes, long totalBytes) {
                Logger.i("progress:" + currentBytes);
                // Multiplies before dividing so the whole-number percentage keeps precision, e.g.
                // 512 of 2048 bytes gives 51200 / 2048 = 25.
                int progress = (int) (currentBytes * 100 / totalBytes);
                if (null != listener) {
                    listener.updateDownloadProgress(progress);
                }
            }

            @Override
            public void onUpdateable(UpgradeInfo upgradeInfo) {
                Logger.i("onUpdateable");
                // Shows the upgrade marker before the listener hears of the finished package.
                if (mContext != null) {
                    updateUpgradeStatu(true);
                }
                if (null != listener) {
                    listener.downloadSucc(upgradeInfo);
                }

            }

            @Override
            public void onNoUpdate() {
                if (null != listener) {
                    listener.onNoUpdate();
                }
            }

            @Override
            public void onError(int err) {
                // Only this code resets the stored flag and hides the marker; every code is still
                // passed on to the listener.
                if (err == 9002) {
                    PreferencesUtils.getInstances(mContext).setUpgradeble(false);
                    updateUpgradeStatu(false);
                }
                if (null != listener) {
                    listener.onError(err);
                }

            }

        };
    }

    public void checkForUpgrade() {
        // The request carries a fixed first value of 1, the device serial, the product model and
        // the app and firmware version names.
        UpgradeReq upgradeReq = new UpgradeReq(1, Build.SERIAL, Constants.productModel
                , DeviceUtils.getVersionName(mContext), DeviceUtils.getFWVersionName(mContext));
        if (null != mUpgrade) {
            Logger.d("upgradeReq:" + upgradeReq.toString());
            mUpgrade.httpCheckUpgrade("https://upgrade.example/", upgradeReq);
        }
    }

    public void download() {
        if (null != mUpgrade) {
            mUpgrade.resumeDownload();
        }
    }

    /**
     * 停止下载
     */
    public void stopDownload() {
        if (null != mUpgrade) {
            mUpgrade.stopDownload();
        }
    }

    /**
     * 下载后升级
     */
    public void upgradeAPK(UpgradeInfo info) {
        //修改升级标志位，清除小红点
        PreferencesUtils.getInstances(mContext).setUpgradeble(false);
        updateUpgradeStatu(false);
        // Types 1 and 0 start the same installer activity, differing only in the type extra; any
        // other type only clears the flag and marker.
        int upgradeType = info.getPacketType();
        if (upgradeType == 1) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName("com.fenrorex.upgrade",
                    "com.fenrorex.upgrade.Launcher");
            intent.setComponent(componentName);
            intent.putExtra(EXTRA_UPGRADE_TYPE, upgradeType);
            intent.putExtra(EXTRA_PATH, info.getPacketPath());
            intent.putExtra(EXTRA_PACKET_NAME, mContext.getPackageName());
            intent.putExtra(EXTRA_APP_VERSION, info.getVersion());
            // NEW_TASK is required when the held context is not an activity, since a start from
            // such a context fails without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("text", "text");
            mContext.startActivity(intent);
        } else if (upgradeType == 0) {

            Intent intent = new Intent();
            ComponentName componentName = new ComponentName("com.fenrorex.upgrade",
                    "com.fenrorex.upgrade.Launcher");
            intent.setComponent(componentName);
            intent.putExtra(EXTRA_UPGRADE_TYPE, upgradeType);
            intent.putExtra(EXTRA_PATH, info.getPacketPath());
            intent.putExtra(EXTRA_PACKET_NAME, mContext.getPackageName());
            intent.putExtra(EXTRA_APP_VERSION, info.getVersion());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("text", "text");

            mContext.startActivity(intent);
        }

    }

    public void updateUpgradeStatu(boolean show) {
        if (mContext != null) {
            // The message carries model type 9 and the show flag, with empty content, under the
            // extra key message.
            BubbleMessage message = new BubbleMessage();
            message.setContent("");
            message.setModelType(9);
            message.setShow(show);
            Intent intent = new Intent("com.fenrorex.magicpen.message");
            intent.putExtra("message", message);
            BroadcastUtil.sendBroadcast(mContext, intent);
            Logger.i("updateUpgrade clear redPoint");
        }

    }

    /**
     * Only one listener is held; setting a new one replaces the old, and null stops all
     * forwarding.
     */
    private UpgradeListener listener;

    public UpgradeListener getListener() {
        return listener;
    }

    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }
}
