package com.fenrizo.ui;

/**
 * One entry of the popup menus: the id given to add() and the text shown.
 */
public class MenuItem {
	private int itemId;
	private String title;

	public MenuItem(int itemId, String title) {
		this.itemId = itemId;
		this.title = title;
	}

	public int getItemId() {
		return itemId;
	}

	public String getTitle() {
		return title;
	}
}
