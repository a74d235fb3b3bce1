/*
 * Asks for the password of a Wi-Fi network whose SSID arrives in the launching intent's "SSID"
 * extra, and hands the password back to the caller. A text watcher keeps the OK button grey and
 * disabled until the password has at least eight characters. Clicking OK repeats the empty and
 * length checks with toasts, then returns the password in the "pwd" extra with RESULT_OK and
 * finishes. The clear icon empties the field.
 */
package com.fenrorex.settings.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenrorex.moui.common.simpleListener.SimpleTextWatcher;
import com.fenrorex.moui.common.utils.UIUtils;
import com.fenrorex.settings.R;
import com.fenrorex.settings.base.BasicLongKeyActivity;

public class ConnectWifiActivity extends BasicLongKeyActivity implements View.OnClickListener{

    private TextView mSSIDTv;
    private EditText mPwdEd;
    private TextView mSureBtn;
    private TextView tv_title;
    private ImageView img_clear;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWorkSpace();
    }

    @Override public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_activity_conwifi;
    }

    /**
     * Views are bound here, right after the base onCreate, because onStart later writes into
     * mSSIDTv.
     */
    private void initWorkSpace() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.setting_item_wifi_input));
        mSSIDTv = findViewById(R.id.wifi_conn_ssid);
        mPwdEd = findViewById(R.id.wifi_conn_pwd);
        mSureBtn = findViewById(R.id.wifi_conn_btn_ok);
        mSureBtn.setOnClickListener(this);
        img_clear = findViewById(R.id.img_close);
        img_clear.setOnClickListener(this);

        mPwdEd.addTextChangedListener(new SimpleTextWatcher(){
            @Override public void onTextChanged(CharSequence s,
                    int start,
                    int before,
                    int count) {
                String pwd = String.valueOf(s);
                // Seven characters leave the button grey and disabled; typing the eighth switches
                // it to the blue background and enables it.
                if (TextUtils.isEmpty(pwd) || pwd.length() < 8){
                    mSureBtn.setBackgroundResource(R.drawable.common_module_shape_gray_ciclr_bg);

                    mSureBtn.setEnabled(false);
                }else{
                    mSureBtn.setBackgroundResource(R.drawable.common_module_shape_btn_blue_bg);

                    mSureBtn.setEnabled(true);
                }
            }
        });

    }

    @Override protected void onStart() {
        super.onStart();
        // Runs on every start, so the SSID label is refreshed from the extras each time the screen
        // comes back; a missing extra leaves the label as the layout set it.
        if (getIntent().getExtras() != null && getIntent().getExtras()
                .getString("SSID") != null){
            String ssid = getIntent().getExtras().getString("SSID");
            mSSIDTv.setText(ssid);
        }
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.wifi_conn_btn_ok){
            String pwd = mPwdEd.getText().toString();
            // These checks repeat the watcher's rule and also cover a click that comes before any
            // text change, because the watcher runs only when the text changes.
            if (TextUtils.isEmpty(pwd)){
                UIUtils.showToast(getString(R.string.setting_module_empty_password));
                return;
            }
            if (pwd.length()<8){
                UIUtils.showToast(getString(R.string.setting_module_password_not_ength));
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("pwd", pwd);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }else if(v.getId() == R.id.img_close){
            // Setting null text empties the field, which runs the watcher with an empty string and
            // disables the OK button again.
            mPwdEd.setText(null);
        }
    }
}
