/*
 * Runs the item-requisition form: it reveals optional rows according to a server field list,
 * collects up to six approvers chained level by level, a list of copy recipients, and up to four
 * pictures, then submits it all through Global.addapprrequist. Picker screens report back through
 * onActivityResult, which writes approver ids into pId_1..pId_6, recipients into list1, and
 * compressed picture paths into sel. request() turns that state into an approver string, a
 * comma-separated recipient string and a File array before sending. Pressing back offers to save
 * the text fields as a draft through Global.requistDraft instead.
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
 * 物品领用
 * */
public class WupinActivity extends BaseActivity{

	/**
	 * Grid that lists the chosen copy recipients; it gets a new ShowManypeopleAdapter each time
	 * the recipient chooser returns.
	 */
	private StaticGridView gv;
	/**
	 * The approver most recently returned by ChoosePeople; its useroid is copied into the pId
	 * field for that level.
	 */
	private User user;
	
	private ConfirmDialog cd;
	
	/**
	 * Form values, read again from the views on every request() or save() call.
	 */
	private String resdscr = "";
	private String reqquant = "";
	private String purpose = "";
	private String memname = "";
	private String reqdept = "";
	private String spec = "";
	private String reqdt = "";
	private String retdt = "";
	private String approverlist = "";
	/**
	 * Useroid of the approver at each level from 1 to 6; an empty string means the level is unset.
	 */
	private String pId_1 = "";
	private String pId_2 = "";
	private String pId_3 = "";
	private String pId_4 = "";
	private String pId_5 = "";
	private String pId_6 = "";
	/**
	 * Comma-joined recipient ids; it is only overwritten when list1 is non-empty.
	 */
	private String notelist = "";
	
	/**
	 * Field configuration parsed by show(), one entry per column with its visibility flag.
	 */
	private ArrayList<Show> list;
	/**
	 * Copy recipients returned by ChooseCopyActivity; starts empty so request() can loop over it
	 * before any selection.
	 */
	private ArrayList<User> list1 = new ArrayList<User>();
	private ShowManypeopleAdapter adapter;
	
	private TextView tv_start,tv_end;
	
	private File file0 = null;
	private File file1 = null;
	private File file2 = null;
	private File file3 = null;
	/**
	 * Built by getFile() from sel; it stays null when no picture is selected and is passed as is
	 * to the upload call.
	 */
	private File[] files;
	
	//多图部分
	private GridAdapter gridAdapter;
	private GridView gridview_pic;
	private Context context;
	/**
	 * Picture limit; selectClick() and the grid's add cell both check it.
	 */
	private static int MAX_NUM = 4;
	/**
	 * Original paths shown in the picture grid, without duplicates, in the same order as sel.
	 */
	private ArrayList<String> allSelectedPicture = new ArrayList<String>();
	private ArrayList<String> selectedPicture = new ArrayList<String>();
	private static final int REQUEST_PICK = 0;			//选择文件请求码
	/**
	 * Compressed copies of the paths in allSelectedPicture at matching indexes; getFile() builds
	 * the upload files from these.
	 */
	ArrayList<String> sel = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wupin);
		// Runs before initView() because it looks up gv, tv_start and tv_end, which the result and
		// submit handlers use later.
		initTitlebar();
		show();
		//多图部分
		initView();
	}

	private void initTitlebar() {
		gv = findViewById(R.id.gridview);
		aq.find(R.id.titlebar_title).text("物品领用");
		ImageTextView itv1 = findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		//快速指定审批人
		aq.find(R.id.add1).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request codes 1 to 6 stand for approver levels 1 to 6 in onActivityResult; level
				// 1 can always be picked.
				goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people1").putExtra("type", "requistList"), 1);
			}
		});
		
		aq.find(R.id.add2).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each higher level opens only once the level below has an id, so ids fill in from
				// level 1 upward with no gaps.
				if(pId_1.equals("")){
					showToast("请选择初级审批人");
				}else{
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people2").putExtra("type", "requistList"), 2);
				}
			}
		});
		
		aq.find(R.id.add3).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pId_2.equals("")){
					showToast("请选择二级审批人");
				}else{
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people3").putExtra("type", "requistList"), 3);
				}
			}
		});
		aq.find(R.id.add4).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pId_3.equals("")){
					showToast("请选择三级审批人");
				}else{
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people4").putExtra("type", "requistList"), 4);
				}
			}
		});
		aq.find(R.id.add6).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pId_4.equals("")){
					showToast("请选择四级审批人");
				}else{
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people5").putExtra("type", "requistList"), 5);
				}
				
			}
		});
		aq.find(R.id.add7).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pId_5.equals("")){
					showToast("请选择五级审批人");
				}else{
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people6").putExtra("type", "requistList"), 6);
				}
				
			}
		});
		
		aq.find(R.id.ok).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				request();
			}
		});
		
		//添加抄送人
		aq.find(R.id.add5).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the current recipient list; the chosen list comes back with result code
				// 100, not RESULT_OK.
				goToForResult(ChooseCopyActivity.class, new Intent().putExtra("list",list1).putExtra("type", "requistNotelist"), 100);
			}
		});
		
		aq.find(R.id.ok).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				request();
			}
		});
		
		tv_start = findViewById(R.id.tv_7);
		tv_end = findViewById(R.id.tv_8);
		aq.find(R.id.ll7).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker writes into tv_start, whose text request() and save() later read as
				// reqdt.
				showDatePicker(tv_start);
			}
		});
		aq.find(R.id.ll8).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker(tv_end);
			}
		});
		
	}

	/**
	 * 只显示有用的字段
	 * */
	private void show() {
		// Fetches the column settings for U_APPR_REQUIST_H; rows ll5 to ll8 become visible only
		// here, when their column has visyn "1".
		Global.showappricon(WupinActivity.this, "U_APPR_REQUIST_H", new MStringCallback() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					String str = response.getString("data");
					Log.d("sssssssssssssssssss",str);
					list = JsonUtils.show(str);
					for(int i = 0; i < list.size(); i++){
						if(list.get(i).getVisyn().equals("1")){
							String colid = list.get(i).getColid().trim();
							// Columns are trimmed before matching, so "SPEC " still reveals ll6;
							// columns not named here are ignored.
							switch (colid) {
							case "REQDEPT":
								aq.find(R.id.ll5).visible();
								break;
							case "SPEC":
								aq.find(R.id.ll6).visible();
								break;
							case "REQDT":
								aq.find(R.id.ll7).visible();
								break;
							case "RETDT":
								aq.find(R.id.ll8).visible();
								break;
							default:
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
		// Rebuilds files from sel first, so pictures deleted since the last attempt are not sent.
		getFile();
		resdscr = aq.find(R.id.tv_1).getText().toString();
		reqquant = aq.find(R.id.tv_2).getText().toString();
		purpose = aq.find(R.id.tv_3).getText().toString();
		reqdept = aq.find(R.id.tv_5).getText().toString();
		spec = aq.find(R.id.tv_6).getText().toString();
		reqdt = tv_start.getText().toString();
		retdt = tv_end.getText().toString();
		
		// Picks the longest filled run of levels starting at 1. For example, with pId_1="A",
		// pId_2="B" and the rest empty, the fifth branch gives "1!A@2!B". Level and id are joined
		// by "!" and entries by "@".
		if(!pId_1.equals("") & !pId_2.equals("") & !pId_3.equals("") & 
				!pId_4.equals("") & !pId_5.equals("") & !pId_6.equals("")){
			approverlist = "1!"+pId_1 +"@2!"+pId_2 +"@3!"+pId_3 +"@4!"+pId_4 +"@5!"+pId_5+"@6!"+pId_6;
		}else if(!pId_1.equals("") & !pId_2.equals("") & !pId_3.equals("") & 
				!pId_4.equals("") & !pId_5.equals("")){
			approverlist = "1!"+pId_1 +"@2!"+pId_2 +"@3!"+pId_3 +"@4!"+pId_4 +"@5!"+pId_5;
		}else if(!pId_1.equals("") & !pId_2.equals("") & !pId_3.equals("") & 
				!pId_4.equals("")){
			approverlist = "1!"+pId_1 +"@2!"+pId_2 +"@3!"+pId_3 +"@4!"+pId_4;
		}else if(!pId_1.equals("") & !pId_2.equals("") & !pId_3.equals("") & 
				pId_4.equals("")){
			approverlist = "1!"+pId_1 +"@2!"+pId_2 +"@3!"+pId_3;
		}else if(!pId_1.equals("") & !pId_2.equals("") & pId_3.equals("") & 
				pId_4.equals("")){
			approverlist = "1!"+pId_1 +"@2!"+pId_2;
		}else if(!pId_1.equals("") & pId_2.equals("") & pId_3.equals("") & 
				pId_4.equals("")){
			approverlist = "1!"+pId_1;
		}
		Log.d("apprrrrrrrrrrrr", approverlist);
		// Checks run in order and show one toast each: name, quantity, purpose, then approvers.
		// The optional rows are not required.
		if (resdscr.equals("")) {
			showToast("请输入物品名称");
		}else if(reqquant.equals("")){
			showToast("请输入数量");
		}else if(purpose.equals("")){
			showToast("请输入用途");
		}else if(approverlist.equals("")){
			showToast("请选择审批人");
		}else {
			// Joins recipient useroids with commas and no trailing comma; ids u1 and u2 give
			// "u1,u2".
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < list1.size(); i++){
				User u = list1.get(i);
				sb.append(u.getUseroid());
				if(i != list1.size()-1){
					sb.append(",");
				}
			}
			if(list1.size() != 0){
				notelist = sb.toString();
			}
			// The applicant name comes from the logged-in user in Global, not from a form field.
			Global.addapprrequist(this, resdscr, reqquant, purpose, Global.getUserInstance().getMemname(), 
					reqdept, spec,reqdt,retdt, approverlist, notelist,files,new MStringCallback() {
					@Override
					public void onResponse(JSONObject response) {
						showToast("提交成功");
						finish();
						// Runs only in the success callback; an error response leaves the screen
						// and pictures as they are.
						FileUtils.delAllPic();
					}
					@Override
					public void onError(Call call, Exception e) {
					}
				});
		}
	}

	private void save() {
		resdscr = aq.find(R.id.tv_1).getText().toString();
		reqquant = aq.find(R.id.tv_2).getText().toString();
		purpose = aq.find(R.id.tv_3).getText().toString();
		reqdept = aq.find(R.id.tv_5).getText().toString();
		spec = aq.find(R.id.tv_6).getText().toString();
		reqdt = tv_start.getText().toString();
		retdt = tv_end.getText().toString();
		
		// The draft holds only the text and date fields; approvers, recipients and pictures are
		// not passed.
		Global.requistDraft(this, resdscr, reqquant, purpose, Global.getUserInstance().getMemname(), 
				reqdept, spec,reqdt,retdt,new MStringCallback() {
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
		// Approver picks are matched on requestCode, while the recipient list is matched on
		// resultCode 100.
		if(data != null){
		if(requestCode == 1){
				aq.find(R.id.iv1).gone();
				user = (User) data.getSerializableExtra("people");
				pId_1 = user.getUseroid();
				aq.find(R.id.people1).text("初级审批人："+user.getMemname()); 
			}else if(requestCode == 2){
				aq.find(R.id.iv2).gone();
				user = (User) data.getSerializableExtra("people");
				pId_2 = user.getUseroid();
				aq.find(R.id.people2).text("二级审批人："+user.getMemname()); 
			}else if(requestCode == 3){
				aq.find(R.id.iv3).gone();
				user = (User) data.getSerializableExtra("people");
				pId_3 = user.getUseroid();
				aq.find(R.id.people3).text("三级审批人："+user.getMemname());
			}else if(requestCode == 4){
				aq.find(R.id.iv4).gone();
				user = (User) data.getSerializableExtra("people");
				pId_4 = user.getUseroid();
				aq.find(R.id.people4).text("四级审批人："+user.getMemname());
			}else if(requestCode == 5){
				aq.find(R.id.iv6).gone();
				user = (User) data.getSerializableExtra("people");
				pId_5 = user.getUseroid();
				aq.find(R.id.people6).text("五级审批人："+user.getMemname());
			}else if(requestCode == 6){
				aq.find(R.id.iv7).gone();
				user = (User) data.getSerializableExtra("people");
				pId_6 = user.getUseroid();
				aq.find(R.id.people7).text("六级审批人："+user.getMemname());
			}
			
			// Replaces list1 with the returned list and rebuilds the adapter, so gv shows exactly
			// the new selection.
			if(resultCode == 100){
				list1 =(ArrayList<User>) data.getSerializableExtra("list");
				adapter = new ShowManypeopleAdapter(WupinActivity.this, list1);
				gv.setAdapter(adapter);
			}
		}
		
		// The picture picker returns RESULT_OK with the full selection it shows, which may include
		// paths already added.
		if(resultCode==RESULT_OK) { // 如果不是RESULT_OK的话,说明在选择文件的时候取消了
			selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
			
			// Only new paths are added, and each is compressed once into sel, so the two lists
			// stay parallel by index.
			for (String path : selectedPicture) { // 判断所选的图是否在所有所选图里面
				if (!allSelectedPicture.contains(path)) {
					allSelectedPicture.add(path);// 把所选图路径传递
					gridview_pic.setAdapter(gridAdapter); // 更新适配器
					
					sel.add(FileUtils.compressImage(path));
				}
			}
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// Closes any dialog still open before making a new one, so at most one prompt is on
		// screen.
		if (null != cd && cd.isShowing()) {
			cd.dismiss();
		}
		// Yes saves a draft and closes after the server answers; No closes without saving.
		cd = new ConfirmDialog(WupinActivity.this, "是否保存到草稿箱？", new MDialogListener() {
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
	 * 初始化view
	 * */
	private void initView() {
		context = WupinActivity.this;
		// Keeps the keyboard hidden when the form opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// ImageLoader must be set up before the grid adapter asks it to show thumbnails. LIFO
		// order loads the newest requests first. The disk cache holds up to 100 MB or 300 files.
		ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(WupinActivity.this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(100*1024*1024) 	// 100MB
				.diskCacheFileCount(300)		//缓存的文件数量 
				.tasksProcessingOrder(QueueProcessingType.LIFO) //设置图片下载和显示的工作队列排序
				.build();
		ImageLoader.getInstance().init(imageLoaderConfiguration);	//初始化ImageLoader
		gridview_pic = findViewById(R.id.gridview_pic);		//显示选择图片的组件
		gridAdapter = new GridAdapter();
		gridview_pic.setAdapter(gridAdapter);
	}
	
	/**
	 * Clears files first, so a call with no pictures sends null rather than an older array.
	 */
	private void getFile(){
		files = null;
		// Maps each index to its compressed path; the File for each entry is the storage folder
		// from FileUtils plus that path's image name.
		Map<Integer, String> map = new LinkedHashMap<Integer, String>();
		for(int i = 0; i < sel.size(); i++){
			map.put(i, sel.get(i));
		}
		switch (sel.size()) {
		case 1:
			file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
			files = new File[]{file0};
			break;
		case 2:
			file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
			file1 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(1)));
			files = new File[]{file0,file1};
			break;
		case 3:
			file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
			file1 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(1)));
			file2 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(2)));
			files = new File[]{file0,file1,file2};
			break;
		case 4:
			file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
			file1 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(1)));
			file2 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(2)));
			file3 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(3)));
			files = new File[]{file0,file1,file2,file3};
			break;
		// Zero pictures leave files null; more than four cannot happen because picking stops at
		// MAX_NUM.
		default:
			break;
		}
	}
	
	/**
	 * 进入选择图片页面
	 * */
	private void selectClick() {
		Intent intent = new Intent();
		intent.setClass(WupinActivity.this, SelectPictureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("allSelectedPicture", allSelectedPicture);
		intent.putExtras(bundle);
		// With four pictures already chosen the picker does not open.
		if(allSelectedPicture.size() < MAX_NUM)
			startActivityForResult(intent, REQUEST_PICK);	//转到选择文件界面
	}
	
	/**
	 * Holds the views of one grid cell so a recycled cell skips the findViewById calls.
	 */
	public class ViewHolder {
		public ImageView image;
		public Button btn;
	}
	
	/**
	 * Shows one cell per chosen picture plus an add cell at the end. Every change resets the
	 * adapter on gridview_pic to redraw the grid.
	 */
	class GridAdapter extends BaseAdapter {
		
		public LayoutInflater layoutInflater;
		
		public GridAdapter(){
			// Depends on context, which initView() sets before it builds this adapter.
			layoutInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// The extra slot is the add cell; with none chosen the grid shows only that cell.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				//获得ViewHolder对象
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.childgrid_item, null);
				holder.image = convertView.findViewById(R.id.child_iv);
				holder.btn = convertView.findViewById(R.id.child_delete);
				//为view设置标签
				convertView.setTag(holder);
			}else {
				//取出holder
				holder = (ViewHolder) convertView.getTag();
			}
			// The last position is the add cell, which hides its delete button and opens the
			// picker.
			if(position == allSelectedPicture.size()){
				holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.image.setImageResource(R.drawable.icon_add_image);
				holder.btn.setVisibility(View.GONE);
				holder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectClick();
					}
				});
				// With four pictures the add cell sits at index 4 and is hidden, so the grid shows
				// only the four thumbnails.
				if(position == MAX_NUM){
					holder.image.setVisibility(View.GONE);
				}
			}else{
				ImageLoader.getInstance().displayImage("file://"+allSelectedPicture.get(position),holder.image);
				holder.btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						file0 = null;
						file1 = null;
						file2 = null;
						file3 = null;
						// Removes the same index from both lists to keep thumbnails and compressed
						// copies matched, then redraws the grid.
						allSelectedPicture.remove(position);
						sel.remove(position);
						gridview_pic.setAdapter(gridAdapter);
					}
				});
			}
			return convertView;
		}
	}

}
