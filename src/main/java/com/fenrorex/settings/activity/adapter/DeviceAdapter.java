/*
 * Adapts a list of RecordSetEntity rows to a ListView. Each row is inflated from
 * setting_advice_item with a name text and a value text, and recycled views are reused through a
 * ViewHolder kept in the view tag. A null list shows no rows. The type field is only stored and
 * returned, and getView never reads it.
 */
package com.fenrorex.settings.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.entity.RecordSetEntity;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {
    private Context context;
    private List<RecordSetEntity> datalist;
    /**
     * Minimum row height handed to setMinimumHeight; -1 leaves the inflated layout params
     * untouched.
     */
    private int itemheight = -1;

    private int type;
    public static final int TYPE_WIFINFO = 1;
    public DeviceAdapter(Context context, List<RecordSetEntity> list, int itemHeight) {
        this.context = context;
        this.datalist = list;
        itemheight = itemHeight;
    }

    @Override
    public int getCount() {
        if (datalist != null) {
            return datalist.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // getView reads rows from datalist directly, so getItem and getItemId return fixed
        // placeholders.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.setting_advice_item, parent, false);
            holder.linear_content = (LinearLayout) convertView.findViewById(R.id.item_content);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.value = (TextView) convertView.findViewById(R.id.item_value);
            // The tag carries the holder, so recycled views skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecordSetEntity entity = datalist.get(position);
        if (itemheight != -1) {
            // Replaces the content's layout params with full width and wrap height, then applies
            // the minimum height, in pixels as setMinimumHeight takes it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.linear_content.setLayoutParams(params);
            holder.linear_content.setMinimumHeight(itemheight);
        }
        holder.name.setText(entity.getName());
        // The entity's object must be a String, or this cast throws ClassCastException.
        holder.value.setText((String)entity.getObject());
        return convertView;
    }

    class ViewHolder {
        LinearLayout linear_content;
        TextView name;
        TextView value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
