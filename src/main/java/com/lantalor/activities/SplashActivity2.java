/*
 * Runs at app start: it asks for permissions, waits two seconds, then routes to the first-run
 * screen, the login screen or an automatic login. The automatic login chains three asynchronous
 * steps. The server login stores the user globally, the member list is then loaded into
 * contactList and handed to the chat UI, and only after that does the chat client log in. Either
 * result of the chat login opens MainActivity and closes the splash, while a failed server login
 * or member request opens LoginActivity instead.
 */
package com.lantalor.activities;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.tellelin.framework.BaseActivity2;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.framework.utils.MD5Util;
import com.tellelin.framework.utils.MTextUtils;
import com.tellelin.framework.utils.PermissionInterface;
import com.tellelin.framework.utils.PermissionUtil;
import com.tellelin.framework.utils.SharedPreferencesUtils;
import com.tellelin.thm.Global;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.lantalor.easeutil.DemoHelper;
import com.lantalor.entities.User;
import com.rentatec.crm.R;
import com.rentatec.crm.acts.NewbieActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity2 extends BaseActivity2 {

    private Handler handler;
    private Map<String, EaseUser> contactList = new Hashtable<String, EaseUser>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);

        handler = new Handler();

        // 初始化环信
        DemoHelper.getInstance().initHandler(getMainLooper());

        // Below the marshmallow check no runtime request is made; otherwise a denial finishes the
        // activity with nothing opened.
        if (!PermissionUtil.isOverMarshmallow()) {
            goWhatActivity();
        } else {
            // The pie check decides whether phone-state permission is asked for together with
            // storage.
            if (!PermissionUtil.isOverPie()) {
                PermissionUtil.requestPermission(this, new PermissionInterface() {
                    @Override
                    public PermissionInterface success() {
                        goWhatActivity();
                        return null;
                    }

                    @Override
                    public PermissionInterface failed() {
                        finish();
                        return null;
                    }

                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            } else {
                PermissionUtil.requestPermission(this, new PermissionInterface() {
                    @Override
                    public PermissionInterface success() {
                        goWhatActivity();
                        return null;
                    }

                    @Override
                    public PermissionInterface failed() {
                        finish();
                        return null;
                    }

                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

    }

    /**
     * 跳转到首次登录或正常登录
     */
    private void goWhatActivity() {
        // Both routes wait 2000 ms on the handler before leaving the splash.
        if (SharedPreferencesUtils.readNewbie(this))// 有记录就不是第一次登录
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doLogin();
                }

            }, 2000);
        else {
            // 是第一次登录，则记录到本地
            SharedPreferencesUtils.keepNewbie(this);
            // The first-run flag is saved before the delay, so even if the splash closes during
            // the wait, the next launch takes the login route.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    doNewbie();
                }
            }, 2000);
        }
    }

    /**
     * 第一次进入app
     */
    private void doNewbie() {
        goTo(NewbieActivity.class);
        finish();
    }

    /**
     * 自动登录
     */
    private void doLogin() {
        if (Global.isNetworkAvailable(this)) {
            login();
        } else {
            // Without a network the activity finishes rather than showing the login screen.
            finish();
        }
    }

    /**
     * 登录逻辑
     */

    private void login() {
        // 读取之前登录账号密码
        final String username = SharedPreferencesUtils.readUser(this);
        final String password = SharedPreferencesUtils.readPwd(this);

        // If either stored value is empty, the user must log in by hand.
        if ("".equals(username) || "".equals(password)) {
            goTo(LoginActivity.class);
            finish();
        } else {
            // A stored password that fails MTextUtils.ispsd shows a toast and returns, leaving the
            // splash on screen with no further step.
            if (!MTextUtils.ispsd(password)) {
                showToast(R.string.reg_str11);
                return;
            } else {
                Global.login(SplashActivity2.this, username.toString().trim(), password.toString().trim(), new MStringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        goTo(LoginActivity.class);
                        finish();

                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String str = response.getString("data");
                            User obj = JsonUtils.parse2Obj(str, User.class);
                            // The user must be set globally before getMumber and setAlias, because
                            // the chat login and the push alias both read it through
                            // Global.getUserInstance().
                            Global.setUserInstance(obj);
                            // 获取通讯录和环信登录
                            getMumber(password);

                            // 极光
                            if (JPushInterface.isPushStopped(getApplicationContext())) {
                                JPushInterface.resumePush(getApplicationContext());
                            }
                            // The push alias is the member id, set after push is resumed if it was
                            // stopped.
                            JPushInterface.setAlias(SplashActivity2.this, 0,
                                    Global.getUserInstance().getMemid());

                            // Caches the user under its user id and saves the trimmed credentials
                            // for the next start.
                            Global.writeCachedUserInfo(Global.getUserInstance().getUseroid(), Global.getUserInstance());
                            Global.keepLoginInfo(username.toString().trim(), password.toString().trim(), Global.getUserInstance().getUseroid());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }
    }

    /**
     * 环信登录
     */
    private void loginEase(String userName, String password) {

        EMClient.getInstance().login(userName, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                // Conversations are loaded and the chat profile and push nickname are set from the
                // global user before the main screen opens.
                EMClient.getInstance().chatManager().loadAllConversations();
                DemoHelper.getInstance().getUserProfileManager().getCurrentUserInfo().
                        setEaseUserInfo(Global.getUserInstance().getMemname(), Global.getUserInstance().getIconimageurl());
                // 环信推送昵称
                EMClient.getInstance().pushManager().updatePushNickname(Global.getUserInstance().getMemname());
                // 去首页
                goTo(MainActivity.class);
                finish();

            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                // A chat login failure opens the main screen just as success does, only without
                // loading conversations or setting the chat profile.
                goTo(MainActivity.class);
                finish();
            }

        });

    }

    /**
     * 获取通讯录
     *
     * @param password 个人密码
     */
    private void getMumber(final String password) {
        // The chat login starts only after the contact list has loaded; if the request fails, the
        // login screen is shown, as when the login itself fails.
        Global.getAllMember(Global.getContext(), new MStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                goTo(LoginActivity.class);
                finish();
            }

            @Override
            public void onResponse(JSONObject response) {

                try {
                    String str = response.getString("data");
                    List<User> list = new ArrayList<>();
                    list = JsonUtils.getUserList(str);
                    // Each member is stored under its lower-cased chat id, so a repeated id
                    // overwrites the earlier entry.
                    for (int i = 0; i < list.size(); i++) {
                        // 更新本地通讯录
                        contactList.put(MTextUtils.easeIdtoLower(list.get(i).getUseroid()), new EaseUser(MTextUtils.easeIdtoLower(list.get(i).getUseroid()),
                                list.get(i).getMemname(), list.get(i).getIconimageurl()));
                    }
                    // The whole map is handed to the chat UI before the chat login, which runs
                    // only if this response parses.
                    EaseUserUtils.setContactList(contactList);
                    // 环信密码为两次MD5后的个人密码
                    loginEase(MTextUtils.easeId(Global.getUserInstance().getUseroid()).trim(), MD5Util.MD5(MD5Util.MD5(password.toString().trim())));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
