/*
 * Loads one system message by the id passed in the intent and shows it once the response arrives.
 * initViews starts the request, and its callback parses the data into obj and posts message 1.
 * handleMessage then fills the title, date and content and picks the action button from the entry
 * type.
 */
package com.lantalor.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenrizo.ui.ImageTextView;
import com.tellelin.framework.BaseFragmentActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.entities.SystemMessage;
import com.rentatec.crm.R;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统通知详情
 * Shows one system message, with an action button chosen by the message's entry type.
 */
public class SystemMessageDetailActivity extends BaseFragmentActivity implements Handler.Callback {

    private static final int PERMISSION_REQUEST_CODE = 10;
    /**
     * Message id from the "id" extra, sent as it is to the detail request.
     */
    private String msgid;
    private Handler handler;
    /**
     * Parsed message, set in the response callback; message 1 is posted only after it is set, so
     * handleMessage never reads it unset.
     */
    private SystemMessage obj;
    /**
     * Filled from the message only when the SPHYYQ button is pressed.
     */
    private String docno ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sysmsg_detail);
        msgid = getIntent().getStringExtra("id");
        initTitlebar();
        initViews();
    }

    private void initTitlebar() {
        aq.find(R.id.titlebar_title).text("消息详情");
        ImageTextView itv1 = findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
        itv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void initViews() {
        // Created before the request starts, so the callback always has a handler to post to.
        handler = new Handler(this);
        Global.getSystemMessageDetail(this, msgid, new MStringCallback() {
            // On error nothing is posted, so the screen keeps its unfilled layout.
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    String str = response.getString("data");
                    obj = JsonUtils.parse2Obj(str, SystemMessage.class);
                    // A JSONException skips this post, leaving the screen unfilled just as an
                    // error does.
                    handler.sendEmptyMessage(1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == 1) {
            // tv1 to tv3 take the title, message date and content whatever the entry type.
            aq.find(R.id.tv1).text(obj.getTitle());
            aq.find(R.id.tv2).text(obj.getMsgdate());
            aq.find(R.id.tv3).text(obj.getContent());
            // Entry types are matched exactly and case-sensitively; each listed code makes tv4
            // visible with its own label and target. MYSPTZ and SPTZ share a label but open
            // different approval screens, as MYRZTZ and RZTZ open different log screens.
            if (obj.getEntrytype().equals("SPHYYQ")) {
                aq.find(R.id.tv4).visible();
                aq.find(R.id.tv4).text("进入视频会议");
                aq.find(R.id.tv4).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        docno = obj.getDocno();
                    }
                });
            } else if (obj.getEntrytype().equals("MYSPTZ")) {
                aq.find(R.id.tv4).visible();
                aq.find(R.id.tv4).text("查看审批");
                aq.find(R.id.tv4).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goTo(ShenpiActivity1.class);

                    }
                });

            } else if (obj.getEntrytype().equals("SPTZ")) {
                aq.find(R.id.tv4).visible();
                aq.find(R.id.tv4).text("查看审批");
                aq.find(R.id.tv4).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goTo(ShenpiActivity2.class);

                    }
                });

            } else if (obj.getEntrytype().equals("MYRZTZ")) {
                aq.find(R.id.tv4).visible();
                aq.find(R.id.tv4).text("查看我发出的日志");
                aq.find(R.id.tv4).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goTo(DailyActivity2.class);

                    }
                });

            } else if (obj.getEntrytype().equals("RZTZ")) {
                aq.find(R.id.tv4).visible();
                aq.find(R.id.tv4).text("查看日志");
                aq.find(R.id.tv4).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goTo(DailyActivity1.class);
                    }
                });
            } else if (obj.getEntrytype().equals("TZGG")) {
                aq.find(R.id.tv4).visible();
                aq.find(R.id.tv4).text("进入公告");
                aq.find(R.id.tv4).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goTo(NoticeActivity.class);
                    }
                });
            } else {
                // Any type not listed here hides the button.
                aq.find(R.id.tv4).gone();
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
