/*
 * A clickable slot that shows either an icon or a text label from one inflated layout, configured
 * by itv_* attributes or by the icon-only or text-only constructors. init applies the text style
 * first, and then an icon takes precedence over text. setText and setImageResource later swap
 * which child is visible.
 */
package com.fenrizo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentatec.crm.R;

public class ImageTextView extends FrameLayout{

	/**
	 * Fields a constructor does not set stay 0 or null; init treats an icon id of 0 and null text
	 * as absent.
	 */
	private int iconResId,textColor;
	private String text;
	private ImageView iv;
	private TextView tv;
	private float textSize;
	
	public ImageTextView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.ImageTextView);
		// The size default of 20 is applied as px.
		iconResId=a.getResourceId(R.styleable.ImageTextView_itv_icon, 0);
		text=a.getString(R.styleable.ImageTextView_itv_text);
		textSize=a.getDimension(R.styleable.ImageTextView_itv_textSize, 20);
		textColor=a.getColor(R.styleable.ImageTextView_itv_textColor, 0xff2d2d2d);
		a.recycle();
		init();
	}

	public ImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.ImageTextView);
		iconResId=a.getResourceId(R.styleable.ImageTextView_itv_icon, 0);
		text=a.getString(R.styleable.ImageTextView_itv_text);
		textSize=a.getDimension(R.styleable.ImageTextView_itv_textSize, 20);
		textColor=a.getColor(R.styleable.ImageTextView_itv_textColor, 0xff2d2d2d);
		a.recycle();
		init();
	}
	
	public ImageTextView(Context context, int iconResId) {
		super(context);
		this.iconResId = iconResId;
		init();
	}

	public ImageTextView(Context context, String text,float textSize,int textColor) {
		super(context);
		// textSize is taken in px, since init applies it with COMPLEX_UNIT_PX.
		this.text = text;
		this.textSize = textSize;
		this.textColor = textColor;
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_imagetextview, this);
		iv=(ImageView)findViewById(R.id.iv);
		tv=(TextView)findViewById(R.id.tv);
		tv.setTextColor(textColor);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		// When both an icon and text are set, only the icon shows; only the text path gets the
		// button background.
		if(iconResId!=0){
			iv.setImageResource(iconResId);
			iv.setVisibility(VISIBLE);
			setClickable(true);
		}else if (text!=null){
			tv.setText(text);
			tv.setVisibility(VISIBLE);
			setClickable(true);
			setBackgroundResource(R.drawable.title_button_bg);
			invalidate();
		}
	}
	
	public void setText(String s){
		// Null is ignored. Otherwise the image is hidden with INVISIBLE, so it still takes its
		// space in the frame.
		if(s!=null){
			tv.setText(s);
			tv.setVisibility(View.VISIBLE);
			iv.setVisibility(View.INVISIBLE);
			setClickable(true);
			setBackgroundResource(R.drawable.title_button_bg);
		}
	}

	public void setImageResource(int r){
		// A resource id of 0 is ignored; otherwise the text is hidden the same way the image is in
		// setText.
		if(r!=0){
			iv.setImageResource(r);
			iv.setVisibility(View.VISIBLE);
			tv.setVisibility(View.INVISIBLE);
			setClickable(true);
			setBackgroundResource(R.drawable.title_button_bg);
		}
	}
}
