/*
 * Builds a tab strip over a pager of fragments, where each FragItem becomes one equal-width title
 * and one page. Callers must call bindParentFragment, then addItem for each tab, then commit.
 * commit sizes a cursor bar to one tab width, builds the titles, attaches the pager through the
 * parent fragment's child fragment manager and highlights the tab at currentIndex. Title taps and
 * swipes both end in onPageSelected, which slides the cursor, recolors the titles and updates
 * currentIndex.
 */
package com.fenrizo.ui;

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

import com.tellelin.framework.utils.DensityUtil;
import com.lantalor.activities.MainActivity;
import com.rentatec.crm.R;

import java.util.ArrayList;

public class FragmentHost extends FrameLayout {

    /**
     * Both background colors are fully transparent, so selection shows only through the text color
     * and the cursor.
     */
    private static final String TITLE_BACKGROUND_PRESSED_COLOR = "#00000000";
    private static final String TITLE_BACKGROUND_NORMAL_COLOR = "#00000000";
    private static final String TITLE_TEXT_PRESSED_COLOR = "#199271";
    private static final String TITLE_TEXT_NORMAL_COLOR = "#000000";
    private static final String TITLE_CURSOR_BGCOLOR = "#ffffff";
    private static final String TITLE_CURSOR_COLOR = "#199271";
    private static final int TITLE_CURSOR_HEIGHT = 3;


    private LayoutInflater inflater;
    private RelativeLayout rl;

    /**
     * 整个title栏所处的容器
     */
    private LinearLayout llTitleContainer;

    /**
     * Needs at least one item. currentIndex starts at 0 and follows the selected page.
     */
    public FragItem getCurrentSelectedItem() {
        return itemStack.get(currentIndex);
    }

    /**
     * The views and all three lists are cleared together, so the lists again match itemStack's
     * length when commit runs again.
     */
    private void cleanTitle() {
        llTitleContainer.removeAllViews();
        rlTitleList.clear();
        tvTitleList.clear();
        tvUnreadList.clear();
    }

    private int currentIndex;

    /**
     * Resets every title to the normal colors, then gives the chosen one the selected colors. It
     * relies on the title lists having one entry per item, as createTitle builds them.
     */
    private void highLightTitle(int index) {
        for (int i = 0; i < itemStack.size(); i++) {
            rlTitleList.get(i).setBackgroundColor(Color.parseColor(TITLE_BACKGROUND_NORMAL_COLOR));
            tvTitleList.get(i).setTextColor(Color.parseColor(TITLE_TEXT_NORMAL_COLOR));
        }
        rlTitleList.get(index).setBackgroundColor(Color.parseColor(TITLE_BACKGROUND_PRESSED_COLOR));
        tvTitleList.get(index).setTextColor(Color.parseColor(TITLE_TEXT_PRESSED_COLOR));
        currentIndex = index;
    }


    private ImageView ivCursor;

    /**
     * 动画图片偏移量
     */
    private int offset = 0;

    /**
     * Moves the cursor between tab slots in whole multiples of offset. With a 1080 px screen and 3
     * tabs, offset is 360, so going from tab 0 to tab 2 slides from 0 to 720 px.
     */
    private void performAnimation(int currentindex, int newindex) {
        Animation animation = new TranslateAnimation(offset * currentindex, offset
            * newindex, 0, 0);
        animation.setFillAfter(true);
        // true:图片停在动画结束位置
        animation.setDuration(300);// 动画效果的持续时间
        ivCursor.startAnimation(animation);
    }

    private Fragment parentFragment;

    /**
     * Required before commit: the cursor width uses this fragment's activity display, and the
     * pager uses its child fragment manager.
     */
    public void bindParentFragment(Fragment fragment) {
        this.parentFragment = fragment;
    }

    private MViewPager mvp;

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    private OnTitleClickListener onTitleClickListener;

    public FragmentHost(Context context) {
        super(context);
        init();
    }

    public FragmentHost(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public FragmentHost(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());

        rl = (RelativeLayout) inflater.inflate(R.layout.view_fragmenthost, null);
        llTitleContainer = (LinearLayout) rl.findViewById(R.id.ll_titlecontainer);

        this.removeAllViews();
        this.addView(rl);
    }

    public void addItem(FragItem fragItem) {
        itemStack.add(fragItem);
    }

    private ArrayList<FragItem> itemStack = new ArrayList<FragItem>();

    /**
     * The cursor is built first because it needs the item count. highLightTitle must follow
     * createTitle, which fills the lists it reads.
     */
    public void commit() {



        initCursor();
        createTitle();
        createBody();

        highLightTitle(currentIndex);
    }

    private ArrayList<RelativeLayout> rlTitleList = new ArrayList<RelativeLayout>();
    private ArrayList<TextView> tvTitleList = new ArrayList<TextView>();
    private ArrayList<TextView> tvUnreadList = new ArrayList<TextView>();

    private void createTitle() {
        cleanTitle();

        for (int i = 0; i < itemStack.size(); i++) {
            final FragItem item = itemStack.get(i);
            RelativeLayout rlTitle = (RelativeLayout) inflater.inflate(R.layout.item_fragmenttitle, null);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1.0F);

            TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title);
            tvTitle.setText(item.getTitle());
            if (item.isDisplayUnreadLabel()) {
                FrameLayout fl_unreadcount = (FrameLayout) rlTitle.findViewById(R.id.fl_unreadcount);
                fl_unreadcount.setVisibility(View.VISIBLE);
            }

            TextView tvUnreadCount = (TextView) rlTitle.findViewById(R.id.tv_unreadcount);
            tvUnreadCount.setText(item.getUnreadCount() + "");

            rlTitleList.add(rlTitle);
            tvTitleList.add(tvTitle);
            tvUnreadList.add(tvUnreadCount);

            // The title's view id is its index, which the click handler reads back as the page
            // number.
            rlTitle.setId(i);
            rlTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println(v.getId() + "");

                    // Tapping the selected title does nothing. Otherwise the page change, made
                    // without smooth scrolling, triggers onPageSelected for the cursor and the
                    // highlight before the listener is told.
                    if (currentIndex != v.getId()) {
                        mvp.setCurrentItem(v.getId(),false);
                        if (onTitleClickListener != null)
                            onTitleClickListener.onTitleClick(v, item, v.getId());
                    }
                }
            });

            llTitleContainer.addView(rlTitle,lp);
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment stored in the item, so the adapter hands out the instance that
            // was added rather than creating one.
            return itemStack.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return itemStack.size();
        }

    }

    private void createBody() {

        if (parentFragment == null)
            throw new RuntimeException("you should call \"bindParentFragment\" first!");

        mvp = (MViewPager) rl.findViewById(R.id.pager);
        FragmentManager fm = parentFragment.getChildFragmentManager();
        mvp.setAdapter(new SectionsPagerAdapter(fm));

        // Keeps up to three pages on each side of the current one, so with four tabs or fewer no
        // page is dropped when switching.
        mvp.setOffscreenPageLimit(3);
        mvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The cursor moves from the old currentIndex before highLightTitle overwrites it
                // with the new position.
                performAnimation(currentIndex, position);
                highLightTitle(position);

                MainActivity.getInstance().setBaseFragmentListener(itemStack.get(position).getFragment());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }


    private void initCursor() {
        DisplayMetrics dm = new DisplayMetrics();
        parentFragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        ivCursor = (ImageView) rl.findViewById(R.id.cursor);


        ivCursor.setBackgroundColor(Color.parseColor(TITLE_CURSOR_BGCOLOR));
        // Integer division gives one tab width in pixels, e.g. 1080 / 7 = 154, so the cursor slots
        // cover 1078 px. There must be at least one item.
        offset = screenW / itemStack.size();
        // The cursor bitmap is one tab wide and TITLE_CURSOR_HEIGHT converted by
        // DensityUtil.dip2px tall. It is filled with the cursor color over the white view
        // background.
        Bitmap bitmap = Bitmap.createBitmap(offset,
                DensityUtil.dip2px(getContext(), TITLE_CURSOR_HEIGHT), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor(TITLE_CURSOR_COLOR));
        canvas.save();

        ivCursor.setImageBitmap(bitmap);
    }

}
