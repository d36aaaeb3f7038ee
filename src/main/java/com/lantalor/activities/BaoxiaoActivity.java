/*
 * Collects an expense-claim form, up to six ordered approval levels, copy recipients and up to
 * four photos, and submits them or saves them as a draft. onCreate first asks the server which
 * optional rows to show, then wires the title bar buttons and the photo grid. Approver pickers
 * return through onActivityResult and fill pId_1 to pId_6 in order, since each level's picker
 * opens only after the level before it is set. request() turns these fields into an approver
 * string, a comma list of copy recipients and a file array built from the compressed photo paths
 * in sel. Back opens a dialog that either saves a draft without approvers or photos, or just
 * closes.
 */
package com.lantalor.activities;

import android.app.Activity;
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
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoxiaoActivity extends BaseActivity {

	private StaticGridView gv;
	private Context context;
	// 最多可选图片数量
	private static int MAX_NUM = 4;
	// 图片网格的Adapter
	private GridAdapter gridAdapter;
	// 选择照片
	private static final int REQUEST_PICK = 0;
	/**
	 * Field settings returned by the server in show(), one entry per optional form column.
	 */
	private ArrayList<Show> list;
	private GridView gridview_pic;
	String expitems = "";// 报销项目
	String expamount = "";// 报销金额
	String exppurp = "";// 用途
	String billinfo = "";// 票据信息
	String memname = "";
	String cardno = "";// 银行卡号
	String payee = "";// 收款人
	String purdetall = "";// 采购明细
	String paymethod = "";// 付款方式
	String equipnumb = "";// 固定资产编号
	String memid = "";// 经手人名字
	String approverlist = "";// 审批人员
	/**
	 * User ids of the chosen approvers for levels one to six; an empty string means that level has
	 * not been picked yet.
	 */
	private String pId_1 = "";
	private String pId_2 = "";
	private String pId_3 = "";
	private String pId_4 = "";
	private String pId_5 = "";
	private String pId_6 = "";
	private String notelist = "";
	private User user;
	private ShowManypeopleAdapter adapter;
	/**
	 * Copy recipients returned by ChooseCopyActivity; request() joins their user ids into
	 * notelist.
	 */
	private ArrayList<User> list1 = new ArrayList<User>();// 抄送人
	/**
	 * Compressed image paths, kept at the same indices as allSelectedPicture so one position
	 * removes the same photo from both lists.
	 */
	ArrayList<String> sel = new ArrayList<String>();
	private File file0 = null;
	private File file1 = null;
	private File file2 = null;
	private File file3 = null;
	private ConfirmDialog cd;
	/**
	 * Upload array rebuilt by getFile() on every submit; null when no photo is selected.
	 */
	private File[] files;
	/**
	 * 所有选中的照片路径
	 */
	private ArrayList<String> allSelectedPicture = new ArrayList<String>();
	/**
	 * 选中图片的路径
	 */
	private ArrayList<String> selectedPicture = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoxiao);
		// Starts the column-visibility request before the views are wired; its callback only
		// changes row visibility, so it may finish at any time.
		show();
		initTitlebar();
		initView();
	}

	private void initTitlebar() {
		// The copy-recipient grid is looked up here because onActivityResult sets its adapter when
		// recipients come back.
		gv = (StaticGridView) findViewById(R.id.gridview);
		aq.find(R.id.titlebar_title).text("报销");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Each approver button after the first checks that the level before it is set, so pId
		// values always fill from level one with no gaps; request codes 1 to 6 map to pId_1 to
		// pId_6.
		aq.find(R.id.add1).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goToForResult(
						ChoosePeople.class,
						new Intent().putExtra("add", "people1").putExtra(
								"type", "expList"), 1);

			}
		});

		aq.find(R.id.add2).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pId_1.equals("")) {
					showToast("请选择初级审批人");
				} else {
					goToForResult(
							ChoosePeople.class,
							new Intent().putExtra("add", "people2").putExtra(
									"type", "expList"), 2);

				}
			}
		});
		aq.find(R.id.add3).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pId_2.equals("")) {
					showToast("请选择二级审批人");
				} else {
					goToForResult(
							ChoosePeople.class,
							new Intent().putExtra("add", "people3").putExtra(
									"type", "expList"), 3);

				}
			}
		});
		aq.find(R.id.add4).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pId_3.equals("")) {
					showToast("请选择三级审批人");
				} else {
					goToForResult(
							ChoosePeople.class,
							new Intent().putExtra("add", "people4").putExtra(
									"type", "expList"), 4);

				}
			}
		});

		aq.find(R.id.add6).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pId_4.equals("")) {
					showToast("请选择四级审批人");
				} else {
					goToForResult(
							ChoosePeople.class,
							new Intent().putExtra("add", "people5").putExtra(
									"type", "expList"), 5);

				}
			}
		});

		aq.find(R.id.add7).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pId_5.equals("")) {
					showToast("请选择五级审批人");
				} else {
					goToForResult(
							ChoosePeople.class,
							new Intent().putExtra("add", "people6").putExtra(
									"type", "expList"), 6);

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
				// The current recipient list is sent to the picker so it can show the earlier
				// choice; the result comes back with result code 100.
				goToForResult(
						ChooseCopyActivity.class,
						new Intent().putExtra("list", list1).putExtra("type",
								"expNotelist"), 100);
			}
		});
		aq.find(R.id.ok).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				request();
			}
		});

	}

	private void show() {
		// For each returned column whose visyn is "1", the trimmed colid picks the optional row to
		// show; ids with no matching case are ignored.
		Global.showappricon(this, "U_APPR_EXP_H", new MStringCallback() {

			@Override
			public void onResponse(JSONObject obj) {
				try {
					String str = obj.getString("data");
					Log.d("sssssssssssssssssss", str);
					list = JsonUtils.show(str);
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getVisyn().equals("1")) {
							String str2 = list.get(i).getColid().trim();

							switch (str2) {

							case "CARDNO":
								aq.find(R.id.ll_5).visible();
								break;
							case "PAYEE":
								aq.find(R.id.ll_6).visible();
								break;
							case "MEMID":
								aq.find(R.id.ll_8).visible();
								break;
							case "PURDETAIL":
								aq.find(R.id.ll_9).visible();
								break;
							case "EQUIPNUMB":
								aq.find(R.id.ll_10).visible();
								break;
							case "PAYMETHOD":
								aq.find(R.id.ll_11).visible();
								break;

							}

						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Call call, Exception e) {

			}
		});

	}

	private void request() {
		// getFile() has to run before submitting, because it rebuilds files from whatever photos
		// are in sel right now.
		getFile();
		expitems = aq.find(R.id.tv_1).getText().toString();// 报销项目
		expamount = aq.find(R.id.tv_2).getText().toString(); // 报销金额
		exppurp = aq.find(R.id.tv_3).getText().toString(); // 用途
		billinfo = aq.find(R.id.tv_4).getText().toString(); // 票据信息
		cardno = aq.find(R.id.tv_5).getText().toString();// 银行卡号
		payee = aq.find(R.id.tv_6).getText().toString();// 收款人
		memid = aq.find(R.id.tv_8).getText().toString();// 经手人名字
		purdetall = aq.find(R.id.tv_9).getText().toString();// 采购明细
		equipnumb = aq.find(R.id.tv_10).getText().toString();// 固定资产编号
		paymethod = aq.find(R.id.tv_11).getText().toString();// 付款方式

		// 审批人员判断
		boolean p1Empty6 = pId_1.equals("");
		boolean p2Empty6 = pId_2.equals("");
		boolean p3Empty6 = pId_3.equals("");
		boolean p4Empty6 = pId_4.equals("");
		boolean p5Empty6 = pId_5.equals("");
		boolean p6Empty6 = pId_6.equals("");
		// 1,2,3,4,5,6
		if (!p1Empty6 & !p2Empty6 & !p3Empty6 & !p4Empty6 & !p5Empty6 & !p6Empty6) {
			approverlist = "1!" + pId_1 + "@" + "2!" + pId_2 + "@" + "3!"
					+ pId_3 + "@" + "4!" + pId_4 + "@" + "5!" + pId_5 + "@"
					+ "6!" + pId_6;
		} else {
			boolean p1Empty5 = pId_1.equals("");
			boolean p2Empty5 = pId_2.equals("");
			boolean p3Empty5 = pId_3.equals("");
			boolean p4Empty5 = pId_4.equals("");
			boolean p5Empty5 = pId_5.equals("");
			// 1,2,3,4,5
			if (!p1Empty5 & !p2Empty5 & !p3Empty5 & !p4Empty5 & !p5Empty5) {
				approverlist = "1!" + pId_1 + "@" + "2!" + pId_2 + "@" + "3!"
						+ pId_3 + "@" + "4!" + pId_4 + "@" + "5!" + pId_5;
			} else {
				// 1,2,3,4
				boolean p1Empty4 = pId_1.equals("");
				boolean p2Empty4 = pId_2.equals("");
				boolean p3Empty4 = pId_3.equals("");
				boolean p4Empty4 = pId_4.equals("");

				if (!p1Empty4 & !p2Empty4 & !p3Empty4 & !p4Empty4) {
					approverlist = "1!" + pId_1 + "@" + "2!" + pId_2 + "@"
							+ "3!" + pId_3 + "@" + "4!" + pId_4;
				} else {
					// 1,2,3
					boolean p1Empty3 = pId_1.equals("");
					boolean p2Empty3 = pId_2.equals("");
					boolean p3Empty3 = pId_3.equals("");
					boolean p4Empty3 = pId_4.equals("");
					if (!p1Empty3 & !p2Empty3 & !p3Empty3 & p4Empty3) {
						approverlist = "1!" + pId_1 + "@" + "2!" + pId_2 + "@"
								+ "3!" + pId_3;
					} else {
						// 1,2
						boolean p1Empty2 = pId_1.equals("");
						boolean p2Empty2 = pId_2.equals("");
						boolean p3Empty2 = pId_3.equals("");
						boolean p4Empty2 = pId_4.equals("");
						if (!p1Empty2 & !p2Empty2 & p4Empty2 & p3Empty2) {
							approverlist = "1!" + pId_1 + "@" + "2!" + pId_2;
						} else {
							// 1
							boolean p1Empty1 = pId_1.equals("");
							boolean p2Empty1 = pId_2.equals("");
							boolean p3Empty1 = pId_3.equals("");
							boolean p4Empty1 = pId_4.equals("");
							if (!p1Empty1 & p2Empty1 & p3Empty1 & p4Empty1) {
								approverlist = "1!" + pId_1;
							}
						}

					}

				}
			}
		}

		Log.d("apprrrrrrrrrrrr", approverlist);

		// 判空
		if (expitems.equals("")) {
			showToast("请输入报销项目");
		} else if (expamount.equals("")) {
			showToast("请输入报销金额");
		} else if (exppurp.equals("")) {
			showToast("请输入用途");
		} else if (billinfo.equals("")) {
			showToast("请输入票据信息");
		}else if (approverlist.equals("")) {
	 		showToast("请选择审批人");
		} else {
			// Joins recipient ids with commas and no trailing comma; for example, ids u1 and u2
			// give "u1,u2". With no recipients, notelist keeps its earlier value.
			StringBuffer buffer = new StringBuffer();

			for (int i = 0; i < list1.size(); i++) {
				User user = list1.get(i);

				buffer.append(user.getUseroid());
				if (i != list1.size() - 1) {
					buffer.append(",");
				}
			}
			if (list1.size() != 0) {
				notelist = buffer.toString();
			}

			// The submitter name comes from the global user instance, not from the form.
			Global.addapprexp(BaoxiaoActivity.this, expitems, expamount,
					exppurp, billinfo, Global.getUserInstance().getMemname(),
					cardno, payee, purdetall, paymethod, equipnumb, memid,
					approverlist, notelist, files, new MStringCallback() {
						@Override
						public void onResponse(JSONObject objt) {
							showToast("提交成功");
							// On success the activity closes and FileUtils.delAllPic() runs to
							// remove the stored pictures.
							finish();
							FileUtils.delAllPic();
						}

						@Override
						public void onError(Call call, Exception e) {

						}
					});

		}

	}

	/**
	 * Reads the same text fields as request() and saves them as a draft; approvers, copy
	 * recipients and photos are not sent.
	 */
	private void save() {
		expitems = aq.find(R.id.tv_1).getText().toString();// 报销项目
		expamount = aq.find(R.id.tv_2).getText().toString(); // 报销金额
		exppurp = aq.find(R.id.tv_3).getText().toString(); // 用途
		billinfo = aq.find(R.id.tv_4).getText().toString(); // 票据信息
		cardno = aq.find(R.id.tv_5).getText().toString(); // 银行卡号
		payee = aq.find(R.id.tv_6).getText().toString();// 收款人
		memid = aq.find(R.id.tv_8).getText().toString();// 经手人名字
		purdetall = aq.find(R.id.tv_9).getText().toString();// 采购明细
		equipnumb = aq.find(R.id.tv_10).getText().toString();// 固定资产编号
		paymethod = aq.find(R.id.tv_11).getText().toString();// 付款方式
		Global.expDraft(BaoxiaoActivity.this, expitems, expamount, exppurp,
				billinfo, Global.getUserInstance().getMemname(), cardno, payee,
				purdetall, paymethod, equipnumb, memid, new MStringCallback() {
					@Override
					public void onResponse(JSONObject objt) {
						showToast("已保存到草稿箱");
						// The activity closes only when the draft call succeeds, so onYes leaves
						// the form open on error.
						finish();
					}

					@Override
					public void onError(Call call, Exception e) {

					}
				});

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Approver and copy-recipient results are read only when data is present; the request code
		// chooses which level is filled, hides that level's add icon and shows the chosen name.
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

			// 抄送人
			if (resultCode == 100) {
				list1 = (ArrayList<User>) data.getSerializableExtra("list");
				adapter = new ShowManypeopleAdapter(this, list1);
				gv.setAdapter(adapter);
			}

		}

		// 选择照片返回
		if (resultCode == Activity.RESULT_OK) {
			// 照片选择完毕
			selectedPicture = (ArrayList<String>) data
					.getSerializableExtra("intent_selected_picture");
			for (final String p : selectedPicture) {
				if (!allSelectedPicture.contains(p)) {
					allSelectedPicture.add(p);
					this.gridview_pic.setAdapter(gridAdapter);

					sel.add(FileUtils.compressImage(p));
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Any dialog still open is dismissed before a new one is made, so only one confirm dialog
		// is shown at a time.
		if (cd != null && cd.isShowing()) {
			cd.dismiss();
		}
		cd = new ConfirmDialog(BaoxiaoActivity.this, "是否保存到草稿箱？",
				new MDialogListener() {

					@Override
					public void onNO() {
						finish();
					}

					@Override
					public void onYes() {
						save();
					}
				});
		cd.show();
	}

	private void initView() {

		// context has to be set before new GridAdapter() below, because the adapter's constructor
		// builds its LayoutInflater from it.
		context = this;
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The global ImageLoader is set up here, before GridAdapter.getView calls displayImage;
		// the disk cache is capped at both 100 MB and 300 files, and the newest tasks load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(100 * 1024 * 1024)
				// 100 Mb硬盘缓存大小
				.diskCacheFileCount(300)
				// 硬盘缓存文件数量
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
		gridview_pic = (GridView) findViewById(R.id.gridview_pic);
		gridAdapter = new GridAdapter();
		gridview_pic.setAdapter(gridAdapter);

	}

	private void getFile() {
		// Maps each index in sel to its compressed path, so the switch below can read the entries
		// by position 0 to 3.
		Map<Integer, String> map = new LinkedHashMap<Integer, String>();

		for (int i = 0; i < sel.size(); i++) {
			map.put(i, sel.get(i));

		}

		// Only 1 to 4 photos produce an array. With 0 photos, files is null. Each file is the
		// compressed image's name under FileUtils.getFilePath().
		files = null;
		switch (sel.size()) {
		case 1:
			file0 = new File(FileUtils.getFilePath()
					+ FileUtils.getImageName(map.get(0)));
			files = new File[] { file0 };
			break;
		case 2:
			file0 = new File(FileUtils.getFilePath()
					+ FileUtils.getImageName(map.get(0)));
			file1 = new File(FileUtils.getFilePath()
					+ FileUtils.getImageName(map.get(1)));
			files = new File[] { file0, file1 };
			break;
		case 3:
			file0 = new File(FileUtils.getFilePath()
					+ FileUtils.getImageName(map.get(0)));
			file1 = new File(FileUtils.getFilePath()
					+ FileUtils.getImageName(map.get(1)));
			file2 = new File(FileUtils.getFilePath()
					+ FileUtils.getImageName(map.get(2)));

			files = new File[] { file0, file1, file2 };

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
			files = new File[] { file0, file1, file2, file3 };
			break;
		default:
			break;
		}

	}

	/**
	 * 启动选择照片界面
	 */
	private void selectClick() {
		Intent intent = new Intent();
		intent.setClass(this, SelectPictureActivity.class);

		Bundle bundle = new Bundle();
		bundle.putStringArrayList("allSelectedPicture", allSelectedPicture);
		intent.putExtras(bundle);
		// Opens the picker only while fewer than MAX_NUM photos are chosen, and passes the current
		// selection so the picker can mark it.
		if (allSelectedPicture.size() < MAX_NUM) {
			startActivityForResult(intent, REQUEST_PICK);
		}
	}

	/**
	 * 图片网格的Adapter，最后一项为添加按钮
	 */
	class GridAdapter extends BaseAdapter {
		/**
		 * Shows one cell per selected photo plus a trailing add cell, so the count is always the
		 * photo count plus one; for example, two photos give three cells.
		 */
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// New cells inflate childgrid_item and keep their views in a ViewHolder tag; reused
			// cells take the holder back from the tag.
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
			// 最后一个Item是添加按钮
			if (position == allSelectedPicture.size()) {
				holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.image.setImageResource(R.drawable.icon_add_image);
				holder.btn.setVisibility(View.GONE);
				holder.image.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						selectClick();
					}
				});
				// 已达到最大数量时隐藏添加按钮
				if (position == MAX_NUM) {
					holder.image.setVisibility(View.GONE);
				}
			} else { // 加载图片
				ImageLoader.getInstance().displayImage(
						"file://" + allSelectedPicture.get(position),
						holder.image);
				holder.btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 删除该位置的图片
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
	 * Holds a grid cell's image and delete button, so a reused view does not repeat findViewById.
	 */
	public class ViewHolder {
		public ImageView image;
		public Button btn;
	}

}
