/*
 * Singleton that answers a server verification demand with a confirm dialog. The dialog shows the
 * server's message and a retry button, and confirming re-runs the fragment's onResume. The work is
 * posted to the main looper, so the method may be called from any thread; it returns before the
 * dialog appears.
 */
package com.dortefen.dswuxian.wh.loading;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dortefen.dswuxian.wh.fragment.BaseFragment;
import com.dortefen.dswuxian.wh.util.PhoneUtils;

/**
 * 服务端要求验证时（vCode）提示用户，确认后页面重新请求
 */
public final class VerifyCodeHandler {
    private static VerifyCodeHandler instance;

    public static synchronized VerifyCodeHandler getInstance() {
        if (instance == null) {
            instance = new VerifyCodeHandler();
        }
        return instance;
    }

    /**
     * @param requestCode 0 订单管理列表，1 接单管理列表
     */
    public void requestWithVerificationCode(final Context context, final BaseFragment fragment, final String vCodeMsg,
                                            int vCode, int requestCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the posted runnable, not before posting, because the fragment may
                // detach in between; a detached or null fragment gets no dialog.
                if (fragment == null || !fragment.isAdded()) {
                    return;
                }
                PhoneUtils.showConfirmDialog(context, vCodeMsg, "重试", new PhoneUtils.ClickAction() {
                    @Override
                    public void onConfirm() {
                        // Retry reuses whatever the fragment subclass does in onResume.
                        fragment.onResume();
                    }
                });
            }
        });
    }
}
