/*
 * Shows a Wi-Fi settings screen with two RecyclerView lists: the network WiFiConfig matches as
 * current, and the other nearby networks. WiFiConfig feeds the lists through the
 * updateAccessPoints callback, which splits the access points by the current Wi-Fi state and swaps
 * them into the two WiFiAdapters. Taps start connection attempts through WifiController on worker
 * threads. Each attempt first moves the tapped entry to the connected list on the main thread, and
 * removes it again if the attempt fails. Scanning is resumed in onResume, paused in onPause and
 * torn down in onDestroy.
 */
package com.fenrorex.settings.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrorex.logger.Logger;
import com.fenrorex.settings.R;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.utils.ToastUtils;
import com.fenrorex.settings.utils.wifi.AccessPoint;
import com.fenrorex.settings.utils.wifi.ListDivider;
import com.fenrorex.settings.utils.wifi.WiFiAdapter;
import com.fenrorex.settings.utils.wifi.WiFiConfig;
import com.fenrorex.settings.utils.wifi.WifiController;

import java.util.ArrayList;
import java.util.List;

public class MainSettingGLWifiActivity extends BasicLongKeyActivity implements
		View.OnClickListener, WiFiConfig.Callback {

	// 声明RecycleView
	private RecyclerView nearRecycleView;
	private RecyclerView connectedRecycleView;

	// 声明wifi开关
	private CheckBox checkBox;
	// 标题栏
	private TextView tv_title;
	// 刷新按钮
	private TextView tv_refresh;
	private WiFiAdapter nearAdapter;
	private WiFiAdapter connectedAdapter;
	private WifiController controller;
	/**
	 * Backs nearAdapter. After most data swaps it is reassigned from nearAdapter.getData() so it
	 * tracks the list the adapter now holds; connectedWifiList does the same for connectedAdapter.
	 */
	private List<AccessPoint> wifiList = new ArrayList<AccessPoint>();
	private List<AccessPoint> connectedWifiList = new ArrayList<AccessPoint>();

	/**
	 * Handler message codes, of which the handler acts only on UPDATE_WIFI_LIST and
	 * CONN_WIFI_FAIL. REQUEST_CONNECTWIFI is instead the request code for the password screen
	 * opened with startActivityForResult.
	 */
	private static final int UPDATE_WIFI_LIST = 1;
	private static final int CONN_WIFI_FAIL = 2;
	private static final int CONN_WIFI_SUCC = 3;
	private static final int UPDATE_WIFI_LIST_TRUE = 4;
	private static final int UPDATE_WIFI_ONE_CONN_CLICK = 5;
	private static final int REQUEST_CONNECTWIFI = 6;

	/**
	 * WLAN认证
	 */
	private LinearLayout linear_wifiAuthentication;
	private TextView tv_wifiAuthentication;

	// 当前点击的wifi
	private AccessPoint currAccessPoint;
	private WiFiConfig mWifiConfig;

	/**
	 * Built as a field of the activity, so its messages and the Runnables posted to it run on the
	 * main thread; worker threads use it to touch the adapters.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_WIFI_LIST:
				nearAdapter.setNewData(null);
				connectedAdapter.setNewData(null);
				break;
			case CONN_WIFI_FAIL:
				ToastUtils
						.getInstance(MainSettingGLWifiActivity.this)
						.showToast(getString(R.string.wifi_connect_fail));

				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The controller and WiFiConfig must exist before initWifi, which reads the Wi-Fi state
		// for the switch. The callback is set here so updateAccessPoints can start delivering
		// lists.
		controller = new WifiController(this);
		mWifiConfig = new WiFiConfig(getApplicationContext());
		mWifiConfig.setmCallback(this);
		// Views are looked up first because initWifi attaches adapters and listeners to them.
		initWorkSpace();
		initWifi();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mWifiConfig != null) {
			mWifiConfig.resumeScanning();
			// A forced list refresh is requested only when Wi-Fi is already on; otherwise the
			// lists keep whatever they hold.
			if (mWifiConfig.isWiFiEnabled()) {
				mWifiConfig.updateAccessPoints(true);
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mWifiConfig != null) {
			mWifiConfig.pauseScanning();
		}
	}

	@Override
	public int initView(Bundle savedInstanceState) {
		return R.layout.activity_settingwifi;
	}

	/**
	 * 初始化变量
	 */
	private void initWorkSpace() {
		nearRecycleView = (RecyclerView) findViewById(R.id.near_list);
		connectedRecycleView = (RecyclerView) findViewById(R.id.save_list);
		checkBox = (CheckBox) findViewById(R.id.wifi_checkbox);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.setting_item_wifi));
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);
		tv_refresh.setOnClickListener(this);
		// The title bar's tv_ok view is reused as the WLAN authentication entry. Tapping its
		// container opens CommonWebviewActivitys through onClick.
		tv_wifiAuthentication = (TextView) findViewById(R.id.tv_ok);
		linear_wifiAuthentication = (LinearLayout) findViewById(R.id.linear_ok);
		tv_wifiAuthentication.setVisibility(View.VISIBLE);
		linear_wifiAuthentication.setOnClickListener(this);
		tv_wifiAuthentication.setText(getString(R.string.wifi_auth) + "?");

	}

	@Override
	public void updateAccessPoints(List<AccessPoint> accessPoints,
			boolean forciblyRefresh) {

		// Dispatches on the current radio state rather than on the list contents. Enabling and
		// disabling clear both lists, and the disabled state also runs disableWifi. Only the
		// enabled state rebuilds the lists from accessPoints.
		synchronized (wifiList) {
			int wifiState = mWifiConfig.getWifiState();

			switch (wifiState) {
			case WifiManager.WIFI_STATE_ENABLING:
				removeAdapterData();
				break;

			case WifiManager.WIFI_STATE_ENABLED:
				updateWifiList(accessPoints, forciblyRefresh);
				break;

			case WifiManager.WIFI_STATE_DISABLING:
				removeAdapterData();
				break;

			case WifiManager.WIFI_STATE_DISABLED:
				disableWifi();
				removeAdapterData();
				break;

			default:
				break;

			}
		}

	}

	/**
	 * 更新wifi列表
	 * 
	 * @param accessPoints
	 * @param forciblyRefresh
	 */
	private void updateWifiList(List<AccessPoint> accessPoints,
			boolean forciblyRefresh) {
		// A null list leaves both adapters unchanged.
		if (accessPoints != null) {
			List<AccessPoint> tmpConnectedList = new ArrayList<AccessPoint>();
			List<AccessPoint> tmpWifiList = new ArrayList<AccessPoint>();

			// 遍历可用的ap，区分已连接wifi和附近wifi
			for (AccessPoint pre : accessPoints) {
				// Matched entries are inserted at index 0, so when several match, the last one
				// seen ends up first.
				if (mWifiConfig.matches(pre)) {
					tmpConnectedList.add(0, pre);
				} else {
					// Saved networks (networkId other than -1) go to index 1 once the list holds
					// at least two items, and are otherwise appended. For example, [A,B] plus
					// saved C gives [A,C,B], and [A] plus saved C gives [A,C].
					if (pre.networkId != -1) {
						if (tmpWifiList.size() > 1) {
							tmpWifiList.add(1, pre);
						} else {
							tmpWifiList.add(pre);
						}

					} else {
						tmpWifiList.add(pre);
					}

				}

			}
			if (forciblyRefresh) {
				// 刷新附近wifi
				notifyConnectAdapter(tmpConnectedList);
				notifyNearAdapter(tmpWifiList);
			} else {
				// While a connection is in progress (both connected lists are non-empty but
				// WiFiConfig is not yet connected), the lists are replaced only if the first
				// connected entry differs by ssid, security or PSK type. This keeps the entry
				// placed by notifyOne from being redrawn by an identical scan.
				if (tmpConnectedList.size() > 0
						&& connectedAdapter.getData().size() > 0
						&& !mWifiConfig.isConnected()) {
					List<AccessPoint> connectData = connectedAdapter
							.getData();
					AccessPoint lastConnAs = connectData.get(0);
					AccessPoint currAs = tmpConnectedList.get(0);

					if (!(currAs.ssid.equals(lastConnAs.ssid))
							|| currAs.security != lastConnAs.security
							|| AccessPoint
									.getPskType(currAs.getmScanResult()) != AccessPoint
									.getPskType(lastConnAs.getmScanResult())) {

						Logger.i("---------update connecting wifi");
						notifyConnectAdapter(tmpConnectedList);
						notifyNearAdapter(tmpWifiList);

					}

				} else {
					// Covers non-forced updates where either connected list is empty or the device
					// is connected; both lists are replaced outright.
					notifyConnectAdapter(tmpConnectedList);
					notifyNearAdapter(tmpWifiList);
				}

			}

		}
	}

	/**
	 * 清空adapter数据
	 */
	private void removeAdapterData() {
		// 清空已连接wifi
		connectedAdapter.setNewData(null);
		connectedWifiList = connectedAdapter.getData();
		// 清空附近wifi
		nearAdapter.setNewData(null);
		wifiList = nearAdapter.getData();

	}

	/**
	 * 更新已连接的wifi
	 * 
	 * @param list
	 */
	private void notifyConnectAdapter(List<AccessPoint> list) {
		connectedAdapter.setNewData(list);
		connectedWifiList = connectedAdapter.getData();

	}

	/**
	 * 更新附近的wifi
	 * 
	 * @param list
	 */
	private void notifyNearAdapter(List<AccessPoint> list) {

		Logger.i("-------notifynearAdapter");
		nearAdapter.setNewData(list);
		wifiList = nearAdapter.getData();

	}

	@Override
	public void onClick(View view) {

		// Clears the nearby list at once, then asks WiFiConfig to resume scanning; fresh results
		// come back through updateAccessPoints.
		if (view.getId() == R.id.tv_refresh) {
			wifiList.clear();
			nearAdapter.notifyDataSetChanged();
			getWifiList();
		}
		if (view.getId() == R.id.linear_ok) {
			Intent intent = new Intent(this, CommonWebviewActivitys.class);
			startActivity(intent);
		}
	}

	/**
	 * 为RecyclerView添加监听
	 */
	private void initListener() {

		// Checking the switch closes the hotspot and enables Wi-Fi on a worker thread. Unchecking
		// runs disableWifi directly, which also empties both lists.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton,
					final boolean isChecked) {
				if (isChecked) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Skips the hotspot and enable calls when Wi-Fi is already on.
							if (!mWifiConfig.isWiFiEnabled()) {
								controller.closeWifiAp();
								mWifiConfig.enabledWifi();
							}
						}
					}).start();
				} else {
					disableWifi();
				}
			}
		});

		// 设置已连接的WIFI点击事件
		connectedAdapter
				.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(BaseQuickAdapter adapter,
							View view, int position) {
						AccessPoint accessPoint = (AccessPoint) adapter
								.getItem(position);
						// Connected-list taps open the details screen only for a CONNECTED entry;
						// any other tap is ignored.
						if (accessPoint.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
							startActivity(new Intent(
									MainSettingGLWifiActivity.this,
									WifiInfoActivity.class));
						}
					}
				});

		// 设置附近WIFI点击事件
		nearAdapter
				.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(BaseQuickAdapter adapter, View view,
							int position) {

						// Guards against a position that went stale when the list was swapped
						// between layout and the tap.
						if (position >= 0 && position < adapter.getItemCount()) {
							AccessPoint accessPoint = (AccessPoint) adapter
									.getItem(position);
							accessPoint.getInfo();
							// Checked in order: the current, connected network opens details; an
							// open network connects without a password; a saved configuration is
							// reused; anything else asks for a password first.
							if (accessPoint.matches()
									&& accessPoint.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
								startActivity(new Intent(
										MainSettingGLWifiActivity.this,
										WifiInfoActivity.class));
							} else if (accessPoint.security == AccessPoint.SECURITY_NONE) { // 开放wifi
								connectWifiWithNoPwd(accessPoint);
							} else if (controller
									.containsConfigured(accessPoint)) { // 已经保存过的wifi
								connectWifiWithConfigured(position,
										accessPoint,
										controller.getConfigured(accessPoint));
							} else { // 密码wifi

									Intent intent = new Intent();
									intent.setClass(
											MainSettingGLWifiActivity.this,
											ConnectWifiActivity.class);
									Bundle bundle = new Bundle();
									currAccessPoint = accessPoint;
									bundle.putSerializable("SSID",
											accessPoint.ssid);
									intent.putExtras(bundle);
									startActivityForResult(intent,
											REQUEST_CONNECTWIFI);


							}

						}
					}
				});

	}

	/**
	 * 关闭wifi
	 */
	private void disableWifi() {
		// Turns the radio off, empties both field lists, then posts UPDATE_WIFI_LIST so the
		// adapters are reset on the main thread.
		mWifiConfig.disableWifi();
		wifiList.clear();
		connectedWifiList.clear();
		handler.sendEmptyMessage(UPDATE_WIFI_LIST);
	}

	private synchronized void initWifi() {
		checkBox.setChecked(mWifiConfig.isWiFiEnabled());

		// Both adapters wrap the field lists, which are still empty here. Listeners are attached
		// last because they reference both adapters.
		nearAdapter = new WiFiAdapter(wifiList);

		nearRecycleView.setAdapter(nearAdapter);
		connectedAdapter = new WiFiAdapter(connectedWifiList);

		connectedRecycleView.setAdapter(connectedAdapter);
		nearRecycleView.setLayoutManager(new LinearLayoutManager(
				getApplicationContext()));
		nearRecycleView.addItemDecoration(new ListDivider(this,
				2, getResources().getColor(
						R.color.color_common_bg)));

		connectedRecycleView.setLayoutManager(new LinearLayoutManager(
				getApplicationContext()));

		connectedRecycleView.addItemDecoration(new ListDivider(this,
				2, getResources().getColor(
						R.color.color_common_bg)));
		((SimpleItemAnimator) nearRecycleView.getItemAnimator())
				.setSupportsChangeAnimations(false);// 关闭item变化动画
		((SimpleItemAnimator) connectedRecycleView.getItemAnimator())
				.setSupportsChangeAnimations(false);
		initListener();
	}

	/**
	 * 连接无密码的wifi
	 * 
	 * @param accessPoint
	 */
	private void connectWifiWithNoPwd(final AccessPoint accessPoint) {
		// Connects with a null password and 0 for both security and PSK type. The entry's state is
		// updated and the entry moved to the connected list immediately, before the worker's
		// result is known. On failure the worker shows a toast, sets the state to 0 and removes
		// the entry from the connected list again.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean connState = controller.connectWifi(accessPoint.ssid,
						null, 0, 0);
				if (!connState) {
					showMsg(getString(R.string.wifi_connect_fail));
					accessPoint.state = 0;
					accessPoint.update(null, null);
					connectFailedNotifyOne(accessPoint);
				}
			}
		}).start();
		accessPoint.state = 3;
		accessPoint.update(null, null);
		notifyOne(accessPoint);

	}

	/**
	 * 连接配置过的wifi
	 * 
	 * @param position
	 * @param accessPoint
	 * @param configuration
	 */
	private void connectWifiWithConfigured(final int position,
			final AccessPoint accessPoint, final WifiConfiguration configuration) {
		// With a null configuration no connection is attempted, but the entry is still moved to
		// the connected list below.
		if (configuration != null) {
			new Thread() {
				public void run() {
					if (!controller.connect(configuration)) {
						showMsg(getString(R.string.wifi_connect_fail));
						accessPoint.state = 0;
						accessPoint.update(null, null);
						connectFailedNotifyOne(accessPoint);
					}
				}
			}.start();
		}
		if (accessPoint != null) {
			accessPoint.state = 3;
			accessPoint.update(null, null);
			// Uses the tapped position directly; notifyOne still checks that the nearby item at
			// that position is the same network before removing it.
			notifyOne(position, accessPoint);
		}

	}

	/**
	 * 链接wifi
	 * 
	 * @param accessPoint
	 * @param pwd
	 */
	private void connectWifi(final AccessPoint accessPoint, final String pwd) {
		// Called after the password screen returns. The SSID check runs inside the worker, so a
		// null SSID still updates the list below but attempts no connection.
		if (accessPoint != null) {

			new Thread(new Runnable() {
				@Override
				public void run() {
					if (accessPoint.ssid != null) {
						boolean connWifiState = controller.connectWifi(
								accessPoint.ssid, pwd, accessPoint.security,
								accessPoint.pskType);
						if (!connWifiState) {
							showMsg(getString(R.string.wifi_connect_fail));
							accessPoint.state = 0;
							accessPoint.update(null, null);
							connectFailedNotifyOne(accessPoint);
						}
					}

				}
			}).start();
			accessPoint.state = 3;
			accessPoint.update(null, null);
			notifyOne(accessPoint);
		}

	}

	/**
	 * wifi链接失败，更新adapter
	 * 
	 * @param accessPoint
	 */
	private synchronized void connectFailedNotifyOne(AccessPoint accessPoint) {
		// Runs on a worker thread. If the connected list is already empty, it only posts a reset.
		// Otherwise it locates the failed network by ssid and security before posting its removal.
		int position = -1;

		if (connectedWifiList == null || connectedWifiList.size() <= 0) {
			handler.post(new Runnable() {
				public void run() {
					connectedAdapter.setNewData(null);
				}
			});

			return;
		}
		// Re-read from the adapter so the search uses the list it currently shows.
		connectedWifiList = connectedAdapter.getData();
		if (connectedWifiList == null) {
			return;
		}
		for (int i = 0; i < connectedWifiList.size(); i++) {
			AccessPoint tmp = connectedWifiList.get(i);

			if (tmp.ssid != null && tmp.ssid.equals(accessPoint.ssid)
					&& tmp.security == accessPoint.security) {
				position = i;
				break;
			}
		}

		if (position != -1) {
			connectFailNotifyOne(position, accessPoint);
		}

	}

	/**
	 * wifi连接失败，更新对应的adapter
	 * 
	 * @param position
	 * @param accessPoint
	 */
	private synchronized void connectFailNotifyOne(final int position,
			final AccessPoint accessPoint) {
		// The position only gates the removal through the bounds check. The item is then found
		// again by ssid, security and PSK type, and only the first match is removed.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (accessPoint != null && position >= 0
						&& position < connectedAdapter.getItemCount()) {
					for (int i = 0; i < connectedAdapter.getItemCount(); i++) {
						AccessPoint ac = (AccessPoint) connectedAdapter
								.getItem(i);

						if (ac != null) {
							if (ac.ssid.equals(accessPoint.ssid)
									&& ac.security == accessPoint.security
									&& ac.pskType == accessPoint.pskType) {

								Logger.i("connected remove");
								connectedAdapter.remove(i);
								break;
							}
						}

					}

				}

			}
		});

	}

	/**
	 * 连接wifi时，更新adapter
	 * 
	 * @param position
	 * @param accessPoint
	 */
	private synchronized void notifyOne(final int position,
			final AccessPoint accessPoint) {
		// On the main thread, removes the nearby item at position only if it matches by ssid,
		// security and scan-result PSK type. It then makes accessPoint the sole connected entry,
		// even when the nearby item did not match.
		handler.post(new Runnable() {
			@Override
			public void run() {

				synchronized (wifiList) {
					if (accessPoint != null) {
						/*
						 * 更新附近wifi
						 */

						if (position >= 0
								&& position < nearAdapter.getItemCount()) {
							AccessPoint as = (AccessPoint) nearAdapter
									.getItem(position);

							if (accessPoint.ssid != null
									&& accessPoint.ssid.equals(as.ssid)
									&& accessPoint.security == as.security
									&& AccessPoint
											.getPskType(accessPoint
													.getmScanResult()) == AccessPoint
											.getPskType(as.getmScanResult())) {
								Logger.i("connecting position:" + position);
								nearAdapter.remove(position);// 移除此位置
								wifiList = nearAdapter.getData();

							}

						}

						/*
						 * 更新已连接wifi
						 */
						for (int i = connectedAdapter.getItemCount() - 1; i >= 0; i--) {
							connectedAdapter.remove(i);// 清空已连接列表
						}
						connectedAdapter.addData(0, accessPoint);// 加入新的已连接wifi
						connectedWifiList = connectedAdapter.getData();

					}

				}
			}
		});

	}

	/**
	 * 连接wifi时，更新connectedAdapter
	 * 
	 * @param accessPoint
	 */
	private synchronized void notifyOne(AccessPoint accessPoint) {
		// Looks up the network in the nearby list by ssid, security and PSK type. If it is not
		// found, neither list changes, so the connected list does not show the attempt.
		int position = -1;
		if (wifiList == null || wifiList.size() <= 0) {
			return;
		}
		for (int i = 0; i < wifiList.size(); i++) {
			AccessPoint tmp = wifiList.get(i);
			if (tmp.ssid != null && tmp.ssid.equals(accessPoint.ssid)
					&& tmp.security == accessPoint.security
					&& AccessPoint.getPskType(tmp.getmScanResult()) == AccessPoint
							.getPskType(accessPoint.getmScanResult())) {
				position = i;
				break;
			}
		}

		if (position != -1) {
			notifyOne(position, accessPoint);
		}

	}

	public void showMsg(final String msg) {

		// Called from worker threads, so the toast is moved to the main thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
			}
		});

	}

	/**
	 * 获取wifi列表
	 */
	private synchronized void getWifiList() {
		// A refresh only resumes scanning; the lists are rebuilt when WiFiConfig calls
		// updateAccessPoints.
		mWifiConfig.resumeScanning();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The password arrives as the "pwd" extra. Results other than RESULT_OK for this request
		// are ignored.
		if (requestCode == REQUEST_CONNECTWIFI && resultCode == Activity.RESULT_OK) {
			String pwd = data.getStringExtra("pwd");
			if (currAccessPoint != null) {
				connectWifi(currAccessPoint, pwd);
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWifiConfig != null) {
			mWifiConfig.destroy();
		}
	}
}
