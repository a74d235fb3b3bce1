/*
 * Presents a help-and-feedback screen with two text rows that each open a further screen. The base
 * activity takes its presenter, title and layout from the init methods. initData then routes both
 * rows to this activity's single onClick handler, which tells them apart by view id.
 */
package com.fenrorex.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.travel3.common.activity.BaseActivity;
import com.fenrorex.travel3.common.helper.PresenterHelper;
import com.fenrorex.travel3.common.mvp.IPresenter;
import com.fenrorex.travel3.common.utils.SkinManagerUtil;

public class HelpFeedActivity extends BaseActivity<IPresenter> implements View.OnClickListener {

    private TextView mTv_help;
    private TextView mTv_feed;
    /**
     * Sent to HelpClassicActivity as the int extra "flag"; what the value selects is decided by
     * that screen.
     */
    private static final int HTML_TYPE_HELP = 12;

    @Override
    public IPresenter initPresenter() {
        return new PresenterHelper();
    }

    @Override
    protected String initTitle() {
        return SkinManagerUtil.INSTANCE.getString(R.string.mine_help_feed);
    }

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.setting_module_activity_help_feed;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTv_help = (TextView)findViewById(R.id.tv_help);
        mTv_feed = (TextView)findViewById(R.id.tv_feed);
        // Both rows share one listener, so onClick must branch on the clicked view's id.
        mTv_help.setOnClickListener(this);
        mTv_feed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only these two ids are handled; a click on any other view starts nothing.
        if (id == R.id.tv_help) {
            Intent intent = new Intent(mContext,HelpClassicActivity.class);
            intent.putExtra("flag",HTML_TYPE_HELP);
            startActivity(intent);
        } else if (id == R.id.tv_feed) {
            Intent feedIntent = new Intent(mContext,CustomFeedActivity.class);
            startActivity(feedIntent);
        }
    }
}
