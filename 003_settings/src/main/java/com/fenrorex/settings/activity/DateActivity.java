/*
 * Lets the user pick a date on a wheel date picker and an hour and minute on two more wheels,
 * shows the combined choice in a preview text, and writes it to the system clock on save. Each
 * wheel listener stores its value in the year, month, day, hour or miniute field. It then rewrites
 * only its own part of the preview, which must keep the form of a date, one space, then HH:mm.
 * Saving applies the date through AlarmManager only if a date was picked, then applies the time
 * through SystemClock. Both the save path and the back path finish with RESULT_OK and an empty
 * intent.
 */
package com.fenrorex.settings.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class DateActivity extends BasicLongKeyActivity implements View.OnClickListener {
    private boolean setDate = false;
    private boolean setTime = false;
    private TextView saveTv;
    private WheelDatePicker wheelDatePicker;
    private WheelPicker hourWheel, miniuteWheel;
    private TextView currTime;
    private List<String> hour_data;
    private List<String> miniute_data;
    private String yearStr, monthStr, dayStr, hourStr, miniuteStr;
    private int year, month, day, hour, miniute;
    private int blue, white;
    private IntentFilter mDateFilter;
    private BroadcastReceiver mDateBroadcastReceiver;
    private TextView tv_title;
    private LinearLayout tv_back;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        blue = Color.parseColor("#0195db");
        white = Color.parseColor("#f0f0f0");


        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_back = (LinearLayout) findViewById(R.id.linear_left);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        tv_title.setText(getString(R.string.time_select));
        // initWheelDate must run first because it assigns currTime, which every wheel listener
        // reads and splits.
        initWheelDate();
        initWheelTime();
    }

    /**
     * Labels are zero-padded so that each label's index equals its number, which lets the current
     * time be selected by index; for example, 9 o'clock selects index 9, labelled "09".
     */
    private void initWheelTime() {
        hourWheel = (WheelPicker) findViewById(R.id.hour);
        miniuteWheel = (WheelPicker) findViewById(R.id.miniute);
        hourWheel.setSelectedItemTextColor(white);
        miniuteWheel.setSelectedItemTextColor(white);
        hourWheel.setItemSpace(60);
        miniuteWheel.setItemSpace(60);
        hour_data = new ArrayList<>();
        miniute_data = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hour_data.add("0" + i);
            } else {
                hour_data.add(String.valueOf(i));
            }

        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                miniute_data.add("0" + i);
            } else {
                miniute_data.add(String.valueOf(i));
            }

        }
        hourWheel.setData(hour_data);
        miniuteWheel.setData(miniute_data);

        hourWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override public void onItemSelected(WheelPicker wheelPicker, Object o, int i) {
                Logger.i("==========小时=" + hour_data.get(i));
                // All the data items are Strings, so this check passes for every item, and the
                // label at the index is what gets parsed.
                if (o instanceof String) {
                    hour = Integer.parseInt(hour_data.get(i));
                }


                // Splits the preview on the space and then on the colon, keeping the date and the
                // minute and swapping in the hour; text "D 08:30" with index 14 picked becomes "D
                // 14:30".
                String currentTimeDay[] = currTime.getText().toString().trim().split(" ");
                String currentTimeHourAndMin[] = currentTimeDay[1].trim().split(":");
                currTime.setText(currentTimeDay[0] + " " + hour_data.get(i)
                        + ":" + currentTimeHourAndMin[1]);
            }
        });
        miniuteWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override public void onItemSelected(WheelPicker wheelPicker, Object o, int i) {
                Logger.i("==========分=" + miniute_data.get(i));
                if (o instanceof String) {
                    miniute = Integer.parseInt(miniute_data.get(i));
                }

                // Same rewrite as the hour wheel, but this one keeps the hour and swaps in the
                // minute.
                String currentTimeDay[] = currTime.getText().toString().trim().split(" ");
                String currentTimeHourAndMin[] = currentTimeDay[1].trim().split(":");
                currTime.setText(currentTimeDay[0] + " " + currentTimeHourAndMin[0]
                        + ":" + miniute_data.get(i));
            }
        });
        // hour and miniute start at the current time, so saving without touching these wheels
        // writes the current hour and minute.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        miniute = calendar.get(Calendar.MINUTE);
        hourWheel.setSelectedItemPosition(hour);
        miniuteWheel.setSelectedItemPosition(miniute);

    }

    private void initWheelDate() {
        wheelDatePicker = (WheelDatePicker) findViewById(R.id.select_time_date);
        wheelDatePicker.setCurved(true);
        wheelDatePicker.setSelected(true);
        wheelDatePicker.setSelectedItemTextColor(white);
        wheelDatePicker.setItemTextColor(Color.parseColor("#666666"));
        wheelDatePicker.setItemTextSize(30);
        wheelDatePicker.setVisibleItemCount(7);
        wheelDatePicker.setItemSpace(44);
        wheelDatePicker.setOnDateSelectedListener(new WheelDatePicker.OnDateSelectedListener() {
            @Override public void onDateSelected(WheelDatePicker wheelPicker, Date date) {
                // Only this listener sets setDate, so if the date wheel is never moved, the system
                // date is left alone on save.
                setDate = true;
                year = wheelPicker.getCurrentYear();
                // The month is kept one-based here; setSysDate subtracts one because Calendar's
                // MONTH field is zero-based.
                month = wheelPicker.getCurrentMonth();
                day = wheelPicker.getCurrentDay();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                String currentTime = currTime.getText().toString().trim();
                String currentTimeDay[] = currentTime.split(" ");

                // Keeps the time part after the space and replaces the date part with the picked
                // date in yyyy/MM/dd form.
                currTime.setText(simpleDateFormat.format(date) + " " + currentTimeDay[1]);
            }
        });
        TextView tv_year = (TextView) wheelDatePicker.findViewById(R.id.wheel_date_picker_year_tv);
        TextView tv_month =
                (TextView) wheelDatePicker.findViewById(R.id.wheel_date_picker_month_tv);
        TextView tv_day = (TextView) wheelDatePicker.findViewById(R.id.wheel_date_picker_day_tv);
        tv_year.setTextColor(Color.WHITE);
        tv_month.setTextColor(Color.WHITE);
        tv_day.setTextColor(Color.WHITE);
        // COMPLEX_UNIT_PX makes these sizes raw pixels, so they do not scale with screen density.
        tv_year.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
        tv_month.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
        tv_day.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
        saveTv = (TextView) findViewById(R.id.save);
        saveTv.setOnClickListener(this);
        currTime = (TextView) findViewById(R.id.curr_time);
        // The wheel listeners expect this initial text to contain a space followed by an HH:mm
        // part.
        currTime.setText(MyUtils.getCurrTimeNew(true));
        // Limiting years to 1970 through 2037 keeps every choice within the epoch-seconds range
        // that the Integer.MAX_VALUE checks in setSysDate and setTime accept.
        wheelDatePicker.getWheelYearPicker().setYearFrame(1970, 2037);
    }

    @Override public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_activity_date;
    }

    /**
     * Gives the same result as the title-bar back button: RESULT_OK with an empty intent and no
     * change to the clock.
     */
    @Override public void onBackClick(View view) {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Only saveTv registers this activity as its click listener, so every click that reaches here
     * means save.
     */
    @Override public void onClick(View view) {
        setTime();
    }

    private void setTime() {
        // year/month/day are only filled once a date has been picked
        if (setDate) {
            // The date is set before the time so that setTime, which starts from the current day,
            // builds its instant on the newly set day.
            setSysDate(year, month, day);
        }

        try {
            setTime(hour, miniute);
        } catch (Exception e) {
        }
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void setSysDate(int year, int month, int day) {
        // Starts from the current instant and overwrites only year, month and day, so the time of
        // day is kept; nothing is set if the result in seconds reaches Integer.MAX_VALUE.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        long when = c.getTimeInMillis();
        if (when / 1000 < Integer.MAX_VALUE) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.setTime(when);
        }
    }

    /**
     * 设置系统时间
     *
     * @param hour 小时
     * @param minute 分钟
     */
    public static void setTime(int hour, int minute) throws IOException, InterruptedException {
        // Takes the current day and seconds and sets only the given hour and minute, then sets the
        // clock to that instant if it fits the int seconds range.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        long when = c.getTimeInMillis();
        if (when / 1000 < Integer.MAX_VALUE) {
            SystemClock.setCurrentTimeMillis(when);
        }
        // Reads the clock back to check the change; for example, asking for 09:00 at 10:00 with
        // the clock unchanged leaves a gap of 3,600,000 ms, above the 1000 ms limit, so
        // IOException is thrown.
        long now = Calendar.getInstance().getTimeInMillis();

        if (now - when > 1000) {
            throw new IOException("failed to set Time.");
        }
    }
}
