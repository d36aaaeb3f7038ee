/*
 * Shows a read-only list of members (type "2") and groups (type "1") without any check state.
 * Members get a name, id, avatar and position. Groups get a name, a count in parentheses, the
 * extra imageView, and a company icon and color picked by grouptype. Row views are reused through
 * a ViewHolder stored in each row's tag.
 */
package com.lantalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrizo.ui.CircleUserImageView;
import com.lantalor.entities.User;
import com.rentatec.crm.R;

import java.util.ArrayList;

public class Employeadapter extends BaseAdapter {
	private Context context;
	private ArrayList<User> list;

	public Employeadapter(Context context,
			ArrayList<User> list) {
		super();
		// A null list becomes an empty one, so getCount returns 0. Any other list is kept by
		// reference and shared with the caller.
		if (list == null) {
			this.list = new ArrayList<User>();
		}else{
			this.list = list;
		}
		this.context = context;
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
	public static class ViewHolder{

		View divider;
		TextView tvName;
		TextView tvNum;
		TextView position;
		CircleUserImageView ivIcon;
		RelativeLayout rl_cb;
		ImageView imageView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_user, parent, false);
			holder.divider = convertView.findViewById(R.id.v_divider);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			holder.position = (TextView) convertView.findViewById(R.id.position);
			holder.ivIcon = (CircleUserImageView) convertView.findViewById(R.id.iv_icon);
			holder.rl_cb = (RelativeLayout) convertView.findViewById(R.id.rl_cb);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			// The checkbox container is hidden once at inflation, and no later step shows it, so
			// recycled rows keep it hidden.
			holder.rl_cb.setVisibility(View.INVISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final User obj = list.get(position);
		// Type "2" is a member, type "1" is a group
		if (obj.getType().equals("2")) {
			// The name color, imageView and tvNum are all set in this branch to undo what a group
			// row left on a recycled view.
			holder.tvName.setText(obj.getMemname());
			holder.tvName.setTextColor(context.getResources().getColor(R.color.black));
			holder.imageView.setVisibility(View.GONE);
			holder.tvNum.setVisibility(View.VISIBLE);
			holder.tvNum.setText(obj.getMemid());
			holder.ivIcon.setImageUrl(obj.getIconimageurl());
			holder.position.setText(obj.getPositiondscr());
		}else if (obj.getType().equals("1")) {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.tvNum.setVisibility(View.GONE);
			holder.tvName.setText(obj.getEntname());
			// For example, a group whose getSum is 5 shows "(5)" in the position field.
			holder.position.setText("("+obj.getSum()+")");
			// A grouptype of "0" gives the first company icon and the company-name color; "1"
			// gives the second icon and the price color.
			if (obj.getGrouptype().equals("0")) {
				holder.ivIcon.setImageResource(R.drawable.company);
				holder.tvName.setTextColor(context.getResources().getColor(R.color.app_companyname));
			}else if (obj.getGrouptype().equals("1")) {
				holder.ivIcon.setImageResource(R.drawable.company2);
				holder.tvName.setTextColor(context.getResources().getColor(R.color.price_color));
			}
		}
		// Only the last row hides its divider; the else branch restores it when the view is
		// reused.
		if (position == list.size() - 1) {
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
