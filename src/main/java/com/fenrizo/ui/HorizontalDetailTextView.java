/*
 * Shows a label and a value side by side from one inflated layout, styled by hdtv_* attributes:
 * the title text, the label colour, the content colour and one text size shared by both sides.
 * Both constructors read these attributes and then call initView. setText later replaces the
 * value, and optionally the label.
 */
package com.fenrizo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatec.crm.R;

public class HorizontalDetailTextView extends LinearLayout {

    /**
     * tv1 holds the label, tv2 the value.
     */
    private TextView tv1, tv2;
    private String title = "";
    private int color, color2;
    private float textSize = 0;
    private int defaultSize = 15;


    public HorizontalDetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The label colour is the left title's, the content colour the right text's. A missing
        // title leaves null text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalDetailTextView);
        title = a.getString(R.styleable.HorizontalDetailTextView_hdtv_title);
        color = a.getColor(R.styleable.HorizontalDetailTextView_hdtv_labelColor, 0xff000000);
        color2 = a.getColor(R.styleable.HorizontalDetailTextView_hdtv_contentColor, 0xff000000);
        textSize = a.getDimension(R.styleable.HorizontalDetailTextView_hdtv_size, 0);
        a.recycle();
        initView();
    }

    public HorizontalDetailTextView(Context context) {
        super(context);
        // Without an AttributeSet the attributes are resolved from the context's theme alone,
        // falling back to black and a size of 0.
        TypedArray a = context.obtainStyledAttributes(R.styleable.HorizontalDetailTextView);
        title = a.getString(R.styleable.HorizontalDetailTextView_hdtv_title);
        color = a.getColor(R.styleable.HorizontalDetailTextView_hdtv_labelColor, 0xff000000);
        color2 = a.getColor(R.styleable.HorizontalDetailTextView_hdtv_contentColor, 0xff000000);
        textSize = a.getDimension(R.styleable.HorizontalDetailTextView_hdtv_size, 0);
        a.recycle();
        initView();
    }

    private void initView() {
        LayoutInflater infator = LayoutInflater.from(getContext());
        // Attaching to this returns this view, so ll is the control itself and the lookups search
        // the children that were just inflated.
        LinearLayout ll = (LinearLayout) infator.inflate(R.layout.view_estate, this, true);
        Log.d("framework", String.valueOf(ll.getLayoutParams() == null));
        tv1 = (TextView) ll.findViewById(R.id.t1);
        tv2 = (TextView) ll.findViewById(R.id.t2);
        tv1.setText(title);
        tv1.setTextColor(color);
        tv2.setTextColor(color2);
        // A size of 0 means no hdtv_size was given, so both sides use 15 sp; otherwise the
        // dimension is already in pixels and is applied as px.
        if (textSize == 0) {
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultSize);
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultSize);
        } else {
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Replaces the label that came from the title attribute.
     */
    public void setText(String t1, String t2) {
        tv1.setText(t1);
        tv2.setText(t2);
    }

    public void setText(String t2) {
        tv2.setText(t2);
    }
}
