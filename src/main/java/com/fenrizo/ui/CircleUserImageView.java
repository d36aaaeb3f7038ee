/*
 * Loads an image from a URL with Glide and cuts it to a circle with CircleCrop. Every constructor
 * sets the scale type to FIT_XY. Each load method builds the same request: no animation, and the
 * disk cache keeps both the source and the transformed image. setImageUrl2 and setImageUrl3 also
 * show photo_default until the image arrives. The two-argument overload changes the scale type
 * before starting the load.
 */
package com.fenrizo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.rentatec.crm.R;

@SuppressLint("AppCompatCustomView")
public class CircleUserImageView extends ImageView {

    public CircleUserImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultImage();
    }

    public CircleUserImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultImage();
    }

    public CircleUserImageView(Context context, Bitmap bitmap) {
        super(context);
        defaultImage();
    }

    /**
     * The load starts at once, and the scale type is already FIT_XY by then.
     */
    public CircleUserImageView(Context context, String imageUrl) {
        super(context);
        defaultImage();
        setImageUrl(imageUrl);
    }

    public CircleUserImageView(Context context) {
        super(context);
        defaultImage();
    }

    private void defaultImage() {
        this.setScaleType(ScaleType.FIT_XY);
    }

    public void setImageUrl(String url) {
        // Glide.with(getContext()) ties the request to the context's lifecycle, and into(this)
        // replaces any earlier request on this view.
        Glide.with(getContext()).load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                    ).into(this);
    }

    public void setImageUrl2(String url) {
        Glide.with(getContext()).load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(R.drawable.photo_default)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                ).into(this);
    }

    public void setImageUrl3(String url) {
        Glide.with(getContext()).load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(R.drawable.photo_default)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                ).into(this);
    }

    /**
     * The scale type is set before the asynchronous load starts, so the image appears with it.
     */
    public void setImageUrl(String url, ScaleType scaleType) {
        setScaleType(scaleType);
        setImageUrl(url);
    }
}
