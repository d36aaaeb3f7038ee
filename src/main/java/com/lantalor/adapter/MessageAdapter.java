package com.lantalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrizo.ui.XSwipeListView;
import com.lantalor.entities.SystemMessage;
import com.rentatec.crm.R;
import com.tellelin.framework.MStringCallback;
import com.tellelin.thm.Global;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * The messages of one kind in list_item_message rows: an unread dot, title, date and text. A row
 * swiped open in the XSwipeListView shows its delete button (tv_delete, the row's last child);
 * the message is deleted on the server and, once that succeeds, taken out of the list.
 */
public class MessageAdapter extends BaseAdapter {

    public static class ViewHolder {
        View v_unread;
        TextView tv_title, tv_date, tv_content, tv_delete;
    }

    private ArrayList<SystemMessage> list;
    private Context context;
    private XSwipeListView lv;

    public MessageAdapter(Context context, ArrayList<SystemMessage> list, XSwipeListView lv) {
        if (list == null) {
            this.list = new ArrayList<SystemMessage>();
        } else {
            this.list = list;
        }
        this.context = context;
        this.lv = lv;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_message, parent, false);
            holder.v_unread = convertView.findViewById(R.id.v_unread);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SystemMessage msg = list.get(position);
        // bl_read "Y" is a read message; INVISIBLE keeps the titles lined up
        holder.v_unread.setVisibility("Y".equals(msg.getBl_read()) ? View.INVISIBLE : View.VISIBLE);
        holder.tv_title.setText(msg.getTitle());
        holder.tv_date.setText(msg.getMsgdate());
        holder.tv_content.setText(msg.getContent());
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv.closeOpenedItem();
                Global.deleteMessage(context, msg.getMsgid(), new MStringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        // removed by object, as rows may have moved while the request ran
                        list.remove(msg);
                        notifyDataSetChanged();
                    }
                });
            }
        });
        return convertView;
    }
}
