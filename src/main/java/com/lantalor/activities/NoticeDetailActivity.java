/*
 * Shows one notice, chosen by the "id" intent extra, with three tabs under it for replies, readers
 * and likes, plus a like toggle. Every fetch goes through getDetail. Its response fills the header
 * views and all three lists, then posts an empty message so handleMessage binds the list for the
 * tab named by flag. Tab clicks set flag before fetching again, so the rebinding shows the new
 * tab. zan sends the like state and fetches again on reply, and onStart fetches each time the
 * activity comes back to the front.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.fenrizo.ui.ImageTextView;
import com.fenrizo.ui.StaticListView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.NoticeDetailAdapter1;
import com.lantalor.adapter.NoticeDetailAdapter2;
import com.lantalor.adapter.NoticeDetailAdapter3;
import com.lantalor.entities.Notice;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailActivity extends BaseActivity implements Handler.Callback {
    private Handler handler;
    private NoticeDetailAdapter1 adapter1;
    private NoticeDetailAdapter2 adapter2;
    private NoticeDetailAdapter3 adapter3;
    /**
     * Null until the first getDetail response arrives; each later response replaces it.
     */
    private Notice notice;
    /**
     * The reply, reader and like lists, matching the tv_1, tv_2 and tv_3 tab labels; every
     * response replaces all three, even though only one is shown.
     */
    private ArrayList<Notice.Nreview> list1;
    private ArrayList<Notice.Ulist> list2;
    private ArrayList<Notice.Clicklist> list3;
    private StaticListView lv;
    /**
     * Takes "1", "2" or "3" to pick the list handleMessage binds; it starts on the reply tab,
     * which matches the first tab being selected.
     */
    String flag = "1";
    /**
     * Read from the intent once in init and reused for every request and for the reply screen.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticedetail);
        // Built in onCreate on the main thread with this activity as callback, so sendEmptyMessage
        // from a response lands in handleMessage.
        handler = new Handler(this);
        initTitlebar();
        init();
    }

    private void initTitlebar() {
        aq.find(R.id.titlebar_title).text("公告");
        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
        itv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lv = (StaticListView) findViewById(R.id.lv);
    }

    private void init() {
        id = getIntent().getStringExtra("id");
        getDetail(id);
        aq.find(R.id.ll_zan).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notice is only set after a getDetail response arrives, and "0" shows the unliked
                // icon. "1" is sent to like and "0" to unlike. The refresh follows the toggle's
                // reply.
                if (notice == null) return;
                if (notice.getOwnclick().equals("0")) {
                    zan("1");
                } else {
                    zan("0");
                }
            }
        });
        aq.find(R.id.hf).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the notice id to the reply screen; the fetch in onStart shows the new
                // reply when this screen comes back.
                goToForResult(RevertActivity.class, new Intent().putExtra("id", id), -1);
            }
        });
        aq.find(R.id.rel1).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag must change before getDetail, so that the response binds this tab's list.
                // The colours and indicator bars then mark tab 1 as selected and the other two as
                // unselected.
                flag = "1";
                getDetail(id);
                aq.find(R.id.tv_1).textColor(getResources().getColor(R.color.black));
                aq.find(R.id.tv_2).textColor(getResources().getColor(R.color.gray));
                aq.find(R.id.tv_3).textColor(getResources().getColor(R.color.gray));
                aq.find(R.id.v1).visible();
                aq.find(R.id.v2).gone();
                aq.find(R.id.v3).gone();
            }
        });
        aq.find(R.id.rel2).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the first tab: the reader list, with only tab 2 highlighted.
                flag = "2";
                getDetail(id);
                aq.find(R.id.tv_1).textColor(getResources().getColor(R.color.gray));
                aq.find(R.id.tv_2).textColor(getResources().getColor(R.color.black));
                aq.find(R.id.tv_3).textColor(getResources().getColor(R.color.gray));
                aq.find(R.id.v1).gone();
                aq.find(R.id.v2).visible();
                aq.find(R.id.v3).gone();
            }
        });
        aq.find(R.id.rel3).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern: the like list, with only tab 3 highlighted.
                flag = "3";
                getDetail(id);
                aq.find(R.id.tv_1).textColor(getResources().getColor(R.color.gray));
                aq.find(R.id.tv_2).textColor(getResources().getColor(R.color.gray));
                aq.find(R.id.tv_3).textColor(getResources().getColor(R.color.black));
                aq.find(R.id.v1).gone();
                aq.find(R.id.v2).gone();
                aq.find(R.id.v3).visible();
            }
        });
    }


    /**
     * onError does nothing, so a failed fetch leaves the previous content and lists on screen.
     */
    private void getDetail(String id) {
        Global.getNoticeInfo(NoticeDetailActivity.this, id, new MStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    String str = response.getString("data");
                    Log.d("ssstrrrrrrrr", str);
                    notice = JsonUtils.parse2Obj(str, Notice.class);
                    aq.find(R.id.tv_title).text(notice.getTitle());
                    aq.find(R.id.tv_date).text(notice.getFilldate());
                    aq.find(R.id.tv_detail).text(notice.getContent());
                    aq.find(R.id.tv_name).text("发布人：" + notice.getFillurname());
                    // "0" means the current user has not liked the notice, so the empty icon zan1
                    // is shown; any other value shows zan2.
                    if (notice.getOwnclick().equals("0")) {
                        aq.find(R.id.iv_zan).image(R.drawable.zan1);
                    } else {
                        aq.find(R.id.iv_zan).image(R.drawable.zan2);
                    }
                    aq.find(R.id.tv_1).text("回复(" + notice.getRevsize() + ")");
                    // Readers over total recipients: for example 3 of 10 shows as 已读(3/10).
                    aq.find(R.id.tv_2).text("已读(" + notice.getRnote() + "/" + notice.getAllnote() + ")");
                    aq.find(R.id.tv_3).text("赞(" + notice.getClicksize() + ")");
                    list1 = new ArrayList<>();
                    list2 = new ArrayList<>();
                    list3 = new ArrayList<>();
                    list1 = notice.getNreview();
                    list2 = notice.getUlist();
                    list3 = notice.getClist();
                    // the list for the selected tab is bound in handleMessage
                    handler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * type is sent as given for the current id. A failed request is ignored, leaving both the icon
     * and notice unchanged.
     */
    private void zan(String type) {
        Global.addnoticeclick(NoticeDetailActivity.this, id, type, new MStringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(JSONObject response) {
                // This uses the state from before the toggle: "0" (not yet liked) now shows the
                // liked icon. The getDetail response then sets the icon again from the server
                // state.
                if (notice.getOwnclick().equals("0")) {
                    aq.find(R.id.iv_zan).image(R.drawable.zan2);
                } else {
                    aq.find(R.id.iv_zan).image(R.drawable.zan1);
                }
                getDetail(id);
            }
        });
    }

    /**
     * Every message takes the default branch, whatever its what value. A new adapter is built each
     * time over the freshly parsed list, and a flag outside "1" to "3" binds nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            default:
                if (flag.equals("1")) {
                    adapter1 = new NoticeDetailAdapter1(this, list1);
                    lv.setAdapter(adapter1);
                    adapter1.notifyDataSetChanged();
                } else if (flag.equals("2")) {
                    adapter2 = new NoticeDetailAdapter2(this, list2);
                    lv.setAdapter(adapter2);
                    adapter2.notifyDataSetChanged();
                } else if (flag.equals("3")) {
                    adapter3 = new NoticeDetailAdapter3(this, list3);
                    lv.setAdapter(adapter3);
                    adapter3.notifyDataSetChanged();
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }

    /**
     * onStart runs after onCreate and on each return to this screen. On first launch this fetch
     * comes after the one started in init.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getDetail(id);
    }
}
