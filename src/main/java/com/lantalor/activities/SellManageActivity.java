/*
 * Shows a sales summary for today and this month for one user. The "which" extra selects that
 * user: "1" uses the signed-in user and, unless their member type is "3", makes the six figures
 * tappable to open detail lists; "2" takes userid from the intent. request fetches the summary for
 * userid and searchdate, then posts a message so handleMessage fills the views. The title-bar
 * button opens the sales record screen for a result, and a returned "date" triggers a new fetch.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.fenrizo.ui.ImageTextView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.entities.Sell;
import com.rentatec.crm.R;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SellManageActivity extends BaseActivity implements Handler.Callback {
	private Sell sell;
	/**
	 * Empty on the first load; replaced only by the date that SellRecordActivity returns.
	 */
	private String searchdate = "";
	/**
	 * userid stays "" when which is neither "1" nor "2", and the request is still sent with it.
	 */
	String which = "", userid = "";
	private Handler handler;
	private TextView t1, t2, t3, t4, t5, t6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellmanage);
		handler = new Handler(this);
		which = getIntent().getStringExtra("which");

		// which is compared with equals, so callers must always pass the "which" extra.
		if (which.equals("1")) {
			userid = Global.getUserInstance().getUseroid();
			t1 = (TextView) findViewById(R.id.t1);
			t2 = (TextView) findViewById(R.id.t2);
			t3 = (TextView) findViewById(R.id.t3);
			t4 = (TextView) findViewById(R.id.t4);
			t5 = (TextView) findViewById(R.id.t5);
			t6 = (TextView) findViewById(R.id.t6);
			//会员类型不是3时可查看明细
			if (!Global.getUserInstance().getMemtype().equals("3")) {
				t1.setText(getResources().getString(R.string.check));
				t2.setText(getResources().getString(R.string.check));
				t3.setText(getResources().getString(R.string.check));
				t4.setText(getResources().getString(R.string.check));
				t5.setText(getResources().getString(R.string.check));
				t6.setText(getResources().getString(R.string.check));
				//去销售管理详情，本日
				t1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goNext("day", "YCJ");
					}
				});
				t2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goNext("day", "YSK");
					}
				});
				t3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goNext("day", "DSK");
					}
				});
				// t4 to t6 pass "moth", the month value documented on goNext, with the same three
				// status codes as t1 to t3.
				t4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goNext("moth", "YCJ");
					}
				});
				t5.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goNext("moth", "YSK");
					}
				});
				t6.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goNext("moth", "DSK");
					}
				});
				// Each row container forwards its click to its figure, so tapping anywhere on the
				// row runs the same listener as tapping the figure.
				aq.find(R.id.l1).clicked(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						t1.performClick();
					}
				});
				aq.find(R.id.l2).clicked(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						t2.performClick();
					}
				});
				aq.find(R.id.l3).clicked(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						t3.performClick();
					}
				});
				aq.find(R.id.l4).clicked(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						t4.performClick();
					}
				});
				aq.find(R.id.l5).clicked(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						t5.performClick();
					}
				});
				aq.find(R.id.l6).clicked(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						t6.performClick();
					}
				});

			}
		} else if (which.equals("2")) {
			userid = getIntent().getStringExtra("userid");
		}
		initTitlebar();
		request();
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("销售管理");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		//销售档案
		ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
		itv2.setText("销售档案");
		itv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1; onActivityResult reacts to any returned intent without checking
				// it.
				goToForResult(SellRecordActivity.class, new Intent().putExtra("userid", userid), 1);
			}
		});
	}

	/**
	 * @param datetype 本日-day 本月-moth
	 */
	private void goNext(String datetype, String status) {
		// Only reachable in mode "1", where userid is the signed-in user, so the ids passed here
		// match the summary on screen.
		goTo(SellManageNextActivity.class, new Intent()
				.putExtra("entoid", Global.getUserInstance().getEntoid())
				.putExtra("userid", Global.getUserInstance().getUseroid())
				.putExtra("entname", Global.getUserInstance().getEntname())
				.putExtra("datetype", datetype)
				.putExtra("status", status));
	}

	private void request() {
		// On onError or JSONException no message is posted, so the figures keep their previous
		// values.
		Global.sealdetail(this, userid, searchdate, new MStringCallback() {
			@Override
			public void onError(Call call, Exception error) {
			}

			@Override
			public void onResponse(JSONObject res) {
				try {
					String data = res.getString("data");
					sell = JsonUtils.parse2Obj(data, Sell.class);
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Every message falls to default, and sell must already be set. Monthly figures go to the _2
	 * views and daily ones to the plain views. Counts get a text suffix, amounts are shown as
	 * returned, and both titles get the "(元)" unit.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			default:
				//本月
				aq.find(R.id.tv_9_2).text(sell.getCjnum() + "笔成交");
				aq.find(R.id.tv_10_2).text(sell.getSknum() + "笔已收款");
				aq.find(R.id.tv_11_2).text(sell.getUnsknum() + "笔待收款");
				aq.find(R.id.tv_12_2).text(sell.getCjamt());
				aq.find(R.id.tv_13_2).text(sell.getSkamt());
				aq.find(R.id.tv_14_2).text(sell.getUnskamt());
				//本日
				aq.find(R.id.tv_9).text(sell.getD_cjnum() + "笔成交");
				aq.find(R.id.tv_10).text(sell.getD_sknum() + "笔已收款");
				aq.find(R.id.tv_11).text(sell.getD_unsknum() + "笔待收款");
				aq.find(R.id.tv_12).text(sell.getD_cjamt());
				aq.find(R.id.tv_13).text(sell.getD_skamt());
				aq.find(R.id.tv_14).text(sell.getD_unskamt());

				aq.find(R.id.tv_title1).text(sell.getTitle() + "(元)");//单位
				aq.find(R.id.tv_title2).text(sell.getTitle() + "(元)");//单位
				break;

		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A return with no intent keeps the old searchdate and skips the fetch; otherwise the
		// returned "date" replaces it and the summary reloads.
		if (data != null) {
			searchdate = data.getExtras().getString("date");
			request();
		}
	}

}
