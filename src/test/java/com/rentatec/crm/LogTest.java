/*
 * Covers the work-log screens: sending a daily log with approver, copy recipient and photo, and
 * retrying a send that failed. It also saves a weekly log as a draft and sends it from the draft
 * box, pages and filters received logs, and carries a reviewer's opinion back to the writer. Each
 * test opens the log screen through openLogs, then checks toasts, field text and list rows through
 * ClientTest's helper. TestServer outages break one named request to exercise the retry paths.
 */
package com.rentatec.crm;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;

import com.lantalor.activities.DailyActivity;
import com.lantalor.activities.DailyActivity1;
import com.lantalor.activities.DailyActivity2;
import com.lantalor.activities.DailyDetailActivity;
import com.lantalor.activities.DraftListActivity;
import com.lantalor.activities.Draft_DailyDayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LogTest extends AppTestCase {

    /**
     * Logs in and opens the log screen from the work tab through tv2 and f1_ll3.
     */
    private void openLogs(String phone) {
        loginAs(phone);
        host.tap("tv2");
        host.tap("f1_ll3");
        host.top(DailyActivity.class);
    }

    @Test
    public void aDailyLogGoesOutWithReviewerCopyAndPhoto() throws Exception {
        host.photo(PHOTO);
        openLogs("13800000002");
        host.tap("f1_ll1");
        assertText("日报", "titlebar_title");
        host.type("tv_1", "拜访三家客户");
        host.type("tv_2", "报价单未发");
        host.tap("ok");
        assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast());
        // The second approver slot is refused until the first one is chosen.
        host.tap("add2");
        assertEquals("请选择初级审批人", ShadowToast.getTextOfLatestToast());
        host.tap("add1");
        host.item("lv", 0);
        host.item("lv", 0);
        assertText("初级审批人：王经理", "people1");
        // add5 picks a copy recipient with a single tap, and done confirms it.
        host.tap("add5");
        host.item("lv", 0);
        host.tap("done");
        host.tap("child_iv");
        host.item("gv", 0);
        host.tap("itv_2");
        host.tap("ok");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        host.tap("r1");
        host.top(DailyActivity2.class);
        assertText("拜访三家客户", "tv_content");
        assertText("日报", "tv_type");
        host.item("lv", 1);
        host.top(DailyDetailActivity.class);
        assertText("拜访三家客户", "tv1");
        assertText("报价单未发", "tv2");
        assertText("待审阅", "cl");
        // Both grids on the detail hold one entry each; gridview_pic holds the attached photo.
        assertEquals(1, ((AdapterView<?>) host.find("gridview")).getAdapter().getCount());
        assertEquals(1, ((android.widget.GridView) host.find("gridview_pic")).getAdapter().getCount());
    }

    @Test
    public void aPictureDeletedAfterAFailedSendIsNotSent() throws Exception {
        host.photo(PHOTO);
        openLogs("13800000002");
        host.tap("f1_ll1");
        host.type("tv_1", "拜访三家客户");
        host.tap("add1");
        host.item("lv", 0);
        host.item("lv", 0);
        host.tap("child_iv");
        host.item("gv", 0);
        host.tap("itv_2");
        // The outage fails the first send with a toast, while the form keeps its content and
        // photo.
        TestServer.outage("newWork/addlog");
        host.tap("ok");
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        // The photo removed before resending must not go with the request, so the sent log's
        // detail has no picture adapter.
        host.tap("child_delete");
        host.tap("ok");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        host.tap("r1");
        host.item("lv", 1);
        DailyDetailActivity detail = host.top(DailyDetailActivity.class);
        assertText("拜访三家客户", "tv1");
        assertEquals(null, ((android.widget.GridView) detail.findViewById(R.id.gridview_pic)).getAdapter());
    }

    @Test
    public void aWeeklyDraftIsSavedEditedAndSentFromTheDraftBox() {
        openLogs("13800000002");
        host.tap("f1_ll2");
        assertText("周报", "titlebar_title");
        host.type("tv_1", "本周签约两单");
        // Backing out of an unsent log offers to save it; btn_ok stores it in the draft box.
        host.back();
        host.tap("btn_ok");
        assertEquals("已保存到草稿箱", ShadowToast.getTextOfLatestToast());
        host.back();
        host.tap("tv4");
        host.tap("r2");
        host.top(DraftListActivity.class);
        assertText("周报", "tv_type");
        assertText("本周签约两单", "tv_content");
        host.item("lv", 1);
        host.top(Draft_DailyDayActivity.class);
        assertText("本周签约两单", "tv_1");
        host.type("tv_1", "本周签约三单");
        host.back();
        host.tap("btn_ok");
        assertEquals("已保存修改", ShadowToast.getTextOfLatestToast());
        // Saving the edit updates the box row without reopening the list.
        assertText("本周签约三单", "tv_content");
        host.item("lv", 1);
        host.tap("add1");
        host.item("lv", 0);
        host.item("lv", 0);
        host.tap("ok");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        host.top(DraftListActivity.class);
        // Sending from the box removes the draft, leaving the list empty.
        assertEquals(0, rows());
        host.back();
        host.tap("tv2");
        host.tap("f1_ll3");
        host.tap("r1");
        assertText("周报", "tv_type");
        assertText("本周签约三单", "tv_content");
    }

    @Test
    public void receivedLogsPageBy15AndFilterByType() {
        openLogs("13800000002");
        host.tap("r2");
        host.top(DailyActivity1.class);
        // Received logs load 15 to a page; reaching the load-more footer and pulling once more
        // adds the 16th.
        assertEquals(15, rows());
        Finger.toListEnd(host, "lv");
        host.swipe("lv", "up");
        assertEquals(16, rows());
        String[] kinds = {"周报", "月报", "日报", "全部"};
        // Each filter index pairs with a type and its count. The three types add up to the 16
        // loaded, while 全部 reloads only the first page of 15.
        int[] items = {2, 3, 1, 0}, counts = {1, 1, 14, 15};
        for (int i = 0; i < kinds.length; i++) {
            host.tap("rel_1");
            host.menu(items[i]);
            assertText(kinds[i], "textView1");
            assertEquals(counts[i], rows());
            // For the two filters with a single row, that row's type label must match the filter.
            if (i < 2) assertText(kinds[i], "tv_type");
        }
    }

    @Test
    public void theReviewerAnswersAndTheWriterSeesTheOpinion() {
        openLogs("13800000002");
        host.tap("r2");
        host.item("lv", 1);
        host.top(DailyDetailActivity.class);
        assertText("拜访客户1家", "tv1");
        assertText("待审阅", "cl");
        // Item 0 on the detail's list leads to the opinion field.
        host.item("lv", 0);
        host.type("et_opinion", "很好,继续跟进");
        host.tap("save");
        assertEquals("审批完成", ShadowToast.getTextOfLatestToast());
        assertText("很好,继续跟进", "cl");
        host.back();
        host.back();
        host.back();
        // Switches to the account whose sent list holds the reviewed log, to see the opinion from
        // the writer's side.
        switchTo("13800000003");
        host.tap("tv2");
        host.tap("f1_ll3");
        host.tap("r1");
        host.item("lv", 1);
        assertText("很好,继续跟进", "cl");
    }

    /**
     * Counts the data rows of lv, with header and footer left out.
     */
    private int rows() {
        return ClientTest.rows(host, "lv");
    }
}
