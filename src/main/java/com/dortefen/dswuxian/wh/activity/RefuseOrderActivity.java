/*
 * Shows the session's refused orders in an expandable list grouped by month, with a pinned header
 * that mirrors the group at the top of the list. onResume calls loadData, which shows the loading
 * state and calls requestRefuseOrders; pull-to-refresh calls requestRefuseOrders directly. A
 * request goes out only when the session sid is not "0". RefuseOrderCallback then parses the
 * reply, clears the adapter's groupTitles and childOrders, rebuilds them through fillData and
 * expands the first group. Request errors, non-zero codes and parse failures show the failed state
 * with a RetryClickListener, which runs loadData again. onScroll rebinds stickyHeader when the top
 * group changes and slides it up by a negative top margin as the next group header reaches it.
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.dortefen.base.util.date.DateParser;
import com.dortefen.lib.common.util.StringUtils;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.adapter.RefuseOrderAdapter;
import com.dortefen.dswuxian.wh.entities.RefuseOrder;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.loading.OrderApi;
import com.dortefen.dswuxian.wh.mycontrol.XExpendListView;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;
import com.dortefen.dswuxian.wh.user.UserStore;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.views.CommonTitleView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RefuseOrderActivity extends BaseActivity implements
        AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener,
        XExpendListView.XExpendListViewListener {

    /**
     * Turns a time string into the month key that fillData groups by. It parses and formats with
     * the same "yyyy-MM" pattern, so orders of one month share one key. An empty input skips
     * parsing and returns "", which then forms a group of its own.
     */
    private static String formatMonth(String string) {
        if (!StringUtils.isEmpty(string)) {
            Date parseTime = DateParser.parse(string, "yyyy-MM");
            return DateParser.format(parseTime, "yyyy-MM");
        } else {
            return "";
        }

    }

    @Override
    public final void onLoadMore() {

    }

    @Override
    public final void onRefresh() {
        // Pull-to-refresh goes straight to the request without showing the loading view; the
        // callback stops the refresh indicator.
        requestRefuseOrders();
    }


    private static final String TAG = RefuseOrderActivity.class.getName();

    private Context hostContext;
    private Context appContext;
    /**
     * title.
     */
    private CommonTitleView titleView;
    private XExpendListView expandListView;
    private FrameLayout stickyHeader; // 置顶条目，布局摆放上方
    private RefuseOrderAdapter adapter;
    /**
     * Group currently bound into stickyHeader, -1 until onScroll binds one. onScroll rebinds only
     * when the top group differs from it, and the header's click handler collapses whatever group
     * it holds at click time.
     */
    private int stickyGroupPosition = -1; // 置顶条目
    /**
     * Measured in onScroll from a group row sitting at the top; while it is still 0, onScroll
     * returns before binding or sliding the header.
     */
    private int headerHeight; // topGroup每个条目的高度

    private LayoutInflater inflater;
    private TextView emptyText;

    /**
     * LoadingView.
     */
    private View loadingView;

    /**
     * oncreat.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化 data
        hostContext = this;
        UserSession.getInstance();
        appContext = com.qihoo360.replugin.RePlugin.getPluginContext();
        UserStore.getInstance().init(appContext);

        // 填充视图
        setContentView(R.layout.activity_refuse_orders);

        titleView = (CommonTitleView) findViewById(R.id.common_title);
        titleView.setTitleStr("");

        // 找到视图
        stickyHeader = (FrameLayout) findViewById(R.id.topGroup);
        // Stays hidden until a child row is at the top; onScroll shows it then and hides it again
        // whenever a real group row is at the top.
        stickyHeader.setVisibility(View.GONE);

        expandListView = (XExpendListView) findViewById(R.id.complete_expand);

        adapter = new RefuseOrderAdapter(this);
        expandListView.setAdapter(adapter);

        // 隐藏自带箭头
        expandListView.setGroupIndicator(null);
        // 监听体上点击事件
        expandListView.setOnGroupClickListener(this);
        expandListView.setXExpendListViewListener(this);
        expandListView.setOnScrollListener(this);

        // 加载View
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the row becomes stickyHeader's first child, the view onScroll
        // passes to the adapter's getGroupView as convertView so the group is drawn in place.
        inflater.inflate(R.layout.list_item, stickyHeader, true);

        // 列表为空时显示的View
        emptyText = (TextView) findViewById(R.id.order_had_complete_isnull);
        loadingView = findViewById(R.id.ui_helper_complete);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        return false;
    }

    @Override
    protected void onResume() {

        super.onResume();
        loadData();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        final ExpandableListView listView = (ExpandableListView) view;

        // 第一个可见条目的位置
        int firstVisiPos = listView.pointToPosition(0, 0);
        if (firstVisiPos == AdapterView.INVALID_POSITION) {
            return;
        }

        // 将点击位置转换成position (int(上部) , int(下部))
        long packedPosition = listView.getExpandableListPosition(firstVisiPos);

        // 获取 第一个可见的条目
        int firstVisiChildPos = ExpandableListView
                .getPackedPositionChild(packedPosition);
        // 获取非孩子条目的position
        int firstVisiGroupPos = ExpandableListView
                .getPackedPositionGroup(packedPosition);

        // The child index is -1 when the top row is itself a group header; that real header is
        // visible, so the pinned copy is hidden.
        if (firstVisiChildPos == AdapterView.INVALID_POSITION) {
            // 测量单个条目
            int c = firstVisiPos - listView.getFirstVisiblePosition();
            // getChildAt takes an index among the attached rows, hence the offset by the first
            // visible flat position; e.g. flat position 7 with first visible 5 reads child 2.
            headerHeight = listView.getChildAt(c).getHeight();

            stickyHeader.setVisibility(View.GONE); // 开始不可见
        } else {// 有孩子可见时, 显示位置孩子绑定器
            // A child row is at the top, so its group header has scrolled off and the pinned copy
            // stands in for it.
            stickyHeader.setVisibility(View.VISIBLE);
        }

        // No group row has been measured yet, so there is no height to slide by.
        if (headerHeight == 0) {
            return;
        }
        // 判断当前pos和下一个条目的pos是否一致
        if (firstVisiGroupPos != stickyGroupPosition) {
            // 把当前组的数据绑定到置顶视图
            adapter.getGroupView(firstVisiGroupPos,
                    listView.isGroupExpanded(firstVisiGroupPos),
                    stickyHeader.getChildAt(0), null);

            stickyGroupPosition = firstVisiGroupPos; // 更新

            stickyHeader.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 折叠当前置顶的组
                    listView.collapseGroup(stickyGroupPosition);
                }
            });
        }

        // 得知置顶条目，自动添加置顶adapter.获取View，放进stickyHeader
        if (stickyGroupPosition != -1) {
            // 目标移动的距离
            int h = headerHeight;
            // 获取置顶条目下方条目的position
            int nextGroupChild = listView.pointToPosition(0, headerHeight);

            // 排除干扰之外的条目
            if (nextGroupChild != AdapterView.INVALID_POSITION) {
                // 把数据下移的条目value
                long p = listView.getExpandableListPosition(nextGroupChild);
                // 根据position拿到下一个非孩子条目
                int ng = ExpandableListView.getPackedPositionGroup(p);

                // The row at y = headerHeight belongs to the next group, so that row's top, the
                // next group header, becomes the slide distance. Inside the same group h stays
                // headerHeight and the margin stays 0.
                if (ng != stickyGroupPosition) // 不在同一组
                {
                    // 若有悬浮显示项第一个可见的item（非group中的item) top为正或全不可见时top为负
                    h = listView.getChildAt(
                            nextGroupChild - listView.getFirstVisiblePosition())
                            .getTop();
                }

                // Margin实现slide
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) stickyHeader
                        .getLayoutParams();
                // h为负，移动的距离恰好等于它 。 顶部不可见的距离
                lp.topMargin = -(headerHeight - h);

                // Example: headerHeight 60 and the next group header's top at 40 give topMargin
                // -(60 - 40) = -20, pushing the pinned header 20 pixels up so it is shoved out as
                // the next header arrives.
                stickyHeader.setLayoutParams(lp);
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * 按月份分组，把拒单数据填充到组和子.
     */
    private void fillData(JSONArray data) {
        // Makes two passes over data. The first collects distinct months in order of first
        // appearance and appends each to groupTitles; the second gathers each month's orders into
        // childOrders under that month's index. A missing or mistyped field throws JSONException,
        // stops the rest of the fill and shows the failed state; groups already added stay in the
        // adapter.
        try {
            List<String> months = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                String month = formatMonth(data.getJSONObject(i).getString("refuseTime"));
                if (!months.contains(month)) {
                    months.add(month);
                    adapter.groupTitles.add(month);
                }
            }
            for (String month : months) {
                int groupIndex = months.indexOf(month);
                List<RefuseOrder> orders = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    if (formatMonth(item.getString("refuseTime")).equals(month)) {
                        RefuseOrder order = new RefuseOrder();
                        order.setOrderId(item.getString("orderid"));
                        try {
                            // A time that fails to parse or format leaves the field as "" instead
                            // of dropping the order.
                            order.setTime(DateParser.format(DateParser.parse(item.getString("executeTime"),
                                    "yyyy-MM-dd HH:mm"), ""));
                        } catch (Exception e) {
                            order.setTime("");
                        }
                        try {
                            order.setRefuseTime(DateParser.format(DateParser.parse(item.getString("refuseTime"),
                                    "yyyy-MM-dd HH:mm"), ""));
                        } catch (Exception e) {
                            order.setRefuseTime("");
                        }
                        order.setAddress(item.getString("clientlocal"));
                        order.setIsperiod(item.getBoolean("isperiod"));
                        order.setOrderStr(item.getString("cateStr"));
                        order.setRefuseStr(item.getString("refuseStr"));
                        orders.add(order);
                    }
                }
                adapter.childOrders.put(groupIndex, orders);
            }
        } catch (JSONException e) {
            LoadingHelper.showLoadFailed(loadingView, new RetryClickListener());
            e.printStackTrace();
        }
    }

    /**
     * 加载数据.
     */
    private void loadData() {
        if (loadingView != null) {
            LoadingHelper.showLoading(loadingView);
        }
        expandListView.setPullLoadEnable(false);// 取消脚部

        expandListView.stopRefresh();// 停止刷新

        try {
            requestRefuseOrders();
        } catch (Exception e) {
            LoadingHelper.hideLoad_Helper(loadingView);
            LoadingHelper.showLoadFailed(loadingView, new RetryClickListener());
        }
    }

    /**
     * 请求拒绝订单.
     */
    private void requestRefuseOrders() {
        UserSession.getInstance();
        String sid = String.valueOf(UserSession.getSid());
        // A sid of "0" is treated as having no session. The refresh indicator and loading state
        // are cleared and no request is sent, leaving the list as it was.
        if (sid.equals("0")) {
            expandListView.stopRefresh();
            LoadingHelper.hideLoad_Helper(loadingView);
            return;
        } else {
            OrderApi.refuseOrder(new RefuseOrderCallback(), sid);
        }

    }

    /**
     * 请求拒绝订单的回调.
     */
    private final class RefuseOrderCallback implements OnNextListener {
        /**
         * Both refresh and load-more indicators are stopped so neither pull gesture keeps
         * spinning, then the failed state offers a retry.
         */
        @Override
        public final void onError(Throwable e) {
            XExpendListView expandListView = RefuseOrderActivity.this.expandListView;
            expandListView.stopRefresh();
            expandListView.stopLoadMore();


            if (loadingView != null) {
                LoadingHelper.hideLoad_Helper(loadingView);
                LoadingHelper.showLoadFailed(loadingView,
                        new RetryClickListener());
            }

        }

        @Override
        public final void onNext(Object obj) {
            @SuppressWarnings("unchecked")
            String response = (String) obj;

            XExpendListView expandListView = RefuseOrderActivity.this.expandListView;
            expandListView.stopRefresh();
            expandListView.stopLoadMore();

            if (loadingView != null) {
                LoadingHelper.hideLoad_Helper(loadingView);
            }

            JSONObject result;
            try {
                result = new JSONObject(response);
                if (result.getInt("code") == 0) { // 请求成功
                    // data arrives as a JSON string, so it is tokenized again; nextValue returns a
                    // JSONArray when the text is an array.
                    JSONArray data = (JSONArray) new JSONTokener(
                            result.getString("data")).nextValue();
                    // An empty array hides the list and shows the empty state, whose click also
                    // retries through loadData.
                    if (data.length() == 0) {
                        expandListView.setVisibility(View.GONE);
                        LoadingHelper.showEmpty(loadingView,
                                new RetryClickListener());
                    } else {
                        emptyText.setVisibility(View.GONE);
                        expandListView.setVisibility(View.GONE);
                        expandListView.setVisibility(View.VISIBLE);
                        // 填充数据到组和子
                        adapter.groupTitles.clear();
                        // fillData only appends, so both collections are cleared first; without
                        // this a refresh would duplicate every month.
                        adapter.childOrders.clear();
                        fillData(data);
                        // 更新数据
                        adapter.notifyDataSetChanged();
                        if (adapter.getGroupCount() > 0) {
                            expandListView.expandGroup(0);
                        }
                        // 去掉底部View
                        expandListView.setPullLoadEnable(false);
                    }

                } else {
                    // A non-zero code shows the failed state and a toast joining the resource
                    // message with the server's codeMsg.
                    if (loadingView != null) {
                        LoadingHelper.showLoadFailed(loadingView,
                                new RetryClickListener());
                    }
                    PhoneUtils.showToast(hostContext, hostContext.getResources().getString(
                            R.string.str_error_getorder)
                            + result.getString("codeMsg"));
                }

            } catch (JSONException e) {
                // A reply that is not JSON, or lacks a key read above, ends here with the failed
                // state.
                if (loadingView != null) {
                    LoadingHelper.showLoadFailed(loadingView,
                            new RetryClickListener());
                }
                e.printStackTrace();
            }
        }

    }

    /**
     * 重新点击事件.
     */
    public final class RetryClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // Retries take the full loadData path, so the loading state shows again.
            loadData();
        }
    }

}
