/*
 * Binds a list of setting rows to list views, choosing one of four row layouts from each entity's
 * view type. getView takes the entity at the position and inflates the layout for its type. It
 * fills that layout from the entity's name and its typed payload, which is a Language, a Boolean
 * or a String. getCount, getItemViewType and getView all read the same list given to the
 * constructor.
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

public class RecordSettingAdapter extends BaseAdapter {
    private Context context;
    private List<RecordSetEntity>  list;
    private List<FlagEntity>       flagEntityList;

    public RecordSettingAdapter(Context context, List<RecordSetEntity> list) {
        this.context = context;
        this.list = list;

    }
    @Override
    public int getCount() {
        // A null list is shown as an empty list rather than failing.
        if (list!=null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }
    /**
     * The type is read straight from the entity: getView handles 1 (image row), 2 (check row), 3
     * (two-text row) and 4 (check row with a custom track drawable).
     */
    public int getItemViewType(int position) {
        return list.get(position).getViewType();
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RecordSetEntity entity = list.get(i);
        // Every row is inflated anew; convert views are not reused
        if (getItemViewType(i)==1) {
            ViewHolderImg holder = new ViewHolderImg();
            view = LayoutInflater.from(context).inflate(R.layout.setting_module_record_set_imgitem ,null);
            holder.img = (ImageView) view.findViewById(R.id.imageview);
            holder.tv_name1 = (TextView) view.findViewById(R.id.tv_name1);
            holder.tv_name2 = (TextView) view.findViewById(R.id.tv_name2);

            holder.tv_name1.setText(entity.getName());
            // The second text is set only when the payload is a Language; otherwise it keeps the
            // freshly inflated layout's default text.
            if (entity.getObject() instanceof Language) {
                Language language = (Language) entity.getObject();

                holder.tv_name2.setText(language.getName());
            }
            return view;
        }else if (getItemViewType(i)==2){
            ViewHolderCheck holder = new ViewHolderCheck();
            view = LayoutInflater.from(context).inflate(R.layout.setting_module_reocrd_set_checkitem,null);
            holder.tv_name1 = (TextView) view.findViewById(R.id.tv_name1);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);

            // The tag carries the row position i, so code that later reads the checkbox can map it
            // back to its entity in the list.
            holder.checkBox.setTag(i);
            holder.tv_name1.setText(entity.getName());

            // The cast and unboxing need a non-null Boolean payload for types 2 and 4; any other
            // payload throws ClassCastException or NullPointerException.
            holder.checkBox.setChecked((Boolean)entity.getObject());


            return view;
        }else if (getItemViewType(i)==4){
            ViewHolderCheck holder = new ViewHolderCheck();
            view = LayoutInflater.from(context).inflate(R.layout.setting_module_record_set_datacheck, null);
            holder.tv_name1 = (TextView) view.findViewById(R.id.tv_name1);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            Drawable track = context.getResources().getDrawable(
                    R.drawable.setting_module_switch_track);

            // setCompoundDrawables does not size the drawable itself, so its bounds must be set
            // first; here that is 104 by 64 pixels, drawn on the left of the box.
            track.setBounds(0, 0, 104, 64);
            holder.checkBox.setCompoundDrawables(track, null,
                    null, null);

            holder.tv_name1.setText(entity.getName());

            holder.checkBox.setChecked((Boolean)entity.getObject());


            return view;
        }else if (getItemViewType(i)==3){
            ViewHolderImg holder = new ViewHolderImg();
            view = LayoutInflater.from(context).inflate(R.layout.setting_module_record_set_datatext ,null);

            holder.tv_name1 = (TextView) view.findViewById(R.id.tv_name1);
            holder.tv_name2 = (TextView) view.findViewById(R.id.tv_name2);

            holder.tv_name1.setText(entity.getName());
            // A payload that is not a String leaves the second text at its layout default.
            if (entity.getObject() instanceof  String){
                holder.tv_name2.setText((String)(entity.getObject()));
            }
            return view;
        }
        // Any other view type returns null here, so every entity's type must be 1, 2, 3 or 4.
        return null;
    }

    /**
     * Holds the views of an image row or a two-text row; for type 3, img stays null because that
     * branch never looks it up.
     */
    public  class ViewHolderImg {
        ImageView img;
        TextView tv_name1;
        TextView tv_name2;
    }
    public  class ViewHolderCheck{
        public TextView tv_name1;
        public  CheckBox checkBox;
    }
}
