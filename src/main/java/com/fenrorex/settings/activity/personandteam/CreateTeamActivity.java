/*
 * Team screen with two modes read from the "which_page" extra, which defaults to 1. In mode 2 the
 * name field and button are hidden and, when online, the user's profile is fetched to show its
 * team name and invitation code. In mode 1 the button creates a team from the trimmed name; on
 * success it hides the form, shows the new team's name and code, and sets RESULT_OK. Both paths
 * share show() and hasNetwork(), and hasNetwork shows its own toast when offline.
 */
package com.fenrorex.settings.activity.personandteam;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrorex.settings.R;
import com.fenrorex.settings.activity.personandteam.http.CreateJoinTeam;
import com.fenrorex.settings.activity.personandteam.http.GetPersonInfo;
import com.fenrorex.settings.activity.personandteam.http.bean.PersonInfo;
import com.fenrorex.settings.activity.personandteam.http.bean.TeamInfo;
import com.fenrorex.settings.utils.ToastUtils;
import com.fenrorex.travel3.common.activity.BaseActivity;
import com.fenrorex.travel3.common.mvp.IPresenter;
import com.fenrorex.universal.utils.NetworkUtils;

/**
 * A team and its invitation code. "which_page" 1 creates a team from the name entered and then
 * shows its code (RESULT_OK); 2 shows the code of the user's team.
 */
public class CreateTeamActivity extends BaseActivity<IPresenter> {
    /**
     * These are filled by initData, and show() writes to them, so show must not run before
     * initData.
     */
    private TextView tv_name;
    private TextView tv_code;

    @Override
    public IPresenter initPresenter() {
        // There is no presenter; the screen calls the HTTP helpers directly.
        return null;
    }

    @Override
    protected String initTitle() {
        // It reads the same extra and default as initData, so mode 1 gets the creation title and
        // any other value the team-code title.
        return getString(getIntent().getIntExtra("which_page", 1) == 1 ? R.string.create_team : R.string.team_code);
    }

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.person_and_team_create_team_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tv_name = findViewById(R.id.tv_create_team_name);
        tv_code = findViewById(R.id.tv_create_team_code);
        EditText et_name = findViewById(R.id.et_create_team_name);
        View create = findViewById(R.id.tv_create_team_btn);
        findViewById(R.id.tv_setting_titlebar_back).setOnClickListener(v -> finish());
        if (getIntent().getIntExtra("which_page", 1) == 2) {
            et_name.setVisibility(View.GONE);
            create.setVisibility(View.GONE);
            // When offline, hasNetwork has already shown a toast, so no request is sent and no
            // further message appears.
            if (hasNetwork()) {
                GetPersonInfo.getPersonalInfo(this, new GetPersonInfo.GetInfoCallBack() {
                    @Override
                    public void onSuccess(PersonInfo info) {
                        show(info.getCompanyname(), info.getInvitationcode());
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        ToastUtils.getInstance(CreateTeamActivity.this).showToast(error, Toast.LENGTH_SHORT);
                    }
                });
            }
            // Returning here means the create listener below is never attached in mode 2.
            return;
        }
        create.setOnClickListener(v -> {
            String name = et_name.getText().toString().trim();
            // The empty check comes before the network check, so an empty name while offline shows
            // only the name prompt.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.getInstance(this).showToast(getString(R.string.input_team_name), Toast.LENGTH_SHORT);
            } else if (hasNetwork()) {
                CreateJoinTeam.createTeam(this, name, new CreateJoinTeam.CreateCallBack() {
                    @Override
                    public void onSuccess(TeamInfo teamInfo) {
                        // The form is hidden only on success; on failure it stays, so the user can
                        // retry after reading the server's message.
                        et_name.setVisibility(View.GONE);
                        create.setVisibility(View.GONE);
                        show(teamInfo.getCompanyname(), teamInfo.getInvitationcode());
                        // RESULT_OK is set without finishing, so the code stays on screen until
                        // the user leaves.
                        setResult(RESULT_OK);
                    }

                    @Override
                    public void onFailed(String error) {
                        ToastUtils.getInstance(CreateTeamActivity.this).showToast(error, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    private boolean hasNetwork() {
        if (!NetworkUtils.INSTANCE.hasNetwork(this)) {
            ToastUtils.getInstance(this).showToast(getString(R.string.network_error), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    private void show(String name, String code) {
        tv_name.setText(name);
        // The code is formatted into the team_code_value string resource.
        tv_code.setText(getString(R.string.team_code_value, code));
    }
}
