/*
 * Refused orders grouped by month. Each child shows the type with a period tag, the time, the
 * address, and the refusal time with its reason.
 */
package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.entities.RefuseOrder;

import java.util.List;
import java.util.Map;

/**
 * 拒单详情：拒掉的订单，按拒单月份分组
 */
public class RefuseOrderAdapter extends MonthGroupAdapter<RefuseOrder> {
    /**
     * Set after the base constructor, so these aliases point to the same list and map as groups
     * and children. Assigning a new list to either alias leaves the base field unchanged.
     */
    public List<String> groupTitles = groups;
    public Map<Integer, List<RefuseOrder>> childOrders = children;

    public RefuseOrderAdapter(Context context) {
        super(context, R.layout.order_refuse_item);
    }

    /**
     * With isIsperiod true, type "X" shows as "X（周期）"; the refusal line is the time, a space, then
     * the reason.
     */
    @Override
    protected void bindChild(View view, RefuseOrder item) {
        ((TextView) view.findViewById(R.id.order_refuse_item_type)).setText(item.getOrderStr() + (item.isIsperiod() ? "（周期）" : ""));
        ((TextView) view.findViewById(R.id.order_refuse_item_time)).setText(item.getTime());
        ((TextView) view.findViewById(R.id.order_refuse_item_address)).setText(item.getAddress());
        ((TextView) view.findViewById(R.id.tv_refuse_order_item_type)).setText(item.getRefuseTime() + " " + item.getRefuseStr());
    }
}
