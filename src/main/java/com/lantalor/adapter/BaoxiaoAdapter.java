/*
 * Turns a list of Approvers into rows that show each approver's name, reply time, a rank label
 * chosen from rseq, and an outcome chosen from appropin, shown either as an icon or as a status
 * text. A row gets the click image and a highlighted background when its approver id equals the id
 * of the user from Global.getUserInstance() and it has no reply time yet. Row views are inflated
 * once and reused. The ViewHolder kept in each row's tag holds the child views, so findViewById
 * runs only at inflation.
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
import com.lantalor.entities.Baoxiao.Approvers;
import com.rentatec.crm.R;

import java.util.ArrayList;

public class BaoxiaoAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Approvers> list;

	public BaoxiaoAdapter(Context context,
			ArrayList<Approvers> list) {
		super();
		// A null list is replaced by an empty one, so getCount returns 0 instead of throwing. A
		// non-null list is kept by reference, so changes the caller makes show up after
		// notifyDataSetChanged.
		if (list == null) {
			this.list = new ArrayList<Approvers>();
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow the order of the list, not the approver.
		return position;
	}
	public static class ViewHolder{
		TextView name,time,cl;
		ImageView iv,click;
		TextView num;
		RelativeLayout rel_1;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_qjsp, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.cl= (TextView) convertView.findViewById(R.id.cl);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.click = (ImageView) convertView.findViewById(R.id.click);
			holder.rel_1 = (RelativeLayout) convertView.findViewById(R.id.rel_1);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final Approvers obj = list.get(position);
		holder.name.setText(obj.getApprname());
		holder.time.setText(obj.getApprtime());
		// Highlight the row when the current user still has to approve it
		if (obj.getAppruserid().equals(Global.getUserInstance().getUseroid())&
				obj.getApprtime().equals("")) {
			// Both branches set the marker and the background, because a recycled row may still
			// carry the highlight of the row it showed before.
			holder.click.setVisibility(View.VISIBLE);
			holder.rel_1.setBackgroundResource(R.drawable.app_list_item_bg);
		}else{
			holder.click.setVisibility(View.INVISIBLE);
			holder.rel_1.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		// An rseq of "1" to "6" picks the matching rank label; for example, rseq "2" sets num to
		// 二级审批人.
		if (obj.getRseq().equals("1")) {
			holder.num.setText("初级审批人");
		}else if (obj.getRseq().equals("2")) {
			holder.num.setText("二级审批人");
		}else if (obj.getRseq().equals("3")) {
			holder.num.setText("三级审批人");
		}else if (obj.getRseq().equals("4")) {
			holder.num.setText("四级审批人");
		}else if (obj.getRseq().equals("5")) {
			holder.num.setText("五级审批人");
		}else if (obj.getRseq().equals("6")) {
			holder.num.setText("六级审批人");
		}
		// The three codes with an icon hide cl, and NA and NEXT hide iv. Each branch sets both
		// views, so a recycled row with one of these codes does not show an icon and a text
		// together.
		if (obj.getAppropin().equals("AGR")) {
			holder.cl.setVisibility(View.INVISIBLE);
			holder.iv.setVisibility(View.VISIBLE);
			holder.iv.setImageResource(R.drawable.agree);
		}else if (obj.getAppropin().equals("DIS")) {
			holder.cl.setVisibility(View.INVISIBLE);
			holder.iv.setVisibility(View.VISIBLE);
			holder.iv.setImageResource(R.drawable.disagree);
		}else if (obj.getAppropin().equals("REF")) {
			holder.cl.setVisibility(View.INVISIBLE);
			holder.iv.setVisibility(View.VISIBLE);
			holder.iv.setImageResource(R.drawable.spback);
		}else if (obj.getAppropin().equals("NA")) {
			holder.iv.setVisibility(View.INVISIBLE);
			holder.cl.setVisibility(View.VISIBLE);
			holder.cl.setText("处理中...");
		}else if (obj.getAppropin().equals("NEXT")) {
			holder.iv.setVisibility(View.INVISIBLE);
			holder.cl.setVisibility(View.VISIBLE);
			holder.cl.setText("转下一级");
		}
		return convertView;
	}
}
