/*
 * Supplies one list row per SysLangEntity, showing its name and image resource. Count, item and id
 * come straight from the given list, with the id equal to the position. Rows are reused through a
 * ViewHolder stored in each row's tag.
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
import com.fenrorex.settings.entity.SysLangEntity;

import java.util.List;

public class FirstSelectLanguageAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	private List<SysLangEntity> dataList;

	public FirstSelectLanguageAdapter(Context context, List<SysLangEntity> data) {
		this.mContext = context;
		// The caller's list is kept by reference and not copied, so getCount and getView read its
		// current contents.
		this.dataList = data;
		this.mInflater = LayoutInflater.from(context);

	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the two child views so reused rows skip findViewById.
	 */
	class ViewHolder {
		ImageView flagImg;
		TextView flagName;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		SysLangEntity entity = dataList.get(position);

		ViewHolder viewHolder = null;
		// A new row is inflated only when there is no recycled view. Otherwise the holder is read
		// from the tag set on the earlier inflation.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.first_select_language_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.flagImg = (ImageView) convertView
					.findViewById(R.id.img_first_select_language_flag);
			viewHolder.flagName = (TextView) convertView
					.findViewById(R.id.item_first_select_language_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both fields are set on every call, because a recycled row still shows the values of the
		// entity it last displayed.
		viewHolder.flagName.setText(entity.getName());
		viewHolder.flagImg.setImageResource(entity.getImgRes());
		return convertView;
	}
}
