/*
 * Fills the form from the user held by Global and saves name and position through changeUserinfo.
 * The avatar change chains three steps: the photo view's result, then uploadPortrait, then
 * changePortrait with the url the upload returned. Each path changes the in-memory user and writes
 * it to the cache under its useroid only inside a server reply. A request that gets no response
 * therefore leaves the local user as it was.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenrizo.ui.ChoosePhotoView;
import com.fenrizo.ui.CircleUserImageView;
import com.fenrizo.ui.ImageTextView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.thm.Global;
import com.lantalor.entities.User;
import com.rentatec.crm.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息: name and position are saved with changeuserinfo; a new avatar is uploaded, then set
 * with changeusericon. The user held by Global and its cache follow, so 我的 shows the change.
 */
public class MyInfoActivity extends BaseActivity {
	private CircleUserImageView civ;
	private ChoosePhotoView photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		initTitlebar();
		civ = (CircleUserImageView) findViewById(R.id.iv_icon);
		photo = (ChoosePhotoView) findViewById(R.id.photo);
		User user = Global.getUserInstance();
		String url = user.getIconimageurl();
		// A null or empty url shows the bundled default picture instead of trying to load one.
		if (url == null || "".equals(url)) {
			civ.setImageResource(R.drawable.user_default);
		} else {
			civ.setImageUrl3(url);
		}
		// The phone line is filled from memid.
		aq.find(R.id.tv_phone).text(user.getMemid());
		aq.find(R.id.tv_company).text(user.getEntname());
		aq.find(R.id.et_name).text(user.getMemname());
		aq.find(R.id.et_post).text(user.getPositiondscr());
		aq.find(R.id.btn_save).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("个人信息");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void save() {
		// name and post are final so the reply callback stores exactly the values that were sent.
		final String name = aq.find(R.id.et_name).getText().toString().trim();
		final String post = aq.find(R.id.et_post).getText().toString().trim();
		// Only the name is required; an empty position is sent as is.
		if ("".equals(name)) {
			showToast("请输入姓名");
			return;
		}
		Global.changeUserinfo(this, name, post, new MStringCallback() {
			@Override
			public void onError(Call call, Exception e) {
			}

			@Override
			public void onResponse(JSONObject response) {
				// Changes the shared user object in place, so other screens reading
				// Global.getUserInstance see the new name without reloading.
				User user = Global.getUserInstance();
				user.setMemname(name);
				user.setPositiondscr(post);
				Global.writeCachedUserInfo(user.getUseroid(), user);
				showToast("保存成功");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the photo view first, so it can record the chosen image before its
		// path is checked below.
		photo.onActivityResult(requestCode, resultCode, data);
		// Uploads only when the pick succeeded and the view holds a non-empty path.
		if (resultCode == RESULT_OK && !"".equals(photo.getImagePath())) {
			upload();
		}
	}

	/**
	 * The upload answers {"success":true,"data":"<picture url>"} as text.
	 */
	private void upload() {
		Global.uploadPortrait(this, photo.getImageFile(), photo.getImageName(), new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					JSONObject obj = new JSONObject(response);
					// On success the data string is the new picture url; otherwise the server's
					// msg is shown and the avatar stays unchanged.
					if (obj.optBoolean("success")) {
						changePortrait(obj.getString("data"));
					} else {
						showToast(obj.optString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void changePortrait(final String url) {
		Global.changePortrait(this, url, new MStringCallback() {
			@Override
			public void onError(Call call, Exception e) {
			}

			@Override
			public void onResponse(JSONObject response) {
				User user = Global.getUserInstance();
				user.setIconimageurl(url);
				Global.writeCachedUserInfo(user.getUseroid(), user);
				// The circle image is redrawn only after changePortrait is accepted, so the screen
				// and the cached user agree.
				civ.setImageUrl3(url);
				showToast("头像已更换");
			}
		});
	}
}
