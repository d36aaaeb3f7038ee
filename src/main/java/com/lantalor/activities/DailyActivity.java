/*
 * Entry menu for logs that loads no data itself; each tap only starts another activity. The two
 * upper rows open two different list screens. The three lower rows all open the same day screen,
 * differing only in the "flag" extra D, W or M.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenrizo.ui.ImageTextView;
import com.tellelin.framework.BaseActivity;
import com.rentatec.crm.R;

public class DailyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily);
		initTitlebar();
		init();
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("日志");

		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);

		itv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}
	
	private void init(){
		
		aq.find(R.id.r2).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goTo(DailyActivity1.class);
			}
		});
		
		
		aq.find(R.id.r1).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goTo(DailyActivity2.class);
			}
		});
		
		aq.find(R.id.f1_ll1).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goTo(DailyDayActivity.class, new Intent().putExtra("flag", "D"));
			}
		});
		
		aq.find(R.id.f1_ll2).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goTo(DailyDayActivity.class, new Intent().putExtra("flag", "W"));
			}
		});
		
		aq.find(R.id.f1_ll3).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goTo(DailyDayActivity.class, new Intent().putExtra("flag", "M"));
			}
		});
		
	}
	
}
