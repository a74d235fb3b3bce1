/*
 * Backs a ListView of SMS messages that can switch into a multi-select mode. Row selection lives
 * in a SparseBooleanArray keyed by list position. selectAll, unSelectAll and each row's checkbox
 * click write to it, and getSelectedItem reads it back to collect the chosen entities. getView
 * binds each row from the current list, styles it by read state and draws the checkbox from the
 * same array, so setSelectable and updateDataSet show on screen only once rows are rebound.
 */
package com.fenrorex.settings.adapter;

import android.content.Context;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.fenrorex.settings.R;
import com.fenrorex.settings.entity.SMSEntity;
import com.fenrorex.travel3.common.initmanager.CommonInitManager;

import java.util.ArrayList;
import java.util.List;

public class SMSAdapter extends BaseAdapter {

    private Context context;
    private List<SMSEntity> list;
    /**
     * Maps position to checked state; a position missing from it counts as unchecked because
     * SparseBooleanArray.get returns false for absent keys.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    private boolean mIsSelectable = false;
    public SMSAdapter(Context context, List<SMSEntity> list) {
        this.context = context;
        this.list = list;

    }

    /**
     * Swaps in the new list and starts an empty selection, since old positions would point at
     * different messages in the new list. It does not call notifyDataSetChanged.
     */
    public void updateDataSet(ArrayList<SMSEntity> smsList){
        list = smsList;
        mSelectedPositions = new SparseBooleanArray();

    }

    /**
     * Marks every index from 0 to size-1 as checked, then redraws so visible rows show the checked
     * icon.
     */
    public void selectAll(){
        mSelectedPositions.clear();
        for (int i = 0; i < list.size(); i++) {
            mSelectedPositions.put(i, true);
        }
        notifyDataSetChanged();
    }
    /**
     * Writes an explicit false for each index; isItemChecked treats that the same as an absent
     * key.
     */
    public void unSelectAll(){
        mSelectedPositions.clear();
        for (int i = 0; i < list.size(); i++) {
            mSelectedPositions.put(i, false);
        }
        notifyDataSetChanged();
    }

    /**
     * Walks the list in order and keeps entries whose position is checked, so the result follows
     * list order, not click order; with nothing checked it is an empty list.
     */
    public ArrayList<SMSEntity> getSelectedItem(){
        final ArrayList<SMSEntity> selectList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (isItemChecked(i)){
                selectList.add(list.get(i));
            }
        }
        return selectList;
    }

    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    private boolean isItemChecked(int position) {
        return mSelectedPositions.get(position);
    }

    public boolean isSelectable() {
        return mIsSelectable;
    }

    public void setSelectable(boolean selectable) {
        mIsSelectable = selectable;
    }

    /**
     * Empties the selection without redrawing, so visible checkboxes keep their icons until the
     * next bind.
     */
    public void clearSelectedData(){
        if (mSelectedPositions != null) {
            mSelectedPositions.clear();
        }
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public List<SMSEntity> getList(){
        return list;
    }

    @Override
    public SMSEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Context.getColor needs API 23, hence the RequiresApi annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row view is inflated and its children cached in a ViewHolder tag only when convertView
        // is null; otherwise the cached holder is reused and every field below is rebound.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.setting_module_sms_item, null);
            holder = new ViewHolder();
            holder.tv_phone = convertView.findViewById(R.id.sms_item_number);
            holder.tv_body = convertView.findViewById(R.id.sms_item_body);
            holder.checkBox = convertView.findViewById(R.id.sms_item_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SMSEntity entity = list.get(position);

        holder.tv_body.setText(entity.getBody());
        holder.tv_phone.setText(entity.getAddress());
        // Read messages get a gray, normal-weight body; unread ones use the minor color with fake
        // bold. Both branches set both properties because a recycled view may carry the other
        // style.
        if(entity.isRead()){
            holder.tv_body.setTextColor(CommonInitManager.Companion.getApplication().getColor(R.color.gray_666));
            holder.tv_body.getPaint().setFakeBoldText(false);

        }else {
            holder.tv_body.setTextColor(CommonInitManager.Companion.getApplication().getColor(R.color.common_module_minor_color));
            holder.tv_body.getPaint().setFakeBoldText(true);

        }
        if (isSelectable()){
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // The selected flag and icon are rebuilt from mSelectedPositions on each bind, so a
        // recycled view does not keep the previous row's state.
        holder.checkBox.setSelected(isItemChecked(position));
        if (holder.checkBox.isSelected()){
            holder.checkBox.setImageResource(R.mipmap.setting_module_icon_check_h);
        } else {
            holder.checkBox.setImageResource(R.mipmap.setting_module_icon_check_n);
        }
        // Toggles the view's own selected flag and icon in place and records the new state for
        // this position, with no full redraw. The listener is replaced on each bind so it captures
        // the current position.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()){
                    v.setSelected(false);
                    ((ImageView) v).setImageResource(R.mipmap.setting_module_icon_check_n);
                    setItemChecked(position,false);
                }else {
                    v.setSelected(true);
                    ((ImageView) v).setImageResource(R.mipmap.setting_module_icon_check_h);
                    setItemChecked(position,true);
                }

            }
        });
        return convertView;
    }
    /**
     * Caches the row's child views so findViewById runs once per inflated view.
     */
    class ViewHolder {
        TextView tv_phone;
        TextView tv_body;
        ImageView checkBox;
    }
}
