/*
 * Lets the user choose a date on a date wheel and an hour and minute on two string wheels, mirrors
 * every choice into a preview label, and then writes the choice to the device clock. The hour and
 * minute fields start from the current time, while year, month and day are filled, and setDate
 * raised, only by the date listener. The preview label is display and shared state at once: each
 * listener rebuilds it from its own piece plus the parts it splits out of the label's current
 * text. Saving passes the fields to setSysDate, which goes through AlarmManager, and then to the
 * static setTime, which goes through SystemClock.
 */
package com.fenrorex.settings.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.fenrorex.logger.Logger;
import com.fenrorex.settings.R;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.utils.MyUtils;
import com.itheima.wheelpicker.WheelPicker;
import com.itheima.wheelpicker.widgets.WheelDatePicker;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Screen for picking a date and a time of day and writing them to the system clock when save is
 * tapped, which returns 512. Back returns RESULT_OK without changing anything.
 */
public class DateActivity extends BasicLongKeyActivity implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_back;
    private WheelDatePicker wheelDatePicker;
    private int year;
    private int month;
    private int day;
    private WheelPicker hourWheel;
    private WheelPicker miniuteWheel;
    private List<String> hour_data;
    private List<String> miniute_data;
    private int hour;
    private int miniute;
    private TextView saveTv;
    private TextView currTime;
    private String yearStr;
    private String monthStr;
    private String dayStr;
    private String hourStr;
    private String miniuteStr;
    private IntentFilter mDateFilter;
    private BroadcastReceiver mDateBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The colours are assigned before the wheels are built, because both init methods pass
        // white to setSelectedItemTextColor.
        blue = Color.parseColor("#0195db");
        white = Color.parseColor("#f0f0f0");
        tv_title = (TextView)findViewById(R.id.tv_setting_title_bar_title);
        tv_back = (TextView) findViewById(R.id.tv_setting_titlebar_back);
        // The title-bar back label behaves the same as onBackClick.
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        tv_title.setText(getString(R.string.time_select));
        // initWheelDate runs first because it looks up currTime, which the hour and minute
        // listeners read when they fire.
        initWheelDate();
        initWheelTime();
    }

    private void initWheelTime() {
        hourWheel = (WheelPicker)findViewById(R.id.hour);
        miniuteWheel = (WheelPicker)findViewById(R.id.miniute);
        hourWheel.setSelectedItemTextColor(white);
        miniuteWheel.setSelectedItemTextColor(white);
        hourWheel.setItemSpace(60);
        miniuteWheel.setItemSpace(60);
        hour_data = new ArrayList<>();
        miniute_data = new ArrayList<>();
        // Index i holds i padded to two digits, so 7 becomes "07" and a wheel position equals the
        // hour or minute it shows; the setSelectedItemPosition calls below rely on this.
        for (int i=0;i<24;i++){
            if (i<10){
                hour_data.add("0"+i);
            }else {
                hour_data.add(String.valueOf(i));
            }
        }
        for (int i=0;i<60;i++){
            if (i<10){
                miniute_data.add("0"+i);
            }else {
                miniute_data.add(String.valueOf(i));
            }
        }
        hourWheel.setData(hour_data);
        miniuteWheel.setData(miniute_data);
        hourWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                Logger.i("==========小时="+hour_data.get(position));
                // The hour is parsed only when the wheel hands back a String, so "07" gives 7.
                if (data instanceof String){
                    hour = Integer.parseInt(hour_data.get(position));
                }
                // This expects the label to hold a date part, one space and an HH:mm time; with a
                // time part of "09:15", picking position 14 gives "14:15" and leaves the date part
                // as it was.
                String currTimeStr = currTime.getText().toString().trim();
                String[] split = currTimeStr.split(" ");
                String timeStr = split[1].trim();
                String[] split1 = timeStr.split(":");
                currTime.setText(split[0]+" "+hour_data.get(position)+":"+split1[1]);
                currTime.setTextColor(getColor(R.color.blue_178));
            }
        });
        miniuteWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                Logger.i("==========分="+miniute_data.get(position));
                if (data instanceof String){
                    miniute = Integer.parseInt(miniute_data.get(position));
                }
                // Same split as the hour listener, but this one keeps the hour and swaps the
                // minute, so "09:15" with position 40 becomes "09:40".
                String currTimeStr = currTime.getText().toString().trim();
                String[] split = currTimeStr.split(" ");
                String timeStr = split[1].trim();
                String[] split1 = timeStr.split(":");
                currTime.setText(split[0]+" "+split1[0]+":"+miniute_data.get(position));
                currTime.setTextColor(getColor(R.color.blue_178));
            }
        });
        // The fields are seeded from now, so saving without touching the time wheels writes the
        // current hour and minute.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        hour = cal.get(Calendar.HOUR_OF_DAY);
        miniute = cal.get(Calendar.MINUTE);
        hourWheel.setSelectedItemPosition(hour);
        miniuteWheel.setSelectedItemPosition(miniute);
    }

    private void initWheelDate() {
        wheelDatePicker = findViewById(R.id.select_time_date);
        wheelDatePicker.setCurved(true);//曲线效果
        wheelDatePicker.setSelected(true);//选中效果
        wheelDatePicker.setSelectedItemTextColor(white);
        wheelDatePicker.setItemTextColor(Color.parseColor("#666666"));
        wheelDatePicker.setItemTextSize(30);
        wheelDatePicker.setVisibleItemCount(7);
        wheelDatePicker.setItemSpace(44);
        wheelDatePicker.setOnDateSelectedListener(new WheelDatePicker.OnDateSelectedListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onDateSelected(WheelDatePicker picker, Date date) {
                // This is the only place setDate is raised, so the date is written only after the
                // date wheel has been moved.
                setDate = true;
                year = picker.getCurrentYear();
                // setSysDate subtracts 1 from month, so it must be 1-based here.
                month = picker.getCurrentMonth();
                day = picker.getCurrentDay();
                // Only the date part is rebuilt; split[1] carries the time part over unchanged.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                String dateTime = currTime.getText().toString().trim();
                String[] split = dateTime.split(" ");
                currTime.setText(sdf.format(date)+" "+split[1]);
                currTime.setTextColor(getColor(R.color.blue_178));
            }
        });
        final TextView tv_year = wheelDatePicker.findViewById(R.id.wheel_date_picker_year_tv);
        final TextView tv_month = wheelDatePicker.findViewById(R.id.wheel_date_picker_month_tv);
        final TextView tv_day = wheelDatePicker.findViewById(R.id.wheel_date_picker_day_tv);
        tv_year.setTextColor(Color.WHITE);
        tv_month.setTextColor(Color.WHITE);
        tv_day.setTextColor(Color.WHITE);
        tv_year.setTextSize(TypedValue.COMPLEX_UNIT_PX,18f);
        tv_month.setTextSize(TypedValue.COMPLEX_UNIT_PX,18f);
        tv_day.setTextSize(TypedValue.COMPLEX_UNIT_PX,18f);
        saveTv = (TextView)findViewById(R.id.save);
        saveTv.setOnClickListener(this);
        currTime = (TextView) findViewById(R.id.curr_time);
        // The seed text must already have the "date time" shape that every listener splits on.
        currTime.setText(MyUtils.getCurrTimeNew(true));//设置当前系统时间
        //设置年份始终
        wheelDatePicker.getWheelYearPicker().setYearFrame(1970,2037);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_activity_date;
    }

    @Override
    public void onBackClick(View view) {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private boolean setDate = false;
    private boolean setTime = false;
    private int blue;
    private int white;
    @Override
    public void onClick(View v) {
        setTime();
    }
    private void setTime() {
        // The date is set first, so the Calendar in setTime reads the clock after the new date is
        // applied; year/month/day are only filled once a date has been picked. Exceptions from
        // setTime are ignored, and the activity finishes with 512, the code its caller refreshes
        // on, either way.
        if (setDate) {
            setSysDate(year,month,day);
        }
        try {
            setTime(hour,miniute);
        } catch (Exception e) {
        }
        Intent intent = new Intent();
        setResult(512, intent);
        finish();
    }

    /**
     * 设置系统时间日期
     */
    public void setSysDate(int year,int month,int day) {
        // The calendar starts at the current instant and only year, month and day are replaced, so
        // the time of day at the moment of the call carries over; month 3 becomes Calendar.MONTH
        // 2, which is March.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month-1);
        c.set(Calendar.DAY_OF_MONTH, day);
        long when = c.getTimeInMillis();
        // when / 1000 is seconds since the epoch; if that is not below Integer.MAX_VALUE, the
        // clock is left unchanged.
        if (when / 1000 < Integer.MAX_VALUE) {
            ((AlarmManager) getSystemService(ALARM_SERVICE)).setTime(when);
        }
    }

    /**
     * 设置系统时间
     *
     * @throws IOException
     * @throws InterruptedException
     */
    public static void setTime(int hour, int minute) throws IOException, InterruptedException {
        // Only hour and minute are replaced, so the date, seconds and milliseconds come from now:
        // a call made at 10:45:20 with (9, 30) aims for 09:30:20 today.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        long when = c.getTimeInMillis();
        if (when / 1000 < Integer.MAX_VALUE) {
            SystemClock.setCurrentTimeMillis(when);
        }
        // The clock is read again after setting it; if it runs more than 1000 ms past the
        // requested time, for example still showing 10:45:20 against a target of 09:30:20, an
        // IOException is thrown.
        long now = Calendar.getInstance().getTimeInMillis();
        if (now - when > 1000)
            throw new IOException("failed to set Time.");
    }
}
