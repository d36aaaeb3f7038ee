package com.lantalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenrizo.ui.CircleUserImageView;
import com.lantalor.entities.User;
import com.rentatec.crm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The checkable list of the usual copy-to people, in list_item_copy_common rows. The listener is
 * told when every person becomes checked or one is unchecked.
 */
public class ChooseCopyForCommonAdapter extends BaseAdapter {

    private List<User> list;
    private Context context;
    private ToggleAllListener listener;

    public ChooseCopyForCommonAdapter(Context context, List<User> list,
                                      ToggleAllListener listener) {
        super();
        if (list == null) {
            this.list = new ArrayList<User>();
        } else {
            this.list = list;
        }
        this.context = context;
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
        TextView tvName, position;
        CircleUserImageView ivIcon;
        CheckBox cb;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_copy_common, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.position = (TextView) convertView.findViewById(R.id.position);
            holder.ivIcon = (CircleUserImageView) convertView.findViewById(R.id.iv_icon);
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        User obj = list.get(position);
        holder.tvName.setText(obj.getMemname());
        holder.position.setText(obj.getPositiondscr());
        holder.ivIcon.setImageUrl(obj.getIconimageurl());
        // set on every bind, so a recycled row shows this person's state
        holder.cb.setChecked(obj.isCheck());
        return convertView;
    }

    /**
     * Flips one person's check, tells the listener as checkIsToggleAll decides, and redraws.
     */
    public void toggleItem(int position) {
        User u = list.get(position);
        u.setCheck(!u.isCheck());
        checkIsToggleAll(u.isCheck());
        notifyDataSetChanged();
    }

    // Notifies on any uncheck, but on a check only once every person is checked
    private void checkIsToggleAll(boolean flag) {
        if (flag) {
            for (User u : list) {
                if (u.isCheck() != flag) {
                    return;
                }
            }
        }
        listener.onToggleAll(flag);
    }

    /**
     * Sets every person to flag without calling the listener, since the select-all box calls it.
     */
    public void toggleAll(boolean flag) {
        for (User u : list) {
            u.setCheck(flag);
        }
        notifyDataSetChanged();
    }

    public interface ToggleAllListener {
        void onToggleAll(boolean check);
    }
}
