/*
 * Loads the whole notice list with getNoticeList and shows it through the inner NoticeAdapter,
 * which reads the activity's list field directly. request runs on create, on each pull to refresh,
 * and when NoticeNewActivity returns RESULT_OK. Every response replaces the list contents in
 * place, so the one adapter stays bound. Both the error path and the success path end the refresh
 * spinner.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrizo.ui.ImageTextView;
import com.fenrizo.ui.XListView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.DateUtils;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.entities.Notice;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告列表: pull to refresh; a row opens the notice, the title bar button writes a new one.
 * GetNoticeList takes no page, so the whole list comes at once and load-more stays off.
 */
public class NoticeActivity extends BaseActivity implements XListView.IXListViewListener {
	/**
	 * Request code for writing a notice; only a result with this code and RESULT_OK reloads the
	 * list.
	 */
	private static final int REQUEST_NEW = 1;
	private XListView lv;
	/**
	 * Shared with NoticeAdapter, which keeps no copy. It is cleared and refilled but never
	 * reassigned, or the adapter would keep showing the old list.
	 */
	private ArrayList<Notice> list = new ArrayList<Notice>();
	private NoticeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		initTitlebar();
		lv = (XListView) findViewById(R.id.lv);
		lv.setXListViewListener(this);
		// Load-more is turned off because one request already returns every notice.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		adapter = new NoticeAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position counts the list header row
				goTo(NoticeDetailActivity.class, new Intent().putExtra("id", list.get(position - 1).getNoticeid()));
			}
		});
		request();
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("公告");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
		itv2.setText("发布");
		itv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToForResult(NoticeNewActivity.class, REQUEST_NEW);
			}
		});
	}

	private void request() {
		Global.getNoticeList(this, new MStringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				lv.stopRefresh();
			}

			@Override
			public void onResponse(JSONObject response) {
				try {
					// Parsed into temp first, so a JSON failure throws before the clear and the
					// old rows stay on screen.
					ArrayList<Notice> temp = JsonUtils.getNotice(response.getString("data"));
					list.clear();
					list.addAll(temp);
					adapter.notifyDataSetChanged();
					// The last-refresh label advances only when new data was actually shown.
					lv.setRefreshTime(DateUtils.getTimeLabel(NoticeActivity.this));
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// In finally so the spinner stops even when parsing fails.
					lv.stopRefresh();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		request();
	}

	@Override
	public void onLoadMore() {
		// Pull-to-load is disabled; if this is reached anyway it only ends the footer's loading
		// state.
		lv.stopLoadMore();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_NEW && resultCode == RESULT_OK) {
			request();
		}
	}

	private class NoticeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position; rows carry no stable id, and clicks look notices up by
			// position instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when no recycled row is offered; every field is rewritten below so a
			// reused row shows no stale text.
			if (convertView == null) {
				convertView = LayoutInflater.from(NoticeActivity.this).inflate(R.layout.activity_notice_item, parent, false);
			}
			Notice obj = list.get(position);
			((TextView) convertView.findViewById(R.id.tv_title)).setText(obj.getTitle());
			((TextView) convertView.findViewById(R.id.tv_name)).setText(obj.getFillurname());
			((TextView) convertView.findViewById(R.id.tv_date)).setText(obj.getFilldate());
			return convertView;
		}
	}
}
