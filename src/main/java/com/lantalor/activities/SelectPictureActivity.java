/*
 * Lists the device's images from MediaStore in a grid and lets the user toggle them. The caller's
 * pictures (before) and the ones checked here (selected) count together toward MAX_NUM. Pictures
 * from before show as checked but ignore taps. The title button shows the running count and
 * returns only selected as intent_selected_picture.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenrizo.ui.ImageTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelin.framework.BaseActivity;
import com.rentatec.crm.R;

import java.util.ArrayList;

/**
 * 选择图片: the device's pictures in a grid; up to MAX_NUM together with the caller's
 * allSelectedPicture. Returns RESULT_OK with the newly checked paths in intent_selected_picture.
 */
public class SelectPictureActivity extends BaseActivity {
	/**
	 * The limit covers both lists: with one picture already chosen by the caller, three more can
	 * be checked here.
	 */
	private static final int MAX_NUM = 4;
	/**
	 * Image file paths, filled once by query before the adapter is set, so positions in the grid
	 * match indexes here.
	 */
	private ArrayList<String> images = new ArrayList<String>();
	/**
	 * Already chosen by the caller: shown checked, not changed here.
	 */
	private ArrayList<String> before;
	/**
	 * Paths checked on this screen only; this is the list returned, without the caller's ones.
	 */
	private ArrayList<String> selected = new ArrayList<String>();
	private ImageTextView itv2;
	private PictureAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectpicture);
		before = getIntent().getStringArrayListExtra("allSelectedPicture");
		// A missing extra becomes an empty list, so size and contains work without null checks.
		if (before == null) {
			before = new ArrayList<String>();
		}
		// before must be set first, because initTitlebar calls showCount, which reads
		// before.size().
		initTitlebar();
		query();
		GridView gv = (GridView) findViewById(R.id.gv);
		adapter = new PictureAdapter();
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = images.get(position);
				// The caller's pictures cannot be unchecked here, so taps on them are ignored.
				if (before.contains(path)) {
					return;
				}
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (before.size() + selected.size() < MAX_NUM) {
					selected.add(path);
				} else {
					showToast("最多选择" + MAX_NUM + "张图片");
				}
				// The whole grid is redrawn so every checkbox follows the lists; the count in the
				// title is refreshed too.
				adapter.notifyDataSetChanged();
				showCount();
			}
		});
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("选择图片");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		itv2 = (ImageTextView) findViewById(R.id.itv_2);
		showCount();
		itv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("intent_selected_picture", selected));
				finish();
			}
		});
	}

	private void showCount() {
		itv2.setText("完成(" + (before.size() + selected.size()) + "/" + MAX_NUM + ")");
	}

	/**
	 * The device's pictures, newest first.
	 */
	private void query() {
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves images empty and the grid shows nothing.
		if (c != null) {
			while (c.moveToNext()) {
				images.add(c.getString(0));
			}
			c.close();
		}
	}

	private class PictureAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectPictureActivity.this).inflate(R.layout.activity_selectpicture_item, parent, false);
			}
			String path = images.get(position);
			ImageLoader.getInstance().displayImage("file://" + path, (ImageView) convertView.findViewById(R.id.iv));
			((CheckBox) convertView.findViewById(R.id.cb)).setChecked(before.contains(path) || selected.contains(path));
			return convertView;
		}
	}
}
