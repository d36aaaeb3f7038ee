/*
 * Shows an image, from a URL through Glide or from a Bitmap, that opens ImageDetailActivity when
 * tapped. The bitmap is handed over through MBitmap.setBitmap, not through the intent. Every
 * constructor first shows photo_default with FIT_XY. A loaded bitmap goes through
 * showClickableBitmap, which either hides the view or shows the bitmap and attaches a click
 * listener that holds it. The view's context has to be an Activity, because the click casts it to
 * one to set the fade transition.
 */
package com.fenrizo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rentatec.crm.R;

@SuppressLint("AppCompatCustomView")
public class Click4DetailImageView extends ImageView {

    public Click4DetailImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultImage();
    }

    public Click4DetailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultImage();
    }

    public Click4DetailImageView(Context context, Bitmap bitmap) {
        super(context);
        defaultImage();
        showClickableBitmap(bitmap);
    }

    public Click4DetailImageView(Context context, String imageUrl) {
        super(context);
        defaultImage();
        setImageUrl(imageUrl);
    }

    public Click4DetailImageView(Context context) {
        super(context);
        defaultImage();
    }

    private void defaultImage() {
        this.setScaleType(ScaleType.FIT_XY);
        this.setImageResource(R.drawable.photo_default);
    }

    /**
     * Loads into a SimpleTarget instead of the view, so the bitmap reaches showClickableBitmap(),
     * which both shows it and makes a click open the detail screen.
     */
    public void setImageUrl(String imageUrl) {
        // Each load resets the scale type to FIT_XY, overriding any earlier setScaleType.
        setScaleType(ScaleType.FIT_XY);
        Glide.with(getContext()).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                showClickableBitmap(resource);
            }
        });
    }

    /**
     * The order matters: setImageUrl forces FIT_XY, so the requested scale type has to be applied
     * after it. The bitmap arrives later and is shown with this scale type.
     */
    public void setImageUrl(String imageUrl, ScaleType scaleType) {
        setImageUrl(imageUrl);
        setScaleType(scaleType);
    }

    private void showClickableBitmap(final Bitmap bitmap) {
        // A null or zero-width bitmap makes the view INVISIBLE, so it still takes layout space.
        // Any click listener from an earlier bitmap stays attached in that case.
        if (bitmap == null || bitmap.getWidth() < 1) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
            setImageBitmap(bitmap);
            // Each new bitmap gets a new listener that replaces the old one, so a tap opens the
            // latest image.
            setOnClickListener(new MOnClickListener(bitmap));
        }
    }


    private void removeDetailClick() {
        setOnClickListener(null);
    }


    class MOnClickListener implements OnClickListener {
        public MOnClickListener(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        Bitmap bitmap = null;

        @Override
        public void onClick(View v) {
            // store bitmap
            MBitmap.setBitmap(bitmap);

            // The intent carries no extras; the only hand-off of the bitmap is the MBitmap call
            // just before.
            Intent i = new Intent(getContext(), ImageDetailActivity.class);
            getContext().startActivity(i);
            ((Activity) getContext()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

    }
}
