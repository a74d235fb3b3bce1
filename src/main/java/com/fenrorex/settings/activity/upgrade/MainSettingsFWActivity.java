/*
 * Upgrade screen with two label/value rows (current and available version) and one action button
 * whose text decides what a click does. onCreate asks the presenter for data. upgrade4G shows a
 * new version and arms the button to start a download. show4gShow confirms a mobile-data download
 * and switches tv_congrats into progress mode. updateDownloadProgress shows percentages until 100
 * and then arms the button to install the saved package. downloadFail, upgradeWifi and EventBus
 * UpgradeMessage events put back the up-to-date view. The tag on tv_congrats (TAG_PROGRESS or
 * TAG_CONGRATS) is the shared state that tells progress updates whether to draw, and long holds of
 * three device keys offer a jump to another screen.
 */
package com.fenrorex.settings.activity.upgrade;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorex.common.Device;
import com.fenrorex.common.utils.IntercomUtils;
import com.fenrorex.common.utils.StatusBarCompat;
import com.fenrorex.common.view.CenterDialog;
import com.fenrorex.common.view.DialogHelper;
import com.fenrorex.common.view.UIProgressView;
import com.fenrorex.logger.Logger;
import com.fenrorex.settings.R;
import com.fenrorex.settings.entity.UpgradeMessage;
import com.fenrorex.settings.utils.DeviceUtils;
import com.fenrorex.settings.utils.PreferencesUtils;
import com.fenrorex.universal.activity.BaseActivity;
import com.fenrorex.universal.dagger.component.AppComponent;
import com.fenrorex.upgrade.UpgradeInfo;
import com.fenrorex.upgrade.entity.UpgradeReply;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainSettingsFWActivity extends BaseActivity<MainPresenter> implements MainContract.IMainView,
        View.OnClickListener {

    /**
     * Read from Device in setupActivityComponent and compared in dispatchKeyEvent; they are 0
     * until that runs.
     */
    private int KEY_A_CODE ;
    private int KEY_B_CODE ;
    private int KEY_INTERCOM;

    private LinearLayout linear_left;
    private TextView upgrade_sure;
    private TextView tv_currversion_name;
    private TextView tv_currversion_value;
    private TextView tv_fwversion_name;
    private TextView tv_fwversion_value;
    private TextView tv_congrats;
    private TextView tv_title;
    /**
     * The two tag values for tv_congrats. Only TAG_PROGRESS lets updateDownloadProgress write to
     * it.
     */
    private static final String TAG_CONGRATS = "tag_congrats";
    private static final String TAG_PROGRESS = "tag_progress";
    private UIProgressView loadingview;
    /**
     * The last non-null reply from upgrade4G. onClick starts checkDownload with it, and while it
     * is null that click does nothing.
     */
    private UpgradeReply currReply;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarCompat.compat(this, getResources().getColor(R.color.color_title_bg));
        super.onCreate(savedInstanceState);
        // The views are looked up before the presenter is asked for data, because its callbacks
        // write into them.
        initView();
        mPresenter.initFWActivityData();
    }

    @Override
    public int initContextView(Bundle bundle) {
        return R.layout.activity_update;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        MainModel mainModel = new MainModel(this, this);
        this.mPresenter = mainModel.providerMainPresenter();

        // The three key codes come from the device, so the long-press handling follows whatever
        // hardware Device describes.
        Device device= Device.build();
        KEY_A_CODE =device.getKEY_A_CODE();
        KEY_B_CODE =device.getKEY_B_CODE();
        KEY_INTERCOM =device.getKEY_INTERCOM();
    }

    private void initView() {
        tv_currversion_name = (TextView) findViewById(R.id.tv_curr_name);
        tv_currversion_value = (TextView) findViewById(R.id.tv_curr_value);
        tv_fwversion_name = (TextView) findViewById(R.id.tv_fw_name);
        tv_fwversion_value = (TextView) findViewById(R.id.tv_fw_value);
        tv_congrats = (TextView) findViewById(R.id.tv_congrats);
        this.upgrade_sure = (TextView) findViewById(R.id.upgrade_ok);
        this.upgrade_sure.setOnClickListener(this);
        this.linear_left = (LinearLayout) findViewById(R.id.linear_left);
        this.linear_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.setting_item_fw_update));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.upgrade_ok) {
            // The action is chosen by comparing the button's current text with string resources.
            // upgrade_sure, set by upgrade4G, starts checkDownload with currReply. uprade_now, set
            // by updateDownloadProgress at 100%, installs the info saved in preferences. Any other
            // text does nothing.
            if (getString(R.string.upgrade_sure).equals(upgrade_sure.getText().toString())) {
                if (currReply != null) mPresenter.checkDownload(currReply);
            } else if (getString(R.string.uprade_now).equals(upgrade_sure.getText().toString())) {
                UpgradeInfo info = PreferencesUtils
                        .getInstances(MainSettingsFWActivity.this).getUpgradeInfo();
                if (info != null) {
                    mPresenter.install(info);
                } else {
                    Logger.e(" install fail: upgrade info had delete");
                }
            }
        } else if (v.getId() == R.id.linear_left) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means UpgradeMessage events arrive
        // only while the screen is visible. The isRegistered checks avoid EventBus's error on
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread. Both the error code and the cancel-upgrade code put back the
     * up-to-date view, and every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpgradeMessage message) {
        if (UpgradeMessage.MSGCODE_ERROR.equals(message.getMsgcode())) {
            showNewestVersionMsg(DeviceUtils.getVersionName(this), DeviceUtils.getFWVersionName(this));
        } else if (UpgradeMessage.MSGCODE_CANCELUPGRADE.equals(message.getMsgcode())) {
            showNewestVersionMsg(DeviceUtils.getVersionName(this), DeviceUtils.getFWVersionName(this));
        }
    }


    /**
     *
     * @param currversionName  当前软件版本值
     * @param currFwversionName  当前固件版本值
     */
    private void showNewestVersionMsg(String currversionName,String currFwversionName) {
        // Shows the congratulation line and the current software and firmware versions, with the
        // value in the neutral color. The other two display methods use red to mark a pending
        // version.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_congrats.setVisibility(View.VISIBLE);
                tv_currversion_name.setText(getString(R.string.upgrade_curr));
                tv_currversion_value.setText(currversionName);
                tv_fwversion_name.setText(getString(R.string.upgrade_fw_curr));
                tv_fwversion_value.setText(currFwversionName);
                tv_fwversion_value.setTextColor(Color.parseColor("#313439"));
            }
        });

    }

    /**
     * 显示当前版本以及有新软件版本要升级
     */
    private void showSoftNewVersionMsg(String   currVName,String newVname)
    {
        // The first row shows the current software version and the second shows the offered one,
        // in red.
        runOnUiThread(new Runnable() {
            @Override public void run() {
                tv_currversion_name.setText(getString(R.string.upgrade_curr));
                tv_currversion_value.setText(currVName);
                tv_fwversion_name.setText(getString(R.string.upgrade_new));
                tv_fwversion_value.setText(newVname);
                tv_fwversion_value.setTextColor(Color.parseColor("#f73d3d"));
            }
        });

    }

    /**
     * 显示固件版本以及有新固件版本要升级
     */
    private void showFWVersionMsg(String   currVName,String newVname)
    {
        // Same layout as showSoftNewVersionMsg, but with firmware labels for both rows.
        runOnUiThread(new Runnable() {
            @Override public void run() {
                tv_currversion_name.setText(getString(R.string.upgrade_fw_curr));
                tv_currversion_value.setText(currVName);
                tv_fwversion_name.setText(getString(R.string.upgrade_fw_new));
                tv_fwversion_value.setText(newVname);
                tv_fwversion_value.setTextColor(Color.parseColor("#f73d3d"));
            }
        });

    }

    @Override
    public void showLoading() {
        // Each call makes a new progress view and keeps only the latest in the field, so
        // hideLoading can dismiss only that one. If the user cancels it, the up-to-date view is
        // put back.
        loadingview = new UIProgressView(this);
        loadingview.setCancelable(true);
        loadingview.show();
        loadingview.setOnCancelLinstener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
                showNewestVersionMsg(DeviceUtils.getVersionName(MainSettingsFWActivity.this), DeviceUtils.getFWVersionName(MainSettingsFWActivity.this));
            }
        });
    }

    @Override
    public void hideLoading() {
        if (loadingview != null) {
            loadingview.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void launchActivityForResult(Intent intent, int requestCode) {
    }

    @Override
    public void killMyself() {
    }


    @Override
    public void noElectricity() {
        showBatterDialog();
    }

    @Override
    public void noCap() {
        showCapDialog();
    }

    @Override
    public void upgrade4G(final UpgradeReply reply) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Firmware type 1 fills the firmware rows and 0 fills the software rows. Any other
                // value leaves the rows unchanged, but the button is still armed with
                // upgrade_sure.
                hideLoading();
                if (reply != null) {
                    currReply = reply;
                    if (reply.getFirmwareType() == 1) {
                        showFWVersionMsg(DeviceUtils.getFWVersionName(getApplicationContext()),currReply.getVersionName());
                    } else if (reply.getFirmwareType() == 0) {
                        showSoftNewVersionMsg(DeviceUtils.getVersionName(getApplicationContext()),currReply.getVersionName());
                    }
                    upgrade_sure.setText(getString(R.string.upgrade_sure));
                    upgrade_sure.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void show4gShow(final UpgradeReply reply) {
        // Unlike the other callbacks this is not wrapped in runOnUiThread, so it must be called on
        // the UI thread.
        DialogHelper helper = new DialogHelper(MainSettingsFWActivity.this);
        CenterDialog centerDialog = helper.create4GSureDialog(new CenterDialog.onCenterItemClickListener() {
                    @Override public void OnCenterItemClick(CenterDialog dialog, View view) {
                        if (view.getId() == R.id.tv_delete_ok) {
                            mPresenter.download(reply);
                            dialog.dismiss();
                            // On OK, tv_congrats is cleared and tagged TAG_PROGRESS so
                            // updateDownloadProgress starts writing into it, and the button is
                            // hidden while the download runs.
                            tv_congrats.setText(null);
                            tv_congrats.setVisibility(View.VISIBLE);
                            tv_congrats.setTextColor(Color.parseColor("#f82d79"));
                            tv_congrats.setTag(TAG_PROGRESS);
                            upgrade_sure.setVisibility(View.GONE);
                            dialog.dismiss();
                        } else if (view.getId() == R.id.tv_cancel) {
                            dialog.dismiss();
                        }
                    }
                }, getString(R.string.upgrade_net_comfirm),
                getString(R.string.OK), getString(R.string.common_cancel));
        centerDialog.show();
    }

    @Override
    public void upgradeWifi(UpgradeReply reply) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The TAG_CONGRATS tag makes later progress updates be ignored; the screen then
                // shows the up-to-date view.
                tv_congrats.setTag(TAG_CONGRATS);
                hideLoading();
                showNewestVersionMsg(DeviceUtils.getVersionName(getApplicationContext()),DeviceUtils.getFWVersionName(getApplicationContext()));
            }
        });
    }

    @Override
    public void localUpgrade(final UpgradeInfo info) {
        // Packet type 0 fills the firmware rows and any other type the software rows, each only
        // while this activity is in the foreground. The button is made visible either way and
        // keeps whatever text it had.
        if (info.getPacketType() == 0) {
            if (DeviceUtils.isForeground(this, MainSettingsFWActivity.class.getName())) {
                showFWVersionMsg(DeviceUtils.getFWVersionName(this), info.getVersion());
            }
        } else {
            if (DeviceUtils.isForeground(this, MainSettingsFWActivity.class.getName())) {
                showSoftNewVersionMsg(DeviceUtils.getVersionName(this), info.getVersion());
            }
        }
        upgrade_sure.setVisibility(View.VISIBLE);

    }

    @Override
    public void updateDownloadProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Text is written only when the tag is TAG_PROGRESS. For example, progress 42
                // gives the update_progress text followed by "(42%)". At 100 or more the text is
                // hidden and the button reads uprade_now, so the next click installs the saved
                // package.
                if (tv_congrats != null && tv_congrats.getTag() != null
                        && tv_congrats.getTag() instanceof String) {
                    String tag = (String) tv_congrats.getTag();
                    if (tag.equals(TAG_PROGRESS)) {
                        if (progress < 100) {
                            tv_congrats.setText(getString(R.string.update_progress) + "(" + progress + "%)");
                        } else {
                            tv_congrats.setVisibility(View.GONE);
                            upgrade_sure.setText(getString(R.string.uprade_now));
                            upgrade_sure.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void downloadFail(int code) {
        hideLoading();
        // The rows are reset only when this activity is in the foreground, but the tag, text and
        // button below are reset in every case.
        if (DeviceUtils.isForeground(this, MainSettingsFWActivity.class.getName())) {
            showNewestVersionMsg(DeviceUtils.getVersionName(this), DeviceUtils.getFWVersionName(this));
        }
        // The progress text goes and the download button comes back, so it can be tried again.
        tv_congrats.setTag(TAG_CONGRATS);
        tv_congrats.setText(null);
        upgrade_sure.setVisibility(View.VISIBLE);
    }

    @Override
    public void downloadSucc() {

    }

    /**
     * Not cancelable, so the back key and outside touches do not close it; only its button does.
     */
    public void showBatterDialog() {
        DialogHelper helper = new DialogHelper(MainSettingsFWActivity.this);
        CenterDialog centerDialog = helper.createBatterDialog(new CenterDialog.onCenterItemClickListener() {
                    @Override public void OnCenterItemClick(CenterDialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, getString(R.string.no_batter),
                getString(R.string.OK));
        centerDialog.setCancelable(false);
        centerDialog.show();
    }

    /**
     * Same pattern as showBatterDialog, with the message about missing capacity.
     */
    public void showCapDialog() {
        DialogHelper helper = new DialogHelper(MainSettingsFWActivity.this);
        CenterDialog centerDialog = helper.createCapDialog(new CenterDialog.onCenterItemClickListener() {
                    @Override public void OnCenterItemClick(CenterDialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, getString(R.string.no_down_cap),
                getString(R.string.OK));
        centerDialog.setCancelable(false);
        centerDialog.show();
    }

    /**
     * Set once a jump dialog is shown so further repeat events from the same hold do not open more
     * dialogs. It is cleared when the dialog is closed, by its buttons or by cancelling it.
     */
    private boolean isJump=false;
    /**
     * A key counts as held once an ACTION_DOWN arrives with a repeat count above 10, so the 12th
     * down event of a hold is the first to act. Keys A and B offer the conversation jump and the
     * intercom key offers the intercom. Every such held event is consumed, even after the dialog
     * is up, and earlier repeats and ACTION_UP go on to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Logs the repeat count of every key event, whatever the key.
        Logger.i("repeatCount:"+event.getRepeatCount());
        if ((keyCode == KEY_A_CODE) && event.getAction() == KeyEvent.ACTION_DOWN&& event.getRepeatCount()>10)
        {
            if(!isJump)
            {
                showConvDialog();
                isJump=true;
            }
            return true;
        }
        else if ((keyCode == KEY_B_CODE) && event.getAction() == KeyEvent.ACTION_DOWN&& event.getRepeatCount()>10) {
            if(!isJump)
            {
                showConvDialog();
                isJump=true;
            }
            return true;
        }else if ((keyCode == KEY_INTERCOM) && event.getAction() == KeyEvent.ACTION_DOWN&& event.getRepeatCount()>10) {
            if(!isJump)
            {
                showIntercomDialog();
                isJump=true;
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }
    private void jump2convsingle()
    {
        // Starts an activity by the named implicit action, with the fastjump extra set to true.
        Intent intent=new Intent("com.fenrorex.partner.Dialogue");
        intent.putExtra("fastjump",true);
        startActivity(intent);
    }
    private void showConvDialog() {
        DialogHelper helper = new DialogHelper(this);
        // Both jump dialogs are built by createConvExitDialog and differ only in their message.
        // Any button click clears isJump after closing the dialog with cancel, which also fires
        // the cancel listener below.
        CenterDialog centerDialog = helper.createConvExitDialog(
                new CenterDialog.onCenterItemClickListener() {
                    @Override public void OnCenterItemClick(CenterDialog dialog, View view) {
                        if (view.getId() == R.id.tv_delete_ok) {
                            jump2convsingle();
                            dialog.cancel();
                        } else if (view.getId() == R.id.tv_cancel) {
                            dialog.cancel();
                        }
                        isJump=false;
                    }
                }, getString(R.string.common_jump_conv));
        // Closing it with the back key or a touch outside also lets the next long press open one.
        centerDialog.setOnCancelListener(dialog -> isJump = false);
        centerDialog.show();
    }
    private void showIntercomDialog() {
        DialogHelper helper = new DialogHelper(this);
        CenterDialog centerDialog = helper.createConvExitDialog(
                new CenterDialog.onCenterItemClickListener() {
                    @Override public void OnCenterItemClick(CenterDialog dialog, View view) {
                        if (view.getId() == R.id.tv_delete_ok) {
                            jump2Intercom();
                            dialog.cancel();
                        } else if (view.getId() == R.id.tv_cancel) {
                            dialog.cancel();
                        }
                        isJump=false;
                    }
                }, getString(R.string.common_jump_intercom));
        // Closing it with the back key or a touch outside also lets the next long press open one.
        centerDialog.setOnCancelListener(dialog -> isJump = false);
        centerDialog.show();
    }

    private void jump2Intercom(){
        // Starting the intercom is left entirely to IntercomUtils.
        IntercomUtils.startIntercom(this);
    }

}
