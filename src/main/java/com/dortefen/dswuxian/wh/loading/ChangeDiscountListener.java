/*
 * Click handler that closes the controller's shared confirm dialog and, when the controller's
 * context is a SettleAccountsActivity, opens that activity's discount change view; any other
 * context only gets the dialog closed.
 */
package com.dortefen.dswuxian.wh.loading;

import android.view.View;

import com.dortefen.dswuxian.wh.activity.SettleAccountsActivity;

final class ChangeDiscountListener implements View.OnClickListener {
    final SettleController controller;

    ChangeDiscountListener(SettleController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.confirmDialog.dismiss();
        if (this.controller.context instanceof SettleAccountsActivity) {
            ((SettleAccountsActivity) this.controller.context).discountView.openDiscountChange();
        }
    }
}
