/*
 * A Dialog whose theme and layout come from resources and that adds nothing else.
 * setOnCancelLinstener only forwards to Dialog's setOnCancelListener, which fires when the user
 * cancels it, for example with back.
 */
package com.fenrorex.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenrorex.settings.R;

/**
 * A loading spinner over the screen.
 */
public class UIProgressView extends Dialog {

    public UIProgressView(Context context) {
        super(context, R.style.common_module_progress_dialog);
        setContentView(R.layout.common_module_dialog_loading);
    }

    public void setOnCancelLinstener(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
    }
}
