/*
 * Shows a title and a value as two TextViews inflated from view_detailtextview. They are styled
 * from XML attributes or from the fixed defaults below. Either setter hides the whole view when it
 * gets no content.
 */
package com.fenrizo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatec.crm.R;

public class DetailTextView extends LinearLayout {

	public DetailTextView(Context context) {
		super(context);
		initView();
	}

	public DetailTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DetailTextView);
		// dtv_color is the title color (default 0xffa674b1), and dtv_valueSize the content size (0
		// when absent).
		title = a.getString(R.styleable.DetailTextView_dtv_title);
		color = a.getColor(R.styleable.DetailTextView_dtv_color, 0xffa674b1);
		textSize = a.getDimension(R.styleable.DetailTextView_dtv_valueSize, 0);
		a.recycle();
		initView();
	}

	/**
	 * This initializer runs before the constructor body, so the XML constructor overwrites it with
	 * dtv_title, which may be null.
	 */
	private String title = "";
	private int color;
	private float textSize;
	private int titleSize = 20;
	private int defaultSize = 17; // content size

	private TextView tv1, tv2;

	private void initView() {
		LinearLayout ll = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.view_detailtextview, this, true);
		tv1 = (TextView) ll.findViewById(R.id.t1);
		tv2 = (TextView) ll.findViewById(R.id.t2);
		tv1.setText(title);
		tv1.setTextColor(color);
		// Zero means no dtv_valueSize was given. Then sizes are in sp: 20 for the title and 17 for
		// the value. Otherwise both are in pixels: the title becomes 20 px, and the value takes
		// the resolved dimension, e.g. 16dp at density 2 gives 32 px.
		if (textSize == 0) {
			tv1.setTextSize(titleSize);
			tv2.setTextSize(defaultSize);
		} else {
			tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
			tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	}

	public void setText(String title, String content) {
		// Visibility is only ever set to GONE here, so a later call with content updates the text
		// but leaves the view hidden.
		if (content == null || "".equals(content)) {
			this.setVisibility(View.GONE);
			return;
		}
		tv1.setText(title);
		tv2.setText(content);
	}

	public void setText(String content) {
		if (content == null || "".equals(content)) {
			this.setVisibility(View.GONE);
			return;
		}
		tv2.setText(content);
	}
}
