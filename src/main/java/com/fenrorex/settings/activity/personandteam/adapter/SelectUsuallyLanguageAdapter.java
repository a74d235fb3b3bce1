/*
 * Binds a list of language items to rows that show the item name, a flag image loaded with Glide,
 * a country subname in the app's language and a checkmark when the item is checked. Row views are
 * recycled through a ViewHolder kept as the view tag, so getView sets each row field again on
 * every call. The item list is held by reference, so callers change it and then notify the
 * adapter. The display locale is read once, when the adapter is built.
 */
package com.fenrorex.settings.activity.personandteam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.fenrorex.langcommon.util.SysLangUtls;
import com.fenrorex.settings.R;
import com.fenrorex.settings.activity.personandteam.http.bean.UsuallyLanguageItem;
import com.fenrorex.settings.utils.LocalFlagUtils;
import com.fenrorex.universal.entity.flag.Flag;
import com.fenrorex.universal.utils.ConfigUtils;

import java.util.List;
import java.util.Locale;

public class SelectUsuallyLanguageAdapter extends BaseAdapter {
    private List<UsuallyLanguageItem> listData;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Read once in the constructor, so a later language change only shows up in a new adapter.
     */
    private Locale locale;

    public SelectUsuallyLanguageAdapter(Context context, List<UsuallyLanguageItem> listData) {
        this.context = context;
        this.listData = listData;
        this.locale = SysLangUtls.getLocalLanguage(context);
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow the list order rather than the item.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        UsuallyLanguageItem item = listData.get(position);
        // On first use the row is inflated and its four views are cached in a holder set as the
        // tag; recycled rows reuse that holder and skip the lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_select_usually_language, null);
            holder = new ViewHolder();
            holder.iv_flag = convertView.findViewById(R.id.iv_item_select_usually_language_flag);
            holder.tv_language = convertView.findViewById(R.id.iv_item_select_usually_language_name);
            holder.tv_country = convertView.findViewById(R.id.iv_item_select_usually_language_country);
            holder.iv_selected = convertView.findViewById(R.id.iv_item_select_usually_language_selected_img);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_language.setText(item.getName());
        // The flag is looked up by the item id; when none is found the row shows no flag or
        // country.
        Flag flag = ConfigUtils.INSTANCE.getFlag(context, item.getId());
        if (flag != null) {
            // -1 means no bundled flag exists for this id, so the error fallback is left off.
            int defaultResId = LocalFlagUtils.getLocalFlagWithLangId(context, flag.getId());
            RequestOptions options = null;
            if (defaultResId != -1) {
                // The image is requested at 139 by 92 pixels; if the load fails, Glide shows the
                // bundled flag instead.
                options = new RequestOptions().override(139, 92).error(defaultResId).priority(Priority.HIGH);
            } else {
                options = new RequestOptions().override(139, 92).priority(Priority.HIGH);
            }
            Glide.with(context).
                    load(flag.getFlag()).
                    apply(options).
                    into(holder.iv_flag);
            if (this.locale!=null) {
                // Only the language part of the locale is compared, so zh_TW also takes the
                // Chinese subname; a language outside these four sets no country text here.
                if (Locale.CHINA.getLanguage().equals(locale.getLanguage())) {
                    holder.tv_country.setText(flag.getSubname_zh());
                } else if (Locale.ENGLISH.getLanguage().equals(locale.getLanguage())) {
                    holder.tv_country.setText(flag.getSubname_en());
                } else if (Locale.JAPAN.getLanguage().equals(locale.getLanguage())) {
                    holder.tv_country.setText(flag.getSubname_ja());
                } else if (Locale.KOREA.getLanguage().equals(locale.getLanguage())) {
                    holder.tv_country.setText(flag.getSubname_ko());
                }
            }
        } else {
            // Clearing cancels any pending load on the recycled view, so a flag from an earlier
            // row cannot show up here.
            Glide.with(context).clear(holder.iv_flag);
            holder.tv_country.setText(null);
        }

        // Both branches set visibility because the view may be recycled from a checked row.
        if (item.isChecked()) {
            holder.iv_selected.setVisibility(View.VISIBLE);
        }else{
            holder.iv_selected.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView iv_flag;
        TextView tv_language;
        TextView tv_country;
        ImageView iv_selected;
    }
}
