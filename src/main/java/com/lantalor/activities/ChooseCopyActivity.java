/*
 * Lets the user pick copy recipients from all members in a list sorted by pinyin, with a letter
 * sidebar for jumping and a select-all checkbox. Users already chosen arrive in the "list" extra
 * and are checked once the members load. Done returns the checked users with result code 100. When
 * the common-recipients or frame picker is opened, the current selection is passed along, and
 * whatever they return under request code 100 is forwarded as this screen's result. Loading runs
 * getMumber, then queues handler message 0, which rebuilds, sorts and binds the list, and then
 * calls filterlist, which drops the current user, marks prior choices and syncs the checkbox.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrizo.ui.ImageTextView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.ChooseCopyAdapter;
import com.lantalor.entities.User;
import com.lantalor.pinyinutil.CharacterParser;
import com.lantalor.pinyinutil.PinyinComparator;
import com.lantalor.pinyinutil.SideBar;
import com.rentatec.crm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCopyActivity extends BaseActivity implements Handler.Callback {
	private ListView lv;
	private ChooseCopyAdapter adapter;
	/**
	 * Starts empty and is replaced by the parsed member list, then by the sorted rebuilt copy in
	 * handleMessage.
	 */
	private List<User> list = new ArrayList<User>();
	private Handler handler;
	private CharacterParser characterParser;
	private TextView dialog;
	private SideBar sidebar;
	/**
	 * Holds the incoming selection until the members load, then holds each selection built before
	 * leaving this screen.
	 */
	private ArrayList<User> choosedlist;
	private CheckBox cb;
	private TextView tvcb;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosecopy);
		handler = new Handler(this);
		// Null when the caller passes no list; filterlist checks for this before marking users.
		choosedlist = (ArrayList<User>) getIntent().getSerializableExtra("list");
		type=getIntent().getStringExtra("type");
		initTitlebar();
	}

	private void initTitlebar() {
		cb = (CheckBox) findViewById(R.id.cb_all);
		tvcb = (TextView) findViewById(R.id.tv_cb);
		characterParser = CharacterParser.getInstance();
		sidebar = (SideBar) findViewById(R.id.sidebar);
		dialog = (TextView) findViewById(R.id.dialog);
		sidebar.setTextView(dialog);
		sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// the members may not have loaded yet
						if (adapter == null) return;
						// Only the first character of the touched letter is used; -1 means no item
						// starts with it, so the list does not scroll.
						int position = adapter.getPositionForSection(s
								.charAt(0));
						if (position != -1) {
							lv.setSelection(position);
						}
					}
				});
		aq.find(R.id.titlebar_title).text("选择抄送人");
		ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
		itv2.setText("常用抄送人");
		itv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The current checks are collected at click time, so the common picker starts
					// from what is checked here.
					choosedlist=new ArrayList<User>();
					for (User u : list) {
						if (u.isCheck()) {
							choosedlist.add(u);
						}
					}
					// Shares request code 100 with the frame picker, so onActivityResult handles
					// both the same way.
					goToForResult(ChooseCopyForCommon.class,new Intent().putExtra("id",Global.getUserInstance().getTopenterpriseoid()).putExtra("type",type).putExtra("list",choosedlist),100);
			}
		});
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					onBackPressed();
			}
		});
		lv = (ListView) findViewById(R.id.lv);
		getMumber();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (adapter != null) {
					adapter.toggleItem(position);
				}
			}
		});
		aq.find(R.id.frame).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				choosedlist=new ArrayList<User>();
				for (User user : list) {
					if (user.isCheck()) {
						choosedlist.add(user);
					}
				}
				// Sends the company id and the current checks; unlike the common picker, no type
				// extra is passed.
				goToForResult(ChooseCopyInFrame.class,new Intent().putExtra("id",Global.getUserInstance().getTopenterpriseoid()).putExtra("list",choosedlist),100);
			}
		});

		cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (adapter != null) {
					adapter.toggleAll(cb.isChecked());
				}
			}
		});
		tvcb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clicking the label toggles the checkbox and runs its click handler.
				cb.performClick();
			}
		});

		aq.find(R.id.done).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list==null) {
					finish();
				}else {
					setChoosedResult();
				}
			}

		});
	}

	private void setChoosedResult(){
		Intent intent =new Intent();
		// Rebuilt from the check flags in list, so the incoming selection is replaced, not merged.
		choosedlist=new ArrayList<User>();
		for (User u : list) {
			if (u.isCheck()) {
				choosedlist.add(u);
			}
		}
		intent.putExtra("list", choosedlist);
		setResult(100, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		// Any returned data with request code 100 ends this screen too, whatever the result code,
		// passing the sub-picker's list straight back to the caller.
		if (data!=null&&requestCode==100){
			choosedlist = (ArrayList<User>) data.getSerializableExtra("list");
			setResult(100,new Intent().putExtra("list",choosedlist));
			finish();
		}
	}

	/**
	 * Builds fresh User objects from parallel arrays indexed alike, so every array must be at
	 * least as long as names. Each name's first pinyin letter is taken from characterParser;
	 * getSelling must return at least one character or substring throws.
	 */
	private List<User> getData(String[] names, String ids[],String iconUrls[],String positions[],Boolean check[],String[] userOids) {
		List<User> listarray = new ArrayList<User>();
		for (int i = 0; i < names.length; i++) {
			String Fpinyin = characterParser.getSelling(names[i]).substring(0,1).toUpperCase();
			User person = new User();
			person.setMemname(names[i]);
			person.setMemid(ids[i]);
			person.setIconimageurl(iconUrls[i]);
			person.setPositiondscr(positions[i]);
			person.setUseroid(userOids[i]);
			person.setIsCheck(check[i]);
			// For example, a pinyin starting "zhang" gives "Z"; anything outside A–Z, such as a
			// digit, is grouped under "#".
			if (Fpinyin.matches("[A-Z]")) {
				person.setFirstPinYin(Fpinyin.toUpperCase());
			} else {
				person.setFirstPinYin("#");
			}
			listarray.add(person);
		}
		return listarray;

	}
	private void getMumber(){
		Global.getAllMember(this, new MStringCallback() {
			@Override
			public void onError(Call call, Exception e) {
			}

			@Override
			public void onResponse(JSONObject response) {
				try {
					String userData=response.getString("data");
					Log.d("ssssssssssssss",userData);
					// The message is queued before filterlist runs; handleMessage copies list when
					// the handler's thread processes it.
					list=JsonUtils.getUserList(userData);
					handler.sendEmptyMessage(0);
					filterlist();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void filterlist(){
		//过滤掉登陆的用户
		for (int j = 0; j < list.size(); j++) {
			// The logged-in user is matched by useroid and removed, so they cannot be chosen as
			// their own recipient.
			if (Global.getUserInstance().getUseroid().equals(list.get(j).getUseroid())) {
				list.remove(j);
			}
		}
		//判断已选的人并且把isCheck赋值 true
		if (choosedlist!=null&&choosedlist.size()>0) {
			// Every chosen user is compared with every member by useroid, so each match is checked
			// even if it appears more than once.
			for (int i = 0; i < choosedlist.size(); i++) {
				for (int k = 0; k < list.size(); k++) {
					if (choosedlist.get(i).getUseroid().equals(list.get(k).getUseroid())) {
						list.get(k).setCheck(true);
					}
				}
			}
		}
		// Select-all ends checked only if every remaining member is checked, and also when the
		// list is empty.
		for (User u : list) {
			if (!u.isCheck()) {
				cb.setChecked(false);
				return;
			}
		}
		cb.setChecked(true);
	}


	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				List<String> names = new ArrayList<String>();
				List<String> ids = new ArrayList<String>();
				List<String> iconUrls = new ArrayList<String>();
				List<String> positions = new ArrayList<String>();
				List<String> userOids = new ArrayList<String>();
				// Check flags are copied too, so selections made by filterlist or earlier survive
				// the rebuild in getData.
				List<Boolean> checks = new ArrayList<>();
				for (int i = 0; i < list.size(); i++) {
					names.add(list.get(i).getMemname());
					ids.add(list.get(i).getMemid());
					iconUrls.add(list.get(i).getIconimageurl());
					positions.add(list.get(i).getPositiondscr());
					userOids.add(list.get(i).getUseroid());
					checks.add(list.get(i).isCheck());
				}
				String[] namesArr=names.toArray(new String[names.size()]);
				String[] idsArr=ids.toArray(new String[names.size()]);
				String[] iconUrlsArr=iconUrls.toArray(new String[names.size()]);
				String[] positionsArr=positions.toArray(new String[names.size()]);
				String[] userOidsArr=userOids.toArray(new String[names.size()]);
				Boolean[] checksArr=checks.toArray(new Boolean[checks.size()]);
				list = getData(namesArr,idsArr,iconUrlsArr,positionsArr,checksArr,userOidsArr);
				// PinyinComparator sets the order that getPositionForSection and the sidebar rely
				// on.
				Collections.sort(list, new PinyinComparator());
				// The adapter reports a flag through this listener, which is copied into the
				// select-all checkbox.
				adapter = new ChooseCopyAdapter(this, list, new ChooseCopyAdapter.ToggleAllListener() {

					@Override
					public void onToggleAll(boolean flag) {
						cb.setChecked(flag);
					}
				});
				lv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
		}
		return false;
	}

}
