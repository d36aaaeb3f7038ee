package com.fenrizo.ui;

import android.graphics.Bitmap;

/**
 * Holds the bitmap a Click4DetailImageView hands to ImageDetailActivity.
 */
public class MBitmap {
	private static Bitmap bitmap;

	public static void setBitmap(Bitmap b) {
		bitmap = b;
	}

	public static Bitmap getBitmap() {
		return bitmap;
	}
}
