/*
 * End-to-end tests that drive the app from its launcher through the host: password reset and
 * change, settings with version check and cache clearing, about, logout, feedback, and company
 * registration. serve and stub read the stub server over plain HTTP to learn the codes the app
 * sent and the data it kept. smsCode walks the SMS-code request that both password flows share.
 * Seeded accounts log in with abc123.
 */
package com.rentatec.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantalor.activities.AboutUsActivity;
import com.lantalor.activities.ChangePasswordActivity;
import com.lantalor.activities.FeedbackActivity;
import com.lantalor.activities.ForgetPasswordActivity;
import com.lantalor.activities.LoginActivity;
import com.lantalor.activities.MainActivity;
import com.lantalor.activities.RegCompanyActivity;
import com.lantalor.activities.SettingActivity;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;
import stubserver.StubServer;

/** Forgotten and changed password, settings, about, feedback and registering a company. */
public class AccountTest extends AppTestCase {

    /** A request to the stand-in from outside the app (another phone); its whole reply. */
    static JsonObject serve(String route) throws IOException {
        // The base URL comes from a system property set for the stub server. The request bypasses
        // the app's own client.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(StubServer.URL_PROPERTY) + route).openConnection();
        // try-with-resources closes the reader, and finally disconnects even when the read or
        // parse throws.
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            // A reply that is not a JSON object throws here.
            return JsonParser.parseReader(in).getAsJsonObject();
        } finally {
            c.disconnect();
        }
    }

    /** What the stand-in shows in its log, as a person reads it off the picture or the phone. */
    static String stub(String route) throws IOException {
        // Returns the reply's "data" field as a string. A reply without it fails with an
        // exception.
        return serve(route).get("data").getAsString();
    }

    static void assertToast(String expected) {
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** Asks for the SMS code with the image code shown, then types the code the phone got. */
    private void smsCode(String phone) throws IOException {
        // The image code must already be loaded before a code is typed.
        assertNotNull(((ImageView) host.find("iv_code")).getDrawable());
        host.type("et2", phone);
        host.type("et_imgCode", stub("stub/imagecode"));
        host.tap("btn21");
        assertToast("验证码已发送");
        // Types the code the stub server recorded for this phone after the btn21 request.
        host.type("et3", stub("stub/sms?phone=" + phone));
    }

    private void login(String phone, String password) {
        host.type("et_username", phone);
        host.type("et_password", password);
        host.tap("btn_login");
    }

    @Test
    public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() throws IOException {
        startToLogin();
        host.tap("tv_forget");
        host.top(ForgetPasswordActivity.class);
        assertText("重置密码", "titlebar_title");
        smsCode("13800000002");
        host.type("et4", "new456");
        host.tap("btn_register");
        assertToast("重置密码成功，请重新登录");
        host.top(LoginActivity.class);
        // The old password is rejected after the reset.
        login("13800000002", "abc123");
        assertToast("密码错误");
        login("13800000002", "new456");
        host.tap("tv4");
        assertText("李娜", "tv_name");
    }

    @Test
    public void forgottenPasswordChecksItsFieldsAndCodes() throws IOException {
        startToLogin();
        host.tap("tv_forget");
        host.tap("btn21");
        assertToast("请输入手机号");
        host.type("et2", "1380000");
        host.tap("btn21");
        assertToast("请输入正确的手机号");
        host.type("et2", "13800000002");
        host.tap("btn21");
        assertToast("请输入图形验证码");
        host.type("et_imgCode", "wrong");
        host.tap("btn21");
        assertToast("图形验证码错误");
        host.tap("iv_code");
        host.type("et_imgCode", stub("stub/imagecode"));
        host.tap("btn21");
        assertToast("验证码已发送");
        host.tap("btn_register");
        assertToast("请输入短信验证码");
        // Chooses a code that is certain to be wrong. If the real code is 000000, it types 111111;
        // otherwise it types 000000.
        host.type("et3", "000000".equals(stub("stub/sms?phone=13800000002")) ? "111111" : "000000");
        host.tap("btn_register");
        assertToast("请输入新密码");
        host.type("et4", "12345");
        host.tap("btn_register");
        // Five characters are rejected; the minimum is six.
        assertToast("密码不能少于6位");
        host.type("et4", "new456");
        host.tap("btn_register");
        // Only after every local check passes does the server reject the wrong code, and the
        // screen stays open.
        assertToast("验证码错误");
        host.top(ForgetPasswordActivity.class);
    }

    @Test
    public void changedPasswordLogsOutAndOnlyTheNewOneLogsIn() throws IOException {
        loginAs("13800000004");
        host.tap("tv4");
        host.tap("r5");
        host.tap("r1");
        host.top(ChangePasswordActivity.class);
        assertText("修改登录密码", "titlebar_title");
        smsCode("13800000004");
        host.type("et4", "pw2024");
        host.tap("btn_register");
        assertToast("修改密码成功，请重新登录");
        host.top(LoginActivity.class);
        // After the change the main screen has been torn down.
        assertNull(MainActivity.getInstance());
        login("13800000004", "abc123");
        assertToast("密码错误");
        login("13800000004", "pw2024");
        host.top(MainActivity.class);
    }

    @Test
    public void settingsOffersTheServersNewVersionAndClearsTheCache() throws Exception {
        loginAs("13800000002");
        File cached = new File(Glide.getPhotoCacheDir(host.app()), "picture.0");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 × 1024 × 1024 bytes, which settings shows as "3.00M".
            out.write(new byte[3 * 1024 * 1024]);
        }
        host.tap("tv4");
        host.tap("r5");
        host.top(SettingActivity.class);
        assertText("当前版本：1.0", "versionname");
        assertEquals(View.VISIBLE, host.find("imageView6").getVisibility());
        // The cache size appears asynchronously, so the test waits for it.
        TestServer.waitFor(() -> text("cache").equals("3.00M"));
        host.tap("r2");
        // The app runs version 1.0 and the server offers 1.1.
        assertText("有新版本1.1 确定更新？", "tv_content");
        host.tap("btn_cancel");
        host.tap("r4");
        TestServer.waitFor(() -> "缓存已清理".equals(ShadowToast.getTextOfLatestToast()));
        assertText("0.00M", "cache");
        // Clearing the cache deletes the file itself, not only the shown figure.
        assertFalse(cached.exists());
    }

    @Test
    public void aboutShowsTheVersionAndDials() {
        loginAs("13800000002");
        host.tap("tv4");
        host.tap("r5");
        host.tap("r3");
        host.top(AboutUsActivity.class);
        assertText("牛管家1.0", "tv_1");
        host.tap("r1");
        // host.outside() is the intent that left the app, here a dial intent with the number
        // filled in.
        assertEquals(Intent.ACTION_DIAL, host.outside().getAction());
        assertEquals("tel:4000000000", host.outside().getDataString());
    }

    @Test
    public void logoutLeavesOnlyLoginAndTheNextStartShowsLogin() {
        loginAs("13800000002");
        host.tap("tv4");
        host.tap("r5");
        host.tap("ok");
        host.tap("btn_ok");
        host.top(LoginActivity.class);
        assertNull(MainActivity.getInstance());
        host.restart();
        // After a restart, the splash needs time before the login screen is expected.
        host.waitSeconds(2.5);
        host.top(LoginActivity.class);
    }

    @Test
    public void feedbackIsSentFromTheSettingsAndKept() throws IOException {
        loginAs("13800000002");
        host.tap("tv4");
        host.tap("r5");
        host.tap("r5");
        host.top(FeedbackActivity.class);
        host.tap("ok");
        assertToast("请输入您的意见或建议");
        host.type("et", "希望增加夜间模式");
        // The counter shows the typed length against a 500 limit; 希望增加夜间模式 is 8 characters.
        assertText("8/500", "tv11");
        host.tap("ok");
        assertToast("提交成功，感谢您的反馈");
        host.top(SettingActivity.class);
        JsonArray kept = serve("stub/suggestions").getAsJsonArray("data");
        // The server keeps exactly one suggestion, with the typed text.
        assertEquals(1, kept.size());
        assertEquals("希望增加夜间模式", kept.get(0).getAsJsonObject().get("content").getAsString());
    }

    /** The test picture, picked in the gallery for the photo view with that id. */
    static void pick(Host host, String photoId) {
        pick(host, photoId, PHOTO);
    }

    static void pick(Host host, String photoId, File picture) {
        // Opens the photo view's add button, chooses the first dialog option, and answers the
        // ACTION_PICK intent with the picture.
        host.tap(host.find(photoId).findViewById(R.id.iv_add));
        host.item("select_dialog_listview", 0);
        assertEquals(Intent.ACTION_PICK, host.outside().getAction());
        host.pick(picture);
    }

    @Test
    public void companyIsRegisteredWithTwoPhotos() throws IOException {
        startToLogin();
        host.tap("btn_register");
        host.top(RegCompanyActivity.class);
        host.type("et_phone", "13900000009");
        host.type("et_name", "赵敏");
        host.type("et_company", "星河科技有限公司");
        host.type("et_card", "91310000123456789X");
        host.type("et_place", "上海市徐汇区漕溪北路88号");
        pick(host, "photo1");
        host.swipe("photo1", "up");
        host.tap("btn_register");
        // One photo is not enough. Submitting needs both photo1 and photo2.
        assertToast("请选择两张照片");
        pick(host, "photo2");
        host.tap("btn_register");
        assertToast("提交成功，请等待审核");
        host.top(LoginActivity.class);
    }
}
