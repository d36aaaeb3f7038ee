/*
 * Shows one business-trip approval request and lets the signed-in user act on it. onCreate reads a
 * record id and a flag from the intent, and request() fetches the record through
 * Global.apprbusitrip. Its callback parses the record into a GoOut and posts message 0 to a
 * Handler whose callback is this activity; handleMessage then fills the detail fields, note grid,
 * picture grid and both approver lists. With flag "2", tapping the user's own pending row in the
 * approver list opens the opinion bar, whose buttons send a decision through a shared popup and
 * doWhat, then reload. With flag "1", ifRevoke may offer a revoke action that calls Global.reVoke3
 * and reloads.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.androidquery.AQuery;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.listener.MDialogListener;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.GoOutAdapter;
import com.lantalor.adapter.GoOutAdapter2;
import com.lantalor.adapter.ShowPicAdapter3;
import com.lantalor.entities.GoOut;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 出差审批
 */

public class SPDetailActivity3 extends BaseActivity implements Handler.Callback {
private StaticGridView gv;
private StaticListView lv;
private StaticListView lv2;
private GoOutAdapter adapter;
private GoOutAdapter2 adapter2;
private LayoutInflater li;
private View v;
private CircleUserImageView civ;
private TextView opinion1, opinion2, opinion3, opinion4;
private LinearLayout v_opinion;//审批操作栏
private EditText et_opinion;//审批意见
private PopupWindow pw;
private ConfirmDialog cd;
/**
 * Record id from the intent, sent to both apprbusitrip and reVoke3.
 */
String id;
/**
 * Overwritten in onCreate by the "flag" extra: "1" enables the revoke button, "2" enables tapping
 * approver rows, and any other value enables neither.
 */
String flag="";
private Handler handler;
private GoOut goOut;
/**
 * Assigned from goOut.getApprovers() on each response; lv rows are looked up in it by tapped
 * position.
 */
private ArrayList<GoOut.Approvers> list;
private ArrayList<GoOut.Approvers> list2;
private ImageView ivMask;
/**
 * Holds the rseq of the user's own pending row; stays "" until such a row is tapped, and the
 * opinion buttons read it only at click time.
 */
String posi="";
String offworkdoid = "";
/**
 * Note strings from the record, shown through a plain ArrayAdapter in gv.
 */
ArrayList<String>list3 =new ArrayList<>();
private GridView gridview_pic;
private ArrayList<GoOut.Img> list_pic=new ArrayList<>();
private ShowPicAdapter3 showPicAdapter;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shenpi_detail3);
    // Created on the main thread in onCreate, so messages sent from network callbacks are handled
    // in handleMessage on the UI thread.
    handler = new Handler(this);
    initTitlebar();
    Intent intent = getIntent();
    id   = intent.getStringExtra("id");
    flag = intent.getStringExtra("flag");
    // Only starts the fetch; the screen is filled later, when the response posts message 0.
    request();
    init();
}

private void initTitlebar() {
    gridview_pic = (GridView) findViewById(R.id.gridview_pic);
    aq.find(R.id.titlebar_title).text("出差审批");
    civ = (CircleUserImageView) findViewById(R.id.iv_icon);
    ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
    itv1.setImageResource(R.drawable.back);
    itv1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    });
    lv  = (StaticListView) findViewById(R.id.lv);
    lv2 = (StaticListView) findViewById(R.id.lv2);
    li  = LayoutInflater.from(aq.getContext());
    // Inflated once; every popup wraps this same view, so text in et_opinion stays between
    // openings unless it is cleared.
    v   = li.inflate(R.layout.popwindow_opinion, null);
    et_opinion  = (EditText) v.findViewById(R.id.et_opinion);
    ivMask      = (ImageView) findViewById(R.id.ivmask);
    gv = (StaticGridView) findViewById(R.id.gridview);

}

private void init() {
    v_opinion= (LinearLayout) findViewById(R.id.opinion);
    opinion1 = (TextView) findViewById(R.id.opinion1);
    opinion2 = (TextView) findViewById(R.id.opinion2);
    opinion3 = (TextView) findViewById(R.id.opinion3);
    opinion4 = (TextView) findViewById(R.id.opinion4);
    if (flag.equals("2")){
        // 查看审批人列表
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //判断是否审批结束
                boolean appr_end = list.get(position).getApprtime().equals("");
                // 判断是谁可以审批
                if (list.get(position).getAppruserid().equals(Global.getUserInstance().getUseroid()) & appr_end){
                    // For example, a row whose approver id is the user's but whose apprtime is
                    // already set leaves the bar hidden, and posi keeps its earlier value.
                    v_opinion.setVisibility(View.VISIBLE);
                    // The sequence and trip id are stored only for the user's own pending row, so
                    // the opinion buttons stay on it when another row is tapped.
                    posi = list.get(position).getRseq();
                    offworkdoid=list.get(position).getBusitripdoid();
                }
                // 同意 否决 转批 下一流程
                choose();
            }
        });
    }

}
/**
 *判断该详情是否可以撤销
 */
private void ifRevoke() {
    // With flag "1", the revoke button appears only while revoke is "1"; otherwise its text and
    // listener are cleared, so a reload after revoking disables it.
    if (flag.equals("1")){
        if (goOut.getRevoke().equals("1")){
            ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
            itv2.setText("撤销");
            itv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reVoke();
                }
            });
        }else {
            ((ImageTextView) findViewById(R.id.itv_2)).setText("");
            findViewById(R.id.itv_2).setOnClickListener(null);
        }
    }
    // Checked for any flag: revoke "2" shows the revoked label.
    if (goOut.getRevoke().equals("2")){
        aq.find(R.id.revoke).text("已撤销");
    }
}
/**
 *撤销操作
 */
private void reVoke() {
    // Closes any earlier dialog before cd is replaced, so only one confirm dialog is on screen.
    if (cd != null && cd.isShowing()) {
        cd.dismiss();
    }
    cd = new ConfirmDialog(SPDetailActivity3.this, getString(R.string.revoke), new MDialogListener() {
        @Override
        public void onYes() {
            // On success the record is fetched again so ifRevoke sees the new revoke state;
            // onError does nothing, so a failed revoke leaves the screen as it was.
            Global.reVoke3(SPDetailActivity3.this, id, new MStringCallback() {
                @Override
                public void onError(Call request, Exception e) {

                }

                @Override
                public void onResponse(JSONObject response) {
                    showToast("已撤销");
                    request();
                } });
        }

        @Override
        public void onNO() {
        }
    });
    cd.show();


}

/**
 *同意，否决，转批，下一流程
 */
private void choose() {
    // Rebound on each qualifying row tap; each button passes its own decision code (AGR, DIS, REF
    // or NEXT) as appropin, together with the current offworkdoid and posi.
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
        } });
    opinion3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPopupWindow(offworkdoid, posi, "REF");
        } });
    opinion4.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPopupWindow(offworkdoid, posi, "NEXT");
        } });
}

private void showPopupWindow(final String id, final String rse, final String appop) {
    showSoftInput();
    final TextView save = (TextView) v.findViewById(R.id.save);
    final TextView cancel = (TextView) v.findViewById(R.id.cancel);
    // Built on first use and reused afterwards; the focusable flag lets et_opinion take keyboard
    // input.
    if (null == pw) {
        pw = new PopupWindow(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pw.setOutsideTouchable(false);
        pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This call replaces the mode set just above, so the popup uses ADJUST_RESIZE.
        pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    // If the popup is already open, it is not shown or faded in again, but the listeners below are
    // still rebound.
    if (!pw.isShowing()) {
        pw.showAtLocation((View) this.findViewById(R.id.root), Gravity.CENTER, 0, 0);
        performAnimation(true);
    }
    pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            performAnimation(false);
        }
    });
    // Reset on every call so that save submits this call's id, sequence and decision code.
    save.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideSoftInput();
            final  String op = et_opinion.getText().toString();
            // doWhat only starts the request, so the field is cleared and the popup closed before
            // any reply arrives.
            doWhat(id, rse, appop, op);
            et_opinion.setText("");
            if (pw != null) {
                pw.dismiss();
            }
        } });
    cancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            et_opinion.setText("");
            hideSoftInput();
            if (pw != null) {
                pw.dismiss();
            }
        } });

}

private void performAnimation(boolean isAppear) {
    if (isAppear) {
        // Posting runs the fade after the current call returns; the mask goes from transparent to
        // opaque over 300 ms.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Animation a = new AlphaAnimation(0.0f, 1.0f);
                a.setDuration(300);
                ivMask.setAnimation(a);
                ivMask.setVisibility(View.VISIBLE);
                a.start();
            } });

    } else {
        // Reverse fade from opaque to transparent over 300 ms, then the mask is removed from
        // layout.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Animation a = new AlphaAnimation(1.0f, 0.0f);
                a.setDuration(300);
                ivMask.setAnimation(a);
                ivMask.setVisibility(View.GONE);
                a.start();
            } });        }
}

private void request() {
    Global.apprbusitrip(this, id, new MStringCallback() {
        @Override
        public void onError(Call request, Exception e) {

        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                // The record is a JSON string under "data"; if that key is missing, the exception
                // is only printed and no message is posted, so the screen is not redrawn.
                String str = response.getString("data");
                goOut = JsonUtils.parse2Obj(str, GoOut.class);
                list=new ArrayList<>();
                list =goOut.getApprovers();
                list2= new ArrayList<>();
                list2 =goOut.getApprovers();
                list3=goOut.getNote();
                // The cs section is made visible only when there is at least one note.
                if (list3.size()!=0){
                    aq.find(R.id.cs).visible();
                    aq.find(R.id.cs).visible();
                }

                // Hands the parsed record to handleMessage on the UI thread.
                handler.sendEmptyMessage(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } });
}
/**
 * 调接口，提交审批意见
 */
private void doWhat(String offworkhoid, String rseq, String appropin, final String opinion) {
    Global.modapprbusitrip(this, offworkhoid, rseq, appropin, opinion, new MStringCallback() {
        @Override
        public void onError(Call request, Exception e) {
            // The popup closed on save: the typed opinion is put back for the next try.
            et_opinion.setText(opinion);
        }

        @Override
        public void onResponse(JSONObject response) {
            // Hides the opinion bar and redraws from the current goOut right away; request() then
            // fetches the updated record and posts message 0 again.
            showToast("审批完成");
            v_opinion.setVisibility(View.GONE);
            handler.sendEmptyMessage(0);
            request();

        }

    });
}


@Override
public boolean handleMessage(Message msg) {
    // Only message 0 fills the detail fields; the picture and approver-list code after the switch
    // runs for every message.
    switch (msg.what) {
        case 0:

            ifRevoke();
            civ.setImageUrl2(goOut.getUserimageurl());
            aq.find(R.id.name).text(goOut.getMemname());
            aq.find(R.id.tv_time).text(goOut.getFilldt());
            aq.find(R.id.tv2).text(goOut.getTripmission());
            aq.find(R.id.tv3).text(goOut.getStdt());
            aq.find(R.id.tv4).text(goOut.getEnddt());
            aq.find(R.id.tv5).text(goOut.getTripdays());
            aq.find(R.id.tv6).text(goOut.getTripplace());
            aq.find(R.id.tv7).text(goOut.getDetladdr());
            // Each optional row is made visible only when its value is non-empty; this code never
            // hides a row, so its starting visibility comes from the layout.
            if (!goOut.getPeername().equals("")) {
                aq.find(R.id.ll8).visible();
                aq.find(R.id.tv8).text(goOut.getPeername());
            }
            if (!goOut.getPeerphno().equals("")) {
                aq.find(R.id.ll9).visible();
                aq.find(R.id.tv9).text(goOut.getPeerphno());
            }
            if (!goOut.getPeermail().equals("")) {
                aq.find(R.id.ll10).visible();
                aq.find(R.id.tv10).text(goOut.getPeermail());
            }
            if (!goOut.getPeerposit().equals("")) {
                aq.find(R.id.ll11).visible();
                aq.find(R.id.tv11).text(goOut.getPeerposit());
            }
            if (!goOut.getAccmplace().equals("")) {
                aq.find(R.id.ll12).visible();
                aq.find(R.id.tv12).text(goOut.getAccmplace());
            }
            if (!goOut.getVehicle().equals("")) {
                aq.find(R.id.ll13).visible();
                aq.find(R.id.tv13).text(goOut.getVehicle());
            }
            if (!goOut.getScheduling().equals("")) {
                aq.find(R.id.ll14).visible();
                aq.find(R.id.tv14).text(goOut.getScheduling());
            }
            // Compared as text, so "0.00" keeps the row hidden while "150.00" shows it; a value
            // written as "0" would also be shown.
            if (!goOut.getBudcost().equals("0.00")) {
                aq.find(R.id.ll15).visible();
                aq.find(R.id.tv15).text(goOut.getBudcost());
            }
            if (!goOut.getExpappl().equals("")) {
                aq.find(R.id.ll16).visible();
                aq.find(R.id.tv16).text(goOut.getExpappl());
            }
            if (!goOut.getTripadv().equals("0.00")) {
                aq.find(R.id.ll17).visible();
                aq.find(R.id.tv17).text(goOut.getTripadv());
            }
            if (!goOut.getVistcust().equals("")) {
                aq.find(R.id.ll18).visible();
                aq.find(R.id.tv18).text(goOut.getVistcust());
            }
            // The note grid gets a new adapter on every message 0, built over the current list3.
            ArrayAdapter a = new ArrayAdapter<>(this, R.layout.simple_list_item, list3);
            gv.setAdapter(a);

            break;
    }
    //显示照片
    if (goOut.getImg().size() !=0){
        aq.find(R.id.rel_pic).visible();
        list_pic=goOut.getImg();
        showPicAdapter = new ShowPicAdapter3(SPDetailActivity3.this, list_pic);
        gridview_pic.setAdapter(showPicAdapter);
        showPicAdapter.notifyDataSetChanged();
    }
    // Both approver lists get new adapters on every message, so they show the latest list and
    // list2.
    adapter  = new GoOutAdapter(this,list);
    lv.setAdapter(adapter);
    adapter.notifyDataSetChanged();

    adapter2 = new GoOutAdapter2(this,list2);
    lv2.setAdapter(adapter2);
    adapter2.notifyDataSetChanged();
    // Returning false lets the Handler also run its own handleMessage, which a plain Handler
    // leaves empty.
    return false;
}
}
