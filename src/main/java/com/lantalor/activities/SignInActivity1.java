/*
 * Records a sign at a fixed place from the current map location. onCreate sizes the layout, starts
 * the map and a location client, and fetches the target place and current status. getSignInfo
 * stores the target coordinates and, through handler message 1, sets Mstatus and the button image.
 * Each location fix updates jingdu2, weidu2 and addressInfo and posts message 0 to refresh the
 * text views. Pressing the button compares the latest fix with the target and sends the result to
 * checkSign. configSign then saves through saveSignInfo, which opens the record list and closes
 * this screen.
 */
package com.lantalor.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrizo.ui.CancelDialog;
import com.fenrizo.ui.ConfirmDialog;
import com.fenrizo.ui.ImageTextView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.MToast;
import com.tellelin.framework.listener.CancelDialogListener;
import com.tellelin.framework.listener.MDialogListener;
import com.tellelin.framework.utils.DensityUtil;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.entities.SignInfo;
import com.rentatec.crm.R;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity1 extends BaseActivity implements BDLocationListener,
		Handler.Callback {
	private Handler handler;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	private boolean isFirstLoc = true;
	// 定位图标描述
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private LatLng locationLatLng;
	private String addressInfo = "";
	/**
	 * Target coordinates from the server's sign info; they stay 0.0 until getSignInfo answers, so
	 * a press before that measures from longitude 0, latitude 0.
	 */
	private Double jingdu1 = 0.0;
	private Double weidu1 = 0.0;
	/**
	 * Latest fix, replaced on every location callback; the press handler and the confirm dialog
	 * read them when pressed, not when created.
	 */
	private Double jingdu2 = 0.0;
	private Double weidu2 = 0.0;
	/**
	 * Radius in metres, since getDistance returns metres; a fix at most 1000.0 m from the target
	 * counts as a success.
	 */
	private Double DISTANCE = 1000.0;
	private SignInfo signInfo;
	private CancelDialog cd;
	private ConfirmDialog cd2;
	/**
	 * Result of the last distance test, kept in fields so configSign can pass it to saveSignInfo,
	 * including when the retry dialog in confirm calls configSign again.
	 */
	private String ifsucc = "";
	private String reason = "";
	/**
	 * Status from the sign info. "1" saves at once and "2" asks for confirmation first. Any other
	 * value, including this initial empty string before the sign info arrives, makes configSign
	 * save nothing.
	 */
	private String Mstatus = "";
	private String xs_jingwei = "";
	String buttonText = "";
	private ImageView qiandao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK must be initialised before setContentView inflates the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_signin_1);
		// A Handler built here binds to the main thread's looper, so the view updates in
		// handleMessage run there whichever thread posts the message.
		handler = new Handler(this);
		RelativeLayout main_top_RL = (RelativeLayout) findViewById(R.id.main_top_RL);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) main_top_RL
				.getLayoutParams();
		// Makes the top area square and rel_qd half that size; with a screen width of 1080 the top
		// area becomes 1080 tall and rel_qd 540 by 540.
		lp.height = DensityUtil.getScreenWidth(this);
		main_top_RL.setLayoutParams(lp);
		RelativeLayout rel_qd = (RelativeLayout) findViewById(R.id.rel_qd);
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) rel_qd
				.getLayoutParams();
		lp2.height = DensityUtil.getScreenWidth(this) / 2;
		lp2.width = DensityUtil.getScreenWidth(this) / 2;
		rel_qd.setLayoutParams(lp2);

		initTitlebar();
		// initView must run before initMap, which uses the mBaiduMap it sets.
		initView();
		initMap();
		getSignInfo();
	}

	private void initTitlebar() {
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
		itv2.setText("考勤记录");
		itv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goTo(SignInRecordActivity.class);
			}
		});

		qiandao = (ImageView) findViewById(R.id.qiandao);

	}

	/**
	 * 计算两点之间距离
	 * 
	 * @return 米
	 */
	public static double getDistance(double longitude1, double latitude1,
			double longitude2, double latitude2) {
		// Spherical law of cosines on a 6371 km sphere, scaled to metres; longitude comes first in
		// the arguments. Example: same longitude, latitudes 0.009 degrees apart give 0.009 × π/180
		// ≈ 0.000157 rad, times 6371 ≈ 1.0008 km, so about 1000.8 m, just over DISTANCE.
		double lat1 = Math.PI / 180.0 * latitude1;
		double lat2 = Math.PI / 180.0 * latitude2;
		double lon1 = Math.PI / 180.0 * longitude1;
		double lon2 = Math.PI / 180.0 * longitude2;
		double earthRadius = 6371.0; // 地球半径（千米）
		double d = Math.acos(Math.sin(lat1) * Math.sin(lat2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1))
				* earthRadius;
		return 1000.0 * d;
	}

	private void getSignInfo() {
		Global.getSinginfo(this, new MStringCallback() {
			@Override
			public void onError(Call call, Exception e) {

			}

			@Override
			public void onResponse(JSONObject jo) {
				try {
					String data = jo.getString("data");
					// Only the target coordinates are copied here; the status is read later in
					// handleMessage, case 1.
					signInfo = JsonUtils.parse2Obj(data, SignInfo.class);
					jingdu1 = signInfo.getPlacelong();
					weidu1 = signInfo.getPlacelat();
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	private void checkSign(String slong, String slat, String splace,
			String succyn, String f_reason) {
		Global.checkSign(this, slong, slat, splace, succyn, f_reason,
				new MStringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						// A failed check hands the server's message to confirm, which picks the
						// dialog button from it; a null message becomes "" so confirm can trim it.
						MToast.hideToast(SignInActivity1.this, 0);
						confirm(e.getMessage() == null ? "" : e.getMessage());
					}

					@Override
					public void onResponse(JSONObject jo) {
						// A successful check goes straight on to saving through configSign.
						configSign();
					}

				});
	}

	private void configSign() {
		// 用checkSign成功或失败都去保存签到签退数据
		if (Mstatus.equals("1")) {
			saveSignInfo(Mstatus, jingdu2.toString(), weidu2.toString(),
					addressInfo, ifsucc, reason);
		} else if (Mstatus.equals("2")) {
			// A dialog still showing from an earlier press is closed before a new one replaces it.
			if (cd2 != null) {
				if (cd2.isShowing()) {
					cd2.dismiss();
				}
			}
			cd2 = new ConfirmDialog(this, "是否确认签退？", new MDialogListener() {
				@Override
				public void onYes() {
					// The fields are read when the user confirms, so a fix that arrives while the
					// dialog is open changes what is saved.
					saveSignInfo(Mstatus, jingdu2.toString(), weidu2.toString(),
							addressInfo, ifsucc, reason);
				}

				@Override
				public void onNO() {
				}
			});
			cd2.show();
		}
	}

	private void confirm(String message) {
		// The previous CancelDialog, if still showing, is closed before a new one replaces it.
		if (cd != null) {
			if (cd.isShowing()) {
				cd.dismiss();
			}
		}

		String s = message.trim();
		// Only this exact message, after trimming, gets the button whose press runs configSign
		// again. Any other message gets a button whose press does nothing here.
		if (s.equals("未在规定时间段签到,是否继续?")) {
			buttonText = "确定";
		} else {
			buttonText = "取消";
		}

		// buttonText is read again when the button is pressed, so label and action stay in step.
		cd = new CancelDialog(this, message, buttonText, new CancelDialogListener() {

			@Override
			public void onNO() {
				if (buttonText.equals("确定")) {
					configSign();
				}
			}
		});
		cd.show();
	}

	private void saveSignInfo(String status, String slong, String slat,
			String splace, String succyn, String reason) {
		Global.saveSinginfo(this, status, slong, slat, splace, succyn, reason,
				new MStringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						// Even when the save fails, the screen moves to the record list and
						// closes.
						goTo(SignInRecordActivity.class);
						finish();
					}

					@Override
					public void onResponse(JSONObject jo) {
						try {
							// If the response lacks "msg", the JSONException is only logged and
							// the screen stays open.
							String msg = jo.getString("msg");
							showToast(msg);
							goTo(SignInRecordActivity.class);
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	}

	/**
	 * 初始化地图控件
	 */
	private void initView() {
		mMapView = (MapView) findViewById(R.id.main_bdmap);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
	}

	private void initMap() {
		// 设置缩放级别
		MapStatus mMapStatus = new MapStatus.Builder().zoom(18.0f).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));
		mLocClient = new LocationClient(this);
		// The activity itself is the listener, so onReceiveLocation gets every fix.
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Address parts are requested because onReceiveLocation builds addressInfo from province,
		// city, district, street and number.
		option.setIsNeedAddress(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		// A 1000 ms span makes the client report about once a second until onDestroy stops it.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 定位SDK监听函数
	 */
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		Log.d("bdLocationbdLocatjingdu", "" + bdLocation.getLongitude());
		Log.d("bdLocationbdLocatweidu", "" + bdLocation.getLatitude());
		jingdu2 = bdLocation.getLongitude();
		weidu2 = bdLocation.getLatitude();
		addressInfo = bdLocation.getProvince() + bdLocation.getCity()
				+ bdLocation.getDistrict() + bdLocation.getStreet()
				+ bdLocation.getStreetNumber();
		xs_jingwei = jingdu2 + "," + weidu2;
		// Message 0 refreshes the address and coordinate texts on the handler's thread.
		handler.sendEmptyMessage(0);
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(bdLocation.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(bdLocation.getDirection())
				.latitude(bdLocation.getLatitude())
				.longitude(bdLocation.getLongitude()).build();
		mBaiduMap.setMyLocationData(locData);
		// Only the first fix recentres the map at zoom 18; later fixes move the location marker
		// but leave the view alone.
		if (isFirstLoc) {
			isFirstLoc = false;
			LatLng ll = new LatLng(bdLocation.getLatitude(),
					bdLocation.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 18);
			mBaiduMap.animateMapStatus(u);
		}
		locationLatLng = new LatLng(bdLocation.getLatitude(),
				bdLocation.getLongitude());
		// 反地理编码参数
		ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
		reverseGeoCodeOption.location(new LatLng(bdLocation.getLatitude(),
				bdLocation.getLongitude()));

		// The press listener is set again on every fix. It reads jingdu2 and weidu2 when pressed,
		// so it uses the newest fix.
		aq.find(R.id.qiandao).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Double juli = getDistance(jingdu1, weidu1, jingdu2, weidu2);
				// The boundary counts as success: exactly 1000.0 m gives ifsucc "1" with an empty
				// reason, and anything farther gives "0" with a reason text sent to the server.
				if (juli <= DISTANCE) {
					ifsucc = "1";
					reason = "";
				} else {
					ifsucc = "0";
					reason = "距离签到地点太远";
				}
				checkSign(jingdu2.toString(), weidu2.toString(), addressInfo,
						ifsucc, reason);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView must follow the activity's resume, pause and destroy calls, as the map SDK
		// requires.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			aq.find(R.id.tv_address).text(addressInfo);
			aq.find(R.id.tv_jingwei).text(xs_jingwei);
			break;
		case 1:
			// Case 1 needs signInfo, which getSignInfo sets before sending this message. A status
			// other than "1" or "2" leaves the image unchanged.
			Mstatus = signInfo.getStatus();
			if (Mstatus.equals("1")) {
				qiandao.setImageResource(R.drawable.qiandao);
			} else if (Mstatus.equals("2")) {
				qiandao.setImageResource(R.drawable.qiantui);
			}
			break;
		}
		return false;
	}
}
