/*
 * Shows one outing-approval record, fetched by the id passed in the Intent, and lets the viewer
 * revoke it or record an approval decision. onCreate reads id and flag, then calls request(),
 * whose callback parses the response into waichu and sends message 0 so that handleMessage fills
 * the views and adapters. A flag of "1" can enable the revoke button in ifRevoke; a flag of "2"
 * makes approver rows tappable, which opens the opinion panel whose four buttons open a popup that
 * submits through doWhat. A successful revoke or decision calls request() again, so the whole
 * screen is rebuilt from the fresh record.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrizo.ui.CircleUserImageView;
import com.fenrizo.ui.ConfirmDialog;
import com.fenrizo.ui.ImageTextView;
import com.fenrizo.ui.StaticGridView;
import com.fenrizo.ui.StaticListView;
import com.androidquery.AQuery;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.listener.MDialogListener;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.ShowPicAdapter4;
import com.lantalor.adapter.Waichuadapter;
import com.lantalor.adapter.Waichuadapter2;
import com.lantalor.entities.Waichu;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外出审批详情
 */
public class SPDetailActivity4 extends BaseActivity implements Handler.Callback {

	StaticGridView gv;
	String id;
	private Handler handler;
	private StaticListView lv, lv2;
	private Waichu waichu;
	private Waichuadapter adapter;
	private Waichuadapter2 adapter2;
	/**
	 * After request() runs, both fields point at the same approvers list from waichu, so the two
	 * adapters show the same rows.
	 */
	private ArrayList<Waichu.Approvers> list,list2;
	private ArrayList<Waichu.Img> list_pic = new ArrayList<Waichu.Img>();
	private CircleUserImageView civ;
	private TextView opinion1, opinion2, opinion3, opinion4;
	private ImageView ivMask;
	private ConfirmDialog cd;
	private LinearLayout v_opinion;
	/**
	 * flag picks the mode ("1" allows revoking, "2" allows approving). posi and offworkdoid hold
	 * the sequence and id of the last pending row the user tapped, and start empty.
	 */
	String flag = "",posi="",offworkdoid="";
	/**
	 * Holds the note strings shown in the gv grid; it is replaced on each reload.
	 */
	ArrayList<String> list3 = new ArrayList<String>();
	/** popupWindow **/
	private PopupWindow pw;
	private EditText et_opinion;
	private LayoutInflater li;
	private View v;
	/** 图片的网格 **/
	private GridView gridview_pic;
	/** 网格图片适配器 **/
	private ShowPicAdapter4 showPicAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shenpi_detail4);
		// Created on the thread running onCreate, so messages sent from the network callback are
		// handled by handleMessage on that thread.
		handler = new Handler(this);
		initTitlebar();
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		flag = intent.getStringExtra("flag");
		// request() is asynchronous, so init() runs before any data arrives and the record's
		// fields are only filled later in handleMessage.
		request();
		init();
	}

	private void initTitlebar() {
		gridview_pic = (GridView) findViewById(R.id.gridview_pic);
		aq.find(R.id.titlebar_title).text("外出审批");
		civ = (CircleUserImageView) findViewById(R.id.iv_icon);
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		lv = (StaticListView) findViewById(R.id.lv);
		lv = (StaticListView) findViewById(R.id.lv);
		lv = (StaticListView) findViewById(R.id.lv);
		lv2 = (StaticListView) findViewById(R.id.lv2);
		li = LayoutInflater.from(aq.getContext());
		// The popup layout is inflated once here and reused for every popup, so et_opinion keeps
		// its text between openings unless it is cleared.
		v = li.inflate(R.layout.popwindow_opinion, null);
		et_opinion = (EditText) v.findViewById(R.id.et_opinion);
		ivMask = (ImageView) findViewById(R.id.ivmask);
		gv = (StaticGridView) findViewById(R.id.gridview);
	}

	private void init() {
		v_opinion = (LinearLayout) findViewById(R.id.opinion);
		opinion1 = (TextView) findViewById(R.id.opinion1);
		opinion2 = (TextView) findViewById(R.id.opinion2);
		opinion3 = (TextView) findViewById(R.id.opinion3);
		opinion4 = (TextView) findViewById(R.id.opinion4);
		// The row listener reads list only when a row is tapped, by which time request's callback
		// has normally filled it.
		if (flag.equals("2")) {
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The opinion panel opens only when the tapped row belongs to the signed-in
					// user and has no approval time yet; only then are the row's sequence and id
					// stored.
					boolean pending = list.get(position).getApprtime().equals("");
					if (list.get(position).getAppruserid()
							.equals(Global.getUserInstance().getUseroid())
							& pending) {
						v_opinion.setVisibility(View.VISIBLE);
						posi = list.get(position).getRseq();
						offworkdoid = list.get(position).getGoutdoid();
					}
					// Runs on every row tap, even when the row does not match. The four listeners
					// read posi and offworkdoid when a button is tapped, so they submit the last
					// matching row, or empty strings if none has matched yet.
					choose();
				}
			});
		}
	}

	private void ifRevoke() {
		// flag为1时显示撤销按钮
		if (flag.equals("1")) {
			// The button only gets a revoke action when the server marks the record as revocable
			// with "1"; otherwise its text and click action are cleared.
			if (waichu.getRevoke().equals("1")) {
				ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
				itv2.setText("撤销");
				itv2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						reVoke();
					}
				});
			} else {
				((ImageTextView) findViewById(R.id.itv_2)).setText("");
				findViewById(R.id.itv_2).setOnClickListener(null);
			}
		}
		// This check ignores flag, so any viewer sees the revoked label when the status is "2".
		if (waichu.getRevoke().equals("2")) {
			aq.find(R.id.revoke).text("已撤销");
		}

	}
	//撤销
	private void reVoke() {
		// Any confirmation still on screen is closed before cd is replaced, so only one is shown
		// at a time.
		if (cd != null && cd.isShowing())
			cd.dismiss();
		cd = new ConfirmDialog(SPDetailActivity4.this,
				getString(R.string.revoke), new MDialogListener() {
					@Override
					public void onNO() {
					}

					@Override
					public void onYes() {
						// The revoke is sent only on confirmation. onNO and onError do nothing, so
						// the screen stays as it was.
						Global.reVoke4(SPDetailActivity4.this, id,
								new MStringCallback() {

									@Override
									public void onError(Call call, Exception e) {

									}

									@Override
									public void onResponse(
											JSONObject response) {
										showToast("已撤销");
										// Reloading makes ifRevoke run again with the new status.
										request();
									}
								});

					}
				});
		cd.show();
	}
	private void choose() {
		opinion1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//设置同意的动作
				showPopupWindow(offworkdoid,posi,"AGR");
			}
		});
		opinion2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设置不同意的动作
				showPopupWindow(offworkdoid,posi,"DIS");
			}
		});
		opinion3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设置驳回的动作
				showPopupWindow(offworkdoid,posi,"REF");
			}
		});
		opinion4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设置下一步的动作
				showPopupWindow(offworkdoid,posi,"NEXT");
			}
		});
	}
	private void showPopupWindow(final String id, final String rse,
			final String appop) {
		showSoftInput();
		TextView save = (TextView) v.findViewById(R.id.save);
		TextView cancel = (TextView) v.findViewById(R.id.cancel);
		// The window is built once and reused. Passing true makes it focusable so the EditText can
		// take input. The second setSoftInputMode call replaces the first, so the resize mode is
		// the one in effect.
		if (pw == null) {
			pw = new PopupWindow(v, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			pw.setOutsideTouchable(false);
			pw.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
			pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		// A repeated call while the popup is open skips showing it, so the mask fades in only
		// once.
		if (!pw.isShowing()) {
			pw.showAtLocation((View) findViewById(R.id.root), Gravity.CENTER, 0, 0);
			performAnimation(true);
		}
		// The listeners are set again on every call, so save submits the id, sequence and action
		// from this call rather than from an earlier one.
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				performAnimation(false);
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				String op = et_opinion.getText().toString();
				// The opinion is read before the next line clears the field. doWhat keeps its own
				// copy so it can put the text back on failure.
				doWhat(id,rse,appop,op);
				et_opinion.setText("");
				if (pw != null) {
					pw.dismiss();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_opinion.setText("");
				hideSoftInput();
				if (pw != null) {
					pw.dismiss();
				}
			}
		});
	}

	private void performAnimation(boolean isAppear) {
		if (isAppear) {
			// Posting defers the change until the current event finishes. The mask fades from
			// alpha 0 to 1 over 300 ms as it becomes visible; the else branch uses 1 to 0 and
			// GONE.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					Animation animation = new AlphaAnimation(0, 1);
					animation.setDuration(300);
					ivMask.setAnimation(animation);
					ivMask.setVisibility(View.VISIBLE);
					animation.start();
				}
			});
		} else {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					Animation animation = new AlphaAnimation(1, 0);
					animation.setDuration(300);
					ivMask.setAnimation(animation);
					ivMask.setVisibility(View.GONE);
					animation.start();
				}
			});
		}
	}

	private void request() {
		// Fetches the record by id. Because onError is empty, a failed request leaves whatever is
		// already on screen.
		Global.apprgout(this, id, new MStringCallback() {

			@Override
			public void onError(Call call, Exception e) {

			}

			@Override
			public void onResponse(JSONObject response) {
				try {
					String str = response.getString("data");
					waichu = JsonUtils.parse2Obj(str, Waichu.class);
					list = new ArrayList<Waichu.Approvers>();
					list = waichu.getApprovers();
					list2 = new ArrayList<Waichu.Approvers>();
					list2 = waichu.getApprovers();
					list3 = waichu.getNote();
					// The notes section is only ever made visible here and is not hidden again on
					// later reloads.
					if (list3.size() != 0) {
						aq.find(R.id.cs).visible();
					}
					// All view updates for the parsed record are handed to handleMessage as
					// message 0.
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends the record id, the row sequence, the action code and the opinion through
	 * Global.modapprgout. On success it hides the opinion panel and reloads, so the approver rows
	 * show the new state.
	 */
	private void doWhat(String offworkhoid, String rseq,
			String appropin, final String opinion) {
		// 同意或不同意 驳回 下一步
		//AGR，DIS，REF，NEXT
		Global.modapprgout(this, offworkhoid, rseq, appropin, opinion,
				new MStringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						// The popup closed on save: the typed opinion is put back for the next try.
						et_opinion.setText(opinion);
					}

					@Override
					public void onResponse(JSONObject response) {
						showToast("审批完成");
						v_opinion.setVisibility(View.GONE);
						request();
					}
				});
		
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only message 0 fills the header fields; the image and approver code after the switch
		// runs for any message.
		switch (msg.what) {
		case 0:
			ifRevoke();
			civ.setImageUrl2(waichu.getUserimageurl());
			aq.find(R.id.name).text(waichu.getMemname());
			aq.find(R.id.tv_time).text(waichu.getFilldt());
			aq.find(R.id.tv5).text(waichu.getGoutreson());
			aq.find(R.id.tv6).text(waichu.getStdt());
			aq.find(R.id.tv7).text(waichu.getEnddt());
			aq.find(R.id.tv8).text(waichu.getGoutdays());
			// Each optional row from ll9 to ll14 is shown only when its value is non-empty. None
			// of them is hidden again, so a row stays visible after a reload even if its value
			// becomes empty.
			if(!waichu.getGoutplace().equals("")){
				aq.find(R.id.ll9).visible();
				aq.find(R.id.tv9).text(waichu.getGoutplace());
			}
			if(!waichu.getWagent().equals("")){
				aq.find(R.id.ll10).visible();
				aq.find(R.id.tv10).text(waichu.getWagent());
			}
			if(!waichu.getWagntposit().equals("")){
				aq.find(R.id.ll11).visible();
				aq.find(R.id.tv11).text(waichu.getWagntposit());			
			}
			if(!waichu.getWagentphno().equals("")){
				aq.find(R.id.ll12).visible();
				aq.find(R.id.tv12).text(waichu.getWagentphno());
			}
			if(!waichu.getEmal().equals("")){
				aq.find(R.id.ll13).visible();
				aq.find(R.id.tv13).text(waichu.getEmal());
			}
			if(!waichu.getMemid().equals("")){
				aq.find(R.id.ll14).visible();
				aq.find(R.id.tv14).text(waichu.getMemid());
			}
			// This local adapter hides the adapter field; it only feeds the notes grid with list3.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item,list3);
			gv.setAdapter(adapter);
			break;
		}
		// The picture grid appears only when the record has images. A fresh ShowPicAdapter4 is
		// built on each refresh.
		if (waichu.getImg().size() != 0) {
			aq.find(R.id.rel_pic).visible();
			list_pic = waichu.getImg();
			showPicAdapter = new ShowPicAdapter4(SPDetailActivity4.this,
					list_pic);
			gridview_pic.setAdapter(showPicAdapter);
			showPicAdapter.notifyDataSetChanged();
		}
		// New adapters are built on every refresh, so each list shows exactly the approvers from
		// the latest response.
		adapter = new Waichuadapter(this, list);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		adapter2 = new Waichuadapter2(this, list2);
		lv2.setAdapter(adapter2);
		adapter2.notifyDataSetChanged();
		// Returning false lets the Handler also run its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}
}
