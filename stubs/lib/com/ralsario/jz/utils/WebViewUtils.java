package com.ralsario.jz.utils;

import android.view.ViewGroup;
import android.webkit.WebView;

/** Stand-in for the host library's WebView helper: releases a page's WebView. */
public class WebViewUtils {
    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.destroy();
    }
}
