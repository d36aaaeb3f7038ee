/*
 * Collects and submits a general approval request. The user picks ordered approvers (up to six
 * levels) through ChoosePeople, copy recipients through ChooseCopyActivity and up to four pictures
 * through SelectPictureActivity; onActivityResult stores each choice in the pId fields, list1 and
 * the two index-aligned picture lists. On submit, request() calls getFile() to turn the compressed
 * pictures into upload files, joins the approvers into a "level!id" string separated by "@", and
 * posts everything through Global.addapprcommon. Pressing back offers to save only the two text
 * fields as a draft through Global.commonDraft.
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
import android.widget.ImageView.ScaleType;

import com.fenrizo.ui.ConfirmDialog;
import com.fenrizo.ui.ImageTextView;
import com.fenrizo.ui.StaticGridView;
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

/**
 * The unchecked casts come from reading ArrayList extras back through getSerializableExtra in
 * onActivityResult.
 */
@SuppressWarnings("unchecked")
public class TongyongActivity extends BaseActivity
{
	private Context context;
	private StaticGridView gv;
	private ShowManypeopleAdapter adapter;
	/**
	 * Field configuration returned by show(); each entry carries a visibility flag and a column
	 * id.
	 */
	private ArrayList<Show> list;
	private User user;
	private ConfirmDialog cd;
	private String apprcontent = "";
	private String memo = "";
	private String approverlist = "";
	/**
	 * User ids of approval levels one to six. An empty string means the level is unset, and each
	 * level's picker only opens once the level before it is set.
	 */
	private String pId_1 = "";
	private String pId_2 = "";
	private String pId_3 = "";
	private String pId_4 = "";
	private String pId_5 = "";
	private String pId_6 = "";
	private String notelist = "";
	/**
	 * Copy recipients: passed to ChooseCopyActivity so it can show the current choice, and
	 * replaced whenever that activity returns.
	 */
	private ArrayList<User> list1 = new ArrayList<User>();

	private GridView gridview_pic;
	private GridAdapter gridAdapter;
	/**
	 * Picture limit checked both in selectClick and in GridAdapter, where the add tile is hidden
	 * once this many pictures exist.
	 */
	private static int MAX_NUM = 4; // 最多添加的图片数量
	private final static int REQUEST_PICK = 0;
	/**
	 * Compressed image paths at the same index as allSelectedPicture; the delete button removes
	 * the same position from both lists so they stay aligned.
	 */
	ArrayList<String> sel = new ArrayList<String>();
	private File file0 = null;
	private File file1 = null;
	private File file2 = null;
	private File file3 = null;
	/**
	 * Upload array rebuilt by getFile() from sel on every submit; it is null when no picture is
	 * chosen.
	 */
	private File[] files;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tongyong);
		initTitlebar();
		// show() only starts a network call. initView() sets context, which the GridAdapter
		// constructor reads, so it runs before the adapter is created.
		show();
		initView();
	}
	
	private void initTitlebar()
	{
		gv = (StaticGridView) findViewById(R.id.gridview);
		aq.find(R.id.titlebar_title).text("通用审批");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		aq.find(R.id.add1).clicked(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Request codes 1 to 6 are the approval levels that onActivityResult matches on;
				// add6 and add7 open levels five and six.
				goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people1").putExtra("type", "commonList"), 1);
			}
		});

		aq.find(R.id.add2).clicked(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (pId_1.equals(""))
				{
					showToast("请选择初级审批人");
				} else
				{
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people2").putExtra("type", "commonList"), 2);
				}
			}
		});

		aq.find(R.id.add3).clicked(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (pId_2.equals(""))
				{
					showToast("请选择二级审批人");
				} else
				{
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people3").putExtra("type", "commonList"), 3);
				}
			}
		});

		aq.find(R.id.add4).clicked(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (pId_3.equals(""))
				{
					showToast("请选择三级审批人");
				} else
				{
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people4").putExtra("type", "commonList"), 4);
				}
			}
		});

		aq.find(R.id.add6).clicked(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (pId_4.equals(""))
				{
					showToast("请选择四级审批人");
				} else
				{
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people5").putExtra("type", "commonList"), 5);
				}
			}
		});

		aq.find(R.id.add7).clicked(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (pId_5.equals(""))
				{
					showToast("请选择五级审批人");
				} else
				{
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people6").putExtra("type", "commonList"), 6);
				}
			}
		});

		aq.find(R.id.ok).clicked(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				request();
			}
		});

		aq.find(R.id.add5).clicked(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The copy result is recognised in onActivityResult by resultCode 100, not by this
				// request code.
				goToForResult(ChooseCopyActivity.class, new Intent().putExtra("list", list1).putExtra("type", "commonNotelist"), 100);
			}
		});
		aq.find(R.id.ok).clicked(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				request();
			}
		});
	}

	private void show()
	{
		// Fetches the form configuration. Every entry whose visyn is "1" and whose trimmed colid
		// is MEMO makes the memo field et_2 visible. Errors are ignored, so et_2 then keeps its
		// layout visibility.
		Global.showappricon(this, "U_APPR_COMMON_H", new MStringCallback()
		{
			@Override
			public void onError(Call call, Exception exception)
			{
			}

			@Override
			public void onResponse(JSONObject response)
			{
				try
				{
					String str = response.getString("data");
					Log.d("sssssssssssssssssss", str);
					list = JsonUtils.show(str);
					for (int i = 0; i < list.size(); i++)
					{
						if (list.get(i).getVisyn().equals("1"))
						{
							String colid = list.get(i).getColid().trim();
							switch (colid)
							{
							case "MEMO":
								aq.find(R.id.et_2).visible();
								break;
							default:
								break;
							}
						}
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	private void request()
	{
		// Runs first so that files matches the pictures shown at the moment of submitting.
		getFile();
		apprcontent = aq.find(R.id.et_1).getText().toString();
		memo = aq.find(R.id.et_2).getText().toString();
		// The chain picks the longest filled prefix of levels. For example, pId_1="a", pId_2="b"
		// and the rest empty gives "1!a@2!b". Non-short-circuit & only evaluates every comparison;
		// the result is the same as with &&.
		if (!pId_1.equals("") & !pId_2.equals("") & !pId_3.equals("") & !pId_4.equals("") & !pId_5.equals("") & !pId_6.equals(""))
		{
			approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3 + "@4!" + pId_4 + "@5!" + pId_5 + "@6!" + pId_6;
		} else if (!pId_1.equals("") & !pId_2.equals("") & !pId_3.equals("") & !pId_4.equals("") & !pId_5.equals(""))
		{
			approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3 + "@4!" + pId_4 + "@5!" + pId_5;
		} else if (!pId_1.equals("") & !pId_2.equals("") & !pId_3.equals("") & !pId_4.equals(""))
		{
			approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3 + "@4!" + pId_4;
		} else if (!pId_1.equals("") & !pId_2.equals("") & !pId_3.equals("") & pId_4.equals(""))
		{
			approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3;
		} else if (!pId_1.equals("") & !pId_2.equals("") & pId_3.equals("") & pId_4.equals(""))
		{
			approverlist = "1!" + pId_1 + "@2!" + pId_2;
		} else if (!pId_1.equals("") & pId_2.equals("") & pId_3.equals("") & pId_4.equals(""))
		{
			approverlist = "1!" + pId_1;
		}
		Log.d("apprrrrrrrrrrrr", approverlist);
		// Content is validated before approvers, so only one toast appears per attempt.
		if (apprcontent.equals(""))
		{
			showToast("请输入审批内容");
		} else if (approverlist.equals(""))
		{
			showToast("请选择审批人");

		} else
		{
			// Joins the copy recipients' ids with commas, e.g. ids 7 and 9 become "7,9". When
			// list1 is empty, notelist keeps its earlier value, initially "".
			StringBuffer str = new StringBuffer();
			for (int i = 0; i < list1.size(); i++)
			{
				User u = list1.get(i);
				str.append(u.getUseroid());
				if (i != list1.size() - 1)
				{
					str.append(",");
				}
			}
			if (list1.size() != 0)
				notelist = str.toString();

			Global.addapprcommon(TongyongActivity.this, apprcontent, memo, approverlist, notelist, files, new MStringCallback()
			{
				@Override
				public void onError(Call call, Exception exception)
				{
				}
				@Override
				public void onResponse(JSONObject response)
				{
					// On success the screen closes and FileUtils.delAllPic removes the picture
					// files.
					showToast("提交成功");
					finish();
					FileUtils.delAllPic();
				}
			});
		}
	}

	/**
	 * Saves a draft holding only the content and memo text; approvers, copy recipients and
	 * pictures are not sent.
	 */
	private void save()
	{
		apprcontent = aq.find(R.id.et_1).getText().toString();
		memo = aq.find(R.id.et_2).getText().toString();
		Global.commonDraft(this, apprcontent, memo, new MStringCallback()
		{

			@Override
			public void onError(Call call, Exception exception)
			{
			}

			@Override
			public void onResponse(JSONObject response)
			{
				showToast("已保存到草稿箱");
                finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled picker returns null data, so the existing selection for that level is kept.
		if (data != null)
		{
			if (requestCode == 1)
			{
				aq.find(R.id.iv1).gone();
				// The shared user field is overwritten by each picker; only its id and display
				// name are kept per level.
				user = (User) data.getSerializableExtra("people");
				pId_1 = user.getUseroid();
				aq.find(R.id.people1).text("初级审批人：" + user.getMemname());
			} else if (requestCode == 2)
			{
				aq.find(R.id.iv2).gone();
				user = (User) data.getSerializableExtra("people");
				pId_2 = user.getUseroid();
				aq.find(R.id.people2).text("二级审批人：" + user.getMemname());
			} else if (requestCode == 3)
			{
				aq.find(R.id.iv3).gone();
				user = (User) data.getSerializableExtra("people");
				pId_3 = user.getUseroid();
				aq.find(R.id.people3).text("三级审批人：" + user.getMemname());
			} else if (requestCode == 4)
			{
				aq.find(R.id.iv4).gone();
				user = (User) data.getSerializableExtra("people");
				pId_4 = user.getUseroid();
				aq.find(R.id.people4).text("四级审批人：" + user.getMemname());
			} else if (requestCode == 5)
			{
				aq.find(R.id.iv6).gone();
				user = (User) data.getSerializableExtra("people");
				pId_5 = user.getUseroid();
				aq.find(R.id.people6).text("五级审批人：" + user.getMemname());
			} else if (requestCode == 6)
			{
				aq.find(R.id.iv7).gone();
				user = (User) data.getSerializableExtra("people");
				pId_6 = user.getUseroid();
				aq.find(R.id.people7).text("六级审批人：" + user.getMemname());
			}
			
			// Checked after the level branches because ChooseCopyActivity signals its result
			// through resultCode 100 rather than through the request code.
			if (resultCode == 100)
			{
				list1 = (ArrayList<User>) data.getSerializableExtra("list");
				adapter = new ShowManypeopleAdapter(TongyongActivity.this, list1);
				gv.setAdapter(adapter);
			}
		}
		// Picture selection. A path already in allSelectedPicture is skipped, so sel only gains a
		// compressed copy for a new path and the two lists stay index-aligned.
		if (resultCode == RESULT_OK)
		{
			selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
			for (String str : selectedPicture)
			{
				if (!allSelectedPicture.contains(str))
				{
					allSelectedPicture.add(str);
					// Setting the adapter again rebuilds the grid with the new count.
					gridview_pic.setAdapter(gridAdapter);
					sel.add(FileUtils.compressImage(str));
				}
			}
		}
	}

	/**
	 * Any dialog already showing is dismissed before a new one opens. Yes saves a draft and closes
	 * after the server replies; no closes at once.
	 */
	public void onBackPressed() {
		if (cd != null && cd.isShowing())
			cd.dismiss();
		cd = new ConfirmDialog(TongyongActivity.this, "是否保存到草稿箱？", new MDialogListener() {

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

	private ArrayList<String> allSelectedPicture = new ArrayList<String>();
	private ArrayList<String> selectedPicture = new ArrayList<String>();

	private void initView() {
		context = this;
		// Keeps the soft keyboard hidden when the form opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// universal-imageload 初始化配置
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(100 * 1024 * 1024) // 100 MB
				.diskCacheFileCount(300) // 缓存的文件数量
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// The image loader singleton is set up here, before GridAdapter calls displayImage.
		ImageLoader.getInstance().init(config);

		gridview_pic = (GridView) findViewById(R.id.gridview_pic);
		gridAdapter = new GridAdapter();
		gridview_pic.setAdapter(gridAdapter);
	}

	// 将压缩后的图片转为上传文件
	private void getFile() {
		// Index map over sel; each upload file is built as FileUtils.getFilePath() plus the image
		// name taken from the compressed path.
		Map<Integer, String> map = new LinkedHashMap<Integer, String>();
		for (int i = 0; i < sel.size(); i++)
		{
			map.put(i, sel.get(i));
		}
		switch (sel.size())
		{
		case 0:
			// With no pictures, files is null and the request carries no attachments.
			files = null;
			break;
		case 1:
			file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
			files = new File[] { file0 };
			break;
		case 2:
			file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
			file1 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(1)));
			files = new File[] { file0, file1 };
			break;
		case 3:
			file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
			file1 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(1)));
			file2 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(2)));
			files = new File[] { file0, file1, file2 };
			break;
		case 4:
			file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
			file1 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(1)));
			file2 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(2)));
			file3 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(3)));
			files = new File[] { file0, file1, file2, file3 };
			break;
		// More than four entries leave files as built by the previous call.
		default:
			break;
		}
	}

	// 有圖選擇按鈕事件
	private void selectClick() {
		Intent intent = new Intent();
		intent.setClass(this, SelectPictureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("allSelectedPicture", allSelectedPicture);
		intent.putExtras(bundle);
		// Opens the picker only while fewer than MAX_NUM pictures exist; with four already chosen,
		// a tap does nothing.
		if (allSelectedPicture.size() < MAX_NUM) {
			startActivityForResult(intent, REQUEST_PICK);
		}
	}

	// childgrid的Adapter
	class GridAdapter extends BaseAdapter {
		public LayoutInflater layoutInflater;

		public GridAdapter() {
			layoutInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// The extra item is the add tile; with 2 pictures there are 3 cells, and the add tile
			// is at position 2.
			return allSelectedPicture.size() + 1;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled cells reuse their ViewHolder through the view tag, so listeners and images
			// are set again on every bind.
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
				holder.image.setScaleType(ScaleType.FIT_XY);
				holder.image.setImageResource(R.drawable.icon_add_image);
				holder.btn.setVisibility(View.GONE);
				holder.image.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						selectClick();
					}
				});

				// Once MAX_NUM pictures exist, the add tile sits at position MAX_NUM and is
				// hidden.
				if (position == MAX_NUM) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				ImageLoader.getInstance().displayImage("file://" + allSelectedPicture.get(position), holder.image);
				holder.btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clears the cached upload files and removes the same position from both
						// picture lists, then rebuilds the grid so later positions shift down.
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
	 * Holds a cell's image and delete button so getView finds them without another lookup.
	 */
	public class ViewHolder {
		public ImageView image;
		public Button btn;
	}
}
