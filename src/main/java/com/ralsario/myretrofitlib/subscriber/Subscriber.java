/*
 * Adapts an RxJava Observer to an OnNextListener. Each item and the error are forwarded, while
 * subscription and completion are ignored.
 */
package com.ralsario.myretrofitlib.subscriber;

import com.ralsario.myretrofitlib.progress.OnNextListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 功能：把请求结果交给 OnNextListener
 */
public class Subscriber<T> implements Observer<T> {

    private OnNextListener<T> mOnNextListener;

    public Subscriber(OnNextListener<T> mOnNextListener) {
        this.mOnNextListener = mOnNextListener;
    }

    /**
     * The Disposable is not kept, so the request cannot be cancelled through this class.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        // With a null listener, results and errors are silently dropped.
        if (mOnNextListener != null) {
            mOnNextListener.onNext(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mOnNextListener != null) {
            mOnNextListener.onError(e);
        }
    }

    @Override
    public void onComplete() {
    }
}
