/*
 * Shows the current user's service orders in a pull-to-refresh list, reloading page one on every
 * resume and appending further pages when the list asks for more. refresh and RetryClickListener
 * both lead to requestOrderList, whose OrderStateListener replaces the adapter's orders and
 * recounts NewsStateStore's upcoming and past order tallies. onLoadMore checks GlobalFlag and
 * clears it before asking for the next page, and LoadMoreListener sets loadState's flag back to
 * true when the answer comes. Tapping a row opens a detail screen chosen by the order's category
 * and reports a click event.
 */
package com.dortefen.dswuxian.wh.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralsario.jz.replugin.ProviderHelper;
import com.ralsario.jz.replugin.iprovider.ILogParamsProvider;
import com.ralsario.jz.replugin.log.LogDataUtil;
import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.dortefen.base.util.date.DateParser;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.activity.OrderHistoryActivity;
import com.dortefen.dswuxian.wh.adapter.OrderServiceAdapter;
import com.dortefen.dswuxian.wh.entities.UserBean;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.loading.NewsStateStore;
import com.dortefen.dswuxian.wh.loading.OrderApi;
import com.dortefen.dswuxian.wh.loading.ResponseParser;
import com.dortefen.dswuxian.wh.mycontrol.XListView;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;
import com.dortefen.dswuxian.wh.user.UserStore;
import com.dortefen.dswuxian.wh.util.GlobalFlag;
import com.dortefen.dswuxian.wh.util.ParamsHolder;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.util.PluginLauncher;
import com.dortefen.dswuxian.wh.views.LoadingDialog;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OrderServiceListFragment extends BaseFragment implements
        XListView.XListViewListener {
    private static final String TAG = OrderServiceListFragment.class.getName();

    private View rootView;
    private XListView listView;
    private TextView emptyView;
    private View loadingHelperView;
    private OrderServiceAdapter adapter;
    private NewsStateStore orderManager;
    private TextView titleView;
    private TextView rightButton;
    private TextView leftButton;
    Context context;
    private LoadingDialog loadingDialog;
    private ILogParamsProvider logParamsProvider;

    String cityId;
    /**
     * Flag object on which LoadMoreListener calls setFlag(true) once a load-more request has
     * finished, whether it succeeded or failed.
     */
    private GlobalFlag loadState;

    // Refresh orderList Data
    private void refresh() {
        // loadingHelperView is only assigned in onCreateView, so it may still be null here.
        if (loadingHelperView != null) {
            LoadingHelper.showLoading(this.loadingHelperView);
        }
        // Load-more stays off until page one arrives; the listeners turn it back on only when a
        // full page of 10 orders comes back.
        this.listView.setPullLoadEnable(false);
        this.listView.stopRefresh();

        requestOrderList();

    }


    // OrderList Request
    private void requestOrderList() {
        UserBean user = UserStore.getInstance().getUser();
        // With no user, no request is sent, so the refresh indicator and loading overlay are
        // cleared here or they would stay on screen.
        if (user == null) {
            listView.stopRefresh();
            LoadingHelper.hideLoad_Helper(loadingHelperView);
            return;
        }
        ResponseParser parser = new ResponseParser();
        parser.context = getActivity();
        parser.fragment = OrderServiceListFragment.this;
        parser.requestCode = 0;

        // Always asks for page "1"; onLoadMore sends the same remaining arguments with a later
        // page number and without the parser.
        OrderApi.getOrderListWithTag(parser,
                new OrderStateListener(),
                "1",
                cityId,
                "2",
                "0",
                UserSession.getInstance().getMobile(),
                UserStore.getInstance().getSellerState(), "101");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        loadingDialog = new LoadingDialog(activityContext);
        orderManager = NewsStateStore.getInstance(context);
        loadState = new GlobalFlag();
        logParamsProvider = (ILogParamsProvider) ProviderHelper.instance().getProvider(ILogParamsProvider.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = LayoutInflater.from(activityContext).inflate(
                R.layout.order_to_service, container, false);
        // The session sid is turned into a string and sent as the city argument of both list
        // requests.
        cityId = "" + UserSession.getInstance().getSid();
        rootView = LayoutInflater.from(activityContext).inflate(
                R.layout.order_to_service, null);
        listView = (XListView) rootView.findViewById(R.id.order_to_service_list);
        listView.setXListViewListener(this);
        emptyView = (TextView) rootView
                .findViewById(R.id.order_to_service_isnull);// 没有获得订单
        loadingHelperView = rootView.findViewById(R.id.ui_helper_undoneorder);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        rightButton = (TextView) rootView.findViewById(R.id.btn_right);
        leftButton = (TextView) rootView.findViewById(R.id.btn_left);

        rightButton.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.GONE);
        titleView.setText("订单管理");
        rightButton.setText("历史");
        // The "历史" button opens OrderHistoryActivity with indexChecked set to 0.
        View.OnClickListener rightClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("indexChecked", 0);
                i.setClass(context, OrderHistoryActivity.class);
                startActivity(i);

            }
        };

        rightButton.setOnClickListener(rightClickListener);

        listView.setOnItemClickListener(new ItemClickListener());
        adapter = new OrderServiceAdapter(context, activityContext,
                OrderServiceListFragment.this);
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page one, so returning from a detail screen replaces the whole
        // list.
        refresh();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh skips refresh(), so no loading overlay is shown and load-more is left as
        // it was.
        requestOrderList();

    }

    @Override
    public void onLoadMore() {
        UserBean user = UserStore.getInstance().getUser();
        if (user == null) {
            return;
        }
        if (GlobalFlag.getFlag()) {
            // The page number comes from how many rows are loaded, rounded up to whole pages of
            // 10. For example, 25 rows give 2, the remainder of 5 raises it to 3, and page "4" is
            // requested; 20 rows request page "3".
            int page = adapter.getCount() / 10;
            page = (adapter.getCount() % 10 > 0) ? page + 1 : page;
            LoadMoreListener loadMoreListener = new LoadMoreListener();
            // Cleared before the request, so further onLoadMore calls skip while
            // GlobalFlag.getFlag() stays false.
            GlobalFlag.setFlag(false);
            OrderApi.getOrderList(
                    loadMoreListener,
                    String.valueOf(page + 1),
                    cityId,
                    "2",
                    "0",
                    UserSession.getInstance().getMobile(),
                    UserStore.getInstance().getSellerState(), "101");
        }
    }

    /**
     * Handles load-more answers, which are JSON objects with a numeric code and a data string
     * holding the order array; new orders are appended after the ones already shown.
     */
    private final class LoadMoreListener implements OnNextListener {

        @Override
        public void onError(Throwable e) {
            listView.stopRefresh();
            listView.stopLoadMore();
            // Set on failure as well, so a network error does not leave load-more waiting forever.
            loadState.setFlag(true);
            if (loadingHelperView != null) {
                LoadingHelper.hideLoad_Helper(loadingHelperView);
            }
            PhoneUtils.showToast(context,
                    context.getString(R.string.str_error_ordernetwork));
        }

        @Override
        public void onNext(Object t) {
            String response = (String) t;
            listView.stopRefresh();
            listView.stopLoadMore();
            loadState.setFlag(true);

            try {
                // A response that is not a JSON object, or one without code or data, throws and
                // ends in the catch below, which shows the generic load-more error toast.
                JSONObject jsonObject = (JSONObject) new JSONTokener(response)
                        .nextValue();
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    JSONArray jsonArray = (JSONArray) new JSONTokener(jsonObject
                            .getString("data")).nextValue();
                    // An empty page only shows a toast and leaves the pull-load setting as it was.
                    if (jsonArray.length() == 0) {
                        PhoneUtils.showToast(context,
                                com.qihoo360.replugin.RePlugin.getPluginContext().getResources().getString(
                                        R.string.str_no_order));
                    } else {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            adapter.addOrder(jsonArray.getJSONObject(i));
                        }

                        adapter.notifyDataSetChanged();
                        // A page shorter than 10 is taken as the last one, so load-more is turned
                        // off.
                        if (jsonArray.length() < 10) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                    }
                } else {
                    // Any nonzero code shows the error text followed by the server's codeMsg.
                    PhoneUtils.showToast(
                            context,
                            ""
                                    + com.qihoo360.replugin.RePlugin.getPluginContext().getResources().getString(
                                    R.string.str_error_getmoreorder)
                                    + jsonObject.getString("codeMsg"));
                }

            } catch (Exception e) {
                e.printStackTrace();
                PhoneUtils.showToast(context, com.qihoo360.replugin.RePlugin.getPluginContext().getResources().getString(R.string.str_error_getmoreorder));
            }

        }

    }

    /**
     * Handles page-one answers, which, unlike load-more answers, are a bare JSON array of orders.
     */
    private final class OrderStateListener implements OnNextListener {

        @Override
        public void onError(Throwable e) {
            listView.stopRefresh();
            listView.stopLoadMore();

            if (loadingHelperView != null) {
                LoadingHelper.hideLoad_Helper(loadingHelperView);
                // The overlay switches from loading to a failed state whose retry calls refresh().
                LoadingHelper.showLoadFailed(loadingHelperView,
                        new RetryClickListener());
            }
        }

        @Override
        public void onNext(Object t) {
            String response = (String) t;
            listView.stopRefresh();
            listView.stopLoadMore();
            if (loadingHelperView != null) {
                LoadingHelper.hideLoad_Helper(loadingHelperView);
            }
            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONArray jsonArray = (JSONArray) new JSONTokener(response)
                            .nextValue();
                    // Both counters are zeroed and saved before the array is read, so an empty
                    // list leaves both at 0.
                    NewsStateStore.serviceCount = 0;
                    NewsStateStore.settleCount = 0;
                    NewsStateStore.saveToPrefs();
                    if (jsonArray.length() == 0) {
                        listView.setVisibility(View.GONE);
                        LoadingHelper.showEmpty(loadingHelperView,
                                new RetryClickListener());

                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        // reset the adapter before filling it with the new orders
                        adapter.loaded = false;
                        adapter.cache.clear();
                        adapter.orders.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            adapter.addOrder(jsonArray.getJSONObject(i));
                            // Orders whose executeTime is later than now count as to-serve and all
                            // others as to-settle; a time that DateParser cannot read gives null
                            // and counts as to-settle. For example, three orders with one in the
                            // future give serviceCount 1 and settleCount 2.
                            Date date = DateParser.parse(jsonArray.getJSONObject(i)
                                    .getString("executeTime"), "yyyy-MM-dd HH:mm");
                            if (date != null
                                    && date.getTime() > (new Date().getTime())) {
                                NewsStateStore.serviceCount++;
                            } else {
                                NewsStateStore.settleCount++;
                            }
                            // Counts are saved after each order, so a failure partway keeps the
                            // totals reached so far.
                            NewsStateStore.saveToPrefs();
                        }
                        adapter.notifyDataSetChanged();
                        // Same rule as load-more: fewer than 10 orders means there is no further
                        // page.
                        if (jsonArray.length() < 10) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                    }
                } else {
                    listView.setVisibility(View.GONE);
                    LoadingHelper.showEmpty(loadingHelperView,
                            new RetryClickListener());
                }

            } catch (Exception e) {
                // A parse error, such as an order without executeTime, shows the failed state with
                // a retry button; orders already added stay in the adapter.
                if (loadingHelperView != null) {
                    LoadingHelper.showLoadFailed(loadingHelperView,
                            new RetryClickListener());
                }
                e.printStackTrace();
            }
        }

    }

    public final class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            refresh();
        }

    }

    private final class ItemClickListener implements
            android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            try {
                // Rows are read one place behind the click position, so position 1 gives orders
                // index 0; an index out of range throws and is caught by the outer catch.
                JSONObject data = adapter.orders
                        .get(position - 1);
                if (data != null) {
                    final Intent intent = new Intent();
                    try {
                        String cateid = data.getString("cateid");
                        intent.putExtra("orderid", data.getString("orderid"));
                        intent.putExtra("type", data.getString("type"));
                        intent.putExtra("custom", false);

                        // Categories "3301" and "545" open DeepCleanDetailActivity; every other
                        // category opens OrderDetailActivity, both with orderid, type and
                        // custom=false.
                        if (cateid.equals("3301") || cateid.equals("545")) {
                            PluginLauncher.launchPluginActivity(context,
                                    intent,
                                    "com.dortefen.dswuxian.wh.activity.DeepCleanDetailActivity");

                        } else {

                            PluginLauncher.launchPluginActivity(context,
                                    intent,
                                    "com.dortefen.dswuxian.wh.activity.OrderDetailActivity");

                        }

                        // The click is reported with the order's cate_id; a missing cateid field
                        // throws earlier, so neither the launch nor the report happens.
                        ParamsHolder holder = new ParamsHolder();
                        holder.params.put("cate_id", cateid);
                        LogDataUtil.reportWidgetEvent("click_list_orde_details", logParamsProvider.mapExtraParams("order_list", "order", holder.params));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
