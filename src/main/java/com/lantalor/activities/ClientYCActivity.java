/*
 * Edits one client's monthly target, monthly forecast and expected closing date, prefilled from
 * the client passed in the intent. Tapping the date row opens a date picker, and its choice
 * replaces the date text. The completion button checks the three fields in order and submits them
 * with the client's custoid. It returns RESULT_OK and closes only after a successful reply.
 */
package com.lantalor.activities;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;

import com.fenrizo.ui.ImageTextView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.thm.Global;
import com.lantalor.entities.Client;
import com.rentatec.crm.R;

import java.util.Calendar;

import okhttp3.Call;

import org.json.JSONObject;

public class ClientYCActivity extends BaseActivity {

	/**
	 * Captured once when the activity is created and never updated, so the picker always opens on
	 * that day, not on the date already shown.
	 */
	private Calendar c = Calendar.getInstance();
	private Client client;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clientinfo1);
		client = (Client)getIntent().getSerializableExtra("client");
		initTitlebar();
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("预测信息");
		
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
		itv2.setText("完成");

		itv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		itv2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				request();

			}
		});
		
		aq.find(R.id.tv_1).text(client.getMtarget());
		aq.find(R.id.tv_2).text(client.getMforecast());
		aq.find(R.id.tv_3).text(client.getCloseingdt());

		aq.find(R.id.ll_1).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {

				DatePickerDialog dialog = new DatePickerDialog(ClientYCActivity.this, new OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// monthOfYear is zero-based, so 1 is added; parts are not zero-padded, so
						// a single-digit month or day stays one digit.
						aq.find(R.id.tv_3).text(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

				dialog.show();
			}
		});
		
	}
	
	/**
	 * Each empty field stops the submission with its own prompt; the date is only checked for
	 * being non-empty, so a prefilled value passes in whatever format it came.
	 */
	private void request(){
		
		String mtarget = aq.find(R.id.tv_1).getText().toString();
		String mforecast = aq.find(R.id.tv_2).getText().toString();
		String closeingdate = aq.find(R.id.tv_3).getText().toString();
		
		if(mtarget.equals("")){
			showToast("请输入本月目标");
		}else if(mforecast.equals("")){
			showToast("请输入本月预测");
		}else if(closeingdate.equals("")){
			showToast("请输入预计成交日期");
		}else{
			
			Global.addmodmonth(this, client.getCustoid(), mtarget, mforecast, closeingdate, new MStringCallback() {
				
				@Override
				public void onResponse(JSONObject response) {
					showToast("提交成功");
					setResult(RESULT_OK);
					finish();
				}
				
				@Override
				public void onError(Call call, Exception e) {
					
				}
			});
		}
		
	}
	
}
