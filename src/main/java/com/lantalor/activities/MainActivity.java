package com.lantalor.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.fenrizo.ui.BottomNaviView;
import com.fenrizo.ui.ImageTextView;
import com.tellelin.framework.BaseFragment;
import com.tellelin.framework.BaseFragmentActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.listener.BaseFragmentListener;
import com.tellelin.thm.Global;
import com.lantalor.frags.Fragment1;
import com.lantalor.frags.Fragment2;
import com.lantalor.frags.Fragment3;
import com.lantalor.frags.Fragment4;
import com.rentatec.crm.R;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 首页: 消息, 工作, 联系人, 我的 四个页面在底部导航下切换, 标题栏跟随当前页面.
 */
public class MainActivity extends BaseFragmentActivity {

	/**
	 * The open main screen, or null when none is open (MyReceiver and SettingActivity use it).
	 */
	private static MainActivity instance;
	private BottomNaviView bnv;
	private ImageTextView itv2;
	private BaseFragment[] frags = new BaseFragment[4];
	private int current = -1;

	public static MainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;
		findViewById(R.id.itv_1).setVisibility(View.GONE);
		itv2 = (ImageTextView) findViewById(R.id.itv_2);
		bnv = (BottomNaviView) findViewById(R.id.bnv);
		bnv.setOnBottomItemClickListener(new BottomNaviView.OnBottomNaviViewClickListener() {
			@Override
			public boolean onItemClick(int i) {
				showTab(i);
				return true;
			}
		});
		bnv.setSelection(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestUnread();
	}

	/**
	 * A page is created when its tab is first chosen; after that it is detached and attached again,
	 * so only the shown page has views (as a tab host does).
	 */
	private void showTab(int index) {
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current != -1) {
			ft.detach(frags[current]);
		}
		if (frags[index] == null) {
			switch (index) {
			case 0:
				frags[index] = new Fragment1();
				break;
			case 1:
				frags[index] = new Fragment2();
				break;
			case 2:
				frags[index] = new Fragment3();
				break;
			default:
				frags[index] = new Fragment4();
				break;
			}
			ft.add(R.id.fl_content, frags[index]);
		} else {
			ft.attach(frags[index]);
		}
		ft.commit();
		current = index;
		setBaseFragmentListener(frags[index]);
	}

	/**
	 * The title bar shows the page's title; its right button shows only when the page gives a
	 * background for it, and runs the page's runnable.
	 */
	public void setBaseFragmentListener(BaseFragmentListener listener) {
		aq.find(R.id.titlebar_title).text(listener.setParentTitle());
		final Runnable runnable = listener.bindParentRightRunnable();
		int res = listener.setParentRightButtonBackgroundRes();
		if (res != 0) {
			itv2.setVisibility(View.VISIBLE);
			itv2.setBackgroundResource(res);
			itv2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (runnable != null) {
						runnable.run();
					}
				}
			});
		} else {
			itv2.setVisibility(View.GONE);
		}
	}

	/**
	 * 未读消息: the red dot of the bottom bar shows while the total is above 0.
	 */
	public void requestUnread() {
		Global.getMessageNumber(this, new MStringCallback() {
			@Override
			public void onError(Call call, Exception e) {
			}

			@Override
			public void onResponse(JSONObject response) {
				bnv.redPoint(response.optInt("total") > 0);
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
