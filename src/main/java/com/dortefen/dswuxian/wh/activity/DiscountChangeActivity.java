/*
 * Lists the coupons that can be used on one order and lets the user move the order to another
 * coupon or to none. The order arrives as a parcelable in the launching intent and is read in
 * onResume. onRefresh and the retry button fetch the list, and the response fills the adapter and
 * records the currently selected coupon id. applyDiscount sends the change; on success the page
 * finishes and passes the server's coupon to a static DiscountListener. Callers register that
 * listener with setDiscountListener, and onDestroy clears it.
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralsario.myretrofitlib.http.HttpMethod;
import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.google.gson.Gson;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.adapter.DiscountAdapter;
import com.dortefen.dswuxian.wh.entities.DiscountBean;
import com.dortefen.dswuxian.wh.entities.OrderBean;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.mycontrol.XListView;
import com.dortefen.dswuxian.wh.user.UserStore;
import com.dortefen.dswuxian.wh.util.GlobalFlag;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.views.CommonTitleView;
import com.dortefen.dswuxian.wh.views.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/* 订单优惠券选择页面
 */
@SuppressWarnings("deprecation")
public class DiscountChangeActivity extends BaseActivity implements
        XListView.XListViewListener {

    private DiscountAdapter adapter;

    private static String TAG = DiscountChangeActivity.class.getName();

    private Context context;

    private XListView listView;

    private CommonTitleView titleView;

    private Button notApplicableBtn;

    private boolean loading = false;


    //ui helper相关
    private GlobalFlag pageStateHelper;
    private View uiHelperView;
    /**
     * Retry shows the loading state and requests the first page again for the current order.
     */
    Button.OnClickListener retryListener = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLoading();
            loadDiscounts(1, 10, order);
        }
    };

    OrderBean order;
    /**
     * Static, so the launching screen can register it before this activity exists. It is reset to
     * null in onDestroy, so one registration serves one opening of the page.
     */
    private static DiscountListener listener;

    public void showLoading() {
        try {
            LoadingHelper.showLoading(uiHelperView);
            if (listView != null) {
                listView.startRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private LoadingDialog loadingDialog;

    /**
     * 加载优惠券详情列表
     */
    private void loadDiscounts(final int page, int page_size, final OrderBean order) {

        // The request sends the order id, the user id, the order's service total as price, and the
        // page number; pagesize is always sent as 10.
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderid", order.getOrderid());
        params.put("sid", UserStore.getInstance().getUser().getUserId());
        params.put("price", order.getServicetotal() + "");
        params.put("page", page + "");
        params.put("pagesize", 10 + "");

        HttpMethod.getInstance().getStringResponse(this, "https://service.example/api/workinghours/discount/list", params, new OnNextListener() {
            @Override
            public void onNext(Object o) {
                String obj = (String) o;
                // Both callbacks end the list's refresh and load-more animations and set the page
                // flag before the body is read, so the list stops refreshing whatever the response
                // holds.
                loading = false;
                if (listView != null) {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    listView.setRefreshTime("刚刚");
                }
                pageStateHelper.setFlag(true);

                try {
                    LoadingHelper.hideLoad_Helper(uiHelperView);
                    // The body must hold data.discounts as an array and data.selid as a number. A
                    // missing key throws JSONException, and the catch then shows the failed view
                    // with retry.
                    JSONObject json = new JSONObject(obj);
                    JSONArray data = json.getJSONObject("data")
                            .getJSONArray("discounts");

                    if (data != null && data.length() != 0) {

                        // A non-empty response replaces the adapter's whole list rather than
                        // appending to it, which matches onRefresh always asking for page 1.
                        adapter.discounts.clear();
                        for (int i = 0; i < data.length(); i++) {
                            adapter.discounts.add(new Gson().fromJson(data.get(i)
                                    .toString(), DiscountBean.class));
                        }

                        // selid is stored on the adapter before notifyDataSetChanged redraws the
                        // rows with the new list.
                        adapter.selectedId = json.getJSONObject("data").getLong("selid");
                        adapter.notifyDataSetChanged();
                    } else {
                        // With no coupons, page 1 shows the empty view with retry, while a later
                        // page only shows a toast. Both cases set the empty-view text.
                        if (page == 1) {
                            LoadingHelper.showEmpty(uiHelperView, retryListener);
                        } else {
                            PhoneUtils.showToast(context, "没有更多优惠券信息");
                        }
                        LoadingHelper.setEmptyText(uiHelperView, "没有优惠券信息,可点击图片刷新");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingHelper.showLoadFailed(uiHelperView, retryListener);
                }


            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                if (listView != null) {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    listView.setRefreshTime("刚刚");
                }
                pageStateHelper.setFlag(true);
                if (uiHelperView != null) {
                    LoadingHelper.hideLoad_Helper(uiHelperView);
                    LoadingHelper.showLoadFailed(uiHelperView, retryListener);
                }
            }
        });
    }

    public static void setDiscountListener(DiscountListener listener) {
        DiscountChangeActivity.listener = listener;
    }

    public interface DiscountListener {
        public void onDiscountSelected(DiscountBean dis);
    }

    /**
     * 更换订单使用的优惠券
     */
    public void applyDiscount(final DiscountBean dis) {

        // The dialog is shown before the request and dismissed in both callbacks, including the
        // error path.
        loadingDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("orderid", order.getOrderid());
        // An id of 0 is what the not-applicable button sends, meaning no coupon on this order.
        params.put("discountid", dis.getId() + "");
        params.put("price", order.getServicetotal() + "");
        params.put("billid", order.getBillid());

        HttpMethod.getInstance().getStringResponse(this, "https://service.example/api/workinghours/changediscount", params, new OnNextListener() {
            @Override
            public void onNext(Object o) {
                String obj = (String) o;

                loadingDialog.dismiss();

                try {
                    JSONObject json = new JSONObject(obj);
                    // Code 0 means success. Any other code shows the server's codeMsg and keeps
                    // this page open for another choice.
                    if (json.getInt("code") == 0) {
                        // finish() only schedules destruction, so onDestroy has not yet cleared
                        // listener when it is called below with the coupon parsed from data.
                        finish();
                        DiscountBean dis = new Gson().fromJson(
                                json.getJSONObject("data").toString(),
                                DiscountBean.class);
                        // Clears SettleAccountsActivity's reload flag before the listener is given
                        // the new coupon.
                        SettleAccountsActivity.needReload = false;
                        if (listener != null) {
                            listener.onDiscountSelected(dis);
                        }
                    } else {
                        PhoneUtils.showToast(context,
                                json.getString("codeMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PhoneUtils.showToast(context, "更新优惠券失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                PhoneUtils.showToast(context, "更新优惠券失败");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.discount_change_list);
        context = this;
        loadingDialog = new LoadingDialog(this);
        pageStateHelper = new GlobalFlag();
        uiHelperView = findViewById(R.id.ui_helper);

        listView = (XListView) findViewById(R.id.discount_change_list_list);
        listView.setXListViewListener(this);
        // Loading more is turned off here and again in onRefresh, and every call to loadDiscounts
        // passes page 1, so onLoadMore has nothing to do.
        listView.setPullLoadEnable(false);


        adapter = new DiscountAdapter(this);
        listView.setAdapter(adapter);

        titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleStr("优惠券");

        notApplicableBtn = (Button) findViewById(R.id.discount_change_list_not_applicable_btn);
        notApplicableBtn.setText("本次不使用优惠券");
        notApplicableBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A coupon that has id 0 and carries only the order id stands for using no coupon
                // this time.
                DiscountBean dis = new DiscountBean();
                dis.setOrderid(order.getOrderid());
                dis.setId(0);
                applyDiscount(dis);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    @Override
    protected void onResume() {

        super.onResume();
        //显示详情
        order = getIntent().getBundleExtra("bundle").getParcelable("orderbean");
        // showLoading only shows the loading view and starts the list's refresh; the request
        // itself is sent from onRefresh or from the retry listener.
        showLoading();
    }

    @Override
    public void onRefresh() {
        listView.setPullLoadEnable(false);
        listView.stopLoadMore();
        loadDiscounts(1, 10, order);

    }

    @Override
    public void onLoadMore() {
    }

}
