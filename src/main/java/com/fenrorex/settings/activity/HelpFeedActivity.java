/*
 * A menu screen with a help row and a feedback row: the help row opens HelpClassicActivity with
 * the help flag, the feedback row opens CustomFeedActivity, and the title-bar back label closes
 * the screen. The overridden hooks supply a PresenterHelper, the layout id and the title, while
 * initData binds the views and sends all three clicks to one listener.
 */
package com.fenrorex.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.travel3.common.activity.BaseActivity;
import com.fenrorex.travel3.common.helper.PresenterHelper;
import com.fenrorex.travel3.common.mvp.IPresenter;
import com.fenrorex.travel3.common.utils.SkinManagerUtil;

public class HelpFeedActivity extends BaseActivity<IPresenter> implements View.OnClickListener {

    //帮助页的标识
    private static final int HTML_TYPE_HELP = 12;
    private TextView tv_title;
    private TextView tv_back;
    private TextView mTv_help;
    private TextView mTv_feed;
    private RelativeLayout rl_help;
    private RelativeLayout rl_feedback;

    @Override
    public IPresenter initPresenter() {
        return new PresenterHelper();
    }

    @Override
    public int initContextView(Bundle bundle) {
        return R.layout.setting_module_activity_help_feed;
    }

    @Override
    public void initData(Bundle bundle) {
        tv_title = (TextView)findViewById(R.id.tv_setting_title_bar_title);
        tv_back = (TextView)findViewById(R.id.tv_setting_titlebar_back);
        tv_title.setText(getString(R.string.mine_help_feed));
        mTv_help = (TextView)findViewById(R.id.tv_help);
        mTv_feed = (TextView)findViewById(R.id.tv_feed);
        rl_help = (RelativeLayout)findViewById(R.id.rl_helps_layout);
        rl_feedback = (RelativeLayout)findViewById(R.id.rl_feedback_layout);
        rl_help.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        tv_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // One listener serves three views and tells them apart by id; a click from any other id
        // does nothing.
        int id = v.getId();
        if (id == R.id.tv_setting_titlebar_back) {
            finish();
        } else if (id == R.id.rl_helps_layout) {
            Intent intent = new Intent(mContext,HelpClassicActivity.class);
            // The value 12 goes under the extra key "flag", and the intent carries nothing else
            // that tells the next screen which page to show.
            intent.putExtra("flag", HTML_TYPE_HELP);
            startActivity(intent);
        } else if (id == R.id.rl_feedback_layout) {
            Intent intent1 = new Intent(mContext,CustomFeedActivity.class);
            startActivity(intent1);
            //反馈
        }

    }

    @Override
    protected String initTitle() {
        // This returns the same string resource that initData puts on the title label, but read
        // through SkinManagerUtil.
        return SkinManagerUtil.INSTANCE.getString(R.string.mine_help_feed);
    }
}
