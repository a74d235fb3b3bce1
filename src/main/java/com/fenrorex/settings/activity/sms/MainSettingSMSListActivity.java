/*
 * Lists the device's SMS messages and reloads them whenever the SMS content provider reports a
 * change or the screen starts again. onCreate binds views, registers SmsObserver on the SMS URI
 * and fills the list from SMSUtils; both the observer and onStart post UPDATE_SMSLIST to
 * smsHandler, which refills the same list object, updates the adapter and switches between the
 * list and the no-SMS text. The title-bar button toggles an edit mode in which the adapter shows
 * checkboxes and the bottom bar acts on the checked messages. Tapping an item opens the detail
 * screen with the entity as an extra.
 */
package com.fenrorex.settings.activity.sms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenrorex.bridge.arouterservice.sim.SIMManagerService;
import com.fenrorex.bridge.sim.SIMInfo;
import com.fenrorex.settings.R;
import com.fenrorex.settings.adapter.SMSAdapter;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.entity.SMSEntity;
import com.fenrorex.settings.utils.ButtonUtils;
import com.fenrorex.settings.utils.SMSUtils;

import java.util.List;

public class MainSettingSMSListActivity extends BasicLongKeyActivity implements View.OnClickListener {
    /**
     * Root SMS URI; it is registered with descendants enabled, so changes to any message under it
     * reach SmsObserver.
     */
    private Uri SMS_INBOX = Uri.parse("content://sms/");
   private ListView listview;
    private SmsObserver smsObserver;
    private TextView tv_clear;
    private TextView tv_nosms;
    private SMSAdapter adapter;
    private List<SMSEntity> list;
    private TextView tv_title;
    private TextView tv_back;
    /**
     * Message code shared by onStart and SmsObserver; each delivery makes smsHandler reload the
     * whole list.
     */
    private static final int UPDATE_SMSLIST = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the list load below toggles listview's visibility.
        initView();
        // smsHandler is a field initializer, so it already exists when onCreate runs even though
        // it is declared further down.
        smsObserver = new SmsObserver(this, smsHandler);
        getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);
        // This list object is kept for the activity's life; later reloads clear and refill it
        // rather than replacing it, so it stays the one handed to the adapter.
        list = SMSUtils.getSmsFromPhone(this);
        if (list == null || list.size() == 0) {
            listview.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.VISIBLE);
        }
        adapter = new SMSAdapter(MainSettingSMSListActivity.this, list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SMSEntity entity = adapter.getItem(position);
                Intent intent = new Intent(MainSettingSMSListActivity.this, MainSettingSMSDetailActicity.class);
                // The detail screen reads the entity back under this same key.
                intent.putExtra("smsentity", entity);
                startActivity(intent);
            }
        });
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_activity_sms;
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_setting_title_bar_title);
        tv_back = (TextView) findViewById(R.id.tv_setting_titlebar_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listview = (ListView) findViewById(R.id.list_sms);
        tv_clear = (TextView) findViewById(R.id.tv_setting_titlebar_right_text);
        tv_clear.setVisibility(View.VISIBLE);
        tv_clear.setText(getString(R.string.item_edit));
        tv_clear.setOnClickListener(this);
        tv_nosms = (TextView) findViewById(R.id.smslist_nosms);
        tv_title.setText(getString(R.string.setting_item_mine_sms_info));
        linear_allread = (LinearLayout) findViewById(R.id.linear_allselect);
        linear_allread.setOnClickListener(this);
        linear_delete = (LinearLayout) findViewById(R.id.linear_delete);
        linear_delete.setOnClickListener(this);
        rt_bottom = (RelativeLayout) findViewById(R.id.rt_bottom);
        mDivider = findViewById(R.id.divider);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on every start picks up changes made while another screen, such as the detail
        // view, was in front.
        smsHandler.sendEmptyMessage(UPDATE_SMSLIST);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_setting_titlebar_right_text) {
            // The bottom bar's visibility doubles as the edit-mode flag: GONE means browsing,
            // VISIBLE means checkboxes are shown and the title button reads cancel.
            if (rt_bottom.getVisibility() == View.GONE) {
                rt_bottom.setVisibility(View.VISIBLE);
                tv_clear.setText(getString(R.string.upgrade_cancel));
                showAllCheckBox();
            } else if (rt_bottom.getVisibility() == View.VISIBLE) {
                rt_bottom.setVisibility(View.GONE);
                tv_clear.setText(getString(R.string.item_edit));
                hideAllCheckBox();
            }
        } else if (v.getId() == R.id.linear_delete) {
            // Both bottom-bar actions work on adapter.getSelectedItem(), then leave edit mode and
            // reload through notifyList so the list reflects the change.
            if(!ButtonUtils.isFastDoubleClick(R.id.linear_delete)){
                List<SMSEntity> selectedItem = adapter.getSelectedItem();
                SMSUtils.deleteSMS(mContext, selectedItem);
                rt_bottom.setVisibility(View.GONE);
                tv_clear.setText(getString(R.string.item_edit));
                adapter.setSelectable(false);
                notifyList();
            }
        } else if (v.getId() == R.id.linear_allselect) {
            if(!ButtonUtils.isFastDoubleClick(R.id.linear_allselect)){
                List<SMSEntity> selectedItem = adapter.getSelectedItem();
                SMSUtils.updateSMSListStatus(mContext,selectedItem);
                rt_bottom.setVisibility(View.GONE);
                tv_clear.setText(getString(R.string.item_edit));
                adapter.setSelectable(false);
                notifyList();
            }
        }
    }
    private LinearLayout linear_allread;


    public void showAllCheckBox() {
        adapter.setSelectable(true);
        // Selection is cleared on entering and on leaving edit mode, so each edit session starts
        // with nothing checked.
        adapter.clearSelectedData();
        adapter.notifyDataSetChanged();
    }
    public void hideAllCheckBox() {
        adapter.setSelectable(false);
        adapter.clearSelectedData();
        adapter.notifyDataSetChanged();
    }


    private void notifyList() {
        // Only reloads once onCreate has set list; the visibility check then reads the refilled
        // list.
        if (list != null) {
            list.clear();
            list.addAll(SMSUtils.getSmsFromPhone(this));
            adapter.notifyDataSetChanged();
            if (list == null || list.size() == 0) {
                listview.setVisibility(View.GONE);
            } else {
                listview.setVisibility(View.VISIBLE);
            }
        }
    }



    private RelativeLayout rt_bottom;

    private LinearLayout linear_delete;
    /**
     * Once set it stays true for this activity instance, so at most one message is removed per
     * opening of the screen.
     */
    private boolean cloudMessageDeleted;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops SmsObserver from posting reloads to smsHandler after the activity is
        // gone.
        getContentResolver().unregisterContentObserver(smsObserver);
    }



    @SuppressLint("HandlerLeak")
    public Handler smsHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_SMSLIST:
                    list.clear();
                    list.addAll(SMSUtils.getSmsFromPhone(MainSettingSMSListActivity.this));
                    // with a cloud SIM as default data card, the last message of the list is deleted
                    // once; the reload that the deletion itself sets off deletes no more
                    if(isCloudSIM() && list.size() != 0 && !cloudMessageDeleted){
                        cloudMessageDeleted = true;
                        SMSUtils.deleteSMS(mContext, list.get(list.size() - 1));
                        list.remove(list.size()-1);
                    }
                    adapter.notifyDataSetChanged();
                    if (list == null || list.size() == 0) {
                        listview.setVisibility(View.GONE);
                    } else {
                        listview.setVisibility(View.VISIBLE);
                    }
                    // An empty list swaps the list for the no-SMS text and hides the edit button
                    // and divider; otherwise focus goes to the edit button.
                    if (list.size() == 0) {
                        tv_nosms.setVisibility(View.VISIBLE);
                        tv_clear.setVisibility(View.GONE);
                        mDivider.setVisibility(View.GONE);
                    } else {
                        tv_nosms.setVisibility(View.GONE);
                        tv_clear.setVisibility(View.VISIBLE);
                        mDivider.setVisibility(View.VISIBLE);
                        tv_clear.requestFocus();
                        setSmsSize(list);
                    }
                    break;
            }
        }
    };
    /**
     * Returns the cloud flag of the default-data card; each default-data card overwrites result,
     * so the last one in the list decides. A null or empty list, or no default-data card, gives
     * false; for example cards [default non-cloud, other cloud] give false.
     */
    private boolean isCloudSIM(){
        boolean result = false;
        List<SIMInfo> simInfos =  SIMManagerService.INSTANCE.getSIMCards(mContext);
        if(simInfos == null || simInfos.size() == 0){
            return result;
        }else {
            for (SIMInfo simInfo : simInfos){
                if(simInfo.isDefaultData()){
                    if(simInfo.isCloudSIM()){
                        result = true;
                    }else {
                        result = false;
                    }
                }
            }
        }
        return result;
    }
    private View mDivider;
    private void setSmsSize(List<SMSEntity> smsEntityList) {
        // Does nothing for a null or empty list; otherwise it derives the total and unread counts.
        if (smsEntityList != null && smsEntityList.size() != 0) {
            int allSmsCount = smsEntityList.size();
            int checkedAllSmsCount = getNotReadCount(smsEntityList);
        }
    }
    private int getNotReadCount(List<SMSEntity> smsEntityList) {
        // Counts entries whose isRead is false; for example five messages with two unread give 2,
        // and a null or empty list gives 0.
        int count = 0;
        if (smsEntityList == null || smsEntityList.size() == 0) {
            return count;
        }
        for (SMSEntity entity : smsEntityList) {
            if (!entity.isRead()) {
                count++;
            }
        }
        return count;
    }
    class SmsObserver extends ContentObserver {

        private Handler handler = null;
        public SmsObserver(Context context, Handler handler) {
            // Passing the handler to ContentObserver makes onChange run on that handler's thread,
            // here the main thread it was created on, so the reload may touch views.
            super(handler);
            this.handler = handler;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Every change notification triggers a full reload; several quick changes queue
            // several reloads.
            handler.sendEmptyMessage(UPDATE_SMSLIST);
        }
    }
}
