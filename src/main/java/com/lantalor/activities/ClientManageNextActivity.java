/*
 * Lists the members under one enterprise, given by the intent extras entoid and entname, for the
 * user passed as userid. initView wires the list and then starts the only fetch. The callback
 * refills list2 and posts 0 or 2 to handler, which toggles the empty views and creates or notifies
 * the adapter. Tapping a row drills down just as ClientManageActivity2's subordinate list does.
 * Both pull gestures are off, so the list loads once per screen.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.fenrizo.ui.ImageTextView;
import com.fenrizo.ui.XListView;
import com.tellelin.framework.BaseFragmentActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.DateUtils;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.Employeadapter;
import com.lantalor.entities.User;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientManageNextActivity extends BaseFragmentActivity implements
		Handler.Callback, XListView.IXListViewListener {

	private XListView lv2;
	private Employeadapter adapter2;
	private Handler handler;
	private ArrayList<User> list2 = new ArrayList<User>();
	String entoid = "", entname = "", userid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clientmanagenext);
		// The extras are read before initTitlebar and initView because the title shows entname and
		// the fetch at the end of initView uses userid and entoid.
		entoid = getIntent().getStringExtra("entoid");
		entname = getIntent().getStringExtra("entname");
		userid = getIntent().getStringExtra("userid");
		initTitlebar();
		initView();
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text(entname);
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

	private void initView() {
		handler = new Handler(this);
		lv2 = (XListView) findViewById(R.id.lv2);
		lv2.setXListViewListener(this);
		lv2.setPullLoadEnable(false);
		// Both pull gestures are disabled, which is why onRefresh and onLoadMore are empty.
		lv2.setPullRefreshEnable(false);
		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// arg2 - 1 maps tapped position 1 to list index 0. Type "2" opens
				// ClientManageActivity2 for that member. Type "1" opens a new copy of this screen
				// for the nested enterprise and forwards the same userid, so enterprises can be
				// drilled into repeatedly.
				if (list2.get(arg2 - 1).getType().equals("2")) {
					goTo(ClientManageActivity2.class,
							new Intent().putExtra("userid", list2.get(arg2 - 1)
									.getUseroid())
									.putExtra("entoid", entoid)
									.putExtra("name", list2.get(arg2 - 1).getMemname())
									.putExtra("which", "2"));
				}
				if (list2.get(arg2 - 1).getType().equals("1")) {
					goTo(ClientManageNextActivity.class,
							new Intent().putExtra("entoid",
									list2.get(arg2 - 1).getEnterpriseoid())
									.putExtra("userid", userid).putExtra(
											"entname",
											list2.get(arg2 - 1).getEntname()));

				}

			}

		});
		// The fetch starts only after handler and lv2 are assigned, since its callbacks use both.
		requestNext(userid,entoid);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * The userid parameter shadows the field of the same name, and the only call passes the field.
	 * Every path stops the pull animation, then posts 2 for a non-empty list and 0 for an empty
	 * list, a parse failure or an error.
	 */
	private void requestNext(String userid, String entoid) {
		Global.custNextlist(this, userid, entoid, new MStringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1) {
				lv2.stopRefresh();
				lv2.stopLoadMore();
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onResponse(JSONObject response) {
				list2.clear();
				try {
					String str = response.getString("data");
					ArrayList<User> templist = JsonUtils.getUserList(str);
					ClientManageNextActivity.this.list2.addAll(templist);
					if (list2.size() == 0) {
						handler.sendEmptyMessage(0);
						return;
					}
					handler.sendEmptyMessage(2);
				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				} finally {
					lv2.stopRefresh();
					lv2.stopLoadMore();
				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message arg0) {
		switch (arg0.what) {
		// Only codes 0 and 2 are posted in this class. Case 0 just shows the empty views.
		case 0:
			aq.find(R.id.tv_empty).visible();
			aq.find(R.id.iv_1).visible();
			break;
		case 2:
			aq.find(R.id.tv_empty).gone();
			aq.find(R.id.iv_1).gone();
			if (adapter2 == null) {
				adapter2 = new Employeadapter(this, list2);
				lv2.setAdapter(adapter2);
			}
			adapter2.notifyDataSetChanged();
			break;

		default:
			break;
		}
		lv2.setRefreshTime(DateUtils.getTimeLabel(this));
		return false;
	}

}
