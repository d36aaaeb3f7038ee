package com.rentatec.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.lantalor.activities.ForgetPasswordActivity;
import com.lantalor.activities.LoginActivity;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Forgotten password: image code, SMS code and the new password, from the login screen. */
public class AccountTest extends AppTestCase {

    /** What the stand-in shows in its log, as a person reads it off the picture or the phone. */
    static String stub(String route) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(StubServer.URL_PROPERTY) + route).openConnection();
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return com.google.gson.JsonParser.parseReader(in).getAsJsonObject().get("data").getAsString();
        } finally {
            c.disconnect();
        }
    }

    static void assertToast(String expected) {
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** Asks for the SMS code with the image code shown, then types the code the phone got. */
    private void smsCode(String phone) throws IOException {
        assertNotNull(((ImageView) host.find("iv_code")).getDrawable());
        host.type("et2", phone);
        host.type("et_imgCode", stub("stub/imagecode"));
        host.tap("btn21");
        assertToast("验证码已发送");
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
        host.type("et3", "000000".equals(stub("stub/sms?phone=13800000002")) ? "111111" : "000000");
        host.tap("btn_register");
        assertToast("请输入新密码");
        host.type("et4", "12345");
        host.tap("btn_register");
        assertToast("密码不能少于6位");
        host.type("et4", "new456");
        host.tap("btn_register");
        assertToast("验证码错误");
        host.top(ForgetPasswordActivity.class);
    }
}
