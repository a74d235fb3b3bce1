/*
 * Sets a screen up in a fixed order. The presenter is created before the layout, the header is
 * wired after it, and initData runs last, when views and presenter both exist. The title and back
 * views are looked up by id and skipped when the layout lacks them. The loading dialog is built on
 * first use and reused.
 */
package com.fenrorex.travel3.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrorex.travel3.common.R;
import com.fenrorex.travel3.common.mvp.IPresenter;

/**
 * A screen of the travel common module: onCreate makes its presenter, sets its layout and title,
 * and lets initData fill it. The header's back closes it.
 */
public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity {
    protected Context mContext;
    protected P mPresenter;
    private Dialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Created before the layout, so initContextView and initData may already use it.
        mPresenter = initPresenter();
        setContentView(initContextView(savedInstanceState));
        TextView title = findViewById(R.id.tv_setting_title_bar_title);
        if (title != null) {
            title.setText(initTitle());
        }
        View back = findViewById(R.id.linear_left);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
        initData(savedInstanceState);
    }

    public abstract P initPresenter();

    protected abstract String initTitle();

    public abstract int initContextView(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    public void showLoading() {
        if (loading == null) {
            loading = new Dialog(this, R.style.common_module_progress_dialog);
            loading.setContentView(R.layout.common_module_dialog_loading);
            ((TextView) loading.findViewById(R.id.id_tv_loadingmsg)).setText(R.string.loading_data);
        }
        // No dialog is opened over a screen that is finishing.
        if (!isFinishing()) {
            loading.show();
        }
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }
}
