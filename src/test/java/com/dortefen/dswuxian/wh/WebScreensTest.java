package com.dortefen.dswuxian.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.ListView;

import com.dortefen.dswuxian.wh.activity.IncomeActivity;
import com.dortefen.dswuxian.wh.activity.IncomeDetailActivity;
import com.dortefen.dswuxian.wh.activity.TopHistoryActivity;
import com.dortefen.dswuxian.wh.util.UrlUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.device.Phone;
import standin.server.StandInServer;

/** The web screens: income by month, invite award with sharing, rankings, service notice, and what they share. */
public class WebScreensTest extends JobTest {
    /**
     * An open step with intent extras; the step is split on whitespace and each pair at its first
     * "=", so no value may contain a space.
     */
    private static final String INVITE = "open InviteAwardActivity username=王秀英 shareimgurl=https://service.example/logo.png"
            + " loadurl=https://service.example/api/workinghours/invite shareUrl=https://service.example/api/workinghours/invite/join";

    /**
     * Looks the WebView up by resource name at run time because each screen gives its WebView a
     * different id (webview, webView, webview1...).
     */
    private WebView web(String id) {
        return (WebView) phone.top().findViewById(phone.top().getResources().getIdentifier(id, "id", phone.top().getPackageName()));
    }

    @Test
    public void thisMonthsIncomeByKindOpensAKindsEntries() {
        logIn();
        play("open IncomeActivity");
        assertEquals("本月收入", phone.text("common_title_title_tv"));
        Calendar now = Calendar.getInstance();
        // %<tm reuses the same Calendar as %tY, so the header reads as the year, 年, the
        // zero-padded month such as 05, then 月收入.
        assertTrue(phone.screen(), phone.screen().contains(String.format("[webview] %tY年%<tm月收入 合计 253.00元 现金收入 105.00元 "
                + "线上收入 128.00元 罚款 0.00元 奖金 20.00元", now)));
        play("link webview 奖金");
        assertTrue(phone.top() instanceof IncomeDetailActivity);
        assertEquals("奖金", phone.text("common_title_title_tv"));
        assertTrue(phone.screen(), phone.screen().contains(String.format("[webview] 奖金明细 %tY-%<tm-01 好评奖励 20.00元", now)));
    }

    @Test
    public void theHistoryListsTheMonthsSinceJoiningAndOpensOne() {
        logIn();
        play("open IncomeActivity", "click common_title_right_bt");
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        ListView months = (ListView) phone.top().findViewById(R.id.list_month);
        // Months are counted as year*12+month with Calendar.MONTH zero-based, so 2018*12+2 is
        // March 2018; if last month were April 2019, (2019*12+3)-(2018*12+2)+1 gives 14 rows.
        assertEquals(last.get(Calendar.YEAR) * 12 + last.get(Calendar.MONTH) - (2018 * 12 + 2) + 1, months.getCount());
        // The oldest month is the last row, so row 0 picked below is last month, as the title
        // check confirms.
        assertEquals("2018-03", months.getAdapter().getItem(months.getCount() - 1));
        play("item list_month 0");
        assertTrue(phone.top() instanceof IncomeActivity);
        assertEquals(String.format("%tY年%<tm月收入", last), phone.text("common_title_title_tv"));
        assertTrue(phone.screen(), phone.screen().contains("合计 148.00元 现金收入 210.00元 线上收入 0.00元 罚款 -50.00元"));
    }

    @Test
    public void aLinkInsideADetailOpensInPlaceOnce() {
        logIn();
        play("open IncomeActivity", "link webview 现金收入");
        WebView web = web("webview");
        // Calling the client directly shows it returns false for an http link, leaving the load to
        // the WebView itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://service.example/x?kind=1"));
        // shouldOverrideUrlLoading loads nothing on its own, so the shadow records no URL unless
        // the client loaded one.
        assertNull("the screen leaves the link to the WebView", shadowOf(web).getLastLoadedUrl());
        // The link is loaded in the same WebView, so the top activity is still the detail screen
        // afterwards.
        play("link webview 上月明细");
        assertTrue(phone.top() instanceof IncomeDetailActivity);
        assertTrue(phone.screen(), phone.screen().contains("订单1901、1902 现金 210.00元"));
    }

    @Test
    public void theInviteAwardPageSharesTheInvitation() throws Exception {
        logIn();
        play(INVITE);
        assertTrue(phone.screen(), phone.screen().contains("[webview] 推荐有奖 每成功推荐一位阿姨入职奖励200元 已推荐2人"));
        play("link webview 立即推荐", "click 取消");
        assertEquals("取消分享", phone.toast());
        // With no app installed to take the share, it fails and the share dialog closes.
        play("link webview 立即推荐", "click 微信");
        assertEquals("分享失败", phone.toast());
        assertNull(phone.dialog());
        // Registers an ACTION_SEND text/plain activity for the com.tencent.mm package only, so a
        // QQ空间 share still fails while 朋友圈 succeeds.
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(wechat);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(wechat,
                IntentFilter.create(Intent.ACTION_SEND, "text/plain"));
        play("link webview 立即推荐", "click QQ空间");
        assertEquals("分享失败", phone.toast());
        play("link webview 立即推荐", "click 朋友圈");
        assertEquals("分享成功", phone.toast());
        Intent shared = phone.lastOutside();
        assertEquals("com.tencent.mm", shared.getPackage());
        assertEquals("王秀英邀请您加入勤劳致富", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        // The greedy ".* " drops everything up to the last space, leaving only the link at the end
        // of the shared text.
        String url = shared.getStringExtra(Intent.EXTRA_TEXT).replaceAll(".* ", "");
        // sname is the user name percent-encoded as UTF-8; the parameter name smoblie is as the
        // page expects it.
        assertEquals("https://service.example/api/workinghours/invite/join?sid=1001&sname=%E7%8E%8B%E7%A7%80%E8%8B%B1&smoblie=13812345678", url);
        // Fetched with no cookie, the join page shows the inviter's mobile with its middle four
        // digits masked.
        assertTrue(Phone.fetch(url, null).contains("王秀英（138****5678）邀请您加入勤劳致富"));
    }

    @Test
    public void theRankingsShowEachTabAndOpenAMonth() {
        logIn();
        play("open TopHistoryActivity");
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        String month = String.format("%tY-%<tm", last);
        assertTrue(phone.screen(), phone.screen().contains("[webview1] 历史榜单 " + month + " 第一名 赵春梅 50次好评 我的名次 第2名"));
        // Switching to the third tab brings up webview3, which ranks by income instead of by good
        // reviews.
        play("click ordertab3");
        assertTrue(phone.screen(), phone.screen().contains("[webview3] 历史榜单 " + month + " 第一名 李桂兰 6380元 我的名次 第2名"));
        play("link webview3 " + month);
        assertTrue(phone.top() instanceof IncomeDetailActivity);
        assertEquals("收入榜", phone.text("common_title_title_tv"));
        assertTrue(phone.screen(), phone.screen().contains("1. 李桂兰 6380元 2. 王秀英 6020元 3. 赵春梅 4250元"));
        play("back");
        assertTrue(phone.top() instanceof TopHistoryActivity);
    }

    @Test
    public void theServiceNoticeCallsTheHotline() {
        // The service notice loads without a login.
        play("open ServiceNoticeActivity");
        assertTrue(phone.screen(), phone.screen().contains("[webView] 服务须知 1. 服务前请穿好工服"));
        play("link webView 客服电话");
        assertEquals("tel:4008100100", phone.lastOutside().getDataString());
    }

    @Test
    public void aFailedPageShowsTheFailedStateAndReloads() {
        logIn();
        // Pages fail while the flag is set; it must be cleared before each retry and again at the
        // end, since the server class is loaded once for the JVM and later tests would see it.
        StandInServer.unreachable = true;
        play("open IncomeActivity");
        assertTrue(phone.screen(), phone.screen().contains("[txt_orderstate] 获取本月收入失败"));
        StandInServer.unreachable = false;
        play("click is_faild");
        String screen = phone.screen();
        assertFalse(screen, screen.contains("获取本月收入失败"));
        assertTrue(screen, screen.contains("合计 253.00元"));
        StandInServer.unreachable = true;
        play("open ServiceNoticeActivity");
        StandInServer.unreachable = false;
        play("click is_faild");
        assertTrue(phone.screen(), phone.screen().contains("[webView] 服务须知"));
        StandInServer.unreachable = true;
        play("open TopHistoryActivity");
        StandInServer.unreachable = false;
        play("click is_faild");
        screen = phone.screen();
        assertFalse(screen, screen.contains("获取内容失败"));
        assertTrue(screen, screen.contains("[webview1] 历史榜单"));
    }

    @Test
    public void pagesNeedTheSignatureAndTheLoginCookie() throws Exception {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sid", "1001"));
        params.add(new BasicNameValuePair("date", "2024-05"));
        String signed = UrlUtils.buildSignedUrl("https://service.example/api/workinghours/income", params);
        // A query changed after signing is rejected for its signature even though the cookie's sid
        // matches it.
        assertTrue(Phone.fetch(signed.replace("sid=1001", "sid=1002"), "sid=1002").contains("签名错误"));
        // The signature is valid but the cookie has no PPU login and a different sid, so the login
        // is refused.
        assertTrue(Phone.fetch(signed, "sid=1002").contains("登录已失效"));
        assertTrue(Phone.fetch(signed, "PPU=x; sid=1001").contains("2024年05月收入"));
    }

    @Test
    public void aTelLinkDialsAndAsksForAMissingPhonePermission() {
        logIn();
        play("open IncomeActivity");
        WebView web = web("webview");
        // The client takes tel links over and returns true; settle then moves the dialer intent it
        // started into the phone's record of intents sent to other apps.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008100100"));
        phone.settle();
        assertEquals("tel:4008100100", phone.lastOutside().getDataString());
        // Back returns from the dialer to the app.
        play("back");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008100100"));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(phone.top()).getLastRequestedPermission().requestedPermissions[0]);
        // peekNextStartedActivity reads the dialer intent before settle consumes it.
        assertEquals("the dialer opens all the same", "tel:4008100100",
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getDataString());
        phone.settle();
        // After settle hands the dialer intent off, the first back returns from the dialer before
        // the service notice is opened.
        play("back", "open ServiceNoticeActivity");
        web = web("webView");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008100100"));
        assertEquals("tel:4008100100", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getDataString());
    }
}
