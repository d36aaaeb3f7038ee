package com.fenrizo.ui;

import android.content.Context;
import android.view.View;

/**
 * PopupMenu as wide as its anchor: the filter bars' drop-downs.
 */
public class PopupMenu2 extends PopupMenu {

	public PopupMenu2(Context context) {
		super(context);
	}

	@Override
	protected int menuWidth(View anchor) {
		return anchor.getWidth();
	}
}
