/*
 * Lets the user pick the screen-off timeout from a single-choice list and writes it straight into
 * Settings.System.SCREEN_OFF_TIMEOUT. On start the current system value is read and the matching
 * row is checked. A click writes that row's timeout and moves the check. The labels come from
 * R.array.setting_backlight, while the millisecond values are fixed in the click switch, so the
 * array and the switch must list the options in the same order.
 */
package com.fenrorex.settings.activity;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenrorex.settings.R;
import com.fenrorex.settings.adapter.BackLightAdapter;
import com.fenrorex.settings.base.BasicLongKeyActivity;

import java.util.ArrayList;
import java.util.List;

public class MainSettingBacklightActivity extends BasicLongKeyActivity {

    private BackLightAdapter adapter;
    private List<String> listData;
    private TextView tv_title;
    private TextView tv_back;
    private ListView listView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This calls the no-argument initView overload, which builds the list. initView(Bundle)
        // only returns the layout id.
        initView();
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_general_settings_list;
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_setting_title_bar_title);
        tv_back = findViewById(R.id.tv_setting_titlebar_back);
        tv_title.setText(getString(R.string.setting_item_bright_time));
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = findViewById(R.id.listview);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listData = getListData();
        adapter = new BackLightAdapter(this, listData);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 5 map to ten days, 30 s, 1 min, 3 min, 5 min and 10 min. Any
                // position past 5 does nothing.
                switch (position) {
                    case 0: {
                        // Ten days, used as "never"
                        setScreenOffTime(24 * 10 * 60 * 60 * 1000);
                        setListviewSelected(position);
                    }
                    break;
                    case 1: {
                        setScreenOffTime(30 * 1000);
                        setListviewSelected(position);
                    }
                    break;
                    case 2: {
                        setScreenOffTime(60 * 1000);
                        setListviewSelected(position);
                    }
                    break;
                    case 3: {
                        setScreenOffTime(180 * 1000);
                        setListviewSelected(position);
                    }
                    break;
                    case 4: {
                        setScreenOffTime(300 * 1000);
                        setListviewSelected(position);
                    }
                    break;
                    case 5: {
                        setScreenOffTime(600 * 1000);
                        setListviewSelected(position);
                    }
                    break;
                }
            }
        });

        // The value is compared in whole seconds. A failed read returns 0, which like any unlisted
        // value checks row 0.
        int time = getScreenOffTime();
        time = time / 1000;
        if (time == 30) {
            setListviewSelected(1);
        } else if (time == 60) {
            setListviewSelected(2);
        } else if (time == 180) {
            setListviewSelected(3);
        } else if (time == 300) {
            setListviewSelected(4);
        } else if (time == 600) {
            setListviewSelected(5);
        } else {
            setListviewSelected(0);
        }
    }

    private List<String> getListData() {
        String[] array = getResources().getStringArray(R.array.setting_backlight);
        List<String> datas = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            datas.add(array[i]);
        }
        return datas;
    }

    private void setListviewSelected(int id) {
        // In single-choice mode, checking one row unchecks the one checked before.
        listView.setItemChecked(id, true);
        listView.requestFocus();
    }

    private int getScreenOffTime() {
        int screenOffTime = 0;
        try {
            screenOffTime = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {

        }
        return screenOffTime;
    }

    private void setScreenOffTime(int millis) {
        try {
            // Writing system settings needs the WRITE_SETTINGS permission. A failure is only
            // printed, and the caller still moves the check mark.
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, millis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
