package com.fenrizo.ui;

import android.view.View;

/**
 * Told when a FragmentHost tab is chosen: the title view, its item and its index.
 */
public interface OnTitleClickListener {
	public void onTitleClick(View v, FragItem item, int index);
}
