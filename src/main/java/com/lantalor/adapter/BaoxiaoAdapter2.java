/*
 * Shows each approver's reply as a row. For an approver with a reply time, it fills in a rank
 * label from rseq, a result label from appropin and the opinion text, on a white background. An
 * approver without a reply time leaves the row blank. Row views are reused through a ViewHolder
 * kept in the row's tag.
 */
package com.lantalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalor.entities.Baoxiao.Approvers;
import com.rentatec.crm.R;

import java.util.ArrayList;

public class BaoxiaoAdapter2 extends BaseAdapter {
	private Context context;
	private ArrayList<Approvers> list;

	public BaoxiaoAdapter2(Context context,
			ArrayList<Approvers> list) {
		super();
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
		return position;
	}
	public static class ViewHolder{
		TextView tv1,tv2,tv3;
		LinearLayout ll;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_qjsp2, parent, false);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Approvers obj = list.get(position);
		// A recycled row is emptied first, so a step with no reply shows none of another's.
		holder.tv1.setText("");
		holder.tv2.setText("");
		holder.tv3.setText("");
		// Resource 0 removes the background, so only answered rows get the white color set below.
		holder.ll.setBackgroundResource(0);
		// Only approvers who have already answered are filled in
		if (!obj.getApprtime().equals("")) {
			holder.ll.setBackgroundColor(context.getResources().getColor(R.color.white));
			// The opinion is appended after a fixed prefix, so a reply reads as the prefix
			// followed by the opinion text.
			holder.tv3.setText("回复内容："+obj.getOpinion());
			if (obj.getRseq().equals("1")) {
				holder.tv1.setText("初级审批：");
			}else if (obj.getRseq().equals("2")) {
				holder.tv1.setText("二级审批：");
			}else if (obj.getRseq().equals("3")) {
				holder.tv1.setText("三级审批：");
			}else if (obj.getRseq().equals("4")) {
				holder.tv1.setText("四级审批：");
			}else if (obj.getRseq().equals("5")) {
				holder.tv1.setText("五级审批：");
			}else if (obj.getRseq().equals("6")) {
				holder.tv1.setText("六级审批：");
			}
			// Worked case: rseq "3" with appropin "REF" gives tv1 三级审批： and tv2 驳回. NA has no
			// branch here, so an answered NA row keeps the empty tv2 from the reset above.
			if (obj.getAppropin().equals("AGR")) {
				holder.tv2.setText("同意");
			}else if (obj.getAppropin().equals("DIS")) {
				holder.tv2.setText("不同意");
			}else if (obj.getAppropin().equals("REF")) {
				holder.tv2.setText("驳回");
			}else if (obj.getAppropin().equals("NEXT")) {
				holder.tv2.setText("转下一级");
			}
		}
		return convertView;
	}
}
