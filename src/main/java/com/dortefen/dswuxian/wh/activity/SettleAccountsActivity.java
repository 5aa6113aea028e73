/*
 * Shows the settlement screen for one order and lets staff create or update its bill. Each time
 * the screen resumes with needReload set, loadOrder requests the order detail by the "orderid"
 * intent extra. OrderResponseListener then fills the shared orderBean through SettleController and
 * picks a calculate view and an order-info view by cateid and scateid. It also fills the discount,
 * service-info and summary views. The create and update buttons check the calculate view and call
 * loadPayType. The controller answers through presenterCallback, which blocks updates for online
 * payment, posts a merge-data check for other payment, or opens SettleZhangdanActivity once the
 * order is created.
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralsario.myretrofitlib.http.HttpMethod;
import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.google.gson.Gson;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.loading.MergeDataCheckCallback;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.loading.OrderApi;
import com.dortefen.dswuxian.wh.loading.SettleController;
import com.dortefen.dswuxian.wh.entities.AccountBean;
import com.dortefen.dswuxian.wh.entities.AirconditionBean;
import com.dortefen.dswuxian.wh.entities.CpxBean;
import com.dortefen.dswuxian.wh.entities.DailyCleanBean;
import com.dortefen.dswuxian.wh.entities.DiscountBean;
import com.dortefen.dswuxian.wh.entities.FridgeBean;
import com.dortefen.dswuxian.wh.entities.LuxuriousCleaningBean;
import com.dortefen.dswuxian.wh.entities.MicrowaveBean;
import com.dortefen.dswuxian.wh.entities.OrderBean;
import com.dortefen.dswuxian.wh.entities.OrderDetailCBLDto;
import com.dortefen.dswuxian.wh.settleui.SettleAirconditionCalculateView;
import com.dortefen.dswuxian.wh.settleui.SettleBaseCalulateView;
import com.dortefen.dswuxian.wh.settleui.SettleBaseOrderInfoView;
import com.dortefen.dswuxian.wh.settleui.SettleChangeDiscountView;
import com.dortefen.dswuxian.wh.settleui.SettleCommonCleaningOrderInfoView;
import com.dortefen.dswuxian.wh.settleui.SettleDailyCleaningCalculateView;
import com.dortefen.dswuxian.wh.settleui.SettleDailyCleaningOrderInfoView;
import com.dortefen.dswuxian.wh.settleui.SettleDepthCleaningCalculateView;
import com.dortefen.dswuxian.wh.settleui.SettleFridgeCalculateView;
import com.dortefen.dswuxian.wh.settleui.SettleGlassCleaningCalculateView;
import com.dortefen.dswuxian.wh.settleui.SettleLampblackCalculateView;
import com.dortefen.dswuxian.wh.settleui.SettleLuxuriousCleaningCalculateView;
import com.dortefen.dswuxian.wh.settleui.SettleLuxuriousCleaningOrderInfoView;
import com.dortefen.dswuxian.wh.settleui.SettleMicrowaveCalculateView;
import com.dortefen.dswuxian.wh.settleui.SettleServiceInfoView;
import com.dortefen.dswuxian.wh.settleui.SettleSummaryView;
import com.dortefen.dswuxian.wh.settleui.SettleWashingCalculateView;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.util.ViewUtils;
import com.dortefen.dswuxian.wh.views.CommonTitleView;
import com.dortefen.dswuxian.wh.views.LoadingDialog;
import com.dortefen.dswuxian.wh.views.WidgetAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 结算页面
 */
public class SettleAccountsActivity extends BaseActivity {
    private static final String TAG = SettleAccountsActivity.class.getName();

    private CommonTitleView titleView;
    private Button callButton;//呼叫客户button
    private Context context;
    private View helperView;
    private LoadingDialog loadingDialog;
    private WidgetAlertDialog tipDialog;
    /**
     * Static, so it is shared by every instance of this activity; onResume reloads the order only
     * while it is true, and onDestroy sets it back to true.
     */
    public static boolean needReload = true;

    private LinearLayout orderInfoLayout;
    private LinearLayout calculateLayout;

    private SettleBaseOrderInfoView orderInfoView;
    /**
     * Stays null until the first order detail is parsed, so the create and update buttons do
     * nothing before a successful load.
     */
    private SettleBaseCalulateView calculateView;

    private Button createButton;
    private Button updateButton;
    private Button baodanButton;

    /**
     * Created once in onCreate and shared by reference with SettleController and the per-category
     * views, so they all read and write the same order.
     */
    private OrderBean orderBean;
    private String cateId;
    private String clientTele;

    public SettleChangeDiscountView discountView;
    private SettleServiceInfoView serviceInfoView;
    private SettleController settlePresenter;
    private SettleSummaryView summaryView;
    private JSONObject orderJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = SettleAccountsActivity.this;
        setContentView(R.layout.settle_accounts);
        if (getIntent() != null) {
            if (getIntent().hasExtra("cateid")) {
                cateId = getIntent().getStringExtra("cateid");
            }
        }
        // Each nested bean is attached before orderBean is handed to the controller, so none of
        // these parts is null when the controller first receives the order.
        orderBean = new OrderBean();
        AirconditionBean airconditionBean = new AirconditionBean();
        orderBean.setAirconditionBean(airconditionBean);
        FridgeBean fridgeBean = new FridgeBean();
        orderBean.setFridgeBean(fridgeBean);
        MicrowaveBean microwaveBean = new MicrowaveBean();
        orderBean.setMicrowaveBean(microwaveBean);
        DailyCleanBean dailyCleanBean = new DailyCleanBean();
        orderBean.setDailyCleanBean(dailyCleanBean);
        CpxBean cpxBean = new CpxBean();
        orderBean.getDailyCleanBean().setCpxBean(cpxBean);
        DiscountBean discountBean = new DiscountBean();
        orderBean.setDiscountBean(discountBean);
        AccountBean accountBean = new AccountBean();
        orderBean.setAccountBean(accountBean);
        LuxuriousCleaningBean luxuriousCleaningBean = new LuxuriousCleaningBean();
        orderBean.setLuxuriousCleaningBean(luxuriousCleaningBean);
        OrderDetailCBLDto cblBean = new OrderDetailCBLDto();
        orderBean.setCblBean(cblBean);
        loadingDialog = new LoadingDialog(context);
        tipDialog = new WidgetAlertDialog(context);
        // presenterCallback and clickListener are instance field initializers, so they already
        // exist when onCreate runs and can be passed here.
        settlePresenter = new SettleController(this, loadingDialog, tipDialog, orderBean, null, presenterCallback);

        titleView = (CommonTitleView) findViewById(R.id.settle_accounts_title);
        titleView.setTitleStr("推送账单");

        callButton = (Button) findViewById(R.id.rvCallCustomer);

        helperView = findViewById(R.id.ui_helper_order_settle);
        orderInfoLayout = (LinearLayout) findViewById(R.id.settle_accounts_order_info_ly);
        calculateLayout = (LinearLayout) findViewById(R.id.settle_accounts_calculate_ly);
        createButton = (Button) findViewById(R.id.settle_accounts_zhangdan_create_button);
        updateButton = (Button) findViewById(R.id.settle_accounts_zhangdan_update_button);
        baodanButton = (Button) findViewById(R.id.settle_accounts_zhangdan_baodan_button);
        discountView = (SettleChangeDiscountView) findViewById(R.id.settle_accounts_calculate_settlechangediscountview);
        serviceInfoView = (SettleServiceInfoView) findViewById(R.id.settle_accounts_calculate_settleServiceInfoView);
        summaryView = (SettleSummaryView) findViewById(R.id.settle_accounts_zhangdan_settlesummary);

        // The helper shows this text when the response has no "orderid"; its image triggers
        // RefreshClickListener to retry.
        LoadingHelper.setEmptyText(helperView, "获取结算信息失败,可点击图片刷新");
        callButton.setOnClickListener(clickListener);
        createButton.setOnClickListener(clickListener);
        updateButton.setOnClickListener(clickListener);
        baodanButton.setOnClickListener(clickListener);

        ViewUtils.setPressedColor(0x33000000, baodanButton, createButton, updateButton);
    }

    /**
     * Call, create, update and report clicks are all routed through this one listener by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rvCallCustomer:// 点击呼叫客户图标
                    PhoneUtils.dialPhone(context, getResources().getString(R.string.str_phone));
                    break;
                case R.id.settle_accounts_zhangdan_create_button://创建账单
                    // Nothing is sent unless the current calculate view accepts its input; the
                    // create case passes 1 to loadPayType and the update case passes 0.
                    if (calculateView != null && calculateView.checkValid()) {
                        loadingDialog.show();
                        settlePresenter.loadPayType(1);
                    }
                    break;
                case R.id.settle_accounts_zhangdan_update_button://修改账单
                    if (calculateView != null && calculateView.checkValid()) {
                        loadingDialog.show();
                        settlePresenter.loadPayType(0);
                    }
                    break;
                case R.id.settle_accounts_zhangdan_baodan_button://发起报单
                    // Opens the bill screen for the same order id and closes this one, so the back
                    // button does not return here.
                    Bundle bundle = new Bundle();
                    bundle.putString("orderid", orderBean.getOrderid());
                    openActivity(SettleZhangdanActivity.class, bundle);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Callbacks that SettleController invokes after loadPayType; each one dismisses the loading
     * dialog that the button handler showed.
     */
    private SettleController.PayTypeListener presenterCallback = new SettleController.PayTypeListener() {
        @Override
        public void onOnlinePaySelected(int paytype) {
            loadingDialog.dismiss();
            // Only a paytype of 1 or 0 produces the message; any other value just closes the
            // dialog.
            if (paytype == 1 || paytype == 0) {
                settlePresenter.showMessage("用户支付中或已支付，不能再更新账单！", false);
            }
        }

        @Override
        public void onOtherPaySelected(int paytype) {
            loadingDialog.dismiss();
            if (paytype == 1 || paytype == 0) {
                SettleController controller = settlePresenter;
                controller.loadingDialog.show();
                // The total is turned into text by concatenation with an empty string, for example
                // a total of 120.5 is posted as "120.5"; MergeDataCheckCallback receives the
                // controller to act on the reply.
                Map<String, String> params = new HashMap<>();
                params.put("orderid", controller.order.getOrderid());
                params.put("price", "" + controller.order.getServicetotal());
                HttpMethod.getInstance().postStringResponse(
                        "https://service.example/api/workinghours/mergedatacheck", params, new MergeDataCheckCallback(controller));
            }
        }

        @Override
        public void onOrderCreated() {
            // Reached once the controller reports the bill was created; it moves on to the bill
            // screen for this order id and finishes.
            Bundle bundle = new Bundle();
            bundle.putString("orderid", orderBean.getOrderid());
            openActivity(SettleZhangdanActivity.class, bundle);
            finish();
        }

    };

    /**
     * Writes four amounts into serviceInfoView, each formatted by its priceFormat and followed by
     * the unit in dark grey through Html.fromHtml. Coupon and pre-paid online amounts get a
     * leading "- " because they are deductions. It does nothing when the view has no order, and
     * any exception is only printed. onNext calls it after serviceInfoView.setData(orderBean).
     */
    public final void fillServiceInfo() {
        SettleServiceInfoView infoView = serviceInfoView;
        try {
            if (infoView.orderBean != null) {
                infoView.totalView.setText(Html.fromHtml(infoView.priceFormat.format(infoView.orderBean.getServicetotal())
                        + "<font color='#333333'>元</font>"));
                infoView.countView.setText(Html.fromHtml(infoView.priceFormat.format(infoView.orderBean.getPaycount())
                        + "<font color='#333333'>元</font>"));
                infoView.couponView.setText(Html.fromHtml("- " + infoView.priceFormat.format(infoView.orderBean.getCouponPrice())
                        + "<font color='#333333'>元</font>"));
                infoView.preOnlinePayView.setText(Html.fromHtml("- " + infoView.priceFormat.format(infoView.orderBean.getPreonlinepay())
                        + "<font color='#333333'>元</font>"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        needReload = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            // The order id is read from the intent again on every reload, so a refresh always
            // targets the id the screen was opened with.
            orderBean.setOrderid(getIntent().getStringExtra("orderid"));
            loadOrder();
        }
    }

    /**
     * Shows the loading state and requests the order detail; the reply goes to a new
     * OrderResponseListener. RefreshClickListener also calls this to retry.
     */
    private void loadOrder() {
        if (null != helperView) {
            LoadingHelper.showLoading(helperView);
        }

        OrderApi.getOrderDetail(new OrderResponseListener(), orderBean.getOrderid());

    }


    private final class OrderResponseListener implements OnNextListener {

        @Override
        public void onError(Throwable e) {
            if (null != helperView) {
                LoadingHelper.hideLoad_Helper(helperView);
                // A network error leaves a retry image in place of the order.
                LoadingHelper.showLoadFailed(helperView, new RefreshClickListener());
            }
        }

        @Override
        public void onNext(Object response) {
            // The response is expected to be the raw JSON text.
            String result = (String) response;
            if (null != helperView) {
                LoadingHelper.hideLoad_Helper(helperView);
            }
            try {
                JSONObject jsObject = new JSONObject(result);
                // A "code" of 0 means success; any other code shows the retry state and a toast
                // that appends the server's "codeMsg".
                if (jsObject.getInt("code") == 0) {
                    // "data" is read with getString and parsed again, so it works whether the
                    // server sends it as an object or as JSON text.
                    JSONObject dataObj = new JSONObject(jsObject.getString("data"));

                    if (dataObj.has("orderid")) {// 正确获取订单信息后
                        settlePresenter.fillOrderFromJson(dataObj, orderBean);
                        // With an existing bill, the whole container of the update button is shown
                        // and the create button is hidden; without one, it is the reverse.
                        if (orderBean.isHaszhangdan()) {
                            ((View) updateButton.getParent()).setVisibility(View.VISIBLE);
                            createButton.setVisibility(View.GONE);
                        } else {
                            ((View) updateButton.getParent()).setVisibility(View.GONE);
                            createButton.setVisibility(View.VISIBLE);
                        }
                        SettleChangeDiscountView changeDiscountView = discountView;
                        OrderBean bean = orderBean;
                        // Discount handling has its own try, so a missing or malformed
                        // "discountbean" only skips the discount and the rest of the screen still
                        // loads.
                        try {
                            changeDiscountView.order = bean;
                            DiscountBean discountBean = new Gson()
                                    .fromJson(dataObj.getJSONObject("discountbean").toString(), DiscountBean.class);
                            bean.setDiscountBean(discountBean);
                            changeDiscountView.setValue(discountBean);
                            // When notchangediscount is 1, the discount row is disabled and its
                            // arrow hidden; if the discount money is also 0.0, the row is hidden
                            // entirely.
                            if (bean.getNotchangediscount() == 1) {
                                changeDiscountView.container.setEnabled(false);
                                changeDiscountView.findViewById(R.id.settle_accounts_zhangdan_right_allow).setVisibility(View.GONE);
                                if (discountBean.getMoney() == 0.0) {
                                    changeDiscountView.container.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        serviceInfoView.setData(orderBean);
                        try {
                            orderJson = dataObj;
                            // getString throws when "clienttele" is missing, which jumps to the
                            // catch below before any view is rebuilt.
                            clientTele = dataObj.getString("clienttele");
                            // Old views are removed first, so a reload replaces the previous
                            // calculate and info views instead of stacking new ones under them.
                            orderInfoLayout.removeAllViews();
                            calculateLayout.removeAllViews();
                            // cateid "3252" is checked first, then the five scateid values, and
                            // only then cateids "5302" and "4026". A matching scateid therefore
                            // wins, for example cateid "5302" with scateid "4101" gets the
                            // lampblack view. Any other order falls back to the depth-cleaning
                            // view.
                            if (orderBean.getCateid().equals("3252")) {//日保
                                calculateView = new SettleDailyCleaningCalculateView(context, orderBean);
                                orderInfoView = new SettleDailyCleaningOrderInfoView(context);
                            } else {
                                if (orderBean.getScateid().equals("32741")) {//冰箱
                                    calculateView = new SettleFridgeCalculateView(context, orderBean);
                                    orderInfoView = new SettleCommonCleaningOrderInfoView(context);
                                } else if (orderBean.getScateid().equals("32743")) {//微波炉
                                    calculateView = new SettleMicrowaveCalculateView(context, orderBean);
                                    orderInfoView = new SettleCommonCleaningOrderInfoView(context);
                                } else if (orderBean.getScateid().equals("32742")) {//空调
                                    calculateView = new SettleAirconditionCalculateView(context, orderBean);
                                    orderInfoView = new SettleCommonCleaningOrderInfoView(context);
                                } else if (orderBean.getScateid().equals("4102")) {//洗衣机
                                    calculateView = new SettleWashingCalculateView(context, orderBean);
                                    orderInfoView = new SettleCommonCleaningOrderInfoView(context);
                                } else if (orderBean.getScateid().equals("4101")) {//抽油烟机
                                    calculateView = new SettleLampblackCalculateView(context, orderBean);
                                    orderInfoView = new SettleCommonCleaningOrderInfoView(context);
                                } else if (orderBean.getCateid().equals("5302")) {//奢华保洁
                                    calculateView = new SettleLuxuriousCleaningCalculateView(context, orderBean);
                                    orderInfoView = new SettleLuxuriousCleaningOrderInfoView(context);
                                } else if (orderBean.getCateid().equals("4026")) {//玻璃清洗
                                    calculateView = new SettleGlassCleaningCalculateView(context, orderBean);
                                    orderInfoView = new SettleCommonCleaningOrderInfoView(context);
                                } else {
                                    calculateView = new SettleDepthCleaningCalculateView(context, orderBean);
                                    orderInfoView = new SettleCommonCleaningOrderInfoView(context);
                                }
                            }
                            // Both views get the raw data object and parse their own fields from
                            // it, while the summary is built from the already filled orderBean.
                            calculateView.setData(dataObj);
                            calculateLayout.addView(calculateView);

                            orderInfoView.setData(dataObj);
                            orderInfoLayout.addView(orderInfoView);

                            summaryView.setData(orderBean);

                        } catch (Exception e) {
                            // A failure while building the views shows the retry state, but
                            // execution continues, so fillServiceInfo below still runs.
                            LoadingHelper.showLoadFailed(helperView, new RefreshClickListener());
                            e.printStackTrace();
                        }
                        fillServiceInfo();
                    } else {
                        LoadingHelper.showEmpty(helperView, new RefreshClickListener());
                    }
                } else {
                    if (null != helperView) {
                        LoadingHelper.showLoadFailed(helperView, new RefreshClickListener());
                    }
                    PhoneUtils.showToast(context, context.getResources().getString(R.string.str_error_getorder) + jsObject.getString("codeMsg"));
                }

            } catch (Exception e) {
                // Reached for an unparsable body, a missing "code" or "data", or a "data" that is
                // not a JSON object.
                if (null != helperView) {
                    LoadingHelper.showLoadFailed(helperView, new RefreshClickListener());
                }
                e.printStackTrace();
            }
        }

    }

    /**
     * Retry action for the loading helper; each click reloads the order through loadOrder.
     */
    public final class RefreshClickListener implements View.OnClickListener {

        public RefreshClickListener() {
        }

        @Override
        public void onClick(View v) {
            loadOrder();
        }
    }

}
