/*
 * Edits and submits a saved expense-claim draft: onCreate reads the draft id from the intent,
 * getDraft fetches the draft, and handleMessage fills the form from it on the main thread. The
 * user picks up to six approver levels in order, a copy list and up to four pictures, and each
 * choice comes back through onActivityResult. request() checks the form, builds the approver
 * string and the upload files, and submits through Global.expDraftTj. Back opens a confirm dialog
 * whose yes branch calls save(), which sends only the form fields through Global.expDraftXg.
 */
package com.lantalor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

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
import com.lantalor.entities.Baoxiao;
import com.lantalor.entities.Show;
import com.lantalor.entities.User;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.rentatec.crm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报销详情
 *
 */
public class Draft_SPActivity2 extends BaseActivity implements Handler.Callback {

    /**
     * Form values copied from the text views at the start of request() and save(); between those
     * calls they may hold stale values.
     */
    String expitems = "";
    String expamount = "";
    String exppurp = "";
    String billinfo = "";
    String memname = "";
    String cardno = "";
    String payee = "";
    String purdetall = "";
    String paymethod = "";
    String equipnumb = "";
    String memid = "";
    /**
     * Built by request() as level!useroid pairs joined by '@'; it is never cleared, so a later
     * call with no chosen approver keeps the earlier value.
     */
    String approverlist = "";
    private StaticGridView gv;
    private ShowManypeopleAdapter adapter;
    /**
     * User ids of approver levels one to six, "" until chosen; since each level's button needs the
     * level before it, the filled ones always form a prefix from level one.
     */
    private String pId_1 = "";
    private String pId_2 = "";
    private String pId_3 = "";
    private String pId_4 = "";
    private String pId_5 = "";
    private String pId_6 = "";
    /**
     * Comma-joined useroids of the copy list; request() only overwrites it when list1 is
     * non-empty.
     */
    private String notelist = "";
    private User user;
    /**
     * Copy recipients returned by ChooseCopyActivity; they are also passed back to it so it opens
     * with the current choice.
     */
    private ArrayList<User> list1 = new ArrayList<>();
    private ArrayList<Show> list;
    /**
     * Compressed picture paths, kept index-aligned with allSelectedPicture: both lists are
     * appended together in onActivityResult and removed at the same position by the grid's delete
     * button.
     */
    ArrayList<String> sel = new ArrayList<>();
    private String id;
    private Baoxiao baoxiao;
    private Handler handler;
    private ConfirmDialog cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoxiao);
        // The handler is bound to the main looper and this callback, so the draft response can
        // post message 0 and the views are filled on the UI thread.
        handler=new Handler(this);
        initTitlebar();
        initView();
        // getDraft and both server calls use this id, so it must be read before getDraft runs.
        id = getIntent().getStringExtra("id");
        getDraft();
    }

    private void initTitlebar() {
        gv = (StaticGridView) findViewById(R.id.gridview);
        aq.find(R.id.titlebar_title).text("报销");
        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
        itv1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        aq.find(R.id.add1).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Request codes 1 to 6 match the approver levels; onActivityResult maps each code
                // back to its pId field and label.
                goToForResult(ChoosePeople.class,
                        new Intent().putExtra("add", "people1")
                                .putExtra("type", "expList"), 1);
            }
        });
        aq.find(R.id.add2).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A level can only be chosen after the level before it, which keeps the approver
                // chain gap-free; levels five and six use the add6 and add7 buttons.
                if (pId_1.equals("")) {
                    showToast("请选择初级审批人");
                    return;
                }
                goToForResult(ChoosePeople.class,
                        new Intent().putExtra("add", "people2")
                                .putExtra("type", "expList"), 2);
            }
        });
        aq.find(R.id.add3).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pId_2.equals("")) {
                    showToast("请选择二级审批人");
                    return;
                }
                goToForResult(ChoosePeople.class,
                        new Intent().putExtra("add", "people3")
                                .putExtra("type", "expList"), 3);
            }
        });
        aq.find(R.id.add4).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pId_3.equals("")) {
                    showToast("请选择三级审批人");
                    return;
                }
                goToForResult(ChoosePeople.class,
                        new Intent().putExtra("add", "people4")
                                .putExtra("type", "expList"), 4);
            }
        });
        aq.find(R.id.add6).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pId_4.equals("")) {
                    showToast("请选择四级审批人");
                    return;
                }
                goToForResult(ChoosePeople.class,
                        new Intent().putExtra("add", "people5")
                                .putExtra("type", "expList"), 5);
            }
        });
        aq.find(R.id.add7).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pId_5.equals("")) {
                    showToast("请选择五级审批人");
                    return;
                }
                goToForResult(ChoosePeople.class,
                        new Intent().putExtra("add", "people6")
                                .putExtra("type", "expList"), 6);
            }
        });
        aq.find(R.id.ok).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                request();
            }
        });
        aq.find(R.id.add5).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 100 opens the copy chooser, but onActivityResult reads its list by
                // checking resultCode == 100 instead of the request code.
                goToForResult(ChooseCopyActivity.class,
                        new Intent().putExtra("list", list1).putExtra("type", "expNotelist"), 100);
            }
        });
        aq.find(R.id.ok).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                request();
            }
        });
    }

    private void request() {
        // getFile runs first so files matches the current sel, including any pictures deleted
        // since the last attempt.
        getFile();
        expitems = aq.find(R.id.tv_1).getText().toString();
        expamount = aq.find(R.id.tv_2).getText().toString();
        exppurp = aq.find(R.id.tv_3).getText().toString();
        billinfo = aq.find(R.id.tv_4).getText().toString();

        cardno = aq.find(R.id.tv_5).getText().toString();
        payee = aq.find(R.id.tv_6).getText().toString();
        memid = aq.find(R.id.tv_8).getText().toString();
        purdetall = aq.find(R.id.tv_9).getText().toString();
        equipnumb = aq.find(R.id.tv_10).getText().toString();
        paymethod = aq.find(R.id.tv_11).getText().toString();
        // Picks the longest filled prefix of levels. Example: pId_1="a", pId_2="b" and the rest ""
        // skip the first four branches and reach the fifth, giving "1!a@2!b". With pId_1 empty, no
        // branch matches.
        if ((!pId_1.equals("")) & (!pId_2.equals("")) & (!pId_3.equals("")) & (!pId_4.equals("")) & (!pId_5.equals("")) & (!pId_6.equals(""))) {
            approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3 + "@4!" + pId_4 + "@5!" + pId_5 + "@6!" + pId_6;

        } else if ((!pId_1.equals("")) & (!pId_2.equals("")) & (!pId_3.equals("")) & (!pId_4.equals("")) & (!pId_5.equals(""))) {
            approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3 + "@4!" + pId_4 + "@5!" + pId_5;

        } else if ((!pId_1.equals("")) & (!pId_2.equals("")) & (!pId_3.equals("")) & (!pId_4.equals(""))) {
            approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3 + "@4!" + pId_4;

        } else if ((!pId_1.equals("")) & (!pId_2.equals("")) & (!pId_3.equals("")) & (pId_4.equals(""))) {
            approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3;

        } else if ((!pId_1.equals("")) & (!pId_2.equals("")) & (pId_3.equals("")) & (pId_4.equals(""))) {
            approverlist = "1!" + pId_1 + "@2!" + pId_2;

        } else if ((!pId_1.equals("")) & (pId_2.equals("")) & (pId_3.equals("")) & (pId_4.equals(""))) {
            approverlist = "1!" + pId_1;

        }
        Log.d("apprrrrrrrrrrrr", approverlist);
        // Checks the required fields in order and shows only the first missing one; the approver
        // check comes last, so an empty claim item is reported first.
        if (expitems.equals("")) {
            showToast("请输入报销项目");
        } else if (expamount.equals("")) {
            showToast("请输入报销金额");
        } else if (exppurp.equals("")) {
            showToast("请输入用途");
        } else if (billinfo.equals("")) {
            showToast("请输入票据信息");
        } else if (approverlist.equals("")) {
            showToast("请选择审批人");
        } else {
            StringBuffer sb = new StringBuffer();
            // Joins the copy recipients' useroids with commas but no trailing comma; for users u1
            // and u2 this gives "u1,u2".
            for (int i = 0; i < list1.size(); i++) {
                User u = list1.get(i);
                sb.append(u.getUseroid());
                if (i != list1.size() - 1) {
                    sb.append(",");
                }
            }
            if (list1.size() != 0) {
                notelist = sb.toString();
            }
            // Sends the draft id, the form values, the logged-in user's name, the approver string,
            // the copy list and files (null when no picture is chosen). On success the screen
            // closes; on error nothing is shown and the screen stays open.
            Global.expDraftTj(Draft_SPActivity2.this, id, expitems, expamount, exppurp, billinfo, Global.getUserInstance().getMemname(), cardno, payee, purdetall, paymethod, equipnumb, memid, approverlist, notelist, files, new MStringCallback() {
                @Override
                public void onError(Call request, Exception e) {

                }

                @Override
                public void onResponse(JSONObject response) {
                    showToast("提交成功");
                    finish();
                }
            });
        }

    }


    /**
     * Reads the same form fields as request() but sends no approvers, copy list or pictures, and
     * it does not validate.
     */
    private void save() {
        expitems = aq.find(R.id.tv_1).getText().toString();
        expamount = aq.find(R.id.tv_2).getText().toString();
        exppurp = aq.find(R.id.tv_3).getText().toString();
        billinfo = aq.find(R.id.tv_4).getText().toString();

        cardno = aq.find(R.id.tv_5).getText().toString();
        payee = aq.find(R.id.tv_6).getText().toString();
        memid = aq.find(R.id.tv_8).getText().toString();
        purdetall = aq.find(R.id.tv_9).getText().toString();
        equipnumb = aq.find(R.id.tv_10).getText().toString();
        paymethod = aq.find(R.id.tv_11).getText().toString();
            // The screen closes only after a successful response; on error the confirm dialog is
            // already gone and the user stays on the form.
            Global.expDraftXg(Draft_SPActivity2.this, id, expitems, expamount, exppurp, billinfo, Global.getUserInstance().getMemname(), cardno, payee, purdetall, paymethod, equipnumb, memid, new MStringCallback() {
                @Override
                public void onError(Call request, Exception e) {

                }

                @Override
                public void onResponse(JSONObject response) {
                    showToast("已保存修改");
                    finish();
                }
            });

    }

    private void getDraft() {
        // The callback either parses the draft and posts message 0 or closes the screen, so the
        // form is never left to be edited without loaded data.
        Global.apprexp(this, id, new MStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A blank form must not be saved over the draft.
                finish();
            }


            @Override
            public void onResponse(JSONObject response) {

                try {
                    // A missing "data" key throws JSONException, which is printed, and the
                    // screen closes.
                    String data = response.getString("data");
                    baoxiao = JsonUtils.parse2Obj(data, Baoxiao.class);
                    // Message 0 is the only case that handleMessage handles; it reads baoxiao, so
                    // baoxiao must be set before this send.
                    handler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Choosers that return no data are ignored here, and so are their result codes in the
        // block below.
        if (data != null) {
            // Each branch hides that level's placeholder icon, stores the chosen user's useroid
            // and shows the name on the level's label; picking again for a level replaces its
            // value.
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

                // Level five uses the iv6 and people6 views and level six uses iv7 and people7,
                // matching the add6 and add7 buttons.
                aq.find(R.id.iv6).gone();
                user = (User) data.getSerializableExtra("people");
                pId_5 = user.getUseroid();
                aq.find(R.id.people6).text("五级审批人：" + user.getMemname());

            }else if (requestCode == 6) {

                aq.find(R.id.iv7).gone();
                user = (User) data.getSerializableExtra("people");
                pId_6 = user.getUseroid();
                aq.find(R.id.people7).text("六级审批人：" + user.getMemname());

            }


            if (resultCode == 100) {
                list1 = (ArrayList<User>) data.getSerializableExtra("list");
                // The copy list is replaced, not merged, and gv gets a new adapter so the grid
                // shows the returned users.
                adapter = new ShowManypeopleAdapter(Draft_SPActivity2.this, list1);
                gv.setAdapter(adapter);

            }

        }
        // The picture picker returns RESULT_OK.
        if (resultCode == RESULT_OK) {
            selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
            // Paths already shown are skipped, so a picker result that repeats earlier choices
            // adds only the new ones. Each new path gets one compressed copy in sel, at the same
            // index.
            for (String path : selectedPicture) {
                if (!allSelectedPicture.contains(path)) {
                    allSelectedPicture.add(path);
                    gridview_pic.setAdapter(gridAdapter);
                    sel.add(FileUtils.compressImage(path));
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                aq.find(R.id.tv_1).text(baoxiao.getExpitems());
                aq.find(R.id.tv_2).text(baoxiao.getExpamount());
                aq.find(R.id.tv_3).text(baoxiao.getExppurp());
                aq.find(R.id.tv_4).text(baoxiao.getBillinfo());
                // Each optional row stays in its layout default state unless the draft has a
                // non-empty value; the row is then made visible and filled.
                if (!baoxiao.getCandno().equals("")) {
                    aq.find(R.id.ll_5).visible();
                    aq.find(R.id.tv_5).text(baoxiao.getCandno());

                }
                if (!baoxiao.getPayee().equals("")) {
                    aq.find(R.id.ll_6).visible();
                    aq.find(R.id.tv_6).text(baoxiao.getPayee());
                }
                if (!baoxiao.getPurdetail().equals("")) {
                    aq.find(R.id.ll_9).visible();
                    aq.find(R.id.tv_9).text(baoxiao.getPurdetail());
                }
                if (!baoxiao.getPaymethod().equals("")) {
                    aq.find(R.id.ll_11).visible();
                    aq.find(R.id.tv_11).text(baoxiao.getPaymethod());
                }

                if (!baoxiao.getEquipnumb().equals("")) {
                    aq.find(R.id.ll_10).visible();
                    aq.find(R.id.tv_10).text(baoxiao.getEquipnumb());
                }

                if (!baoxiao.getMemid().equals("")) {
                    aq.find(R.id.ll_8).visible();
                    aq.find(R.id.tv_8).text(baoxiao.getMemid());
                }

                break;
        }
        // Returning false lets the Handler also run its own handleMessage, after this callback.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Any dialog still open is dismissed before a new one is made, so repeated back presses do
        // not stack dialogs.
        if (cd != null && cd.isShowing()) {
            cd.dismiss();
        }
        cd = new ConfirmDialog(Draft_SPActivity2.this,
                "是否保存修改？", new MDialogListener() {

            @Override
            public void onYes() {
                // The activity closes only when the save succeeds, inside save's callback.
                save();
            }

            @Override
            public void onNO() {
            // No discards the edits and closes without a server call. The default back behavior is
            // never invoked, so back alone does not close the screen.
            finish();

            }
        });
        cd.show();

    }
    /** 图片一File */
    private File file0 = null;
    /** 图片二File */
    private File file1 = null;
    /** 图片三File */
    private File file2 = null;
    /** 图片四File */
    private File file3 = null;
    /**
     * Rebuilt on every getFile call; stays null when there are no pictures.
     */
    private File[] files;
    private GridView gridview_pic;

    /**
     * The picture limit: selectClick stops opening the picker, and the add cell is hidden, once
     * this many pictures are shown.
     */
    private static int MAX_NUM = 4;
    private static final int REQUEST_PICK = 0;
    private Context context;
    /**
     * Caches the image and delete button of a grid cell in the cell's tag, so recycled cells skip
     * findViewById.
     */
    public class ViewHolder {
        public ImageView image;
        public Button btn;
    }
    private GridAdapter gridAdapter;

    private void initView() {
        // GridAdapter's constructor inflates through context, so it must be set before the adapter
        // is created below.
        context = this;
        //隐藏输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // 配置ImageLoader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2) // 设置当前线程的优先级
                .denyCacheImageMultipleSizesInMemory() // 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()) // 设置缓存文件的名字
                .diskCacheSize(100 * 1024 * 1024) // 缓存容量,100MB
                .diskCacheFileCount(300) // 缓存的文件数量
                .tasksProcessingOrder(QueueProcessingType.LIFO) // 设置图片下载和显示的工作队列排序
                .build();
        // Sets up the shared ImageLoader that GridAdapter uses to draw the chosen pictures.
        ImageLoader.getInstance().init(config);
        gridview_pic = (GridView) findViewById(R.id.gridview_pic);
        gridAdapter = new GridAdapter();
        gridview_pic.setAdapter(gridAdapter);
    }

    /**
     * Turns the compressed picture paths in sel into upload files, in selection order. Only sizes
     * 1 to 4 are handled, which matches MAX_NUM. With no pictures, files is null.
     */
    private void getFile() {
        files = null;
        // Keys are list indexes 0 to size-1, so map.get(i) returns the same path as sel.get(i).
        Map<Integer, String> map = new LinkedHashMap<>();
        for (int i = 0; i < sel.size(); i++) {
            map.put(i, sel.get(i));
        }
        switch (sel.size()) {
            case 1:
                // Each upload file is built by joining FileUtils.getFilePath() with
                // FileUtils.getImageName of the compressed path held in sel.
                file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
                files = new File[]{file0};
                break;
            case 2:
                file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
                file1 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(1)));
                files = new File[]{file0, file1};
                break;
            case 3:
                file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
                file1 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(1)));
                file2 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(2)));
                files = new File[]{file0, file1, file2};
                break;
            case 4:
                file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
                file1 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(1)));
                file2 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(2)));
                file3 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(3)));
                files = new File[]{file0, file1, file2, file3};
                break;
        }
    }

    private ArrayList<String> selectedPicture = new ArrayList<String>();
    private ArrayList<String> allSelectedPicture = new ArrayList<String>();

    class GridAdapter extends BaseAdapter {
        public LayoutInflater layoutInflater;
        public GridAdapter() {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One cell per picture plus a trailing add cell, so two pictures give a count of
            // three.
            return allSelectedPicture.size()+1;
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
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.childgrid_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.child_iv);
                holder.btn = (Button) convertView.findViewById(R.id.child_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The last position is the add cell: it shows the add icon, has no delete button and
            // opens the picker on click.
            if (position == allSelectedPicture.size()) {
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.image.setImageResource(R.drawable.icon_add_image);
                holder.btn.setVisibility(View.GONE);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectClick();
                    }
                });
                // With MAX_NUM pictures the add cell sits at position 4 and is hidden, so no fifth
                // picture can be added.
                if (position == MAX_NUM) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                ImageLoader.getInstance().displayImage("file://" + allSelectedPicture.get(position), holder.image);
                holder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The file fields are cleared because getFile rebuilds them from sel on
                        // the next submit.
                        file0 = null;
                        file1 = null;
                        file2 = null;
                        file3 = null;
                        // Removing by the same position from both lists keeps sel aligned with the
                        // pictures shown.
                        allSelectedPicture.remove(position);
                        sel.remove(position);
                        // Setting the adapter again redraws every cell, so each delete listener
                        // gets the shifted positions after a removal.
                        gridview_pic.setAdapter(gridAdapter);
                    }
                });
            }
            return convertView;
        }
    }
    private void selectClick() {
        Intent intent = new Intent();
        intent.setClass(this, SelectPictureActivity.class);
        Bundle b = new Bundle();
        b.putStringArrayList("allSelectedPicture", allSelectedPicture);
        intent.putExtras(b);
        // The current selection is passed in the bundle; the picker is not opened once MAX_NUM
        // pictures are chosen, and its result returns through REQUEST_PICK.
        if (allSelectedPicture.size() < MAX_NUM) {
            this.startActivityForResult(intent, REQUEST_PICK);
        }
    }
}
