package com.ralsario.jz.replugin.share;

/** Stand-in for the host's share dialog as the plug-in sees it. */
public interface IShareDialog {
    void showDialog();

    void dimissDialog();

    void perforShare(ShareBean bean);

    void setQQZoneEnable(boolean enable);

    void setQQEnable(boolean enable);

    void setListener(ShareDialogListener listener);
}
