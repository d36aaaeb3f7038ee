package com.fenrizo.ui;

import android.content.Context;

/**
 * Anchor-wide drop-down, as PopupMenu2.
 */
public class PopupMenu5 extends PopupMenu2 {

	public PopupMenu5(Context context) {
		super(context);
	}
}
