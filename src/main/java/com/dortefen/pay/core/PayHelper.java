package com.dortefen.pay.core;

import com.dortefen.api.CommonBean;

/**
 * 支付
 */
public final class PayHelper {

    /**
     * 支付请求的结果回调 (主线程); bean 不为 null, code 为 0 时成功, 否则 codeMsg 为原因
     */
    public interface Callback {
        void onResult(CommonBean bean);
    }

    private PayHelper() {
    }
}
