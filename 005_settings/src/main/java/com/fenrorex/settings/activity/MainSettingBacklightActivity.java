/*
 * Lets the user pick how long the screen stays on before turning off, and writes the choice to the
 * system screen-off timeout setting. The options come from the setting_backlight string array,
 * shown in single-choice mode. The click handler maps each row position to a fixed millisecond
 * value. When the screen opens, the current system value is read back in seconds to check the
 * matching row. Both directions assume the same six positions, so reordering the array means
 * changing the switch and the if chain together.
 */
package com.fenrorex.settings.activity;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenrorex.settings.R;
import com.fenrorex.settings.adapter.SettingsAdapter;
import com.fenrorex.settings.base.BasicLongKeyActivity;

/**
 * 背光时间切换
 */
public class MainSettingBacklightActivity extends BasicLongKeyActivity {

    private SettingsAdapter adapter;
    private ListView listView;
    private TextView tv_title;
    private TextView tv_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_general_settings_list;
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_setting_title_bar_title);
        tv_back = (TextView) findViewById(R.id.tv_setting_titlebar_back);
        tv_title.setText(getString(R.string.setting_item_bright_time));
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.setting_module_general_settings_list_item_single,
                getResources().getStringArray(R.array.setting_backlight));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // 10 days, effectively never
                        setScreenOffTime(10 * 24 * 60 * 60 * 1000);
                        break;
                    case 1:
                        setScreenOffTime(30 * 1000);
                        break;
                    case 2:
                        setScreenOffTime(60 * 1000);
                        break;
                    case 3:
                        setScreenOffTime(3 * 60 * 1000);
                        break;
                    case 4:
                        setScreenOffTime(5 * 60 * 1000);
                        break;
                    case 5:
                        setScreenOffTime(10 * 60 * 1000);
                        break;
                }
            }
        });
        // Converts milliseconds to whole seconds: 180000 becomes 180 and checks row 3. Any value
        // other than the five listed, including the 0 returned when the read fails, checks row 0.
        int time = getScreenOffTime();
        time = time / 1000;
        if (time == 30) listView.setItemChecked(1, true);
        else if (time == 60) listView.setItemChecked(2, true);
        else if (time == 180) listView.setItemChecked(3, true);
        else if (time == 300) listView.setItemChecked(4, true);
        else if (time == 600) listView.setItemChecked(5, true);
        else listView.setItemChecked(0, true);
    }

    private int getScreenOffTime() {
        int screenOffTime = 0;
        try {
            // Settings.System.getInt throws when the key is absent. The empty catch turns that
            // into 0, which the caller treats as the first option.
            screenOffTime = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
        }
        return screenOffTime;
    }

    private void setScreenOffTime(int time) {
        try {
            // Writing system settings needs the WRITE_SETTINGS permission, and without it putInt
            // throws. The catch only prints the trace, so the row the user tapped stays checked in
            // single-choice mode even though nothing was saved.
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
