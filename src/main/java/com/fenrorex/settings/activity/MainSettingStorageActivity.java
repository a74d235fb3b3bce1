/*
 * Shows a storage menu with two entries, one opening MainSettingCapacityActivity and one opening
 * MainSettingStorageClearActivity, chosen by the tapped row. The base class gets the layout id
 * from initView(Bundle), and the separate no-argument initView then fills the title, button text
 * and list.
 */
package com.fenrorex.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.adapter.SettingsAdapter;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.entity.SettingEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储信息
 */

public class MainSettingStorageActivity extends BasicLongKeyActivity {

	private ListView listView;
	private SettingsAdapter adapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Calls the no-argument overload, which wires the views; it is distinct from
		// initView(Bundle), which only returns the layout id.
		initView();
	}

	@Override
	public int initView(Bundle savedInstanceState) {
		return R.layout.main_settings;
	}

	private void initView(){
		TextView title = findViewById(R.id.tv_title);
		title.setText(R.string.setting_item_storage);
		TextView tv_ok = findViewById(R.id.tv_ok);
		tv_ok.setText(R.string.select);
		listView = findViewById(R.id.list_settings1);
		adapter = new SettingsAdapter(this, initData());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				// Positions follow the order of initData: 0 is the SD entry and 1 is the clear
				// entry. Any other position does nothing.
				switch (position) {
					case 0:
						intent = new Intent(MainSettingStorageActivity.this, MainSettingCapacityActivity.class);
						startActivity(intent);
						break;
					case 1:
						intent = new Intent(MainSettingStorageActivity.this, MainSettingStorageClearActivity.class);
						startActivity(intent);
						break;
				}
			}
		});
	}

	/**
	 * 配置下级界面条目
	 * @return
	 */
	private List<SettingEntity> initData() {
		// The order of additions here fixes the click positions used in the item listener.
		List<SettingEntity> list = new ArrayList<>();
		//	SD
		SettingEntity entity = new SettingEntity();
		entity.setName(getString(R.string.setting_item_storage_sd));
		list.add(entity);
		//	清除
		SettingEntity entity2 = new SettingEntity();
		entity2.setName(getString(R.string.setting_item_storage_clear));
		list.add(entity2);

		return list;
	}
}
