package com.ralsario.jz.replugin.share;

/**
 * Stand-in for the host's share dialog callbacks: the user picked a platform (the plug-in then hands the
 * content to perforShare), and the share ended: cancelled, done or failed.
 */
public interface ShareDialogListener {
    void clickShare(String platform);

    void onCancel();

    void onComplete();

    void onError();
}
