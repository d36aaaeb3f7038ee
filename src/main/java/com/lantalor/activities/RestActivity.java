/*
 * Shows a pageable list of rest records fetched by Global.getRestList, filtered by a type picked
 * from a bottom popup and by two yyyy-MM-dd dates held as the text of tv2 and tv3. Every filter
 * change and each pull-to-refresh sets ifNeedClean and resets page to 1 before calling request, so
 * the next successful response clears list before appending. Load-more only advances page and
 * appends. Each response fills the shared list and the two count strings, then posts message 0 or
 * 1. handleMessage then creates the adapter once and redraws the list and the count labels.
 */
package com.lantalor.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.fenrizo.ui.ImageTextView;
import com.fenrizo.ui.PopupLayout;
import com.fenrizo.ui.XListView;
import com.tellelin.framework.BaseFragmentActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.DateUtils;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lantalor.adapter.RestAdapter;
import com.lantalor.entities.Rest;
import com.rentatec.crm.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONObject;

public class RestActivity extends BaseFragmentActivity implements Handler.Callback, XListView.IXListViewListener {

    private XListView lv;
    private Handler handler;
    private RestAdapter adapter;
    /**
     * Shared with RestAdapter once it exists; request only clears and appends to this object and
     * never replaces it, which keeps the adapter pointing at the live data.
     */
    private ArrayList<Rest> list = new ArrayList<>();
    /**
     * One-based page index sent with each request; every new query resets it to 1.
     */
    private int page = 1;
    /**
     * Set before a first-page request so onResponse empties list before adding the new rows;
     * onError leaves it set, so the next response that does arrive does the clearing instead.
     */
    private boolean ifNeedClean = false;
    /**
     * Filter sent to the server: empty for all records, or "1", "2" or "3" from the popup entries.
     */
    private String type = "";
    private PopupLayout popupLayout;
    private TextView tv_type, tv2, tv3;
    /**
     * Remainder and total taken from the first record of the response's data2 array, and shown in
     * the num and allnum labels.
     */
    private String num = "", allnum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rest);
        initTitlebar();

        initView();
    }

    private void initTitlebar() {
        aq.find(R.id.titlebar_title).text("调休管理");

        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
        itv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tv_type = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
    }

    private void initView() {
        handler = new Handler(this);
        lv = (XListView) findViewById(R.id.lv);
        lv.setXListViewListener(this);
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(true);
        // The first load runs with an empty type, page 1 and whatever date text the layout gives
        // tv2 and tv3.
        request(type, page);

        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPop();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(tv2);
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(tv3);
            }
        });
    }

    /**
     * The dates are read from the labels at call time rather than passed in, so a picker must
     * write its label before calling this.
     */
    private void request(String type, int page) {
        Global.getRestList(this, tv2.getText().toString(), tv3.getText().toString(), type, page, new MStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                lv.stopRefresh();
                lv.stopLoadMore();
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(JSONObject response) {
                // Clearing happens before parsing, so if parsing then fails the list stays empty
                // and message 0 redraws it empty.
                if (ifNeedClean) {
                    list.clear();
                    ifNeedClean = false;
                }
                try {
                    String listJson = response.getString("data");
                    //共
                    String totalsJson = response.getString("data2");

                    // data2 is parsed twice and only its first entry is read; an empty array makes
                    // get(0) throw, which lands in the catch and sends message 0.
                    allnum = JsonUtils.getRest(totalsJson).get(0).getNum();
                    num = JsonUtils.getRest(totalsJson).get(0).getRemainder();

                    // Rows from data are appended at the end, so a load-more page follows the rows
                    // already shown.
                    ArrayList<Rest> templist = JsonUtils.getRest(listJson);
                    list.addAll(templist);
                    // Message 0 marks an empty list and 1 a filled one; handleMessage treats both
                    // the same way.
                    if (list.size() == 0) {
                        handler.sendEmptyMessage(0);
                    } else
                        handler.sendEmptyMessage(1);
                } catch (Exception e) {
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
            case 1:
                // The adapter wraps this same list object, so later clears and appends reach it
                // through notifyDataSetChanged alone. The two count labels show the latest totals.
                if (adapter == null) {
                    adapter = new RestAdapter(list, this, lv);
                    lv.setAdapter(adapter);
                }
                aq.find(R.id.num).text(num);
                aq.find(R.id.allnum).text(allnum);
                adapter.notifyDataSetChanged();
                break;
        }
        // Runs for every message, so the refresh-time label also updates after errors.
        lv.setRefreshTime(DateUtils.getTimeLabel(this));
        // Returning false lets the Handler also run its own handleMessage after this callback, per
        // the Handler.Callback contract.
        return false;
    }

    /**
     * Inflates a fresh choosetype view and PopupLayout on each call; the field keeps only the
     * latest one so the option listeners can dismiss it.
     */
    private void showPop() {
        View view = View.inflate(this, R.layout.choosetype, null);
        final TextView tvall = (TextView) view.findViewById(R.id.tvall);
        final TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        // These locals shadow the tv2 and tv3 date fields; inside this method they mean the
        // popup's option rows.
        final TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        final TextView tv3 = (TextView) view.findViewById(R.id.tv3);

        popupLayout = PopupLayout.init(this, view);
        popupLayout.setUseRadius(true);
        popupLayout.show(PopupLayout.POSITION_BOTTOM);

        tvall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupLayout.dismiss();
                type = "";
                // The filter label copies the chosen option's own text, so what it shows follows
                // the choosetype layout.
                tv_type.setText(tvall.getText().toString());
                ifNeedClean = true;
                page = 1;
                request(type, page);
            }
        });
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupLayout.dismiss();
                type = "1";
                tv_type.setText(tv1.getText().toString());
                ifNeedClean = true;
                page = 1;
                request(type, page);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupLayout.dismiss();
                type = "2";
                tv_type.setText(tv2.getText().toString());
                ifNeedClean = true;
                page = 1;
                request(type, page);
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupLayout.dismiss();
                type = "3";
                tv_type.setText(tv3.getText().toString());
                ifNeedClean = true;
                page = 1;
                request(type, page);
            }
        });
    }

    /**
     * Opens a year-month-day picker that starts at the date in tv, or at the current time when tv
     * is empty. Choosing a date writes it back to tv as yyyy-MM-dd and reloads from page 1.
     */
    private void showDatePicker(final TextView tv) {
        String text = tv.getText().toString();
        long currentTime = System.currentTimeMillis();
        if (!text.isEmpty()) {
            // Text that cannot be parsed still gives a start point, because parseDateString falls
            // back to the current time.
            currentTime = parseDateString(text).getTime();
        }
        TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // tv is written before request runs because request reads both date
                        // labels.
                        tv.setText(toDateString(new Date(millseconds)));
                        ifNeedClean = true;
                        page = 1;
                        request(type, page);
                    }
                })
                .setCancelStringId(getResources().getString(R.string.picker_cancel))
                .setSureStringId(getResources().getString(R.string.picker_sure))
                .setTitleStringId("请选择时间")
                .setYearText(getResources().getString(R.string.picker_year))
                .setMonthText(getResources().getString(R.string.picker_month))
                .setDayText(getResources().getString(R.string.picker_day))
                .setCyclic(true)
                .setCurrentMillseconds(currentTime)
                .setThemeColor(getResources().getColor(R.color.app_color))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.app_color))
                .setWheelItemTextSize(14)
                .build();
        mDialogAll.show(getSupportFragmentManager(), "timepicker");
    }

    private Date parseDateString(String dateText) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = sdf.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
            // A label holding non-date text yields the current time instead of an exception.
            date = new Date();
        }
        return date;
    }

    private String toDateString(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    @Override
    public void onRefresh() {
        // A pull-down refresh starts over with the current type and dates.
        ifNeedClean = true;
        page = 1;
        request(type, page);
    }

    @Override
    public void onLoadMore() {
        // No clean flag is set here, so the next page is added after the rows already shown; page
        // is raised before the response, so a failed call still leaves it advanced.
        page++;
        request(type, page);
    }
}
