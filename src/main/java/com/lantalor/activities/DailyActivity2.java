/*
 * Shows the logs the user has sent as a paged pull-to-refresh list, filtered by a report type
 * picked from a popup. Every load goes through request. Its callback merges the parsed page into
 * the shared list and posts to the handler, and handleMessage then creates or refreshes the
 * adapter on the main thread. Refreshing or changing the filter restarts at page 1 and sets
 * ifNeedClean, so the next response replaces the list instead of appending to it.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.fenrizo.ui.ImageTextView;
import com.fenrizo.ui.MenuItem;
import com.fenrizo.ui.PopupMenu2;
import com.fenrizo.ui.XListView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.DateUtils;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.Dailydapter;
import com.lantalor.entities.Daily;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我发出的--记录
 *
 */
public class DailyActivity2 extends BaseActivity implements Handler.Callback,XListView.IXListViewListener{

	/**
	 * Filter sent with each request: empty for all, or D, W or M from the popup.
	 */
	private String type="";
	private XListView lv;
	private ArrayList<Daily> list= new ArrayList<Daily>();
	private Dailydapter adapter;
	private Handler handler;
	private int page=1;
	/**
	 * Set when the next response must replace the list rather than append to it; cleared by the
	 * first response that honours it.
	 */
	private boolean ifNeedClean=false;;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily2);
		handler=new Handler(this);
		initTitlebar();
		init();
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("我发出的");
		ImageTextView itv1=(ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		lv = (XListView) findViewById(R.id.lv);
		lv.setXListViewListener(this);
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one from the click position to index list, so row position 1 opens
				// list entry 0; flag 2 goes to the detail screen along with the log's id and type.
				goTo(DailyDetailActivity.class, new Intent().putExtra("flag", "2").putExtra("id", list.get(position-1).getLoghoid()).putExtra("type", list.get(position-1).getLogtype()));
			}
		});
	}

	private void init() {
		aq.find(R.id.rel_1).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopUp(v);
			}
		});
		// The first load shows the loading indicator; refresh and load-more pass false.
		request(type, page, true);
	}

	private void showPopUp(View v) {
		PopupMenu2 popupMenu=new PopupMenu2(this);
		popupMenu.add(0, "全部");
		popupMenu.add(1, "日报");
		popupMenu.add(2, "周报");
		popupMenu.add(3, "月报");
        // 显示popupMenu
        popupMenu.showDropDown(v);
        popupMenu.setOnItemSelectedListener(new PopupMenu2.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(MenuItem item) {
				aq.find(R.id.textView1).text(item.getTitle());
				// Choosing a type starts over: the list is replaced on the next response and
				// paging restarts at 1. An id outside 0–3 leaves type unchanged.
				ifNeedClean=true;
				page=1;
				if (item.getItemId()==0) {
					type="";
				}
				if (item.getItemId()==1) {
					type="D";
				}
				if (item.getItemId()==2) {
					type="W";
				}
				if (item.getItemId()==3) {
					type="M";
				}
				
				request(type, page, true);
			}
		});
	}

	@Override
	public void onRefresh() {
		ifNeedClean=true;
		page=1;
		request(type, page, false);
	}

	@Override
	public void onLoadMore() {
		// 加载更多
				page++;
				// page is incremented before the call, so this asks for the next page; onError
				// rolls it back.
				request(type, page, false);
	}

	/**
	 * The parameters shadow the fields; the callback reads the parameter page, so its rollback
	 * uses the page this call asked for.
	 */
	private void request(String type,int page,boolean isNeedLoading) {
		Global.sendloglist(this, isNeedLoading, page,type, new MStringCallback() {

			@Override
			public void onError(Call call, Exception e) {
				lv.stopRefresh();
				lv.stopLoadMore();
				// A failed load-more gives its page back, so the next one asks for it again.
				if (page > 1) DailyActivity2.this.page = page - 1;
			}

			@Override
			public void onResponse(JSONObject response) {
				if (ifNeedClean) {
					list.clear();
					ifNeedClean=false;
				}
				String str;
				try {
					str=response.getString("data");
					ArrayList<Daily> list_temp = JsonUtils.getDaily(str);
					// Fewer than 15 items, or empty data, is taken as the last page and turns
					// load-more off; a page of exactly 15 keeps it on.
					if (list_temp.size()<15 || str.equals("")) {
						lv.setPullLoadEnable(false);
					}else {
						lv.setPullLoadEnable(true);
					}
					list.addAll(list_temp);
					// The adapter is touched only from handleMessage.
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// Runs after both success and JSON failure, so the refresh and load-more
					// indicators stop either way.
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
		default:
			// The first message builds the adapter over the shared list; later messages only
			// notify it, because it holds that same list object.
			if (adapter == null) {
				adapter = new Dailydapter(DailyActivity2.this, list);
				lv.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			break;
		}
		lv.setRefreshTime(DateUtils.getTimeLabel(this));
		return false;	
	}
}
