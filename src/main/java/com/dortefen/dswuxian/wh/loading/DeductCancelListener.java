/*
 * Click handler that only dismisses the controller's shared confirm dialog, leaving the loading
 * dialog, the order and any request state untouched.
 */
package com.dortefen.dswuxian.wh.loading;

import android.view.View;

public final class DeductCancelListener implements View.OnClickListener {
    final SettleController controller;

    public DeductCancelListener(SettleController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.confirmDialog.dismiss();
    }
}
