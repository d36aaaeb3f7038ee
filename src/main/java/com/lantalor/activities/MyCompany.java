/*
 * Shows one level of the company tree at a time. open pushes {entoid, title} onto levels, and
 * getMember loads the people of the last level into the list. Back pops a level and reloads it.
 * Tapping a department row (type "1") opens it, while member rows do nothing. onCreate starts at
 * the user's top enterprise, so levels holds at least one entry once created.
 */
package com.lantalor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrizo.ui.ImageTextView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.Employeadapter;
import com.lantalor.entities.User;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的公司: the company's departments (type "1") and members (type "2"); a department opens its
 * own list, and back returns one level up.
 */
public class MyCompany extends BaseActivity {
	private ListView lv;
	/**
	 * Rows of the level last loaded. Each response replaces the whole list, and the click listener
	 * reads this field, so it always sees the rows the current adapter shows.
	 */
	private ArrayList<User> list = new ArrayList<User>();
	/**
	 * The levels opened so far, each {entoid, title}; the last one is shown.
	 */
	private ArrayList<String[]> levels = new ArrayList<String[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycompany);
		initTitlebar();
		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				User obj = list.get(position);
				if (obj.getType().equals("1")) {
					open(obj.getEnterpriseoid(), obj.getEntname());
				}
			}
		});
		// The root level pushed here is never removed, because onBackPressed pops only while more
		// than one level is held.
		open(Global.getUserInstance().getTopenterpriseoid(), "我的公司");
	}

	private void initTitlebar() {
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void open(String entoid, String title) {
		levels.add(new String[]{entoid, title});
		getMember();
	}

	private void getMember() {
		// Always reads the top of levels, so open must push before calling it and back must pop
		// before calling it.
		String[] level = levels.get(levels.size() - 1);
		aq.find(R.id.titlebar_title).text(level[1]);
		Global.getMember(this, level[0], new MStringCallback() {
			@Override
			public void onError(Call call, Exception e) {
			}

			@Override
			public void onResponse(JSONObject response) {
				try {
					list = JsonUtils.getUserList(response.getString("data"));
					// A new adapter is set for each response rather than refreshing the old one,
					// because list itself was replaced.
					lv.setAdapter(new Employeadapter(MyCompany.this, list));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// For example, root plus two departments is size 3: back shows size 2, then 1, and the
		// next back leaves the screen.
		if (levels.size() > 1) {
			levels.remove(levels.size() - 1);
			getMember();
		} else {
			super.onBackPressed();
		}
	}
}
