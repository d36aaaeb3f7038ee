/*
 * Feeds a ListView with one row per Waichu.Approvers entry in the list_item_qjsp layout. The
 * adapter holds the caller's list, or an empty one when given null, and getCount, getItem and
 * getItemId read it directly. getView builds or reuses a row through a ViewHolder tag and fills in
 * the approver name and time. It then sets the marker and background from whether the current
 * user's turn is open, a level label from getRseq, and an icon or text from getAppropin.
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
import com.lantalor.entities.Waichu;
import com.rentatec.crm.R;

import java.util.ArrayList;

public class Waichuadapter extends BaseAdapter {
    /**
     * The caller's list itself, not a copy, so the caller's changes appear after
     * notifyDataSetChanged.
     */
    private ArrayList<Waichu.Approvers> list;
    private Context context;
    
    
    public Waichuadapter(Context context, ArrayList<Waichu.Approvers> list) {
    	// Null turns into an empty list, so getCount returns 0 instead of throwing.
    	if(list==null){
			this.list = new ArrayList<Waichu.Approvers>();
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
    	
        // An index outside the list throws IndexOutOfBoundsException from ArrayList.get.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so row 4 has id 4.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A new row is inflated and its children are found once; a reused row gets them back from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            // With attachToRoot false the row takes its layout params from parent but is not added
            // to it here; the ListView does that.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_qjsp, parent, false);

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.cl = (TextView) convertView.findViewById(R.id.cl);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.click=(ImageView)convertView.findViewById(R.id.click);
            holder.rel_1=(RelativeLayout)convertView.findViewById(R.id.rel_1);

            convertView.setTag(holder);
        } else {
            // Every view handed back here was tagged with a ViewHolder when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        
        Waichu.Approvers a=list.get(position);
        
        holder.name.setText( a.getApprname());
        // getAppruserid, getApprtime, getRseq and getAppropin all have equals called on their
        // results, so none may be null.
        holder.time.setText( a.getApprtime());
        // Highlight the row when it still awaits the current user's decision
        if(a.getAppruserid().equals(Global.getUserInstance().getUseroid()) & a.getApprtime().equals("")){
        	// The marker and the item background appear only when the ids match and the time is
        	// ""; a match with a filled-in time gets white.
        	holder.click.setVisibility(View.VISIBLE);
        	holder.rel_1.setBackgroundResource(R.drawable.app_list_item_bg);
        }else{
        	holder.click.setVisibility(View.INVISIBLE);
        	// Setting both states in both branches stops a reused row from carrying over another
        	// entry's highlight.
        	holder.rel_1.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        
        
        
		// Levels are matched as strings "1" to "6", mapped to the first-level to sixth-level
		// approver labels.
		if (a.getRseq().equals("1")){
			holder.num.setText("初级审批人");
		}else if(a.getRseq().equals("2")){
			holder.num.setText("二级审批人");
		}else if(a.getRseq().equals("3")){
			holder.num.setText("三级审批人");
		}else if(a.getRseq().equals("4")){
			holder.num.setText("四级审批人");
		}else if(a.getRseq().equals("5")){
			holder.num.setText("五级审批人");
		}else if(a.getRseq().equals("6")){
			holder.num.setText("六级审批人");
		}
        
        // Each status shows exactly one of iv and cl, hiding the other with INVISIBLE so its space
        // stays reserved; "REF" shows the spback image and "NEXT" shows the pass-to-next-level
        // text.
        if (a.getAppropin().equals("AGR")){
        	holder.cl.setVisibility(View.INVISIBLE);
        	holder.iv.setVisibility(View.VISIBLE);
        	holder.iv.setImageResource(R.drawable.agree);
		}else if(a.getAppropin().equals("DIS")){
			holder.cl.setVisibility(View.INVISIBLE);
        	holder.iv.setVisibility(View.VISIBLE);
        	holder.iv.setImageResource(R.drawable.disagree);
		}else if(a.getAppropin().equals("REF")){
			holder.cl.setVisibility(View.INVISIBLE);
        	holder.iv.setVisibility(View.VISIBLE);
        	holder.iv.setImageResource(R.drawable.spback);
		}else if(a.getAppropin().equals("NA")){
			holder.iv.setVisibility(View.INVISIBLE);
			holder.cl.setVisibility(View.VISIBLE);
			holder.cl.setText("处理中...");
		}else if(a.getAppropin().equals("NEXT")){
			holder.iv.setVisibility(View.INVISIBLE);
			holder.cl.setVisibility(View.VISIBLE);
			holder.cl.setText("转下一级");
		}
        
        
        return convertView;
    }

    /**
     * Static holder of the row's views, stored as the row's tag.
     */
    public static class ViewHolder {
        TextView name;
        TextView time;
        TextView cl;
        TextView num;
        ImageView iv;
        ImageView click;
        RelativeLayout rel_1;
    }
}
