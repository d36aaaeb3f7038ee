/*
 * A ViewPager whose swipe handling is switched on by the scrollable attribute; when it is off,
 * touches are ignored and pages change only through setCurrentItem.
 */
package com.fenrizo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rentatec.crm.R;

public class MViewPager extends ViewPager{
	private boolean  isScrollable;
	
	public MViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.MViewPager);
		// Defaults to false, and the context-only constructor leaves it false as well.
		isScrollable=a.getBoolean(R.styleable.MViewPager_scrollable, false);
		a.recycle();
	}
	
	public MViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false here and in onInterceptTouchEvent leaves every touch to the child and
		// parent views.
		if(!isScrollable) return false;
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(!isScrollable) return false;
		return super.onInterceptTouchEvent(ev);
	}
}
