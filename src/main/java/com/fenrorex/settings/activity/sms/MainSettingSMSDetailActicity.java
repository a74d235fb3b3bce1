/*
 * Shows one SMS passed in by the list screen as the parcelable "smsentity" extra, marks it read as
 * soon as the screen opens, and offers delete from the title bar. onCreate binds the views, fills
 * them from the entity and writes the read flag through SMSUtils; onClick deletes that same entity
 * and closes the screen.
 */
package com.fenrorex.settings.activity.sms;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenrorex.settings.R;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.entity.SMSEntity;
import com.fenrorex.settings.utils.ButtonUtils;
import com.fenrorex.settings.utils.MyUtils;
import com.fenrorex.settings.utils.SMSUtils;

public class MainSettingSMSDetailActicity extends BasicLongKeyActivity implements View.OnClickListener {
    private TextView tv_smstitle;
    private TextView tv_date;
    private TextView tv_content;
    private LinearLayout tv_back;
    private TextView tv_title;
    private TextView tv_delete;
    private SMSEntity entity;
    private TextView tv_ok;

    /**
     *  设置短信已读
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title = (TextView) findViewById(R.id.tv_setting_title_bar_title);
        tv_back = (LinearLayout) findViewById(R.id.tv_setting_titlebar_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Same view id as tv_ok below, so tv_delete and tv_ok are one view; whichever text and
        // click listener is set last is the one kept, and both listeners lead to onClick.
        tv_delete = (TextView) findViewById(R.id.tv_setting_titlebar_right_text);
        tv_smstitle = (TextView) findViewById(R.id.tv_smstitle);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_ok = (TextView) findViewById(R.id.tv_setting_titlebar_right_text);
        tv_ok.setOnClickListener(this);
        tv_ok.setVisibility(View.VISIBLE);
        tv_ok.setText(getString(R.string.delete));
        tv_title.setText(getString(R.string.sms_detail));
        tv_delete.setText(getString(R.string.delete));
        tv_delete.setOnClickListener(this);
        // When the extra is absent, the title, date and body stay as the layout left them and no
        // read status is written.
        entity = getIntent().getParcelableExtra("smsentity");
        if (entity != null) {
            tv_smstitle.setText(entity.getAddress());
            tv_date.setText(MyUtils.getDateFromLong(entity.getDate()));
            tv_content.setText(entity.getBody());
            // The flag is set on the entity first so that updateSMStatus has the read state to
            // write back for this message.
            entity.setRead(true);
            SMSUtils.updateSMStatus(MainSettingSMSDetailActicity.this,entity);
        }
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_activity_smsdetail;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_setting_titlebar_right_text){
            // isFastDoubleClick is keyed by this view id; a true result means a too-quick repeat
            // tap, which is ignored so one press cannot delete and finish twice.
            boolean flag = ButtonUtils.isFastDoubleClick(R.id.tv_setting_titlebar_right_text);
            if(!flag){
                SMSUtils.deleteSMS(getApplicationContext(), entity);
                finish();
            }
        }
    }
}
