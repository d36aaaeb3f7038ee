/*
 * Shows chosen users as grid cells. The caller's User list is kept by reference, so adding or
 * removing people and then calling notifyDataSetChanged updates the grid. Cells are inflated once,
 * and their name and icon views are cached in a ViewHolder on the tag. Each bind refills both from
 * the user at that index.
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
 * The chosen copy-to people of a request or log form, one avatar and name per grid cell
 * (item_copy_person).
 */
public class ShowManypeopleAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<User> list;

    public ShowManypeopleAdapter(Context context, ArrayList<User> list) {
        super();
        // A null list gives an empty grid, so nothing fails before anyone has been chosen.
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
        // The id is the index, so it names a slot, not a person, once the list changes.
        return position;
    }

    public static class ViewHolder {
        TextView tvName;
        CircleUserImageView ivIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent applies the cell's layout params, and false leaves adding the cell to
            // the grid itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_copy_person, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ivIcon = (CircleUserImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        User obj = list.get(position);
        holder.tvName.setText(obj.getMemname());
        // The icon is reset on every bind, since a reused cell would otherwise keep the previous
        // user's picture.
        holder.ivIcon.setImageUrl(obj.getIconimageurl());
        return convertView;
    }
}
