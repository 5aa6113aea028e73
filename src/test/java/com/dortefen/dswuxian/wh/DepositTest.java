package com.dortefen.dswuxian.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dortefen.dswuxian.wh.activity.IncomeDetailActivity;

import org.junit.Ignore;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The deposit and funds page (资金及服务保证金). */
public class DepositTest extends JobTest {
    @Ignore("DepositActivity compiles with RechargeActivity (issue 8): then drop its <exclude> in pom.xml and this line")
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
        assertEquals("tel:4008100100", phone.lastOutside().getDataString());
        play("back", "link webview 保证金说明");
        assertEquals("DepositActivity", phone.top().getClass().getSimpleName());
        assertTrue(phone.screen(), phone.screen().contains("[webview] 保证金说明 服务保证金500元"));
        phone.top().findViewById(R.id.common_title_right_bt).performClick();
        assertEquals("com.dortefen.dswuxian.wh.activity.RechargeActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
