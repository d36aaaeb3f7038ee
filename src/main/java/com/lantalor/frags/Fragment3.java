/*
 * Shows the contact list. getMumber loads all members, stores them in list and posts message 0 to
 * the handler. handleMessage then rebuilds each user with the first letter of its pinyin, sorts
 * the list and gives it to a new adapter. Touching a letter on the side bar scrolls to that
 * letter's section. Tapping another user opens a chat when that user's talk status is "1".
 */
package com.lantalor.frags;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellelin.framework.BaseFragment;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.framework.utils.MTextUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.Employeadapter3;
import com.lantalor.easeutil.ChatActivity;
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

public class Fragment3 extends BaseFragment implements Handler.Callback {
	private SideBar sidebar;
	/**
	 * Given to the side bar, which shows the touched letter in it.
	 */
	private TextView dialog;
	/**汉字转换成拼音的类*/
	private CharacterParser characterParser;
	/**
	 * First holds the users parsed from the response, then the rebuilt and sorted list. Item
	 * clicks read this list by row position.
	 */
	private List<User> list = new ArrayList<User>();//用户实体类集合
	private ListView lv;
	/**
	 * Stays null until the first member response is handled, which is why the side bar listener
	 * checks it.
	 */
	private Employeadapter3 adapter;
	/**
	 * Created in initViews with this fragment as callback, so message 0 is handled on the thread
	 * that ran initViews, not on the network callback's thread.
	 */
	private Handler handler;

	@Override
	protected int getContainerView() {
		return R.layout.frag3;
	}

	@Override
	public String setParentTitle() {
		return "联系人";
	}
	@Override
	public Runnable bindParentRightRunnable() {
		// The right button of the parent bar gets an action that does nothing, and its background
		// resource is 0.
		return new Runnable() {
			
			@Override
			public void run() {
			
			}
		};
	}
	@Override
	public int setParentRightButtonBackgroundRes() {
		return 0;
	}
	
	@Override
	protected void initViews(View containerView) {
		handler=new Handler(this);
		characterParser = CharacterParser.getInstance();
		sidebar=(SideBar) containerView.findViewById(R.id.sidebar);
		dialog=(TextView) containerView.findViewById(R.id.dialog);
		lv=(ListView) containerView.findViewById(R.id.lv);
		sidebar.setTextView(dialog);
		sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				// the members may not have loaded yet
				if (adapter == null) return;
				// Looks up the row for the letter's first char. If no row has that letter, the
				// position is -1 and the list does not move.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv.setSelection(position);
				}
			}
		});
		getMumber();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				User user= list.get(position);
				// Tapping your own entry does nothing. The chat screen gets the user id passed
				// through MTextUtils.easeId and the member name.
				if (!user.getUseroid().equals(Global.getUserInstance().getUseroid())) {
					if (user.getTalkStatus()!=null&&user.getTalkStatus().equals("1")) {
						startActivity(new Intent(getActivity(),ChatActivity.class).putExtra("userId", MTextUtils.easeId(user.getUseroid())).putExtra("userName", user.getMemname()));
					} else {
						showToast("该用户暂未开通聊天功能");
					}
				}
			}
		});
	}

	/**拼接拼音的方法*/
	private List<User> getData(String[] data,String[] data1,String[] data2,String[] data3,String[] data4) {
		List<User> listarray=new ArrayList<User>();
		for (int i = 0; i < data.length; i++) {
			String Fpinyin = characterParser.getSelling(data[i]).substring(0, 1).toUpperCase();
			User person=new User();
			person.setMemname(data[i]);
			person.setUseroid(data1[i]);
			person.setIconimageurl(data2[i]);
			person.setPositiondscr(data3[i]);
			person.setTalkStatus(data4[i]);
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
		// Parses the response's "data" field with JsonUtils.getUserList into list, then posts
		// message 0. A JSONException is only printed and request errors are ignored, so the list
		// view stays empty in both cases.
		Global.getAllMember(getActivity(), new MStringCallback() {
			
			@Override
			public void onResponse(JSONObject response) {
				try {
					String str=response.getString("data");
					list=JsonUtils.getUserList(str);
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Call call, Exception e) {
				
			}
		});
	}

	@Override
	public void refreshUI(Intent intent) {
		
		
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			List<String> data0=new ArrayList<String>();
			List<String> data1=new ArrayList<String>();
			List<String> data2=new ArrayList<String>();
			List<String> data3=new ArrayList<String>();
			List<String> data4=new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				data0.add(list.get(i).getMemname());
				data1.add(list.get(i).getUseroid());
				data2.add(list.get(i).getIconimageurl());
				data3.add(list.get(i).getPositiondscr());
				data4.add(list.get(i).getTalkStatus());
			}
			// All five lists are filled in one loop, so they are the same length and data0.size()
			// fits each array.
			String[] arr0=data0.toArray(new String[data0.size()]);
			String[] arr1=data1.toArray(new String[data0.size()]);
			String[] arr2=data2.toArray(new String[data0.size()]);
			String[] arr3=data3.toArray(new String[data0.size()]);
			String[] arr4=data4.toArray(new String[data0.size()]);
			
			// Only the five copied fields and the first letter are set on the new User objects.
			// Any other parsed field is dropped.
			list = getData(arr0, arr1, arr2, arr3,arr4);
			// Sorted before it reaches the adapter. Item clicks assume the adapter shows rows in
			// this list's order.
			Collections.sort(list, new PinyinComparator());
			adapter=new Employeadapter3(getActivity(), list);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			break;
			
		default:
			break;
		}
		return false;
	}
}
