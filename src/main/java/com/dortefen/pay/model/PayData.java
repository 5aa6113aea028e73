/*
 * Holds one payment's amounts and ids and turns them into the string parameters that
 * PayRequestTask merges, signs and sends.
 */
package com.dortefen.pay.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一笔支付的数据: 金额、平台、付款人; 微信或支付宝的支付金额
 */
public class PayData {

    /** 总金额 (元) */
    public float amount;
    /** 微信支付金额 (元) */
    public float wxPayAmount;
    /** 支付宝支付金额 (元) */
    public float aliPayAmount;
    /** 平台: android */
    public String platform;
    /** 用户 id */
    public String userId;
    /** 付款人 id */
    public String payerId;
    /** 支付来源 */
    public String payFrom;
    /** 门店 id */
    public String storeId;
    /** 支付类型 */
    public int payType;

    /**
     * @return 支付信息: 已设置的字段 (名称 -> 值), 即请求支付时发送的参数
     */
    public Map<String, String> getPayInfo() {
        // The insertion order is kept. amount and payType are always sent, so an unset amount
        // gives "0.0". For example, amount=10, aliPayAmount=10, platform "android", other ids null
        // and payType=1 give {amount=10.0, aliPayAmount=10.0, platform=android, payType=1}.
        Map<String, String> info = new LinkedHashMap<String, String>();
        info.put("amount", String.valueOf(amount));
        // A zero or negative split amount is left out rather than sent as "0.0".
        if (wxPayAmount > 0) {
            info.put("wxPayAmount", String.valueOf(wxPayAmount));
        }
        if (aliPayAmount > 0) {
            info.put("aliPayAmount", String.valueOf(aliPayAmount));
        }
        put(info, "platform", platform);
        put(info, "userId", userId);
        put(info, "payerId", payerId);
        put(info, "payFrom", payFrom);
        put(info, "storeId", storeId);
        info.put("payType", String.valueOf(payType));
        return info;
    }

    /**
     * A null string field is skipped, so the server never gets a "null" value for it.
     */
    private static void put(Map<String, String> info, String name, String value) {
        if (value != null) {
            info.put(name, value);
        }
    }
}
