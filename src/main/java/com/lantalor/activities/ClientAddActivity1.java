/*
 * First step of adding a client: the user enters a phone number, requests an SMS code and enters
 * it, and the server checks the number and code. Requesting a code sends event id "0" and shows
 * the server's msg. It then starts a 60-second countdown on a background thread that posts the
 * seconds left to handler, which disables and relabels the button. The click handler, the
 * countdown and the handler share isCD to keep to one countdown at a time. After the check
 * responds, ClientAddActivity opens with the number under "phoneNum".
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenrizo.ui.ImageTextView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.thm.Global;
import com.rentatec.crm.R;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户添加1
 */
public class ClientAddActivity1 extends BaseActivity {

    private Handler handler;
    private String tel;
    /**
     * True while no countdown is running. CooldownRunnable clears it, and the handler sets it back
     * at zero.
     */
    private boolean isCD = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clientadd1);

        initTitlebar();
        init();
        initSDK();
    }

    private void initTitlebar() {
        aq.find(R.id.titlebar_title).text("添加客户");
        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
        itv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void init() {
        //获取验证码
        aq.find(R.id.btn21).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tel = aq.find(R.id.et2).getText().toString().trim();
                // Empty input shows reg_str21 and an 11-character number requests the code. Any
                // other length shows reg_str24.
                if ("".equals(tel)) {
                    showToast(R.string.reg_str21);
                } else if (!"".equals(tel) && tel.length() == 11) {
                    getSmsCode(tel, "0");
                } else {
                    showToast(R.string.reg_str24);
                    isCD = true;
                }
            }
        });
        aq.find(R.id.btn_register).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });
    }

    private void getSmsCode(String phoneNumber, String eventId) {
        Global.sendSmsCode(this, phoneNumber, eventId, "", "", new MStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    String msg = response.getString("msg");
                    showToast(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                (new Thread(new CooldownRunnable())).start();
            }
        });
    }

    private void check() {
        tel = aq.find(R.id.et2).getText().toString().trim();
        String verificationCode = aq.find(R.id.et3).getText().toString().trim();
        if ("".equals(tel)) {
            showToast(R.string.reg_str21);
        } else if ("".equals(verificationCode)) {
            showToast(R.string.reg_str31);
        } else {
            // Runs only when both the phone number and the code are non-empty.
            Global.checkClientNum(this, tel, verificationCode, new MStringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(JSONObject response) {
                    // The response body is not read. Any response opens ClientAddActivity with the
                    // phone number and closes this step.
                    goTo(ClientAddActivity.class, new Intent().putExtra("phoneNum", tel));
                    finish();
                }
            });
        }
    }

    private void initSDK() {
        // Created on the main thread from onCreate, so countdown messages are handled there.
        // msg.what carries the seconds left.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                int time = msg.what;
                // At 0 the button is re-enabled with reg_str25 and isCD is reset. Otherwise it
                // stays disabled and shows the count, for example 42 followed by reg_str22.
                if (time == 0) {
                    aq.find(R.id.btn21).enabled(true).text(R.string.reg_str25);
                    isCD = true;
                } else {
                    aq.find(R.id.btn21).enabled(false).text(time + getString(R.string.reg_str22));
                }
            }

        };
    }

    class CooldownRunnable implements Runnable {
        @Override
        public void run() {
            // isCD is tested and cleared so that a second response during a countdown does not
            // start another.
            if (isCD) {
                isCD = false;
                String tel1 = aq.find(R.id.et2).getText().toString().trim();
                if ("".equals(tel1) && tel1.length() != 11) {
                    showToast(R.string.reg_str24);
                    isCD = true;
                } else {
                    (new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Posts 61 messages, from 60 down to 0, one second apart, so the
                            // button unlocks about 60 seconds after the first.
                            for (int i = 60; i >= 0; i--) {
                                try {
                                    handler.sendEmptyMessage(i);
                                    Thread.sleep(1000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    })).start();
                }
            }
        }
    }
}
