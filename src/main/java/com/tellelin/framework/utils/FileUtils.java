package com.tellelin.framework.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.tellelin.thm.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 文件与图片
 */
public class FileUtils {

	/**
	 * Compressed copies are scaled down until they fit in this box (the photo view's 480x800).
	 */
	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/**
	 * 数据缓存目录（登录用户、通讯录），在应用缓存目录下，没有就创建
	 */
	public static File getCaches() {
		File dir = new File(Global.getContext().getCacheDir(), "caches");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 图片目录：the compressed copies and the photos taken in the app, path ending with "/"
	 */
	public static String getFilePath() {
		File dir = new File(Global.getContext().getCacheDir(), "pictures");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/";
	}

	/**
	 * 文件名：the part of path after the last "/"
	 */
	public static String getImageName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * 压缩图片：writes a JPEG copy of the picture at path, scaled down to fit 480x800, into
	 * getFilePath(). The copy's name comes from the original path, so the same picture always
	 * gives the same copy.
	 *
	 * @return the copy's path, or "" if the picture can't be read or written
	 */
	public static String compressImage(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sampleSize = 1;
		while (opts.outWidth / (sampleSize * 2) >= MAX_WIDTH || opts.outHeight / (sampleSize * 2) >= MAX_HEIGHT) {
			sampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		if (bm == null) {
			return "";
		}
		File out = new File(getFilePath() + "c" + Integer.toHexString(path.hashCode()) + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		} catch (IOException e) {
			return "";
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
		}
		return out.getAbsolutePath();
	}

	/**
	 * 删除图片目录下的所有图片（提交成功以后）
	 */
	public static void delAllPic() {
		File[] files = new File(getFilePath()).listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/**
	 * 一个新的随机文件（拍照、裁剪后的图片）in getFilePath()
	 */
	public static File getRandomPhotoFile() {
		return new File(getFilePath() + UUID.randomUUID().toString() + ".jpg");
	}

	/**
	 * 从图库返回的 Uri 取文件路径: a file Uri's own path, or the media store's DATA column of a
	 * content Uri; null if there is none.
	 */
	public static String getPath(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
