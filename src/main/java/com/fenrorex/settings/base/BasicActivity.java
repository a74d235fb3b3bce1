/*
 * Base activity for the settings screens: it colors the status bar, asks the subclass for a layout
 * through initView, then finds the shared header and back view in that layout and routes back taps
 * to the subclass's onBackClick. It also offers header and right-text styling helpers, a reusable
 * loading dialog that can be dismissed from any thread, and a locale code that page script can
 * query. The header helpers rely on the view lookups done in onCreate.
 */
package com.fenrorex.settings.base;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenrorex.logger.Logger;
import com.fenrorex.moui.common.R;
import com.fenrorex.skin.base.BaseActivity;

import java.util.Locale;

public abstract class BasicActivity extends BaseActivity {

    protected Context mContext;
    private LinearLayout linear_back;
    protected Dialog progressDialog;
    private TextView mRightText;
    private RelativeLayout mTopContains;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity itself serves as the context; the progress dialog is built from it.
        mContext = this;
        // 修改頂部狀態欄顏色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.common_module_main_background));
        }
        // initView returns a layout resource id, and 0 skips setContentView. An exception from
        // initView is only printed, so onCreate carries on and the header lookups below may return
        // null.
        try {
            int layout = initView(savedInstanceState);
            if (layout != 0) {
                setContentView(layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These lookups run after setContentView so they search the subclass layout; if the layout
        // lacks the header or back view the field stays null and the helpers below do nothing.
        mTopContains = findViewById(com.fenrorex.settings.R.id.setting_module_header_contains);
        linear_back = findViewById(com.fenrorex.settings.R.id.linear_left);
        if (linear_back != null) {
            linear_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//返回键
                    onBackClick(view);
                }
            });
        }

    }

    /**
     * Replaces the default click handler, so onBackClick is no longer called from the back view.
     */
    protected void initBackListeners(View.OnClickListener listener) {
        if (linear_back != null) {
            linear_back.setOnClickListener(listener);
        }
    }

    /**
     * 修改顶部的背景
     *
     * @param bgColors
     */
    public void initHeaderLayoutColor(int bgColors) {
        if (mTopContains != null) {
            mTopContains.setBackgroundColor(bgColors);
        }

    }

    /**
     * 修改顶部的背景
     *
     * @param bgResource
     */
    public void initHeaderLayoutResouce(int bgResource) {
        if (mTopContains != null) {
            mTopContains.setBackgroundResource(bgResource);
        }

    }

    /**
     * 修改右侧文字的颜色
     */
    @TargetApi(23)
    public void initRrightTextColor(int colorId) {
        // Guarded on the back view, not on tv_ok; without a back view nothing changes.
        if (linear_back == null) {
            return;
        }
        // tv_ok is looked up once and cached. colorId is a color resource id resolved through
        // getColor, which needs API 23, hence TargetApi.
        if (mRightText == null) {
            mRightText = (TextView) findViewById(com.fenrorex.settings.R.id.tv_ok);
        }
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setTextColor(getColor(colorId));


    }

    public abstract int initView(Bundle savedInstanceState);

    public abstract void onBackClick(View view);


    /**
     * 显示加载进度Dialog
     */
    public void showProgressDialog() {
        // Skips when the activity is finishing or destroyed. Otherwise three cases: already
        // showing returns, created but hidden is shown again, and only the first call builds the
        // dialog with the loading layout, cancelable by back and outside touch, on a transparent
        // window background.
        if (isFinishing() || isDestroyed()) return;
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            return;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(mContext, R.style.common_module_progress_dialog);
        }
        progressDialog.setContentView(R.layout.common_module_dialog_loading);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText(getString(R.string.loading_data));
        progressDialog.show();
    }

    /**
     * 隐藏加载进度Dialog
     */
    public void dimissProgressDialog() {
        // Dismissal is posted to the UI thread, so network callbacks can call this from a worker
        // thread. The dialog object is kept, and the next showProgressDialog reuses it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取客户端当前语言
     */
    @JavascriptInterface
    public String getLanuage() {
        // As a JavascriptInterface method this is callable from page script once the object is
        // added to a WebView. The locale is matched on language, ISO3 country and variant against
        // fixed locales: zh_CN gives 0, zh_TW 2, ja_JP 3, English 1, ko_KR 4, anything else 5.
        // Locale.ENGLISH has no country, so only a country-less English locale gives 1; for en_US
        // the country USA does not match and the result is 5.
        String language;
        Locale locale = getResources().getConfiguration().locale;
        if (locale != null && Locale.CHINA.getLanguage().equals(locale.getLanguage())
                && Locale.CHINA.getISO3Country().equals(locale.getISO3Country())
                && Locale.CHINA.getVariant().equals(locale.getVariant())) {
            language = "0";
            Logger.i("=======语言0");
        } else if (locale != null && Locale.TAIWAN.getLanguage().equals(locale.getLanguage())
                && Locale.TAIWAN.getISO3Country().equals(locale.getISO3Country())
                && Locale.TAIWAN.getVariant().equals(locale.getVariant())) {
            language = "2";
            Logger.i("=======语言2");
        }else if(locale != null && Locale.JAPAN.getLanguage().equals(locale.getLanguage())
                && Locale.JAPAN.getISO3Country().equals(locale.getISO3Country())
                && Locale.JAPAN.getVariant().equals(locale.getVariant())) {
            language = "3";
            Logger.i("=======语言3");
        }  else if(locale != null && Locale.ENGLISH.getLanguage().equals(locale.getLanguage())
                && Locale.ENGLISH.getISO3Country().equals(locale.getISO3Country())
                && Locale.ENGLISH.getVariant().equals(locale.getVariant())) {
            language = "1";
            Logger.i("=======语言1");
        }
        else if(locale != null && Locale.KOREA.getLanguage().equals(locale.getLanguage())
            && Locale.KOREA.getISO3Country().equals(locale.getISO3Country())
            && Locale.KOREAN.getVariant().equals(locale.getVariant())){
            language = "4";
            Logger.i("=======语言4");
        }
        else {
            language = "5";
            Logger.i("=======语言5");
        }
        return language;
    }

}
