/*
 * Shows the answered steps of a GoOut.Approvers chain as list_item_qjsp2 rows: tv1 holds the level
 * label, tv2 the result word and tv3 the reply content. Child views are looked up once per
 * inflated row and kept in a ViewHolder stored as its tag. Each bind first clears all three texts
 * and the background, then fills them only for a step whose apprtime is set. The caller's list is
 * kept by reference.
 */
package com.lantalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalor.entities.GoOut;
import com.rentatec.crm.R;

import java.util.ArrayList;

public class GoOutAdapter2 extends BaseAdapter {

    /**
     * Cached child views; tv1, tv2, tv3 and ll match the layout ids of the same names.
     */
    public static class ViewHolder {
        TextView tv1, tv2, tv3;
        LinearLayout ll;
    }

    private ArrayList<GoOut.Approvers> list;
    private Context context;

    public GoOutAdapter2(Context context, ArrayList<GoOut.Approvers> list) {
        // A null list becomes an empty one, so getCount returns 0 rather than failing.
        if (list == null) {
            this.list = new ArrayList<>();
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
        // The id is the position itself, so it does not stay with an approver if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // attachToRoot is false; the list view attaches the returned row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_qjsp2, parent, false);
            holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoOut.Approvers approver = list.get(position);
        // A recycled row is emptied first, so a step with no reply shows none of another's.
        holder.tv1.setText("");
        holder.tv2.setText("");
        holder.tv3.setText("");
        // Resource id 0 removes the background, so an unanswered row loses the white background
        // set for answered ones.
        holder.ll.setBackgroundResource(0);
        // Only answered steps (non-empty apprtime) are filled in. An unanswered step stays empty.
        if (!approver.getApprtime().equals("")) {
            holder.ll.setBackgroundColor(context.getResources().getColor(R.color.white));
            // The opinion follows a fixed reply label; with an opinion of "ok", tv3 shows that
            // label followed by "ok".
            holder.tv3.setText("回复内容：" + approver.getOpinion());
            // rseq "1" to "6" each pick one level label; any other value leaves tv1 as cleared
            // above.
            if (approver.getRseq().equals("1")) {
                holder.tv1.setText("初级审批：");
            } else if (approver.getRseq().equals("2")) {
                holder.tv1.setText("二级审批：");
            } else if (approver.getRseq().equals("3")) {
                holder.tv1.setText("三级审批：");
            }else if (approver.getRseq().equals("4")) {
                holder.tv1.setText("四级审批：");
            }else if (approver.getRseq().equals("5")) {
                holder.tv1.setText("五级审批：");
            }else if (approver.getRseq().equals("6")) {
                holder.tv1.setText("六级审批：");
            }
            // An opinion not listed here, such as "NA", leaves tv2 empty.
            if (approver.getAppropin().equals("AGR")) {
                holder.tv2.setText("同意");
            } else if (approver.getAppropin().equals("DIS")) {
                holder.tv2.setText("不同意");
            }else if(approver.getAppropin().equals("REF")){
                holder.tv2.setText("驳回");
            } else if (approver.getAppropin().equals("NEXT")) {
                holder.tv2.setText("转下一级");
            }

        }
        // The row is returned in both cases, so an unanswered step still takes a slot, cleared and
        // without a background.
        return convertView;
    }

}
