/*
 * Shows the mobile network settings screen: a roaming checkbox for the physical SIM, an entry to
 * the APN screen, and a row that opens a slide-up picker that chooses whether mobile data comes
 * from the physical SIM or the cloud SIM. getMobileOrignal queries SIMManagerService and refreshes
 * the shared card-id fields, and most other methods call it first so those fields match the
 * current card list. Picking a card asks SIMManagerService to switch the default data card.
 * startSetSimMobileData then polls with a CountDownTimeUtil until the switch shows up or the timer
 * finishes, and keeps the data row disabled meanwhile.
 */
package com.fenrorex.settings.activity.apn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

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

public class MainSetting4GActivity extends BasicLongKeyActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Values returned by getMobileOrignal to tell which kind of card carries default data, with -1
     * for none; mCurrentCardId holds one of these, not a sub id.
     */
    private final static int DATA_FROM_YUN = 1;
    private final static int DATA_FROM_SIM = 2;
    private RelativeLayout rt_net;
    private RelativeLayout rt_settings; //APN引导进入
    private CheckBox mCheckBox;
    private Handler mHandler = new Handler();
    private RelativeLayout rt_settings_network; //过滤选择
    private LinearLayout mMobileDataOrignal; //移动数据来源-布局
    private CustomCanInteceputLinearLayout mContainsOne;
    private RelativeLayout mSimContains; //SIM卡
    private RelativeLayout mYunContains; //云卡
    private ImageView mSimImageView;
    private ImageView mYunImageView;
    private TextView mTextViewCancel;
    /**
     * Sub ids of the last cloud card and the last physical card found by getMobileOrignal, reset
     * to -1 on each call, so they reflect the card list as of the latest query.
     */
    private int mYunCardId = -1;
    private int mSimCardId = -1;
    private TextView mTextViewMobile;
    private TextView mTextViewMobileDisplay;
    private ImageView mImageViewMobile;
    /**
     * Sub id of the physical SIM when it was the default-data card; getMobileOrignal never resets
     * it, so it keeps an older value when no such card is found now.
     */
    private int mSimSubId = -1;
    private CountDownTimeUtil countDownTimeUtil;
    /**
     * Data source recorded when the picker opens, read by the finish callback to restore the label
     * if a switch does not show up.
     */
    private int mCurrentCardId = -1;
    private View rt_net_line;
    private TextView tv_title;
    private TextView tv_back;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_activity_network;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title = (TextView) findViewById(R.id.tv_setting_title_bar_title);
        tv_back = (TextView) findViewById(R.id.tv_setting_titlebar_back);
        tv_back.setOnClickListener(this);
        rt_net = (RelativeLayout)findViewById(R.id.setting_wifi_rt);
        rt_net_line = findViewById(R.id.setting_wifi_rt_line);
        rt_settings = (RelativeLayout) findViewById(R.id.setting_module_rt_content);
        rt_settings_network = (RelativeLayout) findViewById(R.id.setting_module_rt_content_network);
        mMobileDataOrignal = (LinearLayout) findViewById(R.id.setting_module_data_selected_contains);
        mCheckBox = (CheckBox) findViewById(R.id.setting_module_wifi_checkbox);
        tv_title.setText(R.string.setting_item_net);
        TextView tv_item = (TextView) findViewById(R.id.setting_item);
        tv_item.setText(getString(R.string.apn_settings));
        mSimContains = (RelativeLayout) findViewById(R.id.setting_module_data_1);
        mYunContains = (RelativeLayout) findViewById(R.id.setting_module_data_2);
        mSimImageView = (ImageView) findViewById(R.id.setting_module_sim_selected_iamge);
        mYunImageView = (ImageView) findViewById(R.id.setting_module_yun_selected_iamge);
        mTextViewCancel = (TextView) findViewById(R.id.setting_module_data_selected_cancel);
        mTextViewMobile = (TextView) findViewById(R.id.setting_item_network);
        mTextViewMobileDisplay = (TextView) findViewById(R.id.setting_item_network_description);
        mImageViewMobile = (ImageView) findViewById(R.id.setting_module_mobile_item_img);
        mContainsOne = (CustomCanInteceputLinearLayout) findViewById(R.id.seting_module_contains_one);
        // Must run before initData, because it fills mSimCardId, which initData and setDefaultData
        // read.
        int result = getMobileOrignal();
        if (result == DATA_FROM_SIM) //sim 才需获取状态，云卡无用
            mCheckBox.setChecked(MobileDataUtil.isMobileDataRoamEnable(mContext, mSimSubId));
        initData();
        // Listeners are attached after the checkbox gets its initial state, so that setChecked
        // call never reaches onCheckedChanged and writes roaming back.
        initListener();
    }

    private void initData() {
        // Counts cards of both kinds; one physical SIM alone gives 1, so the picker row is
        // disabled because there is nothing to switch to.
        int result = getDataCardCount();
        if (result < 2 || mSimCardId == -1) {  //少于2张卡 或 没有sim卡
            setMobilDataEnable(false);
        }
        setDefaultData();
    }

    private void setMobilDataEnable(boolean flag) {
        if (flag) {
            mTextViewMobile.setTextColor(getResources().getColor(R.color.setting_module_white));
            mTextViewMobileDisplay.setTextColor(getResources().getColor(R.color.setting_module_white));
            rt_settings_network.setEnabled(true);
            mImageViewMobile.setImageResource(R.mipmap.setting_module_ic_right_arrow);
        } else {
            mTextViewMobile.setTextColor(getResources().getColor(R.color.setting_module_main_gray));
            mTextViewMobileDisplay.setTextColor(getResources().getColor(R.color.setting_module_main_gray));
            // A disabled row delivers no clicks, so the picker cannot be opened while the row is
            // greyed out.
            rt_settings_network.setEnabled(false);
            mImageViewMobile.setImageResource(R.mipmap.setting_module_list_left);
        }
    }

    private void initListener() {
        mCheckBox.setOnCheckedChangeListener(this);
        rt_settings.setOnClickListener(this);
        rt_settings_network.setOnClickListener(this);
        mSimContains.setOnClickListener(this);
        mYunContains.setOnClickListener(this);
        mTextViewCancel.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Roaming applies to the physical SIM, whichever card carries data. Without one there is
        // nothing to apply it to, and the checkbox still keeps its new state.
        if (mSimCardId == -1) {
            Logger.i("setting_module:phoneSubId卡号初始化失败");
            return;
        }
        //切换后2秒内禁止再次点击
        mCheckBox.setEnabled(false);
        // mHandler is created with the activity on the main thread, so the checkbox is re-enabled
        // on the UI thread 2000 ms later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCheckBox.setEnabled(true);
            }
        }, 2000);
        // Writes roaming for mSimCardId, the physical SIM's sub id from the latest
        // getMobileOrignal call.
        if (isChecked) {
            MobileDataUtil.setMobileDataRoamEnable(mContext, mSimCardId, true);
        } else {
            MobileDataUtil.setMobileDataRoamEnable(mContext, mSimCardId, false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_setting_titlebar_back) {
            finish();
        } else if (id == R.id.setting_module_rt_content) {   //APN
            Intent intent = new Intent(this, MainSettingsAPNActivity.class);
            startActivity(intent);
        } else if (id == R.id.setting_module_rt_content_network) {
            //打开切换界面
            mCurrentCardId = getMobileOrignal();
            setDefaultData();
            toggleContains(true);
        } else if (id == R.id.setting_module_data_1) {
            //sim
            if (mSimCardId != -1) {
                // Passes 0 here for the physical SIM and 1 below for the cloud SIM; the timer then
                // watches for the matching sub id.
                SIMManagerService.INSTANCE.setDefaultDataSIM(mContext,  0);
                startSetSimMobileData(mSimCardId);
            } else {
                UIUtils.showToast(getString(R.string.setting_module_set_data_failed));
            }
            // The picker closes in both branches, whether or not a switch was started.
            toggleContains(false);
        } else if (id == R.id.setting_module_data_2) {
            //yun
            if (mYunCardId != -1) {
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
     * Greys out the data row and shows an in-progress label, then starts a CountDownTimeUtil built
     * with 60 * 1000 and 2 * 1000 and tagged with target, the sub id being switched to.
     */
    private void startSetSimMobileData(final int target) {
        setMobilDataEnable(false);
        mTextViewMobileDisplay.setText(getString(R.string.setting_module_sim_data_setting));
        countDownTimeUtil = new CountDownTimeUtil(60 * 1000, 2 * 1000);
        countDownTimeUtil.setOnTickCallBack(new Runnable() {
            @Override
            public void run() {
                // getMobileOrignal refreshes mSimCardId and mYunCardId, so the target is compared
                // with current sub ids; target 3 succeeds once the physical SIM with sub id 3
                // reports default data.
                int result = getMobileOrignal();
                if (result == DATA_FROM_SIM && countDownTimeUtil.getTargert()
                        == mSimCardId) {
                    setMobilDataEnable(true);
                    mTextViewMobileDisplay.setText(getString(R.string.setting_module_sim_data));
                    // Cancelling and nulling the field on success also means onDestroy finds
                    // nothing left to cancel.
                    countDownTimeUtil.cancel();
                    countDownTimeUtil = null;
                    Logger.i("setting_modlule:onTick_SIM卡");
                } else if (result == DATA_FROM_YUN && countDownTimeUtil.getTargert()
                        == mYunCardId) {
                    setMobilDataEnable(true);
                    mTextViewMobileDisplay.setText(getString(R.string.setting_module_yun_data));
                    countDownTimeUtil.cancel();
                    countDownTimeUtil = null;
                    Logger.i("setting_modlule:onTick_云卡");
                }
            }
        }).setOnFinishCallBack(new Runnable() {
            @Override
            public void run() {
                // Re-enables the row whatever the outcome, then checks one last time whether the
                // switch took effect.
                setMobilDataEnable(true);
                int result = getMobileOrignal();
                if (result == DATA_FROM_SIM && countDownTimeUtil.getTargert()
                        == mSimCardId) {
                    mTextViewMobileDisplay.setText(getString(R.string.setting_module_sim_data));
                } else if (result == DATA_FROM_YUN && countDownTimeUtil.getTargert()
                        == mYunCardId) {
                    mTextViewMobileDisplay.setText(getString(R.string.setting_module_yun_data));
                } else {
                    // On failure the label falls back to the source that mCurrentCardId recorded
                    // when the picker opened.
                    UIUtils.showToastSafely(getString(R.string.setting_module_set_mobile_data_failed));
                    if (mCurrentCardId == -1) { //之前从未设置过 或 等待切换过程中，突然没卡了
                        rt_settings_network.setVisibility(View.GONE);
                    } else { //之前已经设置过，恢复显示原来的卡
                        if (mCurrentCardId == DATA_FROM_SIM)
                            mTextViewMobileDisplay.setText(getString(R.string.setting_module_sim_data));
                        else if (mCurrentCardId == DATA_FROM_YUN)
                            mTextViewMobileDisplay.setText(getString(R.string.setting_module_yun_data));
                    }
                }
            }
        }).setTargert(target)
                .start();
    }

    @Override
    protected void onDestroy() {
        // Cancels any timer still running before the activity goes away.
        if (countDownTimeUtil != null)
            countDownTimeUtil.cancel();
        super.onDestroy();
    }

    private void toggleContains(boolean flag) {
        if (flag) {
            // Starts one panel height below its place and slides up over 600 ms; closing runs the
            // reverse but hides the panel at once, with the animation still started on it.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, mMobileDataOrignal.getHeight(), 0);
            translateAnimation.setDuration(600);
            mMobileDataOrignal.startAnimation(translateAnimation);
            mMobileDataOrignal.setVisibility(View.VISIBLE);
            mContainsOne.setmInterceput(true);
        } else {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, mMobileDataOrignal.getHeight());
            translateAnimation.setDuration(600);
            mMobileDataOrignal.startAnimation(translateAnimation);
            mMobileDataOrignal.setVisibility(View.GONE);
            mContainsOne.setmInterceput(false);
        }
    }

    /**
     * 设置默认选择
     */
    private void setDefaultData() {
        int result = getMobileOrignal();
        // Any result other than DATA_FROM_SIM, including -1 when no card has default data, shows
        // the cloud checkmark and the cloud label.
        if (result == DATA_FROM_SIM) {
            mSimImageView.setVisibility(View.VISIBLE);
            mYunImageView.setVisibility(View.GONE);
            mTextViewMobileDisplay.setText(getString(R.string.setting_module_sim_data));
        } else {
            mSimImageView.setVisibility(View.GONE);
            mYunImageView.setVisibility(View.VISIBLE);
            mTextViewMobileDisplay.setText(getString(R.string.setting_module_yun_data));
        }
        // The roaming row and its divider line are shown only when a physical SIM is present.
        if (mSimCardId != -1) {
            rt_net.setVisibility(View.VISIBLE);
            rt_net_line.setVisibility(View.VISIBLE);
            Logger.i("setting_module:有外界sim卡");
        } else {
            rt_net.setVisibility(View.GONE);
            rt_net_line.setVisibility(View.GONE);
            Logger.i("setting_module:无外界sim卡");
        }
    }

    /**
     * 判断移动数据来源
     */
    private int getMobileOrignal() {
        // If several cards report default data, the last one wins. Each id keeps the last card of
        // its kind, and is -1 when no card of that kind is listed now.
        int result = -1;
        mYunCardId = -1;
        mSimCardId = -1;
        List<SIMInfo> simInfos = SIMManagerService.INSTANCE.getSIMCards(mContext);
        // A null or empty list returns -1.
        if (simInfos != null && simInfos.size() != 0) {
            for (SIMInfo simInfo : simInfos) {
                // The default-data source and the per-kind sub ids are gathered in one pass;
                // mSimSubId is set only for a physical default-data card.
                if (simInfo.isDefaultData()) {
                    if (simInfo.isCloudSIM()) {
                        result = DATA_FROM_YUN;
                    } else {
                        result = DATA_FROM_SIM;
                        mSimSubId = simInfo.getSubId();
                    }
                }
                if (simInfo.isCloudSIM()) {
                    mYunCardId = simInfo.getSubId();
                } else {
                    mSimCardId = simInfo.getSubId();
                }
            }
        }
        return result;
    }

    /**
     * 获取设备所含的sim卡数
     */
    private int getDataCardCount() {
        // A null or empty list gives 0; otherwise every card is counted, physical and cloud alike.
        int result = 0;
        List<SIMInfo> simcards = SIMManagerService.INSTANCE.getSIMCards(mContext);
        if (simcards != null && simcards.size() != 0) {
            result = simcards.size();
        }
        return result;
    }
}
