/*
 * Fills each list row from one Sign of the list given to the constructor. getView inflates a row
 * only when none is recycled and keeps its text views in a ViewHolder tag. It then turns the
 * status and succyn codes into labels and colours and copies place and time as they are.
 */
package com.lantalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantalor.entities.Sign;
import com.rentatec.crm.R;

import java.util.ArrayList;

/**
 * One attendance record per list_item_sign row: sign-in or sign-out, whether it succeeded (with
 * the reason when it failed), the place and the time.
 */
public class SignInRecordAdapter extends BaseAdapter {

    /**
     * Cached on the row as its tag so a recycled row skips the four findViewById lookups.
     */
    public static class ViewHolder {
        TextView tv_status, tv_result, tv_place, tv_time;
    }

    private ArrayList<Sign> list;
    private Context context;

    /**
     * A null list becomes an empty one, so getCount returns 0 instead of throwing; a given list is
     * kept by reference, not copied.
     */
    public SignInRecordAdapter(ArrayList<Sign> list, Context context) {
        if (list == null) {
            this.list = new ArrayList<Sign>();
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
        // The position doubles as the id, so ids follow list order rather than the records.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with false lets the row take its layout params from the list without
            // being attached here.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_sign, parent, false);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_result = (TextView) convertView.findViewById(R.id.tv_result);
            holder.tv_place = (TextView) convertView.findViewById(R.id.tv_place);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Sign sign = list.get(position);
        // status "1" is a sign-in and "2" a sign-out, as on the detail screen
        if ("1".equals(sign.getStatus())) {
            holder.tv_status.setText("签到");
        } else if ("2".equals(sign.getStatus())) {
            holder.tv_status.setText("签退");
        } else {
            // Any other code blanks the label, so a recycled row cannot keep the previous record's
            // text.
            holder.tv_status.setText("");
        }
        // succyn "0" is a failed one, shown red with its reason
        if ("0".equals(sign.getSuccyn())) {
            holder.tv_result.setText("失败：" + sign.getReason());
            holder.tv_result.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.tv_result.setText("成功");
            // The colour is set in both branches because a recycled row may still be red from a
            // failed record.
            holder.tv_result.setTextColor(context.getResources().getColor(R.color.green));
        }
        holder.tv_place.setText(sign.getSignplace());
        holder.tv_time.setText(sign.getSigndt());
        return convertView;
    }
}
