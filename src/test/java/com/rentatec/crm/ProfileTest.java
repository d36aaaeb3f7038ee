/*
 * Exercises account screens through the host: changing name, post and avatar and seeing them on
 * the My tab after a restart, the company's departments and their members, the contacts list with
 * its side bar and chat, the help web page, a received push raising the unread dot, and WeChat pay
 * with no WeChat installed. The names helper turns list items into display names, so one check
 * serves department lists and member lists. AccountTest and MessageTest supply toast checks, photo
 * picking and the request sent from another phone.
 */
package com.rentatec.crm;

import static com.rentatec.crm.AccountTest.assertToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lantalor.activities.ChooseCopyActivity;
import com.lantalor.activities.ETPayWebViewActivity;
import com.lantalor.activities.MainActivity;
import com.lantalor.activities.MyCompany;
import com.lantalor.activities.MyInfoActivity;
import com.lantalor.easeutil.ChatActivity;
import com.lantalor.entities.User;
import com.wx.PayUtils;
import com.wx.WXPayModel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** My info, my company, contacts and chat, the help page, pushes and WeChat pay. */
public class ProfileTest extends AppTestCase {

    /**
     * Each adapter item is read as a User; items of type "1" are shown by entname (the
     * departments) and all others by memname.
     */
    private List<String> names(String listId) {
        ListAdapter adapter = ((ListView) host.find(listId)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            User u = (User) adapter.getItem(i);
            names.add(u.getType() != null && u.getType().equals("1") ? u.getEntname() : u.getMemname());
        }
        return names;
    }

    @Test
    public void myInfoChangesNameAndAvatarAndMyTabShowsThem() throws Exception {
        loginAs("13800000002");
        host.tap("tv4");
        host.tap("iv_icon");
        host.top(MyInfoActivity.class);
        assertText("13800000002", "tv_phone");
        assertText("销售部", "tv_company");
        // An empty name is refused with the name prompt before anything is saved.
        host.type("et_name", "");
        host.tap("btn_save");
        assertToast("请输入姓名");
        host.type("et_name", "李娜娜");
        host.type("et_post", "销售经理");
        host.tap("btn_save");
        assertToast("保存成功");
        // a file that is no picture chooses nothing
        File broken = File.createTempFile("broken", ".jpg");
        Files.write(broken.toPath(), new byte[] {1, 2, 3});
        // After the three-byte file the screen is still MyInfoActivity; only the pick without a
        // file gives the avatar toast.
        AccountTest.pick(host, "photo", broken);
        host.top(MyInfoActivity.class);
        AccountTest.pick(host, "photo");
        assertToast("头像已更换");
        host.back();
        host.top(MainActivity.class);
        assertText("李娜娜", "tv_name");
        assertText("销售经理", "tv_post");
        // Waits until the avatar has become a BitmapDrawable, so the restart below comes after the
        // new picture is set.
        TestServer.waitFor(() -> ((ImageView) host.find("iv_icon")).getDrawable() instanceof BitmapDrawable);
        // After host.restart and a 2.5 second wait, the My tab still shows the saved name.
        host.restart();
        host.waitSeconds(2.5);
        host.tap("tv4");
        assertText("李娜娜", "tv_name");
    }

    @Test
    public void myCompanyShowsDepartmentsThenTheirMembers() {
        loginAs("13800000002");
        host.tap("tv4");
        host.tap("r1");
        host.top(MyCompany.class);
        assertText("我的公司", "titlebar_title");
        // Item 1 opens the department's members; back returns to the department list, which has
        // its 3 rows again.
        assertEquals(List.of("总经办", "销售部", "行政部"), names("lv"));
        host.item("lv", 1);
        assertText("销售部", "titlebar_title");
        assertEquals(List.of("李娜", "张伟"), names("lv"));
        host.back();
        assertText("我的公司", "titlebar_title");
        assertEquals(3, ((ListView) host.find("lv")).getAdapter().getCount());
    }

    @Test
    public void contactsInPinyinOrderOpenChatOrSayItIsNotOpened() {
        loginAs("13800000002");
        host.tap("tv3");
        // The contacts list is in pinyin order and includes the logged-in user; row 3 has no chat
        // account and gets the toast, while row 0 opens a chat titled with that contact's name.
        assertEquals(List.of("陈静", "李娜", "王经理", "张伟"), names("lv"));
        host.item("lv", 3);
        assertToast("该用户暂未开通聊天功能");
        host.item("lv", 0);
        host.top(ChatActivity.class);
        assertText("陈静", "titlebar_title");
        host.type("et", "下午三点开会");
        host.tap("btn_send");
        assertTrue(host.screenText().contains("下午三点开会"));
        // A sent message shows on the screen and the input field is cleared.
        assertText("", "et");
    }

    /** On a short screen the side bar's letters scroll the list: a finger down it ends on W (王经理). */
    @Test
    @Config(qualifiers = "h320dp")
    public void sideBarScrollsToALetter() {
        loginAs("13800000002");
        host.tap("tv3");
        ListView lv = (ListView) host.find("lv");
        // On the short screen the list starts at the top with its last visible row below 3, so the
        // later checks show the bar scrolled it.
        assertEquals(0, lv.getFirstVisiblePosition());
        assertTrue(lv.getLastVisiblePosition() < 3);
        host.swipe("sidebar", "down");
        assertTrue(lv.getFirstVisiblePosition() > 0);
        assertEquals(3, lv.getLastVisiblePosition());
    }

    @Test
    public void sideBarsTouchedBeforeTheMembersHaveLoadedDoNothing() throws Exception {
        loginAs("13800000002");
        // The member list request fails, so the side bar is swiped with no members loaded; the
        // same is then done on the copy chooser, reached from the outing form's add5.
        TestServer.outage("UserService?entMemberAllList");
        host.tap("tv3");
        host.swipe("sidebar", "down");
        host.top(MainActivity.class);
        host.tap("tv2");
        host.tap("f1_ll2");
        host.tap("f1_ll4");
        TestServer.outage("UserService?entMemberAllList");
        host.tap("add5");
        host.swipe("sidebar", "down");
        host.top(ChooseCopyActivity.class);
    }

    @Test
    public void helpPageShowsTheDocument() throws Exception {
        loginAs("13800000002");
        host.tap("tv4");
        host.tap("r4");
        host.top(ETPayWebViewActivity.class);
        assertText("说明文档", "titlebar_title");
        WebView page = (WebView) host.find("wv_c");
        // The web view's last loaded address is compared exactly.
        assertEquals("http://help.example/z_html_page/help_file/read.html", shadowOf(page).getLastLoadedUrl());
        // a link to an app the phone doesn't have stays on the page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://dl/business"));
        // the page's script closes the screen (no script engine here: its call is made as the page makes it)
        Object script = shadowOf(page).getJavascriptInterface("JSInterface");
        // The method name finsh is used as it stands; it is called by reflection on the interface
        // object, and the short wait lets the screen close before MainActivity is expected.
        script.getClass().getMethod("finsh").invoke(script);
        host.waitSeconds(0.1);
        host.top(MainActivity.class);
    }

    @Test
    public void receivedPushAsksForTheUnreadCount() throws IOException {
        // loginAs returns the main screen; the dot starts INVISIBLE because nothing is unread.
        View dot = loginAs("13800000001").findViewById(R.id.unread_number);
        assertEquals(View.INVISIBLE, dot.getVisibility());
        // The request names U1 as approver, so this account gets the push; after 3 seconds the
        // notification is posted and the dot is VISIBLE.
        MessageTest.requestFromAnotherPhone("U1");
        host.waitSeconds(3);
        assertTrue(host.screenText().contains("notification 0: 通用审批"));
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void weChatPayIsNotAvailable() {
        loginAs("13800000002");
        host.app().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // Gson fills WXPayModel from JSON; the values are arbitrary, and pay stops at the prompt
        // to install WeChat.
        WXPayModel order = new com.google.gson.Gson().fromJson("{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pre1\","
                + "\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"package1\":\"Sign=WXPay\",\"sign\":\"s1\"}", WXPayModel.class);
        new PayUtils(host.top()).pay(order);
        assertToast("您尚未安装微信，或者微信版本过低，不能完成支付，请安装最新版本微信。");
    }
}
