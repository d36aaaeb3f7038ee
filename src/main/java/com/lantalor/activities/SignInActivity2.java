/*
 * Records a field visit with a photo. A location client reports about once a second; each fix
 * rebuilds addressInfo and posts a message whose handler writes it into tv_address. A result with
 * request code 100 replaces the shown address and stops the updates. Pressing ok calls signin,
 * which uploads the shown address, the remark and the chosen photo, then opens the field record
 * list and closes this screen.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenrizo.ui.ImageTextView;
import com.fenrizo.ui.ChoosePhotoView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.thm.Global;
import com.lantalor.adapter.PoiAdapter;
import com.rentatec.crm.R;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity2 extends BaseActivity implements BDLocationListener,
		Handler.Callback {
	private Handler handler;
	private LocationClient mLocClient;
	private boolean isFirstLoc = true;
	// 定位图标描述
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private LatLng locationLatLng;
	private String addressInfo = "";
	private PoiAdapter poiAdapter;
	private PoiInfo poiInfo;
	private String remark = "";
	private String sheng;
	private String shi;
	private String qu;
	private String jiedao;
	private String hao;
	private ChoosePhotoView photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_signin_2);
		handler = new Handler(this);
		initTitlebar();
		initMap();
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("外勤");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
		itv2.setText("外勤记录");
		itv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goTo(SignInRecordActivity2.class);
			}
		});
		photo = (ChoosePhotoView) findViewById(R.id.photo);
		photo.setSuffix(11);
		aq.find(R.id.ok).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signin();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The photo view sees every result first. Request 100 carries an address extra that
		// replaces the shown address, and later fixes no longer change it.
		photo.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 100) & (data != null)) {
			String add = data.getStringExtra("address");
			aq.find(R.id.tv_address).text(add);
			addressInfo = add;
			mLocClient.stop();
		}
	}

	private void signin() {
		// The address is read from the view, not from addressInfo, so whatever tv_address shows at
		// press time is sent.
		String address = aq.find(R.id.tv_address).getText().toString().trim();
		remark = aq.find(R.id.tv_5).getText().toString().trim();

		// A photo is required: with an empty image path nothing is sent and only a toast is shown.
		if (photo.getImagePath().equals("")) {
			showToast("请上传图片");
		} else {
			Global.saveSign2(this, address, remark, photo.getImageFile(),
					photo.getImageName(), new MStringCallback() {
						// A failed upload shows nothing and the screen stays open.
						@Override
						public void onError(Call call, Exception e) {
						}

						@Override
						public void onResponse(JSONObject jo) {
							try {
								// Navigation happens only after "msg" is read; without it the
								// exception is only logged and the screen stays open.
								String msg = jo.getString("msg");
								showToast(msg);
								goTo(SignInRecordActivity2.class);
								finish();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		}

	}

	private void initMap() {
		// Same client options as in SignInActivity1: address details, high accuracy with GPS, and
		// a report every 1000 ms.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 定位SDK监听函数
	 */
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// The parts are joined with no separator into the text that handleMessage puts in
		// tv_address.
		addressInfo = bdLocation.getProvince() + bdLocation.getCity()
				+ bdLocation.getDistrict() + bdLocation.getStreet()
				+ bdLocation.getStreetNumber();
		handler.sendEmptyMessage(0);
		if (isFirstLoc) {
			isFirstLoc = false;
			LatLng ll = new LatLng(bdLocation.getLatitude(),
					bdLocation.getLongitude());
			MapStatusUpdateFactory.newLatLngZoom(ll, 18);
		}
		locationLatLng = new LatLng(bdLocation.getLatitude(),
				bdLocation.getLongitude());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the repeating location updates started in initMap.
		mLocClient.stop();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// This runs for every fix until an address is picked through request 100.
		aq.find(R.id.tv_address).text(addressInfo);
		return false;
	}
}
