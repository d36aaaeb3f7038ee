package com.rentatec.crm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lantalor.activities.MainActivity;
import com.lantalor.activities.MessageActivity;
import com.lantalor.activities.MessageActivity1;
import com.lantalor.activities.SystemMessageDetailActivity;
import com.lantalor.entities.SystemMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 陈静 (13800000004) has 16 seeded video meeting messages, the newest 3 unread. */
public class MessageTest extends AppTestCase {

    /** The push stand-in's "notification opened" broadcast, which MyReceiver turns into the message centre. */
    static void openPush(AppTestCase test) {
        test.host.app().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(test.host.app().getPackageName()).putExtra("cn.jpush.android.EXTRA", "{}"));
        test.host.waitSeconds(0.5);
        test.host.top(MessageActivity.class);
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
    public void pushOpensTheMessageCentreWithUnreadCounts() {
        loginAs("13800000004");
        assertEquals(View.VISIBLE, redDot(this));
        openPush(this);
        assertEquals("审批通知 ", count(0));
        assertEquals("通知公告 ", count(4));
        assertEquals("视频会议 3", count(5));
        host.item("lv", 5);
        host.top(MessageActivity1.class);
        assertText("视频会议", "titlebar_title");
    }

    @Test
    public void messagesPageMarkReadSwipeDeleteAndClearAll() {
        loginAs("13800000004");
        openPush(this);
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
        host.back();
        assertEquals(View.INVISIBLE, redDot(this));
    }

    @Test
    public void videoMeetingMessageOpensItsDetailWithTheEntryButton() {
        loginAs("13800000004");
        openPush(this);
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
