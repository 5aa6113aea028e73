/*
 * Treats a server reply as a coupon check. If the code is 0 and canuse is "1", it copies the
 * recalculated bill from the cdata string into the controller's order, refreshes the
 * SettleAccountsActivity views, and opens a SettleListDialog whose confirmation submits the merged
 * bill. Any other reply reuses the shared confirm dialog. When the order's notchangediscount is 0,
 * the dialog offers a coupon change. Any other value only allows acknowledging the message.
 */
package com.dortefen.dswuxian.wh.loading;

import com.google.gson.Gson;
import com.dortefen.dswuxian.wh.activity.SettleAccountsActivity;
import com.dortefen.dswuxian.wh.dialog.SettleListDialog;
import com.dortefen.dswuxian.wh.entities.BillBean;

import org.json.JSONObject;

/**
 * 优惠券账单回调处理。
 * 优惠券可用时更新订单金额并弹出账单确认，否则提示更换优惠券。
 */
public final class MergeDataCheckCallback extends SettleController.SettleCallback {
    final SettleController controller;

    public MergeDataCheckCallback(SettleController controller) {
        controller.super();
        this.controller = controller;
    }

    @Override
    public void handleSettleResult(String responseData) {
        // The parent handling runs first. On code 0 it cancels the loading dialog and, in a
        // SettleZhangdanActivity, finishes the screen and trims the caches. On other codes it
        // toasts codeMsg before this class shows its own dialog.
        super.handleSettleResult(responseData);
        try {
            this.controller.loadingDialog.cancel();
            JSONObject body = new JSONObject(responseData);
            final int code = body.getInt("code");
            final JSONObject jsonObject = body.getJSONObject("data");
            // A reply without a data object, even one with a nonzero code, throws at the lookup
            // above and is only logged, so no dialog appears at all.
            if (code == 0 && jsonObject.getString("canuse").equals("1")) {
                if (this.controller.loadingDialog != null && this.controller.loadingDialog.isShowing()) {
                    this.controller.loadingDialog.cancel();
                }
                final BillBean bean = new Gson().fromJson(jsonObject.getString("cdata"), BillBean.class);
                // The coupon price is written both to the order and to its discount bean, so the
                // activity's discount view shows the same amount. The order's account and discount
                // beans must already be non-null.
                this.controller.order.setCouponPrice((float) bean.getCouponprice());
                this.controller.order.setServicetotal((float) bean.getTotalprice());
                this.controller.order.setPaycount((float) bean.getRealprice());
                this.controller.order.setDispatchFee(bean.getDispatchFee());
                this.controller.order.getAccountBean().setDiscountprice(bean.getDiscountprice());
                this.controller.order.getDiscountBean().setMoney((float) bean.getCouponprice());
                if (this.controller.context instanceof SettleAccountsActivity) {
                    ((SettleAccountsActivity) this.controller.context).fillServiceInfo();
                    ((SettleAccountsActivity) this.controller.context).discountView.setValue(this.controller.order.getDiscountBean());
                }
                new SettleListDialog(this.controller.context, this.controller.order, new ZhangdanConfirmListener(this.controller)).show();
                return;
            }
            if (this.controller.order.getNotchangediscount() == 0) {
                this.controller.confirmDialog.setMessage("该订单不符合优惠券的使用标准，请与用户沟通后更换优惠券!");
                this.controller.confirmDialog.setSingleButton("换优惠券", new ChangeDiscountListener(this.controller));
            } else {
                this.controller.confirmDialog.setMessage("生成账单失败,服务金额不满足优惠券使用条件!");
                this.controller.confirmDialog.setSingleButton("知道了", new KnowListener(this.controller));
            }
            this.controller.confirmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNext(Object t) {
        handleSettleResult((String) t);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }
}
