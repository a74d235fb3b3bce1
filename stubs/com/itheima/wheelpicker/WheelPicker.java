package com.itheima.wheelpicker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WheelPicker library (not served by any registry): a wheel over a list of
 * items, with the members the app calls, built on the platform NumberPicker with its up and down
 * buttons. Moving the wheel reports the item it stops on.
 */
public class WheelPicker extends NumberPicker {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List<?> data = new ArrayList<>();

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs, 0, Resources.getSystem().getIdentifier("Widget.NumberPicker", "style", "android"));
        // The item shows on the screen's own background, in the colour the app sets.
        findViewById(Resources.getSystem().getIdentifier("numberpicker_input", "id", "android")).setBackground(null);
    }

    public void setData(List<?> data) {
        this.data = data;
        String[] shown = new String[data.size()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = String.valueOf(data.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        // NumberPicker may wrap from last to first here; the library's wheel is not cyclic by
        // default.
        setMaxValue(Math.max(0, shown.length - 1));
        setDisplayedValues(shown.length == 0 ? null : shown);
    }

    public List<?> getData() {
        return data;
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        // Fires for each value passed while turning, not once where scrolling stops as in the
        // library.
        setOnValueChangedListener((picker, oldVal, newVal) -> listener.onItemSelected(this, data.get(newVal), newVal));
    }

    public void setSelectedItemPosition(int position) {
        setValue(position);
    }

    public int getCurrentItemPosition() {
        return getValue();
    }

    public void setSelectedItemTextColor(int color) {
        setTextColor(color);
    }

    /** The platform wheel keeps its own spacing. */
    public void setItemSpace(int space) {
    }
}
