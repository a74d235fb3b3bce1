/*
 * Contract between MainPresenter, MainModel and the update screens. The view interface is how the
 * presenter reports check results, refusals before a download, and download progress. The model
 * interface is the two device readings the presenter checks.
 */
package com.fenrorex.settings.activity.upgrade;

import com.fenrorex.universal.mvp.IModel;
import com.fenrorex.universal.mvp.IView;
import com.fenrorex.upgrade.UpgradeInfo;
import com.fenrorex.upgrade.entity.UpgradeReply;

/**
 * The update screens and what they are told.
 */
public interface MainContract {

    interface IMainView extends IView {
        /** The battery is below Constants.Min_Batter. */
        void noElectricity();

        /** The storage can't hold the package. */
        void noCap();

        /** A newer version is offered. */
        void upgrade4G(UpgradeReply reply);

        /** Ask before downloading: the download may go over mobile data. */
        void show4gShow(UpgradeReply reply);

        /** No newer version: the device is up to date. */
        void upgradeWifi(UpgradeReply reply);

        /** A package downloaded earlier is ready to install. */
        void localUpgrade(UpgradeInfo info);

        /**
         * Percent from 0 to 100; MainPresenter holds it at 99 until the package is saved.
         */
        void updateDownloadProgress(int progress);

        void downloadFail(int code);

        void downloadSucc();
    }

    interface IMainModel extends IModel {
        int getBatteryLevel();

        long getFreeSpace();
    }
}
