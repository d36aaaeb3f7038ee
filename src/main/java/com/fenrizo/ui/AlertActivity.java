/*
 * Shows a network image in a dialog-style layout. The URL comes from the launching intent's "url"
 * extra and is drawn fit-centered, and the OK button closes the screen just as a back press does.
 */
package com.fenrizo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tellelin.framework.BaseActivity;
import com.rentatec.crm.R;

public class AlertActivity extends BaseActivity {
	String content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_mdialog);
		String url = getIntent().getStringExtra("url");
		NetImageView iv = (NetImageView) findViewById(R.id.iv);
		iv.setImageUrl(url, ImageView.ScaleType.FIT_CENTER);
		aq.find(R.id.btn_ok).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
	}
}
