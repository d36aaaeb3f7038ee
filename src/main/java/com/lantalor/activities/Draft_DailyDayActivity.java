/*
 * Edits a saved draft report (day, week or month, chosen by the "flag" extra) identified by the
 * "hoid" extra. show() fetches the draft and posts message 0 to the handler, and handleMessage
 * copies its four texts into the EditTexts. The user picks up to four approver levels in order, a
 * list of copy recipients and up to four pictures, all delivered through onActivityResult into
 * fields. The OK button calls request(), which builds the approver and copy strings and the
 * picture files and submits them. Back offers to save only the edited texts through logDraftXg.
 */
package com.lantalor.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.fenrizo.ui.ConfirmDialog;
import com.fenrizo.ui.ImageTextView;
import com.fenrizo.ui.StaticGridView;
import com.androidquery.AQuery;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.listener.MDialogListener;
import com.tellelin.framework.utils.FileUtils;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.framework.utils.PermissionInterface;
import com.tellelin.framework.utils.PermissionUtil;
import com.tellelin.thm.Global;
import com.lantalor.adapter.ShowManypeopleAdapter;
import com.lantalor.entities.Daily;
import com.lantalor.entities.User;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.rentatec.crm.R;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so the handler built in onCreate delivers its messages to
 * handleMessage.
 */
@SuppressLint("InflateParams")
@SuppressWarnings({ "deprecation", "unused" })
public class Draft_DailyDayActivity extends BaseActivity implements Callback {
	private StaticGridView gv;
	// hoid is the draft's id from the launching intent; it is passed to the detail fetch, the save
	// and the submit calls.
	private String hoid, logtype = "";
	private User user;
	private EditText tv1, tv2, tv3, tv4;
	private Daily dailydetail;
	private Handler handler;
	// pId_1 to pId_4 hold approver user ids per level, with "" meaning that level is unset. The
	// four text fields are read from the EditTexts only at save or submit time, and approverlist
	// and notelist are built in request().
	private String compwork = "", unfinish = "", coordwork = "", memo = "",
			approverlist = "", pId_1 = "", pId_2 = "", pId_3 = "", pId_4 = ""
					,notelist="";
	// Request code for the picture picker; its result is recognised by RESULT_OK in
	// onActivityResult, not by this code.
	private final static int REQUEST_PICK = 0;
	private String flag;
	// Cap on attached pictures, checked before opening the picker and used to hide the add tile.
	private static int MAX_NUM = 4;
	private File file = null;
	private String filename = null;
	// Copy recipients, replaced as a whole by the list ChooseCopyActivity returns and handed back
	// to it when it is reopened.
	private ArrayList<User> list1 = new ArrayList<User>();
	private ShowManypeopleAdapter adapter;
	// Compressed image paths, kept index-aligned with allSelectedPicture: entries are appended
	// together and removed by the same index together.
	ArrayList<String> sel = new ArrayList<String>();
	private GridView gridview_pic;
	private GridAdapter gridAdapter;
	private Context context;
	private File file0 = null;
	private File file1 = null;
	private File file2 = null;
	private File file3 = null;
	private File files[];
	private ConfirmDialog cd;

	// Original paths of the chosen pictures in display order; these drive the grid cells.
	private ArrayList<String> allSelectedPicture = new ArrayList<String>();
	private ArrayList<String> selectedPicture = new ArrayList<String>();

	@SuppressWarnings("ResourceType")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dailyday);
		// The handler must exist before show() runs, because the detail response posts to it; it
		// is bound to the UI thread's looper, so handleMessage can touch views.
		handler = new Handler(this);
		flag = getIntent().getStringExtra("flag");
		hoid = getIntent().getStringExtra("hoid");
		// initTitlebar finds the EditTexts that handleMessage fills, and initView creates the grid
		// adapter that onActivityResult uses, so both must run before show() starts the load.
		initTitlebar();
		init();


		initView();

		show();

	}

	private void initTitlebar() {
		gv = (StaticGridView) findViewById(R.id.gridview);
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tv1 = (EditText) findViewById(R.id.tv_1);
		tv2 = (EditText) findViewById(R.id.tv_2);
		tv3 = (EditText) findViewById(R.id.tv_3);
		tv4 = (EditText) findViewById(R.id.tv_5);
		tv3.setHint(R.string.daily1);
		tv4.setHint(R.string.daily2);
		// Only "D", "W" and "M" set a title; any other value leaves the title as laid out.
		switch (flag) {
		case "D": // 日报
			aq.find(R.id.titlebar_title).text(R.string.daily_day);
			break;
		case "W":
			aq.find(R.id.titlebar_title).text(R.string.daily_week);
			break;
		case "M":
			aq.find(R.id.titlebar_title).text(R.string.daily_month);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Dismisses a dialog that is still showing, so repeated back presses do not stack dialogs.
		if (cd != null && cd.isShowing()) {
			cd.dismiss();
		}
		// Yes saves only the four texts and finishes once the server answers; approvers, copies
		// and pictures are not sent. No finishes without saving. A failed save does nothing, so
		// the screen stays open.
		cd = new ConfirmDialog(this, "是否保存修改？", new MDialogListener() {

			@Override
			public void onYes() {
				logDraftXg(hoid);
			}

			@Override
			public void onNO() {
				Draft_DailyDayActivity.this.finish();
			}
		});
		cd.show();
	}

	private void init() {
		// 选人
		aq.find(R.id.add1).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Request codes 1 to 4 map to approver levels 1 to 4 in onActivityResult.
				goToForResult(ChoosePeople.class,
						new Intent().putExtra("add", "people1").putExtra(
								"type", "signList"), 1);

			}
		});

		aq.find(R.id.add2).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each level can only be chosen once the previous level is set, so the filled
				// levels always form a prefix 1..n.
				if (pId_1.equals("")) {
					showToast("请选择初级审批人");
				} else {
					goToForResult(ChoosePeople.class,
							new Intent().putExtra("add", "people2").putExtra(
									"type", "signList"), 2);
				}
			}
		});

		aq.find(R.id.add3).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pId_2.equals("")) {
					showToast("请选择二级审批人");
				} else {
					goToForResult(ChoosePeople.class,
							new Intent().putExtra("add", "people3").putExtra(
									"type", "signList"), 3);
				}
			}
		});

		aq.find(R.id.add4).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pId_3.equals("")) {
					showToast("请选择三级审批人");
				} else {
					goToForResult(ChoosePeople.class,
							new Intent().putExtra("add", "people4").putExtra(
									"type", "signList"), 4);
				}
			}
		});

		aq.find(R.id.ok).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submits the draft, passing the report type flag as its log type.
				request(hoid, flag);
			}
		});
		
		aq.find(R.id.add5).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The chooser answers with result code 100, which onActivityResult uses to
				// recognise the copy list.
				goToForResult(ChooseCopyActivity.class,
						new Intent().putExtra("list", list1).putExtra("type", "signNotelist"), 100);
			}
		});
	}

	private void logDraftXg(String hhoid) {
		// 总结
		compwork = aq.find(R.id.tv_1).getText().toString();
		// 不足
		unfinish = aq.find(R.id.tv_2).getText().toString();
		// 计划
		coordwork = aq.find(R.id.tv_3).getText().toString();
		// 备注
		memo = aq.find(R.id.tv_5).getText().toString();
		Global.logDraftXg(this, hhoid, compwork, unfinish, coordwork, memo,
				new MStringCallback() {

					@Override
					public void onError(Call call, Exception e) {

					}

					@Override
					public void onResponse(JSONObject response) {
						showToast("已保存修改");
						Draft_DailyDayActivity.this.finish();
					}
				});
	}

	/**
	 * 发起请求
	 * */
	private void request(String hhoid, String logtype) {
		// Rebuilds files from the current sel first, so deletions made since the last submit are
		// reflected.
		getFile();
		// 总结
		compwork = aq.find(R.id.tv_1).getText().toString();

		// 不足
		unfinish = aq.find(R.id.tv_2).getText().toString();

		// 计划
		coordwork = aq.find(R.id.tv_3).getText().toString();

		// 备注
		memo = aq.find(R.id.tv_5).getText().toString();

		// 设置审批人（定级）
		boolean a = !pId_1.equals("") ? true : false;
		boolean b = !pId_2.equals("") ? true : false;
		boolean c = !pId_3.equals("") ? true : false;
		boolean d = !pId_4.equals("") ? true : false;
		// Only prefixes of levels match. For example, pId_1 "u1" and pId_2 "u2" give a and b true
		// and c and d false, producing "1!u1@2!u2". Any other combination, including no approvers
		// at all, leaves approverlist at its previous value, which starts as "".
		if (a & b & c & d) {// 设置四级
			approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3 + "@4!"
					+ pId_4;
		} else if (a & b & c & !d) {// 设置3级
			approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3;
		} else if (a & b & !c & !d) {// 设置2级
			approverlist = "1!" + pId_1 + "@2!" + pId_2;
		} else if (a & !b & !c & !d) {// 设置1级
			approverlist = "1!" + pId_1;
		}
		
		// Joins the recipient ids with commas, so ids a and b give "a,b". An empty list leaves
		// notelist at its previous value.
		StringBuffer sb = new StringBuffer();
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
		// On error nothing is shown and the activity stays open; on success it closes.
		Global.logDraftTj(this, hhoid, compwork, unfinish, coordwork, memo,
				approverlist, logtype, notelist, files, new MStringCallback() {

					@Override
					public void onError(Call call, Exception e) {
					}

					@Override
					public void onResponse(JSONObject response) {
						showToast("提交成功");
						finish();
					}
				});
	}

	// 请求网络，填充信息
	private void show() {
		// The draft is parsed from the response's "data1" string into a Daily before message 0 is
		// sent. A JSONException is only printed, so the fields stay empty.
		Global.logdetail(this, hoid, flag, new
				MStringCallback() {
					public void onError(
							Call call,
							Exception e) {

					}

					public void onResponse(
							JSONObject response) {
						try {
							String str1 = response
									.getString("data1");
							dailydetail = JsonUtils
									.parse2Obj(
											str1,
											Daily.class);
							handler.sendEmptyMessage(0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A null result intent, as on cancel, skips the approver and copy handling.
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
			}
			// The copy list is recognised by result code 100 rather than by request code, so this
			// check runs after whichever approver branch matched.
			if (resultCode == 100) {
				// 回调抄送人
				list1 = (ArrayList<User>) data.getSerializableExtra("list");
				adapter = new ShowManypeopleAdapter(Draft_DailyDayActivity.this,
						list1);
				gv.setAdapter(adapter);
			}
		}

		// Pictures already in allSelectedPicture are skipped. Each new one is appended there, and
		// its compressed copy's path is appended to sel at the same index. Setting the adapter
		// again redraws the grid.
		if (resultCode == RESULT_OK) { // 选图返回
			selectedPicture = (ArrayList<String>) data
					.getSerializableExtra("intent_selected_picture");
			for (String str : selectedPicture) { // 所有选中的图片
				if (!allSelectedPicture.contains(str)) {
					allSelectedPicture.add(str);
					gridview_pic.setAdapter(gridAdapter);

					sel.add(FileUtils.compressImage(str));
				}
			}
		}

	}

	private void initView() {

		context = this;
		// 隐藏键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Thread priority is two below normal, and the disk cache is 100 MB capped at 300 files.
		// LIFO means the most recently requested images load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(100 * 1024 * 1024).diskCacheFileCount(300)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		gridview_pic = (GridView) findViewById(R.id.gridview_pic);
		gridAdapter = new GridAdapter();
		gridview_pic.setAdapter(gridAdapter);

	}

	private void getFile() {
		// Index-keyed copy of sel, read by position when building the File array below.
		Map<Integer, String> map = new LinkedHashMap<Integer, String>();
		for (int i = 0; i < sel.size(); i++) {
			map.put(i, sel.get(i));
		}
		// One File per compressed image, in selection order, resolved under
		// FileUtils.getFilePath(). Only counts 1 to 4 are handled, matching MAX_NUM; with zero
		// images files is null.
		files = null;
		switch (sel.size()) {
		case 1:
			file0 = new File(
					FileUtils.getFilePath()
							+ FileUtils.getImageName(map.get(0)));

			files = new File[] { file0 };
			break;
		case 2:
			file0 = new File(
					FileUtils.getFilePath()
							+ FileUtils.getImageName(map.get(0)));
			file1 = new File(
					FileUtils.getFilePath()
							+ FileUtils.getImageName(map.get(1)));
			files = new File[] { file0, file1 };
			break;
		case 3:
			file0 = new File(
					FileUtils.getFilePath()
							+ FileUtils.getImageName(map.get(0)));
			file1 = new File(
					FileUtils.getFilePath()
							+ FileUtils.getImageName(map.get(1)));
			file2 = new File(
					FileUtils.getFilePath()
							+ FileUtils.getImageName(map.get(2)));
			files = new File[] { file0, file1, file2};
			break;
		case 4:
			file0 = new File(
					FileUtils.getFilePath()
							+ FileUtils.getImageName(map.get(0)));
			file1 = new File(
					FileUtils.getFilePath()
							+ FileUtils.getImageName(map.get(1)));
			file2 = new File(
					FileUtils.getFilePath()
							+ FileUtils.getImageName(map.get(2)));
			file3 = new File(
					FileUtils.getFilePath()
							+ FileUtils.getImageName(map.get(3)));
			files = new File[] { file0, file1, file2, file3};
			break;

		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only message 0 copies the draft texts; the hints below are applied for any message.
		switch (msg.what) {
		case 0:

			tv1.setText(dailydetail.getCompwork());
			tv2.setText(dailydetail.getUnfinish());
			tv3.setText(dailydetail.getCoordwork());
			tv4.setText(dailydetail.getMemo());
			break;
		}
		// The hints for the first two fields depend on the report type; any other flag value
		// leaves them unset.
		switch (flag) {
		case "D": // 日报
			tv1.setHint(R.string.daily_day1);
			tv2.setHint(R.string.daily_day2);
			break;
		case "W":
			tv1.setHint(R.string.daily_week1);
			tv2.setHint(R.string.daily_week2);
			break;
		case "M":
			tv1.setHint(R.string.daily_month1);
			tv2.setHint(R.string.daily_month2);
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well, per the
		// Handler.Callback contract.
		return false;
	}

	// Holds a cell's views in the convertView tag so that recycled cells skip findViewById.
	public class ViewHolder {
		public ImageView image;
		public Button btn;
	}

	// Grid of one cell per chosen picture plus a trailing add tile.
	class GridAdapter extends BaseAdapter {
		public LayoutInflater layoutInflater;

		public GridAdapter() {
			layoutInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// For example, 2 pictures give 3 cells: positions 0 and 1 show pictures and position 2
			// is the add tile.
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

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.childgrid_item,
						null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.child_iv);
				holder.btn = (Button) convertView
						.findViewById(R.id.child_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The position just past the last picture is the add tile; it has no delete button.
			if (position == allSelectedPicture.size()) {
				holder.image.setScaleType(ScaleType.FIT_XY);
				holder.image.setImageResource(R.drawable.icon_add_image);
				holder.btn.setVisibility(View.GONE);
				holder.image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Below Android 6.0 storage access is granted at install, so the picker
						// opens directly; otherwise it opens only when the storage group is
						// granted.
						if (!PermissionUtil.isOverMarshmallow()) {
							selectClick();
						} else { // 6.0才用动态权限
							PermissionUtil.requestPermission2(
									Draft_DailyDayActivity.this,
									new PermissionInterface() {

										@Override
										public PermissionInterface success() {
											selectClick();
											return null;
										}

										@Override
										public PermissionInterface failed() {
											return null;
										}
									}, new String[][] { Permission.Group.STORAGE });
						}
					}
				});
				// With 4 pictures the add tile lands at position 4 and is hidden, so no more can
				// be added.
				if (position == MAX_NUM) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				ImageLoader.getInstance().displayImage(
						"file://" + allSelectedPicture.get(position),
						holder.image);
				holder.btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						file0 = null;
						file1 = null;
						file2 = null;
						file3 = null;
						// position is the value bound when this cell was drawn. The same index is
						// removed from both lists to keep them aligned, and resetting the adapter
						// rebinds every cell to its new position.
						allSelectedPicture.remove(position);
						sel.remove(position);
						gridview_pic.setAdapter(gridAdapter);
					}
				});
			}

			return convertView;
		}
	}

	// Passes the current selection to the picker and opens it only while fewer than MAX_NUM
	// pictures are chosen.
	private void selectClick() {
		Intent intent = new Intent();
		intent.setClass(Draft_DailyDayActivity.this,
				SelectPictureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("allSelectedPicture", allSelectedPicture);
		intent.putExtras(bundle);
		if (allSelectedPicture.size() < MAX_NUM) {
			startActivityForResult(intent, REQUEST_PICK);
		}
	}
}
