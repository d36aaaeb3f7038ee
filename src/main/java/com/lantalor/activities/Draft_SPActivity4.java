/*
 * Loads a saved Waichu draft, lets the user edit it, and then either submits it for approval or
 * saves the changes. onCreate reads the draft id, and getDraft fetches the record through
 * Global.apprgout; the parsed Waichu goes to handleMessage through handler, which fills the form.
 * Approvers for up to six levels come back from ChoosePeople and the copy list from
 * ChooseCopyActivity, both in onActivityResult. Up to four pictures come from
 * SelectPictureActivity, and their compressed paths collect in sel. request() checks the form and
 * submits it with goutDraftTj. Pressing back asks whether to save, and yes sends the edited text
 * fields with goutDraftXg.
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
import com.lantalor.entities.Waichu;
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
 * Implements Handler.Callback so that draft data fetched in getDraft is applied to the views in
 * handleMessage.
 */
public class Draft_SPActivity4 extends BaseActivity implements Handler.Callback{
    private Context context;
    private GridView gridview_pic;
    private GridAdapter gridAdapter;

    private ShowManypeopleAdapter adapter;
    private StaticGridView gv;

    private Calendar c = Calendar.getInstance();

    TextView tv_start, tv_end;
    private Waichu waichu;

    private Handler handler;
    String goutreson = "";
    String goutplace = "";
    String sdate = "";
    String edate = "";
    String goutdays = "";
    String memname = "";
    String wagent = "";
    String wagentphno = "";
    String wagntposit = "";
    String email = "";
    String memid = "";
    String approverlist = "";
    /**
     * pId_1 to pId_6 hold the useroid chosen for approval levels one to six, where "" means the
     * level is not chosen yet.
     */
    private String pId_1 = "";
    private String pId_2 = "";
    private String pId_3 = "";
    private String pId_4 = "";
    private String pId_5 = "";
    private String pId_6 = "";
    /**
     * Holds the useroids of list1 joined by commas, built in request(). It stays "" while no copy
     * recipient was chosen.
     */
    private String notelist = "";

    private User user;
    /**
     * Holds the copy recipients returned by ChooseCopyActivity. When add5 is clicked it is passed
     * back to that activity as extra "list".
     */
    private ArrayList<User> list1 = new ArrayList<User>();
    /**
     * Holds the FileUtils.compressImage result for each selected picture, index-aligned with
     * allSelectedPicture: both lists grow together in onActivityResult and shrink together in the
     * grid's delete button.
     */
    ArrayList<String> sel = new ArrayList<>();

    /**
     * Upload array that getFile builds just before submit. It is null when no picture is selected.
     */
    private File[] files;
    private File file0 = null;
    private File file1 = null;
    private File file2 = null;
    private File file3 = null;
    private final static int REQUEST_PICK = 0;
    /**
     * Picture limit: selectClick opens the picker only while fewer pictures than this are chosen,
     * and the grid hides its add tile once this many are shown.
     */
    private static int MAX_NUM = 4;
    /**
     * Draft id from the intent extra "id". It is used to load the draft and is sent by both the
     * submit call and the save call.
     */
    private String id;
    /**
     * Back-press dialog, kept in a field so a later back press can dismiss the old dialog first.
     */
    private ConfirmDialog cd;
    private ArrayList<Show> list;

    // 由选图页面回的数据
    private ArrayList<String> allSelectedPicture = new ArrayList<String>();
    /**
     * Last batch returned by the picker. Only the pictures from it that are not already in
     * allSelectedPicture get added.
     */
    private ArrayList<String> selectedPicture = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waichu);
        // handler must exist before getDraft runs, because the draft callback sends message 0 to
        // it.
        handler = new Handler(this);
        initTitlebar();
        init();
        initView();
        // id is read before getDraft, which passes it to Global.apprgout.
        id = getIntent().getStringExtra("id");
        getDraft();

    }

    /**
     * Wires the back button, the six approver buttons, the copy-list button and submit, and looks
     * up the two date views that init's pickers use.
     */
    private void initTitlebar() {
        gv = (StaticGridView) findViewById(R.id.gridview);
        aq.find(R.id.titlebar_title).text("外出");
        ImageTextView itv1 = ((ImageTextView) this.findViewById(R.id.itv_1));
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
                // Request codes 1 to 6 match approval levels. onActivityResult uses the code to
                // pick which pId_ field and label receive the chosen user.
                goToForResult(
                        ChoosePeople.class,
                        new Intent().putExtra("add", "people1").putExtra(
                                "type", "goutList"), 1);
            }
        });

        aq.find(R.id.add2).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Levels must be chosen in order: while pId_1 is still "" only a toast appears and
                // no picker opens, so these buttons cannot leave a gap between levels.
                if (pId_1.equals("")) {
                    showToast("请选择初级审批人");
                } else {
                    goToForResult(
                            ChoosePeople.class,
                            new Intent().putExtra("add", "people2").putExtra(
                                    "type", "goutList"), 2);
                }
            }

        });

        aq.find(R.id.add3).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (pId_2.equals("")) {
                    showToast("请选择二级审批人");
                } else {
                    goToForResult(
                            ChoosePeople.class,
                            new Intent().putExtra("add", "people3").putExtra(
                                    "type", "goutList"), 3);
                }
            }
        });

        aq.find(R.id.add4).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pId_3.equals("")) {
                    showToast("请选择三级审批人");
                } else {
                    goToForResult(
                            ChoosePeople.class,
                            new Intent().putExtra("add", "people4").putExtra(
                                    "type", "goutList"), 4);
                }

            }
        });

        // add6 and add7 drive levels five and six. Their request codes 5 and 6 map to the views
        // iv6/people6 and iv7/people7.
        aq.find(R.id.add6).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pId_4.equals("")) {
                    showToast("请选择四级审批人");
                } else {
                    goToForResult(
                            ChoosePeople.class,
                            new Intent().putExtra("add", "people5").putExtra(
                                    "type", "goutList"), 5);
                }
            }
        });

        aq.find(R.id.add7).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pId_5.equals("")) {
                    showToast("请选择五级审批人");
                } else {
                    goToForResult(
                            ChoosePeople.class,
                            new Intent().putExtra("add", "people6").putExtra(
                                    "type", "goutList"), 6);
                }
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
                // The copy list is read back in onActivityResult by result code 100, not by this
                // request code.
                goToForResult(ChooseCopyActivity.class,
                        new Intent().putExtra("list", list1).putExtra("type", "goutNotelist"),100);
            }

        });
        aq.find(R.id.ok).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }

        });
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_end = (TextView) findViewById(R.id.tv_end);

    }

    /**
     * Opens a date picker for the start or end field. The given TextView is what request() later
     * reads as sdate or edate.
     */
    private void init() {
        aq.find(R.id.ll_1).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(tv_start);
            }
        });
        aq.find(R.id.ll_2).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(tv_end);
            }
        });
    }

    private void request() {
        // getFile runs first so that files reflects the current sel, even when a later check
        // fails.
        getFile();
        goutreson = aq.find(R.id.tv_1).getText().toString();
        sdate = tv_start.getText().toString();
        edate = tv_end.getText().toString();
        goutdays = aq.find(R.id.tv_2).getText().toString();
        goutplace = aq.find(R.id.tv_3).getText().toString();
        wagent = aq.find(R.id.tv_4).getText().toString();
        wagentphno = aq.find(R.id.tv_6).getText().toString();
        wagntposit = aq.find(R.id.tv_5).getText().toString();
        email = aq.find(R.id.tv_7).getText().toString();
        memid = aq.find(R.id.tv_8).getText().toString();


        // The approver string is "level!useroid" pairs joined by "@"; with pId_1 = "a" and pId_2 =
        // "b" it becomes "1!a@2!b", up to six levels. When no branch matches, approverlist keeps
        // its earlier value, which starts as "" and fails the check below.
        if (!pId_1.equals("") & !pId_2.equals("") & !pId_3.equals("")&!pId_4.equals("")&!pId_5.equals("")&!pId_6.equals("")) {
            approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3+"@4!"+pId_4+"@5!"+pId_5+"@6!"+pId_6;
        } else if (!pId_1.equals("") & !pId_2.equals("") & !pId_3.equals("")&!pId_4.equals("")&!pId_5.equals("")) {
            approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3+"@4!"+pId_4+"@5!"+pId_5;
        } else if (!pId_1.equals("") & !pId_2.equals("") & !pId_3.equals("")&!pId_4.equals("")) {
            approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3+"@4!"+pId_4;
        }  else if (!pId_1.equals("") & !pId_2.equals("") & !pId_3.equals("")&pId_4.equals("")) {
            approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3;
        } else if (!pId_1.equals("") & !pId_2.equals("") & pId_3.equals("")&pId_4.equals("")){
            approverlist = "1!" + pId_1 + "@2!" + pId_2;
        }else if(!pId_1.equals("") & pId_2.equals("")& pId_3.equals("")&pId_4.equals("")){
            approverlist="1!"+pId_1;
        }
        Log.d("apprrrrrrrrrrrr", approverlist);
        // Checks run in a fixed order (reason, start, end, hours, approvers), so only the first
        // missing field gets a toast. With both dates empty, for example, only the start toast
        // appears.
        if (goutreson.equals("")) {
            showToast("请输入外出原因");
        } else if (sdate.equals("")) {
            showToast("请选择开始时间");
        } else if (edate.equals("")) {
            showToast("请选择结束时间");
        } else if (goutdays.equals("")) {
            showToast("请输入小时");
        } else if (approverlist.equals("")) {
            showToast("请选择审批人");
        } else {
            // Joins the copy recipients' useroids with commas and no trailing comma, so users u1
            // and u2 give "u1,u2".
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list1.size(); i++) {
                User user = list1.get(i);
                sb.append(user.getUseroid());
                if (i != list1.size() - 1) {
                    sb.append(",");
                }
            }
            // With an empty list1, notelist is left unchanged: "" unless an earlier submit set it.
            if (list1.size() != 0) {
                notelist = sb.toString();
            }
            // files is what getFile built from sel above. With no picture selected it is null.
            Global.goutDraftTj(this, id, goutreson, goutplace,
                    sdate, edate, goutdays, Global.getUserInstance().getMemname(),
                    wagent, wagentphno, wagntposit, email, memid,
                    approverlist, notelist,files,  new MStringCallback() {
                        // A failed submit shows nothing, and the screen stays open with its input.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(JSONObject response) {
                            // On success the draft screen closes.
                            showToast("提交成功");
                            finish();
                        }
                    });



        }
    }

    /**
     * Reads the same fields as request(), without any checks, and sends the text fields to
     * goutDraftXg.
     */
    private void save() {
        goutreson = aq.find(R.id.tv_1).getText().toString();
        sdate = tv_start.getText().toString();
        edate = tv_end.getText().toString();
        goutdays = aq.find(R.id.tv_2).getText().toString();
        goutplace = aq.find(R.id.tv_3).getText().toString();
        wagent = aq.find(R.id.tv_4).getText().toString();
        wagentphno = aq.find(R.id.tv_6).getText().toString();
        wagntposit = aq.find(R.id.tv_5).getText().toString();
        email = aq.find(R.id.tv_7).getText().toString();
        memid = aq.find(R.id.tv_8).getText().toString();


        // Same "level!useroid@..." format as in request(), also up to six levels; for example,
        // three levels give "1!a@2!b@3!c".
        if (!pId_1.equals("") & !pId_2.equals("") & !pId_3.equals("")&!pId_4.equals("")&!pId_5.equals("")&!pId_6.equals("")) {
            approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3+"@4!"+pId_4+"@5!"+pId_5+"@6!"+pId_6;
        } else if (!pId_1.equals("") & !pId_2.equals("") & !pId_3.equals("")&!pId_4.equals("")&!pId_5.equals("")) {
            approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3+"@4!"+pId_4+"@5!"+pId_5;
        } else if (!pId_1.equals("") & !pId_2.equals("") & !pId_3.equals("")&!pId_4.equals("")) {
            approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3+"@4!"+pId_4;
        }  else if (!pId_1.equals("") & !pId_2.equals("") & !pId_3.equals("")&pId_4.equals("")) {
            approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3;
        } else if (!pId_1.equals("") & !pId_2.equals("") &pId_3.equals("")&pId_4.equals("")){
            approverlist = "1!" + pId_1 + "@2!" + pId_2;
        }else if(!pId_1.equals("") &pId_2.equals("")& pId_3.equals("")&pId_4.equals("")){
            approverlist="1!"+pId_1;
        }
        Global.goutDraftXg(this, id, goutreson, goutplace,
                sdate, edate, goutdays, Global.getUserInstance().getMemname(),
                wagent, wagentphno, wagntposit, email, memid,
                new MStringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    // The screen closes only after a successful save. On error nothing happens and
                    // the form stays as edited.
                    @Override
                    public void onResponse(JSONObject response) {
                        showToast("已保存修改");
                        finish();
                    }
                });



    }

    /**
     * Loads the draft for id. Success hands the parsed record to handleMessage, and any failure
     * closes the screen.
     */
    private void getDraft() {
        Global.apprgout(this, id, new MStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A blank form must not be saved over the draft.
                finish();
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A response without "data" throws JSONException. It is printed, and the
                    // screen closes.
                    String result = response.getString("data");
                    //解析数据
                    waichu = JsonUtils.parse2Obj(result, Waichu.class);
                    // The views are filled in handleMessage, on the main thread where onCreate
                    // created handler, not inside this network callback.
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

        // Handles three kinds of result: a single approver chosen by request code 1 to 6, the copy
        // list returned with result code 100, and pictures returned with RESULT_OK.
        if(data != null) {
			if (requestCode == 1) {
				// Hiding iv1 and labelling people1 marks the level as filled. Picking again
				// overwrites pId_1 with the new user.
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
			}else if (requestCode == 4) {
				aq.find(R.id.iv4).gone();
				user = (User) data.getSerializableExtra("people");
				pId_4 = user.getUseroid();
				aq.find(R.id.people4).text("四级审批人：" + user.getMemname());
			}else if (requestCode == 5) {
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

			// Checked regardless of request code. The returned list replaces list1, and gv is
			// rebound to a new adapter for it.
			if (resultCode == 100) {
				list1 = (ArrayList<User>) data.getSerializableExtra("list");
				adapter = new ShowManypeopleAdapter(Draft_SPActivity4.this, list1);
				gv.setAdapter(adapter);
			}
        }

        // Pictures are merged, not replaced: each path not already in allSelectedPicture is
        // appended, and its compressed form is appended to sel at the same index.
        if(resultCode == RESULT_OK) {

            selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
            for (String pic : selectedPicture) {
                if (!allSelectedPicture.contains(pic)) {
                    allSelectedPicture.add(pic);
                    // Rebinding the adapter refreshes the grid so the new picture and the shifted
                    // add tile appear.
                    gridview_pic.setAdapter(gridAdapter);
                    sel.add(FileUtils.compressImage(pic));

                }
            }

        }
    }

    @Override
	public boolean handleMessage(Message msg) {
        // Message 0 fills the form from waichu. Reason and hours are always set, and each optional
        // row from ll3 to ll8 is made visible only when its value is non-empty.
        switch (msg.what) {
			case 0:
				// Dates and approvers are not set here; approvers come only from onActivityResult.
				aq.find(R.id.tv_1).text(waichu.getGoutreson());
				aq.find(R.id.tv_2).text(waichu.getGoutdays());
				if (!waichu.getGoutplace().equals("")) {
					aq.find(R.id.ll3).visible();
					aq.find(R.id.tv_3).text(waichu.getGoutplace());
				}
				if (!waichu.getWagent().equals("")) {
					aq.find(R.id.ll4).visible();
					aq.find(R.id.tv_4).text(waichu.getWagent());
				}
				if (!waichu.getWagntposit().equals("")) {
					aq.find(R.id.ll5).visible();
					aq.find(R.id.tv_5).text(waichu.getWagntposit());
				}
				if (!waichu.getWagentphno().equals("")) {
					aq.find(R.id.ll6).visible();
					aq.find(R.id.tv_6).text(waichu.getWagentphno());
				}
				if (!waichu.getEmal().equals("")) {
					aq.find(R.id.ll7).visible();
					aq.find(R.id.tv_7).text(waichu.getEmal());
				}
				if (!waichu.getMemid().equals("")) {
					aq.find(R.id.ll8).visible();
					aq.find(R.id.tv_8).text(waichu.getMemid());
				}
				break;

			default:
				break;
        }
		// Returning false lets the Handler run its own handleMessage after this callback.
		return false;
	}

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always shows this dialog. Any dialog already
        // open is dismissed first, so repeated presses do not stack dialogs.
        if (cd != null && cd.isShowing())
            cd.dismiss();
        cd = new ConfirmDialog(this, "是否保存修改？",
                new MDialogListener() {
                    @Override
                    public void onYes() {
                        // Yes runs save(), which closes the screen only once the server answers.
                        // No closes it without saving.
                        save();
                    }

                    @Override
                    public void onNO() {
                        finish();
                    }
                });
        cd.show();
    }

    private void initView() {
        // context must be set before GridAdapter is built below, since its constructor inflates
        // views from it.
        context = this;

        // Keeps the soft keyboard hidden when the window gets focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // 初始化ImageLoader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(100 * 1024 * 1024)
                .diskCacheFileCount(300)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        // Sets up the ImageLoader singleton, which must happen before GridAdapter calls
        // displayImage.
        ImageLoader.getInstance().init(config);


        gridview_pic = (GridView) findViewById(R.id.gridview_pic);
        gridAdapter = new GridAdapter();
        gridview_pic.setAdapter(gridAdapter);

    }

    /**
     * Builds files from sel, resolving each name under FileUtils.getFilePath(). For two pictures a
     * and b, files = {dir+name(a), dir+name(b)}. With zero or more than four entries, files is
     * null.
     */
    private void getFile() {
        // Reset first so that a call with no pictures does not reuse files from an earlier call.
        files = null;
        // Map keys are positions in sel, so urls.get(i) equals sel.get(i).
        Map<Integer, String> urls = new LinkedHashMap<Integer, String>();

        for (int i = 0; i < sel.size(); i++) {
            urls.put(i, sel.get(i));

        }

        // The size decides how many File objects are built. For example, three entries fill file0
        // to file2 and give a three-element array.
        switch (sel.size()) {
            case 1:
                file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(urls.get(0)));
                files = new File[] { file0 } ;
                break;
            case 2:
                file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(urls.get(0)));
                file1 = new File(FileUtils.getFilePath() + FileUtils.getImageName(urls.get(1)));
                files = new File[] { file0, file1 } ;
                break;
            case 3:
                file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(urls.get(0)));
                file1 = new File(FileUtils.getFilePath() + FileUtils.getImageName(urls.get(1)));
                file2 = new File(FileUtils.getFilePath() + FileUtils.getImageName(urls.get(2)));
                files = new File[] { file0, file1, file2 } ;
                break;
            case 4:
                file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(urls.get(0)));
                file1 = new File(FileUtils.getFilePath() + FileUtils.getImageName(urls.get(1)));
                file2 = new File(FileUtils.getFilePath() + FileUtils.getImageName(urls.get(2)));
                file3 = new File(FileUtils.getFilePath() + FileUtils.getImageName(urls.get(3)));
                files = new File[] { file0, file1, file2, file3 } ;
                break;

            default:
                break;
        }

    }
    /**
     * Opens SelectPictureActivity with the current selection under "allSelectedPicture", but only
     * while fewer than MAX_NUM pictures are chosen. The result arrives in onActivityResult as
     * RESULT_OK.
     */
    private void selectClick() {

        Intent intent = new Intent();
        intent.setClass(Draft_SPActivity4.this, SelectPictureActivity.class);
        Bundle bundle1 = new Bundle();
        bundle1.putStringArrayList("allSelectedPicture", allSelectedPicture);
        intent.putExtras(bundle1);
        if (allSelectedPicture.size() < MAX_NUM) {
            startActivityForResult(intent, REQUEST_PICK);
        }

    }

    /**
     * Shows each chosen picture plus one add tile at the end. With 2 pictures getCount is 3:
     * positions 0 and 1 are pictures and position 2 is the add tile.
     */
    class GridAdapter extends BaseAdapter {
        public LayoutInflater layoutInflater;

        public GridAdapter() {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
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
            ViewHolder viewHolder = null;
            // View-holder reuse: a new cell is inflated only when convertView is null; otherwise
            // its holder is read back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.childgrid_item, null);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.child_iv);
                viewHolder.btn = (Button) convertView.findViewById(R.id.child_delete);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (position == allSelectedPicture.size()) {
                viewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                viewHolder.image.setImageResource(R.drawable.icon_add_image);
                viewHolder.btn.setVisibility(View.GONE);
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectClick();
                    }
                });
                // With MAX_NUM pictures the add tile sits at position 4 and is hidden, so no fifth
                // picture can be requested from the grid.
                if (position == MAX_NUM) {
                    viewHolder.image.setVisibility(View.GONE);
                }
            } else {
                ImageLoader.getInstance().displayImage("file://" + allSelectedPicture.get(position), viewHolder.image);
                viewHolder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing file0 to file3 drops the old File references; getFile rebuilds
                        // them from sel at submit.
                        file0 = null;
                        file1 = null;
                        file2 = null;
                        file3 = null;

                        // Removing the same position from both lists keeps sel aligned with
                        // allSelectedPicture. Deleting position 1 of [a,b,c], for example, leaves
                        // [a,c] in each.
                        allSelectedPicture.remove(position);
                        sel.remove(position);
                        // Rebinding redraws the grid so that each remaining cell's click handlers
                        // capture its new position.
                        gridview_pic.setAdapter(gridAdapter);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Holds one grid cell's image and delete button so that getView skips findViewById on reused
     * views.
     */
    public class ViewHolder {
        public ImageView image;
        public Button btn;

    }
}
