package com.itheima.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.itheima.wheelpicker.R;
import com.itheima.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the WheelPicker library's date picker (not served by any registry): year, month
 * and day wheels, each with its label, starting at today. Turning a wheel reports the date.
 */
public class WheelDatePicker extends LinearLayout {

    public interface OnDateSelectedListener {
        void onDateSelected(WheelDatePicker picker, Date date);
    }

    /** The year wheel, over a frame of years. */
    public static class WheelYearPicker extends WheelPicker {
        private int start;

        public WheelYearPicker(Context context) {
            super(context);
        }

        public void setYearFrame(int start, int end) {
            int selected = getCurrentYear();
            this.start = start;
            List<Integer> years = new ArrayList<>();
            for (int year = start; year <= end; year++) {
                years.add(year);
            }
            setData(years);
            setSelectedItemPosition(Math.max(0, Math.min(end, selected) - start));
        }

        public int getCurrentYear() {
            return start + getCurrentItemPosition();
        }
    }

    private final WheelYearPicker yearPicker;
    private final WheelPicker monthPicker;
    private final WheelPicker dayPicker;
    private OnDateSelectedListener listener;

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        yearPicker = new WheelYearPicker(context);
        yearPicker.setYearFrame(1000, 3000);
        yearPicker.setSelectedItemPosition(today.get(Calendar.YEAR) - 1000);
        monthPicker = new WheelPicker(context);
        monthPicker.setData(numbers(12));
        monthPicker.setSelectedItemPosition(today.get(Calendar.MONTH));
        dayPicker = new WheelPicker(context);
        addWheel(yearPicker, R.id.wheel_date_picker_year_tv, "Y");
        addWheel(monthPicker, R.id.wheel_date_picker_month_tv, "M");
        addWheel(dayPicker, R.id.wheel_date_picker_day_tv, "D");
        updateDays();
        dayPicker.setSelectedItemPosition(today.get(Calendar.DAY_OF_MONTH) - 1);
        // Runs for every value a wheel passes while it turns, so the listener hears each date
        // along the way, not only the one where the wheels stop as in the library.
        WheelPicker.OnItemSelectedListener changed = (picker, data, position) -> {
            updateDays();
            if (listener != null) {
                Calendar date = Calendar.getInstance();
                date.clear();
                date.set(getCurrentYear(), getCurrentMonth() - 1, getCurrentDay());
                listener.onDateSelected(this, date.getTime());
            }
        };
        yearPicker.setOnItemSelectedListener(changed);
        monthPicker.setOnItemSelectedListener(changed);
        dayPicker.setOnItemSelectedListener(changed);
    }

    private void addWheel(WheelPicker wheel, int labelId, String label) {
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView text = new TextView(getContext());
        text.setId(labelId);
        text.setText(label);
        addView(text);
    }

    private static List<Integer> numbers(int count) {
        List<Integer> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            list.add(i);
        }
        return list;
    }

    /** The day wheel holds the days of the selected month. */
    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(getCurrentYear(), getCurrentMonth() - 1, 1);
        int day = Math.min(dayPicker.getCurrentItemPosition() + 1, month.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setData(numbers(month.getActualMaximum(Calendar.DAY_OF_MONTH)));
        dayPicker.setSelectedItemPosition(day - 1);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public WheelYearPicker getWheelYearPicker() {
        return yearPicker;
    }

    public int getCurrentYear() {
        return yearPicker.getCurrentYear();
    }

    /** 1 to 12. */
    public int getCurrentMonth() {
        return monthPicker.getCurrentItemPosition() + 1;
    }

    public int getCurrentDay() {
        return dayPicker.getCurrentItemPosition() + 1;
    }

    public void setSelectedItemTextColor(int color) {
        yearPicker.setSelectedItemTextColor(color);
        monthPicker.setSelectedItemTextColor(color);
        dayPicker.setSelectedItemTextColor(color);
    }

    /** The platform wheels draw every item in the selected item's colour. */
    public void setItemTextColor(int color) {
    }

    public void setItemTextSize(int size) {
        yearPicker.setTextSize(size);
        monthPicker.setTextSize(size);
        dayPicker.setTextSize(size);
    }

    /** The platform wheels keep their own shape, count and spacing. */
    public void setCurved(boolean curved) {
    }

    public void setVisibleItemCount(int count) {
    }

    public void setItemSpace(int space) {
    }
}
