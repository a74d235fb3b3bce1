/*
 * Network settings screen that offers data roaming, a mobile data switch, an entry to APN settings
 * and a chooser between the physical SIM and the cloud card as the default data card.
 * getMobileOrignal re-reads the card list from SIMManagerService on every call and, as a side
 * effect, refreshes mSimCardId and mYunCardId, so the other methods call it before they read those
 * ids. Picking a card in the chooser asks SIMManagerService to switch the default data card, greys
 * out the data card row and polls every two seconds for up to sixty seconds until the reported
 * default matches the chosen subscription id. toggleContains slides the chooser panel in or out
 * and makes the outer container block or pass clicks while it is open.
 */
package com.fenrorex.settings.activity.apn;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrorex.bridge.arouterservice.sim.SIMManagerService;
import com.fenrorex.bridge.sim.SIMInfo;
import com.fenrorex.logger.Logger;
import com.fenrorex.moui.common.utils.UIUtils;
import com.fenrorex.settings.R;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.utils.CountDownTimeUtil;
import com.fenrorex.settings.utils.MobileDataUtil;
import com.fenrorex.settings.view.CustomCanInteceputLinearLayout;

import java.util.List;

/**
 * 网络设置
 */
public class MainSetting4GActivity extends BasicLongKeyActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private RelativeLayout rt_net;
    private RelativeLayout rt_settings;
    private CheckBox mCheckBox;
    /**
     * Created while the activity is constructed on the main thread, so its delayed runnables run
     * on the main looper and may touch views.
     */
    private Handler mHandler = new Handler();
    private RelativeLayout rt_settings_network;
    private LinearLayout mMobileDataOrignal;
    private CustomCanInteceputLinearLayout mContainsOne;
    private RelativeLayout mSimContains;
    private RelativeLayout mYunContains;
    private ImageView mSimImageView;
    private ImageView mYunImageView;
    private TextView mTextViewCancel;
    /**
     * Subscription id of the cloud card found by the last getMobileOrignal call, or -1 when none
     * was listed.
     */
    private int mYunCardId = -1;
    /**
     * Subscription id of the physical card found by the last getMobileOrignal call, or -1 when
     * none was listed; roaming, the network row and the physical choice are refused or hidden
     * while it is -1.
     */
    private int mSimCardId = -1;
    private TextView mTextViewMobile;
    private TextView mTextViewMobileDisplay;
    private ImageView mImageViewMobile;
    private int mSimSubId = -1;
    /**
     * Non-null while a data card switch is being polled; the success path of the tick callback
     * sets it back to null.
     */
    private CountDownTimeUtil countDownTimeUtil;
    /**
     * Data source code (DATA_FROM_YUN, DATA_FROM_SIM or -1) captured when the chooser opens, so a
     * failed switch can restore the previous subtitle.
     */
    private int mCurrentCardId = -1;
    /**
     * These match the literals getMobileOrignal returns: 1 when the cloud card carries data, 2
     * when the physical card does.
     */
    private static final int DATA_FROM_YUN = 1;
    private static final int DATA_FROM_SIM = 2;
    private View rt_net_line;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_activity_network;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rt_net = (RelativeLayout) findViewById(R.id.setting_wifi_rt);
        rt_net_line = findViewById(R.id.setting_wifi_rt_line);
        rt_settings = (RelativeLayout) findViewById(R.id.setting_module_rt_content);
        rt_settings_network = (RelativeLayout) findViewById(R.id.setting_module_rt_content_network);
        mMobileDataOrignal = (LinearLayout) findViewById(R.id.setting_module_data_selected_contains);
        mCheckBox = (CheckBox) findViewById(R.id.setting_module_wifi_checkbox);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.setting_item_net);
        ((TextView) findViewById(R.id.setting_item)).setText(getString(R.string.apn_settings));
        mSimContains = (RelativeLayout) findViewById(R.id.setting_module_data_1);
        mYunContains = (RelativeLayout) findViewById(R.id.setting_module_data_2);
        mSimImageView = (ImageView) findViewById(R.id.setting_module_sim_selected_iamge);
        mYunImageView = (ImageView) findViewById(R.id.setting_module_yun_selected_iamge);
        mTextViewCancel = (TextView) findViewById(R.id.setting_module_data_selected_cancel);
        mTextViewMobile = (TextView) findViewById(R.id.setting_item_network);
        mTextViewMobileDisplay = (TextView) findViewById(R.id.setting_item_network_description);
        mImageViewMobile = (ImageView) findViewById(R.id.setting_module_mobile_item_img);
        mContainsOne = (CustomCanInteceputLinearLayout) findViewById(R.id.seting_module_contains_one);
        // getMobileOrignal must run here, before initData, because it is what fills mSimCardId and
        // mYunCardId; without it initData would always see -1 and disable the data card row.
        int mobileOrignal = getMobileOrignal();
        // The roaming box reflects the stored roaming state only when the physical card carries
        // data; otherwise it keeps its layout default.
        if (mobileOrignal == DATA_FROM_SIM) {
            mCheckBox.setChecked(MobileDataUtil.isRoam(mContext));
        }
        ((CheckBox) findViewById(R.id.setting_module_flow_checkbox)).setChecked(MobileDataUtil.getMobileDataState(this, null));
        // The listeners are attached after the initial setChecked calls above, so restoring the
        // current states does not write them back through MobileDataUtil.
        initData();
        initListener();
    }

    private void initData() {
        //1.判断是否双卡
        int cardCount = getDataCardCount();
        // Switching the data card needs two cards; with zero or one, or with no physical card, the
        // row is disabled, and since a disabled view delivers no clicks the chooser cannot be
        // opened.
        if (cardCount < 2) {
            setMobilDataEnable(false);
        }
        if (mSimCardId == -1) {
            setMobilDataEnable(false);
        }

        setDefaultData();
    }

    /**
     * 设置item的可用性
     *
     * @param flag
     */
    private void setMobilDataEnable(boolean flag) {
        // Enabled shows white text with a right arrow; disabled shows gray text with a different
        // icon and stops the row from reacting to clicks.
        if (flag) {
            mTextViewMobile.setTextColor(getResources().getColor(R.color.setting_module_white));
            mTextViewMobileDisplay.setTextColor(getResources().getColor(R.color.setting_module_white));
            rt_settings_network.setEnabled(true);
            mImageViewMobile.setImageResource(R.mipmap.setting_module_ic_right_arrow);
        } else {
            mTextViewMobile.setTextColor(getResources().getColor(R.color.setting_module_main_gray));
            mTextViewMobileDisplay.setTextColor(getResources().getColor(R.color.setting_module_main_gray));
            rt_settings_network.setEnabled(false);
            mImageViewMobile.setImageResource(R.mipmap.setting_module_list_left);
        }
    }

    private void initListener() {
        // A CheckBox toggles itself before its click listener runs, so isChecked already holds the
        // new roaming state and onCheckedChanged below has already written it.
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = mCheckBox.isChecked();
                if (checked) {
                    // Turning roaming on is kept only while the mobile data box is checked; in
                    // that case mobile data is enabled as well.
                    CheckBox viewById = (CheckBox) findViewById(R.id.setting_module_flow_checkbox);
                    boolean checked1 = viewById.isChecked();
                    if (checked1) {
                        mCheckBox.setChecked(true);
                        MobileDataUtil.setMobileDataEnable(true);
                        MobileDataUtil.setMobileEnable(mContext, true);
                    } else {
                        // Unchecking here fires onCheckedChanged again with false, which writes
                        // roaming off for the physical card before the toast explains why.
                        mCheckBox.setChecked(false);
                        Toast.makeText(MainSetting4GActivity.this, getResources().getString(R.string.setting_module_flow_tip), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mCheckBox.setChecked(false);
                    MobileDataUtil.setMobileDataEnable(false);
                }

            }
        });
        rt_settings.setOnClickListener(this);
        rt_settings_network.setOnClickListener(this);
        mSimContains.setOnClickListener(this);
        mYunContains.setOnClickListener(this);
        mTextViewCancel.setOnClickListener(this);
        // The roaming box thus has two listeners: this checked-change one writes roaming, the
        // click listener above handles the mobile data side.
        mCheckBox.setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.setting_module_flow_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Mirrors the mobile data box into MobileDataUtil.setEnableFlow; calling
                // setChecked with the value the box already holds does not fire this listener
                // again.
                if (b) {
                    MobileDataUtil.setEnableFlow(MainSetting4GActivity.this, true);
                    ((CheckBox) findViewById(R.id.setting_module_flow_checkbox)).setChecked(true);
                } else {
                    MobileDataUtil.setEnableFlow(MainSetting4GActivity.this, false);
                    ((CheckBox) findViewById(R.id.setting_module_flow_checkbox)).setChecked(false);
                }
            }
        });
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Roaming applies to the physical card, whichever card carries data. Without one there is
        // no subscription to apply it to.
        if (mSimCardId == -1) {
            Logger.i("setting_module:phoneSubId卡号初始化失败");
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCheckBox.setEnabled(true);
            }
        }, 2000);
        // After roaming is written, the mobile data box is re-read from MobileDataUtil; if its
        // state changed, setChecked fires its own listener and setEnableFlow runs with the new
        // value.
        if (b) {
            MobileDataUtil.setMobileDataRoamEnable(mContext, mSimCardId, true);
        } else {
            MobileDataUtil.setMobileDataRoamEnable(mContext, mSimCardId, false);
        }
        //数据漫游联动下面的开关
        ((CheckBox) findViewById(R.id.setting_module_flow_checkbox)).setChecked(MobileDataUtil.getMobileDataState(this, null));
    }

    @Override
    public void onClick(View view) {
        // Five views route here: the APN entry, the data card row, the two card choices and the
        // cancel text.
        int id = view.getId();
        if (id == R.id.setting_module_rt_content) {
            Intent intent = new Intent(this, MainSettingsAPNActivity.class);
            startActivity(intent);
        } else if (id == R.id.setting_module_rt_content_network) {

            // Captures the current source (1, 2 or -1) before the panel opens, and setDefaultData
            // refreshes the check marks so the panel shows the card that carries data now.
            mCurrentCardId = getMobileOrignal();
            setDefaultData();
            toggleContains(true);

        } else if (id == R.id.setting_module_data_1) {
            // SIM
            if (mSimCardId != -1) {
                SIMManagerService.INSTANCE.setDefaultDataSIM(mContext, 0);
                startSetSimMobileData(mSimCardId);
            } else {
                UIUtils.showToast(getString(R.string.setting_module_set_data_failed));
            }
            // The panel closes in both branches, also after the failure toast when no physical
            // card is listed.
            toggleContains(false);
        } else if (id == R.id.setting_module_data_2) {
            // 云卡
            if (mYunCardId != -1) {
                // Same flow as the physical choice, with the cloud card's subscription id as the
                // polling target.
                SIMManagerService.INSTANCE.setDefaultDataSIM(mContext, 1);
                startSetSimMobileData(mYunCardId);
            } else {
                UIUtils.showToast(getString(R.string.setting_module_set_data_failed));
            }
            toggleContains(false);
        } else if (id == R.id.setting_module_data_selected_cancel) {
            toggleContains(false);
        }
    }

    /**
     * 设置移动数据
     */
    private void startSetSimMobileData(int dataSubId) {
        //        1.禁用item
        setMobilDataEnable(false);


//        2.设置子标题为正在设置
        mTextViewMobileDisplay.setText(getString(R.string.setting_module_sim_data_setting));

        //        3.开始60秒倒计时，二秒轮询一次
        countDownTimeUtil = new CountDownTimeUtil(60 * 1000, 2000);
        //        4.二秒轮询一次：获取sim卡，获取数据状态，更新相关UI数据；
        //        5.如果成功：更改子标题数据；
        countDownTimeUtil.setOnTickCallBack(new Runnable() {
            // Each tick re-reads the card list and compares the polling target with the id of the
            // kind that now carries data. Example: target 5 is the cloud card; while the physical
            // card still carries data nothing happens, and once the cloud card with id 5 is the
            // default, the row is re-enabled, its subtitle set and polling stopped.
            @Override
            public void run() {
                int mobileOrignal = getMobileOrignal();
                if (mobileOrignal == DATA_FROM_SIM) {
                    //SIM
                    if (countDownTimeUtil.getTargert() == mSimCardId) {
                        setMobilDataEnable(true);
                        mTextViewMobileDisplay.setText(getString(R.string.setting_module_sim_data));
                        countDownTimeUtil.cancel();
                        // Clearing the field after cancel means onDestroy finds nothing left to
                        // cancel.
                        countDownTimeUtil = null;
                        Logger.i("setting_modlule:onTick_SIM卡");
                    }

                } else if (mobileOrignal == DATA_FROM_YUN) {
                    if (countDownTimeUtil.getTargert() == mYunCardId) {
                        //云卡
                        setMobilDataEnable(true);
                        mTextViewMobileDisplay.setText(getString(R.string.setting_module_yun_data));
                        countDownTimeUtil.cancel();
                        countDownTimeUtil = null;
                        Logger.i("setting_modlule:onTick_云卡");
                    }

                }
            }
        }).setOnFinishCallBack(new Runnable() {
            // Runs once the sixty seconds pass; the row is re-enabled first in every case.
            @Override
            public void run() {
                //        6.倒计时结束还没有成功：提示设置失败，恢复子标题；
                setMobilDataEnable(true);
                int mobileOrignal = getMobileOrignal();
                // A late match still counts as success and only sets the subtitle; otherwise a
                // toast reports failure and the subtitle falls back to mCurrentCardId, hiding the
                // row when no card carried data as the panel opened. Example: mCurrentCardId 2 and
                // a cloud switch that never took effect gives the SIM subtitle again.
                if (mobileOrignal == DATA_FROM_SIM && countDownTimeUtil.getTargert() == mSimCardId) {
                    //SIM
                    mTextViewMobileDisplay.setText(getString(R.string.setting_module_sim_data));
                } else if (mobileOrignal == DATA_FROM_YUN && countDownTimeUtil.getTargert() == mYunCardId) {
                    //云卡
                    mTextViewMobileDisplay.setText(getString(R.string.setting_module_yun_data));
                } else {
                    UIUtils.showToastSafely(getString(R.string.setting_module_set_mobile_data_failed));
                    if (mCurrentCardId == -1) {
                        rt_settings_network.setVisibility(View.GONE);
                    } else if (mCurrentCardId == DATA_FROM_SIM) {
                        mTextViewMobileDisplay.setText(getString(R.string.setting_module_sim_data));
                    } else if (mCurrentCardId == DATA_FROM_YUN) {
                        mTextViewMobileDisplay.setText(getString(R.string.setting_module_yun_data));
                    }
                }

            }
        }).setTargert(dataSubId).start();
    }

    @Override
    protected void onDestroy() {
        // Only a switch still being polled leaves a timer here; a successful one already set the
        // field to null.
        if (countDownTimeUtil != null) {
            countDownTimeUtil.cancel();
        }
        super.onDestroy();
    }

    /**
     * 显示隐藏选项
     *
     * @param flag
     */
    private void toggleContains(boolean flag) {
        if (flag) {
            // Showing starts the panel one full height below its place and slides it up over 600
            // ms, so a 300 px panel moves from offset 300 to 0; hiding runs the same path from 0
            // to 300.
            TranslateAnimation animation = new TranslateAnimation(0, 0, mMobileDataOrignal.getHeight(), 0);
            animation.setDuration(600);
            mMobileDataOrignal.startAnimation(animation);
            mMobileDataOrignal.setVisibility(View.VISIBLE);
            mContainsOne.setmInterceput(true);
            //屏蔽外层的点击事件
        } else {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, mMobileDataOrignal.getHeight());
            animation.setDuration(600);
            mMobileDataOrignal.startAnimation(animation);
            mMobileDataOrignal.setVisibility(View.GONE);
            mContainsOne.setmInterceput(false);
            //恢复外层的点击事件
        }
    }

    /**
     * 设置默认的数据
     */
    private void setDefaultData() {
        // Any result other than DATA_FROM_SIM, including -1 when no card carries data, marks the
        // cloud card as selected. The network row and its divider then follow mSimCardId as just
        // refreshed, so they hide as soon as no physical card is listed.
        int mobileOrignal = getMobileOrignal();
        if (mobileOrignal == DATA_FROM_SIM) {
            //显示sim
            mSimImageView.setVisibility(View.VISIBLE);
            mYunImageView.setVisibility(View.GONE);
            mTextViewMobileDisplay.setText(getString(R.string.setting_module_sim_data));
        } else {
            //显示云卡
            mSimImageView.setVisibility(View.GONE);
            mYunImageView.setVisibility(View.VISIBLE);
            mTextViewMobileDisplay.setText(getString(R.string.setting_module_yun_data));
        }
        //有外界sim卡时显示网络项
        if (mSimCardId != -1) {
            //显示
            rt_net.setVisibility(View.VISIBLE);
            rt_net_line.setVisibility(View.VISIBLE);
            Logger.i("setting_module:有外界sim卡");
        } else {
            //隐藏
            rt_net.setVisibility(View.GONE);
            rt_net_line.setVisibility(View.GONE);
            Logger.i("setting_module:无外界sim卡");
        }
    }

    private int getMobileOrignal() {
        // Both ids are reset first, so a card that disappeared since the last call reads as -1
        // instead of keeping its old id.
        int result = -1;
        mYunCardId = -1;
        mSimCardId = -1;
        List<SIMInfo> sims = SIMManagerService.INSTANCE.getSIMCards(mContext);
        //2.取出默认数据卡
        if (sims == null || sims.size() == 0) {
            // A null or empty list returns -1 with both ids left at -1.
            return result;
        }
        // With more than one card of the same kind, the last one in the list wins. An id is -1
        // when no card of its kind is listed now.
        for (SIMInfo sim : sims) {
            // Example: a list of [physical id 3 marked default, cloud id 5] returns 2 with
            // mSimCardId 3, mYunCardId 5 and mSimSubId 3; if several cards are marked default, the
            // last of them decides the result.
            if (sim.isDefaultData()) {
                if (sim.isCloudSIM()) {
                    result = 1;
                } else {
                    result = 2;
                    mSimSubId = sim.getSubId();
                }
            }
            if (sim.isCloudSIM()) {
                mYunCardId = sim.getSubId();
            } else {
                mSimCardId = sim.getSubId();
            }
        }
        return result;
    }

    /**
     * Counts every listed card of either kind; null and empty lists both give 0.
     */
    private int getDataCardCount() {
        int result = 0;
        List<SIMInfo> sims = SIMManagerService.INSTANCE.getSIMCards(mContext);
        //获取卡数量
        if (sims == null || sims.size() == 0) {
            return result;
        } else {
            return sims.size();
        }
    }
}
