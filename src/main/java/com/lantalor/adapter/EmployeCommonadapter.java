/*
 * Shows a caller-owned list of User objects as list rows. The adapter keeps the caller's list
 * reference without copying it, so the caller's later edits appear after notifyDataSetChanged.
 * Each row is inflated once and its views are cached in a ViewHolder on the row's tag. Every bind
 * then refills the name, the getPositiondscr text and the icon URL.
 */
package com.lantalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrizo.ui.CircleUserImageView;
import com.lantalor.entities.User;
import com.rentatec.crm.R;

import java.util.ArrayList;

/**
 * The usual approvers to pick from, one person per list_item_user_common row.
 */
public class EmployeCommonadapter extends BaseAdapter {
    private Context context;
    private ArrayList<User> list;

    public EmployeCommonadapter(Context context, ArrayList<User> list) {
        super();
        // A null list is swapped for an empty one, so getCount returns 0 and the list shows no
        // rows instead of failing on size().
        if (list == null) {
            this.list = new ArrayList<User>();
        } else {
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
        // The id is just the index, so an id follows the slot rather than the user once items are
        // inserted or removed.
        return position;
    }

    public static class ViewHolder {
        TextView tvName, position;
        CircleUserImageView ivIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent applies the root's layout params, and false leaves attaching the row
            // to the list view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_user_common, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.position = (TextView) convertView.findViewById(R.id.position);
            holder.ivIcon = (CircleUserImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        User obj = list.get(position);
        holder.tvName.setText(obj.getMemname());
        // holder.position is a TextView filled from getPositiondscr, not the row index passed to
        // getView.
        holder.position.setText(obj.getPositiondscr());
        holder.ivIcon.setImageUrl(obj.getIconimageurl());
        return convertView;
    }
}
