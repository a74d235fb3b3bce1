/*
 * Lists SMS messages with number and body, styling unread ones bold and black and read ones grey,
 * and keeps a per-position selection for an optional check box mode. Selection lives in a
 * SparseBooleanArray keyed by row index, not by message, so updateDataSet resets it whenever the
 * list is swapped. selectAll and unSelectAll rewrite that map and refresh the views, each check
 * box change writes back into it, and getSelectedItem reads it to collect the chosen messages in
 * list order.
 */
package com.fenrorex.settings.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.entity.SMSEntity;

import java.util.ArrayList;
import java.util.List;

public class SMSAdapter extends BaseAdapter {
    private Context context;
    private List<SMSEntity> list;
    /**
     * Maps position to checked state; positions never written read as false.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    /**
     * Read by getView, so a change made through setSelectable shows only on rows bound after it.
     */
    private boolean mIsSelectable = false;

    public SMSAdapter(Context context, List<SMSEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 数据刷新
     * @param list
     */
    public void updateDataSet(ArrayList<SMSEntity> list){
        // Neither the new list nor the cleared selection is drawn until notifyDataSetChanged is
        // called, which this method does not do.
        this.list = list;
        mSelectedPositions = new SparseBooleanArray();
    }

    public void selectAll() {
        mSelectedPositions.clear();
        for (int i = 0; i < list.size(); i++) {
            // Every index is marked, e.g. five messages give keys 0 to 4 set to true.
            mSelectedPositions.put(i, true);
        }
        notifyDataSetChanged();
    }

    public void unSelectAll() {
        mSelectedPositions.clear();
        for (int i = 0; i < list.size(); i++) {
            // Writing false explicitly gives the same reads as an empty map, since missing keys
            // already default to false.
            mSelectedPositions.put(i, false);
        }
        notifyDataSetChanged();
    }

    public ArrayList<SMSEntity> getSelectedItem() {
        ArrayList<SMSEntity> selectList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Walks only current list indices, so stored keys at or beyond the list size are
            // ignored.
            if (isItemChecked(i)) {
                selectList.add(list.get(i));
            }
        }
        return selectList;
    }

    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    private boolean isItemChecked(int position) {
        // SparseBooleanArray.get returns false for keys never put.
        return mSelectedPositions.get(position);
    }

    public boolean isSelectable() {
        return mIsSelectable;
    }

    public void setSelectable(boolean selectable) {
        mIsSelectable = selectable;
    }


    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    public List<SMSEntity> getList() {
        return list;
    }

    @Override
    public SMSEntity getItem(int position) {
        // Reads the list directly, so a position outside the list throws.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A reused row already carries its holder as tag, so the view lookups happen once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sms_item, null);
            holder = new ViewHolder();
            holder.tv_phone = (TextView) convertView.findViewById(R.id.sms_item_number);
            holder.tv_body = (TextView) convertView.findViewById(R.id.sms_item_body);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.sms_item_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SMSEntity entity = list.get(position);
        holder.tv_body.setText(entity.getBody());
        holder.tv_phone.setText(entity.getAddress());

        //已读为灰色，未读为粗体
        if (entity.isRead()) {
            holder.tv_body.setTextColor(Color.parseColor("#8c8c8c"));
            holder.tv_body.getPaint().setFakeBoldText(false);
        } else {
            holder.tv_body.setTextColor(Color.parseColor("#000000"));
            holder.tv_body.getPaint().setFakeBoldText(true);
        }

        // Visibility is set on every bind because a recycled row may come from either mode.
        if (isSelectable()){
            holder.checkBox.setVisibility(View.VISIBLE);
        }else {
            holder.checkBox.setVisibility(View.GONE);
        }

        //复用的视图仍带着旧位置的监听，先移除再设置勾选状态
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(isItemChecked(position));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // position is the final parameter captured for this bind, so the write lands on
                // the row currently shown.
                if (isChecked) {
                    setItemChecked(position, true);
                } else {
                    setItemChecked(position, false);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_phone;
        TextView tv_body;
        CheckBox checkBox;
    }

}
