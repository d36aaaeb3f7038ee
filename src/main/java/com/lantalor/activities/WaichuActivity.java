/*
 * Collects and submits a going-out approval request: a reason, start and end dates, hours,
 * optional fields, an ordered chain of up to six approvers, copy recipients and up to four
 * pictures. onCreate first calls show(), which asks the server which optional rows to reveal, and
 * then wires the listeners. onActivityResult stores the approvers, recipients and pictures
 * returned by the picker screens in fields. request() reads every view, builds the approver string
 * and file array, checks the required fields and posts through Global.addapprgout. Pressing back
 * offers a draft save through save(), which sends only the text fields.
 */
package com.lantalor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
 * 外出
 *
 */
public class WaichuActivity extends BaseActivity {
    /**
     * Last person returned by ChoosePeople; it is overwritten on each result, and only its oid and
     * name are copied out to the pId fields and labels.
     */
    private User user;
    private Calendar c = Calendar.getInstance();

    /**
     * Form values are read from the views just before sending. approverlist and notelist are only
     * assigned inside request(), so when no branch assigns them they keep the value of an earlier
     * call.
     */
    String goutreson = "", goutplace = "", sdate = "", edate = "", goutdays = "", memname = "", wagent = "",
            wagentphno = "", wagntposit = "", email = "", memid = "",approverlist="",notelist="";
    /**
     * User oids for approver levels 1 to 6; an empty string means the level is unset. Each level's
     * picker opens only when the level before it is set, so the levels fill in order.
     */
    private String pId_1 = "", pId_2 = "", pId_3 = "", pId_4 = "", pId_5 = "", pId_6 = "";
    /**
     * Copy recipients from ChooseCopyActivity; the list is sent back to that screen so the current
     * choice is shown there, and request() joins it into notelist.
     */
    private ArrayList<User> list1 = new ArrayList<User>();

    private StaticGridView gv;
    /**
     * Field-visibility entries parsed from the server reply in show().
     */
    private ArrayList<Show> list;
    private ShowManypeopleAdapter adapter;
    /**
     * Kept so that a confirm dialog that is still showing can be dismissed before a new one is
     * built.
     */
    private ConfirmDialog cd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waichu);
        // show() only starts an asynchronous request, so the listeners are wired while it runs.
        // initView must set context before it builds GridAdapter, whose constructor inflates with
        // it.
        show();
        initTitlebar();
        init();
        initView();
    }

    private void initTitlebar() {
        gv = (StaticGridView) findViewById(R.id.gridview);
        aq.find(R.id.titlebar_title).text("外出");
        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
        itv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The first approver can always be chosen. The request code passed here is the approval
        // level, and onActivityResult uses it to pick the pId field and label.
        aq.find(R.id.add1).clicked(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people1").putExtra("type", "goutList"),
                        1);
            }
        });
        aq.find(R.id.add2).clicked(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pId_1.equals("")) {
                    showToast("请选择初级审批人");
                } else {
                    goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people2").putExtra("type", "goutList"),
                            2);
                }
            }
        });
        aq.find(R.id.add3).clicked(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pId_2.equals("")) {
                    showToast("请选择二级审批人");
                } else {
                    goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people3").putExtra("type", "goutList"),
                            3);
                }
            }
        });
        aq.find(R.id.add4).clicked(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pId_3.equals("")) {
                    showToast("请选择三级审批人");
                } else {
                    goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people4").putExtra("type", "goutList"),
                            4);
                }
            }
        });
        // add6 and add7 carry levels 5 and 6; add5 is the copy-recipient button.
        aq.find(R.id.add6).clicked(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pId_4.equals("")) {
                    showToast("请选择四级审批人");
                } else {
                    goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people5").putExtra("type", "goutList"),
                            5);
                }
            }
        });
        aq.find(R.id.add7).clicked(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pId_5.equals("")) {
                    showToast("请选择五级审批人");
                } else {
                    goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people6").putExtra("type", "goutList"),
                            6);
                }
            }
        });
        // Submitting runs request(), which checks the input before any network call.
        aq.find(R.id.ok).clicked(new OnClickListener() {

            @Override
            public void onClick(View v) {
                request();
            }
        });
        // The copy picker's result is recognized in onActivityResult by resultCode 100, not by
        // this request code.
        aq.find(R.id.add5).clicked(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToForResult(ChooseCopyActivity.class, new Intent().putExtra("list", list1).putExtra("type", "goutNotelist"),100);
            }
        });
        aq.find(R.id.ok).clicked(new OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
        // These two views hold the chosen dates; request() and save() read their text.
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_end = (TextView) findViewById(R.id.tv_end);
    }

    private TextView tv_start, tv_end;

    /**
     * Each date row opens BaseActivity's showDatePicker, which writes into the given text view.
     */
    private void init() {
        aq.find(R.id.ll_1).clicked(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePicker(tv_start);
            }
        });
        aq.find(R.id.ll_2).clicked(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePicker(tv_end);
            }
        });
    }

    /**
     * Requests the visibility config keyed "U_APPR_GOUT_H". This only ever makes rows visible and
     * never hides one, so rows start as the layout defines them. Errors are ignored.
     */
    private void show() {
        Global.showappricon(this, "U_APPR_GOUT_H", new MStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    String s=response.getString("data");
                    Log.d("sssssssssssssssssss",s);
                    list = JsonUtils.show(s);
                    for (int i = 0; i < list.size();i++) {
                        // Only entries with visyn "1" are used. The colid is trimmed, so " EMAIL "
                        // matches EMAIL, and a name outside the six cases is skipped.
                        if (list.get(i).getVisyn().equals("1")){
                            String s1=list.get(i).getColid().trim();
                            switch (s1){
                                case "GOUTPLACE":
                                    aq.find(R.id.ll3).visible();break;
                                case "WAGENT":
                                    aq.find(R.id.ll4).visible();break;
                                case "WAGENTPHNO":
                                    aq.find(R.id.ll6).visible();break;
                                case "WAGENTPOSIT":
                                    aq.find(R.id.ll5).visible();break;
                                case "EMAIL":
                                    aq.find(R.id.ll7).visible();break;
                                case "MEMID":
                                    aq.find(R.id.ll8).visible();break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void request() {
        // Runs first so that files matches the pictures currently in sel.
        getFile();
        goutreson = aq.find(R.id.tv_1).getText().toString();
        sdate = tv_start.getText().toString();
        edate = tv_end.getText().toString();
        goutdays=aq.find(R.id.tv_2).getText().toString();

        goutplace = aq.find(R.id.tv_3).getText().toString();
        wagent = aq.find(R.id.tv_4).getText().toString();
        wagentphno = aq.find(R.id.tv_6).getText().toString();
        wagntposit = aq.find(R.id.tv_5).getText().toString();
        email = aq.find(R.id.tv_7).getText().toString();
        memid = aq.find(R.id.tv_8).getText().toString();
        // Tests from the longest chain down, so the first match covers every set level. For
        // example, with levels 1 to 3 set it yields "1!a@2!b@3!c", each level joined by "@". When
        // pId_1 is empty no branch matches, and approverlist stays as before (initially empty,
        // which triggers the approver toast below).
        if ((!pId_1.equals("")) & (!pId_2.equals("")) & (!pId_3.equals("")) & (!pId_4.equals("")) & (!pId_5.equals("")) & (!pId_6.equals("")))
        {
            approverlist="1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3 + "@4!" + pId_4 + "@5!" + pId_5 + "@6!" + pId_6;
        }
        else if ((!pId_1.equals("")) & (!pId_2.equals("")) & (!pId_3.equals("")) & (!pId_4.equals("")) & (!pId_5.equals("")))
        {
            approverlist= "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3 + "@4!" + pId_4 + "@5!" + pId_5;
        }
        else if ((!pId_1.equals("")) & (!pId_2.equals("")) & (!pId_3.equals("")) & (!pId_4.equals("")))
        {
            approverlist= "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3 + "@4!" + pId_4;
        }
        else if ((!pId_1.equals("")) & (!pId_2.equals("")) & (!pId_3.equals("")) & pId_4.equals(""))
        {
            approverlist= "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3;
        }
        else if ((!pId_1.equals("")) & (!pId_2.equals("")) & pId_3.equals("") & pId_4.equals(""))
        {
            approverlist= "1!" + pId_1 + "@2!" + pId_2;
        }
        else if ((!pId_1.equals("")) & pId_2.equals("") & pId_3.equals("") & pId_4.equals(""))
        {
            approverlist= "1!" + pId_1;
        }
        Log.d("apprrrrrrrrrrrr", approverlist);
        // Only the reason, the two dates, the hours and the approvers are required; the optional
        // fields and the date order are not checked.
        if (goutreson.equals("")) {
            showToast("请输入外出原因");
        } else if (sdate.equals("")) {
            showToast("请选择开始时间");
        } else if (edate.equals("")) {
            showToast("请选择结束时间");
        } else if (goutdays.equals("")) {
            showToast("请输入小时");
        } else if (approverlist.equals("")){
            showToast("请选择审批人");
        } else
            {
                // Joins the recipient oids with commas, for example x, y and z give "x,y,z".
                // notelist is set only when the list is non-empty.
                StringBuffer sb =new StringBuffer();

                for (int i=0;i<list1.size();i++){
                    User u= list1.get(i);
                    sb.append(u.getUseroid());
                    if(i!=list1.size()-1){
                        sb.append(",");
                    }

                }
                if (!(list1.size()==0))
                notelist=sb.toString();
                // The requester name comes from the global user, not from a form field. On success
                // the screen closes and FileUtils.delAllPic() runs; on error nothing happens and
                // the screen stays open.
                Global.addapprgout(this,goutreson, goutplace, sdate, edate, goutdays, Global.getUserInstance().getMemname(), wagent, wagentphno, wagntposit, email, memid,approverlist,notelist, files, new MStringCallback() {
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
     * Draft save, reached from the back dialog. It sends the same text fields as request() but no
     * approvers, recipients or pictures, and finishes only when the server answers.
     */
    private void save(){
        goutreson = aq.find(R.id.tv_1).getText().toString();
        sdate = tv_start.getText().toString();
        edate = tv_end.getText().toString();
        goutdays=aq.find(R.id.tv_2).getText().toString();
        goutplace = aq.find(R.id.tv_3).getText().toString();
        wagent = aq.find(R.id.tv_4).getText().toString();
        wagentphno = aq.find(R.id.tv_6).getText().toString();
        wagntposit = aq.find(R.id.tv_5).getText().toString();
        email = aq.find(R.id.tv_7).getText().toString();
        memid = aq.find(R.id.tv_8).getText().toString();
            Global.goutDraft(this, goutreson, goutplace, sdate, edate, goutdays, Global.getUserInstance().getMemname(), wagent, wagentphno, wagntposit, email, memid, new MStringCallback() {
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when a picker is cancelled, so no approver or recipient is changed. Level 5
        // updates iv6 and people6, and level 6 updates iv7 and people7, matching the add buttons.
        if (data!=null) {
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
            }
            else if (requestCode == 4) {
                aq.find(R.id.iv4).gone();
                user = (User) data.getSerializableExtra("people");
                pId_4 = user.getUseroid();
                aq.find(R.id.people4).text("四级审批人：" + user.getMemname());
            }
            else if (requestCode == 5) {
                aq.find(R.id.iv6).gone();
                user = (User) data.getSerializableExtra("people");
                pId_5 = user.getUseroid();
                aq.find(R.id.people6).text("五级审批人：" + user.getMemname());
            }
            else if (requestCode == 6) {
                aq.find(R.id.iv7).gone();
                user = (User) data.getSerializableExtra("people");
                pId_6 = user.getUseroid();
                aq.find(R.id.people7).text("六级审批人："+user.getMemname());
            }
            // Checked apart from requestCode: any result carrying code 100 replaces the recipient
            // list and rebinds the grid.
            if (resultCode==100){
                list1= (ArrayList<User>) data.getSerializableExtra("list");
                adapter=new ShowManypeopleAdapter(this,list1);
                gv.setAdapter(adapter);
            }
        }
        // Picture picker result. Only paths not already held are added, so if [a] is held and [a,
        // b] returns, only b is appended. The compressed copy goes to sel at the same index, which
        // lets the delete button remove by one index from both lists.
        if (resultCode==RESULT_OK){
            selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
            for(String s : selectedPicture){
                if(!allSelectedPicture.contains(s)){
                    allSelectedPicture.add(s);
                    gridview_pic.setAdapter(gridAdapter);
                    sel.add(FileUtils.compressImage(s));
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Yes saves a draft (the screen closes after the server confirms); No closes the screen at
        // once.
        if (cd != null && cd.isShowing())
            cd.dismiss();
        cd = new ConfirmDialog(this, "是否保存到草稿箱？",
                new MDialogListener() {
                    @Override
                    public void onYes() {
                        save();
                    }

                    @Override
                    public void onNO() {
                        finish();
                    }
                });
        cd.show();
    }
    private Context context;// 上下文

    /**
     * Request code used for the picture picker.
     */
    private static final int REQUEST_PICK = 0;
    private GridView gridview_pic;
    private GridAdapter gridAdapter;
    /**
     * Picture limit: selectClick does not open the picker at this count, and getView hides the add
     * tile when it reaches this position.
     */
    private static int MAX_NUM = 4;

    private void initView() {
        context = this;
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // UIL图片缓存配置
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(100 * 1024 * 1024).diskCacheFileCount(300).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Sets up the shared ImageLoader singleton with a 100 MB, 300-file disk cache and LIFO
        // loading, before the grid asks it to display images.
        ImageLoader.getInstance().init(config);

        gridview_pic = (GridView) this.findViewById(R.id.gridview_pic);
        // 预先设置图片
        gridAdapter = new GridAdapter();
        gridview_pic.setAdapter(gridAdapter);
    }
    // 显示所选图片的Adapter
    class GridAdapter extends BaseAdapter {
        public LayoutInflater layoutInflater;

        public GridAdapter() {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One cell more than the pictures, for the trailing add tile; with 2 pictures there
            // are 3 cells and the tile is at position 2.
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycles rows through ViewHolder, so every branch below must reset the image, button
            // and listeners it uses.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.childgrid_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.child_iv);
                holder.btn = (Button) convertView.findViewById(R.id.child_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == allSelectedPicture.size()) {
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.image.setImageResource(R.drawable.icon_add_image);
                holder.btn.setVisibility(View.GONE);
                holder.image.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        selectClick();
                    }
                });
                // With 4 pictures the add tile sits at position 4, which equals MAX_NUM, so it is
                // hidden.
                if(position==MAX_NUM){
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                // allSelectedPicture holds local paths, so the file scheme is added for
                // ImageLoader.
                ImageLoader.getInstance().displayImage("file://" + allSelectedPicture.get(position), holder.image);
                holder.btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The File fields are cleared and getFile() rebuilds them on submit. The
                        // same index is removed from both parallel lists, and resetting the
                        // adapter redraws the grid so that the positions captured in each listener
                        // match again.
                        file0=null;
                        file1=null;
                        file2=null;
                        file3=null;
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
     * Holds a cell's views so that a recycled cell skips findViewById.
     */
    public class ViewHolder {
        public ImageView image;
        public Button btn;
    }

    /**
     * allSelectedPicture keeps the original paths for display, de-duplication and the picker;
     * selectedPicture is the last picker result; sel keeps the compressed paths in the same order.
     */
    private ArrayList<String> allSelectedPicture = new ArrayList<>();
    private ArrayList<String> selectedPicture = new ArrayList<>();

    ArrayList<String> sel = new ArrayList<>();
    /**
     * Builds files from sel in order. With zero pictures, or more than four, no case matches and
     * files is null.
     */
    private void getFile() {
        files = null;
        // Index-to-path map with the same order and contents as sel.
        Map<Integer, String> map = new LinkedHashMap<>();

        for (int i = 0; i < sel.size(); i++) {
            map.put(i, sel.get(i));
        }

        // Each case builds names from FileUtils.getFilePath() plus getImageName(path), in sel
        // order. With 2 pictures files is [file0, file1]; file2 and file3 keep earlier values but
        // are left out of the array.
        switch (sel.size()) {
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
            case 3:
                file0 = new File(FileUtils.getFilePath()
                        + FileUtils.getImageName(map.get(0)));
                file1 = new File(FileUtils.getFilePath()
                        + FileUtils.getImageName(map.get(1)));
                file2 = new File(FileUtils.getFilePath()
                        + FileUtils.getImageName(map.get(2)));
                files = new File[]{file0, file1, file2};
                break;
            case 2:
                file0 = new File(FileUtils.getFilePath()
                        + FileUtils.getImageName(map.get(0)));
                file1 = new File(FileUtils.getFilePath()
                        + FileUtils.getImageName(map.get(1)));
                files = new File[]{file0, file1};
                break;
            case 1:
                file0 = new File(FileUtils.getFilePath()
                        + FileUtils.getImageName(map.get(0)));
                files = new File[]{file0};
                break;
        }
    }
    private File file0 = null;
    private File file1 = null;
    private File file2 = null;
    private File file3 = null;
    /**
     * Null when no pictures are held; passed to Global.addapprgout as the attachments.
     */
    private File[] files;
    /**
     * Passes the current selection so the picker can show it, and opens the picker only below
     * MAX_NUM.
     */
    private void selectClick() {
        Intent intent = new Intent();
        intent.setClass(this, SelectPictureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("allSelectedPicture", allSelectedPicture);
        intent.putExtras(bundle);
        if(allSelectedPicture.size() < MAX_NUM){
            startActivityForResult(intent, REQUEST_PICK);
        }
    }
}
