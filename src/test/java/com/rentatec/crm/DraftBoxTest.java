package com.rentatec.crm;

import static org.junit.Assert.assertEquals;

import com.lantalor.activities.ChoosePeople;
import com.lantalor.activities.DraftListActivity;
import com.lantalor.activities.Draft_SPActivity1;
import com.lantalor.activities.Draft_SPActivity6;
import com.lantalor.activities.ShenpiActivity1;
import com.lantalor.entities.Draft;
import com.lantalor.entities.Shenpi;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The draft box from 我的: 陈静's seeded drafts, a leave (DR901) and a general request (DR902). */
@Config(qualifiers = "w360dp-h1400dp")
public class DraftBoxTest extends AppTestCase {

    private void openBox() {
        loginAs("13800000004");
        host.tap("tv4");
        host.tap("r2");
        host.top(DraftListActivity.class);
    }

    private int rows() {
        return ClientTest.rows(host, "lv");
    }

    private static void toast(String expected) {
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDraftIsEditedAndSaved() {
        openBox();
        assertEquals(2, rows());
        host.item("lv", 1);
        host.top(Draft_SPActivity1.class);
        assertText("调休一天", "tv_1");
        assertText("8", "tv_2");
        host.type("tv_1", "调休两天");
        host.back();
        host.tap("btn_ok");
        toast("已保存修改");
        host.top(DraftListActivity.class);
        assertEquals("请假: 调休两天", ((Draft) ClientTest.row(host, "lv", 0)).getContent());
    }

    @Test
    public void aDraftIsSubmittedAsARequestAndLeavesTheBox() {
        openBox();
        host.item("lv", 2);
        host.top(Draft_SPActivity6.class);
        assertText("申请购买白板", "et_1");
        host.tap("ok");
        toast("请选择审批人");
        host.tap("add1");
        host.top(ChoosePeople.class);
        host.item("lv", 0);
        host.item("lv", 0);
        host.tap("ok");
        toast("提交成功");
        host.top(DraftListActivity.class);
        assertEquals(1, rows());
        host.back();
        host.tap("tv2");
        host.tap("f1_ll2");
        host.tap("r1");
        host.top(ShenpiActivity1.class);
        assertEquals(2, rows());
        assertEquals("陈静：申请购买白板", ((Shenpi) ClientTest.row(host, "lv", 0)).getContdesc());
    }

    @Test
    public void draftsAreDeletedBySwipeAndCleared() {
        openBox();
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
