/*
 * Hides the soft keyboard for the window that holds editText; the field must be attached to a
 * window, because the call uses that window's token.
 */
package com.fenrorex.moui.common.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The soft keyboard.
 */
public class KeyBoardUtils {

    public static void closeKeybord(EditText editText, Context context) {
        context.getSystemService(InputMethodManager.class).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
