/*
 * Resets a password in three steps: fetch an image captcha, request an SMS code with it, then
 * submit the phone, SMS code and new password. The captcha text arrives from the server and is
 * handed to handleMessage through imageCodeHandler, which draws it with CodeUtils. The yzmId from
 * that same reply is sent back with the typed captcha. After an SMS request succeeds, a background
 * thread counts from 60 to 0, sending each value to handler. handler disables the send button and
 * shows the remaining seconds until the count reaches 0.
 */
package com.lantalor.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.fenrizo.ui.ImageTextView;
import com.androidquery.AQuery;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.CodeUtils;
import com.tellelin.framework.utils.MTextUtils;
import com.tellelin.thm.Global;
import com.rentatec.crm.R;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements Handler.Callback {
  /**
   * True means no countdown is running, so one may start; CooldownRunnable clears it and the 0
   * message sets it again.
   */
  private boolean isCD = true;
  private String tel;
  private Handler handler;
  private String yzmId = "";
  private ImageView iv_code;
  private Handler imageCodeHandler;
  /**
   * Counts failed SMS requests; the fifth failure raises it to 5, above 4, which fetches a fresh
   * captcha and resets it to 0.
   */
  private int times=0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_forgetpwd);
    imageCodeHandler = new Handler(this);
    initTitlebar();
    getImageCode();
    init();
    initSDK();
  }

  private void initTitlebar() {
    aq.find(R.id.titlebar_title).text("重置密码");
    ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
    itv1.setImageResource(R.drawable.back);
    itv1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    iv_code = (ImageView) findViewById(R.id.iv_code);
  }

  private void init() {
    aq.find(R.id.btn21).clicked(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        tel = aq.find(R.id.et2).getText().toString().trim();
        String yZm = aq.find(R.id.et_imgCode).getText().toString().trim();
        if ("".equals(tel)) {
          showToast(R.string.reg_str21);
          return;
        }
        // The phone number must have exactly 11 characters; e.g. a 10-digit entry shows reg_str24
        // and sends nothing.
        if (!"".equals(tel) && tel.length() != 11) {
          showToast(R.string.reg_str24);
          isCD = true;
          return;
        }
        if ("".equals(yZm)) {
          showToast(R.string.reg_str19);
          return;
        }
        // Sends the yzmId stored from the latest captcha reply together with the typed captcha
        // text.
        getSmsCode(tel, "1", yzmId, yZm);
      }
    });
    aq.find(R.id.btn_register).clicked(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        reg();
      }
    });
    iv_code.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getImageCode();
      }
    });
  }

  private void getImageCode() {
    Global.getImageCode(this, new MStringCallback() {
      @Override
      public void onError(Call call, Exception e) {

      }

      @Override
      public void onResponse(JSONObject response) {
        try {
          JSONObject jsonObject = response.getJSONObject("data");
          yzmId = jsonObject.getString("yzmId");
          // The captcha string goes through imageCodeHandler so handleMessage draws it on the
          // thread that created that handler, the main thread in onCreate.
          Message msg = new Message();
          msg.obj = jsonObject.getString("yzm");
          imageCodeHandler.sendMessage(msg);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public boolean handleMessage(Message msg) {
    String data = (String) msg.obj;
    char[] charYzm = data.toCharArray();
    CodeUtils.getInstance().createBitmap(charYzm);
    iv_code.setImageBitmap(CodeUtils.getInstance().createBitmap(charYzm));
    return false;
  }


  class CooldownRunnable implements Runnable {

    @Override
    public void run() {
      if (isCD) {
        isCD = false;
        String tel = aq.find(R.id.et2).getText().toString().trim();
        if ("".equals(tel) && tel.length() != 11) {
          showToast(R.string.reg_str24);
          isCD = true;
          return;
        }

        new Thread(new Runnable() {
          @Override
          public void run() {
            // Sends 61 messages, 60 down to 0, one per second; the initSDK handler turns 60 into a
            // disabled button reading 60 plus reg_str22, and 0 into a re-enabled button.
            for (int i = 60; i >= 0; i--) {
              try {
                handler.sendEmptyMessage(i);
                Thread.sleep(1000);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
            }
          }
        }).start();
      }
    }
  }

  private void getSmsCode(String mobilephone, String type, String yzmId, String yzm) {
    Global.sendSmsCode(this, mobilephone, type, yzmId, yzm, new MStringCallback() {
      @Override
      public void onError(Call call, Exception e) {
        times++;
        if(times>4){
          getImageCode();
          times=0;
        }
      }

      @Override
      public void onResponse(JSONObject response) {
        try {
          String msg = response.getString("msg");
          showToast(msg);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        // The countdown starts only after the server answers; a failed request goes to onError and
        // leaves the button usable.
        new Thread(new CooldownRunnable()).start();
      }
    });
  }

  private void reg() {
    tel = aq.find(R.id.et2).getText().toString().trim();
    String verificationCode = aq.find(R.id.et3).getText().toString().trim();
    String password1 = aq.find(R.id.et4).getText().toString().trim();

    if ("".equals(tel)) {
      showToast(R.string.reg_str21);
      return;
    }
    if ("".equals(verificationCode)) {
      showToast(R.string.reg_str31);
      return;
    }
    if ("".equals(password1)) {
      showToast(R.string.reg_str8);
      return;
    }
    // Checks run in order and stop at the first failure: phone, SMS code, password present, at
    // least 6 characters, then MTextUtils.ispsd; e.g. a 5-character password shows reg_str15.
    if (password1.length() < 6) {
      showToast(R.string.reg_str15);
      return;
    }
    if (!MTextUtils.ispsd(password1)) {
      showToast(R.string.reg_str10);
      return;
    }
    // The new password is passed twice, as both password and confirmation.
    Global.forgetpwd(this, tel, password1, password1, verificationCode, new MStringCallback() {
      @Override
      public void onError(Call call, Exception e) {
      }

      @Override
      public void onResponse(JSONObject response) {
        showToast("重置密码成功，请重新登录");
        // After a reset the stored login is cleared, result code 200 is set for the caller, and
        // the login screen opens.
        Global.logout(false);
        setResult(200);
        finish();
        goTo(LoginActivity.class);
      }
    });
  }


  /**
   * handler must exist before any countdown thread sends to it; onCreate creates it last, before
   * any click can start an SMS request.
   */
  private void initSDK() {
    handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        int time = msg.what;
        if (time == 0) {
          aq.find(R.id.btn21).enabled(true).text(R.string.reg_str25);
          isCD = true;
        } else {
          aq.find(R.id.btn21).enabled(false).text(time + getString(R.string.reg_str22));
        }
      }
    };
  }

}
