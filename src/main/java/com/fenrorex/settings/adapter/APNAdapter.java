/*
 * ListView adapter over the list passed in; each row uses the single-choice item layout with the
 * name and the access point name on two lines. The list is kept by reference, so the caller
 * changes it and calls notifyDataSetChanged to refresh.
 */
package com.fenrorex.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.entity.APnEntity;

import java.util.List;

/**
 * The APNs as single-choice rows of name and access point name.
 */
public class APNAdapter extends BaseAdapter {
    private final Context context;
    private final List<APnEntity> list;

    public APNAdapter(Context context, List<APnEntity> list) {
        this.context = context;
        this.list = list;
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
        // The position doubles as the id, so rows have no stable id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and the cast below requires the layout's root to be a
        // TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.setting_module_general_settings_list_item_single, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getName() + "\n" + list.get(position).getApn());
        return convertView;
    }
}
