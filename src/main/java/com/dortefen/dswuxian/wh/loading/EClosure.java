package com.dortefen.dswuxian.wh.loading;

import android.view.View;

public final class EClosure implements View.OnClickListener {
    final SettleController controller;

    public EClosure(SettleController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.confirmDialog.dismiss();
    }
}
