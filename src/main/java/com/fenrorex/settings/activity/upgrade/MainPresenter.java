/*
 * Drives the update screens through UpgradeManager: it becomes the manager's listener on
 * construction and passes the manager's events (no update, new version, progress, success, error)
 * to the view. Before a download, checkDownload asks the model for battery level and free space. A
 * finished package's info is saved in PreferencesUtils, so initMainActivityData can offer it later
 * without checking the server.
 */
package com.fenrorex.settings.activity.upgrade;

import android.content.Context;

import com.fenrorex.settings.Constants;
import com.fenrorex.settings.entity.UpgradeMessage;
import com.fenrorex.settings.utils.PreferencesUtils;
import com.fenrorex.settings.utils.UpgradeManager;
import com.fenrorex.universal.mvp.BasePresenter;
import com.fenrorex.upgrade.UpgradeInfo;
import com.fenrorex.upgrade.entity.UpgradeReply;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * The update flow of both update screens over UpgradeManager: check, the checks before a
 * download, download with progress, install.
 */
public class MainPresenter extends BasePresenter<MainContract.IMainModel, MainContract.IMainView>
        implements UpgradeManager.UpgradeListener {
    private final Context context;
    private final UpgradeManager manager;

    public MainPresenter(MainContract.IMainModel model, MainContract.IMainView view, Context context) {
        mModel = model;
        mView = view;
        this.context = context;
        manager = UpgradeManager.getInstance(context);
        // Registers this presenter as the listener; onDestroy clears it only if no other presenter
        // has taken the slot since.
        manager.setListener(this);
    }

    /** A closed screen hears no more of the update. */
    @Override
    public void onDestroy() {
        if (manager.getListener() == this) {
            manager.setListener(null);
        }
        super.onDestroy();
    }

    /** The update screen: check the server. */
    public void initFWActivityData() {
        mView.showLoading();
        manager.checkForUpgrade();
    }

    /** The update host: when a check is due, offer a package downloaded earlier, else check. */
    public void initMainActivityData() {
        PreferencesUtils preferences = PreferencesUtils.getInstances(context);
        // Nothing happens unless the stored flag asks for a check; SetNeedCheckUpgrade writes that
        // flag.
        if (!preferences.getNeedCheckUpgrade()) {
            return;
        }
        UpgradeInfo info = preferences.getUpgradeInfo();
        // If the stored package path still names a file, that package is offered for install
        // without contacting the server.
        if (new File(info.getPacketPath()).isFile()) {
            mView.localUpgrade(info);
        } else {
            manager.checkForUpgrade();
        }
    }

    /**
     * The checks before downloading: battery, then space; then the user confirms the download,
     * which may go over mobile data, and the screen follows its progress from there.
     */
    public void checkDownload(UpgradeReply reply) {
        // Battery is checked first, so a device low on both battery and space is told only about
        // the battery.
        if (mModel.getBatteryLevel() < Constants.Min_Batter) {
            mView.noElectricity();
        } else if (mModel.getFreeSpace() < reply.getSize()) {
            mView.noCap();
        } else {
            mView.show4gShow(reply);
        }
    }

    public void download(UpgradeReply reply) {
        manager.download();
    }

    public void stopDownload() {
        manager.stopDownload();
        // Stopping also posts a cancel message on the default EventBus for other subscribers.
        EventBus.getDefault().post(new UpgradeMessage(UpgradeMessage.MSGCODE_CANCELUPGRADE));
    }

    public void install(UpgradeInfo info) {
        manager.upgradeAPK(info);
    }

    public void SetNeedCheckUpgrade(boolean needCheck) {
        PreferencesUtils.getInstances(context).SetNeedCheckUpgrade(needCheck);
    }

    @Override
    public void onReportInfo(boolean report) {
    }

    @Override
    public void onError(int code) {
        // It clears the loading state that initFWActivityData shows before a check.
        mView.hideLoading();
        mView.downloadFail(code);
        EventBus.getDefault().post(new UpgradeMessage(UpgradeMessage.MSGCODE_ERROR));
    }

    /** A newer version is shown to the user, who starts its download. */
    @Override
    public boolean onInterceptDownload(UpgradeReply reply) {
        // It records in preferences that an update exists before offering it, and it always
        // returns true.
        PreferencesUtils.getInstances(context).setUpgradeble(true);
        mView.upgrade4G(reply);
        return true;
    }

    /** 100 (ready to install) is told only once the package is checked and kept. */
    @Override
    public void updateDownloadProgress(int progress) {
        // Capped at 99: a raw 100 shows as 99 until downloadSucc has saved the info.
        mView.updateDownloadProgress(Math.min(progress, 99));
    }

    @Override
    public void downloadSucc(UpgradeInfo info) {
        // The info is saved before 100 is reported, so initMainActivityData can find the package
        // later.
        PreferencesUtils.getInstances(context).setUpgradeInfo(info);
        mView.updateDownloadProgress(100);
        mView.downloadSucc();
    }

    @Override
    public void onNoUpdate() {
        // There is no reply object when there is no update, so the view receives null.
        mView.upgradeWifi(null);
    }
}
