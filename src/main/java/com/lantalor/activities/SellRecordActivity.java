/*
 * Lists the search dates returned by Global.sealchives for the userid passed in the Intent, and
 * hands a picked date back to the screen that opened it. Requests are sent on creation, on every
 * resume and on pull-to-refresh. Each response refills the list and posts message 0 (empty) or 1
 * (has rows). handleMessage toggles the empty view and then creates or notifies the adapter in all
 * cases.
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
import com.lantalor.adapter.SellAdapter;
import com.lantalor.entities.Searchdate;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SellRecordActivity extends BaseFragmentActivity implements
		Handler.Callback, XListView.IXListViewListener {
	private XListView lv;
	private Handler handler;
	private SellAdapter adapter;
	private ArrayList<Searchdate> list = new ArrayList<Searchdate>();
	/**
	 * This field is replaced by the Intent's "userid" extra in onCreate, which may be null.
	 */
	private String userid="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellrecord);
		userid=getIntent().getStringExtra("userid");
		initTitlebar();
		initView();
		
	}
	
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("销售档案");

		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initView(){
		handler = new Handler(this);
		lv = (XListView) findViewById(R.id.lv);
		lv.setXListViewListener(this);
		// Only pull-to-refresh is enabled here; onLoadMore is empty.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// The row at position - 1 is used, so a tap at position 1 returns list.get(0)'s
				// date.
				intent.putExtra("date", list.get(position - 1).getSearchdate());
				// Result code 1 with a "date" extra goes back to the caller, and onBackPressed
				// then closes this screen.
				setResult(1, intent);
				onBackPressed();
			}
		});
		// On first start, both this call and onResume's call send a request.
		request();
	}

	@Override
	protected void onResume() {
		super.onResume();
		request();
	}
	@Override
	public void onRefresh() {
		request();

	}

	@Override
	public void onLoadMore() {
	}

	private void request() {
		Global.sealchives(SellRecordActivity.this, userid, new MStringCallback() {

			@Override
			public void onError(Call call, Exception e) {
				lv.stopRefresh();
				lv.stopLoadMore();
				handler.sendEmptyMessage(0);

			}

			@Override
			public void onResponse(JSONObject response) {
				// The list is cleared before parsing, so a parse error leaves an empty list behind
				// the empty view.
				list.clear();
				String str;
				try {
					str = response.getString("data");
					Log.d("oooooooooooooo",""+str);
					ArrayList<Searchdate> templist = JsonUtils.getDate(str);
					list.addAll(templist);
					if(list.size()==0)
						handler.sendEmptyMessage(0);
					else
						handler.sendEmptyMessage(1);

				} catch (JSONException e) {
					// A malformed response is treated like an empty one and posts message 0.
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}finally {
					lv.stopRefresh();
					lv.stopLoadMore();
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
			break;

		case 1:
			aq.find(R.id.tv_empty).gone();
			aq.find(R.id.iv_1).gone();
			break;
		default:
			break;
		}
		// Unlike the message branches, this runs for every message, so the adapter is also created
		// when the first result is empty. It wraps the shared list, and notifyDataSetChanged shows
		// the latest refill.
		if (adapter == null) {
			adapter = new SellAdapter(list,SellRecordActivity.this);
			lv.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
		lv.setRefreshTime(DateUtils.getTimeLabel(this));
		return false;
	}

}
