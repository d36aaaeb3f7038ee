/*
 * Shows a list of photo items in a grid, leaving one choice to subclasses: how to read an address
 * from an item. getView recycles cells through a ViewHolder and hands the url of the item at that
 * position to the image view.
 */
package com.lantalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenrizo.ui.Click4DetailImageView;
import com.rentatec.crm.R;

import java.util.ArrayList;

/**
 * The photos of a detail screen, one per grid cell (item_show_pic); a tap on a loaded photo opens it
 * full size. Each detail's entity has its own photo type: url reads its address.
 */
public abstract class PhotoGridAdapter<T> extends BaseAdapter {
    private Context context;
    private ArrayList<T> list;

    protected PhotoGridAdapter(Context context, ArrayList<T> list) {
        super();
        // A null list gives an empty grid rather than failing in getCount.
        if (list == null) {
            this.list = new ArrayList<T>();
        } else {
            this.list = list;
        }
        this.context = context;
    }

    /**
     * This is called once per bind, for the item at the cell's position, and it must return the
     * address that the image view loads.
     */
    protected abstract String url(T item);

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

    public static class ViewHolder {
        Click4DetailImageView iv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_show_pic, parent, false);
            // Only the image view is cached, because the cell shows nothing else.
            holder.iv = (Click4DetailImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The address is reset on every bind, so a recycled cell switches to the photo of its new
        // position.
        holder.iv.setImageUrl(url(list.get(position)));
        return convertView;
    }
}
