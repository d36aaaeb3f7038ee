package com.fenrizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentatec.crm.R;

/**
 * ListView with a pull-to-refresh header and a load-more footer. The header is list position 0,
 * so the adapter's row i is position i + 1 in onItemClick. Neither header nor footer is an item:
 * a tap on them never reaches onItemClick. Pulling the header down past its height and letting go
 * calls onRefresh; tapping the footer, or pulling it up past PULL_LOAD_DELTA, calls onLoadMore.
 * The caller ends each with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private static final float OFFSET_RADIO = 1.8f;
	private static final int HEADER_HEIGHT_DP = 60;
	private static final int PULL_LOAD_DELTA_DP = 50;

	private IXListViewListener listener;
	private LinearLayout headerContent, footerContent;
	private TextView tvHeaderHint, tvHeaderTime, tvFooterHint;
	private ProgressBar pbHeader, pbFooter;
	private View footer;
	private boolean enablePullRefresh = true, enablePullLoad, refreshing, loading;
	private int headerHeight, pullLoadDelta;
	private float lastY = -1;

	public XListView(Context context) {
		super(context);
		init();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		headerHeight = (int) (HEADER_HEIGHT_DP * density);
		pullLoadDelta = (int) (PULL_LOAD_DELTA_DP * density);
		LayoutInflater inflater = LayoutInflater.from(getContext());

		View header = inflater.inflate(R.layout.view_xlistview_header, this, false);
		headerContent = (LinearLayout) header.findViewById(R.id.ll_xlv_header);
		tvHeaderHint = (TextView) header.findViewById(R.id.tv_xlv_header_hint);
		tvHeaderTime = (TextView) header.findViewById(R.id.tv_xlv_header_time);
		pbHeader = (ProgressBar) header.findViewById(R.id.pb_xlv_header);
		addHeaderView(header, null, false);

		footer = inflater.inflate(R.layout.view_xlistview_footer, this, false);
		footerContent = (LinearLayout) footer.findViewById(R.id.ll_xlv_footer);
		tvFooterHint = (TextView) footer.findViewById(R.id.tv_xlv_footer_hint);
		pbFooter = (ProgressBar) footer.findViewById(R.id.pb_xlv_footer);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enable && !refreshing)
			setHeaderVisibleHeight(0);
	}

	/**
	 * Off: the footer shows nothing and ignores taps. On: it shows "查看更多".
	 */
	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		footerContent.setVisibility(enable ? VISIBLE : GONE);
		footer.setClickable(enable);
		if (enable && !loading)
			footerHint(R.string.xlistview_footer_hint_normal, false);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerHint(R.string.xlistview_footer_hint_normal, false);
		}
	}

	public void setRefreshTime(String time) {
		tvHeaderTime.setText(time);
	}

	private void startRefresh() {
		refreshing = true;
		setHeaderVisibleHeight(headerHeight);
		headerHint(R.string.xlistview_hint_loading, true);
		if (listener != null)
			listener.onRefresh();
	}

	private void startLoadMore() {
		if (!enablePullLoad || loading)
			return;
		loading = true;
		footerHint(R.string.xlistview_hint_loading, true);
		if (listener != null)
			listener.onLoadMore();
	}

	private int headerVisibleHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		lp.height = Math.max(0, height);
		headerContent.setLayoutParams(lp);
	}

	private void headerHint(int text, boolean busy) {
		tvHeaderHint.setText(text);
		pbHeader.setVisibility(busy ? VISIBLE : GONE);
	}

	private void footerHint(int text, boolean busy) {
		tvFooterHint.setText(text);
		pbFooter.setVisibility(busy ? VISIBLE : GONE);
	}

	private int footerPull() {
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterPull(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		lp.bottomMargin = Math.max(0, margin);
		footerContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1)
			lastY = ev.getRawY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
					&& (headerVisibleHeight() > 0 || dy > 0)) {
				setHeaderVisibleHeight(headerVisibleHeight() + (int) (dy / OFFSET_RADIO));
				headerHint(headerVisibleHeight() > headerHeight ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal, false);
			} else if (enablePullLoad && !loading && getLastVisiblePosition() == getCount() - 1
					&& (footerPull() > 0 || dy < 0)) {
				setFooterPull(footerPull() - (int) (dy / OFFSET_RADIO));
				footerHint(footerPull() > pullLoadDelta ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal, false);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (!refreshing && headerVisibleHeight() > 0) {
				if (enablePullRefresh && headerVisibleHeight() > headerHeight) {
					startRefresh();
				} else {
					setHeaderVisibleHeight(0);
				}
			}
			if (footerPull() > 0) {
				boolean pulled = footerPull() > pullLoadDelta;
				setFooterPull(0);
				if (pulled)
					startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
