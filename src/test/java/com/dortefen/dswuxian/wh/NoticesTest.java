/*
 * Checks the notice list: ten notices to a page, with unread ones marked by a message_tip image.
 * Opening a notice shows its title, text and date. On return the notice has lost its mark and the
 * count of marks drops by one. Pulling up loads the remaining two of twelve.
 */
package com.dortefen.dswuxian.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dortefen.dswuxian.wh.activity.NewsDetailActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** 通知: the notices, ten a page, unread ones marked; opening one reads it. */
public class NoticesTest extends JobTest {
    private static int marks(String screen) {
        // A limit of -1 keeps trailing empty parts, so the number of parts minus one is the number
        // of marks; for example, "a[message_tip]b[message_tip]" splits into 3 parts, which gives
        // 2.
        return screen.split("\\[message_tip\\]", -1).length - 1;
    }

    @Test
    public void openingANoticeShowsItAndMarksItRead() {
        logIn();
        play("open NewsActivity");
        String screen = phone.screen();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // In an unread row, the mark's image comes right before the title. This notice was seeded
        // for yesterday.
        assertTrue(screen, screen.contains("[message_tip] (image)\n[news_item_title] 系统升级通知\n[news_item_time] " + yesterday + "\n"));
        int unread = marks(screen);
        play("item list_work 0");
        assertTrue(phone.top() instanceof NewsDetailActivity);
        assertEquals("系统升级通知", phone.text("news_detail_title"));
        assertEquals("系统升级通知：请各位阿姨仔细阅读，如有疑问请联系店长。", phone.text("news_detail_content"));
        // The detail screen shows the date as yyyy年MM月dd日, unlike the list's ISO form.
        assertEquals(yesterday.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), phone.text("news_detail_time"));
        play("back");
        screen = phone.screen();
        assertTrue(screen, screen.contains("[news_item_title] 系统升级通知\n") && !screen.contains("(image)\n[news_item_title] 系统升级通知"));
        assertEquals(unread - 1, marks(screen));
        ListView list = (ListView) phone.top().findViewById(R.id.list_work);
        // Subtracts the header and footer views; the first page holds ten notices.
        assertEquals(10, list.getAdapter().getCount() - 2);
        play("pull list_work up");
        assertEquals(12, list.getAdapter().getCount() - 2);
    }
}
