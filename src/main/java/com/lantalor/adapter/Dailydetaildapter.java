/*
 * Binds a log's reviewers into list_item_daily_review rows, reusing views through a ViewHolder in
 * the tag. Each row picks its level label from LEVELS by rseq. It shows either the opinion or a
 * green pending mark, depending on whether a review time is set. The signed-in user's pending row
 * also gets the clickable background and the mark view. A null list becomes an empty one.
 */
package com.lantalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalor.entities.Shenyue;
import com.tellelin.thm.Global;
import com.rentatec.crm.R;

import java.util.ArrayList;

/**
 * The reviewers of one log, one per level, in list_item_daily_review rows: level, name, review
 * time and opinion. The row still waiting for the signed-in user is highlighted and marked, as
 * that is the row DailyDetailActivity opens the opinion popup for.
 */
public class Dailydetaildapter extends BaseAdapter {

    public static class ViewHolder {
        TextView name, time, num, cl, click;
        LinearLayout rel_1;
    }

    /**
     * Indexed by rseq minus one, so rseq "3" picks index 2, 三级审批人. Six labels cover rseq 1 to 6.
     */
    private static final String[] LEVELS = {"初级审批人", "二级审批人", "三级审批人", "四级审批人",
            "五级审批人", "六级审批人"};

    /**
     * Holds the caller's list itself, so updates to it show after notifyDataSetChanged.
     */
    private ArrayList<Shenyue> list;
    private Context context;

    public Dailydetaildapter(Context context, ArrayList<Shenyue> list) {
        if (list == null) {
            this.list = new ArrayList<Shenyue>();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_daily_review, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.cl = (TextView) convertView.findViewById(R.id.cl);
            holder.click = (TextView) convertView.findViewById(R.id.click);
            holder.rel_1 = (LinearLayout) convertView.findViewById(R.id.rel_1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Shenyue reviewer = list.get(position);
        holder.name.setText(reviewer.getApprname());
        holder.time.setText(reviewer.getApprtime());
        // Both conditions are needed: the reviewer must be the user held by Global, and the
        // apprtime must still be empty. A finished review or another person's row gets the plain
        // look.
        if (reviewer.getAppruserid().equals(Global.getUserInstance().getUseroid()) && reviewer.getApprtime().equals("")) {
            holder.click.setVisibility(View.VISIBLE);
            holder.rel_1.setBackgroundResource(R.drawable.app_list_item_bg);
        } else {
            // The else branch resets both the mark and the background, so a recycled row that was
            // the pending one does not stay highlighted.
            holder.click.setVisibility(View.GONE);
            holder.rel_1.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // rseq "1" to "6" is the reviewer's level
        holder.num.setText(LEVELS[Integer.parseInt(reviewer.getRseq()) - 1]);
        // no review time yet means the log still waits for this reviewer
        if (reviewer.getApprtime().equals("")) {
            // A green 待审阅 replaces the opinion until a review time exists.
            holder.cl.setTextColor(context.getResources().getColor(R.color.green));
            holder.cl.setText("待审阅");
        } else {
            holder.cl.setTextColor(context.getResources().getColor(R.color.black));
            // Once reviewed, the opinion is shown in black in the same view that held the pending
            // label.
            holder.cl.setText(reviewer.getOpinion());
        }
        return convertView;
    }
}
