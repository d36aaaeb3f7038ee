package com.fenrizo.ui;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

/**
 * Drop-down of the approval filters: the entries in a grid of the given number of columns,
 * spread over the width of the anchor's window.
 */
public class PopupMenu1 extends PopupMenu {

	public PopupMenu1(Context context) {
		super(context);
	}

	public void showDropDown(View anchor, int numColumns) {
		GridView grid = new GridView(context);
		grid.setNumColumns(numColumns);
		show(anchor, grid, anchor.getRootView().getWidth());
	}
}
