/*
 * Binds User records to list_item_user rows, where type "2" gives a member row and type "1" a
 * company row. Every row shows recamount in parentheses; a member row adds its name, member id and
 * a remote icon, while a company row shows a company icon and a name coloured by grouptype. Child
 * views are looked up once per inflated row and kept in a ViewHolder as its tag, and the divider
 * is hidden under the final row.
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

import com.fenrizo.ui.CircleUserImageView;
import com.lantalor.entities.User;
import com.rentatec.crm.R;

import java.util.ArrayList;

public class SellEmployeAdapter extends BaseAdapter {
    /**
     * position here is a TextView that shows recamount, not a list index; the other fields match
     * their layout ids.
     */
    public static class ViewHolder {
        ImageView imageView;
        TextView    position;
        TextView tvName, tvNum;
        View divider;
        CircleUserImageView ivIcon;
        RelativeLayout rl_cb;

    }

    private ArrayList<User> list;
    private Context context;

    public SellEmployeAdapter(Context context, ArrayList<User> list) {
        // A null list is replaced with an empty one, so getCount returns 0.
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
        // Ids equal positions and do not follow a user if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_user, parent, false);
            holder.divider = convertView.findViewById(R.id.v_divider);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.position = (TextView) convertView.findViewById(R.id.position);
            holder.ivIcon = (CircleUserImageView) convertView.findViewById(R.id.iv_icon);
            holder.rl_cb=(RelativeLayout) convertView.findViewById(R.id.rl_cb);
            holder.imageView=(ImageView) convertView.findViewById(R.id.imageView);
            // rl_cb is hidden once at inflate time and no later step shows it, so recycled rows
            // keep it hidden.
            holder.rl_cb.setVisibility(View.INVISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        User obj = list.get(position);
        // Example: a recamount of 5 shows "(5)".
        holder.position.setText("("+obj.getRecamount()+")");
        // Member row: black name from memname, imageView removed from layout with GONE, tvNum
        // shown with memid, and the icon URL passed to setImageUrl.
        if(obj.getType().equals("2")){
            holder.tvName.setText(obj.getMemname());
            holder.tvName.setTextColor(context.getResources().getColor(R.color.black));
            holder.imageView.setVisibility(View.GONE);
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.tvNum.setText(obj.getMemid());
            holder.ivIcon.setImageUrl(obj.getIconimageurl());

        }else if(obj.getType().equals("1")){
            holder.imageView.setVisibility(View.VISIBLE);
            holder.tvNum.setVisibility(View.GONE);
            holder.tvName.setText(obj.getEntname());
            if(obj.getGrouptype().equals("0")){
                holder.ivIcon.setImageResource(R.drawable.company);

                    holder.tvName.setTextColor(context.getResources().getColor(R.color.app_companyname));

            }else if(obj.getGrouptype().equals("1")){
                holder.ivIcon.setImageResource(R.drawable.company2);

                    holder.tvName.setTextColor(context.getResources().getColor(R.color.price_color));

            }
        }


        // hide the divider below the last row
        if(position==list.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        }else {
            // Reset to visible because a reused view may have been the last row before; with 3
            // users only position 2 hides it.
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
