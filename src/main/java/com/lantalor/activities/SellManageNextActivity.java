/*
 * Shows a refreshable list of users for one enterprise. The list comes from Global.sellMember,
 * called with the entoid, entname, userid, datetype and status passed in the launching Intent.
 * onCreate reads those extras before initView, which starts the first request, and pull-to-refresh
 * repeats it with the same values. The network callback refills list2 and posts a message to the
 * handler. handleMessage then switches the empty view and creates or notifies the adapter, and
 * tapping a row drills down according to that row's type.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.fenrizo.ui.ImageTextView;
import com.fenrizo.ui.XListView;
import com.androidquery.AQuery;
import com.tellelin.framework.BaseFragmentActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.DateUtils;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.SellEmployeAdapter;
import com.lantalor.entities.Client;
import com.lantalor.entities.User;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SellManageNextActivity extends BaseFragmentActivity implements
		Handler.Callback, XListView.IXListViewListener {
	/**
	 * Only pull-to-refresh is enabled on this list; pull-to-load is switched off, and onLoadMore
	 * does nothing.
	 */
	private XListView lv2;
	private Handler handler;
	private ArrayList<Client> list = new ArrayList<>();
	private ArrayList<User> list2 = new ArrayList<>();

	private SellEmployeAdapter adapter2;

	/**
	 * These are set from the Intent in onCreate; getStringExtra returns null for a missing extra,
	 * so these empty defaults are replaced by null in that case.
	 */
	String entoid = "";
	String entname = "";
	String userid = "";
	String datetype = "";
	String status = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clientmanagenext);
		entoid = getIntent().getStringExtra("entoid");
		entname = getIntent().getStringExtra("entname");
		userid = getIntent().getStringExtra("userid");
		datetype = getIntent().getStringExtra("datetype");
		status = getIntent().getStringExtra("status");
		// The title uses entname, so this must run after the extras are read.
		initTitlebar();
		initView();
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text(entname);

		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initView() {
		// The handler is created before requestNext is called, so it already exists when a
		// response callback posts to it.
		handler = new Handler(this);
		lv2 = (XListView) findViewById(R.id.lv2);
		lv2.setXListViewListener(this);
		lv2.setPullLoadEnable(false);
		lv2.setPullRefreshEnable(true);
		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is read at position - 1, so a tap at position 1 maps to list2.get(0).
				// Both type checks run; a type other than "1" or "2" does nothing.
				if (list2.get(position - 1).getType().equals("2")) {
					// A type "2" row opens SellManageActivity for result with request code 1,
					// passing that row's user id and which = "2".
					goToForResult(SellManageActivity.class, new Intent()
							.putExtra("userid",
									list2.get(position - 1).getUseroid())
							.putExtra("which", "2"), 1);
				}
				if (list2.get(position - 1).getType().equals("1")) {
					// A type "1" row opens this same activity one level deeper with that row's
					// enterprise id and name, but keeps the current userid, datetype and status.
					goTo(SellManageNextActivity.class,
							new Intent()
									.putExtra(
											"entoid",
											list2.get(position - 1)
													.getEnterpriseoid())
									.putExtra(
											"entname",
											list2.get(position - 1).getEntname())
									.putExtra("userid", userid)
									.putExtra("datetype", datetype)
									.putExtra("status", status));
				}

			}
		});
		requestNext(userid, entoid, datetype, status);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRefresh() {
		// A refresh re-sends the request with the same filters that came in the Intent.
		requestNext(userid, entoid, datetype, status);

	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * 
	 * @param userid
	 * @param entoid
	 * @param datetype--时间类型
	 * @param status--客户类型
	 */
	private void requestNext(String userid, String entoid, String datetype,
			String status) {
		Log.d("llllllllllloggg", userid + ",," + entoid + ",," + datetype
				+ ",," + status);
		Global.sellMember(this, userid, entoid, datetype, status,
				new MStringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						// On failure the refresh animation stops and message 0 shows the empty
						// view, leaving list2 as it was.
						lv2.stopRefresh();
						lv2.stopLoadMore();
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onResponse(JSONObject response) {
						// The list is cleared before parsing, so a JSONException leaves it empty,
						// and message 0 then shows the empty view over it.
						list2.clear();
						String str;
						try {
							str = response.getString("data");
							Log.d("sssssssssstrrrrrrrr", str);
							ArrayList<User> templist = JsonUtils
									.getUserList(str);
							list2.addAll(templist);
							// Message 0 means there is nothing to show and message 2 means there
							// are rows; these are the only two codes this screen uses.
							if (list2.size() == 0)
								handler.sendEmptyMessage(0);
							else
								handler.sendEmptyMessage(2);

						} catch (JSONException e) {
							handler.sendEmptyMessage(0);
							e.printStackTrace();
						} finally {
							lv2.stopRefresh();
							lv2.stopLoadMore();
						}
					}
				});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			aq.find(R.id.tv_empty).visible();
			aq.find(R.id.iv_1).visible();
			// list2 may have been cleared before this message, so the adapter must hear of it.
			if (adapter2 != null) {
				adapter2.notifyDataSetChanged();
			}
			break;
		case 2:
			aq.find(R.id.tv_empty).gone();
			aq.find(R.id.iv_1).gone();
			if (adapter2 == null) {
				// The adapter is built once, on the first non-empty result, and holds list2
				// itself, so later clear/addAll calls show up after notifyDataSetChanged.
				adapter2 = new SellEmployeAdapter(SellManageNextActivity.this,
						list2);
				lv2.setAdapter(adapter2);
			}
			adapter2.notifyDataSetChanged();
			break;
		default:
			break;
		}
		// The refresh label is updated for every message, including empty and failed loads.
		lv2.setRefreshTime(DateUtils.getTimeLabel(SellManageNextActivity.this));
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
