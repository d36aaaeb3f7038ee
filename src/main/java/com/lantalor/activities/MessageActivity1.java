/*
 * Shows a paged list of system messages of one type, taken with its display name from the
 * launching intent, and opens a detail screen for the tapped message. List, read and delete calls
 * go through Global. The list and delete callbacks change the shared list in place, and the list
 * callbacks then post to the Handler, whose handleMessage builds the adapter on first use and
 * redraws. The fields page and ifNeedClean carry paging state between onRefresh, onLoadMore and
 * the list callbacks. A title-bar button clears all messages of the type after a confirm dialog.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.fenrizo.ui.ConfirmDialog;
import com.fenrizo.ui.ImageTextView;
import com.fenrizo.ui.XSwipeListView;
import com.tellelin.framework.BaseFragmentActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.listener.MDialogListener;
import com.tellelin.framework.utils.DateUtils;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.MessageAdapter;
import com.lantalor.entities.SystemMessage;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Handler callback and as the list view's refresh and load-more listener.
 */
public class MessageActivity1 extends BaseFragmentActivity implements Handler.Callback, XSwipeListView.IXListViewListener {
	private XSwipeListView lv;
	private MessageAdapter adapter;
	/**
	 * Only ever cleared and added to, never reassigned, so the instance handed to the adapter is
	 * the one the callbacks change.
	 */
	private ArrayList<SystemMessage> list = new ArrayList<>();
	/**
	 * Sent with the list and delete requests; name is only shown in the title and the confirm
	 * text.
	 */
	private String type = "";
	private String name = "";
	private Handler handler;
	/**
	 * One-based number of the last requested page; the callbacks treat 15 rows as a full page.
	 */
	private int page = 1;
	/**
	 * Set by onRefresh so the next successful response replaces the rows instead of appending to
	 * them.
	 */
	private boolean ifNeedClean = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message1);
		// Both extras replace the empty defaults; a missing extra yields null.
		type = getIntent().getStringExtra("type");
		name = getIntent().getStringExtra("name");
		initTitlebar();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text(name);
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ImageTextView itv_2 = (ImageTextView) findViewById(R.id.itv_2);
		itv_2.setImageResource(R.drawable.del);
		itv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ConfirmDialog(MessageActivity1.this, "确定清空" + name + "？", new MDialogListener() {
					@Override
					public void onYes() {
						delAll(type);
					}

					@Override
					public void onNO() {

					}
				}).show();
			}
		});
	}

	protected void initViews() {
		// The handler must exist before the request at the end of this method, since the list
		// callbacks post to it.
		handler = new Handler(this);
		lv = (XSwipeListView) findViewById(R.id.lv);
		lv.setXListViewListener(this);
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("id", list.get(position - 1).getMsgid());
				// The row is marked read locally and redrawn at once; readMessage ignores the
				// server's answer, so the local flag holds even if that call fails.
				list.get(position - 1).setBl_read("Y");
				readMessage(list.get(position - 1).getMsgid());
				adapter.notifyDataSetChanged();
				// Only navigation is gated by canClick, not the read marking above; the title
				// picks the target screen and its extras, and a title with no case only marks the
				// message read.
				if (lv.canClick())
					switch (list.get(position - 1).getTitle()) {
					case "通知":
						goTo(ETPayWebViewActivity.class, new Intent().putExtra("title", "通知")
								.putExtra("url", "http://oa.example/SystemService/uShopNote?docno=" + list.get(position - 1).getDocno()));
						break;
					case "员工签到":
						goTo(SignInDetail.class, new Intent().putExtra("docno", list.get(position - 1).getDocno()).putExtra("type", "0"));
						break;
					case "员工签退":
						goTo(SignInDetail.class, new Intent().putExtra("docno", list.get(position - 1).getDocno()).putExtra("type", "0"));
						break;
					case "外勤签到":
						goTo(SignInDetail.class, new Intent().putExtra("docno", list.get(position - 1).getDocno()).putExtra("type", "1"));
						break;
					case "请假通知":
						goTo(SPDetailActivity1.class, new Intent().putExtra("id", list.get(position - 1).getDocno()).putExtra("flag", "2"));
						break;
					case "请假审批":
						goTo(SPDetailActivity1.class, new Intent().putExtra("id", list.get(position - 1).getDocno()).putExtra("flag", "2"));
						break;
					case "请假审批回馈":
						goTo(SPDetailActivity1.class, new Intent().putExtra("id", list.get(position - 1).getDocno()).putExtra("flag", "1"));
						break;
					case "报销通知":
						goTo(SPDetailActivity2.class, new Intent().putExtra("id", list.get(position - 1).getDocno()).putExtra("flag", "2"));
						break;
					case "报销审批":
						goTo(SPDetailActivity2.class, new Intent().putExtra("id", list.get(position - 1).getDocno()).putExtra("flag", "2"));
						break;
					case "报销审批回馈":
						goTo(SPDetailActivity2.class, new Intent().putExtra("id", list.get(position - 1).getDocno()).putExtra("flag", "1"));
						break;
					case "外出通知":
						goTo(SPDetailActivity4.class, new Intent().putExtra("id", list.get(position - 1).getDocno()).putExtra("flag", "2"));
						break;
					case "外出审批":
						goTo(SPDetailActivity4.class, new Intent().putExtra("id", list.get(position - 1).getDocno()).putExtra("flag", "2"));
						break;
					case "外出审批回馈":
						goTo(SPDetailActivity4.class, new Intent().putExtra("id", list.get(position - 1).getDocno()).putExtra("flag", "1"));
						break;
					case "出差通知":
						goTo(SPDetailActivity3.class, new Intent().putExtra("id", list.get(position - 1).getDocno()).putExtra("flag", "2"));
						break;
					case "出差审批":
						goTo(SPDetailActivity3.class, new Intent().putExtra("id", list.get(position - 1).getDocno()).putExtra("flag", "2"));
						break;
					case "出差审批回馈":
						goTo(SPDetailActivity3.class, new Intent().putExtra("id", list.get(position - 1).getDocno()).putExtra("flag", "1"));
						break;
					case "物品领用通知":
						goTo(SPDetailActivity5.class, new Intent().putExtra("id", list.get(position - 1).getDocno()).putExtra("flag", "2"));
						break;
					case "物品领用审批":
						goTo(SPDetailActivity5.class, new Intent().putExtra("id", list.get(position - 1).getDocno()).putExtra("flag", "2"));
						break;
					case "物品领用审批回馈":
						goTo(SPDetailActivity5.class, new Intent().putExtra("id", list.get(position - 1).getDocno()).putExtra("flag", "1"));
						break;
					case "通用通知":
						goTo(SPDetailActivity6.class, new Intent().putExtra("id", list.get(position - 1).getDocno()).putExtra("flag", "2"));
						break;
					case "通用审批":
						goTo(SPDetailActivity6.class, new Intent().putExtra("id", list.get(position - 1).getDocno()).putExtra("flag", "2"));
						break;
					case "通用审批回馈":
						goTo(SPDetailActivity6.class, new Intent().putExtra("id", list.get(position - 1).getDocno()).putExtra("flag", "1"));
						break;
					case "日报通知":
						goTo(DailyDetailActivity.class, new Intent().putExtra("flag", "2").putExtra("id", list.get(position - 1).getDocno()).putExtra("type", "D"));
						break;
					case "日报审阅":
						goTo(DailyDetailActivity.class, new Intent().putExtra("flag", "1").putExtra("id", list.get(position - 1).getDocno()).putExtra("type", "D"));
						break;
					case "日报审阅反馈":
						goTo(DailyDetailActivity.class, new Intent().putExtra("flag", "2").putExtra("id", list.get(position - 1).getDocno()).putExtra("type", "D"));
						break;
					case "周报通知":
						goTo(DailyDetailActivity.class, new Intent().putExtra("flag", "2").putExtra("id", list.get(position - 1).getDocno()).putExtra("type", "W"));
						break;
					case "周报审阅":
						goTo(DailyDetailActivity.class, new Intent().putExtra("flag", "1").putExtra("id", list.get(position - 1).getDocno()).putExtra("type", "W"));
						break;
					case "周报审阅反馈":
						goTo(DailyDetailActivity.class, new Intent().putExtra("flag", "2").putExtra("id", list.get(position - 1).getDocno()).putExtra("type", "W"));
						break;
					case "月报通知":
						goTo(DailyDetailActivity.class, new Intent().putExtra("flag", "2").putExtra("id", list.get(position - 1).getDocno()).putExtra("type", "M"));
						break;
					case "月报审阅":
						goTo(DailyDetailActivity.class, new Intent().putExtra("flag", "1").putExtra("id", list.get(position - 1).getDocno()).putExtra("type", "M"));
						break;
					case "月报审阅反馈":
						goTo(DailyDetailActivity.class, new Intent().putExtra("flag", "2").putExtra("id", list.get(position - 1).getDocno()).putExtra("type", "M"));
						break;
					case "通知公告":
						goTo(NoticeDetailActivity.class, new Intent().putExtra("id", list.get(position - 1).getDocno()));
						break;
					// Only this case uses the intent built above, which carries the message id
					// rather than the docno.
					case "视频会议":
						goTo(SystemMessageDetailActivity.class, intent);
						break;
					}
			}
		});
		// The first load is the only one that asks Global to show its loading indicator; refresh
		// and load-more pass false.
		request(type, page, true);
	}

	/**
	 * On success the rows are dropped and load-more is turned off; errors are ignored, so the list
	 * stays as it was.
	 */
	private void delAll(String type) {
		Global.deleteMsg(this, true, type, new MStringCallback() {
			@Override
			public void onError(Call call, Exception e) {
			}

			@Override
			public void onResponse(JSONObject response) {
				list.clear();
				adapter.notifyDataSetChanged();
				lv.setPullLoadEnable(false);
				showToast("已清空");
			}
		});
	}

	/**
	 * Both callbacks are empty, so the result of marking a message read is never checked.
	 */
	private void readMessage(final String msgid) {
		Global.readMessage(this, msgid, new MStringCallback() {
			@Override
			public void onError(Call call, Exception e) {
			}

			@Override
			public void onResponse(JSONObject response) {
			}
		});
	}

	/**
	 * Fetches one page; the result reaches the screen through handler message 1 on success or 0 on
	 * failure, which handleMessage treats alike.
	 */
	private void request(String type, int page, boolean isNeedLoading) {
		Global.getSystemMessageList(this, isNeedLoading, type, page, new MStringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				lv.stopRefresh();
				lv.stopLoadMore();
				// The shown rows stay, so the next load goes on after the pages they fill.
				ifNeedClean = false;
				// With 30 rows shown, (30 + 14) / 15 = 2, so the next load-more asks for page 3;
				// with no rows, 14 / 15 = 0 and max lifts it to 1.
				MessageActivity1.this.page = Math.max(1, (list.size() + 14) / 15);
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onResponse(JSONObject response) {
				// Old rows are cleared only when the refresh response arrives, so they stay on
				// screen while it loads; a failure drops the flag and keeps them.
				if (ifNeedClean) {
					list.clear();
					ifNeedClean = false;
				}
				try {
					String data = response.getString("data");
					ArrayList<SystemMessage> templist = JsonUtils.parse2SysMsgList(data);
					// Fewer than 15 rows, or an empty data string, is taken as the last page and
					// pull-up loading is turned off; 15 rows keep it on, 7 turn it off.
					if (templist.size() >= 15 && !data.equals("")) {
						lv.setPullLoadEnable(true);
					} else {
						lv.setPullLoadEnable(false);
					}
					// Rows are appended; after a refresh the list was emptied just above, so this
					// replaces it.
					list.addAll(templist);
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					// A response without a string data field lands here; nothing is added and the
					// view is only redrawn.
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				} finally {
					// Runs on both paths so the pull header and footer stop their progress
					// display.
					lv.stopRefresh();
					lv.stopLoadMore();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Old rows are kept until a response arrives; onResponse clears them when this flag is
		// set.
		ifNeedClean = true;
		page = 1;
		request(type, page, false);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; a failed load sets it back.
		page++;
		request(type, page, false);
	}

	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		// The adapter is built on the first handler message, success or failure, so the list view
		// has no adapter until the first request finishes.
		if (adapter == null) {
			adapter = new MessageAdapter(this, list, lv);
			lv.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
		// msg.what is not used; returning false lets the Handler's own handleMessage run as well.
		lv.setRefreshTime(DateUtils.getTimeLabel(this));
		return false;
	}
}
