/*
 * Checks the time-off screen as 13800000002: the records and their totals, a filter by type, a
 * date range, and a pull to refresh after the first load failed. Rows are counted through
 * ClientTest.rows.
 */
package com.rentatec.crm;

import static org.junit.Assert.assertEquals;

import com.lantalor.activities.RestActivity;

import org.junit.Test;

public class RestTest extends AppTestCase {

    private void openTimeOff() {
        loginAs("13800000002");
        host.tap("tv2");
        host.tap("f1_ll5");
        host.top(RestActivity.class);
    }

    private int rows() {
        return ClientTest.rows(host, "lv");
    }

    @Test
    public void timeOffShowsTheRecordsAndTotalsAndFiltersByType() {
        openTimeOff();
        assertEquals(4, rows());
        assertText("调休", "tv_type");
        assertText("0.5天", "tv_day");
        assertText("2026-04-20", "tv_time");
        assertText("4", "allnum");
        assertText("6", "num");
        // tv1 opens the type menu and afterwards shows the chosen type; ids[i] picks kinds[i], and
        // tvall brings back all 4 rows.
        String[] kinds = {"调休", "事假", "年假", "全部类型"};
        String[] ids = {"tv2", "tv3", "tv1", "tvall"};
        int[] counts = {2, 1, 1, 4};
        for (int i = 0; i < kinds.length; i++) {
            host.tap("tv1");
            host.tap(ids[i]);
            assertText(kinds[i], "tv1");
            assertEquals(counts[i], rows());
        }
    }

    @Test
    public void aDateRangeNarrowsTheRecords() {
        openTimeOff();
        // A start of 2026-02-01 leaves 3 of the 4 records, and an end of 2026-03-31 leaves 2, the
        // first dated 2026-03-15.
        Finger.pickDate(host, "tv2", 2026, 2, 1);
        assertText("2026-02-01", "tv2");
        assertEquals(3, rows());
        Finger.pickDate(host, "tv3", 2026, 3, 31);
        assertEquals(2, rows());
        assertText("2026-03-15", "tv_time");
        // The second tap picks the tv1 entry of the type menu, 年假, and no record of that type
        // falls in the range, so no row views exist.
        host.tap("tv1");
        host.tap("tv1");
        assertEquals(0, rows());
        assertEquals(false, host.screenText().contains("[tv_type]"));
    }

    @Test
    public void aRefreshAfterAFailedFirstLoadShowsTheTotals() throws Exception {
        // The failed first load leaves no rows; the pull down loads the 4 rows and the totals with
        // them.
        TestServer.outage("apiGoodRestManage/goodRestList");
        openTimeOff();
        assertEquals(0, rows());
        host.swipe("lv", "down");
        assertEquals(4, rows());
        assertText("4", "allnum");
        assertText("6", "num");
    }
}
