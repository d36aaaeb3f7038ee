package com.rentatec.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lantalor.activities.ChoosePeople;
import com.lantalor.activities.QingjiaActivity;
import com.lantalor.activities.ShenpiActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Approval requests: the six forms from the Work tab's approvals tile, people, copies, drafts. */
@Config(qualifiers = "w360dp-h1400dp")
public class RequestTest extends AppTestCase {

    /** 李娜 logs in and opens a form from 工作 -> 审批 (tiles f1_ll1..6). */
    private void openForm(String tile) {
        loginAs("13800000002");
        host.tap("tv2");
        host.tap("f1_ll2");
        host.top(ShenpiActivity.class);
        host.tap(tile);
    }

    /** Chooses an approver level: ChoosePeople lists the departments, then a department's people. */
    private void chooseApprover(String add, int department, int person) {
        host.tap(add);
        host.top(ChoosePeople.class);
        host.item("lv", department);
        host.item("lv", person);
    }

    private void toast(String expected) {
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leaveChecksItsFieldsAndGoesToItsFirstApprover() {
        openForm("f1_ll1");
        host.top(QingjiaActivity.class);
        // the optional rows the company shows for leave (showappricon)
        assertEquals(View.VISIBLE, host.find("ll5").getVisibility());
        assertEquals(View.GONE, host.top().findViewById(R.id.ll3).getVisibility());
        host.tap("ok");
        toast("请输入申请原因");
        host.type("tv_1", "家中有事");
        host.tap("ok");
        toast("请选择开始时间");
        host.tap("ll_1");
        host.tap("button1");
        host.tap("ll_2");
        host.tap("button1");
        host.tap("ok");
        toast("请输入小时");
        host.type("tv_2", "8");
        host.tap("add2");
        toast("请选择初级审批人");
        host.tap("ok");
        toast("请选择审批人");
        chooseApprover("add1", 0, 0);
        assertText("初级审批人：王经理", "people1");
        host.tap("ok");
        toast("提交成功");
        host.top(ShenpiActivity.class);
        host.back();
        switchTo("13800000001");
        assertEquals(View.VISIBLE, host.find("unread_number").getVisibility());
    }
}
