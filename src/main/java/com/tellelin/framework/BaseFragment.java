package com.tellelin.framework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.tellelin.framework.listener.BaseFragmentListener;

/**
 * Base of the pages shown in a host's title bar: the page gives its layout (getContainerView),
 * binds it (initViews) and tells the host its title and right button (BaseFragmentListener).
 */
public abstract class BaseFragment extends Fragment implements BaseFragmentListener {

	/**
	 * Finds views of this page's layout: aq.find(R.id.x).text(...)
	 */
	protected AQuery aq;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View containerView = inflater.inflate(getContainerView(), container, false);
		aq = new AQuery(getActivity(), containerView);
		initViews(containerView);
		return containerView;
	}

	/**
	 * @return the page's layout id
	 */
	protected abstract int getContainerView();

	/**
	 * Binds the inflated layout; aq is ready.
	 */
	protected abstract void initViews(View containerView);

	/**
	 * Lets the host hand new data to the page.
	 */
	public abstract void refreshUI(Intent intent);

	@Override
	public abstract String setParentTitle();

	/**
	 * No right button unless a page gives one.
	 */
	@Override
	public Runnable bindParentRightRunnable() {
		return null;
	}

	@Override
	public int setParentRightButtonBackgroundRes() {
		return 0;
	}

	public void showToast(String text) {
		MToast.showToast(getActivity(), text, 2000);
	}

	public void goTo(Class<?> cls) {
		startActivity(new Intent(getActivity(), cls));
	}

	/**
	 * Starts cls with the extras of intent.
	 */
	public void goTo(Class<?> cls, Intent intent) {
		intent.setClass(getActivity(), cls);
		startActivity(intent);
	}
}
