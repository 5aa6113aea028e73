/*
 * Covers the order tab from list to detail. A helper logs in and opens the tab, and tests then
 * pick rows by index from order_to_service_list. Row 0 is an ordinary order, row 1 a deep-clean
 * order this worker leads, and row 2 one where the worker is a partner. Backend.get() changes
 * server state between steps, and the checks read the screen text, toasts, LogDataUtil.events and
 * the data of the last dial intent.
 */
package com.dortefen.dswuxian.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dortefen.dswuxian.wh.activity.DeepCleanDetailActivity;
import com.dortefen.dswuxian.wh.activity.OrderDetailActivity;
import com.dortefen.dswuxian.wh.activity.OrderHistoryActivity;
import com.ralsario.jz.replugin.log.LogDataUtil;

import org.junit.Test;

import standin.server.Backend;

/** The 订单 tab: orders to serve, an order's detail, a deep-clean order's detail, the order history. */
public class ServiceOrdersTest extends JobTest {
    /**
     * Every test here starts from this tab, and each later step uses the list's order by index.
     */
    private void openServiceTab() {
        logIn();
        play("click layout_order");
    }

    @Test
    public void ordersToServeOpenTheirDetailTenAPage() {
        openServiceTab();
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[order_service_item_address] 北京市朝阳区望京西园三区\n"));
        ListView list = (ListView) phone.top().findViewById(R.id.order_to_service_list);
        // The adapter count goes from 12 to 13 after pulling up, and that rise is how the test
        // sees the next page loaded.
        assertEquals(12, list.getAdapter().getCount());
        play("pull order_to_service_list up");
        assertEquals(13, list.getAdapter().getCount());
        play("item order_to_service_list 0");
        assertTrue(phone.top() instanceof OrderDetailActivity);
        // Opening a detail must log this click event first, and a prefix match ignores whatever
        // the event carries after its name.
        assertTrue(LogDataUtil.events.get(0).startsWith("click_list_orde_details"));
        play("back", "item order_to_service_list 1");
        // The same list opens a different detail activity for a deep-clean order, so the row's
        // type decides the screen.
        assertTrue(phone.top() instanceof DeepCleanDetailActivity);
    }

    @Test
    public void aListTheBackendRefusesIsAFailedLoadNotAnEmptyList() {
        logIn();
        // Closing account 1001 before the tab opens makes the backend refuse the list. The helper
        // must then show its load-failed view and keep the empty view gone, so a refusal is never
        // shown as zero orders.
        Backend.get().closeAccount("1001");
        play("click layout_order");
        View helper = phone.top().findViewById(R.id.ui_helper_undoneorder);
        assertEquals(View.VISIBLE, helper.findViewById(R.id.helper_load_failed).getVisibility());
        assertEquals(View.GONE, helper.findViewById(R.id.helper_is_empty).getVisibility());
    }

    @Test
    public void anOrderDetailShowsItsFieldsAndCallsTheCustomer() {
        openServiceTab();
        play("item order_to_service_list 0");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[order_id] 2201\n"));
        assertTrue(screen, screen.contains("[order_state] 待服务\n"));
        assertTrue(screen, screen.contains("[tv_order_detail_guige] 90平米\n"));
        assertTrue(screen, screen.contains("[order_detail_customer_name] 张女士\n"));
        assertTrue(screen, screen.contains("[order_detail_daijinquan1] 新客立减10元\n"));
        // No call-customer row is shown. The call button instead sends a dial intent whose tel:
        // data carries the customer's number.
        assertFalse(screen, screen.contains("[rvCallCustomer]"));
        play("click order_info_call_btn");
        assertEquals("tel:13600001111", phone.lastOutside().getDataString());
    }

    @Test
    public void cancellingAnOrderMovesItToTheCancelledHistory() {
        openServiceTab();
        play("item order_to_service_list 0", "click order_detail_cancle_btn");
        // Cancelling first asks for confirmation with a penalty warning, and only ll_bt_ok goes on
        // to the cancel request.
        assertTrue(phone.screen().contains("[message] 取消订单将会被罚款，请谨慎操作，不要随意帮客户取消订单！"));
        play("click ll_bt_ok");
        assertEquals("取消订单成功", phone.toast());
        // After the success toast the cancelled order's address is gone from the list to serve.
        assertFalse(phone.screen().contains("望京西园三区"));
        // The cancelled order moves to the second history tab. Expanding its row 1 opens a detail
        // with the cancelled state and the reason.
        play("click btn_right", "click ordertab2");
        assertTrue(phone.screen().contains("[order_cancle_item_address] 北京市朝阳区望京西园三区"));
        play("item cancle_expand 1");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[order_state] 已取消\n"));
        assertTrue(screen, screen.contains("[order_detail_cancle_reason] 个人原因\n"));
    }

    @Test
    public void aDeepCleanLeaderSeesTheTeamAndCanCancel() {
        openServiceTab();
        play("item order_to_service_list 1");
        String screen = phone.screen();
        // A leader's detail lists the team, with the partner marked as a team member, and the call
        // button dials the partner's number.
        assertTrue(screen, screen.contains("[order_detail_team_leader_name] 王秀英\n"));
        assertTrue(screen, screen.contains("[order_detail_team_partener_name] 赵春梅 (组员)\n"));
        play("click btn_team_detail_call");
        assertEquals("tel:13911112222", phone.lastOutside().getDataString());
        // The leader can cancel from the detail screen, and on success the detail screen closes.
        play("back", "click btn_cancle_order", "click ll_bt_ok");
        assertEquals("取消订单成功", phone.toast());
        assertFalse(phone.top() instanceof DeepCleanDetailActivity);
    }

    @Test
    public void aDeepCleanPartnerCallsTheLeaderBeforeRefusing() {
        openServiceTab();
        play("item order_to_service_list 2", "click btn_refuse_order");
        // A partner who refuses is first asked to call the leader, and confirming sends the dial
        // intent.
        assertTrue(phone.screen().contains("[message] 请您提前联系组长，是否呼叫13700003333?"));
        play("click ll_bt_ok");
        assertEquals("tel:13700003333", phone.lastOutside().getDataString());
        play("back");
        // Coming back from the dialer brings a second warning, and only confirming it refuses the
        // order and drops it from the list.
        assertTrue(phone.screen().contains("[message] 无故取消订单按爽约处罚，请确认"));
        play("click ll_bt_ok");
        assertEquals("拒单成功！", phone.toast());
        assertFalse(phone.screen().contains("丽泽商务区"));
    }

    @Test
    public void theHistoryGroupsCompletedOrdersByMonthAndOpensOne() {
        openServiceTab();
        play("click btn_right");
        assertTrue(phone.top() instanceof OrderHistoryActivity);
        String screen = phone.screen();
        // The heading is built from the date two days back. On the first or second day of a month
        // it names the previous month, and %<tm reuses the same Calendar to print a two-digit
        // month.
        java.util.Calendar month = java.util.Calendar.getInstance();
        month.add(java.util.Calendar.DAY_OF_MONTH, -2);
        assertTrue(screen, screen.contains(String.format("[list_month] %tY-%<tm\n", month)));
        assertTrue(screen, screen.contains("[order_complete_item_address] 北京市朝阳区北苑路10号\n"));
        play("item complete_expand 1");
        screen = phone.screen();
        assertTrue(screen, screen.contains("[order_state] 已完成\n"));
        assertTrue(screen, screen.contains("[order_detail_total_price] 105元\n"));
        assertTrue(screen, screen.contains("[txt_remarks] 含奖励10元\n"));
    }
}
