/*
 * Shows a user's past orders on two swipeable pages, each an expandable list grouped by month:
 * completed orders on page 0 and cancelled orders on page 1. The radio tabs and the pager keep
 * each other in step. Selecting a page checks its tab, and checking a tab moves the pager and
 * reloads that page. Every load goes through requestOrders, which reads the session id and asks
 * OrderApi for the current page's orders. The matching callback parses the JSON reply, rebuilds
 * that adapter's month groups and child lists, and switches the page's helper view between
 * loading, empty and failed states. The current pager item is the shared state that decides which
 * list, helper view and request each step uses.
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.dortefen.lib.common.util.StringUtils;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.adapter.CancelOrderAdapter;
import com.dortefen.dswuxian.wh.adapter.CompleteOrderAdapter;
import com.dortefen.dswuxian.wh.adapter.OrderPagerAdapter;
import com.dortefen.dswuxian.wh.entities.ServiceData;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.loading.OrderApi;
import com.dortefen.dswuxian.wh.mycontrol.XExpendListView;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;
import com.dortefen.dswuxian.wh.user.UserStore;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.views.CommonTitleView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 历史记录
 */
public class OrderHistoryActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener, XExpendListView.XExpendListViewListener {

    private static final String TAG = OrderHistoryActivity.class.getName();
    private static int refreshCounter = 0;
    /**
     * Holds this activity itself; used to inflate the page layouts and as the context for the
     * helper margins and error toasts.
     */
    private Context context;

    private CommonTitleView titleView;

    private View completeView;
    private TextView completeEmptyView;
    private XExpendListView completeListView;
    CompleteOrderAdapter completeAdapter;
    private View completeHelperView;// 加载Helper

    private View cancelView;
    private TextView cancelEmptyView;
    private XExpendListView cancelListView;
    CancelOrderAdapter cancelAdapter;
    private View cancelHelperView;// 加载Helper

    private ViewPager viewPager;
    private ArrayList<View> pageViews = new ArrayList<View>();

    private RadioGroup tabGroup;
    private RadioButton completeTab;
    private RadioButton cancelTab;
    /**
     * Index of the tab to show, 0 for completed and 1 for cancelled, matching the pager page
     * order. It is read from the launching intent, applied to the radio buttons in onResume,
     * updated by TabCheckedListener and reset to 0 in onDestroy.
     */
    private int currentTab = 0;

    private static int loadCounter = 0;
    /**
     * Plugin context taken in onCreate and passed to UserStore.init, so UserStore is set up before
     * onLoadMore asks it for the user.
     */
    private Context appContext;


    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }

        }
    };
    /**
     * fullDateFormat parses each order's executeTime. monthDateFormat turns it into the group key
     * and shortDateFormat into the row time, so a "yyyy-MM-dd HH:mm" value yields a "yyyy-MM" key
     * and an "MM/dd HH:mm" label.
     */
    SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM/dd HH:mm");
    SimpleDateFormat monthDateFormat = new SimpleDateFormat("yyyy-MM");

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        context = this;
        UserSession.getInstance();
        appContext = com.qihoo360.replugin.RePlugin.getPluginContext();

        UserStore.getInstance().init(appContext);
        setContentView(R.layout.order_history);

        Intent i = getIntent();
        // A caller can open a given tab by passing "indexChecked". Without the extra, currentTab
        // stays 0 and the completed page is chosen in onResume.
        if (i != null && i.hasExtra("indexChecked")) {
            currentTab = i.getIntExtra("indexChecked", 0);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        titleView = (CommonTitleView) findViewById(R.id.common_title);
        titleView.setTitleStr("历史记录");

        completeView = inflater.inflate(R.layout.order_had_complete, null);

        cancelView = inflater.inflate(R.layout.order_had_cancle, null);
        // The order of adding sets the page indices: completed is item 0 and cancelled is item 1.
        // Every getCurrentItem switch in this class depends on that pairing.
        pageViews.add(completeView);
        pageViews.add(cancelView);

        viewPager = (ViewPager) findViewById(R.id.tabpager);
        viewPager.setAdapter(new OrderPagerAdapter(pageViews));

        tabGroup = (RadioGroup) findViewById(R.id.radiogroup);
        completeTab = (RadioButton) findViewById(R.id.ordertab1);
        cancelTab = (RadioButton) findViewById(R.id.ordertab2);

        //取消
        cancelListView = (XExpendListView) cancelView.findViewById(R.id.cancle_expand);
        cancelAdapter = new CancelOrderAdapter(OrderHistoryActivity.this);
        cancelListView.setAdapter(cancelAdapter);
        // A null group indicator hides the default expand arrow on each month header.
        cancelListView.setGroupIndicator(null);// ---i like this function that can cool the arrowdown
        cancelListView.setOnGroupClickListener(this);
        cancelListView.setXExpendListViewListener(this);

        cancelListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Looks up the tapped order in the adapter's children, keyed by group index and
                // then by position, as built in CancelOrderCallback.onNext.
                ServiceData item = cancelAdapter.children.get(groupPosition).get(childPosition);

                if (item != null) {
                    Intent intent = null;
                    // Orders with category id "3301" open DeepCleanDetailActivity and all others
                    // open OrderDetailActivity. Either screen receives the order id and category
                    // id as the "orderid" and "cateid" extras.
                    if(item.getCateId().equals("3301")){
                        intent = new Intent(OrderHistoryActivity.this, DeepCleanDetailActivity.class);
                    } else {
                        intent = new Intent(OrderHistoryActivity.this, OrderDetailActivity.class);
                    }
                    intent.putExtra("orderid", item.getOrderId());
                    intent.putExtra("cateid", item.getCateId());
                    startActivity(intent);
                }

                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs after the detail screen is started.
                return false;
            }
        });


        // 完成列表
        completeListView = (XExpendListView) completeView.findViewById(R.id.complete_expand);
        completeAdapter = new CompleteOrderAdapter(OrderHistoryActivity.this);
        completeListView.setAdapter(completeAdapter);
        completeListView.setGroupIndicator(null);// ---i like this function that can cool the arrowdown
        completeListView.setOnGroupClickListener(this);
        completeListView.setXExpendListViewListener(this);

        completeListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // Same lookup and routing as the cancelled list, reading from completeAdapter
                // instead.
                ServiceData item = completeAdapter.children.get(groupPosition).get(childPosition);
                if (item != null) {

                    Intent intent = null;
                    if(item.getCateId().equals("3301")){
                        intent = new Intent(OrderHistoryActivity.this, DeepCleanDetailActivity.class);
                    } else {
                        intent = new Intent(OrderHistoryActivity.this, OrderDetailActivity.class);
                    }
                    intent.putExtra("orderid", item.getOrderId());
                    intent.putExtra("cateid", item.getCateId());
                    startActivity(intent);
                }
                return false;
            }
        });

        cancelEmptyView = (TextView) cancelView.findViewById(R.id.order_had_cancle_isnull);
        completeEmptyView = (TextView) completeView.findViewById(R.id.order_had_complete_isnull);


        cancelHelperView = cancelView.findViewById(R.id.ui_helper_cancle);
        completeHelperView = completeView.findViewById(R.id.ui_helper_complete);

        // Both listeners are attached only after every list and helper view is found, because the
        // reloads they trigger use those fields.
        viewPager.setOnPageChangeListener(new TabPagerListener());
        tabGroup.setOnCheckedChangeListener(new TabCheckedListener());

        // Gives both helper views the large empty-state margin before any load can show empty or
        // failed content in them.
        LoadingHelper.setEmptyMargin(completeHelperView, context, LoadingHelper.sizeLarge);//设置空数据边距
        LoadingHelper.setEmptyMargin(cancelHelperView, context, LoadingHelper.sizeLarge);//设置空数据边距
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the tab index so a later instance starts from the completed page unless the
        // intent says otherwise.
        currentTab = 0;
    }


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false lets the list expand or collapse the tapped month group as usual.
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // If a tab is already checked, the current page is reloaded, so returning from a detail
        // screen refreshes the list.
        if (completeTab.isChecked()) {
            reloadCurrentTab();
        } else if (cancelTab.isChecked()) {
            reloadCurrentTab();
        }
        // Checking a tab here only fires TabCheckedListener when its check state changes. When it
        // does, the pager moves to that page and reloads it.
        if (currentTab == 0) {

            completeTab.setChecked(true);
        } else if (currentTab == 1) {
            cancelTab.setChecked(true);
        }
    }


    /**
     * Clears both the pull-down refresh and the pull-up load-more indicators. Each callback calls
     * it first, whatever the outcome.
     */
    private static void finishLoading(XExpendListView lv) {
        lv.stopRefresh();//刷新完成
        lv.stopLoadMore();//获取更多完成
    }

    public final class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reloads whichever page is visible when the retry button is tapped, through loadData,
            // so the loading state is shown again.
            if (viewPager.getCurrentItem() == 1) {
                loadData(cancelListView);
            }
            if (viewPager.getCurrentItem() == 0) {
                loadData(completeListView);
            }
        }
    }

    /** 触发刷新时调用 */
    @Override
    public void onRefresh() {
        // Pull-down refresh goes straight to requestOrders without showing the loading helper, so
        // only the list's own refresh header shows progress.
        requestOrders();

    }

    /** 触发加载更多时调用 */
    @Override
    public void onLoadMore() {
        // Load-more only runs with a logged-in user. It reloads the whole current page through
        // loadData rather than fetching further items.
        if (UserStore.getInstance().getUser() != null) {

            switch (viewPager.getCurrentItem()) {
                case 1:
                    loadData(cancelListView);
                    break;
                case 0:
                    loadData(completeListView);
                    break;
            }
        }

    }

    private void reloadCurrentTab() {
        // Reloads by pager position, not by which tab is checked.
        switch (viewPager.getCurrentItem()) {
            case 0:
                loadData(completeListView);
                break;
            case 1:
                loadData(cancelListView);
                break;
        }
    }


    private void loadData(XExpendListView listView) {

        // Only the helper view of the visible page is switched to loading. The other page's helper
        // keeps its last state.
        if (completeHelperView != null) {

            if (viewPager.getCurrentItem() == 0) {
                LoadingHelper.showLoading(completeHelperView);
            }
        }
        if (cancelHelperView != null) {
            if (viewPager.getCurrentItem() == 1) {
                LoadingHelper.showLoading(cancelHelperView);
            }
        }
        //禁用列表上拉，下拉刷新功能
        listView.setPullLoadEnable(false);
        // Pull-up loading was just turned off and any running refresh is stopped, so the helper
        // view, not the list, shows progress while the request runs.
        listView.stopRefresh();//刷新完成

        try {
            // requestOrders picks its callback from the current pager item, not from the listView
            // argument. That argument only chooses what to disable here and which helper shows a
            // failure.
            requestOrders();
        }catch (Exception ex){
            // A synchronous exception while starting the request replaces the loading view of the
            // matching page with the failure view and a retry button.
            View helper = listView == cancelListView ? cancelHelperView : completeHelperView;
            LoadingHelper.hideLoad_Helper(helper);
            LoadingHelper.showLoadFailed(helper, new RetryClickListener());
        }

    }

    private void requestOrders() {

        UserSession.getInstance();
        // The session id is compared as text, so a numeric 0 becomes "0" and counts as having no
        // session.
        String sid = String.valueOf(UserSession.getSid());

        //sid为0时不请求
        if (!sid.equals("0")) {

            // The completed page asks for state "1" and the cancelled page for state "4". The
            // first "1" argument is the same for both requests.
            switch (viewPager.getCurrentItem()) {
                case 0:
                    //加载完成订单
                    OrderApi.getOrderByState(new CompleteOrderCallback(), "1", sid, "1");
                    break;

                case 1:
                    //取消订单
                    OrderApi.getOrderByState(new CancelOrderCallback(), "1", sid, "4");
                    break;
            }

        } else {
            // With no session, no request is made. The current page's list indicators are stopped
            // and its loading view hidden, so the page does not stay in a loading state.
            finishLoading(viewPager.getCurrentItem() == 0 ? completeListView : cancelListView);
            LoadingHelper.hideLoad_Helper(viewPager.getCurrentItem() == 0 ? completeHelperView : cancelHelperView);
        }

    }

    private final class CompleteOrderCallback implements OnNextListener {

        @Override
        public void onError(Throwable e) {


            // A network failure stops the list indicators. The failure view with retry is shown
            // only if the completed page is still visible, so a reply arriving after a swipe
            // leaves the other page alone.
            finishLoading(completeListView);//停止刷新状态

            if (completeHelperView != null) {

                if (viewPager.getCurrentItem() == 0) {
                    LoadingHelper.hideLoad_Helper(completeHelperView);//隐藏加载帮助界面
                    LoadingHelper.showLoadFailed(completeHelperView, new RetryClickListener());
                }
            }
        }

        @Override
        public void onNext(Object t) {
            // Stops indicators and hides the loading view before parsing, so every outcome below
            // starts from a cleared helper.
            finishLoading(completeListView);//停止刷新状态
            if (completeHelperView != null) {
                if (viewPager.getCurrentItem() == 0) {
                    LoadingHelper.hideLoad_Helper(completeHelperView);//隐藏加载帮助界面
                }
            }
            // The reply is expected to be a JSON string. A non-String value or a non-object reply
            // throws inside the try and ends in the outer failure handler.
            String result = (String) t;
            try {
                JSONObject responseObj = (JSONObject) new JSONTokener(result).nextValue();
                int code = responseObj.getInt("code");
                if (code == 0) {
                    // "data" is read as text and parsed again as an array. getString also returns
                    // the text of an array value, so both a nested array and an encoded string
                    // work.
                    String dataStr = responseObj.getString("data");
                    JSONArray orderArray = (JSONArray) new JSONTokener(dataStr).nextValue();

                    // An empty array hides the list and shows the empty state with retry, but only
                    // while page 0 is visible. The adapter keeps its previous rows.
                    if (orderArray.length() == 0) {

                        switch (viewPager.getCurrentItem()) {
                            case 0:
                                completeListView.setVisibility(View.GONE);
                                LoadingHelper.showEmpty(completeHelperView, new RetryClickListener());
                                break;

                            case 1:
                                break;
                        }
                    } else {
                        // Rows are rebuilt only when the completed page is still visible.
                        // Otherwise the reply is dropped after the indicators were stopped above.
                        switch (viewPager.getCurrentItem()) {
                            case 0:
                                completeEmptyView.setVisibility(View.GONE);
                                completeListView.setVisibility(View.GONE);
                                completeListView.setVisibility(View.VISIBLE);
                                CompleteOrderAdapter adapter = completeAdapter;
                                // Clearing both collections makes each reply replace the list
                                // instead of appending to it.
                                adapter.groups.clear();
                                adapter.children.clear();

                                List<String> data = new ArrayList<>();

                                try {
                                    // First pass: collects distinct month keys in first-seen
                                    // order. For example, orders with months A, B, A give groups
                                    // [A, B].
                                    for (int i = 0; i < orderArray.length(); i++) {
                                        JSONObject object = orderArray.getJSONObject(i);

                                        String str = formatMonth(object.getString("executeTime"));

                                        if (!data.contains(str)) {
                                            data.add(str);
                                            completeAdapter.groups.add(str);
                                        }
                                    }

                                    // Second pass: scans the whole array once per month and keeps
                                    // the orders whose month matches. With the example above,
                                    // group 0 gets orders 0 and 2, and group 1 gets order 1, each
                                    // in array order.
                                    for (String groupStr : data) {//组内循环

                                        // indexOf finds the group's position because the list
                                        // holds no duplicates, so the key matches the header's
                                        // position in groups.
                                        int groupIndex = data.indexOf(groupStr);
                                        List<ServiceData> items = new ArrayList<>();
                                        for (int i = 0; i < orderArray.length(); i++) {//子内循环

                                            JSONObject object = orderArray.getJSONObject(i);
                                            if (formatMonth(object.getString("executeTime")).equals(groupStr)) {

                                                ServiceData tempData = new ServiceData();
                                                tempData.setOrderId(object.getString("orderid"));
                                                // The row shows the short "MM/dd HH:mm" form. An
                                                // empty or unparsable time gives an empty label.
                                                tempData.setTime(formatTime(object.getString("executeTime")));
                                                tempData.setAddress(object.getString("clientlocal"));
                                                tempData.setPhone(object.getString("clienttele"));
                                                tempData.setTmobile(object.getString("tmobile"));//手机号码字段
                                                tempData.setCateId(object.getString("cateid"));
                                                tempData.setCateStr(object.getString("cateStr"));
                                                tempData.setScateId(object.getString("scateid"));//子分类id
                                                // getBoolean and getInt throw JSONException for a
                                                // missing or non-convertible field, which ends the
                                                // rebuild at that order.
                                                tempData.setperiod(object.getBoolean("isperiod"));
                                                tempData.setTeamcd(object.getInt("teamcd"));//工单状态
                                                tempData.setBatchOrderServiceCycle(object.getInt("batchOrderServiceCycle"));//批次单服务周期
                                                tempData.setIsClientteleAvailable(object.getInt("isClientteleAvailable"));//客户电话是否可用
                                                items.add(tempData);
                                            }
                                        }

                                        // children is keyed by the group's index, which the
                                        // child-click handlers use to find the tapped order.
                                        completeAdapter.children.put(groupIndex,items);
                                    }

                                } catch (JSONException e) {
                                    // On a field error, the failure view is shown, but the groups
                                    // and children built so far stay in the adapter and are still
                                    // displayed below.
                                    LoadingHelper.showLoadFailed(completeHelperView, new RetryClickListener());
                                    e.printStackTrace();
                                }
                                // Refreshes the list after the rebuild, even a partial one. The
                                // first month is expanded when at least one group exists.
                                completeAdapter.notifyDataSetChanged();
                                if (completeAdapter.getGroupCount() > 0) {
                                    completeListView.expandGroup(0);//默认展开第一个组
                                }
                                //禁用列表上拉，下拉刷新功能
                                completeListView.setPullLoadEnable(false);

                                break;
                            default:
                                break;
                        }

                    }
                } else {
                    //请求失败code!=0
                    if (completeHelperView != null) {
                        if (viewPager.getCurrentItem() == 0) {
                            // A non-zero code shows the failure view while page 0 is visible. A
                            // toast always shows the fixed error text followed by the server's
                            // codeMsg.
                            LoadingHelper.showLoadFailed(completeHelperView, new RetryClickListener());
                        }
                    }
                    PhoneUtils.showToast(context, context.getResources().getString(R.string.str_error_getorder) + responseObj.getString("codeMsg"));
                }
            } catch (Exception e) {
                //服务器数据异常时，回调
                if (completeHelperView != null) {
                    if (viewPager.getCurrentItem() == 0) {
                        // Any other exception, such as a bad cast or malformed JSON, shows the
                        // failure view on page 0 without a toast.
                        LoadingHelper.showLoadFailed(completeHelperView, new RetryClickListener());
                    }
                }
                e.printStackTrace();
            }

        }
    }


    /**
     * 取消订单回调类
     */
    private final class CancelOrderCallback implements OnNextListener {

        /**
         * The cancelled-order callback follows the same steps as the completed one, but for page
         * 1, cancelListView and cancelHelperView. On failure, it shows the retry view only while
         * page 1 is visible.
         */
        @Override
        public void onError(Throwable e) {

            finishLoading(cancelListView);//停止刷新状态
            if (cancelHelperView != null) {
                if (viewPager.getCurrentItem() == 1) {
                    LoadingHelper.hideLoad_Helper(cancelHelperView);
                    LoadingHelper.showLoadFailed(cancelHelperView, new RetryClickListener());
                }
            }

        }

        @Override
        public void onNext(Object t) {
            // Stops the cancelled list's indicators and hides its loading view before the reply is
            // parsed.
            finishLoading(cancelListView);//停止刷新状态

            if (cancelHelperView != null) {
                if (viewPager.getCurrentItem() == 1) {
                    LoadingHelper.hideLoad_Helper(cancelHelperView);//隐藏加载帮助界面
                }
            }
            String result = (String) t;
            try {
                JSONObject responseObj = (JSONObject) new JSONTokener(result).nextValue();
                int code = responseObj.getInt("code");
                // Code 0 means success. Its "data" text is parsed again as an array of cancelled
                // orders.
                if (code == 0) {
                    String dataStr = responseObj.getString("data");
                    JSONArray orderArray = (JSONArray) new JSONTokener(dataStr).nextValue();
                    // An empty reply hides the list and shows the empty state only while the
                    // cancelled page is visible.
                    if (orderArray.length() == 0) {

                        switch (viewPager.getCurrentItem()) {
                            case 1:
                                cancelListView.setVisibility(View.GONE);
                                LoadingHelper.showEmpty(cancelHelperView, new RetryClickListener());
                                break;
                            case 0:
                                break;
                        }
                    } else {
                        // Rows are rebuilt only while page 1 is visible. Otherwise the reply is
                        // discarded.
                        switch (viewPager.getCurrentItem()) {

                            case 1:
                                cancelEmptyView.setVisibility(View.GONE);
                                cancelListView.setVisibility(View.GONE);
                                cancelListView.setVisibility(View.VISIBLE);

                                CancelOrderAdapter adapter = cancelAdapter;
                                // Clearing both collections makes the new reply replace the old
                                // rows.
                                adapter.groups.clear();
                                adapter.children.clear();

                                List<String> data = new ArrayList<>();

                                try {
                                    // Collects distinct month keys in first-seen order. Orders
                                    // with an empty or unparsable time share the "" key.
                                    for (int i = 0; i < orderArray.length(); i++) {
                                        JSONObject object = orderArray.getJSONObject(i);
                                        String str = formatMonth(object.getString("executeTime"));
                                        if (!data.contains(str)) {
                                            data.add(str);
                                            cancelAdapter.groups.add(str);
                                        }
                                    }
                                    // For each month, scans all orders and keeps those in that
                                    // month, in array order.
                                    for (String groupStr : data) {//组内循环
                                        int groupIndex = data.indexOf(groupStr);
                                        List<ServiceData> items = new ArrayList<>();
                                        for (int i = 0; i < orderArray.length(); i++) {//子内循环
                                            JSONObject object = orderArray.getJSONObject(i);
                                            if (formatMonth(object.getString("executeTime")).equals(groupStr)) {
                                                // Cancelled rows fill fewer fields than completed
                                                // ones: no tmobile, teamcd or isClientteleAvailable
                                                // is read here.
                                                ServiceData tempData = new ServiceData();
                                                tempData.setOrderId(object.getString("orderid"));
                                                tempData.setTime(formatTime(object.getString("executeTime")));
                                                tempData.setPhone(object.getString("clienttele"));
                                                tempData.setAddress(object.getString("clientlocal"));
                                                tempData.setCateId(object.getString("cateid"));
                                                tempData.setCateStr(object.getString("cateStr"));
                                                tempData.setScateId(object.getString("scateid"));
                                                tempData.setperiod(object.getBoolean("isperiod"));
                                                tempData.setBatchOrderServiceCycle(object.getInt("batchOrderServiceCycle"));
                                                items.add(tempData);
                                            }
                                        }
                                        // Stores the group's orders under its index, which the
                                        // child-click handler uses for lookup.
                                        adapter.children.put(groupIndex,items);
                                    }

                                } catch (JSONException e) {
                                    // A field error shows the failure view, while any groups
                                    // already built stay in the adapter and are shown.
                                    LoadingHelper.showLoadFailed(cancelHelperView, new RetryClickListener());
                                    e.printStackTrace();
                                }
                                // Refreshes the list and expands the first month when one exists.
                                adapter.notifyDataSetChanged();
                                if (adapter.getGroupCount() > 0) {
                                    cancelListView.expandGroup(0);//默认展开第一个组
                                }
                                //禁用列表上拉，下拉刷新功能
                                cancelListView.setPullLoadEnable(false);

                                break;
                            default:
                                break;
                        }


                    }
                } else {
                    //请求失败时的回调
                    if (cancelHelperView != null) {
                        if (viewPager.getCurrentItem() == 1) {
                            LoadingHelper.showLoadFailed(cancelHelperView, new RetryClickListener());
                        }
                    }
                    // For a non-zero code, the toast shows the error text followed by the server's
                    // codeMsg.
                    PhoneUtils.showToast(context, context.getResources().getString(R.string.str_error_getorder) + responseObj.getString("codeMsg"));

                }
            } catch (Exception e) {
                //服务器数据异常时，回调
                if (cancelHelperView != null) {
                    if (viewPager.getCurrentItem() == 1) {
                        // Malformed replies or cast errors show the failure view on the cancelled
                        // page without a toast.
                        LoadingHelper.showLoadFailed(cancelHelperView, new RetryClickListener());
                    }
                }

                e.printStackTrace();
            }
        }
    }


    public final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // Each tab stores its index, moves the pager to it and reloads that page. Moving to
            // the page already shown still reloads it.
            if (checkedId == completeTab.getId()) {
                currentTab = 0;
                viewPager.setCurrentItem(currentTab);
                reloadCurrentTab();
            } else if (checkedId == cancelTab.getId()) {
                currentTab = 1;
                viewPager.setCurrentItem(currentTab);
                reloadCurrentTab();
            }


        }
    }

    /**
     * viewpager滑动监听类
     */
    public class TabPagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Swiping checks the matching tab. If that tab was not checked, TabCheckedListener
            // then runs and reloads the newly shown page.
            if (position == 0) {
                completeTab.setChecked(true);
            } else if (position == 1) {
                cancelTab.setChecked(true);
            }

        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }
    }

    /**
     * 月格式化 yyyy-MM-dd HH:mm to yyyy-MM
     */
    private String formatMonth(String orgStr) {

        // Turns "yyyy-MM-dd HH:mm" into "yyyy-MM" for grouping. Empty or unparsable input returns
        // "", so such orders form a single group with an empty title.
        String retFormatStr = "";

        if (StringUtils.isEmpty(orgStr)) {
        } else {
            try {
                retFormatStr = monthDateFormat.format(fullDateFormat.parse(orgStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return retFormatStr;
    }

    /**
     * 时间格式化 yyyy-MM-dd HH:mm to MM/dd HH:mm
     */
    private String formatTime(String orgStr) {
        // Turns "yyyy-MM-dd HH:mm" into "MM/dd HH:mm" for the row. Empty or unparsable input
        // returns "" and the parse error is only printed.
        String retFormatStr = "";

        if (StringUtils.isEmpty(orgStr)) {
        } else {
            try {
                retFormatStr = shortDateFormat.format(fullDateFormat.parse(orgStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return retFormatStr;
    }

}
