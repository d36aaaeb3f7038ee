/*
 * Binds one client's orders into list_item_client_order rows, reusing each row's views through a
 * ViewHolder in its tag. The order's rstatus code decides both the status word and its color. A
 * null list becomes an empty one.
 */
package com.lantalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantalor.entities.Client;
import com.rentatec.crm.R;

import java.util.ArrayList;

/**
 * The orders of one client, one per list_item_client_order row: product, payment state, the
 * signed and received amounts, and the order date.
 */
public class ClientDetailAdapter extends BaseAdapter {

    public static class ViewHolder {
        TextView tv_desc, tv_status, tv_amount, tv_date;
    }

    /**
     * Holds the caller's list itself, so new orders added to it show after notifyDataSetChanged.
     */
    private ArrayList<Client.Custorder> list;
    private Context context;

    public ClientDetailAdapter(Context context, ArrayList<Client.Custorder> list) {
        if (list == null) {
            this.list = new ArrayList<Client.Custorder>();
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_client_order, parent, false);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Client.Custorder order = list.get(position);
        holder.tv_desc.setText(order.getOrddscr());
        // the status codes as ClientOrderActivity names them
        String status = order.getRstatus();
        // For example, "NA" shows 未成交; a code outside OP, NA and CL is shown as the raw code.
        holder.tv_status.setText("OP".equals(status) ? "已成交" : "NA".equals(status) ? "未成交" : "CL".equals(status) ? "已收款" : status);
        // green once paid (CL), red while money is still owed
        if ("CL".equals(status)) {
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            // Every code but CL, unknown ones included, turns red. Both branches set a color, so a
            // recycled row never keeps the previous order's color.
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
        }
        // Both amounts go in one line, each shown exactly as the order returns it.
        holder.tv_amount.setText("签约金额：" + order.getOrdamount() + "  回款金额：" + order.getRecamount());
        // The date column shows the order's dilldt value.
        holder.tv_date.setText(order.getDilldt());
        return convertView;
    }
}
