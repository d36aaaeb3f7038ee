/*
 * Builds a tabbed page whose title row scrolls horizontally once there are more than MAX_TITLE_NUM
 * items. Commit reads the screen width first, then sizes the cursor to one title slot, widens the
 * title container when needed, inflates fixed-width titles and attaches a pager that keeps every
 * page alive. On page selection the cursor slides, the title row scrolls to the new position times
 * the cursor width, the titles recolor and the listener is told. All items go in before commit,
 * and the context must be an Activity and a BaseFragmentActivity.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelin.framework.BaseFragmentActivity;
import com.tellelin.framework.utils.DensityUtil;
import com.rentatec.crm.R;

import java.util.ArrayList;

public class FragmentHostForShop extends FrameLayout {
	/**
	 * Number of titles that fit across the screen; each title is given the screen width divided by
	 * this.
	 */
	private static final int MAX_TITLE_NUM = 4;
	private static final String TITLE_TEXT_NORMAL_COLOR = "#000000";
	private static final String TITLE_TEXT_PRESSED_COLOR = "#1F83D2";
	private static final String TITLE_BACKGROUND_NORMAL_COLOR = "#00000000";
	private static final String TITLE_BACKGROUND_PRESSED_COLOR = "#00000000";
	private static final String TITLE_CURSOR_COLOR = "#1F83D2";
	private static final String TITLE_CURSOR_BGCOLOR = "#ffffff";
	private static final int TITLE_CURSOR_HEIGHT = 3;
	private MViewPager mvp;
	/**
	 * Scroll view around the title row, moved after each page selection.
	 */
	private HorizontalScrollView hs;
	private ArrayList<FragItem> itemStack;
	private int currentIndex;
	private ImageView ivCursor;
	/**
	 * Cursor width and per-page step: screenW / MAX_TITLE_NUM above four items, otherwise screenW
	 * divided by the item count.
	 */
	private int offset = 0;
	private LayoutInflater li;
	private RelativeLayout rl;
	private LinearLayout llTitleContainer;
	private ArrayList<RelativeLayout> rlTitleList;
	private ArrayList<TextView> tvTitleList;
	private ArrayList<TextView> tvUnreadList;
	private OnTitleClickListener onTitleClickListener;
	/**
	 * Set at the start of commit. initCursor and createTitle both read it, so they must not run
	 * before it is set.
	 */
	private int screenW;
	private Fragment parentFragment;
	
	/**
	 * Throws IndexOutOfBoundsException when no items have been added.
	 */
	public FragItem getCurrentSelectedItem(){
		return itemStack.get(currentIndex);
	}
	
	/**
	 * Clearing the views and the three lists together keeps them aligned by position across
	 * repeated commits.
	 */
	private void cleanTitle(){
		llTitleContainer.removeAllViews();
		rlTitleList.clear();
		tvTitleList.clear();
		tvUnreadList.clear();
	}
	
	/**
	 * Index must be below the item count, and createTitle must have filled the title lists. Both
	 * backgrounds are transparent, so only the text color visibly changes.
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
		// The animation runs from the old slot's x to the new one, and fill-after holds the cursor
		// there. With offset 270, page 1 to page 3 moves it from 270 to 810 pixels.
		Animation animation = new TranslateAnimation(offset*currentindex, offset*newindex, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		ivCursor.startAnimation(animation);
	}
	
	
	
	public void bindParentFragment(Fragment parentFragment){
		this.parentFragment = parentFragment;
	}
	
	
	public FragmentHostForShop(Context context) {
		super(context);
		init();
	}

	public FragmentHostForShop(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FragmentHostForShop(Context context, AttributeSet attrs, int defStyle) {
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
		rl = (RelativeLayout)li.inflate(R.layout.view_fragmenthost_plus,null);
		llTitleContainer = (LinearLayout)rl.findViewById(R.id.ll_titlecontainer);
		hs = (HorizontalScrollView)rl.findViewById(R.id.hs);
		this.removeAllViews();
		this.addView(rl);
	}
	
	public void addItem(FragItem fragItem){
		itemStack.add(fragItem);
	}
	
	/**
	 * The screen width is read first because initCursor, the container sizing and createTitle all
	 * depend on screenW.
	 */
	public void commit(){
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		
		initCursor();
		// with more titles than fit, widen the container so the titles scroll horizontally
		if(itemStack.size()>MAX_TITLE_NUM){
			// For example, screenW 1080 with 6 items gives 1080/4 = 270, times 6 = 1620 pixels
			// wide and 30 dip tall. The division happens first, so 1081 pixels also yields 1620.
			llTitleContainer.setLayoutParams(new RelativeLayout.LayoutParams(screenW/MAX_TITLE_NUM*itemStack.size(), DensityUtil.dip2px(getContext(), 30)));
			llTitleContainer.setWeightSum(MAX_TITLE_NUM);
		}
		createTitle();
		createBody();
		// highLightTitle runs last because it indexes the title lists built by createTitle.
		highLightTitle(currentIndex);
	}
	
	private void createTitle(){
		cleanTitle();
		for(int i=0;i<itemStack.size();i++){
			final  FragItem item = itemStack.get(i);
			RelativeLayout rlTitle = (RelativeLayout)li.inflate(R.layout.item_fragmenttitle,null);
			// Each title requests a quarter of the screen width with weight 1, so the slot width
			// matches offset when there are more than four items.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenW/MAX_TITLE_NUM, LinearLayout.LayoutParams.MATCH_PARENT,1);
			TextView tvTitle = (TextView)rlTitle.findViewById(R.id.tv_title);
			tvTitle.setText(item.getTitle());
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
					// smooth scrolling and the listener gets the captured item.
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
		// A context that is not a BaseFragmentActivity fails here with ClassCastException.
		FragmentManager fm = ((BaseFragmentActivity)getContext()).getSupportFragmentManager();
		SectionsPagerAdapter spa = new SectionsPagerAdapter(fm);
		mvp.setAdapter(spa);
		
		// A limit equal to the item count puts every page within range of the current one, so the
		// pager creates and keeps all pages rather than destroying distant ones.
		mvp.setOffscreenPageLimit(itemStack.size());
		
		mvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// This runs before highLightTitle, because it reads currentIndex as the old page.
				performAnimation(currentIndex, arg0);
				// post queues the scroll on the UI thread, so it runs after this method returns,
				// when highLightTitle has already set currentIndex to the new page. Selecting page
				// 5 with offset 270 scrolls to x 1350.
				post(new Runnable() {  
				    @Override  
				    public void run() {
				    	hs.smoothScrollTo(currentIndex*offset, 0);  
				    }  
				});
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
		ivCursor = (ImageView)rl.findViewById(R.id.cursor);
		ivCursor.setBackgroundColor(Color.parseColor(TITLE_CURSOR_BGCOLOR));
		// With 6 items on a 1080-pixel screen the offset is 270. With 3 items it is 1080/3 = 360.
		// With no items the division throws ArithmeticException.
		if(itemStack.size()>MAX_TITLE_NUM){
			offset = screenW/MAX_TITLE_NUM;
		}else{
			offset = screenW/itemStack.size();
		}
		Bitmap bitmap = Bitmap.createBitmap(offset, DensityUtil.dip2px(getContext(), TITLE_CURSOR_HEIGHT), Bitmap.Config.ARGB_8888);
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
			// Returns the fragment stored on the item; getCount below keeps the page count equal
			// to the item count.
			return itemStack.get(position).getFragment();
		}

		@Override
		public int getCount() {
			return itemStack.size();
		}
	}
}
