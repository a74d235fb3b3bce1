/*
 * ListView adapter that shows each SysLangEntity's name in a ChoiceLangLinearLayout row, with the
 * row's flag image always hidden.
 */
package com.fenrorex.settings.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenrorex.settings.activity.view.ChoiceLangLinearLayout;
import com.fenrorex.settings.entity.SysLangEntity;

import java.util.List;

/**
 * The system languages, as checkable rows that show the list's checked one.
 */
public class SysLangAdapter extends BaseAdapter {
    private final Context context;
    private final List<SysLangEntity> list;

    public SysLangAdapter(Context context, List<SysLangEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SysLangEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is reused only when it is already a ChoiceLangLinearLayout; anything
        // else, including null, gets a new row built in code.
        ChoiceLangLinearLayout row = convertView instanceof ChoiceLangLinearLayout
                ? (ChoiceLangLinearLayout) convertView : new ChoiceLangLinearLayout(context);
        // Hidden on every bind, because recycled rows keep their earlier state.
        row.getImgFlag().setVisibility(View.GONE);
        row.getTv().setText(getItem(position).getName());
        return row;
    }
}
