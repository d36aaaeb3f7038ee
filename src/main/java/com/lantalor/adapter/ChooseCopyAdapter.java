/*
 * Backs a checkable user list grouped by pinyin initial. Each row shows a letter header on the
 * first user of its group, the name (or a fallback label when the name is empty), the member id,
 * avatar, position and check state. Check state lives on the User objects, which the adapter
 * shares with the caller. toggleItem flips one user, reports to the ToggleAllListener through
 * checkIsToggleAll and redraws, while toggleAll sets every user and redraws without calling the
 * listener.
 */
package com.lantalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrizo.ui.CircleUserImageView;
import com.lantalor.entities.User;
import com.rentatec.crm.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseCopyAdapter extends BaseAdapter {

	private List<User> list;
	private Context context;
	private ToggleAllListener listener;

	public ChooseCopyAdapter(Context context, List<User> list,
							 ToggleAllListener listener) {
		super();
		if (list == null) {
			this.list = new ArrayList<User>();
		} else {
			this.list = list;
		}
		this.context = context;
		// The listener must be non-null before toggleItem is called, since checkIsToggleAll calls
		// it without a check.
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	public static class ViewHolder {

		View divider;
		TextView tvName;
		TextView tvNum;
		TextView position;
		TextView tv_tag;
		CircleUserImageView ivIcon;
		RelativeLayout rl_cb;
		CheckBox cb;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_user_pinyin_copy, parent, false);
			holder.divider = convertView.findViewById(R.id.v_divider);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			holder.position = (TextView) convertView.findViewById(R.id.position);
			holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_lv_item_tag);
			holder.ivIcon = (CircleUserImageView) convertView.findViewById(R.id.iv_icon);
			holder.rl_cb = (RelativeLayout) convertView.findViewById(R.id.rl_cb);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final User obj = list.get(position);
		// Show the letter header only on the first item of each pinyin group
		int section = obj.getFirstPinYin().charAt(0);
		// Worked case: initials A, A, B give headers at positions 0 and 2; at position 1 the
		// lookup returns 0, so the header is hidden. Users that share an initial need to be
		// adjacent, because only the first match gets a header.
		int positionForSection = getPositionForSection(section);
		if (position == positionForSection) {
			holder.tv_tag.setVisibility(View.VISIBLE);
			holder.tv_tag.setText(obj.getFirstPinYin());
		} else {
			holder.tv_tag.setVisibility(View.GONE);
		}
		if (!obj.getMemname().equals("")) {
			holder.tvName.setText(obj.getMemname());
		}else{
			holder.tvName.setText("新用户");
		}
		holder.tvNum.setText(obj.getMemid());
		holder.ivIcon.setImageUrl(obj.getIconimageurl());
		holder.position.setText(obj.getPositiondscr());
		holder.cb.setChecked(obj.isCheck());
		// Only the last row hides its divider; the else branch restores it on recycled rows.
		if (position == list.size() - 1) {
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Returns the index of the first user whose first pinyin char, uppercased, equals section,
	 * or -1 if there is none. It scans linearly, so each getView costs O(n). Every user needs a
	 * non-empty first pinyin, because charAt(0) throws on an empty string.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			String Fpinyin = list.get(i).getFirstPinYin();
			char first = Fpinyin.toUpperCase().charAt(0);
			if (first == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The position must be within the list. The flip happens before checkIsToggleAll, so the check
	 * reads the new state.
	 */
	public void toggleItem(int position) {
		User u = list.get(position);
		u.setCheck(!u.isCheck() );
		checkIsToggleAll(u.isCheck());
		notifyDataSetChanged();
	}

	// Notifies on any uncheck, but on a check only once every item is checked
	private void checkIsToggleAll(boolean flag) {
		if (flag) {
			for (User u : list) {
				if (u.isCheck() != flag) {
					return;
				}
			}
			// Worked case: with three users of which two are checked, checking the third finds no
			// unchecked user and calls onToggleAll(true).
			listener.onToggleAll(flag);
		} else {
			listener.onToggleAll(flag);
		}
	}

	/**
	 * Sets the check on all users and redraws, without notifying the listener.
	 */
	public void toggleAll(boolean flag) {
		for (User u : list) {
			u.setCheck(flag);
		}
		notifyDataSetChanged();
	}

	/**
	 * onToggleAll receives true once every item is checked, and false after toggleItem unchecks
	 * any item.
	 */
	public interface ToggleAllListener {
		void onToggleAll(boolean check);
	}
}
