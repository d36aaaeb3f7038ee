/*
 * Lists Shenpi requests in list_item_shenpi rows, each showing a kind label, the contdesc and
 * tjdata texts and a status marker. getView inflates a row only when no recycled view is given,
 * caches its child views in a ViewHolder kept as the view's tag, and reuses that holder
 * afterwards. After writing contdesc and tjdata into tv_2 and tv_3, it maps sptype to a label in
 * tv_1 and status to an icon or a coloured text in cl. The caller's list is kept by reference.
 */
package com.lantalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalor.entities.Shenpi;
import com.rentatec.crm.R;

import java.util.ArrayList;

public class Shenpiadapter extends BaseAdapter {

    /**
     * Cached child views; each field matches the layout id of the same name.
     */
    public static class ViewHolder {
        TextView tv_1, tv_2, tv_3, cl;
        ImageView imageView;
    }

    private ArrayList<Shenpi> list;
    private Context context;

    public Shenpiadapter(Context context, ArrayList<Shenpi> list) {
        // A null list becomes an empty one, so the list shows no rows instead of failing.
        if (list == null) {
            this.list = new ArrayList<Shenpi>();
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
        // The position doubles as the id, so ids track slots, not requests.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // attachToRoot is false because the list view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_shenpi, parent, false);
            holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
            holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
            holder.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
            holder.cl = (TextView) convertView.findViewById(R.id.cl);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Shenpi request = list.get(position);
        holder.tv_2.setText(request.getContdesc());
        holder.tv_3.setText(request.getTjdata());
        // The codes OFFWORK, EXP, BUSITRIP, GOUT, REQUIST and COMMON each map to one label; any
        // other code sets no text on tv_1.
        if (request.getSptype().equals("OFFWORK")) {
            holder.tv_1.setText("请假");
        } else if (request.getSptype().equals("EXP")) {
            holder.tv_1.setText("报销");
        } else if (request.getSptype().equals("BUSITRIP")) {
            holder.tv_1.setText("出差");
        } else if (request.getSptype().equals("GOUT")) {
            holder.tv_1.setText("外出");
        } else if (request.getSptype().equals("REQUIST")) {
            holder.tv_1.setText("物品领用");
        } else if (request.getSptype().equals("COMMON")) {
            holder.tv_1.setText("通用审批");
        }
        // AGR, DIS and REF show an icon and hide cl, each branch setting both views so only one
        // shows.
        if (request.getStatus().equals("AGR")) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.agree);
            holder.cl.setVisibility(View.INVISIBLE);
        } else if (request.getStatus().equals("DIS")) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.disagree);
            holder.cl.setVisibility(View.INVISIBLE);
        } else if (request.getStatus().equals("REF")) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.spback);
            holder.cl.setVisibility(View.INVISIBLE);
        } else if (request.getStatus().equals("NA")) {
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.cl.setVisibility(View.VISIBLE);
            holder.cl.setTextColor(context.getResources().getColor(R.color.green));
            holder.cl.setText("处理中...");
        } else if (request.getStatus().equals("2")) {
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.cl.setVisibility(View.VISIBLE);
            holder.cl.setTextColor(context.getResources().getColor(R.color.red));
            holder.cl.setText("已撤销  ");
        }
        return convertView;
    }

}
