/*
 * A Bluetooth settings screen that works with a BlePersenter: it binds the views, mirrors the
 * presenter's Bluetooth, discoverability and name state in two toggles and a name row, and passes
 * user actions back to the presenter. The presenter in turn drives the screen through the
 * BleContract.IBleView callbacks at the bottom, such as loading state, list views and the
 * bound-device header. The screen also unpairs a device when a result comes back for
 * REQUEST_MATCHES_DEVICE_INFO. Long-pressing one of three device keys offers a jump to a
 * two-person conversation or to intercom.
 */
package com.fenrorex.settings.activity.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrorex.common.Device;
import com.fenrorex.common.utils.IntercomUtils;
import com.fenrorex.common.utils.StatusBarCompat;
import com.fenrorex.common.view.CenterDialog;
import com.fenrorex.common.view.DialogHelper;
import com.fenrorex.logger.Logger;
import com.fenrorex.settings.R;
import com.fenrorex.settings.utils.ToastUtils;
import com.fenrorex.universal.activity.BaseActivity;
import com.fenrorex.universal.dagger.component.AppComponent;

public class MainSettingBleActivity extends BaseActivity<BlePersenter> implements CompoundButton.OnCheckedChangeListener, BleContract.IBleView, View.OnClickListener {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Request code 0x100 (256); onActivityResult acts only on a RESULT_OK result carrying this
     * code.
     */
    public static final int REQUEST_MATCHES_DEVICE_INFO = 0x100;

    private RecyclerView mBindRecycle;
    private RecyclerView mRcContent;
    private CheckBox mBleToggle;
    private CheckBox mDetectionToggle;
    private LinearLayout mLlDeviceName;
    private TextView mTvDeviceName;
    private LinearLayout mLlSearchDevice;
    private LinearLayout mLlNormalTitle;
    private ImageView mIvSearchDevice;
    private ProgressBar mProgressBar;
    private LinearLayout linear_left;
    private TextView tv_title;
    private LinearLayout linear_bind_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tints the status bar with the title background color so it matches the title bar.
        StatusBarCompat.compat(this, getResources().getColor(R.color.color_title_bg));
    }

    /**
     * These three key codes are filled in by setupActivityComponent and compared in
     * dispatchKeyEvent. Until they are set they hold 0.
     */
    private int KEY_A_CODE;
    private int KEY_B_CODE;
    private int KEY_INTERCOM;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // The key codes come from the Device object, not from KeyEvent constants.
        Device device = Device.build();
        KEY_A_CODE = device.getKEY_A_CODE();
        KEY_B_CODE = device.getKEY_B_CODE();
        KEY_INTERCOM = device.getKEY_INTERCOM();
    }

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_ble;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        tv_title = findViewById(R.id.tv_title);
        mBindRecycle = findViewById(R.id.recycle_bind);
        mRcContent = findViewById(R.id.rc_content);
        mBleToggle = findViewById(R.id.cb_ble_toggle);
        mDetectionToggle = findViewById(R.id.cb_dispark_detection_toggle);
        mLlDeviceName = findViewById(R.id.ll_device_name);
        mLlDeviceName.setOnClickListener(this);
        mTvDeviceName = findViewById(R.id.tv_device_name);
        mLlSearchDevice = findViewById(R.id.ll_search_device);
        mLlSearchDevice.setOnClickListener(this);
        mIvSearchDevice = findViewById(R.id.iv_search_device);
        mProgressBar = findViewById(R.id.pb_progress);
        linear_left = findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        linear_bind_title = findViewById(R.id.linear_bind_title);
        mLlNormalTitle = findViewById(R.id.linear_normal_title);
        // The presenter is created here, so anything that touches mPresenter earlier than initData
        // would find it unset.
        mPresenter = new BlePersenter(this);
        tv_title.setText(getString(R.string.setting_item_bt));
        // The toggles get their starting state before initListener runs, so this setChecked and
        // the ones below do not reach onCheckedChanged or call back into the presenter.
        mBleToggle.setChecked(mPresenter.isBlueEnable());
        if (mBleToggle.isChecked()) {
            mDetectionToggle.setChecked(mPresenter.isSecurityMode());
        } else {
            // With Bluetooth off, both list headers are hidden. The detection toggle is still set
            // from the presenter in both branches.
            mLlNormalTitle.setVisibility(View.GONE);
            linear_bind_title.setVisibility(View.GONE);
            mDetectionToggle.setChecked(mPresenter.isSecurityMode());
        }
        mTvDeviceName.setText(mPresenter.getBluetoothName());
        mPresenter.setAdapter();
        // Must stay after the setChecked calls above; attaching the listeners first would echo the
        // initial state back as enable or disable calls.
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible again, including on return from the device
        // screen, so the bound-device list is refreshed with current data.
        mPresenter.notifyBindDevice();

    }

    private void initListener() {
        mBleToggle.setOnCheckedChangeListener(this);
        mDetectionToggle.setOnCheckedChangeListener(this);
        mIvSearchDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing comes before scanning so results from a previous scan are not mixed
                // with new ones. The search row in onClick does the same two steps.
                mPresenter.cleanData();
                mPresenter.scanDevice();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.linear_left) {
            finish();
        } else if (view.getId() == R.id.ll_device_name) {
            showEditDialog();
        } else if (view.getId() == R.id.ll_search_device) {
            mPresenter.cleanData();
            mPresenter.scanDevice();
        }
    }

    /**
     * 蓝牙开关状态设置监听
     *
     * @param buttonView 开关按钮
     * @param isChecked  当前按钮状态
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_ble_toggle) {
            if (isChecked) {
                Log.d(TAG, "ble open: --->");
                mRcContent.setVisibility(View.VISIBLE);
                mLlSearchDevice.setVisibility(View.VISIBLE);
                mLlNormalTitle.setVisibility(View.VISIBLE);
                mPresenter.enableBluetooth();
            } else {
                Log.d(TAG, "ble close: --->");
                mPresenter.disableBluetooth();
                mRcContent.setVisibility(View.GONE);
                mLlSearchDevice.setVisibility(View.GONE);
                mLlNormalTitle.setVisibility(View.GONE);
                linear_bind_title.setVisibility(View.GONE);
                mPresenter.cleanData();
                // If the detection toggle was checked, this re-enters onCheckedChanged for that
                // toggle with false, which calls closeDiscoverableTimeout. If it was already
                // unchecked, nothing more happens.
                mDetectionToggle.setChecked(false);

            }
        } else if (buttonView.getId() == R.id.cb_dispark_detection_toggle) {
            if (isChecked) {
                Log.d(TAG, "detection open: --->");
                // The value 300 is passed straight to the presenter.
                mPresenter.setDiscoverableTimeout(300);
            } else {
                mPresenter.closeDiscoverableTimeout();
                Log.d(TAG, "detection close: --->");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_MATCHES_DEVICE_INFO) {//匹配有结果上传
            Log.d(TAG, "onActivityResult: 取消匹配--->");
            // Reads the device from the "BLEDEVICE" extra of the returned intent.
            BluetoothDevice bledevice = data.getParcelableExtra("BLEDEVICE");
            // The list is updated only when removeBond reports success; otherwise the device stays
            // listed and a failure toast is shown.
            if (mPresenter.removeBond(bledevice)) {
                mPresenter.removeBondDeviceAndRefresh(bledevice);
            } else {
                ToastUtils.getInstance(this).showToast(getString(R.string.unbind_bt_fail));
            }
        }
    }

    /**
     * 显示更改蓝牙名称Dialog
     */
    private void showEditDialog() {
        DialogHelper helper = new DialogHelper(this);
        helper.createEditDialog(new CenterDialog.onCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog centerDialog, View view) {
                if (view.getId() == R.id.tv_delete_ok) {
                    EditText nameEditText = centerDialog.getContentView().findViewById(R.id.wifi_conn_pwd);
                    String name = nameEditText.getText().toString();
                    // On an empty name or one over 30 characters, a toast is shown and the dialog
                    // stays open. For example, a 30-character name is accepted and a 31-character
                    // name is rejected.
                    if (TextUtils.isEmpty(name)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.bt_name_empty), Toast.LENGTH_SHORT).show();
                    } else if (name.length() > 30) {
                        Toast.makeText(getApplicationContext(), getString(R.string.bt_name_toolength), Toast.LENGTH_SHORT).show();
                    } else {
                        // After a valid entry, the presenter gets the new name, the row shows it
                        // and the dialog closes.
                        mPresenter.editName(name);
                        mTvDeviceName.setText(name);
                        centerDialog.cancel();
                    }
                } else if (view.getId() == R.id.tv_cancel) {
                    centerDialog.cancel();
                } else if (view.getId() == R.id.img_cancel) {
                    // The clear icon only empties the input field and leaves the dialog open.
                    EditText nameEditText = centerDialog.getContentView().findViewById(R.id.wifi_conn_pwd);
                    nameEditText.setText(null);
                }
            }
        }, getString(R.string.apn_rename)).show();
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    /**
     * Set when a long-press dialog is shown and reset when any item in that dialog is clicked, so
     * a key held down shows only one dialog.
     */
    private boolean isJump = false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        Logger.i("repeatCount:" + event.getRepeatCount());
        // Repeat count above 10 marks a long press: the DOWN events with counts 0 through 10 still
        // go to super, while every later repeat is consumed here.
        if (keyCode == KEY_A_CODE && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() > 10) {
            if (!isJump) {
                showConvDialog();
                isJump = true;
            }
            return true;
        } else if (keyCode == KEY_B_CODE && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() > 10) {
            if (!isJump) {
                showConvDialog();
                isJump = true;
            }
            return true;
        }
        else if (keyCode == KEY_INTERCOM && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() > 10) {
            if (!isJump) {
                showIntercomDialog();
                isJump = true;
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * 跳转到双人
     */

    private void jump2convsingle() {
        // Starts the conversation screen through an implicit action string, with "fastjump" set to
        // true.
        Intent intent = new Intent("com.fenrorex.partner.Dialogue");
        intent.putExtra("fastjump", true);
        startActivity(intent);
    }

    /**
     * 显示跳转到双人对话的dialog
     */
    private void showConvDialog() {
        DialogHelper helper = new DialogHelper(this);
        helper.createConvExitDialog(new CenterDialog.onCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                if (view.getId() == R.id.tv_delete_ok) {
                    jump2convsingle();
                    dialog.cancel();
                } else if (view.getId() == R.id.tv_cancel) {
                    dialog.cancel();
                }
                // Reached for any click in the dialog, even one matching neither button, so the
                // next long press can show a dialog again.
                isJump = false;
            }
        }, getString(R.string.common_jump_conv)).show();
    }

    /**
     * 显示跳转到对讲的dialog
     */
    private void showIntercomDialog() {
        DialogHelper helper = new DialogHelper(this);
        helper.createConvExitDialog(new CenterDialog.onCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                if (view.getId() == R.id.tv_delete_ok) {
                    jump2Intercom();
                    dialog.cancel();
                } else if (view.getId() == R.id.tv_cancel) {
                    dialog.cancel();
                }
                // Same reset as in showConvDialog, so either dialog frees the guard for both.
                isJump = false;
            }
        }, getString(R.string.common_jump_intercom)).show();
    }

    private void jump2Intercom() {
        IntercomUtils.startIntercom(this);
    }

    @Override
    public void showLoading() {
        // The search icon and the progress bar swap places, so only one of them is visible while a
        // scan is in progress. hideLoading reverses this.
        mIvSearchDevice.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mIvSearchDevice.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void setDetectionToggle(boolean check) {
        // The null check keeps this from failing before initData has bound the view. If the state
        // changes, onCheckedChanged runs and calls the presenter's discoverable methods again.
        if (null != mDetectionToggle) {
            mDetectionToggle.setChecked(check);
        }
    }


    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public RecyclerView getRecyclerView() {
        // The presenter gets the scan-result list and the bound-device list through these two
        // getters.
        return mRcContent;
    }

    @Override
    public RecyclerView getBindRecycleView() {
        return mBindRecycle;
    }

    @Override
    public void showBindDevice() {
        // Only the bound-device header is shown or hidden here; the list itself comes from
        // getBindRecycleView.
        linear_bind_title.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBindDevie() {
        linear_bind_title.setVisibility(View.GONE);
    }

}
