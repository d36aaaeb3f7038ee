/*
 * Feeds a list with one row per GoOut.Approvers entry, built from the list_item_qjsp layout.
 * getView inflates a row only when no recycled view is given, keeps its child views in a
 * ViewHolder stored as the view's tag, and reads that holder back on reuse. Each bind writes the
 * approver's name and time and highlights the row with the click marker when the current user owns
 * a step that has no time yet. It then sets a level label from rseq and either a result icon or a
 * status text from appropin. The caller's list is kept by reference, not copied.
 */
package com.lantalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelin.thm.Global;
import com.lantalor.entities.GoOut;
import com.rentatec.crm.R;

import java.util.ArrayList;

public class GoOutAdapter extends BaseAdapter {


    /**
     * Caches the row's child views so findViewById runs only once per inflated row; each field
     * matches the layout id of the same name.
     */
    public static class ViewHolder {
        TextView name, cl, num;
        TextView time;
        ImageView iv, click;
        RelativeLayout rel_1;

    }

    private ArrayList<GoOut.Approvers> list;
    private Context context;

    public GoOutAdapter(Context context, ArrayList<GoOut.Approvers> list) {
        // A null list is replaced by an empty one, so getCount returns 0 and the list shows no
        // rows instead of failing.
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
        // position must lie in 0..getCount()-1, or ArrayList.get throws IndexOutOfBoundsException.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id follows the slot, not the approver, if the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // attachToRoot is false because the list view adds the returned row itself; the parent
            // is passed only so layout params are resolved.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_qjsp, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.cl = (TextView) convertView.findViewById(R.id.cl);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.click = (ImageView) convertView.findViewById(R.id.click);
            holder.rel_1 = (RelativeLayout) convertView.findViewById(R.id.rel_1);
            // The else branch depends on this tag, casting it back to a ViewHolder for every
            // recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoOut.Approvers approver = list.get(position);
        holder.name.setText(approver.getApprname());
        holder.time.setText(approver.getApprtime());
        // Both conditions must hold: the step's user id equals the logged-in user's id from Global
        // and apprtime is empty. The single & evaluates both sides every time. Example: matching
        // id but a set time takes the else branch, giving a white row with the marker hidden.
        if (approver.getAppruserid().equals(Global.getUserInstance().getUseroid()) & approver.getApprtime().equals("")) {
            holder.click.setVisibility(View.VISIBLE);
            holder.rel_1.setBackgroundResource(R.drawable.app_list_item_bg);
        } else {
            // Each branch sets both the marker and the background, so a reused row never keeps the
            // previous row's highlight.
            holder.click.setVisibility(View.INVISIBLE);
            holder.rel_1.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // rseq is compared as the strings "1" to "6", each giving one level label; any other value
        // sets no label.
        if (approver.getRseq().equals("1")) {
            holder.num.setText("初级审批人");
        } else if (approver.getRseq().equals("2")) {
            holder.num.setText("二级审批人");
        } else if (approver.getRseq().equals("3")) {
            holder.num.setText("三级审批人");
        } else if (approver.getRseq().equals("4")) {
            holder.num.setText("四级审批人");
        } else if (approver.getRseq().equals("5")) {
            holder.num.setText("五级审批人");
        } else if (approver.getRseq().equals("6")) {
            holder.num.setText("六级审批人");
        }

        // For AGR, DIS and REF an icon is shown and cl is hidden; for NA and NEXT the icon is
        // hidden and cl shows a text. Every branch sets both views' visibility, so icon and text
        // never appear together.
        if (approver.getAppropin().equals("AGR")) {
            holder.cl.setVisibility(View.INVISIBLE);
            holder.iv.setVisibility(View.VISIBLE);
            holder.iv.setImageResource(R.drawable.agree);
        } else if (approver.getAppropin().equals("DIS")) {
            holder.cl.setVisibility(View.INVISIBLE);
            holder.iv.setVisibility(View.VISIBLE);
            holder.iv.setImageResource(R.drawable.disagree);
        } else if (approver.getAppropin().equals("REF")) {
            holder.cl.setVisibility(View.INVISIBLE);
            holder.iv.setVisibility(View.VISIBLE);
            holder.iv.setImageResource(R.drawable.spback);
        } else if (approver.getAppropin().equals("NA")) {
            holder.iv.setVisibility(View.INVISIBLE);
            holder.cl.setVisibility(View.VISIBLE);
            holder.cl.setText("处理中...");
        } else if (approver.getAppropin().equals("NEXT")) {
            holder.iv.setVisibility(View.INVISIBLE);
            holder.cl.setVisibility(View.VISIBLE);
            holder.cl.setText("转下一级");
        }
        return convertView;
    }

}
