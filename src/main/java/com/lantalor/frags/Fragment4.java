/*
 * Shows the "me" page. It fills in name, company, position, phone and avatar from the global user
 * object. Five rows open the company, drafts, settings and help screens or dial a number, and
 * tapping the avatar opens the profile screen. redPoint shows or hides the draft indicator.
 * initview runs again on every onStart, so the shown details follow the current global user.
 */
package com.lantalor.frags;

import android.content.Intent;
import android.view.View;

import com.fenrizo.ui.CircleUserImageView;
import com.lantalor.activities.ETPayWebViewActivity;
import com.tellelin.framework.BaseFragment;
import com.tellelin.framework.utils.SystemUtils;
import com.tellelin.thm.Global;
import com.lantalor.activities.DraftListActivity;
import com.lantalor.activities.MyCompany;
import com.lantalor.activities.MyInfoActivity;
import com.lantalor.activities.SettingActivity;
import com.rentatec.crm.R;

public class Fragment4 extends BaseFragment  {

	private CircleUserImageView civ;//用户头像
	private String shopname;//店铺名称
	private String img;//头像url

	@Override
	protected int getContainerView() {

		return R.layout.frag4;

	}

	@Override
	public String setParentTitle() {
		return "我的";
	}

	@Override
	protected void initViews(View containerView) {
		civ=(CircleUserImageView) containerView.findViewById(R.id.iv_icon);
		// Also runs from onStart, so these fields are set again each time the page starts.
		initview();
		aq.find(R.id.r1).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goTo(MyCompany.class);
			}
		});
		aq.find(R.id.r2).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goTo(DraftListActivity.class);
			}
		});
		aq.find(R.id.r3).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes a fixed number to SystemUtils.dialNumber.
				SystemUtils.dialNumber(getActivity(), "4000000000");
			}
		});
		aq.find(R.id.r4).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the same title and url extras that Fragment2 passes to this web view
				// screen.
				goTo(ETPayWebViewActivity.class,new Intent().putExtra("title", "说明文档").putExtra("url", "http://help.example/z_html_page/help_file/read.html"));
			}
		});
		aq.find(R.id.r5).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goTo(SettingActivity.class);
			}
		});
	}
	/**初始化ui显示*/
	private void initview() {
		// With no user object the fields keep their layout text, but the avatar still gets its
		// click listener.
		if (Global.getUserInstance()!=null) {
			// An empty name or company leaves whatever text the view already had.
			if (!Global.getUserInstance().getMemname().equals("")) {
				aq.find(R.id.tv_name).text(Global.getUserInstance().getMemname());
			}
			if (!Global.getUserInstance().getEntname().equals("")) {
				aq.find(R.id.tv_company).text(Global.getUserInstance().getEntname());
			}
			if (!Global.getUserInstance().getMemname().equals("")) {
				aq.find(R.id.tv_post).text(Global.getUserInstance().getPositiondscr());
			}
			aq.find(R.id.tv_phonenumber).text(Global.getUserInstance().getMemid());
			String url=Global.getUserInstance().getIconimageurl();
			// A null or empty URL shows the built-in default avatar instead of loading one.
			if (url == null||"".equals(url)) {
				civ.setImageResource(R.drawable.user_default);
			} else {
				civ.setImageUrl3(url);
			}
		}
		 // Set again on every initview call, replacing the earlier listener.
		 civ.setOnClickListener(new View.OnClickListener() {
	           
	            @Override
	            public void onClick(View v) {
	            	goTo(MyInfoActivity.class);
	            	
	            }
	        });
	}
	/**
	 * 是否有新草稿
	 */
	public void redPoint(boolean ifShow){
		if(ifShow){
			aq.find(R.id.imageView6).visible();
		}else{
			// Invisible hides the dot but keeps its space in the layout, so the row does not
			// shift.
			aq.find(R.id.imageView6).invisible();
		}
	}

	@Override
	public void refreshUI(Intent intent) {
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onStart() {
		// Runs before super.onStart, so the page reads the current global user each time it
		// starts.
		initview();
		super.onStart();
	}
}
