/*
 * Loads an approval draft by its id, fills its content and memo fields, and lets the user pick a
 * chain of up to six approvers, a copy list and up to four pictures before submitting. onCreate
 * wires the buttons, sets up the picture grid, then calls getDraft, whose callback parses the
 * draft and posts message 0 so handleMessage can fill the fields. Picker screens report back
 * through onActivityResult, which stores approver ids, the copy list and picture paths in fields.
 * request() reads those fields, builds the file array in getFile and submits; the back button
 * instead offers save(), which sends only content and memo.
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
import com.lantalor.entities.Show;
import com.lantalor.entities.TongYong;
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

public class Draft_SPActivity6 extends BaseActivity implements Handler.Callback{
	private Handler handler;
	private ArrayList<Show> list;
	private ShowManypeopleAdapter adapter;
	private  StaticGridView gv;
	/**
	 * Each pId_n holds the user id of the level-n approver, with "" meaning not yet chosen;
	 * onActivityResult sets them and request() joins them into approverlist.
	 */
	private String  apprcontent="", memo="", approverlist="", pId_1="", pId_2="",pId_3="", pId_4="", pId_5="",pId_6="", notelist="";
 	private String  id;
	private User user;
	private ConfirmDialog cd;
	private TongYong tongYong;
	private File file = null;
	private String filename=null;
	/**
	 * Copy recipients, sent to ChooseCopyActivity so it can show the current picks, and replaced
	 * when that screen returns a list.
	 */
	private ArrayList<User> list1= new ArrayList<User>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tongyong);
		handler = new Handler(this);
		initTitlebar();
		initView();
		// The draft id must be read before getDraft, which sends it to the server; save() and
		// request() reuse it.
		id = getIntent().getStringExtra("id");
		getDraft();

	}
	private void initTitlebar() {
		gv= (StaticGridView) findViewById(R.id.gridview);
		aq.find(R.id.titlebar_title).text("通用审批");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Level 1 can always be picked; each later level button opens the picker only once the
		// level before it has an id, so the chain fills in order. Request codes 1 to 6 tell
		// onActivityResult which level came back.
		aq.find(R.id.add1).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people1").
						putExtra("type", "commonList"), 1);
			}
		});
		aq.find(R.id.add2).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pId_1.equals("")) {
					showToast("请选择初级审批人");
				}else{
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people2").putExtra("type", "commonList"), 2);
				}
			}
		});
		aq.find(R.id.add3).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pId_2.equals("")){
					showToast("请选择二级审批人");
				}else{
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people3").putExtra("type", "commonList"), 3);
				}
			}
		});
		aq.find(R.id.add4).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pId_3.equals("")){
					showToast("请选择三级审批人");
				}else{
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people4").putExtra("type", "commonList"), 4);
				}
			}
		});
		// add6 and add7 serve levels 5 and 6 and map to iv6/people6 and iv7/people7 in
		// onActivityResult, since add5 is used for the copy list.
		aq.find(R.id.add6).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pId_4.equals("")){
					showToast("请选择四级审批人");
				}else{
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people5").putExtra("type", "commonList"), 5);
				}
			}
		});
		aq.find(R.id.add7).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pId_5.equals("")){
					showToast("请选择五级审批人");
				}else{
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people6").putExtra("type", "commonList"), 6);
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
				goToForResult(ChooseCopyActivity.class, new Intent().putExtra("list", list1).
						putExtra("type", "commonNotelist"), 100);
			}
		});

		aq.find(R.id.ok).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				request();
			}
		});
	}

	/**
	 * getFile runs first so files matches the picture list as it stands at submit time.
	 */
	private void request() {
		getFile();   //获得图片文件
		apprcontent = aq.find(R.id.et_1).getText().toString();
		memo = aq.find(R.id.et_2).getText().toString();
		// Levels are tested from deepest to shallowest, so the longest filled chain wins. Each
		// entry is level!userId and entries are joined by @: with only pId_1 "a" and pId_2 "b"
		// set, the result is "1!a@2!b". If no branch matches, approverlist keeps its earlier
		// value, initially "".
		if((!pId_1.equals("")) &(!pId_2.equals("")) &(!pId_3.equals(""))&(!pId_4.equals("")) &(!pId_5.equals(""))&(!pId_6.equals(""))){
			approverlist="1!"+pId_1+"@2!"+pId_2+"@3!"+pId_3+"@4!"+pId_4+"@5!"+pId_5+"@6!"+pId_6;  //六级审批人
		}else if((!pId_1.equals("")) &(!pId_2.equals("")) &(!pId_3.equals(""))&(!pId_4.equals(""))&(!pId_5.equals("")) ){
			approverlist="1!"+pId_1+"@2!"+pId_2+"@3!"+pId_3+"@4!"+pId_4+"@5!"+pId_5;  //五级审批人
		}else if((!pId_1.equals("")) &(!pId_2.equals("")) &(!pId_3.equals(""))&(!pId_4.equals(""))) {
				approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3+"@4!" + pId_4;//四级审批人
		}else if((!pId_1.equals("")) &(!pId_2.equals("")) &(!pId_3.equals(""))&pId_4.equals("")) {
				approverlist = "1!" + pId_1 + "@2!" + pId_2 + "@3!" + pId_3;//三级审批人
		}else if((!pId_1.equals("")) &(!pId_2.equals("")) &pId_3.equals("")&pId_4.equals(""))	{
			approverlist = "1!" + pId_1 + "@2!" + pId_2 ;   //二级审批人
			}	else if((!pId_1.equals("")) &pId_2.equals("")&pId_3.equals("")&pId_4.equals(""))	{
			approverlist = "1!" + pId_1 ;  //初级审批人
		}
		Log.d("apprrrrrrrrrrrr", approverlist);
		// Content is checked before approvers, so blank content shows its toast even when no
		// approver is chosen.
		if(apprcontent.equals("")){
			showToast("请输入审批内容");
		}else if(approverlist.equals("")){
			showToast("请选择审批人");
		}else{
			// Joins copy recipient ids with commas and no trailing comma: ids u1 and u2 give
			// "u1,u2". With an empty list, notelist keeps its previous value.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < list1.size(); i++) {
				User u = list1.get(i);
				sb.append(u.getUseroid());
				if (i !=list1.size()-1) {
					sb.append(",");
				}
			}
			if(list1.size()!=0){
				notelist=sb.toString();
			}
			// files is null when no picture is selected; on a successful response the screen
			// closes.
			Global.commonDraftTj(this, id, apprcontent, memo, approverlist,notelist,files, new MStringCallback() {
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
	}

	/**
	 * Sends only the edited content and memo for this draft id; approvers, the copy list and
	 * pictures are not part of this call.
	 */
	private void save() {
		apprcontent = aq.find(R.id.et_1).getText().toString();
		memo = aq.find(R.id.et_2).getText().toString();
		Global.commonDraftXg(this, id, apprcontent, memo, new MStringCallback() {
			@Override
			public void onError(Call call, Exception e) {
			}
			@Override
			public void onResponse(JSONObject response) {
				showToast("已保存修改");
				finish();

			}
		});
	}

	private void getDraft() {
		Global.apprcommon(this, id, new MStringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				// A blank form must not be saved over the draft.
				finish();
			}
			@Override
			public void onResponse(JSONObject response) {
				try {
					// The draft body sits under "data". A JSON error is printed, and the screen
					// closes.
					String object = response.getString("data");
					tongYong = JsonUtils.parse2Obj(object,TongYong.class);
					// The parsed draft is stored in tongYong, and the fill step is posted through
					// the handler created in onCreate, so handleMessage runs on that thread rather
					// than inside the callback.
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
		// Approver results carry the chosen User under "people"; the matching placeholder image is
		// hidden and the label shows the name.
		if (data != null) {

			if (requestCode == 1) {
				aq.find(R.id.iv1).gone();
				user = (User) data.getSerializableExtra("people");
				pId_1 = user.getUseroid();
				aq.find(R.id.people1).text("初级审批人：" + user.getMemname());
			}else if(requestCode == 2){
				aq.find(R.id.iv2).gone();
				user = (User) data.getSerializableExtra("people");
				pId_2 = user.getUseroid();
				aq.find(R.id.people2).text("二级审批人：" + user.getMemname());
			} else if(requestCode == 3){
				aq.find(R.id.iv3).gone();
				user = (User) data.getSerializableExtra("people");
				pId_3 = user.getUseroid();
				aq.find(R.id.people3).text("三级审批人：" + user.getMemname());
			}else if(requestCode == 4){
				aq.find(R.id.iv4).gone();
				user = (User) data.getSerializableExtra("people");
				pId_4 = user.getUseroid();
				aq.find(R.id.people4).text("四级审批人：" + user.getMemname());
			}else if(requestCode == 5){
				aq.find(R.id.iv6).gone();
				user = (User) data.getSerializableExtra("people");
				pId_5 = user.getUseroid();
				aq.find(R.id.people6).text("五级审批人：" + user.getMemname());
			}else if(requestCode == 6){
				aq.find(R.id.iv7).gone();
				user = (User) data.getSerializableExtra("people");
				pId_6 = user.getUseroid();
				aq.find(R.id.people7).text("六级审批人：" + user.getMemname());
			}
				// The copy list result is recognised by resultCode 100 whatever the request code,
				// and a new adapter redraws the recipient grid.
				if(resultCode==100) {
				list1 = (ArrayList<User>) data.getSerializableExtra("list");
				adapter = new ShowManypeopleAdapter(this, list1);
				gv.setAdapter(adapter);
				}
		}
		// Picture results come back with RESULT_OK under "intent_selected_picture". Each path not
		// already shown is appended to allSelectedPicture, and the path of its compressed copy to
		// sel, so the two lists stay index-aligned; the delete button relies on this when it
		// removes the same position from both.
		if(resultCode == RESULT_OK) {
			//点击确定按钮选择的图片数据
			selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");

			for(String imagepath:selectedPicture){
				if(!allSelectedPicture.contains(imagepath)){
					allSelectedPicture.add(imagepath);
					gridview_pic.setAdapter(gridAdapter);
					String path = FileUtils.compressImage(imagepath);  //获得图片压缩以后的存储路径
					sel.add(path);
				}
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// Content is always filled; the memo field is made visible and filled only when
				// the draft has a non-empty memo.
				aq.find(R.id.et_1).text(tongYong.getApprcontent());
				if (!tongYong.getMemo().equals("")) {
					aq.find(R.id.et_2).visible();
					aq.find(R.id.et_2).text(tongYong.getMemo());
				}
				break;
		}
		return false;
	}
	@Override
	public void onBackPressed() {
		// Any earlier dialog is dismissed first so repeated back presses leave only one on screen.
		// Yes saves and closes on success; No closes without saving.
		if (cd != null && cd.isShowing()) cd.dismiss();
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
//上传图片相关
	private GridView gridview_pic;
	/**
	 * Caps the picture count: selectClick stops opening the picker, and the add tile hides, once
	 * this many are chosen.
	 */
	private static int MAX_NUM=4;  //最多选择图片张数对应的数字
	private ArrayList<String> allSelectedPicture = new ArrayList<String>();
	private ArrayList<String> selectedPicture = new ArrayList<String>();
	private GridAdapter gridAdapter;
	private Context context;
	private final static int REQUEST_PICK = 0x00;  //选择图片对应的请求码
	ArrayList<String> sel = new ArrayList<String>();
	private void initView() {
		context = this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Configures the shared image loader used by the grid: up to 100 MB and 300 files on disk,
		// file names from an MD5 hash, and LIFO order so the newest requests load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(100*1024*1024) // 100 Mb
				.diskCacheFileCount(300).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		gridview_pic= (GridView) findViewById(R.id.gridview_pic);
		gridAdapter = new GridAdapter();
		gridview_pic.setAdapter(gridAdapter);
	}
	private File file0 = null;
	private File file1=null;
	private File file2=null;
	private File file3 = null;
	private File[] files;
	private void getFile() {   //得到压缩之后的图片

		Map<Integer, String> map = new LinkedHashMap<Integer, String>();   //用Map数组存储图片文件路径
		// Keys are 0-based positions in sel, so map.get(i) is the i-th compressed picture in pick
		// order.
		for(int i = 0; i < sel.size(); i++){
			map.put(i, sel.get(i));

		}
		// Only 1 to 4 pictures are mapped, matching MAX_NUM. With none selected, files is null.
		files = null;
		switch(sel.size()){
			// Each File is rebuilt from FileUtils.getFilePath() plus the name
			// FileUtils.getImageName gives for the compressed path in sel.
			case 1: file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
				files = new File[]{file0};
				break;
			case  2:file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
				file1 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(1)));
				files = new File[]{file0, file1};
				break;
			case  3:file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
				file1 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(1)));
				file2= new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(2)));
				files = new File[]{file0, file1,file2};
				break;
			case  4:file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
				file1 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(1)));
				file2= new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(2)));
				file3= new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(3)));
				files = new File[]{file0, file1,file2,file3};
				break;
		}
	}

	//选择图片
 	private void selectClick(){
		Intent intent = new Intent();
		intent.setClass(this, SelectPictureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("allSelectedPicture", allSelectedPicture);
		intent.putExtras(bundle);
		// The current selection is passed so the picker can show it; nothing opens once MAX_NUM
		// pictures are chosen.
		if(allSelectedPicture.size()< MAX_NUM){
			startActivityForResult(intent, REQUEST_PICK);
		}
	}

	//适配器代码
	class GridAdapter extends BaseAdapter {
		public LayoutInflater layoutInflater;

		public GridAdapter() {
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// One extra cell beyond the pictures holds the add tile: with 2 pictures getCount is 3
			// and position 2 is the add tile.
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
			ViewHolder viewHolder;
			//获得适配器加载View
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.childgrid_item, null);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.child_iv);
				viewHolder.btn = (Button)convertView.findViewById(R.id.child_delete);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if(position ==allSelectedPicture.size()){
				viewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
				viewHolder.image.setImageResource(R.drawable.icon_add_image);
				viewHolder.btn.setVisibility(View.GONE);
				viewHolder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectClick();
					}
				});
				// With 4 pictures the add tile sits at position 4, equal to MAX_NUM, and is
				// hidden.
				if(position == MAX_NUM){
					viewHolder.image.setVisibility(View.GONE);
				}
			}else{
				ImageLoader.getInstance().displayImage("file://"+allSelectedPicture.get(position), viewHolder.image);
				viewHolder.btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Deleting clears the File fields, removes the same index from the shown
						// and compressed lists, and resets the adapter so every cell is rebuilt
						// and its listener captures the new position.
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
	 * Holds a cell's views in the convertView tag so recycled cells skip findViewById.
	 */
	public class ViewHolder {

		public Button btn;
		public ImageView image;
	}

}
