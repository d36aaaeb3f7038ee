/*
 * Binds a list of clients into list_item_client rows. A ViewHolder is kept in each row's tag, so a
 * recycled row skips the view lookups. A null list becomes an empty one, and the list then shows
 * no rows.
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
 * One client per list_item_client row: name, level, latest activity and when it was last
 * updated.
 */
public class ClientAdapter extends BaseAdapter {

    public static class ViewHolder {
        TextView tv_name, tv_level, tv_dynamic, tv_date;
    }

    /**
     * Holds the caller's list itself, not a copy, so changes the caller makes show after
     * notifyDataSetChanged.
     */
    private ArrayList<Client> list;
    private Context context;

    public ClientAdapter(ArrayList<Client> list, Context context) {
        if (list == null) {
            this.list = new ArrayList<Client>();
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
        // The id is the position; clients are not given a stable id here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The views are found once when a row is inflated; later binds reuse them through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_client, parent, false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            holder.tv_dynamic = (TextView) convertView.findViewById(R.id.tv_dynamic);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Client client = list.get(position);
        holder.tv_name.setText(client.getCustname());
        holder.tv_level.setText(client.getLvdscr());
        holder.tv_dynamic.setText(client.getCustdynamic());
        // The date column shows the client's createdate value.
        holder.tv_date.setText(client.getCreatedate());
        return convertView;
    }
}
