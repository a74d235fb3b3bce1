/*
 * getAllParams wraps a request map in the outer map that HttpRequestClient then sends as JSON.
 * checkHttp reads back the numeric code of a JSON answer.
 */
package com.fenrorex.moui.common.utils;

import android.os.Build;

import com.google.gson.JsonParser;

import com.fenrorex.moui.common.applicationServer.CommonApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The envelope the device's servers read (the caller's parameters under "body", beside the app
 * version and the system), and the check of their answers' code.
 */
public class HttpUtils {

    public static Map<String, Object> getAllParams(Map<String, Object> param) {
        Map<String, Object> params = new HashMap<>();
        String versionName = null;
        try {
            // Needs CommonApplication to have started; before that getmApplication is null and the
            // catch leaves the version null.
            versionName = CommonApplication.getmApplication().getPackageManager()
                    .getPackageInfo(CommonApplication.getmApplication().getPackageName(), 0).versionName;
        } catch (Exception e) {
            // The version stays null.
        }
        params.put("ver", versionName);
        params.put("sys", "android");
        params.put("sysVer", String.valueOf(Build.VERSION.SDK_INT));
        params.put("token", "");
        // The caller's map is nested, not merged: {id=7} becomes {ver=..., sys=android,
        // sysVer=..., token=, body={id=7}}.
        params.put("body", param);
        return params;
    }

    /** Whether the answer is JSON whose "code" is the one given. */
    public static boolean checkHttp(String result, int code) {
        try {
            // Any failure returns false, such as text that is not a JSON object or has no code.
            // {"code":200} checked against 200 gives true, and a string "200" also parses to 200.
            return JsonParser.parseString(result).getAsJsonObject().get("code").getAsInt() == code;
        } catch (Exception e) {
            return false;
        }
    }
}
