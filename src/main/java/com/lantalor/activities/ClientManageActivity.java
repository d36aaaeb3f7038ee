/*
 * Shows clients in three tabs: the clients of one user, that user's subordinates, and the same
 * user's clients filtered by level and loaded page by page. Each tab click sets flag and sends a
 * request through Global. Its callback fills list or list2 and posts a message code to the
 * Handler, whose handleMessage binds adapters and toggles the empty view. The shared field flag
 * decides what onRefresh reloads. For the level tab, page, levelId and ifNeedClean coordinate
 * paging between the request, its callbacks and onLoadMore. getLevel fills list_level, which feeds
 * the level popup.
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
import com.fenrizo.ui.MenuItem;
import com.fenrizo.ui.PopupMenu5;
import com.fenrizo.ui.XListView;
import com.androidquery.AQuery;
import com.tellelin.framework.BaseFragmentActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.DateUtils;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.ClientAdapter;
import com.lantalor.adapter.Employeadapter;
import com.lantalor.entities.Client;
import com.lantalor.entities.Level;
import com.lantalor.entities.User;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Handler callback and as the pull-to-refresh listener for both lists.
 */
public class ClientManageActivity extends BaseFragmentActivity implements Handler.Callback, XListView.IXListViewListener {
    /**
     * Shared by tab "1" and tab "3"; both show it through lv and the same ClientAdapter, so each
     * request replaces or extends this one list.
     */
    private ArrayList<Client> list = new ArrayList<>();
    /**
     * Subordinate rows for tab "2", shown in lv2.
     */
    private ArrayList<User> list2 = new ArrayList<>();
    /**
     * userid and entoid pick whose data every request asks for; flag holds the active tab as "1",
     * "2" or "3" and starts on "1".
     */
    String userid = "", flag = "1", which = "", name, entoid;
    private Employeadapter adapter2;
    private ClientAdapter adapter;
    private Handler handler;
    private XListView lv;
    private XListView lv2;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private ArrayList<Level> list_level = new ArrayList<>();
    /**
     * One-based page number for the level tab only; tabs 1 and 2 fetch everything in one call.
     */
    private int page = 1;
    /**
     * When true, the next successful level response clears list before adding rows, so a new
     * filter or a refresh replaces rather than appends.
     */
    private boolean ifNeedClean = false;
    /**
     * An empty levelId means no level filter. ownerId is set only when a client row is clicked.
     */
    private String levelId = "", ownerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clientmanage);
        // initTitlebar must run before initView, because it assigns tv_1, tv_2 and tv_3, which
        // initView attaches listeners to.
        initTitlebar();
        initView();
        getLevel();
    }

    private void initTitlebar() {
        aq.find(R.id.titlebar_title).text("客户管理");
        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
        itv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
        itv2.setImageResource(R.drawable.add_white);
        itv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(ClientAddActivity1.class);
            }
        });
        ImageTextView itv3 = (ImageTextView) findViewById(R.id.itv_3);
        itv3.setImageResource(R.drawable.search_white);
        itv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(ClientSearchActivity.class);
            }
        });
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        // "1" shows the logged-in user's data; "2" shows the user passed in the intent, as when a
        // subordinate row opened this screen. For other values userid stays empty.
        which = getIntent().getStringExtra("which");
        if (which.equals("1")) {
            userid = Global.getUserInstance().getUseroid();
            entoid = Global.getUserInstance().getEntoid();
            tv_1.setText("我的客户");
            tv_2.setText("我的下级");
        } else if (which.equals("2")) {
            userid = getIntent().getStringExtra("userid");
            entoid = getIntent().getStringExtra("entoid");
            name = getIntent().getStringExtra("name");
            tv_1.setText(name + "的客户");
            tv_2.setText(name + "的下级");
        }

        request(userid, true);
    }

    private void initView() {
        handler = new Handler(this);
        lv = (XListView) findViewById(R.id.lv);
        lv.setXListViewListener(this);
        // Load-more starts off; only custLevelList turns it on, when a page comes back full.
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For tab "1", every row belongs to the user shown on this screen. For tab "3",
                // each client carries its own owner id. Any other flag keeps whatever ownerId held
                // before.
                if (flag.equals("1")) {
                    ownerId = userid;
                } else if (flag.equals("3")) {
                    ownerId = list.get(position - 1).getUseroid();
                }

                // position is offset by one for the list header
                goToForResult(ClientDetailInfoActivity.class, new Intent().putExtra("userid", ownerId).putExtra("id", list.get(position - 1).getCustoid()).putExtra("phone", list.get(position - 1).getPhone()), 1);
            }
        });

        lv2 = (XListView) findViewById(R.id.lv2);
        lv2.setXListViewListener(this);
        lv2.setPullLoadEnable(false);
        lv2.setPullRefreshEnable(true);
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row of type "2" opens a screen for that subordinate with which="2" and their
                // id and name. A row of type "1" opens an enterprise screen with the current
                // userid and the row's enterprise. Rows of any other type do nothing on click.
                if (list2.get(position - 1).getType().equals("2")) {
                    goTo(ClientManageActivity2.class, new Intent().putExtra("userid", list2.get(position - 1).getUseroid()).putExtra("entoid", entoid).putExtra("name", list2.get(position - 1).getMemname()).putExtra("which", "2"));

                }

                if (list2.get(position - 1).getType().equals("1")) {
                    goTo(ClientManageNextActivity.class, new Intent().putExtra("userid", userid).putExtra("entoid", list2.get(position - 1).getEnterpriseoid()).putExtra("entname", list2.get(position - 1).getEntname()));

                }

            }
        });

        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 1 loads its whole list in one request, so load-more left on by tab 3 is
                // switched off here.
                lv.setPullLoadEnable(false);
                lv.setVisibility(View.VISIBLE);
                lv2.setVisibility(View.GONE);
                tv_1.setBackgroundColor(getResources().getColor(R.color.btn_brown_p));
                tv_1.setTextColor(getResources().getColor(R.color.white));
                tv_2.setBackgroundColor(getResources().getColor(R.color.app_text_light_grey));
                tv_2.setTextColor(getResources().getColor(R.color.black));
                tv_3.setBackgroundColor(getResources().getColor(R.color.app_text_light_grey));
                tv_3.setTextColor(getResources().getColor(R.color.black));
                // The level filter bar rel_1 is shown only for tab 3, and its label is reset to
                // the "all" text, because leaving tab 3 drops the filter.
                aq.find(R.id.rel_1).gone();
                aq.find(R.id.textView1).text("全部客户");
                flag = "1";
                request(userid, true);

            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv2.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
                tv_2.setBackgroundColor(getResources().getColor(R.color.btn_brown_p));
                tv_2.setTextColor(getResources().getColor(R.color.white));
                tv_1.setBackgroundColor(getResources().getColor(R.color.app_text_light_grey));
                tv_1.setTextColor(getResources().getColor(R.color.black));
                tv_3.setBackgroundColor(getResources().getColor(R.color.app_text_light_grey));
                tv_3.setTextColor(getResources().getColor(R.color.black));
                aq.find(R.id.rel_1).gone();
                aq.find(R.id.textView1).text("全部客户");
                flag = "2";

                // Subordinates come in one unpaged request, so lv2 never loads more.
                requestNext(userid, entoid);
            }
        });

        tv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv2.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
                tv_3.setBackgroundColor(getResources().getColor(R.color.btn_brown_p));
                tv_3.setTextColor(getResources().getColor(R.color.white));
                tv_1.setBackgroundColor(getResources().getColor(R.color.app_text_light_grey));
                tv_1.setTextColor(getResources().getColor(R.color.black));
                tv_2.setBackgroundColor(getResources().getColor(R.color.app_text_light_grey));
                tv_2.setTextColor(getResources().getColor(R.color.black));
                aq.find(R.id.rel_1).visible();

                flag = "3";
                // Entering tab 3 always starts from all levels and page 1. It marks list for
                // clearing so tab 1 rows vanish once the first page arrives.
                levelId = "";
                page = 1;
                ifNeedClean = true;
                custLevelList(true, userid, levelId, page);
            }
        });

        aq.find(R.id.rel_1).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUp(v);
            }
        });

    }

    /**
     * Popup item id 0 is "all clients" and id i+1 is list_level index i, so picking id 3 filters
     * by list_level.get(2). If getLevel has not filled list_level yet, only the "all" item
     * appears.
     */
    private void showPopUp(View v) {
        PopupMenu5 popupMenu = new PopupMenu5(this);
        popupMenu.add(0, "全部客户");
        for (int i = 0; i < list_level.size(); i++) {
            popupMenu.add((i + 1), list_level.get(i).getLcdscr());
        }
        popupMenu.showDropDown(v);
        popupMenu.setOnItemSelectedListener(new PopupMenu5.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MenuItem item) {
                aq.find(R.id.textView1).text(item.getTitle());
                // Any choice restarts at page 1 and clears the current rows when the response
                // arrives.
                page = 1;
                ifNeedClean = true;
                if (item.getItemId() == 0) {
                    levelId = "";
                    custLevelList(true, userid, levelId, page);
                    Log.d("0000000000", "" + page);
                } else {
                    levelId = list_level.get(item.getItemId() - 1).getLvoid();
                    Log.d("llllllllevelname", list_level.get(item.getItemId() - 1).getLcdscr());
                    custLevelList(true, userid, levelId, page);
                }
            }
        });
    }

    /**
     * Loads the level choices once, from onCreate. On a network or JSON failure list_level keeps
     * its previous contents, empty at start.
     */
    private void getLevel() {
        Global.custlvlist(this, new MStringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    String str = response.getString("data");
                    list_level = JsonUtils.getLev(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The parameters userid and page shadow the fields of the same names, which is why onError
     * reaches the field as ClientManageActivity.this.page.
     */
    private void custLevelList(final boolean isNeedLoading, String userid, String lvoid, int page) {
        Global.custLevelList(this, isNeedLoading, userid, lvoid, page, new MStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed load-more page is asked for again on the next pull.
                if (!ifNeedClean) {
                    ClientManageActivity.this.page--;
                }
                // ifNeedClean is reset only on success, so after a failed first page the next
                // successful response still clears the list.
                lv.stopRefresh();
                lv.stopLoadMore();
            }

            @Override
            public void onResponse(JSONObject response) {
                // With ifNeedClean false the response is a load-more page and its rows are
                // appended to list.
                if (ifNeedClean) {
                    list.clear();
                    ifNeedClean = false;
                }
                try {
                    String str = response.getString("date");
                    ArrayList<Client> templist = JsonUtils.getClient(str);
                    // Ten or more rows count as a full page, so more may follow: 10 rows enable
                    // load-more, 7 rows disable it.
                    if (templist.size() >= 10 && !str.equals("")) {
                        lv.setPullLoadEnable(true);
                    } else {
                        lv.setPullLoadEnable(false);
                    }
                    list.addAll(templist);
                    // An empty page after earlier pages still leaves rows in list, so it posts 3
                    // rather than the empty view.
                    if (list.size() == 0) {
                        handler.sendEmptyMessage(0);
                        return;
                    }
                    handler.sendEmptyMessage(3);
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
    public void onRefresh() {
        // Tabs 1 and 2 reload their whole list. Tab 3 restarts at page 1 under the current levelId
        // and replaces the rows.
        if (flag.equals("1")) {
            request(userid, false);
        } else if (flag.equals("2")) {
            requestNext(userid, entoid);
        } else if (flag.equals("3")) {
            ifNeedClean = true;
            page = 1;
            custLevelList(false, userid, levelId, page);
        }
    }

    @Override
    public void onLoadMore() {

        // Load-more is enabled only by custLevelList, so this serves tab 3. The page advances
        // before the request, and onError rolls it back on failure: from page 2 a pull asks for 3,
        // and a failure returns page to 2.
        page++;
        custLevelList(false, userid, levelId, page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one right after onCreate. It reloads the
        // list of the tab that is showing, as a refresh does.
        onRefresh();
    }

    /**
     * Replaces list with all of the user's clients in one call. On error the old rows stay in list
     * while the empty view is shown.
     */
    private void request(String userid, boolean isNeedLoading) {
        Global.custlist(this, isNeedLoading, userid, new MStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                lv.stopRefresh();
                lv.stopLoadMore();
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(JSONObject response) {
                // Clearing first, on every success, keeps a reload from duplicating rows.
                list.clear();
                try {
                    String str = response.getString("data");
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
     * Same pattern as request, but it fills list2 and drives lv2.
     */
    private void requestNext(String userid, String entoid) {
        Global.custNextlist(ClientManageActivity.this, userid, entoid, new MStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                lv2.stopRefresh();
                lv2.stopLoadMore();
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(JSONObject response) {
                // Cleared on every success, so each load of this tab fully replaces the
                // subordinate rows.
                list2.clear();
                try {
                    String str = response.getString("data");
                    Log.d("rrrrrrrrrrrrrrrrrrrrr", str);
                    ArrayList<User> templist = JsonUtils.getUserList(str);
                    list2.addAll(templist);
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


    // 0: empty view, 1: client list, 2: subordinate list, 3: client list by level
    @Override
    public boolean handleMessage(Message msg) {
        // Cases 1 and 3 do the same work. Each adapter is created once around the same list
        // object, so later changes to list or list2 need only notifyDataSetChanged.
        switch (msg.what) {
            case 1:
                aq.find(R.id.tv_empty).gone();
                aq.find(R.id.iv_1).gone();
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
            case 3:
                aq.find(R.id.tv_empty).gone();
                aq.find(R.id.iv_1).gone();
                if (adapter == null) {
                    adapter = new ClientAdapter(list, this);
                    lv.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();

                break;
        }
        // Both lists get a new refresh time label after any message, including the empty case.
        lv.setRefreshTime(DateUtils.getTimeLabel(this));
        lv2.setRefreshTime(DateUtils.getTimeLabel(this));
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The detail screen started with request code 1 gets no handling here; onResume reloads
        // the visible tab once this screen returns.
        super.onActivityResult(requestCode, resultCode, data);

    }
}
