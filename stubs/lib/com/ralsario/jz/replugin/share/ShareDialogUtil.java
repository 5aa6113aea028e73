/*
 * Each getShareDialog call ignores hostContext and builds a new instance, whose listener and QQ
 * flags are read only when showDialog builds the rows, so they must be set before showing it.
 * perforShare picks WeChat's package for a platformNme starting with WEIXIN and QQ's for any
 * other, and sends the description and url joined by one space.
 */
package com.ralsario.jz.replugin.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the host's share dialog (the host holds the WeChat and QQ SDKs): a dialog listing the
 * platforms (微信, 朋友圈, and QQ, QQ空间 when enabled) and 取消. Picking a platform asks the listener for
 * the content (clickShare); perforShare hands it to the platform's app on the phone (a text share) and
 * reports done, or failed when that app is not installed; 取消 or back reports cancelled.
 */
public class ShareDialogUtil {

    public static IShareDialog getShareDialog(Context activityContext, Context hostContext) {
        return new StandInShareDialog(activityContext);
    }

    private static final class StandInShareDialog implements IShareDialog {
        private final Context context;
        private ShareDialogListener listener;
        private boolean qqEnable;
        private boolean qqZoneEnable;
        private Dialog dialog;

        StandInShareDialog(Context context) {
            this.context = context;
        }

        @Override
        public void showDialog() {
            dialog = new Dialog(context);
            dialog.setTitle("分享到");
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            platform(list, "微信", "WEIXIN");
            platform(list, "朋友圈", "WEIXIN_CIRCLE");
            if (qqEnable) {
                platform(list, "QQ", "QQ");
            }
            if (qqZoneEnable) {
                platform(list, "QQ空间", "QZONE");
            }
            TextView cancel = row(list, "取消");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            dialog.setContentView(list);
            dialog.show();
        }

        private void platform(LinearLayout list, String label, final String platform) {
            row(list, label).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.clickShare(platform);
                    }
                }
            });
        }

        private TextView row(LinearLayout list, String label) {
            TextView row = new TextView(context);
            row.setText(label);
            row.setPadding(40, 30, 40, 30);
            list.addView(row);
            return row;
        }

        @Override
        public void perforShare(ShareBean bean) {
            String app = bean.platformNme.startsWith("WEIXIN") ? "com.tencent.mm" : "com.tencent.mobileqq";
            Intent send = new Intent(Intent.ACTION_SEND).setPackage(app).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, bean.title)
                    .putExtra(Intent.EXTRA_TEXT, bean.desc + " " + bean.url);
            if (context.getPackageManager().resolveActivity(send, 0) == null) {
                listener.onError();
                return;
            }
            context.startActivity(send);
            listener.onComplete();
        }

        @Override
        public void dimissDialog() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        public void setQQZoneEnable(boolean enable) {
            qqZoneEnable = enable;
        }

        @Override
        public void setQQEnable(boolean enable) {
            qqEnable = enable;
        }

        @Override
        public void setListener(ShareDialogListener listener) {
            this.listener = listener;
        }
    }
}
