/*
 * Menu screen titled "审批" that only navigates. The title bar's back icon closes it. The r1 and r2
 * rows open ShenpiActivity1 and ShenpiActivity2, and the six f1_ll tiles each open their own
 * activity with goTo. It sends no requests and keeps no state, so each tap just starts the target
 * screen with no extras.
 */
package com.lantalor.activities;

import android.os.Bundle;
import android.view.View;

import com.fenrizo.ui.ImageTextView;
import com.androidquery.AQuery;
import com.tellelin.framework.BaseActivity;
import com.rentatec.crm.R;

public class ShenpiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenpi);
        initTitlebar();
        init();
    }

    private void initTitlebar() {
        // The title is a fixed string rather than one taken from the Intent.
        aq.find(R.id.titlebar_title).text("审批");

        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
        itv1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Each click listener is independent, and every target is opened with goTo rather than for a
     * result, so nothing comes back here.
     */
    private void init() {
        aq.find(R.id.r1).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // r1 and r2 open ShenpiActivity1 and ShenpiActivity2 respectively.
                goTo(ShenpiActivity1.class);
            }
        });
        aq.find(R.id.r2).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goTo(ShenpiActivity2.class);
            }
        });
        aq.find(R.id.f1_ll1).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // f1_ll1 to f1_ll6 map in order to QingjiaActivity, BaoxiaoActivity,
                // GoOutActivity, WaichuActivity, WupinActivity and TongyongActivity.
                goTo(QingjiaActivity.class);
            }
        });
        aq.find(R.id.f1_ll2).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goTo(BaoxiaoActivity.class);
            }
        });
        aq.find(R.id.f1_ll3).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goTo(GoOutActivity.class);
            }
        });
        aq.find(R.id.f1_ll4).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goTo(WaichuActivity.class);
            }
        });
        aq.find(R.id.f1_ll5).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goTo(WupinActivity.class);
            }
        });
        aq.find(R.id.f1_ll6).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goTo(TongyongActivity.class);
            }
        });
    }
}
