/*
 * Walks the app from first start to the main screen, checking which activity is on top and what
 * the title and name views show. The tests cover a first login and the four tabs, a rejected
 * password, a second start that logs in by itself, a second start whose contacts request fails,
 * and a logout followed by another account's login.
 */
package com.rentatec.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantalor.activities.LoginActivity;
import com.lantalor.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestCase {

    @Test
    public void firstStartShowsTheGuideThenLogin() {
        startToLogin();
        host.top(LoginActivity.class);
    }

    @Test
    public void loginReachesTheMainScreenWithItsFourTabs() {
        loginAs("13800000002");
        assertText("消息", "titlebar_title");
        host.tap("tv2");
        assertText("工作", "titlebar_title");
        host.tap("tv3");
        assertText("联系人", "titlebar_title");
        host.tap("tv4");
        assertText("我的", "titlebar_title");
        assertText("李娜", "tv_name");
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        startToLogin();
        host.type("et_username", "13800000002");
        host.type("et_password", "wrong9");
        host.tap("btn_login");
        host.top(LoginActivity.class);
        // The toast must carry the reply's message, and the login screen must stay on top.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondStartLogsInByItself() {
        loginAs("13800000003");
        // Finishing every activity and launching again acts as a second start, which finds the
        // preferences saved by the first login.
        host.restart();
        host.waitSeconds(2.5);
        host.top(MainActivity.class);
        host.tap("tv4");
        assertText("张伟", "tv_name");
        assertTrue(host.screenText().contains("13800000003"));
    }

    @Test
    public void aSecondStartWhoseContactsFailShowsTheLoginScreen() throws Exception {
        loginAs("13800000003");
        host.restart();
        // The outage is set after the relaunch and before the wait, so the failure falls on a
        // contacts request made during the wait.
        TestServer.outage("UserService?entMemberAllList");
        host.waitSeconds(2.5);
        host.top(LoginActivity.class);
    }

    @Test
    public void logoutLeadsToLoginAndAnotherAccountLogsIn() {
        loginAs("13800000002");
        switchTo("13800000004");
        host.tap("tv4");
        assertText("陈静", "tv_name");
    }
}
