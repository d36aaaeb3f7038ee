/*
 * Collects a business-trip application, lets the user pick a chain of up to six approvers, copy
 * recipients and up to four photos, then either submits it or saves it as a draft. onCreate starts
 * a server request that decides which optional rows to show, then wires the click handlers; each
 * approver button opens a picker for one level, and onActivityResult stores the chosen user id in
 * pId_1 to pId_6. request re-reads every field, builds approverlist from the filled levels, checks
 * the required values and uploads the form with the files built by getFile. Pictures come back
 * from SelectPictureActivity into allSelectedPicture for display and, through
 * FileUtils.compressImage, into sel for upload. GridAdapter shows them plus a trailing add tile.
 */
package com.lantalor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrizo.ui.ConfirmDialog;
import com.fenrizo.ui.ImageTextView;
import com.fenrizo.ui.StaticGridView;
import com.androidquery.AQuery;
import com.baidu.mapapi.SDKInitializer;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.listener.MDialogListener;
import com.tellelin.framework.utils.FileUtils;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.ShowManypeopleAdapter;
import com.lantalor.entities.Show;
import com.lantalor.entities.User;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.rentatec.crm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form values live in string fields that request and save refresh from the views just before each
 * network call, so they are only current right after those reads.
 */
public class GoOutActivity extends BaseActivity {
    private Calendar c = Calendar.getInstance();
    private TextView tv_start;
    private TextView tv_end;
    /**
     * Field definitions returned by show(); each entry's visyn and colid decide whether one
     * optional row is made visible.
     */
    private ArrayList<Show> list;
    //上参数
    private String memname = "";//申请人姓名
    private String tripmission = "";//出差任务
    private String sdata = "";//开始时间
    private String edate = "";//结束时间
    private String tripdays = "";//天/小时
    private String peername = "";//同行姓名
    private String peerphno = "";//同行手机号
    private String peermail = "";//同行邮箱
    private String peerposit = "";//同行职位
    /**
     * Both coordinates are sent by request and save exactly as initialised, since nothing in this
     * class assigns them.
     */
    private String tripplacelong = "1";//出差地点经度
    private String tripplacelat = "1";//出差地点纬度
    private String tripplace = "";//出差地点
    private String detladdr = "";//详细地址
    private String accmplace = "";//住宿地
    private String vehicle = "";//交通工具
    private String scheduling = "";//行程安排
    private String budcost = "";//预算费用
    private String expappl = "";//费用申请
    private String tripadv = "";//出差收益
    private String vistcust = "";//拜访客户
    /**
     * Built by request as level!id pairs joined by @; with ids a and b for levels 1 and 2 it
     * becomes 1!a@2!b. It is empty until a chain starting at level 1 exists, and validation
     * reports that case.
     */
    private String approverlist = "";//审批人员
    /**
     * User id of the approver chosen for each level, filled by onActivityResult for request codes
     * 1 to 6. An empty string means the level is unset, and every add button after the first
     * refuses to open until the level before it is set.
     */
    private String pId_1 = "";
    private String pId_2 = "";
    private String pId_3 = "";
    private String pId_4 = "";
    private String pId_5 = "";
    private String pId_6 = "";
    /**
     * Comma-separated ids of the copy recipients in list1, built in request only when list1 is
     * non-empty.
     */
    private String notelist = "";

    private User user;
    /**
     * Copy recipients; passed to ChooseCopyActivity when it is opened and replaced wholesale when
     * a result with result code 100 arrives.
     */
    private ArrayList<User> list1 = new ArrayList<User>();
    private ShowManypeopleAdapter adapter;
    private StaticGridView gv;

    /**
     * Upload paths kept parallel to allSelectedPicture: index i in both lists refers to the same
     * picture, which is why the delete button removes the same position from each.
     */
    ArrayList<String> sel = new ArrayList<String>();

    private  Context context;
    /**
     * Upload files assigned by getFile from sel; the picture delete handler resets all four to
     * null, and getFile reassigns only the ones its case needs.
     */
    private File file0 = null;
    private File file1 = null;
    private File file2 = null;
    private File file3 = null;
    /**
     * Array handed to the submit call; getFile leaves it null when no picture is selected.
     */
    private File[] files;
    private GridView gridview_pic;
    private GridAdapter gridAdapter;

    private ArrayList<String> allSelectedPicture = new ArrayList<String>();  // 所有选中的照片的路径
    private ArrayList<String> selectedPicture = new ArrayList<String>();  // 选中的照片路径
    /**
     * Picture limit: selectClick opens the picker only while fewer are chosen, and the adapter
     * hides the add tile once the grid holds this many.
     */
    private static int MAX_NUM = 4;
    private ConfirmDialog cd;
    /**
     * Request code for the picture picker; its result is recognised in onActivityResult by
     * RESULT_OK, not by this code.
     */
    private static final int REQUEST_PICK = 0;

    /**
     * Initialises the map SDK with the application context before inflating the layout, then
     * starts the visibility request, wires the title bar and buttons, the date rows and finally
     * the picture grid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_goout);

        // show() only starts a network request; the optional rows change later, when its callback
        // runs.
        show();
        initTitlebar();
        init();
        initView();
    }

    /**
     * Wires back navigation, the six approver-level buttons, the copy-recipient button and submit.
     * Levels must be filled in order: each button from add2 on checks the previous level's id and
     * shows a toast instead of opening the picker when it is empty.
     */
    private void initTitlebar() {
        gv = (StaticGridView) findViewById(R.id.gridview);
        aq.find(R.id.titlebar_title).text("出差");
        ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
        itv_1.setImageResource(R.drawable.back);
        itv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through onBackPressed so the save-to-draft dialog is offered here too.
                onBackPressed();
            }
        });
        aq.find(R.id.add1).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is matched in onActivityResult to fill the first level; the later
                // levels use request codes 2 to 6.
                goToForResult(ChoosePeople.class, new Intent().putExtra("add","people1").putExtra("type" , "busitripList"), 1);
            }
        });
        aq.find(R.id.add2).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pId_1.equals(""))
                    showToast("请选择初级审批人");
                else
                    goToForResult(ChoosePeople.class,  new Intent().putExtra("add","people2").putExtra("type" , "busitripList"),  2);
            }
        });
        aq.find(R.id.add3).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pId_2.equals(""))
                    showToast("请选择二级审批人");
                else
                goToForResult(ChoosePeople.class,  new Intent().putExtra("add","people3").putExtra("type" , "busitripList"),  3);
            }
        });

        aq.find(R.id.add4).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pId_3.equals(""))
                    showToast("请选择三级审批人");
                else
                goToForResult(ChoosePeople.class,  new Intent().putExtra("add","people4").putExtra("type" , "busitripList"),  4);
            }
        });
        // The fifth level uses view ids add6, iv6 and people6 with request code 5; the sixth uses
        // add7, iv7 and people7 with request code 6.
        aq.find(R.id.add6).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pId_4.equals(""))
                    showToast("请选择四级审批人");
                else
                goToForResult(ChoosePeople.class,  new Intent().putExtra("add","people5").putExtra("type" , "busitripList"),  5);
            }
        });
        aq.find(R.id.add7).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pId_5.equals(""))
                    showToast("请选择五级审批人");
                else
                goToForResult(ChoosePeople.class,  new Intent().putExtra("add","people6").putExtra("type" , "busitripList"),  6);
            }
        });
        // Submit runs request(), which validates the form before anything is uploaded.
        aq.find(R.id.ok).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                request();
            }
        });
        aq.find(R.id.add5).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the copy picker with the current list1; its answer is recognised by result
                // code 100, not by the request code 100 given here.
                goToForResult(ChooseCopyActivity.class, new Intent().putExtra("list", list1).putExtra("type" , "busitripNotelist"), 100);

            }
        });
        aq.find(R.id.ok).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                request();
            }
        });
        // Both date labels are looked up here and later read by the date handlers in init and by
        // request and save.
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_end = (TextView) findViewById(R.id.tv_end);
    }

    /**
     * Each date row opens showDatePicker for its own label; the chosen value is read back from
     * that label's text when the form is submitted or saved.
     */
    private void init() {
        aq.find(R.id.ll_1).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(tv_start);
            }
        });
        aq.find(R.id.ll_2).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(tv_end);
            }
        });
    }

    /**
     * Asks the server for the field configuration under the key "U_APPR_BUSITRIP_H". For each
     * entry whose visyn is "1", the trimmed colid is matched against the optional rows and that
     * row is made visible; any other visyn value or an unknown colid leaves the view unchanged.
     * Network errors are ignored.
     */
    private void show(){
        Global.showappricon(this, "U_APPR_BUSITRIP_H", new MStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing "data" key throws JSONException, caught below, so no row is
                    // changed.
                    String result = response.getString("data");
                    Log.d("sssssssssssssssssss", result);
                    list = JsonUtils.show(result);
                    for (int i = 0;i < list.size();i++){
                        switch (list.get(i).getVisyn()){
                            case "1":
                                // Trimming strips surrounding whitespace before the exact,
                                // case-sensitive match below.
                                String res = list.get(i).getColid().trim();

                                switch (res){
                                    case "PEERNAME":

                                        aq.find(R.id.ll_7).visible();
                                        break;
                                    case "PEERPHNO":
                                        aq.find(R.id.ll_8).visible();

                                        break;
                                    case "PEERMAIL":
                                        aq.find(R.id.ll_9).visible();

                                        break;
                                    case "PEERPOSIT":
                                        aq.find(R.id.ll_10).visible();

                                        break;

                                    case "ACCMPLACE":
                                        aq.find(R.id.ll_11).visible();
                                        break;
                                    case "VEHICLE":
                                        aq.find(R.id.ll_12).visible();
                                        break;
                                    case "SCHEDULING":
                                        aq.find(R.id.ll_13).visible();
                                        break;
                                    case "BUDCOST":
                                        aq.find(R.id.ll_14).visible();
                                        break;
                                    case "EXPAPPL":
                                        aq.find(R.id.ll_15).visible();
                                        break;
                                    case "TRIPADV":
                                        aq.find(R.id.ll_16).visible();
                                        break;
                                    case "VISITCUST":
                                        aq.find(R.id.ll_17).visible();
                                        break;
                                }

                                break;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /*
     *	校验输入并提交出差申请
	 */
    private void request() {
        // Files are rebuilt from sel on every attempt, so pictures deleted since an earlier
        // attempt are not sent.
        getFile();

        // Every value is re-read from its view on each attempt, overwriting whatever an earlier
        // attempt or save stored.
        tripmission = aq.find(R.id.tv_1).getText().toString();//出差任务
        tripdays = aq.find(R.id.tv_2).getText().toString();
        tripplace = aq.find(R.id.tv_3).getText().toString();
        detladdr = aq.find(R.id.tv_4).getText().toString();
        sdata = tv_start.getText().toString();
        edate = tv_end.getText().toString();
        peername = aq.find(R.id.tv_7).getText().toString();
        peerphno = aq.find(R.id.tv_8).getText().toString();
        peermail = aq.find(R.id.tv_9).getText().toString();
        peerposit = aq.find(R.id.tv_10).getText().toString();
        accmplace = aq.find(R.id.tv_11).getText().toString();
        vehicle = aq.find(R.id.tv_12).getText().toString();
        scheduling = aq.find(R.id.tv_13).getText().toString();
        budcost = aq.find(R.id.tv_14).getText().toString();
        expappl = aq.find(R.id.tv_15).getText().toString();
        tripadv = aq.find(R.id.tv_16).getText().toString();
        vistcust = aq.find(R.id.tv_17).getText().toString();

        // Each flag is true when that approver level has no id yet.
        boolean p1Empty = pId_1.equals("");
        boolean p2Empty = pId_2.equals("");
        boolean p3Empty = pId_3.equals("");
        boolean p4Empty = pId_4.equals("");
        boolean p5Empty = pId_5.equals("");
        boolean p6Empty = pId_6.equals("");
        // The chain follows the filled levels starting at 1: with levels 1 to 3 set and level 4
        // empty, the fourth branch gives 1!a@2!b@3!c. If no branch matches, for example when level
        // 1 is empty, approverlist keeps its previous value.
        if(!p1Empty & !p2Empty &!p3Empty &!p4Empty &!p5Empty &!p6Empty){
            approverlist = 1 + "!" + pId_1 + "@" + 2 + "!" + pId_2 + "@" + 3 + "!" + pId_3 + "@" + 4 + "!" + pId_4 + "@" + 5 + "!" + pId_5+ "@" + 6 + "!" + pId_6;
        }else if(!p1Empty & !p2Empty &!p3Empty &!p4Empty &!p5Empty &p6Empty) {
            approverlist = 1 + "!" + pId_1 + "@" + 2 + "!" + pId_2 + "@" + 3 + "!" + pId_3 + "@" + 4 + "!" + pId_4 + "@" + 5 + "!" + pId_5 ;
        } else if(!p1Empty & !p2Empty &!p3Empty &!p4Empty) {
            approverlist = 1 + "!" + pId_1 + "@" + 2 + "!" + pId_2 + "@" + 3 + "!" + pId_3 + "@" + 4 + "!" + pId_4;
        }else if(!p1Empty & !p2Empty &!p3Empty &p4Empty) {
            approverlist = 1 + "!" + pId_1 + "@" + 2 + "!" + pId_2 + "@" + 3 + "!" + pId_3 ;
        } else if(!p1Empty & !p2Empty &p3Empty &p4Empty) {
            approverlist = 1 + "!" + pId_1 + "@" + 2 + "!" + pId_2;
        } else if(!p1Empty & p2Empty &p3Empty &p4Empty) {
            approverlist =  1 + "!" + pId_1;
        }
        Log.d("apprrrrrrrrrrrr", approverlist);

        // Checks run in form order and stop at the first empty required value, showing its toast;
        // the optional rows, copy recipients and pictures are never required.
        if (tripmission.equals("")) showToast("请输入出差任务");
        else if (sdata.equals("")) showToast("请选择开始时间");
        else if (edate.equals("")) showToast("请选择结束时间");
        else if (tripdays.equals("")) showToast("请输入小时");
        else if (tripplace.equals("")) showToast("请输入出差地点");
        else if (detladdr.equals("")) showToast("请输入详细地址");
        else if (approverlist.equals("")) showToast("请选择审批人");
        else {
            // Joins the recipient ids with commas and no trailing comma, so ids a, b and c give
            // "a,b,c".
            StringBuffer sb=new StringBuffer();
            for(int i=0;i<list1.size();i++){
                User u = list1.get(i);
                sb.append(u.getUseroid());
                if(i!=list1.size()-1)
                    sb.append(",");
            }
            // With no recipients notelist keeps its previous value, initially the empty string.
            if (list1.size() != 0) {
                notelist = sb.toString();
            }
            // Submits with the applicant name taken from the global user, not from memname. On
            // success it shows a toast, finishes and then calls FileUtils.delAllPic; on error
            // nothing happens and the form stays open.
            Global.addbusitrip(this, Global.getUserInstance().getMemname(), tripmission, sdata, edate, tripdays, peername, peerphno, peermail, peerposit, tripplacelong, tripplacelat, tripplace, detladdr, accmplace, vehicle, scheduling, budcost, expappl, tripadv, vistcust, approverlist, notelist, files,  new MStringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(JSONObject response) {
                    showToast("提交成功");
                    finish();
                    FileUtils.delAllPic();

                }
            });
        }
    }
    /**
     * Draft save: re-reads the same fields as request but skips validation, approvers, copy
     * recipients and pictures.
     */
    private void save() {

        tripmission = aq.find(R.id.tv_1).getText().toString();//出差任务
        tripdays = aq.find(R.id.tv_2).getText().toString();
        tripplace = aq.find(R.id.tv_3).getText().toString();
        detladdr = aq.find(R.id.tv_4).getText().toString();
        sdata = tv_start.getText().toString();
        edate = tv_end.getText().toString();
        peername = aq.find(R.id.tv_7).getText().toString();
        peerphno = aq.find(R.id.tv_8).getText().toString();
        peermail = aq.find(R.id.tv_9).getText().toString();
        peerposit = aq.find(R.id.tv_10).getText().toString();
        accmplace = aq.find(R.id.tv_11).getText().toString();
        vehicle = aq.find(R.id.tv_12).getText().toString();
        scheduling = aq.find(R.id.tv_13).getText().toString();
        budcost = aq.find(R.id.tv_14).getText().toString();
        expappl = aq.find(R.id.tv_15).getText().toString();
        tripadv = aq.find(R.id.tv_16).getText().toString();
        vistcust = aq.find(R.id.tv_17).getText().toString();
        // Called only from the back dialog's yes branch; the activity finishes once the server
        // replies, and on error it stays open.
        Global.busitripDraft(this, Global.getUserInstance().getMemname(), tripmission, sdata, edate, tripdays, peername, peerphno, peermail, peerposit, tripplacelong, tripplacelat, tripplace, detladdr, accmplace, vehicle, scheduling, budcost, expappl, tripadv, vistcust,  new MStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(JSONObject response) {
                showToast("已保存到草稿箱");
                finish();

            }
        });
    }

    /**
     * 选择审批人、抄送人和照片返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // A null Intent skips all approver and recipient handling, leaving the earlier choices in
        // place.
        if (data != null) {
            // Request codes 1 to 6 map to approver levels: the chosen user's id fills the matching
            // pId field, the level label shows the user's name and that level's icon is hidden.
            if (requestCode == 1) {
                aq.find(R.id.iv1).gone();
                user = (User) data.getSerializableExtra("people");
                pId_1 = user.getUseroid();
                aq.find(R.id.people1).text("初级审批人：" + user.getMemname());
            } else if (requestCode == 2) {
                aq.find(R.id.iv2).gone();
                user = (User) data.getSerializableExtra("people");
                pId_2 = user.getUseroid();
                aq.find(R.id.people2).text("二级审批人：" + user.getMemname());
            } else if (requestCode == 3) {
                aq.find(R.id.iv3).gone();
                user = (User) data.getSerializableExtra("people");
                pId_3 = user.getUseroid();
                aq.find(R.id.people3).text("三级审批人：" + user.getMemname());
            } else if (requestCode == 4) {
                aq.find(R.id.iv4).gone();
                user = (User) data.getSerializableExtra("people");
                pId_4 = user.getUseroid();
                aq.find(R.id.people4).text("四级审批人：" + user.getMemname());
            } else if (requestCode == 5) {
                aq.find(R.id.iv6).gone();
                user = (User) data.getSerializableExtra("people");
                pId_5 = user.getUseroid();
                aq.find(R.id.people6).text("五级审批人：" + user.getMemname());
            } else if (requestCode == 6) {
                aq.find(R.id.iv7).gone();
                user = (User) data.getSerializableExtra("people");
                pId_6 = user.getUseroid();
                aq.find(R.id.people7).text("六级审批人：" + user.getMemname());
            }
            // Copy recipients are recognised by result code 100 whatever the request code; the new
            // list replaces the old one and gets a fresh adapter.
            if (resultCode == 100) {
                list1 = (ArrayList<User>) data.getSerializableExtra("list");
                adapter = new ShowManypeopleAdapter(GoOutActivity.this,list1);
                gv.setAdapter(adapter);
            }
        }

        /*
        * 选择照片后结束*/
        if (resultCode == RESULT_OK)// 如果返回码是可以用的
        {
            // Any RESULT_OK return is handled as a picture result and reads the
            // intent_selected_picture list from it.
            selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
            for (String pp : selectedPicture)
            {
                // Paths already in the grid are skipped, so picking the same photo again adds
                // nothing; sel grows only together with allSelectedPicture, keeping their indices
                // aligned.
                if (!allSelectedPicture.contains(pp))
                {
                    allSelectedPicture.add(pp);
                    gridview_pic.setAdapter(gridAdapter);
                    sel.add(FileUtils.compressImage(pp));
                }
            }
        }
    }
    /**
     * Back never leaves directly: any dialog still showing is dismissed and replaced by a new one.
     * Yes calls save, which finishes after the server replies; no finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (cd != null && cd.isShowing()) {
            cd.dismiss();
        }
        cd = new ConfirmDialog(this, "是否保存到草稿箱？", new MDialogListener() {
            @Override
            public void onYes() {
                save();
            }

            @Override
            public void onNO() {
                GoOutActivity.this.finish();
            }
        });
        cd.show();
    }
//上传图片开始

    private void initView() {//初始化相关
        // context must be set before GridAdapter is constructed below, because its constructor
        // builds the LayoutInflater from it.
        context = this;
        // 设置软键盘不自动弹出
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

//imageloader初始化
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(100 * 1024 * 1024) // 100M
                .diskCacheFileCount(300)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Initialises the shared ImageLoader singleton that GridAdapter uses for thumbnails; the
        // disk cache is also capped at 300 files, and the newest queued tasks are processed first.
        ImageLoader.getInstance().init(config);

        gridview_pic = ((GridView)findViewById(R.id.gridview_pic));// 找到GridView
        gridAdapter = new GridAdapter();
        gridview_pic.setAdapter(gridAdapter);// 绑定数据源
    }
    /**
     * Turns each entry of sel into a File under FileUtils.getFilePath(), named by
     * FileUtils.getImageName, keeping the picture order; two entries give files = {file0, file1}.
     */
    private void getFile() {
        // Index-to-path map that copies sel in insertion order, read back by index in each case
        // below.
        final Map<Integer, String> map = new LinkedHashMap<Integer, String>();

        for (int i = 0; i < sel.size(); i++) {
            map.put(i, sel.get(i));
        }

        // Only sizes 1 to 4 are handled, matching MAX_NUM. With no pictures, files is null.
        files = null;
        switch (sel.size()) {
            case 1:
                file0 = new File(FileUtils.getFilePath()
                        + FileUtils.getImageName(map.get(0)));
                files = new File[]{file0};
                break;
            case 2:
                file0 = new File(FileUtils.getFilePath()
                        + FileUtils.getImageName(map.get(0)));
                file1 = new File(FileUtils.getFilePath()
                        + FileUtils.getImageName(map.get(1)));
                files = new File[]{file0, file1};
                break;
            case 3:
                file0 = new File(FileUtils.getFilePath()
                        + FileUtils.getImageName(map.get(0)));
                file1 = new File(FileUtils.getFilePath()
                        + FileUtils.getImageName(map.get(1)));
                file2 = new File(FileUtils.getFilePath()
                        + FileUtils.getImageName(map.get(2)));
                files = new File[]{file0, file1, file2};
                break;
            case 4:
                file0 = new File(FileUtils.getFilePath()
                        + FileUtils.getImageName(map.get(0)));
                file1 = new File(FileUtils.getFilePath()
                        + FileUtils.getImageName(map.get(1)));
                file2 = new File(FileUtils.getFilePath()
                        + FileUtils.getImageName(map.get(2)));
                file3 = new File(FileUtils.getFilePath()
                        + FileUtils.getImageName(map.get(3)));
                files = new File[]{file0, file1, file2, file3};
                break;
        }
    }

    /**
     * 适配器
     */
    class GridAdapter extends BaseAdapter {
        public LayoutInflater layoutInflater;

        public GridAdapter() {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One cell per picture plus the add tile: three pictures give four cells, with the add
            // tile at position 3.
            return allSelectedPicture.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled convertView brings its ViewHolder as the tag, so the image and button lookups
         * run once for each inflated cell.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.childgrid_item,
                        null);
                holder.image = (ImageView) convertView.findViewById(R.id.child_iv);
                holder.btn = (Button) convertView.findViewById(R.id.child_delete);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The cell after the last picture is the add tile: its delete button is hidden and a
            // tap opens the picker.
            if (position == allSelectedPicture.size()) {// 最后一个时显示“＋”按钮
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.image.setImageResource(R.drawable.icon_add_image);
                holder.btn.setVisibility(View.GONE);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectClick();
                    }
                });
                // With four pictures the add tile sits at position 4 and is hidden, so nothing
                // more can be added; selectClick checks the same limit.
                if (position == MAX_NUM) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                ImageLoader.getInstance().displayImage(
                        "file://" + allSelectedPicture.get(position),
                        holder.image);

                // position is fixed when this cell is bound; after removing that index from both
                // lists, re-setting the adapter rebinds every cell so later pictures get their new
                // indices.
                holder.btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        file0 = null;
                        file1 = null;
                        file2 = null;
                        file3 = null;
                        allSelectedPicture.remove(position);
                        sel.remove(position);
                        gridview_pic.setAdapter(gridAdapter);

                    }
                });
            }

            return convertView;
        }

    }

    /**
     * Holds a cell's image and delete button and is stored as the cell's tag.
     */
    public class ViewHolder {
        public ImageView image;
        public Button btn;
    }

    /**
     * Passes the current selection to the picker and starts it only while fewer than MAX_NUM
     * pictures are chosen; the picked paths come back through onActivityResult with RESULT_OK.
     */
    private void selectClick() {
        Intent intent = new Intent();
        intent.setClass(this, SelectPictureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("allSelectedPicture", allSelectedPicture);
        intent.putExtras(bundle);
        if (allSelectedPicture.size() < MAX_NUM) {
            startActivityForResult(intent, REQUEST_PICK);
        }
    }
}
