/*
 * Shows one leave request, fetched by the "id" extra, and lets the user act on it according to the
 * "flag" extra: "1" offers a revoke button, and "2" lets the signed-in approver answer their own
 * pending step. request() asks the server for the record, parses it into qingjia and the approver
 * and note lists, then posts message 0. handleMessage then fills the header, the optional rows,
 * the notes grid, the pictures and both approver lists. A successful revoke or approval calls
 * request() again, so the whole screen is redrawn from fresh data.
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
import com.lantalor.adapter.Qingjiadapter;
import com.lantalor.adapter.Qingjiadapter2;
import com.lantalor.adapter.ShowPicAdapter1;
import com.lantalor.entities.Qingjia;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so that the Handler built in onCreate hands its messages to
 * handleMessage on the thread that created it, which is the UI thread.
 */
public class SPDetailActivity1 extends BaseActivity implements Handler.Callback {
	StaticGridView gv;
	private PopupWindow pw;
	private View v;
	private EditText et_opinion;
	private Handler handler;
	private LayoutInflater li;
	private ImageView ivMask;
	private CircleUserImageView civ;
	private StaticListView lv;
	private StaticListView lv2;
	/**
	 * list and list2 are both filled from qingjia.getApprovers(). lv uses list, and lv2 uses list2
	 * with a different adapter.
	 */
	private ArrayList<Qingjia.Approvers> list;
	private ArrayList<Qingjia.Img> list_pic = new ArrayList<Qingjia.Img>();
	private ArrayList<Qingjia.Approvers> list2;
	private Qingjiadapter adapter;
	private Qingjiadapter2 adapter2;
	private GridView gridview_pic;
	private ShowPicAdapter1 showPicAdapter;
	private ConfirmDialog cd;
	private Qingjia qingjia;
	/**
	 * Set from the intent in onCreate. init and ifRevoke compare it with "2" and "1".
	 */
	String flag = "";
	/**
	 * posi and offworkdoid hold the rseq and offworkdoid of the approver row last picked in lv.
	 * They stay empty until a matching row is tapped.
	 */
	String id, posi = "", offworkdoid = "";
	private LinearLayout v_opinion;
	private TextView opinion1, opinion2, opinion3, opinion4;
	/**
	 * Note strings shown in gv. The "cs" view is made visible only when this list is non-empty.
	 */
	ArrayList<String> list3 = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shenpi_detail1);
		handler = new Handler(this);
		initTitlebar();
		Intent i = getIntent();
		id = i.getStringExtra("id");
		flag = i.getStringExtra("flag");
		// flag must be read before init runs, because init decides from it whether to attach the
		// row listener.
		request();
		init();
	}

	private void initTitlebar() {
		gridview_pic = (GridView) findViewById(R.id.gridview_pic);
		aq.find(R.id.titlebar_title).text("请假审批");
		civ = (CircleUserImageView) findViewById(R.id.iv_icon);
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SPDetailActivity1.this.onBackPressed();
			}
		});
		lv = (StaticListView) findViewById(R.id.lv);
		lv2 = (StaticListView) findViewById(R.id.lv2);
		li = LayoutInflater.from(aq.getContext());
		// The popup layout is inflated once and reused, so et_opinion keeps any text that is not
		// cleared by save or cancel.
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
		// Only flag "2" makes the approver rows tappable. Other flags leave the opinion bar
		// unused.
		if (flag.equals("2")) {
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A step counts as pending while its apprtime is an empty string. The opinion
					// bar opens, and posi and offworkdoid are set, only when the tapped row is
					// both pending and owned by the current user.
					boolean pending = list.get(position).getApprtime().equals("");
					if (list.get(position).getAppruserid()
							.equals(Global.getUserInstance().getUseroid())
							& pending) {
						v_opinion.setVisibility(View.VISIBLE);
						posi = list.get(position).getRseq();
						offworkdoid = list.get(position).getOffworkdoid();
					}
					// Runs on every tap, even when the row did not match. The buttons then act on
					// the last matched row, or on empty values if none matched.
					choose();
				}
			});
		}
	}

	/**
	 * Under flag "1", a revoke value of "1" turns itv_2 into a working revoke button, and any
	 * other value clears its text and listener. Apart from the flag, a revoke value of "2" shows
	 * the revoked label.
	 */
	private void ifRevoke() {
		if (flag.equals("1")) {
			if (qingjia.getRevoke().equals("1")) {
				ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
				itv2.setText("撤销");
				itv2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						reVoke();
					}
				});
			} else {
				ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
				itv2.setText("");
				itv2.setOnClickListener(null);
			}
		}
		if (qingjia.getRevoke().equals("2")) {
			aq.find(R.id.revoke).text("已撤销");
		}
	}

	private void reVoke() {
		// Closes any confirm dialog still showing before a new one replaces cd, so taps never
		// stack dialogs.
		if (cd != null && cd.isShowing()) {
			cd.dismiss();
		}
		cd = new ConfirmDialog(this, getString(R.string.revoke),
				new MDialogListener() {

					@Override
					public void onYes() {
						Global.reVoke1(SPDetailActivity1.this, id,
								new MStringCallback() {

									@Override
									public void onResponse(JSONObject response) {
										showToast("已撤销");
										// Reloading re-runs ifRevoke, which updates the button for
										// the new revoke state.
										request();
									}

									@Override
									public void onError(Call call, Exception e) {
									}
								});
					}

					@Override
					public void onNO() {
					}
				});
		cd.show();
	}

	/**
	 * Each button passes its own fixed code string. offworkdoid and posi are read when the button
	 * is clicked, not when the listener is bound, so a later row tap changes what the buttons
	 * submit.
	 */
	private void choose() {
		opinion1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showPopupWindow(offworkdoid, posi, "AGR");

			}
		});
		opinion2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showPopupWindow(offworkdoid, posi, "DIS");

			}
		});
		opinion3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showPopupWindow(offworkdoid, posi, "REF");

			}
		});
		opinion4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showPopupWindow(offworkdoid, posi, "NEXT");

			}
		});
	}

	private void showPopupWindow(final String id, final String rse,
			final String appop) {
		showSoftInput();
		final TextView save = (TextView) v.findViewById(R.id.save);
		TextView cancel = (TextView) v.findViewById(R.id.cancel);
		// The popup is created lazily, once, as focusable so the EditText can take input. Later
		// calls reuse it.
		if (pw == null) {
			pw = new PopupWindow(v, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			pw.setOutsideTouchable(false);
			pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		// Shows the popup and fades in the mask only when the popup is not already up, so repeated
		// clicks do not start extra animations.
		if (!pw.isShowing()) {
			pw.showAtLocation((View) findViewById(R.id.root), Gravity.CENTER, 0, 0);
			performAnimation(true);
		}
		// The mask fades out on every dismiss, whether it comes from save, from cancel or from the
		// system.
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				performAnimation(false);
			}
		});

		// Bound again on each call, so it submits with the id, rseq and code of the most recent
		// showPopupWindow call.
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				hideSoftInput();
				String op = et_opinion.getText().toString();
				doWhat(id, rse, appop, op);
				et_opinion.setText("");
				if (pw != null)
					pw.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				et_opinion.setText("");
				hideSoftInput();
				if (pw != null)
					pw.dismiss();
			}
		});

	}

	/**
	 * 执行动画效果
	 */
	private void performAnimation(boolean isAppear) {
		// Each branch posts to a new Handler, so the mask change runs after the current event
		// finishes. Both fades last 300 ms, from alpha 0 to 1 or from 1 to 0.
		if (isAppear) {
			// 蒙版显示
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					Animation mAnimation = new AlphaAnimation(0.0f, 1.0f);
					mAnimation.setDuration(300);
					ivMask.setAnimation(mAnimation);
					ivMask.setVisibility(View.VISIBLE);
					mAnimation.start();
				}
			});
		} else {
			// 蒙版隐藏
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					Animation mAnimation = new AlphaAnimation(1.0f, 0.0f);
					mAnimation.setDuration(300);
					ivMask.setAnimation(mAnimation);
					ivMask.setVisibility(View.GONE);
					mAnimation.start();
				}
			});

		}
	}

	private void request() {
		Global.approffwork(this, id, new MStringCallback() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// If "data" is missing, getString throws a JSONException. It is caught here
					// and message 0 is never sent, so the screen keeps its previous contents.
					String str = response.getString("data");
					qingjia = JsonUtils.parse2Obj(str, Qingjia.class);
					list = new ArrayList<Qingjia.Approvers>();
					list = qingjia.getApprovers();
					list2 = new ArrayList<Qingjia.Approvers>();
					list2 = qingjia.getApprovers();
					list3 = qingjia.getNote();
					if (list3.size() != 0) {
						aq.find(R.id.cs).visible();
					}
					// Rendering is left to handleMessage instead of being done inside this
					// callback.
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Exception e) {
			}
		});
	}

	private void doWhat(String offworkhoid, String rseq, String appropin,
			final String opinion) {
		// offworkhoid, rseq and appropin come from the tapped row and the chosen button, and
		// opinion is the text typed in the popup.
		Global.modapproffwork(this, offworkhoid, rseq, appropin, opinion,
				new MStringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						// The popup closed on save: the typed opinion is put back for the next try.
						et_opinion.setText(opinion);
					}

					@Override
					public void onResponse(JSONObject response) {
						showToast("审批完成");
						// Hides the opinion bar and reloads, so both approver lists show the new
						// approval state.
						v_opinion.setVisibility(View.GONE);
						request();
					}
				});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			ifRevoke();
			civ.setImageUrl2(qingjia.getUserimageurl());
			aq.find(R.id.name).text(qingjia.getMemname());
			aq.find(R.id.tv_time).text(qingjia.getFilldt());
			aq.find(R.id.tv5).text(qingjia.getReason());
			aq.find(R.id.tv6).text(qingjia.getSdate());
			aq.find(R.id.tv7).text(qingjia.getEdate());
			aq.find(R.id.tv8).text(qingjia.getDays());
			// Each optional row is made visible only when its value is non-empty. Rows are never
			// hidden again, so a row shown by an earlier load stays visible.
			if (!qingjia.getSex().equals("")) {
				aq.find(R.id.ll3).visible();
				aq.find(R.id.tv3).text(qingjia.getSex());
			}
			// The age is parsed as a number: "0" or "0.0" keeps the row hidden, and "35" shows it.
			if (Double.parseDouble(qingjia.getMemage()) != 0) {
				aq.find(R.id.ll4).visible();
				aq.find(R.id.tv4).text(qingjia.getMemage());
			}
			if (!qingjia.getWagent().equals("")) {
				aq.find(R.id.ll9).visible();
				aq.find(R.id.tv9).text(qingjia.getWagent());
			}
			if (!qingjia.getWagentposit().equals("")) {
				aq.find(R.id.ll10).visible();
				aq.find(R.id.tv10).text(qingjia.getWagentposit());
			}
			if (!qingjia.getWagentphon().equals("")) {
				aq.find(R.id.ll11).visible();
				aq.find(R.id.tv11).text(qingjia.getWagentphon());
			}
			if (!qingjia.getOffplace().equals("")) {
				aq.find(R.id.ll12).visible();
				aq.find(R.id.tv12).text(qingjia.getOffplace());
			}
			if (!qingjia.getOffprove().equals("")) {
				aq.find(R.id.ll13).visible();
				aq.find(R.id.tv13).text(qingjia.getOffprove());
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.simple_list_item, list3);
			gv.setAdapter(adapter);
			break;
		}
		// This part sits outside the switch, so it runs for any message. The picture area opens
		// only when the record has images.
		if ((qingjia.getImg().size() != 0)) {
			aq.find(R.id.rel_pic).visible();
			list_pic = qingjia.getImg();
			// 设置gridView参数...
			showPicAdapter = new ShowPicAdapter1(this, list_pic);
			gridview_pic.setAdapter(showPicAdapter);
			showPicAdapter.notifyDataSetChanged();
		}
		// Fresh adapters are built on every render instead of the old ones being updated.
		adapter = new Qingjiadapter(this, list);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		adapter2 = new Qingjiadapter2(this, list2);
		lv2.setAdapter(adapter2);
		adapter2.notifyDataSetChanged();
		// Returning false lets the Handler's own handleMessage run too. The Handler is built only
		// from this callback, so that step adds nothing.
		return false;
	}

}
