/*
 * Lists the people who liked a notice. The caller's Clicklist list is kept by reference, so a
 * refreshed list shows after notifyDataSetChanged. Rows are inflated once, and their three views
 * are cached in a ViewHolder on the tag. Each bind sets the avatar, name and getPositiondscr text
 * from the entry at that index.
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
 * The likes tab of a notice: one person who liked it per list_item_notice_like row.
 */
public class NoticeDetailAdapter3 extends BaseAdapter {

    public static class ViewHolder {
        TextView tv_name, position;
        CircleUserImageView iv_icon;
    }

    private ArrayList<Notice.Clicklist> list;
    private Context context;

    public NoticeDetailAdapter3(Context context, ArrayList<Notice.Clicklist> list) {
        // With null the tab shows no rows, since the other methods read the list without checking
        // it.
        if (list == null) {
            this.list = new ArrayList<Notice.Clicklist>();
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
        // The id is the index alone, so it is not stable if likes are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder, so only new rows pay for inflating and
        // the view lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_notice_like, parent, false);
            holder.iv_icon = (CircleUserImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.position = (TextView) convertView.findViewById(R.id.position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Notice.Clicklist like = list.get(position);
        // All three views are rewritten on each bind, so a reused row cannot keep an earlier
        // person's picture.
        holder.iv_icon.setImageUrl(like.getImgurl());
        holder.tv_name.setText(like.getMemnane());
        holder.position.setText(like.getPositiondscr());
        return convertView;
    }
}
