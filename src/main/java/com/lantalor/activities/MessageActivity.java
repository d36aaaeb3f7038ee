package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrizo.ui.ImageTextView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.thm.Global;
import com.rentatec.crm.R;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息中心: one row per message type with its unread count; a row opens that type's messages.
 */
public class MessageActivity extends BaseActivity {
	private ListView lv;
	private JSONArray types = new JSONArray();
	private TypeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initTitlebar();
		lv = (ListView) findViewById(R.id.lv);
		adapter = new TypeAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject obj = types.optJSONObject(position);
				goTo(MessageActivity1.class, new Intent().putExtra("type", obj.optString("type"))
						.putExtra("name", obj.optString("name")));
			}
		});
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("消息中心");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts are asked again on every return, so reading messages lowers them.
		request();
	}

	private void request() {
		Global.getMessageNumber(this, new MStringCallback() {
			@Override
			public void onError(Call call, Exception e) {
			}

			@Override
			public void onResponse(JSONObject response) {
				types = response.optJSONArray("data");
				adapter.notifyDataSetChanged();
			}
		});
	}

	private class TypeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return types.length();
		}

		@Override
		public Object getItem(int position) {
			return types.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.activity_message_item, parent, false);
			}
			JSONObject obj = types.optJSONObject(position);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(obj.optString("name"));
			TextView tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			int num = obj.optInt("num");
			tvNum.setText(num + "");
			tvNum.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
