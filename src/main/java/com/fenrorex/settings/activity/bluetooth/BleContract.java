/*
 * Declares the view and model roles for the Bluetooth settings screen: the view exposes the
 * found-device and bonded-device lists, its activity, a detection toggle and the bonded section's
 * visibility, and the model offers a scan call.
 */
package com.fenrorex.settings.activity.bluetooth;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.universal.activity.BaseActivity;
import com.fenrorex.universal.mvp.IModel;
import com.fenrorex.universal.mvp.IView;

public interface BleContract {

    interface IBleView extends IView{
        RecyclerView getRecyclerView();
        RecyclerView getBindRecycleView();
        BaseActivity getActivity();
        void setDetectionToggle(boolean b);
        void hideBindDevie();
        void showBindDevice();

    }

    interface IBleModle extends IModel{
        void getScanBleDevice(OnScanListener listener);
    }

    interface OnScanListener{

    }

}
