/*
 * Builds a tabbed container: a horizontally scrolling row of title tabs with unread counters and a
 * sliding underline cursor, above a pager whose pages are the fragments of the added items.
 * Callers bind a parent fragment, add FragItem entries, then call commit. commit measures the
 * screen, sizes the cursor, builds one title per item and attaches the pager through the parent's
 * child fragment manager. Title clicks switch the pager without animation, and the pager's
 * page-selected callback moves the cursor, scrolls the title row, recolours the titles and updates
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelin.framework.utils.DensityUtil;
import com.lantalor.activities.MainActivity;
import com.rentatec.crm.R;

import java.util.ArrayList;

/**
 * 顶部为可点击切换的标题栏(可显示未读条数,带滑动游标),
 * 下方为承载各子Fragment的MViewPager.
 * 使用前需先调用bindParentFragment,添加完Item后调用commit.
 */
public class FragmentHostPlus extends FrameLayout {

    /**
     * Ordered items; a position here is both the pager page index and the id given to that item's
     * title view.
     */
    private ArrayList<FragItem> itemStack = new ArrayList<>();
    private static final String TITLE_BACKGROUND_NORMAL_COLOR = "#00000000";
    private static final String TITLE_BACKGROUND_PRESSED_COLOR = "#00000000";
    private static final String TITLE_TEXT_NORMAL_COLOR = "#000000";
    private static final String TITLE_TEXT_PRESSED_COLOR = "#199271";
    private static final String TITLE_CURSOR_COLOR = "#199271";
    private static final String TITLE_CURSOR_BGCOLOR = "#ffffff";

    /**
     * At most three titles share the screen width; with more items, each title keeps a third of
     * the width and the row scrolls horizontally.
     */
    private static final int MAX_TITLE_NUM = 3;
    /**
     * Cursor thickness in dp, converted to px when the cursor bitmap is created.
     */
    private static final int TITLE_CURSOR_HEIGHT = 3;

    private HorizontalScrollView hs;

    private Fragment parentFragment;

    private OnTitleClickListener onTitleClickListener;

    private RelativeLayout rl;
    private LinearLayout llTitleContainer;
    private MViewPager mvp;
    private LayoutInflater inflater;
    private ImageView ivCursor;
    /**
     * Pixel width of one title slot and of the cursor, set in initCursor; cursor and scroll
     * positions are a title index times this value.
     */
    private int offset = 0;
    private int screenW;
    /**
     * Index of the highlighted title, starting at 0; only highLightTitle changes it.
     */
    private int currentIndex;

    /**
     * Parallel lists indexed like itemStack, rebuilt by createTitle so highLightTitle can recolour
     * titles by index.
     */
    private ArrayList<RelativeLayout> rlTitleList = new ArrayList<>();
    private ArrayList<TextView> tvTitleList = new ArrayList<>();
    private ArrayList<TextView> tvUnreadList = new ArrayList<>();

    public FragmentHostPlus(Context context) {
        super(context);
        init();
    }

    public FragmentHostPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FragmentHostPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * 获取当前被选中的Item
     */
    public FragItem getCurrentSelectedItem() {
        // Throws IndexOutOfBoundsException while no item has been added.
        return itemStack.get(currentIndex);
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());
        rl = (RelativeLayout) inflater.inflate(R.layout.view_fragmenthost_plus, null);
        llTitleContainer = (LinearLayout) rl.findViewById(R.id.ll_titlecontainer);
        hs = (HorizontalScrollView)rl.findViewById(R.id.hs);

        // Clears any existing children first, so this view holds the inflated layout as its only
        // child.
        removeAllViews();
        addView(rl);

    }

    public void bindParentFragment(Fragment f) {
        parentFragment = f;
    }


    public void addItem(FragItem item) {
        itemStack.add(item);
    }


    public void commit() {
        DisplayMetrics dm = new DisplayMetrics();
        // bindParentFragment must be called first, because the screen width is read through the
        // parent fragment's activity.
        parentFragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;

        initCursor();

        // Example: five items on a 1080 px screen make the container 1080 / 3 * 5 = 1800 px wide
        // and 50 dp tall, so two titles sit off screen until the row scrolls.
        if (itemStack.size() > MAX_TITLE_NUM) {
            llTitleContainer.setLayoutParams(new RelativeLayout.LayoutParams(screenW / MAX_TITLE_NUM * (itemStack.size()), DensityUtil.dip2px(getContext(), 50)));
            llTitleContainer.setWeightSum(MAX_TITLE_NUM);
        }

        // Titles must exist before highLightTitle indexes into the title lists; the first
        // highlight uses currentIndex, which is 0 on a first commit.
        createTitle();
        createBody();
        highLightTitle(currentIndex);
    }

    private void cleanTitle() {
        llTitleContainer.removeAllViews();
        rlTitleList.clear();
        tvTitleList.clear();
        tvUnreadList.clear();
    }


    private void createTitle() {
        // Drops the views from an earlier commit so the parallel lists stay aligned with
        // itemStack.
        cleanTitle();
        for (int i = 0; i < itemStack.size(); i++) {
            final FragItem item = itemStack.get(i);
            final RelativeLayout rlTitle = (RelativeLayout) inflater.inflate(R.layout.item_fragmenttitle, null);
            LinearLayout.LayoutParams lp;
                // Each title asks for a third of the screen width, with weight 1.
                lp = new LinearLayout.LayoutParams(screenW / MAX_TITLE_NUM, LinearLayout.LayoutParams.MATCH_PARENT, 1);

            TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title);
            tvTitle.setText(item.getTitle());
            // The count text is always filled in, but its frame is made visible only for items
            // that ask for an unread label.
            if (item.isDisplayUnreadLabel()) {
                FrameLayout fl = (FrameLayout) rlTitle.findViewById(R.id.fl_unreadcount);
                fl.setVisibility(VISIBLE);
            }
            TextView tvUnreadCount = (TextView) rlTitle.findViewById(R.id.tv_unreadcount);
            tvUnreadCount.setText("" + item.getUnreadCount());

            rlTitleList.add(rlTitle);
            tvTitleList.add(tvTitle);
            tvUnreadList.add(tvUnreadCount);

            // 标题的id即其在itemStack中的下标
            rlTitle.setId(i);

            rlTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println(""+v.getId());
                    // A click on the current title does nothing. Otherwise, setCurrentItem fires
                    // onPageSelected, which moves the cursor and the highlight, and the listener
                    // then receives the view, the item and its index.
                    if (currentIndex != v.getId()) {
                        mvp.setCurrentItem(v.getId(), false);
                        if (onTitleClickListener != null) {
                            onTitleClickListener.onTitleClick(v, item, v.getId());
                        }
                    }

                }
            });

            llTitleContainer.addView(rlTitle, lp);
        }
    }


    private void createBody() {
        if (parentFragment == null) throw new RuntimeException("you should call \"bindParentFragment\" first!");
        mvp = (MViewPager) rl.findViewById(R.id.pager);
        final FragmentManager fm = parentFragment.getChildFragmentManager();
        mvp.setAdapter(new SectionsPagerAdapter(fm));
        // A limit equal to the item count keeps every page's fragment alive while switching pages.
        mvp.setOffscreenPageLimit(itemStack.size());
        mvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                //Animation
                performAnimation(currentIndex, position);
                // The animation above starts from the old currentIndex. This runnable runs after
                // highLightTitle has set currentIndex to position, so the row scrolls to the new
                // title; for example, index 4 with offset 360 scrolls to x = 1440.
                FragmentHostPlus.this.post(new Runnable() {
                    @Override
                    public void run() {
                        hs.smoothScrollTo(currentIndex*offset,0);
                    }
                });

                highLightTitle(position);

                // Passes the fragment of the newly shown item to the activity singleton through
                // setBaseFragmentListener.
                MainActivity.getInstance().setBaseFragmentListener(itemStack.get(position).getFragment());

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    private void highLightTitle(int num) {
        // Resets every title to the normal colours, then marks num. Both background colours are
        // fully transparent, so only the text colour shows which title is selected.
        for (int i = 0; i < itemStack.size(); i++) {
            rlTitleList.get(i).setBackgroundColor(Color.parseColor(TITLE_BACKGROUND_NORMAL_COLOR));
            tvTitleList.get(i).setTextColor(Color.parseColor(TITLE_TEXT_NORMAL_COLOR));
        }
        rlTitleList.get(num).setBackgroundColor(Color.parseColor(TITLE_BACKGROUND_PRESSED_COLOR));
        tvTitleList.get(num).setTextColor(Color.parseColor(TITLE_TEXT_PRESSED_COLOR));
        // This value is also the starting point of the next cursor animation.
        currentIndex = num;
    }

    private void performAnimation(int fromIndex, int toIndex) {
        // Translates relative to the cursor's laid-out position at the start of the row; for
        // example, moving from title 0 to title 2 with offset 360 goes from 0 to 720 px.
        final Animation animation = new TranslateAnimation(offset * fromIndex, offset * toIndex, 0, 0);
        // Fill-after keeps the cursor drawn at its end point, since the view itself never moves.
        animation.setFillAfter(true);
        animation.setDuration(300);
        ivCursor.startAnimation(animation);
    }


    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    private void initCursor() {
        ivCursor = (ImageView) rl.findViewById(R.id.cursor);
        ivCursor.setBackgroundColor(Color.parseColor(TITLE_CURSOR_BGCOLOR));

        // With three or fewer items the slots split the full width, so two items on 1080 px give
        // 540 each. An empty item list makes this division throw ArithmeticException.
        if (itemStack.size() > MAX_TITLE_NUM) {
            offset = screenW / MAX_TITLE_NUM;
        } else {
            offset = screenW / itemStack.size();
        }

        // A solid bar, offset wide and 3 dp tall, in the cursor colour, drawn over the white
        // background of the ImageView.
        Bitmap bitmap = Bitmap.createBitmap(offset, DensityUtil.dip2px(getContext(), TITLE_CURSOR_HEIGHT), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.parseColor(TITLE_CURSOR_COLOR));
        c.save();
        ivCursor.setImageBitmap(bitmap);

    }


    /**
     * Serves pages straight from itemStack, so page positions match title ids.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return itemStack.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return itemStack.size();
        }
    }
}
