/*
 * Backs a mixed list of members (type "2") and groups (type "1"). Members show name, id, avatar,
 * position and a checkbox. Groups show their name, a member count in parentheses, a company icon
 * and a color picked by grouptype, and the extra imageView in place of a checkbox. Check state is
 * kept on the shared User objects. toggleItem and toggleAll change only members, and
 * checkIsToggleAll skips groups when deciding whether every item is checked.
 */
package com.lantalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrizo.ui.CircleUserImageView;
import com.lantalor.entities.User;
import com.rentatec.crm.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseCopyInFrameAdapter extends BaseAdapter {

    private List<User> list;
    private Context context;
    private ToggleAllListener listener;

    public ChooseCopyInFrameAdapter(Context context, List<User> list,
                                    ToggleAllListener listener) {
        super();
        if (list == null) {
            this.list = new ArrayList<User>();
        } else {
            this.list = list;
        }
        this.context = context;
        // The listener is called from toggleItem without a null check, so it must be set whenever
        // members can be toggled.
        this.listener = listener;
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
        View divider;
        TextView tvName,tvNum,position;
        CircleUserImageView ivIcon;
        RelativeLayout rl_cb;
        CheckBox cb;
        ImageView imageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_user_copy_frame, parent, false);
            holder.divider = convertView.findViewById(R.id.v_divider);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.position = (TextView) convertView.findViewById(R.id.position);
            holder.ivIcon = (CircleUserImageView) convertView.findViewById(R.id.iv_icon);
            holder.rl_cb = (RelativeLayout) convertView.findViewById(R.id.rl_cb);
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final User obj = list.get(position);
        // Type "2" is a member, type "1" is a group
        if (obj.getType().equals("2")) {
            holder.tvNum.setVisibility(View.VISIBLE);
            // The name color is reset to black because a recycled row may have shown a group in a
            // company color.
            holder.tvName.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvName.setText(obj.getMemname());
            holder.tvNum.setText(obj.getMemid());
            holder.ivIcon.setImageUrl(obj.getIconimageurl());
            holder.position.setText(obj.getPositiondscr());
            holder.rl_cb.setVisibility(View.VISIBLE);
            holder.cb.setChecked(obj.isCheck());
            holder.imageView.setVisibility(View.INVISIBLE);
        }else if (obj.getType().equals("1")) {
            holder.tvNum.setVisibility(View.GONE);
            holder.tvName.setText(obj.getEntname());
            // getSum is shown inside parentheses; for example, a sum of 12 gives "(12)".
            holder.position.setText("("+obj.getSum()+")");
            // rl_cb is hidden for groups and shown again in the member branch, so a recycled row
            // gets the right state.
            holder.rl_cb.setVisibility(View.INVISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
            // A grouptype of "0" or "1" picks one of the two company icons and name colors.
            if (obj.getGrouptype().equals("0")) {
                holder.ivIcon.setImageResource(R.drawable.company);
                holder.tvName.setTextColor(context.getResources().getColor(R.color.app_companyname));
            }else if (obj.getGrouptype().equals("1")) {
                holder.ivIcon.setImageResource(R.drawable.company2);
                holder.tvName.setTextColor(context.getResources().getColor(R.color.price_color));
            }
        }
        // Only the last row hides its divider; the else branch restores it when the view is
        // reused.
        if (position == list.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public void toggleItem(int position) {
        // Taps on group rows do nothing here: no flip, no listener call and no redraw.
        if (list.get(position).getType().equals("2")) {
            User u = list.get(position);
            u.setCheck(!u.isCheck());
            checkIsToggleAll(u.isCheck());
            notifyDataSetChanged();
        }
    }

    // Notifies on any uncheck, but on a check only once every member item is checked
    private void checkIsToggleAll(boolean flag) {
        if (flag) {
            for (User u : list) {
                // Worked case: for a group, a checked member and an unchecked member, checking the
                // last member leaves only the group unchecked. The group is skipped because it is
                // not type "2", so onToggleAll(true) is called.
                if (u.isCheck() != flag & u.getType().equals("2")) {
                    return;
                }
            }
            listener.onToggleAll(flag);
        } else {
            listener.onToggleAll(flag);
        }
    }

    public void toggleAll(boolean flag) {
        for (int i = 0; i < list.size(); i++) {
            // Groups keep their check value; only member rows are set.
            if (list.get(i).getType().equals("2")) {
                list.get(i).setCheck(flag);
            }
        }
        notifyDataSetChanged();
    }

    public interface ToggleAllListener {
        void onToggleAll(boolean check);
    }
}
