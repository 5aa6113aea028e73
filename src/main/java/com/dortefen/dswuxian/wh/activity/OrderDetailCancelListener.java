/*
 * A click handler tied to one index in the activity's cancelReasons list. On click it shows the
 * activity's progress dialog, then asks OrderApi to cancel the order with the activity's order,
 * user and category ids and the chosen reason. The outcome is reported through a
 * CancelOrderCallback carrying a success message.
 */
package com.dortefen.dswuxian.wh.activity;

import android.view.View;

import com.dortefen.dswuxian.wh.loading.OrderApi;

final class OrderDetailCancelListener implements View.OnClickListener {

        final OrderDetailActivity activity;
        final int reasonIndex;
        OrderDetailCancelListener(OrderDetailActivity activity, int index) {
            this.activity = activity;
            reasonIndex = index;
        }

        @Override
        public void onClick(View v) {
            // The dialog is shown only when it exists and is not already visible, so repeated
            // clicks do not show it twice.
            if (activity.pd != null && !activity.pd.isShowing()) {
                activity.pd.show();
            }

            OrderApi.cancelOrder(activity.new CancelOrderCallback("取消订单成功"),
                    activity.orderId, activity.userId, activity.cancelReasons.get(reasonIndex), activity.cateId);
        }

    }
