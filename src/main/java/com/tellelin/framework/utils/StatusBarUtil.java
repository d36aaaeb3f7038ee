/*
 * Pushes a view below the status bar by adding the system's status bar height to its top margin.
 */
package com.tellelin.framework.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 状态栏
 */
public class StatusBarUtil {

	/**
	 * Adds the status bar's height to the top margin of view.
	 */
	public static void topMarginStatusBarHeight(Activity activity, View view) {
		int height = 0;
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// If the platform has no such dimension, the height stays 0 and the margin is unchanged.
		if (resId > 0) {
			height = activity.getResources().getDimensionPixelSize(resId);
		}
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		// The height is added to the margin from the layout rather than replacing it, and each
		// call adds it again.
		lp.topMargin += height;
		view.setLayoutParams(lp);
	}
}
