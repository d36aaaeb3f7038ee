/*
 * Searches clients by a typed name and shows the results in a pull-to-refresh list whose rows open
 * a detail screen. Both the search button and a pull refresh send the trimmed text to the server.
 * Each reply replaces the whole list, and a handler message then switches the empty-state views
 * and redraws the adapter. Message 0 shows the empty views and message 1 hides them; both redraw
 * the list, so an error also clears the rows shown. Load-more is switched off, so each search
 * shows a single result set.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;

import com.fenrizo.ui.ImageTextView;
import com.fenrizo.ui.XListView;
import com.fenrizo.ui.XListView.IXListViewListener;
import com.tellelin.framework.BaseFragmentActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.DateUtils;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.ClientAdapter;
import com.lantalor.entities.Client;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientSearchActivity extends BaseFragmentActivity implements Callback, IXListViewListener {

	EditText auto;
	private Handler handler;
	private XListView lv;
	private ClientAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
	 * keeps the same reference.
	 */
	private ArrayList<Client> list = new ArrayList<Client>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clientsearch);
		initTitlebar();
		initView();
	}

	private void initTitlebar() {

		auto = (EditText)findViewById(R.id.auto);
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		
		aq.find(R.id.btn_search).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A blank or spaces-only name shows a prompt instead of starting a search.
				if(auto.getText().toString().trim().equals("")){
					showToast("请输入员工姓名");
				}else{
					request(auto.getText().toString().trim());
				}
			}
		});

	}
	
	private void initView(){
		handler = new Handler(this);
		lv = (XListView) findViewById(R.id.lv);
		lv.setXListViewListener(this);
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		
		lv.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// position counts the list header row
				goToForResult(ClientDetailInfoActivity.class, new Intent().putExtra("userid", list.get(position - 1).getUseroid()).putExtra("id", list.get(position - 1).getCustoid()).putExtra("phone", list.get(position - 1).getPhone()), 1);
				
			}
		});
	}

	@Override
	public void onRefresh() {
		// Unlike the button, a pull refresh sends the trimmed text even when it is empty.
		request(auto.getText().toString().trim());
	}

	@Override
	public void onLoadMore() {

	}
	
	private void request(String name){
		
		Global.queryBycust(this, name, new MStringCallback() {
			
			@Override
			public void onResponse(JSONObject response) {
				// The list is cleared before parsing, so a parse failure ends with an empty list
				// and the empty-state views.
				list.clear();
				
				try {
					String str = response.getString("data");
					ArrayList<Client> templist = JsonUtils.getClient(str);
					list.addAll(templist);
					if(list.size() == 0){
						handler.sendEmptyMessage(0);
					}else{
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}finally{
					// finally stops both list indicators whether parsing succeeded or not.
					lv.stopRefresh();
					lv.stopLoadMore();
				}
				
			}
			
			@Override
			public void onError(Call call, Exception e) {
				lv.stopRefresh();
				lv.stopLoadMore();
				list.clear();
				handler.sendEmptyMessage(0);
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		switch(msg.what){
		case 0:
			aq.find(R.id.tv_empty).visible();
			aq.find(R.id.iv_1).visible();
			break;
		case 1:
			aq.find(R.id.tv_empty).gone();
			aq.find(R.id.iv_1).gone();
			break;
		}
		
		// The adapter is created on the first message and bound to the shared list, so later
		// messages only need notifyDataSetChanged.
		if (adapter == null) {
			adapter = new ClientAdapter(list, this);
			lv.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
		lv.setRefreshTime(DateUtils.getTimeLabel(this));

		// Returning false lets the Handler's own handleMessage run as well, and a plain Handler
		// leaves that method empty.
		return false;
	}
}
