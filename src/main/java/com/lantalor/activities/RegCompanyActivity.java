/*
 * Collects a company registration: contact phone and name, company name, card number, place and
 * two photos. The fields are checked in order and the first problem is shown as a toast.
 * Everything is then sent with regcompnay, and the screen closes on the reply. Each photo view
 * gets its own suffix so their request codes differ, and every activity result is handed to both
 * views.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenrizo.ui.ChoosePhotoView;
import com.fenrizo.ui.ImageTextView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.thm.Global;
import com.rentatec.crm.R;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 注册企业: contact, company, card number and place, with two photos.
 */
public class RegCompanyActivity extends BaseActivity {
	private ChoosePhotoView photo1;
	private ChoosePhotoView photo2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regcompany);
		initTitlebar();
		photo1 = (ChoosePhotoView) findViewById(R.id.photo1);
		photo2 = (ChoosePhotoView) findViewById(R.id.photo2);
		// request codes 1, 2 and 11, 12
		photo1.setSuffix(0);
		// A suffix of 10 moves photo2's codes to 11 and 12, clear of photo1's 1 and 2.
		photo2.setSuffix(10);
		aq.find(R.id.btn_register).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("注册企业");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void submit() {
		String phone = aq.find(R.id.et_phone).getText().toString().trim();
		String name = aq.find(R.id.et_name).getText().toString().trim();
		String company = aq.find(R.id.et_company).getText().toString().trim();
		String card = aq.find(R.id.et_card).getText().toString().trim();
		String place = aq.find(R.id.et_place).getText().toString().trim();
		// The phone must be exactly 11 characters after trimming; a 10-character entry shows
		// reg_str24 and stops here.
		if (phone.length() != 11) {
			showToast(R.string.reg_str24);
		} else if ("".equals(name)) {
			showToast("请输入姓名");
		} else if ("".equals(company)) {
			showToast("请输入企业名称");
		} else if ("".equals(card)) {
			showToast("请输入营业执照编号");
		} else if ("".equals(place)) {
			showToast("请输入企业地址");
		} else if ("".equals(photo1.getImagePath()) || "".equals(photo2.getImagePath())) {
			showToast("请选择两张照片");
		} else {
			Global.regcompnay(this, phone, name, company, card, place, photo1.getImageName(), photo2.getImageName(),
					photo1.getImageFile(), photo2.getImageFile(), new MStringCallback() {
						@Override
						public void onError(Call call, Exception e) {
						}

						@Override
						public void onResponse(JSONObject response) {
							// The activity finishes only on a server reply, so after an error the
							// form stays filled for another try.
							showToast("提交成功，请等待审核");
							finish();
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both views get every result; their distinct request codes let each one react only to its
		// own pick.
		photo1.onActivityResult(requestCode, resultCode, data);
		photo2.onActivityResult(requestCode, resultCode, data);
	}
}
