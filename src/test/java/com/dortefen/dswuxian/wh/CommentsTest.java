/*
 * Checks the monthly review screen against the seeded backend. This month has 12 reviews, 10 of
 * them good: 10/12 is 83.3%, shown as 83%. Rows come ten to a page, and pulling up loads the other
 * two. From the history list, picking last month reopens the screen with that month's 4 reviews, 3
 * of them good (75%).
 */
package com.dortefen.dswuxian.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dortefen.dswuxian.wh.activity.HighOpinionActivity;

import org.junit.Test;

import java.time.YearMonth;

/** 本月评价: this month's comments with their replies and statistics; 历史评价: another month's. */
public class CommentsTest extends JobTest {
    private int rows() {
        // The list adapter's count includes one header and one footer view, so subtracting two
        // leaves the data rows; a count of 12 means 10 reviews.
        return ((ListView) phone.top().findViewById(R.id.list_comment)).getAdapter().getCount() - 2;
    }

    @Test
    public void thisMonthsCommentsShowTheirStatisticsAndRepliesTenAPage() {
        logIn();
        play("open HighOpinionActivity");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[tv_work_num] 本月评价次数： 12次，好评次数： 10次，好评率(83%)\n"));
        assertTrue(screen, screen.contains("[tv_comment] 迟到了半小时\n[tv_add_comment] 已提醒阿姨注意守时\n"));
        assertEquals(10, rows());
        // A pull-down refresh reloads the first page, and the review with a reply still shows it.
        play("pull list_comment down");
        assertEquals("已提醒阿姨注意守时", phone.text("tv_add_comment"));
        // The second page holds the remaining 2 reviews, bringing the rows to 12.
        play("pull list_comment up");
        assertEquals(12, rows());
    }

    @Test
    public void aPastMonthIsPickedFromTheHistory() {
        logIn();
        play("open HighOpinionActivity", "click common_title_right_bt");
        // YearMonth.toString gives the yyyy-MM form that the history rows show.
        String last = YearMonth.now().minusMonths(1).toString();
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[tv_date] " + YearMonth.now() + "\n[tv_service_num] 12次(83%)\n[tv_date] "
                + last + "\n[tv_service_num] 4次(75%)\n"));
        // Position 0 is this month, so position 1 is the previous month.
        play("item list_month 1");
        assertTrue(phone.top() instanceof HighOpinionActivity);
        // getMonthValue has no leading zero, so the title reads, for example, "3月评价" rather than
        // "03月评价".
        assertEquals(YearMonth.now().minusMonths(1).getMonthValue() + "月评价", phone.text("common_title_title_tv"));
        assertEquals("本月评价次数： 4次，好评次数： 3次，好评率(75%)", phone.text("tv_work_num"));
        assertEquals(4, rows());
    }
}
