package com.rentatec.crm;

import static org.junit.Assert.assertEquals;

import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lantalor.activities.MainActivity;
import com.lantalor.activities.MessageActivity;
import com.lantalor.activities.MessageActivity1;
import com.lantalor.activities.SPDetailActivity6;
import com.lantalor.activities.SystemMessageDetailActivity;
import com.lantalor.entities.SystemMessage;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** 陈静 (13800000004, U4) has 16 seeded video meeting messages, the newest 3 unread. */
public class MessageTest extends AppTestCase {

    /** 李娜 asks the approver to approve a general request from her phone: the stand-in tells the approver of it. */
    static void requestFromAnotherPhone(String approver) throws IOException {
        String guid = AccountTest.serve("appUser/login?mobilephone=13800000002&passward=" + Store.md5(Store.md5("abc123")))
                .getAsJsonObject("data").get("guid").getAsString();
        AccountTest.serve("newWork/addcommon?apprcontent=" + URLEncoder.encode("采购打印机", "UTF-8")
                + "&memo=&approverlist=1!" + approver + "&notelist=&guid=" + guid);
    }

    /** Once the phone has fetched its pushes, the newest notification is tapped: the message centre. */
    static void openPush(AppTestCase test) {
        test.host.waitSeconds(3);
        List<StatusBarNotification> posted = test.host.notifications();
        test.host.notification(posted.size() - 1);
        test.host.top(MessageActivity.class);
    }

    /** 陈静 logs in, 李娜 asks her to approve a request, and she opens its push. */
    private void pushToChenJing() throws IOException {
        loginAs("13800000004");
        requestFromAnotherPhone("U4");
        openPush(this);
    }

    /** The main screen's unread dot. */
    static int redDot(AppTestCase test) {
        return test.host.top(MainActivity.class).findViewById(com.rentatec.crm.R.id.unread_number).getVisibility();
    }

    /** The unread count the message centre shows on a category's row. */
    String count(int row) {
        View v = ((ListView) host.find("lv")).getChildAt(row);
        TextView num = v.findViewById(com.rentatec.crm.R.id.tv_num);
        return ((TextView) v.findViewById(com.rentatec.crm.R.id.tv_name)).getText() + " " + (num.isShown() ? num.getText() : "");
    }

    @Test
    public void pushOpensTheMessageCentreAndItsMessageItsRequest() throws IOException {
        pushToChenJing();
        assertEquals("审批通知 1", count(0));
        assertEquals("通知公告 ", count(4));
        assertEquals("视频会议 3", count(5));
        host.item("lv", 0);
        host.top(MessageActivity1.class);
        assertText("审批通知", "titlebar_title");
        assertText("李娜提交了通用申请,请您审批", "tv_content");
        host.item("lv", 1);
        host.top(SPDetailActivity6.class);
        assertText("采购打印机", "tv2");
        host.back();
        host.back();
        assertEquals("审批通知 ", count(0));
        host.back();
        assertEquals(View.VISIBLE, redDot(this));
    }

    @Test
    public void messagesPageMarkReadSwipeDeleteAndClearAll() throws IOException {
        pushToChenJing();
        host.item("lv", 5);
        ListView lv = (ListView) host.find("lv");
        assertEquals(15, lv.getAdapter().getCount() - 2);
        // pulled up past its end, the list loads the next page
        for (int i = 0; i < 4 && lv.getAdapter().getCount() - 2 == 15; i++) host.swipe("lv", "up");
        assertEquals(16, lv.getAdapter().getCount() - 2);

        // a tap reads the newest message: its dot goes and the centre counts one less
        host.item("lv", 1);
        host.back();
        SystemMessage newest = (SystemMessage) lv.getAdapter().getItem(1);
        assertEquals("Y", newest.getBl_read());
        host.back();
        assertEquals("视频会议 2", count(5));

        // swipe the newest row open and delete it
        host.item("lv", 5);
        host.swipe("tv_title", "left");
        host.tap("tv_delete");
        lv = (ListView) host.find("lv");
        assertEquals(14, lv.getAdapter().getCount() - 2);
        assertEquals("第15周例会: 11月23日 上午10点视频会议", ((SystemMessage) lv.getAdapter().getItem(1)).getContent());

        // clear all, then the centre counts none
        host.tap("itv_2");
        host.tap("btn_ok");
        assertEquals("已清空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, lv.getAdapter().getCount() - 2);
        host.back();
        assertEquals("视频会议 ", count(5));
        host.item("lv", 0);
        host.tap("itv_2");
        host.tap("btn_ok");
        host.back();
        host.back();
        assertEquals(View.INVISIBLE, redDot(this));
    }

    @Test
    public void videoMeetingMessageOpensItsDetailWithTheEntryButton() throws IOException {
        pushToChenJing();
        host.item("lv", 5);
        host.item("lv", 2);
        host.top(SystemMessageDetailActivity.class);
        assertText("视频会议", "tv1");
        assertText("2026-11-23 09:00:00", "tv2");
        assertText("第15周例会: 11月23日 上午10点视频会议", "tv3");
        assertText("进入视频会议", "tv4");
        host.tap("tv4");
        host.top(SystemMessageDetailActivity.class);
    }
}
