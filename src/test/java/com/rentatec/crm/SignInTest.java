/*
 * Drives sign-in as 13800000002 through the sign-in chooser: an ordinary sign-in near the place,
 * one too far from it, a sign-out after a sign-in, a sign-in outside set hours, a field sign-in
 * with a photo and a remark, and paging of the attendance records. The stub server is steered by
 * the stub.location.lat property, by its signhours endpoint, and by sign-in records posted to it
 * directly. Records are read through ClientTest.
 */
package com.rentatec.crm;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lantalor.activities.SignInActivity1;
import com.lantalor.activities.SignInActivity2;
import com.lantalor.activities.SignInDetail;
import com.lantalor.activities.SignInRecordActivity;
import com.lantalor.activities.SignInRecordActivity2;
import com.lantalor.activities.SingInChooseActivity;
import com.lantalor.entities.User;
import com.tellelin.thm.Global;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class SignInTest extends AppTestCase {

    @After
    public void backHome() {
        // Only one test sets this property; clearing it after every test keeps the next one at the
        // default location.
        System.clearProperty("stub.location.lat");
    }

    /** 工作 -> 签到 (the location permission is granted) -> the kind of sign-in. */
    private void openSignIn(String phone) {
        loginAs(phone);
        host.tap("tv2");
        host.tap("f1_ll1");
        host.top(SingInChooseActivity.class);
    }

    private void signHere() {
        host.tap("qd_1");
        host.top(SignInActivity1.class);
        // The address is the one the stub server gives for the phone's location.
        assertText("上海市上海市黄浦区人民大道200号", "tv_address");
        host.tap("qiandao");
    }

    /** The stand-in's set hours for a status ("1" sign-in, "2" sign-out), HH:mm, the end excluded. */
    private static void setHours(String status, String start, String end) throws Exception {
        // The stub server's base address comes from a system property, and any status other than
        // 200 fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(StubServer.URL_PROPERTY)
                + "stub/signhours?status=" + status + "&start=" + start + "&end=" + end).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    @Test
    public void aSignInNearThePlaceSucceedsAndShowsInTheRecords() {
        openSignIn("13800000002");
        signHere();
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        host.top(SignInRecordActivity.class);
        assertText("签到", "tv_status");
        assertText("成功", "tv_result");
        assertText("上海市上海市黄浦区人民大道200号", "tv_place");
        host.item("lv", 1);
        host.top(SignInDetail.class);
        assertText("李娜", "name");
        assertText("签到成功", "remark");
        assertText("地点：上海市上海市黄浦区人民大道200号", "address");
    }

    @Test
    public void tooFarFromThePlaceIsAFailedSignWithItsReason() {
        // With this latitude the phone is far enough away that the sign-in is recorded as failed,
        // with its reason.
        System.setProperty("stub.location.lat", "31.2604");
        openSignIn("13800000002");
        signHere();
        assertEquals("签到失败:距离签到地点太远", ShadowToast.getTextOfLatestToast());
        assertText("失败：距离签到地点太远", "tv_result");
        host.item("lv", 1);
        assertText("失败原因：距离签到地点太远", "remark");
    }

    @Test
    public void afterTheSignInASignOutIsDue() {
        openSignIn("13800000002");
        signHere();
        host.back();
        // A second sign-in after a successful one asks to sign out; btn_ok confirms it.
        signHere();
        host.tap("btn_ok");
        assertEquals("签退成功", ShadowToast.getTextOfLatestToast());
        assertText("签退", "tv_status");
        host.item("lv", 1);
        assertText("签退成功", "remark");
    }

    @Test
    public void outsideTheSetHoursTheAppAsksWhetherToGoOn() throws Exception {
        // Start equal to end with the end excluded makes an empty window, so any time is outside
        // it.
        setHours("1", "08:00", "08:00");
        openSignIn("13800000002");
        signHere();
        assertText("未在规定时间段签到,是否继续?", "tv_content");
        // The button with id btn_cancel carries the 确定 label, and tapping it goes on with the
        // sign-in.
        assertText("确定", "btn_cancel");
        host.tap("btn_cancel");
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        host.top(SignInRecordActivity.class);
    }

    @Test
    public void aFieldSignInWithAPhotoAndARemark() throws Exception {
        openSignIn("13800000002");
        host.tap("qd_2");
        host.top(SignInActivity2.class);
        assertText("上海市上海市黄浦区人民大道200号", "tv_address");
        host.tap("ok");
        // The field sign-in needs a photo before anything else is checked.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        AccountTest.pick(host, "photo");
        host.type("tv_5", "拜访客户现场");
        host.tap("ok");
        assertEquals("外勤签到成功", ShadowToast.getTextOfLatestToast());
        host.top(SignInRecordActivity2.class);
        assertText("拜访客户现场", "tv_remark");
        assertText("上海市上海市黄浦区人民大道200号", "tv_address");
        host.item("lv", 1);
        host.top(SignInDetail.class);
        assertText("拜访客户现场", "remark");
        assertEquals(View.VISIBLE, host.find("image").getVisibility());
    }

    /** 李娜's attendance records after n sign-ins (kept at the stand-in as her phone sends them), 15 a page. */
    private void openRecords(int n) throws Exception {
        openSignIn("13800000002");
        // The stored user's guid makes each posted record belong to this account; record i gets
        // the place P0, P1 and so on.
        User me = Global.getUserInstance();
        for (int i = 0; i < n; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(StubServer.URL_PROPERTY) + "WorkService?command=addsignmsg"
                    + "&status=1&succyn=1&reason=&slong=121.4737&slat=31.2304&splace=P" + i + "&guid=" + me.getGuid()).openConnection();
            c.setRequestMethod("POST");
            assertEquals(200, c.getResponseCode());
            c.disconnect();
        }
        host.tap("qd_1");
        host.tap("itv_2");
        host.top(SignInRecordActivity.class);
        // The first page holds 15 rows, so 20 records leave 5 for the next page.
        assertEquals(15, ClientTest.rows(host, "lv"));
    }

    /** Pulls the records up past their end a few times, each pull loading the next page while there is one. */
    private void loadMore() {
        // The list is first scrolled to its end so that each upward swipe pulls past it; three
        // pulls leave room for one to fail.
        Finger.toListEnd(host, "lv");
        for (int i = 0; i < 3; i++) host.swipe("lv", "up");
    }

    @Test
    public void aFailedLoadMoreLeavesNoPageOut() throws Exception {
        openRecords(20);
        TestServer.outage("WorkService?signlist");
        loadMore();
        // Ending at exactly 20 shows that the page whose request failed was fetched again, neither
        // skipped nor added twice.
        assertEquals(20, ClientTest.rows(host, "lv"));
    }

    @Test
    public void aFailedRefreshKeepsTheRowsForTheNextPage() throws Exception {
        openRecords(20);
        TestServer.outage("WorkService?signlist");
        host.swipe("lv", "down");
        // The failed refresh keeps the 15 rows already shown, and the next load still brings the
        // total to 20.
        assertEquals(15, ClientTest.rows(host, "lv"));
        loadMore();
        assertEquals(20, ClientTest.rows(host, "lv"));
    }
}
