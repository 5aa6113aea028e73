/*
 * Receives either a request's result or its error, as forwarded by Subscriber.
 */
package com.ralsario.myretrofitlib.progress;

/**
 * 功能：请求结果回调
 */
public interface OnNextListener<T> {
    void onNext(T t);

    void onError(Throwable e);
}
