/*
 * Each public method builds an unshown CenterDialog from a shared layout and returns it. The
 * caller shows it and must dismiss it from the listener, because no click closes it here. The
 * message variants all go through create and differ only in which button texts they pass; the edit
 * dialog uses a layout of its own.
 */
package com.fenrorex.common.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenrorex.settings.R;

/**
 * Builds the shared dialogs: a message with confirm (tv_delete_ok) and, where asked, cancel
 * (tv_cancel).
 */
public class DialogHelper {
    private final Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    /**
     * A null ok keeps the layout's own confirm text; a null cancel hides the cancel button, and
     * any other value becomes its text. For example, createBatterDialog(l, m, "OK") shows m with a
     * single button reading OK.
     */
    private CenterDialog create(CenterDialog.onCenterItemClickListener listener, String message, String ok, String cancel) {
        // Both button ids are wired even when cancel is hidden, since a view that is gone gets no
        // clicks.
        CenterDialog dialog = new CenterDialog(context, R.layout.common_module_dialog_center,
                new int[]{R.id.tv_cancel, R.id.tv_delete_ok});
        ((TextView) dialog.findViewById(R.id.tv_dialog_content)).setText(message);
        TextView okView = dialog.findViewById(R.id.tv_delete_ok);
        TextView cancelView = dialog.findViewById(R.id.tv_cancel);
        if (ok != null) {
            okView.setText(ok);
        }
        if (cancel == null) {
            // GONE rather than INVISIBLE, so the hidden button takes no space and confirm stands
            // alone.
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setText(cancel);
        }
        dialog.setOnCenterItemClickListener(listener);
        return dialog;
    }

    /** A title over a text field (wifi_conn_pwd) with its clear button (img_cancel). */
    public CenterDialog createEditDialog(CenterDialog.onCenterItemClickListener listener, String title) {
        // Uses a second layout, which must contain all three clickable ids. The caller reads the
        // text field through findViewById on the returned dialog.
        CenterDialog dialog = new CenterDialog(context, R.layout.common_dialog_edit,
                new int[]{R.id.tv_cancel, R.id.tv_delete_ok, R.id.img_cancel});
        ((TextView) dialog.findViewById(R.id.tv_dialog_content)).setText(title);
        dialog.setOnCenterItemClickListener(listener);
        return dialog;
    }

    public CenterDialog createConvExitDialog(CenterDialog.onCenterItemClickListener listener, String message) {
        // Confirm keeps its layout text, and cancel shows the common module's cancel string.
        return create(listener, message, null, context.getString(R.string.common_module_cancel));
    }

    public CenterDialog create4GSureDialog(CenterDialog.onCenterItemClickListener listener, String message, String ok, String cancel) {
        // Either text may be null, with the effects that create gives it.
        return create(listener, message, ok, cancel);
    }

    public CenterDialog createBatterDialog(CenterDialog.onCenterItemClickListener listener, String message, String ok) {
        // A single-button dialog, because cancel is always hidden.
        return create(listener, message, ok, null);
    }

    public CenterDialog createCapDialog(CenterDialog.onCenterItemClickListener listener, String message, String ok) {
        // The same single-button form as createBatterDialog.
        return create(listener, message, ok, null);
    }
}
