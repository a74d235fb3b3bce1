/*
 * ArrayAdapter that puts each string into the single-choice layout's root TextView; the hosting
 * ListView's choice mode marks the checked row.
 */
package com.fenrorex.settings.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.fenrorex.settings.R;

import java.util.List;

/**
 * The screen-off times, as single-choice rows that show the list's checked one.
 */
public class BackLightAdapter extends ArrayAdapter<String> {

    public BackLightAdapter(Context context, List<String> list) {
        super(context, R.layout.setting_module_general_settings_list_item_single, list);
    }
}
