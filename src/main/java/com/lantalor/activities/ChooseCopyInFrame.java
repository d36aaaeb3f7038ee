/*
 * Lets the user pick people to copy, walking a tree of levels fetched from the server one at a
 * time, and returns the picks to the caller. Each response to getMumber replaces list. filterlist
 * then drops the signed-in user and pre-checks anyone already in choosedlist, and handleMessage
 * rebuilds the adapter on the handler's looper. Rows of type "1" open a deeper level, and rows of
 * type "2" are people that can be checked. The done button merges the current level into
 * choosedlist and returns it with result code 100.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrizo.ui.ImageTextView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.ChooseCopyInFrameAdapter;
import com.lantalor.entities.User;
import com.rentatec.crm.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择抄送人
 */
@SuppressWarnings("unchecked")
public class ChooseCopyInFrame extends BaseActivity implements Handler.Callback {

    private CheckBox cb;
    private TextView tvcb;
    private ListView lv;
    private Handler handler;
    private ChooseCopyInFrameAdapter adapter;

    /**
     * Rows of the level on screen; each response replaces the whole list.
     */
    private List<User> list = new ArrayList<>();
    private String id;
    /**
     * Selections passed in by the caller under "list". They are edited in place across levels and
     * sent back as the result.
     */
    private ArrayList<User> choosedlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosecopyinframe);
        // The Handler is created on the main thread in onCreate, so messages sent from the network
        // callback are handled there.
        handler = new Handler(this);
        choosedlist = (ArrayList<User>) getIntent().getSerializableExtra("list");
        Log.d("listsssize", "" + choosedlist);
        id = getIntent().getStringExtra("id");
        initTitlebar();
    }

    private void initTitlebar() {
        cb = (CheckBox) findViewById(R.id.cb_all);
        tvcb = (TextView) findViewById(R.id.tv_cb);
        aq.find(R.id.titlebar_title).text("选择抄送人");
        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
        itv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lv = (ListView) findViewById(R.id.lv);

        // Every response replaces list and rebuilds the adapter. Only choosedlist carries
        // selections from one level to the next: a level's checks go into it before the next
        // level opens, and setChoosedResult merges the last level's.
        getMumber(id);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before a type "1" row opens, each row of this level is removed from choosedlist
                // by useroid and added back only if it is checked. Unchecked rows drop out and
                // checked rows appear once. For example, choosedlist [A, B] with A checked, B
                // unchecked and C checked here ends as [A, C].
                if (list.get(position).getType().equals("1")) {
                    for (User u : list) {
                        for (int n = choosedlist.size() - 1; n >= 0; n--) {
                            if (choosedlist.get(n).getUseroid().equals(u.getUseroid())) choosedlist.remove(n);
                        }
                        if (u.isCheck()) choosedlist.add(u);
                    }
                    getMumber(list.get(position).getEnterpriseoid());
                }
                // Type "2" rows are people, and a tap asks the adapter to toggle that row.
                if (list.get(position).getType().equals("2") && adapter != null) {
                    adapter.toggleItem(position);
                }
            }
        });
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // The select-all box's new state is passed to the adapter for all rows.
                    adapter.toggleAll(cb.isChecked());
                }
            }
        });
        tvcb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb.performClick();
            }
        });
        aq.find(R.id.done).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // list becomes null only if the parser returns null. In that case the screen
                // closes without setting a result, so the caller gets the default cancelled
                // result.
                if (list == null) {
                    finish();
                } else {
                    setChoosedResult();
                }
            }
        });
    }

    /**
     * 将已选结果回传
     */
    private void setChoosedResult() {
        Intent i = new Intent();
        //已选
        ArrayList<User> list2 = new ArrayList<>();
        //取消选择
        ArrayList<User> list3 = new ArrayList<>();
        // list2 takes each checked row of this level and list3 each unchecked person. The merge
        // below leaves entries from other levels in choosedlist untouched.
        for (User u : list) {
            if (u.isCheck()) {
                list2.add(u);
            }
        }
        for (User u : list) {
            if (!u.isCheck() && u.getType().equals("2")) {
                list3.add(u);
            }
        }
        //去重上次结果
        for (int n = 0; n < choosedlist.size(); n++) {
            // Rows already in choosedlist are dropped from list2, so appending it adds no
            // duplicates.
            for (int m = 0; m < list2.size(); m++) {
                if (list2.get(m).getUseroid().equals(choosedlist.get(n).getUseroid())) {
                    list2.remove(m);
                }
            }
        }
        // People unchecked on this level are removed from choosedlist. n-- re-tests the index that
        // the removal shifted into, and break stops scanning for an entry that is already gone.
        for (int n = 0; n < choosedlist.size(); n++) {
            for (int m = 0; m < list3.size(); m++) {
                if (list3.get(m).getUseroid().equals(choosedlist.get(n).getUseroid())) {
                    choosedlist.remove(n);
                    n--;
                    break;
                }
            }
        }
        // Worked example: choosedlist [A, B] with A checked, B unchecked and C checked gives list2
        // [C] after the dedupe and list3 [B], so the result is [A, C].
        choosedlist.addAll(list2);
        i.putExtra("list", choosedlist);
        setResult(100, i);
        finish();
    }

    private void getMumber(final String id) {
        // On failure the callback does nothing, and the previous level stays on screen.
        Global.getMember(this, id, new MStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    String str = response.getString("data");
                    Log.d("ssssssssssssss", str);
                    list = JsonUtils.getUserList(str);
                    // The message only queues the adapter rebuild. filterlist marks rows in the
                    // same list object the adapter will be given.
                    handler.sendEmptyMessage(0);
                    filterlist();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void filterlist() {
        //去重自己
        for (int i = 0; i < list.size(); i++) {
            // Removes the signed-in user's own entry, matched by useroid.
            if (Global.getUserInstance().getUseroid().equals(list.get(i).getUseroid())) {
                list.remove(i);
            }
        }
        //标记已选
        if (choosedlist != null && choosedlist.size() > 0) {
            // Any row whose useroid is already in choosedlist starts checked, so earlier picks
            // show again when a level reopens.
            for (int i = 0; i < choosedlist.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (choosedlist.get(i).getUseroid().equals(list.get(j).getUseroid())) {
                        list.get(j).setCheck(true);
                    }
                }
            }
        }
        // The select-all box ends unchecked if any person row is unchecked. Otherwise it ends
        // checked, which includes a level with no person rows.
        for (User u : list) {
            if (u.getType().equals("2") && !u.isCheck()) {
                cb.setChecked(false);
                return;
            }
        }
        cb.setChecked(true);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Each response gets a fresh adapter. Its toggle-all callback keeps the select-all
                // box in step with the rows.
                adapter = new ChooseCopyInFrameAdapter(ChooseCopyInFrame.this, list, new ChooseCopyInFrameAdapter.ToggleAllListener() {
                    @Override
                    public void onToggleAll(boolean flag) {
                        cb.setChecked(flag);
                    }
                });
                lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
        return false;
    }
}
