package com.fenrizo.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.rentatec.crm.R;

/**
 * Shows a caller's view in a panel at the screen edge over a dimmed screen; a tap outside or back
 * closes it. setUseRadius rounds the panel's corners.
 */
public class PopupLayout {

	public static final int POSITION_BOTTOM = Gravity.BOTTOM;

	private static final int RADIUS_DP = 10;

	private Dialog dialog;
	private View content;
	private boolean useRadius;

	private PopupLayout(Context context, View content) {
		this.content = content;
		dialog = new Dialog(context, R.style.Translucent_NoTitle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(content);
	}

	public static PopupLayout init(Context context, View content) {
		return new PopupLayout(context, content);
	}

	public void setUseRadius(boolean useRadius) {
		this.useRadius = useRadius;
	}

	public void show(int position) {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(content.getResources().getColor(R.color.app_white));
		if (useRadius)
			bg.setCornerRadius(RADIUS_DP * content.getResources().getDisplayMetrics().density);
		content.setBackground(bg);
		Window window = dialog.getWindow();
		window.setGravity(position);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setDimAmount(0.5f);
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
