/*
 * Gives the splash screen a toast and navigation helper and routes each permission answer to
 * PermissionUtil, which runs the callback stored under that request code.
 */
package com.tellelin.framework;

import android.app.Activity;
import android.content.Intent;

import com.tellelin.framework.utils.PermissionUtil;

/**
 * Base of the splash screen: navigation, toasts and the answers to permission requests.
 */
public class BaseActivity2 extends Activity {

	public void showToast(int resId) {
		MToast.showToast(this, getString(resId), 2000);
	}

	public void goTo(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Without this hand-off, PermissionUtil's pending callbacks would never run.
		PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
