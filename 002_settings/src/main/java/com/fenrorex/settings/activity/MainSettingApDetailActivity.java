/*
 * Edits the device's own hotspot: its SSID, whether it has no password or uses WPA2 PSK, and the
 * password. The fields are filled from the values saved in PreferencesUtils. When no type has been
 * saved, they get a default name and a stored generated password instead. The name, password and
 * type passed in the intent's "data", "data_1" and "data_2" extras are kept only to tell, after
 * saving, whether anything changed. Saving validates the input, applies it through WifiController
 * if the hotspot is running, writes it back to PreferencesUtils and returns RESULT_OK with a flag
 * under PASS_WORD_CHANGED. Saved type codes are -1 for never configured, 0 for no password and 2
 * for WPA2 PSK.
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

import androidx.annotation.Nullable;

import com.fenrorex.logger.Logger;
import com.fenrorex.settings.R;
import com.fenrorex.settings.activity.view.ChoiceLangLinearLayout;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.utils.MyUtils;
import com.fenrorex.settings.utils.PreferencesUtils;
import com.fenrorex.settings.utils.ToastUtils;
import com.fenrorex.settings.utils.wifi.WifiController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MainSettingApDetailActivity extends BasicLongKeyActivity implements View.OnClickListener {

    private LinearLayout linear_pwd;
    private LinearLayout linear_pwd_line;
    private Spinner spinner;
    private EditText mSSIDEd;
    private EditText mPwdEd;
    private ImageView img_deletename;
    private ImageView img_deletepwd;
    private TextView saveTv;
    private LinearLayout linear_content;
    /**
     * mName, mPwd and mType hold the values the caller passed in, and only checkChanged reads
     * them. mType is -1 when the "data_2" extra is absent.
     */
    private String mName;
    private String mPwd;
    private int mType;
    /**
     * SSID shown when no hotspot type has been saved yet.
     */
    private static final String TRANSLATOR_NAME = "Translator";
    /**
     * Result extra key whose boolean is true when the saved name, password or type differs from
     * what the caller passed in.
     */
    public static final String PASS_WORD_CHANGED = "pass_word_changed";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData writes into the views that initWorkSpace looks up, so these two calls must stay
        // in this order.
        initWorkSpace();
        initData();
    }

    private void initWorkSpace() {

        mName = this.getIntent().getStringExtra("data");
        mPwd = this.getIntent().getStringExtra("data_1");
        mType = this.getIntent().getIntExtra("data_2", -1);

        mSSIDEd = findViewById(R.id.edit_name);
        mPwdEd = findViewById(R.id.edit_pwd);
        spinner = findViewById(R.id.spinner1);
        linear_pwd = findViewById(R.id.setting_module_rt_pwd);
        linear_pwd_line = findViewById(R.id.divider);
        linear_content = findViewById(R.id.linear_content);
        img_deletename = findViewById(R.id.img_name);
        img_deletepwd = findViewById(R.id.img_pwd);
        img_deletename.setOnClickListener(this);
        img_deletepwd.setOnClickListener(this);
        saveTv = findViewById(R.id.save);
        saveTv.setOnClickListener(this);

        // Spinner position 0 stands for saved type 0 (no password) and position 1 for type 2 (WPA2
        // PSK). initData, the selection listener, save and check all rely on this order.
        List<String> list = new ArrayList<String>();
        list.add(getString(R.string.storage_no));
        list.add("WPA2 PSK");
        SpinnerAdapter adapter = new SpinnerAdapter(MainSettingApDetailActivity.this, list);
        spinner.setAdapter(adapter);

    }

    private void initData() {

        String ssid = PreferencesUtils.getInstances(getApplicationContext()).getAPSSID();
        String pwd = PreferencesUtils.getInstances(getApplicationContext()).getAPPWD();
        int type = PreferencesUtils.getInstances(getApplicationContext()).getAPType();

        // No hotspot configured yet: use the default name and a generated password
        if (type == -1) {
            mSSIDEd.setText(TRANSLATOR_NAME);
            String mUUID = PreferencesUtils.getInstances(mContext).getHotPassWordUUID();
            if (TextUtils.isEmpty(mUUID)) {
                // A UUID string begins with eight hex digits, so this gives an 8-character
                // password that fits the 8 to 12 rule in check. It is stored once, so later visits
                // and the spinner listener show the same password.
                PreferencesUtils.getInstances(mContext).setHotPassWordUUID(UUID.randomUUID().toString().substring(0, 8));
            }
            mPwdEd.setText(PreferencesUtils.getInstances(mContext).getHotPassWordUUID());
        } else {
            mSSIDEd.setText(ssid);
            mPwdEd.setText(pwd);
        }

        // Saved type 2 selects WPA2 PSK but leaves the password row at its layout visibility. Type
        // -1 selects WPA2 PSK and shows the row for the generated password. Any other saved type,
        // such as 0, selects the first entry and hides the row.
        if (type == 2) {
            spinner.setSelection(1);
        } else if (type == -1) {
            spinner.setSelection(1);
            linear_pwd.setVisibility(View.VISIBLE);
            linear_pwd_line.setVisibility(View.VISIBLE);
        } else {
            spinner.setSelection(0);
            linear_pwd.setVisibility(View.GONE);
            linear_pwd_line.setVisibility(View.GONE);
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the first entry empties and hides the password field. Choosing WPA2 PSK
                // refills it from the saved password, or from the generated one when no type was
                // saved, replacing whatever had been typed.
                if (position == 0) {
                    mPwdEd.setText(null);
                    linear_pwd.setVisibility(View.GONE);
                    linear_pwd_line.setVisibility(View.GONE);
                } else {
                    String pwd = PreferencesUtils.getInstances(getApplicationContext()).getAPPWD();
                    int itype = PreferencesUtils.getInstances(getApplicationContext()).getAPType();

                    if (itype == -1) {
                        String mUUID = PreferencesUtils.getInstances(mContext).getHotPassWordUUID();
                        if (TextUtils.isEmpty(mUUID)) {
                            PreferencesUtils.getInstances(mContext).setHotPassWordUUID(UUID.randomUUID().toString().substring(0, 8));
                        }
                        mPwdEd.setText(PreferencesUtils.getInstances(mContext).getHotPassWordUUID());
                    } else {
                        mPwdEd.setText(pwd);
                    }

                    linear_pwd.setVisibility(View.VISIBLE);
                    linear_pwd_line.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // Layout resource for this screen, returned to BasicLongKeyActivity.
        return R.layout.setting_module_activity_apdetail;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_name) {
            mSSIDEd.setText(null);
        } else if (v.getId() == R.id.img_pwd) {
            mPwdEd.setText(null);
        } else if (v.getId() == R.id.save) {
            save();
        }
    }


    /**
     * Both fields are read before check runs, then applied by spinner position. For the first
     * entry a running hotspot is set again with type 0. For WPA2 PSK it is closed first and
     * started with type 2. The preferences are written whether or not the hotspot was on.
     */
    private void save() {
        String pwd = mPwdEd.getText().toString();
        String name = mSSIDEd.getText().toString();
        if (check()) {
            if (spinner.getSelectedItemPosition() == 0) {

                if (WifiController.getInstance(getApplicationContext()).isWifiApEnabled()) {
                    WifiController.getInstance(getApplicationContext()).setWifiApEnabled(name, pwd, 0);

                }
                PreferencesUtils.getInstances(getApplicationContext()).setAPSSID(name);
                PreferencesUtils.getInstances(getApplicationContext()).setAPType(0);
                // With no password the saved password is cleared.
                PreferencesUtils.getInstances(getApplicationContext()).setAPPWD(null);

            } else if (spinner.getSelectedItemPosition() == 1) {

                // Restart a running hotspot with the new settings
                if (WifiController.getInstance(getApplicationContext()).isWifiApEnabled()) {

                    WifiController.getInstance(getApplicationContext()).closeWifiAp();
                    boolean enabled = WifiController.getInstance(getApplicationContext()).setWifiApEnabled(name, pwd, 2);
                    if (enabled) {
                        Logger.i("succ");
                    }

                }

                PreferencesUtils.getInstances(getApplicationContext()).setAPSSID(name);
                PreferencesUtils.getInstances(getApplicationContext()).setAPType(2);
                PreferencesUtils.getInstances(getApplicationContext()).setAPPWD(pwd);

            }
            Intent intent = new Intent();
            // The type is read back from the preferences just written, so here it is 0 or 2.
            // Example: the screen opens with "Translator", a generated password and no "data_2"
            // extra (mType -1), and the user saves it unchanged as WPA2 PSK. Type 2 differs from
            // -1, so the flag is true.
            boolean flag = checkChanged(name, pwd,
                                        PreferencesUtils.getInstances(getApplicationContext()).getAPType());

            intent.putExtra(PASS_WORD_CHANGED, flag);

            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private boolean checkChanged(String name, String pwd, int type) {
        if (!TextUtils.equals(mName, name) || !TextUtils.equals(mPwd, pwd) || mType != type) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the input may be saved, and shows a toast for the first rule that
     * fails. The name must be non-empty, must not be flagged by MyUtils.isSpecialChar and must
     * have at most 12 characters. With WPA2 PSK selected, the password must meet the same first
     * two rules and have 8 to 12 characters: "abcd1234" passes, while "abc1234" with 7 fails. A
     * special character and a wrong length show the same message.
     */
    private boolean check() {
        String pwd = mPwdEd.getText().toString();
        String name = mSSIDEd.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.getInstance(getApplicationContext()).showToast(getString(R.string.name_null));
        } else if (MyUtils.isSpecialChar(name)) {
            ToastUtils.getInstance(getApplicationContext()).showToast(getString(R.string.name_length));
        } else if (name.length() > 12) {
            ToastUtils.getInstance(getApplicationContext()).showToast(getString(R.string.name_length));
        } else {

            if (spinner.getSelectedItemPosition() == 1) {
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.getInstance(getApplicationContext()).showToast(getString(R.string.pwd_null));

                } else if (MyUtils.isSpecialChar(pwd)) {
                    ToastUtils.getInstance(getApplicationContext()).showToast(getString(R.string.pwd_lenght));
                } else if (pwd.length() < 8 || pwd.length() > 12) {
                    ToastUtils.getInstance(getApplicationContext()).showToast(getString(R.string.pwd_lenght));
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Each call builds a new ChoiceLangLinearLayout showing the label, with its flag image hidden
     * and its content row 60 pixels high, and convertView is never reused. BaseAdapter's
     * getDropDownView calls getView, so the drop-down rows look the same. getItem returns null and
     * getItemId 0, so the selection is only ever read as a position.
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
