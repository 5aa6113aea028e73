/*
 * Builds a signed payment request, sends it to the action on a background thread, and hands the
 * reply to the callback in onPostExecute. If the request fails, the callback gets a failure bean
 * instead of null.
 */
package com.dortefen.pay.core;

import com.dortefen.api.ApiClient;
import com.dortefen.api.CommonBean;
import com.dortefen.lib.core.common.task.BaseAsyncTask;
import com.dortefen.pay.model.PayData;
import com.ralsario.myretrofitlib.utils.Md5Util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 支付请求任务: 把请求参数与支付数据一起用 key 签名后发给 action, 结果交给回调
 */
public class PayRequestTask extends BaseAsyncTask<Map<Object, Object>, Void, CommonBean> {

    private final String key;
    private final PayData payData;
    private final ApiClient client;
    private final String action;
    private final PayHelper.Callback callBack;

    public PayRequestTask(String key, PayData payData, ApiClient client, String action, PayHelper.Callback callBack) {
        this.key = key;
        this.payData = payData;
        this.client = client;
        this.action = action;
        this.callBack = callBack;
    }

    @Override
    protected CommonBean doInBackground(Map<Object, Object>... p) {
        // Payment fields go in first and the caller's entries are added after, so a caller key
        // with the same name replaces that field. Only the first argument map is read, and
        // String.valueOf turns a null value into "null".
        Map<String, String> signed = new LinkedHashMap<String, String>(payData.getPayInfo());
        for (Map.Entry<Object, Object> entry : p[0].entrySet()) {
            signed.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        Map<Object, Object> params = new LinkedHashMap<Object, Object>(signed);
        // The signature covers every entry except "sign" itself, which is added only after the
        // digest is computed.
        params.put("sign", Md5Util.encryptMapURL(signed, key));

        CommonBean bean = null;
        try {
            // An exception or a null reply both end in the code 102 bean below, so the callback
            // never receives null.
            bean = client.request(params, action);
        } catch (Exception e) {
            bean = null;
        }
        if (bean == null) {
            bean = new CommonBean();
            bean.code = 102;
            bean.codeMsg = "支付请求失败，请稍后再试";
        }
        return bean;
    }

    @Override
    protected void onPostExecute(CommonBean bean) {
        callBack.onResult(bean);
    }
}
