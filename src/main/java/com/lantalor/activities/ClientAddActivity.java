package com.lantalor.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.fenrizo.ui.ImageTextView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.entities.Level;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户添加2: the client's details for the phone number checked in ClientAddActivity1.
 */
public class ClientAddActivity extends BaseActivity {
	private String phone;
	private ArrayList<Level> levels = new ArrayList<Level>();
	/**
	 * lvoid of the chosen level, "" until one is chosen
	 */
	private String custlv = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clientadd);
		initTitlebar();
		phone = getIntent().getStringExtra("phoneNum");
		aq.find(R.id.tv_phone).text(phone);
		aq.find(R.id.tv_level).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseLevel();
			}
		});
		aq.find(R.id.btn_submit).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		getLevel();
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("添加客户");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void getLevel() {
		Global.custlvlist(this, new MStringCallback() {
			@Override
			public void onError(Call call, Exception e) {
			}

			@Override
			public void onResponse(JSONObject response) {
				try {
					levels = JsonUtils.getLev(response.getString("data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void chooseLevel() {
		String[] names = new String[levels.size()];
		for (int i = 0; i < levels.size(); i++) {
			names[i] = levels.get(i).getLcdscr();
		}
		new AlertDialog.Builder(this).setTitle("客户等级").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				custlv = levels.get(which).getLvoid();
				aq.find(R.id.tv_level).text(levels.get(which).getLcdscr());
			}
		}).show();
	}

	private void submit() {
		String custname = aq.find(R.id.et_name).getText().toString().trim();
		String custzone = aq.find(R.id.et_zone).getText().toString().trim();
		String custaddr = aq.find(R.id.et_addr).getText().toString().trim();
		String incharge = aq.find(R.id.et_incharge).getText().toString().trim();
		String memo = aq.find(R.id.et_memo).getText().toString().trim();
		String custdynamic = aq.find(R.id.et_dynamic).getText().toString().trim();
		if ("".equals(custname)) {
			showToast("请输入客户名称");
		} else if ("".equals(custlv)) {
			showToast("请选择客户等级");
		} else {
			Global.addcust(this, custname, custlv, custzone, custaddr, incharge, phone, memo, custdynamic, new MStringCallback() {
				@Override
				public void onError(Call call, Exception e) {
				}

				@Override
				public void onResponse(JSONObject response) {
					showToast("添加成功");
					finish();
				}
			});
		}
	}
}
