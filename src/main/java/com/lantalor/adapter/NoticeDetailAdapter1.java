/*
 * Lists the replies of a notice. The caller's Nreview list is stored as given, so adding replies
 * and calling notifyDataSetChanged shows them. getView inflates a row only when the list view has
 * none to recycle. It caches the row's five views in a ViewHolder kept as the row's tag, then
 * overwrites all of them from the reply at that index.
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
 * The replies tab of a notice: one reply per list_item_notice_reply row, with its writer, text
 * and date.
 */
public class NoticeDetailAdapter1 extends BaseAdapter {

    public static class ViewHolder {
        TextView tv_name, position, tv_content, tv_time;
        CircleUserImageView iv_icon;
    }

    private ArrayList<Notice.Nreview> list;
    private Context context;

    public NoticeDetailAdapter1(Context context, ArrayList<Notice.Nreview> list) {
        // With null the tab simply shows no replies, because every other method reads this field
        // without a null check.
        if (list == null) {
            this.list = new ArrayList<Notice.Nreview>();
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
        // Ids equal positions, so they carry no meaning beyond the current order of the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The inflate and findViewById work is done only once per row view, and a recycled row
            // skips straight to the binding below.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_notice_reply, parent, false);
            holder.iv_icon = (CircleUserImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.position = (TextView) convertView.findViewById(R.id.position);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Notice.Nreview review = list.get(position);
        // Every field is set on each bind, since a recycled row still holds the previous reply's
        // picture and text until overwritten.
        holder.iv_icon.setImageUrl(review.getImgurl());
        holder.tv_name.setText(review.getMemnane());
        holder.position.setText(review.getPositiondscr());
        holder.tv_content.setText(review.getNotice_review());
        // getStardate is shown exactly as the entity holds it, and no date formatting happens
        // here.
        holder.tv_time.setText(review.getStardate());
        return convertView;
    }
}
