/*
 * Shows the user's sign-in records as a paged list of 15 rows per page, with pull-to-refresh and
 * pull-to-load. initView makes the first request, and onRefresh and onLoadMore set page before
 * calling request. The request's callback merges the rows into list and posts 0 (empty) or 1 (has
 * rows) to handleMessage, which toggles the empty label and redraws the adapter. The list, the
 * page counter and the clean flag are shared across these callbacks, and a refresh drops the old
 * rows only once its first page arrives.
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
import com.lantalor.adapter.SignInRecordAdapter;
import com.lantalor.entities.Sign;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInRecordActivity extends BaseActivity implements Handler.Callback, XListView.IXListViewListener {

    private Handler handler;
    private XListView lv;
    private ArrayList<Sign> list = new ArrayList<>();
    private SignInRecordAdapter adapter;
    /**
     * Next page to request, starting at 1; onRefresh resets it and onLoadMore increments it before
     * the call.
     */
    private int page = 1;
    /**
     * Set by refresh and cleared when its response arrives or it fails, so old rows stay visible
     * until the new first page is in.
     */
    private boolean ifNeedClean = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signinrecord);
        initTitlebar();
        initView();
    }

    private void initTitlebar() {
        aq.find(R.id.titlebar_title).text("考勤记录");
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
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The clicked position is one ahead of the list index, so position 1 opens
                // list.get(0); the detail screen gets the record's key with type "0".
                goTo(SignInDetail.class, new Intent().putExtra("docno", list.get(position-1).getMajorkey()).putExtra("type","0"));
            }
        });

        // Only this first load passes true for the loading indicator; refresh and load-more pass
        // false.
        request(page, true);
    }

    @Override
    public void onRefresh() {
        // 设置删除列表标志
        ifNeedClean = true;
        page = 1;
        request(page, false);
    }

    @Override
    public void onLoadMore() {
        page++;
        request(page, false);
    }
    private void request(int page, boolean isNeedLoading) {
        Global.getSignlist(this, page, isNeedLoading, new MStringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                lv.stopRefresh();
                lv.stopLoadMore();
                // The shown rows stay, so the next load goes on after the pages they fill.
                ifNeedClean = false;
                // Ceiling of rows over the 15-row page size: with 30 rows shown this gives 2, so
                // the next load-more asks for page 3; with no rows it stays at 1.
                SignInRecordActivity.this.page = Math.max(1, (list.size() + 14) / 15);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(JSONObject response) {
                // 清空列表
                if (ifNeedClean) {
                    list.clear();
                    ifNeedClean = false;
                }
                try {
                    String str = response.getString("data");
                    ArrayList<Sign> templist = JsonUtils.mySign(str);
                    // 设置加载监听
                    if (templist.size() >= 15 && !str.equals("")) {
                        lv.setPullLoadEnable(true);
                    }else{
                        lv.setPullLoadEnable(false);
                    }

                    list.addAll(templist);
                    // The empty label follows the merged list, not this page, so an empty later
                    // page keeps the shown rows; the return still runs the finally block, which
                    // stops the list's indicators.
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

        // The adapter is built once over the same list object, so later changes to list show after
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new SignInRecordAdapter(list, this);
            lv.setAdapter(adapter);
        }

        adapter.notifyDataSetChanged();
        lv.setRefreshTime(DateUtils.getTimeLabel(this));
        return false;
    }

}
