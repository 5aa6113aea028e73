/*
 * Shows the full details of one order fetched from the server by the order id passed in the
 * launching intent, and lets the user call, view the route or cancel it. onCreate binds every view
 * and reads the id, then onResume calls loadOrderDetail, which shows a loading state and starts
 * OrderApi.getOrderDetail with an OrderDetailCallback. That callback parses the response and hands
 * the inner order object to showOrderDetail. showOrderDetail fills the texts and toggles rows by
 * order type and category code, and stores the object in orderJson for the click handlers.
 * Cancelling goes through a confirmation dialog, OrderApi.cancelOrder and CancelOrderCallback,
 * which closes the screen on success and reloads otherwise.
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.dortefen.base.util.date.DateParser;
import com.dortefen.lib.common.util.StringUtils;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.loading.OrderApi;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;
import com.dortefen.dswuxian.wh.util.WeekdayUtils;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.util.RouteNavigator;
import com.dortefen.dswuxian.wh.util.UrlUtils;
import com.dortefen.dswuxian.wh.views.CommonTitleView;
import com.dortefen.dswuxian.wh.views.LoadingDialog;
import com.dortefen.dswuxian.wh.views.WidgetAlertDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {
    /**
     * Shared by getPriceDesc: it prints at most two fraction digits and drops trailing zeros, so
     * 35.50 becomes "35.5" and 100.0 becomes "100".
     */
    static DecimalFormat priceFormat = new DecimalFormat("##.##");
    private static final String TAG = OrderDetailActivity.class.getName();
    private LinearLayout contentLayout;
    private TextView phoneText;
    private TextView typeText;
    private TextView stateText;
    private TextView orderIdText;
    private TextView customerNameText;
    private TextView beginTimeText;
    private TextView addressText;
    private TextView cleanerText;
    private TextView noteText;
    private TextView totalPriceText;
    private TextView offlinePriceText;
    private TextView cancelTimeText;
    private TextView cancelReasonText;
    private LinearLayout cancelNotShowLayout;
    private LinearLayout cancelLayout;
    private LinearLayout completeLayout;
    private TextView cancelButton;
    private Button callCustomerButton;
    private ImageButton callButton;
    private LinearLayout couponLayout;
    private LinearLayout cashLayout;
    private LinearLayout couponBottomLayout;
    private LinearLayout specialLayout;
    private LinearLayout moneyLayout;
    private LinearLayout nameLayout;
    private LinearLayout cancelReasonLayout;
    private LinearLayout cancelTimeLayout;
    private LinearLayout serviceTimesLayout;
    private TextView couponText;
    private TextView couponPriceText;
    private double unitPrice;
    private String cityId;
    List<String> cancelReasons = new ArrayList<String>();
    private TextView serviceTimesText;
    private TextView periodText;
    private LinearLayout evaluateServiceTimeLayout;
    private TextView serviceTitleText;

    private CommonTitleView title;
    private Context ctx;
    private boolean pendingCancel;

    /**
     * Builds a price label from the order's category codes. A JSONException from any missing key
     * propagates to the caller.
     */
    public static String getPriceDesc(JSONObject order) throws Exception {
        // The activity price replaces the unit price only when activity58 is the text "1".
        double price = order.getString("activity58").equals("1") ? order.getDouble("activityprice")
                : order.getDouble("unitprice");
        String priceStr = priceFormat.format(price);
        String limitStr = priceFormat.format(order.getDouble("limitprice"));
        // Chooses the unit suffix by cateid, then by scateid for 3275, defaulting to per-hour. For
        // example, cateid "4026" with price 35.5 and limitprice 100 gives "35.5元/平米,100元起". Cateid
        // "3301" prints the raw unitprice text, which is neither formatted nor replaced by the
        // activity price.
        return order.getString("cateid").equals("4026") ? priceStr + "元/平米," + limitStr + "元起"
                : order.getString("cateid").equals("3301") ? order.getString("unitprice") + "元"
                : order.getString("cateid").equals("3275")
                ? order.getString("scateid").equals("678363") ? priceStr + "元/平米," + limitStr + "平米起"
                : order.getString("scateid").equals("678364") ? priceStr + "元起"
                : order.getString("scateid").equals("678404") ? priceStr + "元/座" : priceStr + "元/小时"
                : priceStr + "元/小时";
    }

    /**
     * A positive amount shows the row that contains the text view and prints the amount with 元.
     * Zero or a negative amount hides that row, so the parent of textView must be the row to
     * toggle.
     */
    private static void setAmountText(TextView textView, double amount) {
        if (amount > 0.0D) {
            ((View) textView.getParent()).setVisibility(View.VISIBLE);
            textView.setText(UrlUtils.formatDecimal(amount) + "元");

        } else {
            ((View) textView.getParent()).setVisibility(View.GONE);
        }
    }

    LoadingDialog pd;

    private Button routeButton;
    private View loadingHelperView;

    /**
     * Fills the screen from one order object. Any missing key makes org.json throw, which jumps to
     * the outer catch and shows the load-failed view. Rows already set before that point stay as
     * they are.
     */
    private void showOrderDetail(JSONObject detail) {
        try {
            // Stored first so the call and route buttons have the order even if a later key is
            // missing.
            orderJson = detail;
            typeText.setText(detail.getString("cateStr"));
            beginTimeText.setText(detail.getString("beginservicetime"));
            addressText.setText(detail.getString("clientlocal"));
            phoneText.setText(detail.getString("clienttele"));
            yufuText.setText(detail.getString("yufustr"));
            subsidyText.setText(detail.getString("subsidy") + "元");
            clearProjectText.setText(detail.getString("clearproject"));
            // A cycle of 0 hides both period rows, 2 prints a fixed every-two-weeks text, and any
            // other value counts the times per week from fuwushijian_qujian.
            int serviceCycle = detail.getInt("batchOrderServiceCycle");
            if (serviceCycle == 0) {
                periodText.setVisibility(View.GONE);
                serviceTimesLayout.setVisibility(View.GONE);
            } else {
                periodText.setVisibility(View.VISIBLE);
                serviceTimesLayout.setVisibility(View.VISIBLE);
                if (serviceCycle == 2) {
                    serviceTimesText.setText("每2周1次");
                } else {
                    // one more service per week than there are separators in the time ranges
                    int timesPerWeek = UrlUtils.countOccurrences(detail.getString("fuwushijian_qujian"), ",") + 1;
                    serviceTimesText.setText("每周" + timesPerWeek + "次");
                }
            }
            detail.getString("cateid").endsWith("3274");
            orderType = detail.getInt("type");
            cateId = detail.getString("cateid");
            orderId = detail.getString("orderid");
            cityId = detail.getString("cityid");
            // Categories 3275 and 4026 hide the estimated-time and cleaner rows, and 3274 hides
            // only the cleaner row. The cleaner row may be hidden again below.
            if (detail.getString("cateid").equals("3275") || detail.getString("cateid").equals("4026")) {
                findViewById(R.id.orderdetial_evaluate_service_time_ly).setVisibility(View.GONE);
                findViewById(R.id.order_detail_hascleaner_ly).setVisibility(View.GONE);
            }
            if (detail.getString("cateid").equals("3274")) {
                findViewById(R.id.order_detail_hascleaner_ly).setVisibility(View.GONE);
            }
            // These three rows are only ever made visible here and never hidden, so when their
            // condition fails they keep whatever visibility the layout or an earlier load gave
            // them.
            if (detail.getDouble("subsidy") != 0.0) {
                ((View) subsidyText.getParent()).setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(detail.getString("yufustr"))) {
                ((View) yufuText.getParent()).setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(detail.getString("clearproject"))) {
                ((View) clearProjectText.getParent()).setVisibility(View.VISIBLE);
            }
            // Same price choice as getPriceDesc, kept in unitPrice.
            if (detail.getString("activity58").equals("1")) {
                unitPrice = detail.getDouble("activityprice");
            } else {
                unitPrice = detail.getDouble("unitprice");
            }
            // After trimming, "1" or "678313" prints 是 and sets hasCleaner to true. "0" or
            // "678314" prints 否. Any other value hides the whole cleaner row. Only the first pair
            // sets hasCleaner to true.
            if (!detail.getString("cleaner").trim().equals("1") && !detail.getString("cleaner").trim().equals("678313")) {
                if (!detail.getString("cleaner").trim().equals("0") && !detail.getString("cleaner").trim().equals("678314")) {
                    findViewById(R.id.order_detail_hascleaner_ly).setVisibility(View.GONE);
                    hasCleaner = false;
                } else {
                    cleanerText.setText("否");
                    hasCleaner = false;
                }
            } else {
                cleanerText.setText("是");
                hasCleaner = true;
            }
            // Has its own catch, so an order without dailyCleanBean or cpxBean only skips this row
            // instead of aborting the rest of the fill.
            try {
                int cpxCount = detail.getJSONObject("dailyCleanBean").getJSONObject("cpxBean").getInt("cpxcount");
                if (cpxCount != 0) {
                    findViewById(R.id.order_detail_cpxcount_ly).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.order_detail_cpxcount)).setText(cpxCount + "双");
                } else {
                    findViewById(R.id.order_detail_cpxcount_ly).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The name row is shown only for a non-empty clientname and is not hidden otherwise.
            if (!StringUtils.isEmpty(detail.getString("clientname"))) {
                nameLayout.setVisibility(View.VISIBLE);
                customerNameText.setText(detail.getString("clientname") == null ? "无" : detail.getString("clientname"));
            }
            if (!StringUtils.isEmpty(detail.getString("note")) && detail.getString("note") != null) {
                specialLayout.setVisibility(View.VISIBLE);
                noteText.setText(detail.getString("note"));
            } else {
                noteText.setText("无");
            }
            // The coupon row shows for a positive couponPrice, and its bottom part only for type
            // 1. The price text below is always set, so a zero coupon reads "0.0元".
            if (detail.getDouble("couponPrice") > 0.0) {
                couponLayout.setVisibility(View.VISIBLE);
                if (orderType == 1) {
                    couponBottomLayout.setVisibility(View.VISIBLE);
                }
                couponText.setText(detail.getString("couponstr"));
            }
            couponPriceText.setText(detail.getDouble("couponPrice") + "元");
            // The estimated-time row shows workcost in hours, for example "2" gives "2小时", and is
            // hidden when workcost is empty.
            String workCost = detail.getString("workcost");
            if (StringUtils.isEmpty(workCost)) {
                evaluateServiceTimeLayout.setVisibility(View.GONE);
            } else {
                evaluateServiceTimeLayout.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.evaluate_service_time)).setText(workCost + "小时");
            }
            // A flag value of 1 hides the phone row. Any other value shows it.
            if (detail.getInt("isClientteleAvailable") == 1) {
                ((View) phoneText.getParent()).setVisibility(View.GONE);
            } else {
                ((View) phoneText.getParent()).setVisibility(View.VISIBLE);
            }
            // org.json returns the text "null" for a JSON null, so that text is treated like an
            // empty message and hides the view.
            if (!TextUtils.isEmpty(detail.getString("specialContent")) && !"null".equals(detail.getString("specialContent"))) {
                leaveMsgView.setVisibility(View.VISIBLE);
                leaveMsgText.setText(detail.getString("specialContent"));
            } else {
                leaveMsgView.setVisibility(View.GONE);
            }
            // A positive specification shows "<n>平米", for example 80 gives "80平米".
            if (detail.getInt("specification") > 0) {
                specLayout.setVisibility(View.VISIBLE);
                specText.setText(detail.getInt("specification") + "平米");
            } else {
                specLayout.setVisibility(View.GONE);
            }
            // dispatchFee goes to rescheduleText and sendOrdersSubsidy to dispatchText. Each row
            // hides itself when its amount is not positive.
            setAmountText(rescheduleText, detail.getDouble("dispatchFee"));
            setAmountText(dispatchText, detail.getDouble("sendOrdersSubsidy"));
            // The type blocks run one after another on the same views, and orderType holds a
            // single value, so exactly one block applies or none does. Type 1 shows the call
            // button and the settlement rows and hides route and cancel.
            if (orderType == 1) {
                callCustomerButton.setVisibility(View.VISIBLE);
                routeButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                completeLayout.setVisibility(View.VISIBLE);
                cancelLayout.setVisibility(View.GONE);
                serviceTitleText.setText("服务时长");
                findViewById(R.id.textView2).setVisibility(View.GONE);
                // Each settlement row is only made visible when its amount is positive or its text
                // is non-empty. The exception is preferential, which is hidden when it is exactly
                // zero and shown for negative values.
                if (detail.getDouble("onlinepay") > 0.0) {
                    onlinePayLayout.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.order_detail_onlinepayofclient))
                            .setText(detail.getString("onlinepayofclient") + "元");
                }
                if (detail.getDouble("price") > 0.0) {
                    totalPriceText.setText(detail.getString("price") + "元");
                    moneyLayout.setVisibility(View.VISIBLE);
                }
                if (detail.has("moneypay") && detail.getDouble("moneypay") > 0.0) {
                    cashLayout.setVisibility(View.VISIBLE);
                    offlinePriceText.setText(detail.getString("moneypay") + "元");
                }
                if (detail.getDouble("preferential") != 0.0) {
                    preferentialText.setText(detail.getString("preferential") + "元");
                } else {
                    preferentialLayout.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(detail.getString("accountpaystr"))) {
                    ((TextView) findViewById(R.id.order_detail_vipcard)).setText(detail.getString("accountpaystr"));
                    findViewById(R.id.order_detail_vipcard_ly).setVisibility(View.VISIBLE);
                }
                // Income is shown in red HTML only when sellerIncomeNote exists and is non-empty.
                // sellerIncome is then read without a has() check.
                if (detail.has("sellerIncomeNote") && !StringUtils.isEmpty(detail.getString("sellerIncomeNote"))) {
                    ((TextView) findViewById(R.id.txt_revenue))
                            .setText(Html.fromHtml("<font color='#e63636'>" + detail.getString("sellerIncome")
                                    + "</font>元"));
                    ((TextView) findViewById(R.id.txt_remarks)).setText(detail.getString("sellerIncomeNote"));
                    findViewById(R.id.order_detail_revenue_ly).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.order_detail_revenue_ly).setVisibility(View.GONE);
                }
                // Runs after the rows above, so a value of 1 overrides the earlier decision to
                // show completeLayout.
                if (detail.has("isHideSettleInfo") && detail.getInt("isHideSettleInfo") == 1) {
                    completeLayout.setVisibility(View.GONE);
                }
            }
            // Type 4 shows the cancel details instead of the settlement rows.
            if (orderType == 4) {
                callCustomerButton.setVisibility(View.VISIBLE);
                completeLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                routeButton.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.textView2).setVisibility(View.GONE);
                // canceldate is expected to be epoch milliseconds in text form. The text "null"
                // skips the row, and any other non-numeric text throws into the outer catch.
                if (!detail.getString("canceldate").equals("null")) {
                    cancelTimeLayout.setVisibility(View.VISIBLE);
                    String cancelTime = DateParser.format(Long.parseLong(detail.getString("canceldate")), "yyyy/MM/dd HH:mm");
                    cancelTimeText.setText(WeekdayUtils.formatDateWithWeekday(cancelTime, "yyyy/MM/dd"));
                }
                // Both the text "null" and empty text fall back to 无, but the reason row is then
                // not made visible here.
                if (!detail.getString("cancelreason").equals("null") && !StringUtils.isEmpty(detail.getString("cancelreason"))) {
                    cancelReasonLayout.setVisibility(View.VISIBLE);
                    cancelReasonText.setText(detail.getString("cancelreason"));
                } else {
                    cancelReasonText.setText("无");
                }
            }
            // Type 2 is the only type that shows the cancel and route buttons together. It also
            // hides bottom_ly, which loadOrderDetail makes visible again before each load.
            if (orderType == 2) {
                completeLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.GONE);
                callCustomerButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                routeButton.setVisibility(View.VISIBLE);
                findViewById(R.id.bottom_ly).setVisibility(View.GONE);
                long now = detail.getLong("now");
                new Date(now);
                detail.getInt("type");
                findViewById(R.id.textView2).setVisibility(View.GONE);
            }
            // Type 5 changes only the buttons, so the layout visibilities from loadOrderDetail and
            // the layout file remain.
            if (orderType == 5) {
                callCustomerButton.setVisibility(View.VISIBLE);
                routeButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
            }
            orderIdText.setText(detail.getString("orderid"));
            stateText.setText(detail.getString("shopOrderStateStr"));
            // Runs after the type blocks, so for category 557 the cancel button stays hidden even
            // when type 2 showed it.
            if (cateId.equals("557")) {
                babysitterLayout.setVisibility(View.VISIBLE);
                startTimeText.setText(detail.getString("beginservicetime"));
                servicePeriodText.setText(detail.getString("serviceCycle"));
                weekTimeText.setText(detail.getString("weekdays"));
                serviceTimeText.setText(detail.getString("fuwushijian_qujian"));
                findViewById(R.id.orderdetial_evaluate_service_time_ly).setVisibility(View.GONE);
                findViewById(R.id.order_detail_hascleaner_ly).setVisibility(View.GONE);
                findViewById(R.id.llServiceTime).setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                ((View) yufuText.getParent()).setVisibility(View.GONE);
            } else {
                babysitterLayout.setVisibility(View.GONE);
            }
            // The cancel-hidden layout is shown for every type except 4.
            if (orderType != 4) {
                cancelNotShowLayout.setVisibility(View.VISIBLE);
            } else {
                cancelNotShowLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure while filling the screen swaps in the failed view with a retry that
            // reloads the detail.
            LoadingHelper.showLoadFailed(loadingHelperView, new RetryClickListener());
            e.printStackTrace();
        }
    }

    /**
     * Called from onResume and after a cancel attempt. It resets the buttons that showOrderDetail
     * toggles, so stale state from the previous order does not linger while loading.
     */
    private void loadOrderDetail() {
        if (loadingHelperView != null) {
            LoadingHelper.showLoading(loadingHelperView);
        }
        cancelButton.setVisibility(View.GONE);
        this.findViewById(R.id.bottom_ly).setVisibility(View.VISIBLE);
        // The response arrives in OrderDetailCallback, which decides between showOrderDetail, the
        // empty view and the failed view.
        OrderApi.getOrderDetail(new OrderDetailCallback(), orderId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would find nothing.
        setContentView(R.layout.activity_order_detail);

        this.ctx = this;
        pendingCancel = false;
        // Three fixed reasons. The cancel button below sends the third one as a fixed value.
        cancelReasons.add("客户主动取消");
        cancelReasons.add("联系不上客户");
        cancelReasons.add("个人原因");
        // The session is initialised before its sid is read, and the sid is stored as text for the
        // cancel request.
        UserSession.init();
        userId = UserSession.getSid() + "";
        contentLayout = (LinearLayout) findViewById(R.id.order_detail_content_ly);

        callCustomerButton = (Button) findViewById(R.id.rvCallCustomer);
        title = (CommonTitleView)findViewById(R.id.common_title);
        title.setTitleStr("订单详情");
        serviceTimesLayout = (LinearLayout) findViewById(R.id.ll_service_times);

        callButton = (ImageButton) findViewById(R.id.order_info_call_btn);
        routeButton = (Button) findViewById(R.id.btnLookRoute);
        loadingHelperView = findViewById(R.id.ui_helper_order_detail);
        // Text shown by the helper when there is nothing to show.
        LoadingHelper.setEmptyText(loadingHelperView, "获取订单详情失败,可点击图片刷新");
        orderIdText = (TextView) findViewById(R.id.order_id);
        stateText = (TextView) findViewById(R.id.order_state);
        periodText = (TextView) findViewById(R.id.tv_is_period);
        serviceTimesText = (TextView) findViewById(R.id.tv_service_times);
        typeText = (TextView) findViewById(R.id.order_detail_type);
        beginTimeText = (TextView) findViewById(R.id.maintenance_time);
        addressText = (TextView) findViewById(R.id.tvAddress);
        cleanerText = (TextView) findViewById(R.id.order_detail_hascleaner);
        noteText = (TextView) findViewById(R.id.tvOrderNote);
        cancelNotShowLayout = (LinearLayout) findViewById(R.id.order_detail_cancle_notshow_ly);
        couponText = (TextView) findViewById(R.id.order_detail_daijinquan1);
        customerNameText = (TextView) findViewById(R.id.order_detail_customer_name);
        phoneText = (TextView) findViewById(R.id.user_call);
        completeLayout = (LinearLayout) findViewById(R.id.order_detail_complete_show_ly);
        totalPriceText = (TextView) findViewById(R.id.order_detail_total_price);
        offlinePriceText = (TextView) findViewById(R.id.order_detail_offline_price);
        couponPriceText = (TextView) findViewById(R.id.order_detail_daijinquan2);
        cancelLayout = (LinearLayout) findViewById(R.id.order_detail_cancle_show_ly);
        cancelTimeText = (TextView) findViewById(R.id.order_detail_cancle_time);
        cancelReasonText = (TextView) findViewById(R.id.order_detail_cancle_reason);
        couponLayout = (LinearLayout) findViewById(R.id.layout_coupon);
        cashLayout = (LinearLayout) findViewById(R.id.layout_cash);
        couponBottomLayout = (LinearLayout) findViewById(R.id.layout_coupon_bottom);
        specialLayout = (LinearLayout) findViewById(R.id.layout_special);
        moneyLayout = (LinearLayout) findViewById(R.id.layout_money);
        nameLayout = (LinearLayout) findViewById(R.id.layout_name);
        cancelReasonLayout = (LinearLayout) findViewById(R.id.layout_cancel_reason);
        cancelTimeLayout = (LinearLayout) findViewById(R.id.layout_cancel_time);
        cancelButton = (TextView) findViewById(R.id.order_detail_cancle_btn);
        evaluateServiceTimeLayout = (LinearLayout) findViewById(R.id.evaluate_service_time_ly);
        onlinePayLayout = (LinearLayout) findViewById(R.id.layout_onlinepayofclient);
        preferentialLayout = (LinearLayout) findViewById(R.id.layout_preferential_totalprice_ly);
        preferentialText = (TextView) findViewById(R.id.layout_preferential_totalprice_tv);
        yufuText = (TextView) findViewById(R.id.order_detail_yufustr);
        subsidyText = (TextView) findViewById(R.id.order_detail_subsidy);
        clearProjectText = (TextView) findViewById(R.id.order_detail_clearproject);
        serviceTitleText = (TextView) findViewById(R.id.evaluate_service_title);
        startTimeText = (TextView) findViewById(R.id.txt_order_detail_start_time);
        servicePeriodText = (TextView) findViewById(R.id.txt_order_detail_service_perio);
        weekTimeText = (TextView) findViewById(R.id.txt_order_detail_week_time);
        serviceTimeText = (TextView) findViewById(R.id.txt_order_detail_service_time);
        babysitterLayout = (LinearLayout) findViewById(R.id.order_detail_baomu);
        leaveMsgText = (TextView) findViewById(R.id.tv_orderdetail_leaave_msg);
        leaveMsgView = findViewById(R.id.order_detail_include_leave_msg);
        specLayout = (LinearLayout) findViewById(R.id.ll_order_detail_guige);
        specText = (TextView) findViewById(R.id.tv_order_detail_guige);
        rescheduleText = (TextView) findViewById(R.id.order_detail_diaodu_tv);
        dispatchText = (TextView) findViewById(R.id.order_detail_paidanbu_tv);
        // 给按钮注册监听
        callCustomerButton.setOnClickListener(clickListener);
        routeButton.setOnClickListener(clickListener);
        callButton.setOnClickListener(clickListener);
        // One shared listener serves all four buttons and switches on the view id.
        cancelButton.setOnClickListener(clickListener);
        // 获取订单号
        orderId = getIntent().getStringExtra("orderid");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag so it does not carry over when this instance ends.
        pendingCancel = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen here and then still passes the key to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OrderDetailActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag is set, onResume clears it and shows a confirmation dialog instead of
        // reloading. Otherwise every return to the screen fetches the order again, using the
        // orderId read in onCreate.
        if (pendingCancel) {
            pendingCancel = false;
            confirmDialog = new WidgetAlertDialog(ctx);
            confirmDialog.setMessage("无故取消订单按爽约处罚，请再次确认");
            confirmDialog.setNegativeButton("取消", new OrderDetailDismissListener(this));
            confirmDialog.setPositiveButton("确定", new OrderDetailCancelListener(this, 2));
            confirmDialog.show();
        } else {
            loadOrderDetail();
        }
    }

    /**
     * Handles the cancel request's result. The message given at construction is toasted when the
     * server reports success.
     */
    final class CancelOrderCallback implements OnNextListener {
        private String message = "";
        public CancelOrderCallback(String message) {
            this.message = message;
        }
        @Override
        public final void onError(Throwable e) {
            if (pd != null && pd.isShowing())
                pd.cancel();
            PhoneUtils.showToast
                    (
                            ctx,
                            ctx.getString(R.string.str_error_network));
        }
        @Override
        public final void onNext(Object body) {
            // The body is expected to be the raw response string. Anything else throws a
            // ClassCastException outside the try block.
            String response = (String) body;
            try {
                // The dialog is closed before parsing, so it is dismissed even if the response is
                // not valid JSON.
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                }
                JSONObject result = new JSONObject(response);
                // A code of 0 is success: the message is toasted and the screen is finished. Any
                // other code toasts the server's codeMsg.
                if (result.getInt("code") == 0) {
                    PhoneUtils.showToast(ctx, message);
                    OrderDetailActivity.this.finish();
                } else {
                    PhoneUtils.showToast(ctx, result.getString("codeMsg"));
                }
                // A reload follows either way, so a failed cancel refreshes the shown state.
                loadOrderDetail();
            } catch (Exception e) {
                // A parse failure or a missing field toasts a fixed failure text.
                PhoneUtils.showToast(ctx, "取消失败！请您请致电客服");
            }
        }
    }

    /**
     * Retry action given to the loading helper's failed and empty views. It repeats the whole
     * detail load.
     */
    public final class RetryClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            OrderDetailActivity.this.loadOrderDetail();
        }
    }

    /**
     * Handles the detail request and routes the result to one of three outcomes: details, empty or
     * failed.
     */
    private final class OrderDetailCallback implements OnNextListener {
        @Override
        public final void onError(Throwable e) {
            // On a network error the loading state is hidden and the failed view with retry is
            // shown, provided the helper view exists.
            if (OrderDetailActivity.this.loadingHelperView != null) {
                LoadingHelper.hideLoad_Helper(OrderDetailActivity.this.loadingHelperView);
                LoadingHelper.showLoadFailed(OrderDetailActivity.this.loadingHelperView, new RetryClickListener());
            }
        }

        @Override
        public final void onNext(Object body) {
            String response = (String) body;
            if (OrderDetailActivity.this.loadingHelperView != null) {
                LoadingHelper.hideLoad_Helper(OrderDetailActivity.this.loadingHelperView);
            }
            try {
                JSONObject orderObj = new JSONObject(response);
                // A code of 0 means success. data is read as text and parsed again, and this works
                // whether the server sends it as a nested object or as a JSON string.
                if (orderObj.getInt("code") == 0) {
                    JSONObject detail = new JSONObject(orderObj.getString("data"));
                    // A data object without orderid counts as no order and shows the empty view
                    // rather than a partial screen.
                    if (!detail.has("orderid")) {
                        LoadingHelper.showEmpty(loadingHelperView, new RetryClickListener());
                    } else {
                        OrderDetailActivity.this.showOrderDetail(detail);
                    }
                } else {
                    if (loadingHelperView != null) {
                        LoadingHelper.showLoadFailed(loadingHelperView, new RetryClickListener());
                    }
                    // The toast joins the resource prefix with the server's codeMsg.
                    PhoneUtils.showToast(
                            ctx,
                            ctx.getResources().getString(
                                    R.string.str_error_getorder)
                                    + orderObj.getString("codeMsg"));
                }
            } catch (Exception e) {
                // Malformed JSON or a missing code or data key ends up here and shows the failed
                // view.
                if (loadingHelperView != null) {
                    LoadingHelper.showLoadFailed(loadingHelperView, new RetryClickListener());
                }
                e.printStackTrace();
            }
        }
    }
    // 注册监听
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // This dials the number stored in the string resources, not the customer's number.
                case R.id.rvCallCustomer:
                    PhoneUtils.dialPhone(OrderDetailActivity.this, getResources().getString(R.string.str_phone));
                    break;
                // Uses the order object stored by showOrderDetail, so it depends on a successful
                // load.
                case R.id.order_info_call_btn:
                    PhoneUtils.callFromOrder(ctx, orderJson);
                    break;
                // Passes the order's location and mapaddress to the route screen. A missing key is
                // caught and only logged, so nothing opens.
                case R.id.btnLookRoute:
                    try {
                        orderJson.getString("cityname");
                        RouteNavigator.startRouteCheck(ctx, orderJson.getString("location"), orderJson.getString("mapaddress"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.order_detail_cancle_btn:
                    // The progress dialog is created once and reused for later cancel attempts.
                    if (pd == null) {
                        pd = new LoadingDialog(ctx, (byte) 0);
                    }

                    final WidgetAlertDialog dialog = new WidgetAlertDialog(ctx);
                    dialog.setMessage("取消订单将会被罚款，请谨慎操作，不要随意帮客户取消订单！");
                    dialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Confirming shows the progress dialog and sends the cancel request with the
                    // fixed reason 个人原因 and the current cateId. CancelOrderCallback later closes
                    // the dialog.
                    dialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pd.show();
                            OrderApi.cancelOrder(new OrderDetailActivity.CancelOrderCallback("取消订单成功"),orderId,
                                    userId,"个人原因",cateId);
                        }
                    });
                    dialog.show();
                    break;
            }
        }
    };

    /**
     * Comes from the order's type field and selects the branch in showOrderDetail. It stays 0
     * until the first successful fill.
     */
    private int orderType;
    /**
     * The last order passed to showOrderDetail, read by the call and route actions.
     */
    private JSONObject orderJson;
    /**
     * True only for the cleaner codes "1" or "678313". Otherwise false after a fill.
     */
    private boolean hasCleaner;

    private TextView weekTimeText;
    private TextView serviceTimeText;
    private LinearLayout onlinePayLayout;
    private TextView preferentialText;
    private LinearLayout preferentialLayout;
    private TextView yufuText;
    private TextView subsidyText;
    private TextView clearProjectText;
    private LinearLayout babysitterLayout;
    /**
     * First read from the intent extra orderid, then replaced by the server's orderid on each
     * fill. It is sent with both the detail and cancel requests.
     */
    String orderId;
    private TextView startTimeText;
    private TextView servicePeriodText;
    private View leaveMsgView;
    private TextView leaveMsgText;
    private LinearLayout specLayout;
    private TextView specText;
    /**
     * Set from the order's cateid in showOrderDetail and sent with the cancel request.
     */
    String cateId;
    /**
     * The session sid as text, set in onCreate.
     */
    String userId;
    private TextView rescheduleText;
    private TextView dispatchText;
    /**
     * Created fresh each time onResume shows the confirmation.
     */
    WidgetAlertDialog confirmDialog;

}
