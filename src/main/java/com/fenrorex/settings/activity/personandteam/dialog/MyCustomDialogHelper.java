/*
 * Builds two ready-made center dialogs, each on its own layout with three clickable controls that
 * report to the caller's listener. The message text is written into the inflated content view
 * before the dialog is returned, so the caller only has to show it.
 */
package com.fenrorex.settings.activity.personandteam.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.fenrorex.settings.R;

public class MyCustomDialogHelper {

    private Context context;

    public MyCustomDialogHelper(Context context) {
        this.context = context;
    }



    /**
     * 创建三个按钮的我的模块弹窗
     */
    public MyCustomCenterDialog createCommonHitDialog(MyCustomCenterDialog.onCenterItemClickListener listener,String content) {
        MyCustomCenterDialog dialog = new MyCustomCenterDialog(context, R.layout.dialog_my_custom_three_hint_exit_dialog, new int[]{R.id.tv_cancellation_dialog_confirm_btn,
                R.id.tv_cancellation_dialog_cancel_btn,
                R.id.iv_cancellation_dialog_close_dialog});
        //第33到38个字符改变颜色
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#b60005"));
        // Characters 33 to 37 take the colour, as far as content reaches.
        spannableString.setSpan(foregroundColorSpan,Math.min(33, content.length()),Math.min(38, content.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView)dialog.getContentView().findViewById(R.id.tv_cancellation_dialog_content)).setText(spannableString);
        dialog.setOnCenterItemClickListener(listener);

        return dialog;
    }


    /**
     * 退出清空数据dialog
     */
    public MyCustomCenterDialog createExitTeamDialog(String content, MyCustomCenterDialog.onCenterItemClickListener listener) {
        MyCustomCenterDialog centerDialog = new MyCustomCenterDialog(context,R.layout.dialog_exit_team_layout,new int[]{R.id.tv_exit_team_dialog_cancel_btn,
                R.id.tv_exit_team_dialog_quit_clear_btn,
                R.id.iv_exit_team_dialog_close_dialog});
        ((TextView)centerDialog.getContentView().findViewById(R.id.tv_exit_team_dialog_content)).setText(content);
        centerDialog.setOnCenterItemClickListener(listener);
        // Touching outside does not close this dialog, so it ends through one of its controls or
        // the back key.
        centerDialog.setCanceledOnTouchOutside(false);
        return centerDialog;
    }

}
