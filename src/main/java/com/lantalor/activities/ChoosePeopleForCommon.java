/*
 * Shows the common approvers for the "type" extra as a flat list and returns the tapped person.
 * getMumber fetches them with getCommonMember and parses the response into list. A message to the
 * handler then builds the adapter. A tap returns that row under "people" with result code 1 to 6,
 * chosen by the "add" extra, which ChoosePeople relays to its own caller.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrizo.ui.ImageTextView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.EmployeCommonadapter;
import com.lantalor.entities.User;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择常用审批人
 */
public class ChoosePeopleForCommon extends BaseActivity implements Handler.Callback {

    private ListView lv;
    private EmployeCommonadapter adapter;
    private Handler handler;
    /**
     * Parsed common approvers; null until the first response arrives.
     */
    private ArrayList<User> list;
    private String add;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(this);
        setContentView(R.layout.activity_choosepeople);
        initTitlebar();
        add = getIntent().getStringExtra("add");
        type = getIntent().getStringExtra("type");
        // type is read before the fetch because it is the fetch's query parameter.
        getMumber(type);
    }

    private void initTitlebar() {

        aq.find(R.id.titlebar_title).text("常用审批人");
        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
        itv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row can be picked here, with no type check. "people1" gives code 1 and so
                // on up to "people6" with 6. Any other add leaves the screen open with no result.
                if (add.equals("people1")) {
                    setResult(1, new Intent().putExtra("people", list.get(position)));
                    finish();
                } else if (add.equals("people2")) {
                    setResult(2, new Intent().putExtra("people", list.get(position)));
                    finish();
                } else if (add.equals("people3")) {
                    setResult(3, new Intent().putExtra("people", list.get(position)));
                    finish();
                } else if (add.equals("people4")) {
                    setResult(4, new Intent().putExtra("people", list.get(position)));
                    finish();
                } else if (add.equals("people5")) {
                    setResult(5, new Intent().putExtra("people", list.get(position)));
                    finish();
                } else if (add.equals("people6")) {
                    setResult(6, new Intent().putExtra("people", list.get(position)));
                    finish();
                }
            }
        });


    }

    private void getMumber(String type) {
        // Failures are ignored, so the list stays empty.
        Global.getCommonMember(ChoosePeopleForCommon.this, type, new MStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    String str = response.getString("data");
                    list = JsonUtils.getUserList(str);
                    // Only the adapter build goes through the handler, which was made on the main
                    // thread in onCreate.
                    handler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any message, whatever its what, rebuilds the adapter from the current list.
        adapter = new EmployeCommonadapter(ChoosePeopleForCommon.this, list);
        lv.setAdapter(adapter);
        // Returning false also runs the plain Handler's own handleMessage, which does nothing.
        return false;
    }
}
