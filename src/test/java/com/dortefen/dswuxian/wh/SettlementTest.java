/*
 * Runs one worker's orders through billing and settlement. SettleAccountsActivity prices an order
 * through per-service calculators and pushes a bill, then SettleZhangdanActivity settles it in
 * cash, online or by member-card deduction. Orders 2401 to 2409 each use a different calculator.
 * Backend.get() changes server state between steps, such as activity price, coupons, online
 * payment and card balance, and its order(...) readback checks what the app wrote. bill(...) must
 * run before any step on the settle screen.
 */
package com.dortefen.dswuxian.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.dortefen.dswuxian.wh.activity.DiscountChangeActivity;
import com.dortefen.dswuxian.wh.activity.PicPreviewActivity;
import com.dortefen.dswuxian.wh.activity.SettleAccountsActivity;
import com.dortefen.dswuxian.wh.activity.SettleZhangdanActivity;
import com.dortefen.dswuxian.wh.loading.SettleCache;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.Backend;
import standin.server.StandInServer;

/** Building the bill (推送账单) and settling it (报单): 李桂兰's orders of every service type. */
public class SettlementTest extends JobTest {
    /**
     * These orders belong to this worker, so each test logs in through the login screen with this
     * phone number and password.
     */
    private void logInAsLi() {
        play("open LoginActivity", "type etUserName 13987654321", "type etPassword 654321", "click btnLogin");
    }

    private String total() {
        return phone.text("settle_accounts_total");
    }

    /**
     * Opens the calculator, pushes the bill and confirms the summary dialog, leaving
     * SettleZhangdanActivity on top.
     */
    private void bill(String orderId) {
        play("open SettleAccountsActivity orderid=" + orderId, "click settle_accounts_zhangdan_create_button", "click ll_bt_ok");
    }

    /**
     * Looks up the view id by name at run time with getIdentifier, so tests can pass ids as
     * strings just as the play steps do.
     */
    private boolean enabled(String id) {
        return phone.top().findViewById(phone.top().getResources().getIdentifier(id, "id", phone.top().getPackageName())).isEnabled();
    }

    @Test
    public void dailyCleaningIsPricedByTheHourLadderAndItsAddOns() {
        logInAsLi();
        play("open SettleAccountsActivity orderid=2401");
        // Worked ladder for 2401: 105.00 at the start, and one more step on the first calculator
        // adds 15 to reach 120.00.
        assertEquals("105.00元", total());
        play("click settle_daily_common_calculate_view/settle_common_add_bt");
        assertEquals("120.00元", total());
        // The cleanser option plus one step on the second calculator adds 40 more, giving 160.00.
        play("click settle_accounts_is_provide_cleanser", "click settle_daily_common_calculate_view2/settle_common_add_bt");
        assertEquals("160.00元", total());
        // The activity price stored on the backend is read when the screen reopens and brings the
        // same order down to 102.00.
        Backend.get().activityPrice("2401", 30.0, 12.0);
        play("open SettleAccountsActivity orderid=2401");
        assertEquals("102.00元", total());
        // The total follows the default locale's decimal sign, so German gives a comma. The
        // finally block restores the JVM-wide default so later tests still see a dot.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            play("open SettleAccountsActivity orderid=2401");
            assertEquals("102,00元", total());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void theBillWaitsForTheOrderToLoad() {
        logInAsLi();
        // With the server unreachable the order never loads, and pushing the bill stays on the
        // calculator instead of billing an order with no data. The retry after clearing the flag
        // shows the 80.00 total.
        StandInServer.unreachable = true;
        play("open SettleAccountsActivity orderid=2402", "click settle_accounts_zhangdan_create_button");
        assertTrue(phone.top() instanceof SettleAccountsActivity);
        StandInServer.unreachable = false;
        play("click is_faild");
        assertEquals("80.00元", total());
    }

    @Test
    public void applianceCalculatorsAddTheirUnitPricesAndNeedOneAppliance() {
        logInAsLi();
        // Each row is an order, the calculator view to tap, and the total after one tap on its add
        // button. The part before the slash names the calculator that holds the button.
        String[][] cases = {{"2402", "settle_fridge_common_calculate_view2", "180.00元"},
                {"2403", "settle_common_calculate_view2", "100.00元"}, {"2404", "settle_common_calculate_view2", "240.00元"},
                {"2405", "settle_washing_common_calculate_view2", "160.00元"}, {"2406", "settle_lampblack_common_calculate_view3", "270.00元"}};
        for (String[] c : cases) {
            play("open SettleAccountsActivity orderid=" + c[0], "click " + c[1] + "/settle_common_add_bt");
            // The order id is the assertion message, so a failure names its case.
            assertEquals(c[0], c[2], total());
            play("back");
        }
        // Lowering the fridge count to zero gives a 0.00 total. Pushing then only shows a toast
        // asking for a count and opens no dialog.
        play("open SettleAccountsActivity orderid=2402", "click settle_fridge_common_calculate_view1/settle_common_decrease_bt",
                "click settle_accounts_zhangdan_create_button");
        assertEquals("0.00元", total());
        assertEquals("请选择家电数量", phone.toast());
        assertEquals(null, phone.dialog());
    }

    @Test
    public void glassByAreaDeepCleaningByAmountLuxuryByHours() {
        logInAsLi();
        // Glass is priced by area: typing 60 and taking one step gives 488.00. An area of 10 is
        // refused when the bill is pushed, because the minimum is 20 square metres.
        play("open SettleAccountsActivity orderid=2408", "type settle_common_value 60");
        play("click settle_glasses_common_calculate_view1/settle_common_add_bt");
        assertEquals("488.00元", total());
        play("type settle_common_value 10", "click settle_accounts_zhangdan_create_button");
        assertEquals("规格不能小于20平米", phone.toast());
        play("back", "open SettleAccountsActivity orderid=2409");
        assertTrue(phone.screen().contains("[settle_check_price] 查看价格"));
        // A deep-clean order shows a price-list link and takes the service total as typed. A total
        // of 0 is refused when the bill is pushed.
        play("type settle_service_total 350");
        assertEquals("350.00元", total());
        play("type settle_service_total 0", "click settle_accounts_zhangdan_create_button");
        assertEquals("服务总额不能为0", phone.toast());
        // Luxury cleaning goes by hours, and one step on its calculator gives 600.00.
        play("back", "open SettleAccountsActivity orderid=2407", "click settle_common_calculate_view1/settle_common_add_bt");
        assertEquals("600.00元", total());
    }

    @Test
    public void thePriceListOfTheServiceOpensFromTheCalculator() {
        logInAsLi();
        play("open SettleAccountsActivity orderid=2409", "click settle_check_price");
        String screen = phone.screen();
        // Tapping the link opens the window price table, checked by its heading and one priced
        // row.
        assertTrue(screen, screen.contains("擦窗价格表"));
        assertTrue(screen, screen.contains("落地窗：30元/扇"));
    }

    @Test
    public void pushingTheBillOpensTheSettleScreen() {
        logInAsLi();
        play("open SettleAccountsActivity orderid=2402", "click settle_accounts_zhangdan_create_button");
        String dialog = phone.screen();
        // The summary shows an 80.0 service total and 70.0 payable by the customer for order 2402.
        assertTrue(dialog, dialog.contains("[settle_baodan_content_item_name] 服务总额\n[settle_baodan_content_item_value] 80.0元"));
        assertTrue(dialog, dialog.contains("[settle_baodan_content_item_name] 用户应付金额\n[settle_baodan_content_item_value] 70.0元"));
        play("click ll_bt_ok");
        assertTrue(phone.top() instanceof SettleZhangdanActivity);
        // Confirming the summary sets haszhangdan to "1" on the backend order.
        assertEquals("1", Backend.get().order("2402", "haszhangdan"));
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[settle_baodan_content_item_name] 单/双门\n[settle_baodan_content_item_value] 1台"));
        assertTrue(screen, screen.contains("[settle_common_zhangdan_paycount] 70.0元"));
    }

    @Test
    public void theBillCannotChangeOnceTheCustomerPaysOnline() {
        logInAsLi();
        // Once the backend marks the customer as paying online, pushing the bill again is blocked
        // with a message.
        Backend.get().customerPaysOnline("2402");
        play("open SettleAccountsActivity orderid=2402", "click settle_accounts_zhangdan_create_button");
        assertTrue(phone.screen().contains("[message] 用户支付中或已支付，不能再更新账单！"));
    }

    @Test
    public void anUnusableCouponIsChangedBeforeTheBill() {
        logInAsLi();
        // Coupon 502 does not fit the order, so the push stops with a message. Its single button
        // opens the coupon change list, and picking row 0 returns with the new coupon's name.
        Backend.get().customerUsesCoupon("2402", 502);
        play("open SettleAccountsActivity orderid=2402", "click settle_accounts_zhangdan_create_button");
        assertTrue(phone.screen().contains("[message] 该订单不符合优惠券的使用标准，请与用户沟通后更换优惠券!"));
        play("click ll_bt_single");
        assertTrue(phone.top() instanceof DiscountChangeActivity);
        play("item discount_change_list_list 0");
        assertTrue(phone.top() instanceof SettleAccountsActivity);
        assertEquals("满50元可用", phone.text("settle_accounts_zhangdan_change_discount_name"));
    }

    @Test
    public void settlingInCashCompletesTheOrder() {
        logInAsLi();
        bill("2402");
        play("click settle_accounts_offline_bt");
        // The cash prompt shows the payable 70.0, and confirming completes the order with moneypay
        // 70.0 and closes the settle screen.
        assertTrue(phone.screen().contains("[message] 确认已收到现金70.0元"));
        play("click ll_bt_ok");
        assertFalse(phone.top() instanceof SettleZhangdanActivity);
        assertEquals("COMPLETED", Backend.get().order("2402", "status"));
        assertEquals(70.0, Backend.get().order("2402", "moneypay"));
    }

    @Test
    public void settlingOnlineWaitsForTheCustomersPayment() {
        logInAsLi();
        bill("2402");
        play("click settle_accounts_online_bt");
        // Online settlement is refused until the backend holds the customer's payment. After it is
        // marked paid, the same button shows the confirmation for 70.0.
        assertTrue(phone.screen().contains("[message] 系统未收到用户线上付款，请确认用户支付方式"));
        Backend.get().customerPaysOnline("2402");
        play("click ll_bt_single", "click settle_accounts_online_bt");
        assertTrue(phone.screen().contains("[message] 确认已收到线上支付70.0元"));
        play("click ll_bt_ok");
        assertEquals("COMPLETED", Backend.get().order("2402", "status"));
    }

    @Test
    public void aCouponChangedByTheCustomerSendsTheWorkerBack() {
        logInAsLi();
        bill("2402");
        // A coupon the customer changes after the bill makes settlement send the worker back, and
        // the order stays ACCEPTED.
        Backend.get().customerUsesCoupon("2402", 503);
        play("click settle_accounts_offline_bt");
        assertTrue(phone.screen().contains("[message] 用户使用了一张50.0元的代金券！请返回重新结算"));
        play("click ll_bt_single");
        assertEquals("ACCEPTED", Backend.get().order("2402", "status"));
    }

    @Test
    public void deductingFromTheChosenMemberCard() {
        logInAsLi();
        bill("2402");
        // The deduct button stays disabled until a member card is picked from the change list.
        assertFalse(enabled("settle_accounts_daikou"));
        play("click settle_accounts_calculate_settlechangevipcardview/settle_accounts_zhangdan_change_discount_ly",
                "item discount_change_list_list 0");
        assertEquals("家政会员卡", phone.text("settle_accounts_zhangdan_change_discount_name"));
        assertTrue(enabled("settle_accounts_daikou"));
        play("click settle_accounts_daikou");
        assertTrue(phone.screen().contains("[message] 请务必征得客户同意后操作！确定代扣客户会员卡余额70.0元？"));
        play("click ll_bt_ok");
        assertEquals("COMPLETED", Backend.get().order("2402", "status"));
        // Deducting again on a paid order is refused with a message and disables the button.
        play("open SettleZhangdanActivity orderid=2402", "click settle_accounts_daikou", "click ll_bt_ok");
        assertTrue(phone.screen().contains("[message] 此订单客户已用会员卡支付,代扣失败！"));
        assertFalse(enabled("settle_accounts_daikou"));
    }

    @Test
    public void aDeductionRefusedForPaymentOrBalanceIsShown() {
        logInAsLi();
        String chooseCard = "click settle_accounts_calculate_settlechangevipcardview/settle_accounts_zhangdan_change_discount_ly";
        bill("2402");
        play(chooseCard, "item discount_change_list_list 0");
        // Online payment that lands after the card is picked makes the deduction fail and disables
        // the button.
        Backend.get().customerPaysOnline("2402");
        play("click settle_accounts_daikou", "click ll_bt_ok");
        assertTrue(phone.screen().contains("[message] 用户支付中或已支付，代扣失败！请选择其他报单方式"));
        assertFalse(enabled("settle_accounts_daikou"));
        play("click ll_bt_single");
        bill("2404");
        play(chooseCard, "item discount_change_list_list 0");
        // After customerPaysWithCard(701, 480) on the backend, the deduction for order 2404 is
        // refused for low balance. Picking "not applicable" then clears the card choice.
        Backend.get().customerPaysWithCard(701, 480);
        play("click settle_accounts_daikou", "click ll_bt_ok");
        assertTrue(phone.screen().contains("[message] 余额不足,代扣失败！"));
        play("click ll_bt_single", chooseCard, "click discount_change_list_not_applicable_btn");
        assertEquals("不使用会员卡", phone.text("settle_accounts_zhangdan_change_discount_name"));
    }

    @Test
    public void luxuryCleaningIsSettledWithTwoPhotos() {
        logInAsLi();
        bill("2407");
        play("click settle_accounts_offline_bt");
        // Luxury settlement needs exactly two photos, so with none the cash button only shows a
        // toast.
        assertEquals("图片数量必须为两张", phone.toast());
        // Picks two photos for tile 0, previews them and deletes one with the right title button,
        // which leaves one entry in SettleCache.picCache.
        play("item settle_daily_pic_girdview 0", "click pic_select_xuanz_bt", "item pic_grid_select_gridView 0",
                "item pic_grid_select_gridView 1", "click pic_grid_select_show_btn", "item settle_daily_pic_girdview 0");
        assertTrue(phone.top() instanceof PicPreviewActivity);
        play("click common_title_right_bt", "click ll_bt_ok");
        assertEquals(1, SettleCache.picCache.size());
        // One more photo for tile 1 makes two, so the settlement goes through and records 2 photos
        // and allowtake "1".
        play("item settle_daily_pic_girdview 1", "click pic_select_xuanz_bt", "item pic_grid_select_gridView 2",
                "click pic_grid_select_show_btn", "click settle_accounts_offline_bt", "click ll_bt_ok");
        assertEquals("COMPLETED", Backend.get().order("2407", "status"));
        assertEquals(2, Backend.get().order("2407", "photos"));
        assertEquals("1", Backend.get().order("2407", "allowtake"));
    }

    @Test
    public void photosCannotBeChosenWithoutStorage() {
        logInAsLi();
        bill("2407");
        // With external storage removed, opening the picker shows a toast. The show button then
        // returns to the settle screen without photos.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        play("item settle_daily_pic_girdview 0", "click pic_select_xuanz_bt");
        assertEquals("未检测到外部存储", phone.toast());
        play("click pic_grid_select_show_btn");
        assertTrue(phone.top() instanceof SettleZhangdanActivity);
    }

    @Test
    public void aCustomerWhoRefusesPhotosLiftsTheTwoPhotoRule() {
        logInAsLi();
        bill("2401");
        // Checking the customer-refuses box lifts the two-photo rule, so order 2401 settles in
        // cash at 95.0 with no photos.
        play("click settle_daily_cleaning_is_not_allow_ck", "click settle_accounts_offline_bt");
        assertTrue(phone.screen().contains("[message] 确认已收到现金95.0元"));
    }

    @Test
    public void aTallPhotoIsLoadedAtTheSizeOfItsTile() throws Exception {
        // A 400x3000 JPEG is written into DCIM/Camera before the picker opens, so it is the first
        // tile of the grid.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/IMG_4.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        logInAsLi();
        bill("2407");
        play("item settle_daily_pic_girdview 0", "click pic_select_xuanz_bt");
        ImageView tile = ((GridView) phone.top().findViewById(R.id.pic_grid_select_gridView)).getChildAt(0).findViewById(R.id.pic_grid_item_image);
        Bitmap loaded = ((BitmapDrawable) tile.getDrawable()).getBitmap();
        // The tile's bitmap must be at most 1500 pixels high, so the picker must downsample the
        // photo by at least 2. The message gives the loaded size.
        assertTrue(loaded.getWidth() + "x" + loaded.getHeight(), loaded.getHeight() <= 3000 / 2);
    }
}
