/*
 * A photo slot that lets the user pick an image from the gallery or take one with the camera, then
 * shows a rotated, downscaled copy and reports its path. Tapping the add image opens a two-item
 * chooser, and each choice starts an activity for result on the view's context, which is cast to
 * Activity. The hosting Activity must forward its onActivityResult here. The view then decodes the
 * picture, corrects the EXIF rotation, writes a JPEG to a file from FileUtils.getRandomPhotoFile,
 * stores that path in imagePath and passes it to the listener. The delete button returns the slot
 * to the add icon and clears imagePath.
 */
package com.fenrizo.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellelin.framework.utils.FileUtils;
import com.tellelin.framework.utils.PermissionInterface;
import com.tellelin.framework.utils.PermissionUtil;
import com.rentatec.crm.R;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ChoosePhotoView extends RelativeLayout implements
		android.view.View.OnClickListener {
	/**
	 * Request codes are suffix plus 1 for the camera and suffix plus 2 for the gallery. Views that
	 * share an Activity need suffixes at least 2 apart: suffix 10 uses 11 and 12, so a second view
	 * with suffix 11 would also claim 12.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_PHOTO = 2;
	private Button btnDel;
	private ImageView ivAdd;
	private int suffix;
	private OnChoosePicListener listener;
	/**
	 * Holds the last compressed copy written; getImageFile returns it, and each new decode
	 * replaces it.
	 */
	private File randomFile;
	/**
	 * The URI handed to the camera as EXTRA_OUTPUT, read back when the camera result arrives.
	 */
	private Uri imgUriOri;
	/**
	 * An empty string means no picture is chosen; getImageName and the delete button work with
	 * that value.
	 */
	private String imagePath = "";
	private String pathname;
	/**
	 * The camera's original capture file. takePhoto creates it, and decodeUriAsBitmap reads it and
	 * deletes it.
	 */
	private File file;
	private String pathname2;

	/**
	 * 得到图片旋转的角度
	 * @param path 图片绝对路径
	 * @return 图片旋转的角度
	 */
	public static int readPictureDegree(String path) {
		// Only the three rotate tags give a nonzero angle. Flips, a missing tag or an unreadable
		// file (whose IOException is caught) all give 0.
		int degree  = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片
	 * @param angle 被旋转角度
	 * @param bitmap 图片对象
	 * @return 旋转后的图片
	 */
	public static Bitmap rotaingImageView(int angle , Bitmap bitmap) {
		//旋转图片 动作
		Matrix matrix = new Matrix();
		// For 90 or 270 degrees the new bitmap swaps width and height. Filtering is on, so the
		// turned pixels are smoothed.
		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	public void setListener(OnChoosePicListener listener) {
		this.listener = listener;
	}

	public int getSuffix() {
		return suffix;
	}

	public void setSuffix(int suffix) {
		this.suffix = suffix;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public File getImageFile() {
		return randomFile;
	}

	public String getImageName() {
		// Example: /sdcard/a/b.jpg gives b.jpg, while a path with no separator, including the
		// empty path, gives an empty name.
		int i = imagePath.lastIndexOf(File.separator);
		if (i == -1) {
			return "";
		}
		return imagePath.substring(i + 1);
	}

	public ChoosePhotoView(Context context) {
		super(context);
		initView();
	}

	public ChoosePhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ChoosePhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		RelativeLayout rlmain = (RelativeLayout) LayoutInflater.from(
				getContext()).inflate(R.layout.view_choosephoto, this);
		btnDel = (Button) rlmain.findViewById(R.id.btn_del);
		ivAdd = (ImageView) rlmain.findViewById(R.id.iv_add);
		btnDel.setOnClickListener(this);
		ivAdd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_del:
			// The slot returns to its empty state, but randomFile is kept and the listener is not
			// told.
			ivAdd.setImageResource(R.drawable.icon_add_image);
			imagePath = "";

			btnDel.setVisibility(View.INVISIBLE);
			break;
		case R.id.iv_add:
			choosePic();
			break;
		}
	}

	private void choosePic() {
		final CharSequence[] items = { "相册", "拍照" };
		android.app.AlertDialog dlg = new android.app.AlertDialog.Builder(getContext())
				.setTitle("请选择")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// The item position decides the branch: 0 goes to the gallery pick,
						// anything else to the camera.
						if (item==0){
							// Both methods send the same ACTION_PICK intent, so this check only
							// decides which one builds it.
							boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
							if (mIsKitKat) {
								selectPhoto44();
							} else {
								selectPhoto();
							}
						}else {
							// Before Marshmallow, permissions are granted at install, so the
							// camera starts at once. Later versions wait for camera and storage
							// grants, and a refusal does nothing.
							if (!PermissionUtil.isOverMarshmallow()) {
								takePhoto();
							} else {
								PermissionUtil.requestPermission2(getContext(), new PermissionInterface() {
									@Override
									public PermissionInterface success() {
										takePhoto();
										return null;
									}
									@Override
									public PermissionInterface failed() {
										return null;
									}
								}, Permission.Group.CAMERA, Permission.Group.STORAGE);
							}
						}
					}
				}).create();
		dlg.setCancelable(true);
		dlg.show();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void selectPhoto44() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		((Activity) getContext()).startActivityForResult(intent, suffix
				+ REQUEST_PHOTO);
	}

	private void selectPhoto() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		((Activity) getContext()).startActivityForResult(intent, suffix
				+ REQUEST_PHOTO);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes and non-OK results leave imagePath unchanged, yet the listener is
		// still called with it. The gallery branch turns the returned content URI into a file path
		// before compressing.
		if (requestCode == suffix + REQUEST_PHOTO && resultCode == Activity.RESULT_OK) {
			imagePath = FileUtils.getPath(getContext(), data.getData());
			imagePath = compressImage(ivAdd,imagePath);
		} else if (requestCode == suffix + REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {

			// The camera wrote into file through imgUriOri, so the result intent is not read.
			imagePath = decodeUriAsBitmap(imgUriOri, ivAdd);

		}
		if (listener != null) {
			listener.onChoosePic(imagePath);
		}
	}
	private String decodeUriAsBitmap(Uri uri, ImageView iv) {
		// The output file is taken before decoding starts, so it is kept in randomFile even when
		// the method returns an empty path.
		randomFile = FileUtils.getRandomPhotoFile();
		String path = "";
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight, without allocating pixels.
		opts.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(getContext()
					.getContentResolver().openInputStream(uri), null, opts);
			opts.inJustDecodeBounds = false;
			int h = (int) (opts.outHeight / 800f);
			int w = (int) (opts.outWidth / 480f);
			int size = 1;
			size = h >= w ? h : w;
			// A sample size of 3 asks the decoder for a reduced bitmap, so a full-resolution photo
			// is never held in memory.
			opts.inSampleSize = 3;
			// The capture is read through file, the path behind imgUriOri, so its EXIF orientation
			// comes from the same path.
			Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
			bm = rotaingImageView(readPictureDegree(file.getAbsolutePath()), bm);
			int bWidth = bm.getWidth();
			int bHeight = bm.getHeight();
			iv.setImageBitmap(bm);
			FileOutputStream out = new FileOutputStream(randomFile);
			if (bm.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				out.flush();
				out.close();
			}
			// Once the copy is written, the camera original is removed, leaving randomFile as the
			// only stored image.
			file.delete();
			path = randomFile.getPath();
		} catch (Exception e) {
			return path;
		}
		return path;
	}

	private File createOriImageFile() throws IOException { //创建拍摄图片保存地址
		pathname = getContext().getExternalFilesDir(
				Environment.DIRECTORY_PICTURES)
				.getAbsolutePath()
				+ "//";
		pathname2 = "" + System.currentTimeMillis();// 图片名称时间戳
		File pictureDirOri = new File(pathname);
		if (!pictureDirOri.exists()) {
			pictureDirOri.mkdirs();
		}
		// createTempFile adds its own random characters between the timestamp prefix and .jpg, so
		// two captures in the same millisecond still get distinct names.
		File image = File.createTempFile(pathname2, ".jpg", pictureDirOri);
		return image;
	}		

	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// If creation fails, file keeps its previous value (null on first use), and the camera
			// is launched only when file is non-null.
			file = createOriImageFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (file != null) {
			// From Android N, file URIs cannot be shared with other apps, so a FileProvider
			// content URI is used. Its authority must match the provider the app declares.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
				imgUriOri = Uri.fromFile(file);
			}else {
				imgUriOri = FileProvider.getUriForFile(getContext(), "com.rentatec.crm.fileprovider", file);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUriOri);
			((Activity) getContext()).startActivityForResult(intent, suffix
					+ REQUEST_CAMERA);
		}

	}

	/**
	 * The same pipeline as decodeUriAsBitmap for a gallery path, but the original file is left in
	 * place. Returns "" if the picture can't be read or writing the copy fails.
	 */
	private String compressImage(ImageView iv, String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This bounds-only pass reads just the dimensions; the check after the real decode catches
		// a file that cannot be decoded.
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		int h = (int) (opts.outHeight / 800f);
		int w = (int) (opts.outWidth / 480f);
		int size = 1;
		size = h >= w ? h : w;
		opts.inSampleSize = 3;
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		// not a picture this phone can read: nothing chosen
		if (bm == null) return "";
		bm = rotaingImageView(readPictureDegree(path),bm);
		int bWidth = bm.getWidth();
		int bHeight = bm.getHeight();
		iv.setImageBitmap(bm);
		// The output file is taken only after a successful decode, so a failed decode leaves the
		// previous randomFile in place.
		randomFile = FileUtils.getRandomPhotoFile();
		String s = "";
		try {
			FileOutputStream out = new FileOutputStream(randomFile);
			if (bm.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				out.flush();
				out.close();
			}
			// The path is set only after the write completes; an exception returns the empty
			// string.
			s = randomFile.getPath();
		} catch (Exception e) {
			return s;
		}
		return s;
	}


	/**
	 * onActivityResult calls this with imagePath after every forwarded result. The value may be
	 * the earlier path when a pick was canceled, or an empty string when nothing usable was
	 * chosen.
	 */
	public interface OnChoosePicListener {
		public void onChoosePic(String path);
	}
}
