/*
 * Completed orders grouped by month. Each child shows type, period mark, time and address through
 * view ids given at construction, so subclasses can reuse this binding with other layouts.
 */
package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.entities.ServiceData;

/**
 * 历史记录：已完成的订单，按月分组
 */
public class CompleteOrderAdapter extends MonthGroupAdapter<ServiceData> {
    /**
     * Four ids read by index: 0 type, 1 period mark, 2 time, 3 address.
     */
    private int[] itemIds;

    public CompleteOrderAdapter(Context context) {
        this(context, R.layout.order_complete_item, new int[]{R.id.order_complete_item_type,
                R.id.order_complete_item_period, R.id.order_complete_item_time, R.id.order_complete_item_address});
    }

    /**
     * @param itemIds 类型、周期、时间、地址四个 TextView 的 id
     */
    CompleteOrderAdapter(Context context, int itemLayout, int[] itemIds) {
        super(context, itemLayout);
        this.itemIds = itemIds;
    }

    @Override
    protected void bindChild(View view, ServiceData item) {
        ((TextView) view.findViewById(itemIds[0])).setText(item.getCateStr());
        // Boolean.TRUE.equals shows the mark only for true; false or null hides it.
        view.findViewById(itemIds[1]).setVisibility(Boolean.TRUE.equals(item.getPeriod()) ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(itemIds[2])).setText(item.getTime());
        ((TextView) view.findViewById(itemIds[3])).setText(item.getAddress());
    }
}
