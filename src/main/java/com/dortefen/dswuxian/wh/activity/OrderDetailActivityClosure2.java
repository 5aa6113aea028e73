package com.dortefen.dswuxian.wh.activity;

import android.view.View;

final class OrderDetailActivityClosure2 implements View.OnClickListener {

        final OrderDetailActivity activity;

        OrderDetailActivityClosure2(OrderDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.confirmDialog.dismiss();
        }

    }
