/*
 * Inflates the layout itself and keeps the root view, so callers can reach it through
 * getContentView. Clicks on the views listed in ids all go through this dialog's onClick to one
 * listener, which tells them apart by the view it is passed.
 */
package com.fenrorex.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.fenrorex.settings.R;

/**
 * A dialog in the middle of the screen; each view named in ids reports its clicks to the
 * onCenterItemClickListener.
 */
public class CenterDialog extends Dialog implements View.OnClickListener {

    public interface onCenterItemClickListener {
        void OnCenterItemClick(CenterDialog dialog, View view);
    }

    private final View contentView;
    private onCenterItemClickListener listener;

    public CenterDialog(Context context, int layout, int[] ids) {
        super(context, R.style.common_module_dialog_center);
        // With a null parent, the root view's own layout parameters are not applied;
        // setContentView lays it out in the dialog window instead.
        contentView = getLayoutInflater().inflate(layout, null);
        setContentView(contentView);
        for (int id : ids) {
            // Every id must exist in the layout, because findViewById returns null otherwise and
            // this line throws.
            findViewById(id).setOnClickListener(this);
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void setOnCenterItemClickListener(onCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicks do nothing and the dialog stays open.
        if (listener != null) {
            listener.OnCenterItemClick(this, view);
        }
    }
}
