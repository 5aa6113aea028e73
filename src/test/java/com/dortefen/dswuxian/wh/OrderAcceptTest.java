/*
 * Checks the 接单 tab. Offered orders come ten to a page in normal and hourly-worker row types. The
 * tab also shows a failed state that retries and an empty state. Accepting moves an order to the
 * in-progress tab. Declining a normal order counts as a refusal, while declining an hourly-worker
 * order first needs a reason from RefuseReasonActivity. Cancelling an order in progress removes
 * it. The refused-orders screen groups refusals by month.
 */
package com.dortefen.dswuxian.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dortefen.dswuxian.wh.activity.RefuseOrderActivity;
import com.dortefen.dswuxian.wh.activity.RefuseReasonActivity;

import org.junit.Test;

import standin.server.StandInServer;

/** The 接单 tab: offered orders, accepting, declining, orders in progress, refusals. */
public class OrderAcceptTest extends JobTest {
    private void openAcceptTab() {
        logIn();
        play("click layout_recieve_order");
    }

    private int rows(String listId) {
        // The list is looked up by name at run time, so tests pass list names as strings. The
        // count minus two removes the header and footer views.
        int id = phone.top().getResources().getIdentifier(listId, "id", phone.top().getPackageName());
        return ((ListView) phone.top().findViewById(id)).getAdapter().getCount() - 2;
    }

    /**
     * Only touchable views are scanned, so the target has to accept touches. isShown also requires
     * every ancestor to be visible.
     */
    private boolean shows(String viewId) {
        int id = phone.top().getResources().getIdentifier(viewId, "id", phone.top().getPackageName());
        for (View v : phone.top().getWindow().getDecorView().getTouchables()) {
            if (v.getId() == id && v.isShown()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void offeredOrdersShowInTheirRowTypesTenAPage() {
        openAcceptTab();
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[tv_order_accept_item_type] 日常保洁\n"));
        assertTrue(screen, screen.contains("[order_accept_item_hour] 3小时\n"));
        assertTrue(screen, screen.contains("[order_accept_item_service_fre_text] 每周2次\n"));
        assertEquals(10, rows("order_to_no_hand_list"));
        // The row at position 2 is an hourly-worker offer, drawn with the _zdg views.
        play("scroll order_to_no_hand_list 2");
        screen = phone.screen();
        assertTrue(screen, screen.contains("[tv_order_accept_item_perio_type_zdg] 钟点工\n"));
        assertTrue(screen, screen.contains("[order_accept_item_butie_zdg] 奖励20.0元\n"));
        play("scroll order_to_no_hand_list 3");
        // At position 3 the hour field holds a service name instead of a duration.
        assertTrue(phone.screen().contains("[order_accept_item_hour] 厨房深度清洁\n"));
        play("pull order_to_no_hand_list up");
        assertEquals(12, rows("order_to_no_hand_list"));
    }

    @Test
    public void aFailedCallShowsTheFailedStateWithRetry() {
        logIn();
        // The server is made unreachable only after login, so that only the tab's load fails.
        StandInServer.unreachable = true;
        play("click layout_recieve_order");
        assertTrue(shows("is_faild"));
        StandInServer.unreachable = false;
        // Tapping the failed view retries, and the first page loads once the server answers.
        play("click is_faild");
        assertFalse(shows("is_faild"));
        assertEquals(10, rows("order_to_no_hand_list"));
    }

    @Test
    public void acceptingMovesTheOrderToTheOrdersInProgress() {
        openAcceptTab();
        // Accepts the first offer, which is a periodic cleaning order; ordertab2 then lists it
        // with its address.
        play("click order_accept_item_accept");
        assertEquals("接单成功", phone.toast());
        assertTrue(phone.screen().contains("[tv_order_accept_item_perio_type] 周期保洁"));
        play("click ordertab2");
        assertTrue(phone.screen().contains("[order_accept_item_address] 北京市朝阳区望京花园东区3号楼"));
    }

    @Test
    public void decliningANormalOrderIsCountedAsARefusal() {
        openAcceptTab();
        // On this dialog the cancel-side button is the one that carries out the refusal.
        play("click order_accept_item_cannotgo");
        assertTrue(phone.screen().contains("[message] 确认不能接单吗?"));
        play("click ll_bt_cancel");
        assertEquals("已拒单", phone.toast());
        String screen = phone.screen();
        // The seeded count has one timeout refusal and no active refusal before this, so the
        // active count goes from 0 to 1. The refused order also disappears from the list.
        assertTrue(screen, screen.contains("[notify_data] 您今日已发生超时拒单1个，主动拒单1个"));
        assertFalse(screen, screen.contains("望京花园东区"));
    }

    @Test
    public void decliningAnHourlyWorkerOrderAsksForAReason() {
        openAcceptTab();
        // The extras carry the order's id and isperiod set to true.
        play("scroll order_to_no_hand_list 2", "click order_accept_item_cannotgo_zdg");
        assertTrue(phone.top() instanceof RefuseReasonActivity);
        assertEquals("2102", phone.top().getIntent().getStringExtra("orderid"));
        assertTrue(phone.top().getIntent().getBooleanExtra("isperiod", false));
        assertTrue(phone.screen().contains("[item_refuse_tv] 距离太远"));
        play("click rlSavereason");
        assertEquals("请选择拒单理由", phone.toast());
        // Picking position 4 alone brings no confirmation dialog; the dialog appears only after
        // text is typed into et_otreason.
        play("item refuse_listv 4", "click rlSavereason");
        assertEquals(null, phone.dialog());
        play("type et_otreason 孩子生病要照顾", "click rlSavereason");
        assertTrue(phone.screen().contains("[message] 无故拒单会被监控并处罚，确定要拒单吗？"));
        // Here too the cancel-side button confirms the refusal and closes the reason screen.
        play("click ll_bt_cancel");
        assertFalse(phone.top() instanceof RefuseReasonActivity);
        play("click btn_right");
        assertTrue(phone.top() instanceof RefuseOrderActivity);
        // The typed reason shows in the refused-orders list that btn_right opens.
        assertTrue(phone.screen().contains("孩子生病要照顾"));
    }

    @Test
    public void aListedReasonIsSentAsItsText() {
        openAcceptTab();
        // Picks a listed reason at position 1 and confirms without typing any text.
        play("scroll order_to_no_hand_list 2", "click order_accept_item_cannotgo_zdg", "item refuse_listv 1",
                "click rlSavereason", "click ll_bt_cancel", "click btn_right");
        assertTrue(phone.screen().contains(" 距离太远\n"));
    }

    @Test
    public void cancellingAnOrderInProgressTakesItOut() {
        openAcceptTab();
        play("click ordertab2");
        assertTrue(phone.screen().contains("[order_accept_item_address] 北京市朝阳区望京西园三区"));
        play("click order_accept_item_cannotgo");
        // For an order in progress, the warning treats cancelling as a missed appointment, and OK
        // confirms it.
        assertTrue(phone.screen().contains("[message] 无故取消订单按爽约处罚，请确认"));
        play("click ll_bt_ok");
        assertEquals("拒单成功", phone.toast());
        assertFalse(phone.screen().contains("望京西园三区"));
    }

    @Test
    public void noOffersShowTheEmptyState() {
        // The second seeded worker has no offers, so the tab shows its empty view.
        play("open LoginActivity", "type etUserName 13987654321", "type etPassword 654321", "click btnLogin",
                "click layout_recieve_order");
        assertTrue(shows("iv_is_empty"));
    }

    @Test
    public void refusedOrdersAreGroupedByMonth() {
        openAcceptTab();
        // The seeded counts are one timeout refusal and no active refusal.
        assertEquals("您今日已发生超时拒单1个，主动拒单0个", phone.text("notify_data"));
        play("click btn_right");
        String screen = phone.screen();
        java.util.Calendar now = java.util.Calendar.getInstance();
        // %tY-%<tm formats the month as yyyy-MM. Going back one month with Calendar.add also rolls
        // the year over in January.
        assertTrue(screen, screen.contains(String.format("[list_month] %tY-%<tm\n", now)));
        assertTrue(screen, screen.contains(" 超时未接单\n"));
        now.add(java.util.Calendar.MONTH, -1);
        assertTrue(screen, screen.contains(String.format("[list_month] %tY-%<tm\n", now)));
    }
}
