package com.lantalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenrizo.ui.Click4DetailImageView;
import com.lantalor.entities.GoOut;
import com.rentatec.crm.R;

import java.util.ArrayList;

/**
 * The photos of the business trip request detail, one per grid cell (item_show_pic); a tap on a
 * loaded photo opens it full size.
 */
public class ShowPicAdapter3 extends BaseAdapter {
    private Context context;
    private ArrayList<GoOut.Img> list;

    public ShowPicAdapter3(Context context, ArrayList<GoOut.Img> list) {
        super();
        if (list == null) {
            this.list = new ArrayList<GoOut.Img>();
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

    public static class ViewHolder {
        Click4DetailImageView iv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_show_pic, parent, false);
            holder.iv = (Click4DetailImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.iv.setImageUrl(list.get(position).getUrl());
        return convertView;
    }
}
