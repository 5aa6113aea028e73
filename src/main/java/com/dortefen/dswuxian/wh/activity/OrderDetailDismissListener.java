/*
 * A click handler that only dismisses the owning OrderDetailActivity's confirmDialog, holding a
 * reference to that activity and no other state.
 */
package com.dortefen.dswuxian.wh.activity;

import android.view.View;

final class OrderDetailDismissListener implements View.OnClickListener {

        final OrderDetailActivity activity;

        OrderDetailDismissListener(OrderDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.confirmDialog.dismiss();
        }

    }
