package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's SDK (com.alipay.sdk.app.PayTask, not served): the user leaves the app for Alipay
 * to pay an order and comes back with Alipay's result string "resultStatus={..};memo={..};result={..}".
 * Billing stays unpaid: every payment answers 6001 (the user cancelled), unless a test's own call
 * {@link #payNext()} has said the user pays the next one: then 9000, and the result is the order string
 * signed back, as Alipay returns it.
 */
public class PayTask {
    private static boolean payNext;

    /** a test's call: the user pays the next order in Alipay */
    public static synchronized void payNext() {
        payNext = true;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            if (payNext) {
                payNext = false;
                return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
            }
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
