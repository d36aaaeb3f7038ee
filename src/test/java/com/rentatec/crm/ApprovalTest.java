/*
 * Tests the approval screens on a tall screen: the submitter's and the approver's lists with their
 * status, type and name filters, a request's detail, level-by-level answers, returning, and
 * revoking. open, filter, rows and line navigate and read the list, and answer submits an opinion
 * on the detail's approver row. Accounts are switched through AppTestCase to see each side.
 * Outages injected on TestServer routes check that a failed send or load-more can be retried.
 */
package com.rentatec.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantalor.activities.SPDetailActivity5;
import com.lantalor.activities.SPDetailActivity6;
import com.lantalor.activities.ShenpiActivity1;
import com.lantalor.activities.ShenpiActivity2;
import com.lantalor.entities.Shenpi;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * The approval lists, a request's detail, answers level by level, revoking. Seeded: 张伟's general
 * request COMMON901 (李娜 then 王经理, due at 李娜) and requisition REQUIST903 (agreed by both),
 * 陈静's general request COMMON905 (due at 王经理).
 */
@Config(qualifiers = "w360dp-h1400dp")
public class ApprovalTest extends AppTestCase {

    /** 工作 -> 审批 -> 我发起的 (r1) or 我审批的 (r2). */
    private void open(String list) {
        host.tap("tv2");
        host.tap("f1_ll2");
        host.tap(list);
    }

    private void filter(String rel, int item) {
        host.tap(rel);
        // item is the index in the popup menu that the filter field opens.
        host.menu(item);
    }

    private int rows() {
        return ClientTest.rows(host, "lv");
    }

    private String line(int i) {
        // Reads the request's description from the row's Shenpi entity at data index i.
        return ((Shenpi) ClientTest.row(host, "lv", i)).getContdesc();
    }

    /** Answers as the approver of the detail's approver row: 1 agree, 2 disagree, 3 return, 4 next. */
    private void answer(int approverRow, int opinion, String text) {
        host.item("lv", approverRow);
        // The opinion panel shows only on the current user's own level, and the answer needs it.
        assertEquals(View.VISIBLE, host.find("opinion").getVisibility());
        host.tap("opinion" + opinion);
        host.type("et_opinion", text);
        host.tap("save");
        // Every successful answer ends with this toast.
        assertEquals("审批完成", ShadowToast.getTextOfLatestToast());
    }

    private String titleButton() {
        // Text of the title bar's right button, empty when the request offers no action.
        return ((TextView) host.find("itv_2").findViewById(R.id.tv)).getText().toString();
    }

    @Test
    public void myRequestsFilterByStatusAndTypeAndOpenTheirDetail() {
        loginAs("13800000003");
        open("r1");
        host.top(ShenpiActivity1.class);
        assertEquals(2, rows());
        filter("rel_1", 2);  // 同意
        assertEquals(1, rows());
        assertEquals("张伟：笔记本电脑", line(0));
        // List item positions include the list's header, so position 1 opens the first row.
        host.item("lv", 1);
        host.top(SPDetailActivity5.class);
        assertText("笔记本电脑", "tv5");
        assertText("2026-12-05", "tv11");
        assertText("2026-12-20", "tv12");
        assertEquals(2, ((AdapterView<?>) host.find("lv")).getCount());
        assertTrue(host.screenText().contains("回复内容：按时归还"));
        assertEquals("陈静", ((AdapterView<?>) host.find("gridview")).getAdapter().getItem(0));
        // An agreed request offers no revoke, so the button is blank.
        assertEquals("", titleButton());
        host.back();
        filter("rel_2", 6);  // 通用审批
        assertEquals(0, rows());
        // The type filter stays set when the status is reset, so the filters combine.
        filter("rel_1", 0);  // 全部状态
        assertEquals(1, rows());
        assertEquals("张伟：申请一台投影仪", line(0));
    }

    @Test
    public void toApproveFiltersAndSearchesByName() {
        loginAs("13800000001");
        open("r2");
        host.top(ShenpiActivity2.class);
        assertEquals(2, rows());
        host.type("name", "陈静");
        ((TextView) host.find("name")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search result arrives asynchronously.
        host.waitSeconds(0.5);
        assertEquals(1, rows());
        assertEquals("陈静：申请更换办公椅", line(0));
        filter("rel_1", 2);  // 同意
        assertEquals(0, rows());
        filter("rel_1", 1);  // 处理中
        assertEquals(1, rows());
        host.item("lv", 1);
        host.top(SPDetailActivity6.class);
        assertText("申请更换办公椅", "tv2");
        // The panel stays hidden until the user taps their own level, row 0.
        assertEquals(View.GONE, host.top().findViewById(R.id.opinion).getVisibility());
        host.item("lv", 0);
        assertEquals(View.VISIBLE, host.find("opinion").getVisibility());
    }

    @Test
    public void anApproverHandsOnToTheNextLevelAndTheSubmitterSeesTheResult() {
        loginAs("13800000002");
        open("r2");
        assertEquals(2, rows());
        host.item("lv", 1);
        // Opinion 4 hands the request to the next level.
        answer(0, 4, "请王经理定");
        assertTrue(host.screenText().contains("回复内容：请王经理定"));
        for (int i = 0; i < 3; i++) host.back();
        switchTo("13800000001");
        assertEquals(View.VISIBLE, host.find("unread_number").getVisibility());
        open("r2");
        // The handed-on request joins this approver's two, making 3.
        assertEquals(3, rows());
        host.item("lv", 2);
        answer(1, 1, "同意");
        for (int i = 0; i < 3; i++) host.back();
        switchTo("13800000003");
        assertEquals(View.VISIBLE, host.find("unread_number").getVisibility());
        open("r1");
        filter("rel_1", 2);  // 同意
        // The newly agreed request joins the seeded agreed one, making 2.
        assertEquals(2, rows());
    }

    @Test
    public void aReturnedRequestEndsThere() {
        loginAs("13800000002");
        open("r2");
        host.item("lv", 1);
        // Tapping another approver's level does not show the panel.
        host.item("lv", 1);  // 王经理's level: not this user's
        assertEquals(View.GONE, host.top().findViewById(R.id.opinion).getVisibility());
        answer(0, 3, "请补充用途");
        host.back();
        filter("rel_1", 1);  // 处理中
        // A returned request leaves the in-progress filter and shows only under 驳回.
        assertEquals(0, rows());
        filter("rel_1", 4);  // 驳回
        assertEquals(1, rows());
        assertEquals("张伟：申请一台投影仪", line(0));
    }

    @Test
    public void theSubmitterRevokesARequestInProgress() {
        loginAs("13800000003");
        open("r1");
        host.item("lv", 1);
        host.top(SPDetailActivity6.class);
        assertEquals("撤销", titleButton());
        host.tap("itv_2");
        host.tap("btn_ok");
        assertEquals("已撤销", ShadowToast.getTextOfLatestToast());
        assertText("已撤销", "revoke");
        assertEquals("", titleButton());
        // After revoking, the blank button has no click listener.
        assertFalse(host.find("itv_2").hasOnClickListeners());  // the blank button revokes no more
        host.back();
        // The list row's status is now "2", and no row is shown as in progress.
        assertEquals("2", ((Shenpi) ClientTest.row(host, "lv", 0)).getStatus());
        assertFalse(host.screenText().contains("处理中"));
    }

    @Test
    public void theOpinionStaysOnTheApproversOwnLevelAndOutlivesAFailedSend() throws IOException {
        loginAs("13800000002");
        open("r2");
        host.item("lv", 1);
        host.item("lv", 0);
        assertEquals(View.VISIBLE, host.find("opinion").getVisibility());
        // Tapping another level after opening the panel keeps it on this approver's own level.
        host.item("lv", 1);  // 王经理's level, tapped before choosing
        host.tap("opinion4");
        host.type("et_opinion", "请王经理定");
        TestServer.outage("WorkService?modapprcommon");
        host.tap("save");
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        host.tap("opinion4");
        // After the failed send, the typed opinion is still there for the retry.
        assertText("请王经理定", "et_opinion");
        host.tap("save");
        assertEquals("审批完成", ShadowToast.getTextOfLatestToast());
        // the replies: 李娜's answer, then 王经理's level with none yet
        ListView replies = (ListView) host.find("lv2");
        assertEquals("回复内容：请王经理定", ((TextView) replies.getChildAt(0).findViewById(R.id.tv3)).getText().toString());
        // The second reply row, the next level, has no reply text yet.
        assertEquals("", ((TextView) replies.getChildAt(1).findViewById(R.id.tv3)).getText().toString());
    }

    /** Pulls the list up past its end until a load-more fails, then until the next page comes. */
    private void loadMore(int expected) {
        ShadowToast.reset();
        // Swipes up to six times until a load-more fails; the first page of 15 stays.
        for (int i = 0; i < 6 && !"网络连接失败".equals(ShadowToast.getTextOfLatestToast()); i++) host.swipe("lv", "up");
        assertEquals(15, rows());
        // Swipes again until the rows change, so expected shows that the failed page was fetched
        // again and not skipped.
        for (int i = 0; i < 6 && rows() == 15; i++) host.swipe("lv", "up");
        assertEquals(expected, rows());
    }

    @Test
    public void aFailedLoadMoreLoadsTheSamePageAgain() throws Exception {
        for (int i = 0; i < 16; i++) MessageTest.requestFromAnotherPhone("U1");
        loginAs("13800000002");
        open("r1");
        assertEquals(15, rows());
        TestServer.outage("WorkService?accraditationlist");
        // 15 rows from the first page plus 1 from the reloaded second page.
        loadMore(16);
        host.back();
        host.back();
        switchTo("13800000001");
        open("r2");
        assertEquals(15, rows());
        TestServer.outage("approval/accoperationlist");
        // This list reaches 18 rows, three past the first page of 15.
        loadMore(18);
    }
}
