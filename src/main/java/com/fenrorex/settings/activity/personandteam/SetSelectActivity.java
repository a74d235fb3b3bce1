/*
 * Shows the profile and team settings page, switching between a not-in-a-team layout (join and
 * create entries) and an in-a-team layout (modify info, view code, exit) based on the PAGE_STATE
 * extra and on later results. Child screens are opened for a result, and onActivityResult reloads
 * the profile through GetPersonInfo and sets isNeedUpdate, which the back button turns into
 * RESULT_OK for the caller. Leaving a team runs in a fixed order: the exit dialog picks whether to
 * clear data, checkTeamMembers asks for the member count, a one-member team gets a warning dialog
 * first, and exitTeam sends the request and broadcasts the outcome. Every network callback returns
 * early if the activity is finishing or destroyed, before touching any view.
 */
package com.fenrorex.settings.activity.personandteam;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrorex.settings.Constants;
import com.fenrorex.settings.R;
import com.fenrorex.settings.activity.personandteam.dialog.MyCustomCenterDialog;
import com.fenrorex.settings.activity.personandteam.dialog.MyCustomDialogHelper;
import com.fenrorex.settings.activity.personandteam.http.CheckTeamMember;
import com.fenrorex.settings.activity.personandteam.http.ExitTeam;
import com.fenrorex.settings.activity.personandteam.http.GetPersonInfo;
import com.fenrorex.settings.activity.personandteam.http.bean.PersonInfo;
import com.fenrorex.settings.utils.ToastUtils;
import com.fenrorex.travel3.common.activity.BaseActivity;
import com.fenrorex.travel3.common.mvp.IPresenter;
import com.fenrorex.universal.utils.NetworkUtils;

import org.jetbrains.annotations.Nullable;

public class SetSelectActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;
    private TextView title;
    private LinearLayout ll_set_info;
    private LinearLayout ll_join_team;
    private LinearLayout ll_create_team;
    private LinearLayout ll_modify_info;
    private LinearLayout ll_check_code;
    private TextView tv_quit_btn;
    /**
     * Holds one of the Constants.PAGE_STATE_* values; only PAGE_STATE_NOT_SET blocks the join and
     * create entries, and every successful profile load sets it to PAGE_STATE_HAVE_INFO.
     */
    private int pageState;

    /**
     * Set when a child screen returns RESULT_OK or the exit succeeds; read only by the back
     * button.
     */
    private boolean isNeedUpdate = false;

    /**
     * Taken from the intent only in the join-team state, otherwise filled by getPersonalInfo; its
     * team id feeds both the member check and the exit request.
     */
    private PersonInfo personInfo;
    private Dialog loadingDialog;
    private ExitTeam exitTeam;
    private GetPersonInfo getPersonInfo;
    private CheckTeamMember checkTeamMember;

    /**
     * Chosen by the exit dialog buttons and passed both to the exit request and as the broadcast's
     * "clean_data" extra.
     */
    private boolean isClearData;

    @Nullable
    @Override
    public IPresenter initPresenter() {
        // No presenter is used; the page calls its request helpers directly.
        return null;
    }

    @Override
    public int initContextView(@Nullable Bundle bundle) {
        return R.layout.person_and_team_select_layout;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        tv_back = findViewById(R.id.tv_setting_titlebar_back);
        title = findViewById(R.id.tv_setting_title_bar_title);
        ll_set_info = findViewById(R.id.ll_select_set_person_info);
        ll_join_team = findViewById(R.id.ll_select_join_team);
        ll_create_team = findViewById(R.id.ll_select_create_team);
        ll_modify_info = findViewById(R.id.ll_select_modify_team_info);
        ll_check_code = findViewById(R.id.ll_select_check_team_code);
        tv_quit_btn = findViewById(R.id.tv_select_exit_team_btn);
        title.setText(getString(R.string.person_and_team));
        exitTeam = new ExitTeam();
        getPersonInfo = new GetPersonInfo();
        checkTeamMember = new CheckTeamMember();

        // A missing extra defaults to PAGE_STATE_NOT_SET, giving the not-in-team layout with join
        // and create blocked; any other unlisted value matches neither branch and leaves the
        // layout's own visibility.
        pageState = getIntent().getIntExtra(Constants.PAGE_STATE, Constants.PAGE_STATE_NOT_SET);
        if (pageState == Constants.PAGE_STATE_JOIN_TEAM) {//already in a team
            pageVisible(true);
            // Only this state fills personInfo up front; in the other states it stays null until a
            // reload, and checkTeamMembers then refuses the exit with a toast.
            personInfo = (PersonInfo) getIntent().getSerializableExtra(Constants.PERSONAL_INFO);
        } else if (pageState == Constants.PAGE_STATE_NOT_SET || pageState == Constants.PAGE_STATE_HAVE_INFO) {//not in a team
            pageVisible(false);
        }

        tv_back.setOnClickListener(this);
        ll_set_info.setOnClickListener(this);
        ll_join_team.setOnClickListener(this);
        ll_create_team.setOnClickListener(this);
        ll_modify_info.setOnClickListener(this);
        ll_check_code.setOnClickListener(this);
        tv_quit_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_setting_titlebar_back) {
            // Without a change the page finishes with the default result.
            if (isNeedUpdate) {
                this.setResult(RESULT_OK);
            }
            finish();
        } else if (id == R.id.ll_select_set_person_info) {
            Intent intent = new Intent(this, SetPersonInfoActivity.class);
            // The request codes are matched in onActivityResult.
            startActivityForResult(intent, Constants.REQUEST_CODE_SET_INFO);

        } else if (id == R.id.ll_select_join_team) {
            // Both PAGE_STATE_HAVE_INFO and PAGE_STATE_JOIN_TEAM pass this check; only a page with
            // no info set shows the hint.
            if (pageState == Constants.PAGE_STATE_NOT_SET) {
                ToastUtils.getInstance(this).showToast(getString(R.string.please_set_info_first), Toast.LENGTH_SHORT);
            } else {
                Intent intent = new Intent(this, JoinTeamActivity.class);
                intent.putExtra(JoinTeamActivity.PAGE_STATE, JoinTeamActivity.STATE_JOIN_TEAM);
                startActivityForResult(intent, Constants.REQUEST_CODE_JOIN_TEAM);
            }

        } else if (id == R.id.ll_select_create_team) {
            if (pageState == Constants.PAGE_STATE_NOT_SET) {
                ToastUtils.getInstance(this).showToast(getString(R.string.please_set_info_first), Toast.LENGTH_SHORT);
            } else {
                Intent intent = new Intent(this, CreateTeamActivity.class);
                // The "which_page" extra is 1 from the create entry and 2 from the check-code
                // entry below.
                intent.putExtra("which_page", 1);
                startActivityForResult(intent, Constants.REQUEST_CODE_CREATE_TEAM);
            }

        } else if (id == R.id.ll_select_modify_team_info) {
            Intent intent = new Intent(this, JoinTeamActivity.class);
            intent.putExtra(JoinTeamActivity.PAGE_STATE, JoinTeamActivity.STATE_MODIFY_INFO);
            startActivityForResult(intent, Constants.REQUEST_CODE_MODIFY_TEAM_INFO);

        } else if (id == R.id.ll_select_check_team_code) {
            Intent intent = new Intent(this, CreateTeamActivity.class);
            intent.putExtra("which_page", 2);
            // Started without a result, so viewing the code never sets isNeedUpdate.
            startActivity(intent);

        } else if (id == R.id.tv_select_exit_team_btn) {
            showExitTeamDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Join and create switch the page to team mode and reload the profile. Info only reloads.
        // Modify only marks the change.
        if (requestCode == Constants.REQUEST_CODE_SET_INFO && resultCode == RESULT_OK) {
            isNeedUpdate = true;
            showLoading();
            getPersonalInfo();
        } else if (requestCode == Constants.REQUEST_CODE_JOIN_TEAM && resultCode == RESULT_OK) {
            // The layout switches before the reload finishes, so the team entries stay visible
            // even if the reload fails.
            pageVisible(true);
            showLoading();
            getPersonalInfo();
            isNeedUpdate = true;
        } else if (requestCode == Constants.REQUEST_CODE_CREATE_TEAM && resultCode == RESULT_OK) {
            pageVisible(true);
            showLoading();
            getPersonalInfo();
            isNeedUpdate = true;
        } else if (requestCode == Constants.REQUEST_CODE_MODIFY_TEAM_INFO && resultCode == RESULT_OK) {
            // No reload here; personInfo keeps its current value.
            isNeedUpdate = true;
        }
    }

    @Override
    protected String initTitle() {
        return null;
    }

    /**
     * Sends the exit request for personInfo's team with the chosen isClearData; it runs after the
     * member check finds more than one member or after the warning is confirmed, with loading
     * already shown by the caller.
     */
    private void exitTeam() {
        if (!NetworkUtils.INSTANCE.hasNetwork(mContext)) {
            ToastUtils.getInstance(mContext).showToast(mContext.getString(R.string.network_error), Toast.LENGTH_SHORT);
            // Callers show loading before calling, so each early return must hide it.
            hideLoading();
            return;
        }
        exitTeam.exitTeam(this, personInfo.getTid(), isClearData, new ExitTeam.ExitCallBack() {
            @Override
            public void onSuccess() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                // On success the layout flips back to the join and create entries.
                pageVisible(false);
                isNeedUpdate = true;
                // Announces the exit with a broadcast carrying the same clear-data flag.
                Intent exitTeamIntent = new Intent("personteam.exitteam.EXIT_TEAM_BROADCAST");
                exitTeamIntent.putExtra("clean_data", isClearData);
                sendBroadcast(exitTeamIntent);
            }

            @Override
            public void onFailed(String errorMsg) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                ToastUtils.getInstance(SetSelectActivity.this).showToast(getString(R.string.exit_fail), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Checks the team size before leaving; the last member gets a warning first.
     */
    private void checkTeamMembers() {
        if (!NetworkUtils.INSTANCE.hasNetwork(mContext)) {
            ToastUtils.getInstance(mContext).showToast(mContext.getString(R.string.network_error), Toast.LENGTH_SHORT);
            // Loading was shown by the dialog button, so it is hidden on this early return.
            hideLoading();
            return;
        }
        // The team is known only once the profile has loaded.
        if (personInfo == null) {
            ToastUtils.getInstance(SetSelectActivity.this).showToast(getString(R.string.exit_fail), Toast.LENGTH_SHORT);
            hideLoading();
            return;
        }
        // The member count decides the next step.
        checkTeamMember.checkTeamMember(this, personInfo.getTid(), new CheckTeamMember.CheckTeamMemberCallBack() {
            @Override
            public void onSuccess(int number) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Example: number 1 means the user is the only member, so loading is hidden and
                // the warning dialog asks first; 3 goes straight to exitTeam with loading still
                // shown.
                if (number == 1) {
                    hideLoading();
                    showExitTeamWarningDialog();
                } else {
                    exitTeam();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                ToastUtils.getInstance(SetSelectActivity.this).showToast(errorMsg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Refreshes personInfo after a child screen reports a change; it has no result of its own
     * beyond the fields it sets.
     */
    private void getPersonalInfo() {
        if (!NetworkUtils.INSTANCE.hasNetwork(mContext)) {
            ToastUtils.getInstance(mContext).showToast(mContext.getString(R.string.network_error), Toast.LENGTH_SHORT);
            hideLoading();
            return;
        }
        showLoading();
        getPersonInfo.getPersonalInfo(SetSelectActivity.this, new GetPersonInfo.GetInfoCallBack() {
            @Override
            public void onSuccess(PersonInfo info) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                personInfo = info;
                // Any value other than PAGE_STATE_NOT_SET unlocks join and create, so replacing
                // PAGE_STATE_JOIN_TEAM here changes nothing in onClick.
                pageState = Constants.PAGE_STATE_HAVE_INFO;
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                ToastUtils.getInstance(SetSelectActivity.this).showToast(errorMsg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    /**
     * Both leave buttons dismiss the dialog, show loading and start the member check; they differ
     * only in the isClearData value.
     */
    private void showExitTeamDialog() {
        MyCustomDialogHelper dialogHelper = new MyCustomDialogHelper(this);
        Dialog exitDialog = dialogHelper.createExitTeamDialog(getString(R.string.exist_team_clear_all_hint),
                new MyCustomCenterDialog.onCenterItemClickListener() {
                    @Override
                    public void OnCenterItemClick(MyCustomCenterDialog dialog, View view) {
                        if (view.getId() == R.id.tv_exit_team_dialog_quit_clear_btn) {//leave and clear data
                            dialog.dismiss();
                            showLoading();
                            checkTeamMembers();
                            isClearData = true;
                        } else if (view.getId() == R.id.tv_exit_team_dialog_cancel_btn) {//leave and keep data
                            dialog.dismiss();
                            isClearData = false;
                            showLoading();
                            checkTeamMembers();
                        } else if (view.getId() == R.id.iv_exit_team_dialog_close_dialog) {
                            dialog.dismiss();
                        }
                    }
                });
        // A tap outside dismisses the dialog without leaving the team.
        exitDialog.setCanceledOnTouchOutside(true);
        exitDialog.show();
    }

    /**
     * Confirming goes straight to exitTeam, reusing the isClearData already chosen in the first
     * dialog.
     */
    private void showExitTeamWarningDialog() {
        MyCustomDialogHelper dialogHelper = new MyCustomDialogHelper(this);
        Dialog exitDialog = dialogHelper.createCommonHitDialog(
                new MyCustomCenterDialog.onCenterItemClickListener() {
                    @Override
                    public void OnCenterItemClick(MyCustomCenterDialog dialog, View view) {
                        if (view.getId() == R.id.tv_cancellation_dialog_confirm_btn) {
                            dialog.dismiss();
                            showLoading();
                            exitTeam();
                        } else if (view.getId() == R.id.tv_cancellation_dialog_cancel_btn) {
                            dialog.dismiss();
                        } else if (view.getId() == R.id.iv_cancellation_dialog_close_dialog) {
                            dialog.dismiss();
                        }
                    }
                }
                , getString(R.string.exist_team_warning_hint));
        exitDialog.setCanceledOnTouchOutside(true);
        exitDialog.show();
    }

    /**
     * Shows the team entries when in a team, otherwise the join/create entries.
     */
    private void pageVisible(boolean inTeam) {
        if (inTeam) {
            // The five team entries toggle as exact opposites, while the set-info entry is never
            // hidden.
            ll_join_team.setVisibility(View.GONE);
            ll_create_team.setVisibility(View.GONE);
            ll_modify_info.setVisibility(View.VISIBLE);
            ll_check_code.setVisibility(View.VISIBLE);
            tv_quit_btn.setVisibility(View.VISIBLE);
        } else {
            ll_join_team.setVisibility(View.VISIBLE);
            ll_create_team.setVisibility(View.VISIBLE);
            ll_modify_info.setVisibility(View.GONE);
            ll_check_code.setVisibility(View.GONE);
            tv_quit_btn.setVisibility(View.GONE);
        }
    }
}
