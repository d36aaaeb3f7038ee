package com.lantalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrizo.ui.XSwipeListView;
import com.lantalor.entities.Draft;
import com.rentatec.crm.R;
import com.tellelin.framework.MStringCallback;
import com.tellelin.thm.Global;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * The draft box in list_item_draft rows: the draft's kind (from typeId), its date and the start
 * of its text. A row swiped open in the XSwipeListView shows its delete button (tv_delete, the
 * row's last child); the draft is deleted on the server and, once that succeeds, taken out of
 * the list.
 */
public class DraftAdapter extends BaseAdapter {

    public static class ViewHolder {
        TextView tv_type, tv_date, tv_content, tv_delete;
    }

    private ArrayList<Draft> list;
    private Context context;
    private XSwipeListView lv;

    public DraftAdapter(Context context, ArrayList<Draft> list, XSwipeListView lv) {
        if (list == null) {
            this.list = new ArrayList<Draft>();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_draft, parent, false);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Draft draft = list.get(position);
        holder.tv_type.setText(typeName(draft.getTypeId()));
        holder.tv_date.setText(draft.getFilldt());
        holder.tv_content.setText(draft.getContent());
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv.closeOpenedItem();
                Global.logDraftDelete(context, true, draft.getHoid(), draft.getTypeId(), new MStringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        // removed by object, as rows may have moved while the request ran
                        list.remove(draft);
                        notifyDataSetChanged();
                    }
                });
            }
        });
        return convertView;
    }

    /** The kind of a draft by the type codes DraftListActivity opens its editors by. */
    private static String typeName(String typeId) {
        switch (typeId) {
            case "qj":
                return "请假";
            case "bx":
                return "报销";
            case "cc":
                return "出差";
            case "wc":
                return "外出";
            case "wp":
                return "物品领用";
            case "ty":
                return "通用审批";
            case "d":
                return "日报";
            case "w":
                return "周报";
            case "m":
                return "月报";
            default:
                return "";
        }
    }
}
