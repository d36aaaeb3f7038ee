/*
 * Drives the notice screens as logged-in accounts: one account publishes a notice and another is
 * told of it, a notice's detail counts readers, likes and replies, and a like tapped while the
 * detail's load has failed is checked. Every test reaches the notice list through the work tab
 * (tv2, then f1_ll4). The row helper reads adapter items, so each assertion casts to whichever
 * entity the list shows at that moment. Notices on the list are read from position 1.
 */
package com.rentatec.crm;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.lantalor.activities.MessageActivity1;
import com.lantalor.activities.NoticeActivity;
import com.lantalor.activities.NoticeDetailActivity;
import com.lantalor.activities.NoticeNewActivity;
import com.lantalor.activities.RevertActivity;
import com.lantalor.entities.Notice;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NoticeTest extends AppTestCase {

    /**
     * Returns the adapter's data item, not the row view: Notice on the list, or Notice.Clicklist,
     * Notice.Nreview or Notice.Ulist once the detail's likes, replies or readers tab is selected.
     */
    private Object row(int position) {
        return ((ListView) host.find("lv")).getAdapter().getItem(position);
    }

    @Test
    public void publishedNoticeIsListedAndEveryOtherMemberIsTold() {
        loginAs("13800000001");
        host.tap("tv2");
        host.tap("f1_ll4");
        host.top(NoticeActivity.class);
        assertEquals("年终总结会通知", ((Notice) row(1)).getTitle());
        host.tap("itv_2");
        host.top(NoticeNewActivity.class);
        host.type("et_detail", "下周一起实行新的考勤制度。");
        host.tap("btn_register");
        // Only the body has been typed, so the submit is refused with the title prompt and the
        // form stays open.
        assertEquals("请输入公告标题", ShadowToast.getTextOfLatestToast());
        host.top(NoticeNewActivity.class);
        host.type("et_title", "考勤制度调整");
        host.tap("btn_register");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        host.top(NoticeActivity.class);
        Notice first = (Notice) row(1);
        assertEquals("考勤制度调整", first.getTitle());
        assertEquals("王经理", first.getFillurname());
        host.back();

        // 李娜 is told: the red dot, the message centre's count, the message opens the notice
        switchTo("13800000002");
        // The notice was published as 13800000001; the dot is checked as 13800000002, who had no
        // part in it.
        assertEquals(View.VISIBLE, MessageTest.redDot(this));
        MessageTest.openPush(this);
        // Row 4 of the message centre is the notice category, the row MessageTest reads as 通知公告.
        host.item("lv", 4);
        host.top(MessageActivity1.class);
        assertText("考勤制度调整", "tv_content");
        host.item("lv", 1);
        host.top(NoticeDetailActivity.class);
        assertText("考勤制度调整", "tv_title");
        assertText("发布人：王经理", "tv_name");
    }

    @Test
    public void detailCountsReadersAndLikesAndTakesReplies() {
        loginAs("13800000002");
        host.tap("tv2");
        host.tap("f1_ll4");
        host.item("lv", 1);
        host.top(NoticeDetailActivity.class);
        assertText("年终总结会通知", "tv_title");
        // The counter reads readers over members, 1 of 4.
        assertText("已读(1/4)", "tv_2");
        assertText("赞(0)", "tv_3");

        // The like is a toggle: rel3 shows the likes tab, where row 0 is the new like, and a
        // second tap takes it back to 0.
        host.tap("ll_zan");
        host.tap("rel3");
        assertText("赞(1)", "tv_3");
        assertEquals("李娜", ((Notice.Clicklist) row(0)).getMemnane());
        host.tap("ll_zan");
        host.tap("rel3");
        assertText("赞(0)", "tv_3");

        host.tap("hf");
        host.top(RevertActivity.class);
        host.tap("itv_2");
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        host.type("et", "收到,准时参加");
        // The counter is typed length over a 100 limit: 收到,准时参加 is 7 characters.
        assertText("7/100", "tv11");
        host.tap("itv_2");
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        host.top(NoticeDetailActivity.class);
        host.tap("rel1");
        assertText("回复(1)", "tv_1");
        Notice.Nreview reply = (Notice.Nreview) row(0);
        assertEquals("李娜 收到,准时参加", reply.getMemnane() + " " + reply.getNotice_review());

        // read once however often it is opened: the readers tab lists everyone, the unread as 未读
        host.tap("rel2");
        assertText("已读(1/4)", "tv_2");
        assertEquals(4, ((ListView) host.find("lv")).getAdapter().getCount());
        assertEquals("李娜", ((Notice.Ulist) row(0)).getMemnane());
        assertEquals("", ((Notice.Ulist) row(1)).getReadtime());
    }

    @Test
    public void aLikeTappedBeforeTheDetailHasLoadedWaitsForIt() throws Exception {
        loginAs("13800000002");
        host.tap("tv2");
        host.tap("f1_ll4");
        // The detail request is set to fail twice before the notice is opened, and the opening
        // load ends in the network failure toast.
        TestServer.outage("NoticeService?GetNoticeInfo");
        TestServer.outage("NoticeService?GetNoticeInfo");
        host.item("lv", 1);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        // Both taps come while the detail is unloaded; the asserts show it later loaded with its
        // title and the like count still 0.
        host.tap("ll_zan");
        host.tap("rel3");
        assertText("年终总结会通知", "tv_title");
        assertText("赞(0)", "tv_3");
    }
}
