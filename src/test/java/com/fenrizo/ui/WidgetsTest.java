/*
 * Robolectric tests for the custom widgets of this package. They cover XListView's header-offset
 * item clicks, footer load-more and pull-to-refresh; XSwipeListView rows that swipe open and block
 * clicks; confirm and alert dialogs; popup menus; choosers; attribute-driven views; and tab hosts
 * that are built and filled by reflection. Listeners append strings to the shared log, and each
 * test compares the exact sequence. touch and tap synthesize events on the list, and idle advances
 * the main looper so that posted work such as scroll animations or click handling finishes before
 * the asserts run.
 */
package com.fenrizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentatec.crm.R;
import com.tellelin.framework.BaseFragment;
import com.tellelin.framework.BaseFragmentActivity;
import com.tellelin.framework.listener.MDialogListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetsTest {

	/**
	 * Built fresh before each test. It is the context for every widget and the window that content
	 * views are set into.
	 */
	private BaseFragmentActivity act;
	/**
	 * JUnit creates a new test instance for each test method, so this list starts empty in every
	 * test.
	 */
	private final List<String> log = new ArrayList<>();

	@Before
	public void setUp() {
		// setup() drives the activity through create, start and resume, so views set as its
		// content get attached and laid out.
		act = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
	}

	private void idle() {
		// Runs every main-looper task that falls due within the next second, including delayed
		// ones.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void touch(View target, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same, and meta state is 0. Coordinates are relative to
		// the target view.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		target.dispatchTouchEvent(e);
		// The event returns to the pool and must not be touched after this.
		e.recycle();
	}

	/** A tap on the list at the middle of child view c. */
	private void tap(ListView lv, View c) {
		// Vertical middle of the child in list coordinates. For example, top 120 and height 120
		// give y 180. x is fixed at 20.
		float y = c.getTop() + c.getHeight() / 2f;
		// A down and up at the same point with no move in between is read as a click.
		touch(lv, MotionEvent.ACTION_DOWN, 20, y);
		touch(lv, MotionEvent.ACTION_UP, 20, y);
		// Lets any click work the list posts after the up event run before the caller checks the
		// log.
		idle();
	}

	private XListView.IXListViewListener listener() {
		return new XSwipeListView.IXListViewListener() {
			public void onRefresh() { log.add("refresh"); }
			public void onLoadMore() { log.add("more"); }
		};
	}

	@Test
	public void xListViewHeaderOffsetFooterAndPull() {
		final List<String> rows = Arrays.asList("a", "b");
		XListView lv = new XListView(act);
		act.setContentView(lv);
		lv.setXListViewListener(listener());
		lv.setPullLoadEnable(true);
		lv.setAdapter(new ArrayAdapter<>(act, R.layout.app_arrayadapter_textview, rows));
		// Position 0 is the header view, so row "a" is position 1. Tapping child 1 gives
		// rows.get(0), which is "a".
		lv.setOnItemClickListener((p, v, position, id) -> log.add(rows.get(position - 1)));
		idle();

		tap(lv, lv.getChildAt(1)); // first row, under the header
		// The footer sits at position 3. If it reached this listener, rows.get(2) would throw on a
		// two-row list, so the expected log proves the footer only calls onLoadMore.
		tap(lv, lv.getChildAt(lv.getChildCount() - 1)); // footer
		assertEquals(Arrays.asList("a", "more"), log);

		log.clear();
		// Ends the loading state that the footer tap began, before the pull is tested.
		lv.stopLoadMore();
		int top = lv.getChildAt(1).getTop() + 5; // a pull that starts on a row is no click
		touch(lv, MotionEvent.ACTION_DOWN, 20, top);
		// Moves from top to top + 390 in 30 px steps, 14 events in all. The test expects this drag
		// to be enough to release into a refresh and not an item click.
		for (int y = top; y <= top + 390; y += 30)
			touch(lv, MotionEvent.ACTION_MOVE, 20, y);
		touch(lv, MotionEvent.ACTION_UP, 20, top + 390);
		idle();
		assertEquals(Arrays.asList("refresh"), log);
		// Ends the refreshing state that the pull started.
		lv.stopRefresh();
	}

	/** Rows as the swipe adapters build them: content, then a delete button past the right edge. */
	private class SwipeRows extends BaseAdapter {
		/**
		 * Three fixed rows, each 120 px high.
		 */
		public int getCount() { return 3; }
		public Object getItem(int i) { return i; }
		public long getItemId(int i) { return i; }
		/**
		 * Each call builds a new row and ignores convertView.
		 */
		public View getView(int i, View convertView, ViewGroup parent) {
			LinearLayout row = new LinearLayout(act);
			TextView content = new TextView(act);
			content.setText("row" + i);
			// The content takes the full row width, so the horizontal LinearLayout puts the 160 px
			// button past the right edge. Scrolling the row by 160 reveals it.
			row.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
			Button del = new Button(act);
			del.setText("删除");
			// A focusable child in a ListView row stops the list's item clicks, so the button is
			// made non-focusable.
			del.setFocusable(false);
			row.addView(del, new LinearLayout.LayoutParams(160, 120));
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
			return row;
		}
	}

	@Test
	public void swipeOpenRowBlocksClicks() {
		XSwipeListView lv = new XSwipeListView(act);
		act.setContentView(lv);
		lv.setAdapter(new SwipeRows());
		// Records the position together with canClick at the moment of the click. Here the child
		// index equals the position, because no header shifts it.
		lv.setOnItemClickListener((p, v, position, id) -> log.add(position + ":" + lv.canClick()));
		idle();
		ViewGroup row1 = (ViewGroup) lv.getChildAt(1);
		// y 60 is the middle of the 120 px row, and x is 10 px inside the list's right edge.
		float y = row1.getTop() + 60, x = lv.getWidth() - 10;

		touch(lv, MotionEvent.ACTION_DOWN, x, y);
		// Drags left 200 px in two steps, farther than the 160 px button width.
		touch(lv, MotionEvent.ACTION_MOVE, x - 100, y);
		touch(lv, MotionEvent.ACTION_MOVE, x - 200, y);
		assertFalse(lv.canClick()); // moving
		touch(lv, MotionEvent.ACTION_UP, x - 200, y);
		idle();
		// On release the row settles at exactly the button width, 160, and not at the 200 px
		// dragged.
		assertEquals(160, row1.getScrollX());
		assertFalse(lv.canClick()); // open
		assertTrue(log.isEmpty()); // the swipe is no click

		// The first tap closes the open row. Its item click still fires, but canClick is false at
		// that moment, giving "2:false". The next tap gives "2:true".
		tap(lv, lv.getChildAt(2)); // closes the open row, its click is not for acting
		assertEquals(0, row1.getScrollX());
		tap(lv, lv.getChildAt(2));
		assertEquals(Arrays.asList("2:false", "2:true"), log);
	}

	private MDialogListener dialogListener() {
		return new MDialogListener() {
			public void onYes() { log.add("yes"); }
			public void onNO() { log.add("no"); }
		};
	}

	@Test
	public void confirmDialogYesAndNo() {
		ConfirmDialog yes = new ConfirmDialog(act, "是否保存到草稿箱？", dialogListener());
		yes.show();
		assertEquals("是否保存到草稿箱？", ((TextView) yes.findViewById(R.id.tv_content)).getText().toString());
		// btn_ok calls onYes and btn_cancel calls onNO. The final check shows that both buttons
		// dismiss their dialog.
		yes.findViewById(R.id.btn_ok).performClick();
		ConfirmDialog no = new ConfirmDialog(act, "确定清空草稿箱？", dialogListener());
		no.show();
		no.findViewById(R.id.btn_cancel).performClick();
		assertEquals(Arrays.asList("yes", "no"), log);
		assertFalse(yes.isShowing() || no.isShowing());
		// The listener is null here. Tapping ok must still dismiss the dialog without a callback.
		ConfirmDialog2 bare = new ConfirmDialog2(act, true, null);
		bare.show();
		bare.findViewById(R.id.btn_ok).performClick();
		assertFalse(bare.isShowing());
	}

	@Test
	public void popupMenusCallListenerSetAfterShow() {
		Button anchor = new Button(act);
		act.setContentView(anchor);
		idle();
		// PopupMenu1 is shown through its own two-argument showDropDown. The other four use the
		// one-argument form.
		PopupMenu[] menus = { new PopupMenu(act), new PopupMenu1(act), new PopupMenu2(act), new PopupMenu3(act),
				new PopupMenu5(act) };
		for (PopupMenu menu : menus) {
			menu.add(0, "全部");
			menu.add(1, "日报");
			if (menu instanceof PopupMenu1)
				((PopupMenu1) menu).showDropDown(anchor, 3);
			else
				menu.showDropDown(anchor);
			// Set only after the menu is showing, so the test checks that the click reads the
			// listener at click time.
			menu.setOnItemSelectedListener(item -> log.add(item.getItemId() + item.getTitle()));
			// Robolectric's latest popup window is the one just shown, and its content view is the
			// item list.
			AbsListView list = (AbsListView) shadowOf(act.getApplication()).getLatestPopupWindow().getContentView();
			// Position 1 is the item added with id 1 and title 日报, logged as "1日报".
			list.performItemClick(null, 1, 1);
		}
		assertEquals(Arrays.asList("1日报", "1日报", "1日报", "1日报", "1日报"), log);
	}

	/**
	 * A minimal BaseFragment used as a tab page. Its container layout is the single-TextView array
	 * adapter layout.
	 */
	public static class Page extends BaseFragment {
		protected int getContainerView() { return R.layout.app_arrayadapter_textview; }
		protected void initViews(View containerView) {}
		public void refreshUI(Intent intent) {}
		public String setParentTitle() { return "page"; }
	}

	private static View content(android.app.Dialog d) {
		// The first child of the dialog's content frame, which is the view the dialog set as its
		// content.
		return ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void widgetsFindTheirViews() throws Exception {
		// choosers list their options and report the tapped one
		Chooser.IChooser options = new Chooser.IChooser() {
			public List<String> setOptionList() { return Arrays.asList("男", "女"); }
			public void onChoosed(int position, String str) { log.add(str); }
		};
		// Tapping position 1 reports the second option, 女.
		Chooser chooser = new Chooser(act, options);
		chooser.show();
		((ListView) content(chooser)).performItemClick(null, 1, 1);
		SingleChoiceChooser single = new SingleChoiceChooser(act, new SingleChoiceChooser.IChooser() {
			public void onChoosed(int position, String item) { log.add(item); }
			public List<String> setOptionList() { return Arrays.asList("日报", "周报"); }
		}, 1);
		single.show();
		ListView singleList = (ListView) content(single);
		assertEquals(1, singleList.getCheckedItemPosition());
		singleList.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("女", "日报"), log);

		// attribute-driven views, built as a layout would build them
		DetailTextView detail = new DetailTextView(act, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.dtv_title, "事由").addAttribute(R.attr.dtv_color, "#ff0000ff").build());
		assertEquals("事由", ((TextView) detail.findViewById(R.id.t1)).getText().toString());
		// The attribute "#ff0000ff" is read as ARGB, so t1's colour is opaque 0xff0000ff.
		assertEquals(0xff0000ff, ((TextView) detail.findViewById(R.id.t1)).getCurrentTextColor());
		HorizontalDetailTextView hd = new HorizontalDetailTextView(act, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.hdtv_title, "金额").addAttribute(R.attr.hdtv_contentColor, "#ffff0000").build());
		hd.setText("12");
		assertEquals("金额", ((TextView) hd.findViewById(R.id.t1)).getText().toString());
		// The content colour attribute lands on t2, while the title goes to t1.
		assertEquals(0xffff0000, ((TextView) hd.findViewById(R.id.t2)).getCurrentTextColor());
		// Only construction with the scrollable attribute is checked.
		MViewPager pager = new MViewPager(act, Robolectric.buildAttributeSet().addAttribute(R.attr.scrollable, "true").build());
		assertNotNull(pager);
		ImageTextViewLeft left = new ImageTextViewLeft(act, R.drawable.back);
		assertEquals(View.VISIBLE, left.findViewById(R.id.iv).getVisibility());

		// alert dialog and activity
		AlertDialog alert = new AlertDialog(act, "提交成功", dialogListener());
		alert.show();
		assertEquals("提交成功", ((TextView) alert.findViewById(R.id.tv_content)).getText().toString());
		alert.findViewById(R.id.btn_ok).performClick();
		assertEquals("yes", log.get(log.size() - 1));
		// The url extra points at a loopback address. The test checks only that the image view is
		// a NetImageView and that ok finishes the activity.
		AlertActivity alertAct = Robolectric.buildActivity(AlertActivity.class,
				new Intent().putExtra("url", "http://127.0.0.1/none.png")).setup().get();
		assertTrue(alertAct.findViewById(R.id.iv) instanceof NetImageView);
		alertAct.findViewById(R.id.btn_ok).performClick();
		assertTrue(alertAct.isFinishing());
		NetImageView2 net = new NetImageView2(act);
		assertEquals(ImageView.ScaleType.CENTER_CROP, net.getScaleType());
		// After the URL constructor, the test expects the view's tag to hold a Glide Request.
		assertTrue(new NetImageView2(act, "http://127.0.0.1/none.png").getTag() instanceof com.bumptech.glide.request.Request);
		// A 4×4 bitmap. The view must show this same instance and carry a click listener.
		android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
		Click4DetailImageView detailImage = new Click4DetailImageView(act, shot);
		assertEquals(shot, ((android.graphics.drawable.BitmapDrawable) detailImage.getDrawable()).getBitmap());
		assertTrue(detailImage.hasOnClickListeners());

		// tab hosts: in an activity, or inside a parent fragment
		Fragment parent = new Fragment();
		// commitNow adds the headless parent fragment right away, so it is in place before any
		// host binds to it.
		act.getSupportFragmentManager().beginTransaction().add(parent, "parent").commitNow();
		// the hosts share no type (and two wait for MainActivity): built and filled by name
		for (String name : new String[] { "FragmentHostForShop", "FragmentHost4Act",
				"FragmentHost4Act2", "FragmentHost", "FragmentHostPlus" }) {
			Class<?> c = Class.forName("com.fenrizo.ui." + name);
			// Each host needs a public constructor taking a Context, plus addItem(FragItem) and
			// commit(). Hosts that take a parent also need bindParentFragment(Fragment).
			ViewGroup h = (ViewGroup) c.getConstructor(Context.class).newInstance(act);
			// The two FragmentHost4Act hosts get no parent fragment.
			if (!name.startsWith("FragmentHost4Act"))
				c.getMethod("bindParentFragment", Fragment.class).invoke(h, parent);
			for (int i = 0; i < 2; i++)
				c.getMethod("addItem", FragItem.class).invoke(h, new FragItem("标签" + i, new Page(), i == 1, 3));
			c.getMethod("commit").invoke(h);
			ViewGroup titles = h.findViewById(R.id.ll_titlecontainer);
			// commit builds one title view per added item.
			assertEquals(2, titles.getChildCount());
			assertEquals("3", ((TextView) titles.getChildAt(1).findViewById(R.id.tv_unreadcount)).getText().toString());
			assertTrue(h.findViewById(R.id.pager) instanceof MViewPager);
			// turning to a page tells the listener of that page's title
			if (name.startsWith("FragmentHost4Act") || name.equals("FragmentHostForShop")) {
				List<View> told = new ArrayList<>();
				c.getMethod("setOnTitleClickListener", OnTitleClickListener.class).invoke(h, (OnTitleClickListener) (v, item, index) -> told.add(v));
				((MViewPager) h.findViewById(R.id.pager)).setCurrentItem(1);
				// Turning to page 1 must call the listener exactly once, with the second title
				// view.
				assertEquals(Arrays.asList(titles.getChildAt(1)), told);
			}
		}
	}
}
