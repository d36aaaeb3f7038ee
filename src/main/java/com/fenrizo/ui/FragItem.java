package com.fenrizo.ui;

import com.tellelin.framework.BaseFragment;

/**
 * One tab of the FragmentHost views: its title, its page and its unread label.
 */
public class FragItem {
	private String title;
	private BaseFragment fragment;
	private boolean displayUnreadLabel;
	private int unreadCount;

	public FragItem(String title, BaseFragment fragment, boolean displayUnreadLabel, int unreadCount) {
		this.title = title;
		this.fragment = fragment;
		this.displayUnreadLabel = displayUnreadLabel;
		this.unreadCount = unreadCount;
	}

	public String getTitle() {
		return title;
	}

	public BaseFragment getFragment() {
		return fragment;
	}

	public boolean isDisplayUnreadLabel() {
		return displayUnreadLabel;
	}

	public int getUnreadCount() {
		return unreadCount;
	}
}
