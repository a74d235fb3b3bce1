/*
 * Edits the hotspot name, security mode and password. The launching intent carries the original
 * name, password and type (data, data_1, data_2), which are used only to detect a change; the form
 * itself is filled from PreferencesUtils, or from generated defaults when the stored type is -1.
 * Spinner index 0 is an open network and index 1 is WPA2 PSK, and its listener clears or restores
 * the password to match. save() validates through check(), restarts a running hotspot with the new
 * settings, stores name, type and password, and returns RESULT_OK with a PASS_WORD_CHANGED flag.
 */
package com.fenrorex.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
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

import com.fenrorex.logger.Logger;
import com.fenrorex.settings.R;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.utils.MyUtils;
import com.fenrorex.settings.utils.PreferencesUtils;
import com.fenrorex.settings.utils.ToastUtils;
import com.fenrorex.settings.utils.wifi.WifiController;
import com.fenrorex.settings.activity.view.ChoiceLangLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MainSettingApDetailActivity extends BasicLongKeyActivity implements View.OnClickListener {

    private EditText mSSIDEd;
    private EditText mPwdEd;
    private TextView saveTv;
    private ImageView img_deletename;
    private ImageView img_deletepwd;
    private Spinner spinner;
    private LinearLayout linear_pwd;
    private LinearLayout linear_content;
    private String mName;
    private String mPwd;
    /**
     * Type from the intent extra data_2, or -1 when that extra is absent; checkChanged compares it
     * with the type stored after saving.
     */
    private int mType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWorkSpace();
        initData();
    }

    private void initWorkSpace() {
        // mName and mPwd are read only by checkChanged, which calls equals on them, so the caller
        // must supply both extras.
        mName = getIntent().getStringExtra("data");
        mPwd =  getIntent().getStringExtra("data_1");
        mType=getIntent().getIntExtra("data_2",-1);
        mSSIDEd = findViewById(R.id.edit_name);
        mPwdEd = findViewById(R.id.edit_pwd);
        spinner = (Spinner) findViewById(R.id.spinner1);
        linear_pwd = (LinearLayout) findViewById(R.id.setting_module_rt_pwd);
        linear_pwd_line = (LinearLayout) findViewById(R.id.divider);
        linear_content = (LinearLayout) findViewById(R.id.linear_content);
        img_deletename = (ImageView) findViewById(R.id.img_name);
        img_deletepwd = (ImageView) findViewById(R.id.img_pwd);
        img_deletename.setOnClickListener(this);
        img_deletepwd.setOnClickListener(this);
        saveTv = (TextView) findViewById(R.id.save);
        saveTv.setOnClickListener(this);
        TextView title=findViewById(R.id.tv_title);
        title.setText(R.string.setting_module_wifi_ap_setting);
        // The order matters: index 0 is the open option and index 1 is WPA2 PSK, matching the
        // positions tested in initData, the listener, save and check.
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
        if(type==-1){
            // A stored type of -1 gets default values: the ap_name string plus the last four
            // characters of Build.SERIAL, so a serial ABCD5678 gives the suffix 5678.
            mSSIDEd.setText(getString(R.string.setting_module_wifi_ap_name)+ Build.SERIAL.substring(Build.SERIAL.length()-4, Build.SERIAL.length()));
            String cache=PreferencesUtils.getInstances(mContext).getHotPassWordUUID();
            // The default password is created only once, as the first eight characters of a random
            // UUID (its first hex group), and it is kept in preferences so later visits show the
            // same value.
            if(  TextUtils.isEmpty(cache)){
                PreferencesUtils.getInstances(mContext).setHotPassWordUUID(UUID.randomUUID().toString().substring(0,8));
            }
            mPwdEd.setText(PreferencesUtils.getInstances(mContext).getHotPassWordUUID());
        }else {
            mSSIDEd.setText(ssid);
            mPwdEd.setText(pwd);
        }
        // Type 2 selects WPA2 and leaves the password row's visibility unchanged, -1 selects WPA2
        // and shows the row, and any other type, including 0, selects the open option and hides
        // it.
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
                                                  // Choosing the open option blanks and hides the
                                                  // password; check then skips the password rules for
                                                  // this index.
                                                  if (position == 0) {
                                                      mPwdEd.setText(null);
                                                      linear_pwd.setVisibility(View.GONE);
                                                      linear_pwd_line.setVisibility(View.GONE);
                                                  } else {
                                                      // Switching back to WPA2 re-reads preferences
                                                      // instead of restoring what was typed, so an edited
                                                      // password is replaced by the stored or generated
                                                      // one.
                                                      String pwd = PreferencesUtils.getInstances(getApplicationContext()).getAPPWD();
                                                      int type = PreferencesUtils.getInstances(getApplicationContext()).getAPType();
                                                      if (type == -1) {
                                                          String cache=PreferencesUtils.getInstances(mContext).getHotPassWordUUID();
                                                          if(  TextUtils.isEmpty(cache)){
                                                              PreferencesUtils.getInstances(mContext).setHotPassWordUUID(UUID.randomUUID().toString().substring(0,8));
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
                                          }

        );
    }

    /**
     * Result extra key; its boolean value is what checkChanged returns.
     */
    public static final String PASS_WORD_CHANGED = "pass_word_changed";

    @Override
    public int initView(Bundle savedInstanceState) {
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

    private void save() {
        String pwd = mPwdEd.getText() + "";
        String name = mSSIDEd.getText() + "";
        if (check()) {
            // For the open option, a running hotspot is restarted with type 0 without being closed
            // first, and the stored password is set to null.
            if (spinner.getSelectedItemPosition() == 0) {
                if (WifiController.getInstance(getApplicationContext()).isWifiApEnabled()) {
                    WifiController.getInstance(getApplicationContext()).setWifiApEnabled(name, pwd, 0);
                }
                PreferencesUtils.getInstances(getApplicationContext()).setAPSSID(name);
                PreferencesUtils.getInstances(getApplicationContext()).setAPType(0);
                PreferencesUtils.getInstances(getApplicationContext()).setAPPWD(null);
            } else if (spinner.getSelectedItemPosition() == 1) {
                // For WPA2, a running hotspot is closed and reopened with type 2; a stopped
                // hotspot stays off and only the preferences change. The return value is used only
                // for the success log.
                if (WifiController.getInstance(getApplicationContext()).isWifiApEnabled()) {
                    WifiController.getInstance(getApplicationContext()).closeWifiAp();
                    if (WifiController.getInstance(getApplicationContext()).setWifiApEnabled(name, pwd, 2)) {
                        Logger.i("succ");
                    }
                }
                PreferencesUtils.getInstances(getApplicationContext()).setAPSSID(name);
                PreferencesUtils.getInstances(getApplicationContext()).setAPType(2);
                PreferencesUtils.getInstances(getApplicationContext()).setAPPWD(pwd);
            }
            Intent intent = new Intent();
            // The type passed here is read back right after being stored, so it is 0 or 2; for
            // example, opened with extras AP1, 12345678 and 2 and saved unchanged, the flag is
            // false.
            boolean bool = checkChanged(name, pwd, PreferencesUtils.getInstances(getApplicationContext()).getAPType());
            intent.putExtra(PASS_WORD_CHANGED, bool);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private boolean checkChanged(String name, String pwd, int type) {
        // One difference in name, password or type is enough; in open mode pwd is the field's
        // text, usually empty, compared against the original data_1.
        if (!mName.equals(name) || !mPwd.equals(pwd) || (mType != type)) {
            return true;
        }
        return false;
    }


    /**
     * Validates the same field text that save reads and shows a toast for the first rule that
     * fails. The name must be non-empty, pass MyUtils.isSpecialChar and be at most 12 characters
     * long; the special-character case shows the length message.
     */
    private boolean check() {
        String pwd = mPwdEd.getText() + "";
        String name = mSSIDEd.getText() + "";
        if (TextUtils.isEmpty(name)) {
            ToastUtils.getInstance(getApplicationContext()).showToast(getString(R.string.name_null));
            return false;
        }
        if (MyUtils.isSpecialChar(name)) {
            ToastUtils.getInstance(getApplicationContext()).showToast(getString(R.string.name_length));
            return false;
        }
        if (name.length() > 12) {
            ToastUtils.getInstance(getApplicationContext()).showToast(getString(R.string.name_length));
            return false;
        }
        // The password rules apply only with WPA2 selected: the password must be non-empty, have
        // no special characters and be 8 to 12 characters long, so 8 passes while 7 or 13 fails.
        if (spinner.getSelectedItemPosition() == 1) {
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.getInstance(getApplicationContext()).showToast(getString(R.string.pwd_null));
                return false;
            }
            if (MyUtils.isSpecialChar(pwd)) {
                ToastUtils.getInstance(getApplicationContext()).showToast(getString(R.string.pwd_lenght));
                return false;
            }
            if (pwd.length() < 8 || pwd.length() > 12) {
                ToastUtils.getInstance(getApplicationContext()).showToast(getString(R.string.pwd_lenght));
                return false;
            }
        }


        return true;
    }

    /**
     * This divider is shown and hidden together with linear_pwd.
     */
    private View linear_pwd_line;

    private static final String TRANSLATOR_NAME = "Translator";


    /**
     * Adapter for the two security labels; each row is a ChoiceLangLinearLayout with its flag
     * image hidden.
     */
    class SpinnerAdapter extends BaseAdapter {

        private List<String> list;
        private Context mContext;

        public SpinnerAdapter(Context context, List<String> list) {
            this.list = list;
            mContext = context;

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
            // Builds a fresh row on each call without reusing convertView, and sets the content
            // height to 60 pixels, creating layout params when the view has none.
            ChoiceLangLinearLayout linear = new ChoiceLangLinearLayout(mContext);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear.getRt_content().getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60);
            } else {
                params.height = 60;
            }
            linear.getRt_content().setLayoutParams(params);
            linear.getImgFlag().setVisibility(View.GONE);
            linear.getTv().setText(list.get(position));
            return linear;
        }

    }
}
