/*
 * Shows the about screen: onCreate inflates the layout, then initTitlebar sets the title, wires
 * the back icon to onBackPressed, shows the app name joined with the version from SystemUtils, and
 * makes row r1 dial a fixed number through SystemUtils.
 */
package com.lantalor.activities;

import android.os.Bundle;
import android.view.View;

import com.fenrizo.ui.ImageTextView;
import com.androidquery.AQuery;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.utils.SystemUtils;
import com.rentatec.crm.R;

/**
 * 关于我们
 *
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // findViewById returns null before a layout is set, so initTitlebar has to run after
        // setContentView.
        initTitlebar();
    }

    private void initTitlebar() {
        aq.find(R.id.titlebar_title).text("关于我们");
        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
        itv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        aq.find(R.id.tv_1).text("牛管家" + SystemUtils.getAppVersion(this));
        aq.find(R.id.r1).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.dialNumber(AboutUsActivity.this, "4000000000");
            }
        });
    }
}
