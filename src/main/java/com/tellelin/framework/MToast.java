package com.tellelin.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * One toast at a time: a new text replaces the one on screen.
 */
public class MToast {

	private static Toast toast;

	/**
	 * @param duration milliseconds; above 2000 shows a long toast
	 */
	public static void showToast(Context context, String text, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), text,
				duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Hides the toast now on screen after delay milliseconds (0: at once).
	 */
	public static void hideToast(Context context, int delay) {
		final Toast shown = toast;
		if (shown == null) {
			return;
		}
		if (delay <= 0) {
			shown.cancel();
			return;
		}
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				shown.cancel();
			}
		}, delay);
	}
}
