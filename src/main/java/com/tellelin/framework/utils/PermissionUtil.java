package com.tellelin.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 运行时权限申请
 * <p>
 * Permissions already granted call success() at once. Otherwise the system dialog is shown and
 * the answer arrives in the activity's onRequestPermissionsResult, which the base activities
 * pass on to {@link #onRequestPermissionsResult}.
 */
public class PermissionUtil {

	/**
	 * Callbacks waiting for an answer, by request code.
	 */
	private static final HashMap<Integer, PermissionInterface> pending = new HashMap<Integer, PermissionInterface>();

	/**
	 * Request codes stay within the lower 16 bits, as FragmentActivity demands.
	 */
	private static int nextRequestCode = 0x100;

	public static boolean isOverMarshmallow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public static boolean isOverPie() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
	}

	/**
	 * @param context     the asking Activity
	 * @param permissions android permission names
	 */
	public static void requestPermission(Context context, PermissionInterface callback, String... permissions) {
		List<String> denied = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		if (denied.isEmpty()) {
			callback.success();
			return;
		}
		int requestCode = nextRequestCode;
		nextRequestCode = nextRequestCode >= 0xff00 ? 0x100 : nextRequestCode + 1;
		pending.put(requestCode, callback);
		ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[denied.size()]), requestCode);
	}

	/**
	 * Same as requestPermission, for whole groups (Permission.Group.CAMERA, ...).
	 */
	public static void requestPermission2(Context context, PermissionInterface callback, String[]... groups) {
		List<String> permissions = new ArrayList<String>();
		for (String[] group : groups) {
			for (String permission : group) {
				permissions.add(permission);
			}
		}
		requestPermission(context, callback, permissions.toArray(new String[permissions.size()]));
	}

	/**
	 * Called by the base activities with the system's answer. Codes this class did not ask with
	 * are ignored.
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionInterface callback = pending.remove(requestCode);
		if (callback == null) {
			return;
		}
		// An empty result means the request was interrupted, which counts as a refusal.
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				granted = false;
			}
		}
		if (granted) {
			callback.success();
		} else {
			callback.failed();
		}
	}
}
