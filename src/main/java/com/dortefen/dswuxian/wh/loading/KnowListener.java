/*
 * Click handler for the acknowledge button; it only dismisses the controller's shared confirm
 * dialog.
 */
package com.dortefen.dswuxian.wh.loading;

import android.view.View;

final class KnowListener implements View.OnClickListener {
    final SettleController controller;

    KnowListener(SettleController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.confirmDialog.dismiss();
    }
}
