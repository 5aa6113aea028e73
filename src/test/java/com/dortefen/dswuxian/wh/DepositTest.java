/*
 * Checks the deposit page, whose body is a WebView with the deposit and balance amounts. Its links
 * do three things: open the income detail titled "充值", hand the service phone number to the dialer
 * outside the app, and load the deposit explanation in the same activity. The title bar's right
 * button opens the recharge screen.
 */
package com.dortefen.dswuxian.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortefen.dswuxian.wh.activity.IncomeDetailActivity;
import com.dortefen.dswuxian.wh.activity.RechargeActivity;

import org.junit.Test;

/** The deposit and funds page (资金及服务保证金). */
public class DepositTest extends JobTest {
    @Test
    public void theDepositPageFollowsItsLinksAndOpensTheRecharge() {
        logIn();
        play("open DepositActivity");
        assertEquals("资金及服务保证金", phone.text("common_title_title_tv"));
        assertTrue(phone.screen(), phone.screen().contains("[webview] 资金及服务保证金 服务保证金 500.00元 账户余额 288.00元"));
        play("link webview 充值记录");
        assertTrue(phone.top() instanceof IncomeDetailActivity);
        assertEquals("充值", phone.text("common_title_title_tv"));
        assertTrue(phone.screen(), phone.screen().contains("微信充值 300.00元"));
        play("back", "link webview 客服电话");
        // lastOutside is the latest intent sent to another app; the link gives it a tel: URI.
        assertEquals("tel:4008100100", phone.lastOutside().getDataString());
        play("back", "link webview 保证金说明");
        // The explanation loads in place, so the top activity is still the deposit screen.
        assertEquals("DepositActivity", phone.top().getClass().getSimpleName());
        assertTrue(phone.screen(), phone.screen().contains("[webview] 保证金说明 服务保证金500元"));
        play("click common_title_right_bt");
        assertTrue(phone.top() instanceof RechargeActivity);
    }
}
