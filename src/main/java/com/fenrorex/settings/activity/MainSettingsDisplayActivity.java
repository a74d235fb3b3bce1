/*
 * Display submenu with two entries, screen brightness time and brightness, each opening its own
 * screen. It reuses the main_settings layout and fills only its first list, and clicks are
 * dispatched by row index.
 */
package com.fenrorex.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.adapter.SettingsAdapter;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.entity.SettingEntity;

import java.util.ArrayList;
import java.util.List;

public class MainSettingsDisplayActivity extends BasicLongKeyActivity {

    private ListView listView;
    private SettingsAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.main_settings;
    }

    /**
     * A private overload with no parameters, separate from initView(Bundle), which only returns
     * the layout id.
     */
    private void initView(){
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.setting_display);
        listView = (ListView)findViewById(R.id.list_settings1);

        List<SettingEntity> list = initData();
        adapter = new SettingsAdapter(this,list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row 0 (the bright-time entry) opens MainSettingBacklightActivity and row 1 (the
                // brightness entry) opens MainSettingScreenLightActivity, so the order in initData
                // must stay in step.
                switch (position){
                    case 0:
                        Intent intent = new Intent(MainSettingsDisplayActivity.this,MainSettingBacklightActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(MainSettingsDisplayActivity.this,MainSettingScreenLightActivity.class);
                        startActivity(intent1);
                        break;
                }

            }
        });

    }

    /**
     * The entries get only a name, with no icon or POSITION code, which is why the click handler
     * relies on the row index.
     */
    private List<SettingEntity> initData(){
        List<SettingEntity> list = new ArrayList<>();
        SettingEntity entity = new SettingEntity();
        entity.setName(getString(R.string.setting_item_bright_time));
        list.add(entity);
        SettingEntity entity1 = new SettingEntity();
        entity1.setName(getString(R.string.setting_item_bright));
        list.add(entity1);

        return list;
    }
}
