/*
 * Date and time settings screen. readSettings loads the automatic time, automatic zone and 24-hour
 * flags from the system through TimerUtils into fields. initList1 turns those fields into five
 * rows for RecordSettingAdapter. Tapping one of the first three rows flips the matching flag,
 * writes it back and calls refresh to rebuild the rows in place. The zone and date rows open
 * picker screens unless the matching automatic setting is on, and their results come back through
 * onActivityResult.
 */
package com.fenrorex.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.adapter.RecordSettingAdapter;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.entity.RecordSetEntity;
import com.fenrorex.settings.utils.MyUtils;
import com.fenrorex.settings.utils.TimerUtils;
import com.fenrorex.settings.utils.ToastUtils;
import com.fenrorex.settings.utils.ZoneGetter;

import java.util.ArrayList;
import java.util.List;

public class MainSettingTimerAndDateActivity extends BasicLongKeyActivity {

    /**
     * Intent extra key under which the time zone picker returns the chosen zone id.
     */
    public static final String SELECT_TIMEZONE = "select_timezone";
    private TextView tv_title;
    private ListView listView;

    private RecordSettingAdapter adapter;
    private List<RecordSetEntity> list;

    private boolean autoTime;
    private boolean autoZone;
    private boolean is24;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.setting_date));
        listView = (ListView)findViewById(R.id.dt_list);
        readSettings();

        list = initList1();
        adapter = new RecordSettingAdapter(this,list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecordSetEntity entity = list.get(position);

                // Dispatch is by row index, so the row order built in initList1 (auto time,
                // 24-hour, auto zone, zone, date) must match these cases.
                switch (position){
                    case 0:
                        // The old value comes from the row's stored Boolean. If the row holds
                        // true, autoTime becomes false, is written through TimerUtils, and the
                        // rebuilt row shows false.
                        boolean wasAutoTime = (boolean) entity.getObject();

                        autoTime = !wasAutoTime;
                        TimerUtils.setAutoTime(MainSettingTimerAndDateActivity.this,autoTime);

                        refresh();
                        break;
                    case 1:
                        boolean was24 = (boolean) entity.getObject();

                        is24 = !was24;
                        TimerUtils.set24Hours(MainSettingTimerAndDateActivity.this,is24);

                        refresh();
                        break;
                    case 2:
                        boolean wasAutoZone = (boolean) entity.getObject();

                        autoZone = !wasAutoZone;
                        TimerUtils.setAuotZone(MainSettingTimerAndDateActivity.this,autoZone);

                        refresh();

                        refresh();

                        break;
                    case 3:
                        // A manual zone choice is refused with a toast while automatic zone is on.
                        if (autoZone){
                            ToastUtils.getInstance(MainSettingTimerAndDateActivity.this).showToast(getString(R.string.autozone_noselet));
                            break;
                        }

                        Intent intent = new Intent(MainSettingTimerAndDateActivity.this,MainSettingTimeZoneActivity.class);
                        // onActivityResult dispatches on the result codes 256 and 512, not on this
                        // request code or the 2 used below.
                        startActivityForResult(intent,1);
                        break;
                    case 4:
                        // A manual date is refused while automatic time is on, in the same way as
                        // the zone row.
                        if (autoTime){
                            ToastUtils.getInstance(MainSettingTimerAndDateActivity.this).showToast(getString(R.string.autotime_noselet));
                            break;
                        }

                        Intent intent1 = new Intent(MainSettingTimerAndDateActivity.this, DateActivity.class);
                        startActivityForResult(intent1,2);
                        break;
                }


            }
        });
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_dateandtime;
    }

    private void readSettings() {
        autoTime = TimerUtils.getAutoState(this, Settings.Global.AUTO_TIME);
        autoZone = TimerUtils.getAutoState(this, Settings.Global.AUTO_TIME_ZONE);
        is24 = TimerUtils.is24Hours(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker that finishes without returning an Intent causes no update at all, whatever its
        // result code.
        if (data == null){
            return;
        }
        // 256 carries a zone id to apply before refreshing. 512 only needs the rows rebuilt so the
        // date row shows the new time.
        switch (resultCode){
            // time zone picked
            case 256:
                String timezoneId = data.getStringExtra(MainSettingTimerAndDateActivity.SELECT_TIMEZONE);
                TimerUtils.setTimerZone(this, timezoneId);
                refresh();
                break;
            // date changed
            case 512:
                refresh();
                break;
        }
    }

    private void refresh(){
        // Refills the list handed to the adapter at construction instead of creating a new one,
        // then asks the adapter to redraw.
        list.clear();
        list.addAll(initList1());
        adapter.notifyDataSetChanged();
    }

    private List<RecordSetEntity> initList1(){
        List<RecordSetEntity> list = new ArrayList<>();
        RecordSetEntity entity1 = new RecordSetEntity();
        // View type 4 is used for the three on/off rows and type 3 for the two rows that show a
        // value and open a picker.
        entity1.setViewType(4);
        entity1.setName(getString(R.string.setting_auto_time));
        entity1.setObject(autoTime);
        list.add(entity1);
        RecordSetEntity entity4 = new RecordSetEntity();
        entity4.setViewType(4);
        entity4.setName(getString(R.string.setting_24));
        entity4.setObject(is24);
        list.add(entity4);
        RecordSetEntity entity3 = new RecordSetEntity();
        entity3.setViewType(4);
        entity3.setName(getString(R.string.setting_auto_zone));
        entity3.setObject(autoZone);
        list.add(entity3);
        RecordSetEntity entity = new RecordSetEntity();
        entity.setViewType(3);
        entity.setName(getString(R.string.setting_timezone));
        entity.setObject(ZoneGetter.getInstance(this).getLocalZoneName());
        list.add(entity);
        RecordSetEntity entity2 = new RecordSetEntity();
        entity2.setViewType(3);
        entity2.setName(getString(R.string.setting_date));
        // getCurrTime receives is24, so the date row's text depends on the 24-hour flag as well as
        // the clock.
        entity2.setObject(MyUtils.getCurrTime(is24));
        list.add(entity2);

        return list;
    }
}
