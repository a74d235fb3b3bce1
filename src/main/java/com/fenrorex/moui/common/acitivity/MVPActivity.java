/*
 * The base for screens. Inside onCreate, subclasses return a layout id, then find their views,
 * then load data, in that order. It also owns one lazily created loading dialog that showLoading
 * and hideLoading share.
 */
package com.fenrorex.moui.common.acitivity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrorex.moui.common.R;

/**
 * A screen of the common module: onCreate sets the layout (initContextView), finds its views
 * (setupActivityComponent) and fills them (initData). Its header's back area closes it.
 */
public abstract class MVPActivity<P> extends AppCompatActivity {
    private Dialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initContextView must return a layout resource id. Its views exist only after this line,
        // so the two later steps can find them.
        setContentView(initContextView(savedInstanceState));
        // The back area is optional: a layout without linear_left gets no back handler.
        if (findViewById(R.id.linear_left) != null) {
            findViewById(R.id.linear_left).setOnClickListener(v -> finish());
        }
        setupActivityComponent();
        initData(savedInstanceState);
    }

    public abstract int initContextView(Bundle savedInstanceState);

    public abstract void setupActivityComponent();

    public abstract void initData(Bundle savedInstanceState);

    /** The header's title. */
    public void initHeader(String title) {
        ((TextView) findViewById(R.id.tv_setting_title_bar_title)).setText(title);
    }

    /**
     * The dialog is built once and reused, so repeated calls show the same dialog.
     */
    public void showLoading() {
        if (loading == null) {
            loading = new Dialog(this, R.style.common_module_progress_dialog);
            loading.setContentView(R.layout.common_module_dialog_loading);
            ((TextView) loading.findViewById(R.id.id_tv_loadingmsg)).setText(R.string.loading_data);
        }
        loading.show();
    }

    public void hideLoading() {
        // Does nothing before the first showLoading.
        if (loading != null) {
            loading.dismiss();
        }
    }
}
