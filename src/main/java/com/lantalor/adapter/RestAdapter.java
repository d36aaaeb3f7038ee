/*
 * Lists time-off records, each showing its type, its length in days and its time. The caller's
 * Rest list is kept by reference, and rows are recycled through a ViewHolder stored as the row's
 * tag. Each bind rewrites all three text views from the record at that index.
 */
package com.lantalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrizo.ui.XListView;
import com.lantalor.entities.Rest;
import com.rentatec.crm.R;

import java.util.ArrayList;

/**
 * One time-off record per list_item_rest row: its type, its days and its time.
 */
public class RestAdapter extends BaseAdapter {

    public static class ViewHolder {
        TextView tv_type, tv_day, tv_time;
    }

    private ArrayList<Rest> list;
    private Context context;

    /**
     * The rows need nothing from the list view that shows them, so lv is not kept.
     */
    public RestAdapter(ArrayList<Rest> list, Context context, XListView lv) {
        // Unlike most of the adapters here, the list comes before the context. A null list leaves
        // the screen empty instead of failing in getCount.
        if (list == null) {
            this.list = new ArrayList<Rest>();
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
            // A row is inflated only when none can be recycled, and the three view lookups happen
            // just once per row.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_rest, parent, false);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Rest rest = list.get(position);
        holder.tv_type.setText(rest.getType());
        // The day value is joined to the unit by string concatenation. For example, 2 becomes "2天"
        // and "0.5" becomes "0.5天", whatever type getDay returns.
        holder.tv_day.setText(rest.getDay() + "天");
        holder.tv_time.setText(rest.getRest_time());
        return convertView;
    }
}
