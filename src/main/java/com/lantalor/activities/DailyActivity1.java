/*
 * Shows a paged, filterable list of log entries from the server, with pull-to-refresh and
 * load-more. A filter choice or a pull refresh resets to page 1 and marks the list for clearing,
 * while load-more advances the page. Each reply appends its entries and posts a handler message
 * that redraws the list. Clearing waits for the reply through ifNeedClean, so the old rows stay
 * visible during the request. Load-more is enabled only after a page returns at least 15 entries.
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

import com.fenrizo.ui.ImageTextView;
import com.fenrizo.ui.PopupMenu2;
import com.fenrizo.ui.XListView;
import com.fenrizo.ui.XListView.IXListViewListener;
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

public class DailyActivity1 extends BaseActivity implements Callback, IXListViewListener {

	/**
	 * Filter code sent with each request: empty for all entries, or D, W or M from menu items 1 to
	 * 3.
	 */
	private String type = "";
	private Handler handler;
	private XListView lv;
	private ArrayList<Daily> list = new ArrayList<Daily>();
	private Dailydapter adapter;
	/**
	 * Page to request next; it starts at 1 and is reset to 1 by a refresh or a filter change.
	 */
	private int page = 1;
	/**
	 * Set when the next reply should replace the list instead of extending it; that reply empties
	 * the list and resets the flag.
	 */
	private boolean ifNeedClean = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily1);
		handler = new Handler(this);
		initTitlebar();
		init();
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("我收到的");

		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);

		itv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		lv = (XListView) findViewById(R.id.lv);
		lv.setXListViewListener(this);
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position counts the list header row
				goTo(DailyDetailActivity.class, new Intent().putExtra("flag", "1")
						.putExtra("id", list.get(position - 1).getLoghoid())
						.putExtra("type", list.get(position - 1).getLogtype()));
			}
		});

	}

	private void init() {

		aq.find(R.id.rel_1).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopUp(v);
			}
		});
		
		// The first load uses the empty filter and page 1 with isNeedLoading true; the list is
		// still empty, so no clearing is needed.
		request(type, page, true);

	}

	private void showPopUp(View v) {

		PopupMenu2 popupMenu = new PopupMenu2(this);
		popupMenu.add(0, "全部");
		popupMenu.add(1, "日报");
		popupMenu.add(2, "周报");
		popupMenu.add(3, "月报");
		popupMenu.showDropDown(v);
		popupMenu.setOnItemSelectedListener(new PopupMenu2.OnItemSelectedListener() {

			@Override
			public void onItemSelected(com.fenrizo.ui.MenuItem item) {

				aq.find(R.id.textView1).text(item.getTitle());
				// The new filter starts again from page 1, and the old rows are removed only when
				// its reply arrives.
				ifNeedClean = true;
				page = 1;
				if (item.getItemId() == 0) {
					type = "";
				}
				if (item.getItemId() == 1) {
					type = "D";
				}
				if (item.getItemId() == 2) {
					type = "W";
				}
				if (item.getItemId() == 3) {
					type = "M";
				}
				
				request(type, page, true);

			}
		});
	}
	
	@Override
	public void onRefresh() {
		ifNeedClean = true;
		page = 1;
		// Passes false for isNeedLoading, where the first load and filter changes pass true.
		request(type, page, false);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; for example, after the first page this asks for
		// page 2.
		page++;
		request(type, page, false);
	}
	
	private void request(String type, int page, boolean isNeedLoading) {

		Global.giveloglist(this, isNeedLoading, page, type, new MStringCallback() {

			@Override
			public void onResponse(JSONObject response) {
				if (ifNeedClean) {
					list.clear();
					ifNeedClean = false;
				}

				try {
					String str = response.getString("data");

					ArrayList<Daily> list_temp = JsonUtils.getDaily(str);

					// A page with fewer than 15 entries is treated as the last; for example, 15
					// entries enable load-more and 9 disable it.
					if (list_temp.size() >= 15 && !str.equals("")) {
						lv.setPullLoadEnable(true);
					} else {
						lv.setPullLoadEnable(false);
					}

					// Entries are appended so load-more pages follow earlier ones; after a refresh
					// the list was already emptied above.
					list.addAll(list_temp);
					handler.sendEmptyMessage(0);

				} catch (JSONException e) {
					// On a parse error nothing is appended and no redraw message is sent, but
					// finally still stops both indicators.
					e.printStackTrace();
				} finally {
					lv.stopRefresh();
					lv.stopLoadMore();
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				lv.stopRefresh();
				lv.stopLoadMore();
				// A failed load-more gives its page back, so the next one asks for it again.
				if (page > 1) DailyActivity1.this.page = page - 1;
			}
		});
	}
	
	@Override
	public boolean handleMessage(Message msg) {

		// No message kinds are told apart; every message only redraws the list.
		switch (msg.what) {

		}

		// The first message creates the adapter over the shared list, and later ones only notify
		// it of changes.
		if (adapter == null) {
			adapter = new Dailydapter(this, list);
			lv.setAdapter(adapter);

		} else {
			adapter.notifyDataSetChanged();
		}
		lv.setRefreshTime(DateUtils.getTimeLabel(this));

		return false;
	}
}
