/*
 * APN settings screen. It loads APN entries from APNUtils into a single-choice list, checks the
 * row whose id matches the current APN, and makes a tapped APN current. The add button opens
 * MainSettingsAddAPNActivity, but only when a SIM card is present. The clear button deletes
 * through the telephony restore URI on a worker thread, and the handler then reloads the list on
 * the main thread. The shared list is refilled in place rather than reassigned, so the reference
 * given to APNAdapter and read by the click listener stays the same object.
 */
package com.fenrorex.settings.activity.apn;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrorex.common.view.UIProgressView;
import com.fenrorex.settings.R;
import com.fenrorex.settings.adapter.APNAdapter;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.entity.APnEntity;
import com.fenrorex.settings.utils.APNUtils;
import com.fenrorex.settings.utils.SimUtils;

import java.util.ArrayList;
import java.util.List;

public class MainSettingsAPNActivity extends BasicLongKeyActivity implements View.OnClickListener {
    private TextView tv_title;
    private APNAdapter adapter;
    private List<APnEntity> list;
    private TextView tv_add;

    private LinearLayout linear_add;

    private TextView tv_clear;

    private UIProgressView loadingview;

    /**
     * Set when a restore starts and cleared in the handler, so a second restore cannot start while
     * one is running.
     */
    private boolean mRestoreDefaultApnMode;

    private static final int RESTORE_APN = 1;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it. That
     * is the main thread here, because field initialisers run during activity construction.
     * handleMessage therefore runs where views and the adapter may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == RESTORE_APN) {
                mRestoreDefaultApnMode = false;
                if (loadingview != null) {
                    loadingview.dismiss();
                    // The list is refilled before notifyDataSetChanged, so the adapter redraws
                    // from the new contents.
                    list.clear();
                    list.addAll(APNUtils.getApnList(getApplicationContext()));
                    adapter.notifyDataSetChanged();
                    // The old check index may now point at a different APN, so it is cleared
                    // before setSelect marks the current APN again.
                    listView.clearChoices();
                    setSelect();
                }
            }
        }
    };
    private ListView listView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This no-argument initView only looks up views and is separate from the initView(Bundle)
        // override. It must run before initData, which uses tv_title, tv_add and listView.
        initView();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_apn;
    }

    /**
     * onStart also runs right after onCreate, so the first display loads the APN list twice. Later
     * runs pick up APNs added on the add screen once the user returns.
     */
    @Override
    protected void onStart() {
        super.onStart();
        list.clear();
        list.addAll(APNUtils.getApnList(getApplicationContext()));
        adapter.notifyDataSetChanged();
        // The current APN may sit elsewhere in the new list, or be gone.
        listView.clearChoices();
        setSelect();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.list_apn);
        tv_add = (TextView) findViewById(R.id.tv_ok);
        linear_add = (LinearLayout) findViewById(R.id.linear_ok);
        linear_add.setOnClickListener(this);

        tv_clear = (TextView) findViewById(R.id.masterclear_btn);
        tv_clear.setOnClickListener(this);
    }

    private void initData() {
        tv_title.setText(getString(R.string.apn_settings));
        tv_add.setText(getString(R.string.add));
        tv_add.setVisibility(View.VISIBLE);
        //初始化adapter
        list = APNUtils.getApnList(getApplicationContext());
        // An empty list stands in for a null result, so the adapter and setSelect always have a
        // list to work with.
        if (list == null) {
            list = new ArrayList<>();
        }
        adapter = new APNAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setSelect();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is checked before setAPN is called, so the highlight changes at once
                // whatever setAPN does.
                listView.setItemChecked(position, true);
                // Indexing list by position depends on the adapter showing list's entries in the
                // same order.
                APnEntity entity = list.get(position);
                APNUtils.setAPN(getApplicationContext(), entity.getId());
            }
        });

    }

    /**
     * Rows with a null id are skipped. When there is no current APN, or no id matches, no row is
     * checked. If several rows share the current id, single-choice mode leaves the last match
     * checked.
     */
    private void setSelect() {
        APnEntity currapn = APNUtils.getCurrApnInfo(getApplicationContext());

        if (currapn != null && list != null) {
            for (int i = 0; i < list.size(); i++) {
                APnEntity entity = list.get(i);
                if (entity.getId() != null && entity.getId().equals(currapn.getId())) {
                    listView.setItemChecked(i, true);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.linear_ok) {  //add apn
            // Without a SIM card, the add screen is not opened and a toast explains why.
            if (SimUtils.hasSimCard(this)) {
                Intent intent = new Intent(this, MainSettingsAddAPNActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(this, getString(R.string.apn_nosim), Toast.LENGTH_SHORT).show();
            }
        } else if(view.getId() == R.id.masterclear_btn) {  //clear
            // Clicks on clear while a restore is running are ignored.
            if(!mRestoreDefaultApnMode){
                restoreApn();
            }
        }
    }

    private void restoreApn(){
        // The flag is raised before the worker thread starts, so a quick second click already sees
        // it set.
        mRestoreDefaultApnMode = true;
        showLoadingView();
        new Thread() {
            @Override
            public void run() {
                super.run();
                ContentResolver resolver = getContentResolver();
                // A delete on this telephony provider URI asks the provider to restore its default
                // APNs. The call blocks, which is why it runs off the main thread.
                Uri defaultApnUri = Uri.parse("content://telephony/carriers/restore");
                resolver.delete(defaultApnUri, null, null);
                // The worker thread touches no views. It only sends RESTORE_APN, and the handler
                // does the reload on the main thread.
                handler.sendEmptyMessage(RESTORE_APN);
            }
        }.start();
    }

    private void showLoadingView() {
        loadingview = new UIProgressView(this);
        // The dialog cannot be cancelled, so it stays up until the handler dismisses it after the
        // restore.
        loadingview.setCancelable(false);
        loadingview.show();
    }
}
