/*
 * Shows the user's field sign-in records as one unpaged list that pull-to-refresh reloads whole.
 * initView and onRefresh both call request, whose callback replaces list with the parsed rows and
 * posts 0 or 1 to handleMessage. handleMessage then shows or hides the empty label and redraws the
 * adapter built over that same list.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.fenrizo.ui.ImageTextView;
import com.fenrizo.ui.XListView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.DateUtils;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.SignInRecordAdapter2;
import com.lantalor.entities.Sign2;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInRecordActivity2 extends BaseActivity implements Handler.Callback, XListView.IXListViewListener {

    private Handler handler;
    private XListView lv;
    private ArrayList<Sign2> list = new ArrayList<>();
    private SignInRecordAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signinrecord);
        initTitlebar();
        initView();
    }

    private void initTitlebar() {
        aq.find(R.id.titlebar_title).text("外勤记录");
        ImageTextView itv1 = findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
        itv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        handler = new Handler(this);
        lv = findViewById(R.id.lv);
        lv.setXListViewListener(this);
        // Pull-to-load is switched off here and nothing in this class switches it on.
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position is one ahead of the list index; the detail screen gets the record
                // id with type "1".
                goTo(SignInDetail.class, new Intent().putExtra("docno", list.get(position-1).getId()).putExtra("type","1"));
            }
        });

        request(true);
    }

    @Override
    public void onRefresh() {

        request( false);
    }

    @Override
    public void onLoadMore() {

    }
    private void request( boolean isNeedLoading) {
        Global.getOutSignlist(this,  isNeedLoading, new MStringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                lv.stopRefresh();
                lv.stopLoadMore();
                // On failure the rows already shown are kept, and message 0 shows the empty label
                // over them.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(JSONObject response) {
                // The list is cleared before parsing, so each response replaces all rows, and a
                // response whose data cannot be read leaves the list empty.
                list.clear();
                try {
                    String str = response.getString("data");
                    ArrayList<Sign2> templist = JsonUtils.mySign2(str);

                    list.addAll(templist);
                    // The early return still runs finally, so the refresh indicator stops in every
                    // branch of a response.
                    if (list.size() == 0) {
                        handler.sendEmptyMessage(0);
                        return;
                    }
                    handler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    handler.sendEmptyMessage(0);
                    e.printStackTrace();
                } finally {
                    lv.stopRefresh();
                    lv.stopLoadMore();
                }
            }
        });
    }
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                aq.find(R.id.tv_empty).visible();
                break;
            case 1:
                aq.find(R.id.tv_empty).gone();
                break;
        }

        if (adapter == null) {
            // Built once over the same list object, so clearing and refilling list shows after
            // notifyDataSetChanged.
            adapter = new SignInRecordAdapter2(list, this);
            lv.setAdapter(adapter);
        }

        adapter.notifyDataSetChanged();
        lv.setRefreshTime(DateUtils.getTimeLabel(this));
        return false;
    }

}
