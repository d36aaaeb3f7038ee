/*
 * Shows one daily, weekly or monthly report with its list of approval records, and lets the
 * current user add an approval opinion. onCreate reads flag, id and type from the intent, finds
 * the views, then calls request(). Its callback parses the records into list and the report into
 * dailydetail, then posts message 0, so handleMessage fills the views on the main thread. When
 * flag is "1", tapping a record opens a popup, and its save button sends the opinion through
 * doWhat. A successful send calls request() again, which redraws the whole screen.
 */
package com.lantalor.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.fenrizo.ui.CircleUserImageView;
import com.fenrizo.ui.ImageTextView;
import com.fenrizo.ui.StaticGridView;
import com.fenrizo.ui.StaticListView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.Dailydetaildapter;
import com.lantalor.adapter.ShowPicAdapter;
import com.lantalor.entities.Daily;
import com.lantalor.entities.Shenyue;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyDetailActivity extends BaseActivity implements Callback {
	/**
	 * Approval taps are wired only when this equals "1". onCreate overwrites the default with the
	 * intent extra, which may be null; "1".equals(null) is simply false.
	 */
	private String flag = "";
	@SuppressWarnings("unused")
	private CircleUserImageView civ;
	private StaticListView lv;
	private ArrayList<Shenyue> list;
	private Handler handler;
	private Dailydetaildapter adapter;
	private LayoutInflater li;
	/**
	 * Popup layout, inflated once in initTitlebar. et_opinion and the save/cancel buttons live
	 * inside it, and every showPopupWindow call reuses it.
	 */
	private View v;
	private PopupWindow pw;
	private ImageView ivMask;
	private StaticGridView gv;
	private TextView t1, t2, t3, t4;
	private String id;
	private Daily dailydetail;
	private String type;
	private EditText	et_opinion;
	private ArrayList<String> list3 = new ArrayList<String>();
	private ArrayList<Daily.Img> list_pic = new ArrayList<Daily.Img>();
	private ShowPicAdapter showPicAdapter;
	private GridView gridview_pic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dailydetail);
		// Created on the main thread, so handleMessage runs there even though the network callback
		// only posts message 0.
		handler = new Handler(this);
		flag = getIntent().getStringExtra("flag");
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		initTitlebar();
		// Must follow initTitlebar, because handleMessage uses the views found there.
		request();
	}

	private void initTitlebar() {
		// 显示附件图片的GridView
		gridview_pic= (GridView) findViewById(R.id.gridview_pic);
		// 员工头像
		civ = (CircleUserImageView) findViewById(R.id.iv_icon);
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		lv = (StaticListView) findViewById(R.id.lv);
		li = LayoutInflater.from(aq.getContext());
		// Inflated with no parent; it is attached only when the popup shows it.
		v = li.inflate(R.layout.popwindow_opinion,null);
		et_opinion= (EditText) v.findViewById(R.id.et_opinion);
		ivMask = (ImageView) findViewById(R.id.ivmask);
		gv = (StaticGridView) findViewById(R.id.gridview);
		t1 = (TextView) findViewById(R.id.t1);
		t2 = (TextView) findViewById(R.id.t2);
		t3 = (TextView) findViewById(R.id.t3);
		t4 = (TextView) findViewById(R.id.t4);
		if ("1".equals(flag)) {
			lv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A record counts as pending only when its approval time is the empty string.
					boolean equals = list.get(position).getApprtime().equals("");
					// The tap acts only when the record's approver is the logged-in user and the
					// record is pending. A tap on someone else's or an already approved record
					// does nothing.
					if(list.get(position).getAppruserid().equals(Global.getUserInstance().getUseroid())&equals)
					{
						showPopupWindow(list.get(position).getLogdoid(),list.get(position).getRseq());
						showSoftInput();
					}
				}


			});
		}
	}

	/**
	 * 弹出审核界面
	 */

	private void showPopupWindow(final String offworkhoid, final String rseq) {
	
		// The buttons' listeners are set again on every call, so save always uses the ids of the
		// row tapped last.
		TextView save = (TextView)v.findViewById(R.id.save);
		TextView cancel = (TextView)v.findViewById(R.id.cancel);
		// The popup is built once and then reused. Passing true for focusable lets et_opinion take
		// keyboard input.
		if (pw == null) {
			pw = new PopupWindow(v, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			pw.setOutsideTouchable(false);
			pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		// The guard stops a second show while the popup is open, so the mask fades in only once.
		if (pw != null && !pw.isShowing())
		{
			pw.showAtLocation((View) findViewById(R.id.root), Gravity.CENTER,
					0, 0);
				performAnimation(true);
		}

		// Save, cancel and outside dismissal all end here, so the mask fades out on every path.
		pw.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				performAnimation(false);
			}
		});
		save.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						hideSoftInput();
						String op = et_opinion.getText().toString();
						doWhat(offworkhoid, rseq,op);
						// The field is cleared at once; doWhat's onError writes the opinion back
						// if the send fails.
						et_opinion.setText("");
						if (pw != null)
							pw.dismiss();
					}
				});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_opinion.setText("");
				hideSoftInput();
				if (pw != null)
					pw.dismiss();
			}
		});
	}

	/**
	 * Fades ivMask in (0 to 1) or out (1 to 0) over 300 ms. Posting to a new Handler runs the
	 * change after the current UI event has finished.
	 */
	private void performAnimation(final boolean isAppear) {
		if (isAppear)
		{
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					Animation a = new AlphaAnimation(0, 1);
					a.setDuration(300);
					ivMask.setAnimation(a);
					ivMask.setVisibility(View.VISIBLE);
					a.start();
				}
			});
		}else
		{
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					Animation a = new AlphaAnimation(1, 0);
					a.setDuration(300);
					ivMask.setAnimation(a);
					ivMask.setVisibility(View.GONE);
					a.start();
				}
			});
		}

	}

	/**
	 * After a successful approval the whole detail is fetched again, so the row shows its new
	 * state. On an error the opinion goes back into the field for the next try.
	 */
	private void doWhat(String offworkhoid, String rseq, final String opinion) {
		Global.modlog(this, offworkhoid, rseq, opinion,
				new MStringCallback() {

					@Override
					public void onError(Call call,
							Exception e) {
						et_opinion.setText(opinion);
					}

					@Override
					public void onResponse(JSONObject response) {
						showToast("审批完成");
						request();
					}
				});
	}

	/**
	 * Loads the report by id and type. Both the first display and each approval refresh go through
	 * here.
	 */
	private void request() {
		Global.logdetail(this, id, type, new MStringCallback() {
			@Override
			public void onError(Call call, Exception e) {

			}

			@Override
			public void onResponse(JSONObject response) {
				try {
					// "data" holds the approval records and "data1" the report. If either key is
					// missing, the JSONException is printed, no message is sent, and the screen
					// keeps its old content.
					String str = response.getString("data");
					list = JsonUtils.getShenyue(str);
					String str1 = response.getString("data1");
					dailydetail = JsonUtils.parse2Obj(str1, Daily.class);
					handler.sendEmptyMessage(0);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			civ.setImageUrl2(dailydetail.getUserimageurl());
			aq.find(R.id.name).text(dailydetail.getMemname());
			aq.find(R.id.tv1).text(dailydetail.getCompwork());
			aq.find(R.id.tv2).text(dailydetail.getUnfinish());
			aq.find(R.id.tv3).text(dailydetail.getCoordwork());
			aq.find(R.id.tv4).text(dailydetail.getMemo());
			aq.find(R.id.tv5).text(dailydetail.getLogdate());
			t3.setText(R.string.daily_detail1);
			t4.setText(R.string.daily_detail2);
			// Log type "D", "W" or "M" picks the title and the t1/t2 labels. Any other value
			// leaves them unchanged.
			if (dailydetail.getLogtype().equals("D")) {
				aq.find(R.id.titlebar_title).text("日报");
				t1.setText(R.string.daily_detail_1);
				t2.setText(R.string.daily_detail_2);
			} else if (dailydetail.getLogtype().equals("W")) {
				aq.find(R.id.titlebar_title).text("周报");
				t1.setText(R.string.daily_detail_3);
				t2.setText(R.string.daily_detail_4);
			} else if (dailydetail.getLogtype().equals("M")) {
				aq.find(R.id.titlebar_title).text("月报");
				t1.setText(R.string.daily_detail_5);
				t2.setText(R.string.daily_detail_6);
			}
			list3 = dailydetail.getNote();
			// The notes section is made visible only when notes exist; nothing here hides it
			// again.
			if(list3.size()!=0)
			{
				aq.find(R.id.cs).visible();
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.simple_list_item, list3);
			gv.setAdapter(adapter);
			break;

		}
		// Runs after the switch, so it applies to any message, not only 0.
		if(dailydetail.getImg().size()!=0)
		{
			aq.find(R.id.rel_pic).visible();
			list_pic=dailydetail.getImg();
			showPicAdapter= new ShowPicAdapter(this, list_pic);
			gridview_pic.setAdapter(showPicAdapter);
			showPicAdapter.notifyDataSetChanged();
		}
		// Here adapter is the field again; the ArrayAdapter of the same name was scoped to the
		// switch. Rebuilding it each time makes a refetch show the updated records.
		adapter = new Dailydetaildapter(this, list);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		return false;
	}

}
