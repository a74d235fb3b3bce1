/*
 * Hosts a WebView for the Wi-Fi authentication page. onCreate takes the URL from the intent's data
 * when its scheme is http or https, and otherwise uses Constants.WIFI_URL; it loads that URL when
 * Wi-Fi is connected, and Constants.WIFI_ERROR_URL when it is not. Page scripts call back through
 * the JavaScript object named android to close the screen, read the title or ask for a refresh,
 * which repeats the connectivity check. onDestroy blanks, detaches and destroys the WebView.
 */
package com.fenrorex.settings.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenrorex.settings.Constants;
import com.fenrorex.settings.R;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.utils.WebViewUtils;
import com.fenrorex.settings.utils.wifi.WifiController;

public class CommonWebviewActivitys extends BasicLongKeyActivity {
    private WebView mWebview;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_activity_common_webview;
    }

    /**
     * Besides setting the header text, wires the left header area as a back button that closes the
     * activity.
     */
    protected void setTitle(String text) {
        TextView title = findViewById(R.id.tv_title);
        title.setText(text);
        findViewById(R.id.linear_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // hookWebView runs before super.onCreate, and so before the WebView is looked up.
        WebViewUtils.hookWebView();
        super.onCreate(savedInstanceState);
        mWebview = findViewById(R.id.webView);
        String scheme = getIntent().getScheme();
        if ("https".equals(scheme) || "http".equals(scheme)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                url = uri.toString();
            } else {
                url = Constants.WIFI_URL;
            }
        } else {
            url = Constants.WIFI_URL;
        }

        // An empty or whitespace-only URL hides the WebView, but the load below still runs.
        if (TextUtils.isEmpty(url) || url.trim().length() == 0) {
            mWebview.setVisibility(View.GONE);
        }
        title = getString(R.string.setting_module_wifi_auth);
        setTitle(title);
        initWebviewSeting();
        // The first load depends on connectivity at creation time: with Wi-Fi off the error page
        // loads, and url is still kept for refresh() to use later.
        if (!(WifiController.getInstance(getApplicationContext()).isConnectWifi())) {
            mWebview.loadUrl(Constants.WIFI_ERROR_URL);
        } else {
            mWebview.loadUrl(url);
        }
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!(WifiController.getInstance(getApplicationContext())
                        .isConnectWifi())) {
                    view.loadUrl(Constants.WIFI_ERROR_URL);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed page, not one of its images or scripts, gives way to the error page.
                if (request.isForMainFrame()) {
                    view.loadUrl(Constants.WIFI_ERROR_URL);
                }
            }
        });


    }

    private void initWebviewSeting() {
        WebSettings webSettings = mWebview.getSettings();
        // JavaScript must stay enabled for the page to reach the android interface registered
        // below.
        webSettings.setJavaScriptEnabled(true);
        // With LOAD_NO_CACHE every load goes to the network, so a reload shows the server's
        // current page.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(true);// 设定支持缩放
        webSettings.setLoadWithOverviewMode(true); // 页面宽度自动适应
        webSettings.setUseWideViewPort(true);
        mWebview.setWebViewClient(new WebViewClient());
        // Exposes this activity to page scripts as window.android; only the methods marked
        // @JavascriptInterface (htmlFinish, getTitleStr, refresh) can be called from the page.
        mWebview.addJavascriptInterface(this, "android");

    }

    @JavascriptInterface
    public void htmlFinish() {
        Log.i("zk", "finish");
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mWebview != null) {
            // Loading empty content and clearing history stop the current page, and the view is
            // removed from its parent before destroy() releases it; nulling the field makes a
            // repeated onDestroy skip this block.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();
            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroy();
    }

    @JavascriptInterface
    public String getTitleStr() {
        return title;
    }

    @JavascriptInterface
    public void refresh() {
        // JavaScript bridge calls arrive off the UI thread, so the WebView work is posted to the
        // view's thread.
        mWebview.post(new Runnable() {
            @Override
            public void run() {
                if (!(WifiController.getInstance(getApplicationContext())
                        .isConnectWifi())) {
                    // When offline and already on the error page, nothing reloads; when online,
                    // the stored url loads again rather than whatever page is currently shown.
                    if (!mWebview.getUrl().equals(Constants.WIFI_ERROR_URL)) {
                        mWebview.loadUrl(Constants.WIFI_ERROR_URL);
                    }
                } else {
                    mWebview.loadUrl(url);
                }
            }
        });
    }
}
