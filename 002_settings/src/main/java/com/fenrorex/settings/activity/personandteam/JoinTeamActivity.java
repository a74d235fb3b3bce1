/*
 * Screen with two modes chosen by the PAGE_STATE intent extra: joining a team with a typed
 * invitation code, or viewing and then editing the team (company) name. initData binds the views,
 * creates the three request helpers and calls pageVisible to show the widgets for the mode; in
 * modify mode it also loads the person's info into personData. The single action button goes
 * through btnClick, whose behaviour depends on pageState, and that moves from STATE_MODIFY_INFO to
 * MODIFY_INFO_CLICK after the first tap. Every request callback first checks that the activity is
 * still alive, hides the loading dialog, then reports through a toast, a result code or finish.
 */
package com.fenrorex.settings.activity.personandteam;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrorex.settings.R;
import com.fenrorex.settings.activity.personandteam.http.CreateJoinTeam;
import com.fenrorex.settings.activity.personandteam.http.GetPersonInfo;
import com.fenrorex.settings.activity.personandteam.http.SetPersonalInfo;
import com.fenrorex.settings.activity.personandteam.http.bean.PersonInfo;
import com.fenrorex.settings.utils.ToastUtils;
import com.fenrorex.travel3.common.activity.BaseActivity;
import com.fenrorex.travel3.common.mvp.IPresenter;
import com.fenrorex.universal.utils.NetworkUtils;

import org.jetbrains.annotations.Nullable;

public class JoinTeamActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 加入团队
     */
    public static final int STATE_JOIN_TEAM = 0x01;
    /**
     * 修改信息
     */
    public static final int STATE_MODIFY_INFO = 0x02;
    /**
     * 按钮点击
     */
    public static final int MODIFY_INFO_CLICK = 0x03;

    /**
     * Intent extra key read in initData; a missing extra falls back to STATE_JOIN_TEAM, and a
     * value other than STATE_JOIN_TEAM or STATE_MODIFY_INFO leaves the title and widget visibility
     * untouched.
     */
    public static final String PAGE_STATE = "page_state";
    /**
     * Intent extra key for the team name shown in join mode; it is read only when pageState is
     * STATE_JOIN_TEAM.
     */
    public static final String COMPANY_NAME = "join_company_name";

    private TextView tv_back;
    private TextView title;
    private TextView tv_btn;
    private TextView tv_team_name;
    private TextView tv_join_hint;
    private TextView tv_left_text;
    private EditText et_input_team_name;
    private EditText et_modify_team_name;
    private LinearLayout ll_modify_layout;
    /**
     * Current mode. It starts as the PAGE_STATE extra and btnClick advances it from
     * STATE_MODIFY_INFO to MODIFY_INFO_CLICK, which changes what the next button tap does.
     */
    private int pageState;
    private Dialog loadingDialog;

    private GetPersonInfo getPersonInfo;
    /**
     * Last result of getPersonalInfo. It stays null until that request succeeds, and modifyCompany
     * will not send without it because the request needs its tid.
     */
    private PersonInfo personData;
    private SetPersonalInfo setPersonalInfo;
    private CreateJoinTeam joinTeam;

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public IPresenter initPresenter() {
        // No presenter is used; requests go straight through the helper objects created in
        // initData.
        return null;
    }

    @Override
    public int initContextView(@Nullable Bundle savedInstanceState) {
        return R.layout.person_and_team_join_team_layout;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        tv_back = findViewById(R.id.tv_setting_titlebar_back);
        title = findViewById(R.id.tv_setting_title_bar_title);
        tv_btn = findViewById(R.id.tv_join_team_join_btn);
        et_input_team_name = findViewById(R.id.et_join_team_input_code);
        ll_modify_layout = findViewById(R.id.ll_modify_info_layout);
        tv_team_name = findViewById(R.id.tv_modify_info_team_name);
        tv_join_hint = findViewById(R.id.tv_join_team_hint);
        et_modify_team_name = findViewById(R.id.et_modify_info_team_name);
        tv_left_text = findViewById(R.id.tv_modify_info_left_text);
        joinTeam = new CreateJoinTeam();
        getPersonInfo = new GetPersonInfo();
        setPersonalInfo = new SetPersonalInfo();
        // Defaults to join mode when the extra is absent.
        pageState = getIntent().getIntExtra(PAGE_STATE, STATE_JOIN_TEAM);
        if (pageState == STATE_JOIN_TEAM) {
            String company_name = getIntent().getStringExtra(COMPANY_NAME);
            tv_team_name.setText(company_name);
            title.setText(getString(R.string.join_team));
        } else if (pageState == STATE_MODIFY_INFO) {
            title.setText(getString(R.string.modify_team_info));
            // Starts an asynchronous load; tv_team_name is filled later in the success callback,
            // not here.
            getPersonalInfo();
        }
        // Runs after pageState is known so that the right set of widgets is shown.
        pageVisible();
        tv_back.setOnClickListener(this);

        tv_btn.setOnClickListener(this);
    }

    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_setting_titlebar_back) {
            finish();
        } else if (id == R.id.tv_join_team_join_btn) {
            btnClick();
        }
    }

    /**
     * btn 点击事件
     */
    private void btnClick() {
        // The same button joins, switches to edit mode or saves, depending on the current state.
        if (pageState == STATE_JOIN_TEAM) {
            //加入团队
            if (!TextUtils.isEmpty(et_input_team_name.getText().toString())) {
                joinTeam();
            } else {
                ToastUtils.getInstance(this).showToast(getString(R.string.input_team_code), Toast
                        .LENGTH_SHORT);
            }

        } else if (pageState == STATE_MODIFY_INFO) {
            //修改信息
            tv_left_text.setText(getString(R.string.team_name));
            tv_team_name.setVisibility(View.GONE);
            // Pre-fills the editor only when personData has arrived and its name is non-empty;
            // otherwise the editor keeps its current text.
            if (personData != null && !TextUtils.isEmpty(personData.getCompanyname())) {
                et_modify_team_name.setText(personData.getCompanyname());
            }
            // Focus plus a selection at the text length put the cursor after the pre-filled name,
            // e.g. after the 5th character for a 5-character name.
            et_modify_team_name.requestFocus();
            et_modify_team_name.setFocusable(true);
            et_modify_team_name.setFocusableInTouchMode(true);
            et_modify_team_name.setSelected(true);
            et_modify_team_name.setSelection(et_modify_team_name.length());
            et_modify_team_name.setVisibility(View.VISIBLE);
            tv_btn.setText(getString(R.string.record_save));
            // Advancing the state here makes the next tap take the save branch below instead of
            // repeating this setup.
            pageState = MODIFY_INFO_CLICK;
        } else if (pageState == MODIFY_INFO_CLICK) {
            //保存信息
            if (personData != null && et_modify_team_name.getText()
                    .toString()
                    .equals(personData.getCompanyname())) {
                finish();
            } else {
                modifyCompany();
            }
        }
    }

    /**
     * 加入团队
     */
    private void joinTeam() {
        // The offline check runs before the loading dialog is shown, so no request is made and the
        // user only gets a toast.
        if (!NetworkUtils.INSTANCE.hasNetwork(mContext)) {
            hideLoading();
            ToastUtils.getInstance(mContext).showToast(mContext.getString(R.string.network_error),
                    Toast
                            .LENGTH_SHORT);
            return;
        }
        showLoading();
        joinTeam.joinTeam(this, et_input_team_name.getText().toString(), new CreateJoinTeam
                .JoinCallBack() {
            @Override
            public void onSuccess(String comName) {
                // Callbacks can arrive after the user has left; UI updates, setResult and finish
                // are skipped in that case.
                if (!isFinishing() && !isDestroyed()) {
                    //加入成功
                    hideLoading();
                    String strShow = String.format(getString(R.string.join_success), comName);
                    Toast.makeText(JoinTeamActivity.this, strShow, Toast.LENGTH_SHORT).show();
                    // RESULT_OK tells the caller that a join happened; the broadcast also notifies
                    // any receiver registered for that action.
                    setResult(RESULT_OK);
                    Intent intent = new Intent("personteam.exitteam.JOIN_TEAM_BROADCAST");
                    sendBroadcast(intent);
                    finish();
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                if (!isFinishing() && !isDestroyed()) {
                    hideLoading();
                    // Code 9002 gets a fixed local message; any other code shows the message
                    // passed to the callback.
                    if (error == 9002) {
                        ToastUtils.getInstance(JoinTeamActivity.this).showToast(getString(R
                                .string.error_hint_invit_code_wrong), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.getInstance(JoinTeamActivity.this).showToast(msg, Toast
                                .LENGTH_SHORT);
                    }
                }
            }
        });

    }

    /**
     * 获取个人信息
     */
    private void getPersonalInfo() {
        if (!NetworkUtils.INSTANCE.hasNetwork(mContext)) {
            ToastUtils.getInstance(mContext).showToast(mContext.getString(R.string.network_error),
                    Toast
                            .LENGTH_SHORT);
            hideLoading();
            return;
        }
        showLoading();
        getPersonInfo.getPersonalInfo(this, new GetPersonInfo.GetInfoCallBack() {
            @Override
            public void onSuccess(PersonInfo info) {
                if (!isFinishing() && !isDestroyed()) {
                    hideLoading();
                    // Stored even when null; btnClick and modifyCompany both check it before use.
                    personData = info;
                    if (personData != null && !TextUtils.isEmpty(personData.getCompanyname())) {
                        tv_team_name.setText(personData.getCompanyname());
                    }
                }
            }

            @Override
            public void onFailed(int ecode, String msg) {
                if (!isFinishing() && !isDestroyed()) {
                    hideLoading();
                    ToastUtils.getInstance(JoinTeamActivity.this).showToast(msg, Toast
                            .LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 修改 公司名称
     */
    private void modifyCompany() {
        if (!NetworkUtils.INSTANCE.hasNetwork(mContext)) {
            ToastUtils.getInstance(mContext).showToast(mContext.getString(R.string.network_error),
                    Toast
                            .LENGTH_SHORT);
            hideLoading();
            return;
        }
        showLoading();
        // Without loaded person data there is no team id to send, so the screen shows an error
        // string and closes instead of making a request.
        if (personData == null) {
            hideLoading();
            ToastUtils.getInstance(JoinTeamActivity.this).showToast(getString(R.string
                    .error_request_9000), Toast.LENGTH_SHORT);
            finish();
            return;
        }

        // Sends the team id from personData together with the trimmed edited name.
        setPersonalInfo.modifyCompanyName(this, personData.getTid(), et_modify_team_name.getText
                ().toString().trim(), new SetPersonalInfo.ModifyInfoCallBack() {
            @Override
            public void onSuccess() {
                if (!isFinishing() && !isDestroyed()) {
                    hideLoading();
                    // The caller sees RESULT_OK only after a successful save; the unchanged-name
                    // path in btnClick finishes without setting a result.
                    setResult(RESULT_OK);
                    finish();
                }

            }

            @Override
            public void onFailed(int errorCode) {
                if (!isFinishing() && !isDestroyed()) {
                    hideLoading();
                    // Codes 9001 and 9000 map to specific strings; any other code shows the
                    // generic modify-failed text.
                    if (errorCode == 9001) {
                        ToastUtils.getInstance(JoinTeamActivity.this).showToast(getString(R
                                .string.error_hint_invit_code_wrong), Toast.LENGTH_SHORT);
                    } else if (errorCode == 9000) {
                        ToastUtils.getInstance(JoinTeamActivity.this).showToast(getString(R
                                .string.error_request_9000), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.getInstance(JoinTeamActivity.this).showToast(getString(R
                                .string.modify_fail), Toast.LENGTH_SHORT);
                    }
                }
            }
    });
}

    /**
     * 根据不同的活动状态显示不同的界面
     */
    private void pageVisible() {
        // Join mode shows the code input and hint. Modify mode shows the read-only name row, with
        // the editor hidden until btnClick switches to editing.
        if (pageState == STATE_JOIN_TEAM) {
            et_input_team_name.setVisibility(View.VISIBLE);
            ll_modify_layout.setVisibility(View.GONE);
            tv_btn.setText(getString(R.string.request_join));
            tv_join_hint.setVisibility(View.VISIBLE);
        } else if (pageState == STATE_MODIFY_INFO) {
            et_input_team_name.setVisibility(View.GONE);
            ll_modify_layout.setVisibility(View.VISIBLE);
            tv_btn.setText(getString(R.string.modify));
            tv_join_hint.setVisibility(View.GONE);
            tv_team_name.setVisibility(View.VISIBLE);
            et_modify_team_name.setVisibility(View.GONE);
        }
    }
}
