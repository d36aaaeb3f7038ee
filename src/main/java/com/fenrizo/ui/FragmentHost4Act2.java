/*
 * Builds a tabbed page in a FrameLayout. Items are queued with addItem, then commit draws a
 * full-width colored bar under the titles, inflates one title per item and attaches a pager backed
 * by each item's fragment. The linked item list is the shared index for titles, pages and title
 * view ids, so all items must be added before commit. Selection is shown only by title text color;
 * nothing in this class moves the bar. Commit needs a context that is both an Activity and a
 * BaseFragmentActivity.
 */
package com.fenrizo.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelin.framework.BaseFragmentActivity;
import com.tellelin.framework.utils.DensityUtil;
import com.rentatec.crm.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class FragmentHost4Act2 extends FrameLayout {
	private static final String TITLE_TEXT_NORMAL_COLOR = "#000000";
	private static final String TITLE_TEXT_PRESSED_COLOR = "#199271";
	private static final String TITLE_BACKGROUND_NORMAL_COLOR = "#00000000";
	private static final String TITLE_BACKGROUND_PRESSED_COLOR = "#00000000";
	private static final String TITLE_CURSOR_COLOR = "#199271";
	private static final int TITLE_CURSOR_HEIGHT = 3;
	private static final float TITLE_TEXT_SIZE = 18f;
	
	private MViewPager mvp;
	/**
	 * Items in add order; index i maps to title i, pager page i and title view id i.
	 */
	private LinkedList<FragItem> itemStack;
	/**
	 * Highlighted position; it starts at 0, so the first commit highlights the first item.
	 */
	private int currentIndex;
	private ImageView ivCursor;
	private LayoutInflater li;
	private RelativeLayout rl;
	private LinearLayout llTitleContainer;
	private ArrayList<RelativeLayout> rlTitleList;
	private ArrayList<TextView> tvTitleList;
	private ArrayList<TextView> tvUnreadList;
	private OnTitleClickListener onTitleClickListener;
	
	
	/**
	 * Throws IndexOutOfBoundsException when no items have been added.
	 */
	public FragItem getCurrentSelectedItem(){
		return itemStack.get(currentIndex);
	}
	
	/**
	 * Clearing the views and the three lists together keeps them aligned by position when commit
	 * runs again.
	 */
	private void cleanTitle(){
		llTitleContainer.removeAllViews();
		rlTitleList.clear();
		tvTitleList.clear();
		tvUnreadList.clear();
	}
	
	/**
	 * Index must be below the item count and the title lists must already be built. Both
	 * backgrounds are fully transparent, so only the text color visibly changes.
	 */
	private void highLightTitle(int index){
		for(int i=0;i<itemStack.size();i++){
			rlTitleList.get(i).setBackgroundColor(Color.parseColor(TITLE_BACKGROUND_NORMAL_COLOR));
			tvTitleList.get(i).setTextColor(Color.parseColor(TITLE_TEXT_NORMAL_COLOR));
		}
		rlTitleList.get(index).setBackgroundColor(Color.parseColor(TITLE_BACKGROUND_PRESSED_COLOR));
		tvTitleList.get(index).setTextColor(Color.parseColor(TITLE_TEXT_PRESSED_COLOR));
		currentIndex = index;
	}
	
	public FragmentHost4Act2(Context context) {
		super(context);
		init();
	}

	public FragmentHost4Act2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FragmentHost4Act2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
		this.onTitleClickListener = onTitleClickListener;
	}

	private void init(){
		itemStack = new LinkedList<FragItem>();
		rlTitleList = new ArrayList<RelativeLayout>();
		tvTitleList = new ArrayList<TextView>();
		tvUnreadList = new ArrayList<TextView>();
		li = LayoutInflater.from(getContext());
		rl = (RelativeLayout)li.inflate(R.layout.view_fragmenthost,null);
		llTitleContainer = (LinearLayout)rl.findViewById(R.id.ll_titlecontainer);
		this.removeAllViews();
		this.addView(rl);
	}
	
	public void addItem(FragItem fragItem){
		itemStack.addLast(fragItem);
	}
	
	/**
	 * highLightTitle runs last because it indexes the title lists createTitle builds. With no
	 * items, highLightTitle(0) throws IndexOutOfBoundsException.
	 */
	public void commit(){
		initCursor();
		createTitle();
		createBody();
		highLightTitle(currentIndex);
	}
	
	private void createTitle(){
		cleanTitle();
		for(int i=0;i<itemStack.size();i++){
			final  FragItem item = itemStack.get(i);
			RelativeLayout rlTitle = (RelativeLayout)li.inflate(R.layout.item_fragmenttitle,null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1);
			TextView tvTitle = (TextView)rlTitle.findViewById(R.id.tv_title);
			tvTitle.setText(item.getTitle());
			// The one-argument setTextSize takes scaled pixels, so 18 follows the user's font
			// scale setting.
			tvTitle.setTextSize(TITLE_TEXT_SIZE);
			// The unread badge is only made visible here, so when the label is off its visibility
			// comes from the layout.
			if(item.isDisplayUnreadLabel()){
				FrameLayout fl = (FrameLayout)rlTitle.findViewById(R.id.fl_unreadcount);
				fl.setVisibility(View.VISIBLE);
			}
			TextView tvUnreadCount = (TextView)rlTitle.findViewById(R.id.tv_unreadcount);
			tvUnreadCount.setText(""+item.getUnreadCount());
			rlTitleList.add(rlTitle);
			tvTitleList.add(tvTitle);
			tvUnreadList.add(tvUnreadCount);
			// The view id carries the loop index, which the click handler uses as the page
			// position.
			rlTitle.setId(i);
			rlTitle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println(""+v.getId());
					// A tap on the selected title does nothing; otherwise the pager jumps without
					// smooth scrolling.
					if(currentIndex!=v.getId()){
						mvp.setCurrentItem(v.getId(),false);
						if(onTitleClickListener!=null){
							// The item is looked up from the list by the tapped view's id, which
							// createTitle set to its loop index.
							onTitleClickListener.onTitleClick(v,itemStack.get(v.getId()),v.getId());
						}
					}
				}
			});
			llTitleContainer.addView(rlTitle,lp);
		}
	}
	
	private void createBody(){
		mvp = (MViewPager)rl.findViewById(R.id.pager);
		// Pages up to four positions from the current one are kept created rather than torn down.
		// With five items or fewer, every page stays alive once built.
		mvp.setOffscreenPageLimit(4);
		// A context that is not a BaseFragmentActivity fails here with ClassCastException.
		FragmentManager fm = ((BaseFragmentActivity)getContext()).getSupportFragmentManager();
		SectionsPagerAdapter spa = new SectionsPagerAdapter(fm);
		mvp.setAdapter(spa);
		
		mvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Highlighting is the only visual response to a page change; no cursor movement
				// happens here.
				highLightTitle(arg0);
				if(onTitleClickListener!=null){
					onTitleClickListener.onTitleClick(llTitleContainer.getChildAt(arg0),itemStack.get(arg0),arg0);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	private void initCursor(){
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		
		ivCursor = (ImageView)rl.findViewById(R.id.cursor);
		// cursor spans the full screen width
		Bitmap bitmap = Bitmap.createBitmap(screenW, DensityUtil.dip2px(getContext(), TITLE_CURSOR_HEIGHT), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		c.drawColor(Color.parseColor(TITLE_CURSOR_COLOR));
		c.save();
		ivCursor.setImageBitmap(bitmap);
	}
	
	
	/**
	 * FragmentPagerAdapter calls getItem only for positions whose fragment is not yet held.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the fragment stored on the item for that page; getCount keeps the page count
			// equal to the item count.
			return itemStack.get(position).getFragment();
		}

		@Override
		public int getCount() {
			return itemStack.size();
		}
	}
}
