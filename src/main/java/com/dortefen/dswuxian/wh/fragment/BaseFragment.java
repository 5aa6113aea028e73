/*
 * Base class for the main tab fragments, built on RxFragment so subclasses can bind work to the
 * fragment lifecycle.
 */
package com.dortefen.dswuxian.wh.fragment;

import android.content.Context;
import android.os.Bundle;

import com.trello.rxlifecycle2.components.RxFragment;

/**
 * 主界面各 TAB 的 fragment 基类
 */
public class BaseFragment extends RxFragment {
    /** 加载布局用的 context */
    protected Context mContext;
    /** 所在页面 */
    protected Context activityContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields hold the host activity and are set only here, so they stay null before
        // onCreate runs.
        activityContext = getActivity();
        mContext = activityContext;
    }
}
