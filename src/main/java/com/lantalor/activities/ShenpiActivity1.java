/*
 * Shows a paged, pull-to-refresh list of approval records loaded through Global.accraditation,
 * filtered by a status code and a type code picked from two drop-down menus. Every reload path
 * (onResume, pull-to-refresh, a menu choice) sets page back to 1, raises ifNeedClean and calls
 * request, while load-more bumps page first. The reply callback parses rows with
 * JsonUtils.getShenpi, replaces or extends the shared list, and posts message 0 so handleMessage
 * builds or refreshes the adapter on the handler's thread. Tapping a row opens one of six detail
 * screens chosen by the row's type, passing its key and flag "1".
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.fenrizo.ui.ImageTextView;
import com.fenrizo.ui.MenuItem;
import com.fenrizo.ui.PopupMenu1;
import com.fenrizo.ui.XListView;
import com.androidquery.AQuery;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.DateUtils;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.Shenpiadapter;
import com.lantalor.entities.Shenpi;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Handler callback and as the XListView's refresh and load-more listener, so all
 * list paging and redraws go through this one object.
 */
public class ShenpiActivity1 extends BaseActivity implements Handler.Callback,
        XListView.IXListViewListener {
    /**
     * Built in onCreate on the activity's thread; network replies post to it so adapter work runs
     * in handleMessage rather than inside the callback.
     */
    private Handler handler;
    private XListView lv;
    /**
     * The same list object is handed to the adapter, so it is cleared and appended in place and
     * never replaced.
     */
    private ArrayList<Shenpi> list = new ArrayList<Shenpi>();
    private Shenpiadapter adapter;
    /**
     * Filter values sent with every request: type takes the codes OFFWORK to COMMON and status
     * takes NA, AGR, DIS or REF.
     */
    private String type = "";
    private String status = "";
    /**
     * One-based page number for the next request; reset to 1 by every full reload and moved back
     * by one when a load-more fails.
     */
    private int page = 1;
    /**
     * Set by each full reload and used up by the next readable reply, which empties the list
     * before adding rows. A load-more leaves it false, so its rows are appended.
     */
    private boolean ifNeedClean = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenpi1);
        handler = new Handler(this);
        initTitlebar();
        init();
    }

    private void initTitlebar() {
        aq.find(R.id.titlebar_title).text("我发起的");

        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
        itv1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lv = (XListView) findViewById(R.id.lv);
        lv.setXListViewListener(this);
        // Load-more stays off until a reply shows a full page of rows.
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position 0 is the pull-to-refresh header
                switch (list.get(position - 1).getSptype()) {
                    // Each type code opens its own detail screen with the row's key as "id". A
                    // type not listed here is ignored, so tapping that row does nothing.
                    case "OFFWORK":
                        goTo(SPDetailActivity1.class,
                                new Intent()
                                        .putExtra("id",
                                                list.get(position - 1).getMajorkey()).putExtra("flag","1"));
                        break;
                    case "EXP":
                        goTo(SPDetailActivity2.class,
                                new Intent()
                                        .putExtra("id",
                                                list.get(position - 1).getMajorkey()).putExtra("flag","1"));
                        break;
                    case "BUSITRIP":
                        goTo(SPDetailActivity3.class,
                                new Intent()
                                        .putExtra("id",
                                                list.get(position - 1).getMajorkey()).putExtra("flag","1"));
                        break;
                    case "GOUT":
                        goTo(SPDetailActivity4.class,
                                new Intent()
                                        .putExtra("id",
                                                list.get(position - 1).getMajorkey()).putExtra("flag","1"));
                        break;
                    case "REQUIST":
                        goTo(SPDetailActivity5.class,
                                new Intent()
                                        .putExtra("id",
                                                list.get(position - 1).getMajorkey()).putExtra("flag","1"));
                        break;
                    case "COMMON":
                        goTo(SPDetailActivity6.class,
                                new Intent()
                                        .putExtra("id",
                                                list.get(position - 1).getMajorkey()).putExtra("flag","1"));
                        break;
                }

            }
        });
    }

    private void init() {
        aq.find(R.id.rel_1).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopUp(v);
            }
        });

        aq.find(R.id.rel_2).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopUp2(v);
            }
        });
    }

    private void showPopUp(View v) {
        PopupMenu1 popupMenu = new PopupMenu1(this);
        popupMenu.add(0, "全部状态");
        popupMenu.add(1, "处理中");
        popupMenu.add(2, "同意");
        popupMenu.add(3, "不同意");
        popupMenu.add(4, "驳回");

        popupMenu.showDropDown(v, 3);
        popupMenu.setOnItemSelectedListener(new PopupMenu1.OnItemSelectedListener() {

            @Override
            public void onItemSelected(MenuItem item) {
                aq.find(R.id.textView1).text(item.getTitle());
                ifNeedClean = true;
                page = 1;
                // Menu ids 1 to 4 map to status codes NA, AGR, DIS and REF; id 0 puts status back
                // to its starting empty value. The if-chain leaves status unchanged for any other
                // id.
                if (item.getItemId() == 0)
                    status = "";
                if (item.getItemId() == 1)
                    status = "NA";
                if (item.getItemId() == 2)
                    status = "AGR";
                if (item.getItemId() == 3)
                    status = "DIS";
                if (item.getItemId() == 4)
                    status = "REF";
                // Passes true for isNeedLoading, unlike the pull gestures, which pass false.
                request(page,type, status,true);
            }
        });

    }

    private void showPopUp2(View v) {
        PopupMenu1 popupMenu = new PopupMenu1(this);
        popupMenu.add(0, "所有审批");
        popupMenu.add(1, "请假");
        popupMenu.add(2, "报销");
        popupMenu.add(3, "出差");
        popupMenu.add(4, "外出");
        popupMenu.add(5, "物品领用");
        popupMenu.add(6, "通用审批");

        popupMenu.showDropDown(v, 5);
        popupMenu.setOnItemSelectedListener(new PopupMenu1.OnItemSelectedListener() {

            @Override
            public void onItemSelected(MenuItem item) {
                aq.find(R.id.textView2).text(item.getTitle());
                ifNeedClean = true;
                page = 1;
                // Ids 1 to 6 map to type codes in the order OFFWORK, EXP, BUSITRIP, GOUT, REQUIST,
                // COMMON; id 0 restores the starting empty value.
                if (item.getItemId() == 0)
                    type = "";
                if (item.getItemId() == 1)
                    type = "OFFWORK";
                if (item.getItemId() == 2)
                    type = "EXP";
                if (item.getItemId() == 3)
                    type = "BUSITRIP";
                if (item.getItemId() == 4)
                    type = "GOUT";
                if (item.getItemId() == 5)
                    type = "REQUIST";
                if (item.getItemId() == 6)
                    type = "COMMON";
                request(page,type, status,true);
            }
        });

    }

    @Override
    protected void onResume() {
        // Runs on first display and on every return from another screen, so a detail screen's
        // changes show up after coming back.
        ifNeedClean = true;
        page = 1;
        request(page,type, status,true);
        super.onResume();
    }

    @Override
    public void onRefresh() {
        ifNeedClean = true;
        page = 1;
        request(page,type, status,false);

    }

    @Override
    public void onLoadMore() {
        // The page is moved before the request; if the request fails, onError moves it back.
        ++page;
        request(page,type, status,false);
    }

    private void request(final int page,String type, String status, boolean isNeedLoading) {
        // The parameters shadow the fields of the same names; the callback captures the final page
        // argument, not the field.
        Global.accraditation(this, page,type, status, isNeedLoading,
                new MStringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        lv.stopRefresh();
                        lv.stopLoadMore();
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (page > 1) ShenpiActivity1.this.page = page - 1;
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // JSONObject.getString throws JSONException when "data" is absent; the
                            // catch then leaves the list and ifNeedClean untouched.
                            String str = response.getString("data");
                            ArrayList<Shenpi> list_temp = JsonUtils
                                    .getShenpi(str);
                            // Load-more is offered only when the reply holds at least 15 rows. For
                            // example, 15 rows turn it on, 14 turn it off. A last page of exactly
                            // 15 keeps it on until the next, shorter reply.
                            if (list_temp.size() >= 15&&!str.equals(""))
                                lv.setPullLoadEnable(true);
                            else
                                lv.setPullLoadEnable(false);
                            // Clearing happens only once a response has been read, so the old rows
                            // stay visible while loading and after a reply that cannot be read.
                            if (ifNeedClean) {
                                list.clear();
                                ifNeedClean = false;
                            }
                            // An empty reply on a full reload leaves the list empty; on a
                            // load-more it adds nothing.
                            list.addAll(list_temp);

                            // The redraw goes through the handler, so handleMessage runs as a
                            // later message rather than within this call.
                            handler.sendEmptyMessage(0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Sits in finally so the pull indicators stop after both a parsed
                            // reply and a JSONException.
                            lv.stopRefresh();
                            lv.stopLoadMore();
                        }

                    }
                });
    }

    /**
     * Each message goes to the default branch, whatever its what value.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            default:
                // The adapter is made on the first reply and then reused; later replies only
                // notify it, because it shares this activity's list.
                if (adapter == null) {
                    adapter = new Shenpiadapter(this, list);
                    lv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                lv.setRefreshTime(DateUtils.getTimeLabel(this));

                break;
        }
        // Returning false lets the Handler's own handleMessage run after this one.
        return false;
    }

}
