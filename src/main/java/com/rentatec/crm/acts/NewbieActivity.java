/*
 * Shows a three-page intro pager with a row of dot indicators, where tapping the last page opens
 * login and closes this screen. onCreate posts one Runnable to a Handler. That Runnable finds the
 * pager and dot container, adds three dots and three image pages, and attaches the adapter and a
 * page listener. The listener and ad_currentItem together keep exactly one dot focused as pages
 * change.
 */
package com.rentatec.crm.acts;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenrizo.ui.ChildViewPager;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.utils.DensityUtil;
import com.lantalor.activities.LoginActivity;
import com.lantalor.adapter.NewbieAdapter;
import com.rentatec.crm.R;

import java.util.ArrayList;

public class NewbieActivity extends BaseActivity {

	private ChildViewPager viewpager_ad;
	private Handler handler;
	/**
	 * Page whose dot is currently focused, so onPageSelected knows which dot to unfocus.
	 */
	private int ad_currentItem = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newbie);
		handler = new Handler();
		showAds();
	}

	/**
	 * Finishing after opening login means Back does not return to the intro.
	 */
	private void doLogin() {
		goTo(LoginActivity.class);
		finish();
	}

    /**
     * The Runnable is posted rather than run inline, so the pager setup happens on the looper
     * after onCreate returns.
     */
    private void showAds(){
		Runnable adsTask = new Runnable() {

			@Override
			public void run() {
				viewpager_ad = (ChildViewPager) NewbieActivity.this
						.findViewById(R.id.viewPager);
				final ViewGroup group = (ViewGroup) NewbieActivity.this
						.findViewById(R.id.viewGroup);
				// The page listener indexes this array by page position, so its size of 3 has to
				// match the three pages built below.
				final ImageView[] tips = new ImageView[3];
				for (int i = 0; i < tips.length; i++) {
					ImageView imageView = new ImageView(NewbieActivity.this);
					// Each dot is 6dp square with a 5dp margin on every side, converted to pixels
					// for the screen density.
					LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
							DensityUtil.dip2px(NewbieActivity.this, 6),
							DensityUtil.dip2px(NewbieActivity.this, 6));
					int margin = DensityUtil.dip2px(NewbieActivity.this, 5);
					pa.setMargins(margin, margin, margin, margin);
					imageView.setLayoutParams(pa);
					tips[i] = imageView;
					if (i == 0) {
						tips[i].setImageResource(R.drawable.page_indicator_focused);
					} else {
						tips[i]
								.setImageResource(R.drawable.page_indicator_unfocused);
					}
					group.addView(imageView);
				}
				// Starts in step with the first dot, which was focused above.
				ad_currentItem = 0;
				ArrayList<ImageView> templist = new ArrayList<ImageView>();
				for (int i = 0; i < 3; i++){
				    ImageView t_img = new ImageView(NewbieActivity.this);
				    t_img.setScaleType(ImageView.ScaleType.FIT_XY);
				    // Drawables are looked up by name, so i = 0, 1, 2 load splash1, splash2 and
				    // splash3.
				    t_img.setImageResource(getResources().getIdentifier("splash"+(i+1),"drawable",getPackageName()));
				    // Only the last page handles a tap, and that tap leads to login.
				    if(i==2){
				    	t_img.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								doLogin();
							}
						});
				    }
				    templist.add(t_img);
				}
				viewpager_ad.setAdapter(new NewbieAdapter(NewbieActivity.this,
						templist));
				viewpager_ad
						.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

							@Override
							public void onPageSelected(int arg0) {
								// The old dot is cleared before the new one is set; arg0 %
								// tips.length maps a page to its dot, e.g. page 2 gives dot 2.
								tips[ad_currentItem]
										.setImageResource(R.drawable.page_indicator_unfocused);
								tips[arg0 % tips.length]
										.setImageResource(R.drawable.page_indicator_focused);
								ad_currentItem = arg0;
							}

							@Override
							public void onPageScrolled(int arg0, float arg1,
									int arg2) {

							}

							@Override
							public void onPageScrollStateChanged(int arg0) {

							}
						});
			}
		};
		handler.post(adsTask);
	}
}
