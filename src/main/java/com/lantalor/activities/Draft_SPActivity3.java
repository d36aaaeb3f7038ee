/*
 * Edits a saved business-trip draft. onCreate loads the draft by the "id" extra through
 * Global.apprbusitrip, and handleMessage copies the parsed GoOut into the form on the main thread.
 * The user picks up to six approvers in order, each level unlocked only once the one before it is
 * chosen, plus people to notify and up to MAX_NUM photos; all of these come back through
 * onActivityResult into the pId_ fields, list1 and the two picture lists. The ok button rereads
 * every field, builds the approver chain and photo files, validates, and calls
 * Global.busitripDraftTj. Back asks whether to keep changes and, on yes, calls
 * Global.busitripDraftXg with the text fields only.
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
import com.baidu.mapapi.SDKInitializer;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.listener.MDialogListener;
import com.tellelin.framework.utils.FileUtils;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.ShowManypeopleAdapter;
import com.lantalor.entities.GoOut;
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

/** 草稿审批 出差 */
public class Draft_SPActivity3 extends BaseActivity implements Handler.Callback {

	/**
	 * Grid of the people to notify, refilled from list1 each time ChooseCopyActivity returns.
	 */
	private StaticGridView gv;
	private ShowManypeopleAdapter adapter;
	private Handler handler;
	/**
	 * Draft id from the launching intent; the same value is used to load, submit and save the
	 * draft.
	 */
	private String id;
	private User user;
	/**
	 * Set only in getDraft's response and read only by handleMessage.
	 */
	private GoOut goOut;
	private ArrayList<Show> list;
	private ConfirmDialog cd;
	private Calendar c = Calendar.getInstance();// 用来装日期
	private TextView tv_start;// 开始日期
	private TextView tv_end;// 结束日期
	private String memname = "";// 申请人
	private String tripmission = "";// 出差任务
	private String sdata = "";// 开始日期
	private String edate = "";// 结束日期
	private String tripdays = "";// 小时
	private String peername = "";// 联系人
	private String peerphno = "";// 联系方式
	private String peermail = "";// 邮箱
	private String peerposit = "";// 职位
	/**
	 * These two stay "1" throughout the shown code and are sent unchanged with both submit and
	 * save.
	 */
	private String tripplacelong = "1";// 地理位置经度
	private String tripplacelat = "1";// 地理位置纬度
	private String tripplace = "";// 出差地点
	private String detladdr = "";// 详细地址
	private String accmplace = "";// 住宿安排
	private String vehicle = "";// 交通工具
	private String scheduling = "";// 日程安排
	private String budcost = "";// 预计费用
	private String expappl = "";// 费用说明
	private String tripadv = "";// 出差预支
	private String vistcust = "";// 拜访客户
	/**
	 * Built in request as "level!userId" pairs joined by "@"; stays empty when no first-level
	 * approver is chosen.
	 */
	private String approverlist = "";// 审批流程
	/**
	 * User ids of the chosen approvers per level, set in onActivityResult; an empty string means
	 * that level is not chosen, and each add button checks the level before it.
	 */
	private String pId_1 = "";
	private String pId_2 = "";
	private String pId_3 = "";
	private String pId_4 = "";
	/**
	 * Comma-joined user ids of list1, filled in request only when list1 is not empty.
	 */
	private String notelist = "";// 知会
	private File file = null;
	private String filename = null;
	/**
	 * People to notify; replaced as a whole by the list ChooseCopyActivity returns, and passed
	 * back to it under "list".
	 */
	private ArrayList<User> list1 = new ArrayList<User>();
	private Context context;
	private GridAdapter gridAdapter;
	/**
	 * Compressed image paths from FileUtils.compressImage, kept index-aligned with
	 * allSelectedPicture so one position removes the same photo from both.
	 */
	ArrayList<String> sel = new ArrayList<>();
	/**
	 * Request code for the picture picker; its result is recognized in onActivityResult by
	 * RESULT_OK, not by this code.
	 */
	private static final int REQUEST_PICK = 0;// 相册选取标记
	private GridView gridview_pic;
	private static int MAX_NUM = 4;// 最多可选数量
	/**
	 * Rebuilt from sel by getFile on each submit and set to null when a photo is deleted.
	 */
	private File file0 = null;
	private File file1 = null;
	private File file2 = null;
	private File file3 = null;
	private String pId_5 = "";
	private String pId_6 = "";
	/**
	 * Stays null when no photo is selected, since getFile's switch has no case for zero.
	 */
	private File[] files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu map SDK must be initialized with the application context before a layout that
		// may hold its map views is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_goout);
		// Created on the main thread here, so messages sent from the network callbacks are handled
		// by handleMessage on that thread.
		handler = new Handler(this);
		initTitlebar();
		// initTitlebar must run before init, because init's date listeners use tv_start and
		// tv_end, which initTitlebar looks up.
		init();
		initView();
		// Read before getDraft, which sends this id to load the draft.
		id = getIntent().getStringExtra("id");
		getDraft();
	}

	private void initTitlebar() {
		gv = (StaticGridView) findViewById(R.id.gridview);
		aq.find(R.id.titlebar_title).text("出差");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// 手动选择审批人1
		aq.find(R.id.add1).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request codes 1 to 6 map to approver levels 1 to 6 in onActivityResult.
				goToForResult(ChoosePeople.class, new Intent().putExtra(
						"add","people1" ).putExtra("type", "busitripList"),
						1);
			}
		});
		// 手动选择审批人2
		aq.find(R.id.add2).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Level 2 can be opened only after level 1 is chosen; the buttons below chain the
				// same way up to level 6.
				if (!pId_1.equals("")) {
					goToForResult(ChoosePeople.class, new Intent().putExtra(
							"add", "people2").putExtra("type", "busitripList"),
							2);
				} else {
					showToast("请选择初级审批人");
				}
			}
		});
		// 手动选择审批人3
		aq.find(R.id.add3).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!pId_2.equals("")) {
					goToForResult(ChoosePeople.class, new Intent().putExtra(
							"add", "people3").putExtra("type", "busitripList"),
							3);
				} else {
					showToast("请选择二级审批人");
				}
			}
		});
		// 手动选择审批人4
		aq.find(R.id.add4).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!pId_3.equals("")) {
					goToForResult(ChoosePeople.class, new Intent().putExtra(
							"add", "people4").putExtra("type", "busitripList"),
							4);
				} else {
					showToast("请选择三级审批人");
				}
			}
		});
		// 手动选择审批人5
		aq.find(R.id.add6).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!pId_4.equals("")) {
					goToForResult(ChoosePeople.class, new Intent().putExtra(
							"add", "people5").putExtra("type", "busitripList"),
							5);
				} else {
					showToast("请选择四级审批人");
				}
			}
		});
		// 手动选择审批人6
		aq.find(R.id.add7).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!pId_5.equals("")) {
					goToForResult(ChoosePeople.class, new Intent().putExtra(
							"add", "people6").putExtra("type", "busitripList"),
							6);
				} else {
					showToast("请选择五级审批人");
				}
			}
		});
		aq.find(R.id.ok).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				request();
			}
		});
		// 手动选择知会人
		aq.find(R.id.add5).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the notify picker with the current list; its answer is matched in
				// onActivityResult by result code 100.
				goToForResult(ChooseCopyActivity.class, new Intent().putExtra(
						"list", list1).putExtra("type", "busitripNotelist"),
						100);
			}
		});
		// 请求接口
		aq.find(R.id.ok).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				request();
			}
		});
		// Looked up here so the date listeners in init and the readers in request and save share
		// these two views.
		tv_start = (TextView) findViewById(R.id.tv_start);
		tv_end = (TextView) findViewById(R.id.tv_end);
	}

	private void init() {
		// 选择开始日期
		aq.find(R.id.ll_1).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Picked dates land in tv_start and tv_end, and request and save read their text
				// back.
				showDatePicker(tv_start);
			}
		});
		// 选择结束日期
		aq.find(R.id.ll_2).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePicker(tv_end);
			}
		});
	}

	private void request() {
		// 获取图片文件
				getFile();
		tripmission = aq.find(R.id.tv_1).getText().toString();// 出差任务
		tripdays = aq.find(R.id.tv_2).getText().toString();// 小时
		tripplace = aq.find(R.id.tv_3).getText().toString();// 出差地点
		detladdr = aq.find(R.id.tv_4).getText().toString();// 详细地址
		sdata = tv_start.getText().toString();// 开始日期
		edate = tv_end.getText().toString();// 结束日期
		peername = aq.find(R.id.tv_7).getText().toString();// 联系人
		peerphno = aq.find(R.id.tv_8).getText().toString();// 联系电话
		peermail = aq.find(R.id.tv_9).getText().toString();// 联系人邮箱
		peerposit = aq.find(R.id.tv_10).getText().toString();// 职位
		accmplace = aq.find(R.id.tv_11).getText().toString();// 住宿安排
		vehicle = aq.find(R.id.tv_12).getText().toString();// 交通工具
		scheduling = aq.find(R.id.tv_13).getText().toString();// 日程安排
		budcost = aq.find(R.id.tv_14).getText().toString();// 预计费用
		expappl = aq.find(R.id.tv_15).getText().toString();// 费用说明
		tripadv = aq.find(R.id.tv_16).getText().toString();// 出差预支
		vistcust = aq.find(R.id.tv_17).getText().toString();// 拜访客户
		// 按已选审批人拼接审批流程
		if (!pId_1.equals("") & !pId_2.equals("") & !pId_3.equals("")
				& !pId_4.equals("") & !pId_5.equals("") & !pId_6.equals("")) {
			// With pId_1 "a", pId_2 "b" and pId_3 "c" set and the rest empty, the fourth branch
			// gives "1!a@2!b@3!c"; when no branch matches, approverlist keeps its previous value.
			approverlist = "1!" + pId_1 + "@" + "2!" + pId_2 + "@" + "3!"
					+ pId_3 + "@" + "4!" + pId_4 + "@" + "5!" + pId_5 + "@"
					+ "6!" + pId_6;
		} else if (!pId_1.equals("") & !pId_2.equals("") & !pId_3.equals("")
				& !pId_4.equals("") & !pId_5.equals("")) {
			approverlist = "1!" + pId_1 + "@" + "2!" + pId_2 + "@" + "3!"
					+ pId_3 + "@" + "4!" + pId_4 + "@" + "5!" + pId_5;
		} else if (!pId_1.equals("") & !pId_2.equals("") & !pId_3.equals("")
				& !pId_4.equals("")) {
			approverlist = "1!" + pId_1 + "@" + "2!" + pId_2 + "@" + "3!"
					+ pId_3 + "@" + "4!" + pId_4;
		} else if (!pId_1.equals("") & !pId_2.equals("") & !pId_3.equals("")
				& pId_4.equals("")) {
			approverlist = "1!" + pId_1 + "@" + "2!" + pId_2 + "@" + "3!"
					+ pId_3;
		} else if (!pId_1.equals("") & !pId_2.equals("") & pId_3.equals("")
				& pId_4.equals("")) {
			approverlist = "1!" + pId_1 + "@" + "2!" + pId_2;
		} else if (!pId_1.equals("") & pId_2.equals("") & pId_3.equals("")
				& pId_4.equals("")) {
			approverlist = "1!" + pId_1;
		}
		Log.d("apprrrrrrrrrrrr", approverlist);
		// Checks run in this order, and only the first empty field is reported; nothing is sent
		// until all of them pass.
		if (tripmission.equals("")) {
			showToast("请输入出差任务");
		} else if (sdata.equals("")) {
			showToast("请选择开始时间");
		} else if (edate.equals("")) {
			showToast("请选择结束时间");
		} else if (tripdays.equals("")) {
			showToast("请输入小时");
		} else if (tripplace.equals("")) {
			showToast("请输入出差地点");
		} else if (detladdr.equals("")) {
			showToast("请输入详细地址");
		} else if (approverlist.equals("")) {
			showToast("请选择审批人");
		} else {
			// For notify users with ids "u1" and "u2", this builds "u1,u2"; a comma is added after
			// every entry except the last.
			StringBuffer b = new StringBuffer();

			for (int i = 0; i < list1.size(); i++) {
				User u = list1.get(i);
				b.append(u.getUseroid());
				if (i != list1.size() - 1) {
					b.append(",");
				}

			}
			// With an empty list1, notelist keeps its earlier value, which starts as "".
			if (list1.size() != 0) {
				notelist = b.toString();// 知会
			}
			// Sends the draft id, the form, the approver chain, the notify ids and the photo
			// files; on success it shows a toast and closes, while onError does nothing, so the
			// screen stays open.
			Global.busitripDraftTj(this, id, Global.getUserInstance()
					.getMemname(), tripmission, sdata, edate, tripdays,
					peername, peerphno, peermail, peerposit, tripplacelong,
					tripplacelat, tripplace, detladdr, accmplace, vehicle,
					scheduling, budcost, expappl, tripadv, vistcust,
					approverlist, notelist, files,new MStringCallback() {

						@Override
						public void onError(Call arg0, Exception arg1) {
						}

						@Override
						public void onResponse(JSONObject obj) {
							showToast("提交成功");
							finish();
						}
					});
		}
	}
	/**
	 * Rereads the same text fields as request but runs no checks and builds no approver chain,
	 * notify list or files.
	 */
	private void save(){
		tripmission = aq.find(R.id.tv_1).getText().toString();// 出差任务
		tripdays = aq.find(R.id.tv_2).getText().toString();// 小时
		tripplace = aq.find(R.id.tv_3).getText().toString();// 出差地点
		detladdr = aq.find(R.id.tv_4).getText().toString();// 详细地址
		sdata = tv_start.getText().toString();// 开始日期
		edate = tv_end.getText().toString();// 结束日期
		peername = aq.find(R.id.tv_7).getText().toString();// 联系人
		peerphno = aq.find(R.id.tv_8).getText().toString();// 联系电话
		peermail = aq.find(R.id.tv_9).getText().toString();// 联系人邮箱
		peerposit = aq.find(R.id.tv_10).getText().toString();// 职位
		accmplace = aq.find(R.id.tv_11).getText().toString();// 住宿安排
		vehicle = aq.find(R.id.tv_12).getText().toString();// 交通工具
		scheduling = aq.find(R.id.tv_13).getText().toString();// 日程安排
		budcost = aq.find(R.id.tv_14).getText().toString();// 预计费用
		expappl = aq.find(R.id.tv_15).getText().toString();// 费用说明
		tripadv = aq.find(R.id.tv_16).getText().toString();// 出差预支
		vistcust = aq.find(R.id.tv_17).getText().toString();// 拜访客户
		// Unlike the call in request, this one carries no approver list, notify list or photos.
		Global.busitripDraftXg(this, id, Global.getUserInstance().getMemname(), tripmission, sdata, edate, tripdays, 
				peername, peerphno, peermail, peerposit, tripplacelong, tripplacelat, tripplace, detladdr, accmplace, vehicle, 
				scheduling, budcost, expappl, tripadv, vistcust, new MStringCallback() {
			
					
			@Override
			public void onResponse(JSONObject arg0) {
				showToast("已保存修改");
				finish();
			}
			
			@Override
			public void onError(Call arg0, Exception arg1) {
				
			}
		});
	}

	/**
	 * Loads the draft and hands it to handleMessage through the handler. If "data" is missing, the
	 * JSONException is printed and, as on a failed load, the screen closes, so that a blank form is
	 * not saved over the draft.
	 */
	private void getDraft() {
		Global.apprbusitrip(this, id, new MStringCallback() {
			@Override
			public void onError(Call arg0, Exception arg1) {
				finish();
			}

			@Override
			public void onResponse(JSONObject obj) {
				try {
					String str = obj.getString("data");
					goOut = JsonUtils.parse2Obj(str, GoOut.class);
					// Message 0 tells handleMessage to copy goOut into the form on the handler's
					// thread.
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
		// Without result data, none of the approver or notify results are applied.
		if (data != null) {
			if (requestCode == 1) {
				// Hides the level's placeholder image and shows the chosen approver's name in its
				// place.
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
			// 处理请求知会返回的结果
			if (resultCode == 100) {
				// Matched by result code, not request code, and replaces the whole notify list
				// before rebuilding the grid's adapter.
				list1 = (ArrayList<User>) data.getSerializableExtra("list");
				adapter = new ShowManypeopleAdapter(Draft_SPActivity3.this, list1);
				gv.setAdapter(adapter);
			}
		}
		//照片带过来
		if (resultCode == RESULT_OK) {
			// The picker returns the chosen paths; paths already in allSelectedPicture are
			// skipped, so picking the same photo twice adds it once.
			selectedPicture = (ArrayList<String>) data
					.getSerializableExtra("intent_selected_picture");
			for (String string : selectedPicture) {
				if (!allSelectedPicture.contains(string)) {
					allSelectedPicture.add(string);
					gridview_pic.setAdapter(gridAdapter);
					
					// Compressed in the same step as the add, so sel and allSelectedPicture stay
					// the same length and order.
					sel.add(FileUtils.compressImage(string));
				}
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// These four fields are always filled, even when empty.
			aq.find(R.id.tv_1).text(goOut.getTripmission());
			aq.find(R.id.tv_2).text(goOut.getTripdays());
			aq.find(R.id.tv_3).text(goOut.getTripplace());
			aq.find(R.id.tv_4).text(goOut.getDetladdr());
			// Each optional row is made visible only when the draft holds a value for it;
			// otherwise the row keeps its layout visibility.
			if (!goOut.getPeername().equals("")) {
				aq.find(R.id.ll_7).visible();
				aq.find(R.id.tv_7).text(goOut.getPeername());
			}
			if (!goOut.getPeerphno().equals("")) {
				aq.find(R.id.ll_8).visible();
				aq.find(R.id.tv_8).text(goOut.getPeerphno());
			}
			if (!goOut.getPeermail().equals("")) {
				aq.find(R.id.ll_9).visible();
				aq.find(R.id.tv_9).text(goOut.getPeermail());
			}
			if (!goOut.getPeerposit().equals("")) {
				aq.find(R.id.ll_10).visible();
				aq.find(R.id.tv_10).text(goOut.getPeerposit());
			}
			if (!goOut.getAccmplace().equals("")) {
				aq.find(R.id.ll_11).visible();
				aq.find(R.id.tv_11).text(goOut.getAccmplace());
			}
			if (!goOut.getVehicle().equals("")) {
				aq.find(R.id.ll_12).visible();
				aq.find(R.id.tv_12).text(goOut.getVehicle());
			}
			if (!goOut.getScheduling().equals("")) {
				aq.find(R.id.ll_13).visible();
				aq.find(R.id.tv_13).text(goOut.getScheduling());
			}
			// Money fields count as empty when they equal "0.00", so a cost of zero keeps its row
			// hidden.
			if (!goOut.getBudcost().equals("0.00")) {
				aq.find(R.id.ll_14).visible();
				aq.find(R.id.tv_14).text(goOut.getBudcost());
			}
			if (!goOut.getExpappl().equals("")) {
				aq.find(R.id.ll_15).visible();
				aq.find(R.id.tv_15).text(goOut.getExpappl());
			}
			if (!goOut.getTripadv().equals("0.00")) {
				aq.find(R.id.ll_16).visible();
				aq.find(R.id.tv_16).text(goOut.getTripadv());
			}
			if (!goOut.getVistcust().equals("")) {
				aq.find(R.id.ll_17).visible();
				aq.find(R.id.tv_17).text(goOut.getVistcust());
			}
			break;
		}
		// Returning false reports the message as not consumed; case 0 has already done its work.
		return false;
	}
	

	@Override
	public void onBackPressed() {
		// Any dialog still showing is dismissed before a new one replaces it, so only one is on
		// screen.
		if (cd != null && cd.isShowing()) {
			cd.dismiss();
		}
		// The base back handling is not called, so the screen closes only through save's success
		// or the "no" choice.
		cd = new ConfirmDialog(this, "是否保存修改？", new MDialogListener() {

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
	
	/**
	 * Last batch returned by the picker; photos actually kept live in allSelectedPicture.
	 */
	private ArrayList<String> selectedPicture = new ArrayList<String>();
	public class ViewHolder {
		public ImageView image;
		public Button btn;
	}
	/**
	 * Original paths of every kept photo, shown by GridAdapter and passed to the picker.
	 */
	private ArrayList<String> allSelectedPicture = new ArrayList<String>();
	
	// 初始化
		private void initView() {
			context = this;
			
			// Keeps the keyboard hidden when the form opens.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			// Disk cache is capped at 100 MB and 300 files; LIFO loads the most recently requested
			// image first.
			ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
					this)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.diskCacheSize(100 * 1024 * 1024) // 100 Mb
					.diskCacheFileCount(300) // 300文件缓存
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();
			// ImageLoader must be initialized before GridAdapter calls displayImage.
			ImageLoader.getInstance().init(configuration);
			gridview_pic = (GridView) findViewById(R.id.gridview_pic);
			gridAdapter = new GridAdapter();
			gridview_pic.setAdapter(gridAdapter);
			
		}
		
		// 获取照片信息
		private void getFile() {
			files = null;
			// Maps index to compressed path, so map.get(i) equals sel.get(i).
			Map<Integer, String> map = new LinkedHashMap<>();
			for (int i = 0; i < sel.size(); i++) {// 数据添加到map中
				map.put(i, sel.get(i));// 把选择的图片添加到map中
			}
			// 提交多张图片
			switch (sel.size()) {
			// With two photos, case 2 builds files as { file0, file1 }, each path being
			// FileUtils.getFilePath() plus the image name taken from the compressed path.
			case 1:

				file0 = new File(
						FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));

				files = new File[] { file0 };
				break;
			case 2:
				file0 = new File(
						FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
				file1 = new File(
						FileUtils.getFilePath() + FileUtils.getImageName(map.get(1)));
				files = new File[] { file0, file1 };
				break;
			case 3:
				file0 = new File(
						FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
				file1 = new File(
						FileUtils.getFilePath() + FileUtils.getImageName(map.get(1)));
				file2 = new File(
						FileUtils.getFilePath() + FileUtils.getImageName(map.get(2)));
				files = new File[] { file0, file1, file2 };
				break;
			case 4:
				file0 = new File(
						FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
				file1 = new File(
						FileUtils.getFilePath() + FileUtils.getImageName(map.get(1)));
				file2 = new File(
						FileUtils.getFilePath() + FileUtils.getImageName(map.get(2)));
				file3 = new File(
						FileUtils.getFilePath() + FileUtils.getImageName(map.get(3)));
				files = new File[] { file0, file1, file2, file3 };
				break;
			}

		}
		
		/**
		 * Shows one cell per selected photo plus a trailing add cell.
		 */
		class GridAdapter extends BaseAdapter {

			public LayoutInflater layoutInflater;

			public GridAdapter() {
				super();
				layoutInflater = LayoutInflater.from(context);
			}

			@Override
			public int getCount() {
				// Two photos give a count of 3, with positions 0 and 1 for photos and 2 for the
				// add cell.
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

				// The position right after the last photo is the add cell, which has no delete
				// button and opens the picker.
				if (position == allSelectedPicture.size()) {

					holder.image
							.setScaleType(ImageView.ScaleType.FIT_XY);
					holder.image
							.setImageResource(R.drawable.icon_add_image);

					holder.btn.setVisibility(View.GONE);

					holder.image
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									selectClick();
								}

							});

					// With MAX_NUM photos (4), the add cell sits at position 4 and is hidden, so
					// no more can be added.
					if (position == MAX_NUM) {
						holder.image
								.setVisibility(View.GONE);
					}
				} else {
					ImageLoader.getInstance().displayImage(
							"file://" + allSelectedPicture.get(position),
							holder.image);
					
					holder.btn
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Removing the same position from both lists keeps them
									// aligned; the files are rebuilt from sel on the next submit.
									file0 = null;
									file1 = null;
									file2 = null;
									file3 = null;
									allSelectedPicture.remove(position);
									sel.remove(position);
									// Setting the adapter again redraws the grid so the positions
									// match the shortened lists.
									gridview_pic.setAdapter(gridAdapter);
								}

							});

				}

				return convertView;
			}

		}

		/**
		 * Sends the current selection to the picker so it can take it into account.
		 */
		private void selectClick() {
			Intent intent = new Intent();
			intent.setClass(Draft_SPActivity3.this, SelectPictureActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("allSelectedPicture", allSelectedPicture);
			intent.putExtras(bundle);
			// The picker opens only while fewer than MAX_NUM photos are selected.
			if (allSelectedPicture.size() < MAX_NUM) {
				startActivityForResult(intent, REQUEST_PICK);
			}
		}
}
