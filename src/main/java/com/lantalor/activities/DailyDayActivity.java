/*
 * A form for writing a daily, weekly or monthly log, chosen by the flag extra, with up to four
 * approvers, a set of copied users and up to four pictures. Approvers, copied users and pictures
 * come back from picker screens through onActivityResult, which fills the pId fields, list1,
 * allSelectedPicture and sel. On submit, request reads the text fields, builds the approverlist
 * and notelist strings and the picture files, and sends them with Global.addlog. Leaving with back
 * offers to save the text as a draft.
 */
package com.lantalor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenrizo.ui.ConfirmDialog;
import com.fenrizo.ui.ImageTextView;
import com.fenrizo.ui.StaticGridView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.listener.MDialogListener;
import com.tellelin.framework.utils.FileUtils;
import com.tellelin.framework.utils.PermissionInterface;
import com.tellelin.framework.utils.PermissionUtil;
import com.tellelin.thm.Global;
import com.lantalor.adapter.ShowManypeopleAdapter;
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

import org.json.JSONObject;

public class DailyDayActivity extends BaseActivity{
	/**
	 * Log type D, W or M from the intent; it drives titles and hints and is sent as the type of
	 * drafts and logs.
	 */
	private String flag="";
	private StaticGridView gv;
	private ConfirmDialog cd;
	private ShowManypeopleAdapter adapter;
	private String tv_start="";
	private User user;
	private EditText tv1,tv2,tv3,tv4;
	private GridView gridview_pic;
	private String logtype="";
	private String	compwork="";
	private String	unfinish="";
	private String	coordwork="";
	private String	memo="";
	private String	approverlist="";
	/**
	 * Selected approver ids per level, empty until chosen. Each level's picker opens only once the
	 * previous level is filled, so the levels fill in order.
	 */
	private String pId_1="";
	private String pId_2="";
	private String pId_3="";
	private String pId_4="";
	private String	notelist="";
	private GridAdapter gridAdapter;
	/**
	 * Users to be copied, as returned by ChooseCopyActivity; joined into notelist on submit.
	 */
	private ArrayList<User> list1 = new ArrayList<User>();
	/**
	 * Compressed copies of the picked pictures, kept index-aligned with allSelectedPicture: both
	 * are appended together and removed at the same position.
	 */
	ArrayList<String> sel = new ArrayList<String>();
	/**
	 * Built by getFile just before upload; null when there are no pictures.
	 */
	private File[] files;
	private File file0 = null;
	private File file1 = null;
	private File file2 = null;
	private File file3 = null;
	private ArrayList<String> allSelectedPicture = new ArrayList<String>();    //选择的所有图片的绝对路径集合
	private static final int REQUEST_PICK = 0;
	/**
	 * Also the grid position at which the add tile is hidden.
	 */
	private static int MAX_NUM = 4;//最大图片数量
	private ArrayList<String> selectedPicture = new ArrayList<String>();
	private Context context;
	public class ViewHolder {
	    public ImageView image;
	    public Button btn;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dailyday);
		// Read before initTitlebar, which switches on it; a null flag would throw in that String
		// switch.
		flag=getIntent().getStringExtra("flag");
		initTitlebar();
		init();
		// initView sets context before it creates GridAdapter, whose constructor gets its inflater
		// from context.
		initView();
	}
	private void initTitlebar() {
		 gv=(StaticGridView) findViewById(R.id.gridview);
		ImageTextView itv1=(ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tv1=(EditText) findViewById(R.id.tv_1);
		tv2=(EditText) findViewById(R.id.tv_2);
		tv3=(EditText) findViewById(R.id.tv_3);
		tv4=(EditText) findViewById(R.id.tv_5);
		tv3.setHint(R.string.daily1);
		tv4.setHint(R.string.daily2);
		switch (flag) {
		case "D":
			aq.find(R.id.titlebar_title).text(R.string.daily_day);
			tv1.setHint(R.string.daily_day1);
			tv2.setHint(R.string.daily_day2);
			break;
		case "W":
			aq.find(R.id.titlebar_title).text(R.string.daily_week);
			tv1.setHint(R.string.daily_week1);
			tv2.setHint(R.string.daily_week2);
			break;
		case "M":
			aq.find(R.id.titlebar_title).text(R.string.daily_month);
			tv1.setHint(R.string.daily_month1);
			tv2.setHint(R.string.daily_month2);
			break;
		}
	}
	@Override
	public void onBackPressed() {
		if(cd!=null && cd.isShowing())
			cd.dismiss();
		// Yes saves a draft and closes only after the server answers; No closes without saving.
		cd = new ConfirmDialog(this,"是否保存到草稿箱？",new MDialogListener() {

			@Override
			public void onYes() {
				addlogDraft(flag);
			}
			@Override
			public void onNO() {
				finish();
			}
		}
		);
		cd.show();
	}
	private void init() {
		aq.find(R.id.add1).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request codes 1–4 tell onActivityResult which approver level the returned person
				// fills.
				goToForResult(ChoosePeople.class, new Intent().putExtra("add","people1").putExtra("type","signList"),1);
			}
		});
		aq.find(R.id.add2).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (pId_1.equals("")) {
					showToast("请选择初级审批人");
				}else{
				goToForResult(ChoosePeople.class, new Intent().putExtra("add","people2").putExtra("type","signList"),2);}
			}
		});
		aq.find(R.id.add3).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (pId_2.equals("")) {
					showToast("请选择二级审批人");
				}else{
				goToForResult(ChoosePeople.class, new Intent().putExtra("add","people3").putExtra("type","signList"),3);}
			}
		});
		aq.find(R.id.add4).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (pId_3.equals("")) {
					showToast("请选择三级审批人");
				}else{
				goToForResult(ChoosePeople.class, new Intent().putExtra("add","people4").putExtra("type","signList"),4);}
			}
		});
		aq.find(R.id.ok).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				request(flag);
			}
		});
		aq.find(R.id.add5).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the current copy list; the result is recognised by result code 100, not
				// by request code.
				goToForResult(ChooseCopyActivity.class, new Intent().putExtra("list", list1).putExtra("type", "signNotelist"), 100);
			}
		});
	}
	
	/**添加草稿
	 */
	private void addlogDraft(String type){
		// Drafts carry only the four text fields; approvers, copied users and pictures are not
		// sent.
		compwork=aq.find(R.id.tv_1).getText().toString();
		unfinish=aq.find(R.id.tv_2).getText().toString();
		coordwork=aq.find(R.id.tv_3).getText().toString();
		memo=aq.find(R.id.tv_5).getText().toString();
		Global.addlogDraft(this, type, compwork, unfinish, coordwork, memo, new MStringCallback() {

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
	
	private void request(String type) {
		/**新增发送日志
		 * approverlist	审批人ID：1!ID@2!ID
		 * notelist	知悉人ID：1,2,3
		 */
		getFile();
		compwork=aq.find(R.id.tv_1).getText().toString();
		unfinish=aq.find(R.id.tv_2).getText().toString();
		coordwork=aq.find(R.id.tv_3).getText().toString();
		memo=aq.find(R.id.tv_5).getText().toString();
		// Only levels filled from 1 upward produce a value: ids a and b at levels 1 and 2 give
		// 1!a@2!b. Any other pattern, or no approver, keeps approverlist's previous value, which
		// starts empty.
		if(!pId_1.equals("")& !pId_2.equals("") & !pId_3.equals("") & !pId_4.equals("")){ 
			approverlist = "1!"+pId_1+"@2!"+pId_2+"@3!"+pId_3+"@4!"+pId_4;
		}else if(!pId_1.equals("")& !pId_2.equals("") & !pId_3.equals("")& pId_4.equals("")){ 
			approverlist = "1!"+pId_1+"@2!"+pId_2+"@3!"+pId_3;
		}else if(!pId_1.equals("")& !pId_2.equals("") & pId_3.equals("")& pId_4.equals("")){ 
			approverlist = "1!"+pId_1+"@2!"+pId_2;
		}else if(!pId_1.equals("")& pId_2.equals("") & pId_3.equals("")& pId_4.equals("")){ 
			approverlist = "1!"+pId_1;
		}
		// Joins the copied user ids with commas, so 5 and 7 give 5,7; an empty list leaves
		// notelist unchanged.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list1.size(); i ++) {  
            User u = list1.get(i);
            sb.append(u.getUseroid());  
            if (i != list1.size() -1) {  
                sb.append(",");
            }  
        } 
		if(list1.size()!=0){
			notelist=sb.toString();
		}
		// Success shows a toast and closes; errors are ignored and the form stays open.
		Global.addlog(this,type, compwork, unfinish, coordwork, memo, approverlist, notelist, files,new MStringCallback() {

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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Approver results are keyed by request code and the copy list by result code 100, so both
		// switches run on every result that carries data.
		if(data!=null){
			switch (requestCode) {
			case 1:
				aq.find(R.id.iv1).gone();
				user=(User) data.getSerializableExtra("people");
				pId_1=user.getUseroid();
				aq.find(R.id.people1).text("初级审批人："+user.getMemname());
				break;
			case 2:
				aq.find(R.id.iv2).gone();
				user=(User) data.getSerializableExtra("people");
				pId_2=user.getUseroid();
				aq.find(R.id.people2).text("二级审批人："+user.getMemname());
				break;
			case 3:
				aq.find(R.id.iv3).gone();
				user=(User) data.getSerializableExtra("people");
				pId_3=user.getUseroid();
				aq.find(R.id.people3).text("三级审批人："+user.getMemname());
				break;
			case 4:
				aq.find(R.id.iv4).gone();
				user=(User) data.getSerializableExtra("people");
				pId_4=user.getUseroid();
				aq.find(R.id.people4).text("四级审批人："+user.getMemname());
				break;
			}
			switch (resultCode) {
			case 100:
				list1=(ArrayList<User>) data.getSerializableExtra("list");
				adapter=new ShowManypeopleAdapter(DailyDayActivity.this, list1);
			    gv.setAdapter(adapter);
				break;
			}
		}
		// Any RESULT_OK result is read as a picture selection; only paths not already chosen are
		// added, and each is compressed once into sel.
		if (resultCode == RESULT_OK) {
	        	selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
	            for (String picture : selectedPicture) {
	            	if (!allSelectedPicture.contains(picture)) {
	            		allSelectedPicture.add(picture);
	    			    // Resetting the adapter rebuilds the grid with the new count.
	    			    gridview_pic.setAdapter(gridAdapter);
	    			    sel.add(FileUtils.compressImage(picture));
					}
	            }
	        }
	}

	private void initView() {
		context = this;
		// Keeps the keyboard closed when the form opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Sets up the image loader singleton with a 100 MB, 300-file disk cache and
		// last-in-first-out loading, before the grid displays any thumbnail.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.diskCacheSize(100 * 1024 * 1024) // 100 Mb
		.diskCacheFileCount(300)
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		ImageLoader.getInstance().init(config);
		gridview_pic = (GridView) findViewById(R.id.gridview_pic);
		gridAdapter = new GridAdapter();
		gridview_pic.setAdapter(gridAdapter);
	}
	
	private void getFile(){
		// The map keys are indexes into sel, so map.get(i) equals sel.get(i).
		Map<Integer, String> map = new LinkedHashMap<Integer, String>();
		for (int i = 0; i < sel.size(); i++) {
				map.put(i, sel.get(i));
			}
		// Each file path is the FileUtils directory plus the image name of a compressed path.
		// Counts 1 to 4 build that many files, and 0 or more than 4 leave files null.
		switch (sel.size()) {
		case 1:
			file0 = new File(FileUtils.getFilePath()+FileUtils.getImageName(map.get(0)));
			files=new File[]{file0};
			break;
		case 2:
			file0 = new File(FileUtils.getFilePath()+FileUtils.getImageName(map.get(0)));
			file1 = new File(FileUtils.getFilePath()+FileUtils.getImageName(map.get(1)));
			files=new File[]{file0,file1};
			break;
		case 3:
			file0 = new File(FileUtils.getFilePath()+FileUtils.getImageName(map.get(0)));
			file1 = new File(FileUtils.getFilePath()+FileUtils.getImageName(map.get(1)));
			file2 = new File(FileUtils.getFilePath()+FileUtils.getImageName(map.get(2)));
			files=new File[]{file0,file1,file2};
			break;
		case 4:
			file0 = new File(FileUtils.getFilePath()+FileUtils.getImageName(map.get(0)));
			file1 = new File(FileUtils.getFilePath()+FileUtils.getImageName(map.get(1)));
			file2 = new File(FileUtils.getFilePath()+FileUtils.getImageName(map.get(2)));
			file3 = new File(FileUtils.getFilePath()+FileUtils.getImageName(map.get(3)));
			files=new File[]{file0,file1,file2,file3};
			break;
		default:
			files=null;
			break;
		}
	}
	
	class GridAdapter extends BaseAdapter {
		public LayoutInflater layoutInflater;
	    public GridAdapter() {
	        layoutInflater = LayoutInflater.from(context);
	    }
	    
	    public int getCount() {
	        // One cell more than the pictures, because the last position is the add tile: 2
	        // pictures give 3 cells, with the add tile at position 2.
	        return allSelectedPicture.size()+1;
	    }

	    public Object getItem(int position) {
	        return position;
	    }

	    public long getItemId(int position) {
	        return position;
	    }

	    public View getView(final int position, View convertView,final ViewGroup parent) {
	        ViewHolder holder = null;
	        // Recycled cells reuse their ViewHolder instead of looking the views up in the layout
	        // again.
	        if (convertView == null) {
	            holder = new ViewHolder();
	            convertView = layoutInflater.inflate(R.layout.childgrid_item, null);
	            holder.image = (ImageView) convertView
	                    .findViewById(R.id.child_iv);
	            holder.btn = (Button) convertView
	                    .findViewById(R.id.child_delete);
	            
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        
	        if (position == allSelectedPicture.size()) {
	            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
	            holder.image.setImageResource(R.drawable.icon_add_image);
	            holder.btn.setVisibility(View.GONE);
	            holder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Before Marshmallow the picker opens directly. Otherwise it opens only
						// after the storage permission group is granted, and a denial does
						// nothing.
						if(!PermissionUtil.isOverMarshmallow())
                        {
                            selectClick();
                        }else {
							PermissionUtil.requestPermission2(DailyDayActivity.this, new PermissionInterface() {
								@Override
								public PermissionInterface success() {
									selectClick();
									return null;
								}

								@Override
								public PermissionInterface failed() {
									return null;
								}
							}, new String[][]{Permission.Group.STORAGE});
						}
					}
				});
	            // With MAX_NUM pictures the add tile falls at position 4 and is hidden, so no more
	            // pictures can be added.
	            if (position == MAX_NUM) {
	                holder.image.setVisibility(View.GONE);
	            }
	        } else {
	            ImageLoader.getInstance().displayImage("file://"+ allSelectedPicture.get(position), holder.image);
	            holder.btn.setOnClickListener(new View.OnClickListener() {  
	                  @Override  
	                  public void onClick(View v) {  
	                	  // Deleting clears the cached file fields, removes the picture and its
	                	  // compressed copy at the same index, and rebuilds the grid so the
	                	  // positions renumber.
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
	
	private void selectClick(){
		Intent intent = new Intent();
        intent.setClass(DailyDayActivity.this, SelectPictureActivity.class);

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("allSelectedPicture", allSelectedPicture);
        intent.putExtras(bundle);

        // Passes the current selection to the picker and opens it only while fewer than MAX_NUM
        // pictures are chosen.
        if (allSelectedPicture.size() < MAX_NUM) {
            startActivityForResult(intent, REQUEST_PICK);
        }
	}
}
