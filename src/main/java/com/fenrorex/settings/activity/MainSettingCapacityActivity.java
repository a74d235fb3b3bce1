/*
 * Shows the total, used and free space of the first storage volume returned by
 * SDUtils.getSDCardStats, in gigabytes. Three label views get fixed strings and three value views
 * get the computed sizes, or "--" in each when no stats come back.
 */
package com.fenrorex.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenrorex.settings.R;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.utils.MyUtils;
import com.fenrorex.settings.utils.SDUtils;

import java.util.ArrayList;

/**
 * 容量管理
 */

public class MainSettingCapacityActivity extends BasicLongKeyActivity {

    private TextView mTextViewOne;
    private TextView mTextViewTwo;
    private TextView mTextViewThree;
    private TextView mTextViewFour;
    private TextView mTextViewFive;
    private TextView mTextViewSix;
    private TextView tv_title;
    private TextView tv_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_activity_capacity;
    }

    private void initView(){
        tv_title = (TextView) findViewById(R.id.tv_setting_title_bar_title);
        tv_back = (TextView) findViewById(R.id.tv_setting_titlebar_back);
        tv_title.setText(getString(R.string.setting_item_storage_sd));
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextViewOne = (TextView) findViewById(R.id.setting_module_rongliang_01);
        mTextViewTwo = (TextView) findViewById(R.id.setting_module_rongliang_02);
        mTextViewThree = (TextView) findViewById(R.id.setting_module_rongliang_03);

        mTextViewFour = (TextView) findViewById(R.id.setting_module_rongliang_04);
        mTextViewFive = (TextView) findViewById(R.id.setting_module_rongliang_05);
        mTextViewSix = (TextView) findViewById(R.id.setting_module_rongliang_06);

        mTextViewOne.setText(R.string.setting_item_storage_totalsize);
        mTextViewTwo.setText(R.string.setting_item_storage_usesize);
        mTextViewThree.setText(R.string.setting_item_storage_freesize);
        // Only index 0 of the list is read. A null or empty list falls through to the placeholder
        // branch.
        ArrayList<SDUtils.SDCardStat> sdCardStatList = SDUtils.getSDCardStats(this);
        if (sdCardStatList!=null && sdCardStatList.size()>=1) {
            // Total and free are divided by 1024L twice before the final 1024f, and with integer
            // fields the first two steps drop any remainder below one MiB. For example,
            // 34,359,738,368 bytes becomes 32768 and then 32.0, before MyUtils.floatFormat and the
            // G suffix are applied.
            String totalsize = MyUtils.floatFormat(sdCardStatList.get(0).totalSize/1024L/1024L/1024f) + "G";
            // Used space is total minus free, divided by 1024f at every step, so it is computed in
            // floating point from the start, unlike the mixed 1024L path on the neighbouring
            // lines.
            String usedsize = MyUtils.floatFormat((sdCardStatList.get(0).totalSize - sdCardStatList.get(0).freeSize)/1024f/1024f/1024f) + "G";
            String freesize = MyUtils.floatFormat(sdCardStatList.get(0).freeSize/1024L/1024L/1024f) + "G";
            mTextViewFour.setText(totalsize);
            mTextViewFive.setText(usedsize);
            mTextViewSix.setText(freesize);
        }else{
            mTextViewFour.setText("--");
            mTextViewFive.setText("--");
            mTextViewSix.setText("--");
        }
    }
}
