/*
 * Shows cancelled orders grouped by month, using the completed-order binding with the cancel row
 * layout.
 */
package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;

import com.dortefen.dswuxian.wh.R;

/**
 * 历史记录：已取消的订单，按月分组
 */
public class CancelOrderAdapter extends CompleteOrderAdapter {

    public CancelOrderAdapter(Context context) {
        // The four ids must stay in the order type, period, time, address that bindChild reads.
        super(context, R.layout.order_cancle_item, new int[]{R.id.order_cancle_item_type,
                R.id.order_cancle_item_period, R.id.order_cancle_item_time, R.id.order_cancle_item_address});
    }
}
