/*
 * Opens MonthWorkActivity with a service count passed as an extra and checks the current month's
 * list. It then moves through the month history to last month's list and pages it by pulling up.
 * Months are computed with YearMonth at run time, so the expected text follows the current date.
 */
package com.dortefen.dswuxian.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dortefen.dswuxian.wh.activity.MonthWorkActivity;

import org.junit.Test;

import java.time.YearMonth;

/** 本月服务: the services of this month; 服务历史: another month's, ten a page. */
public class ServicesByMonthTest extends JobTest {
    /**
     * The adapter counts two entries that are not services, so 2 is taken off to count services
     * only.
     */
    private int rows() {
        return ((ListView) phone.top().findViewById(R.id.list_work)).getAdapter().getCount() - 2;
    }

    @Test
    public void thisMonthsServicesShowNewestFirst() {
        logIn();
        // service_count:int=3 passes an int extra that becomes the heading's count of 3.
        play("open MonthWorkActivity service_count:int=3");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[tv_work_num] 本月服务次数： 3次\n[tv_work_type] 擦玻璃\n"));
        assertTrue(screen, screen.contains("[tv_work_address] 北京市朝阳区望京西路42号\n"));
        assertEquals(3, rows());
    }

    @Test
    public void aPastMonthIsPickedFromTheHistoryAndPagedByTen() {
        logIn();
        play("open MonthWorkActivity service_count:int=3", "click common_title_right_bt");
        YearMonth last = YearMonth.now().minusMonths(1);
        String screen = phone.screen();
        // The history lists this month first, then last month with its count of 12, and
        // YearMonth's string form is the year-month text the screen shows.
        assertTrue(screen, screen.contains("[tv_date] " + YearMonth.now() + "\n[tv_service_num] 3次\n[tv_date] "
                + last + "\n[tv_service_num] 12次\n"));
        play("item list_month 1");
        assertTrue(phone.top() instanceof MonthWorkActivity);
        assertEquals(last.getMonthValue() + "月服务", phone.text("common_title_title_tv"));
        assertEquals("本月服务次数： 12次", phone.text("tv_work_num"));
        assertTrue(phone.screen().contains("[tv_work_type] 油烟机清洗\n[tv_work_date] " + last.atDay(23) + " 15:00\n"
                + "[tv_work_address] 北京市海淀区花园路12号\n"));
        // Last month has 12 services. The first page shows 10, and pulling up loads the other 2.
        assertEquals(10, rows());
        play("pull list_work up");
        assertEquals(12, rows());
    }
}
