/*
 * Checks days off against the seeded backend. It covers taking a day that still has an order after
 * a warning, the 7-day monthly cap, the date wheel moving to next month or falling back to this
 * month, and the leave history by month. A day taken on one copy of the screen is refused on a
 * second copy. Each test logs in first because Backend is reset before each test.
 */
package com.dortefen.dswuxian.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.dortefen.dswuxian.wh.activity.RestHistoryActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

import standin.server.Backend;

/** 暂停服务: asking for a day off on the date wheel, the days taken, the leave history. */
public class DaysOffTest extends JobTest {
    /**
     * Formats this month shifted by plus; for example, month(-1, "MM") run in March gives "02".
     */
    private static String month(int plus, String pattern) {
        return YearMonth.now().plusMonths(plus).format(DateTimeFormatter.ofPattern(pattern));
    }

    /** commits the wheel's day and confirms it; the day asked (MM月dd日) */
    private String commit() {
        play("click btn_commit");
        // Keeps what lies between the last full-width colon and the last ASCII comma after it. If
        // the message does not have that shape, replaceAll leaves it unchanged.
        String asked = phone.text("message").replaceAll(".*：(.*),.*", "$1");
        // When the day still has orders to serve, a second warning dialog follows this
        // confirmation.
        play("click ll_bt_ok");
        return asked;
    }

    @Test
    public void aDayWithOrdersToServeIsTakenAfterItsWarningAndShowsInTheHistory() {
        logIn();
        play("open AskForLeaveActivity");
        // Before any leave, the warning line is not shown at all.
        assertFalse(phone.screen().contains("[tv_warn]"));
        String day = commit();
        // The warning names the same day that was confirmed and counts its one pending order.
        assertEquals("您" + day + "还有1个待服务订单，请假后请及时与客户协商改期，是否确认请假？", phone.text("message"));
        play("click ll_bt_ok");
        assertEquals("请假成功", phone.toast());
        String screen = phone.screen();
        // One day is now counted against the cap of 7 per month.
        assertTrue(screen, screen.contains("[tv_warn] 您近期已请假1天，每月请假不能超过7天\n"));
        assertTrue(screen, screen.contains("[tv_rest] " + day + "\n"));
        // A day that has been taken is no longer offered on the wheel.
        assertFalse(screen, screen.contains("[tv_wheel_date] " + day + "\n"));
        play("click common_title_right_bt");
        assertTrue(phone.top() instanceof RestHistoryActivity);
        screen = phone.screen();
        // This month's history lists the new day. The previous month was seeded with two days, the
        // 10th and 11th, listed together.
        assertTrue(screen, screen.contains("[tv_rest] 1天\n[tv_rest_info] " + day + "\n"));
        assertTrue(screen, screen.contains("[tv_date] " + month(-1, "yyyy-MM") + "\n[tv_rest] 2天\n[tv_rest_info] "
                + month(-1, "MM") + "月10日、" + month(-1, "MM") + "月11日\n"));
    }

    @Test
    public void aDayWithoutOrdersIsTakenAtOnce() {
        logIn();
        // btn_next moves the wheel to next month. Index 40 lies past any month's last day, yet the
        // expected day is the month's end, so the wheel stops at its last entry.
        play("open AskForLeaveActivity", "click btn_next", "wheel wheel_date 40");
        assertEquals(month(1, "yyyy年MM月"), phone.text("tv_month"));
        assertEquals(YearMonth.now().plusMonths(1).atEndOfMonth().format(DateTimeFormatter.ofPattern("MM月dd日")), commit());
        assertEquals("请假成功", phone.toast());
        assertTrue(phone.screen().contains("[tv_warn] 您近期已请假1天"));
    }

    @Test
    public void withNextMonthAllTakenTheWheelKeepsThisMonthsDays() {
        // On the last day of the month no later day is left this month, so the test is skipped.
        assumeTrue("a day of this month is left to offer", LocalDate.now().getDayOfMonth() < YearMonth.now().lengthOfMonth());
        YearMonth next = YearMonth.now().plusMonths(1);
        // Fills every day of next month for worker 1001, the worker that logIn signs in.
        for (int day = 1; day <= next.lengthOfMonth(); day++) {
            Backend.get().dayOff("1001", next.atDay(day));
        }
        logIn();
        play("open AskForLeaveActivity", "click btn_next");
        // With next month full, btn_next leaves the wheel on this month.
        assertEquals(month(0, "yyyy年MM月"), phone.text("tv_month"));
        assertTrue(commit().startsWith(month(0, "MM月")));
    }

    @Test
    public void theEighthDayOffInAMonthIsRefused() {
        // This is the second seeded worker, who already has 7 days off.
        play("open LoginActivity", "type etUserName 13987654321", "type etPassword 654321", "click btnLogin",
                "open AskForLeaveActivity");
        assertTrue(phone.screen().contains("[tv_warn] 您近期已请假7天"));
        play("click btn_next");
        // For this worker, the wheel's next-month days start at the 8th.
        assertTrue(phone.screen().contains("[tv_wheel_date] " + month(1, "MM") + "月08日\n"));
        commit();
        // The cap is checked after the day is committed and is shown as a dialog message, not as a
        // toast.
        assertEquals("请假不能超过7天", phone.text("message"));
    }

    @Test
    public void aDayTakenMeanwhileOnAnotherScreenIsRefusedWithTheBackendsMessage() {
        logIn();
        // Opening the screen twice stacks two copies. The top copy takes the wheel's day, then
        // "back" returns to the older copy, which still offers that day, and the backend refuses
        // it there.
        play("open AskForLeaveActivity", "open AskForLeaveActivity");
        commit();
        play("click ll_bt_ok", "back");
        commit();
        play("click ll_bt_ok");
        assertEquals("该日期已请假", phone.toast());
    }
}
