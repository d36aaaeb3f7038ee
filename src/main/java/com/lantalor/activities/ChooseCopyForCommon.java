/*
 * Shows the common copy recipients for the type given in the intent and merges changes into the
 * selection received from the caller. getMumber loads the list, queues handler message 0 to bind
 * the adapter, and runs filterlist to drop the current user and check entries already chosen. On
 * done, setChoosedResult adds newly checked users and removes users unchecked here. Chosen users
 * not shown on this list stay as they were, and the merged list is returned with result code 100.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrizo.ui.ImageTextView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.ChooseCopyForCommonAdapter;
import com.lantalor.entities.User;
import com.rentatec.crm.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCopyForCommon extends BaseActivity implements Handler.Callback {
	private ListView lv;
	private ChooseCopyForCommonAdapter adapter;
	private List<User> list = new ArrayList<User>();
	private Handler handler;
	/**
	 * Must be non-null by the time done is pressed, because setChoosedResult reads its size;
	 * ChooseCopyActivity always sends a list.
	 */
	private ArrayList<User> choosedlist;
	private CheckBox cb;
	private TextView tvcb;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosecopyforcommon);
		handler = new Handler(this);
		choosedlist = (ArrayList<User>) getIntent().getSerializableExtra("list");
		type=getIntent().getStringExtra("type");
		initTitlebar();
	}

	private void initTitlebar() {
		cb = (CheckBox) findViewById(R.id.cb_all);
		tvcb = (TextView) findViewById(R.id.tv_cb);
		aq.find(R.id.titlebar_title).text("常用抄送人");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		lv = (ListView) findViewById(R.id.lv);
		getMumber(type);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// No null check here, unlike the select-all handler.
					adapter.toggleItem(position);
			}
		});
		cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (adapter != null) {
					adapter.toggleAll(cb.isChecked());
				}
			}
		});
		tvcb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cb.performClick();
			}
		});

		aq.find(R.id.done).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list==null) {
					finish();
				}else {
					setChoosedResult();
				}
			}

		});
	}

	private void setChoosedResult(){
		Intent intent =new Intent();
		// list2 collects users checked on this screen and list3 users left unchecked.
		ArrayList<User> list2=new ArrayList<User>();
		ArrayList<User> list3=new ArrayList<User>();
		for (User u : list) {
			if (u.isCheck()) {
				list2.add(u);
			}
		}
		for (User u : list) {
			if (!u.isCheck()) {
				list3.add(u);
			}
		}
		//从现在选中的人中去掉原有已选中的人
		for (int i = 0; i < choosedlist.size(); i++) {
			for (int j = 0; j < list2.size(); j++) {
				if (list2.get(j).getUseroid().equals(choosedlist.get(i).getUseroid())) {
					list2.remove(j);
				}
			}
		}
        //从原有人中 去掉取消选中的人
		for (int m = 0; m < list3.size(); m++) {
			for (int n = 0; n < choosedlist.size(); n++) {
				if (list3.get(m).getUseroid().equals(choosedlist.get(n).getUseroid())) {
					choosedlist.remove(n);
				}
			}
		}
        //添加现在选中的人
		choosedlist.addAll(list2);
		for (int j = 0; j < choosedlist.size(); j++) {
			Log.d("qqqqqqqqqqqqqqqq",choosedlist.get(j).getMemid());
		}
		intent.putExtra("list", choosedlist);
		setResult(100, intent);
		finish();
	}

	private void getMumber(String type){
		// The type extra from the caller picks which common list the server returns.
		Global.getCopyCommonMember(this, type, new MStringCallback() {
			@Override
			public void onError(Call call, Exception e) {
			}
			@Override
			public void onResponse(JSONObject response) {
				try {
					String userData=response.getString("data");
					list=JsonUtils.getUserList(userData);
					handler.sendEmptyMessage(0);
					filterlist();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void filterlist(){
		//过滤掉登陆的用户
		for (int j = 0; j < list.size(); j++) {
			// The logged-in user is removed by useroid, so they cannot be chosen.
			if (Global.getUserInstance().getUseroid().equals(list.get(j).getUseroid())) {
				list.remove(j);
			}
		}
		//判断已选的人并且把isCheck赋值 true
		if (choosedlist!=null&&choosedlist.size()>0) {
			for (int i = 0; i < choosedlist.size(); i++) {
				for (int k = 0; k < list.size(); k++) {
					if (choosedlist.get(i).getUseroid().equals(list.get(k).getUseroid())) {
						list.get(k).setCheck(true);
					}
				}
			}
		}
		// Select-all ends checked only if every listed user is checked, and also when the list is
		// empty.
		for (User u : list) {
			if (!u.isCheck()) {
				cb.setChecked(false);
				return;
			}
		}
		cb.setChecked(true);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 0:

				// Built straight from list without sorting; the adapter's flag is copied into the
				// select-all checkbox.
				adapter = new ChooseCopyForCommonAdapter(this,list,new ChooseCopyForCommonAdapter.ToggleAllListener() {
					@Override
					public void onToggleAll(boolean flag) {
						cb.setChecked(flag);
					}
				});
				lv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
		}
		return false;
	}

}
