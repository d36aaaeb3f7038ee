/*
 * Shows one expense claim for approval and lets the viewer approve a step or revoke the claim.
 * onCreate reads the "id" and "flag" extras, then request() fetches the claim through
 * Global.apprexp, parses its "data" into a Baoxiao and posts message 0, so handleMessage fills the
 * views and binds the approver and picture adapters. With flag "2", tapping the viewer's own
 * unsigned approver row shows four opinion buttons. Each button opens one shared popup, whose save
 * sends the step through doWhat and reloads through request. With flag "1", a revocable claim gets
 * a title-bar button that confirms, calls Global.reVoke2 and reloads.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.lantalor.adapter.BaoxiaoAdapter;
import com.lantalor.adapter.BaoxiaoAdapter2;
import com.lantalor.adapter.ShowPicAdapter2;
import com.lantalor.entities.Baoxiao;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SPDetailActivity2 extends BaseActivity implements Handler.Callback {

	String id;
	String flag = "";
	String posi = "";
	String offworkdoid = "";
	private CircleUserImageView civ;
	private BaoxiaoAdapter adapter;
	private BaoxiaoAdapter2 adapter2;
	private ShowPicAdapter2 showPicAdapter;
	private Baoxiao baoxiao;
	private StaticListView lv, lv2;
	private LinearLayout v_opinion;
	private ArrayList<Baoxiao.Approvers> list, list2;
	private ConfirmDialog cd;
	private Handler handler;
	ArrayList<String> list3 = new ArrayList<String>();
	private ArrayList<Baoxiao.Img> list_pic = new ArrayList<Baoxiao.Img>();
	private GridView gridview_pic;
	StaticGridView gv;
	private LayoutInflater li;
	private View v;
	private EditText et_opinion;
	private ImageView ivMask;
	private PopupWindow pw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shenpi_detail2);

		// The handler is built on the thread running onCreate with this activity as its callback,
		// so handleMessage runs on that thread's looper. That is where the parsed claim is put
		// into views.
		handler = new Handler(this);

		initTitlebar();
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		// The "flag" extra is needed: init and ifRevoke call equals on it without a null check.
		flag = intent.getStringExtra("flag");

		// request only starts an asynchronous call, so init runs before any data arrives. The row
		// listener reads list only when a row is tapped, and rows exist only after handleMessage
		// binds them.
		request();
		init();
	}

	private void initTitlebar() {
		gridview_pic = findViewById(R.id.gridview_pic);
		aq.find(R.id.titlebar_title).text("报销审批");

		civ = findViewById(R.id.iv_icon);

		ImageTextView itv1 = findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SPDetailActivity2.this.onBackPressed();
			}
		});

		lv = findViewById(R.id.lv);
		lv2 = findViewById(R.id.lv2);
		li = LayoutInflater.from(aq.getContext());
		// The popup layout is inflated once and reused for every opinion, so et_opinion is always
		// the same field.
		v = li.inflate(R.layout.popwindow_opinion, null);
		et_opinion = (EditText) v.findViewById(R.id.et_opinion);
		ivMask = (ImageView) findViewById(R.id.ivmask);
		gv = findViewById(R.id.gridview);
	}

	private TextView opinion1, opinion2, opinion3, opinion4;

	private void init() {
		v_opinion = (LinearLayout) findViewById(R.id.opinion);

		opinion1 = (TextView) findViewById(R.id.opinion1);
		opinion2 = (TextView) findViewById(R.id.opinion2);
		opinion3 = (TextView) findViewById(R.id.opinion3);
		opinion4 = (TextView) findViewById(R.id.opinion4);

		// Rows take taps only when flag is "2". The check runs once, so the listener stays for all
		// later reloads.
		if (flag.equals("2")) {
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
					// A step counts as pending while its approval time is the empty string.
					boolean pending = list.get(position).getApprtime().equals("");

					// Both sides of the single & are evaluated. The bar opens only when the row's
					// approver id equals the logged-in user's id and the step is pending.
					if (list.get(position).getAppruserid().equals(Global.getUserInstance().getUseroid()) & pending) {
						v_opinion.setVisibility(View.VISIBLE);
						// Stored only for that row, so tapping another row keeps the buttons on the
						// user's own step.
						posi = list.get(position).getRseq();
						offworkdoid = list.get(position).getExpdoid();
					}
					// The buttons are rebound on every tap, even on rows that fail the check, and
					// they use whatever posi and offworkdoid were last stored.
					choose();
				}
			});
		}
	}

	private void ifRevoke() {
		if (flag.equals("1")) {
			// Revoke value "1" enables the title-bar button. Any other value clears its text and
			// removes its listener, which undoes the button after a reload.
			if (baoxiao.getRevoke().equals("1")) {

				ImageTextView itv2 = findViewById(R.id.itv_2);
				itv2.setText("撤销");
				itv2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						reVoke();
					}
				});

			} else {
				ImageTextView itv2 = findViewById(R.id.itv_2);
				itv2.setText("");
				itv2.setOnClickListener(null);
			}
		}

		// This runs for every flag, so a revoked claim shows its label whatever screen mode opened
		// it.
		if (baoxiao.getRevoke().equals("2")) {
			aq.find(R.id.revoke).text("已撤销");
		}
	}

	private void reVoke() {
		// Any earlier dialog is dismissed first, so repeated taps leave only one confirm dialog
		// showing.
		if (cd != null && cd.isShowing()) {
			cd.dismiss();
		}
		cd = new ConfirmDialog(this, getString(R.string.revoke), new MDialogListener() {

			@Override
			public void onYes() {
				// Errors are ignored and nothing reloads. On success, request refetches the claim,
				// and ifRevoke then shows the new revoke state.
				Global.reVoke2(SPDetailActivity2.this, id, new MStringCallback() {

					@Override
					public void onError(Call call, Exception e) {
					}

					@Override
					public void onResponse(JSONObject jObj) {
						showToast("已撤销");
						request();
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
	 * Each button passes its own code to showPopupWindow: "AGR", "DIS", "REF" or "NEXT".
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

	/**
	 * The parameters are final because the save listener created below captures them.
	 */
	private void showPopupWindow(final String id, final String rse, final String appop) {
		showSoftInput();
		TextView save = (TextView) v.findViewById(R.id.save);
		TextView cancel = (TextView) v.findViewById(R.id.cancel);

		// The window is created on the first call and reused after that. Its content is the shared
		// layout v, and the true argument makes it focusable so the EditText can take input.
		if (pw == null) {
			pw = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			pw.setOutsideTouchable(false);
			pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		// Showing is skipped when the popup is already up, so the dim mask fades in only once.
		if (!pw.isShowing()) {
			pw.showAtLocation((View) findViewById(R.id.root), Gravity.CENTER, 0, 0);
			performAnimation(true);
		}

		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				performAnimation(false);
			}
		});

		// The listeners are replaced on every call, so save always sends the id, step and code
		// from the latest button tap.
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				String op = et_opinion.getText().toString();

				// doWhat is asynchronous. The opinion text is read into op before the field is
				// cleared on the next lines.
				doWhat(id, rse, appop, op);

				// Cleared after doWhat has taken the text, so the next popup starts empty unless
				// the send fails.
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

	/**
	 * The mask fade is posted to a new Handler, so it runs after the current event finishes. The
	 * mask is shown when the popup opens and hidden when the popup is dismissed, each with a 300
	 * ms alpha animation.
	 */
	private void performAnimation(boolean isAppear) {
		if (isAppear) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					Animation a = new AlphaAnimation(0F, 1F);
					a.setDuration(300);
					ivMask.setAnimation(a);
					ivMask.setVisibility(View.VISIBLE);
					a.start();
				}
			});
		} else {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					Animation a = new AlphaAnimation(1F, 0F);
					a.setDuration(300);
					ivMask.setAnimation(a);
					ivMask.setVisibility(View.GONE);
					a.start();
				}
			});
		}
	}

	private void request() {

		Global.apprexp(this, id, new MStringCallback() {

			@Override
			public void onError(Call call, Exception e) {
			}

			@Override
			public void onResponse(JSONObject jObj) {
				try {
					// A JSONException from a missing "data" key is only printed, and no message is
					// sent, so the screen keeps its old content.
					String str = jObj.getString("data");
					baoxiao = JsonUtils.parse2Obj(str, Baoxiao.class);
					Log.d("xxxxxxxxxxxxxxxx", str);
					list = new ArrayList<Baoxiao.Approvers>();
					// Both approver lists are taken from the parsed claim, and the empty lists
					// created just before are discarded. The two adapters are then bound to these
					// lists.
					list = baoxiao.getApprovers();

					list2 = new ArrayList<Baoxiao.Approvers>();
					list2 = baoxiao.getApprovers();

					list3 = baoxiao.getNote();

					// The note list must be non-null here. When it has entries, the notes section
					// is shown.
					if (list3.size() != 0) {
						aq.find(R.id.cs).visible();
					}

					// Message 0 hands the parsed fields to handleMessage on the handler's looper.
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		});
	}

	private void doWhat(String offworkhoid, String rseq, String appropin, final String opinion) {

		Global.modapprexp(this, offworkhoid, rseq, appropin, opinion, new MStringCallback() {

			@Override
			public void onError(Call call, Exception e) {
				// The popup closed on save: the typed opinion is put back for the next try.
				et_opinion.setText(opinion);
			}

			@Override
			public void onResponse(JSONObject jObj) {
				showToast("审批完成");
				// After a successful step, the opinion bar is hidden and the claim is reloaded.
				// The viewer must tap a row again to act on a later step.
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

			civ.setImageUrl2(baoxiao.getUserimageurl());
			aq.find(R.id.name).text(baoxiao.getMemname());
			aq.find(R.id.tv_time).text(baoxiao.getFilldt());

			aq.find(R.id.tv2).text(baoxiao.getExpitems());
			aq.find(R.id.tv3).text(baoxiao.getExpamount());
			aq.find(R.id.tv4).text(baoxiao.getExppurp());
			aq.find(R.id.tv5).text(baoxiao.getBillinfo());

			// Each optional field fills and shows its row only when the value is not the empty
			// string. This is the same pattern for every field from ll6 to ll11.
			if (!baoxiao.getCandno().equals("")) {
				aq.find(R.id.ll6).visible();
				aq.find(R.id.tv6).text(baoxiao.getCandno());
			}

			if (!baoxiao.getPayee().equals("")) {
				aq.find(R.id.ll7).visible();
				aq.find(R.id.tv7).text(baoxiao.getPayee());
			}

			if (!baoxiao.getPurdetail().equals("")) {
				aq.find(R.id.ll8).visible();
				aq.find(R.id.tv8).text(baoxiao.getPurdetail());
			}

			if (!baoxiao.getPaymethod().equals("")) {
				aq.find(R.id.ll9).visible();
				aq.find(R.id.tv9).text(baoxiao.getPaymethod());
			}

			if (!baoxiao.getEquipnumb().equals("")) {
				aq.find(R.id.ll10).visible();
				aq.find(R.id.tv10).text(baoxiao.getEquipnumb());
			}

			if (!baoxiao.getMemid().equals("")) {
				aq.find(R.id.ll11).visible();
				aq.find(R.id.tv11).text(baoxiao.getMemid());
			}
			// This local adapter shadows the adapter field, which is why the approver binding
			// below uses this.adapter.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item, list3);
			gv.setAdapter(adapter);

			break;

		default:
			break;
		}

		// The code from here runs after the switch for any message, not only message 0. It builds
		// new adapters on every reload instead of updating the old ones.
		if (baoxiao.getImg().size() != 0) {

			aq.find(R.id.rel_pic).visible();
			list_pic = baoxiao.getImg();
			showPicAdapter = new ShowPicAdapter2(this, list_pic);
			gridview_pic.setAdapter(showPicAdapter);
			showPicAdapter.notifyDataSetChanged();
		}

		this.adapter = new BaoxiaoAdapter(this, list);
		lv.setAdapter(this.adapter);
		this.adapter.notifyDataSetChanged();

		adapter2 = new BaoxiaoAdapter2(this, list2);
		lv2.setAdapter(adapter2);
		adapter2.notifyDataSetChanged();

		// Returning false also lets the Handler run its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}
}
