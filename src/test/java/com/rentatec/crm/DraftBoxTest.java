/*
 * Exercises the draft box reached from the 我的 tab: editing a saved draft, submitting drafts as
 * requests, deleting by swipe and clearing. Server outages check that a failed load neither blanks
 * a draft nor blocks clearing. The tests use ClientTest's row helpers and check the latest toast
 * after each action. Submitted drafts are then looked up in the approval list under the work tab.
 */
package com.rentatec.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.AdapterView;

import com.lantalor.activities.ChoosePeople;
import com.lantalor.activities.DraftListActivity;
import com.lantalor.activities.Draft_SPActivity1;
import com.lantalor.activities.Draft_SPActivity4;
import com.lantalor.activities.Draft_SPActivity6;
import com.lantalor.activities.SPDetailActivity4;
import com.lantalor.activities.SPDetailActivity6;
import com.lantalor.activities.ShenpiActivity1;
import com.lantalor.activities.WaichuActivity;
import com.lantalor.entities.Draft;
import com.lantalor.entities.Shenpi;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The draft box from 我的: 陈静's seeded drafts, a leave (DR901) and a general request (DR902). */
@Config(qualifiers = "w360dp-h1400dp")
public class DraftBoxTest extends AppTestCase {

    /**
     * Logs in as the account that owns the two seeded drafts and opens the box through tv4 and r2.
     */
    private void openBox() {
        loginAs("13800000004");
        host.tap("tv4");
        host.tap("r2");
        host.top(DraftListActivity.class);
    }

    private int rows() {
        return ClientTest.rows(host, "lv");
    }

    /**
     * Compares only the latest toast, so it must come right after the step that raised it.
     */
    private static void toast(String expected) {
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDraftIsEditedAndSaved() {
        openBox();
        assertEquals(2, rows());
        // Position 1 is the first draft past the header, the leave draft.
        host.item("lv", 1);
        host.top(Draft_SPActivity1.class);
        assertText("调休一天", "tv_1");
        assertText("8", "tv_2");
        host.type("tv_1", "调休两天");
        // Leaving an edited draft asks whether to save it; btn_ok confirms and returns to the list
        // with the new text.
        host.back();
        host.tap("btn_ok");
        toast("已保存修改");
        host.top(DraftListActivity.class);
        // The list row joins the draft's type label and its text.
        assertEquals("请假: 调休两天", ((Draft) ClientTest.row(host, "lv", 0)).getContent());
    }

    @Test
    public void aDraftIsSubmittedAsARequestAndLeavesTheBox() throws Exception {
        // Gives the host the photo that the picker will return, before the form asks for one.
        host.photo(PHOTO);
        openBox();
        host.item("lv", 2);
        host.top(Draft_SPActivity6.class);
        assertText("申请购买白板", "et_1");
        // Attaches the photo so that the later delete acts on a real attachment; the first submit
        // is then refused for lacking an approver.
        host.tap("child_iv");
        host.item("gv", 0);
        host.tap("itv_2");
        host.tap("ok");
        toast("请选择审批人");
        host.tap("child_delete");  // the photo is not to go after all
        host.tap("add1");
        host.top(ChoosePeople.class);
        // Two taps at position 0 pick the approver, as in the other approver steps.
        host.item("lv", 0);
        host.item("lv", 0);
        host.tap("ok");
        toast("提交成功");
        host.top(DraftListActivity.class);
        // Submitting removes the draft from the box, leaving one.
        assertEquals(1, rows());
        host.back();
        host.tap("tv2");
        host.tap("f1_ll2");
        host.tap("r1");
        host.top(ShenpiActivity1.class);
        assertEquals(2, rows());
        // The new request is listed first; its detail has no picture adapter because the photo was
        // removed before submitting.
        assertEquals("陈静：申请购买白板", ((Shenpi) ClientTest.row(host, "lv", 0)).getContdesc());
        host.item("lv", 1);
        host.top(SPDetailActivity6.class);
        assertNull(((AdapterView<?>) host.top().findViewById(R.id.gridview_pic)).getAdapter());  // no photo
    }

    @Test
    public void aDraftThatFailsToLoadIsNotSavedBlank() throws Exception {
        openBox();
        // The outage breaks loading the leave draft and the list stays open. The next tap loads
        // its full text, showing nothing blank was saved over it.
        TestServer.outage("WorkService?approffwork");
        host.item("lv", 1);
        toast("网络连接失败");
        host.top(DraftListActivity.class);
        host.item("lv", 1);
        host.top(Draft_SPActivity1.class);
        assertText("调休一天", "tv_1");
    }

    @Test
    public void aGoingOutDraftIsSubmittedWithFiveApprovers() {
        openBox();
        host.back();
        host.tap("tv2");
        host.tap("f1_ll2");
        host.tap("f1_ll4");
        host.top(WaichuActivity.class);
        host.type("tv_1", "去银行办事");
        host.back();
        host.tap("btn_ok");
        toast("已保存到草稿箱");
        host.back();
        host.tap("tv4");
        host.tap("r2");
        // The new going-out draft sits first in the box, at position 1 past the header.
        host.item("lv", 1);
        host.top(Draft_SPActivity4.class);
        assertText("去银行办事", "tv_1");
        host.tap("ll_1");
        host.tap("button1");
        host.tap("ll_2");
        host.tap("button1");
        host.type("tv_2", "2");
        String[] adds = {"add1", "add2", "add3", "add4", "add6"};
        // Fills five approver slots, with add5 left out, picking rows 0 and 1 in turn on the first
        // chooser list; the detail then counts five approvers.
        for (int i = 0; i < adds.length; i++) {
            host.tap(adds[i]);
            host.top(ChoosePeople.class);
            host.item("lv", i % 2);
            host.item("lv", 0);
        }
        host.tap("ok");
        toast("提交成功");
        host.back();
        host.tap("tv2");
        host.tap("f1_ll2");
        host.tap("r1");
        host.item("lv", 1);
        host.top(SPDetailActivity4.class);
        assertEquals(5, ((AdapterView<?>) host.find("lv")).getAdapter().getCount());
    }

    @Test
    public void draftsAreClearedWhenTheirListFailedToLoad() throws Exception {
        loginAs("13800000004");
        host.tap("tv4");
        // The outage breaks loading the draft list; clearing still runs, and opening the box again
        // shows no drafts.
        TestServer.outage("SystemService/logDraftList");
        host.tap("r2");
        toast("网络连接失败");
        host.tap("itv_2");
        host.tap("btn_ok");
        toast("草稿箱已清空");
        host.back();
        host.tap("r2");
        assertEquals(0, rows());
    }

    @Test
    public void draftsAreDeletedBySwipeAndCleared() {
        openBox();
        // Swiping a row left reveals its tv_delete button.
        host.swipe("tv_type", "left");
        host.tap("tv_delete");
        assertEquals(1, rows());
        host.tap("itv_2");
        host.tap("btn_ok");
        toast("草稿箱已清空");
        assertEquals(0, rows());
        host.back();
        host.tap("r2");
        assertEquals(0, rows());
    }
}
