/*
 * Builds the settings home screen from two scrolling lists of menu rows, and opens the matching
 * screen when a row is tapped. Each row is a SettingEntity that carries a label, an icon and a
 * fixed id from the POSITION_ constants. The click listeners switch on that id, not on the row
 * index, to pick the target activity. onCreate binds the adapters and listeners once, and onStart
 * rebuilds both row lists each time the screen becomes visible. A Handler can also replace the
 * second list with rows passed in a message.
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

import com.alibaba.android.arouter.facade.annotation.Route;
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

/**
 * <p>
 * 设置首页
 */

@Route(path = "/settings/main")
public class MainSettingsActivity extends BasicLongKeyActivity {
    /**
     * Row ids matched by the click switches, not row indices, so gaps such as 9 to 16 do no harm.
     * Each id only needs to match one case in the switch of the list that shows it.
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
    private static final int POSITION_SMS = 18;
    TextView tv_title;
    ScrollListView listView1;
    ScrollListView listView2;
    /**
     * Static, so every instance of this activity shares it. It backs the second adapter at
     * creation and is replaced by whatever list the handler receives.
     */
    private static List<SettingEntity> list = new ArrayList<SettingEntity>();
    private SettingsAdapter settingsAdapter1;
    private SettingsAdapter settingsAdapter2;
    /**
     * Built with no arguments in onCreate, so it is tied to the looper of the thread running
     * onCreate, and its messages are handled on that thread.
     */
    private Handler handler;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.main_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups run after super.onCreate. findViewById returns null for these ids if no
        // content view holding them has been set yet.
        tv_title = (TextView) findViewById(R.id.tv_title);
        listView1 = (ScrollListView) findViewById(R.id.list_settings1);
        listView2 = (ScrollListView) findViewById(R.id.list_settings2);
        // Forces the second list visible, whatever state the layout gives it.
        listView2.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.settings);
        settingsAdapter1 = new SettingsAdapter(this, initList1());
        listView1.setAdapter(settingsAdapter1);
        // The second adapter starts on the shared static list, which stays empty unless a handler
        // message has replaced it; onStart then supplies its real rows.
        settingsAdapter2 = new SettingsAdapter(this, list);
        listView2.setAdapter(settingsAdapter2);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The item comes from the clicked view's own adapter, and its position field, not
                // the row index, picks the target. Example: the fourth row here (index 3) is the
                // SMS entity with id 18, so the POSITION_SMS case opens the message list screen.
                SettingEntity entity = (SettingEntity) parent.getAdapter().getItem(position);
                if (null != entity) {
                    switch (entity.getPosition()) {
                        case POSITION_WIFI:
                            //wifi
                            Intent intent = new Intent(MainSettingsActivity.this, MainSettingGLWifiActivity.class);
                            startActivity(intent);
                            break;
                        case POSITION_BT:
                            //bluetooth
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
                        default:
                            break;
                    }
                }
            }
        });
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // Same lookup as the first list. Ids built by initList2, such as POSITION_DATE
                // (4), are handled here.
                SettingEntity entity = (SettingEntity) adapterView.getAdapter().getItem(position);
                if (null != entity) {
                    switch (entity.getPosition()) {
                        case POSITION_DATE:
                            //date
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
                        case POSITION_RECOVERY:
                            //master clear.
                            Intent clearIntent = new Intent();
                            // Calling setClass on an empty intent targets the class just as the
                            // two-argument constructor does in the other cases.
                            clearIntent.setClass(MainSettingsActivity.this, MainSettingMasterClearActivity.class);
                            startActivity(clearIntent);
                            break;

                        case POSITION_DEVICE:
                            Intent intent3 = new Intent();
                            intent3.setClass(MainSettingsActivity.this, MainSettingDeviceActivity.class);
                            startActivity(intent3);
                            break;
                        case POSITION_PWD:
                            // Opens the system new-password screen by its action rather than by an
                            // in-app class, so the system resolves which activity handles it.
                            Intent intent1 = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                            intent1.addCategory(Intent.CATEGORY_DEFAULT);
                            startActivity(intent1);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj must be a List<SettingEntity>, since the cast is unchecked. The new list
                // replaces the shared static field before the second adapter shows it.
                list = (List<SettingEntity>) msg.obj;
                settingsAdapter2.refresh(list);
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both lists are rebuilt on every start, so labels and icons are read from resources again
        // each time the screen comes back into view. The click listeners need no rebinding because
        // they look items up through the adapter.
        settingsAdapter1.refresh(initList1());
        settingsAdapter2.refresh(initList2());
    }

    private List<SettingEntity> initList1() {
        // This local list shadows the static field. Each call returns a fresh list and leaves the
        // field as it was.
        List<SettingEntity> list = new ArrayList<>();
        // Rows appear in the order they are added: WIFI, BT, NETWORK, then SMS, whose id 18
        // differs from its index 3.
        SettingEntity entity = new SettingEntity();
        entity.setName(getString(R.string.setting_item_wifi));
        entity.setImgId(R.mipmap.img_wifi);
        entity.setPosition(POSITION_WIFI);
        list.add(entity);

        SettingEntity entity1 = new SettingEntity();
        entity1.setName(getString(R.string.setting_item_bt));
        entity1.setImgId(R.mipmap.img_blue);
        entity1.setPosition(POSITION_BT);
        list.add(entity1);

        SettingEntity entity2 = new SettingEntity();
        entity2.setName(getString(R.string.setting_item_net));
        entity2.setImgId(R.mipmap.img_move);
        entity2.setPosition(POSITION_NETWORK);
        list.add(entity2);

        SettingEntity entity3 = new SettingEntity();
        entity3.setName(getString(R.string.setting_item_sms));
        entity3.setImgId(R.mipmap.setting_icon_info);
        entity3.setPosition(POSITION_SMS);
        list.add(entity3);
        return list;
    }


    private List<SettingEntity> initList2() {
        // Also a fresh local list. Insertion order gives DATE, DISPLAY, STORAGE, LANGUAGE,
        // UPGRADE, DEVICE, then RECOVERY.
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
