/*
 * Creates or edits one order for a client taken from the launching intent, choosing the mode from
 * the "flag" extra. In update mode the fields are prefilled from the passed order, and rstatus is
 * seeded from it. In both modes the status can then be changed only through a three-item drop-down
 * that sets both the visible label and the rstatus code. The title bar's second button reads the
 * four text fields, checks them in a fixed order and sends them with rstatus to the server. A
 * successful reply returns RESULT_OK to the caller and closes the screen.
 */
package com.lantalor.activities;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenrizo.ui.ImageTextView;
import com.fenrizo.ui.PopupMenu3;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.thm.Global;
import com.lantalor.entities.Client;
import com.rentatec.crm.R;

import okhttp3.Call;

import org.json.JSONObject;

public class ClientOrderActivity extends BaseActivity {

	private Client client;
	private Client.Custorder order;
	/**
	 * Only "add" and "update" are acted on; any other value leaves the fields empty and makes the
	 * completion button do nothing.
	 */
	private String flag;
	/**
	 * Status code sent to the server; it stays empty until the update prefill or a menu choice
	 * sets it, and add() and update() refuse to send while it is empty.
	 */
	private String rstatus = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clientinfo2);
		// Both objects arrive as Serializable extras; order is read only in update mode, so add
		// mode can be launched without it.
		this.client = (Client)getIntent().getSerializableExtra("client");
		this.order = (Client.Custorder)getIntent().getSerializableExtra("order");
		this.flag = getIntent().getStringExtra("flag");
		initTitlebar();
		init();
	}
	
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("订单信息");
		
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

				if (flag.equals("add")) {
					add();
				}
				if (flag.equals("update")) {
					update();
				}

			}
		});
		
		if(flag.equals("update")){
			aq.find(R.id.tv_1).text(order.getOrddscr());
			aq.find(R.id.tv_2).text(order.getOrdamount());
			// rstatus is seeded before the label is chosen, so saving without opening the menu
			// keeps the stored status; a code other than OP, NA or CL keeps the layout's text in
			// tv_3 but is still sent back unchanged.
			rstatus = order.getRstatus();
			if(order.getRstatus().equals("OP")){
				aq.find(R.id.tv_3).text("已成交");
			}else if(order.getRstatus().equals("NA")){
				aq.find(R.id.tv_3).text("未成交");
			}else if(order.getRstatus().equals("CL")){
				aq.find(R.id.tv_3).text("已收款");
			}
			aq.find(R.id.tv_4).text(order.getRecamount());
			aq.find(R.id.tv_5).text(order.getMemo());
		}
	}

	private void init() {

		aq.find(R.id.rel).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoftInput();
				// The soft keyboard is closed before the status menu opens under the tapped row.
				showPopUp(v);

			}
		});

	}

	private void showPopUp(View v) {

		PopupMenu3 popupMenu = new PopupMenu3(this);
		popupMenu.add(0, "已成交");
		popupMenu.add(1, "未成交");
		popupMenu.add(2, "已收款");
		popupMenu.showDropDown(v);
		popupMenu.setOnItemSelectedListener(new PopupMenu3.OnItemSelectedListener() {

			@Override
			public void onItemSelected(com.fenrizo.ui.MenuItem item) {
				
				// Item ids 0, 1 and 2 map to the codes OP, NA and CL, the same pairs the update
				// prefill uses to choose a label.
				if(item.getItemId() == 0){
					aq.find(R.id.tv_3).text("已成交");
					rstatus = "OP";
				}else if(item.getItemId() == 1){
					aq.find(R.id.tv_3).text("未成交");
					rstatus = "NA";
				}else if(item.getItemId() == 2){
					aq.find(R.id.tv_3).text("已收款");
					rstatus = "CL";
				}
				
			}
		});
	}

	/**
	 * Checks stop at the first empty field, in the order description, amount, received amount,
	 * status, memo, and show one prompt; for example, an empty amount with everything else filled
	 * asks for the amount and sends nothing.
	 */
	private void add(){
		
		String orddscr = aq.find(R.id.tv_1).getText().toString();
		String ordamount = aq.find(R.id.tv_2).getText().toString();
		String recamount = aq.find(R.id.tv_4).getText().toString();
		String memo = aq.find(R.id.tv_5).getText().toString();
		
		if(orddscr.equals("")){
			showToast("请输入订单名称");
		}else if(ordamount.equals("")){
			showToast("请输入订单金额");
		}else if(recamount.equals("")){
			showToast("请输入收款金额");
		}else if(rstatus.equals("")){
			showToast("请选择订单状态");
		}else if(memo.equals("")){
			showToast("请输入备注");
		}else{
			
			// The order is filed under the client's custoid; the caller gets RESULT_OK only after
			// the server replies, and an error leaves the screen open with the entered values.
			Global.addorder(this, client.getCustoid(), orddscr, ordamount, rstatus, recamount, memo, new MStringCallback() {
				
				@Override
				public void onResponse(JSONObject response) {
					showToast("添加成功");
					setResult(RESULT_OK);
					finish();
				}
				
				@Override
				public void onError(Call call, Exception e) {
					
				}
			});
		}
		
		
	}
	
	/**
	 * Uses the same checks in the same order as add(); the only difference is that the existing
	 * order's id is also sent, so the call targets that order.
	 */
	private void update(){
		
		String orddscr = aq.find(R.id.tv_1).getText().toString();
		String ordamount = aq.find(R.id.tv_2).getText().toString();
		String recamount = aq.find(R.id.tv_4).getText().toString();
		String memo = aq.find(R.id.tv_5).getText().toString();
		
		if(orddscr.equals("")){
			showToast("请输入订单名称");
		}else if(ordamount.equals("")){
			showToast("请输入订单金额");
		}else if(recamount.equals("")){
			showToast("请输入收款金额");
		}else if(rstatus.equals("")){
			showToast("请选择订单状态");
		}else if(memo.equals("")){
			showToast("请输入备注");
		}else{
			
			Global.updateorder(this, client.getCustoid(),order.getOrderoid(), orddscr, ordamount, rstatus, recamount, memo, new MStringCallback() {
				
				@Override
				public void onResponse(JSONObject response) {
					showToast("修改成功");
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
