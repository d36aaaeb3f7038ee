package com.tellelin.framework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.androidquery.AQuery;
import com.tellelin.framework.utils.PermissionUtil;

/**
 * Base of the activities that use support fragments (getSupportFragmentManager): view access
 * through aq, toasts and navigation.
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Finds views of this activity's content: aq.find(R.id.x).text(...)
	 */
	protected AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aq = new AQuery(this);
	}

	public void showToast(String text) {
		MToast.showToast(this, text, 2000);
	}

	public void goTo(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/**
	 * Starts cls with the extras of intent.
	 */
	public void goTo(Class<?> cls, Intent intent) {
		intent.setClass(this, cls);
		startActivity(intent);
	}

	public void goToForResult(Class<?> cls, Intent intent, int requestCode) {
		intent.setClass(this, cls);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
