/*
 * An ImageView that loads images by URL through Glide, showing the photo_default drawable in the
 * meantime. Most constructors first set that drawable with CENTER_CROP. setImageUrl2 also forces
 * FIT_XY, skips Glide's transition and caches on disk with the ALL strategy.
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
public class NetImageView extends ImageView {
	
	public NetImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		defaultImage();
	}

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		defaultImage();
	}
	
	public NetImageView(Context context, Bitmap b) {
		super(context);
		defaultImage();
		setImageBitmap(b);
	}
	
	public NetImageView(Context context, String url) {
		super(context);
		defaultImage();
		setImageUrl(url);
	}

	/**
	 * Skips defaultImage so the given scale type is not overwritten; the placeholder appears once
	 * Glide starts the load.
	 */
	public NetImageView(Context context, String url,ScaleType type) {
		super(context);
		setScaleType(type);
		setImageUrl(url);
	}

	public NetImageView(Context context) {
		super(context);
		defaultImage();
	}

	private void defaultImage(){
		setImageResource(R.drawable.photo_default);
		setScaleType(ScaleType.CENTER_CROP);
	}
	
	public void setImageUrl(String url){
		// The placeholder is shown in this view until Glide delivers the image for url.
		Glide.with(getContext()).load(url)
				.apply(new RequestOptions().placeholder(R.drawable.photo_default)).into(this);
	}

	public void setImageUrl(String url,ScaleType type){
		// The scale type is set before the load starts, so the loaded image is shown with it.
		setScaleType(type);
		setImageUrl(url);
	}

	public void setImageUrl2(String url){
		setScaleType(ScaleType.FIT_XY);
		Glide.with(getContext()).load(url)
				.apply(new RequestOptions().placeholder(R.drawable.photo_default)
						.dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)).into(this);
	}

}
