/*
 * Builds the work page: it sizes the banner area from the screen width, links seven tiles to their
 * screens, and loads banner images from the server. initAds fills adlist and imageUrls in its
 * response callback, then calls showPic to start the banner. gotoDetail fetches the link for one
 * item and opens it in the web view screen with its title.
 */
package com.lantalor.frags;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lantalor.activities.ETPayWebViewActivity;
import com.tellelin.framework.BaseFragment;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.DensityUtil;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.framework.utils.PermissionInterface;
import com.tellelin.framework.utils.PermissionUtil;
import com.tellelin.thm.Global;
import com.lantalor.activities.ClientManageActivity;
import com.lantalor.activities.DailyActivity;
import com.lantalor.activities.NoticeActivity;
import com.lantalor.activities.RestActivity;
import com.lantalor.activities.SellManageActivity;
import com.lantalor.activities.ShenpiActivity;
import com.lantalor.activities.SingInChooseActivity;
import com.lantalor.entities.Welfare;
import com.rentatec.crm.R;
import com.youth.banner.Banner;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment2 extends BaseFragment {
	/**
	 * Replaced by each successful initAds response with the list parsed from its "data" field.
	 */
	private ArrayList<Welfare> adlist;//自定义活动实体类
	/**
	 * Filled in adlist order by initAds and given to the banner as its image list.
	 */
	private ArrayList<String> imageUrls=new ArrayList<String>();//定义广告儿栏的集合

	@Override
	protected int getContainerView() {
		return R.layout.frag2;
	}

	@Override
	public String setParentTitle() {
		return "工作";
	}

	@Override
	protected void initViews(View containerView) {
		RelativeLayout rel_banner = (RelativeLayout) containerView.findViewById(R.id.rl_ad);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rel_banner.getLayoutParams();
		// The banner gets half of the screen width minus 20dp. For example, on a 1080px screen
		// where dip2px gives 60px for 20dp, the height is (1080 - 60) / 2 = 510px.
		lp.height = (DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 20)) / 2;
		rel_banner.setLayoutParams(lp);
		init();
		// The ad request runs asynchronously, so the tiles already respond to clicks while the
		// banner is loading.
		initAds();
	}

	/**点击事件*/
	private void init() {
		aq.find(R.id.f1_ll1).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first tile needs location permission. On success it opens
				// SingInChooseActivity; on failure nothing happens. Both callbacks return null.
				PermissionUtil.requestPermission(getContext(), new PermissionInterface() {
					
					@Override
					public PermissionInterface success() {
						goTo(SingInChooseActivity.class);
						return null;
					}
					
					@Override
					public PermissionInterface failed() {
						return null;
					}
				}, Manifest.permission.ACCESS_FINE_LOCATION);
			}
		});
		aq.find(R.id.f1_ll2).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goTo(ShenpiActivity.class);
			}
		});
		aq.find(R.id.f1_ll3).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goTo(DailyActivity.class);
			}
		});
		aq.find(R.id.f1_ll4).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goTo(NoticeActivity.class);
			}
		});
		aq.find(R.id.f1_ll5).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goTo(RestActivity.class);
			}
		});
		aq.find(R.id.f1_ll6).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The client and sales screens both get the extra "which" set to "1".
				goTo(ClientManageActivity.class,new Intent().putExtra("which", "1"));
			}
		});
		aq.find(R.id.f1_ll7).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goTo(SellManageActivity.class,new Intent().putExtra("which", "1"));
			}
		});
	}

	@Override
	public void refreshUI(Intent intent) {
		
		
	}
	/**显示banner*/
	private void showPic(){
		// This runs from the network callback: the page may have been left by then.
		if (getView() == null) return;
		Banner banner = (Banner) getView().findViewById(R.id.banner);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(imageUrls);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
	}
	/**获取广告条跳转的链接*/
	private void gotoDetail(String id,final String title){
		// Asks Global.actDetail about the item id and reads the response's "data" field as the
		// page URL. Request errors are ignored, and a JSONException is only printed, so in either
		// case no page opens.
		Global.actDetail(getActivity(), id, new MStringCallback() {

			@Override
			public void onError(Call call, Exception e) {
				
			}

			@Override
			public void onResponse(JSONObject response) {
				try {
					String url=response.getString("data");
					Intent i=new Intent();
					i.putExtra("title",title);
					i.putExtra("url", url);
					goTo(ETPayWebViewActivity.class,i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		
	}
	/**获取服务端广告接口*/
	private void initAds(){
		// Requests the list with the arguments false and "2". Request errors are ignored, and a
		// JSONException is only printed.
		Global.getWelfare(getActivity(), false, "2",new MStringCallback() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					String str=response.getString("data");
					adlist = JsonUtils.getWelfareList(str);
					// If the parsed list is null or empty, imageUrls is left as it was and the
					// banner is not started.
					if (adlist!=null&&adlist.size()!=0) {
						for(int i=0;i<adlist.size();i++){
							imageUrls.add(adlist.get(i).getCaimageurl());
						}
						showPic();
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
}
