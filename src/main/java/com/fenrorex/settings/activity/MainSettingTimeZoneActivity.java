/*
 * Lists time zones from ZoneGetter, pre-checks the row whose olsonId equals the device's default
 * zone, and records the olsonId of the last tapped row. Leaving through the back arrow or the back
 * key returns that id to the caller under "select_timezone" with result code 256.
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
import com.fenrorex.settings.adapter.TimeZoneAdapter;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.utils.ZoneGetter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class MainSettingTimeZoneActivity extends BasicLongKeyActivity {

	private TimeZoneAdapter adapter;

	private ListView listView;
	private String currTimeZoneId;
	private TextView tv_title;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.set_timezone));
		listView = (ListView) findViewById(R.id.timezone_list);
		List<HashMap<String, Object>> list = ZoneGetter.getInstance(this).getZones();
		adapter = new TimeZoneAdapter(list, this);
		listView.setAdapter(adapter);
		TimeZone local = TimeZone.getDefault();
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Every row matching the default zone is checked; in single-choice mode a later check
		// replaces an earlier one.
		for(int i = 0; i < list.size(); i++){
			Map<String, Object> map = list.get(i);
			if(map.get("olsonId") != null && map.get("olsonId").equals(local.getID())){
				listView.setItemChecked(i, true);
			}
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> map = (Map<String, Object>) adapter.getItem(position);
				// Stays null if the user leaves without tapping a row, and the result is then sent
				// with a null extra.
				currTimeZoneId = map.get("olsonId").toString();
			}
		});
	}

	@Override
	public int initView(Bundle savedInstanceState) {
		return R.layout.setting_timezone;
	}
	
	@Override
	public void onBackClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("select_timezone", currTimeZoneId);
		// Uses result code 256 rather than RESULT_OK, so the caller has to compare against 256.
		setResult(256, intent);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("select_timezone", currTimeZoneId);
		// The result is set before super.onBackPressed so it is already in place when the activity
		// finishes.
		setResult(256, intent);
		super.onBackPressed();
	}

}
