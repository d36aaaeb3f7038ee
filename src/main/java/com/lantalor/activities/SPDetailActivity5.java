/*
 * Shows one item-requisition approval record and lets the viewer revoke it or record an approval
 * opinion on it. onCreate reads the record id and a mode flag from the Intent. request then
 * fetches the record through Global.apprrequist; its callback parses the data field into a Wupin
 * and posts message 0 to handler, whose handleMessage fills the detail rows, note grid, picture
 * grid and both approver lists. In mode "2", tapping the user's own unapproved row stores its
 * sequence and request id and shows the opinion bar; the four opinion buttons open a popup whose
 * save sends the opinion through doWhat. In mode "1" a revoke button may appear, and both a revoke
 * and a successful opinion call request again to reload everything.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
import com.lantalor.adapter.ShowPicAdapter5;
import com.lantalor.adapter.Wupinadapter;
import com.lantalor.adapter.Wupinadapter2;
import com.lantalor.entities.Wupin;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物品领用审批
 *
 */
public class SPDetailActivity5 extends BaseActivity implements Callback {
    /**
     * Created in onCreate with this activity as its Callback, so message 0 posted from the request
     * callback is handled by handleMessage on the thread that created it.
     */
    private Handler handler;
    //列表1
    private StaticListView lv;
    //列表2
    private StaticListView lv2;
    //审批意见
    private LinearLayout v_opinion;
    //四种审批意见的图标
    private TextView opinion1, opinion2, opinion3, opinion4;
    //用户头像
    private CircleUserImageView civ;
    /**
     * Used once in initTitlebar to inflate the popup layout; the resulting view v is reused by
     * every popup shown.
     */
    private LayoutInflater li;
    //弹出效果
    private PopupWindow pw;
    /**
     * Overlay that performAnimation fades in when the popup opens and fades out when it is
     * dismissed.
     */
    private ImageView ivMask;
    //popupwindow布局
    private View v;
    /**
     * Opinion text box inside the popup layout v, not the activity layout, which is why it is
     * looked up from v.
     */
    private EditText et_opinion;
    //判断是从待审批还是已审批页面跳过来
    String flag = "";
    //选择点击的是第几项
    String posi = "";
    //用来传给service的参数id
    String offworkdoid = "";
    /**
     * Record id from the Intent, used both to load the record and to revoke it.
     */
    String id;
    /**
     * Note strings from the parsed record, shown in gv; a non-empty list also makes the cs view
     * visible.
     */
    ArrayList<String> list3 = new ArrayList<>();
    private StaticGridView gv;
    /**
     * Current revoke confirmation, kept so an open one can be dismissed before another is created.
     */
    private ConfirmDialog cd;
    private GridView gridview_pic;
    private ShowPicAdapter5 showPicAdapter;
    /**
     * Pictures of the record, replaced by the parsed list only when that list is non-empty.
     */
    private ArrayList<Wupin.Img> list_pic = new ArrayList<Wupin.Img>();
    //listview adapter
    private ArrayList<Wupin.Approvers> list;
    /**
     * Both approver lists end up holding the list returned by getApprovers, and each feeds its own
     * adapter.
     */
    private ArrayList<Wupin.Approvers> list2;
    private Wupinadapter adapter;
    private Wupinadapter2 adapter2;
    //解析用
    private Wupin wupin;

    /**
     * handler is created before request so the response callback has somewhere to post;
     * initTitlebar also inflates the popup view that later clicks reuse.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenpi_detail5);
        handler = new Handler(this);
        initTitlebar();
        Intent intent = getIntent();
         id = intent.getStringExtra("id");
        flag = intent.getStringExtra("flag");
        request();
        init();
    }

    /**
     * Besides setting up the title bar, looks up the list, grid and mask views and inflates the
     * popup layout once, so later methods only reuse these references.
     */
    private void initTitlebar() {
        gridview_pic = (GridView) findViewById(R.id.gridview_pic);
        aq.find(R.id.titlebar_title).text("物品领用审批");
        civ = (CircleUserImageView) findViewById(R.id.iv_icon);
        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
        itv1.setOnClickListener(new OnClickListener() {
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
        //如果是从待审批页面跳过来，会显示审批操作，设置item点击事件
        if (flag.equals("2")) {
            lv.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Example: a row whose appruserid equals the logged-in user's id and whose
                    // apprtime is "" shows the opinion bar and stores its rseq and requistdoid;
                    // any other row leaves both fields as they were.
                    Boolean isClick = list.get(position).getApprtime().equals("");
                    //判断点击的时候审批时间是否为空，如果为空，则表示没有审批，可以点击
                    if (list.get(position).getAppruserid().equals(Global.getUserInstance().getUseroid()) & isClick) {
                        v_opinion.setVisibility(View.VISIBLE);
                        // The step sequence and request id are stored only for the user's own
                        // pending step, so the opinion buttons stay on it when another row is
                        // clicked.
                        posi = list.get(position).getRseq();
                        offworkdoid = list.get(position).getRequistdoid();
                    }
                    // Runs on every row click, even when the row is not the user's, and rebinds
                    // the four buttons; they read posi and offworkdoid only when pressed.
                    choose();
                }
            });
        }
    }

    /**
     * Runs after every load through handleMessage, so the revoke button and the revoked label
     * follow the latest record.
     */
    private void ifRevoke() {
        //判断是否有撤销按钮
        if (flag.equals("1")) {
            //1为可撤销
            if (wupin.getRevoke().equals("1")) {
                ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
                itv2.setText("撤销");
                itv2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reVoke();
                    }
                });
            } else {
                ((ImageTextView) findViewById(R.id.itv_2)).setText("");
                // Removing the listener keeps an earlier load's revoke handler from staying active
                // once the reloaded record reports a different revoke value.
                findViewById(R.id.itv_2).setOnClickListener(null);
            }
        }
        //判断撤销状态，2为已撤销
        if (wupin.getRevoke().equals("2")) {
            aq.find(R.id.revoke).text("已撤销");
        }
    }

    /**
     * Asks for confirmation first. On yes, it sends the record id to Global.reVoke5, and on
     * success it shows a toast and reloads, which reruns ifRevoke. An error is ignored and leaves
     * the screen unchanged.
     */
    private void reVoke() {
        // Dismissing any open dialog before creating a new one keeps at most one confirmation on
        // screen.
        if (cd != null && cd.isShowing())
            cd.dismiss();
        cd = new ConfirmDialog(this, getString(R.string.revoke),
                new MDialogListener() {
                    @Override
                    public void onYes() {
                        Global.reVoke5(SPDetailActivity5.this, id, new MStringCallback() {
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

    /**
     * Each call replaces the four listeners; each button passes its own fixed action code,
     * together with the stored request id and step sequence, to showPopupWindow.
     */
    private void choose() {
        opinion1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(offworkdoid, posi, "AGR");
            }
        });

        opinion2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(offworkdoid, posi, "DIS");
            }
        });

        opinion3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(offworkdoid, posi, "REF");
            }
        });

        opinion4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(offworkdoid, posi, "NEXT");
            }
        });

    }

    /**
     * 显示PopupWindow
     */
    private void showPopupWindow(final String id, final String rse, final String appop) {
        // The popup is built once and reused, but the save, cancel and dismiss listeners are reset
        // on every call, so save always sends the id, sequence and action code of the latest
        // button pressed.
        showSoftInput();
        TextView save = (TextView) v.findViewById(R.id.save);
        TextView cancel = (TextView) v.findViewById(R.id.cancel);
        // Focusable popup sized to full width and content height, created only on first use.
        if (pw == null) {
            pw = new PopupWindow(v, FrameLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            // 设置点击窗口外边窗口不消失
            pw.setOutsideTouchable(false);
            pw.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
            pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }


        // 判断是否正在显示
        if (!pw.isShowing()) {
            // Shows the popup and fades the mask in only when it is not already showing, so
            // pressing another button while it is open does not restart the animation.
            pw.showAtLocation((View) findViewById(R.id.root), Gravity.CENTER, 0, 0);
            performAnimation(true);
        }
        // 设置子View点击事件

        pw.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Fading the mask out on dismiss covers both save and cancel, since both end by
                // dismissing.
                performAnimation(false);
            }
        });

        //保存用户输入的审批意见
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // The text is read before doWhat and cleared right after it returns; doWhat's
                // error callback writes it back.
                String op = et_opinion.getText().toString();
                doWhat(id, rse, appop, op);
                et_opinion.setText("");

                if (pw != null)
                    pw.dismiss();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                et_opinion.setText("");
                hideSoftInput();
                if (pw != null)
                    pw.dismiss();
            }
        });
    }

    /**
     * 蒙板动画
     *
     * @param isAppear
     */
    private void performAnimation(boolean isAppear) {
        // Each branch posts to a new Handler on the calling thread's looper, so the fade starts on
        // a later pass of the message loop instead of inside the current call. Both fades last 300
        // ms, and the mask's visibility is set before the animation starts.
        if (isAppear) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(300);
                    ivMask.setAnimation(anim);
                    ivMask.setVisibility(View.VISIBLE);
                    anim.start();
                }
            });
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Animation anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setDuration(300);
                    ivMask.setAnimation(anim);
                    ivMask.setVisibility(View.GONE);
                    anim.start();
                }
            });
        }
    }

    /**
     * Loads the record by id. On a response, the data field is parsed into wupin and the lists,
     * and message 0 hands rendering to handleMessage. A request error or a JSON failure sends no
     * message, so the previous data stays on screen.
     */
    private void request() {
        Global.apprrequist(this, id, new MStringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    String str = response.getString("data");
                    wupin = JsonUtils.parse2Obj(str, Wupin.class);
                    list = new ArrayList<Wupin.Approvers>();
                    list = wupin.getApprovers();
                    list2 = new ArrayList<Wupin.Approvers>();
                    list2 = wupin.getApprovers();
                    list3 = wupin.getNote();
                    if (list3.size() != 0)
                        aq.find(R.id.cs).visible();
                    // Views are filled in handleMessage instead of here, through the handler
                    // created in onCreate.
                    handler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the request id, step sequence, action code and typed opinion. On success it hides the
     * opinion bar and reloads, so the approver lists show the new approval state.
     */
    private void doWhat(String offworkhoid, String rseq, String appropin, final String opinion) {
        Global.modapprrequist(this, offworkhoid, rseq, appropin, opinion, new MStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // The popup closed on save: the typed opinion is put back for the next try.
                et_opinion.setText(opinion);
            }

            @Override
            public void onResponse(JSONObject response) {
                showToast("审批完成");
                v_opinion.setVisibility(View.GONE);
                request();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 0 is sent in this class; the picture and approver list code after the
        // switch runs for any message.
        switch (msg.what) {

            case 0:
                ifRevoke();
                civ.setImageUrl2(wupin.getUserimageurl());
                aq.find(R.id.name).text(wupin.getMemname());
                aq.find(R.id.tv_time).text(wupin.getFilldt());
                aq.find(R.id.tv5).text(wupin.getResdecr());
                aq.find(R.id.tv6).text(wupin.getReqquant());
                aq.find(R.id.tv7).text(wupin.getPurpose());
                // Each optional row from ll9 to ll12 is made visible only when its value is not
                // the empty string; nothing here hides it again.
                if (!wupin.getPeqdept().equals("")) {
                    aq.find(R.id.ll9).visible();
                    aq.find(R.id.tv9).text(wupin.getPeqdept());
                }

                if (!wupin.getSpec().equals("")) {
                    aq.find(R.id.ll10).visible();
                    aq.find(R.id.tv10).text(wupin.getSpec());
                }
                if (!wupin.getReqdt().equals("")) {
                    aq.find(R.id.ll11).visible();
                    aq.find(R.id.tv11).text(wupin.getReqdt());
                }
                if (!wupin.getRetdt().equals("")) {
                    aq.find(R.id.ll12).visible();
                    aq.find(R.id.tv12).text(wupin.getRetdt());
                }

                // A new adapter is built on each load, so the note grid shows the current list3.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item, list3);
                gv.setAdapter(arrayAdapter);
                break;

            default:
                break;
        }

        //图片
        if (wupin.getImg().size() != 0) {
            // The picture grid is shown and replaced only when the record has pictures; with none,
            // rel_pic and any earlier adapter are left as they were.
            aq.find(R.id.rel_pic).visible();
            list_pic = wupin.getImg();
            showPicAdapter = new ShowPicAdapter5(this, list_pic);
            gridview_pic.setAdapter(showPicAdapter);
            showPicAdapter.notifyDataSetChanged();
        }

        // Fresh adapters are built on every reload instead of updating the old ones; the
        // notifyDataSetChanged calls after setAdapter are extra refreshes.
        adapter = new Wupinadapter(this, list);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter2 = new Wupinadapter2(this, list2);
        lv2.setAdapter(adapter2);
        adapter2.notifyDataSetChanged();
        // Returning false lets the Handler's own handleMessage run too, which does nothing for a
        // plain Handler.
        return false;
    }

}
