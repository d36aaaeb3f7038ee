/*
 * Shows the periods of the sales archive, one date string per row. The caller's Searchdate list is
 * kept by reference, and rows are recycled through a ViewHolder holding their single text view.
 */
package com.lantalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantalor.entities.Searchdate;
import com.rentatec.crm.R;

import java.util.ArrayList;

/**
 * The sales archive: one period (searchdate) per list_item_sell_date row.
 */
public class SellAdapter extends BaseAdapter {

    public static class ViewHolder {
        TextView tv_date;
    }

    private ArrayList<Searchdate> list;
    private Context context;

    /**
     * Arguments come list first, then context.
     */
    public SellAdapter(ArrayList<Searchdate> list, Context context) {
        // A null list is replaced so getCount and getView never see null.
        if (list == null) {
            this.list = new ArrayList<Searchdate>();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_sell_date, parent, false);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every bind, so a reused row shows its new period rather than the old
        // one.
        holder.tv_date.setText(list.get(position).getSearchdate());
        return convertView;
    }
}
