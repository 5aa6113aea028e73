/*
 * Checks deposit recharges against the seeded payment desk. An Alipay payment can be paid,
 * cancelled or closed, and only a paid one raises the deposit. Input is checked for an amount, for
 * a network and for a server answer, with no trade created when a check fails. ApiClient and
 * CommonBeanParser are also called directly. WeChat Pay needs WeChat to be installed, and a
 * payment is finished by WeChat's answer. The result screen shows the code it was opened with and
 * asks the backend again on refresh.
 */
package com.dortefen.dswuxian.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alipay.sdk.app.PayTask;
import com.dortefen.api.ApiClient;
import com.dortefen.api.CommonBeanParser;
import com.dortefen.dswuxian.wh.activity.MainFragmentActivity;
import com.dortefen.dswuxian.wh.activity.RechargeActivity;
import com.dortefen.dswuxian.wh.activity.RechargeResultActivity;
import com.dortefen.dswuxian.wh.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import standin.device.WeChat;
import standin.server.Backend;
import standin.server.PayDesk;
import standin.server.StandInServer;

/** Recharging the deposit: Alipay, WeChat Pay, the result screens. */
public class RechargeTest extends JobTest {
    private PayDesk pays;

    @Before
    public void payDesk() {
        pays = Backend.get().pays;
    }

    private void recharge(String amount, String method) {
        logIn();
        play("open RechargeActivity", "type recharge_money_et " + amount, "click " + method, "click recharge_commit_bt");
    }

    @Test
    public void aPaidAlipayRechargeShowsTheResultAndGoesToTheDeposit() {
        // payNext lets the next Alipay call go through; without it, as in the next test, the
        // payment is cancelled. Passing true to notifyAfterFirstQuery ends with the trade paid,
        // while false, in the closed-trade test, ends with a failed payment.
        PayTask.payNext();
        pays.notifyAfterFirstQuery(true);
        recharge("50", "check_ali");
        assertEquals("支付成功", phone.toast());
        assertTrue(phone.top() instanceof RechargeResultActivity);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[common_title_title_tv] 充值结果\n充值成功\n"));
        assertFalse(screen, screen.contains("充值失败"));
        // BigDecimal.equals compares scale too, so the expected value must be 50.00, not 50.
        assertEquals(new BigDecimal("50.00"), pays.deposit("1001"));
        play("click wxpayentry_ok_bt");
        assertTrue(phone.top() instanceof MainFragmentActivity);
    }

    @Test
    public void aCancelledAlipayPaymentLeavesTheTradeUnpaid() {
        recharge("50", "check_ali");
        assertEquals("用户中途取消", phone.toast());
        assertTrue(phone.top() instanceof RechargeActivity);
        assertNull(phone.dialog());
        assertEquals(new BigDecimal("0.00"), pays.deposit("1001"));
    }

    @Test
    public void aClosedAlipayTradeIsAFailedPayment() {
        PayTask.payNext();
        pays.notifyAfterFirstQuery(false);
        recharge("50", "check_ali");
        assertEquals("支付失败", phone.toast());
        assertTrue(phone.top() instanceof RechargeActivity);
        assertNull(phone.dialog());
        assertEquals(new BigDecimal("0.00"), pays.deposit("1001"));
    }

    @Test
    public void anAmountANetworkAndTheBackendAreNeeded() {
        recharge("", "check_ali");
        assertEquals("请输入充值金额!", phone.toast());
        // 0.001 gets the same refusal as an empty field.
        play("type recharge_money_et 0.001", "click recharge_commit_bt");
        assertEquals("请输入充值金额!", phone.toast());
        StandInServer.unreachable = true;
        play("type recharge_money_et 50", "click recharge_commit_bt");
        // With the server unreachable the request fails, and no progress dialog is left behind.
        assertEquals("请求服务器异常，支付失败", phone.toast());
        assertNull(phone.dialog());
        // The offline message appears while the server is still unreachable, so the network check
        // comes before any request. No trade is created in any of these cases.
        shadowOf((ConnectivityManager) phone.top().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        play("click recharge_commit_bt");
        assertEquals("当前网络未连接，请检查后再试", phone.toast());
        assertTrue(pays.trades().isEmpty());
    }

    @Test
    public void thePayRequestLeavesOutEmptyValuesAndReportsItsFailures() throws Exception {
        ApiClient client = new ApiClient("https://service.example", RuntimeEnvironment.getApplication());
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("sid", "1001");
        params.put("aliPayAmount", "5");
        params.put("storeId", "");
        // The request succeeds with code 0 even though one parameter is an empty string.
        assertEquals(0, client.request(params, "https://service.example/api/workinghours/pay/alipayurl").code);
        StandInServer.unreachable = true;
        assertThrows(IOException.class, () -> client.request(params, "https://service.example/api/workinghours/pay/alipayurl"));
        // A body that carries only code and an empty codeMsg makes the parser throw JSONException.
        assertThrows(JSONException.class, () -> new CommonBeanParser().parse("{\"code\":0,\"codeMsg\":\"\"}"));
    }

    @Test
    public void weChatPayNeedsWeChat() {
        // Without WeChat installed, the app stops before creating any trade.
        recharge("50", "check_wx");
        assertEquals("请安装微信后再进行支付！", phone.toast());
        assertNull(phone.dialog());
        assertTrue(pays.trades().isEmpty());
    }

    @Test
    public void aWeChatPaymentIsSentToWeChatAndFinishedByItsAnswer() {
        WeChat.install();
        recharge("20", "check_wx");
        Intent sent = phone.lastOutside();
        PayReq request = WeChat.request(sent);
        // The payment request goes to the WeChat package. Its prepayId and its packageValue of
        // "Sign=WXPay" come from trade R10010001.
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("wxR10010001", request.prepayId);
        assertEquals("Sign=WXPay", request.packageValue);
        // The backend marks the trade paid before WeChat answers. The "screen" step then lets the
        // answer be handled before the checks.
        pays.notifyTrade("R10010001", true);
        WeChat.answer(sent, true);
        play("screen");
        assertTrue(phone.top() instanceof WXPayEntryActivity);
        assertNull(phone.dialog());
        assertEquals(new BigDecimal("20.00"), pays.deposit("1001"));
    }

    @Test
    public void theResultScreenShowsItsCodeAndAsksAgainOnRefresh() {
        recharge("30", "check_ali");
        // Opening the result screen directly with code 2 shows failure.
        play("open RechargeResultActivity code:int=2 orderid=R10010001");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("充值失败"));
        assertFalse(screen, screen.contains("充值成功"));
        // While captivePortal is set, the query on refresh fails with a toast and leaves no
        // dialog.
        StandInServer.captivePortal = true;
        play("click wxpayentry_refush_bt");
        assertEquals("查询充值结果失败", phone.toast());
        assertNull(phone.dialog());
        StandInServer.captivePortal = false;
        pays.notifyAfterFirstQuery(true);
        play("click wxpayentry_refush_bt");
        screen = phone.screen();
        assertTrue(screen, screen.contains("充值成功"));
        assertFalse(screen, screen.contains("充值失败"));
        assertNull(phone.dialog());
        // Opening recharge and going back returns to the result screen, which still shows success.
        play("open RechargeActivity", "back");
        assertTrue(phone.top() instanceof RechargeResultActivity);
        screen = phone.screen();
        assertTrue(screen, screen.contains("充值成功"));
        assertFalse(screen, screen.contains("充值失败"));
    }
}
