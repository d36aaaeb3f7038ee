/*
 * Signs a user in by checking the typed username and password and calling Global.login. On success
 * it stores the returned User, sets the push alias and caches the login. Success then chains into
 * getMumber, which loads all members into a contact map for the chat UI. getMumber then signs into
 * the EMClient chat service with the password hashed twice by MD5. Either outcome of that chat
 * login opens MainActivity and closes this screen, so the main screen is reached only after both
 * server calls answer successfully.
 */
package com.lantalor.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.androidquery.AQuery;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.framework.utils.MD5Util;
import com.tellelin.framework.utils.MTextUtils;
import com.tellelin.framework.utils.SharedPreferencesUtils;
import com.tellelin.framework.utils.StatusBarUtil;
import com.tellelin.thm.Global;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.lantalor.easeutil.DemoHelper;
import com.lantalor.entities.User;
import com.rentatec.crm.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
  private ImageView iv_logo;
  private EditText et_password;

  /**
   * Keyed by the id from MTextUtils.easeIdtoLower; as a Hashtable, a repeated id keeps only the
   * last member and a null key or value throws.
   */
  private Map<String, EaseUser> contactList = new Hashtable<String, EaseUser>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    et_password = (EditText) findViewById(R.id.et_password);
    iv_logo = (ImageView) findViewById(R.id.logo);
    StatusBarUtil.topMarginStatusBarHeight(this, iv_logo);

    aq.find(R.id.btn_login).clicked(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Login is skipped when Global.isNetworkAvailable reports no network.
        if (Global.isNetworkAvailable(LoginActivity.this))
          login();
      }
    });
    aq.find(R.id.tv_forget).clicked(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goTo(ForgetPasswordActivity.class);
      }
    });
    aq.find(R.id.btn_register).clicked(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goTo(RegCompanyActivity.class);
      }
    });
    // Prefills the username saved by SharedPreferencesUtils.readUser.
    aq.find(R.id.et_username).text(SharedPreferencesUtils.readUser(this));
    et_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both the IME Go action and a hardware Enter key submit; returning true consumes the
        // event, and the keyboard is hidden even without a network.
        if (actionId == EditorInfo.IME_ACTION_GO || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
          if (Global.isNetworkAvailable(LoginActivity.this))
            login();
          hideSoftInput();
          return true;
        }
        return false;
      }
    });
  }

  private void login() {
    final CharSequence username = aq.find(R.id.et_username).getText();
    final CharSequence password = aq.find(R.id.et_password).getText();
    // Checks stop at the first failure: empty username, empty password, then MTextUtils.ispsd on
    // the untrimmed password; only then are both values trimmed and sent.
    if (TextUtils.isEmpty(username)) {
      showToast(R.string.login_str6);
    } else if (TextUtils.isEmpty(password)) {
      showToast(R.string.login_str7);
    } else if (!MTextUtils.ispsd(password.toString())) {
      showToast(R.string.reg_str11);
    } else {
      Global.login(this, username.toString().trim(), password.toString().trim(), new MStringCallback() {
        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(JSONObject response) {
          try {
            String str = response.getString("data");
            Global.setUserInstance(JsonUtils.parse2Obj(str, User.class));
            // Must follow setUserInstance, since the chat login in getMumber reads the stored
            // user's useroid.
            getMumber(password.toString().trim());
            // Push is resumed if it had been stopped, and the alias is set to the member id so
            // pushes reach this user.
            if (JPushInterface.isPushStopped(getApplicationContext())) {
              JPushInterface.resumePush(getApplicationContext());
            }
            JPushInterface.setAlias(LoginActivity.this, 0, Global.getUserInstance().getMemid());
            Global.writeCachedUserInfo(Global.getUserInstance().getUseroid(), Global.getUserInstance());
            Global.keepLoginInfo(username.toString().trim(), password.toString().trim(), Global.getUserInstance().getUseroid());
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  private void loginEase(String userName, final String pwd) {
    // Both onSuccess and onError open MainActivity and finish, so a failed chat login still enters
    // the app; only success loads conversations and sets the chat nickname and avatar.
    EMClient.getInstance().login(userName, pwd, new EMCallBack() {
      @Override
      public void onSuccess() {
        EMClient.getInstance().chatManager().loadAllConversations();
        DemoHelper.getInstance().getUserProfileManager().
          getCurrentUserInfo().setEaseUserInfo(Global.getUserInstance().getMemname(), Global.getUserInstance().getIconimageurl());
        EMClient.getInstance().pushManager().updatePushNickname(
          Global.getUserInstance().getMemname());
        goTo(MainActivity.class);
        finish();
      }

      @Override
      public void onProgress(int progress, String status) {
      }

      @Override
      public void onError(int code, String message) {
        goTo(MainActivity.class);
        finish();
      }
    });
  }

  /**
   * 联系人的大写转小写
   */
  private void getMumber(final String password) {

    Global.getAllMember(Global.getContext(), new MStringCallback() {
      @Override
      public void onError(Call call, Exception e) {
      }

      @Override
      public void onResponse(JSONObject response) {
        try {
          String str = response.getString("data");
          List<User> persons = new ArrayList<User>();
          persons = JsonUtils.getUserList(str);
          for (int i = 0; i < persons.size(); i++) {
            // Each EaseUser carries the same converted id plus the member's name and avatar url;
            // two members converting to the same id leave only the last.
            contactList.put(MTextUtils.easeIdtoLower(persons.get(i).getUseroid()), new EaseUser(
              MTextUtils.easeIdtoLower(persons.get(i).getUseroid()), persons.get(i).getMemname(), persons.get(i).getIconimageurl()));
          }
          EaseUserUtils.setContactList(LoginActivity.this.contactList);
          // The chat login uses MTextUtils.easeId of the user's useroid and MD5 applied twice to
          // the trimmed password.
          loginEase(MTextUtils.easeId(Global.getUserInstance().getUseroid()).trim(), MD5Util.MD5(MD5Util.MD5(password.toString().trim())));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }
}
