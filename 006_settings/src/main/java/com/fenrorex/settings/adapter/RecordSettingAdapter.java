/*
 * Builds the rows of a settings list from RecordSetEntity items, picking a layout by each item's
 * view type. Type 1 shows a name and, when the item's object is a Language, that language's name.
 * Types 2 and 4 show a name with a check box set from a Boolean object, each with its own layout.
 * Type 3 shows a name with a String value. Every call to getView inflates a fresh row, so
 * convertView is never reused, and the list given to the constructor is held by reference and read
 * on each call.
 */
package com.fenrorex.settings.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.entity.FlagEntity;
import com.fenrorex.settings.entity.RecordSetEntity;
import com.fenrorex.universal.entity.language.Language;

import java.util.List;

/**
 * 适配器
 */
public class RecordSettingAdapter extends BaseAdapter {
    /**
     * Used only to get a LayoutInflater for each row.
     */
    private Context context;
    /**
     * Backing rows; may be null, in which case getCount reports zero rows.
     */
    private List<RecordSetEntity> list;
    private List<FlagEntity> flagEntityList;

    public RecordSettingAdapter(Context context, List<RecordSetEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Always null, so position lookups through the adapter yield no entity; getView reads the
        // list directly instead.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the entity; getView builds rows only for types 1 to 4.
        return list.get(position).getViewType();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordSetEntity entity = list.get(position);
        // convertView is replaced in every branch, so each row is inflated anew and no holder is
        // stored as a tag.
        if (getItemViewType(position) == 1) {
            ViewHolderImg viewHolderImg = null;
            viewHolderImg = new ViewHolderImg();

            convertView = LayoutInflater.from(context).inflate(R.layout.record_set_imgitem, null);
            viewHolderImg.img = (ImageView) convertView.findViewById(R.id.imageview);
            viewHolderImg.tv_name1 = (TextView) convertView.findViewById(R.id.tv_name1);
            viewHolderImg.tv_name2 = (TextView) convertView.findViewById(R.id.tv_name2);

            viewHolderImg.tv_name1.setText(entity.getName());

            // The second text stays empty for any object that is not a Language.
            if (entity.getObject() instanceof Language) {
                Language language = (Language) entity.getObject();
                viewHolderImg.tv_name2.setText(language.getName());
            }
        } else if (getItemViewType(position) == 2) {
            ViewHolderCheck viewHolderCheck = null;
            viewHolderCheck = new ViewHolderCheck();
            convertView = LayoutInflater.from(context).inflate(R.layout.reocrd_set_checkitem, null);
            viewHolderCheck.tv_name1 = (TextView) convertView.findViewById(R.id.tv_name1);
            viewHolderCheck.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            // Tags the box with its row position; the type 4 box gets no such tag.
            viewHolderCheck.checkBox.setTag(position);

            viewHolderCheck.tv_name1.setText(entity.getName());
            // Unboxing requires the object to be a non-null Boolean; any other object fails the
            // cast.
            viewHolderCheck.checkBox.setChecked((Boolean) entity.getObject());

        } else if (getItemViewType(position) == 4) {
            ViewHolderCheck viewHolderSwitch = new ViewHolderCheck();
            convertView = LayoutInflater.from(context).inflate(R.layout.record_set_datacheck, null);
            viewHolderSwitch.tv_name1 = (TextView) convertView.findViewById(R.id.tv_name1);
            viewHolderSwitch.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);

            viewHolderSwitch.tv_name1.setText(entity.getName());
            viewHolderSwitch.checkBox.setChecked((Boolean) entity.getObject());

        } else if (getItemViewType(position) == 3) {
            ViewHolderImg viewHolderImg = null;
            viewHolderImg = new ViewHolderImg();
            convertView = LayoutInflater.from(context).inflate(R.layout.record_set_datatext, null);
            viewHolderImg.tv_name1 = (TextView) convertView.findViewById(R.id.tv_name1);
            viewHolderImg.tv_name2 = (TextView) convertView.findViewById(R.id.tv_name2);
            viewHolderImg.tv_name1.setText(entity.getName());
            // Non-String objects leave the value text empty.
            if (entity.getObject() instanceof String) {
                viewHolderImg.tv_name2.setText((String) entity.getObject());
            }
        } else {
            return null;
        }
        return convertView;
    }

    private Drawable getFlagDrawable(Language language) {
        for (FlagEntity entity : flagEntityList) {
            if (entity.getLanguageId() == language.getId()) {
                return entity.getDrawable();
            }
        }
        return null;
    }

    /**
     * 选择语言model
     */
    public class ViewHolderImg {
        ImageView img;
        TextView tv_name1;
        TextView tv_name2;
    }

    /**
     * 复选框
     */
    public class ViewHolderCheck {
        /**
         * Shared by both check box layouts, types 2 and 4.
         */
        public TextView tv_name1;
        public CheckBox checkBox;
    }

}
