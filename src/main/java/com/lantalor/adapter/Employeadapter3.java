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
import java.util.List;

/**
 * The contacts list sorted by pinyin, with a letter header on the first row of each letter group
 * (list_item_user_pinyin rows). Users with the same first letter must be next to each other, as
 * PinyinComparator leaves them.
 */
public class Employeadapter3 extends BaseAdapter {
    private Context context;
    private List<User> list;

    public Employeadapter3(Context context, List<User> list) {
        super();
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
        return position;
    }

    public static class ViewHolder {
        TextView tvName, position, tv_tag;
        CircleUserImageView ivIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_user_pinyin, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.position = (TextView) convertView.findViewById(R.id.position);
            holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_lv_item_tag);
            holder.ivIcon = (CircleUserImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        User obj = list.get(position);
        // Show the letter header only on the first item of each pinyin group
        if (position == getPositionForSection(obj.getFirstPinYin().charAt(0))) {
            holder.tv_tag.setVisibility(View.VISIBLE);
            holder.tv_tag.setText(obj.getFirstPinYin());
        } else {
            holder.tv_tag.setVisibility(View.GONE);
        }
        holder.tvName.setText(obj.getMemname());
        holder.position.setText(obj.getPositiondscr());
        holder.ivIcon.setImageUrl(obj.getIconimageurl());
        return convertView;
    }

    /**
     * Returns the index of the first user whose first pinyin letter, upper-cased, equals
     * section (a char such as 'A' or '#'), or -1 if there is none. The side bar scrolls there.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            char first = list.get(i).getFirstPinYin().toUpperCase().charAt(0);
            if (first == section) {
                return i;
            }
        }
        return -1;
    }
}
