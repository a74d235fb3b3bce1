/*
 * Main settings menu that shows two groups of entries in ScrollListViews: connectivity in the
 * first list, and system items in the second. Each entry is a SettingEntity tagged with one of the
 * POSITION_* codes. The click listeners switch on that code, not on the row index, to start the
 * matching screen. onStart rebuilds both lists each time the screen becomes visible. A Handler
 * created in onCreate can swap in another list for the second group when it receives a message
 * carrying one.
 */
package com.fenrorex.settings.activity;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.activity.apn.MainSetting4GActivity;
import com.fenrorex.settings.activity.bluetooth.MainSettingBleActivity;
import com.fenrorex.settings.activity.sms.MainSettingSMSListActivity;
import com.fenrorex.settings.activity.upgrade.MainSettingsFWActivity;
import com.fenrorex.settings.adapter.SettingsAdapter;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.entity.SettingEntity;
import com.fenrorex.settings.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

public class MainSettingsActivity extends BasicLongKeyActivity {

    /**
     * These are identifiers stored in each entity, not row indexes. For example, POSITION_SMS is
     * 18 but is the fourth row (index 3) of the first list, and POSITION_RECOVERY is 16 but the
     * last row of the second.
     */
    private final static int POSITION_WIFI = 1;
    private final static int POSITION_BT = 2;
    private final static int POSITION_NETWORK = 3;
    private final static int POSITION_DATE = 4;
    private final static int POSITION_DISPLAY = 5;
    private final static int POSITION_STORAGE = 6;
    private final static int POSITION_LANGUAGE = 7;
    private final static int POSITION_UPGRADE = 8;
    private final static int POSITION_DEVICE = 9;
    private final static int POSITION_RECOVERY = 16;
    private final static int POSITION_PWD = 17;
    private static final int POSITION_SMS = 18;

    TextView tv_title;

    ScrollListView listView1, listView2;

    private SettingsAdapter settingsAdapter1;
    private SettingsAdapter settingsAdapter2;

    private Handler handler;
    /**
     * Static, so it is shared by every instance of this activity. onCreate gives it to the second
     * adapter, and handleMessage replaces it.
     */
    private static List<SettingEntity> list = new ArrayList<>();

    @Override
    public int initView(Bundle savedInstanceState) {

        return R.layout.main_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title = (TextView) findViewById(R.id.tv_title);
        listView1 = (ScrollListView) findViewById(R.id.list_settings1);
        listView2 = (ScrollListView) findViewById(R.id.list_settings2);
        listView2.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.settings);


        // The first adapter starts with freshly built entries, while the second starts from the
        // shared static list. Both are refreshed again in onStart before the screen is shown.
        settingsAdapter1 = new SettingsAdapter(this, initList1());
        listView1.setAdapter(settingsAdapter1);
        settingsAdapter2 = new SettingsAdapter(this, list);
        listView2.setAdapter(settingsAdapter2);

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The entity is read through the parent's adapter. A null item does nothing.
                SettingEntity settingEntity = (SettingEntity) parent.getAdapter().getItem(position);
                if (settingEntity != null) {
                    // Dispatch uses the entity's code, so entries can be reordered in initList1
                    // without changing this switch. A code with no case, such as one from a list
                    // passed to the handler, does nothing.
                    switch (settingEntity.getPosition()) {
                        case POSITION_WIFI:
                            Intent intent = new Intent(MainSettingsActivity.this, MainSettingGLWifiActivity.class);
                            startActivity(intent);
                            break;
                        case POSITION_BT:
                            Intent btintent = new Intent(MainSettingsActivity.this, MainSettingBleActivity.class);
                            startActivity(btintent);
                            break;
                        case POSITION_NETWORK:
                            Intent netintent = new Intent(MainSettingsActivity.this, MainSetting4GActivity.class);
                            startActivity(netintent);

                            break;
                        case POSITION_SMS:
                            Intent smsintent = new Intent(MainSettingsActivity.this, MainSettingSMSListActivity.class);
                            startActivity(smsintent);
                            break;
                    }
                }


            }

        });
        // Same code-based dispatch as the first list, covering the codes that initList2 assigns.
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                SettingEntity settingEntity = (SettingEntity) adapterView.getAdapter().getItem(position);
                if (settingEntity != null) {
                    switch (settingEntity.getPosition()) {
                        case POSITION_DATE:
                            Intent intent = new Intent(MainSettingsActivity.this, MainSettingTimerAndDateActivity.class);
                            startActivity(intent);
                            break;
                        case POSITION_DISPLAY:
                            Intent displayIntent = new Intent(MainSettingsActivity.this, MainSettingsDisplayActivity.class);
                            startActivity(displayIntent);
                            break;
                        case POSITION_STORAGE:
                            Intent storageIntent = new Intent(MainSettingsActivity.this, MainSettingStorageActivity.class);
                            startActivity(storageIntent);
                            break;
                        case POSITION_LANGUAGE:
                            Intent languageIntent = new Intent(MainSettingsActivity.this, MainSettingsSysLanguageActivity.class);
                            startActivity(languageIntent);
                            break;
                        case POSITION_UPGRADE:
                            Intent upgradeIntent = new Intent(MainSettingsActivity.this, MainSettingsFWActivity.class);
                            startActivity(upgradeIntent);
                            break;
                        case POSITION_DEVICE:
                            Intent intent3 = new Intent();
                            intent3.setClass(MainSettingsActivity.this, MainSettingDeviceActivity.class);
                            startActivity(intent3);
                            break;

                        case POSITION_RECOVERY:
                            Intent clearIntent = new Intent();
                            clearIntent.setClass(MainSettingsActivity.this, MainSettingMasterClearActivity.class);
                            startActivity(clearIntent);
                            break;
                        case POSITION_PWD:
                            // This entry hands off to the platform
                            // DevicePolicyManager.ACTION_SET_NEW_PASSWORD screen instead of an
                            // activity of this app.
                            Intent intent1 = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                            intent1.addCategory(Intent.CATEGORY_DEFAULT);
                            startActivity(intent1);
                            break;

                    }
                }

            }
        });

        // The no-argument Handler constructor binds to the looper of the thread running onCreate,
        // so handleMessage runs on the UI thread and may touch the adapter.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // msg.obj is cast without a check. A message whose obj is not a List throws
                // ClassCastException here.
                list = (List<SettingEntity>) msg.obj;
                settingsAdapter2.refresh(list);
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Rebuilding on every start re-reads the string resources, so labels follow any language
        // change made in a child screen.
        settingsAdapter1.refresh(initList1());
        settingsAdapter2.refresh(initList2());
    }

    /**
     * Builds the connectivity group in display order: Wi‑Fi, Bluetooth, mobile network, then SMS.
     * Each entry carries a name, an icon and a POSITION_* code.
     */
    private List<SettingEntity> initList1() {
        List<SettingEntity> list = new ArrayList<>();
        SettingEntity entity1 = new SettingEntity();
        entity1.setName(getString(R.string.setting_item_wifi));
        entity1.setImgId(R.mipmap.img_wifi);
        entity1.setPosition(POSITION_WIFI);
        list.add(entity1);
        SettingEntity entity2 = new SettingEntity();
        entity2.setName(getString(R.string.setting_item_bt));
        entity2.setImgId(R.mipmap.img_blue);
        entity2.setPosition(POSITION_BT);
        list.add(entity2);
        SettingEntity entity3 = new SettingEntity();
        entity3.setName(getString(R.string.setting_item_net));
        entity3.setImgId(R.mipmap.img_move);
        entity3.setPosition(POSITION_NETWORK);
        list.add(entity3);
        SettingEntity entity4 = new SettingEntity();
        entity4.setName(getString(R.string.setting_item_sms));
        entity4.setImgId(R.mipmap.setting_icon_info);
        entity4.setPosition(POSITION_SMS);
        list.add(entity4);

        return list;
    }

    /**
     * Builds the system group in display order: date, display, storage, language, firmware update,
     * device info and recovery, with codes 4 to 9 and then 16.
     */
    private List<SettingEntity> initList2() {
        List<SettingEntity> list = new ArrayList<>();
        SettingEntity entity2 = new SettingEntity();
        entity2.setName(getString(R.string.setting_date));
        entity2.setImgId(R.mipmap.img_date);
        entity2.setPosition(POSITION_DATE);
        list.add(entity2);
        SettingEntity entity3 = new SettingEntity();
        entity3.setName(getString(R.string.setting_display));
        entity3.setImgId(R.mipmap.img_display);
        entity3.setPosition(POSITION_DISPLAY);
        list.add(entity3);
        SettingEntity entity4 = new SettingEntity();
        entity4.setName(getString(R.string.setting_item_storage));
        entity4.setImgId(R.mipmap.img_save);
        entity4.setPosition(POSITION_STORAGE);
        list.add(entity4);
        SettingEntity entity6 = new SettingEntity();
        entity6.setName(getString(R.string.setting_item_system_language));
        entity6.setImgId(R.mipmap.img_lang);
        entity6.setPosition(POSITION_LANGUAGE);
        list.add(entity6);
        SettingEntity entity7 = new SettingEntity();
        entity7.setName(getString(R.string.setting_item_fw_update));
        entity7.setImgId(R.mipmap.img_up);
        entity7.setPosition(POSITION_UPGRADE);
        list.add(entity7);

        SettingEntity entity8 = new SettingEntity();
        entity8.setName(getString(R.string.setting_item_aboutdevice));
        entity8.setImgId(R.mipmap.img_detail);
        entity8.setPosition(POSITION_DEVICE);
        list.add(entity8);

        SettingEntity entity9 = new SettingEntity();
        entity9.setName(getString(R.string.setting_item_recovery));
        entity9.setImgId(R.mipmap.setting_item_recovery);
        entity9.setPosition(POSITION_RECOVERY);
        list.add(entity9);

        return list;
    }
}
