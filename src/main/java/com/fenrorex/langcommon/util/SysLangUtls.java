/*
 * Returns the first locale of the context's configuration, which is the top preferred one;
 * getLocales needs API level 24.
 */
package com.fenrorex.langcommon.util;

import android.content.Context;

import java.util.Locale;

/**
 * The device's language.
 */
public class SysLangUtls {

    public static Locale getLocalLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
