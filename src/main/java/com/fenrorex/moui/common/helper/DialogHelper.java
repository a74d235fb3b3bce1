/*
 * Builds the dialog on the Activity it was given and returns it unshown. The listener has to
 * dismiss it, since clicks only reach the listener.
 */
package com.fenrorex.moui.common.helper;

import android.app.Activity;
import android.widget.TextView;

import com.fenrorex.moui.common.R;

/**
 * Builds the shared dialogs.
 */
public class DialogHelper {
    private final Activity activity;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    /** A message with cancel (tv_cancel) and confirm (tv_delete_ok). */
    public CenterDialog createConvExitDialog(CenterDialog.onCenterItemClickListener listener, String message) {
        // Both buttons keep the layout's own texts; only the message is set.
        CenterDialog dialog = new CenterDialog(activity, R.layout.common_module_dialog_center,
                new int[]{R.id.tv_cancel, R.id.tv_delete_ok});
        ((TextView) dialog.findViewById(R.id.tv_dialog_content)).setText(message);
        dialog.setOnCenterItemClickListener(listener);
        return dialog;
    }
}
