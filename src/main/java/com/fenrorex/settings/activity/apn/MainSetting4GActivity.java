/*
 * A settings screen for mobile networking: a mobile-data switch, a data-roaming checkbox, an entry
 * to the APN screen, and a slide-up picker that makes either the physical SIM or the cloud SIM the
 * default data card. getMobileOrignal reads the SIM list and refreshes the shared card-id fields,
 * and almost every other step calls it first and then reads those fields. Picking a card asks
 * SIMManagerService to switch, then a countdown polls every two seconds until the default data
 * card matches the chosen subId or the countdown ends. The network row stays greyed and disabled
 * while a switch is pending.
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
import com.fenrorex.settings.utils.NetWorkController;
import com.fenrorex.settings.utils.PreferencesUtils;
import com.fenrorex.settings.utils.TelephonyUtil;
import com.fenrorex.settings.utils.ToastUtils;
import com.fenrorex.settings.view.CustomCanInteceputLinearLayout;
import com.fenrorex.universal.utils.Utils;

import java.util.List;

/**
 * 4G 设置
 */
public class MainSetting4GActivity extends BasicLongKeyActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private CheckBox mCheckBox, mMobileCheckBox;
    /**
     * Created while the activity is constructed, so it uses that thread's looper; the two-second
     * re-enables of the roaming checkbox run there.
     */
    private Handler mHandler = new Handler();
    private RelativeLayout rt_net, rt_settings, rt_settings_network, rl_mobile_data;

    private LinearLayout mMobileDataOrignal;

    private CustomCanInteceputLinearLayout mContainsOne;
    private RelativeLayout mSimContains, mYunContains;
    private ImageView mSimImageView;
    private ImageView mYunImageView;
    private TextView mTextViewCancel;


    /**
     * -1 means no card of that kind is listed.
     */
    private int mYunCardId = -1, mSimCardId = -1;
    /**
     * Return codes of getMobileOrignal; they are also stored in mCurrentCardId, which uses -1 for
     * no default data card.
     */
    private static final int DATA_FROM_YUN = 1;
    private static final int DATA_FROM_SIM = 2;
    private TextView mTextViewMobile, mTextViewMobileDisplay;
    private ImageView mImageViewMobile;

    /**
     * SubId used for roaming calls in onCheckedChanged; -1 means it could not be resolved, and
     * that method then does nothing.
     */
    private int mSimSubId = -1;
    /**
     * Set only while a card switch is being watched; the tick callback clears it once the switch
     * is seen.
     */
    private CountDownTimeUtil countDownTimeUtil;

    /**
     * The default data source at the moment the picker was opened, used to restore the label if a
     * switch times out.
     */
    private int mCurrentCardId = -1;
    private View rt_net_line, rl_mobile_data_line;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_activity_network;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rt_net = findViewById(R.id.setting_wifi_rt);
        rt_net_line = findViewById(R.id.setting_wifi_rt_line);
        rl_mobile_data = findViewById(R.id.setting_mobile_data_layout);
        rl_mobile_data_line = findViewById(R.id.setting_mobile_data_line);
        rt_settings = findViewById(R.id.setting_module_rt_content);
        rt_settings_network = findViewById(R.id.setting_module_rt_content_network);
        mMobileDataOrignal = findViewById(R.id.setting_module_data_selected_contains);

        mCheckBox = findViewById(R.id.setting_module_wifi_checkbox);
        mMobileCheckBox = findViewById(R.id.setting_mobile_data_checkbox);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.setting_item_net);
        TextView tv_detail = findViewById(R.id.setting_item);
        tv_detail.setText(getString(R.string.apn_settings));

        mSimContains = findViewById(R.id.setting_module_data_1);
        mYunContains = findViewById(R.id.setting_module_data_2);

        mSimImageView = findViewById(R.id.setting_module_sim_selected_iamge);
        mYunImageView = findViewById(R.id.setting_module_yun_selected_iamge);

        mTextViewCancel = findViewById(R.id.setting_module_data_selected_cancel);

        mTextViewMobile = findViewById(R.id.setting_item_network);
        mTextViewMobileDisplay = findViewById(R.id.setting_item_network_description);
        mImageViewMobile = findViewById(R.id.setting_module_mobile_item_img);

        mContainsOne = findViewById(R.id.seting_module_contains_one);
        // Must run before initData, because initData tests mSimCardId, and this call is what fills
        // it.
        getMobileOrignal();

        // Replaces any subId that getMobileOrignal just stored with the system's default data
        // subId.
        mSimSubId = TelephonyUtil.INSTANCE.getDefaultDataSubId(this);
        initData();
        initListener();

        // The listener is attached before the setChecked call at the end of onCreate, so that call
        // fires it whenever the stored state differs from the box's current state, writing the
        // same state back and saving it to preferences.
        mMobileCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NetWorkController.setMobileEnable(MainSetting4GActivity.this, isChecked);
                if (!isChecked) {
                    Utils.INSTANCE.enableAP(MainSetting4GActivity.this.getApplicationContext(), false);
                }
                // Reads the state back after the write; if mobile data is still off, roaming is
                // unchecked and switched off as well.
                if (!NetWorkController.isMobileEnable(MainSetting4GActivity.this)) {
                    mCheckBox.setChecked(false);
                    NetWorkController.setMobileDataRoamEnable(MainSetting4GActivity.this, false);
                }
                PreferencesUtils.getInstances(MainSetting4GActivity.this).setMobileDataOpen(isChecked);
            }
        });
        // The roaming box mirrors the roaming setting only while mobile data is on; with data off,
        // roaming is forced off.
        if (!NetWorkController.isMobileEnable(this)) {
            mCheckBox.setChecked(false);
            NetWorkController.setMobileDataRoamEnable(this, false);
        } else {
            mCheckBox.setChecked(NetWorkController.isMobileDataRoamEnable(this));
        }
        mMobileCheckBox.setChecked(NetWorkController.isMobileEnable(this));

    }

    /**
     * With one physical card and one cloud card the count is 2 and mSimCardId is set, so the row
     * stays enabled; one card alone, or no physical card, greys it out.
     */
    private void initData() {
        int cardCount = getDataCardCount();
        if (cardCount < 2 || mSimCardId == -1) {
            setMobilDataEnable(false);
        }
        setDefaultData();
    }

    /**
     * Enabled means white text, a right arrow and a clickable network row; disabled means grey
     * text, another icon and a row that ignores clicks.
     */
    private void setMobilDataEnable(boolean enable) {
        if (enable) {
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

    /**
     * The mobile-data checkbox is left out here because it gets its own change listener in
     * onCreate.
     */
    private void initListener() {
        mCheckBox.setOnClickListener(this);
        rt_settings.setOnClickListener(this);
        rt_settings_network.setOnClickListener(this);
        mSimContains.setOnClickListener(this);
        mYunContains.setOnClickListener(this);
        mTextViewCancel.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mSimSubId == -1) {
            Logger.i("setting_module:phoneSubId卡号初始化失败");
            return;
        }
        mCheckBox.setEnabled(false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCheckBox.setEnabled(true);
            }
        }, 2000);
        if (isChecked) {
            MobileDataUtil.setMobileDataRoamEnable(mContext, mSimSubId, true);
        } else {
            MobileDataUtil.setMobileDataRoamEnable(mContext, mSimSubId, false);
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // A CheckBox toggles itself before onClick runs, so isChecked below already holds the
        // state the user asked for.
        if (viewId == R.id.setting_module_wifi_checkbox) {
            mCheckBox.setEnabled(false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCheckBox.setEnabled(true);
                }
            }, 2000);

            // Roaming cannot be turned on while mobile data is off: a tip toast is shown and the
            // box is reset.
            if (!NetWorkController.isMobileEnable(MainSetting4GActivity.this)) {
                ToastUtils.getInstance(this).showToast(getString(R.string.setting_module_flow_tip));
                mCheckBox.setChecked(false);
                NetWorkController.setMobileDataRoamEnable(MainSetting4GActivity.this, false);
            } else {
                if (mCheckBox.isChecked()) {
                    NetWorkController.setMobileDataRoamEnable(MainSetting4GActivity.this, true);
                } else {
                    NetWorkController.setMobileDataRoamEnable(MainSetting4GActivity.this, false);
                }
            }

        } else if (viewId == R.id.setting_module_rt_content) {
            Intent intent = new Intent(this, MainSettingsAPNActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.setting_module_rt_content_network) {
            // Snapshots the current source and refreshes the card ids before the picker opens, so
            // the check marks and the timeout fallback both see current values.
            mCurrentCardId = getMobileOrignal();
            setDefaultData();
            toggleContains(true);
        } else if (viewId == R.id.setting_module_data_1) {
            // A -1 id means no card of this kind was found at the last refresh, so there is
            // nothing to switch to; the picker closes either way.
            if (mSimCardId != -1) {
                SIMManagerService.INSTANCE.setDefaultDataSIM(mContext, 0);
                startSetSimMobileData(mSimCardId);
            } else {
                UIUtils.showToast(getString(R.string.setting_module_set_data_failed));
            }
            toggleContains(false);
        } else if (viewId == R.id.setting_module_data_2) {
            if (mYunCardId != -1) {
                // Passes 1 for the cloud-card row, where the physical-card row passes 0.
                SIMManagerService.INSTANCE.setDefaultDataSIM(mContext, 1);
                startSetSimMobileData(mYunCardId);
            } else {
                UIUtils.showToast(getString(R.string.setting_module_set_data_failed));
            }
            toggleContains(false);
        } else if (viewId == R.id.setting_module_data_selected_cancel) {
            toggleContains(false);
        }
    }

    /**
     * Greys the row and shows a switching label, then polls until the chosen subId becomes the
     * default data card.
     */
    private void startSetSimMobileData(int target) {
        setMobilDataEnable(false);
        // 每 2 秒检查一次默认数据卡是否已切换，最多等待 60 秒
        mTextViewMobileDisplay.setText(getString(R.string.setting_module_sim_data_setting));
        countDownTimeUtil = new CountDownTimeUtil(60 * 1000, 2 * 1000);
        countDownTimeUtil.setOnTickCallBack(new Runnable() {
            @Override
            public void run() {
                int mobileOrignal = getMobileOrignal();

                // getMobileOrignal has just refreshed the card ids, so the target is compared
                // against current ids; for example, with target 3 and a physical card with subId 3
                // now default, the switch counts as done.
                if (mobileOrignal == DATA_FROM_SIM && countDownTimeUtil.getTargert() == mSimCardId) {
                    setMobilDataEnable(true);
                    mTextViewMobileDisplay.setText(getString(R.string.setting_module_sim_data));
                    countDownTimeUtil.cancel();
                    countDownTimeUtil = null;
                    Logger.i("setting_modlule:onTick_SIM卡");
                } else if (mobileOrignal == DATA_FROM_YUN && countDownTimeUtil.getTargert() == mYunCardId) {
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
                // Runs only if no tick saw the switch, so the row is re-enabled here and the
                // outcome is checked once more.
                setMobilDataEnable(true);
                int mobileOrignal = getMobileOrignal();

                if (mobileOrignal == DATA_FROM_SIM && countDownTimeUtil.getTargert() == mSimCardId) {
                    mTextViewMobileDisplay.setText(getString(R.string.setting_module_sim_data));
                } else if (mobileOrignal == DATA_FROM_YUN && countDownTimeUtil.getTargert() == mYunCardId) {
                    mTextViewMobileDisplay.setText(getString(R.string.setting_module_yun_data));
                } else {
                    UIUtils.showToastSafely(getString(R.string.setting_module_set_mobile_data_failed));

                    // On failure the label goes back to the source saved when the picker opened;
                    // with no default card at that time (-1), the network row is hidden instead.
                    if (mCurrentCardId == -1) {
                        //隐藏4G
                        rt_settings_network.setVisibility(View.GONE);
                    } else if (mCurrentCardId == DATA_FROM_SIM) {
                        mTextViewMobileDisplay.setText(getString(R.string.setting_module_sim_data));
                    } else if (mCurrentCardId == DATA_FROM_YUN) {
                        mTextViewMobileDisplay.setText(getString(R.string.setting_module_yun_data));
                    }
                }
            }
        }).setTargert(target).start();
    }

    @Override
    protected void onDestroy() {
        // Stops a switch check still running when the screen closes; the field is null if none was
        // started or the switch already completed.
        if (countDownTimeUtil != null) {
            countDownTimeUtil.cancel();
        }
        super.onDestroy();
    }


    /**
     * True slides the picker up from its own height below and shows it; false slides it down and
     * hides it; the layout flag is set only while the picker is visible.
     */
    private void toggleContains(boolean flag) {
        if (flag) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, mMobileDataOrignal.getHeight(), 0);
            animation.setDuration(600);
            mMobileDataOrignal.startAnimation(animation);
            mMobileDataOrignal.setVisibility(View.VISIBLE);
            mContainsOne.setmInterceput(true);
        } else {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, mMobileDataOrignal.getHeight());
            animation.setDuration(600);
            mMobileDataOrignal.startAnimation(animation);
            mMobileDataOrignal.setVisibility(View.GONE);
            mContainsOne.setmInterceput(false);
        }
    }

    /**
     * Also refreshes mSimSubId from the system default, so later roaming calls use the current
     * data subscription.
     */
    private void setDefaultData() {
        int mobileOrignal = getMobileOrignal();
        mSimSubId = TelephonyUtil.INSTANCE.getDefaultDataSubId(this);
        // Any result other than the physical card, including -1 for no default, marks the cloud
        // row and cloud label.
        if (mobileOrignal == DATA_FROM_SIM) {
            mSimImageView.setVisibility(View.VISIBLE);
            mYunImageView.setVisibility(View.GONE);
            mTextViewMobileDisplay.setText(getString(R.string.setting_module_sim_data));
        } else {
            mSimImageView.setVisibility(View.GONE);
            mYunImageView.setVisibility(View.VISIBLE);
            mTextViewMobileDisplay.setText(getString(R.string.setting_module_yun_data));
        }
        // The roaming and mobile-data rows, with their dividers, are shown only when a physical
        // card is present.
        if (mSimCardId != -1) {
            rt_net.setVisibility(View.VISIBLE);
            rt_net_line.setVisibility(View.VISIBLE);
            rl_mobile_data.setVisibility(View.VISIBLE);
            rl_mobile_data_line.setVisibility(View.VISIBLE);
            Logger.i("setting_module:有外界sim卡");
        } else {
            rt_net.setVisibility(View.GONE);
            rt_net_line.setVisibility(View.GONE);
            rl_mobile_data.setVisibility(View.GONE);
            rl_mobile_data_line.setVisibility(View.GONE);
            Logger.i("setting_module:无外界sim卡");
        }
    }

    /**
     * 默认数据卡来源，同时记录云卡和实体卡的 subId
     *
     * @return DATA_FROM_YUN 云卡，DATA_FROM_SIM 实体卡，无默认数据卡时为 -1
     */
    private int getMobileOrignal() {
        // If more than one card is flagged as default data, the last one in the list wins. The
        // card ids take the subId of the last card of each kind, and are -1 when the list has no
        // card of that kind. mSimSubId changes only when a physical card is the default data card.
        int result = -1;
        mYunCardId = -1;
        mSimCardId = -1;
        List<SIMInfo> simCards = SIMManagerService.INSTANCE.getSIMCards(mContext);
        if (simCards != null && simCards.size() != 0) {
            for (SIMInfo simInfo : simCards) {
                if (simInfo.isDefaultData()) {
                    if (simInfo.isCloudSIM()) {
                        //默认数据卡为云
                        result = DATA_FROM_YUN;
                    } else {
                        result = DATA_FROM_SIM;
                        mSimSubId = simInfo.getSubId();
                    }
                }

                if (simInfo.isCloudSIM()) {
                    //云卡id
                    mYunCardId = simInfo.getSubId();
                } else {
                    mSimCardId = simInfo.getSubId();

                }
            }
        }
        return result;
    }

    /**
     * Counts every listed card of both kinds; a null or empty list gives 0.
     */
    private int getDataCardCount() {
        int result = 0;
        List<SIMInfo> simCards = SIMManagerService.INSTANCE.getSIMCards(mContext);
        if (simCards != null && simCards.size() != 0) {
            result = simCards.size();
        } else {
            result = 0;
        }
        return result;
    }
}
