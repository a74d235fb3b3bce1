/*
 * Adds nothing to DividerItemDecoration; orientation takes its HORIZONTAL or VERTICAL constant.
 */
package com.fenrorex.settings.view;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A divider line between the rows of a list.
 */
public class MyDiverItemDecoration extends DividerItemDecoration {

    public MyDiverItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
