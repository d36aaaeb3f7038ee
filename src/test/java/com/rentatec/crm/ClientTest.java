/*
 * Drives the client-management screens under Robolectric against the seeded test server. Each test
 * logs in by phone, then taps, types and swipes by view id name, checking list rows, toasts and
 * field text. Every test starts from openClients or openOwnClient, which log in and bring up the
 * expected activity before any list is read. The static helpers read a ListView's data rows past
 * its header and footer views, and DraftBoxTest and LogTest reuse them. smsCode asks the server
 * for the code it sent, so the add-client test can enter both a wrong and the right code.
 */
package com.rentatec.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.lantalor.activities.ClientAddActivity;
import com.lantalor.activities.ClientAddActivity1;
import com.lantalor.activities.ClientDetailInfoActivity;
import com.lantalor.activities.ClientManageActivity;
import com.lantalor.activities.ClientManageActivity2;
import com.lantalor.activities.ClientManageNextActivity;
import com.lantalor.activities.ClientOrderActivity;
import com.lantalor.activities.ClientSearchActivity;
import com.lantalor.activities.ClientYCActivity;
import com.lantalor.entities.Client;
import com.lantalor.entities.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import stubhost.Host;
import stubserver.StubServer;

public class ClientTest extends AppTestCase {

    /** The rows of a list's adapter (its header and footer left out). */
    static int rows(Host host, String list) {
        // A ListView with header or footer views wraps its adapter, so getCount includes them.
        // Subtracting both leaves the data rows: a count of 12 with one footer gives 11. With no
        // adapter set yet, the list reads as empty.
        ListAdapter a = ((ListView) host.find(list)).getAdapter();
        ListView l = (ListView) host.find(list);
        return a == null ? 0 : a.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /**
     * Returns the i-th data row, zero-based, by shifting past the header views. host.item instead
     * takes the raw list position, so in a list with one header, item(list, 1) opens the row that
     * row(list, 0) returns.
     */
    static Object row(Host host, String list, int i) {
        ListView l = (ListView) host.find(list);
        return l.getAdapter().getItem(i + l.getHeaderViewsCount());
    }

    /**
     * Casts the data row to Client, so it only suits lists of clients; a list of User or order
     * rows would throw ClassCastException.
     */
    static String client(Host host, String list, int i) {
        return ((Client) row(host, list, i)).getCustname();
    }

    /**
     * Only the most recent toast is kept, so each check has to follow the action that raised it,
     * before another toast replaces it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The latest SMS code the stand-in sent to a phone, as the phone shows it. */
    static String smsCode(String phone) throws Exception {
        // The server base URL comes from the StubServer.URL_PROPERTY system property, which must
        // be set and end with a slash for the path to join onto it.
        try (InputStream in = new URL(System.getProperty(StubServer.URL_PROPERTY) + "stub/sms?phone=" + phone).openStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Keeps only the digits of the quoted data field. If the reply has no digit-only data
            // field, replaceAll finds no match and the whole reply comes back unchanged.
            return reply.replaceAll(".*\"data\":\"(\\d*)\".*", "$1");
        }
    }

    /**
     * Logs in, then reaches the clients screen through tv2 and f1_ll6, and expects
     * ClientManageActivity on top before the caller reads its lists.
     */
    private void openClients(String phone) {
        loginAs(phone);
        host.tap("tv2");
        host.tap("f1_ll6");
        host.top(ClientManageActivity.class);
    }

    /** 张伟's client 远航贸易 (seeded with two orders), opened from his clients. */
    private ClientDetailInfoActivity openOwnClient() {
        // This account owns two clients, as the level test counts. Position 1 is the first data
        // row past the header, the same client the subordinate test reads as client 0.
        openClients("13800000003");
        host.item("lv", 1);
        ClientDetailInfoActivity detail = host.top(ClientDetailInfoActivity.class);
        assertText("远航贸易", "tv_1");
        return detail;
    }

    @Test
    public void clientsTabsShowMineMySubordinatesAndByLevelTenAPage() {
        openClients("13800000002");
        // This account's own tab shows 11 rows, while its level tab below shows 10 per page.
        assertEquals(11, rows(host, "lv"));
        assertEquals("华东电子有限公司", client(host, "lv", 0));
        host.tap("tv_2");
        // The subordinates tab fills a second list, lv2, with User rows rather than clients.
        assertEquals(1, rows(host, "lv2"));
        assertEquals("张伟", ((User) row(host, "lv2", 0)).getMemname());
        host.tap("tv_3");
        assertEquals(10, rows(host, "lv"));
        // to the end of the list, then pulled up past it: the next page
        host.swipe("lv", "up");
        host.swipe("lv", "up");
        assertEquals(11, rows(host, "lv"));
        // rel_1 opens the level filter menu; index 3 is C级客户, which holds three clients.
        host.tap("rel_1");
        host.menu(3);
        assertText("C级客户", "textView1");
        assertEquals(3, rows(host, "lv"));
        assertEquals("和信物流", client(host, "lv", 0));
    }

    @Test
    public void levelTabKeepsItsFilterAndPagesApartFromAllClients() throws Exception {
        openClients("13800000002");
        host.tap("tv_3");
        assertEquals(10, rows(host, "lv"));
        // a failed next page is asked for again by the next pull
        TestServer.outage("CustomerService/custStyleList");
        host.swipe("lv", "up");
        host.swipe("lv", "up");
        // Two pulls during the outage leave the first page as it was. The third pull loads the
        // next page, so the test relies on the outage breaking only the request it hit.
        assertEquals(10, rows(host, "lv"));
        host.swipe("lv", "up");
        assertEquals(11, rows(host, "lv"));
        // back to all clients from a full first page: a level's next page no longer loads into them
        host.tap("tv_3");
        // Tapping the level tab again reloads it from its first page of 10, dropping the page
        // loaded above.
        assertEquals(10, rows(host, "lv"));
        host.tap("tv_1");
        assertEquals(11, rows(host, "lv"));
        host.swipe("lv", "up");
        host.swipe("lv", "up");
        assertEquals(11, rows(host, "lv"));
        // a client opened under a level, and back: still that level's clients
        host.tap("tv_3");
        host.tap("rel_1");
        host.menu(3);
        assertEquals(3, rows(host, "lv"));
        // Position 1 is the first of the three C-level clients, just past the header.
        host.item("lv", 1);
        host.top(ClientDetailInfoActivity.class);
        host.back();
        host.top(ClientManageActivity.class);
        assertText("C级客户", "textView1");
        assertEquals(3, rows(host, "lv"));
        assertEquals("和信物流", client(host, "lv", 0));
    }

    @Test
    public void aLevelWithoutClientsEmptiesTheListTillALevelWithClients() {
        openClients("13800000003");
        host.tap("tv_3");
        // This account's level tab holds both of its clients on one page.
        assertEquals(2, rows(host, "lv"));
        host.tap("rel_1");
        host.menu(3);
        // screenText lists each visible view as "[id] text", so the checks match the empty label
        // and client names by their ids.
        String screen = host.screenText();
        assertTrue(screen, screen.contains("[tv_empty] 暂无数据") && !screen.contains("远航贸易"));
        host.tap("rel_1");
        // Filter index 1 brings back this account's A-level client, so the empty label has to go
        // once rows return.
        host.menu(1);
        screen = host.screenText();
        assertTrue(screen, screen.contains("[tv_name] 远航贸易") && !screen.contains("[tv_empty]"));
    }

    @Test
    public void subordinatesDrillIntoDepartmentsAndMembers() {
        openClients("13800000001");
        assertEquals("海天集团", client(host, "lv", 0));
        host.tap("tv_2");
        assertEquals("销售部", ((User) row(host, "lv2", 0)).getEntname());
        // The department row shows its member count in brackets, two here.
        assertTrue(host.screenText().contains("[position] (2)"));
        // Opens the department past the header; its screen lists the two members in lv2.
        host.item("lv2", 1);
        host.top(ClientManageNextActivity.class);
        assertText("销售部", "titlebar_title");
        assertEquals(2, rows(host, "lv2"));
        host.item("lv2", 1);
        host.top(ClientManageActivity2.class);
        assertText("李娜的客户", "tv_1");
        // The member's clients are the same 11 that this member's account sees as its own in the
        // first test.
        assertEquals(11, rows(host, "lv"));
        // ClientManageActivity2 has its own subordinates tab, so the drill goes one level further
        // down to that member's subordinate.
        host.tap("tv_2");
        host.item("lv2", 1);
        host.top(ClientManageActivity2.class);
        assertText("张伟的客户", "tv_1");
        assertEquals("远航贸易", client(host, "lv", 0));
        host.item("lv", 1);
        host.top(ClientDetailInfoActivity.class);
        assertText("刘强", "tv_4");
    }

    @Test
    public void addClientChecksPhoneAndSmsCodeThenShowsItInMyClients() throws Exception {
        openClients("13800000003");
        host.tap("itv_2");
        host.top(ClientAddActivity1.class);
        host.tap("btn21");
        assertEquals("请输入手机号", toast());
        // Seven digits fail the phone check, while the eleven-digit number passes and makes the
        // server record a code for that phone.
        host.type("et2", "1391234");
        host.tap("btn21");
        assertEquals("请输入正确的手机号", toast());
        host.type("et2", "13912345678");
        host.tap("btn21");
        assertEquals("验证码已发送", toast());
        host.tap("btn_register");
        assertEquals("请输入短信验证码", toast());
        String code = smsCode("13912345678");
        // Picks whichever of two fixed codes differs from the real one, so this entry is wrong
        // whatever code the server sent.
        host.type("et3", code.equals("111111") ? "222222" : "111111");
        host.tap("btn_register");
        assertEquals("验证码错误", toast());
        // A wrong code keeps the phone step open, so the right code can be entered on the same
        // screen.
        host.top(ClientAddActivity1.class);
        host.type("et3", code);
        host.tap("btn_register");
        host.top(ClientAddActivity.class);
        assertText("13912345678", "tv_phone");
        // the form runs below the screen: scroll to its button
        host.swipe("et_memo", "up");
        host.swipe("et_memo", "up");
        host.swipe("et_memo", "up");
        host.tap("btn_submit");
        assertEquals("请输入客户名称", toast());
        host.type("et_name", "星河软件");
        host.tap("btn_submit");
        assertEquals("请选择客户等级", toast());
        // The name is checked before the level; index 1 of the level menu is B级客户 on this form.
        host.tap("tv_level");
        host.menu(1);
        assertText("B级客户", "tv_level");
        host.type("et_incharge", "周敏");
        host.type("et_dynamic", "首次拜访");
        host.tap("btn_submit");
        // A successful add returns to the clients list, which now holds 3 rows instead of 2, with
        // the new client first.
        assertEquals("添加成功", toast());
        host.top(ClientManageActivity.class);
        assertEquals(3, rows(host, "lv"));
        assertEquals("星河软件", client(host, "lv", 0));
        // Opens the new client past the header to check the saved level, contact and phone.
        host.item("lv", 1);
        assertText("B级客户", "tv_2");
        assertText("周敏", "tv_4");
        assertText("13912345678", "tv_66");
    }

    @Test
    public void searchFindsTheTeamsClientsByClientOrOwnerName() {
        openClients("13800000001");
        host.tap("itv_3");
        host.top(ClientSearchActivity.class);
        // An empty query is refused with a toast before any search runs.
        host.tap("btn_search");
        assertEquals("请输入员工姓名", toast());
        host.type("auto", "张伟");
        host.tap("btn_search");
        // A staff name returns the clients that person owns, two here. A fragment of a client name
        // then returns just the matching client.
        assertEquals(2, rows(host, "lv"));
        host.type("auto", "物流");
        host.tap("btn_search");
        assertEquals(1, rows(host, "lv"));
        assertEquals("和信物流", client(host, "lv", 0));
        host.item("lv", 1);
        host.top(ClientDetailInfoActivity.class);
        assertText("和信物流", "tv_1");
        // not the owner: no menu to change it
        host.tap("itv_2");
        host.top(ClientDetailInfoActivity.class);
    }

    @Test
    public void detailShowsTheClientAndItsOrders() {
        openOwnClient();
        assertText("A级客户", "tv_2");
        assertText("刘强", "tv_4");
        assertText("20000", "tv_6");
        assertText("15000", "tv_7");
        assertText("13900000012", "tv_66");
        assertEquals(2, rows(host, "lv"));
        String screen = host.screenText();
        // screenText carries each visible order's description and status labels.
        assertTrue(screen, screen.contains("[tv_desc] 办公设备一批") && screen.contains("[tv_status] 已成交"));
        assertTrue(screen.contains("[tv_status] 已收款"));
    }

    @Test
    public void ownerChangesTheMonthlyTargetAndForecast() {
        openOwnClient();
        // On the owner's detail, itv_2 opens a menu: index 0 leads to the target and forecast
        // form, index 1 to the order form.
        host.tap("itv_2");
        host.menu(0);
        host.top(ClientYCActivity.class);
        assertText("2026-12-28", "tv_3");
        // Clearing the target first shows that the form refuses an empty value.
        host.type("tv_1", "");
        host.tap("itv_2");
        assertEquals("请输入本月目标", toast());
        host.type("tv_1", "30000");
        host.type("tv_2", "26000");
        // ll_1 opens a date picker and button1 confirms it unchanged, so the field takes today's
        // date.
        host.tap("ll_1");
        host.tap("button1");
        Calendar c = Calendar.getInstance();
        // Builds the expected text: the month is shifted up from Calendar's zero-based value, and
        // month and day carry no zero padding.
        String day = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
        assertText(day, "tv_3");
        host.tap("itv_2");
        assertEquals("提交成功", toast());
        // Saving returns to the detail, which shows the new target and forecast.
        host.top(ClientDetailInfoActivity.class);
        assertText("30000", "tv_6");
        assertText("26000", "tv_7");
    }

    @Test
    public void ownerAddsAnOrderThenUpdatesIt() {
        openOwnClient();
        host.tap("itv_2");
        host.menu(1);
        host.top(ClientOrderActivity.class);
        // A blank submit is refused first for the order name, and again for the status once the
        // amounts are filled.
        host.tap("itv_2");
        assertEquals("请输入订单名称", toast());
        host.type("tv_1", "服务器两台");
        host.type("tv_2", "6000");
        host.type("tv_4", "1000");
        host.tap("itv_2");
        assertEquals("请选择订单状态", toast());
        host.tap("rel");
        // Index 0 of the status menu is 已成交.
        host.menu(0);
        assertText("已成交", "tv_3");
        host.type("tv_5", "月底前付清");
        host.tap("itv_2");
        assertEquals("添加成功", toast());
        host.top(ClientDetailInfoActivity.class);
        // The new order is listed first, ahead of the two seeded ones.
        assertEquals(3, rows(host, "lv"));
        assertEquals("服务器两台", ((Client.Custorder) row(host, "lv", 0)).getOrddscr());

        // Here item 0 opens the same order that row(…, 0) read above, so this list has no header
        // offset.
        host.item("lv", 0);
        host.top(ClientOrderActivity.class);
        assertText("已成交", "tv_3");
        host.type("tv_4", "6000");
        host.tap("rel");
        // The test expects status index 2 to be stored as the code CL, and the amount typed into
        // tv_4 to be kept as the string 6000.
        host.menu(2);
        host.tap("itv_2");
        assertEquals("修改成功", toast());
        host.top(ClientDetailInfoActivity.class);
        Client.Custorder o = (Client.Custorder) row(host, "lv", 0);
        assertEquals("CL", o.getRstatus());
        assertEquals("6000", o.getRecamount());
    }
}
