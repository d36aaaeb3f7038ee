package com.fenrizo.ui;

import android.content.Context;

/**
 * Anchor-wide drop-down, as PopupMenu2.
 */
public class PopupMenu3 extends PopupMenu2 {

	public PopupMenu3(Context context) {
		super(context);
	}
}
