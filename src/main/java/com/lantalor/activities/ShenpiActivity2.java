/*
 * Shows a paged, pull-to-refresh list of approval records loaded through Global.accoperation,
 * filtered by status and type codes from two drop-down menus and by the text in a clearable search
 * field. Every reload path (onResume, pull-to-refresh, a menu choice, an editor action in the
 * search field) sets page to 1, raises ifNeedClean and calls request, while load-more bumps page
 * first. request reads the field's current text into memName on each call, so refreshes and
 * load-more also carry the search text. The reply callback parses rows, replaces or extends the
 * shared list, and posts message 0 so handleMessage builds or refreshes the adapter. Tapping a row
 * opens one of six detail screens by its type, passing its key and flag "2".
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenrizo.ui.ClearableEditTextWithIcon;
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
 * Acts as its own Handler callback and as the XListView's listener, so paging and redraws all run
 * through this object.
 */
public class ShenpiActivity2 extends BaseActivity implements Handler.Callback,
        XListView.IXListViewListener {
    private Handler handler;
    private XListView lv;
    /**
     * Handed to the adapter as the same object, so it is only cleared and appended in place.
     */
    private ArrayList<Shenpi> list = new ArrayList<Shenpi>();
    private Shenpiadapter adapter;
    /**
     * Filter values sent with every request: type takes OFFWORK to COMMON and status takes NA,
     * AGR, DIS or REF.
     */
    private String type = "";
    private String status = "";
    /**
     * One-based page for the next request; set to 1 by each full reload and stepped back by one
     * when a load-more fails.
     */
    private int page = 1;
    /**
     * Raised by each full reload and cleared by the next readable reply after it empties the list;
     * load-more replies leave it false and append.
     */
    private boolean ifNeedClean = false;
    /**
     * Refilled from the search field at the start of every request, so it always holds the text at
     * the time of the last call.
     */
    private String memName = "";
    private ClearableEditTextWithIcon name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenpi2);
        handler = new Handler(this);

        initTitlebar();
        init();
    }

    private void initTitlebar() {
        name = (ClearableEditTextWithIcon) findViewById(R.id.name);
        name.setDeleteImage(R.drawable.nim_grey_delete_icon);
        aq.find(R.id.titlebar_title).text("我审批的");

        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
        itv1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lv = (XListView) findViewById(R.id.lv);
        lv = (XListView) findViewById(R.id.lv);
        lv.setXListViewListener(this);
        // Load-more stays off until a reply shows a full page.
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position 0 is the pull-to-refresh header
                switch (list.get(position - 1).getSptype()) {
                    // Each type code opens its own detail screen with the row's key as "id" and
                    // flag "2". An unlisted type is ignored, so tapping that row does nothing.
                    case "OFFWORK":
                        goTo(SPDetailActivity1.class,
                                new Intent()
                                        .putExtra("id",
                                                list.get(position - 1).getMajorkey()).putExtra("flag","2"));
                        break;
                    case "EXP":
                        goTo(SPDetailActivity2.class,
                                new Intent()
                                        .putExtra("id",
                                                list.get(position - 1).getMajorkey()).putExtra("flag","2"));
                        break;
                    case "BUSITRIP":
                        goTo(SPDetailActivity3.class,
                                new Intent()
                                        .putExtra("id",
                                                list.get(position - 1).getMajorkey()).putExtra("flag","2"));
                        break;
                    case "GOUT":
                        goTo(SPDetailActivity4.class,
                                new Intent()
                                        .putExtra("id",
                                                list.get(position - 1).getMajorkey()).putExtra("flag","2"));
                        break;
                    case "REQUIST":
                        goTo(SPDetailActivity5.class,
                                new Intent()
                                        .putExtra("id",
                                                list.get(position - 1).getMajorkey()).putExtra("flag","2"));
                        break;
                    case "COMMON":
                        goTo(SPDetailActivity6.class,
                                new Intent()
                                        .putExtra("id",
                                                list.get(position - 1).getMajorkey()).putExtra("flag","2"));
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

        name.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Every editor action starts a new search from page 1, whatever actionId it
                // carries.
                ifNeedClean = true;
                page = 1;
                request(page,type, status,true);
                hideSoftInput();
                // Returning false leaves the event to the field's default handling as well.
                return false;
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
                // Ids 1 to 4 map to NA, AGR, DIS and REF; id 0 puts status back to its starting
                // empty value; other ids leave it as it was.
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
                // Ids 1 to 6 map in order to OFFWORK, EXP, BUSITRIP, GOUT, REQUIST and COMMON; id
                // 0 restores the starting empty value.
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
        // Runs on first display and on every return from a detail screen, so the list is rebuilt
        // from page 1 each time.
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
        // Moved before the request; onError moves it back if the request fails.
        ++page;
        request(page,type, status,false);
    }

    /**
     * The parameters shadow the fields; the callback uses the captured final page argument, which
     * is why onError writes through ShenpiActivity2.this.
     */
    private void request(final int page,String type, String status, boolean isNeedLoading) {
        memName = name.getText().toString();
        // Unlike ShenpiActivity1, this call also sends the search text.
        Global.accoperation(this, page,type, status, memName, isNeedLoading,
                new MStringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        lv.stopRefresh();
                        lv.stopLoadMore();
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (page > 1) ShenpiActivity2.this.page = page - 1;
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The rows come from the "date" key; getString throws JSONException
                            // when it is absent, and the catch then leaves the list and
                            // ifNeedClean as they were.
                            String str = response.getString("date");
                            ArrayList<Shenpi> list_temp = JsonUtils
                                    .getShenpi(str);
                            // Load-more turns on only when the reply holds at least 15 rows. For
                            // example, 15 rows enable it and 14 disable it; a final page of
                            // exactly 15 keeps it on until a shorter reply arrives.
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
                            // A full reload with no rows leaves the list empty, which clears the
                            // screen on the next redraw.
                            list.addAll(list_temp);

                            // Posts to the handler so the adapter is touched in handleMessage as a
                            // separate message.
                            handler.sendEmptyMessage(0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // In finally, so the pull indicators stop after a parsed reply and
                            // after a JSONException alike.
                            lv.stopRefresh();
                            lv.stopLoadMore();
                        }

                    }
                });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each message lands in the default branch, whatever its what value.
        switch (msg.what) {

            default:
                // Built lazily on the first reply around the shared list; afterwards the list
                // changes in place and the adapter is only notified.
                if (adapter == null) {
                    adapter = new Shenpiadapter(this, list);
                    lv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                lv.setRefreshTime(DateUtils.getTimeLabel(this));

                break;
        }
        // Returning false lets the Handler's own handleMessage run afterwards too.
        return false;
    }

}
