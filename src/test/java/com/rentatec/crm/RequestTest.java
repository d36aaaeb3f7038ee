/*
 * Walks the six approval forms reached from the approval hub: leave, expense, business trip,
 * outing, requisition and general request. Helpers open the hub as 13800000002, choose an approver
 * through ChoosePeople's department list and then its people, confirm the start and end date
 * dialogs, and submit, expecting the success toast and a return to the hub. Tests cover each
 * form's validation order, approvers and copied people offered again on the next request, photos
 * from the picker carried into a request's detail, and the draft saved on leaving a form. The tall
 * screen qualifier applies to every test.
 */
package com.rentatec.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;

import com.lantalor.activities.BaoxiaoActivity;
import com.lantalor.activities.ChooseCopyActivity;
import com.lantalor.activities.ChooseCopyForCommon;
import com.lantalor.activities.ChooseCopyInFrame;
import com.lantalor.activities.ChoosePeople;
import com.lantalor.activities.ChoosePeopleForCommon;
import com.lantalor.activities.GoOutActivity;
import com.lantalor.activities.QingjiaActivity;
import com.lantalor.activities.SPDetailActivity4;
import com.lantalor.activities.SPDetailActivity5;
import com.lantalor.activities.SelectPictureActivity;
import com.lantalor.activities.ShenpiActivity;
import com.lantalor.activities.TongyongActivity;
import com.lantalor.activities.WaichuActivity;
import com.lantalor.activities.WupinActivity;
import com.lantalor.entities.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Approval requests: the six forms from 工作 -> 审批, approvers, copied people, photos, drafts. */
@Config(qualifiers = "w360dp-h1400dp")
public class RequestTest extends AppTestCase {

    /** 李娜 (manager 王经理) logs in and opens 工作 -> 审批. */
    private void openHub() {
        loginAs("13800000002");
        host.tap("tv2");
        host.tap("f1_ll2");
        host.top(ShenpiActivity.class);
    }

    /** An approver level: ChoosePeople lists the departments (总经办, 销售部, 行政部), then its people. */
    private void chooseApprover(String add, int department, int person) {
        // The first item tap picks the department by its index (0, 1, 2 in the order the javadoc
        // gives), the second picks the person inside it, and the form comes back.
        host.tap(add);
        host.top(ChoosePeople.class);
        host.item("lv", department);
        host.item("lv", person);
    }

    private void pickDates() {
        // button1 is the positive button of an Android dialog, so both dates are confirmed at the
        // values the dialogs preset.
        host.tap("ll_1");
        host.tap("button1");
        host.tap("ll_2");
        host.tap("button1");
    }

    private void submitted() {
        // The success toast and the hub on top show that the form closed itself after the submit.
        host.tap("ok");
        toast("提交成功");
        host.top(ShenpiActivity.class);
    }

    private static void toast(String expected) {
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    private void shown(boolean visible, int id) {
        // Hidden rows are expected to be GONE, not INVISIBLE.
        assertEquals(visible ? View.VISIBLE : View.GONE, host.top().findViewById(id).getVisibility());
    }

    /** The names a list of people shows. */
    private List<String> names(String listId) {
        AdapterView<?> list = (AdapterView<?>) host.find(listId);
        List<String> names = new ArrayList<>();
        // Each item is read as a User and its memname is taken; this serves approver lists and the
        // copied-people grid.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((User) list.getAdapter().getItem(i)).getMemname());
        return names;
    }

    @Test
    public void leaveChecksItsFieldsAndTellsItsFirstApprover() {
        openHub();
        host.tap("f1_ll1");
        host.top(QingjiaActivity.class);
        shown(true, R.id.ll5);  // the rows the company shows for leave (showappricon)
        shown(false, R.id.ll3);
        // The prompts come in a fixed order: reason, start time, hours, approver; each tap of ok
        // reports only the first thing missing.
        host.tap("ok");
        toast("请输入申请原因");
        host.type("tv_1", "家中有事");
        host.tap("ok");
        toast("请选择开始时间");
        pickDates();
        host.tap("ok");
        toast("请输入小时");
        host.type("tv_2", "8");
        host.tap("ok");
        toast("请选择审批人");
        chooseApprover("add1", 0, 0);
        // Department 0, person 0 is the level one approver; the unread dot of 13800000001, who
        // publishes notices as that manager, shows the request reached them.
        assertText("初级审批人：王经理", "people1");
        submitted();
        host.back();
        switchTo("13800000001");
        assertEquals(View.VISIBLE, host.find("unread_number").getVisibility());
    }

    @Test
    public void expenseAndBusinessTripAreSubmitted() {
        openHub();
        host.tap("f1_ll2");
        host.top(BaoxiaoActivity.class);
        shown(true, R.id.ll_5);
        shown(false, R.id.ll_8);
        host.type("tv_1", "差旅费");
        host.type("tv_2", "320.5");
        // Type and amount are filled but the purpose is not, so the purpose prompt comes first.
        host.tap("ok");
        toast("请输入用途");
        host.type("tv_3", "拜访客户");
        host.type("tv_4", "发票3张");
        chooseApprover("add1", 0, 0);
        submitted();
        host.tap("f1_ll3");
        host.top(GoOutActivity.class);
        shown(true, R.id.ll_7);
        host.type("tv_1", "参加展会");
        pickDates();
        host.type("tv_2", "16");
        host.tap("ok");
        // The trip form asks for its place after the reason, dates and hours are given.
        toast("请输入出差地点");
        host.type("tv_3", "北京");
        host.type("tv_4", "国家会展中心");
        chooseApprover("add1", 0, 0);
        submitted();
    }

    @Test
    public void approversAreChosenLevelByLevelAndRemembered() {
        openHub();
        host.tap("f1_ll6");
        host.top(TongyongActivity.class);
        // Choosing level two before level one is refused, so levels are filled in order.
        host.tap("add2");
        toast("请选择初级审批人");
        chooseApprover("add1", 0, 0);
        // Department 2, person 0 fills level two and department 1, person 1 fills level three.
        chooseApprover("add2", 2, 0);
        chooseApprover("add3", 1, 1);
        assertText("初级审批人：王经理", "people1");
        assertText("二级审批人：陈静", "people2");
        assertText("三级审批人：张伟", "people3");
        host.type("et_1", "申请购买打印机");
        submitted();
        // the next general request offers the approvers of the last ones
        host.tap("f1_ll6");
        host.tap("add1");
        // itv_2 on ChoosePeople opens the approvers of the last general requests in level order,
        // and picking item 1 puts that person at level one.
        host.tap("itv_2");
        host.top(ChoosePeopleForCommon.class);
        assertEquals(List.of("王经理", "陈静", "张伟"), names("lv"));
        host.item("lv", 1);
        host.top(TongyongActivity.class);
        assertText("初级审批人：陈静", "people1");
    }

    @Test
    public void copiedPeopleAreChosenAndRemembered() {
        openHub();
        host.tap("f1_ll4");
        host.top(WaichuActivity.class);
        host.type("tv_1", "去银行办事");
        pickDates();
        host.type("tv_2", "2");
        chooseApprover("add1", 0, 0);
        host.tap("add5");
        host.top(ChooseCopyActivity.class);
        // frame opens the department picker; item 2, then 0, picks one person, and done puts them
        // in the form's grid.
        host.tap("frame");
        host.top(ChooseCopyInFrame.class);
        host.item("lv", 2);  // 行政部
        host.item("lv", 0);  // 陈静
        host.tap("done");
        host.top(WaichuActivity.class);
        assertEquals(List.of("陈静"), names("gridview"));
        host.tap("add5");
        // This list leaves out the logged-in user, so index 2 is the third name in pinyin order;
        // the grid keeps the first choice and adds it.
        host.item("lv", 2);  // 陈静 王经理 张伟 by pinyin, the user left out
        host.tap("done");
        assertEquals(List.of("陈静", "张伟"), names("gridview"));
        submitted();
        host.tap("f1_ll4");
        host.tap("add5");
        // itv_2 on the copy chooser offers the people copied on the last request, in the order
        // they were chosen.
        host.tap("itv_2");
        host.top(ChooseCopyForCommon.class);
        assertEquals(List.of("陈静", "张伟"), names("lv"));
    }

    @Test
    public void requisitionTakesPhotosFromThePicturePickerAndItsDetailShowsThem() throws Exception {
        // Three photos are placed on the phone first so the picker has something to show; two are
        // picked against a limit of 4.
        for (int i = 0; i < 3; i++) host.photo(PHOTO);
        openHub();
        host.tap("f1_ll5");
        host.top(WupinActivity.class);
        host.tap("child_iv");
        host.top(SelectPictureActivity.class);
        host.item("gv", 0);
        host.item("gv", 2);
        assertTrue(host.screenText().contains("完成(2/4)"));
        host.tap("itv_2");
        host.top(WupinActivity.class);
        // The grid holds one more item than the two photos picked.
        assertEquals(3, ((AdapterView<?>) host.find("gridview_pic")).getAdapter().getCount());
        host.type("tv_1", "笔记本电脑");
        host.type("tv_2", "1");
        host.type("tv_3", "新员工使用");
        chooseApprover("add1", 0, 0);
        submitted();
        host.tap("r1");
        host.item("lv", 1);
        host.top(SPDetailActivity5.class);
        assertText("笔记本电脑", "tv5");
        // The submitted request's detail shows exactly the two photos.
        assertEquals(2, ((AdapterView<?>) host.find("gridview_pic")).getAdapter().getCount());
    }

    @Test
    public void aPhotoDeletedAfterARefusedSubmitIsNotSent() throws Exception {
        host.photo(PHOTO);
        openHub();
        host.tap("f1_ll4");
        host.top(WaichuActivity.class);
        host.type("tv_1", "去银行办事");
        host.tap("child_iv");
        host.item("gv", 0);
        host.tap("itv_2");
        host.tap("ok");
        toast("请选择开始时间");
        // The photo is deleted after the refused submit, leaving one grid item; the detail later
        // has no grid adapter at all, so no photo was sent.
        host.tap("child_delete");
        assertEquals(1, ((AdapterView<?>) host.find("gridview_pic")).getAdapter().getCount());
        pickDates();
        host.type("tv_2", "2");
        chooseApprover("add1", 0, 0);
        submitted();
        host.tap("r1");
        host.item("lv", 1);
        host.top(SPDetailActivity4.class);
        assertText("去银行办事", "tv5");
        assertNull(((AdapterView<?>) host.top().findViewById(R.id.gridview_pic)).getAdapter());  // no photo
    }

    @Test
    public void eachFormSavesADraftOnBack() {
        openHub();
        // Each pair is a hub tile and its form's first text field; the general form's field is
        // et_1.
        String[][] forms = {{"f1_ll1", "tv_1"}, {"f1_ll2", "tv_1"}, {"f1_ll3", "tv_1"}, {"f1_ll4", "tv_1"}, {"f1_ll5", "tv_1"}, {"f1_ll6", "et_1"}};
        for (String[] form : forms) {
            host.tap(form[0]);
            host.type(form[1], "草稿" + form[0]);
            host.back();
            // Back on a form with typed text asks whether to save; btn_ok saves the draft and
            // returns to the hub that the next loop needs.
            host.tap("btn_ok");
            toast("已保存到草稿箱");
            host.top(ShenpiActivity.class);
        }
    }
}
