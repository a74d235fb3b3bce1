/*
 * Integer rather than int, so that null can choose the default; any other value is used as the
 * style resource. The layout is set in the constructor, so the dialog is ready once built.
 */
package com.fenrorex.model.common.dialog;

import android.app.Dialog;
import android.content.Context;

import com.fenrorex.moui.common.R;

/**
 * A dialog showing the given layout; its theme is the one given, or the common centred one.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int layout, Integer theme) {
        super(context, theme == null ? R.style.common_module_dialog_center : theme);
        setContentView(layout);
    }
}
