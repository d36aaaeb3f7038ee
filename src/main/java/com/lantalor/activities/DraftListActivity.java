/*
 * Shows the user's saved drafts as a paged list with pull-to-refresh, load-more, clear-all, and a
 * tap that opens the editor for each draft's type. onResume and onRefresh reset page to 1 and set
 * ifNeedClean, so the next response replaces the rows. onLoadMore increments page, so its response
 * is appended. Each response adds to draftList and posts message 0. handleMessage then binds or
 * refreshes the adapter, which wraps draftList itself.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.fenrizo.ui.ConfirmDialog;
import com.fenrizo.ui.ImageTextView;
import com.fenrizo.ui.XSwipeListView;
import com.fenrizo.ui.XSwipeListView.IXListViewListener;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.listener.MDialogListener;
import com.tellelin.framework.utils.DateUtils;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.DraftAdapter;
import com.lantalor.entities.Draft;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DraftListActivity extends BaseActivity implements Handler.Callback, IXListViewListener
{
	private XSwipeListView lv;
	private DraftAdapter adapter;
	private Handler handler;
	private ArrayList<Draft> draftList = new ArrayList<Draft>();
	/**
	 * 1-based number of the page last requested.
	 */
	private int page = 1;
	/**
	 * Set by the page-1 paths. The next successful response clears draftList before adding, so
	 * rows are replaced rather than duplicated.
	 */
	private boolean ifNeedClean = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draft_list);
		handler = new Handler(this);
		initTitlebar();
	}

	private void initTitlebar()
	{
		lv = (XSwipeListView) findViewById(R.id.lv);

		lv.setXListViewListener(this);
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);

		aq.find(R.id.titlebar_title).text("草稿箱");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		ImageTextView itv_2 = (ImageTextView) findViewById(R.id.itv_2);
		itv_2.setImageResource(R.drawable.delall);
		itv_2.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				new ConfirmDialog(DraftListActivity.this, "确定清空草稿箱？", new MDialogListener()
				{

					@Override
					public void onYes()
					{
						delAll();
					}

					@Override
					public void onNO()
					{

					}
				}).show();

			}
		});
		lv.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (lv.canClick())
				{
					// List positions run one ahead of draftList, so position 1 is draft 0.
					String type = draftList.get(position - 1).getTypeId();
					String hoid = draftList.get(position - 1).getHoid();
					// "d", "w" and "m" open Draft_DailyDayActivity with flag "D", "W" or "M" and
					// extra hoid. The other codes each open their own editor with extra id. Any
					// unknown code does nothing.
					switch (type)
					{
						case "d":
							goTo(Draft_DailyDayActivity.class, new Intent().putExtra("flag", "D").putExtra("hoid", hoid));

							break;
						case "w":
							goTo(Draft_DailyDayActivity.class, new Intent().putExtra("flag", "W").putExtra("hoid", hoid));

							break;
						case "m":
							goTo(Draft_DailyDayActivity.class, new Intent().putExtra("flag", "M").putExtra("hoid", hoid));

							break;
						case "qj":
							goTo(Draft_SPActivity1.class, new Intent().putExtra("id", hoid));

							break;
						case "bx":
							goTo(Draft_SPActivity2.class, new Intent().putExtra("id", hoid));
							break;
						case "cc":
							goTo(Draft_SPActivity3.class, new Intent().putExtra("id", hoid));
							break;
						case "wc":
							goTo(Draft_SPActivity4.class, new Intent().putExtra("id", hoid));
							break;
						case "wp":
							goTo(Draft_SPActivity5.class, new Intent().putExtra("id", hoid));
							break;
						case "ty":
							goTo(Draft_SPActivity6.class, new Intent().putExtra("id", hoid));
							break;
					}
				}
			}
		});
	}

	private void delAll()
	{
		Global.logDraftClear(this, true, new MStringCallback()
		{

			@Override
			public void onError(Call call, Exception e)
			{

			}

			@Override
			public void onResponse(JSONObject response)
			{
				draftList.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				// Nothing is left to page through after clearing.
				lv.setPullLoadEnable(false);
				showToast("草稿箱已清空");
			}
		});

	}

	private void request(boolean isNeedLoading, int page)
	{
		Global.getDraftList(this, isNeedLoading, page, new MStringCallback()
		{
			@Override
			public void onError(Call call, Exception e)
			{
				lv.stopRefresh();
				lv.stopLoadMore();
				// The shown rows stay, so the next load goes on after the pages they fill.
				ifNeedClean = false;
				// Example: 20 rows shown gives (20+14)/15 = 2; an empty list gives max(1, 0) = 1.
				DraftListActivity.this.page = Math.max(1, (draftList.size() + 14) / 15);
			}

			@Override
			public void onResponse(JSONObject response)
			{
				if(ifNeedClean) {
					draftList.clear();
					ifNeedClean = false;
				}
				try
				{
					String str = response.getString("data");
					ArrayList<Draft> list_temp = JsonUtils.getDraftList(str);
					// Pages hold 15 drafts. A response with 15 or more keeps load-more on, and 7
					// turns it off as the last page.
					if (list_temp.size() >= 15 && !str.equals("")) {
						lv.setPullLoadEnable(true);
					}else{
						lv.setPullLoadEnable(false);
					}
					draftList.addAll(list_temp);
					handler.sendEmptyMessage(0);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}finally{
					// Runs even on a parse error, so the refresh and load indicators always stop
					// after a response.
					lv.stopRefresh();
					lv.stopLoadMore();
				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// The adapter is created on the first message and bound to draftList itself. Later clear
		// and addAll calls then need only notifyDataSetChanged.
		if (adapter == null)
		{
			adapter = new DraftAdapter(this, draftList, lv);
			lv.setAdapter(adapter);
		}
		else
			adapter.notifyDataSetChanged();
		lv.setRefreshTime(DateUtils.getTimeLabel(this));
		return false;
	}

	@Override
	public void onRefresh()
	{
		this.ifNeedClean = true;
		this.page = 1;
		request(false, page);
	}

	@Override
	public void onLoadMore()
	{
		this.page++;
		request(false, page);
	}

	@Override
	protected void onResume() {

		// Runs after onCreate and on every return to this screen, so the first load happens here.
		// It passes true for isNeedLoading, unlike the pull actions.
		this.ifNeedClean = true;
		this.page = 1;
		request(true, page);

		super.onResume();
	}


}
