/*
 * Pending-service order list built from raw JSON objects. Each row shows type, period mark, date
 * and address, with call and route buttons. Rows are built once per position and kept in cache
 * until notifyDataSetChanged clears it.
 */
package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.fragment.OrderServiceListFragment;
import com.dortefen.dswuxian.wh.util.DateFormatUtil;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.util.RouteNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单管理：待服务的订单
 */
public class OrderServiceAdapter extends BaseAdapter {

    private Context context;
    private Context activityContext;
    private OrderServiceListFragment fragment;

    public List<JSONObject> orders = new ArrayList<JSONObject>();
    /** 已生成的行 */
    public Map<Integer, View> cache = new HashMap<Integer, View>();
    /** 是否已加载完全部订单 */
    public boolean loaded;

    public OrderServiceAdapter(Context context, Context activityContext, OrderServiceListFragment fragment) {
        this.context = context;
        this.activityContext = activityContext;
        this.fragment = fragment;
    }

    /**
     * Does not notify; the caller must call notifyDataSetChanged, which also clears cache so rows
     * are rebuilt.
     */
    public final void addOrder(JSONObject order) {
        orders.add(order);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // The cache must be cleared before the redraw, or rows would keep views built for the old
        // data at those positions.
        cache.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cached view is returned as is and convertView is ignored, so each position keeps its
        // own view instead of recycling one.
        View view = cache.get(position);
        if (view != null) {
            return view;
        }
        // Inflated with activityContext, the same context the buttons use to start calls and
        // routes.
        view = LayoutInflater.from(activityContext).inflate(R.layout.order_service_item, parent, false);
        final JSONObject order = orders.get(position);
        ((TextView) view.findViewById(R.id.order_service_item_order_type)).setText(order.optString("cateStr"));
        // optBoolean gives false for a missing isperiod, which hides the mark; optString gives ""
        // for missing text fields.
        view.findViewById(R.id.order_service_item_period).setVisibility(order.optBoolean("isperiod") ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.order_service_item_date)).setText(DateFormatUtil.toSlashFormat(order.optString("executeTime")));
        ((TextView) view.findViewById(R.id.order_service_item_address)).setText(order.optString("clientlocal"));
        view.findViewById(R.id.order_service_item_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receives the whole order object, not just a number.
                PhoneUtils.callFromOrder(activityContext, order);
            }
        });
        view.findViewById(R.id.order_service_item_view_route).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty strings are passed when location or mapaddress is missing.
                RouteNavigator.startRouteCheck(activityContext, order.optString("location"), order.optString("mapaddress"));
            }
        });
        cache.put(position, view);
        return view;
    }
}
