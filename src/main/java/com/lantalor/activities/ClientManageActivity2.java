/*
 * Shows two switchable lists for one member, who is passed in through the intent extras userid,
 * entoid and name: that member's clients and that member's subordinates. Tapping a tab label sets
 * flag, swaps which list is visible and fetches that list through Global, and pull-to-refresh
 * reruns whichever fetch flag selects. Each fetch callback refills its backing ArrayList and posts
 * a what code to handler. handleMessage then shows or hides the shared empty views and creates or
 * notifies the matching adapter. Tapping a subordinate drills down, either into another copy of
 * this screen or into the enterprise screen.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenrizo.ui.ImageTextView;
import com.fenrizo.ui.XListView;
import com.tellelin.framework.BaseFragmentActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.DateUtils;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.ClientAdapter;
import com.lantalor.adapter.Employeadapter;
import com.lantalor.entities.Client;
import com.lantalor.entities.User;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientManageActivity2 extends BaseFragmentActivity implements Handler.Callback, XListView.IXListViewListener {
    private XListView lv,lv2;
    private ClientAdapter adapter;
    private Employeadapter adapter2;
    private Handler handler;
    /**
     * Each fetch clears and refills these same list objects, which the adapters are built from,
     * and then asks for a notify; adapter and adapter2 stay null until the first non-empty result.
     */
    private ArrayList<Client> list = new ArrayList<Client>();
    private ArrayList<User> list2 = new ArrayList<User>();
    private TextView tv_1, tv_2;
    /**
     * flag records the visible tab: "1" for clients, "2" for subordinates. onRefresh uses it to
     * pick the fetch, and it starts at "1" because initTitlebar loads the client list first.
     */
    String userid="",entoid="",name="",flag="1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clientmanage2);
        // initTitlebar must run before initView: it assigns tv_1 and tv_2, which initView then
        // gives click listeners, and it reads the extras that the click handlers and fetches use.
        initTitlebar();
        initView();
    }

    private void initTitlebar() {
        aq.find(R.id.titlebar_title).text("客户管理");
        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
        itv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
        itv2.setImageResource(R.drawable.add_white);
        itv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goTo(ClientAddActivity1.class);
            }
        });
        ImageTextView itv3 = (ImageTextView) findViewById(R.id.itv_3);
        itv3.setImageResource(R.drawable.search_white);
        itv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goTo(ClientSearchActivity.class);
            }
        });
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);

        // A subordinate row with type "2" opens this screen with its own user id and name in these
        // extras, so each nested copy shows that member's data.
        userid = getIntent().getStringExtra("userid");
        entoid = getIntent().getStringExtra("entoid");
        name = getIntent().getStringExtra("name");
        tv_1.setText(name+"的客户");
        tv_2.setText(name+"的下级");
        // The first load passes true for isNeedLoading. Its callbacks use handler and lv, which
        // initView assigns later, so they must not run before initView has run.
        request(userid, true);

    }

    private void initView() {
        handler = new Handler(this);
        lv = (XListView) findViewById(R.id.lv);
        lv.setXListViewListener(this);
        // Paging is off on both lists, so onLoadMore is left empty and only pull-to-refresh can
        // trigger a fetch.
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The code treats tapped positions as offset by one, so position arg2 = 1 maps to
                // list index 0. Request code 1 is passed, and onActivityResult only defers to the
                // superclass.
                goToForResult(ClientDetailInfoActivity.class, new Intent().putExtra("userid", userid)
                        .putExtra("id", list.get(arg2 - 1).getCustoid())
                        .putExtra("phone", list.get(arg2 - 1).getPhone()), 1);
            }

        });
        lv2 = (XListView) findViewById(R.id.lv2);
        lv2.setXListViewListener(this);
        lv2.setPullLoadEnable(false);
        lv2.setPullRefreshEnable(true);
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The member's type picks the target. "2" opens another copy of this screen rooted
                // at that member and keeps the current entoid. "1" opens the enterprise screen for
                // that row's enterprise and keeps the current userid. Any other type does nothing.
                if(list2.get(arg2-1).getType().equals("2")){
                    goTo(ClientManageActivity2.class, new Intent().putExtra("userid",list2.get(arg2-1).getUseroid()).putExtra("entoid",entoid)
                            .putExtra("name",list2.get(arg2-1).getMemname()).putExtra("which","2"));

                }
                if(list2.get(arg2-1).getType().equals("1")){
                    goTo(ClientManageNextActivity.class, new Intent().putExtra("userid",userid).putExtra("entoid",list2.get(arg2-1).getEnterpriseoid())
                            .putExtra("entname", list2.get(arg2-1).getEntname()));
                }


            }
        });
        // Switching to the client tab hides rel_1, resets textView1 and refetches with the loading
        // flag set, so the earlier list is replaced rather than reused.
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv.setVisibility(View.VISIBLE);
                lv2.setVisibility(View.GONE);
                tv_1.setBackgroundColor(getResources()
                        .getColor(R.color.btn_brown_p));
                tv_1.setTextColor(getResources().getColor(R.color.white));
                tv_2.setBackgroundColor(getResources().getColor(R.color.app_text_light_grey));
                tv_2.setTextColor(getResources().getColor(R.color.black));
                aq.find(R.id.rel_1).gone();
                aq.find(R.id.textView1).text("全部");
                flag = "1";
                request(userid, true);

            }
        });
        // The subordinate tab mirrors the client tab for lv2, except that requestNext takes no
        // loading flag.
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv2.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
                tv_2.setBackgroundColor(getResources().getColor(R.color.btn_brown_p));
                tv_2.setTextColor(getResources().getColor(R.color.white));

                tv_1.setBackgroundColor(getResources().getColor(R.color.app_text_light_grey));
                tv_1.setTextColor(getResources().getColor(R.color.black));
                aq.find(R.id.rel_1).gone();
                aq.find(R.id.textView1).text("全部");
                flag = "2";
                requestNext(userid,entoid);

            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh on either list refetches only the tab that flag marks. The client
        // refresh passes false for isNeedLoading, unlike the first load and the tab switch.
        if(flag.equals("1")){
            request(userid, false);
        }else if( flag.equals("2")){
            requestNext(userid,entoid);
        }

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Fetches the clients of opmemoid. Every path stops the pull animation on lv: onError does it
     * directly, and onResponse does it in finally, which also covers the early return for an empty
     * result. The codes posted are 1 for a non-empty list and 0 for an empty list, a parse failure
     * or a request error.
     */
    private void request(String opmemoid, boolean isNeedLoading) {
        Global.custlist(this, isNeedLoading, opmemoid, new MStringCallback() {

            @Override
            public void onError(Call arg0, Exception arg1) {
                lv.stopRefresh();
                lv.stopLoadMore();
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(JSONObject arg0) {
                // The list is emptied before parsing, so a response without a usable data field
                // still drops the rows shown before.
                list.clear();
                try {
                    String str = arg0.getString("data");
                    ArrayList<Client> templist = JsonUtils.getClient(str);
                    list.addAll(templist);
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

    /**
     * Follows the same pattern as request for the subordinate list: it fills list2, stops the pull
     * animation on lv2 and posts 2 on success or 0 otherwise.
     */
    private void requestNext(String opmemoid, String entoid) {
        Global.custNextlist(this, opmemoid,entoid,new MStringCallback() {
            @Override
            public void onError(Call arg0, Exception arg1) {
                lv2.stopRefresh();
                lv2.stopLoadMore();
                handler.sendEmptyMessage(0);
            }
            @Override
            public void onResponse(JSONObject response) {
                list2.clear();
                try {
                    String str = response.getString("data");
                    Log.d("rrrrrrrrrrrrrrrrrrrrr", str);
                    ArrayList<User> templist = JsonUtils.getUserList(str);
                    ClientManageActivity2.this.list2.addAll(templist);
                    if (list2.size() == 0) {
                        handler.sendEmptyMessage(0);
                        return;
                    }
                    handler.sendEmptyMessage(2);
                } catch (JSONException e) {
                    handler.sendEmptyMessage(0);
                    e.printStackTrace();
                } finally {
                    lv2.stopRefresh();
                    lv2.stopLoadMore();
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message arg0) {
        // The what codes are 0 for an empty or failed fetch on either tab, 1 for clients ready and
        // 2 for subordinates ready. tv_empty and iv_1 are shared by both tabs, so the fetch that
        // finished last decides whether they show.
        switch (arg0.what) {
            case 0:
                aq.find(R.id.tv_empty).visible();
                aq.find(R.id.iv_1).visible();
                // A list may have been cleared before this message, so its adapter must hear of it.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                }
                break;
            case 1:
                aq.find(R.id.tv_empty).gone();
                aq.find(R.id.iv_1).gone();
                // The adapter is created on the first non-empty result and kept afterwards. Later
                // results only need a notify because the same list object is refilled.
                if (adapter == null) {
                    adapter = new ClientAdapter(list, this);
                    lv.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
                break;
            case 2:
                aq.find(R.id.tv_empty).gone();
                aq.find(R.id.iv_1).gone();
                if (adapter2 == null) {
                    adapter2 = new Employeadapter(this, list2);
                    lv2.setAdapter(adapter2);
                }
                adapter2.notifyDataSetChanged();
                break;
            // Case 3 builds or notifies the client adapter without touching the empty views. It
            // has no break and falls through to default, which only breaks.
            case 3:
                if (adapter == null) {
                    adapter = new ClientAdapter(list, this);
                    lv.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();


            default:
                break;
        }
        // Both lists' refresh labels are updated on every message, whichever tab sent it.
        lv.setRefreshTime(DateUtils.getTimeLabel(this));
        lv2.setRefreshTime(DateUtils.getTimeLabel(this));
        // Returning false also lets the Handler's own handleMessage run, and for a plain Handler
        // built from this callback that method does nothing.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
