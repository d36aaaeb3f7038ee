/*
 * Settings screen. It offers password change, version check, about, feedback, cache clearing and
 * logout. On creation it reads the installed version code, fetches the server's version info
 * quietly to show or hide an update marker, and measures Glide's photo cache on a background
 * thread. Background work and network callbacks report through one Handler created first in
 * onCreate, whose messages set the marker (0/1) and the cache-size label (11/12). The cd field
 * holds at most one ConfirmDialog, which is shared by the logout and update prompts.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenrizo.ui.ConfirmDialog;
import com.fenrizo.ui.ImageTextView;
import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.listener.MDialogListener;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.framework.utils.SystemUtils;
import com.tellelin.thm.Global;
import com.lantalor.entities.VersionInfo;
import com.rentatec.crm.Manifest;
import com.rentatec.crm.R;

import java.io.File;
import java.text.DecimalFormat;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements Handler.Callback {
    private Handler                 handler;
    /**
     * This is filled by the latest version response, and check() reads it only after a response
     * has set it.
     */
    private VersionInfo             versionInfo;
    /**
     * The installed version code as a string; it is parsed as an int and compared with the
     * server's code.
     */
    private String                  v_code;
    /**
     * Any dialog already showing is dismissed before this is replaced, so only one confirm dialog
     * is open at a time.
     */
    private ConfirmDialog cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The handler must exist before getVersion and displayCaches, because their callbacks and
        // threads post to it.
        handler = new Handler(this);
        initTitlebar();
        init();
        // Passing false asks for no loading indicator and skips the check() prompt; only the
        // marker is updated.
        getVersion(false);
        displayCaches();
    }

    private void initTitlebar() {
        aq.find(R.id.titlebar_title).text("设置");

        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
        itv1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // v_code is set here, before getVersion is called in onCreate, so the version response
        // always has an installed code to compare against.
        v_code = SystemUtils.getVersionCode(SettingActivity.this);
    }

    private void init() {
        aq.find(R.id.r1).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 200; onActivityResult acts on result code 200 from this screen.
                goToForResult(ChangePasswordActivity.class, 200);
            }
        });
        aq.find(R.id.r2).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap fetches the version with loading shown and then runs check() to prompt or
                // toast.
                getVersion(true);
            }
        });
        aq.find(R.id.r3).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goTo(AboutUsActivity.class);
            }
        });
        aq.find(R.id.r5).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goTo(FeedbackActivity.class);
            }
        });
        aq.find(R.id.versionname).text("当前版本：" + SystemUtils.getAppVersion(SettingActivity.this));
        aq.find(R.id.r4).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearCaches();
            }
        });
        aq.find(R.id.ok).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cd != null && cd.isShowing()) {
                    cd.dismiss();
                }
                cd = new ConfirmDialog(SettingActivity.this, getString(R.string.f3_str11), new MDialogListener() {

                    @Override
                    public void onYes() {
                        // Confirming logs out, broadcasts a "login" = "off" refresh limited to
                        // receivers holding the REFRESH permission, opens LoginActivity with
                        // islogout, and then closes MainActivity and this screen.
                        Global.logout(true);
                        sendOrderedBroadcast(
                                new Intent("com.fenrizo.refresh.crm").putExtra("login", "off"),
                                Manifest.permission.REFRESH);
                        goTo(LoginActivity.class,
                                new Intent().putExtra("islogout", true));
                        MainActivity.getInstance().finish();
                        finish();
                    }

                    @Override
                    public void onNO() {
                    }
                });
                cd.show();
            }
        });
    }

    private void getVersion(final boolean isNeedLoading) {
        Global.getVersionInfo(this, isNeedLoading, new MStringCallback() {

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    String str = response.getString("data");
                    versionInfo = JsonUtils.parse2Obj(str, VersionInfo.class);
                    // The codes are compared as integers, so "9" < "10" counts as older. Example:
                    // installed 9 and server 10 posts 0 and shows the marker; installed 10 and
                    // server 10 posts 1 and hides it.
                    if (Integer.parseInt(v_code) < Integer.parseInt(versionInfo.getVersionCode())) {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                    // Only the user-started check prompts the user; the quiet check in onCreate
                    // only moves the marker.
                    if (isNeedLoading) {
                        check();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void check() {
        // The comparison is repeated against versionInfo, which was just set by the response that
        // called this.
        if (Integer.parseInt(v_code) < Integer.parseInt(versionInfo.getVersionCode())) {
            if (cd != null && cd.isShowing()) {
                cd.dismiss();
            }
            cd = new ConfirmDialog(this, "有新版本" + versionInfo.getVersionName() + " 确定更新？",
                    new MDialogListener() {

                        @Override
                        public void onYes() {

                        }

                        @Override
                        public void onNO() {

                        }
                    });
            cd.show();

        } else {
            showToast("当前已是最新版本");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 from the password screen closes both MainActivity and this screen.
        if (resultCode == 200) {
            MainActivity.getInstance().finish();
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        // Messages 0 and 1 come from getVersion and show or hide the new-version marker.
        case 0:
            aq.find(R.id.imageView6).visible();
            break;
        case 1:
            aq.find(R.id.imageView6).invisible();
            break;
        case 12:
            showToast("缓存已清理");
            // falls through to refresh the cache size label
        case 11:
            // The cache-size text comes from the message's Bundle under "cachessize" for both 11
            // and 12.
            aq.find(R.id.cache).text(msg.getData().getString("cachessize"));
            break;
        }
        return false;
    }

    private void displayCaches() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                float size = 0;
                // The file sizes are summed on a worker thread, and only the formatted text goes
                // back through the handler to the UI thread.
                File[] files = Glide.getPhotoCacheDir(SettingActivity.this).listFiles();
                for (File f : files) {
                    // Each length is converted from bytes to megabytes; a 1,572,864-byte file adds
                    // 1.5, which formats as "1.50M".
                    size += f.length() / 1024f / 1024f;
                }
                Message msg = handler.obtainMessage(11);
                Bundle b = new Bundle();
                b.putString("cachessize", new DecimalFormat("0.00").format(size) + "M");
                msg.setData(b);
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void clearCaches() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each file directly inside Glide's photo cache directory is deleted on a worker
                // thread.
                File[] files = Glide.getPhotoCacheDir(SettingActivity.this).listFiles();
                for (File f : files) {
                    f.delete();
                }
                Message msg = handler.obtainMessage(12);
                Bundle b = new Bundle();
                // The label is set to a fixed "0.00M" rather than measured again, and message 12
                // also shows a toast.
                b.putString("cachessize", "0.00M");
                msg.setData(b);
                handler.sendMessage(msg);
            }
        }).start();
    }
}
