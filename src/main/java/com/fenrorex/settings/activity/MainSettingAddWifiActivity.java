/*
 * Views are looked up in setupActivityComponent. initData then fills the security spinner, shows
 * or hides the password row as the selection changes, and wires the click and text listeners. Two
 * text watchers enable the save button only while the SSID is non-empty and checkPd accepts the
 * password. On save, linkWifi checks the password length again, maps the spinner position to an
 * AccessPoint security code, and passes name, password and code to WifiController.connectWifi
 * before finishing.
 */
package com.fenrorex.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenrorex.moui.common.acitivity.MVPActivity;
import com.fenrorex.moui.common.applicationServer.CommonApplication;
import com.fenrorex.moui.common.simpleListener.SimpleTextWatcher;
import com.fenrorex.moui.common.utils.UIUtils;
import com.fenrorex.settings.R;
import com.fenrorex.settings.activity.view.ChoiceLangLinearLayout;
import com.fenrorex.settings.utils.wifi.AccessPoint;
import com.fenrorex.settings.utils.wifi.WifiController;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for adding a network by hand: the user enters SSID, security type and password, and the
 * network is saved and connected; the values also come back as the "ssid", "pwd" and "data"
 * result extras.
 */
public class MainSettingAddWifiActivity extends MVPActivity implements View.OnClickListener {

    private EditText mSSIDEd;
    private EditText mPwdEd;
    private Spinner spinner;
    private ImageView img_deletename;
    private ImageView img_deletepwd;
    private TextView saveTv;
    /**
     * Latest text of the SSID and password fields, updated by the text watchers; both start null.
     */
    private String mSsid;
    private String mpsw;
    /**
     * This controller is built here with new on the application context, not obtained through
     * getInstance.
     */
    private WifiController mWifiController = new WifiController(CommonApplication.getmApplication());
    private LinearLayout linear_pwd;

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.setting_module_add_wifi_layout;
    }

    @Override
    public void setupActivityComponent() {
        mSSIDEd = findViewById(R.id.edit_name);
        mPwdEd = findViewById(R.id.edit_pwd);
        spinner = findViewById(R.id.spinner1);
        img_deletename = findViewById(R.id.img_name);
        img_deletepwd = findViewById(R.id.img_pwd);
        saveTv = findViewById(R.id.save);
        linear_pwd = findViewById(R.id.rt_pwd);

    }


    @Override
    public void initData(Bundle savedInstanceState) {
        initHeader(getString(R.string.setting_module_add_network));
        // Positions 0 to 3 are the first entry, WPA/WPA2 PSK, WEP and 802.1x EAP. The selection
        // listener, checkPd and linkWifi all depend on this order.
        List<String> list = new ArrayList<String>();
        list.add(getString(R.string.storage_no));
        list.add("WPA/WPA2 PSK");
        list.add("WEP");
        list.add("802.1x EAP");
        SpinnerAdapter adapter = new SpinnerAdapter(MainSettingAddWifiActivity.this, list);
        spinner.setAdapter(adapter);
        spinner.setSelection(0);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // An open network needs no password field
                if (position == 0) {
                    linear_pwd.setVisibility(View.GONE);
                } else {
                    linear_pwd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        initListeners();

    }


    private void initListeners() {
        img_deletename.setOnClickListener(this);
        img_deletepwd.setOnClickListener(this);
        saveTv.setOnClickListener(this);

        mSSIDEd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // mpsw stays null until the password field is first edited, and checkPd treats
                // null as empty unless the network is open.
                mSsid = String.valueOf(s);

                // Both watchers use the same test, so typing in either field re-evaluates the
                // button. Until the first edit the button keeps its layout state.
                if (!TextUtils.isEmpty(mSsid) && checkPd()) {
                    saveTv.setBackgroundResource(R.drawable.setting_module_submite);
                    saveTv.setEnabled(true);
                } else {
                    saveTv.setBackgroundResource(R.drawable.setting_module_unclickable_bg);
                    saveTv.setEnabled(false);
                }
            }
        });

        mPwdEd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mpsw = String.valueOf(s);

                if (!TextUtils.isEmpty(mSsid) && checkPd()) {
                    saveTv.setBackgroundResource(R.drawable.setting_module_submite);
                    saveTv.setEnabled(true);
                } else {
                    saveTv.setBackgroundResource(R.drawable.setting_module_unclickable_bg);
                    saveTv.setEnabled(false);
                }

            }
        });
    }

    // An open network (position 0) needs no password; WEP (position 2) accepts a 5-character key,
    // the others need at least 8
    private boolean checkPd() {
        // Example: WEP with "abcde" passes at 5 characters. WPA/WPA2 PSK with "abcdefg" fails at
        // 7. 802.1x EAP also falls into the 8-character branch.
        int ap_type = spinner.getSelectedItemPosition();
        int length = 8;
        if (ap_type == 0) {
            return true;
        }

        if (ap_type == 2) {
            length = 5;
        } else {
            length = 8;
        }
        if (!TextUtils.isEmpty(mpsw) && mpsw.length() >= length) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_name) {
            mSSIDEd.setText(null);
        } else if (v.getId() == R.id.img_pwd) {
            mPwdEd.setText(null);
        } else if (v.getId() == R.id.save) {
            linkWifi();
        }

    }


    /**
     * With the first entry selected the password row is hidden, the check is skipped, and the
     * field's current text is still sent, whether empty or left over from earlier typing.
     */
    private void linkWifi() {
        // The password is validated only while its row is shown, that is, when a secured type is
        // selected: 5 characters for WEP, as checkPd allows, 8 for the others.
        if (linear_pwd.getVisibility() == View.VISIBLE) {
            String pwd = mPwdEd.getText().toString();
            if (TextUtils.isEmpty(pwd) || pwd.length() < (spinner.getSelectedItemPosition() == 2 ? 5 : 8)) {
                UIUtils.showToastSafely(getString(R.string.setting_module_password_not_ength));
                return;
            }
        }

        String pwd = mPwdEd.getText().toString();
        String name = mSSIDEd.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("ssid", name);
        intent.putExtra("pwd", pwd);

        // Map the spinner position to the security type code
        if (spinner.getSelectedItemPosition() == 0) {
            // Every one of the four positions sets a code, so with this list the default 0 in
            // getIntExtra below is never used.
            intent.putExtra("data", AccessPoint.SECURITY_NONE);
        } else if (spinner.getSelectedItemPosition() == 1) {
            // The codes do not follow list order: WPA/WPA2 PSK (position 1) sends SECURITY_PSK and
            // WEP (position 2) sends SECURITY_WEP.
            intent.putExtra("data", AccessPoint.SECURITY_PSK);
        } else if (spinner.getSelectedItemPosition() == 2) {
            intent.putExtra("data", AccessPoint.SECURITY_WEP);
        } else if (spinner.getSelectedItemPosition() == 3) {
            intent.putExtra("data", AccessPoint.SECURITY_EAP);
        }

        // The network is saved and connected, then RESULT_OK returns it.
        mWifiController.connectWifi(name, pwd, intent.getIntExtra("data", 0), 0);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Renders rows the same way as the hotspot screen's adapter: a fresh ChoiceLangLinearLayout
     * per call with no view reuse, a null item and a zero id, so only the selected position
     * matters.
     */
    class SpinnerAdapter extends BaseAdapter {
        private Context mContext;

        private List<String> list;

        public SpinnerAdapter(Context cxt, List<String> l) {
            list = l;
            mContext = cxt;
        }

        @Override
        public int getCount() {
            if (list != null) {
                return list.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChoiceLangLinearLayout view = new ChoiceLangLinearLayout(mContext);
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) view.getRt_content().getLayoutParams();
            int height = 60;

            if (lp1 == null) {
                // The height of 60 is in raw pixels, not dp.
                lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            } else {
                lp1.height = height;
            }

            view.getRt_content().setLayoutParams(lp1);
            view.getImgFlag().setVisibility(View.GONE);
            view.getTv().setText(list.get(position));

            return view;
        }

    }
}
