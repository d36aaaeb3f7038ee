/*
 * Shows the details and orders of one client. request() looks the client up through
 * Global.custdetail using the userid and id intent extras. Its callback parses the reply into
 * client and list, then posts message 1 to the Handler if there are orders and 0 otherwise, or on
 * any failure. handleMessage then fills the views on the main thread. The add menu and order-row
 * taps exist only when userid matches the logged-in user's id, and a RESULT_OK return from either
 * editor runs request() again to refresh.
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
import com.fenrizo.ui.PopupMenu;
import com.fenrizo.ui.StaticListView;
import com.androidquery.AQuery;
import com.tellelin.framework.BaseFragmentActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.ClientDetailAdapter;
import com.lantalor.entities.Client;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientDetailInfoActivity extends BaseFragmentActivity implements Handler.Callback {
	private String id;
	private String phone;
	/**
	 * The empty default is overwritten in onCreate, so callers must send the userid extra;
	 * getStringExtra returns null when it is absent, and the equals checks would then throw.
	 */
	private String userid = "";
	private Handler handler;
	private Client client;
	private StaticListView lv;
	private ArrayList<Client.Custorder> list;
	private ClientDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_clientdetailinfo);
		// Passing this as the callback sends messages from the network callback to handleMessage
		// on the looper of the thread that ran onCreate, the UI thread.
		handler = new Handler(this);
		list = new ArrayList<Client.Custorder>();
		id = getIntent().getStringExtra("id");
		phone = getIntent().getStringExtra("phone");
		userid = getIntent().getStringExtra("userid");
		// initTitlebar must run before init because it assigns lv, which init uses to attach the
		// click listener.
		initTitlebar();
		request();
		if (userid.equals(Global.getUserInstance().getUseroid())) {
			init();
		}
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("详细信息");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		if (userid.equals(Global.getUserInstance().getUseroid())) {
			ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
			itv2.setImageResource(R.drawable.add_white);
			itv2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPopUp(v);
				}
			});
		}
		// lv is assigned even for users who are not the owner, because handleMessage always sets
		// its adapter.
		lv = (StaticListView) findViewById(R.id.lv);
	}

	private void init() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (userid.equals(Global.getUserInstance().getUseroid())) {
					// The position indexes list directly, which works because the adapter is built
					// from the same list object in handleMessage.
					goToForResult(ClientOrderActivity.class,
							new Intent().putExtra("client", client).putExtra("order", list.get(position))
									.putExtra("flag", "update"), 1);
				}
			}
		});
	}

	private void showPopUp(View v) {
		PopupMenu popupMenu = new PopupMenu(this);
		popupMenu.add(0, "修改预测");
		popupMenu.add(1, "添加订单");
		popupMenu.showDropDown(v);

		popupMenu.setOnItemSelectedListener(new PopupMenu.OnItemSelectedListener() {
			@Override
			public void onItemSelected(MenuItem item) {
				// Item 0 opens the forecast editor and item 1 opens the order editor in add mode;
				// both use request code 1.
				if (item.getItemId() == 0) {
					goToForResult(ClientYCActivity.class, new Intent().putExtra("client", client), 1);
				} else if (item.getItemId() == 1) {
					goToForResult(ClientOrderActivity.class, new Intent().putExtra("client", client)
							.putExtra("flag", "add"), 1);
				}
			}
		});

	}

	private void request() {
		Global.custdetail(this, userid, id, new MStringCallback() {
			public void onResponse(JSONObject response) {
				try {
					String str = response.getString("data");
					client = JsonUtils.parse2Obj(str, Client.class);
					list = new ArrayList<Client.Custorder>();
					// This replaces the empty list from onCreate with the parsed orders, and the
					// adapter and row clicks then use it.
					list = client.getCustorder();
					if (list.size() == 0) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Call call, Exception e) {
				handler.sendEmptyMessage(0);
				
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Message 0 hides the info_3 section and message 1 shows it, so a client with no orders,
		// or a failed load, hides that section.
		case 0:
			aq.find(R.id.info_3).gone();
			break;
		case 1:
			aq.find(R.id.info_3).visible();
			break;
		}
		// If the first load fails, client is still null and only the visibility changes. After a
		// failed refresh, the last loaded client is drawn again.
		if (client == null) {
			return false;
		}
		aq.find(R.id.tv_1).text(client.getCustname());
		aq.find(R.id.tv_2).text(client.getLvdscr());
		aq.find(R.id.tv_3).text(client.getCustzone());
		aq.find(R.id.tv_4).text(client.getIscharge());
		aq.find(R.id.tv_5).text(client.getCreatedate());
		aq.find(R.id.tv_6).text(client.getMtarget());
		aq.find(R.id.tv_7).text(client.getMforecast());
		aq.find(R.id.tv_8).text(client.getCustdynamic());
		aq.find(R.id.tv_44).text(client.getCustaddr());
		aq.find(R.id.tv_66).text(phone);
		aq.find(R.id.tv_9).text(client.getMemo());
		// A new adapter is built on every message, so each refresh rebinds the list view to the
		// current list.
		adapter = new ClientDetailAdapter(this, list);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked; every launch uses request code 1, so any RESULT_OK reloads
		// the client.
		switch (resultCode) {
		case RESULT_OK:
			request();
			break;
		default:
			break;
		}
	}
}
