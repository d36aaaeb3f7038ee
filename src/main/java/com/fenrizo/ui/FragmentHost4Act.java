/*
 * Builds a tabbed page inside a FrameLayout. Callers add FragItems and then call commit, which
 * sizes a sliding cursor, inflates one title per item and attaches a pager whose adapter hands out
 * each item's fragment. The item list is the shared source: title views, page count and cursor
 * width all follow it by position, so every item must be added before commit. Commit casts the
 * context to both Activity and BaseFragmentActivity. A title tap jumps the pager without
 * scrolling. A page selection slides the cursor, recolors the titles and notifies the listener.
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelin.framework.BaseFragmentActivity;
import com.tellelin.framework.utils.DensityUtil;
import com.rentatec.crm.R;

import java.util.ArrayList;

public class FragmentHost4Act extends FrameLayout {
	private static final String TITLE_TEXT_NORMAL_COLOR = "#000000";
	private static final String TITLE_TEXT_PRESSED_COLOR = "#199271";
	private static final String TITLE_BACKGROUND_NORMAL_COLOR = "#00000000";
	private static final String TITLE_BACKGROUND_PRESSED_COLOR = "#00000000";
	private static final String TITLE_CURSOR_COLOR = "#199271";
	private static final String TITLE_CURSOR_BGCOLOR = "#ffffff";
	private static final int TITLE_CURSOR_HEIGHT = 3;
	private MViewPager mvp;
	/**
	 * Items in add order; position i here matches title view i, pager page i and the title's view
	 * id i.
	 */
	private ArrayList<FragItem> itemStack;
	/**
	 * Position of the highlighted title; it starts at 0, so the first commit highlights the first
	 * item.
	 */
	private int currentIndex;
	private ImageView ivCursor;
	/**
	 * Cursor width in pixels and also the distance it moves per page, set in initCursor from the
	 * screen width and item count.
	 */
	private int offset = 0;
	private LayoutInflater li;
	private RelativeLayout rl;
	private LinearLayout llTitleContainer;
	private ArrayList<RelativeLayout> rlTitleList;
	private ArrayList<TextView> tvTitleList;
	private ArrayList<TextView> tvUnreadList;
	private OnTitleClickListener onTitleClickListener;
	
	public MViewPager getMvp() {
		return mvp;
	}
	
	/**
	 * Reads the list at currentIndex, so with no items added it throws IndexOutOfBoundsException.
	 */
	public FragItem getCurrentSelectedItem(){
		return itemStack.get(currentIndex);
	}
	
	/**
	 * Clearing the views and all three lists together keeps their positions aligned with itemStack
	 * when commit runs again.
	 */
	private void cleanTitle(){
		llTitleContainer.removeAllViews();
		rlTitleList.clear();
		tvTitleList.clear();
		tvUnreadList.clear();
	}
	
	/**
	 * Resets every title and then marks one. Index must be below the item count, and createTitle
	 * must have built the title lists, or get throws. Both background colors are fully
	 * transparent, so only the text color visibly changes.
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
	
	private void performAnimation(int currentindex,int newindex){
		// The cursor's layout position stays put; each animation runs from the old page's x to the
		// new one, and fill-after holds it there. With offset 360, going from page 0 to page 2
		// moves it from 0 to 720 pixels.
		Animation animation = new TranslateAnimation(offset*currentindex, offset*newindex, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		ivCursor.startAnimation(animation);
	}
	
	
	
	public FragmentHost4Act(Context context) {
		super(context);
		init();
	}

	public FragmentHost4Act(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FragmentHost4Act(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
		this.onTitleClickListener = onTitleClickListener;
	}

	private void init(){
		itemStack = new ArrayList<FragItem>();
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
		itemStack.add(fragItem);
	}
	
	/**
	 * highLightTitle must come last because it indexes the title lists that createTitle fills;
	 * initCursor needs the final item count.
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
			// The unread badge is only ever made visible here, so when the label is off its
			// visibility is whatever the layout gives it.
			if(item.isDisplayUnreadLabel()){
				FrameLayout fl = (FrameLayout)rlTitle.findViewById(R.id.fl_unreadcount);
				fl.setVisibility(View.VISIBLE);
			}
			TextView tvUnreadCount = (TextView)rlTitle.findViewById(R.id.tv_unreadcount);
			tvUnreadCount.setText(""+item.getUnreadCount());
			rlTitleList.add(rlTitle);
			tvTitleList.add(tvTitle);
			tvUnreadList.add(tvUnreadCount);
			// The view id carries the position, so the click listener reads which title was tapped
			// from v.getId().
			rlTitle.setId(i);
			rlTitle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println(""+v.getId());
					// Tapping the title already selected does nothing. Otherwise the pager jumps
					// with smooth scrolling off, and the listener gets the tapped item and its
					// position.
					if(currentIndex!=v.getId()){
						mvp.setCurrentItem(v.getId(),false);
						if(onTitleClickListener!=null){
							onTitleClickListener.onTitleClick(v,item,v.getId());
						}
					}
				}
			});
			llTitleContainer.addView(rlTitle,lp);
		}
	}
	
	private void createBody(){
		mvp = (MViewPager)rl.findViewById(R.id.pager);
		// Pages are managed by the hosting activity's support FragmentManager; a context that is
		// not a BaseFragmentActivity fails here with ClassCastException.
		FragmentManager fm = ((BaseFragmentActivity)getContext()).getSupportFragmentManager();
		SectionsPagerAdapter spa = new SectionsPagerAdapter(fm);
		mvp.setAdapter(spa);
		
		mvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// The animation must run before highLightTitle, because it reads currentIndex as
				// the old page and highLightTitle overwrites it with the new one.
				performAnimation(currentIndex, arg0);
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
		ivCursor.setBackgroundColor(Color.parseColor(TITLE_CURSOR_BGCOLOR));
		// cursor spans one title's width
		offset = screenW/itemStack.size();
		 
		// A solid bitmap offset pixels wide and TITLE_CURSOR_HEIGHT dip tall, converted to pixels
		// by DensityUtil, forms the colored bar.
		Bitmap bitmap = Bitmap.createBitmap(offset, DensityUtil.dip2px(getContext(), TITLE_CURSOR_HEIGHT), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		c.drawColor(Color.parseColor(TITLE_CURSOR_COLOR));
		c.save();
		ivCursor.setImageBitmap(bitmap);
	}
	
	
	/**
	 * FragmentPagerAdapter calls getItem only for positions whose fragment its FragmentManager
	 * does not already hold.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the fragment instance stored on the item, so each FragItem's fragment is
			// what appears on its page.
			return itemStack.get(position).getFragment();
		}

		@Override
		public int getCount() {
			return itemStack.size();
		}
	}
}
