package com.lantalor.selectcity;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.lantalor.selectcity.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's item views with the current item in the middle. Dragging or
 * flinging turns it, and when it stops it settles on the nearest item. The changed listeners hear
 * every change of the current item, the scrolling listeners hear a turn start and finish, and the
 * clicked listeners hear a tap on an item.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int SETTLE_DURATION = 400;

	private static final int MODE_NONE = 0;
	private static final int MODE_FLING = 1;
	private static final int MODE_SETTLE = 2;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int itemHeight = 0;
	/** How far the items are moved down from where the current item sits centred, in pixels. */
	private int scrollingOffset = 0;
	private boolean isScrollingPerformed;
	private int scrollMode = MODE_NONE;
	private int lastScrollY;

	/** Holds the views of the items around the current one; it is drawn, never attached. */
	private LinearLayout itemsLayout;
	private int firstItem;
	private boolean itemsValid;

	private GestureDetector gestureDetector;
	private Scroller scroller;
	private Paint centerPaint = new Paint();

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateItems();
		}

		@Override
		public void onInvalidated() {
			invalidateItems();
		}
	};

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	private void initData(Context context) {
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		centerPaint.setColor(0x223399ff);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				scrollMode = MODE_FLING;
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// the item under the finger, counted from the centred one
				int shift = (int) Math.floor((e.getY() - (getHeight() - itemHeight) / 2f - scrollingOffset) / itemHeight);
				int index = currentItem + shift;
				if (index >= 0 && index < viewAdapter.getItemsCount()) {
					for (OnWheelClickedListener listener : clickingListeners) {
						listener.onItemClicked(WheelView.this, index);
					}
				}
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		viewAdapter.registerDataSetObserver(dataObserver);
		invalidateItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private void invalidateItems() {
		// a shorter list keeps the current item inside it
		int count = viewAdapter.getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(count - 1, 0);
		}
		itemsValid = false;
		requestLayout();
		invalidate();
	}

	/** Fills itemsLayout with the item views from one past the top edge to one past the bottom. */
	private void buildItems() {
		int first = currentItem - VISIBLE_ITEMS / 2 - 1;
		if (itemsValid && first == firstItem) {
			return;
		}
		itemsLayout.removeAllViews();
		int count = viewAdapter.getItemsCount();
		for (int i = first; i <= currentItem + VISIBLE_ITEMS / 2 + 1; i++) {
			View view = (i >= 0 && i < count) ? viewAdapter.getItem(i, null, itemsLayout)
					: viewAdapter.getEmptyItem(null, itemsLayout);
			itemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		firstItem = first;
		itemsValid = true;
	}

	private void layoutItems(int width) {
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
		itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (viewAdapter == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		buildItems();
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int width = resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec);
		layoutItems(width);
		int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		buildItems();
		layoutItems(getWidth());
		int centerTop = (getHeight() - itemHeight) / 2;
		canvas.save();
		// the current item's view is child (currentItem - firstItem) of itemsLayout
		canvas.translate(0, centerTop - (currentItem - firstItem) * itemHeight + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		canvas.drawRect(0, centerTop, getWidth(), centerTop + itemHeight, centerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			scroller.forceFinished(true);
			scrollMode = MODE_NONE;
		}
		gestureDetector.onTouchEvent(event);
		if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				&& scrollMode == MODE_NONE) {
			settle();
		}
		return true;
	}

	/**
	 * Moves the items by delta pixels, down for positive. Each whole item passed makes the next
	 * one current; the wheel stops at the first and last item.
	 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int itemsCount = viewAdapter.getItemsCount();
		if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos >= itemsCount) {
			count = currentItem - itemsCount + 1;
			pos = itemsCount - 1;
		}
		int offset = scrollingOffset;
		if (pos != currentItem) {
			int old = currentItem;
			currentItem = pos;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		scrollingOffset = offset - count * itemHeight;
		if ((pos == 0 && scrollingOffset > 0) || (pos == itemsCount - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scrollMode == MODE_NONE) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int currY = scroller.getCurrY();
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
				// a fling that has reached either end stops there
				int last = viewAdapter.getItemsCount() - 1;
				if (scrollMode == MODE_FLING && scrollingOffset == 0
						&& ((currentItem == 0 && delta > 0) || (currentItem == last && delta < 0))) {
					scroller.forceFinished(true);
				}
			}
			postInvalidateOnAnimation();
		} else if (scrollMode == MODE_FLING) {
			settle();
		} else {
			finishScrolling();
		}
	}

	/** Turns to the nearest item so that it sits exactly in the middle. */
	private void settle() {
		int offset = scrollingOffset;
		int dy;
		if (offset > itemHeight / 2 && currentItem > 0) {
			dy = offset - itemHeight;
		} else if (offset < -itemHeight / 2 && currentItem < viewAdapter.getItemsCount() - 1) {
			dy = offset + itemHeight;
		} else {
			dy = offset;
		}
		if (dy == 0) {
			finishScrolling();
			return;
		}
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, dy, SETTLE_DURATION);
		scrollMode = MODE_SETTLE;
		postInvalidateOnAnimation();
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		scrollMode = MODE_NONE;
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}
}
