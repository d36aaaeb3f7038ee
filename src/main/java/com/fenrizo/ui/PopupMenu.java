package com.fenrizo.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rentatec.crm.R;

import java.util.ArrayList;

/**
 * Drop-down list under an anchor view. Entries are added with add(id, title); a tap closes the
 * menu and hands the entry to the listener. The listener is read at tap time, so callers may set
 * it after showDropDown. This one is a fixed 140dp wide (a title bar menu); the numbered
 * variants size themselves from the anchor.
 */
public class PopupMenu {

	public interface OnItemSelectedListener {
		public void onItemSelected(MenuItem item);
	}

	private static final int MENU_WIDTH_DP = 140;

	protected Context context;
	private ArrayList<MenuItem> items = new ArrayList<MenuItem>();
	private OnItemSelectedListener listener;
	private PopupWindow window;

	public PopupMenu(Context context) {
		this.context = context;
	}

	public void add(int itemId, String title) {
		items.add(new MenuItem(itemId, title));
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	public void showDropDown(View anchor) {
		show(anchor, new ListView(context), menuWidth(anchor));
	}

	protected int menuWidth(View anchor) {
		return (int) (MENU_WIDTH_DP * context.getResources().getDisplayMetrics().density);
	}

	protected void show(View anchor, AbsListView list, int width) {
		ArrayList<String> titles = new ArrayList<String>();
		for (MenuItem item : items)
			titles.add(item.getTitle());
		list.setBackgroundColor(context.getResources().getColor(R.color.app_white));
		list.setSelector(R.drawable.app_list_item_bg);
		list.setAdapter(new ArrayAdapter<String>(context, R.layout.app_arrayadapter_textview, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				window.dismiss();
				if (listener != null)
					listener.onItemSelected(items.get(position));
			}
		});
		window = new PopupWindow(list, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setOutsideTouchable(true);
		window.showAsDropDown(anchor);
	}
}
