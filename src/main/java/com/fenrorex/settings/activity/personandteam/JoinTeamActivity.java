/*
 * Shows either a form to send a team join request from the typed text or the current team name
 * with a way to edit it, depending on the page_state extra. initData reads that extra, sets the
 * title, and calls pageVisible to show the matching views. In modify mode it also starts an async
 * fetch of the person info. The action button then drives a small state machine in btnClick. In
 * join mode it checks the input and calls joinTeam; in modify mode the first click swaps the
 * read-only name for an edit field and the second click submits through modifyCompany. Join and
 * modify each finish with RESULT_OK on success.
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

import com.fenrorex.settings.Constants;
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

/**
 * 加入团队页面,也用于修改团队信息
 */
public class JoinTeamActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back, title, tv_btn, tv_team_name;
    private TextView tv_join_hint;

    /**
     * Holds the text sent as the join request; only visible while pageState is STATE_JOIN_TEAM.
     */
    private EditText et_input_team_name;
    private LinearLayout ll_modify_layout;
    //团队名称的左侧文字
    private TextView tv_left_text;
    /**
     * Editable copy of the team name, kept hidden until the first modify-mode click replaces
     * tv_team_name with it.
     */
    private EditText et_modify_team_name;
    //页面状态: 加入团队 / 修改信息 / 修改信息已点击
    private int pageState;
    private CreateJoinTeam joinTeam;
    private Dialog loadingDialog;
    private GetPersonInfo getPersonInfo;
    private SetPersonalInfo setPersonalInfo;
    /**
     * Last person info fetched in modify mode; it stays null until getPersonalInfo succeeds, and
     * both btnClick and modifyCompany branch on that.
     */
    private PersonInfo personData;

    /**
     * A caller passes 1 or 2 through PAGE_STATE, while 3 is only reached inside btnClick after the
     * first modify-mode click.
     */
    public static final int STATE_JOIN_TEAM = 1;
    public static final int STATE_MODIFY_INFO = 2;
    public static final int MODIFY_INFO_CLICK = 3;
    /**
     * COMPANY_NAME is read only in join mode, where it fills tv_team_name.
     */
    public static final String PAGE_STATE = "page_state";
    public static final String COMPANY_NAME = "join_company_name";

    @Override
    public IPresenter initPresenter() {
        return null;
    }

    @Override
    public int initContextView(@Nullable Bundle savedInstanceState) {
        return R.layout.person_and_team_join_team_layout;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        tv_back = (TextView) findViewById(R.id.tv_setting_titlebar_back);
        title = (TextView) findViewById(R.id.tv_setting_title_bar_title);
        tv_btn = (TextView) findViewById(R.id.tv_join_team_join_btn);
        et_input_team_name = (EditText) findViewById(R.id.et_join_team_input_code);

        ll_modify_layout = (LinearLayout) findViewById(R.id.ll_modify_info_layout);
        tv_team_name = (TextView) findViewById(R.id.tv_modify_info_team_name);
        tv_join_hint = (TextView) findViewById(R.id.tv_join_team_hint);
        et_modify_team_name = (EditText) findViewById(R.id.et_modify_info_team_name);
        tv_left_text = (TextView) findViewById(R.id.tv_modify_info_left_text);

        joinTeam = new CreateJoinTeam();
        getPersonInfo = new GetPersonInfo();
        setPersonalInfo = new SetPersonalInfo();
        // A missing extra falls back to join mode; any value other than 1 or 2 matches neither
        // branch below, so no title is set and pageVisible changes nothing.
        pageState = getIntent().getIntExtra(PAGE_STATE, STATE_JOIN_TEAM);

        if (pageState == STATE_JOIN_TEAM) {
            String company_name = getIntent().getStringExtra(COMPANY_NAME);
            tv_team_name.setText(company_name);
            title.setText(getString(R.string.join_team));
        } else if (pageState == STATE_MODIFY_INFO) {
            title.setText(getString(R.string.modify_team_info));
            // The fetch is async, so tv_team_name is filled only when the callback arrives; a
            // button press before then sees personData as null.
            getPersonalInfo();
        }
        // Called after the branch so the visibility matches the state just read.
        pageVisible();

        tv_back.setOnClickListener(this);
        tv_btn.setOnClickListener(this);
    }

    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_setting_titlebar_back) {
            this.finish();
        } else if (id == R.id.tv_join_team_join_btn) {
            btnClick();
        }
    }

    /**
     * 按钮点击事件处理
     */
    private void btnClick() {
        if (pageState == STATE_JOIN_TEAM) {
            // An empty field only shows a toast; whitespace-only input is not empty for
            // TextUtils.isEmpty and is sent as typed.
            if (!TextUtils.isEmpty(et_input_team_name.getText().toString())) {
                joinTeam();
            } else {
                ToastUtils.getInstance(this).showToast(
                        getString(R.string.input_team_code),
                        Toast.LENGTH_SHORT
                );
            }
        } else if (pageState == STATE_MODIFY_INFO) {
            // First click in modify mode: relabel the row and swap the read-only name for the edit
            // field, prefilled with the fetched name when there is one.
            tv_left_text.setText(getString(R.string.team_name));

            tv_team_name.setVisibility(View.GONE);
            if (personData != null) {
                if (!TextUtils.isEmpty(personData.getCompanyname())) {
                    et_modify_team_name.setText(personData.getCompanyname());
                }
            }

            // Focusing and selecting at the text length puts the cursor after the prefilled name.
            et_modify_team_name.requestFocus();
            et_modify_team_name.setFocusable(true);
            et_modify_team_name.setFocusableInTouchMode(true);
            et_modify_team_name.setSelected(true);
            et_modify_team_name.setSelection(et_modify_team_name.length());

            et_modify_team_name.setVisibility(View.VISIBLE);

            tv_btn.setText(getString(R.string.record_save));
            // Moves to the save branch, so the next click submits instead of repeating this setup.
            pageState = MODIFY_INFO_CLICK;
        } else if (pageState == MODIFY_INFO_CLICK) {

            // An unchanged name closes the page without a request, but the comparison uses the
            // untrimmed text, so 'Alpha ' against a stored 'Alpha' still sends a request. A null
            // personData also goes to modifyCompany, which then shows an error and finishes.
            if (personData != null && et_modify_team_name.getText().toString().equals(personData.getCompanyname())) {
                finish();
            } else {
                modifyCompany();
            }

        }
    }

    /**
     * 申请加入团队
     */
    private void joinTeam() {
        //网络访问  loading  toast
        if (!NetworkUtils.INSTANCE.hasNetwork(mContext)) {
            hideLoading();
            ToastUtils.getInstance(mContext).showToast(
                    mContext.getString(R.string.network_error),
                    Toast.LENGTH_SHORT
            );
            return;
        }
        showLoading();
        // Sends the raw input; the callback arrives later, so each branch first checks that the
        // activity is still alive before touching views.
        joinTeam.joinTeam(this, et_input_team_name.getText().toString(), new CreateJoinTeam.JoinCallBack() {
            @Override
            public void onSuccess(String companyName) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                String hintText = String.format(getString(R.string.join_success), companyName);
                Toast.makeText(JoinTeamActivity.this, hintText, Toast.LENGTH_SHORT).show();
                // RESULT_OK reports the join to a caller that started this page for a result, and
                // the broadcast reaches any receivers registered for this action.
                setResult(RESULT_OK);
                Intent intent = new Intent("personteam.exitteam.JOIN_TEAM_BROADCAST");
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void onFailed(String error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                ToastUtils.getInstance(JoinTeamActivity.this).showToast(
                        error,
                        Toast.LENGTH_SHORT
                );
            }
        });

    }

    /**
     * 获取个人信息  修改团队时调用
     */
    private void getPersonalInfo() {
        //网络访问  loading  toast
        if (!NetworkUtils.INSTANCE.hasNetwork(mContext)) {
            ToastUtils.getInstance(mContext).showToast(
                    mContext.getString(R.string.network_error),
                    Toast.LENGTH_SHORT
            );
            hideLoading();
            return;
        }
        showLoading();
        getPersonInfo.getPersonalInfo(this, new GetPersonInfo.GetInfoCallBack() {
            @Override
            public void onSuccess(PersonInfo personInfo) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                // Stored as received, so the later null checks in btnClick and modifyCompany see
                // the latest answer.
                personData = personInfo;
                if (personData != null) {
                    if (!TextUtils.isEmpty(personData.getCompanyname())) {
                        tv_team_name.setText(personData.getCompanyname());
                    }
                }

            }

            @Override
            public void onFailed(int errorCode, String message) {

                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                ToastUtils.getInstance(JoinTeamActivity.this).showToast(
                        message,
                        Toast.LENGTH_SHORT
                );
            }
        });
    }

    /**
     * 修改公司名
     */
    private void modifyCompany() {
        //网络访问  loading  toast
        if (!NetworkUtils.INSTANCE.hasNetwork(mContext)) {
            ToastUtils.getInstance(mContext).showToast(
                    mContext.getString(R.string.network_error),
                    Toast.LENGTH_SHORT
            );
            hideLoading();
            return;
        }
        showLoading();
        // Without fetched info there is no tid to send, so the page reports the error and closes
        // instead of staying open for a retry.
        if (personData == null) {
            hideLoading();
            ToastUtils.getInstance(this).showToast(
                    getString(R.string.error_request_9000),
                    Toast.LENGTH_SHORT
            );
            finish();
            return;
        }
        // Sends the team id from personData with the trimmed new name; for example '  Alpha ' goes
        // out as 'Alpha'.
        setPersonalInfo.modifyCompanyName(this,
                personData.getTid(),
                et_modify_team_name.getText().toString().trim(),
                new SetPersonalInfo.ModifyInfoCallBack() {
                    @Override
                    public void onSuccess() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        hideLoading();
                        // The caller gets RESULT_OK only after the server accepted the new name.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailed(int error) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        hideLoading();
                        // ERROR_CODE_IS_EXIST and ERR_HTTP_FAIL each have their own message; every
                        // other code shows the generic modify_fail text.
                        if (error == Constants.ERROR_CODE_IS_EXIST) {
                            ToastUtils.getInstance(JoinTeamActivity.this).showToast(
                                    getString(R.string.error_hint_invit_code_wrong),
                                    Toast.LENGTH_SHORT
                            );
                        } else if (error == Constants.ERR_HTTP_FAIL) {
                            ToastUtils.getInstance(JoinTeamActivity.this).showToast(
                                    getString(R.string.error_request_9000),
                                    Toast.LENGTH_SHORT
                            );
                        } else {
                            ToastUtils.getInstance(JoinTeamActivity.this).showToast(
                                    getString(R.string.modify_fail),
                                    Toast.LENGTH_SHORT
                            );
                        }
                    }
                });


    }


    /**
     * Sets visibility only for the two entry states; the MODIFY_INFO_CLICK layout is set up inside
     * btnClick, and this method is called only from initData.
     */
    private void pageVisible() {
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

    /**
     * Both overrides only delegate to BaseActivity.
     */
    @Override
    public void showLoading() {
        super.showLoading();

    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }
}
