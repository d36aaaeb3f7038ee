/*
 * Shows the details of one record. onCreate reads type and docno from the intent, and detail
 * fetches the record from the server. The parsed SignDetail reaches handleMessage through the
 * handler, which fills the views. Type "1" shows the remark and photo; other types hide the photo
 * and show either the failure reason or a status text.
 */
package com.lantalor.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenrizo.ui.CircleUserImageView;
import com.fenrizo.ui.Click4DetailImageView;
import com.fenrizo.ui.ImageTextView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.entities.SignDetail;
import com.rentatec.crm.R;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInDetail extends BaseActivity implements Handler.Callback {
	private Click4DetailImageView image;
	private Handler handler;
	private String type;
	private String docno;
	private CircleUserImageView iv_icon;
	private SignDetail signDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in_out_detail);
		handler = new Handler(this);
		// type must be present, because handleMessage calls type.equals on it.
		type = getIntent().getStringExtra("type");
		docno = getIntent().getStringExtra("docno");
		initTitlebar();
		detail();
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("签到详情");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		image = (Click4DetailImageView) findViewById(R.id.image);
		iv_icon = (CircleUserImageView) findViewById(R.id.iv_icon);
	}

	private void detail() {
		Global.signInDetail(this, type, docno, new MStringCallback() {
			@Override
			public void onError(Call call, Exception e) {

			}

			@Override
			public void onResponse(JSONObject jo) {
				try {
					String data = jo.getString("data");
					signDetail = JsonUtils.parse2Obj(data, SignDetail.class);
					// The views are filled only once signDetail is set; on error or a missing
					// "data" field they stay empty.
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		iv_icon.setImageUrl(signDetail.getUserimg());
		aq.find(R.id.name).text(signDetail.getMemname());
		if (type.equals("1")) {
			// An empty remark is replaced by a fixed label.
			if (signDetail.getRemark().equals("")) {
				aq.find(R.id.remark).text("分享图片");
			}else {
				aq.find(R.id.remark).text(signDetail.getRemark());
			}
			image.setVisibility(View.VISIBLE);
			image.setImageUrl(signDetail.getImgurl());
		} else {
			image.setVisibility(View.GONE);
			// succyn "0" marks a failed record and shows its reason. Otherwise status "1" or "2"
			// picks the success text, and any other status leaves the remark unset.
			if (signDetail.getSuccyn().equals("0")) {
				aq.find(R.id.remark).text("失败原因："+signDetail.getFailreason());
			} else {
				if(signDetail.getStatus().equals("1")){
					aq.find(R.id.remark).text("签到成功");
				}else if(signDetail.getStatus().equals("2")){
					aq.find(R.id.remark).text("签退成功");
				}
			}
		}
		aq.find(R.id.time).text("时间："+signDetail.getAddtime());
		aq.find(R.id.address).text("地点："+signDetail.getAddress());
		return false;
	}
}
