/*
 * Checks the sales summary after an order is added today: the helper goes through a client's page
 * to add an order with an amount, a received amount and a status chosen by menu index, then opens
 * the summary. One test, as a sales representative, checks today's figures and a past day picked
 * from the record list; the other walks the breakdown by department and member and checks how the
 * list reuses row views.
 */
package com.rentatec.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lantalor.activities.ClientDetailInfoActivity;
import com.lantalor.activities.SellManageActivity;
import com.lantalor.activities.SellManageNextActivity;
import com.lantalor.activities.SellRecordActivity;
import com.lantalor.entities.Searchdate;
import com.lantalor.entities.User;

import org.junit.Test;

public class SellTest extends AppTestCase {

    /** Logs in, adds an order today to the first of the user's clients, and opens the sales summary. */
    private void orderTodayThenSales(String phone, String amount, String received, int status) {
        loginAs(phone);
        host.tap("tv2");
        host.tap("f1_ll6");
        // Item 1 of the list is the first of the user's clients.
        host.item("lv", 1);
        host.tap("itv_2");
        host.menu(1);
        host.type("tv_1", "今日订单");
        host.type("tv_2", amount);
        host.type("tv_4", received);
        host.tap("rel");
        // The status is chosen by its menu index; the tests pass 0 and 2.
        host.menu(status);
        host.type("tv_5", "备注");
        host.tap("itv_2");
        host.top(ClientDetailInfoActivity.class);
        // The two backs leave the client's page and the client list, returning to the work tab.
        host.back();
        host.back();
        host.tap("f1_ll7");
        host.top(SellManageActivity.class);
    }

    @Test
    public void summaryCountsTodaysOrdersAndAPastDayFromTheArchives() {
        orderTodayThenSales("13800000003", "6000", "1000", 0);
        assertText("1笔成交", "tv_9");
        // The pending amount is the order amount less the amount received: 6000 - 1000 = 5000, and
        // each line counts the one order.
        assertText("6000.00", "tv_12");
        assertText("1笔已收款", "tv_10");
        assertText("1000.00", "tv_13");
        assertText("1笔待收款", "tv_11");
        assertText("5000.00", "tv_14");
        assertText("6000.00", "tv_12_2");
        assertText("金额(元)", "tv_title1");
        // a sales representative (member type 3) sees no links to the members
        assertText("", "t1");

        host.tap("itv_2");
        host.top(SellRecordActivity.class);
        assertEquals(3, ClientTest.rows(host, "lv"));
        // Picking item 2 of the list opens this row's day, and the title then begins with its
        // date.
        assertEquals("2026-11-20", ((Searchdate) ClientTest.row(host, "lv", 1)).getSearchdate());
        host.item("lv", 2);
        host.top(SellManageActivity.class);
        assertText("2026-11-20 金额(元)", "tv_title1");
        assertText("1笔成交", "tv_9");
        assertText("8000.00", "tv_12");
        assertText("3000.00", "tv_13");
        assertText("5000.00", "tv_14");
        // The _2 fields hold a second set of totals, separate from the day's figures above them.
        assertText("2笔成交", "tv_9_2");
        assertText("13000.00", "tv_12_2");
        assertText("2笔已收款", "tv_10_2");
        assertText("8000.00", "tv_13_2");
        assertText("1笔待收款", "tv_11_2");
        assertText("5000.00", "tv_14_2");
    }

    @Test
    public void membersShowTheirCountsByPeriodAndStatus() {
        // The received amount equals the order amount, so nothing of this order is pending.
        orderTodayThenSales("13800000001", "6000", "6000", 2);
        assertText("1笔成交", "tv_9_2");
        assertText("查看", "t4");
        host.tap("l4");
        host.top(SellManageNextActivity.class);
        assertText("总经办", "titlebar_title");
        assertEquals(3, ClientTest.rows(host, "lv2"));
        assertEquals("1", ((User) ClientTest.row(host, "lv2", 0)).getRecamount());
        assertEquals("销售部", ((User) ClientTest.row(host, "lv2", 1)).getEntname());
        assertTrue(host.screenText().contains("[position] (1)"));
        // a refresh binds the rows again, each to whichever row view the list hands back
        host.swipe("lv2", "down");
        assertEquals(View.VISIBLE, ((View) host.find("tv_num")).getVisibility());
        assertText("13800000001", "tv_num");
        // scrolled, the list hands the department row's view to the member: it shows the number
        ListView list = (ListView) host.find("lv2");
        // getChildAt takes an index among the visible children, so 2 - getFirstVisiblePosition
        // finds the view of adapter position 2, which is then handed back as the recycled view for
        // position 1.
        View row = list.getAdapter().getView(1, list.getChildAt(2 - list.getFirstVisiblePosition()), list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_num).getVisibility());
        assertEquals("13800000001", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());

        // Item 2 opens a department's members; opening a member returns to the summary with that
        // member's 0 orders.
        host.item("lv2", 2);
        host.top(SellManageNextActivity.class);
        assertText("销售部", "titlebar_title");
        assertEquals("李娜", ((User) ClientTest.row(host, "lv2", 0)).getMemname());
        assertEquals("0", ((User) ClientTest.row(host, "lv2", 0)).getRecamount());
        host.item("lv2", 1);
        host.top(SellManageActivity.class);
        assertText("0笔成交", "tv_9_2");
        host.back();
        host.back();
        host.back();

        // After three backs the first summary is on top again, and l6 opens the breakdown for
        // another of its rows.
        host.tap("l6");
        host.top(SellManageNextActivity.class);
        assertEquals("0", ((User) ClientTest.row(host, "lv2", 0)).getRecamount());
    }
}
