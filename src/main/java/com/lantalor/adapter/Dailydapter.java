/*
 * Binds work logs into list_item_daily rows, reusing each row's views through a ViewHolder in its
 * tag. The logtype letter is turned into a kind label. The writer's avatar, name, finished-work
 * text and log date fill the rest. A null list becomes an empty one.
 */
package com.lantalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrizo.ui.CircleUserImageView;
import com.lantalor.entities.Daily;
import com.rentatec.crm.R;

import java.util.ArrayList;

/**
 * One work log per list_item_daily row: its writer, its kind (daily, weekly or monthly), the
 * start of its finished-work text and its date.
 */
public class Dailydapter extends BaseAdapter {

    public static class ViewHolder {
        TextView tv_name, tv_type, tv_content, tv_date;
        CircleUserImageView iv_icon;
    }

    /**
     * Holds the caller's list itself, so logs appended to it show after notifyDataSetChanged.
     */
    private ArrayList<Daily> list;
    private Context context;

    public Dailydapter(Context context, ArrayList<Daily> list) {
        if (list == null) {
            this.list = new ArrayList<Daily>();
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
        // The id is the position; logs get no stable id here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_daily, parent, false);
            holder.iv_icon = (CircleUserImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Daily daily = list.get(position);
        // The avatar is loaded from the writer's image url on every bind, replacing whatever a
        // recycled row showed.
        holder.iv_icon.setImageUrl(daily.getUserimageurl());
        holder.tv_name.setText(daily.getMemname());
        // logtype "D", "W" or "M"; any other shows no kind
        if ("D".equals(daily.getLogtype())) {
            holder.tv_type.setText("日报");
        } else if ("W".equals(daily.getLogtype())) {
            holder.tv_type.setText("周报");
        } else if ("M".equals(daily.getLogtype())) {
            holder.tv_type.setText("月报");
        } else {
            // Clearing the text matters: without it, a recycled row would keep the previous log's
            // kind.
            holder.tv_type.setText("");
        }
        // The whole finished-work text is set here; any shortening to its start is up to the row
        // layout.
        holder.tv_content.setText(daily.getCompwork());
        // The date column shows logdate as returned.
        holder.tv_date.setText(daily.getLogdate());
        return convertView;
    }
}
