/*
 * Lets the user pick a date on a wheel date picker and a time on hour and minute wheels, then
 * writes them to the system clock when the save view is clicked. The date listener fills year,
 * month and day, while the hour and miniute fields start at the current time and follow the two
 * wheels. Saving runs setTime(), which sets the date through AlarmManager only if a date was
 * picked, then sets hour and minute through SystemClock. It then finishes with result code 512,
 * the same code the back button returns.
 */
package com.fenrorex.settings.activity;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.utils.MyUtils;
import com.itheima.wheelpicker.WheelPicker;
import com.itheima.wheelpicker.widgets.WheelDatePicker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * date selected
 */

public class DateActivity extends BasicLongKeyActivity implements View.OnClickListener {

    private int blue;
    private int white;

    private int year;
    private int month;
    private int day;
    /**
     * Seeded with the current hour and minute in initWheelTime, so saving without touching the
     * time wheels keeps the clock's hour and minute.
     */
    private int hour;
    private int miniute;
    private WheelPicker hourWheel,miniuteWheel;
    private WheelDatePicker wheelDatePicker;
    private List<String> hour_data,miniute_data;
    private TextView saveTv;
    private boolean setDate=false;
    private boolean setTime=false;
    private TextView currTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        blue = Color.parseColor("#0195db");
        white = Color.parseColor("#f0f0f0");
        initWheelDate();
        initWheelTime();

    }

    private void initWheelTime() {
      hourWheel = (WheelPicker) findViewById(R.id.hour);
        miniuteWheel = (WheelPicker) findViewById(R.id.miniute);
        hour_data = new ArrayList<>();
        miniute_data = new ArrayList<>();
        // Labels are zero-padded, so a list index equals its numeric value: index 9 holds "09".
        // This lets setSelectedItemPosition(hour) below pick the right label, and lets the
        // listeners turn a label back into a number with Integer.parseInt.
        for (int i = 0; i < 24; i++) {
            if(i<10){
                hour_data.add("0" + i);
            }else{
                hour_data.add(String.valueOf(i));
            }
        }
        for (int i = 0; i < 60; i++) {
            if(i<10){
                miniute_data.add("0" + i);
            }else{
                miniute_data.add(String.valueOf(i));
            }
        }
        hourWheel.setData(hour_data);
        miniuteWheel.setData(miniute_data);
        hourWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                if (data instanceof String) {
                    hour = Integer.parseInt((String) data);
                }
                Log.i("zk",hour+"---");

            }
        });
        miniuteWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                if (data instanceof String) {
                     miniute = Integer.parseInt((String) data);
                }
                Log.i("zk",miniute+"---");

            }
        });
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        //获取系统时间
        //小时
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        //分钟
        miniute = calendar.get(Calendar.MINUTE);
        // Position equals value because of the padding loops, e.g. at 14:05 positions 14 and 5
        // select "14" and "05".
        hourWheel.setSelectedItemPosition(hour);
        miniuteWheel.setSelectedItemPosition(miniute);

    }

    private void initWheelDate() {
         wheelDatePicker = (WheelDatePicker) findViewById(R.id.date);

        wheelDatePicker.setCurved(true);
        wheelDatePicker.setSelected(true);
        // The selected date text is drawn in the white field's color and the other items in grey.
        wheelDatePicker.setSelectedItemTextColor(white);
        wheelDatePicker.setItemTextColor(Color.parseColor("#8c8c8c"));
        wheelDatePicker.setItemTextSize(30);
        wheelDatePicker.setVisibleItemCount(5);
        wheelDatePicker.setItemSpace(30);
        //change the selected listener
        wheelDatePicker.setOnDateSelectedListener(new WheelDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(WheelDatePicker picker, Date date) {
                setDate=true;
                year = picker.getCurrentYear();
                month = picker.getCurrentMonth();
                day = picker.getCurrentDay();
                Log.i("zk", picker.getCurrentYear() + "--" + picker.getCurrentMonth() + "--" + picker.getCurrentDay());
            }
        });
        TextView tv_year = (TextView) wheelDatePicker.findViewById(R.id.wheel_date_picker_year_tv);
        TextView tv_month= (TextView) wheelDatePicker.findViewById(R.id.wheel_date_picker_month_tv);
        TextView tv_day= (TextView) wheelDatePicker.findViewById(R.id.wheel_date_picker_day_tv);
        tv_year.setTextColor(Color.parseColor("#97d8fd"));
        tv_month.setTextColor(Color.parseColor("#97d8fd"));
        tv_day.setTextColor(Color.parseColor("#97d8fd"));
        tv_year.setTextSize(TypedValue.COMPLEX_UNIT_PX,18f);
        tv_month.setTextSize(TypedValue.COMPLEX_UNIT_PX,18f);
        tv_day.setTextSize(TypedValue.COMPLEX_UNIT_PX,18f);

        saveTv = (TextView) findViewById(R.id.save);
        saveTv.setOnClickListener(this);
        currTime = (TextView) findViewById(R.id.curr_time);
        String time = MyUtils.getCurrTime(true);
        currTime.setText(time);
        // Limits years to 1970 through 2037, which keeps a chosen date below the 32-bit seconds
        // check in setSysDate.
        wheelDatePicker.getWheelYearPicker().setYearFrame(1970,2037);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_date;
    }

    @Override
    public void onBackClick(View v) {
        Intent resultIntent = new Intent();
        // Same result code as after saving, so the caller cannot tell back from save by code
        // alone.
        setResult(512, resultIntent);
        finish();

    }

    @Override
    public void onClick(View v) {
        // Only saveTv registers this activity as its click listener, so every click handled here
        // saves.
        setTime();
    }
    private void setTime(){
        // year/month/day are only filled once a date has been picked.
        if (setDate) {
            setSysDate(year,month,day);
        }
        try {
            // Runs after setSysDate, so the Calendar.getInstance() inside setTime already reflects
            // the new date and only hour and minute are replaced. Any exception, including the
            // IOException from its check, is caught here and the activity still finishes.
            setTime(hour,miniute);
        } catch (Exception e) {
        }
        Intent resultIntent = new Intent();
        setResult(512, resultIntent);
        finish();
    }
    public  void setSysDate(int year,int month,int day){
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        // Calendar.MONTH is zero-based, so a 1-based month such as 3 is stored as 2. The current
        // time of day is kept.
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);

        long when = c.getTimeInMillis();
        // The date is applied only while the value in seconds fits in a signed 32-bit int; later
        // instants are dropped without error.
        if (when / 1000 < Integer.MAX_VALUE) {
            ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setTime(when);
        }
    }

    public static void setTime(int hour, int minute ) throws IOException, InterruptedException {

        Calendar c = Calendar.getInstance();
        // Seconds and milliseconds keep the current clock's values; only hour and minute change.
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        long when = c.getTimeInMillis();
        if (when / 1000 < Integer.MAX_VALUE) {
            SystemClock.setCurrentTimeMillis(when);
        }
        // Checks the result by re-reading the clock. Requesting 09:00 while the clock still reads
        // 10:00 gives now - when = 3,600,000 > 1000 and throws. A requested time later than the
        // clock gives a negative difference and no exception.
        long now = Calendar.getInstance().getTimeInMillis();
        if (now - when > 1000)
            throw new IOException("failed to set Time.");

    }

}
