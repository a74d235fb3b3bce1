/*
 * ListView adapter for the rows of a settings menu. refresh swaps in a new list and redraws it.
 * Each row shows the entity's icon, hidden when its image id is 0, beside its name.
 */
package com.fenrorex.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.entity.SettingEntity;

import java.util.List;

/**
 * The rows of a settings menu: icon and name of each SettingEntity.
 */
public class SettingsAdapter extends BaseAdapter {
    private final Context context;
    private List<SettingEntity> list;

    public SettingsAdapter(Context context, List<SettingEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the reference rather than copying the list, so later changes to that list show only
     * after another refresh or notifyDataSetChanged.
     */
    public void refresh(List<SettingEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SettingEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.setting_module_settings_item, parent, false);
        }
        SettingEntity entity = getItem(position);
        ImageView icon = convertView.findViewById(R.id.img_setting_icon);
        // A recycled row may carry the previous entity's icon state, so visibility is set on every
        // bind; resource id 0 means no icon.
        icon.setVisibility(entity.getImgId() == 0 ? View.GONE : View.VISIBLE);
        if (entity.getImgId() != 0) {
            icon.setImageResource(entity.getImgId());
        }
        ((TextView) convertView.findViewById(R.id.tv_setting_name)).setText(entity.getName());
        return convertView;
    }
}
