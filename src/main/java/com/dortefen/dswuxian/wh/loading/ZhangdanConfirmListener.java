/*
 * Runs when the bill list dialog is confirmed. It shows the loading dialog and copies the
 * controller's order into a bill merge request: ids, session sid, amounts, cleaning details, and
 * the appliance beans serialized with Gson. It posts the request with the controller's
 * CreateOrderCallback, which handles the reply.
 */
package com.dortefen.dswuxian.wh.loading;

import com.ralsario.myretrofitlib.http.HttpMethod;
import com.google.gson.Gson;
import com.dortefen.lib.common.util.StringUtils;
import com.dortefen.dswuxian.wh.dialog.SettleListDialog;
import com.dortefen.dswuxian.wh.entities.OrderBean;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;

import java.util.HashMap;
import java.util.Map;

/** 账单确认后提交账单合并请求 */
final class ZhangdanConfirmListener implements SettleListDialog.OnConfirmListener {
    final SettleController controller;

    ZhangdanConfirmListener(SettleController controller) {
        this.controller = controller;
    }

    @Override
    public void onConfirm() {
        this.controller.loadingDialog.setMessage("处理中...");
        this.controller.loadingDialog.show();
        // The order is read at confirm time, after MergeDataCheckCallback has written the
        // recalculated coupon, total and pay amounts into it, so those are the amounts sent.
        OrderBean order = this.controller.order;
        Map<String, String> params = new HashMap<>();
        params.put("orderid", order.getOrderid());
        UserSession.getSid();
        params.put("sid", UserSession.getSid()+"");
        params.put("cityid", order.getCityId());
        params.put("billid", order.getBillid());
        // Numbers become text through "", e.g. a service total of 90.5f is sent as "90.5".
        params.put("totalamount", order.getServicetotal() + "");
        params.put("oldtotalamount", order.getOldtotalamount() + "");
        params.put("amount", order.getPaycount() + "");
        // getDailyCleanBean must be non-null, because three fields here and the cpxBean below are
        // read from it.
        params.put("cleanser", order.getDailyCleanBean().getHasCleaner() + "");
        params.put("duration", order.getDailyCleanBean().getWorkcost() + "");
        params.put("discount", order.getCouponPrice() + "");
        params.put("yufprice", order.getPreonlinepay() + "");
        params.put("cleanerprice", order.getDailyCleanBean().getCleanerprice() + "");
        params.put("specification", order.getSpecification()+"");
        // Each appliance bean is sent as its Gson JSON text. A null bean becomes the text "null",
        // so the key is still present.
        params.put("fridgeBean", new Gson().toJson(order.getFridgeBean()));
        params.put("airconditionBean", new Gson().toJson(order.getAirconditionBean()));
        params.put("microwaveBean", new Gson().toJson(order.getMicrowaveBean()));
        params.put("washingMachineBean", new Gson().toJson(order.getWashingMachineBean()));
        params.put("lampblackMachineBean", new Gson().toJson(order.getLampblackMachineBean()));
        params.put("cpxBean", new Gson().toJson(order.getDailyCleanBean().getCpxBean()));
        params.put("luxuriousCleaningBean", new Gson().toJson(order.getLuxuriousCleaningBean()));
        if (!StringUtils.isEmpty(null)) {
            params.put("paytype", null);
        }
        // The qualified creation binds the inner callback to this controller, so it uses the
        // controller's dialogs, context and pay type listener.
        HttpMethod.getInstance().postStringResponse("https://pay.example/api/workinghours/order/zhangdanmerge", params, this.controller.new CreateOrderCallback());
    }
}
