/*
 * Edits a saved item-requisition draft whose id arrives in the launching intent. getDraft fetches
 * the draft and posts message 0 to the handler, and handleMessage then fills the form. The user
 * picks approvers level by level through ChoosePeople, a copy list through ChooseCopyActivity, two
 * dates and up to four pictures, and onActivityResult stores these choices in pId_1..pId_6, list1,
 * allSelectedPicture and sel. request() reads the form, builds the approver string, the copy
 * string and the file array, then submits. Pressing back asks whether to keep changes, and save()
 * sends only the text and date fields.
 */
package com.lantalor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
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
import com.lantalor.entities.Wupin;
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
 * Implementing Handler.Callback lets the handler created in onCreate deliver its messages to
 * handleMessage in this class.
 */
public class Draft_SPActivity5 extends BaseActivity implements Callback
{
	private Wupin wupin;
	/**
	 * request() and save() copy these values from the views. approverlist and notelist are only
	 * assigned, never reset, so they keep an earlier call's value when no branch assigns them.
	 */
	private String resdscr = "", reqquant = "", purpose = "",memname = "",reqdept = "",spec = "",reqdt ="",retdt ="",approverlist = "",notelist = "";
	private Handler handler;
	private String id;
	private ArrayList<Show> list;
	/**
	 * These are the copy recipients, replaced as a whole by the list that comes back with result
	 * code 100.
	 */
	private ArrayList<User> list1 = new ArrayList<User>();//人员列表
	private StaticGridView gv;
	private ShowManypeopleAdapter adapter;
	private ConfirmDialog cd;
	private User user;
	private Calendar c = Calendar.getInstance();
	private TextView tv_start,tv_end;
	private GridView gridview_pic;
	private GridAdapter gridAdapter;
	private Context context;
	/**
	 * These hold approver user ids by level, and "" means the level is not chosen. Each add button
	 * after the first refuses to open the picker until the level before it is set, so levels fill
	 * in order.
	 */
	private String pId_1 = "",pId_2 = "",pId_3 = "",pId_4 = "",pId_5 = "",pId_6 = "";
	/**
	 * sel holds the paths returned by FileUtils.compressImage and stays index-aligned with
	 * allSelectedPicture. Both are appended together in onActivityResult and removed at the same
	 * position by the delete button.
	 */
	ArrayList<String> sel = new ArrayList<String>();
	/**
	 * The picture picker uses request code 0, the approver pickers use 1 to 6, and the copy
	 * chooser uses 100.
	 */
	private static final int REQUEST_PICK = 0;
	private File[] files;
	private File file0 = null;
	private File file1 = null;
	private File file2 = null;
	private File file3 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wupin);
		// The handler is created on the main thread with this activity as its callback. That lets
		// handleMessage update views after the network callback in getDraft().
		handler = new Handler(this);
		initTitlebar();
		initView();
		// id identifies the draft and is used by getDraft(), request() and save().
		id = getIntent().getStringExtra("id");
		getDraft();
	}

	private void initTitlebar()
	{
		gv = (StaticGridView) findViewById(R.id.gridview);

		aq.find(R.id.titlebar_title).text("物品领用");

		ImageTextView itv1=(ImageTextView)findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				onBackPressed();
			}
		});

		aq.find(R.id.add1).clicked(new OnClickListener(){
			@Override
			public void onClick(View v){
				// Request codes 1 to 6 tell onActivityResult which approver level the returned
				// user fills.
				goToForResult(ChoosePeople.class,new Intent().putExtra("add", "people1").putExtra("type", "requistList"),1);
			}
		});

		aq.find(R.id.add2).clicked(new OnClickListener(){
			@Override
			public void onClick(View v){
				// Level 2 opens only after level 1 is chosen. Each later button checks the level
				// before it, for example add6 (level 5) checks pId_4.
				if(pId_1.equals(""))
				{
					showToast("请选择初级审批人");
				}
				else
				{
					goToForResult(ChoosePeople.class,new Intent().putExtra("add", "people2").putExtra("type", "requistList"),2);
				}
			}
		});

		aq.find(R.id.add3).clicked(new OnClickListener(){
			@Override
			public void onClick(View v){
				if(pId_2.equals(""))
				{
					showToast("请选择二级审批人");
				}
				else
				{
					goToForResult(ChoosePeople.class,new Intent().putExtra("add", "people3").putExtra("type", "requistList"),3);
				}
			}
		});

		aq.find(R.id.add4).clicked(new OnClickListener(){
			@Override
			public void onClick(View v){
				if(pId_3.equals(""))
				{
					showToast("请选择三级审批人");
				}
				else
				{
					goToForResult(ChoosePeople.class,new Intent().putExtra("add", "people4").putExtra("type", "requistList"),4);
				}				
			}
		});
		
		aq.find(R.id.add6).clicked(new OnClickListener(){
			@Override
			public void onClick(View v){
				if(pId_4.equals(""))
				{
					showToast("请选择四级审批人");
				}
				else
				{
					goToForResult(ChoosePeople.class,new Intent().putExtra("add", "people5").putExtra("type", "requistList"),5);
				}
			}
		});
		
		aq.find(R.id.add7).clicked(new OnClickListener(){
			@Override
			public void onClick(View v){
				if(pId_5.equals(""))
				{
					showToast("请选择五级审批人");
				}
				else
				{
					goToForResult(ChoosePeople.class,new Intent().putExtra("add", "people6").putExtra("type", "requistList"),6);
				}
			}
		});
		
		aq.find(R.id.ok).clicked(new OnClickListener(){
			@Override
			public void onClick(View v){
				request();
			}
		});

		aq.find(R.id.add5).clicked(new OnClickListener(){
			public void onClick(View v){
				// The current list1 is passed so the chooser can start from it. The result is
				// recognised in onActivityResult by resultCode 100, not by the request code.
				goToForResult(ChooseCopyActivity.class,new Intent().putExtra("list", list1).putExtra("type", "requistNotelist"), 100);
			}
		});
		
		aq.find(R.id.ok).clicked(new OnClickListener()
		{
			public void onClick(View view)
			{
				request();
			}
		});

		tv_start = (TextView)findViewById(R.id.tv_7);
		tv_end = (TextView)findViewById(R.id.tv_8);
		// Tapping row ll7 or ll8 writes the chosen date into tv_start or tv_end, and request() and
		// save() read those as reqdt and retdt.
		aq.find(R.id.ll7).clicked(new OnClickListener(){
			public void onClick(View v){
				showDatePicker(tv_start);
			}
		});

		aq.find(R.id.ll8).clicked(new OnClickListener(){
			public void onClick(View v){
				showDatePicker(tv_end);
			}
		});
	}

	private void request()
	{
		// getFile runs first so that files matches the pictures currently in sel.
		getFile();
		resdscr = aq.find(R.id.tv_1).getText().toString();
		reqquant = aq.find(R.id.tv_2).getText().toString();
		purpose = aq.find(R.id.tv_3).getText().toString();
		reqdept = aq.find(R.id.tv_5).getText().toString();
		spec = aq.find(R.id.tv_6).getText().toString();
		reqdt = tv_start.getText().toString();
		retdt = tv_end.getText().toString();
		// The branches pick the longest run of chosen levels starting at 1 and join them as
		// level!id with "@". For example, pId_1="a", pId_2="b" and the rest "" fails the first
		// four tests and gives "1!a@2!b". The & operator evaluates every operand, which gives the
		// same result as && here.
		if(
				!pId_1.equals("") &
				!pId_2.equals("") &
				!pId_3.equals("") &
				!pId_4.equals("") &
				!pId_5.equals("") &
				!pId_6.equals(""))
		{
			approverlist = "1!"+pId_1+"@2!"+pId_2+"@3!"+pId_3+"@4!"+pId_4+"@5!"+pId_5+"@6!"+pId_6;
		}
		else if(
				!pId_1.equals("") &
				!pId_2.equals("") &
				!pId_3.equals("") &
				!pId_4.equals("") &
				!pId_5.equals("") )
		{
			approverlist = "1!"+pId_1+"@2!"+pId_2+"@3!"+pId_3+"@4!"+pId_4+"@5!"+pId_5;
		}
		else if(
				!pId_1.equals("") &
				!pId_2.equals("") &
				!pId_3.equals("") &
				!pId_4.equals(""))
		{
			approverlist = "1!"+pId_1+"@2!"+pId_2+"@3!"+pId_3+"@4!"+pId_4;
		}
		else if(
				!pId_1.equals("") &
				!pId_2.equals("") &
				!pId_3.equals("") &
				pId_4.equals(""))
		{
			approverlist = "1!"+pId_1+"@2!"+pId_2+"@3!"+pId_3;
		}
		else if(
				!pId_1.equals("") &
				!pId_2.equals("") &
				pId_3.equals("") &
				pId_4.equals(""))
		{
			approverlist = "1!"+pId_1+"@2!"+pId_2;
		}
		else if(
				!pId_1.equals("") &
				pId_2.equals("") &
				pId_3.equals("") &
				pId_4.equals(""))
		{
			approverlist = "1!"+pId_1;
		}
		Log.d("apprrrrrrrrrrrr", approverlist);
		// The checks run in order, only the first failure shows a toast, and nothing is sent until
		// all of them pass.
		if (resdscr.equals(""))
		{
			showToast("请输入物品名称");
		}
		else if (reqquant.equals(""))
		{
			showToast("请输入数量");
		}
		else if (purpose.equals(""))
		{
			showToast("请输入用途");
		}
		else if (approverlist.equals(""))
		{
			showToast("请选择审批人");
		}
		else
		{
			// User oids are joined with commas, for example "u1,u2". notelist is only assigned
			// when list1 is non-empty.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < list1.size(); i++)
			{
				User u = list1.get(i);
				sb.append(u.getUseroid());
				if (i != (list1.size() - 1))
				{
					sb.append(",");
				}
			}
			if(list1.size()!=0){
				notelist = sb.toString();	
			}
			// The member name sent is the logged-in user's, taken from Global. On success a toast
			// is shown and the activity closes, and onError leaves the form open.
			Global.requistDraftTj(Draft_SPActivity5.this,
					id,
					resdscr,
					reqquant,
					purpose,
					Global.getUserInstance().getMemname(),
					reqdept,
					spec,
					reqdt,
					retdt,
					approverlist,
					notelist,
					files,
					new MStringCallback()
					{
				@Override
				public void onError(Call arg0, Exception arg1) {

				}
				@Override
				public void onResponse(JSONObject json) {
					showToast("提交成功");
					finish();
				}
			});
		}
	}

	/**
	 * Sends only the text and date fields, without approvers, copy list or pictures. It closes the
	 * activity on success and does nothing on error.
	 */
	private void save()
	{
		resdscr = aq.find(R.id.tv_1).getText().toString();
		reqquant = aq.find(R.id.tv_2).getText().toString();
		purpose = aq.find(R.id.tv_3).getText().toString();
		reqdept = aq.find(R.id.tv_5).getText().toString();
		spec = aq.find(R.id.tv_6).getText().toString();
		reqdt = tv_start.getText().toString();
		retdt = tv_end.getText().toString();

		Global.requistDraftXg(Draft_SPActivity5.this,
				id,
				resdscr,
				reqquant,
				purpose,
				Global.getUserInstance().getMemname(),
				reqdept,
				spec,
				reqdt,
				retdt,
				new MStringCallback()
				{
			@Override
			public void onResponse(JSONObject json) {
				showToast("已保存修改");
				finish();
			}

			@Override
			public void onError(Call arg0, Exception arg1) {

			}
		});
	}

	private void getDraft()
	{
		// The response's "data" string is parsed into wupin, and message 0 then lets handleMessage
		// fill the views. If "data" is missing, JSONException is thrown and the activity closes.
		Global.apprrequist(this, id, new MStringCallback()
		{

			@Override
			public void onError(Call arg0, Exception arg1) {
				// A blank form must not be saved over the draft.
				finish();
			}

			@Override
			public void onResponse(JSONObject json) {

				String str;
				try
				{
					str = json.getString("data");
					wupin = JsonUtils.parse2Obj(str, Wupin.class);
					handler.sendEmptyMessage(0);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					finish();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Null data means the picker returned no result, so the approvers and copy list stay as
		// they were.
		if (data != null)
		{
			// Each level hides its placeholder icon, stores the user's oid in the matching pId
			// field and shows the user's name with the level label.
			if (requestCode == 1)
			{
				aq.find(R.id.iv1).gone();
				user = (User)data.getSerializableExtra("people");
				pId_1 = user.getUseroid();
				aq.find(R.id.people1).text("初级审批人：" + user.getMemname());
			}
			else if (requestCode == 2)
			{
				aq.find(R.id.iv2).gone();
				user = (User)data.getSerializableExtra("people");
				pId_2 = user.getUseroid();
				aq.find(R.id.people2).text("二级审批人：" + user.getMemname());
			}
			else if (requestCode == 3)
			{
				aq.find(R.id.iv3).gone();
				user = (User)data.getSerializableExtra("people");
				pId_3 = user.getUseroid();
				aq.find(R.id.people3).text("三级审批人：" + user.getMemname());
			}
			else if (requestCode == 4)
			{
				aq.find(R.id.iv4).gone();
				user = (User)data.getSerializableExtra("people");
				pId_4 = user.getUseroid();
				aq.find(R.id.people4).text("四级审批人：" + user.getMemname());
			}
			else if (requestCode == 5)
			{
				aq.find(R.id.iv6).gone();
				user = (User)data.getSerializableExtra("people");
				pId_5 = user.getUseroid();
				aq.find(R.id.people6).text("五级审批人：" + user.getMemname());
			}
			else if (requestCode == 6)
			{
				aq.find(R.id.iv7).gone();
				user = (User)data.getSerializableExtra("people");
				pId_6 = user.getUseroid();
				aq.find(R.id.people7).text("六级审批人：" + user.getMemname());
			}

			// The copy list is recognised by result code rather than request code, and this check
			// runs after the approver branches.
			if (resultCode == 100)
			{
				list1 = (ArrayList<User>) data.getSerializableExtra("list");
				adapter = new ShowManypeopleAdapter(this, list1);
				gv.setAdapter(adapter);
			}
		}
		// Each returned path not already in allSelectedPicture is added and compressed, and the
		// compressed path is appended to sel, so duplicates are skipped. Setting the adapter again
		// redraws the grid.
		if (resultCode == RESULT_OK)
		{
			selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
			for (String str : selectedPicture)
			{
				if (!allSelectedPicture.contains(str))
				{
					allSelectedPicture.add(str);
					gridview_pic.setAdapter(gridAdapter);
					sel.add(FileUtils.compressImage(str));
				}
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// Message 0 fills the item, quantity and purpose fields. The department and spec rows are
		// shown only when the draft has non-empty values for them. Returning false lets the
		// Handler's own handleMessage run too.
		case 0:
			aq.find(R.id.tv_1).text(wupin.getResdecr());
			aq.find(R.id.tv_2).text(wupin.getReqquant());
			aq.find(R.id.tv_3).text(wupin.getPurpose());
			if (!wupin.getPeqdept().equals(""))
			{
				aq.find(R.id.ll5).visible();
				aq.find(R.id.tv_5).text(wupin.getPeqdept());
			}
			if (!wupin.getSpec().equals(""))
			{
				aq.find(R.id.ll6).visible();
				aq.find(R.id.tv_6).text(wupin.getSpec());
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onBackPressed(){
		// Any dialog already open is dismissed first, so only one confirm dialog is shown at a
		// time.
		if (cd != null)
			if (cd.isShowing())
				cd.dismiss();

		// Yes calls save(), which closes the activity on success, and No closes without saving.
		// super.onBackPressed is not called, so back alone never leaves the screen.
		cd = new ConfirmDialog(this, "是否保存修改？", new MDialogListener(){
			@Override
			public void onYes(){
				save();
			}

			@Override
			public void onNO(){
				finish();
			}
		});

		cd.show();
	}

	/* 相册选择 */
	private ArrayList<String> allSelectedPicture = new ArrayList<String>();
	private ArrayList<String> selectedPicture = new ArrayList<String>();
	/**
	 * MAX_NUM caps the pictures at four. selectClick and the hidden add tile enforce the cap, and
	 * getFile handles one to four pictures.
	 */
	private static int MAX_NUM = 4;

	private void initView(){
		// context must be set before GridAdapter is built, because its constructor reads it for
		// the inflater.
		context = this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		/* 初始化图片缓存 */
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.diskCacheSize(100*1024*1024)
		.diskCacheFileCount(300)
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();

		// This sets up the shared ImageLoader with a 100 MB, 300-file disk cache. LIFO processing
		// loads the most recently requested images first.
		ImageLoader.getInstance().init(config);

		gridview_pic = (GridView) findViewById(R.id.gridview_pic);

		gridAdapter = new GridAdapter();
		gridview_pic.setAdapter(gridAdapter);
	}

	/**
	 * Turns sel into files, in selection order. Only 1 to 4 pictures are handled, matching
	 * MAX_NUM. With 0 pictures, files is null.
	 */
	private void getFile()
	{
		// files is reset so that an empty selection submits null rather than an earlier array.
		files = null;
		// The map is keyed by index, so it mirrors the order of sel.
		Map<Integer, String> map = new LinkedHashMap<Integer, String>();
		for (int i = 0; i < sel.size(); i++)
		{
			map.put(i, sel.get(i));
		}
		switch (sel.size())
		{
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
		default:
			break;
		}
	}

	/**
	 * Shows each picked picture followed by one add tile. getCount is size + 1, so 2 pictures give
	 * 3 cells: images at positions 0 and 1 and the add tile at 2.
	 */
	class GridAdapter extends BaseAdapter{
		public LayoutInflater layoutInflater;

		public GridAdapter(){
			this.layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount(){
			return allSelectedPicture.size() + 1;
		}

		@Override
		public Object getItem(int arg0){
			return arg0;
		}

		@Override
		public long getItemId(int arg0){
			return arg0;
		}

		public View getView(final int position, View convertView, ViewGroup parent){
			ViewHolder viewHolder;
			// Recycled cells reuse the ViewHolder stored as their tag, which avoids repeated
			// findViewById calls.
			if (convertView == null){
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.childgrid_item, null);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.child_iv);
				viewHolder.btn = (Button) convertView.findViewById(R.id.child_delete);
				convertView.setTag(viewHolder);
			} else{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The add tile sits at the last position. It is hidden when that position equals
			// MAX_NUM, meaning four pictures are already chosen.
			if (position == allSelectedPicture.size()){
				viewHolder.image.setScaleType(ScaleType.FIT_XY);
				viewHolder.image.setImageResource(R.drawable.icon_add_image);
				viewHolder.btn.setVisibility(View.GONE);
				viewHolder.image.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v){
						selectClick();
					}
				});

				if (position == MAX_NUM){
					viewHolder.image.setVisibility(View.GONE);
				}
			} else{
				ImageLoader.getInstance().displayImage("file://" + allSelectedPicture.get(position), viewHolder.image);
				viewHolder.btn.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0){
						// Deleting clears the file fields and removes the same index from both
						// lists. Setting the adapter again rebuilds every cell, so the positions
						// captured by the listeners match the new lists.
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

	public class ViewHolder{
		public ImageView image;
		public Button btn;
	}

	/**
	 * The current selection is passed so the picker can show what is already chosen. The picker
	 * opens only below MAX_NUM, and its result returns with RESULT_OK under request code 0.
	 */
	private void selectClick(){
		Intent intent = new Intent();
		intent.setClass(this, SelectPictureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("allSelectedPicture", allSelectedPicture);
		intent.putExtras(bundle);

		if (allSelectedPicture.size() < MAX_NUM){
			startActivityForResult(intent, REQUEST_PICK);
		}      
	}

}
