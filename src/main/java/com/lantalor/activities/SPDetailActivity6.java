/*
 * Shows one general approval request, fetched by the "id" extra, and lets the signed-in user act
 * on it. request() fetches the record, stores it in tongYong and the approver and tag lists, then
 * posts message 0 so handleMessage fills the header, memo, tags, pictures and both approver lists
 * and runs ifRevoke. When flag is "2", tapping the user's own pending row in lv reveals four
 * opinion buttons. Each button opens a shared popup whose save sends the verdict through doWhat,
 * which reloads on success. The revoke button asks for confirmation, calls Global.reVoke6 and also
 * reloads.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrizo.ui.CircleUserImageView;
import com.fenrizo.ui.ConfirmDialog;
import com.fenrizo.ui.ImageTextView;
import com.fenrizo.ui.StaticGridView;
import com.fenrizo.ui.StaticListView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.listener.MDialogListener;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.ShowPicAdapter6;
import com.lantalor.adapter.TongYongAdapter;
import com.lantalor.adapter.TongYongAdapter2;
import com.lantalor.entities.TongYong;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审批详情页 (通用)
 *
 * Detail page for one general approval item, loaded by the "id" extra. The "flag" extra picks
 * the mode: "1" lets the revoke button appear, and "2" makes approver rows tappable for giving
 * an opinion.
 */
public class SPDetailActivity6 extends BaseActivity implements Handler.Callback {
    /**
     * Built once in showPopupWindow and reused for every opinion; its content is v.
     */
    private PopupWindow pw;
    private LayoutInflater li;
    /**
     * Popup content inflated once in initTitlebar; et_opinion and the save and cancel buttons are
     * looked up inside it, so it must exist before showPopupWindow runs.
     */
    private View v;
    private EditText et_opinion;
    /**
     * Dimming overlay faded in and out by performAnimation while the popup is open.
     */
    private ImageView ivMask;
    private TextView opinion1, opinion2, opinion3, opinion4;
    private LinearLayout v_opinion;
    private ConfirmDialog cd;
    StaticListView lv, lv2;
    StaticGridView gv;
    private TongYongAdapter adapter;
    private TongYongAdapter2 adapter2;
    private CircleUserImageView civ;
    /**
     * Both hold getApprovers() from the latest response; lv shows list with TongYongAdapter and
     * lv2 shows list2 with TongYongAdapter2.
     */
    private ArrayList<TongYong.Approvers> list, list2;
    private Handler handler;
    private TongYong tongYong;
    /**
     * posi and offworkdoid hold the step sequence and record id of the qualifying row last tapped;
     * they stay "" until then, and the opinion listeners read them when clicked, not when bound.
     */
    String id, flag = "", posi = "", offworkdoid = "";
    ArrayList<String> list3 = new ArrayList<String>();//标签
    private ArrayList<TongYong.Img> list_pic = new ArrayList<TongYong.Img>();//通用pic列表
    private GridView gridview_pic;
    private ShowPicAdapter6 showPicAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenpi_detail6);
        // Created in onCreate on the main thread, so messages sent from network callbacks are
        // handled there by handleMessage.
        handler = new Handler(this);
        initTitlebar();
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        flag = intent.getStringExtra("flag");
        request();
        init();
    }

    private void initTitlebar() {
        gridview_pic = (GridView) findViewById(R.id.gridview_pic);
        aq.find(R.id.titlebar_title).text("通用审批");
        civ = (CircleUserImageView) findViewById(R.id.iv_icon);
        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
        itv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lv = (StaticListView) findViewById(R.id.lv);
        lv2 = (StaticListView) findViewById(R.id.lv2);
        li = LayoutInflater.from(aq.getContext());
        v = li.inflate(R.layout.popwindow_opinion, null);
        et_opinion = (EditText) v.findViewById(R.id.et_opinion);
        ivMask = (ImageView) findViewById(R.id.ivmask);
        gv = (StaticGridView) findViewById(R.id.gridview);
    }

    private void init() {
        v_opinion = (LinearLayout) findViewById(R.id.opinion);
        opinion1 = (TextView) findViewById(R.id.opinion1);
        opinion2 = (TextView) findViewById(R.id.opinion2);
        opinion3 = (TextView) findViewById(R.id.opinion3);
        opinion4 = (TextView) findViewById(R.id.opinion4);
        // flag is compared with equals, so callers must always pass the "flag" extra; only "2"
        // makes approver rows tappable.
        if (flag.equals("2")) {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // A step counts as unanswered while its approval time is the empty string.
                    boolean pending = list.get(position).getApprtime().equals("");
                    // Both conditions must hold: the row's approver is the signed-in user and the
                    // step is unanswered; any other row leaves the buttons hidden or as they were.
                    if (list.get(position).getAppruserid().equals(Global.getUserInstance().getUseroid()) & pending) {
                        v_opinion.setVisibility(View.VISIBLE);
                        // posi and offworkdoid are taken only from that row, so tapping another
                        // row leaves the opinion buttons on the user's own step.
                        posi = list.get(position).getRseq();
                        offworkdoid = list.get(position).getCommondoid();
                    }
                    // Runs on every tap, qualifying or not; it only rebinds the four buttons, so
                    // calling it again is harmless.
                    choose();
                }
            });
        }
    }

    /**
     * Runs after each load. In mode "1", a revoke value of "1" turns itv_2 into the revoke button
     * and any other value clears its text and listener, so after a successful revoke and reload
     * the button disappears. A value of "2" marks the item as revoked in every mode.
     */
    private void ifRevoke() {
        if (flag.equals("1")) {
            if (tongYong.getRevoke().equals("1")) {
                ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
                itv2.setText("撤销");
                itv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reVoke();//撤销流程
                    }
                });
            } else {
                ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
                itv2.setText("");
                itv2.setOnClickListener(null);
            }
        }
        if (tongYong.getRevoke().equals("2")) {
            aq.find(R.id.revoke).text("已撤销");
        }
    }

    /**
     * An earlier dialog still on screen is dismissed first, so only one confirm dialog is open at
     * a time. On yes, Global.reVoke6 runs for id; on success request reloads, which runs ifRevoke
     * again. Errors and "no" do nothing.
     */
    private void reVoke() {
        if (cd != null && cd.isShowing()) {
            cd.dismiss();
        }
        cd = new ConfirmDialog(SPDetailActivity6.this, getString(R.string.revoke), new MDialogListener() {
            @Override
            public void onYes() {
                Global.reVoke6(SPDetailActivity6.this, id, new MStringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        showToast("已撤销");
                        request();
                    }
                });
            }

            @Override
            public void onNO() {
            }
        });
        cd.show();
    }

    //审批操作 - 通用
    private void choose() {
        // Each button sends its own verdict code, AGR, DIS, REF or NEXT, together with the record
        // and step chosen in lv.
        opinion1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(offworkdoid, posi, "AGR");
            }
        });
        opinion2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(offworkdoid, posi, "DIS");
            }
        });
        opinion3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(offworkdoid, posi, "REF");
            }
        });
        opinion4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(offworkdoid, posi, "NEXT");
            }
        });
    }

    /**
     * id, rse and appop are captured per call, and the save, cancel and dismiss listeners are
     * replaced on every call, so save always sends the verdict of the last button pressed.
     * showAtLocation is skipped while the popup is already showing, so a second press only changes
     * the verdict.
     */
    private void showPopupWindow(final String id, final String rse, final String appop) {
        showSoftInput();//弹出小键盘
        TextView save = (TextView) v.findViewById(R.id.save);
        TextView cancel = (TextView) v.findViewById(R.id.cancel);
        if (pw == null) {
            pw = new PopupWindow(v,
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, true);
            pw.setOutsideTouchable(false);
            pw.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
            pw.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (!pw.isShowing()) {
            pw.showAtLocation((View) findViewById(R.id.root),
                    Gravity.CENTER,
                    0, 0);
            performAnimation(true);
        }
        // Any dismissal, whether from save, cancel or outside the code, fades the mask out.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {// 添加pop窗口关闭事件
            @Override
            public void onDismiss() {
                performAnimation(false);

            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();//隐藏小键盘
                String op = et_opinion.getText().toString();
                // op is passed by value, so clearing et_opinion on the next line does not change
                // what is sent, and doWhat's onError can still put it back.
                doWhat(id, rse, appop, op);
                et_opinion.setText("");
                if (pw != null) pw.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_opinion.setText("");
                hideSoftInput();//隐藏小键盘
                if (pw != null) pw.dismiss();
            }
        });
    }

    /**
     * Posts to a Handler on the calling thread, so the fade starts after the current event.
     * Showing fades from 0 to 1 over 300 ms; hiding fades from 1 to 0 and sets the mask to GONE.
     */
    private void performAnimation(boolean isAppear) {
        if (isAppear) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Animation a = new AlphaAnimation(0, 1);
                    a.setDuration(300);
                    ivMask.setAnimation(a);
                    ivMask.setVisibility(View.VISIBLE);
                    a.start();
                }
            });
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Animation a = new AlphaAnimation(1, 0);
                    a.setDuration(300);
                    ivMask.setAnimation(a);
                    ivMask.setVisibility(View.GONE);
                    a.start();
                }
            });
        }
    }

    /**
     * Loads the item by id and parses "data" into TongYong. The tag section is only ever made
     * visible here, never hidden. Message 0 is posted only after a successful parse; on onError or
     * JSONException nothing is posted, so the screen keeps its previous content.
     */
    private void request() {
        Global.apprcommon(this, id, new MStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    String str = response.getString("data");
                    tongYong = JsonUtils.parse2Obj(str, TongYong.class);
                    list = new ArrayList<TongYong.Approvers>();
                    list = tongYong.getApprovers();
                    list2 = new ArrayList<TongYong.Approvers>();
                    list2 = tongYong.getApprovers();
                    list3 = tongYong.getNote();
                    if (list3.size() != 0) {
                        aq.find(R.id.cs).visible();
                    }
                    handler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the verdict for one record and step. On success the opinion buttons are hidden,
     * message 0 redraws from the current data, and request then posts a second message 0 once the
     * fresh data arrives.
     */
    private void doWhat(String offworkhoid, String rseq, String appropin, final String opinion) {
        Global.modapprcommon(this, offworkhoid, rseq, appropin, opinion, new MStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // The popup closed on save: the typed opinion is put back for the next try.
                et_opinion.setText(opinion);
            }

            @Override
            public void onResponse(JSONObject response) {
                showToast("审批完成");
                v_opinion.setVisibility(View.GONE);
                handler.sendEmptyMessage(0);
                request();//重新请求
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                //是否能够撤销
                ifRevoke();
                civ.setImageUrl2(tongYong.getUserimageurl());
                aq.find(R.id.name).text(tongYong.getMemname());
                aq.find(R.id.tv_time).text(tongYong.getFilldt());
                aq.find(R.id.tv2).text(tongYong.getApprcontent());

                // The memo section is shown only for a non-empty memo and is never hidden again.
                if (!tongYong.getMemo().equals("")) {
                    aq.find(R.id.ll3).visible();
                    aq.find(R.id.tv3).text(tongYong.getMemo());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item, list3);
                gv.setAdapter(adapter);
                break;
        }
        //----------列表图片---------------
        if (tongYong.getImg().size() != 0) {
            aq.find(R.id.rel_pic).visible();
            list_pic = tongYong.getImg();
            showPicAdapter = new ShowPicAdapter6(this, list_pic);
            gridview_pic.setAdapter(showPicAdapter);
            showPicAdapter.notifyDataSetChanged();
        }
        adapter = new TongYongAdapter(this, list);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter2 = new TongYongAdapter2(this, list2);
        lv2.setAdapter(adapter2);
        adapter2.notifyDataSetChanged();
        return false;
    }

}
