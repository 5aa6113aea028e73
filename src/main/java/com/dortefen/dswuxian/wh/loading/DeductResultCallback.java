/*
 * Parses the withholding reply as JSON, closes the loading dialog and reports the outcome through
 * the controller. Code 0 goes to the discount listener's success callback. Every other code first
 * shows a message in the confirm dialog and then calls the failure callback. A reply that can't be
 * parsed, or a request error, shows a generic failure message, and the listener is not called on
 * those paths.
 */
package com.dortefen.dswuxian.wh.loading;

import com.ralsario.myretrofitlib.progress.OnNextListener;

import org.json.JSONObject;

/**
 * 代扣结果回调
 * 状态码：0=代扣成功，3=用户支付中或已支付，31=余额不足，36=已用会员卡支付。
 */
final class DeductResultCallback implements OnNextListener {
    final SettleController controller;

    DeductResultCallback(SettleController controller) {
        this.controller = controller;
    }

    @Override
    public void onNext(Object t) {
        String s = (String) t;
        try {
            JSONObject body = new JSONObject(s);
            int code = body.getInt("code");
            // The dialog is dismissed as soon as the code has been read and before any branch
            // runs, so every reply with an int code leaves it closed. A reply without one throws
            // above, and the catch dismisses the dialog instead.
            this.controller.loadingDialog.dismiss();
            switch (code) {
                case 0:
                    if (this.controller.discountListener != null) {
                        this.controller.discountListener.onDeductSuccess();
                        return;
                    }
                    return;
                case 3:
                    this.controller.showMessage("用户支付中或已支付，代扣失败！请选择其他报单方式", false);
                    if (this.controller.discountListener != null) {
                        this.controller.discountListener.onDeductFailed();
                        return;
                    }
                    return;
                case 31:
                    this.controller.showMessage("余额不足,代扣失败！", false);
                    if (this.controller.discountListener != null) {
                        this.controller.discountListener.onDeductFailed();
                        return;
                    }
                    return;
                case 36:
                    this.controller.showMessage("此订单客户已用会员卡支付,代扣失败！", false);
                    if (this.controller.discountListener != null) {
                        this.controller.discountListener.onDeductFailed();
                        return;
                    }
                    return;
                default:
                    // Codes not handled above show the server's own codeMsg text. If codeMsg is
                    // missing, getString throws, the catch shows the generic message, and
                    // onDeductFailed is skipped.
                    this.controller.showMessage(body.getString("codeMsg"), false);
                    if (this.controller.discountListener != null) {
                        this.controller.discountListener.onDeductFailed();
                        return;
                    }
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.controller.loadingDialog.dismiss();
            this.controller.showMessage("代扣失败！", false);
        }
    }

    @Override
    public void onError(Throwable e) {
        this.controller.loadingDialog.dismiss();
        this.controller.showMessage("代扣失败！", false);
    }
}
