/*
 * Main settings screen. It builds three scrolling lists of setting rows and shows a personal and
 * team info panel above them. Each row is a SettingEntity tagged with a POSITION_ constant, and
 * each list's click listener switches on that tag to open a sub-screen, a system screen or a
 * confirm dialog. The panel first shows the PersonInfo stored in preferences, then fetches a fresh
 * copy through GetPersonInfo, redraws the panel and writes the result back to preferences. Tapping
 * the panel opens SetSelectActivity with a page state chosen from that info, and a RESULT_OK reply
 * triggers another fetch.
 */
package com.fenrorex.settings.activity;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.fenrorex.settings.activity.bluetooth.MainSettingBleActivity;
import com.fenrorex.bridge.arouterservice.common.ClearAppCacheArouterServive;
import com.fenrorex.bridge.arouterservice.common.ProductArouterServer;
import com.fenrorex.bridge.arouterservice.setting.ResetWifiApArouterService;
import com.fenrorex.bridge.arouterservice.sim.SIMManagerService;
import com.fenrorex.bridge.sim.SIMInfo;
import com.fenrorex.model.common.dialog.CustomDialog;
import com.fenrorex.settings.Constants;
import com.fenrorex.settings.R;
import com.fenrorex.settings.activity.apn.MainSetting4GActivity;
import com.fenrorex.settings.activity.personandteam.SetSelectActivity;
import com.fenrorex.settings.activity.personandteam.http.GetPersonInfo;
import com.fenrorex.settings.activity.personandteam.http.bean.PersonInfo;
import com.fenrorex.settings.activity.sms.MainSettingSMSListActivity;
import com.fenrorex.settings.activity.upgrade.MainSettingsFWActivity;
import com.fenrorex.settings.adapter.SettingsAdapter;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.entity.SettingEntity;
import com.fenrorex.settings.utils.LanguageUtils;
import com.fenrorex.settings.utils.LocalFlagUtils;
import com.fenrorex.settings.utils.PreferencesUtils;
import com.fenrorex.settings.utils.ToastUtils;
import com.fenrorex.settings.view.ScrollListView;
import com.fenrorex.universal.entity.flag.Flag;
import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.utils.ConfigUtils;
import com.fenrorex.universal.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for the "/settings/main" route, so other modules can reach it through ARouter without
 * referencing the class. It acts as the click listener for the panel, the back button and the
 * return-device dialog buttons, and onClick tells them apart by view id.
 */
@Route(path = "/settings/main")
public class MainSettingsActivity extends BasicLongKeyActivity implements View.OnClickListener {
    /**
     * Row tags, stored with setPosition when a list is built and read back with getPosition in the
     * click listeners. They are identifiers, not list indexes, so a row's place in its list does
     * not affect which screen opens. Each value must stay distinct, because one switch maps each
     * value to exactly one action.
     */
    private static final int POSITION_WIFI = 1;
    private static final int POSITION_BT = 2;
    private static final int POSITION_NETWORK = 3;
    private static final int POSITION_DATE = 4;
    private static final int POSITION_DISPLAY = 5;
    private static final int POSITION_STORAGE = 6;
    private static final int POSITION_LANGUAGE = 7;
    private static final int POSITION_UPGRADE = 8;
    private static final int POSITION_DEVICE = 9;
    private static final int POSITION_RECOVERY = 16;
    private static final int POSITION_PWD = 17;
    private static final int POSITION_DEVICE_CODE = 18;
    private static final int POSITION_MOBILE_DATA = 19;
    private static final int POSITION_RETURN = 20;
    private static final int POSITION_HELP_FEED = 21;
    private static final int POSITION_SMS_INFO = 22;
    private static final int POSITION_CUSTOM_HELP = 23;
    private static final int POSITION_VOICE = 24;

    /**
     * One adapter per list view. onCreate creates each adapter with its first row list, and
     * onStart later passes freshly built rows to the same adapter instance.
     */
    private SettingsAdapter setAdapter1;
    private SettingsAdapter setAdapter2;
    private SettingsAdapter setAdapter3;
    /**
     * Assigned in init(); they are still null until init() runs.
     */
    ScrollListView listView1;
    ScrollListView listView2;
    ScrollListView listView3;
    TextView       tv_title;

    private Handler handler;
    private static List<SettingEntity> list = new ArrayList<SettingEntity>();
    private int[] mPermissons = {3};

    /**
     * Returns the layout for this screen. init() calls findViewById right after super.onCreate, so
     * it relies on this layout already being in place at that point.
     */
    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_main_settings;
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the adapters are attached, because it assigns listView1 to listView3;
        // setAdapter on the unassigned fields would throw a NullPointerException.
        init();
        // Each list gets its own builder method. The row order in the returned list is the order
        // shown on screen.
        setAdapter1 = new SettingsAdapter(this, initList());
        listView1.setAdapter(setAdapter1);
        setAdapter2 = new SettingsAdapter(this, initList2());
        listView2.setAdapter(setAdapter2);
        setAdapter3 = new SettingsAdapter(this, initList3());
        listView3.setAdapter(setAdapter3);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The clicked position is only an index into the adapter. The action is chosen
                // from the entity's tag, so reordering rows in a builder keeps each row opening
                // the right screen.
                SettingEntity entity = (SettingEntity) adapterView.getAdapter().getItem(position);
                if (entity != null) {
                    // A tag with no matching case falls through to default and the tap does
                    // nothing.
                    switch (entity.getPosition()) {
                        case POSITION_WIFI: {
                            // Opens the screen by route path, not by class, so this module needs
                            // no compile-time link to the target.
                            ARouter.getInstance().build("/wifi/main")
                                    .navigation();
                        }
                        break;
                        case POSITION_BT: {
                            Intent btintent = new Intent(MainSettingsActivity.this, MainSettingBleActivity.class);
                            startActivity(btintent);
                        }
                        break;
                        case POSITION_NETWORK: {
                            Intent netintent = new Intent(MainSettingsActivity.this, MainSetting4GActivity.class);
                            startActivity(netintent);
                        }
                        break;
                        case POSITION_STORAGE: {
                            Intent storageIntent = new Intent(MainSettingsActivity.this,
                                    MainSettingStorageActivity.class);
                            startActivity(storageIntent);

                        }
                        break;
                        case POSITION_LANGUAGE: {
                            Intent languageIntent = new Intent(MainSettingsActivity.this,
                                    MainSettingsSysLanguageActivity.class);
                            startActivity(languageIntent);

                        }
                        break;

                        case POSITION_UPGRADE:{
                            Intent upgradeIntent = new Intent(MainSettingsActivity.this,
                                    MainSettingsFWActivity.class);
                            startActivity(upgradeIntent);
                        }
                        break;
                        case POSITION_HELP_FEED: {
                            Intent intent1 = new Intent(mContext, HelpFeedActivity.class);
                            startActivity(intent1);
                        }
                        break;

                        default:
                            break;
                    }
                }
            }
        });

        // Click handling for the second list, whose rows come from initList2. Storage, language
        // and upgrade have cases here as well as in listView1's listener, so those rows open the
        // same screens from either list.
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                SettingEntity entity = (SettingEntity) adapterView.getAdapter().getItem(position);
                if (entity != null) {
                    switch (entity.getPosition()) {
                        case POSITION_DATE: {
                            // When getProductType returns 3, the date row does nothing when
                            // tapped.
                            if (ProductArouterServer.getProductType() == 3) {
                                return;
                            }
                            Intent intent = new Intent(MainSettingsActivity.this,
                                    MainSettingTimerAndDateActivity.class);
                            startActivity(intent);

                        }
                        break;
                        case POSITION_DISPLAY: {
                            Intent displayIntent = new Intent(MainSettingsActivity.this,
                                    MainSettingsDisplayActivity.class);
                            startActivity(displayIntent);

                        }
                        break;

                        case POSITION_DEVICE: {
                            Intent intent = new Intent();
                            intent.setClass(MainSettingsActivity.this, MainSettingDeviceActivity.class);
                            startActivity(intent);
                        }
                        break;
                        case POSITION_PWD: {
                            // An implicit intent resolved by the platform's own password-setup
                            // screen, not by a class in this module.
                            Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            startActivity(intent);
                        }
                        break;
                        case POSITION_STORAGE: {
                            Intent storageIntent = new Intent(MainSettingsActivity.this,
                                    MainSettingStorageActivity.class);
                            startActivity(storageIntent);

                        }
                        break;
                        case POSITION_LANGUAGE: {
                            Intent languageIntent = new Intent(MainSettingsActivity.this,
                                    MainSettingsSysLanguageActivity.class);
                            startActivity(languageIntent);

                        }
                        break;

                        case POSITION_UPGRADE:{
                            Intent upgradeIntent = new Intent(MainSettingsActivity.this,
                                    MainSettingsFWActivity.class);
                            startActivity(upgradeIntent);
                        }
                        break;
                        case 10000:{
                            Intent intent = new Intent();
                            intent.setClass(MainSettingsActivity.this,
                                    MainSettingsMobileEnableActivity.class);
                            startActivity(intent);
                        }
                        break;

                        case POSITION_VOICE:{
                            Intent intent = new Intent();
                            intent.setClass(MainSettingsActivity.this, MainSettingsVoiceActivity.class);
                            startActivity(intent);
                        }
                        break;
                        case 10001:{
                            Intent intent = new Intent();
                            intent.setClass(MainSettingsActivity.this, MainSettingsMobileEnableActivity.class);
                            // Opens the same activity as the case above, but with the boolean
                            // extra "isGps" set to true.
                            intent.putExtra("isGps",true);
                            startActivity(intent);
                        }
                        break;
                        case POSITION_DEVICE_CODE:{
                            Intent intent = new Intent();
                            // An implicit action string. If no installed activity declares this
                            // action, startActivity throws ActivityNotFoundException.
                            intent.setAction("com.fenrorex.moui.common.device.dimension_code");
                            startActivity(intent);
                        }
                        break;
                        case POSITION_SMS_INFO: {
                            Intent intent = new Intent(MainSettingsActivity.this, MainSettingSMSListActivity.class);
                            startActivity(intent);
                        }
                        break;
                        default:
                            break;
                    }
                }
            }
        });

        // Click handling for the third list, built by initList3. This switch has no default, so
        // tags without a case are ignored.
        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                SettingEntity entity = (SettingEntity) adapterView.getAdapter().getItem(position);
                if (entity != null) {
                    switch (entity.getPosition()) {
                        case POSITION_RECOVERY: {

                            Intent clearIntent = new Intent();
                            clearIntent.setClass(MainSettingsActivity.this,
                                    MainSettingMasterClearActivity.class);
                            startActivity(clearIntent);
                        }
                        break;
                        case POSITION_RETURN: {
                            // Only shows the confirm dialog. The clearing itself runs in onClick
                            // when the confirm button is tapped.
                            showClearDialog();
                        }
                        break;
                        case POSITION_HELP_FEED: {
                            Intent intent1 = new Intent(mContext, HelpFeedActivity.class);
                            startActivity(intent1);
                        }
                        break;
                        case POSITION_CUSTOM_HELP: {
                            Intent intent2 = new Intent(mContext, HelpClassicActivity.class);
                            startActivity(intent2);
                        }
                        break;
                    }
                }
            }
        });

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Created on first use and kept for reuse. Confirm sets it back to null, so the next show
     * builds a new dialog. Cancel keeps the instance, so the next show reuses it.
     */
    private CustomDialog mClearDialog;
    private void showClearDialog() {

        // Reusing the instance skips inflating the layout and binding the listeners again.
        if (mClearDialog != null) {
            mClearDialog.show();
            return;
        }

        // The buttons are looked up only after show(), and the activity itself is set as their
        // listener, so both taps are handled in onClick.
        mClearDialog = new CustomDialog(mContext, R.layout.setting_module_return_device, null);
        mClearDialog.show();
        TextView textViewConfirm = mClearDialog.findViewById(R.id.setting_module_return_device_confim);
        TextView textViewCancel = mClearDialog.findViewById(R.id.setting_module_return_device_cancel);
        textViewCancel.setOnClickListener(this);
        textViewConfirm.setOnClickListener(this);
    }

    /**
     * Binds the views, forces the info panel visible, draws the cached person info at once and
     * then starts the network refresh. getPersonInfo must be created before getPersonalInfo() is
     * called at the end, because that method calls it.
     */
    private void init() {
        tv_title = findViewById(R.id.tv_setting_title_bar_title);
        listView1 = (ScrollListView) findViewById(R.id.list_settings1);
        listView2 = (ScrollListView) findViewById(R.id.list_settings2);
        listView2.setVisibility(View.VISIBLE);
        listView3 = (ScrollListView) findViewById(R.id.list_settings3);
        listView3.setVisibility(View.VISIBLE);
        rl_team_title_layout = findViewById(R.id.rl_settings_team_title_layout);
        tv_back = findViewById(R.id.tv_setting_titlebar_back);
        ll_person_info_layout = findViewById(R.id.ll_person_team_detail_info);
        tv_no_set_info = findViewById(R.id.tv_person_team_no_content_hint);
        iv_head = findViewById(R.id.tv_person_team_portrait);
        tv_name = findViewById(R.id.tv_person_team_name);
        tv_position = findViewById(R.id.tv_person_team_position);
        tv_language = findViewById(R.id.tv_person_team_language);
        tv_company = findViewById(R.id.tv_person_team_company);
        iv_flag = findViewById(R.id.iv_person_team_flag);
        ll_team_content_layout = findViewById(R.id.ll_settings_team_content_layout);
        tv_base_info_text = findViewById(R.id.tv_settings_basic_info_text);
        tv_line1 = findViewById(R.id.tv_settings_split_line);
        tv_line2 = findViewById(R.id.tv_settings_split_line2);
        tv_line3 = findViewById(R.id.tv_settings_split_line3);
        rl_team_title_layout.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        ll_team_content_layout.setOnClickListener(this);
        tv_title.setText(R.string.settings);
        setVisible();
        getPersonInfo = new GetPersonInfo();
        // getNames is called on this value with no null check, so the stored info must not be null
        // here.
        personInfoCache = PreferencesUtils.getInstances(this).getPersonInfo();
        // A non-empty name is taken as the sign that personal info has been set. With an empty
        // name, the "not set" hint is shown even if other fields have values.
        if (!TextUtils.isEmpty(personInfoCache.getNames())) {
            personInfoIsSet(true);
            setInfo(personInfoCache);
        } else {
            personInfoIsSet(false);
        }
        // The cached copy stays on screen while the fetch runs, so the panel is not blank during
        // loading.
        getPersonalInfo();
    }

    /**
     * Makes the team title, the three split lines, the team content and the basic-info label
     * visible, whatever visibility the layout gives them.
     */
    private void setVisible() {
        rl_team_title_layout.setVisibility(View.VISIBLE);
        tv_line1.setVisibility(View.VISIBLE);
        tv_line2.setVisibility(View.VISIBLE);
        tv_line3.setVisibility(View.VISIBLE);
        ll_team_content_layout.setVisibility(View.VISIBLE);
        tv_base_info_text.setVisibility(View.VISIBLE);
    }

    /**
     * Copies one PersonInfo into the panel. An empty name hides the name view. An empty title or
     * company shows the no_set string. A language of -1 shows no_set as the language. The portrait
     * is loaded only when there is a URL and the activity is not finishing. Otherwise the previous
     * image stays in place.
     */
    private void setInfo(PersonInfo personInfo) {
        if (!TextUtils.isEmpty(personInfo.getHeadUrl())) {
            if (!isFinishing()) {
                Glide.with(this).load(personInfo.getHeadUrl()).into(iv_head);
            }
        }
        if (TextUtils.isEmpty(personInfo.getNames())) {
            tv_name.setVisibility(View.GONE);
        } else {
            tv_name.setText(personInfo.getNames());
            tv_name.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(personInfo.getTitle())) {
            tv_position.setText(personInfo.getTitle());
        } else {
            tv_position.setText(getString(R.string.no_set));
        }
        if (!TextUtils.isEmpty(personInfo.getCompanyname())) {
            tv_company.setText(personInfo.getCompanyname());
        } else {
            tv_company.setText(getString(R.string.no_set));
        }
        // The language id is first mapped to a Language, and that Language's id is then used to
        // look up a flag. If no flag is found, neither the flag image nor the language text
        // changes, so both keep whatever they showed before.
        if (personInfo.getLanguage() != -1) {
            Language usuallyLanguage = LanguageUtils.getLanguage(personInfo.getLanguage(), this);
            Flag flag = ConfigUtils.INSTANCE.getFlag(this, usuallyLanguage.getId());
            if (flag != null) {
                // Returns a bundled flag drawable for the id, or -1 when there is none. A valid id
                // becomes Glide's error image, so a failed remote load still shows a local flag.
                int defaultResId = LocalFlagUtils.getLocalFlagWithLangId(this, flag.getId());
                RequestOptions options = null;
                if (defaultResId != -1) {
                    // The flag is decoded at 48 by 32 pixels and loaded at high priority. The two
                    // branches differ only in the error fallback.
                    options = new RequestOptions()
                            .override(48, 32)
                            .error(defaultResId)
                            .priority(Priority.HIGH);
                } else {
                    options = new RequestOptions()
                            .override(48, 32)
                            .priority(Priority.HIGH);
                }
                if (!isFinishing() || isDestroyed()) {
                    Glide.with(this).load(flag.getFlag()).apply(options).into(iv_flag);
                }
                // The language name is set only on this path, that is, when a flag was found.
                tv_language.setText(usuallyLanguage.getName());
            }
        } else {
            tv_language.setText(getString(R.string.no_set));
        }

    }

    /**
     * Shows exactly one of the "not set" hint and the detail layout, hiding the other.
     */
    private void personInfoIsSet(boolean isSet) {
        if (isSet) {
            tv_no_set_info.setVisibility(View.GONE);
            ll_person_info_layout.setVisibility(View.VISIBLE);
        } else {
            tv_no_set_info.setVisibility(View.VISIBLE);
            ll_person_info_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the lists each time the screen becomes visible, so the labels are read again from
     * resources after returning from another screen, for example after a language change.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The adapters exist here because onCreate always runs before onStart, and onCreate
        // creates them.
        setAdapter1.refresh(initList());
        setAdapter2.refresh(initList2());
        setAdapter3.refresh(initList3());
    }

    /**
     * Rows for listView1, in display order: storage, firmware upgrade, help and feedback.
     */
    private List<SettingEntity> initList() {
        List<SettingEntity> setList = new ArrayList<SettingEntity>();
        SettingEntity entity1 = new SettingEntity();
        entity1.setName(getString(R.string.setting_item_storage));
        entity1.setImgId(R.mipmap.setting_module_img_save);
        entity1.setPosition(POSITION_STORAGE);
        setList.add(entity1);

            SettingEntity entity = new SettingEntity();
            entity.setName(getString(R.string.setting_module_setting_item_fw_update));
            entity.setImgId(R.mipmap.setting_module_img_up);
            entity.setPosition(POSITION_UPGRADE);
            setList.add(entity);

        SettingEntity entity2 = new SettingEntity();
        entity2.setName(getString(R.string.setting_item_help_feed));
        entity2.setImgId(R.mipmap.setting_module_ic_help);
        entity2.setPosition(POSITION_HELP_FEED);
        setList.add(entity2);

        return setList;
    }

    private List<SettingEntity> initList1() {
        List<SettingEntity> list = new ArrayList<SettingEntity>();
        SettingEntity entity = new SettingEntity();
        entity.setName(getString(R.string.setting_item_wifi));
        entity.setImgId(R.mipmap.setting_module_img_wifi);
        entity.setPosition(POSITION_WIFI);
        list.add(entity);
        SettingEntity entity1 = new SettingEntity();
        entity1.setName(getString(R.string.setting_item_bt));
        entity1.setImgId(R.mipmap.setting_module_img_blue);
        entity1.setPosition(POSITION_BT);
        list.add(entity1);
        SettingEntity entity2 = new SettingEntity();
        entity2.setName(getString(R.string.setting_item_net));
        entity2.setImgId(R.mipmap.setting_module_img_move);
        entity2.setPosition(POSITION_NETWORK);
        list.add(entity2);
        return list;
    }

    /**
     * Rows for listView2, in display order: date, display, voice, storage, system language, SMS
     * info, firmware upgrade and about device. Each tag here has a matching case in listView2's
     * listener.
     */
    private List<SettingEntity> initList2() {
        List<SettingEntity> list = new ArrayList<SettingEntity>();
        SettingEntity entity2 = new SettingEntity();
        entity2.setName(getString(R.string.setting_date));
        entity2.setImgId(R.mipmap.setting_module_img_date);
        entity2.setPosition(POSITION_DATE);
        list.add(entity2);
        SettingEntity entity3 = new SettingEntity();
        entity3.setName(getString(R.string.setting_display));
        entity3.setImgId(R.mipmap.setting_module_img_display);
        entity3.setPosition(POSITION_DISPLAY);
        list.add(entity3);

        SettingEntity entity9 = new SettingEntity();
        entity9.setName(getString(R.string.setting_module_voice_set));
        entity9.setImgId(R.mipmap.setting_module_voice_full);
        entity9.setPosition(POSITION_VOICE);
        list.add(entity9);

        SettingEntity entity4 = new SettingEntity();
        entity4.setName(getString(R.string.setting_item_storage));
        entity4.setImgId(R.mipmap.setting_module_img_save);
        entity4.setPosition(POSITION_STORAGE);
        list.add(entity4);

        SettingEntity entity6 = new SettingEntity();
        entity6.setName(getString(R.string.setting_item_system_language));
        entity6.setImgId(R.mipmap.setting_module_img_lang);
        entity6.setPosition(POSITION_LANGUAGE);
        list.add(entity6);

        SettingEntity entity10 = new SettingEntity();
        entity10.setName(getString(R.string.setting_item_mine_sms_info));
        entity10.setImgId(R.mipmap.setting_module_ic_information);
        entity10.setPosition(POSITION_SMS_INFO);
        list.add(entity10);

        SettingEntity entity7 = new SettingEntity();
        entity7.setName(getString(R.string.setting_module_setting_item_fw_update));
        entity7.setImgId(R.mipmap.setting_module_img_up);
        entity7.setPosition(POSITION_UPGRADE);
        list.add(entity7);

        SettingEntity entity8 = new SettingEntity();
        entity8.setName(getString(R.string.setting_item_aboutdevice));
        entity8.setImgId(R.mipmap.setting_module_img_detail);
        entity8.setPosition(POSITION_DEVICE);
        list.add(entity8);

        return list;
    }

    /**
     * Rows for listView3, in display order: recovery, then help and feedback.
     */
    private List<SettingEntity> initList3() {
        List<SettingEntity> list = new ArrayList<SettingEntity>();
        SettingEntity entity9 = new SettingEntity();
        entity9.setName(getString(R.string.setting_item_recovery));
        entity9.setImgId(R.mipmap.setting_module_setting_item_recovery);
        entity9.setPosition(POSITION_RECOVERY);
        list.add(entity9);
        SettingEntity entity11 = new SettingEntity();
        entity11.setName(getString(R.string.setting_item_help_feed));
        entity11.setImgId(R.mipmap.setting_module_ic_help);
        entity11.setPosition(POSITION_HELP_FEED);
        list.add(entity11);
        return list;
    }

    private boolean hasSim() {
        boolean result = false;
        List<SIMInfo> simCards = SIMManagerService.INSTANCE.getSIMCards(mContext);
        if (simCards == null || simCards.size() == 0) {
            return result;
        }
        for (SIMInfo simInfo : simCards) {
            if (!simInfo.isCloudSIM()) {
                result = true;
                break;
            }
        }
        return result;
    }

    private TextView tv_back;
    private RelativeLayout rl_team_title_layout;
    private TextView tv_no_set_info;
    private LinearLayout ll_person_info_layout;
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_position;
    private TextView tv_language;
    private TextView tv_company;
    private ImageView iv_flag;
    private LinearLayout ll_team_content_layout;
    private TextView tv_base_info_text;
    private TextView tv_line1;
    private TextView tv_line2;
    private TextView tv_line3;
    /**
     * Request code sent with SetSelectActivity and checked in onActivityResult.
     */
    public static final int REQUEST_SET_PERSON_INFO = 100;
    /**
     * The info loaded from preferences in init(). onFailed sets it to null when it clears the
     * stored copy.
     */
    private PersonInfo personInfoCache;
    /**
     * Performs the network fetch; created in init().
     */
    private GetPersonInfo getPersonInfo;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_setting_titlebar_back) {
            finish();
        } else if (id == R.id.setting_module_return_device_confim) {
            //确定是否清理 WIFI 热点数据

            ClearAppCacheArouterServive.INSTANCE.clearAppCache();

            // Runs right after the app cache is cleared. The dialog is then dismissed and dropped,
            // so the next tap on the return row builds a new dialog.
            ResetWifiApArouterService.resetWifiAp(mContext);

            mClearDialog.dismiss();
            mClearDialog = null;
        } else if (id == R.id.setting_module_return_device_cancel) {
            // Unlike confirm, cancel keeps mClearDialog, so showClearDialog reuses the same
            // instance next time.
            mClearDialog.cancel();
        } else if (id == R.id.rl_settings_team_title_layout
                || id == R.id.ll_settings_team_content_layout) {
            // The page state depends on the info. If a company name is set, the state is JOIN_TEAM
            // and the info is attached. If there is info with no company, the state is HAVE_INFO
            // and the info is attached. If there is no info, the state is NOT_SET and no info
            // extra is sent. For example, cached info with name "A" and an empty company is sent
            // as HAVE_INFO.
            Intent intent = new Intent(this, SetSelectActivity.class);
            // When no fetch has succeeded yet, the cached copy stands in. The first panel tap also
            // copies the cache into personalInfo, so later taps use it too.
            if(personalInfo == null && personInfoCache != null){
                personalInfo = personInfoCache;
            }
            if(personalInfo != null && !TextUtils.isEmpty(personalInfo.getCompanyname())){
                intent.putExtra(Constants.PAGE_STATE, Constants.PAGE_STATE_JOIN_TEAM);
                intent.putExtra(Constants.PERSONAL_INFO, personalInfo);
            }else if(personalInfo != null){
                intent.putExtra(Constants.PAGE_STATE, Constants.PAGE_STATE_HAVE_INFO);
                intent.putExtra(Constants.PERSONAL_INFO, personalInfo);
            }else{
                intent.putExtra(Constants.PAGE_STATE, Constants.PAGE_STATE_NOT_SET);
            }
            // The reply arrives in onActivityResult under REQUEST_SET_PERSON_INFO.
            startActivityForResult(intent, REQUEST_SET_PERSON_INFO);
        }
    }

    /**
     * Latest info returned by the server, or set from the cache by a panel tap. It stays null
     * until one of those happens.
     */
    private PersonInfo personalInfo;
    /**
     * When there is no network, it shows a toast, dismisses any progress dialog and returns,
     * leaving the cached panel as it was. Otherwise it shows the progress dialog, and exactly one
     * of the two callbacks dismisses it, unless the activity is already finishing or destroyed.
     */
    private void getPersonalInfo() {
        if (!NetworkUtils.INSTANCE.hasNetwork(mContext)) {
            ToastUtils.getInstance(mContext).showToast(mContext.getString(R.string.network_error), Toast.LENGTH_SHORT);
            dimissProgressDialog();
            return;
        }
        showProgressDialog();
        getPersonInfo.getPersonalInfo(this, new GetPersonInfo.GetInfoCallBack() {
            @Override
            public void onSuccess(PersonInfo personInfo) {
                // The reply can arrive after the user has left the screen. Returning early keeps
                // it from touching views or starting Glide loads on a finishing or destroyed
                // activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dimissProgressDialog();
                if (personInfo != null) {
                    personalInfo = personInfo;
                    setInfo(personInfo);
                    // Saves the fresh copy so the next init() can draw it before its own fetch
                    // finishes.
                    PreferencesUtils.getInstances(MainSettingsActivity.this).setPersonInfo(personInfo);
                    personInfoIsSet(true);
                }else {
                    // A null reply leaves the panel alone when the cache holds a name. The hint is
                    // shown only when there is nothing cached to display.
                    if (personInfoCache == null || TextUtils.isEmpty(personInfoCache.getNames())) {
                        personInfoIsSet(false);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String e) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dimissProgressDialog();
                // A failure clears both the panel and the stored copy when there is no cached name
                // or when the error code is 9002. For any other code with a cached name, the
                // cached panel stays as it is.
                if (personInfoCache == null || TextUtils.isEmpty(personInfoCache.getNames())
                        || errorCode == 9002) {
                    personInfoIsSet(false);
                    PreferencesUtils.getInstances(MainSettingsActivity.this).setPersonInfo(null);
                    personInfoCache = null;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The panel is refreshed only when SetSelectActivity returns RESULT_OK. Any other result
        // leaves the current display unchanged.
        if(requestCode == REQUEST_SET_PERSON_INFO){
            if(resultCode == RESULT_OK){
                getPersonalInfo();
            }
        }
    }

    /**
     * Public override that only delegates to the base class. getPersonalInfo uses it to show the
     * progress dialog.
     */
    public void showProgressDialog(){
        super.showProgressDialog();
    }

    /**
     * Public override that only delegates to the base class. It dismisses the dialog on the
     * offline path and in both fetch callbacks.
     */
    public void dimissProgressDialog(){
        super.dimissProgressDialog();
    }
}
