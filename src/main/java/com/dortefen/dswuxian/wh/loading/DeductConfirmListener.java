/*
 * Click handler that starts a withholding payment. It closes the confirm dialog, shows the loading
 * dialog with a progress message, builds settlement params with pay type "8" from the controller's
 * order, and uploads them with the controller's multipart body. DeductResultCallback handles the
 * reply.
 */
package com.dortefen.dswuxian.wh.loading;

import android.view.View;

import com.ralsario.myretrofitlib.http.HttpMethod;

import java.util.Map;

public final class DeductConfirmListener implements View.OnClickListener {
    final SettleController controller;

    public DeductConfirmListener(SettleController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.confirmDialog.dismiss();
        this.controller.loadingDialog.setMessage("代扣款中...");
        this.controller.loadingDialog.show();
        // buildPayParams has to run before the upload call reads multipartBody, because it is the
        // step that may rebuild that body from cached photos.
        Map<String, String> params = this.controller.buildPayParams("8", this.controller.order);
        this.controller.confirmDialog.dismiss();
        this.controller.loadingDialog.show();
        new StringBuilder("payMethod  params~~").append(params.toString());
        HttpMethod.getInstance().uploadFileResponse("https://pay.example/api/workinghours/order/settlement", params, this.controller.multipartBody, new DeductResultCallback(this.controller));
    }
}
