/*
 * Lazily creates one BasicCookieStore per process and returns the same instance to every caller.
 * The method is synchronized, so concurrent first calls cannot create two stores.
 */
package com.dortefen.lib.core.http;

import android.content.Context;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;

/**
 * 应用内共享的 cookie 存储: 各请求客户端用同一份 cookie
 */
public final class CookieHelper {

    private static CookieStore cookieStore;

    public static synchronized CookieStore getCookieStore(Context context) {
        if (cookieStore == null) {
            cookieStore = new BasicCookieStore();
        }
        return cookieStore;
    }

    private CookieHelper() {
    }
}
