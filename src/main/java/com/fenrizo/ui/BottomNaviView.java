/*
 * A four-tab bottom bar inflated from a layout. Each tab is an icon and a label inside a clickable
 * container, and onClick maps the containers to indices 0 to 3 through setSelection. setSelection
 * first asks the registered listener whether the switch is allowed. It then gives the previous tab
 * back its normal icon and color, gives the new tab its pressed icon and the app color, and
 * records the index in currentSelected. redPoint separately shows or hides an unread dot.
 */
package com.fenrizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentatec.crm.R;

public class BottomNaviView extends FrameLayout implements
		android.view.View.OnClickListener {

	private ImageView ib1;
	private ImageView ib2;
	private ImageView ib3;
	private ImageView ib4;
	private RelativeLayout rl1;
	private RelativeLayout rl2;
	private RelativeLayout rl3;
	private RelativeLayout rl4;

	/**
	 * A value of -1 means no tab is selected yet, so the first setSelection has no tab to reset
	 * and falls into the default branch.
	 */
	private int currentSelected = -1;

	private OnBottomNaviViewClickListener listener;
	private  ImageView unread_number;

	public void setOnBottomItemClickListener(
			OnBottomNaviViewClickListener listener) {
		this.listener = listener;
	}

	public BottomNaviView(Context context) {
		super(context);
		initView();
	}

	public BottomNaviView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public BottomNaviView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;

	private int normalcolor;
	private int selectedcolor;

	private void initView() {
		// Inflating with this view as root returns the root, so flBottom is this view itself. That
		// is why the container lookups below can call findViewById directly.
		FrameLayout flBottom = (FrameLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.view_bottombar, this);

		ib1 = (ImageView) flBottom.findViewById(R.id.ib_1);
		ib2 = (ImageView) flBottom.findViewById(R.id.ib_2);
		ib3 = (ImageView) flBottom.findViewById(R.id.ib_3);
		ib4 = (ImageView) flBottom.findViewById(R.id.ib_4);

		tv1 = (TextView) flBottom.findViewById(R.id.tv1);
		tv2 = (TextView) flBottom.findViewById(R.id.tv2);
		tv3 = (TextView) flBottom.findViewById(R.id.tv3);
		tv4 = (TextView) flBottom.findViewById(R.id.tv4);

		rl1 = (RelativeLayout) findViewById(R.id.btn_container_1);
		rl1.setOnClickListener(this);
		rl2 = (RelativeLayout) findViewById(R.id.btn_container_2);
		rl2.setOnClickListener(this);
		rl3 = (RelativeLayout) findViewById(R.id.btn_container_3);
		rl3.setOnClickListener(this);
		rl4 = (RelativeLayout) findViewById(R.id.btn_container_4);
		rl4.setOnClickListener(this);

		// Both colors are read once here and reused on every switch.
		normalcolor = getResources().getColor(R.color.bottom_text_color_normal);
		selectedcolor = getResources().getColor(R.color.app_color);
		unread_number=(ImageView)findViewById(R.id.unread_number);
	}

	/**
	 * INVISIBLE rather than GONE keeps the dot's space in the layout, so hiding it does not shift
	 * the tab's contents.
	 */
	public void redPoint(boolean ifShow){
		if(ifShow){
			unread_number.setVisibility(VISIBLE);
		}else {
			unread_number.setVisibility(INVISIBLE);
		}

	}

	/**
	 * The listener is asked before the same-index check, so a tap on the current tab still reaches
	 * onItemClick. A false answer leaves the visuals and currentSelected unchanged. Example: with
	 * currentSelected 1, setSelection(3) sets ib2 back to fragitem2n in the normal color, sets ib4
	 * to fragitem4p in the app color, and stores 3.
	 */
	public void setSelection(int index) {
		if (listener != null) {
			if (!listener.onItemClick(index)) {
				return;
			}
		} 
		if (index == currentSelected) {
			return;
		}
		switch (currentSelected) {
		case 0:
			ib1.setImageResource(R.drawable.fragitem1n);
			tv1.setTextColor(normalcolor);
			break;
		case 1:
			ib2.setImageResource(R.drawable.fragitem2n);
			tv2.setTextColor(normalcolor);
			break;
		case 2:
			ib3.setImageResource(R.drawable.fragitem3n);
			tv3.setTextColor(normalcolor);
			break;
		case 3:
			ib4.setImageResource(R.drawable.fragitem4n);
			tv4.setTextColor(normalcolor);
			break;
		default:
			break;
		}
		// An index outside 0 to 3 hits default, so no tab is highlighted, but that index is still
		// stored as currentSelected.
		switch (index) {
		case 0:
			ib1.setImageResource(R.drawable.fragitem1p);
			tv1.setTextColor(selectedcolor);
			break;
		case 1:
			ib2.setImageResource(R.drawable.fragitem2p);
			tv2.setTextColor(selectedcolor);
			break;
		case 2:
			ib3.setImageResource(R.drawable.fragitem3p);
			tv3.setTextColor(selectedcolor);
			break;
		case 3:
			ib4.setImageResource(R.drawable.fragitem4p);
			tv4.setTextColor(selectedcolor);
			break;
		default:
			break;
		}
		currentSelected = index;
	}

	/**
	 * setSelection calls this on every selection request, whether it comes from a tap or from
	 * code, including a repeat of the current tab.
	 */
	public interface OnBottomNaviViewClickListener {
		/**
		 * @return true to allow switching to the clicked item
		 */
		public boolean onItemClick(int i);
	}

	@Override
	public void onClick(View v) {
		// Taps from views other than the four containers match no case and are ignored.
		switch (v.getId()) {
		case R.id.btn_container_1:
			setSelection(0);
			break;	
		case R.id.btn_container_2:
			setSelection(1);
			break;
		case R.id.btn_container_3:
			setSelection(2);
			break;
		case R.id.btn_container_4:
			setSelection(3);
			break;
		}
	}

}
