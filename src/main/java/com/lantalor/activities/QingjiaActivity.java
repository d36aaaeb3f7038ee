/*
 * Lets a user fill in a leave request, choose up to six approvers in order, pick copy recipients
 * and attach up to four pictures, then submit it through Global.addapproffwork or save it as a
 * draft. onCreate fetches a field configuration that reveals optional rows, wires the approver,
 * copy, date and submit clicks, and sets up the picture grid. Each chooser reports back through
 * onActivityResult, which fills pId_1 to pId_6, list1, allSelectedPicture and sel. request() reads
 * the inputs, builds approverlist and notelist, turns sel into files through getFile() and posts
 * everything. Back navigation always goes through a draft confirmation dialog.
 */
package com.lantalor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class QingjiaActivity extends BaseActivity {
	/**
	 * Form values are copied from the views only when submitting or saving a draft; each starts
	 * empty, and an empty string means the value was not given.
	 */
	private String offreason = "" ;//请假原因
	private String sdate = "" ;//开始日期
	private String edate = "";//结束日期
	private String offdays = "" ;//小时
	private String memname = "" ;//申请人
	private String sex = "" ;//性别
	private String memage = "" ;//年龄
	private String wagent = "" ;//顶班员
	private String wagentphon = "" ;//顶班员电话
	private String offplace = "" ;//目的地
	private String offprove ="" ;//证明人
	private String wagentposit = "" ;//顶班员职位
	private String approverlist = "" ;//审批人
	/**
	 * pId_1 to pId_6 hold the useroid of the approver chosen for levels one to six, set from
	 * request codes 1 to 6 in onActivityResult.
	 */
	private String pId_1 = "" ;//审批人1
	private String pId_2 = "" ;//审批人2
	private String pId_3 = "" ;//审批人3
	private String pId_4 = "" ;//审批人4
	private String pId_5 = "" ;//审批人5
	private String pId_6 = "" ;//审批人6
	/**
	 * Comma-joined useroid values of list1, rebuilt in request() only when list1 has entries.
	 */
	private String notelist = "" ;//抄送人
	private ArrayList<Show> list ;
	private User user ;
	private TextView tv_start,tv_end ;
	private ShowManypeopleAdapter adapter;
	private StaticGridView gv ;
	/**
	 * Copy recipients returned by ChooseCopyActivity; it is also passed back to that chooser as
	 * the "list" extra.
	 */
	private ArrayList<User> list1 = new ArrayList<>() ;
	private ConfirmDialog cd ;
	/**
	 * One FileUtils.compressImage result per picture, kept index-aligned with allSelectedPicture:
	 * both gain an entry together and lose the same position together.
	 */
	ArrayList<String> sel = new ArrayList<String>();
	/**
	 * Built by getFile() from sel and uploaded with the request; set to null whenever a picture is
	 * removed.
	 */
	private File [] files ;
	private Context context;
	private GridView gridview_pic;
	/**
	 * Paths shown in the picture grid; selectedPicture holds only the latest batch returned by the
	 * picker.
	 */
	private ArrayList<String> allSelectedPicture = new ArrayList<String>();
	private ArrayList<String> selectedPicture = new ArrayList<String>();

	private GridAdapter gridAdapter;
	private static final int REQUEST_PICK = 0;
	/**
	 * Picture limit, used both to hide the add cell and to stop selectClick from opening the
	 * picker.
	 */
	private static int MAX_NUM = 4;

	public class ViewHolder {
		public ImageView image;
		public Button btn;
	}

	/**
	 * One cell per selected picture plus a trailing add cell; with 2 pictures getCount is 3 and
	 * position 2 is the add button.
	 */
	class GridAdapter extends BaseAdapter {
		public LayoutInflater layoutInflater;
		public GridAdapter(){
			// Reads context, so initView must assign it before creating this adapter.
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
		public View getView(final int position,View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			if(convertView==null){
				viewHolder=new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.childgrid_item, null);
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.child_iv);
				viewHolder.btn = (Button) convertView
						.findViewById(R.id.child_delete);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}

			if (position == allSelectedPicture.size()) {
				viewHolder.image.setScaleType(ScaleType.FIT_XY);
				viewHolder.image.setImageResource(R.drawable.icon_add_image);
				viewHolder.btn.setVisibility(View.GONE);
				viewHolder.image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectClick();
					}
				});

				// With 4 pictures the add cell sits at position 4 and is hidden, matching the
				// limit selectClick enforces.
				if (position == MAX_NUM) {
					viewHolder.image.setVisibility(View.GONE);
				}
			} else {


				ImageLoader.getInstance().displayImage("file://"+allSelectedPicture.get(position), viewHolder.image);
				viewHolder.btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Nulling the File fields and files makes getFile() rebuild the upload
						// list from what remains; removing the same position from both lists keeps
						// them aligned, and resetting the adapter redraws every cell so each click
						// handler captures its new position.
						file0=null ;
						file1 = null ;
						file2 = null ;
						file3 = null ;
						files = null ;
						allSelectedPicture.remove(position);
						sel.remove(position);
						gridview_pic.setAdapter(gridAdapter);
					}
				});
			}
			return convertView;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// setContentView must come before any view lookup; initView runs last and sets context
		// before building GridAdapter.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qingjia);
		show();
		initTitlebar() ;
		init();
		initView () ;
	}

	private void initTitlebar() {
		gv = (StaticGridView) findViewById(R.id.gridview) ;
		aq.find(R.id.titlebar_title).text("请假");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		//选择审批人
		aq.find(R.id.add1).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code n opens the chooser for approver level n; onActivityResult maps the
				// result back to pId_n.
				goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people1").putExtra("type", "offworkList"),1) ;

			}
		});
		aq.find(R.id.add2).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Levels must be picked in order: level 2 opens only once pId_1 is set, and each
				// later button checks the level before it.
				if (pId_1.equals("")) {
					showToast("请选择初级审批人");
				}else{
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people2").putExtra("type", "offworkList"),2) ;
				}
			}
		});
		aq.find(R.id.add3).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pId_2.equals("")) {
					showToast("请选择二级审批人");
				}else{
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people3").putExtra("type", "offworkList"),3) ;
				}

			}
		});
		aq.find(R.id.add4).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pId_3.equals("")) {
					showToast("请选择三级审批人");
				}else{
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people4").putExtra("type", "offworkList"),4) ;
				}

			}
		});
		// add6 and add7 drive levels five and six with request codes 5 and 6.
		aq.find(R.id.add6).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pId_4.equals("")) {
					showToast("请选择四级审批人");
				}else{
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people5").putExtra("type", "offworkList"),5) ;
				}

			}
		});
		aq.find(R.id.add7).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pId_5.equals("")) {
					showToast("请选择五级审批人");
				}else{
					goToForResult(ChoosePeople.class, new Intent().putExtra("add", "people6").putExtra("type", "offworkList"),6) ;
				}

			}
		});
		aq.find(R.id.ok).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				request() ;
			}
		});
		aq.find(R.id.add5).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The returned copy list is recognised by result code 100 in onActivityResult, not
				// by this request code.
				goToForResult(ChooseCopyActivity.class, new Intent().putExtra("list", list1).putExtra("type", "offworkNotelist"),100) ;
			}
		});
		tv_start = (TextView) findViewById(R.id.tv_start);
		tv_end = (TextView) findViewById(R.id.tv_end);

	}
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
	private void show() {
		// Fetches field settings for key U_APPR_OFFWORK_H; each entry whose visyn is "1" makes the
		// row for its trimmed colid visible, unknown colids are ignored, and onError does nothing.
		Global.showappricon(this, "U_APPR_OFFWORK_H", new MStringCallback() {

			@Override
			public void onError(Call call, Exception e) {

			}

			@Override
			public void onResponse(JSONObject response) {
				try {
					String json = response.getString("data") ;
					list = JsonUtils.show(json) ;
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getVisyn().equals("1")) {
							String colid = list.get(i).getColid().trim() ;
							switch (colid) {
							//性别
							case "SEX":
								aq.find(R.id.ll3).visible();
								break;
							case "MEMAGE":
								aq.find(R.id.ll4).visible();
								//年龄
								break;
							case "WAGENT":
								//顶班员
								aq.find(R.id.ll5).visible();
								break;
							case "WAGENTPOSIT":
								//顶班员职位
								aq.find(R.id.ll6).visible();
								break;
							case "WAGENTPHNO":
								//顶班员电话
								aq.find(R.id.ll7).visible();
								break;
							case "OFFPLACE":
								//目的地
								aq.find(R.id.ll8).visible();
								break;
							case "OFFPROVE":
								//证明人
								aq.find(R.id.ll9).visible();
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
		}) ;
	}

	//提交
	private void request() {
		//创建File对象
		getFile();
		//请假原因
		offreason = aq.find(R.id.tv_1).getText().toString();
		//开始日期
		sdate = tv_start.getText().toString() ;
		//结束日期
		edate = tv_end.getText().toString() ;
		//小时
		offdays = aq.find(R.id.tv_2).getText().toString() ;
		//性别
		sex = aq.find(R.id.tv_3).getText().toString() ;
		//年龄
		memage = aq.find(R.id.tv_4).getText().toString() ;
		//顶班员
		wagent = aq.find(R.id.tv_5).getText().toString() ;
		//顶班员职位
		wagentposit = aq.find(R.id.tv_6).getText().toString() ;
		//顶班员电话
		wagentphon = aq.find(R.id.tv_7).getText().toString() ;
		//目的地
		offplace = aq.find(R.id.tv_8).getText().toString() ;
		//证明人
		offprove = aq.find(R.id.tv_9).getText().toString() ;
		//审批人
		boolean p1Set  = true,p2Set =true,p3Set = true,p4Set = true,p5Set = true,p6Set = true ;
		// Each flag is true when that level's id is non-empty.
		p1Set = pId_1.equals("") ? false : true;
		p2Set = pId_2.equals("") ? false : true;
		p3Set = pId_3.equals("") ? false : true;
		p4Set= pId_4.equals("") ? false : true;
		p5Set= pId_5.equals("") ? false : true;
		p6Set= pId_6.equals("") ? false : true;
		// Levels are written as number "!" id and joined with "@"; with pId_1 = "A", pId_2 = "B"
		// and the rest empty only the two-level branch matches, giving "1!A@2!B". If pId_1 is
		// empty no branch assigns, so approverlist keeps its earlier value, which starts empty.
		if (p1Set & p2Set & p3Set & p4Set & p5Set & p6Set) {
			approverlist = "1!" + pId_1 +"@2!"+pId_2+"@3!"+pId_3+"@4!"+pId_4+"@5!"+pId_5+"@6!"+pId_6 ;
		}else if (p1Set & p2Set & p3Set & p4Set & p5Set) {
			approverlist = "1!" + pId_1 +"@2!"+pId_2+"@3!"+pId_3+"@4!"+pId_4+"@5!"+pId_5 ;
		}else if (p1Set & p2Set & p3Set & p4Set) {
			approverlist = "1!" + pId_1 +"@2!"+pId_2+"@3!"+pId_3+"@4!"+pId_4 ;
		}else if (p1Set & p2Set & p3Set & !p4Set) {
			approverlist = "1!" + pId_1 +"@2!"+pId_2+"@3!"+pId_3 ;
		}else if (p1Set & p2Set & !p3Set & !p4Set) {
			approverlist = "1!" + pId_1 +"@2!"+pId_2 ;
		}else if (p1Set & !p2Set & !p3Set & !p4Set) {
			approverlist = "1!" + pId_1 ;
		}

		//非空验证
		if (offreason.equals("")) {
			showToast("请输入申请原因");
		}else if(sdate.equals("")){
			showToast("请选择开始时间");
		}else if(edate.equals("")){
			showToast("请选择结束时间");
		}else if(offdays.equals("")){
			showToast("请输入小时");
		}
		else if (approverlist.equals("")) {
			showToast("请选择审批人");
		}else{
			// Users with useroid "u1" and "u2" give "u1,u2"; no comma follows the last entry.
			StringBuffer sb = new StringBuffer() ;
			for (int i = 0; i < list1.size(); i++) {
				User u = list1.get(i) ;
				sb.append(u.getUseroid()) ;
				if (i != list1.size() - 1) {
					sb.append(",") ;
				}
			}
			// With no copy recipients notelist keeps its earlier value, which starts empty.
			if (list1.size() == 0) {
				//不变
			}else{
				notelist = sb.toString() ;
			}
			//request
			Global.addapproffwork(this, offreason, sdate, edate, offdays, Global.getUserInstance().getMemname(), sex, memage, wagent, wagentphon, offplace, offprove, wagentposit, approverlist, notelist, files, new MStringCallback() {

				// onError does nothing, so the screen stays open with its input.
				@Override
				public void onError(Call call, Exception ex) {

				}

				@Override
				public void onResponse(JSONObject response) {
					// On success the activity is finished and FileUtils.delAllPic() is then
					// called.
					showToast("提交成功");
					finish() ;
					FileUtils.delAllPic() ;
				}
			}) ;
		}
	}
	//草稿箱
	private void save() {
		// Reads the same fields as request() but sends no approvers, copy list or pictures.
		offreason = aq.find(R.id.tv_1).getText().toString();
		//开始日期
		sdate = tv_start.getText().toString() ;
		//结束日期
		edate = tv_end.getText().toString() ;
		//小时
		offdays = aq.find(R.id.tv_2).getText().toString() ;
		//性别
		sex = aq.find(R.id.tv_3).getText().toString() ;
		//年龄
		memage = aq.find(R.id.tv_4).getText().toString() ;
		//顶班员
		wagent = aq.find(R.id.tv_5).getText().toString() ;
		//顶班员职位
		wagentposit = aq.find(R.id.tv_6).getText().toString() ;
		//顶班员电话
		wagentphon = aq.find(R.id.tv_7).getText().toString() ;
		//目的地
		offplace = aq.find(R.id.tv_8).getText().toString() ;
		//证明人
		offprove = aq.find(R.id.tv_9).getText().toString() ;
		//保存到草稿箱
		Global.offworkDraft(this, offreason, sdate, edate, offdays, Global.getUserInstance().getMemname(), sex, memage, wagent, wagentphon, offplace, offprove, wagentposit, new MStringCallback() {

			@Override
			public void onError(Call call, Exception e) {

			}

			@Override
			public void onResponse(JSONObject response) {
				// The activity closes only after the draft call succeeds; onError leaves it open.
				showToast("已保存到草稿箱") ;
				finish() ;
			}
		}) ;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Approver and copy results are handled only when data is non-null; each approver result
		// hides that level's icon and shows the chosen name.
		if (data != null) {
			if (requestCode == 1) {
				aq.find(R.id.iv1).gone() ;
				user = (User) data.getSerializableExtra("people") ;
				pId_1 = user.getUseroid() ;
				aq.find(R.id.people1).text("初级审批人：" + user.getMemname()) ;
			}else if(requestCode == 2){
				aq.find(R.id.iv2).gone() ;
				user = (User) data.getSerializableExtra("people") ;
				pId_2 = user.getUseroid() ;
				aq.find(R.id.people2).text("二级审批人：" + user.getMemname()) ;
			}else if (requestCode == 3) {
				aq.find(R.id.iv3).gone() ;
				user = (User) data.getSerializableExtra("people") ;
				pId_3 = user.getUseroid() ;
				aq.find(R.id.people3).text("三级审批人：" + user.getMemname()) ;
			}else if (requestCode == 4) {
				aq.find(R.id.iv4).gone() ;
				user = (User) data.getSerializableExtra("people") ;
				pId_4 = user.getUseroid() ;
				aq.find(R.id.people4).text("四级审批人：" + user.getMemname()) ;
			}else if (requestCode == 5) {
				aq.find(R.id.iv6).gone() ;
				user = (User) data.getSerializableExtra("people") ;
				pId_5 = user.getUseroid() ;
				aq.find(R.id.people6).text("五级审批人：" + user.getMemname()) ;
			}else if (requestCode == 6) {
				aq.find(R.id.iv7).gone() ;
				user = (User) data.getSerializableExtra("people") ;
				pId_6 = user.getUseroid() ;
				aq.find(R.id.people7).text("六级审批人：" + user.getMemname()) ;
			}
			// A copy result replaces list1 and rebinds gv with a fresh ShowManypeopleAdapter.
			if (resultCode == 100) {
				list1 = (ArrayList<User>) data.getSerializableExtra("list");
				adapter = new ShowManypeopleAdapter(this, list1);
				gv.setAdapter(adapter);
			}
		}
		// The picture picker returns RESULT_OK with the paths it selected.
		if(resultCode == RESULT_OK){
			selectedPicture = (ArrayList<String>) data
					.getSerializableExtra("intent_selected_picture");
			// Paths already in allSelectedPicture are skipped, so picking a picture again adds no
			// duplicate; each new path also appends its compressImage value to sel at the same
			// index.
			for (String selectedPic : selectedPicture) {
				if (!allSelectedPicture.contains(selectedPic)) {
					allSelectedPicture.add(selectedPic);
					gridview_pic.setAdapter(gridAdapter);
					sel.add(FileUtils.compressImage(selectedPic));
				}
			}
		}

	}
	@Override
	public void onBackPressed() {
		//判断是否保存到草稿箱
		if (cd != null && cd.isShowing()) {
			cd.dismiss();
		}
		cd = new ConfirmDialog(this, "是否保存到草稿箱？", new MDialogListener() {

			@Override
			public void onYes() {
				save() ;
			}

			@Override
			public void onNO() {
				finish();
			}
		});
		cd.show();
	}

	private void initView() {
		// Must be set before GridAdapter is created below, since its constructor inflates from
		// context.
		context = this;
		// 默认隐藏软键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Configures the shared ImageLoader before the grid adapter is attached, because getView
		// calls displayImage: worker threads at priority 3, one cached size per image in memory,
		// an MD5-named disk cache of 100 MB and 300 files, newest tasks first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.diskCacheSize(100 * 1024 * 1024) // 100 Mb
		.diskCacheFileCount(300).tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		ImageLoader.getInstance().init(config);
		gridview_pic = (GridView)findViewById(R.id.gridview_pic);
		gridAdapter = new GridAdapter();
		gridview_pic.setAdapter(gridAdapter);
	}

	private void selectClick() {
		Intent intent = new Intent();
		intent.setClass(QingjiaActivity.this, SelectPictureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("allSelectedPicture", allSelectedPicture);
		intent.putExtras(bundle);
		// The picker opens only while fewer than 4 pictures are selected and receives the current
		// paths under "allSelectedPicture"; its result arrives with RESULT_OK.
		if (allSelectedPicture.size() < MAX_NUM) {
			startActivityForResult(intent, REQUEST_PICK);
		}
	}

	/**
	 * Per-slot upload files filled by getFile() and set to null when a picture is removed.
	 */
	private File file0=null,file1 = null,file2 = null,file3 = null ;
	private void getFile() {
		// Copies sel into an index-keyed map, then builds each File from FileUtils.getFilePath()
		// plus FileUtils.getImageName of that entry, in order. For any size other than 1 to 4 no
		// case matches and files is left as it was.
		Map<Integer, String> map = new LinkedHashMap<Integer,String>() ;
		for (int i = 0; i < sel.size(); i++) {
			map.put(i, sel.get(i)) ;
		}
		switch (sel.size()) {
		case 1:
			file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
			files = new File[] { file0} ;
			break;
		case 2:
			file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
			file1 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(1)));
			files = new File[] { file0, file1 } ;
			break;
		case 3:
			file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
			file1 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(1)));
			file2 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(2)));
			files = new File[] { file0, file1, file2 } ;
			break;
		case 4:
			file0 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(0)));
			file1 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(1)));
			file2 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(2)));
			file3 = new File(FileUtils.getFilePath() + FileUtils.getImageName(map.get(3)));
			files = new File[] { file0, file1, file2, file3 } ;
			break;
		default:
			break;
		}
	}
}
