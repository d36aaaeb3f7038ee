/*
 * Lists who a notice was sent to and whether they have read it. The caller's Ulist list is kept by
 * reference, and rows are recycled through a ViewHolder stored as each row's tag. Each bind
 * rewrites the avatar, name, getPositiondscr text and the read column from the person at that
 * index.
 */
package com.lantalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrizo.ui.CircleUserImageView;
import com.lantalor.entities.Notice;
import com.rentatec.crm.R;

import java.util.ArrayList;

/**
 * The read tab of a notice: one person per list_item_notice_reader row, with the time they read
 * it, or "未读" while they have not.
 */
public class NoticeDetailAdapter2 extends BaseAdapter {

    public static class ViewHolder {
        TextView tv_name, position, tv_time;
        CircleUserImageView iv_icon;
    }

    private ArrayList<Notice.Ulist> list;
    private Context context;

    public NoticeDetailAdapter2(Context context, ArrayList<Notice.Ulist> list) {
        // With null the read tab shows no rows instead of failing in getCount.
        if (list == null) {
            this.list = new ArrayList<Notice.Ulist>();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated only when the list view has none to reuse, and findViewById runs
        // just then.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_notice_reader, parent, false);
            holder.iv_icon = (CircleUserImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.position = (TextView) convertView.findViewById(R.id.position);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Notice.Ulist reader = list.get(position);
        holder.iv_icon.setImageUrl(reader.getImgurl());
        holder.tv_name.setText(reader.getMemnane());
        holder.position.setText(reader.getPositiondscr());
        // The read time stands in for the read state: "" is shown as "未读", and any other value,
        // such as a timestamp string, is shown unchanged. The test sits on every bind, so a
        // recycled row never keeps the previous person's time.
        holder.tv_time.setText(reader.getReadtime().equals("") ? "未读" : reader.getReadtime());
        return convertView;
    }
}
