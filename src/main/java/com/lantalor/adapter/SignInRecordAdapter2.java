/*
 * Fills each list row from one Sign2 of the constructor's list, recycling rows through a
 * ViewHolder tag and copying address, remark and add time straight into the text views with no
 * mapping.
 */
package com.lantalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantalor.entities.Sign2;
import com.rentatec.crm.R;

import java.util.ArrayList;

/**
 * One field sign-in per list_item_sign_out row: where, the remark and when.
 */
public class SignInRecordAdapter2 extends BaseAdapter {

    /**
     * Stored as the row's tag so a recycled row reuses its three text views without looking them
     * up again.
     */
    public static class ViewHolder {
        TextView tv_address, tv_remark, tv_time;
    }

    private ArrayList<Sign2> list;
    private Context context;

    /**
     * A null list becomes an empty one, so the list shows no rows instead of failing in getCount;
     * a given list is kept by reference.
     */
    public SignInRecordAdapter2(ArrayList<Sign2> list, Context context) {
        if (list == null) {
            this.list = new ArrayList<Sign2>();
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
        // The position serves as the row id, so ids shift if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the list has none to recycle; parent with false gives layout
        // params without attaching it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_sign_out, parent, false);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, set when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        Sign2 sign = list.get(position);
        holder.tv_address.setText(sign.getAddress());
        holder.tv_remark.setText(sign.getRemark());
        holder.tv_time.setText(sign.getAddtime());
        return convertView;
    }
}
