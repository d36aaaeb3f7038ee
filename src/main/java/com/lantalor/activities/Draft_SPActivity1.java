/*
 * Loads a saved leave-request draft by the intent's "id", shows it in an editable form, and then
 * either submits it or saves the edits. onCreate wires the views and calls getDraft. The server
 * response is parsed on the callback and posted as message 0, so handleMessage fills the form on
 * the main thread. Approvers for levels 1–6, copy recipients and up to four photos come back
 * through onActivityResult into shared fields. request() reads those fields to submit the draft;
 * the back button offers save(), which sends only the text fields.
 */
package com.lantalor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import com.lantalor.entities.Qingjia;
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

//请假草稿
public class Draft_SPActivity1 extends BaseActivity implements Handler.Callback {
    /**
     * Draft identifier taken from the intent extra "id"; the fetch, submit and save calls all send
     * it.
     */
    private String id;
	private ArrayList<Show> list;
	private String tv1;
	private String tv2;
	private Calendar c = Calendar.getInstance();
	private String offreason = "";// 申请原因
	private String sdate = "";// 开始时间
	private String edate = "";// 结束时间
	private String offdays = "";// 申请小时
	private String memname = "";// 申请人姓名
	private String sex = "";// 性别
	private String memage = "";// 年龄
	private String wagent = "";// 单位
	private String wagentphon = "";// 单位电话
	private String offplace = "";
	private String offprove = "";
	private String wagentposit = "";// 申请职务
	private String approverlist = "";// 审批人账号
	/**
	 * The pId fields hold the useroid of the approver at each level, where "" means not chosen;
	 * request codes 1–6 in onActivityResult fill them.
	 */
	private String pId_1 = "";
	private String pId_2 = "";
	private String pId_3 = "";
	private String pId_4 = "";
	private String pId_5 = "";
	private String pId_6 = "";
	/**
	 * Comma-joined useroids of the copy recipients; request() sets it only when list1 is
	 * non-empty.
	 */
	private String notelist = "";// 传阅人账号
	private File file = null;
	private String filename = null;

	private User user;
	/**
	 * Copy recipients; the list is passed to ChooseCopyActivity and replaced whole when that
	 * screen returns.
	 */
	private ArrayList<User> list1 = new ArrayList<>();

	/**
	 * Parsed draft; only handleMessage case 0 reads it.
	 */
	private Qingjia qingjia;

	private Handler handler;

	private TextView tv_start;
	private TextView tv_end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qingjia);
		// The handler must exist before getDraft runs, because the draft response posts message 0
		// through it.
		handler = new Handler(this);

		initTitlebar();

		init();
		// initView sets up ImageLoader and the photo grid, which thumbnails and image results rely
		// on.
		initView();

        id = getIntent().getStringExtra("id");
		getDraft();

	}

	private StaticGridView gv;

	/**
	 * Each add button opens ChoosePeople with a request code equal to its approver level. Levels
	 * 2–6 refuse until the previous level is set, so approvers can only be filled in order. Button
	 * add6 serves level 5 and add7 serves level 6.
	 */
	private void initTitlebar() {
		gv = (StaticGridView) findViewById(R.id.gridview);

		aq.find(R.id.titlebar_title).text("请假");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		aq.find(R.id.add1).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people1").putExtra("type", "offworkList"), 1);
			}
		});
		aq.find(R.id.add2).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// For example, tapping add2 while pId_1 is still "" only shows a toast and opens
				// nothing.
				if (pId_1.equals("")) {
					showToast("请选择初级审批人");
				} else {
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people2").putExtra("type", "offworkList"), 2);
				}

			}
		});
		aq.find(R.id.add3).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pId_2.equals("")) {
					showToast("请选择二级审批人");
				} else {
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people3").putExtra("type", "offworkList"), 3);
				}

			}
		});
		aq.find(R.id.add4).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pId_3.equals("")) {
					showToast("请选择三级审批人");
				} else {
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people4").putExtra("type", "offworkList"), 4);
				}
			}
		});
		aq.find(R.id.add6).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pId_4.equals("")) {
					showToast("请选择四级审批人");
				} else {
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people5").putExtra("type", "offworkList"), 5);
				}
			}
		});
		aq.find(R.id.add7).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pId_5.equals("")) {
					showToast("请选择五级审批人");
				} else {
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people6").putExtra("type", "offworkList"), 6);
				}
			}
		});

		aq.find(R.id.ok).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				request();
			}
		});
		aq.find(R.id.add5).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chosen list comes back to onActivityResult, which accepts it when the
				// returned result code is 100.
				goToForResult(ChooseCopyActivity.class, new Intent().putExtra("list", list1).putExtra("type", "offworkNotelist"), 100);
			}
		});
		// Kept as fields because the date rows write into them and request() and save() read them.
		tv_start = (TextView) findViewById(R.id.tv_start);
		tv_end = (TextView) findViewById(R.id.tv_end);

	}

	/**
	 * Tapping row ll_1 or ll_2 opens the date picker aimed at the start or end text view.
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
	 * Fetches the draft with Global.approffwork. On success it parses the "data" string into a
	 * Qingjia and defers the UI update to the handler. The activity closes on a network error or a
	 * JSON failure.
	 */
	private void getDraft() {
		Global.approffwork(this, id, new MStringCallback() {

			@Override
			public void onError(Call call, Exception e) {
				// A blank form must not be saved over the draft.
				finish();
			}

			@Override
			public void onResponse(JSONObject response) {
				try {
					String str = response.getString("data");
					qingjia = JsonUtils.parse2Obj(str, Qingjia.class);
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
					finish();
				}
			}
		});
	}

	/**
	 * Calls getFile first so that files matches the current photos, then reads every form field.
	 * approverlist is built from the longest run of filled levels as "level!id" pairs joined by
	 * "@". For example, pId_1="a" and pId_2="b" with the rest empty reach the two-level branch and
	 * give "1!a@2!b".
	 */
	private void request() {

		getFile();

		offreason = aq.find(R.id.tv_1).getText().toString();// 申请原因
		sdate = tv_start.getText().toString();// 开始时间
		edate = tv_end.getText().toString();// 结束时间
		offdays = aq.find(R.id.tv_2).getText().toString();// 申请小时
		sex = aq.find(R.id.tv_3).getText().toString();// 性别
		memage = aq.find(R.id.tv_4).getText().toString();// 年龄
		wagent = aq.find(R.id.tv_5).getText().toString();// 单位
		wagentposit = aq.find(R.id.tv_6).getText().toString();// 申请职务
		wagentphon = aq.find(R.id.tv_7).getText().toString();// 单位电话
		offplace = aq.find(R.id.tv_8).getText().toString();
		offprove = aq.find(R.id.tv_9).getText().toString();

		// If pId_1 is empty, no branch matches and approverlist keeps its earlier value, which is
		// initially "", so the check below asks for an approver.
		if ((!pId_1.equals("")) & (!pId_2.equals("")) & (!pId_3.equals("")) & (!pId_4.equals("")) & (!pId_5.equals(""))
				& (!pId_6.equals(""))) {
			approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3 + "@4!" + pId_4 + "@5!" + pId_5 + "@6!" + pId_6;
		}
		else if ((!pId_1.equals("")) & (!pId_2.equals("")) & (!pId_3.equals("")) & (!pId_4.equals("")) & (!pId_5.equals(""))) {
			approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3 + "@4!" + pId_4 + "@5!" + pId_5;
		}
		else if ((!pId_1.equals("")) & (!pId_2.equals("")) & (!pId_3.equals("")) & (!pId_4.equals(""))) {
			approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3 + "@4!" + pId_4;
		}
		else if ((!pId_1.equals("")) & (!pId_2.equals("")) & (!pId_3.equals("")) & (pId_4.equals(""))) {
			approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3;
		}
		else if ((!pId_1.equals("")) & (!pId_2.equals("")) & (pId_3.equals("")) & (pId_4.equals(""))) {
			approverlist = "1!" + pId_1 + "@2!" + pId_2;
		}
		else if ((!pId_1.equals("")) & (pId_2.equals("")) & (pId_3.equals("")) & (pId_4.equals(""))) {
			approverlist = "1!" + pId_1;
		}

		// Checks reason, start, end, hours and approvers in that order; the first empty one shows
		// a toast and nothing is sent.
		if (offreason.equals("")) {
			showToast("请输入申请原因");
		} else if (sdate.equals("")) {
			showToast("请选择开始时间");
		} else if (edate.equals("")) {
			showToast("请选择结束时间");
		}
		else if (offdays.equals("")) {
			showToast("请输入小时");
		} else if (approverlist.equals("")) {
			showToast("请选择审批人");
		} else {
			// Joins recipients with no trailing comma: users u1 and u2 give "u1,u2".
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < list1.size(); i++) {
				User u = list1.get(i);
				sb.append(u.getUseroid());
				if (i == list1.size() - 1) {

				} else {
					sb.append(",");
				}
			}
			// An empty list leaves notelist at its previous value.
			if (list1.size() == 0) {

			} else {
				notelist = sb.toString();
			}

			// The applicant name comes from the logged-in user, not from a form field. files stays
			// null until getFile has built it for one to four pictures, and a photo delete sets it
			// back to null.
			Global.offworkDraftTj(this, id, offreason, sdate, edate, offdays
					,  
					Global.getUserInstance().getMemname(), sex, memage, wagent, wagentphon, offplace, offprove,
					wagentposit, approverlist, notelist, files, new MStringCallback() {

						@Override
						public void onError(Call call, Exception e) {

						}

						@Override
						public void onResponse(JSONObject response) {
							showToast("提交成功");
							finish();
						}
					}

			);

		}
	}
	
	/**
	 * Reads the same fields as request(), but offworkDraftXg sends no approvers, copy list or
	 * photos. Only the back-press dialog's "yes" calls it, and it closes the activity after the
	 * server answers successfully.
	 */
	private void save()
	{
		offreason = aq.find(R.id.tv_1).getText().toString();// 申请原因
		sdate = tv_start.getText().toString();// 开始时间
		edate = tv_end.getText().toString();// 结束时间
		offdays = aq.find(R.id.tv_2).getText().toString();// 申请小时
		sex = aq.find(R.id.tv_3).getText().toString();// 性别
		memage = aq.find(R.id.tv_4).getText().toString();// 年龄
		wagent = aq.find(R.id.tv_5).getText().toString();// 单位
		wagentposit = aq.find(R.id.tv_6).getText().toString();// 申请职务
		wagentphon = aq.find(R.id.tv_7).getText().toString();// 单位电话
		offplace = aq.find(R.id.tv_8).getText().toString();
		offprove = aq.find(R.id.tv_9).getText().toString();
		
		Global.offworkDraftXg(this, id, offreason, sdate, edate, offdays,
				Global.getUserInstance().getMemname(), sex, memage, wagent, wagentphon, offplace,
				offprove, wagentposit, 
				new MStringCallback() {

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(JSONObject response) {
                showToast("已保存修改");
                finish();
            }
        }

				);
	}

	/**
	 * Request codes 1–6 map to approver levels. Each one hides that level's placeholder icon,
	 * stores the useroid and shows the name. Levels 5 and 6 use iv6/people6 and iv7/people7,
	 * matching buttons add6 and add7.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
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

			// Replaces the copy recipients and rebinds their grid with a new adapter.
			if (resultCode == 100) {
				list1 = (ArrayList<User>) data.getSerializableExtra("list");
				adapter = new ShowManypeopleAdapter(this, list1);
				gv.setAdapter(adapter);
			}
		}

		// 照片
		if (resultCode == RESULT_OK) {
			selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
			for (String fileName : selectedPicture) {
				if (!allSelectedPicture.contains(fileName)) {
					allSelectedPicture.add(fileName);
					gridview_pic.setAdapter(gridAdapter);
					sel.add(FileUtils.compressImage(fileName));
				}
			}
		}
	}

	/**
	 * Case 0 fills reason and hours as given. Each optional row ll3–ll9 is made visible only when
	 * the draft's value is non-empty. Age is shown only when it parses to a non-zero number: "0"
	 * stays hidden, "25" is shown. Returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			aq.find(R.id.tv_1).text(qingjia.getReason());
			aq.find(R.id.tv_2).text(qingjia.getDays());
			if (!qingjia.getSex().equals("")) {
				aq.find(R.id.ll3).visible();
				aq.find(R.id.tv_3).text(qingjia.getSex());
			}
			if (Double.parseDouble(qingjia.getMemage()) != 0) {
				aq.find(R.id.ll4).visible();
				aq.find(R.id.tv_4).text(qingjia.getMemage());
			}
			if (!qingjia.getWagent().equals("")) {
				aq.find(R.id.ll5).visible();
				aq.find(R.id.tv_5).text(qingjia.getWagent());
			}
			if (!qingjia.getWagentposit().equals("")) {
				aq.find(R.id.ll6).visible();
				aq.find(R.id.tv_6).text(qingjia.getWagentposit());
			}
			if (!qingjia.getWagentphon().equals("")) {
				aq.find(R.id.ll7).visible();
				aq.find(R.id.tv_7).text(qingjia.getWagentphon());
			}
			if (!qingjia.getOffplace().equals("")) {
				aq.find(R.id.ll8).visible();
				aq.find(R.id.tv_8).text(qingjia.getOffplace());
			}
			if (!qingjia.getOffprove().equals("")) {
				aq.find(R.id.ll9).visible();
				aq.find(R.id.tv_9).text(qingjia.getOffprove());
			}
		default:
			break;
		}
		return false;
	}

	/**
	 * Caches the thumbnail and delete button of one photo cell so recycled views skip
	 * findViewById.
	 */
	public class ViewHolder {
		public ImageView image;
		public Button btn;
	}

	private Context context;
	private ArrayList<String> selectedPicture = new ArrayList<String>();
	/**
	 * Caps the photo count; getFile handles exactly the one-to-four cases this limit allows.
	 */
	private static int MAX_NUM = 4;
	private ArrayList<String> allSelectedPicture = new ArrayList<String>();
	private GridView gridview_pic;// 照片
	private GridAdapter gridAdapter;

	/**
	 * Request code for the picture selector.
	 */
	private static final int REQUEST_PICK = 0;

	/**
	 * file0–file3 and files are built by getFile from sel; files is handed to the submit call.
	 */
	private File file0 = null;
	private File file1 = null;
	private File file2 = null;
	private File file3 = null;
	private File[] files;

	private ShowManypeopleAdapter adapter;

	/**
	 * Does not call super: each back press asks whether to keep the edits. Any dialog still
	 * showing is dismissed first, so only one is visible. "No" closes the screen without saving.
	 */
	@Override
	public void onBackPressed() {
		if (cd != null && cd.isShowing()) {
			cd.dismiss();
		}

		cd = new ConfirmDialog(Draft_SPActivity1.this, "是否保存修改？", new MDialogListener() {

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

	private ConfirmDialog cd;

	/**
	 * Hides the soft keyboard on entry. Configures the shared ImageLoader with a 100 MB, 300-file
	 * MD5-named disk cache and LIFO order, so the most recently requested thumbnails load first.
	 */
	private void initView() {

		context = Draft_SPActivity1.this;

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		/* 加载ImageLoader必要组件 */
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(100 * 1024 * 1024)
				.diskCacheFileCount(300).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);

		gridview_pic = (GridView) findViewById(R.id.gridview_pic);

		gridAdapter = new GridAdapter();
		gridview_pic.setAdapter(gridAdapter);

	}

	/**
	 * Indexes sel, then builds one File per compressed path under FileUtils.getFilePath(). For
	 * example, two entries in sel give files = {file0, file1}. A count of 0 or above 4 leaves
	 * files unchanged.
	 */
	private void getFile() {
		Map<Integer, String> map = new LinkedHashMap<Integer, String>();
		for (int i = 0; i < sel.size(); i++) {
			map.put(i, sel.get(i));
		}

		switch (sel.size()) {
			
		case 1:
			file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
			files = new File[] { file0 };
			break;
		case 2:
			file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
			file1 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(1)));
			files = new File[] { file0,file1 };
			break;
		case 3:
			file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
			file1 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(1)));
			file2 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(2)));
			files = new File[] { file0,file1,file2 };
			break;
		case 4:
			file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
			file1 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(1)));
			file2 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(2)));
			file3 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(3)));
			files = new File[] { file0,file1,file2,file3 };
			break;

		default:
			break;
		}
	}

	/**
	 * Shows one cell per selected photo plus a trailing cell that acts as the add button.
	 */
	class GridAdapter extends BaseAdapter {
		public LayoutInflater layoutInflater = LayoutInflater.from(context);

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

			// The add tile is hidden once position equals MAX_NUM: with 4 photos the count is 5
			// and cell 4 disappears.
			if (position == allSelectedPicture.size()) {
				holder.image.setScaleType(ScaleType.FIT_XY);
				holder.image.setImageResource(R.drawable.icon_add_image);
				holder.btn.setVisibility(View.GONE);
				holder.image.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						selectClick();
					}
				});
				if (position == MAX_NUM) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				ImageLoader.getInstance().displayImage("file://" + allSelectedPicture.get(position), holder.image);
				holder.btn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						file0 = null;
						file1 = null;
						file2 = null;
						file3 = null;
						// forget the previously built upload list so removed pictures are not sent
						files = null;
						// Removes the same index from both parallel lists, then resets the adapter
						// to redraw the grid.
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
	 * Passes the current selection to the picker and launches it only while fewer than MAX_NUM
	 * photos are chosen.
	 */
	private void selectClick() {
		Intent intent = new Intent();
		intent.setClass(context, SelectPictureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("allSelectedPicture", allSelectedPicture);
		intent.putExtras(bundle);
		if (allSelectedPicture.size() < MAX_NUM) {
			startActivityForResult(intent, REQUEST_PICK);
		}
	}

	/**
	 * Compressed image paths, index-aligned with allSelectedPicture.
	 */
	ArrayList<String> sel = new ArrayList<String>();
}
