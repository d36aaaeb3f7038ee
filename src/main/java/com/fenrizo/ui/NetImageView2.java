/*
 * Works like NetImageView, except that every URL load skips the transition and caches with
 * DiskCacheStrategy.ALL, and no drawable is set before a load; only CENTER_CROP is applied up
 * front. setImageUrl always resets the scale type, and setImageUrl2 uses FIT_XY instead.
 */
package com.fenrizo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.rentatec.crm.R;

/**
 * 自定义控件 
 */
@SuppressLint("AppCompatCustomView")
public class NetImageView2 extends ImageView {
	
	public NetImageView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		defaultImage();
	}

	public NetImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		defaultImage();
	}
	
	public NetImageView2(Context context, Bitmap b) {
		super(context);
		defaultImage();
		setImageBitmap(b);
	}

	public NetImageView2(Context context, String url) {
		super(context);
		defaultImage();
		setImageUrl(url);
	}

	public NetImageView2(Context context) {
		super(context);
		defaultImage();
	}

	private void defaultImage(){
		setScaleType(ScaleType.CENTER_CROP);
	}
	
	public void setImageUrl2(String url){
		// FIT_XY stretches the image to the view bounds regardless of its aspect ratio.
		setScaleType(ScaleType.FIT_XY);
		Glide.with(getContext()).load(url)
				.apply(new RequestOptions().placeholder(R.drawable.photo_default)
				.dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)).into(this);
	}
	public void setImageUrl(String url,ScaleType type){
		// Order matters: setImageUrl resets the scale type to CENTER_CROP, so type is applied
		// afterwards to take effect.
		setImageUrl(url);
		setScaleType(type);
	}
	
	public void setImageUrl(String url){
		// Each plain URL load resets the view to CENTER_CROP, overriding any scale type set
		// earlier.
		setScaleType(ScaleType.CENTER_CROP);
		Glide.with(getContext()).load(url)
				.apply(new RequestOptions().placeholder(R.drawable.photo_default)
				.dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)).into(this);
	}

}
