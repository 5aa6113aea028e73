/*
 * Drives settlement for one order. It builds settlement params and an optional photo upload, and
 * sends the settlement, bill merge, pay type and coupon requests. Replies become calls on
 * DiscountListener and PayTypeListener, or messages in the shared confirm and loading dialogs. The
 * listeners and callbacks in this package read and change the controller's package-visible fields
 * directly, so the order, the dialogs and multipartBody are state they all share. buildPayParams
 * is the only place that sets multipartBody, so it must run before any upload that reads it.
 */
package com.dortefen.dswuxian.wh.loading;

import android.content.Context;

import com.ralsario.myretrofitlib.http.HttpMethod;
import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortefen.dswuxian.wh.activity.SettleZhangdanActivity;
import com.dortefen.dswuxian.wh.entities.AccountBean;
import com.dortefen.dswuxian.wh.entities.DiscountBean;
import com.dortefen.dswuxian.wh.entities.OrderBean;
import com.dortefen.dswuxian.wh.entities.OrderDetailCBLDto;
import com.dortefen.dswuxian.wh.entities.PicBean;
import com.dortefen.dswuxian.wh.entities.SettleSummaryBean;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.views.LoadingDialog;
import com.dortefen.dswuxian.wh.views.WidgetAlertDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 结算控制器类
 * 负责结算确认、支付方式与优惠券查询以及订单数据解析。
 */
public class SettleController {
    static final String TAG = SettleController.class.getName();
    /**
     * The screen this controller serves. Callbacks check whether it is a SettleAccountsActivity or
     * a SettleZhangdanActivity to pick an extra UI step, and use it for toasts.
     */
    Context context;
    public LoadingDialog loadingDialog;
    /**
     * Shared by every prompt here and in the listener classes. Each prompt sets its own message
     * and buttons before showing, so a later prompt takes over the dialog from an earlier one.
     */
    public WidgetAlertDialog confirmDialog;
    /**
     * The order being settled. The request builders read it at send time, and
     * MergeDataCheckCallback rewrites its coupon, total and pay amounts.
     */
    public OrderBean order;
    /** 优惠券及代扣回调 */
    DiscountListener discountListener;
    /** 支付方式回调 */
    private PayTypeListener payTypeListener;
    /** 金额格式化 */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /** 上传照片的请求体 */
    MultipartBody multipartBody;


    /** 优惠券及代扣操作回调 */
    public interface DiscountListener {
        /** 优惠券金额与订单中的不一致时调用 */
        void onDiscountChanged(float discount);
        /** 优惠券金额未变化时调用 */
        void onDiscountUnchanged(int payType);
        /** 代扣成功时调用 */
        void onDeductSuccess();
        /** 代扣失败时调用 */
        void onDeductFailed();
        /** 客户支付方式不是线上支付时调用 */
        void onOtherPayType(int onlinepay);

        /** 客户支付方式为线上支付时调用 */
        void onOnlinePayType(int onlinepay);
    }

    /** 支付方式及账单生成回调 */
    public interface PayTypeListener {
        /** 客户支付方式为线上支付 */
        void onOnlinePaySelected(int paytype);
        /** 客户支付方式为其他方式 */
        void onOtherPaySelected(int paytype);
        /** 账单已生成 */
        void onOrderCreated();
    }

    /**
     * Either listener may be null, and each callback path checks them before use. The context and
     * dialogs are dereferenced without checks on several paths.
     */
    public SettleController(Context context,
                            LoadingDialog loadingDialog,
                            WidgetAlertDialog confirmDialog,
                            OrderBean order,
                            DiscountListener discountListener,
                            PayTypeListener payTypeListener) {
        this.context = context;
        this.loadingDialog = loadingDialog;
        this.confirmDialog = confirmDialog;
        this.order = order;
        this.discountListener = discountListener;
        this.payTypeListener = payTypeListener;
    }

    /** 生成结算请求参数 */
    public final Map<String, String> buildPayParams(String paytype, OrderBean order) {
        // Every value is put as text. Numbers are joined with "", so a paycount of 12.5f is sent
        // as "12.5".
        Map<String, String> params = new HashMap<>();

        params.put("billid", order.getBillid());
        params.put("orderid", order.getOrderid());
        UserSession.getSid();
        params.put("sid", UserSession.getSid()+"");
        params.put("totalamount", order.getPaycount()+"");
        params.put("paytype", paytype);
        // Without an account bean the request carries neither privilege nor accountid.
        if (order.getAccountBean() != null) {
            params.put("privilege", order.getAccountBean().getPrivilegeprice() + "");
            params.put("accountid", order.getAccountBean().getId() + "");
        }
        // Longitude comes first and latitude second, joined by a comma, e.g. 1.5 and 2.5 give
        // "1.5,2.5".
        params.put("location", order.getmLongitude() + "," + order.getmLatitude());
        // The size check comes first, so getCateid is only called once photos are cached. From
        // then on it must be non-null, since equals is called on it.
        if (SettleCache.picCache.size()>0 && (order.getCateid().equals("3252") || order.getCateid().equals("5302"))){
            // buildPicBody also writes allowtake and one pic entry per photo into this same params
            // map before it is returned.
            multipartBody = buildPicBody(params, order);
        }
        return params;
    }

    /** 结算结果回调 */
    public class SettleCallback implements OnNextListener{

        /**
         * On code 0 the loading dialog is closed and, only in a SettleZhangdanActivity, the screen
         * finishes and the caches are trimmed. Any other code toasts the server's codeMsg. Parse
         * errors are only logged.
         */
        public void handleSettleResult(String responseData) {
            try {
                // Cancelled before parsing, so a reply that fails to parse still leaves the
                // loading dialog closed.
                loadingDialog.cancel();
                JSONObject body = new JSONObject(responseData);
                if (body.getInt("code") == 0) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }
                    if (context instanceof SettleZhangdanActivity) {
                        ((SettleZhangdanActivity) context).finish();
                        // Trimming only runs after a successful settlement from a
                        // SettleZhangdanActivity, and it clears the caches only if one of them
                        // holds more than 1000 entries.
                        SettleCache.trimCaches();
                    }
                } else {
                    PhoneUtils.showToast(context, body.getString("codeMsg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNext(Object t) {
            // MergeDataCheckCallback overrides both this and handleSettleResult. The cast expects
            // the library to deliver the body as a String.
            handleSettleResult((String) t);
        }

        @Override
        public void onError(Throwable e) {
            // Request failures get a fixed toast instead of a server message. The dialog is closed
            // only if it exists and is showing.
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.cancel();
            PhoneUtils.showToast(context, "结算失败");
        }
    }

    /** 构建照片上传请求体，并把照片信息写入参数 */
    private static MultipartBody buildPicBody(Map<String, String> params, OrderBean order) {
        // Returns null if any step throws, e.g. a photo with a null path. In that case the
        // caller's multipartBody becomes null, while params may already hold some pic entries.
        MultipartBody multipartBody = null;
        MultipartBody.Builder builder = new MultipartBody.Builder();
        try {
            // getAllowtaken true is sent as "0" and false as "1".
            params.put("allowtake", order.getAllowtaken()?"0":"1");
            int i = 0;
            // Photos are numbered from pic1 in HashMap iteration order, which need not be
            // insertion order. Each number names both a file part and a params entry holding that
            // photo's JSON metadata.
            for (PicBean picBean : SettleCache.picCache.values()) {
                JSONObject picJson = new JSONObject();
                picJson.put("photoname", "");
                picJson.put("takephotodate", picBean.getTakenTime());
                picJson.put("positionlocal", order.getmLongitude() + "," + order.getmLatitude());
                File image = new File(picBean.getPath());
                // OkHttp reads a file body when the request is written, so a file that is gone
                // fails at send time, not here.
                RequestBody imageBody = RequestBody.create(MediaType.parse("application/octet-stream"), image);
                builder.addFormDataPart("pic" + (i + 1), image.getName(), imageBody);
                params.put("pic" + (i + 1), picJson.toString() + "");
                i++;
            }
            // FORM makes the body multipart/form-data. build() throws when no part was added,
            // which would also lead to a null return.
            builder.setType(MultipartBody.FORM);
            multipartBody = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return multipartBody;
    }

    /** 生成账单结果回调 */
    public final class CreateOrderCallback implements OnNextListener {

        /**
         * On code 0 it closes the loading dialog and tells the pay type listener the bill exists.
         * Otherwise it toasts codeMsg. The loading dialog has already been cancelled at the top in
         * both cases.
         */
        @Override
        public void onNext(Object t) {
            String s = (String) t;
            try {
                loadingDialog.cancel();
                JSONObject body = new JSONObject(s);
                if (body.getInt("code") == 0) {
                    if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.cancel();
                    if (payTypeListener != null) payTypeListener.onOrderCreated();
                    return;
                }
                PhoneUtils.showToast(context, body.getString("codeMsg"));
            } catch (Exception e) { e.printStackTrace(); }
        }

        @Override
        public void onError(Throwable e) {
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.cancel();
            // A failed request shows a fixed "bill generation failed" toast rather than any server
            // text.
            PhoneUtils.showToast(context, "生成账单失败");
        }
    }

    /** 弹出结算确认弹窗 */
    public final void showSettleConfirm(String paytype, String message) {
        // Only the message is set from the argument. The paytype is captured by the positive
        // button and used when it is clicked.
        confirmDialog.setMessage(message);
        // Declining only closes the dialog, and nothing is sent.
        confirmDialog.setNegativeButton("还没有", v -> confirmDialog.dismiss());
        confirmDialog.setPositiveButton("已收到", v -> {
            confirmDialog.dismiss();
            loadingDialog.show();
            // Params are built at click time, so they reflect the order as it is then. Java
            // evaluates arguments left to right, so buildPayParams refreshes multipartBody before
            // the next argument reads it.
            HttpMethod.getInstance().uploadFileResponse("https://pay.example/api/workinghours/order/settlement", buildPayParams(paytype, order), multipartBody,
                    new SettleCallback());
        });
        confirmDialog.show();
    }

    /** 展示提示信息 */
    public final void showMessage(String message, boolean finish) {
        // The single button always dismisses the dialog. With finish true and a
        // SettleZhangdanActivity context it also reloads the order. The callers in this package
        // pass false.
        confirmDialog.setMessage(message);
        confirmDialog.setSingleButton("确定", v -> {
            confirmDialog.dismiss();
            if (finish && context instanceof SettleZhangdanActivity) {
                ((SettleZhangdanActivity) context).loadOrder();
            }
        });
        confirmDialog.show();
    }

    /** 填充 OrderBean 数据 */
    public final void fillOrderFromJson(JSONObject jsonObject, OrderBean orderBean) throws Exception {
        // Required keys are read with get methods, so a missing or mistyped key throws to the
        // caller and leaves the bean partly filled. The optional blocks near the end use has and
        // opt checks instead.
        orderBean.setOrderid(jsonObject.getString("orderid"));
        orderBean.setCateid(jsonObject.getString("cateid"));
        orderBean.setScateid(jsonObject.getString("scateid"));
        orderBean.setCityId(jsonObject.getString("cityid"));
        // getDailyCleanBean must already return a bean, because none is created here.
        orderBean.getDailyCleanBean().setUnitprice((float) jsonObject.getDouble("unitprice"));
        orderBean.setBalancepay((float) jsonObject.getDouble("balancepay"));
        orderBean.setBid(jsonObject.getString("bid"));
        orderBean.setCreateTime(jsonObject.getString("orderstarttime"));
        orderBean.setPayStatus(jsonObject.getString("paystatus"));
        orderBean.setOnlinepay((float) jsonObject.getDouble("onlinepay"));
        orderBean.setActivityUtilprice((float) jsonObject.getDouble("activityprice"));
        // These flags arrive as strings, and only the exact text "1" counts as true.
        orderBean.setActivity58(jsonObject.getString("activity58").equals("1"));
        orderBean.setHaszhangdan(jsonObject.getString("haszhangdan").equals("1"));
        orderBean.setPaycount((float) jsonObject.getDouble("paycount"));
        orderBean.setServicetotal((float) jsonObject.getDouble("servicetotal"));
        orderBean.setBillid(jsonObject.getString("billid"));
        orderBean.setPreonlinepay(jsonObject.getDouble("preonlinepay"));

        orderBean.setCashenabled(jsonObject.getInt("cashPayEnabled"));
        orderBean.setOnlinenabled(jsonObject.getInt("onlinePayEnabled"));
        orderBean.setMemberenabled(jsonObject.getInt("memberPayEnabled"));
        // Gson parses the keys of this JSON object into Float, e.g. {"1.0":2.5} becomes an entry
        // 1.0f mapped to 2.5f.
        orderBean.setLadderprices((Map<Float, Float>) new Gson().fromJson(jsonObject.getString("ladderprices"), new TypeToken<HashMap<Float, Float>>() {
        }.getType()));

        orderBean.setNotchangediscount(jsonObject.getInt("notchangediscount"));
        orderBean.setNotchangeaccount(jsonObject.getInt("notchangeaccount"));
        orderBean.setIsHideSettleAccountsServiceInfo(jsonObject.getInt("isHideSettleAccountsServiceInfo"));
        // Copied only when positive, so zero or a negative value leaves whatever coupon price the
        // bean already had.
        if (jsonObject.getDouble("couponPrice") > 0) {
            orderBean.setCouponPrice((float) jsonObject.getDouble("couponPrice"));
        }
        Gson gson = new Gson();
        // Both nested objects are required, and a missing one throws before the optional fields
        // are read.
        orderBean.setAccountBean(gson.fromJson(jsonObject.getJSONObject("accountBean").toString(), AccountBean.class));
        orderBean.setDiscountBean(gson.fromJson(jsonObject.getJSONObject("discountbean").toString(), DiscountBean.class));

        // Using has together with optJSONObject also skips an explicit JSON null or a value that
        // is not an object.
        if (jsonObject.has("orderExtDto") && jsonObject.optJSONObject("orderExtDto") != null) {
            orderBean.setSettleSummaryBean(gson.fromJson(jsonObject.optJSONObject("orderExtDto").toString(), SettleSummaryBean.class));
        }
        if (jsonObject.has("cblBean") && jsonObject.optJSONObject("cblBean") != null) {
            orderBean.setCblBean(gson.fromJson(jsonObject.getJSONObject("cblBean").toString(), OrderDetailCBLDto.class));
        }
        // optInt gives 0 when specification is absent.
        orderBean.setSpecification(jsonObject.optInt("specification"));
        // When dispatchFee or sendOrdersSubsidy is absent or null, the bean keeps its earlier
        // value.
        if (jsonObject.has("dispatchFee") && !jsonObject.isNull("dispatchFee")) {
            orderBean.setDispatchFee(jsonObject.getDouble("dispatchFee"));
        }
        if (jsonObject.has("sendOrdersSubsidy") && !jsonObject.isNull("sendOrdersSubsidy")) {
            orderBean.setSendOrdersSubsidy(jsonObject.getDouble("sendOrdersSubsidy"));
        }
    }

    /**
     * 获取客户支付方式，并按支付方式回调。
     */
    public final void loadPayType(int onlinepay) {
        // On code 0 it stores the server's onlinepay and onlinemsg in the order, then tells each
        // listener that is present whether paytype is "1". The listeners receive the caller's
        // onlinepay argument, not the server's value. The loading dialog is left untouched on
        // success.
        Map<String, String> params = new HashMap<>();
        params.put("orderid", order.getOrderid());
        HttpMethod.getInstance().postStringResponse("https://pay.example/api/workinghours/getdiscountpaytype", params,
                new OnNextListener() {

                    @Override
                    public void onNext(Object t) {
                        String s = (String) t;
                        try {
                            JSONObject body = new JSONObject(s);
                            if (body.getInt("code") == 0) {
                                JSONObject jsonObject = body.getJSONObject("data");
                                String paytype = jsonObject.getString("paytype"); // 1 为线上支付
                                order.setOnlinepay((float) jsonObject.getDouble("onlinepay"));
                                order.setOnlinemsg(jsonObject.getString("onlinemsg"));
                                if (discountListener != null) {
                                    if (paytype.equals("1")) {
                                        discountListener.onOnlinePayType(onlinepay);
                                    } else {
                                        discountListener.onOtherPayType(onlinepay);
                                    }
                                }

                                if (payTypeListener != null) {
                                    if (paytype.equals("1")) {
                                        payTypeListener.onOnlinePaySelected(onlinepay);
                                    } else {
                                        payTypeListener.onOtherPaySelected(onlinepay);
                                    }
                                }
                                return;
                            }
                            // On a nonzero code, codeMsg is toasted before the loading dialog is
                            // dismissed. A missing codeMsg throws first, so the dismissal is
                            // skipped.
                            PhoneUtils.showToast(context, body.getString("codeMsg"));
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PhoneUtils.showToast(context, "获取客户支付信息异常");
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /** 获取优惠券金额，并回调其是否与订单中的一致 */
    public final void loadDiscount(final int payType) {
        // The server amount is narrowed to float and compared with ==, e.g. 5.0 matches a coupon
        // price of 5.0f, while 4.99 against 5.0 reports a change. payType passes through unchanged
        // to onDiscountUnchanged.
        Map<String, String> params = new HashMap<>();
        params.put("orderid", order.getOrderid());
        HttpMethod.getInstance().postStringResponse("https://pay.example/api/workinghours/getdiscount", params, new OnNextListener() {
            @Override
            public void onNext(final Object t) {
                String s = (String) t;
                try {
                    JSONObject body = new JSONObject(s);
                    if (body.getInt("code") == 0) {
                        float discount = (float) body.getDouble("data");
                        // With no discount listener, a successful reply is dropped and the loading
                        // dialog stays as it is.
                        if (discountListener == null) return;
                        if (order.getCouponPrice() == discount) {
                            discountListener.onDiscountUnchanged(payType);
                        } else {
                            discountListener.onDiscountChanged(discount);
                        }
                        return;
                    }
                    PhoneUtils.showToast(context, body.getString("codeMsg"));
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                PhoneUtils.showToast(context, "获取优惠券信息异常");
                loadingDialog.dismiss();
            }
        });
    }
}
