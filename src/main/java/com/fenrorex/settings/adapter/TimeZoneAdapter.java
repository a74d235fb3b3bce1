/*
 * Turns a list of maps into the rows of a single-choice list, one row per map, with the text built
 * from its "gmt" and "name" values. The list is kept by reference, so the rows follow whatever it
 * holds when the view asks.
 */
package com.fenrorex.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrorex.settings.R;

import java.util.HashMap;
import java.util.List;

/**
 * The time zones of ZoneGetter, as single-choice rows of offset and city.
 */
public class TimeZoneAdapter extends BaseAdapter {
    private final List<HashMap<String, Object>> list;
    private final Context context;

    public TimeZoneAdapter(List<HashMap<String, Object>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in, and the layout's root must be
        // a TextView for the cast below. A map holding "GMT+08:00" and "Shanghai" shows "GMT+08:00
        // Shanghai", and a missing key shows null.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.setting_module_general_settings_list_item_single, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).get("gmt") + "  " + list.get(position).get("name"));
        return convertView;
    }
}
