/*
 * Shows an HTML fragment, passed in the "data" intent extra, inside a WebView. The fragment is
 * wrapped between a fixed document head and tail and loaded as a UTF-8 string. initContextView
 * hooks the WebView through WebViewUtils while it supplies the layout id. initData reads the
 * extra, configures the WebView and then loads the page. The WebViewClient hides the loading
 * indicator and animates the view once the page has finished.
 */
package com.fenrorex.settings.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrorex.logger.Logger;
import com.fenrorex.model.common.http.callback.decorate.HttpCallBackDecorate;
import com.fenrorex.model.common.http.client.HttpRequestClient;
import com.fenrorex.moui.common.utils.UIUtils;
import com.fenrorex.settings.R;
import com.fenrorex.settings.constant.UrlConstant;
import com.fenrorex.settings.entity.HelpContentBean;
import com.fenrorex.settings.utils.HttpUtils;
import com.fenrorex.settings.utils.WebViewUtils;
import com.fenrorex.travel3.common.activity.BaseActivity;
import com.fenrorex.travel3.common.helper.PresenterHelper;
import com.fenrorex.travel3.common.mvp.IPresenter;
import com.fenrorex.travel3.common.utils.NetUtils;
import com.fenrorex.universal.utils.Utils;
import com.google.gson.Gson;

import java.util.Map;

public class HtmlActivity extends BaseActivity<IPresenter> {
    private WebView mWebview;
    private String mContent;

    private Context mContext;

    /**
     * Opens the wrapper document, declaring UTF-8 and a device-width viewport so the fragment is
     * laid out for the phone screen rather than as a desktop-width page. The body is left open for
     * the content, and mHtmlTail closes it.
     */
    private String mHtmlHead = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" " +
            "content=\"width=device-width, initial-scale=1.0\"></head><body class=\"gray-bg\">";
    private String mHtmlTail = "</body></html>\n";

    @Override
    public IPresenter initPresenter() {
        return new PresenterHelper();
    }

    @Override
    protected String initTitle() {
        return getString(R.string.setting_module_help_details_title);
    }

    @Override
    public int initContextView(Bundle savedInstanceState) {
        // The hook runs as part of returning the layout id, so it happens whenever the base
        // activity asks for the content view.
        WebViewUtils.hookWebView();
       return R.layout.setting_module_activity_html;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mContext = this;
        mContent = getIntent().getStringExtra("data");
        // The WebView must be found and configured first, or mWebview would still be null at the
        // load below and the settings would not apply to this page.
        initWebview();
        // With a null or empty extra nothing is loaded, so the WebView stays blank.
        if (!TextUtils.isEmpty(mContent)) {
            // With a null base URL, relative links or images in the fragment have nothing to
            // resolve against. For example, "<p>Hi</p>" becomes mHtmlHead + "<p>Hi</p>" +
            // mHtmlTail and renders as one complete page.
            mWebview.loadDataWithBaseURL(null, mHtmlHead + mContent + mHtmlTail, "text/html", "UTF-8", null);
        }
    }


    /**
     * Wide viewport plus overview mode lets the page width follow the viewport meta tag in
     * mHtmlHead, and the single-column layout with zoom keeps text readable on small screens.
     */
    private void initWebview() {
        mWebview = (WebView) findViewById(R.id.webview);
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        // Resources the content references are fetched from the network each time instead of from
        // the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.i("page start: ");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Page completion is the point where the base activity's loading indicator is
                // dismissed.
                hideLoading();
                // Animates alpha to fully opaque over 1000 ms; the fade is only visible if the
                // view starts below full opacity, which nothing in this class sets.
                view.animate().alpha(1f).setDuration(1000).start();
            }
        });
    }

    private void requestH5() {

        Map<String, Object> params = new ArrayMap<>();
        params.put("language",Utils.INSTANCE.getSystemLanguage());
        params.put("serialNumber", Utils.INSTANCE.getDeviceId(mContext));
        params.put("deviceType", Utils.INSTANCE.getDeviceId(mContext).substring(0, 3));
        params.put("functionId", mContent);
        HttpRequestClient.getInstance().httpPost(mContext,
                UrlConstant.HELP_CONTENT,
                HttpUtils.Companion.getAllParams(params),
                new HttpCallBackDecorate() {

                    @Override
                    public void onBefore() {
                        super.onBefore();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(String t) {
                        if (TextUtils.isEmpty(t)) {
                            UIUtils.showToastSafely(getString(R.string.setting_module_get_data_failed));
                            return;
                        }
                        if (!com.fenrorex.moui.common.utils.HttpUtils.checkHttp(t, 8000)) return;
                        try {
                            HelpContentBean helpContentBean = new Gson().fromJson(t, HelpContentBean.class);
                            HelpContentBean.BodyBean bodyBean = helpContentBean.getBody().get(0);
                            mWebview.loadDataWithBaseURL(null, mHtmlHead + bodyBean.getHelpContent() + mHtmlTail, "text/html", "UTF-8", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.e("setting_module:转换json数据");
                            UIUtils.showToastSafely(getString(R.string.setting_module_get_data_failed));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        NetUtils.ping(isSuccess -> {
                            if (isSuccess) {
                                UIUtils.showToastSafely(getString(R.string.setting_module_get_data_failed));
                            } else {
                                UIUtils.showToastSafely(getString(R.string.network_error));
                            }
                        });
                    }

                    @Override
                    public void onFail(String msg) {
                        NetUtils.ping(isSuccess -> {
                            if (isSuccess) {
                                UIUtils.showToastSafely(getString(R.string.setting_module_get_data_failed));
                            } else {
                                UIUtils.showToastSafely(getString(R.string.network_error));
                            }
                        });
                    }

                    @Override
                    public void onAfter(String t) {
                        super.onAfter(t);
                        hideLoading();
                    }
                });
    }
}
