/*
 * Feeds a ListView with one row per Wupin.Approvers entry from the list_item_qjsp2 layout, showing
 * each approver's reply. getCount, getItem and getItemId read the list given to the constructor,
 * or an empty one for null. getView reuses rows through a ViewHolder tag, clears the texts and the
 * background, and fills in a level label, a status word and the reply only when the approval time
 * is not empty.
 */
package com.lantalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalor.entities.Wupin;
import com.rentatec.crm.R;

import java.util.ArrayList;

public class Wupinadapter2 extends BaseAdapter {
    /**
     * The caller's list is kept as is, not copied, so its changes show after notifyDataSetChanged.
     */
    private ArrayList<Wupin.Approvers> list;
    private Context context;
    
    public Wupinadapter2(Context context, ArrayList<Wupin.Approvers> list) {
    	// Null is replaced by an empty list, so the list view stays empty.
    	if(list==null){
			this.list = new ArrayList<Wupin.Approvers>();
		}else{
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
    	
        // Positions outside 0 to size-1 throw IndexOutOfBoundsException.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position: row 2 has id 2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Children are found once, when the row is inflated, and cached in the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_qjsp2, parent, false);

            holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            holder.ll= (LinearLayout) convertView.findViewById(R.id.ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        Wupin.Approvers a=list.get(position);
        // A recycled row is emptied first, so a step with no reply shows none of another's.
        holder.tv1.setText("");
        holder.tv2.setText("");
        holder.tv3.setText("");
        // Resource 0 clears the background; only answered rows are given white below.
        holder.ll.setBackgroundResource(0);
        
        // Only approvers who have already answered get their reply shown
        if(!a.getApprtime().equals("")){
        	// An approval time that is not "" turns on the white background, the reply and the
        	// labels.
        	holder.ll.setBackgroundColor(context.getResources().getColor(R.color.white));
        	// The opinion is appended to a fixed prefix, so "OK" is shown as "回复内容：OK".
        	holder.tv3.setText("回复内容："+a.getOpinion());
			// Levels "1" through "6" are compared as text.
			if (a.getRseq().equals("1")){
				holder.tv1.setText("初级审批：");
			}else if(a.getRseq().equals("2")){
				holder.tv1.setText("二级审批：");
			}else if(a.getRseq().equals("3")){
				holder.tv1.setText("三级审批：");
			}else if(a.getRseq().equals("4")){
				holder.tv1.setText("四级审批：");
			}else if(a.getRseq().equals("5")){
				holder.tv1.setText("五级审批：");
			}else if(a.getRseq().equals("6")){
				holder.tv1.setText("六级审批：");
			}
			
			// "NA" has no word here, so tv2 stays blank after the reset.
			if (a.getAppropin().equals("AGR")){
				holder.tv2.setText("同意");
			}else if(a.getAppropin().equals("DIS")){
				holder.tv2.setText("不同意");
			}else if(a.getAppropin().equals("REF")){
				holder.tv2.setText("驳回");
			}else if(a.getAppropin().equals("NEXT")){
				holder.tv2.setText("转下一级");
			}
		}
        
        
        return convertView;
    }

    /**
     * Holds the row's views between getView calls.
     */
    public static class ViewHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        LinearLayout ll;
    }
}
