package com.tellelin.framework;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.tellelin.framework.utils.PermissionUtil;

/**
 * Base of the splash screen: navigation, toasts, a loading dialog for requests and the answers to
 * permission requests.
 */
public class BaseActivity2 extends Activity {

	private ProgressDialog loading;

	public void showToast(int resId) {
		MToast.showToast(this, getString(resId), 2000);
	}

	public void goTo(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/**
	 * Shows the loading dialog while a request runs (back closes it).
	 */
	public void showLoading() {
		if (isFinishing()) {
			return;
		}
		if (loading == null) {
			loading = new ProgressDialog(this);
			loading.setMessage("加载中...");
		}
		if (!loading.isShowing()) {
			loading.show();
		}
	}

	public void dismissLoading() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onDestroy() {
		dismissLoading();
		super.onDestroy();
	}
}
